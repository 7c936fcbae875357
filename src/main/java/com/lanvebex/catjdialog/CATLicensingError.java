/*
 * Extends Error, which is unchecked, so license failures pass through code that catches only
 * Exception.
 */
package com.lanvebex.catjdialog;

/**
 * Thrown when the session lacks a license a dialog needs.
 */
public class CATLicensingError extends Error {

    public CATLicensingError(String iMessage) {
        super(iMessage);
    }

}
