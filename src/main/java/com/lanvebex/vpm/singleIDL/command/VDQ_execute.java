/*
 * Runs the server query command "VDQ_execute" for one page of results. The compound query and the
 * description filters are wrapped in streamers and sent first, then the execute flag as an int,
 * then the paging values as Param3 to Param5. On success the page comes back in "result" and the
 * overall hit count in "result1", which is copied into the caller's one-element array. Any
 * exception or throwable is printed, and the method then returns whatever result had been read
 * before the failure, which may be null.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_execute {

  private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

  public static QueryResultLT execute(CompoundQueryObject cqo, 
                                      DescriptionFilterIDL[] dfSeq, 
                                      boolean execute, 
                                      int iCurPage, 
                                      int iNextPage, 
                                      int iResultsPerPage,
                                      int[] oTotalResults) {

    CommandTrace.println("VRO: VDO_execute.execute");

    QueryResultLT    res = null;
    // Stays 0 unless the server reports a total.
    int              nbReturnedObject = 0;

    try {
        new ENOVAppCommandFactory();
       
        ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDQ_execute");
        CompoundQueryObjectStreamerLT cqo_st = new CompoundQueryObjectStreamerLT(cqo); 
        DescriptionFilterSeqStreamerLT df_stLT = new DescriptionFilterSeqStreamerLT(dfSeq);
        try {
            cmd.setParameter("Param0", cqo_st);
            cmd.setParameter("Param1", df_stLT);
            // The flag travels as an int: 1 for true, 0 for false.
            if (!execute ) { //passing 0 for false
                cmd.setParameter("Param2", 0);
            } else {
                cmd.setParameter("Param2", 1); //passing 1 for True
            }
            
            // Pagination parameters
        	CommandTrace.println("VRO: VDQ_execute.execute:  iCurPage = "+iCurPage);
        	cmd.setParameter("Param3", iCurPage);
        	CommandTrace.println("VRO: VDQ_execute.execute:  iNextPage = "+iNextPage);
        	cmd.setParameter("Param4", iNextPage);
        	CommandTrace.println("VRO: VDQ_execute.execute:  iResultsPerPage = "+iResultsPerPage);
        	cmd.setParameter("Param5", iResultsPerPage);
        } catch (ENOVDefinitionAlreadyExistsException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return null;
        }
 
        // On failure the server messages are fetched but neither returned nor printed, so the
        // caller sees only null and oTotalResults keeps its old value.
        if (!cmd.execute()) {
                
            cmd.getMessages();
            return null;     
        }
       
        res = (QueryResultLT)cmd.getStreamableResult("result");
        if (res != null){
        	// getSize is only traced here; it is the size of this page, while result1 below is the
        	// total across all pages.
        	int iTotRes = res.getSize();
	        CommandTrace.println("VRO: VDQ_execute.execute:  res size  = "+ iTotRes );
        }
        nbReturnedObject = cmd.getIntResult("result1");
        CommandTrace.println("VRO: VDQ_execute.execute:  total results = "+ nbReturnedObject );
        // oTotalResults acts as an out-parameter and needs at least one element; a null or empty
        // array is caught by the outer handler, and the page already read is still returned.
        oTotalResults[0] = nbReturnedObject;
        
	}catch (Exception e) {
		e.printStackTrace();
	}catch (Throwable e) {
		e.printStackTrace();
	}

	return res ;
  }
}
