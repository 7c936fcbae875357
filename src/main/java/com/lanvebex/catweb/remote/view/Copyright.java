package com.lanvebex.catweb.remote.view;

public
class Copyright {
/**
 * Public static text, kept as a string constant.
 */
public static String copyright =
 "(c) Copyright Sample Vendor 1996-1999, " +
     "all rights reserved. Licensed Material - Program Property of Sample Vendor";
} // Copyright
