/*
 * Stand-in for com.ms.win32.MSG of the Microsoft VM for Java: the Win32 MSG structure of a
 * window message.
 */
package com.ms.win32;

public class MSG {
    public int message;
}
