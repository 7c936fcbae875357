/*
 * Windows registry access over native JNIRegKey calls. The four root handles are opened once when
 * the class is initialized and shared by all callers; getRootKey maps the codes 1 to 4 onto them.
 * Each value method opens its subkey, makes one native read, write or delete, and closes that
 * handle before returning. Reads open with mode 1, deletes with mode 2, and writes use createKey0.
 */
package com.lanvebex.catweb.tools.browser.sun;

import com.lanvebex.catweb.tools.browser.Win32Registry;
import com.lanvebex.catweb.vmnative.jni.DiversW;
import com.lanvebex.catweb.vmnative.jni.JNIRegKey;

public
class SUNWin32Registry extends Win32Registry
{
public String queryValue(String key,String sName)
    { return DiversW.queryValue(key, sName);}
public String enumValue(int index, String key)
    { return DiversW.enumValue(index, key);}
public String enumKey(int index, String key)
    { return DiversW.enumKey(index, key);}
public String findKeyForValue(String sName)
    { return DiversW.findKeyForValue(sName); }
/**
 * Each argument to openBaseKey0 is the same code that getRootKey maps back to that handle, for
 * example 3 for ptrCurrentUser.
 */
private final static int ptrClassesRoot   = JNIRegKey.openBaseKey0(1);
private final static int ptrCurrentUser   = JNIRegKey.openBaseKey0(3);
private final static int ptrLocalMachine  = JNIRegKey.openBaseKey0(2);
private final static int ptrUsers         = JNIRegKey.openBaseKey0(4);
/**
 * Opens the root itself, by passing an empty subkey path.
 */
public int openKey0(int rootKey)
    { return JNIRegKey.openKey0(getRootKey(rootKey), "", 1); }
public int closeKey0(int ptr)
{
    // A zero handle is skipped. The method returns 0 in every case.
    if( 0 == ptr )
        return 0;
    JNIRegKey.closeKey0(ptr);
    return 0;
}
/**
 * The key handle is closed before returning.
 */
public String getStringValue0(int rootKey, String subKey, String name)
{
    String ret = null;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return ret;
    ret = JNIRegKey.getStringValue0(ptr, name);
    JNIRegKey.closeKey0(ptr);
    return ret;
}
public final static int getRootKey(int rootKey)
{
    // Codes outside 1 to 4 yield 0, which callers pass on to the native open or create call.
    switch(rootKey)
    {
    case 1:
	return ptrClassesRoot;
    case 2:
	return ptrLocalMachine;
    case 3:
	return ptrCurrentUser;
    case 4:
	return ptrUsers;
    default:
	return 0;
    }
}
public String getStringValue(int rootKey, String subKey, String name)
{
    String ret = null;
    // If the key cannot be opened the result is null, as in getStringValue0, which has the same
    // body.
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return ret;
    ret = JNIRegKey.getStringValue0(ptr, name);
    JNIRegKey.closeKey0(ptr);
    return ret;
}
public int getIntValue(int rootKey, String subKey, String name)
{
    // A key that cannot be opened also yields 0, so callers cannot tell it apart from a stored
    // value of 0.
    int ret = 0;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return ret;
    ret = JNIRegKey.getIntValue0(ptr, name);
    JNIRegKey.closeKey0(ptr);
    return ret;
}
public byte[] getBinaryValue(int rootKey, String subKey,String name)
{
    byte[] ret = null;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return ret;
    ret = JNIRegKey.getBinaryValue0(ptr, name);
    JNIRegKey.closeKey0(ptr);
    return ret;
}
public boolean setValue(int rootKey, String subKey,
				    String name, String value)
{
    boolean ret = false;
    // createKey0 returns a handle even when the subkey does not exist yet. A zero handle gives
    // false.
    int ptr = JNIRegKey.createKey0(getRootKey(rootKey), subKey);
    if(0 == ptr)
	return ret;
    ret =  JNIRegKey.setStringValue0(ptr, name, value);
    JNIRegKey.closeKey0(ptr);
    return ret;
}

public boolean setValue(int rootKey, String subKey,
				    String name, byte[] value)
{
    boolean ret = false;
    int ptr = JNIRegKey.createKey0(getRootKey(rootKey), subKey);
    if(0 == ptr)
	return ret;
    ret = JNIRegKey.setBinaryValue0(ptr, name, value);
    JNIRegKey.closeKey0(ptr);
    return ret;
}

public boolean setValue(int rootKey, String subKey,
				    String name, int value)
{
    boolean ret = false;
    int ptr = JNIRegKey.createKey0(getRootKey(rootKey), subKey);
    if(0 == ptr)
	return ret;
    ret =  JNIRegKey.setIntValue0(ptr, name, value);
    JNIRegKey.closeKey0(ptr);
    return ret;
}

public boolean deleteKey(int rootKey, String keyName)
{
    boolean ret = true;
    int ptr = 0;
    int closeNeeded = 0;
    String key = null;
    String sName = null;
    // The name is split at its last backslash: "A\B\C" opens the parent "A\B" with mode 2 and
    // deletes "C".
    int idx = keyName.lastIndexOf('\\');
    // With no backslash, the shared root handle is used directly. closeNeeded stays 0 so that
    // handle is not closed, because other calls reuse it.
    if(idx < 0)
    {
	// no parent key found 
	ptr = getRootKey(rootKey);
	sName = keyName;
    }
    else
    {
	closeNeeded = 1;
	key = keyName.substring(0, idx);
	ptr = JNIRegKey.openKey0(getRootKey(rootKey), key, 2);
	sName = keyName.substring(idx+1);
    }
    if(0 == ptr)
	return ret;
    ret =  JNIRegKey.deleteSubKey0(ptr, sName);
    if(closeNeeded != 0)
	JNIRegKey.closeKey0(ptr);
    return ret;
} 

public boolean deleteValue(int rootKey, String keyName,
				 String sName)
{
    boolean ret = true;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), keyName, 2);
    if(0 == ptr)
	return ret;
    ret = JNIRegKey.deleteValue0(ptr, sName);
    JNIRegKey.closeKey0(ptr);
    return ret;
}

/**
 * Unlike enumKey(int, String), which calls DiversW, this overload goes through JNIRegKey on a key
 * opened from a root code.
 */
public String enumKey(int rootKey, String subKey, int index)
{
    String enumKey = null;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return enumKey;
    enumKey = JNIRegKey.getEnumKey0(ptr, index);
    JNIRegKey.closeKey0(ptr);
    return enumKey;
}

public String enumValueName(int rootKey, String subKey, int index)
{
    String name = null;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return name;
    name = JNIRegKey.getEnumValueName0(ptr, index);
    JNIRegKey.closeKey0(ptr);
    return name;
}

/**
 * A key that cannot be opened yields type 0.
 */
public int enumValueDataType(int rootKey, String subKey, int index)
{
    int type = 0;
    int ptr = JNIRegKey.openKey0(getRootKey(rootKey), subKey, 1);
    if(0 == ptr)
	return type;
    type = JNIRegKey.getEnumValueDataType0(ptr, index);
    JNIRegKey.closeKey0(ptr);
    return type;
}
}
