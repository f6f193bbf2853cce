/*
 * Serves a fake Appium session over HTTP on loopback. POST /session starts a session and resets
 * the recorded state. Later requests are routed by method and path with the element id replaced by
 * :id, and elements are found by XPath over the parsed screen XML and referred to by their index
 * in the elements list.
 */
package appium;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A stand-in for an Appium server with a device, for the tests of the mobile jobs. It answers,
 * under /wd/hub on this machine, the JSON wire protocol requests that java-client 4.1.2 sends for
 * them, on a screen read from an XML file: elements are tags named by their class, with text, x,
 * y, width and height attributes. It keeps the last touch gesture, the keyboard state and the
 * text the last scroll reached, so a test can see them. Any other request answers status 9.
 */
public class AppiumServer {

	private static final int SUCCESS = 0;
	private static final int NO_SUCH_SESSION = 6;
	private static final int NO_SUCH_ELEMENT = 7;
	private static final int UNKNOWN_COMMAND = 9;

	private final HttpServer server;
	private final Document screen;
	private final List<Element> elements = new ArrayList<Element>();

	private String sessionId;
	private JSONArray gesture;
	private boolean keyboardShown;
	private String scrolledTo;

	/**
	 * Starts the server on 127.0.0.1 at the port, showing the screen in the XML file.
	 */
	public AppiumServer(int port, File screenFile) throws Exception {
		screen = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(screenFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wd/hub/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The actions of the last touch gesture performed, or null. */
	public synchronized JSONArray getGesture() {
		return gesture;
	}

	public synchronized boolean isKeyboardShown() {
		return keyboardShown;
	}

	/** The text the last scroll found, or null. */
	public synchronized String getScrolledTo() {
		return scrolledTo;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().substring("/wd/hub".length());
		String body = IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8);
		JSONObject answer = new JSONObject().put("sessionId", sessionId);
		try {
			answer(method, path, body.isEmpty() ? new JSONObject() : new JSONObject(body), answer);
		} catch (Exception error) {
			answer.put("status", 13).put("value", new JSONObject().put("message", error.toString()));
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private void answer(String method, String path, JSONObject body, JSONObject answer) throws Exception {
		answer.put("status", SUCCESS).put("value", JSONObject.NULL);
		if (method.equals("POST") && path.equals("/session")) {
			sessionId = UUID.randomUUID().toString();
			elements.clear();
			gesture = null;
			keyboardShown = true;
			scrolledTo = null;
			answer.put("sessionId", sessionId).put("value", body.getJSONObject("desiredCapabilities"));
			return;
		}
		if (sessionId == null || !(path + "/").startsWith("/session/" + sessionId + "/")) {
			fail(answer, NO_SUCH_SESSION, "No such session: " + path);
			return;
		}
		String route = method + " " + path.substring(("/session/" + sessionId).length()).replaceFirst("/element/[^/]+", "/element/:id");
		Element element = route.contains(":id") ? elements.get(Integer.parseInt(path.replaceFirst(".*/element/([^/]+).*", "$1"))) : null;

		if (route.equals("DELETE ")) {
			sessionId = null;
		} else if (route.equals("POST /element") || route.equals("POST /elements")) {
			NodeList found = find(body.getString("using"), body.getString("value"));
			if (found == null) {
				fail(answer, UNKNOWN_COMMAND, "Unknown locator strategy: " + body.getString("using"));
			} else if (route.endsWith("/element")) {
				if (found.getLength() == 0) {
					fail(answer, NO_SUCH_ELEMENT, "No element matches " + body.getString("value"));
				} else {
					answer.put("value", reference((Element) found.item(0)));
				}
			} else {
				JSONArray references = new JSONArray();
				for (int i = 0; i < found.getLength(); i++) {
					references.put(reference((Element) found.item(i)));
				}
				answer.put("value", references);
			}
		} else if (route.equals("GET /element/:id/location")) {
			answer.put("value", new JSONObject().put("x", number(element, "x")).put("y", number(element, "y")));
		} else if (route.equals("GET /element/:id/size")) {
			answer.put("value", new JSONObject().put("width", number(element, "width")).put("height", number(element, "height")));
		} else if (route.equals("GET /element/:id/text")) {
			answer.put("value", element.getAttribute("text"));
		} else if (route.equals("POST /appium/element/:id/value")) {
			element.setAttribute("text", body.getString("value"));
		} else if (route.equals("POST /touch/perform")) {
			gesture = body.getJSONArray("actions");
		} else if (route.equals("POST /appium/device/hide_keyboard")) {
			keyboardShown = false;
		} else if (route.equals("POST /execute") && body.getString("script").equals("mobile: scrollTo")) {
			JSONObject scroll = body.getJSONArray("args").getJSONObject(0);
			String text = scroll.getString("text");
			NodeList descendants = elements.get(scroll.getInt("element")).getElementsByTagName("*");
			scrolledTo = null;
			for (int i = 0; i < descendants.getLength() && scrolledTo == null; i++) {
				if (text.equals(((Element) descendants.item(i)).getAttribute("text"))) {
					scrolledTo = text;
				}
			}
			if (scrolledTo == null) {
				fail(answer, NO_SUCH_ELEMENT, "No text " + text + " in the container");
			}
		} else {
			fail(answer, UNKNOWN_COMMAND, "Unknown command: " + method + " " + path);
		}
	}

	/** The matching elements, or null for a strategy other than xpath and class name. */
	private NodeList find(String using, String value) throws Exception {
		// Only xpath and class name work here. A real Appium server also accepts other strategies,
		// such as id and accessibility id, which this stub answers with status 9.
		String xpath = using.equals("xpath") ? value : using.equals("class name") ? "//" + value : null;
		return xpath == null ? null
				: (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, screen, XPathConstants.NODESET);
	}

	private JSONObject reference(Element element) {
		if (!elements.contains(element)) {
			elements.add(element);
		}
		return new JSONObject().put("ELEMENT", String.valueOf(elements.indexOf(element)));
	}

	private static int number(Element element, String attribute) {
		return Integer.parseInt(element.getAttribute(attribute));
	}

	private static void fail(JSONObject answer, int status, String message) {
		answer.put("status", status).put("value", new JSONObject().put("message", message));
	}
}
