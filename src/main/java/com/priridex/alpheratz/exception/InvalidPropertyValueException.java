package com.priridex.alpheratz.exception;

/**
 * The Class InvalidPropertyValueException.
 * 
 * Throw this exception when a property holds a value that cannot be used, such as a
 * priridex.use.grid other than true or false.
 * 
 */
public class InvalidPropertyValueException extends Exception {

    /**
     * Fixed value, so serialized instances stay compatible as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This is the InvalidPropertyValueException method
     * 
     * @param message
     *            The message
     */
    public InvalidPropertyValueException(String message) {
        // getMessage returns exactly this text, so name the property and the rejected value in it.
        super(message);
    }

}
