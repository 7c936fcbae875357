/*
 * Looks up the base type of a late type through the VDO_GetBaseType server command and caches each
 * answer in a static map, so repeat lookups skip the server.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.HashMap;

public class VDO_GetBaseType {

  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  // LateType to basetype cache management.
  private static HashMap _resultMap = new HashMap();

  public static String getBaseType(String latetype) 
  {
    CommandTrace.println("VDO_GetBaseType.GetBaseType");
    String result = "";
    CommandTrace.println("- LateType = " + latetype);
    if(latetype == null) {
      CommandTrace.println("ERROR! Input is null");
      return result;
    }
    String cached = (String)_resultMap.get(latetype);
    if(cached != null) {
      return cached;
    } else {
      try{
      ENOVIAppCommand command= ENOVAppCommandFactory.createCommand("VDO_GetBaseType");
      command.setParameter("Param0",latetype);
      if (command.execute())
         result = command.getStringResult("result");
      }catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    
    CommandTrace.println("base type for LateType " + latetype + " is " + result);
    // Failures are cached too: when the command fails or throws, "" is stored and later calls
    // return it without retrying. A null input returns "" and is never cached.
    _resultMap.put(latetype, result);
    return result;
  }
}
