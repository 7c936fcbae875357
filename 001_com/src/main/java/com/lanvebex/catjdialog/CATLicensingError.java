package com.lanvebex.catjdialog;

/**
 * Thrown when the session lacks a license a dialog needs. It is an unchecked exception, as the
 * dialogs' callers and the web container catch it: a refused command leaves the request served.
 */
public class CATLicensingError extends RuntimeException {

    public CATLicensingError(String iMessage) {
        super(iMessage);
    }

}
