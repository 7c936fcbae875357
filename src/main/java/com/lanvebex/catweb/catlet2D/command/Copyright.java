package com.lanvebex.catweb.catlet2D.command;

/**
 * Same notice text as the root package, kept per package.
 */
public class Copyright {
    public static String copyright =
        "(c) Copyright Example Corp 1996-1999, all rights reserved. " +
        "Licensed Material - " +
        "Program Property of Example Corp";
}
