package com.lanvebex.catweb.dsarstartup;

/**
    This class is only to include the copyright notice in the generated code.
*/
public class Copyright 
{
/**
 * Constant kept only so the notice is embedded in the compiled class.
 */
public static String copyright = 
    "(c) Copyright Example Vendor 1994-2000 all rights reserved . "
   +"Licensed Material - Program Property of Example Vendor";
}
