package com.priridex.alpheratz.exception;

/**
 * The Class CapabilityNotPresentException.
 * 
 * Throw this exception when desired capability is not provided when creating test
 * 
 */
public class CapabilityNotPresentException extends Exception {

    /**
     * CapabilityNotPresentException is checked, so callers that create drivers must declare or
     * handle it.
     */
    private static final long serialVersionUID = 1L;

    public CapabilityNotPresentException() {
        super();
    }

    /**
     * This is the CapabilityNotPresentException method
     * 
     * @param message
     *            The message
     */
    public CapabilityNotPresentException(String message) {
        super(message);
    }

    /**
     * This is the CapabilityNotPresentException method
     * 
     * @param message
     *            The message
     * @param cause
     *            The cause
     */
    public CapabilityNotPresentException(String message, Throwable cause) {
        super(message, cause);
    }

}
