/*
 * Checks MobileCapabilitiesFactory and the mobile gestures of BasePage against an AppiumServer
 * started from screen.xml, whose getters report the gestures, keyboard state and scroll target it
 * received. The class loads both mobile.properties and android.properties, so sessions are Android
 * by default; open switches to the settings of IOSSettings for iOS. After every test, quitDriver
 * ends the session and reloads the class's own settings, so an iOS switch never leaks into the
 * next test.
 */
package com.priridex.alpheratz.base;

import appium.AppiumServer;

import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.factory.DriverFactory;
import com.priridex.alpheratz.factory.MobileCapabilitiesFactory;
import com.priridex.alpheratz.utils.PropertyUtils;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.io.File;

import org.json.JSONArray;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.testng.Assert;
import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class MobilePageTest extends BaseTest {

	private AppiumServer appium;

	@PropertySource(path = "../../test/resources/mobile.properties")
	public void settings() {
	}

	@PropertySource(path = "../../test/resources/android.properties")
	public void android() {
	}

	@BeforeClass
	public void startAppium() throws Exception {
		// The Appium server listens on the port the settings give for the local selenium server,
		// where DriverFactory is expected to connect.
		appium = new AppiumServer(Integer.parseInt(PropertyUtils.getProperty("priridex.local.selenium.server.port")),
				new File("src/test/resources/screen.xml"));
	}

	@AfterClass(alwaysRun = true)
	public void stopAppium() {
		appium.stop();
	}

	/**
	 * Quitting and clearing the driver makes each test start its own session; loadPropertySources
	 * restores the Android settings that open may have replaced.
	 */
	@AfterMethod(alwaysRun = true)
	public void quitDriver() throws Exception {
		if (driver != null) {
			driver.quit();
			driver = null;
		}
		loadPropertySources();
	}

	@Test
	public void createsMobileCapabilities() throws Exception {
		// Besides the capabilities, createCapability sets platformName and both activities as
		// system properties, which the last three assertions read.
		DesiredCapabilities capabilities = capabilities("Android");
		Assert.assertEquals(capabilities.getCapability("name"), "mobile");
		Assert.assertEquals(capabilities.getCapability("platformName"), "Android");
		Assert.assertEquals(capabilities.getCapability("device-orientation"), "portrait");
		Assert.assertEquals(capabilities.getCapability("appPackage"), "com.example.app");
		Assert.assertEquals(capabilities.getCapability("browserName"), "");
		Assert.assertEquals(capabilities.getCapability("build"), "7");
		Assert.assertEquals(capabilities.getCapability("recordVideo"), true);
		Assert.assertEquals(capabilities.getCapability("recordLogs"), false);
		Assert.assertEquals(System.getProperty("platformName"), "Android");
		Assert.assertEquals(System.getProperty("app-activity"), ".Main");
		Assert.assertEquals(System.getProperty("app-wait-activity"), ".Wait");

		// With null activities and package, the iOS capabilities leave appPackage unset.
		capabilities = MobileCapabilitiesFactory.createCapability("mobile", "1.6", "/apps/example.app", "XCUITest",
				"iOS", "10.0", "iPhone", "phone", "portrait", null, null, null);
		Assert.assertEquals(capabilities.getCapability("platformName"), "iOS");
		Assert.assertNull(capabilities.getCapability("appPackage"));
	}

	@Test
	public void swipesAndHidesTheKeyboardOnAndroid() throws Exception {
		BasePage page = open("Android");
		Assert.assertTrue(driver instanceof AndroidDriver);
		// The Android session starts with the keyboard shown, so hiding it is seen as a change.
		Assert.assertTrue(appium.isKeyboardShown());
		page.hideKeyboard();
		Assert.assertFalse(appium.isKeyboardShown());
		page.swipeFromRightToLeft("screen.banner");
		// On Android the swipe presses at 900,450, holds 1000 ms, moves to 400,450 and releases.
		assertGesture(900, 450, 400, 450);
		// With the true flag a missing element does not fail, and the last recorded gesture still
		// matches the earlier swipe.
		page.swipeFromRightToLeft("screen.missing", "", true);
		assertGesture(900, 450, 400, 450);
	}

	@Test
	public void swipesAndHidesTheKeyboardOnIOS() throws Exception {
		BasePage page = open("iOS");
		Assert.assertTrue(driver instanceof IOSDriver);
		page.hideKeyboard();
		Assert.assertFalse(appium.isKeyboardShown());
		page.swipeFromRightToLeft("screen.banner");
		// On iOS the same swipe is recorded as a press at 105,450 and a moveTo of 790,0.
		assertGesture(105, 450, 790, 0);
	}

	@Test
	public void scrollsToText() throws Exception {
		BasePage page = open("Android");
		// A text reached in the named container type is reported as the scroll target; asking in
		// the wrong type leaves it null, and any type other than ScrollView or ListView fails with
		// the message below.
		page.scrollToText("Alpheratz", "ListView");
		Assert.assertEquals(appium.getScrolledTo(), "Alpheratz");
		page.scrollToText("Mirach", "ScrollView");
		Assert.assertEquals(appium.getScrolledTo(), "Mirach");
		page.scrollToText("Mirach", "ListView");
		Assert.assertNull(appium.getScrolledTo());
		try {
			page.scrollToText("Mirach", "GridView");
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			Assert.assertEquals(expected.getMessage(), "element is not ScrollView or ListView");
		}
	}

	@Test
	public void setsAValueOnIOS() throws Exception {
		BasePage page = open("iOS");
		// setValue must change the text read back through getText, and fails on a missing element
		// as other element calls do.
		page.setValue("screen.name", "Alpheratz");
		Assert.assertEquals(page.getText("screen.name"), "Alpheratz");
		try {
			page.setValue("screen.missing", "Alpheratz");
			Assert.fail("no failure");
		} catch (AssertionError expected) {
			Assert.assertTrue(expected.getMessage().startsWith("Unable to locate element: {\"property\":\"screen.missing\""));
		}
	}

	/**
	 * Every argument is fixed except the platform, so Android and iOS sessions differ only in
	 * platformName and the loaded settings.
	 */
	private DesiredCapabilities capabilities(String platform) throws Exception {
		return MobileCapabilitiesFactory.createCapability("mobile", "1.6", "/apps/example.apk", "Appium", platform,
				"7.0", "emulator", "phone", "portrait", ".Main", ".Wait", "com.example.app");
	}

	/**
	 * For iOS the held settings are replaced by those named on IOSSettings before the driver is
	 * created; quitDriver reloads this class's settings afterwards.
	 */
	private BasePage open(String platform) throws Exception {
		if (platform.equals("iOS")) {
			PropertyUtils.loadProperties(IOSSettings.class.getName());
		}
		driver = DriverFactory.createDriver(capabilities(platform));
		return new BasePage(driver);
	}

	/**
	 * Expects four recorded actions: a press at the given point, a 1000 ms step, a moveTo to the
	 * given values and a release.
	 */
	private void assertGesture(int pressX, int pressY, int moveX, int moveY) {
		JSONArray gesture = appium.getGesture();
		Assert.assertEquals(gesture.getJSONObject(0).getString("action"), "press");
		Assert.assertEquals(gesture.getJSONObject(0).getJSONObject("options").getInt("x"), pressX);
		Assert.assertEquals(gesture.getJSONObject(0).getJSONObject("options").getInt("y"), pressY);
		Assert.assertEquals(gesture.getJSONObject(1).getJSONObject("options").getInt("ms"), 1000);
		Assert.assertEquals(gesture.getJSONObject(2).getString("action"), "moveTo");
		Assert.assertEquals(gesture.getJSONObject(2).getJSONObject("options").getInt("x"), moveX);
		Assert.assertEquals(gesture.getJSONObject(2).getJSONObject("options").getInt("y"), moveY);
		Assert.assertEquals(gesture.getJSONObject(3).getString("action"), "release");
	}

	/**
	 * Holds only the PropertySource methods that loadProperties reads to load mobile.properties
	 * with ios.properties in place of the Android file.
	 */
	static class IOSSettings {
		@PropertySource(path = "../../test/resources/mobile.properties")
		public void settings() {
		}

		@PropertySource(path = "../../test/resources/ios.properties")
		public void iOS() {
		}
	}
}
