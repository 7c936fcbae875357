/*
 * Loads a native library when built and exposes four native lookups of registry keys and values.
 */
package com.lanvebex.vpm.registry;

public class WinRegistry
{
    public WinRegistry()
    {
	// Load failures are only printed, so the object is still created even when the library is
	// absent.
	try {
	    System.out.println("Loading native library");
	    System.loadLibrary("VDK0Registry");
	} catch (SecurityException ex) {
	    System.out.println(ex.getMessage());
	} catch (UnsatisfiedLinkError ex) {
	    System.out.println(ex.getMessage());
	}
    }
    
    native public String QueryValue(String subKey, String name);
    native public String FindKeyForValue(String value);
    native public String EnumKey(int index, String subKey);
    native public String EnumValue(int index, String subKey);
}
