package com.lanvebex.catweb.analyse.tree;

/**
 * An implementation class to handle the copyright on this file.
 *
 */
public class  Copyright {
    /**
     * Kept as a public static constant so the notice stays in the class file.
     */
    public static String copyright = "(c) Copyright Example Software 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software";
}
