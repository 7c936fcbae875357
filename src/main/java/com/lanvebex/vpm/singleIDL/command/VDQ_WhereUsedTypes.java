/*
 * Asks the server command "VDQ_WhereUsedTypes" which where-used criteria apply to a given node and
 * returns them as an array. The node is sent as Param0, and the "result" slot is unwrapped from
 * its streamer back into WhereUsedInfo[]. A failed execution or a missing result slot yields null.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDQ_WhereUsedTypes {

	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");


	public static WhereUsedInfo[] WhereUsedTypes(XNode aDoc) {

		CommandTrace.println(
		"VDQ_GetWhereUsed.WhereUsedTypes");
		
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDQ_WhereUsedTypes");
		cmd.setXNodeParameter("Param0", aDoc);

		if(!cmd.execute()) {

			CommandTrace.println(
			"VDQ_GetWhereUsed : error at server");
			return null;

		}
		WhereUsedInfoSeqStreamerLT whereUsedInfoSeqStreamerLT = null;
		try {

			whereUsedInfoSeqStreamerLT = (WhereUsedInfoSeqStreamerLT)cmd.getStreamableResult("result");

		} catch (ENOVNoSuchDefinitionException e) {

			e.printStackTrace();

			return null;

		}
		// The streamer holds the array, and the cast assumes the server put a WhereUsedInfo
		// sequence in "result".
		WhereUsedInfo[] res = (WhereUsedInfo[])whereUsedInfoSeqStreamerLT.getObject();

		return res ;

	}
}
