package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.VisibleSearchInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
*  <b>VDQ_GetVisibleEntities</b> Class is used for server commands
*  calling:  
*
* <br>  getVisibleEntities
* <br>
*/

public class  VDQ_GetVisibleEntities {

  /**
   * Cached after the first successful call; later calls return it even when they pass a different
   * filter.
   */
  private static VisibleSearchInfo[] results = null;
  
  private static Trace		CommandTrace	= Trace.getInstance("SingleIDLCommands");
  
  /**
* Retrieves visible entities. 
*/
  
  public static VisibleSearchInfo[] getVisibleEntities() {
    return getVisibleEntities(null,null);
  }
  
  /**
* Retrieves visible entities depending of a filter. 
* The list is cached after the first successful call.
*
* @param sFilterDir, indicates the direction on the main criteria of search.
* @param sFilterSystem, indicates the system on the main criteria of search.
*/

  public static VisibleSearchInfo[] getVisibleEntities(String sFilterDir, String sFilterSystem) {
    CommandTrace.println("VDQ_GetVisibleEntities.getVisibleEntities");
    if (results != null) {
      CommandTrace.println("list already in stock, return it");
      return results;
    }
      ENOVIAppCommand myCmd = null;
      // The filter is sent only when both values are given; if one is null, the unfiltered command
      // is used.
      if(sFilterDir!=null && sFilterSystem!=null) {
        myCmd =	ENOVAppCommandFactory.createCommand(	"VDQ_getVisibleEntities", sFilterDir, sFilterSystem);
      } else{
        myCmd =	ENOVAppCommandFactory.createCommand(	"VDQ_getVisibleEntities");
        }
        
        if (!myCmd.execute())
        {
          CommandTrace.println("VDQ_GetVisibleEntities.getVisibleEntities : error at server");
          return null;
        }
        VisibleSearchInfoSeqStreamerLT str = null;
        try {
          str = (VisibleSearchInfoSeqStreamerLT) myCmd.getStreamableResult("result");
      }
        catch (ENOVNoSuchDefinitionException exn)
        {
            exn.printStackTrace();
            return null;
        }
        // A failed call leaves results null, so a later call retries the server.
        results = (VisibleSearchInfo[])str.getObject();
      return results;
    }
    
  }
