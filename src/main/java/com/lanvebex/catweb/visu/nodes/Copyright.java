package com.lanvebex.catweb.visu.nodes;

/**
 * Class holding the copyright string
 */
public class Copyright {
	/** Copyright string */
	static public String copyright =       
	"(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";	
}
