package com.priridex.alpheratz.utils;

import com.priridex.alpheratz.annotation.processor.PropertySourceProcessor;
import com.priridex.alpheratz.annotation.processor.TestDataProcessor;

import java.io.IOException;
import java.util.Properties;

/**
 * Holds the settings of the running test class: the files named by its PropertySource methods,
 * with their test data generated.
 */
public class PropertyUtils {

  /**
   * Starts out empty, so every key reads as null until loadProperties has run.
   */
  private static Properties properties = new Properties();

  /**
   * Loads the PropertySource files of the test class and replaces the settings held so far.
   *
   * @param className   fully qualified name of the test class
   */
  public static void loadProperties(final String className) throws ClassNotFoundException, IOException {
    final PropertySourceProcessor processor = new PropertySourceProcessor(className);
    processor.loadProperties();
    // The whole set is replaced, not merged, so keys from an earlier test class no longer exist
    // after this.
    properties = new TestDataProcessor(processor.getPropertiesInstance()).processTestData();
  }

  /**
   * @param key   the property key
   * @return      the loaded value, or null where the key is absent
   */
  public static String getProperty(final String key) {
    return properties.getProperty(key);
  }
}
