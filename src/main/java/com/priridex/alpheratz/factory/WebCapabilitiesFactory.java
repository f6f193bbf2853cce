/*
 * Builds a Selenium DesiredCapabilities set for a desktop browser, where the JVM system properties
 * browser.name, browser.version and platform.name override the matching arguments. The resolved
 * browser name picks the Firefox, Chrome, Safari or Internet Explorer preset. The job name,
 * version, platform and the build and recording settings read through PropertyUtils are then
 * added. The resolved browser, version and platform are published back as system properties named
 * browser, version and platform. Results live in static fields, so each call replaces what the
 * previous call left.
 */
package com.priridex.alpheratz.factory;

import com.priridex.alpheratz.exception.CapabilityNotPresentException;
import com.priridex.alpheratz.exception.PropertyNotFoundException;
import com.priridex.alpheratz.utils.PropertyUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.openqa.selenium.remote.DesiredCapabilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory class for providing DesiredCapabilities of the browser to run the current test cases.
 */
public class WebCapabilitiesFactory {

  private static final Logger LOGGER = LoggerFactory.getLogger(WebCapabilitiesFactory.class.getName());
  private static DesiredCapabilities capability;
  
  /**
   * These hold the most recently resolved values and are shared by every caller of the class.
   */
  private static String browser_name;
  private static String browser_version;
  private static String platform_name;
  
  public static DesiredCapabilities createCapability(String jobName, String browserName,
                                                     String browserVersion, String platform)
              throws CapabilityNotPresentException, FileNotFoundException, IOException, PropertyNotFoundException {

    /*
     * Build the DesiredCapabilities based on os and browser info
     */
    LOGGER.info("Setting desired capabilities: {\"browser\":\"" + browserName
            + "\",\"version\":\"" + browserVersion + "\",\"platform\":\"" + platform + "\"}");
    
    // A set system property wins over the argument, so a -Dbrowser.name=chrome on the command line
    // replaces whatever browserName the caller passed.
    if (null != System.getProperty("browser.name")) {
      browser_name = System.getProperty("browser.name");
    } else {
      browser_name = browserName;
    }
    
    // browser_name must be non-null here, or this call throws NullPointerException. "Internet
    // Explorer" is shortened to "ie" before the preset choice, and that short form is what is
    // later published as the browser property.
    if (browser_name.equalsIgnoreCase("Internet Explorer")) {
      browser_name = "ie";
    }
    
    // Matching ignores case, so "Chrome" and "CHROME" both select the Chrome preset. Any other
    // name throws CapabilityNotPresentException before any capability or system property is set.
    if (browser_name.equalsIgnoreCase("firefox")) {
      capability = DesiredCapabilities.firefox();
    } else if (browser_name.equalsIgnoreCase("chrome")) {
      capability = DesiredCapabilities.chrome();
    } else if (browser_name.equalsIgnoreCase("safari")) {
      capability = DesiredCapabilities.safari();
    } else if (browser_name.equalsIgnoreCase("ie")) {
      capability = DesiredCapabilities.internetExplorer();
    } else {
      throw new CapabilityNotPresentException("Unable to find capability for browser: " + browser_name);
    }
    
    capability.setCapability("name", jobName);
    
    // Version and platform follow the same rule: the system property first, then the argument.
    if (null != System.getProperty("browser.version")) {
        browser_version = System.getProperty("browser.version");
    } else {
        browser_version = browserVersion;
    }
    
    capability.setCapability("version", browser_version);
    
    if (null != System.getProperty("platform.name")) {
        platform_name = System.getProperty("platform.name");
    } else {
        platform_name = platform;
    }
    
    capability.setCapability("platform", platform_name);
    
    // Solving SSL certificate problems
    capability.setCapability("acceptSslCerts",true);
    
    /*
     * Set additional capabilities
     */
    
    String buildNumber = PropertyUtils.getProperty("priridex.app.build.number").trim();
    String timeZone = PropertyUtils.getProperty("saucelabs.time.zone").trim();
    // Boolean.valueOf gives true only for "true" in any case, so a value such as "yes" or "1"
    // turns the option off.
    boolean recordVideo = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.record.video").trim());
    boolean videoUploadOnPass = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.video.upload.on.pass").trim());
    boolean recordScreenshots = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.record.screenshots").trim());
    boolean recordLogs = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.record.logs").trim());
    boolean webdriverRemoteQuietExceptions = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.webdriver.remote.quite.exceptions").trim()); // Disable exception logging stack trace
    boolean sauceAdvisor = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.sauce.advisor").trim());
    
    capability.setCapability("build", buildNumber);
    capability.setCapability("recordVideo", recordVideo);
    capability.setCapability("videoUploadOnPass", videoUploadOnPass);
    capability.setCapability("recordScreenshots", recordScreenshots);
    capability.setCapability("recordLogs", recordLogs);
    capability.setCapability("webdriverRemoteQuietExceptions", webdriverRemoteQuietExceptions);
    capability.setCapability("sauceAdvisor", sauceAdvisor);
    capability.setCapability("timeZone", timeZone);
    
    /*
     * Set the system properties with the resolved browser values
     */
    System.setProperty("browser", browser_name);
    // System.setProperty rejects null, so the resolved version and platform must be non-null, or
    // the call fails after the capabilities are built.
    System.setProperty("version", browser_version);
    System.setProperty("platform", platform_name);
    
    return capability;
  }
}
