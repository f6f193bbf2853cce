package com.priridex.alpheratz;

import com.priridex.alpheratz.factory.WebCapabilitiesFactory;

import java.io.File;
import java.net.Socket;

import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Debian's chromedriver, started on this machine to play the selenium server and the grids under
 * /wd/hub, and the headless Chromium capabilities its sessions need.
 */
public final class ChromeDriverServer {

	private static Process process;

	public static void start(String port) throws Exception {
		process = new ProcessBuilder("chromedriver", "--port=" + port, "--url-base=/wd/hub")
				.redirectErrorStream(true).redirectOutput(new File("target/chromedriver.log")).start();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", Integer.parseInt(port)).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("chromedriver did not start on port " + port);
	}

	public static void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}

	public static DesiredCapabilities headlessChrome(String jobName) throws Exception {
		DesiredCapabilities capabilities = WebCapabilitiesFactory.createCapability(jobName, "chrome", "", "LINUX");
		ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu");
		capabilities.setCapability(ChromeOptions.CAPABILITY, options);
		return capabilities;
	}
}
