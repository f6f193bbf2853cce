/*
 * Answers the XML-RPC calls named in METHODS from JSON data on loopback. It checks the dev key on
 * all but tl.sayHello, numbers builds from 1 in creation order and records each reported result
 * for tests to read through getBuilds and getResults. Test cases are found by scanning every
 * project, plan and suite. Failures return a one-element array holding a code and message rather
 * than an XML-RPC fault.
 */
package testlink;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A stand-in for a TestLink server, for the tests of TestLinkUtils. It answers, over XML-RPC on
 * this machine, the tl.* methods that testlink-java-api 1.9.14-0 sends for the calls TestLinkUtils
 * makes, and no others. Projects, test plans, suites and test cases come from a JSON file:
 * {"projects": [{"id", "name", "prefix", "plans": [{"id", "name", "suites": [{"id", "name",
 * "cases": [{"id", "name", "external_id"}]}]}]}]}. Every call but tl.sayHello must carry the dev
 * key it was given. It creates builds with new ids and keeps them and each reported result.
 */
public class TestLinkServer {

	/**
	 * A real TestLink server offers many more tl.* methods. This stub answers only these nine and
	 * rejects any other name with a no-such-handler error.
	 */
	private static final String[] METHODS = { "tl.sayHello", "tl.checkDevKey", "tl.getTestProjectByName",
			"tl.getTestPlanByName", "tl.createBuild", "tl.getTestSuitesForTestPlan", "tl.getTestCasesForTestSuite",
			"tl.getTestCase", "tl.reportTCResult" };

	private final WebServer server;
	private final String devKey;
	private final JSONArray projects;
	private final List<Map<String, Object>> builds = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();

	/**
	 * Starts the server on 127.0.0.1 at the port, accepting the dev key, serving the data file.
	 */
	public TestLinkServer(int port, String devKey, File dataFile) throws Exception {
		this.devKey = devKey;
		projects = new JSONObject(FileUtils.readFileToString(dataFile, StandardCharsets.UTF_8)).getJSONArray("projects");
		server = new WebServer(port, InetAddress.getByName("127.0.0.1"));
		XmlRpcServerConfigImpl config = new XmlRpcServerConfigImpl();
		config.setEnabledForExtensions(true);
		server.getXmlRpcServer().setConfig(config);
		server.getXmlRpcServer().setHandlerMapping(name -> {
			if (!Arrays.asList(METHODS).contains(name)) {
				throw new XmlRpcNoSuchHandlerException("No such method: " + name);
			}
			return (XmlRpcHandler) request -> answer(name,
					request.getParameterCount() == 0 ? new HashMap<String, Object>() : (Map<?, ?>) request.getParameter(0));
		});
		server.start();
	}

	public void stop() {
		server.shutdown();
	}

	/** The builds created: id, testplanid, name and notes of each. */
	public synchronized List<Map<String, Object>> getBuilds() {
		return builds;
	}

	/** The results reported: testcaseid, testplanid, buildid, status, notes and overwrite of each. */
	public synchronized List<Map<String, Object>> getResults() {
		return results;
	}

