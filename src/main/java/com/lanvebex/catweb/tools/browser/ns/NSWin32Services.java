/*
 * Windows services for the ns package that forward each call straight to the native DiversW
 * methods and add no logic of their own. getRegistry builds a fresh NSWin32Registry on every call,
 * so callers never share a registry object through this class.
 */
package com.lanvebex.catweb.tools.browser.ns;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.vmnative.jni.DiversW;

final
class NSWin32Services extends Win32Services
{
public NSWin32Services() { super(); }
public String getVolumeLabel(String rootName)
    { return DiversW.getVolumeLabel(rootName); }
protected int getLogicalDrives()
    { return DiversW.getLogicalDrives(); }
public Win32Registry getRegistry() { return new NSWin32Registry(); }
public byte read1(int ptr) { return DiversW.read1(ptr); }
public void write1(int ptr, byte value) { DiversW.write1(ptr, value);}
public String getFilePathOfShortcutTarget(String pathOfShortcut)
    { return DiversW.getFilePathOfShortcutTarget(pathOfShortcut); }
public boolean createShortcut(
    String pathOfShortcut, String pathOfTarget, String flags,
    String iconPath, String description)
{
    // The arguments reach createShortcut0 in the same order, and its boolean result is returned
    // unchanged.
    return DiversW.createShortcut0(
        pathOfShortcut, pathOfTarget, flags, iconPath, description);
}
}
