/*
 * Reads, writes, deletes and enumerates Windows registry keys and values through the JNIRegKey
 * native calls, and forwards a few string lookups to DiversW. Four root handles are opened once
 * when the class loads and are shared by every instance. getRootKey turns a root code from 1 to 4
 * into one of those handles. Each value method takes that code, opens or creates the subkey under
 * the matching root, makes one native read or write, closes the handle it opened and returns the
 * result. The exception is openKey0, which hands its handle to the caller to release with
 * closeKey0.
 */
package com.lanvebex.catweb.tools.browser.Java2;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.vmnative.jni.DiversW;
import com.lanvebex.catweb.vmnative.jni.JNIRegKey;

public class Java2Win32Registry extends Win32Registry
{
  // - routines helper to be capable to manipulate registry independantly of the real browser
  // - instance methods
  public String queryValue(String subkey, String valueName)
  { return DiversW.queryValue(subkey, valueName); }
  
  public String enumValue(int dwI, String subKey)
  { return DiversW.enumValue(dwI, subKey); }
  
  public String enumKey(int dwI, String subKey)
  { return DiversW.enumKey(dwI, subKey); }
  
  public String findKeyForValue(String value)
  { return DiversW.findKeyForValue(value); }
  
  // - 
	// cache registry keys
  //
  private static final int	ptrClassesRoot	= JNIRegKey.openBaseKey0(1);
  /**
   * These root handles are opened at class load with codes 1, 3, 2 and 4, before any instance
   * exists. getRootKey returns them, so its cases must stay in step with these codes. deleteKey
   * takes care not to close them.
   */
  private static final int	ptrCurrentUser	= JNIRegKey.openBaseKey0(3);
  private static final int	ptrLocalMachine	= JNIRegKey.openBaseKey0(2);
  private static final int	ptrUsers	= JNIRegKey.openBaseKey0(4);

  /**
   * Maps a root code to its cached handle; for example, 2 yields ptrLocalMachine. Any other code,
   * including 0, yields 0, and callers still pass that 0 to the native open.
   */
  public static final int getRootKey(int dwRoot)
  {
    int ret = 0;
    //
    switch (dwRoot)
    {
    case 1: // classes root
      ret = ptrClassesRoot;
      break;
    case 3: // current user
      ret = ptrCurrentUser;
      break;
    case 2: // local machine
      ret = ptrLocalMachine;
      break;
    case 4: // users
      ret = ptrUsers;
      break;
		default:
			ret = 0;
    }
    // - return
    return ret;
  }

	/**
	 * Opens a fresh handle on the root itself, with an empty subkey and mode 1, and returns it.
	 * The caller owns that handle and must release it with closeKey0.
	 */
	public int openKey0(int root)
  {
    int key = JNIRegKey.openKey0(getRootKey(root), "", 1);
    return key;
  };

	/**
	 * Skips 0 so that the result of a failed open can be passed straight in; it returns 0 in every
	 * case.
	 */
	public int closeKey0(int key)
  {
    if (0 != key) JNIRegKey.closeKey0(key);
    return 0;
  };

	/**
	 * Like getStringValue, this closes the opened key before returning, and the handle is not
	 * returned to the caller.
	 */
	public String getStringValue0(int key, String subKey, String valueName)
  {
    String value = null;
    // key enters as a root code and is reused to hold the opened subkey handle. When the open
    // fails it is 0, null is returned and nothing needs closing.
    key = JNIRegKey.openKey0(getRootKey(key), subKey, 1);
    if (0 == key) return value;
    // -
		value = JNIRegKey.getStringValue0(key, valueName);
		JNIRegKey.closeKey0(key);
		return value;
  };
    
  public String getStringValue(int key, String subKey, String entryName)
  {
    String value = null;
    //
    key = JNIRegKey.openKey0(getRootKey(key), subKey, 1);
    if (0 == key) return value;
    // -
    value = JNIRegKey.getStringValue0(key, entryName);
		// -
		JNIRegKey.closeKey0(key);
    return value;
  }

	// -
  public int getIntValue(int key, String subKey, String entryName)
  {
    int value = 0;
    //
    key = JNIRegKey.openKey0(getRootKey(key), subKey, 1);
    // A subkey that can't be opened gives 0, the same value as a stored 0.
    if (0 == key) return value;
    // -
    value = JNIRegKey.getIntValue0(key, entryName);
		// -
		JNIRegKey.closeKey0(key);
    return value;
  }

