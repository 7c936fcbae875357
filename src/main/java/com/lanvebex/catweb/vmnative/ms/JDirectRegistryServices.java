/*
 * Reads one string value from the Windows registry through RegKey, asserting REGISTRY permission
 * first.
 */
package com.lanvebex.catweb.vmnative.ms;

import com.ms.lang.RegKey;
import com.ms.lang.RegKeyException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

/**
 * Registry reading for the Microsoft VM. A missing key or value reads as null.
 */
public class JDirectRegistryServices
{
	/**
	 * Returns the string value name of the key key under the root hKey, or null.
	 */
	static public String getStringValue(int hKey, String key, String name)
	{
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		try
		{
			return (new RegKey(hKey, key)).getStringValue(name);
		}
		catch (RegKeyException ex)
		{
			// Every RegKeyException ends here, so a caller cannot tell a missing key from any
			// other registry failure.
			return null;
		}
	}
}
