package com.lanvebex.catweb.local2D.model;

/**
 * Holds only a static notice string.
 */
public class Copyright {

	public static String copyright = "(c) Copyright Example Software "+
		"1996-1999, all rights reserved. Licensed Material - Program"+
		" Property of Example Software";

}
