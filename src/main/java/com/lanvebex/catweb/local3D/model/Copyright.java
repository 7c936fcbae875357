package com.lanvebex.catweb.local3D.model;

/**
* The purpose of this class is only to give the legal copyright notice.
*/
public class Copyright
{
	/**
	 * Kept as a public static field so the notice is part of the loaded class.
	 */
	public static String copyright = "(c) Copyright Example Vendor Corp 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor Corp";
}
