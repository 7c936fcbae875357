package com.lanvebex.catjplmsopserver.soprequesthandlers.ping;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;

/**
 * Class representing input data for ping request.
 *
 */
public class PingInput extends XmlInputData {
  public PingInput() {
  }

  
  /**
   * Indicate if server marker should be processed as
   * output of the Ping
   * @return true if WithServerMarker is set to ON
   */
  public boolean getSMOption() {
    // Only "ON" enables the marker, in any letter case; a missing value or any other text gives
    // false.
    String with=getStringValue("WithServerMarker");
    boolean w=false;
    if(with!=null)
    {
      if(with.equalsIgnoreCase("ON"))
      {
        w=true;
      }
    }
    return w;
  }
}
