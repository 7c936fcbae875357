/*
 * Stand-in for com.ms.win32.SECURITY_ATTRIBUTES of the Microsoft VM for Java: the Win32
 * structure of the security descriptor of a new object and whether its handle is inherited.
 */
package com.ms.win32;

public class SECURITY_ATTRIBUTES {
}
