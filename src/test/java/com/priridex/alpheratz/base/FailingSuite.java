package com.priridex.alpheratz.base;

import com.priridex.alpheratz.ChromeDriverServer;
import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.factory.DriverFactory;

import java.io.File;

import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Listeners;
import org.testng.annotations.Test;

/**
 * A test class that registers BaseTest as its listener, run by BaseTestListenerTest: one test fails
 * with a browser open, one is skipped and one fails, then passes.
 */
@Listeners(FailingSuite.class)
public class FailingSuite extends BaseTest {

	/**
	 * Static, so the count carries across both invocations of failsThenPasses; it is never reset.
	 */
	private static int attempts;

	@PropertySource(path = "../../test/resources/web.properties")
	public void settings() {
	}

	@BeforeClass
	public void startDriver() throws Exception {
		// BaseTestListenerTest starts chromedriver before this runs.
		driver = DriverFactory.createDriver(ChromeDriverServer.headlessChrome("FailingSuite"));
		// A page is open when fails runs, so the failure screenshot has content.
		driver.get(new File("src/test/resources/page.html").toURI().toString());
	}

	@AfterClass(alwaysRun = true)
	public void stopDriver() {
		driver.quit();
	}

	@Test
	public void fails() {
		Assert.fail("broken on purpose");
	}

	/**
	 * Depends on a failing test, so TestNG skips it.
	 */
	@Test(dependsOnMethods = "fails")
	public void isSkipped() {
	}

	@Test(invocationCount = 2)
	public void failsThenPasses() {
		// The first call makes attempts 1 and fails; the second makes it 2 and passes.
		Assert.assertTrue(++attempts > 1, "first attempt");
	}
}
