package com.priridex.alpheratz.base;

import com.priridex.alpheratz.factory.ElementFactory;
import com.priridex.alpheratz.utils.PropertyUtils;

import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.ios.IOSElement;

import java.util.HashMap;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Action;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;

/**
 * This is a page base with one locator-driven method per interaction. Locators are keys or XPaths
 * from locators.properties, and "$value" in a selector is filled from replacement. When
 * ignoreNoSuchElementException is false, lookup failures become TestNG failures. When it is true
 * they are logged and a default of null, false or 0 is returned.
 */
public class BasePage extends AbstractBasePage {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(BasePage.class.getName());

	public BasePage(WebDriver driver) {
		super(driver);
	}

	/*
	 * ======================== Input Actions ========================
	 */

	/**
	 * Type on: key from the locators.properties file
	 * 
	 * @param locator
	 * @param textToType
	 */
	public void type(String locator, String textToType) {
		type(locator, textToType, "", false);
	}

	/**
	 * Type on: partial xpath from the locators.properties file
	 * 
	 * @param locator
	 * @param textToType
	 * @param replacement
	 */
	public void type(String locator, String textToType, String replacement) {
		type(locator, textToType, replacement, false);
	}

	public void type(String locator, String textToType,
			boolean ignoreNoSuchElementException) {
		type(locator, textToType, "", ignoreNoSuchElementException);
	}

