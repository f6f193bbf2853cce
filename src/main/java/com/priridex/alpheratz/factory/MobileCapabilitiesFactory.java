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
 * Factory class for providing DesiredCapabilities of the mobile browsers i.e. Android and iOS to 
 * run the current test cases.
 */
public final class MobileCapabilitiesFactory {
  
  private static final Logger LOGGER = LoggerFactory.getLogger(MobileCapabilitiesFactory.class.getName());
  private static DesiredCapabilities capability;

  /**
   * Builds a fresh capability set on every call and also mirrors the mobile values into JVM system
   * properties, so each call overwrites what an earlier call published, but for Android values it
   * leaves null. The static field is shared, so concurrent calls from parallel tests can
   * interleave.
   */
  public static DesiredCapabilities createCapability(String jobName,
                                                     String appiumVersion,
                                                     String app,
                                                     String automationName,
                                                     String platformName,
                                                     String platformVersion,
                                                     String deviceName,
                                                     String deviceType,
                                                     String deviceOrientation,
                                                     String appActivity,
                                                     String appWaitActivity,
                                                     String appPackage)
          throws CapabilityNotPresentException, FileNotFoundException, IOException, PropertyNotFoundException {
    /*
     * Build the DesiredCapabilities based on os and browser info
     */
    LOGGER.info("Setting desired capabilities: {\"platformName\":\"" + platformName 
            + "\",\"platformVersion\":\"" + platformVersion + "\",\"deviceName\":\"" + deviceName + "\"}");
    
    // A new instance is created each time, so keys set by a previous call never leak into this
    // one, but the returned object is the same one held in the static field until the next call.
    capability = new DesiredCapabilities();
    
    capability.setCapability("name", jobName);
    capability.setCapability("appiumVersion", appiumVersion);
    capability.setCapability("app", app);
    capability.setCapability("automationName", automationName);
    capability.setCapability("platformName", platformName);
    capability.setCapability("platformVersion", platformVersion);
    capability.setCapability("deviceName", deviceName);
    capability.setCapability("deviceType", deviceType);
    // The capability key is hyphenated here while most others are camelCase; code that reads it
    // back must use this exact spelling.
    capability.setCapability("device-orientation", deviceOrientation);
    
    /*
     * Native apps should have empty browserName capabilities.
     * But if any mobile web site needs to be automated this value needs to be set appropriately.
     */
    capability.setCapability("browserName", "");

    // These Android activity and package values are set even when null, so callers targeting other
    // platforms pass whatever they have and the key is still present.
    capability.setCapability("appActivity", appActivity);
    capability.setCapability("appWaitActivity", appWaitActivity);
    capability.setCapability("appPackage", appPackage);
    
    /*
     * Set additional capabilities
     */
    String buildNumber = PropertyUtils.getProperty("priridex.app.build.number").trim();
    // Every property below is required: a missing one fails on trim() or inside PropertyUtils
    // before any capability is returned.
    String timeZone = PropertyUtils.getProperty("saucelabs.time.zone").trim();
    // Boolean.valueOf yields true only for "true" in any case, so a typo such as "yes" silently
    // turns the feature off.
    boolean recordVideo = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.record.video").trim());
    boolean videoUploadOnPass = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.video.upload.on.pass").trim());
    boolean recordScreenshots = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.record.screenshots").trim());
    boolean recordLogs = Boolean.valueOf(PropertyUtils.getProperty("saucelabs.record.logs").trim());
    // The property key is spelled "quite" rather than "quiet"; the properties file must use the
    // same spelling or lookup fails.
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
     * Set the system properties with the capability values
     */
    System.setProperty("appiumVersion", appiumVersion);
    // System.setProperty throws NullPointerException on a null value, so every parameter mirrored
    // here, but the Android values below, must be non-null even though setCapability accepted it
    // above.
    System.setProperty("app", app);
    System.setProperty("automationName", automationName);
    System.setProperty("device-orientation", deviceOrientation);
    System.setProperty("platformName", platformName);
    System.setProperty("platformVersion", platformVersion);
    System.setProperty("deviceName", deviceName);
    System.setProperty("deviceType", deviceType);
    // The same key was already set three lines up with the same value, so this repeat changes
    // nothing.
    System.setProperty("device-orientation", deviceOrientation);
    // The Android activity and package values are mirrored only when given.
    if (appActivity != null) {
      System.setProperty("app-activity", appActivity);
    }
    if (appWaitActivity != null) {
      System.setProperty("app-wait-activity", appWaitActivity);
    }
    if (appPackage != null) {
      System.setProperty("appPackage", appPackage);
    }
        
    // Returns the shared static instance, not a copy.
    return capability;
  }
}
