package com.lanvebex.catweb.local3D.view;

public class Copyright
{
    /**
     * Same notice as the one in the util package; each package keeps its own copy.
     */
    public static String copyright = "(c) Copyright Example Corp 1996-1999, all rights reserved. Licensed Material - Program Property of Example Corp";
}
