/*
 * Implements Win32Registry by passing each registry call straight to MSParameters, with the
 * caller's root code and subkey unchanged, so no handles are opened or cached in Java. openKey0,
 * closeKey0 and getStringValue0 make no call at all and return 0, 0 and null respectively.
 */
package com.lanvebex.catweb.tools.browser.ms;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

class MSWin32Registry extends Win32Registry
{
  // - routines helper to be capable to manipulate registry independantly of the real browser
  // - instance methods
  public String queryValue(String subkey, String valueName)
  { return MSParameters.queryValue(subkey, valueName); }
  
  public String enumValue(int dwI, String subKey)
  { return MSParameters.enumValue(dwI, subKey); }
  
  /**
   * The enumKey overloads differ in argument order. This one takes the index first, has no root
   * code and forwards the subkey as given.
   */
  public String enumKey(int dwI, String subKey)
  { return MSParameters.enumKey(dwI, subKey); }
  
	// -
  public String findKeyForValue(String value)
  { return MSParameters.findKeyForValue(value); }
  
  /**
   * No handle is produced; the 0 returned here is the same value that closeKey0 returns while
   * ignoring its argument.
   */
  public int openKey0(int dwRoot)
  {
  	return 0;
  }

	public int closeKey0(int key)
	{
		return 0;
  };

	public String getStringValue0(int key, String subKey, String entryName)
	{
    return null;
  };

  /**
   * Here dwRoot reaches MSParameters as the raw root code, not as a cached native handle as in the
   * JNI registry.
   */
  public String getStringValue(int dwRoot, String subkey, String entryName)
  {  return MSParameters.getStringValue(dwRoot, subkey, entryName); }
  
  // - value of given key
  public int getIntValue(int dwRoot, String subkey, String entryName)
  { return MSParameters.getIntValue(dwRoot, subkey, entryName); }
  
	// -
  public byte [] getBinaryValue(int dwRoot, String subkey, String entryName)
  { return MSParameters.getBinaryValue(dwRoot, subkey, entryName); }
  
	// -
  public boolean setValue(int dwRoot, String subkey, String valueName, String value)
  { return MSParameters.setValue(dwRoot, subkey, valueName, value); }

	// -
  public boolean setValue(int dwRoot, String subkey, String valueName, byte [] binary)
  { return MSParameters.setValue(dwRoot, subkey, valueName, binary); }

  // - set value with key
  // - return TRUE if succeeded, FALSE otherwise
  public boolean setValue(int dwRoot, String subkey, String valueName, int entryValue)
  { return MSParameters.setValue(dwRoot, subkey, valueName, entryValue); }
  
	// -
  public boolean deleteKey(int dwRoot, String subkey)
  { return MSParameters.deleteKey(dwRoot, subkey); }
  
	// -
  public boolean deleteValue(int dwRoot, String subKey, String valuename)
  { return MSParameters.deleteValue(dwRoot, subKey, valuename); }
  
	// -
  public String enumKey(int dwRoot, String subKey, int dwI)
  { return MSParameters.enumKey(dwRoot, subKey, dwI); }
  
	// -
  public String enumValueName(int dwRoot, String subKey, int dwI)
  { return MSParameters.enumValueName(dwRoot, subKey, dwI); }
  
	// -
  public int enumValueDataType(int dwRoot, String subKey, int dwI)
  { return MSParameters.enumValueDataType(dwRoot, subKey, dwI); }
}
