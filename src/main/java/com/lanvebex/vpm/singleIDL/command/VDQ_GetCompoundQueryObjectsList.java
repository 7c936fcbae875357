package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

  /**
*  <b>VDQ_GetCompoundObjectsList</b> Class is used for server command calling:
*
* <br>  getCompoundQueryObjectsList
* <br>
*/

public class VDQ_GetCompoundQueryObjectsList {

  /**
   * Filled once and then returned on every later call, whatever filter is passed, so the first
   * successful call decides the list for the whole process.
   */
  private static CompoundQueryObject[] results = null;
  
  private static Trace		CommandTrace	= Trace.getInstance("SingleIDLCommands");
    /**
*  Retrieve the compound query objects list. 
*
* @return CompoundQueryObject[], List of compound Requests.
*/
  public static CompoundQueryObject[] getCompoundQueryObjectsList() {
    return getCompoundQueryObjectsList(null, null);
  }
  
  /**
*  Retrieve the compound query objects list from a targeted filter. 
*  The list is cached after the first successful call.
*
* @param sFilterDir, the Filter Direction (input parameter).
* @param sFilterSystem, the Filter System (input parameter).
* @return CompoundQueryObject[], List of compound Requests.
*/
  public static CompoundQueryObject[] getCompoundQueryObjectsList(String sFilterDir, String sFilterSystem) {
    CommandTrace.println("VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList");
    // A failed call leaves results null, so the next call asks the server again.
    if (results != null) {
      CommandTrace.println("The list is already in stock, return it");
      return results;
    }
      ENOVIAppCommand myCmd = null;
      if(sFilterDir!=null && sFilterSystem!=null) {
        myCmd =	ENOVAppCommandFactory.createCommand(	"VDQ_getCompoundObjectsList", sFilterDir, sFilterSystem);
      } else {
        myCmd =	ENOVAppCommandFactory.createCommand(	"VDQ_getCompoundObjectsList");
        }
        if (!myCmd.execute())  
        {
          CommandTrace.println("VDQ_GetCompoundQueryObjectsList.getCompoundQueryObjectsList : error at server");
          return null;
        }
        CompoundQueryObjectSeqStreamerLT str = null;
        try {
          str = (CompoundQueryObjectSeqStreamerLT) myCmd.getStreamableResult("result");
      }
        catch (ENOVNoSuchDefinitionException exn)
        {
            exn.printStackTrace();
            return null;
        }
        // A null streamer here causes a NullPointerException, which is not caught.
        results = (CompoundQueryObject[])str.getObject();
    return results;
  }

}
