/*
 * Stand-in for sun.awt.DrawingSurface of JDK 1.1/1.2: the interface of component peers that give
 * native code access to their drawing surface.
 * Compiled and run with --patch-module java.desktop=... (sun.awt belongs to that module).
 */
package sun.awt;

public interface DrawingSurface {

    DrawingSurfaceInfo getDrawingSurfaceInfo();
}
