package com.lanvebex.catweb.tools.io;

/**
 * Copyright message holder
 */
public class Copyright 
{
  public static String copyright = "(c) Copyright Example Software 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software";
}
