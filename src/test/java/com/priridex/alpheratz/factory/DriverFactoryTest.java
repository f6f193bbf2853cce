/*
 * Checks that DriverFactory.createDriver opens a working browser session on a plain local
 * ChromeDriverServer and on an HTTPS one, both started once for the class and stopped after it.
 * Tests choose the target with the run.on.grid and uselocalgrid system properties, or by swapping
 * the loaded properties for those of a nested class's @PropertySource. After every method the
 * overrides are cleared and the class's own sources reloaded, so each test starts from
 * web.properties again.
 */
package com.priridex.alpheratz.factory;

import com.priridex.alpheratz.ChromeDriverServer;
import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.base.BaseTest;
import com.priridex.alpheratz.exception.InvalidPropertyValueException;
import com.priridex.alpheratz.utils.PropertyUtils;

import java.net.URL;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class DriverFactoryTest extends BaseTest {

	/**
	 * Only the annotation is used; its path names the properties file loaded for this class, which
	 * supplies the local port and grid domain read in startServer.
	 */
	@PropertySource(path = "../../test/resources/web.properties")
	public void settings() {
	}

	@BeforeClass
	public void startServer() throws Exception {
		ChromeDriverServer.start(PropertyUtils.getProperty("priridex.local.selenium.server.port"));
		// The grid domain must carry an explicit port, as URL.getPort gives -1 when the URL has
		// none; for example "grid.local:4444" gives 4444. The local Selenium port is passed as
		// well.
		ChromeDriverServer.startHttps(new URL("https://" + PropertyUtils.getProperty("priridex.grid.domain")).getPort(),
				PropertyUtils.getProperty("priridex.local.selenium.server.port"));
	}

	@AfterClass(alwaysRun = true)
	public void stopServer() throws Exception {
		ChromeDriverServer.stop();
	}

	@AfterMethod(alwaysRun = true)
	public void clearOverrides() throws Exception {
		// Clearing both system properties before reloading matters because some tests load other
		// files and set overrides that would otherwise leak into the next test.
		System.clearProperty("run.on.grid");
		System.clearProperty("uselocalgrid");
		loadPropertySources();
	}

	@Test
	public void createsABrowserSessionOnEachServer() throws Exception {
		assertSession(ChromeDriverServer.headlessChrome("job"));
		// run.on.grid stays set for the third call, so that call combines grid mode with
		// uselocalgrid set to false.
		System.setProperty("run.on.grid", "true");
		assertSession(ChromeDriverServer.headlessChrome("job"));
		System.setProperty("uselocalgrid", "false");
		assertSession(ChromeDriverServer.headlessChrome("job"));
	}

	@Test
	public void fallsBackToTheCloudGridWithoutALocalGridSetting() throws Exception {
		DesiredCapabilities capabilities = ChromeDriverServer.headlessChrome("job");
		// The capabilities are built while web.properties is still loaded, and only then are the
		// loaded properties replaced by cloud-grid.properties.
		PropertyUtils.loadProperties(NoLocalGrid.class.getName());
		assertSession(capabilities);
	}

	@Test(expectedExceptions = InvalidPropertyValueException.class,
			expectedExceptionsMessageRegExp = "Invalid value supplied for priridex.use.grid property.*")
	public void refusesAUseGridOtherThanTrueOrFalse() throws Exception {
		// "yes" is neither true nor false, and the expected message names priridex.use.grid, so
		// this system property is expected to stand in for that setting.
		System.setProperty("run.on.grid", "yes");
		DriverFactory.createDriver(ChromeDriverServer.headlessChrome("job"));
	}

	@Test(expectedExceptions = InvalidPropertyValueException.class,
			expectedExceptionsMessageRegExp = "priridex.local.selenium.server.port property has to be specified.*")
	public void refusesAMissingLocalPort() throws Exception {
		DesiredCapabilities capabilities = ChromeDriverServer.headlessChrome("job");
		PropertyUtils.loadProperties(NoPort.class.getName());
		// Forcing the local path with testdata.properties loaded makes createDriver look for a
		// local port that this file is expected not to define.
		System.setProperty("run.on.grid", "false");
		DriverFactory.createDriver(capabilities);
	}

	/**
	 * The cast assumes createDriver returns a RemoteWebDriver, and "data:," is the blank page a
	 * new Chrome session opens on. Quitting in finally ends the session on the server even when an
	 * assertion fails.
	 */
	private void assertSession(DesiredCapabilities capabilities) throws Exception {
		WebDriver driver = DriverFactory.createDriver(capabilities);
		try {
			Assert.assertNotNull(((RemoteWebDriver) driver).getSessionId());
			Assert.assertEquals(driver.getCurrentUrl(), "data:,");
		} finally {
			driver.quit();
		}
	}

	static class NoLocalGrid {
		@PropertySource(path = "../../test/resources/cloud-grid.properties")
		public void settings() {
		}
	}

	static class NoPort {
		@PropertySource(path = "../../test/resources/testdata.properties")
		public void settings() {
		}
	}
}
