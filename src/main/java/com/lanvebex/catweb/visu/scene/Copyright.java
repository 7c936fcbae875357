package com.lanvebex.catweb.visu.scene;

public class Copyright
{
	/**
	 * Notice text held in a public static field.
	 */
	public static String copyright = "(c) Copyright Example Vendor 1996-1999," +
	                                 " all rights reserved. " +
	                                 "Licensed Material - Program Property of Example Vendor";
}
