/*
 * Checked exception for server start failures that can carry an integer error code beside, or
 * instead of, a message.
 */
package com.lanvebex.library.driver.datas.exceptions;

public class StartServerException extends java.lang.Exception {
    /**
     * Stays 0 unless a constructor taking a code is used; the code-only constructor leaves the
     * message null.
     */
    int errorcode = 0;
    
    public StartServerException() {
        super();
    }
    public StartServerException(String s) {
        super(s);
    }
    public StartServerException(int i, String s) {
        super(s);
        errorcode = i;
    }
    public StartServerException(int i) {
        errorcode = i;
    }
    
    public int getErrorCode() {
        return errorcode;
    }
}
