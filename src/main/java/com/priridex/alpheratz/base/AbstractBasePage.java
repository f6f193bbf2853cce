package com.priridex.alpheratz.base;

import com.google.common.base.Function;
import com.priridex.alpheratz.factory.ElementFactory;
import com.priridex.alpheratz.utils.PropertyUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.InvalidSelectorException;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;

/**
 * All the Page Classes should extend the Abstract Base Page.
 * 
 * It consists of the following methods : - Fetching web element. - Fetching a group of web
 * elements - waiting fro an element to appear on the web page
 * 
 */
public class AbstractBasePage {

    // Insantiate Logger
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractBasePage.class.getName());

    // Test automation will execute on mobile or web
    protected final boolean IS_TESTING_ON_MOBILE = Boolean.valueOf(PropertyUtils
            .getProperty("priridex.app.testing"));

    protected WebDriver driver;
    protected Long timeout;
    protected Long pageTimeOut;

    /**
     * This is the constructor of AbstractBasePage class. It fetches the timeout of the elements.
     * 
     * @param driver
     *            the WebDriver instance.
     */
    public AbstractBasePage(WebDriver driver) {

        // Only the driver is kept; the page does not open or close it, so its lifetime belongs to
        // the caller.
        this.driver = driver;
        try {
            timeout = Long.valueOf(PropertyUtils.getProperty("priridex.element.fetch.timeout"));
            pageTimeOut = Long.valueOf(PropertyUtils.getProperty("priridex.element.page.timeout"));
        } catch (NumberFormatException realCause) {
            // Assert.fail throws, so a non-numeric value for either timeout key ends construction
            // here; the message names only the fetch timeout although the page timeout is parsed
            // in the same block.
            Assert.fail("Value for priridex.element.fetch.timeout must be integer!", realCause);
        }

    }

    /**
     * The method fetches the webelement based on property as key provided in the custom.properties.
     * 
     * @param property
     *            the property
     * @param replacementValue
     *            the replacemenet value for the formatter in the property.
     * @param ignoreNoSuchElementException
     *            the ignore no such element exception
     * @return the WebElement.
     * 
     * @throws NoSuchElementException
     *             if NoSuchElementException is thrown by Selenium WebDriver.
     * @throws TimeoutException
     *             if TImeoutException is thrown by Selenium WebDriver.
     */
    protected WebElement fetchElement(String property, String replacementValue,
            boolean ignoreNoSuchElementException) throws NoSuchElementException, TimeoutException {

        WebElement element = null;

        try {

            element = ElementFactory.createElement(driver, property, replacementValue);

        } catch (InvalidSelectorException realCause) {

            Assert.fail("Invalid Selector! Using Locator: " + property, realCause);
        }
        return element;

    }

    /**
     * The method fetches the group of the webelements based on property as key provided in the
     * custom.properties.
     * 
     * @param property
     *            the property
     * @param replacementValue
     *            the replacemenet value for the formatter in the property.
     * @param ignoreNoSuchElementException
     *            the ignore no such element exception
     * @return the group of target WebElements.
     * 
     * @throws NoSuchElementException
     *             if NoSuchElementException is thrown by Selenium WebDriver.
     * @throws TimeoutException
     *             if TImeoutException is thrown by Selenium WebDriver.
     */
    protected List<WebElement> fetchElements(String property, String replacementValue,
            boolean ignoreNoSuchElementException) throws NoSuchElementException, TimeoutException {

        List<WebElement> elements = null;

        try {
            elements = ElementFactory.createElements(driver, property, replacementValue);

        } catch (InvalidSelectorException realCause) {

            Assert.fail("Invalid Selector! Using Locator: " + property, realCause);

        }

        return elements;

    }

    /**
     * Wait for element to be visible.
     * 
     * @param property
     *            the property
     * @param replacementValue
     *            the replacemenet value for the formatter in the property.
     * @param ignoreNoSuchElementException
     *            the ignore no such element exception
     */
    protected void waitForElementToBeVisible(final String property, final String replacementValue,
            boolean ignoreNoSuchElementException) {

        // On mobile the whole wait is skipped and the method returns at once without checking the
        // element.
        if (IS_TESTING_ON_MOBILE == false) {

            try {
                // Create target WebElement instance from
                // ElementFactory

                Wait<WebDriver> wait =
                        new FluentWait<WebDriver>(driver).withTimeout(timeout,
                                TimeUnit.SECONDS).pollingEvery(5, TimeUnit.SECONDS)
                                .ignoring(NoSuchElementException.class)
                                .ignoring(StaleElementReferenceException.class);

                // FluentWait keeps calling apply until it returns non-null or the timeout passes;
                // NoSuchElementException and StaleElementReferenceException thrown inside apply
                // are treated as "not yet" rather than failure.
                wait.until(new Function<WebDriver, WebElement>() {

                    @Override
                    public WebElement apply(WebDriver driver) {

                        return ElementFactory.createElement(driver, property, replacementValue);
                    }
                });

            } catch (StaleElementReferenceException realCause) {

                // Every catch branch only logs, so callers never see a failure from this method
                // and must not rely on it to stop a test when the element never appears.
                String selector = PropertyUtils.getProperty(property);

                // The stored selector may hold a "$value" placeholder; it is filled in here so the
                // log shows the selector that was actually searched, e.g. "//a[text()='$value']"
                // with "Login" becomes "//a[text()='Login']".
                if (null != selector && selector.contains("$value")) {
                    selector = selector.replace("$value", replacementValue);

                }

                LOGGER.error("Unable to locate element: {\"property\":\"" + property + "\""
                        + ",\"selector\":\"" + selector + "\"}", realCause);

            } catch (TimeoutException realCause) {
                String selector = PropertyUtils.getProperty(property);

                // replace the $value with the value specified
                // by the user
                if (null != selector && selector.contains("$value")) {
                    selector = selector.replace("$value", replacementValue);
                }

                // With timeout 30 and polling every 5 seconds, about six lookups are tried before
                // this branch is reached.
                LOGGER.error(
                        "Timed out after "
                                + timeout
                                + " seconds waiting for element: {\"property\":\""
                                + property + "\"" + ",\"selector\":\"" + selector + "\"}",
                        realCause);

            } catch (NoSuchElementException realCause) {

                String selector = PropertyUtils.getProperty(property);

                if (null != selector && selector.contains("$value")) {
                    selector = selector.replace("$value", replacementValue);

                }

                LOGGER.error("Unable to locate element: {\"property\":\"" + property + "\""
                        + ",\"selector\":\"" + selector + "\"}", realCause);

            } catch (WebDriverException realCause) {

                String selector = PropertyUtils.getProperty(property);

                if (null != selector && selector.contains("$value")) {
                    selector = selector.replace("$value", replacementValue);

                }

                LOGGER.error("WebDriverException occurred while trying to locate element: {\"property\":\""
                        + property + "\"" + ",\"selector\":\"" + selector + "\"}", realCause);

            }

        }

    }

    /**
     * waits an until it finds text in the page source.
     * 
     * @param textTobePresent
     *            the text to be present
     * @param ignoreNoSuchElementException
     *            the ignore no such element exception
     */
    protected void waitUntilPageContainsText(final String textTobePresent,
            boolean ignoreNoSuchElementException) {

        // When the flag is true no wait happens at all; when false a TimeoutException from the
        // wait reaches the caller.
        if (!ignoreNoSuchElementException) {
            WebDriverWait wait =
                    (WebDriverWait) new WebDriverWait(driver, timeout)
                            .ignoring(StaleElementReferenceException.class);

            wait.until(new ExpectedCondition<Boolean>() {

                @Override
                public Boolean apply(WebDriver webDriver) {

                    // The outer driver field is read rather than the webDriver argument; both
                    // refer to the same instance here.
                    return driver.getPageSource().contains(textTobePresent);
                }
            });
        }

    }

    /**
     * Extracts the stack trace of a Throwable instance.
     * 
     * @param realCause
     *            the Throwable instance
     * @return the full stack trace as a string
     */
    public String stackTraceToString(Throwable realCause) {

        StringBuilder stringBuilder = new StringBuilder();

        // Only the frames are written, one per line; the exception type and message are not
        // included.
        for (StackTraceElement element : realCause.getStackTrace()) {
            stringBuilder.append(element.toString());
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    /**
     * waits for a page to be loaded.
     * 
     * @param pageTitle
     *            the page title
     */
    public void waitForPageToBeLoaded(String pageTitle) {
        // Same timeout as element lookups; pageTimeOut is not used here, and the wait is skipped
        // on mobile.
        if (IS_TESTING_ON_MOBILE == false) {
            WebDriverWait wait = new WebDriverWait(driver, timeout);
            wait.until(ExpectedConditions.titleContains(pageTitle));
        }

    }

    /**
     * This is the Thread.sleep(miliSecs) method.
     * 
     * @param miliSecs
     *            the time in milliseconds.
     */
    public static void explicitWait(long miliSecs) {
        try {
            // If interrupted, the sleep ends early, the interrupt flag stays cleared, and the info
            // line below still reports the full requested duration.
            Thread.sleep(miliSecs);
        } catch (InterruptedException ex) {
            LOGGER.debug(ex.getMessage());
        }

        LOGGER.info("Sleeping for " + miliSecs + " milliseconds");
    }

}
