package com.lanvebex.catweb.remote.interactor;

/**
 * Holds a single static notice string.
 */
public class Copyright {
	
  public static String copyright = "(c) Copyright Example Corp 1996-1999, all rights reserved."
   								 + " Licensed Material - Program Property of Example Corp";

}
