/*
 * Captures a class's loader and its first codebase principal from the Netscape PrivilegeManager.
 * setThePrincipals then passes that loader, a target class and the one-element principal array to
 * the native NetscapeStuff.setPrincipals. The constructor throws RuntimeException when no codebase
 * principal exists, so every built instance carries one.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import com.lanvebex.catweb.vmnative.jni.NetscapeStuff;

import netscape.security.Principal;
import netscape.security.PrivilegeManager;

final class NSStuff
{
    // Constructor -------------------------------------------------------------
    NSStuff(java.lang.Class clazz)
    {
	// The loader comes from the constructor's class, not from the class later passed to
	// setThePrincipals.
	appletClassLoader = clazz.getClassLoader();

	Principal [] codeBasePrincipals = PrivilegeManager.getPrivilegeManager().getClassPrincipals(clazz);
 
        // Look for the codebase Principal
	for (int i = 0; i < codeBasePrincipals.length; i++)
	{
	    Principal principal = codeBasePrincipals[i];
	    if (principal.isCodebase())
	    {
		// Only the first codebase principal found is kept, and the return skips the throw below.
		principals = new Principal[1];
		principals[0] = principal;
		return;
	    }
	}
	// No codebase principal: the access rights can't be set
	throw new RuntimeException("NetscapeStuff not created");
    }

    // setThePrincipals --------------------------------------------------------
    public final void setThePrincipals(java.lang.Class clazz)
    {
	if (principals != null)
	{
	   NetscapeStuff.setPrincipals(appletClassLoader,
	     clazz,
	     principals);
	}
    }

    // Private part ------------------------------------------------------------
    private java.lang.ClassLoader appletClassLoader = null;
    private java.lang.Object [] principals = null;

}
