/*
 * Stand-in for com.ms.win32.WNDENUMPROC of the Microsoft VM for Java: the callback that Win32
 * window enumeration calls for each window; it returns false to stop the enumeration.
 */
package com.ms.win32;

public abstract class WNDENUMPROC extends com.ms.dll.Callback {

    public abstract boolean wndenumproc(int hwnd, int lParam);
}
