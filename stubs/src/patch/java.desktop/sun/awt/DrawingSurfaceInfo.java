/*
 * Stand-in for sun.awt.DrawingSurfaceInfo of JDK 1.1/1.2: access to the native surface of a peer,
 * locked while native code draws on it.
 * Compiled and run with --patch-module java.desktop=... (sun.awt belongs to that module).
 */
package sun.awt;

public interface DrawingSurfaceInfo {

    int lock();

    void unlock();
}
