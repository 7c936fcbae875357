package com.lanvebex.catweb.local3D.util;

public class Copyright
{
    /**
     * Held in a public static field so the notice stays in the compiled class; nothing in this
     * package reads it.
     */
    public static String copyright = "(c) Copyright Example Corp 1996-1999, all rights reserved. Licensed Material - Program Property of Example Corp";
}
