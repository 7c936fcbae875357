/*
 * Keeps a notice string in a public static field that other code can read.
 */
package com.lanvebex.catweb.visu.util;

public class Copyright
{
	public static String copyright = "(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";
}
