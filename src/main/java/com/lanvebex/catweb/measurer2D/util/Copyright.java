package com.lanvebex.catweb.measurer2D.util;

public class Copyright
{
   public static String copyright =
"(c) Copyright Example Vendor 1996-1999,"
+" all rights reserved. Licensed Material - Program Property of Example Vendor";
}
