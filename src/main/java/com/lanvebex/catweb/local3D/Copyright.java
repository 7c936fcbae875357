package com.lanvebex.catweb.local3D;

/**
 * Holds the notice text only; nothing in this class reads or changes it.
 */
public class Copyright {
  public static String copyright =             
      "(c) Copyright Example Corp 1996-1999"+
      ", all rights reserved."+
      " Licensed Material - Program Property of Example Corp";
}
