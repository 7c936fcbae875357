/*
 * Holds a notice text in a public static, non-final field.
 */
package com.lanvebex.catweb.bommy.util;

public
class Copyright
{

  public static String copyright =
    "(c) Copyright Example Vendor 1996-1999, all rights reserved. Licensed Material - Program Property of Example Vendor";
}
