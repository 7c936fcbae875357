package com.lanvebex.catweb.visu.annot;

public class Copyright {

public static String copyright = "(c) Copyright Example Vendor 1996-1999, "+
"all rights reserved. Licensed Material - Program Property of Example "+
"Vendor";
};
