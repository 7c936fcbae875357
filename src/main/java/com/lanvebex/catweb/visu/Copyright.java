package com.lanvebex.catweb.visu;

/**
 * Holds the copyright notice of the Visualization catlets.
 */
public class Copyright {
	/**
	 * Public and not final, so any code can replace the notice at run time.
	 */
	public static String copyright =
  "(c) Copyright Dassault Systemes 1996-1999, all rights reserved. "+
  "Licensed Material - Program Property of Dassault Systemes";
}
