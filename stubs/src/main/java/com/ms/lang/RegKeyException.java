/*
 * Stand-in for com.ms.lang.RegKeyException of the Microsoft VM for Java: a Windows registry key
 * or value could not be opened, read, written or deleted.
 */
package com.ms.lang;

public class RegKeyException extends Exception {

    public RegKeyException(String message) {
        super(message);
    }
}
