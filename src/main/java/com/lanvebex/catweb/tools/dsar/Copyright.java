package com.lanvebex.catweb.tools.dsar;

/**
 * Copyright message holder
 */
public class Copyright
{
  /**
   * The text is kept exactly as it stands.
   */
  public static String copyright = "(c) Copyright Example Software 1996-1999, all rights reserved. Licensed Material - Program Property of Example Software";
}
