package com.lanvebex.catweb.remote.util;

public class Copyright {
  /**
   * The notice is held in a public static field so it stays in the compiled class and can be read
   * at run time.
   */
  public static String copyright = "(c) Copyright Example Software 1996-1999, all rights reserved. "
                                  +"Licensed Material - Program Property of Example Software";
}
