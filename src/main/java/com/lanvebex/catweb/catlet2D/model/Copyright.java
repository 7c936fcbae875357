package com.lanvebex.catweb.catlet2D.model;

public class Copyright
{
        /**
         * Same text as the documents package notice; this package keeps its own separate,
         * reassignable copy.
         */
        public static String copyright = "(c) Copyright Example Vendor 1996-1999, all rights reserved." + " Licensed Material - Program Property of Example Vendor";
}
