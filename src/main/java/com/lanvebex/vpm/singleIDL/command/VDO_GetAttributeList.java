/*
 * Runs the VDO_GetAttributeList application command: the list name and the compound query criteria
 * go to the server as Param0 and Param1, and the streamed result is unpacked into a DescriptionIDL
 * array. Parameter, execution and result-lookup failures all return null, so callers must handle
 * null.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionIDLSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDO_GetAttributeList {

  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  /**
   * Delegates with a null session token, so the command is created without one.
   */
  public static DescriptionIDL[] getAttributeList(String list, CompoundQueryObject criteria) {
    return getAttributeList(list,criteria,null);
  }
  
  public static DescriptionIDL[] getAttributeList(String list, CompoundQueryObject criteria, SessionToken iSessionToken) 
  {
      CommandTrace.println("VDO_GetAttributeList.getAttributeList");
      ENOVIAppCommand command = null;
      if (iSessionToken != null)
        command=ENOVAppCommandFactory.createCommand("VDO_GetAttributeList",iSessionToken);
      else
        command=ENOVAppCommandFactory.createCommand("VDO_GetAttributeList");
        
      // The criteria are wrapped in a streamer so the command can send them; the answer comes back
      // the same way under the name result and is read as DescriptionIDLSeqStreamerLT.
      CompoundQueryObjectStreamerLT criteriaStreamer = new CompoundQueryObjectStreamerLT(criteria);
      try{
      command.setParameter("Param0", list);
      command.setParameter("Param1", criteriaStreamer);
     }
     catch (ENOVDefinitionAlreadyExistsException  e)
     {
        e.printStackTrace();
        return null;
     }
      // A false return marks a server-side failure, which is only traced.
      if (command.execute()==false)
      {
          CommandTrace.println ("VDO_GetAttributeList.getAttributeList : error at server");
          return null;
      }
      else
      {
          DescriptionIDLSeqStreamerLT resultStreamer=null;
          try{
          resultStreamer = (DescriptionIDLSeqStreamerLT) command.getStreamableResult("result");
          }
          catch (ENOVNoSuchDefinitionException e)
          {
            e.printStackTrace();
            return null;
          }
          return (DescriptionIDL[]) resultStreamer.getObject();

      }
  }
}
