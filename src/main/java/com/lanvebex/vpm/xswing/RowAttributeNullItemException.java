/*
 * Carries only the caller's text; addAttribute puts the attribute name in it.
 */
package com.lanvebex.vpm.xswing;

/**
 * Thrown when a null name or a null value is given for a row attribute.
 */
public class RowAttributeNullItemException extends Exception {

    public RowAttributeNullItemException(String message) {
        super(message);
    }
}
