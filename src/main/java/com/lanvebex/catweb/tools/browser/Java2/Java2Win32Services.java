/*
 * Supplies Windows services by forwarding each call to DiversW: volume labels, logical drives,
 * one-byte memory reads and writes at an address, and shortcut lookup and creation.
 */
package com.lanvebex.catweb.tools.browser.Java2;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.vmnative.jni.DiversW;

/**
 * getRegistry builds a new Java2Win32Registry on every call. The instances all share that class's
 * statically cached root handles, so no setup is repeated per instance.
 */
public final class Java2Win32Services extends Win32Services
{
  // - return volume label of given directory
  public String getVolumeLabel(String szDirString)
  { return DiversW.getVolumeLabel(szDirString); }

	// -
  protected int getLogicalDrives()
  { return DiversW.getLogicalDrives(); }

  // - which registry
  public Win32Registry getRegistry()
  { return new Java2Win32Registry(); }
  
	// - read at given address
  public byte read1(int dwAddress)
  { return DiversW.read1(dwAddress); }
  
	// - write at given address with given value
  public void write1(int dwAddress, byte b)
  { DiversW.write1(dwAddress, b); }
  
	// -
  public String getFilePathOfShortcutTarget(String szShortcutPath)
  { return DiversW.getFilePathOfShortcutTarget(szShortcutPath); }
  
	// -
  public boolean createShortcut(String szShortLabel, String szCommand, String szShortcut, String szIcon, String szIconPath)
  { return DiversW.createShortcut0(szShortLabel, szCommand, szShortcut, szIcon, szIconPath); }
}
