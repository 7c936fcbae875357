package com.lanvebex.catweb.annot.util;

/**
 * class containing the official copyright
 *
 */

public class Copyright{

    /**
     * Public and not final, so any code can reassign it.
     */
    public static String copyright=
         "(c) Copyright Example Corp 1996-1999, all rights reserved. "+
         "Licensed Material - Program Property of Example Corp"; 
}
