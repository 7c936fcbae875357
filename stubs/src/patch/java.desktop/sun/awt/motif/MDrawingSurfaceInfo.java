/*
 * Stand-in for sun.awt.motif.MDrawingSurfaceInfo of JDK 1.1/1.2 (Motif/X11 peers): the X drawable
 * of a component. The window system is a host program: no modern JDK hands its native drawable
 * out this way, so lock/unlock only count and the X ids read 0 (none).
 * Compiled and run with --patch-module java.desktop=... (sun.awt.motif is put in that module).
 */
package sun.awt.motif;

import sun.awt.DrawingSurfaceInfo;

public class MDrawingSurfaceInfo implements DrawingSurfaceInfo {

    private int locks;

    public synchronized int lock() {
        return locks++;
    }

    public synchronized void unlock() {
        if (locks > 0) {
            locks--;
        }
    }

    // read through reflection by the tree's DBGMDrawingSurfaceInfo and JAWTX11DrawingSurfaceInfo

    public int getDrawable() {
        return 0;
    }

    public int getDisplay() {
        return 0;
    }

    public int getVisualID() {
        return 0;
    }

    public int getColormapID() {
        return 0;
    }

    public int getDepth() {
        return 0;
    }
}
