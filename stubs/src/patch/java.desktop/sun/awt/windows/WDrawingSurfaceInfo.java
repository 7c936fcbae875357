/*
 * Stand-in for sun.awt.windows.WDrawingSurfaceInfo of JDK 1.1/1.2 (Windows peers): the native
 * window handle of a component. The window system is a host program: no modern JDK hands its
 * native window out this way, so lock/unlock only count and the handle reads 0 (no window).
 * Compiled and run with --patch-module java.desktop=... (sun.awt.windows is put in that module).
 */
package sun.awt.windows;

import sun.awt.DrawingSurfaceInfo;

public class WDrawingSurfaceInfo implements DrawingSurfaceInfo {

    private int locks;

    public synchronized int lock() {
        return locks++;
    }

    public synchronized void unlock() {
        if (locks > 0) {
            locks--;
        }
    }

    /** The HWND of the surface: 0, no native window is available. */
    public int getHWnd() {
        return 0;
    }
}
