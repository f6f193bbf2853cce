/*
 * Runs FailingSuite in a nested TestNG run and checks what BaseTest, registered there as the
 * listener, recorded: a screenshot for the failure and the failed and skipped methods with their
 * class names and messages. chromedriver is started only around the nested run, since FailingSuite
 * opens its browser in its own setup. The checks read the record through the getters inherited
 * from BaseTest after the nested run has finished.
 */
package com.priridex.alpheratz.base;

import com.priridex.alpheratz.ChromeDriverServer;
import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.utils.PropertyUtils;

import java.io.File;

import org.testng.Assert;
import org.testng.ITestContext;
import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.annotations.Test;

public class BaseTestListenerTest extends BaseTest {

	@PropertySource(path = "../../test/resources/web.properties")
	public void settings() {
	}

	@Test
	public void recordsFailuresAndSkips() throws Exception {
		// The screenshot is deleted first so that a non-empty file afterwards proves this run
		// wrote it.
		File screenshot = new File("target/custom-test-reports/" + FailingSuite.class.getName() + "_screenshot.png");
		screenshot.delete();
		// A one-element array lets the anonymous listener hand the nested run's context back to
		// this method.
		final ITestContext[] context = new ITestContext[1];
		TestNG testNG = new TestNG();
		// Default listeners are turned off so the nested run writes no TestNG reports of its own.
		testNG.setUseDefaultListeners(false);
		testNG.setTestClasses(new Class[] { FailingSuite.class });
		testNG.addListener(new TestListenerAdapter() {
			@Override
			public void onStart(ITestContext testContext) {
				context[0] = testContext;
			}
		});
		ChromeDriverServer.start(PropertyUtils.getProperty("priridex.local.selenium.server.port"));
		try {
			testNG.run();
		} finally {
			ChromeDriverServer.stop();
		}

		Assert.assertTrue(screenshot.length() > 0);
		// Entries are found by method name with indexOf, and the same index is used in the
		// parallel class-name and stack-trace lists.
		int failure = getFailureTestMethodName().indexOf("fails");
		Assert.assertEquals(getFailureTestClassName().get(failure), "FailingSuite");
		Assert.assertEquals(getFailureStackTrace().get(failure), "broken on purpose");
		int skip = getSkippedTestMethodName().indexOf("isSkipped");
		Assert.assertEquals(getSkippedTestClassName().get(skip), "FailingSuite");
		// TestNG's own record of the nested run must list exactly one failed method, fails.
		Assert.assertEquals(context[0].getFailedTests().getAllMethods().size(), 1);
		Assert.assertEquals(context[0].getFailedTests().getAllMethods().iterator().next().getMethodName(), "fails");
	}
}
