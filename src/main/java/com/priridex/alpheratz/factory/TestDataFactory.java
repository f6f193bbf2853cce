package com.priridex.alpheratz.factory;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Factory class for generating random test data: "valid" strings of letters and digits, and
 * "numeric" numbers of a fixed digit count.
 */
public final class TestDataFactory {

    private static final String NUMERIC = "numeric";
    private static final String DIGITS = "0123456789";
    private static final String LETTERS_AND_DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + DIGITS;
    private static final int NUMERIC_LENGTH = 10;
    private static final Random RANDOM = new SecureRandom();

    // The last value made for each type
    private static final Map<String, String> testData = new HashMap<String, String>();

    /**
     * Makes a new value of the given type and length; "numeric" makes digits only, with no
     * leading zero, any other type letters and digits.
     */
    public static void initializeFactory(String type, int length) {
        String characters = NUMERIC.equalsIgnoreCase(type) ? DIGITS : LETTERS_AND_DIGITS;
        // A negative length throws NegativeArraySizeException here; a length of 0 gives an empty
        // value.
        StringBuilder value = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn on its own, so characters repeat and values are not
            // guaranteed to be unique.
            value.append(characters.charAt(RANDOM.nextInt(characters.length())));
        }
        // The first digit is drawn again from 1-9 so the number keeps all of its digits. With
        // length 10 the value lies between 1000000000 and 9999999999, which exceeds the int range,
        // so parse it as a long.
        if (NUMERIC.equalsIgnoreCase(type) && length > 0) {
            value.setCharAt(0, DIGITS.charAt(1 + RANDOM.nextInt(9)));
        }
        // The key is the type exactly as given, so "Numeric" and "numeric" are stored separately;
        // a later call for the same type replaces the earlier value.
        testData.put(type, value.toString());
    }

    /**
     * Makes a new value of the given type with the factory's own length.
     */
    public static void initializeFactory(String type) {
        initializeFactory(type, NUMERIC_LENGTH);
    }

    /**
     * @return the value the last initializeFactory made for this type, or null if none
     */
    public static String getTestData(String type) {
        return testData.get(type);
    }
}
