/*
 * Checks that WebCapabilitiesFactory.createCapability maps a browser alias to its capabilities and
 * that the browser.name, browser.version and platform.name system properties win over the
 * arguments it is given.
 */
package com.priridex.alpheratz.factory;

import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.base.BaseTest;
import com.priridex.alpheratz.exception.CapabilityNotPresentException;

import org.openqa.selenium.Platform;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.testng.Assert;
import org.testng.annotations.Test;

public class WebCapabilitiesFactoryTest extends BaseTest {

	@PropertySource(path = "../../test/resources/web.properties")
	public void settings() {
	}

	@Test
	public void createsTheCapabilitiesOfEachBrowser() throws Exception {
		// Each pair is an input name and the browserName expected for it. Both "ie" and "Internet
		// Explorer" must give "internet explorer".
		String[][] browsers = { { "firefox", "firefox" }, { "chrome", "chrome" }, { "safari", "safari" },
				{ "ie", "internet explorer" }, { "Internet Explorer", "internet explorer" } };
		for (String[] browser : browsers) {
			// The platform is passed as a string, and "LINUX" must come back as Platform.LINUX.
			DesiredCapabilities capabilities = WebCapabilitiesFactory.createCapability("job", browser[0], "50", "LINUX");
			Assert.assertEquals(capabilities.getBrowserName(), browser[1]);
			Assert.assertEquals(capabilities.getCapability("name"), "job");
			Assert.assertEquals(capabilities.getCapability("version"), "50");
			Assert.assertEquals(capabilities.getPlatform(), Platform.LINUX);
			// Every browser's capabilities are expected to carry the job name, the version, a UTC
			// timeZone and quiet remote exceptions.
			Assert.assertEquals(capabilities.getCapability("timeZone"), "UTC");
			Assert.assertEquals(capabilities.getCapability("webdriverRemoteQuietExceptions"), true);
		}
	}

	@Test
	public void takesTheSystemPropertiesOverTheArguments() throws Exception {
		System.setProperty("browser.name", "firefox");
		System.setProperty("browser.version", "45");
		System.setProperty("platform.name", "WINDOWS");
		try {
			DesiredCapabilities capabilities = WebCapabilitiesFactory.createCapability("job", "chrome", "50", "LINUX");
			Assert.assertEquals(capabilities.getBrowserName(), "firefox");
			Assert.assertEquals(capabilities.getCapability("version"), "45");
			Assert.assertEquals(capabilities.getPlatform(), Platform.WINDOWS);
			// createCapability is also expected to publish the browser it chose as the "browser"
			// system property.
			Assert.assertEquals(System.getProperty("browser"), "firefox");
		} finally {
			// Clearing in finally keeps these overrides from reaching other tests even when an
			// assertion fails.
			System.clearProperty("browser.name");
			System.clearProperty("browser.version");
			System.clearProperty("platform.name");
		}
	}

	@Test(expectedExceptions = CapabilityNotPresentException.class,
			expectedExceptionsMessageRegExp = "Unable to find capability for browser: opera")
	public void refusesAnyOtherBrowser() throws Exception {
		WebCapabilitiesFactory.createCapability("job", "opera", "50", "LINUX");
	}
}
