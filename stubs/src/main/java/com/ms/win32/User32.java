/*
 * Stand-in for com.ms.win32.User32 of the Microsoft VM for Java: calls into the Win32 user32
 * library. A plain JVM hands out no Win32 window handles, so any handle given here is not a
 * valid window: EnumChildWindows then calls the callback for no window and returns false, as the
 * Win32 call does for an invalid window handle.
 */
package com.ms.win32;

public final class User32 {

    private User32() {
    }

    public static boolean EnumChildWindows(int hwndParent, WNDENUMPROC callback, int lParam) {
        return false;
    }
}
