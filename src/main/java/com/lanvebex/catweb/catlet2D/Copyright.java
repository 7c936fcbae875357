package com.lanvebex.catweb.catlet2D;

/**
 * Holds the notice text as a public static field of this package.
 */
public class Copyright {
    public static String copyright =
        "(c) Copyright Example Corp 1996-1999, all rights reserved. " +
        "Licensed Material - " +
        "Program Property of Example Corp";
}
