package com.lanvebex.catweb.visu.hcg;

public class Copyright {

	/** Defines copyright static String. */
	public static String copyright = 		"(c) Copyright Example Vendor 1996-1999, " +
									"" +
									"all rights reserved. " +
									"" +
									"Licensed Material - Program Property of Example Vendor";
}
