/*
 * Windows services for the sun package that pass each call directly to the native DiversW methods.
 * getRegistry returns a new SUNWin32Registry on each call. read1 and write1 read or write a single
 * byte at the given int address.
 */
package com.lanvebex.catweb.tools.browser.sun;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.vmnative.jni.DiversW;

public final
    class SUNWin32Services extends Win32Services
{
public String getVolumeLabel(String rootName)
    { return DiversW.getVolumeLabel(rootName); }
protected int getLogicalDrives()
    { return DiversW.getLogicalDrives(); }
public Win32Registry getRegistry() { return new SUNWin32Registry(); }
public byte read1(int ptr) { return DiversW.read1(ptr); }
public void write1(int ptr, byte value) { DiversW.write1(ptr, value);}
public String getFilePathOfShortcutTarget(String pathOfShortcut)
    { return DiversW.getFilePathOfShortcutTarget(pathOfShortcut); }
public boolean createShortcut(
    String pathOfShortcut, String pathOfTarget, String flags,
    String iconPath, String description)
{
    return DiversW.createShortcut0(
        pathOfShortcut, pathOfTarget, flags, iconPath, description);
}
}
