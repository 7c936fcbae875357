package com.lanvebex.catweb.visu.vrd.awt;

// ******************************************************
// Just a copyright statement.
// ******************************************************
public class Copyright
{
	/**
	 * Not final, so any code can reassign it.
	 */
	public static String copyright =
		"(c) Copyright Example Vendor 1996-1999,"
		+ " all rights reserved. Licensed Material - Program Property of "
		+ "Example Vendor";
}
