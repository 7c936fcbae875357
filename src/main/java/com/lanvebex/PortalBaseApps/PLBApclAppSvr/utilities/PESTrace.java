package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

import java.util.Date;

/**
 *
 * Simple helper class to be able to trace PES messages
 * when the debug property is enabled
 *
 */

public class PESTrace {


  private static boolean _debug = false;

  /**
   *
   * enable the debug if (System.getProperties().getProperty("debug","false").equals("true"))
   *
   */


  static {
    // Read once, when the class loads; setting the debug property afterwards has no effect. Only
    // the exact text "true" turns tracing on.
    _debug = System.getProperties().getProperty("debug","false").equals("true");
  }

  /**
   *
   * Println with prefix 'PES' and a timestamp
   *
   * @param string the message to traceln
   */ 

  public static void println(String string) {
    // Nothing is written when debug is off, but the caller's string concatenation still happens.
    if (_debug)
      System.out.println(new StringBuffer().append("PES : ").append(new Date().toString()).append(" :").append(string).toString());

  }
}
