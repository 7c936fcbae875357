package com.lanvebex.catweb.vmnative;

/**
 *
 *        Copyright declaration
 *
 **/

public class Copyright
{

    /**
     * Public mutable static; every reader sees whatever value was last assigned.
     */
    public static String copyright = 
    "(c) Copyright Example Corp 1994-2000 all rights reserved . "
  + "Licensed Material - Program Property of Example Corp";
}
