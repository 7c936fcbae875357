package com.lanvebex.catweb.annot.tools;

public class Copyright {
    /**
     * Fixed notice text; nothing in these files reads it.
     */
    public static String copyright = "(c) Copyright Example Corp 1996-1999, all rights reserved. "+ //$NON-NLS-1$
    						"Licensed Material - Program Property of Example Corp"; //$NON-NLS-1$
    
}