	/**
	 * Type on: whole xpath from locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 *
	 * @param locator
	 * @param textToType
	 * @param replacement
	 */
	public void type(String locator, String textToType, String replacement, boolean ignoreNoSuchElementException) {
		WebElement element = null;

		// This pattern repeats in every action below. A stale or invisible element is retried
		// exactly once, after waiting for visibility and fetching it again. An exception in the
		// retry is not caught and propagates.
		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.sendKeys(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + element + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.sendKeys(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + element + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.sendKeys(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + element + "'.");
		} catch (NoSuchElementException realCause) {
			// With the ignore flag set, a missing element is only logged and the method returns
			// silently without typing.
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				// This rebuilds the selector as fetchElement would, replacing $value with the
				// replacement, only so that the failure message shows the real selector. A key
				// missing from the properties shows as null.
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				// timeout is the shared wait in seconds from the base class. It appears in the
				// message only and is not re-applied here.
				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Type on: key from locators.properties file
	 * 
	 * @param locator
	 * @param textToType
	 * @param index
	 */
	public void type(String locator, String textToType, int index) {
		type(locator, textToType, index, "", false);
	}

	/**
	 * Type on partial xpath from locators.properties file
	 * 
	 * @param locator
	 * @param textToType
	 * @param index
	 * @param replacement
	 */
	public void type(String locator, String textToType, int index,
			String replacement) {
		type(locator, textToType, index, replacement, false);
	}

	/**
	 * Type on: key from locators.properties file
	 * 
	 * @param locator
	 * @param textToType
	 * @param index
	 * @param ignoreNoSuchElementException
	 */
	public void type(String locator, String textToType, int index,
			boolean ignoreNoSuchElementException) {
		type(locator, textToType, index, "", ignoreNoSuchElementException);
	}

	/**
	 * Type on: Whole xpath from the locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * Key from the locators.properties file
	 * With index of the elements that match locator
	 * 
	 * @param locator
	 * @param textToType
	 * @param index
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void type(String locator, String textToType, int index,
			String replacement, boolean ignoreNoSuchElementException) {
		List<WebElement> allElements = null;
		try {
			allElements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			// index must lie within the matched list, otherwise IndexOutOfBoundsException is
			// thrown and it is not caught.
			allElements.get(index).sendKeys(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + allElements.get(index) + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			allElements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);

			allElements.get(index).sendKeys(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + allElements.get(index) + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			allElements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			// Only this retry path clicks and clears before typing, so existing text is replaced
			// here but appended to on the first attempt and on the stale retry.
			allElements.get(index).click();
			allElements.get(index).clear();

			allElements.get(index).sendKeys(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + allElements.get(index) + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);

				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);

				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Click on: key from locators.properties file
	 * 
	 * @param locator
	 */
	public void click(String locator) {
		click(locator, "", false, false);
	}

	/**
	 * Click on :
	 * Partial xpath from the locators.properties file OR
	 *  key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void click(String locator, String replacement) {
		click(locator, replacement, false, false);
	}

	/**
	 * Upload file
	 * Path : partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 *
	 * @param locator
	 * @param filePath
	 */
	public void uploadFile(String locator, String filePath) {
		uploadFile(locator, "", filePath);
	}

	/**
	 * Upload File
	 * Path :  Partial xpath from the locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @param replacement
	 * @param filePath
	 */
	public void uploadFile(String locator, String replacement, String filePath) {
		// This has no retry or catch, so lookup failures propagate directly. sendKeys with a path
		// works for file inputs.
		WebElement element = super.fetchElement(locator, replacement, false);
		element.sendKeys(filePath);
	}

	/**
	 * Click on: whole xpath from locators.properties file
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void click(String locator, boolean ignoreNoSuchElementException) {
		click(locator, "", ignoreNoSuchElementException, false);
	}

	/**
	 * Click on : Partial xpath from the locators.properties file OR
	 *  Key from the locators.properties file 
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @param clickOnHiddenElement
	 */
	public void click(String locator, String replacement,
			boolean ignoreNoSuchElementException, boolean clickOnHiddenElement) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			// Hidden mode forces the element visible through inline style and clicks through
			// JavaScript, bypassing the driver's visibility checks and the native click.
			if (clickOnHiddenElement) {
				// height auto undoes a zero height, and visibility visible undoes visibility
				// hidden. display:none is not changed, so such an element stays hidden.
				final String js = "arguments[0].style.height='auto'; arguments[0].style.visibility='visible';";

				((JavascriptExecutor) driver).executeScript(js, element);
				((JavascriptExecutor) driver).executeScript(
						"arguments[0].click();", element);
			} else {
				element.click();
			}

			LOGGER.info("Successfully performed click on element '" + element
					+ "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

            if (clickOnHiddenElement) {
                final String js = "arguments[0].style.height='auto'; arguments[0].style.visibility='visible';";

				((JavascriptExecutor) driver).executeScript(js, element);
				((JavascriptExecutor) driver).executeScript(
						"arguments[0].click();", element);
			} else {
				element.click();
			}

			LOGGER.info("Successfully performed click on element '" + element
					+ "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

            if (clickOnHiddenElement) {
                final String js = "arguments[0].style.height='auto'; arguments[0].style.visibility='visible';";

				((JavascriptExecutor) driver).executeScript(js, element);
				((JavascriptExecutor) driver).executeScript(
						"arguments[0].click();", element);
			} else {
				element.click();
			}

			LOGGER.info("Successfully performed click on element '" + element
					+ "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}

	}

	/**
	 * Click on: Whole xpath from the locators.properties file OR
	 *  key from locators.properties file
	 * With index of the elements that match locator
	 * 
	 * @param locator
	 * @param index
	 */
	public void click(String locator, int index) {
		click(locator, "", index, false);
	}

	/**
	 * Click on: Partial xpath from the locators.properties file OR
	 * key from the locators.properties file 
	 * With index of the elements that match locator
	 * 
	 * @param locator
	 * @param index
	 * @param replacement
	 */
	public void click(String locator, int index, String replacement) {
		click(locator, replacement, index, false);
	}

	/**
	 * Click on: key from the locators.properties file
	 * With index of the elements that match locator
	 * 
	 * @param locator
	 * @param index
	 * @param ignoreNoSuchElementException
	 */
	public void click(String locator, int index,
			boolean ignoreNoSuchElementException) {
		click(locator, "", index, ignoreNoSuchElementException);
	}

	/**
	 * Click on : Whole xpath from the locators.properties file OR
	 *  Partial xpath from the locators.properties file OR
	 *   key from the locators.properties file
	 *   With index of the elements that match locator
	 * 
	 * @param locator
	 * @param replacement
	 * @param index
	 * @param ignoreNoSuchElementException
	 */
	public void click(String locator, String replacement, int index,
			boolean ignoreNoSuchElementException) {
		List<WebElement> allElements = null;

		try {
			allElements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			allElements.get(index).click();
			LOGGER.info("Successfully performed click on element '"
					+ allElements.get(index) + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			allElements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			allElements.get(index).click();
			LOGGER.info("Successfully performed click on element '"
					+ allElements.get(index) + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			allElements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			allElements.get(index).click();
			LOGGER.info("Successfully performed click on element '"
					+ allElements.get(index) + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Mouse over on : Whole xpath from the locators.properties file OR
	 *  key from the locators.properties file
	 *  
	 * @param locator
	 */
	public void mouseOver(String locator) {
		mouseOver(locator, "", false);
	}

	/**
	 * Mouse over on : Partial xpath from the locators.properties file OR
	 *  key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void mouseOver(String locator, String replacement) {
		mouseOver(locator, replacement, false);
	}

	/**
	 * Mouse over on : key from the locators.properties file
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void mouseOver(String locator, boolean ignoreNoSuchElementException) {
		mouseOver(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Mouse over on : Whole xpath from the locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void mouseOver(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			// A new Actions chain is built on every attempt so that a retry does not carry over
			// state from the failed move.
			Actions builder = new Actions(driver);
			Action hoveraction = builder.moveToElement(element).build();
			hoveraction.perform();
			LOGGER.info("Successfully performed mouseOver on element '"
					+ element + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Actions builder = new Actions(driver);
			Action hoveraction = builder.moveToElement(element).build();
			hoveraction.perform();
			LOGGER.info("Successfully performed mouseOver on element '"
					+ element + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Actions builder = new Actions(driver);
			Action hoveraction = builder.moveToElement(element).build();
			hoveraction.perform();
			LOGGER.info("Successfully performed mouseOver on element '"
					+ element + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Mouse right click on : Whole xpath from the locators.properties file OR
	 * key from the locators.properties file
	 *
	 * @param locator
	 */
	public void rightClick(String locator) {
		rightClick(locator, "");
	}

	/**
	 * Mouse right click on : Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void rightClick(String locator, String replacement) {
		rightClick(locator, replacement, false);
	}

	/**
	 * Mouse right click on : key from the locators.properties file
	 *
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void rightClick(String locator, boolean ignoreNoSuchElementException) {
		rightClick(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Mouse right click on : Whole xpath from the locators.properties file OR
	 *  Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void rightClick(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Actions builder = new Actions(driver);
			builder.contextClick(element).perform();
			LOGGER.info("Successfully performed right click on element '"
					+ element + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Actions builder = new Actions(driver);
			builder.contextClick(element).perform();
			LOGGER.info("Successfully performed right click on element '"
					+ element + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Actions builder = new Actions(driver);
			builder.contextClick(element).perform();
			LOGGER.info("Successfully performed right click on element '"
					+ element + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Clear element : Whole xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 */
	public void clear(String locator) {
		clear(locator, "", false);
	}

	/**
	 * Clear element : Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void clear(String locator, String replacement) {
		clear(locator, replacement, false);
	}

	/**
	 * Clear element : key from the locators.properties file
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void clear(String locator, boolean ignoreNoSuchElementException) {
		clear(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Clear element : Whole xpath from the locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void clear(final String locator, final String replacement, final boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.clear();
			LOGGER.info("Successfully performed clear on element '" + element
					+ "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.clear();
			LOGGER.info("Successfully performed clear on element '" + element
					+ "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.clear();
			LOGGER.info("Successfully performed clear on element '" + element
					+ "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/*
	 * ======================== Output Actions ========================
	 */

	/**
	 * Get text of element : Whole xpath from the locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @return String
	 */
	public String getText(String locator) {
		return getText(locator, "", false);
	}

	/**
	 * Get text of element : Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @return String
	 */
	public String getText(String locator, String replacement) {
		return getText(locator, replacement, false);
	}

	/**
	 * Get text of element : key from the locators.properties file 
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getText(String locator, boolean ignoreNoSuchElementException) {
		return getText(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Get text of element : Whole xpath from the locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getText(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Text Returned: " + element.getText());
			return element.getText();
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Text Returned: " + element.getText());
			return element.getText();
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Text Returned: " + element.getText());
			return element.getText();
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
		// This is reached only when the element was not found and ignoreNoSuchElementException was
		// true, because Assert.fail throws otherwise. Callers then receive null instead of text.
		return null;
	}

	/**
	 * Get attribute value of element : Whole xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param attribute
	 * @return String
	 */
	public String getAttribute(String locator, String attribute) {
		return getAttribute(locator, "", attribute, false);
	}

	/**
	 * Get attribute value of element : Partial xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @param replacement
	 * @param attribute
	 * @return String
	 */
	public String getAttribute(String locator, String replacement,
			String attribute) {
		return getAttribute(locator, replacement, attribute, false);
	}

	/**
	 * Get attribute value of element : Whole xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @param attribute
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getAttribute(String locator, String attribute,
			boolean ignoreNoSuchElementException) {
		return getAttribute(locator, "", attribute, ignoreNoSuchElementException);
	}

	/**
	 * Get attribute value of element : Whole xpath from the
	 * locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file 
	 * 
	 * @param locator
	 * @param replacement
	 * @param attribute
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getAttribute(String locator, String replacement,
			String attribute, boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Attribute Returned: " + element.getAttribute(attribute));
			return element.getAttribute(attribute);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Attribute Returned: " + element.getAttribute(attribute));
			return element.getAttribute(attribute);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Attribute Returned: " + element.getAttribute(attribute));
			return element.getAttribute(attribute);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
		// This returns null only for an ignored lookup failure. getAttribute itself may also
		// return null for an absent attribute.
		return null;

	}

	/**
	 * Get value of element : Whole xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @return String
	 */
	public String getValue(String locator) {
		return getValue(locator, "", false);
	}

	/**
	 * Get value of element : Partial xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @return String
	 */
	public String getValue(String locator, String replacement) {
		return getValue(locator, replacement, false);
	}

	/**
	 * Get value of element : Whole xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getValue(String locator, boolean ignoreNoSuchElementException) {
		return getValue(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Get value of element : Whole xpath from the
	 * locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getValue(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Value Returned: " + element.getAttribute("value"));
			return element.getAttribute("value");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Value Returned: " + element.getAttribute("value"));
			return element.getAttribute("value");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Value Returned: " + element.getAttribute("value"));
			return element.getAttribute("value");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
		// This returns null only for an ignored lookup failure.
		return null;
	}

	/**
	 * Get element tag name : Whole xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @return String
	 */
	public String getElementTagName(String locator) {
		return getElementTagName(locator, "", false);
	}

	/**
	 * Get element tag name : Partial xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @return String
	 */
	public String getElementTagName(String locator, String replacement) {
		return getElementTagName(locator, replacement, false);
	}

	/**
	 * Get element tag name : Whole xpath from the
	 * locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getElementTagName(String locator,
			boolean ignoreNoSuchElementException) {
		return getElementTagName(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Get element tag name : Whole xpath from the
	 * locators.properties file OR
	 * Partial xpath from the locators.properties file OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getElementTagName(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Element Tag Name Returned: " + element.getTagName());
			return element.getTagName();
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Element Tag Name Returned: " + element.getTagName());
			return element.getTagName();
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Element Tag Name Returned: " + element.getTagName());
			return element.getTagName();
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
		// This returns null only for an ignored lookup failure.
		return null;
	}

	/**
	 * Get element attribute value: Whole xpath from the locators.properties file
	 * OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param attributeName
	 * @return String
	 */
	public String getElementAttributeValue(String locator, String attributeName) {
		return getElementAttributeValue(locator, attributeName, "", false);
	}

	/**
	 * Get element attribute value : Partial xpath from the locators.properties
	 * file
	 * OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param attributeName
	 * @param replacement
	 * @return String
	 */
	public String getElementAttributeValue(String locator,
			String attributeName, String replacement) {
		return getElementAttributeValue(locator, attributeName, replacement,
				false);
	}

	/**
	 * Get element attribute value : Whole xpath from the
	 * locators.properties file
	 * OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param attributeName
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getElementAttributeValue(String locator,
			String attributeName, boolean ignoreNoSuchElementException) {
		return getElementAttributeValue(locator, attributeName, "",
				ignoreNoSuchElementException);
	}

	/**
	 * Get element attribute value : Whole xpath from the
	 * locators.properties file
	 * OR
	 * Partial xpath from the locators.properties file
	 * OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param attributeName
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return String
	 */
	public String getElementAttributeValue(String locator,
			String attributeName, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Element Attribute Returned: " + element.getAttribute(attributeName));
			return element.getAttribute(attributeName);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Element Attribute Returned: " + element.getAttribute(attributeName));
			return element.getAttribute(attributeName);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Get Element Attribute Returned: " + element.getAttribute(attributeName));
			return element.getAttribute(attributeName);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
		// This returns null only for an ignored lookup failure.
		return null;
	}

	/*
	 * ======================== Navigation ========================
	 */

	/**
	 * Open URL
	 * 
	 * @param url
	 */
	public void openUrl(String url) {
		LOGGER.info("Opening URL: " + url);

		driver.get(url);
		// The "-" argument is passed to the base wait; what it means is decided there.
		waitForPageToBeLoaded("-");
	}

	/**
	 * Switch to frame
	 * 
	 * @param frameNumber
	 */
	public void switchToFrameByFrameNumber(int frameNumber) {
		LOGGER.info("Switching to frame based on frame number: " + frameNumber);

		driver.switchTo().frame(frameNumber);
	}

	/**
	 * Switch to frame
	 * 
	 * @param frameName
	 */
	public void switchToFrameByFrameName(String frameName) {
		LOGGER.info("Switching to frame based on frame name: " + frameName);

		driver.switchTo().frame(frameName);
	}

	/**
	 * Switch to frame : Whole xpath from the locators.properties file
	 * OR
	 * Key from the locators.properties file
	 * 
	 * @param locator
	 */
	public void switchToFrameByElement(String locator) {
		switchToFrameByElement(locator, "", false);
	}

	/**
	 * Switch to frame : Partial from the locators.properties file
	 * OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void switchToFrameByElement(String locator, String replacement) {
		switchToFrameByElement(locator, replacement, false);
	}

	/**
	 * Switch to frame : key from the locators.properties file
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void switchToFrameByElement(String locator,
			boolean ignoreNoSuchElementException) {
		switchToFrameByElement(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Switch to frame : Whole xpath from the locators.properties file
	 * OR
	 * Partial xpath from the locators.properties file
	 * OR
	 * key from the locators.properties file
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void switchToFrameByElement(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;
		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Switching to frame based on element: " + locator);
			// After this the driver context is inside the frame. Later lookups resolve there until
			// the context is switched back.
			driver.switchTo().frame(element);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Switching to frame based on element: " + locator);
			driver.switchTo().frame(element);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			LOGGER.info("Switching to frame based on element: " + locator);
			driver.switchTo().frame(element);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Switch to window
	 * 
	 * @param windowName
	 */
	public void switchToWindowByWindowName(String windowName) {
		LOGGER.info("Switching to window based on window name: " + windowName);

		driver.switchTo().window(windowName);
	}

	/**
	 * Switch to window
	 * 
	 * @param windowNumber
	 */
	public void switchToWindowByWindowNumber(int windowNumber) {
		// Window handles come from a Set, so the order of numbers depends on the driver's
		// ordering. An index at or beyond the handle count throws ArrayIndexOutOfBoundsException.
		Object[] winhandles = driver.getWindowHandles().toArray();
		LOGGER.info("Switching to window based on window number: " + windowNumber);

		driver.switchTo().window((String) winhandles[windowNumber]);
	}

	/**
	 * Submit element : Whole xpath from the locators.props file
	 * OR
	 * key from the locators.props file
	 * 
	 * @param locator
	 */
	public void submit(String locator) {
		submit(locator, "", false);
	}

	/**
	 * Submit element : Whole xpath from the locator.props file
	 * OR
	 * Partial xpath from the locator.props
	 * OR
	 * Key from the locator.props
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void submit(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			// The submit(String) overload always passes an empty replacement and false for the
			// ignore flag.
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.submit();
			LOGGER.info("Successfully performed submit on element '" + element
					+ "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.submit();
			LOGGER.info("Successfully performed submit on element '" + element
					+ "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			element.submit();
			LOGGER.info("Successfully performed submit on element '" + element
					+ "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * This refreshes current page
	 */
	public void refreshBrowser() {
		driver.navigate().refresh();
		LOGGER.info("Successfully refreshed page");
	}

	/**
	 * Click on browser back button
	 */
	public void clickOnBrowserBackButton() {
		driver.navigate().back();
		LOGGER.info("Successfully navigated back");
	}

	/**
	 * Click on browser forward button
	 */
	public void clickOnBrowserForwardButton() {
		driver.navigate().forward();
		LOGGER.info("Successfully navigated forward");
	}

	/*
	 * ======================== Assertions ========================
	 */

	/**
	 * Passes if String is Present on the page Fails otherwise
	 * 
	 * @param textToBeVerified
	 */
	public void assertTextPresent(String textToBeVerified) {
		assertTextPresent(textToBeVerified, textToBeVerified + " is not displayed on page!");
	}

	/**
	 * Passes if String is Present on the page
	 * Fails with specified message otherwise
	 */
	public void assertTextPresent(String textToBeVerified, String errorMessage) {
		WebDriverWait wait = new WebDriverWait(driver, timeout);

		// This starts true so that only a wait timeout marks the text as absent.
		boolean isTextPresentOnPage = true;

		try {
			wait.until(BaseExpectedConditions.pageContainsText(textToBeVerified));
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));
			isTextPresentOnPage = false;
		}

		Assert.assertTrue(isTextPresentOnPage, errorMessage);
	}

	/**
	 * Passes if String is Not Present on the page
	 * Fails otherwise
	 * 
	 * @param textToBeVerified
	 */
	public void assertTextNotPresent(String textToBeVerified) {
		assertTextNotPresent(textToBeVerified, textToBeVerified + " is displayed on page!");
	}

	/**
	 * Passes if String is Not Present on the page
	 * Fails with specified message otherwise
	 */
	public void assertTextNotPresent(String textToBeVerified, String errorMessage) {
		WebDriverWait wait = new WebDriverWait(driver, timeout);

		boolean isTextPresentOnPage = true;

		try {
			// The wait waits for presence, so a passing assertTextNotPresent always spends the
			// full timeout before it succeeds.
			wait.until(BaseExpectedConditions.pageContainsText(textToBeVerified));
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));
			isTextPresentOnPage = false;
		}

		// This fails as soon as the text appears within the timeout.
		Assert.assertFalse(isTextPresentOnPage, errorMessage);
	}

	/**
	 * Passes if element is Present on the page
	 * Fails otherwise
	 * 
	 * @param locator
	 */
	public void assertElementPresent(String locator) {
		assertElementPresent(locator, "", "", false);
	}

	/**
	 * Passes if element is Present on the page
	 * Fails otherwise
	 * 
	 * @param errorMessage
	 */
	public void assertElementPresent(String locator, String errorMessage) {
		assertElementPresent(locator, "", errorMessage, false);
	}

	/**
	 * @param locator
	 * @param replacement
	 * @param errorMessage
	 */
	public void assertElementPresent(String locator, String replacement,
			String errorMessage) {
		assertElementPresent(locator, replacement, errorMessage, false);
	}

	/**
	 * @param locator
	 * @param replacement
	 * @param errorMessage
	 * @param ignoreNoSuchElementException
	 */
	public void assertElementPresent(String locator, String replacement,
			String errorMessage, boolean ignoreNoSuchElementException) {
		try {
			super.fetchElement(locator, replacement, ignoreNoSuchElementException);
		} catch (NoSuchElementException realCause) {
			// Only NoSuchElement and Timeout fail the assertion. Other exceptions from
			// fetchElement, such as a stale reference, propagate unchanged.
			Assert.fail(errorMessage + " Element is not present! Using Locator: " + locator, realCause);
		} catch (TimeoutException realCause) {
			Assert.fail(errorMessage + " Element is not present! Using Locator: " + locator, realCause);
		}
	}

	/**
	 * Passes if element is Not Present on the page
	 * Fails otherwise
	 * 
	 * @param locator
	 */
	public void assertElementNotPresent(String locator) {
		assertElementNotPresent(locator, "", "", false);
	}

	/**
	 * Passes if element is Not Present on the page
	 * Fails otherwise
	 * 
	 * @param errorMessage
	 */
	public void assertElementNotPresent(String locator, String errorMessage) {
		assertElementNotPresent(locator, "", errorMessage, false);
	}

	/**
	 * @param locator
	 * @param replacement
	 * @param errorMessage
	 */
	public void assertElementNotPresent(String locator, String replacement,
			String errorMessage) {
		assertElementNotPresent(locator, replacement, errorMessage, false);
	}

	/**
	 * @param locator
	 * @param replacement
	 * @param errorMessage
	 * @param ignoreNoSuchElementException
	 */
	public void assertElementNotPresent(String locator, String replacement,
			String errorMessage, boolean ignoreNoSuchElementException) {
		try {
			// If fetchElement returns without throwing, the element counts as present. With
			// ignoreNoSuchElementException true the outcome depends on whether fetchElement still
			// throws.
			super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			// Assert.fail throws AssertionError, which is not one of the caught types, so it
			// reaches the caller.
			Assert.fail(errorMessage + " Element is present! Using Locator: " + locator);
		} catch (NoSuchElementException realCause) {
			Assert.assertTrue(true);
		} catch (TimeoutException realCause) {
			Assert.assertTrue(true);
		}
	}

	/**
	 * Passes if element Contains the text provided
	 * Fails otherwise
	 * 
	 * @param locator
	 * @param textToVerify
	 */
	public void assertElementContainsText(String locator, String textToVerify) {
		assertElementContainsText(locator, "", textToVerify, "", false);
	}

	/**
	 * Passes if the element Contains the text provided
	 * Fails otherwise
	 * 
	 * @param locator
	 * @param textToVerify
	 * @param ignoreNoSuchElementException
	 */
	public void assertElementContainsText(String locator, String textToVerify,
			boolean ignoreNoSuchElementException) {
		assertElementContainsText(locator, "", textToVerify, "", ignoreNoSuchElementException);
	}

	/**
	 * Passes if the element Contains the text provided
	 * 
	 * @param locator
	 * @param replacement
	 * @param textToVerify
	 */
	public void assertElementContainsText(String locator, String replacement, String textToVerify) {
		assertElementContainsText(locator, replacement, textToVerify, "", false);
	}

	/**
	 * Passes if the element Contains the text provided
	 * Fails otherwise
	 * 
	 * @param locator
	 * @param replacement
	 * @param textToVerify
	 * @param errorMessage
	 * @param ignoreNoSuchElementException
	 */
	public void assertElementContainsText(String locator, String replacement, String textToVerify,
			String errorMessage, boolean ignoreNoSuchElementException) {
		// With ignoreNoSuchElementException true a missing element is only logged, and nothing is
		// asserted.
		String actualText = getText(locator, replacement, ignoreNoSuchElementException);
		if (actualText != null) {
			Assert.assertTrue(
					actualText.contains(textToVerify), errorMessage + " Actual: "
							+ actualText + " Expected: " + textToVerify);
		}
	}

	/**
	 * Passes if the element does not contain the text provided
	 * Fails otherwise
	 *
	 * @param locator
	 */
	public void assertElementDoesNotContainText(String locator, String textToVerify) {
		assertElementDoesNotContainText(locator, "", textToVerify, "", false);
	}

	/**
	 * Passes if the element does not contain the text provided
	 * Fails otherwise
	 *
	 * @param locator
	 */
	public void assertElementDoesNotContainText(String locator, String textToVerify,
			boolean ignoreNoSuchElementException) {
		assertElementDoesNotContainText(locator, "", textToVerify, "", ignoreNoSuchElementException);
	}

	/**
	 * Passes if the element does not contain the text provided
	 * Fails otherwise
	 *
	 * @param locator
	 * @param replacement
	 * @param textToVerify
	 */
	public void assertElementDoesNotContainText(String locator, String replacement, String textToVerify) {
		assertElementDoesNotContainText(locator, replacement, textToVerify, "", false);
	}

	/**
	 * Passes if the element does not contain the text provided
	 * Fails otherwise
	 *
	 * @param locator
	 * @param replacement
	 * @param textToVerify
	 * @param errorMessage
	 * @param ignoreNoSuchElementException
	 */
	public void assertElementDoesNotContainText(String locator, String replacement, String textToVerify,
			String errorMessage, boolean ignoreNoSuchElementException) {
		// With ignoreNoSuchElementException true a missing element is only logged, and nothing is
		// asserted.
		String actualText = getText(locator, replacement, ignoreNoSuchElementException);
		if (actualText != null) {
			Assert.assertFalse(
					actualText.contains(textToVerify), errorMessage + " Actual: "
							+ actualText + " Expected: " + textToVerify);
		}
	}
	/*
	 * ======================== Others ========================
	 */

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param optionText
	 */
	public void selectByText(String locator, String optionText) {
		selectByText(locator, "", optionText, false);
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param replacement
	 * @param optionText
	 */
	public void selectByText(String locator, String replacement, String optionText) {
		selectByText(locator, replacement, optionText, false);
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param replacement
	 * @param optionText
	 * @param ignoreNoSuchElementException
	 */
	public void selectByText(String locator, String replacement, String optionText,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;
		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			// Select requires a select tag, otherwise it throws UnexpectedTagNameException, which
			// is not caught. A missing option throws NoSuchElementException, which is caught below
			// and reported as a missing locator.
			Select optionList = new Select(element);
			optionList.selectByVisibleText(optionText);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			optionList.selectByVisibleText(optionText);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			optionList.selectByVisibleText(optionText);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param index
	 */
	public void selectByIndex(String locator, int index) {
		selectByIndex(locator, "", index, false);
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param replacement
	 * @param index
	 */
	public void selectByIndex(String locator, String replacement, int index) {
		selectByIndex(locator, replacement, index, false);
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param replacement
	 * @param index
	 * @param ignoreNoSuchElementException
	 */
	public void selectByIndex(String locator, String replacement, int index,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;
		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			// An out-of-range index throws NoSuchElementException, which the catch below reports
			// as the locator not being found.
			optionList.selectByIndex(index);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			optionList.selectByIndex(index);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			optionList.selectByIndex(index);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param optionValue
	 */
	public void selectByOptionValue(String locator, String optionValue) {
		selectByOptionValue(locator, "", optionValue, false);
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param replacement
	 * @param optionValue
	 */
	public void selectByOptionValue(String locator, String replacement,
			String optionValue) {
		selectByOptionValue(locator, replacement, optionValue, false);
	}

	/**
	 * Select elements list
	 * 
	 * @param locator
	 * @param replacement
	 * @param optionValue
	 * @param ignoreNoSuchElementException
	 */
	public void selectByOptionValue(String locator, String replacement,
			String optionValue, boolean ignoreNoSuchElementException) {
		WebElement element = null;
		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			// An unmatched value likewise lands in the NoSuchElementException catch.
			optionList.selectByValue(optionValue);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			optionList.selectByValue(optionValue);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			Select optionList = new Select(element);
			optionList.selectByValue(optionValue);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Verify element is present
	 * 
	 * @param locator
	 * @return
	 */
	public boolean isElementPresent(String locator) {
		return isElementPresent(locator, "", false);
	}

	/**
	 * Verify element is present
	 * 
	 * @param locator
	 * @param replacement
	 * @return
	 */
	public boolean isElementPresent(String locator, String replacement) {
		return isElementPresent(locator, replacement, false);
	}

	/**
	 * Verify element is present
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isElementPresent(String locator,
			boolean ignoreNoSuchElementException) {
		return isElementPresent(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Verify element is present
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isElementPresent(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		// Presence here means fetchElement did not throw. A stale reference or visibility
		// exception is not caught and propagates.
		try {
			super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return true;
		} catch (NoSuchElementException realCause) {
			return false;
		} catch (TimeoutException realCause) {
			return false;
		}
	}

	/**
	 * Get the url of the page
	 * 
	 * @return String
	 */
	public String getCurrentUrl() {
		return driver.getCurrentUrl();
	}

	/**
	 * Get the title of the page
	 * 
	 * @return String
	 */
	public String getCurrentTitle() {
		return driver.getTitle();
	}

	/**
	 * Checks whether radio button or checkbox is selected
	 * 
	 * @param locator
	 * @return boolean
	 */
	public boolean isSelected(String locator) {
		return isSelected(locator, "", false);
	}

	/**
	 * Checks whether radio button or checkbox is selected
	 * 
	 * @param locator
	 * @param replacement
	 * @return boolean
	 */
	public boolean isSelected(String locator, String replacement) {
		return isSelected(locator, replacement, false);
	}

	/**
	 * Checks whether radio button or checkbox is selected
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isSelected(String locator, boolean ignoreNoSuchElementException) {
		return isSelected(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Checks whether radio button or checkbox is selected
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isSelected(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isSelected();
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isSelected();
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isSelected();
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}

		// This returns false for an ignored lookup failure, indistinguishable from an unselected
		// element.
		return false;
	}

	/**
	 * Checks whether an element is enabled or not
	 * 
	 * @param locator
	 * @return boolean
	 */
	public boolean isEnabled(String locator) {
		return isEnabled(locator, "", false);
	}

	/**
	 * Checks whether an element is enabled or not
	 * 
	 * @param locator
	 * @param replacement
	 * @return boolean
	 */
	public boolean isEnabled(String locator, String replacement) {
		return isEnabled(locator, replacement, false);
	}

	/**
	 * Checks whether an element is enabled or not
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isEnabled(String locator, boolean ignoreNoSuchElementException) {
		return isEnabled(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Checks whether an element is enabled or not
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isEnabled(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isEnabled();
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isEnabled();
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isEnabled();
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}

		// This returns false for an ignored lookup failure, indistinguishable from a disabled
		// element.
		return false;
	}

	/**
	 * Checks whether an element is displayed or not
	 * 
	 * @param locator
	 * @return boolean
	 */
	public boolean isDisplayed(String locator) {
		return isDisplayed(locator, "", false);
	}

	/**
	 * Checks whether an element is displayed or not
	 * 
	 * @param locator
	 * @param replacement
	 * @return boolean
	 */
	public boolean isDisplayed(String locator, String replacement) {
		return isDisplayed(locator, replacement, false);
	}

	/**
	 * Checks whether an element is displayed or not
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isDisplayed(String locator, boolean ignoreNoSuchElementException) {
		return isDisplayed(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * Checks whether an element is displayed or not
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return boolean
	 */
	public boolean isDisplayed(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		// Unlike the other actions, a missing element or a timeout returns false here even when
		// ignoreNoSuchElementException is false.
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isDisplayed();
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isDisplayed();
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			return element.isDisplayed();
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			return false;
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			return false;
		}
	}

	/**
	 * Select the check box
	 * 
	 * @param locator
	 */
	public void check(String locator) {
		check(locator, "", false);
	}

	/**
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void check(String locator, String replacement) {
		check(locator, replacement, false);
	}

	/**
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void check(String locator, boolean ignoreNoSuchElementException) {
		check(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void check(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			// The click happens only when the state differs, so calling check on an already
			// checked box leaves it checked instead of toggling it.
			if (!element.isSelected()) {
				element.click();
			}

			LOGGER.info("Element Checked '" + element + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			if (!element.isSelected()) {
				element.click();
			}

			LOGGER.info("Element Checked '" + element + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			if (!element.isSelected()) {
				element.click();
			}

			LOGGER.info("Element Checked '" + element + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Unselect the check box
	 * 
	 * @param locator
	 */
	public void uncheck(String locator) {
		uncheck(locator, "", false);
	}

	/**
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void uncheck(String locator, String replacement) {
		uncheck(locator, replacement, false);
	}

	/**
	 * 
	 * @param locator
	 * @param ignoreNoSuchElementException
	 */
	public void uncheck(String locator, boolean ignoreNoSuchElementException) {
		uncheck(locator, "", ignoreNoSuchElementException);
	}

	/**
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void uncheck(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			// The click happens only when the box is selected, so uncheck is idempotent.
			if (element.isSelected()) {
				element.click();
			}

			LOGGER.info("Element Unchecked '" + element + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			if (element.isSelected()) {
				element.click();
			}

			LOGGER.info("Element Unchecked '" + element + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);

			if (element.isSelected()) {
				element.click();
			}

			LOGGER.info("Element Unchecked '" + element + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}

	/**
	 * Checks whether an element is displayed or not
	 * 
	 * @param locator
	 * @param numberOfSeconds
	 * @return boolean
	 */
	public boolean isDisplayed(String locator, long numberOfSeconds) {
		return isDisplayed(locator, "", numberOfSeconds);
	}

	/**
	 * Checks whether an element is displayed or not
	 * 
	 * @param locator
	 * @param replacement
	 * @param numberOfSeconds
	 * @return boolean
	 */
	public boolean isDisplayed(String locator, String replacement,
			long numberOfSeconds) {

		// This overload bypasses fetchElement and waits up to numberOfSeconds through
		// ElementFactory. Any failure only yields false and never an assertion.
		List<WebElement> elements = null;
		try {
			elements = ElementFactory.createElements(driver, locator,
					replacement, numberOfSeconds);
		} catch (Exception realCause) {
			LOGGER.debug(stackTraceToString(realCause));
		}

		boolean visibility = false;
		if (elements != null && !elements.isEmpty()) {
			try {
				// Only the first match is checked. An exception from isDisplayed, such as a stale
				// reference, is logged and counts as not displayed.
				visibility = elements.get(0).isDisplayed();
			} catch (Exception realCause) {
				LOGGER.debug(stackTraceToString(realCause));
			}
			return visibility;
		} else {
			return false;
		}
	}

	/**
	 * Get the number of elements matching the locator
	 * 
	 * @param locator
	 * @return int
	 */
	public int getXpathCount(String locator) {
		return getXpathCount(locator, "", false);
	}

	/**
	 * Get the number of elements matching the locator
	 * 
	 * @param locator
	 * @param replacement
	 * @return int
	 */
	public int getXpathCount(String locator, String replacement) {
		return getXpathCount(locator, replacement, false);
	}

	/**
	 * Get the number of elements matching the locator
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 * @return int
	 */
	public int getXpathCount(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		List<WebElement> elements = null;

		try {
			elements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			return elements.size();
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			elements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			return elements.size();
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			elements = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			return elements.size();
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}

		// This is reached only when lookup failed and the failure was ignored, so callers cannot
		// tell "none found" from "ignored failure" apart from a count of zero.
		return 0;
	}

	/**
	 * Get the elements matching the locator
	 * 
	 * @param locator
	 * @return List
	 */
	public List<WebElement> getElements(String locator) {
		// The numberOfSeconds parameter is never used below. The waiting comes from fetchElements
		// and the shared timeout.
		return getElements(locator, "", timeout, false);
	}

	/**
	 * Get the elements matching the locator
	 * 
	 * @param locator
	 * @param replacement
	 * @param numberOfSeconds
	 * @return List
	 */
	public List<WebElement> getElements(String locator, String replacement,
			long numberOfSeconds) {
		return getElements(locator, replacement, numberOfSeconds, false);
	}

	/**
	 * Get the elements matching the locator
	 * 
	 * @param locator
	 * @param replacement
	 * @param numberOfSeconds
	 * @param ignoreNoSuchElementException
	 * @return List
	 */
	public List<WebElement> getElements(String locator, String replacement,
			long numberOfSeconds, boolean ignoreNoSuchElementException) {
		List<WebElement> elementsList = null;

		try {
			elementsList = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			return elementsList;
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			elementsList = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			return elementsList;
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			elementsList = super.fetchElements(locator, replacement, ignoreNoSuchElementException);
			return elementsList;
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}

		// A null return means lookup failed with ignoreNoSuchElementException set. Callers must
		// check for null before iterating.
		return null;
	}

	/**
	 * TouchActions
	 * 
	 * @param locator
	 */
	public void swipeFromRightToLeft(String locator) {
		swipeFromRightToLeft(locator, "", false);
	}

	/**
	 * TouchActions
	 * 
	 * @param locator
	 * @param replacement
	 */
	public void swipeFromRightToLeft(String locator, String replacement) {
		swipeFromRightToLeft(locator, replacement, false);
	}

	/**
	 * TouchActions
	 * 
	 * @param locator
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void swipeFromRightToLeft(String locator, String replacement,
			boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}

		// If fetching failed and the failure was ignored, element is still null and nothing is
		// swiped. Otherwise the swipe geometry comes from the element's top-left corner and size.
		if (element == null) {
			return;
		}
		int leftX = element.getLocation().getX();
		int rightX = leftX + element.getSize().getWidth();
		int upperY = element.getLocation().getY();
		// lowerY is the bottom edge. Example: y=400, height=100 gives lowerY=500.
		int lowerY = upperY + element.getSize().getHeight();
		// With those numbers middleY is (400+500)/2 = 450, the element's vertical centre, where
		// the swipe crosses it.
		int middleY = (upperY + lowerY) / 2;

		// This property must be set. If getProperty returns null, trim() throws. Values other than
		// android/iOS, compared ignoring case, do nothing.
		final String DEVICE_DRIVER = PropertyUtils.getProperty(
				"priridex.automation.driver").trim();

		if (DEVICE_DRIVER.equalsIgnoreCase("android")) {
			((AndroidDriver<WebElement>) driver).swipe(rightX, middleY,
					rightX / 2 - 50, middleY, 1000);
		} else if (DEVICE_DRIVER.equalsIgnoreCase("iOS")) {
			((IOSDriver<WebElement>) driver)
					.swipe(leftX + 5, middleY, rightX - 5, middleY, 1000);
		}
	}

	/**
	 * Hide keyboard
	 */
	public void hideKeyboard() {
		// The same driver property decides the cast. If the property does not match the real
		// driver class, the cast throws ClassCastException, which is not caught here.
		final String DEVICE_DRIVER = PropertyUtils.getProperty(
				"priridex.automation.driver").trim();

		if (DEVICE_DRIVER.equalsIgnoreCase("android")) {
			try {
				((AndroidDriver<WebElement>) driver).hideKeyboard();
			} catch (WebDriverException realCause) {
				LOGGER.info(stackTraceToString(realCause));
			}
		} else if (DEVICE_DRIVER.equalsIgnoreCase("iOS")) {
			try {
				((IOSDriver<WebElement>) driver).hideKeyboard();
			} catch (WebDriverException realCause) {
				LOGGER.info(stackTraceToString(realCause));
			}
		}
	}

	/**
	 * Scroll to element till provided text
	 * 
	 * @param textToLookup
	 * @param element
	 */
	public void scrollToText(String textToLookup, String element) {
		String locator = null;

		if (element.equalsIgnoreCase("ListView")) {
			locator = "android.widget.ListView";
		} else if (element.equalsIgnoreCase("ScrollView")) {
			locator = "android.widget.ScrollView";
		} else {
			// Assert.fail throws, so the lookup below only runs with one of the two widget class
			// names.
			Assert.fail("element is not ScrollView or ListView");
		}

		JavascriptExecutor js = (JavascriptExecutor) driver;

		// This finds the first element of that class with the driver's implicit wait. A missing
		// container throws here, before the try block.
		MobileElement scrollableView = (MobileElement) driver.findElement(By
				.className(locator));

		try {
			HashMap<String, String> scrollArguments = new HashMap<String, String>();
			scrollArguments.put("text", textToLookup);
			scrollArguments.put("element", scrollableView.getId());

			// This script is driver-specific. It needs the text to look for and the container's
			// element id. Its WebDriverException is only logged, so a failed scroll does not fail
			// the test.
			js.executeScript("mobile: scrollTo", scrollArguments);
		} catch (WebDriverException realCause) {
			LOGGER.debug(stackTraceToString(realCause));
		}

	}

	/**
	 * Set a value
	 * @param locator
	 * @param textToType
	 */
	public void setValue(String locator, String textToType) {
		setValue(locator, textToType, "", false);
	}

	/**
	 * Set a value
	 * @param locator
	 * @param textToType
	 * @param replacement
	 */
	public void setValue(String locator, String textToType, String replacement) {
		setValue(locator, textToType, replacement, false);
	}

	/**
	 * Set a value
	 * @param locator
	 * @param textToType
	 * @param ignoreNoSuchElementException
	 */
	public void setValue(String locator, String textToType,
						 boolean ignoreNoSuchElementException) {
		setValue(locator, textToType, "", ignoreNoSuchElementException);
	}

	/**
	 * Set a value
	 * @param locator
	 * @param textToType
	 * @param replacement
	 * @param ignoreNoSuchElementException
	 */
	public void setValue(String locator, String textToType, String replacement, boolean ignoreNoSuchElementException) {
		WebElement element = null;

		try {
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			((IOSElement) element).setValue(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + element + "'.");
		} catch (StaleElementReferenceException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			((IOSElement) element).setValue(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + element + "'.");
		} catch (ElementNotVisibleException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			waitForElementToBeVisible(locator, replacement, ignoreNoSuchElementException);
			element = super.fetchElement(locator, replacement, ignoreNoSuchElementException);
			((IOSElement) element).setValue(textToType);
			LOGGER.info("Successfully typed text '" + textToType
					+ "' on element '" + element + "'.");
		} catch (NoSuchElementException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Unable to locate element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		} catch (TimeoutException realCause) {
			LOGGER.debug(stackTraceToString(realCause));

			if (!ignoreNoSuchElementException) {
				String locatorValue = PropertyUtils.getProperty(locator);
				if (locatorValue != null && locatorValue.contains("$value")) {
					locatorValue = locatorValue.replace("$value", replacement);
				}

				Assert.fail("Timed out after " + timeout
						+ " seconds waiting for element: {\"property\":\""
						+ locator + "\"" + ",\"selector\":\"" + locatorValue
						+ "\"}", realCause);
			}
		}
	}
}
