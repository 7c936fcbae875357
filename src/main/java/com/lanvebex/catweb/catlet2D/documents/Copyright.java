package com.lanvebex.catweb.catlet2D.documents;

public class Copyright
{
        /**
         * Field is not final, so any code can reassign this notice at runtime; both literals join
         * into one string.
         */
        public static String copyright = "(c) Copyright Example Vendor 1996-1999, all rights reserved." + " Licensed Material - Program Property of Example Vendor";
}
