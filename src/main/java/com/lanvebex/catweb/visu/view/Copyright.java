package com.lanvebex.catweb.visu.view;

public class Copyright
{
    /**
     * Constant text, not read by the code shown here.
     */
    public static String copyright = "(c) Copyright Example Software Corp 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software Corp";

    public Copyright()
    {
    }
}
