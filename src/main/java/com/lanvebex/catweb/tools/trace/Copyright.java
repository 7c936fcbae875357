package com.lanvebex.catweb.tools.trace;

/**
 * Holds only a public static notice string.
 */
public class Copyright
{
/** Copyright notice. */
    public static String copyright =
	"(c) Copyright Example Corp 1996-1999, all rights reserved. " +
	"Licensed Material - Program Property of Example Corp";
}
