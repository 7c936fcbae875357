package com.lanvebex.catweb.local2D.controller;

/**
 * Holds only the notice string; the package uses no other member of this class.
 */
public class  Copyright {
    public static String copyright =
	  "(c) Copyright Example Vendor 1996-1999, all rights reserved. "+
	  "Licensed Material - Program Property of Example Vendor";
};
