/*
 * An exception whose message is built from an integer code and a fixed table of texts. Codes with
 * no text still produce a message that holds the number.
 */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * Error of the dispatcher services, identified by a code.
 */
public class DispatcherException extends Exception {

    /**
     * Texts of the codes used by the dispatcher services.
     */
    private static final String[] _texts = {
        /* 0 */ "not logged on to the dispatcher",
        /* 1 */ "logon to the dispatcher failed",
        /* 2 */ null, null, null, null, null, null, null,
        /* 9 */ "the server could not be launched",
        /* 10 */ "the dispatcher refused the request",
        /* 11 */ "no CORBA narrower given",
        /* 12 */ "missing argument or unresolved reference"
    };

    /**
     * @param code the error code.
     */
    public DispatcherException(int code) {
        // The message is built before super is called, since the superclass only accepts a
        // finished string.
        super(buildMessage(code));
    }

    private static String buildMessage(int code) {
        // A code outside 0 to 12, or one of the null slots 2 to 8, yields no text. For example,
        // code 11 gives "DispatcherException 11: no CORBA narrower given", and code 5 gives just
        // "DispatcherException 5".
        String text = (code >= 0 && code < _texts.length) ? _texts[code] : null;
        return "DispatcherException " + code + (text != null ? ": " + text : "");
    }
}
