package com.lanvebex.catweb.catlet3D.util;

/**
 * Holds only the notice text; no method of this class reads it.
 */
public class Copyright {
	public static String copyright = "(c) Copyright Example Software Corp 1996-1999, "+
		"all rights reserved. Licensed Material - Program Property of Example Software Corp";
}
