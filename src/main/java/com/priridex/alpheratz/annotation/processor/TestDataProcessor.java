/*
 * Rewrites a loaded Properties set. Keys containing generate.testdata. are replaced by random
 * values from TestDataFactory, keys containing insert.testdata. lose that prefix, and all other
 * keys pass through unchanged. processTestData builds the result in a separate map, trims keys and
 * values, stores the result as the held Properties and returns it.
 */
package com.priridex.alpheratz.annotation.processor;

import com.priridex.alpheratz.factory.TestDataFactory;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.testng.Assert;

@SuppressWarnings("unused")
public class TestDataProcessor {

	public TestDataProcessor(final Properties testdata) {
		prop = testdata;
	}
	private final String DOT_ESCAPE_CHARACTER = "\\."; 
	private final String VALID_STRING = "valid";
	private final String NUMERIC = "numeric";
	private final String EMAIL_SUFFIX = "@testmail.example";
	
	private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private Properties prop;
	
	public Properties processTestData() {
		
		// The changes are collected here instead of being written to prop, because changing prop
		// while its key set is iterated would throw ConcurrentModificationException.
		final Map<String, String> modifiedProps = new LinkedHashMap<>();
		final Iterator<Object> keySetIterator = prop.keySet().iterator();
		
		while(keySetIterator.hasNext()) {
			
			String key = (String) keySetIterator.next();
			
			if(key.contains("generate.testdata.")) {
				
				// remaining key format: <type>.<length>.<name>
				String replacementKey = key.replace("generate.testdata.", "");
				
				// Worked example: generate.testdata.string.8.username becomes string.8.username.
				// The type is string, the substring gives .8.username, replaceFirst gives
				// 8.username, so the length is 8 and the key is username. If the name contains
				// dots, only its first segment is kept.
				final String replacementType = replacementKey.split(DOT_ESCAPE_CHARACTER)[0];
				replacementKey = replacementKey.substring(replacementType.length());
				replacementKey = replacementKey.replaceFirst(DOT_ESCAPE_CHARACTER, "");
				
				final int keyLength = Integer.parseInt(replacementKey.split(DOT_ESCAPE_CHARACTER)[0]);
				final String actualKey = replacementKey.split(DOT_ESCAPE_CHARACTER)[1];
				String replacementValue = "";
				
				// Assert.fail throws an AssertionError, so any length below 5 stops processing,
				// whatever the type.
				if(keyLength < 5) {
					Assert.fail("String length should not be less than 5!");
				}
				
				if(replacementType.equalsIgnoreCase("string")) {
					
					TestDataFactory.initializeFactory(VALID_STRING, keyLength);
					replacementValue = TestDataFactory.getTestData(VALID_STRING);
					
				} else if(replacementType.equalsIgnoreCase("numeric")) {
					
					// The numeric type ignores the length in the key.
					TestDataFactory.initializeFactory(NUMERIC);
					replacementValue = TestDataFactory.getTestData(NUMERIC);
					
				} else if(replacementType.equalsIgnoreCase("emailid")) {
					
					if(keyLength < 12) {
						Assert.fail("Random email length should not be less than 12");
					}
					
					// The random part is asked for at length minus 10, so 12 requests 2
					// characters, and the fixed suffix is added after it. A type that is not
					// recognised leaves the value empty.
					TestDataFactory.initializeFactory(VALID_STRING, (keyLength-10));
					replacementValue = TestDataFactory.getTestData(VALID_STRING) + EMAIL_SUFFIX;
				}
				
				// Each char becomes one ISO-8859-1 byte and the bytes are decoded as UTF-8. UTF-8
				// bytes that had been read one per char become their real characters again, while
				// ASCII stays the same.
				final byte[] actualKeyBytes = actualKey.getBytes(ISO_8859_1); 
				final String actualKeyEncoded = new String(actualKeyBytes, UTF_8);
				
				final byte[] replacementValueBytes = replacementValue.getBytes(ISO_8859_1); 
				replacementValue = new String(replacementValueBytes, UTF_8);
				
				modifiedProps.put(actualKeyEncoded, replacementValue);
				
				}
			else if(key.contains("insert.testdata.")) {
				// contains() is used, so the prefix is removed wherever it appears in the key.
				modifiedProps.put(key.replace("insert.testdata.", ""), prop.get(key).toString());
			}
			else {
				modifiedProps.put(key, prop.get(key).toString());
			}
		}
		
		prop = new Properties();
		
        for (final Map.Entry<String, String> entry : modifiedProps.entrySet())
        {
            // If two keys become equal after trimming, the later entry in the map's order wins.
            prop.put(entry.getKey().trim(), entry.getValue().trim());
        }
		
		return prop;
	}
	
}
