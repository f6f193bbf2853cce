/*
 * Runs TestLinkUtils against a local TestLinkServer that answers from testlink.json, on the port
 * of priridex.testlink.url and with the dev key from testlink.properties. One TestLinkUtils
 * connects for the whole class, and the failure tests build their own after loading other files.
 * Reloading the class's sources after every method undoes those loads. The id and name lookups use
 * -1 and null as their not-found answers.
 */
package com.priridex.alpheratz.utils;

import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.base.BaseTest;

import java.io.File;
import java.net.URL;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import testlink.TestLinkServer;

public class TestLinkUtilsTest extends BaseTest {

	private TestLinkServer testLink;
	private TestLinkUtils utils;

	@PropertySource(path = "../../test/resources/testlink.properties")
	public void settings() {
	}

	@BeforeClass
	public void startTestLink() throws Exception {
		// The URL must carry an explicit port, as URL.getPort gives -1 otherwise.
		testLink = new TestLinkServer(new URL(PropertyUtils.getProperty("priridex.testlink.url")).getPort(),
				PropertyUtils.getProperty("priridex.testlink.dev.key"), new File("src/test/resources/testlink.json"));
		utils = new TestLinkUtils();
		// Connecting once here serves every test that uses the shared utils.
		utils.connectToTestLink();
	}

	@AfterClass(alwaysRun = true)
	public void stopTestLink() {
		testLink.stop();
	}

	@AfterMethod(alwaysRun = true)
	public void reloadSettings() throws Exception {
		loadPropertySources();
	}

	@Test
	public void readsIdsAndNames() {
		Assert.assertEquals(utils.getTestProjectId(), 1);
		Assert.assertEquals(utils.getTestProjectTestPlanId(), 10);
		// A suite missing from the plan gives -1, and a case lookup gives -1 whether the suite or
		// the case is missing.
		Assert.assertEquals(utils.getTestProjectTestSuiteId(10, "search"), 101);
		Assert.assertEquals(utils.getTestProjectTestSuiteId(10, "Billing"), -1);
		Assert.assertEquals(utils.getTestProjectTestCaseId(10, "Login", "Log out"), 1001);
		Assert.assertEquals(utils.getTestProjectTestCaseId(10, "Login", "Find a star"), -1);
		Assert.assertEquals(utils.getTestProjectTestCaseId(10, "Billing", "Log out"), -1);
		// The external name joins the project prefix and the case's external id, as in AL-3, and a
		// case absent from the suite gives null.
		Assert.assertEquals(utils.getTestProjectTestCaseExternalName(10, "Search", "find a star"), "AL-3");
		Assert.assertNull(utils.getTestProjectTestCaseExternalName(10, "Search", "Log in"));
	}

	@Test
	public void reportsResultsToANewBuild() {
		int buildId = utils.createTestProjectBuild("nightly");
		// The new build is the last one the server recorded, so its fields can be compared with
		// the returned id.
		Map<String, Object> build = testLink.getBuilds().get(testLink.getBuilds().size() - 1);
		Assert.assertEquals(build.get("id"), buildId);
		Assert.assertEquals(build.get("testplanid"), 10);
		Assert.assertEquals(build.get("notes"), "nightly");
		// The build name is expected to be a timestamp such as 2020-01-31 09:05:00, and the notes
		// are the text passed in.
		Assert.assertTrue(build.get("name").toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

		// Each input status and the TestLink code expected for it. BLOCK in capitals must still
		// give "b".
		String[][] statuses = { { "pass", "p" }, { "fail", "f" }, { "skip", "n" }, { "BLOCK", "b" } };
		for (String[] status : statuses) {
			// AL-2 must resolve to internal id 1001, and the result must go to the build created
			// above with overwrite on, so this loop depends on createTestProjectBuild running
			// first.
			utils.setTestProjectTestCaseResult("AL-2", status[0], "ran " + status[0]);
			Map<String, Object> result = testLink.getResults().get(testLink.getResults().size() - 1);
			Assert.assertEquals(result.get("testcaseid"), 1001);
			Assert.assertEquals(result.get("testplanid"), 10);
			Assert.assertEquals(result.get("buildid"), buildId);
			Assert.assertEquals(result.get("status"), status[1]);
			Assert.assertEquals(result.get("notes"), "ran " + status[0]);
			Assert.assertEquals(result.get("overwrite"), true);
		}
	}

	/**
	 * The regular expressions have no wildcards, so the AssertionError messages must match
	 * exactly.
	 */
	@Test(expectedExceptions = AssertionError.class, expectedExceptionsMessageRegExp = "Error: Malformed URL!")
	public void failsOnAMalformedUrl() throws Exception {
		PropertyUtils.loadProperties(MalformedUrl.class.getName());
		new TestLinkUtils().connectToTestLink();
	}

	@Test(expectedExceptions = AssertionError.class, expectedExceptionsMessageRegExp = "Unable to connect to TestLink instance!")
	public void failsWhenTheKeyIsRefused() throws Exception {
		// The file's dev key differs from the one the server accepts, so the server refuses the
		// connection.
		PropertyUtils.loadProperties(WrongKey.class.getName());
		new TestLinkUtils().connectToTestLink();
	}

	static class MalformedUrl {
		@PropertySource(path = "../../test/resources/testlink-malformed-url.properties")
		public void settings() {
		}
	}

	static class WrongKey {
		@PropertySource(path = "../../test/resources/testlink-wrong-key.properties")
		public void settings() {
		}
	}
}
