package com.lanvebex.catweb.annot.command;

public class Copyright {
    static public String copyright =
	"(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";
}
