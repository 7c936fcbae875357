package com.lanvebex.catweb.visu.vrd.ogl;

public class Copyright
{
	/**
	 * Public static and not final, so any code can reassign this notice at run time.
	 */
	public static String copyright = "(c) Copyright Example Vendor 1996-1999, " +
			"all rights reserved. Licensed Material - Program Property of Example Vendor";
}
