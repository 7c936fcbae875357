/*
 * Stand-in for com.ms.win32.PROCESS_INFORMATION of the Microsoft VM for Java: the Win32
 * structure that CreateProcess fills with the handles and ids of the new process.
 */
package com.ms.win32;

public class PROCESS_INFORMATION {
    public int hProcess;
}
