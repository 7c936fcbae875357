package com.lanvebex.catweb.local3D.command;

/**
 * Holds the copyright notice of the package.
 */
public class Copyright {

  /**
   * Plain text notice kept as a public static field; nothing in this package reads it.
   */
  public static String copyright = 
    "(c) Copyright Example Software 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software";

}