	private synchronized Object answer(String method, Map<?, ?> parameters) throws XmlRpcException {
		if (method.equals("tl.sayHello")) {
			return "Hello!";
		}
		if (!devKey.equals(parameters.get("devKey"))) {
			return error(2000, "Can not authenticate client: invalid developer key");
		}
		if (method.equals("tl.checkDevKey")) {
			return true;
		}
		if (method.equals("tl.getTestProjectByName")) {
			JSONObject project = find(projects, "name", parameters.get("testprojectname"));
			return project == null ? error(7011, "Test Project does not exist")
					: struct("id", project.getInt("id"), "name", project.getString("name"), "prefix", project.getString("prefix"));
		}
		if (method.equals("tl.getTestPlanByName")) {
			JSONObject project = find(projects, "name", parameters.get("testprojectname"));
			JSONObject plan = project == null ? null : find(project.getJSONArray("plans"), "name", parameters.get("testplanname"));
			return plan == null ? error(3033, "Test Plan does not exist")
					: new Object[] { struct("id", plan.getInt("id"), "name", plan.getString("name")) };
		}
		JSONObject plan = plan(parameters.get("testplanid"));
		if (method.equals("tl.createBuild")) {
			if (plan == null) {
				return error(3000, "Test Plan does not exist");
			}
			Map<String, Object> build = struct("id", builds.size() + 1, "testplanid", plan.getInt("id"),
					"name", parameters.get("buildname"), "notes", parameters.get("buildnotes"));
			builds.add(build);
			return new Object[] { struct("id", build.get("id"), "status", true, "message", "Success!") };
		}
		if (method.equals("tl.getTestSuitesForTestPlan")) {
			if (plan == null) {
				return error(3000, "Test Plan does not exist");
			}
			List<Object> suites = new ArrayList<Object>();
			for (Object suite : plan.getJSONArray("suites")) {
				suites.add(struct("id", ((JSONObject) suite).getInt("id"), "name", ((JSONObject) suite).getString("name")));
			}
			return suites.toArray();
		}
		List<Object> cases = new ArrayList<Object>();
		for (JSONObject[] testCase : testCases()) {
			String fullExternalId = testCase[0].getString("prefix") + "-" + testCase[2].getInt("external_id");
			Map<String, Object> found = struct("id", testCase[2].getInt("id"), "name", testCase[2].getString("name"));
			if (method.equals("tl.getTestCasesForTestSuite") && parameters.get("testsuiteid").equals(testCase[1].getInt("id"))) {
				found.put("external_id", fullExternalId);
				cases.add(found);
			} else if (method.equals("tl.getTestCase") && fullExternalId.equals(parameters.get("testcaseexternalid"))) {
				found.put("testcase_id", found.remove("id"));
				found.put("full_tc_external_id", fullExternalId);
				return new Object[] { found };
			} else if (method.equals("tl.reportTCResult") && parameters.get("testcaseid").equals(testCase[2].getInt("id"))) {
				Map<String, Object> build = find(builds, parameters.get("buildid"));
				if (build == null || !build.get("testplanid").equals(parameters.get("testplanid"))) {
					return error(4000, "Build does not exist in the Test Plan");
				}
				results.add(struct("testcaseid", parameters.get("testcaseid"), "testplanid", parameters.get("testplanid"),
						"buildid", parameters.get("buildid"), "status", parameters.get("status"),
						"notes", parameters.get("notes"), "overwrite", parameters.get("overwrite")));
				return new Object[] { struct("id", results.size(), "status", true, "operation", "reportTCResult",
						"message", "Success!", "overwrite", parameters.get("overwrite")) };
			}
		}
		if (method.equals("tl.getTestCasesForTestSuite")) {
			return cases.toArray();
		}
		return error(5040, "Test Case does not exist");
	}

	/** Each test case with its project and suite: {project, suite, case}. */
	private List<JSONObject[]> testCases() {
		List<JSONObject[]> testCases = new ArrayList<JSONObject[]>();
		for (Object project : projects) {
			for (Object plan : ((JSONObject) project).getJSONArray("plans")) {
				for (Object suite : ((JSONObject) plan).getJSONArray("suites")) {
					for (Object testCase : ((JSONObject) suite).getJSONArray("cases")) {
						testCases.add(new JSONObject[] { (JSONObject) project, (JSONObject) suite, (JSONObject) testCase });
					}
				}
			}
		}
		return testCases;
	}

	private JSONObject plan(Object id) {
		for (Object project : projects) {
			JSONObject plan = find(((JSONObject) project).getJSONArray("plans"), "id", id);
			if (plan != null) {
				return plan;
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray items, String key, Object value) {
		for (Object item : items) {
			if (((JSONObject) item).get(key).equals(value)) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	private static Map<String, Object> find(List<Map<String, Object>> items, Object id) {
		for (Map<String, Object> item : items) {
			if (item.get("id").equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static Map<String, Object> struct(Object... keysAndValues) {
		Map<String, Object> struct = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			struct.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return struct;
	}

	/** A TestLink error: an array of one struct with its code and message. */
	private static Object[] error(int code, String message) {
		return new Object[] { struct("code", code, "message", message) };
	}
}
