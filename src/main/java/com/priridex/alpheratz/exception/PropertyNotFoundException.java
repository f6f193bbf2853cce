package com.priridex.alpheratz.exception;

/**
 * The Class PropertyNotFoundException.
 * 
 * Throw this exception when a property that is needed is not set.
 * 
 */
public class PropertyNotFoundException extends Exception {

    /**
     * Only the implicit no-argument constructor exists, so getMessage returns null.
     */
    private static final long serialVersionUID = 1L;

}
