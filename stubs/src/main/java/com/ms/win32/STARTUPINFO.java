/*
 * Stand-in for com.ms.win32.STARTUPINFO of the Microsoft VM for Java: the Win32 structure that
 * says how the main window of a new process appears (the project fills none of its fields).
 */
package com.ms.win32;

public class STARTUPINFO {
}
