/*
 * Stand-in for com.ms.com.ComSuccessException of the Microsoft VM for Java: a COM call succeeded
 * with a success code other than S_OK (such as S_FALSE).
 */
package com.ms.com;

public class ComSuccessException extends ComException {

    public ComSuccessException(String message) {
        super(message);
    }
}
