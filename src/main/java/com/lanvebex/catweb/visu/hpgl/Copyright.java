package com.lanvebex.catweb.visu.hpgl;

public class Copyright
{
  /**
   * Text carried in the class with no effect on decoding.
   */
  static public String copyright = "(c) Copyright Example Corp 1996-1999, all rights reserved. Licensed Material - Program Property of Example Corp";
}
