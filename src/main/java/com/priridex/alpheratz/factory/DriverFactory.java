package com.priridex.alpheratz.factory;

import com.priridex.alpheratz.exception.CapabilityNotPresentException;
import com.priridex.alpheratz.exception.InvalidPropertyValueException;
import com.priridex.alpheratz.exception.PropertyNotFoundException;
import com.priridex.alpheratz.utils.PropertyUtils;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DriverFactory class.
 * 
 * This class is responsible for instantiating the WebDriver instance.
 * 
 */
public final class DriverFactory {

    // Instantiate Logger
    private static final Logger LOGGER = LoggerFactory.getLogger(DriverFactory.class.getName());

    // The remoteWebDriverUrl
    private static URL remoteWebDriverUrl;

    /**
     * This is the createDriver method. It is used for creating the WebDriver instance as per the
     * desired capabilities provided by test class. It will launch browser as per desired
     * capabilities. Setting Path for Browsers.
     * 
     * @param capabilities
     *            the capabilities
     * @return Object of Web Driver
     * @throws CapabilityNotPresentException
     *             the capability not present exception
     * @throws FileNotFoundException
     *             the file not found exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws PropertyNotFoundException
     *             the property not found exception
     * @throws InvalidPropertyValueException
     *             the invalid property value exception
     */
    public static WebDriver createDriver(DesiredCapabilities capabilities)
            throws CapabilityNotPresentException, FileNotFoundException, IOException,
            PropertyNotFoundException, InvalidPropertyValueException {

        // check if the welldriver must be launched on the local machine.
        String USE_GRID = System.getProperty("run.on.grid");

        // The run.on.grid system property overrides the priridex.use.grid file setting.
        if (null == USE_GRID) {
            USE_GRID = PropertyUtils.getProperty("priridex.use.grid");
        }

        // Only "true" or "false" in any case and with surrounding spaces pass; anything else,
        // including empty, stops driver creation.
        if (null == USE_GRID || USE_GRID.length() == 0
                || (!(USE_GRID.trim().equalsIgnoreCase("true") || USE_GRID.trim()
                        .equalsIgnoreCase("false")))) {
            throw new InvalidPropertyValueException(
                    "Invalid value supplied for priridex.use.grid property. It can only be"
                            + "'true' or 'false'");
        }

        boolean useGrid = Boolean.valueOf(USE_GRID.trim());

        String serverHost = null;
        int serverPort = 0;

        if (!useGrid) {

            serverHost = "localhost";

            String LOCAL_SELENIUM_SERVER_PORT =
                    PropertyUtils.getProperty("priridex.local.selenium.server.port");

            if (LOCAL_SELENIUM_SERVER_PORT == null || LOCAL_SELENIUM_SERVER_PORT.trim().isEmpty()) {
                LOGGER.error("priridex.local.selenium.server.port property has to be specified when"
                        + " priridex.use.grid property is"
                        + " set to 'false'");

                throw new InvalidPropertyValueException(
                        "priridex.local.selenium.server.port property has to be specified when"
                                + " priridex.use.grid property is"
                                + " set to 'false'");
            }

            // A non-numeric port throws NumberFormatException, which is not wrapped in
            // InvalidPropertyValueException.
            serverPort =
                    Integer.parseInt(PropertyUtils.getProperty("priridex.local.selenium.server.port")
                            .trim());

            remoteWebDriverUrl = new URL("http://" + serverHost + ":" + serverPort + "/wd/hub");

        } else { // Using selenium remote server

            String useLocalGrid = System.getProperty("uselocalgrid");
            if (useLocalGrid == null) {
                // When priridex.use.local.grid is missing too, useLocalGrid stays null and the cloud
                // grid is used.
                useLocalGrid = PropertyUtils.getProperty("priridex.use.local.grid");
            }

            // Any value other than "false" selects the local grid.
            if (useLocalGrid != null && !useLocalGrid.trim().equalsIgnoreCase("false")) { // Local grid

                String localGridIp = PropertyUtils.getProperty("priridex.local.grid.ip").trim();
                String localGridPort = PropertyUtils.getProperty("priridex.local.grid.port").trim();

                remoteWebDriverUrl =
                        new URL("http://" + localGridIp + ":" + localGridPort + "/wd/hub");

            } else { // cloud grid, over HTTPS as the URL carries the user name and access key

                String gridUser = PropertyUtils.getProperty("priridex.grid.user").trim();
                String gridAccessKey = PropertyUtils.getProperty("priridex.grid.access.key").trim();
                String gridDomain = PropertyUtils.getProperty("priridex.grid.domain").trim();
                remoteWebDriverUrl =
                        new URL("https://" + gridUser + ":" + gridAccessKey + "@" + gridDomain
                                + "/wd/hub");

            }
        }

        // A missing priridex.automation.driver causes a NullPointerException here.
        String DEVICE_DRIVER = PropertyUtils.getProperty("priridex.automation.driver").trim();

        if (DEVICE_DRIVER.equalsIgnoreCase("android")) {

            return new AndroidDriver(remoteWebDriverUrl, capabilities);

        } else if (DEVICE_DRIVER.equalsIgnoreCase("iOS")) {

            return new IOSDriver(remoteWebDriverUrl, capabilities);

        } else {

            // A browser driver path set as a system property wins over the configured one; these
            // are written only when absent or empty.
            if (System.getProperty("webdriver.chrome.driver") == null
                    || System.getProperty("webdriver.chrome.driver").isEmpty()) {
                // Setting properties for various browsers

                // Setting Path for Google Chrome

                String chromeDriverPath =
                        PropertyUtils.getProperty("priridex.chrome.driver.executable.path");

                if (chromeDriverPath != null) {
                    System.setProperty("webdriver.chrome.driver", chromeDriverPath);
                }

            }

            if (System.getProperty("webdriver.ie.driver") == null
                    || System.getProperty("webdriver.ie.driver").isEmpty()) {
                // Setting Path for Internet Explorer

                String ieDriverPath =
                        PropertyUtils.getProperty("priridex.ie.driver.executable.path");

                if (ieDriverPath != null) {
                    System.setProperty("webdriver.ie.driver", ieDriverPath);
                }
            }

        }

        // Every non-mobile driver is a remote session at the URL chosen above, even for localhost
        // runs.
        return new RemoteWebDriver(remoteWebDriverUrl, capabilities);

    }

}
