package com.lanvebex.catweb.tools.text;

/**
 * This class provide a way to declare a blackbox copyright.
 * <p>Place holder for the copyright string.
 */

public class Copyright
{
 /**
  * Public and non-final, so any class can read or reassign this string at run time.
  */
 public static String copyright =
  "(c) Copyright Sample Software Corp 1996-1999, all rights reserved. Licensed Material - Program Property of Sample Software Corp";
}
