/*
 * Wraps a SmarTeam identifier string as a Uuid whose environment is always "default"; each getter
 * writes the value it returns to the SmarTeam trace.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Uuid;

public class SmartUuid extends Uuid
{
  private String _env = null;
  private String _ident = null;
  
  private static Trace _trace = Trace.getInstance("SmarTeam");
  
  /**
   * Only classes in this package can construct it, and the given string is stored unchanged as the
   * ident.
   */
  SmartUuid(String uuid)
  {
    _env = "default";
    _ident = uuid;
    _trace.println("XYZ: C'tor SmartUuid. env=" + _env + " ident=" + _ident);
  }
  
  public String getEnv()
  {
    _trace.println("XYZ: SmartUuid::getEnv returns:" + _env);
    return _env;
  }
  
  public String getIdent()
  {
    _trace.println("XYZ: SmartUuid::getIdent returns:" + _ident);
    return _ident;
  }
}
