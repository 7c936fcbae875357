package com.lanvebex.catweb.link;

//--------------------------------------------------------------------------------------------

/**
 * This class définit le copyright pour le produit.
 */
public class Copyright
{

   /**
    * Public static and not final, so any caller can replace the text at run time.
    */
   public static String copyright =
         "(c) Copyright Example Vendor 1996-1999, all rights reserved. "+
         "Licensed Material - Program Property of Example Vendor";

}
