/*
 * Runs CommandExecutor's GET, POST, PUT, PATCH and DELETE commands against an in-process
 * HttpServer that echoes each request back as JSON, and reads the echo through ResponseValidator.
 * The server, executor and one APIRequest are built once per class and shared; each test sets the
 * endpoint and the command on them before executing. After each call the pooling connection
 * manager must report no leased connections, which checks that the response's connection was given
 * back even when the status is an error.
 */
package com.priridex.alpheratz.api;

import com.priridex.alpheratz.validator.ResponseValidator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.json.JSONObject;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class CommandExecutorTest {

	private HttpServer server;
	private PoolingHttpClientConnectionManager connections;
	private CommandExecutor executor;
	private APIRequest request;

	@BeforeClass
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back from getAddress to build the
		// request's host.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", CommandExecutorTest::echo);
		server.start();
		connections = new PoolingHttpClientConnectionManager();
		// The connection manager is kept in a field so tests can read its leased count; the 5
		// second connect and socket timeouts keep a stalled server from hanging a test.
		executor = new CommandExecutor(HttpClients.custom().setConnectionManager(connections).build(),
				RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(5000).build());
		request = new APIRequest("http", "127.0.0.1:" + server.getAddress().getPort());
		// LinkedHashMap keeps insertion order, so the query and the form body always list name
		// before count, which the exact-string assertions rely on.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("X-Token", "secret");
		request.setRequestHeaders(headers);
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		// The non-ASCII letter and the space check the encoding: in the query they come out as
		// %C3%AB and +.
		parameters.put("name", "Zoë Star");
		parameters.put("count", "2");
		request.setRequestParameters(parameters);
	}

	/**
	 * alwaysRun stops the server even when setup or a test failed.
	 */
	@AfterClass(alwaysRun = true)
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Answers with the method, path, query, headers and body it got, with the status named by an
	 * X-Status header; the path /text answers plain text.
	 */
	private static void echo(HttpExchange exchange) throws IOException {
		// Header names are lowercased so lookups such as x-token work however HttpServer cased
		// them; only the first value of each header is kept.
		JSONObject headers = new JSONObject();
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		// getRawQuery returns null when there is no query, and String.valueOf turns that into the
		// text "null" that the body-only tests compare against; the body is URL-decoded so form
		// data reads back as plain text.
		String answer = new JSONObject().put("method", exchange.getRequestMethod())
				.put("path", exchange.getRequestURI().getPath())
				.put("query", String.valueOf(exchange.getRequestURI().getRawQuery()))
				.put("headers", headers)
				.put("body", URLDecoder.decode(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8), "UTF-8"))
				.toString();
		// The /text path swaps the JSON for plain text, so the invalid-JSON check can be
		// exercised.
		if (exchange.getRequestURI().getPath().equals("/text")) {
			answer = "plain text";
		}
		String status = exchange.getRequestHeaders().getFirst("X-Status");
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		// Without an X-Status header the answer is 200; otherwise the header's number becomes the
		// status, as with 404 in checksTheResponse.
		exchange.sendResponseHeaders(status == null ? 200 : Integer.parseInt(status), bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Reads the JSON body that the response validator parsed. */
	private static class EchoValidator extends ResponseValidator {

		EchoValidator(HttpResponse response, CommandExecutor executor) throws Exception {
			super(response, executor);
		}

		/**
		 * verifyValidJsonFormat is the call that parses the body into the inherited jsonObject
		 * returned on the next line.
		 */
		JSONObject echo() throws IOException {
			verifyValidJsonFormat();
			return jsonObject;
		}
	}

	/**
	 * Shared path for the successful calls: sets the endpoint, installs the command, executes it,
	 * demands status 200, and checks the echoed path, the X-Token header and the released
	 * connection before handing the echo back for method-specific checks.
	 */
	private JSONObject call(Command command, String endPoint) throws Exception {
		request.setApiEndPoint(endPoint);
		executor.setCommand(command);
		EchoValidator validator = new EchoValidator(executor.executeCommand(), executor);
		validator.verifyStatusCode(200);
		JSONObject echo = validator.echo();
		Assert.assertEquals(echo.getString("path"), endPoint);
		Assert.assertEquals(echo.getJSONObject("headers").getString("x-token"), "secret");
		Assert.assertEquals(connections.getTotalStats().getLeased(), 0);
		return echo;
	}

	@Test
	public void getsWithQueryParameters() throws Exception {
		// GET carries the parameters in the URL query, UTF-8 encoded with + for spaces.
		JSONObject echo = call(new GetCommand(request), "/stars/alpheratz");
		Assert.assertEquals(echo.getString("method"), "GET");
		Assert.assertEquals(echo.getString("query"), "name=Zo%C3%AB+Star&count=2");
	}

	@Test
	public void sendsFormBodies() throws Exception {
		// Each body command must send the parameters as a form-urlencoded UTF-8 body with no query
		// string; the echo decodes the body, so the expected text is the raw parameter text.
		Command[] commands = { new PostCommand(request), new PutCommand(request), new PatchCommand(request) };
		String[] methods = { "POST", "PUT", "PATCH" };
		for (int i = 0; i < commands.length; i++) {
			JSONObject echo = call(commands[i], "/stars");
			Assert.assertEquals(echo.getString("method"), methods[i]);
			Assert.assertEquals(echo.getString("query"), "null");
			Assert.assertEquals(echo.getString("body"), "name=Zoë Star&count=2");
			Assert.assertEquals(echo.getJSONObject("headers").getString("content-type"),
					"application/x-www-form-urlencoded; charset=UTF-8");
		}
	}

	@Test
	public void deletes() throws Exception {
		// DELETE sends no parameters at all, so the echoed query is the text "null".
		JSONObject echo = call(new DeleteCommand(request), "/stars/7");
		Assert.assertEquals(echo.getString("method"), "DELETE");
		Assert.assertEquals(echo.getString("query"), "null");
	}

	@Test
	public void checksTheResponse() throws Exception {
		// A separate request keeps the X-Status header and the /text endpoint out of the shared
		// request the other tests use.
		APIRequest textRequest = new APIRequest("http", "127.0.0.1:" + server.getAddress().getPort());
		textRequest.setApiEndPoint("/text");
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("X-Status", "404");
		textRequest.setRequestHeaders(headers);
		executor.setCommand(new DeleteCommand(textRequest));
		// The 404 plain-text answer must pass a 404 check, fail a 200 check with the given
		// message, and fail the JSON check, all without leaving a connection leased.
		ResponseValidator validator = new ResponseValidator(executor.executeCommand(), executor);
		validator.verifyStatusCode(404);
		try {
			validator.verifyStatusCode(200);
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			Assert.assertEquals(expected.getMessage(), "Status code do not match! expected [200] but found [404]");
		}
		try {
			validator.verifyValidJsonFormat();
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			Assert.assertEquals(expected.getMessage(), "Invalid json format!");
		}
		Assert.assertEquals(connections.getTotalStats().getLeased(), 0);
	}

	/**
	 * An executor with no command set fails with this assertion before any request is sent.
	 */
	@Test(expectedExceptions = AssertionError.class, expectedExceptionsMessageRegExp = "Please set a command!")
	public void needsACommand() throws Exception {
		new CommandExecutor(HttpClients.createDefault(), RequestConfig.DEFAULT).executeCommand();
	}
}
