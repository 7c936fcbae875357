package com.lanvebex.catweb.publisher.util;

/**
 * Publisher Copyright
 */
public class Copyright 
{
	/**
	 * Kept as a public static string so any class can reach it.
	 */
	public static String copyright = "(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";
	
}
