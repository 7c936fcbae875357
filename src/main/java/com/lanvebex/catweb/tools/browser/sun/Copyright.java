package com.lanvebex.catweb.tools.browser.sun;

/**
 * Holds only a notice string; nothing in these files reads it.
 */
public
class Copyright
{
    public static String copyright = 
        "(c) Copyright Example Vendor 1996-1999, all rights reserved. " +
        "Licensed Material - Program Property of Example Vendor"; 
}
