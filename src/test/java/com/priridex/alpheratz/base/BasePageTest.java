/*
 * Drives BasePage in headless Chrome against the local file page.html, with chromedriver started
 * on the port named in web.properties. The locator keys passed to BasePage, such as page.name,
 * resolve to XPaths in that file, and the port is read from the same settings, so they must be
 * loaded before startDriver runs. One driver and page serve the whole class, and openPage reloads
 * the page before every test so that typed text, selections and navigation from one test do not
 * carry into the next. The tests cover element actions, frame and window switching, history
 * navigation, text and element assertions, waits, and the failure messages for missing or invalid
 * locators.
 */
package com.priridex.alpheratz.base;

import com.priridex.alpheratz.ChromeDriverServer;
import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.factory.DriverFactory;
import com.priridex.alpheratz.utils.PropertyUtils;

import java.io.File;

import org.openqa.selenium.WebElement;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class BasePageTest extends BaseTest {

	/**
	 * The file URI is resolved against the working directory, so the tests expect to run from the
	 * project root.
	 */
	private static final String PAGE = new File("src/test/resources/page.html").toURI().toString();

	private BasePage page;

	/**
	 * The empty method only carries the annotation that names the settings file with the locators
	 * and the server port.
	 */
	@PropertySource(path = "../../test/resources/web.properties")
	public void settings() {
	}

	@BeforeClass
	public void startDriver() throws Exception {
		ChromeDriverServer.start(PropertyUtils.getProperty("priridex.local.selenium.server.port"));
		driver = DriverFactory.createDriver(ChromeDriverServer.headlessChrome("BasePageTest"));
		page = new BasePage(driver);
	}

	@AfterClass(alwaysRun = true)
	public void stopDriver() throws Exception {
		// The null check covers a startDriver that failed before the driver existed; chromedriver
		// is stopped either way.
		if (driver != null) {
			driver.quit();
		}
		ChromeDriverServer.stop();
	}

	@BeforeMethod
	public void openPage() {
		page.openUrl(PAGE);
	}

	@Test
	public void actsOnElements() {
		page.type("page.name", "Alice");
		// Index 1 picks the second match of page.field, so the first match, read by getValue
		// without an index, stays empty.
		page.type("page.field", "second", 1);
		Assert.assertEquals(page.getValue("page.name"), "Alice");
		Assert.assertEquals(page.getValue("page.field"), "");
		Assert.assertEquals(page.getElements("page.field").get(1).getAttribute("value"), "second");
		page.clear("page.name");
		Assert.assertEquals(page.getAttribute("page.name", "value"), "");
		Assert.assertEquals(page.getElementAttributeValue("page.name", "id"), "name");
		Assert.assertEquals(page.getElementTagName("page.colour"), "select");

		page.click("page.button", "Go");
		Assert.assertEquals(page.getText("page.out"), "clicked");
		// This form of click with two flags is expected to reach the hidden element, which a plain
		// click could not be relied on to do.
		page.click("page.hidden", "", false, true);
		Assert.assertEquals(page.getText("page.out"), "hidden clicked");
		page.uploadFile("page.file", new File("src/test/resources/page2.html").getAbsolutePath());
		Assert.assertEquals(page.getText("page.out"), "page2.html");

		page.mouseOver("page.hover");
		Assert.assertEquals(page.getText("page.hover"), "hovered");
		page.rightClick("page.hover");
		Assert.assertEquals(page.getText("page.hover"), "right clicked");

		// Each of the three ways to choose an option is checked through the option value it leaves
		// selected.
		page.selectByText("page.colour", "Green");
		Assert.assertEquals(page.getValue("page.colour"), "g");
		page.selectByIndex("page.colour", 2);
		Assert.assertEquals(page.getValue("page.colour"), "b");
		page.selectByOptionValue("page.colour", "r");
		Assert.assertEquals(page.getValue("page.colour"), "r");

		// Checking twice must leave the box checked, so check sets the state rather than toggling
		// it.
		page.check("page.agree");
		page.check("page.agree");
		Assert.assertTrue(page.isSelected("page.agree"));
		page.uncheck("page.agree");
		Assert.assertFalse(page.isSelected("page.agree"));
		Assert.assertFalse(page.isEnabled("page.off"));
		Assert.assertTrue(page.isDisplayed("page.name"));
		Assert.assertTrue(page.isDisplayed("page.name", 1));
		// With a wait of 1 a missing element gives false instead of an assertion failure.
		Assert.assertFalse(page.isDisplayed("page.missing", 1));
		Assert.assertTrue(page.isElementPresent("page.name"));
		Assert.assertFalse(page.isElementPresent("page.missing"));
		// getXpathCount counts every match of the locator; page.field has two.
		Assert.assertEquals(page.getXpathCount("page.field"), 2);
	}

	@Test
	public void navigates() {
		// Each of the three ways into the frame is followed by defaultContent, because frame
		// switches nest and a second switch would look inside the frame.
		page.switchToFrameByFrameName("inner");
		Assert.assertEquals(page.getText("page.framed"), "In frame");
		driver.switchTo().defaultContent();
		page.switchToFrameByFrameNumber(0);
		Assert.assertEquals(page.getText("page.framed"), "In frame");
		driver.switchTo().defaultContent();
		page.switchToFrameByElement("page.frame");
		Assert.assertEquals(page.getText("page.framed"), "In frame");
		driver.switchTo().defaultContent();

		// The first window's handle is saved to prove the switch by number returns to it after the
		// second window is closed.
		String first = driver.getWindowHandle();
		page.click("page.window");
		page.switchToWindowByWindowName("second");
		Assert.assertEquals(page.getCurrentTitle(), "Alpheratz - Second Page");
		// After close the driver still points at the closed window, so a switch is needed before
		// any further command.
		driver.close();
		page.switchToWindowByWindowNumber(0);
		Assert.assertEquals(driver.getWindowHandle(), first);

		page.type("page.query", "stars");
		page.submit("page.query");
		// The URL is checked only after the second page has loaded, because the submit returns
		// before navigation finishes.
		page.waitForPageToBeLoaded("Second");
		Assert.assertTrue(page.getCurrentUrl().endsWith("page2.html?q=stars"), page.getCurrentUrl());
		page.clickOnBrowserBackButton();
		page.waitForPageToBeLoaded("Test Page");
		page.clickOnBrowserForwardButton();
		page.waitForPageToBeLoaded("Second");
		page.refreshBrowser();
		page.assertElementPresent("page.second");
	}

	@Test
	public void asserts() {
		page.assertTextPresent("Hover me");
		page.assertTextNotPresent("Nowhere");
		page.assertElementPresent("page.name");
		page.assertElementNotPresent("page.missing");
		page.assertElementContainsText("page.hover", "Hover");
		page.assertElementDoesNotContainText("page.hover", "Nowhere");
		try {
			page.assertTextPresent("Nowhere");
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			Assert.assertEquals(expected.getMessage(), "Nowhere is not displayed on page! expected [true] but found [false]");
		}
	}

	@Test
	public void waits() {
		page.waitForElementToBeVisible("page.name", "", false);
		page.waitUntilPageContainsText("Hover me", false);
		page.waitForPageToBeLoaded("Test Page");
		long start = System.currentTimeMillis();
		// explicitWait must block for at least the given 200 milliseconds.
		AbstractBasePage.explicitWait(200);
		Assert.assertTrue(System.currentTimeMillis() - start >= 200);
	}

	@Test
	public void reportsMissingElements() {
		// With true, a missing element yields null instead of failing.
		Assert.assertNull(page.getText("page.missing", true));
		try {
			page.getText("page.missing");
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			Assert.assertTrue(expected.getMessage().startsWith(
					"Unable to locate element: {\"property\":\"page.missing\",\"selector\":\"//div[@id='missing']\"}"),
					expected.getMessage());
		}
		try {
			page.click("page.invalid");
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			// page.invalid holds a malformed XPath, reported as an assertion that names the key.
			Assert.assertEquals(expected.getMessage(), "Invalid Selector! Using Locator: page.invalid");
		}
	}
}
