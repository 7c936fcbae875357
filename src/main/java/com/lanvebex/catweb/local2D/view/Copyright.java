package com.lanvebex.catweb.local2D.view;

public class Copyright {
/**
 * Two literals joined into one constant string.
 */
public static String copyright = "(c) Copyright Example Software 1996-1999, all rights reserved."
                               + " Licensed Material - Program Property of Example Software";
}
