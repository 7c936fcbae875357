package com.lanvebex.catweb.local3D.controller;

/**
 * Same notice as the package-level class, kept per package; nothing here reads it.
 */
public class Copyright {
    public static String copyright =             
        "(c) Copyright Example Corp 1996-1999"+
        ", all rights reserved."+
        " Licensed Material - Program Property of Example Corp";
}
