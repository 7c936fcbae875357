/*
 * Supplies Windows services for this package. Volume labels and shortcuts go through MSParameters,
 * logical drives through DiversW, and one-byte memory reads and writes through ReadWrite1.
 */
package com.lanvebex.catweb.tools.browser.ms;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.vmnative.jni.DiversW;
import com.lanvebex.catweb.vmnative.ms.MSParameters;
import com.lanvebex.catweb.vmnative.ms.ReadWrite1;

/**
 * Holds one MSWin32Registry for the lifetime of the object, and getRegistry returns that same
 * instance on every call.
 */
final class MSWin32Services extends Win32Services
{
  private MSWin32Registry msWin32Registry = new MSWin32Registry();

  // -
  public String getVolumeLabel(String szDirInput)
  { return MSParameters.getVolumeLabel(szDirInput); }

  //
  public String getFilePathOfShortcutTarget(String pathOfShortcut)
  { return MSParameters.getFilePathOfShortcutTarget(pathOfShortcut); }

	// -
  public boolean createShortcut(String label, String command, String shortcut, String icon, String pathOfIcon)
  { return MSParameters.createShortcut(label, command, shortcut, icon, pathOfIcon); }
  
	// -
  protected int getLogicalDrives()
  { return DiversW.getLogicalDrives(); }
  
  // - which registry
  public Win32Registry getRegistry()
  { return msWin32Registry; }
  
	// - read on memory position
  public byte read1(int dwAddress)
  { return ReadWrite1.read1(dwAddress, 0); }
  
	// -
  public void write1(int dwAddress, byte b)
  { ReadWrite1.write1(dwAddress, b); }

}
