package com.lanvebex.catweb.cdmaBOM;

public class Copyright
{

   
   /**
    * A public static field that is not final, so other code can reassign it.
    */
   public static String copyright =
      "(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of " +
      "Example Vendor";
}
