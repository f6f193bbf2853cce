/*
 * Starts a local chromedriver process that serves WebDriver under /wd/hub, optionally puts an
 * HTTPS front before it, and builds headless Chrome capabilities for sessions on it. The two
 * static fields hold the running process and front, so start, startHttps and stop share state
 * across calls. The front only relays requests, so chromedriver must already be listening on the
 * port it is given. stop closes the front first, if one was started, and then ends the
 * chromedriver process.
 */
package com.priridex.alpheratz;

import com.priridex.alpheratz.factory.WebCapabilitiesFactory;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Debian's chromedriver, started on this machine to play the selenium server and the grids under
 * /wd/hub, and the headless Chromium capabilities its sessions need. The cloud grid is reached over
 * HTTPS: an HTTPS front, with the certificate of src/test/resources/grid.p12 that surefire's argLine
 * makes the test JVM trust, hands its requests on to chromedriver.
 */
public final class ChromeDriverServer {

	private static Process process;
	private static HttpsServer https;

	/**
	 * Launches chromedriver with its combined output going to target/chromedriver.log, then polls
	 * the port with a plain TCP connect up to 100 times at 100 ms intervals, about 10 seconds,
	 * returning on the first success.
	 */
	public static void start(String port) throws Exception {
		process = new ProcessBuilder("chromedriver", "--port=" + port, "--url-base=/wd/hub")
				.redirectErrorStream(true).redirectOutput(new File("target/chromedriver.log")).start();
		for (int i = 0; i < 100; i++) {
			try {
				// A non-numeric port makes parseInt throw inside this try, so it is caught like a
				// refused connection and ends in the IllegalStateException after the full wait.
				new Socket("127.0.0.1", Integer.parseInt(port)).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("chromedriver did not start on port " + port);
	}

	public static void startHttps(int port, final String chromedriverPort) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream file = new FileInputStream("src/test/resources/grid.p12")) {
			keyStore.load(file, "changeit".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/", exchange -> {
			// getRequestURI carries both path and query, so the forwarded URL keeps the same
			// /wd/hub path that the client asked for.
			HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + chromedriverPort
					+ exchange.getRequestURI()).openConnection();
			connection.setRequestMethod(exchange.getRequestMethod());
			byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
			// The request gets an output stream and a copied Content-Type only when it has a body,
			// so bodyless calls such as GET and DELETE are sent without one.
			if (body.length > 0) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				connection.getOutputStream().write(body);
			}
			int status = connection.getResponseCode();
			// For statuses of 400 and above, getInputStream throws, so the error body is read from
			// getErrorStream; the status itself is passed on unchanged.
			byte[] answer = IOUtils.toByteArray(status < 400 ? connection.getInputStream() : connection.getErrorStream());
			exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
			// A length of -1 tells HttpServer there is no body, while 0 would mean chunked, so an
			// empty answer is sent as -1.
			exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		https.start();
	}

	/**
	 * Stops the front at once and clears the field so a later call skips it, then waits for
	 * chromedriver to exit so the port is free before the next start.
	 */
	public static void stop() throws InterruptedException {
		if (https != null) {
			https.stop(0);
			https = null;
		}
		process.destroy();
		process.waitFor();
	}

	/**
	 * Starts from the WebCapabilitiesFactory capabilities for chrome on LINUX with an empty third
	 * argument, then adds the headless, no-sandbox and no-GPU arguments under
	 * ChromeOptions.CAPABILITY.
	 */
	public static DesiredCapabilities headlessChrome(String jobName) throws Exception {
		DesiredCapabilities capabilities = WebCapabilitiesFactory.createCapability(jobName, "chrome", "", "LINUX");
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu");
		capabilities.setCapability(ChromeOptions.CAPABILITY, options);
		return capabilities;
	}
}
