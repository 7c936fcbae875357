package com.lanvebex.catweb.catlet3D.model;

/**
 * <b>Role:</b> This class holds the copyright string.
 */

public class Copyright {	
	/**
	 * Kept as a public static field so the notice text is present in the compiled class; it is
	 * never read in this code.
	 */
	public static String copyright =  
    "(c) Copyright Example Software 1996-1999, all rights reserved. "+ 
    "Licensed Material - Program Property of Example Software";
};