	// -
  public byte [] getBinaryValue(int key, String subKey, String entryName)
  {
    byte [] ret = null;
    //
    key = JNIRegKey.openKey0(getRootKey(key), subKey, 1);
    if (0 == key) return ret;
    // -
    ret = JNIRegKey.getBinaryValue0(key, entryName);
		// -
		JNIRegKey.closeKey0(key);
    return ret;
  }

  /**
   * The writers use createKey0, so a missing subkey is created rather than failing. false comes
   * back only when createKey0 returns 0 or when the native set reports failure.
   */
  public boolean setValue(int key, String subKey, String entryName, String entryValue)
  {
    boolean value = false;
    //
    key = JNIRegKey.createKey0(getRootKey(key), subKey);
    if (0 == key) return value;
    // -
    value = JNIRegKey.setStringValue0(key, entryName, entryValue);
		// -
		JNIRegKey.closeKey0(key);
    return value;
  }

  public boolean setValue(int key, String subKey, String entryName, byte [] entryValue)
  {
    boolean value = false;
    //
    key = JNIRegKey.createKey0(getRootKey(key), subKey);
    if (0 == key) return value;
    // -
    value = JNIRegKey.setBinaryValue0(key, entryName, entryValue);
		// -
		JNIRegKey.closeKey0(key);
    return value;
  }

  public boolean setValue(int key, String subKey, String entryName, int entryValue)
  {
    boolean value = false;
    //
    key = JNIRegKey.createKey0(getRootKey(key), subKey);
    if (0 == key) return value;
    // -
    value = JNIRegKey.setIntValue0(key, entryName, entryValue);
		// -
		JNIRegKey.closeKey0(key);
    return value;
  }
  
	// -
  public boolean deleteKey(int dwRoot, String subKey)
  {
    int key;
    // Splits the path at its last backslash. For A\B\C the parent A\B is opened with mode 2 and C
    // is deleted from it. With no backslash, the cached root handle is used directly and the name
    // is deleted under the root.
    int dwPos = subKey.lastIndexOf('\\');
    //
    if (dwPos < 0)
    {
      key = getRootKey(dwRoot);
    }
    else
    {
      String subSubKey = subKey.substring(0, dwPos);
      key = JNIRegKey.openKey0(getRootKey(dwRoot), subSubKey, 2);
      //
      subKey = subKey.substring(dwPos + 1);
    }
    // - 
    boolean ret = true;
    // When the parent can't be opened, the method returns true without calling the native delete.
    if (0 == key) return ret;
    // -
    ret = JNIRegKey.deleteSubKey0(key, subKey);
		//- the cached root key is never closed
    if (dwPos >= 0) JNIRegKey.closeKey0(key);
		//-
    return ret;
  }
  
	// -
  public boolean deleteValue(int dwRoot, String subKey, String valueName)
  {
    boolean ret = true;
    // Opens with mode 2, like the parent open in deleteKey. A subkey that can't be opened returns
    // true, and nothing is deleted.
    int key = JNIRegKey.openKey0(getRootKey(dwRoot), subKey, 2);
    if (0 == key) return ret;
    // -
    ret = JNIRegKey.deleteValue0(key, valueName);
		//-
		JNIRegKey.closeKey0(key);
		//-
    return ret;
  }
  
	// -
  public String enumKey(int dwRoot, String subKey, int dwI)
  {
    String ret = null;
    // Enumeration goes by the index dwI and reopens the subkey on every call, so walking n entries
    // costs n open/close pairs. A failed open returns null.
    int key = JNIRegKey.openKey0(getRootKey(dwRoot), subKey, 1);
    if (0 == key) return ret;
    // -
    ret = JNIRegKey.getEnumKey0(key, dwI);
		//-
		JNIRegKey.closeKey0(key);
		//-
    return ret;
  }
  
	// -
  public String enumValueName(int dwRoot, String subKey, int dwI)
  {
    String valueName = null;
    int key = JNIRegKey.openKey0(getRootKey(dwRoot), subKey, 1);
    //
    if (0 == key) return valueName;
    // -
    valueName = JNIRegKey.getEnumValueName0(key, dwI);

    JNIRegKey.closeKey0(key);
    return valueName;
  }
  
	// -
  public int enumValueDataType(int dwRoot, String subKey, int dwI)
  {
    int valueType = 0;
    // A subkey that can't be opened yields type 0.
    int key = JNIRegKey.openKey0(getRootKey(dwRoot), subKey, 1);
    //
    if (0 == key) return valueType;
    // -
    valueType = JNIRegKey.getEnumValueDataType0(key, dwI);

    JNIRegKey.closeKey0(key);
    return valueType;
  }
}
