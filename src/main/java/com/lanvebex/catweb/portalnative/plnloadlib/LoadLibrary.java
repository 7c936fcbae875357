/*
 * Static wrapper that passes a library name straight to System.loadLibrary, so an
 * UnsatisfiedLinkError or SecurityException reaches the caller unchanged.
 */
package com.lanvebex.catweb.portalnative.plnloadlib;

public class LoadLibrary
{

	/***************************************************************/
	/*                        M E T H O D S                        */
	/***************************************************************/

	/***************************************************************/
	public static void loadLibrary(String libName) 
		throws UnsatisfiedLinkError, SecurityException
	{
		System.loadLibrary(libName) ;
	}

}
