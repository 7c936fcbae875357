package com.lanvebex.catweb.clash;

/**
 * This class only serves to define a static copyright string.
 */
public class Copyright
{
  /**
   * The static string in which the copyright statement is stored.
   */
  public static String copyright =
    "(c) Copyright Example Vendor 1996-1999, all rights reserved. " +
    "Licensed Material - Program Property of Example Vendor";

}
