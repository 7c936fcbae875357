/*
 * Stand-in for com.ms.com.ComFailException of the Microsoft VM for Java: a COM call failed
 * (negative HRESULT).
 */
package com.ms.com;

public class ComFailException extends ComException {

    public ComFailException(String message) {
        super(message);
    }
}
