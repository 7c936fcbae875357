package com.lanvebex.catweb.visu.event;

public class Copyright
{
    public static String copyright =
	"(c) Copyright Example Vendor 1996-1999, all rights reserved. " +
	"Licensed Material - Program Property of Example Vendor";
}
