package com.lanvebex.catweb.visu.anim;

/**
 * Copyright class
 */
public class Copyright {
    /**
     * Fixed notice string held in a public static field; it has no role in the animation logic.
     */
    public static String copyright = "(c) Copyright Example Software Corp 1996-1999, all rights reserved. "+
        "Licensed Material - Program Property of Example Software Corp";
}
