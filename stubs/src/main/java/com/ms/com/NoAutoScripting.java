/*
 * Stand-in for com.ms.com.NoAutoScripting of the Microsoft VM for Java: marks a Java class that
 * the VM must not expose to scripting through IDispatch.
 */
package com.ms.com;

public interface NoAutoScripting {
}
