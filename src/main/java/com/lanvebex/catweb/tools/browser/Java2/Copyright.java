package com.lanvebex.catweb.tools.browser.Java2;

public class Copyright
{
  public static String copyright = 
    "(c) Copyright Example Corp 1996-1999, all rights reserved. " +
    "Licensed Material - Program Property of Example Corp";
}
