/*
 * The message names the missing attribute; a null name prints as "null".
 */
package com.lanvebex.vpm.xswing;

/**
 * Thrown when a row holds no attribute of the asked name.
 */
public class RowAttributeNotFoundException extends Exception {

    public RowAttributeNotFoundException(String attributeName) {
        super("Attribute " + attributeName + " not found");
    }
}
