package com.lanvebex.catweb.local2D.util;

public class Copyright {
/**
 * Plain text constant held as a public static field.
 */
public static String copyright= "(c) Copyright Example Software 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software";
   }
