/*
 * Checks that PropertyUtils exposes the properties of both files named by this class's
 * @PropertySource methods, that generated test data has the expected shape, and that too-short
 * generated lengths and a missing file are refused.
 */
package com.priridex.alpheratz.utils;

import com.priridex.alpheratz.annotation.PropertySource;
import com.priridex.alpheratz.annotation.processor.TestDataProcessor;
import com.priridex.alpheratz.base.BaseTest;

import java.io.FileNotFoundException;
import java.util.Properties;

import org.testng.Assert;
import org.testng.annotations.Test;

public class PropertyUtilsTest extends BaseTest {

	@PropertySource(path = "config.properties")
	public void config() {
	}

	@PropertySource(path = "../../test/resources/testdata.properties")
	public void testData() {
	}

	@Test
	public void readsTheSettingsOfTheTestClass() {
		Assert.assertEquals(PropertyUtils.getProperty("priridex.use.grid"), "false");
		Assert.assertEquals(PropertyUtils.getProperty("greeting"), "hello");
		// A key found in neither file gives null rather than an exception.
		Assert.assertNull(PropertyUtils.getProperty("no.such.key"));
	}

	@Test
	public void generatesTestData() {
		// Expected shapes of the generated values: eight letters or digits; ten digits with no
		// leading zero; five letters or digits at testmail.example.
		Assert.assertTrue(PropertyUtils.getProperty("username").matches("[A-Za-z0-9]{8}"));
		Assert.assertTrue(PropertyUtils.getProperty("phone").matches("[1-9][0-9]{9}"));
		Assert.assertTrue(PropertyUtils.getProperty("email").matches("[A-Za-z0-9]{5}@testmail\\.example"));
		Assert.assertEquals(PropertyUtils.getProperty("city"), "Paris");
		// The test expects city to read Paris while the insert.testdata.city key itself is absent.
		Assert.assertNull(PropertyUtils.getProperty("insert.testdata.city"));
	}

	@Test
	public void refusesShortLengths() {
		// Lengths 4 and 11 are each one below the minimum named in the message, 5 and 12.
		assertFailure("generate.testdata.string.4.name", "String length should not be less than 5!");
		assertFailure("generate.testdata.emailid.11.mail", "Random email length should not be less than 12");
	}

	@Test(expectedExceptions = FileNotFoundException.class)
	public void failsOnAMissingFile() throws Exception {
		PropertyUtils.loadProperties(MissingFile.class.getName());
	}

	/**
	 * A fresh Properties holding one key with an empty value makes TestDataProcessor handle only
	 * that key. Assert.fail's own error is caught as well, and its message then fails the
	 * comparison.
	 */
	private void assertFailure(String key, String message) {
		Properties properties = new Properties();
		properties.setProperty(key, "");
		try {
			new TestDataProcessor(properties).processTestData();
			Assert.fail("No failure for " + key);
		} catch (AssertionError expected) {
			Assert.assertEquals(expected.getMessage(), message);
		}
	}

	static class MissingFile {
		@PropertySource(path = "no-such-file.properties")
		public void missing() {
		}
	}
}
