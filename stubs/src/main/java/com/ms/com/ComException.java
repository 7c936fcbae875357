/*
 * Stand-in for com.ms.com.ComException of the Microsoft VM for Java: a COM call ended with an
 * HRESULT other than S_OK.
 */
package com.ms.com;

public class ComException extends RuntimeException {

    /**
     * Only a message is kept here, while the Microsoft VM's ComException also carries the failing
     * HRESULT, which its getHResult returns.
     */
    public ComException(String message) {
        super(message);
    }
}
