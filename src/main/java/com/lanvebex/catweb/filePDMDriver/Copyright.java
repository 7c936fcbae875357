package com.lanvebex.catweb.filePDMDriver;

public class Copyright {
  public static String copyright = "(c) Copyright Example Corp 1996-1999, "
    + "all rights reserved. "
    + "Licensed Material - Program Property of Example Corp";
}
