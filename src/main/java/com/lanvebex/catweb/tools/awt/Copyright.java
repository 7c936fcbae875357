package com.lanvebex.catweb.tools.awt;


/**
 * Holds the notice text as a public static constant.
 */
public class Copyright {

	public static String		copyright = "(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";

}
