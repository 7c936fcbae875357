package com.lanvebex.catweb.databackend.resourcemanager;

/**
 * Holds the copyright string of the subsystem.
 */
public class Copyright {
			
	/**
	 * Kept as a public static string for embedding in the binaries.
	 */
	public static String  copyright = "(c) Copyright Dassault Systemes 1996-1999, all rights reserved. Licensed Material - Program Property of Dassault Systemes";
}
