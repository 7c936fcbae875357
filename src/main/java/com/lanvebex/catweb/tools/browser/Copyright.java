package com.lanvebex.catweb.tools.browser;

/**
 * Holds only the notice string.
 */
public class Copyright
{
  public static String copyright = "(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";
}
