package com.priridex.alpheratz.factory;

import com.priridex.alpheratz.utils.PropertyUtils;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The ElementFactory class.
 * 
 * Finds web elements by a locator key: the key's value in the loaded properties is an XPath, whole
 * or holding "$value", which the replacement fills.
 * 
 */
public final class ElementFactory {

    /**
     * Finds the first element matching the locator.
     * 
     * @throws NoSuchElementException
     *             if the key has no value or nothing matches
     */
    public static WebElement createElement(WebDriver driver, String property, String replacementValue) {
        // The driver call throws NoSuchElementException when nothing matches; it does not wait
        // beyond any implicit wait the driver has.
        return driver.findElement(createLocator(property, replacementValue));
    }

    /**
     * Finds every element matching the locator; an empty list where nothing matches.
     */
    public static List<WebElement> createElements(WebDriver driver, String property,
            String replacementValue) {
        return driver.findElements(createLocator(property, replacementValue));
    }

    /**
     * Waits up to numberOfSeconds for at least one element matching the locator.
     * 
     * @throws org.openqa.selenium.TimeoutException
     *             if nothing matches in that time
     */
    public static List<WebElement> createElements(WebDriver driver, String property,
            String replacementValue, long numberOfSeconds) {
        // The wait ends once at least one element is present, and the list holds the elements
        // found at that moment.
        return new WebDriverWait(driver, numberOfSeconds).until(ExpectedConditions
                .presenceOfAllElementsLocatedBy(createLocator(property, replacementValue)));
    }

    /**
     * Every "$value" is replaced by the same text, inserted as is. For example,
     * //a[text()='$value'] with Go gives //a[text()='Go'].
     */
    private static By createLocator(String property, String replacementValue) {
        String selector = PropertyUtils.getProperty(property);

        if (selector == null) {
            // Selenium's exception is used, so a key with no locator fails the same way as an
            // element that is absent.
            throw new NoSuchElementException("No locator found for property: " + property);
        }
        // A null replacement works only when the selector has no "$value"; otherwise
        // String.replace throws NullPointerException.
        if (selector.contains("$value")) {
            selector = selector.replace("$value", replacementValue);
        }
        return By.xpath(selector);
    }
}
