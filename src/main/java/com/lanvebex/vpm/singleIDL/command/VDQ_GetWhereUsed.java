/*
 * Builds and runs the server command "VDQ_GetWhereUsed", which returns the nodes where a given
 * node is used, filtered by a sequence of where-used criteria. Both overloads create a fresh
 * command, set positional parameters, execute it, then read the node sequence from the "result"
 * slot and a total count from "nbTotalReturnedList". The count goes into the shared static
 * numberOfWhereUsed, so a caller reads it after the call returns, and calls that overlap overwrite
 * each other's value. A parameter-definition clash or a failed execution makes either overload
 * return null without touching the count.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_GetWhereUsed {

  private static Trace         CommandTrace      = Trace.getInstance("SingleIDLCommands");
  /**
   * Total count reported by the most recent call whose server count was readable; a call with no
   * count leaves the earlier value in place.
   */
  public  static int           numberOfWhereUsed = 0;


  public static XNode[] GetWhereUsed(XNode aDoc, WhereUsedInfo[] iArgs) {
    CommandTrace.println("VDQ_GetWhereUsed.GetWhereUsed");
    ENOVIAppCommand  cmd    = ENOVAppCommandFactory.createCommand("VDQ_GetWhereUsed");
    
    // The criteria array is wrapped in a streamer and sent through the generic setParameter as
    // Param1, while the node goes through the typed XNode setter.
    WhereUsedInfoSeqStreamerLT iArgsLT = new WhereUsedInfoSeqStreamerLT(iArgs);

    try {
      cmd.setXNodeParameter("Param0", aDoc);
      cmd.setParameter(     "Param1", iArgsLT);
    } catch (ENOVDefinitionAlreadyExistsException e) {
      e.printStackTrace();
      return null;
    }
    if (!cmd.execute()) {
      CommandTrace.println("VDQ_GetWhereUsed : error at server");
      return null;
    }

    //implementation of getting the nbTotalReturnedList
    try {
      // A missing count is only printed; the node result is still read and returned below.
      numberOfWhereUsed = cmd.getIntResult("nbTotalReturnedList");
      System.out.println(" the value of int result is " + numberOfWhereUsed);
    } catch (ENOVNoSuchDefinitionException e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
      
    } 
    
    return cmd.getXNodeSeqResult("result");
  }
  
   
  /**
   * Same flow as the two-argument form, but it also sends a node sequence as Param2, and here the
   * result is read before the count.
   */
  public static XNode[] GetWhereUsed(XNode aDoc, WhereUsedInfo[] iArgs, XNode[] iArrayXnode) {
    CommandTrace.println("VDQ_GetWhereUsed.GetWhereUsed2");
    ENOVIAppCommand  cmd    = ENOVAppCommandFactory.createCommand("VDQ_GetWhereUsed");
    
    WhereUsedInfoSeqStreamerLT iArgsLT = new WhereUsedInfoSeqStreamerLT(iArgs);

    try {
      cmd.setXNodeParameter("Param0", aDoc);
      cmd.setParameter(     "Param1", iArgsLT);
      cmd.setXNodeSeqParameter("Param2", iArrayXnode);
    } catch (ENOVDefinitionAlreadyExistsException e) {
      e.printStackTrace();
      return null;
    }
    if (!cmd.execute()) {
      CommandTrace.println("VDQ_GetWhereUsed : error at server");
      return null;
    }

    XNode[] res = cmd.getXNodeSeqResult("result");
    try {
      numberOfWhereUsed = cmd.getIntResult("nbTotalReturnedList");
      System.out.println(" the value of int result is " + numberOfWhereUsed);
    } catch (ENOVNoSuchDefinitionException e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    return res;
  }
}
