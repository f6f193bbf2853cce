package com.priridex.alpheratz.base;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;

/**
 * Conditions for the waits of the page classes that Selenium's ExpectedConditions lacks.
 */
public final class BaseExpectedConditions {

    /**
     * Holds once the page source contains the text.
     * 
     * @param text
     *            the text to look for
     * @return the condition
     */
    public static ExpectedCondition<Boolean> pageContainsText(final String text) {
        // Each poll of a wait calls apply again, so the page source is fetched anew every time
        // until this returns true.
        return new ExpectedCondition<Boolean>() {

            @Override
            public Boolean apply(WebDriver driver) {
                // The match is against the raw source with its markup, so text that is split
                // across tags, or escaped in the source, is not found.
                return driver.getPageSource().contains(text);
            }
        };
    }
}
