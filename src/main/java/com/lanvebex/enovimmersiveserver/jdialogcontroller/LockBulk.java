/*
 * Subclass of LockBaseBulk whose init sets the inherited command field to the bulk lock command
 * name, between trace start and end.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class LockBulk extends LockBaseBulk
{
	public void init()
	{
		// Trace
		WSTrace trace = WSTraceMgr.startMethod("LockBaseBulk", "LockBaseBulk::init()");
        
		command = "LockCmd_BULK";
		
		// End of Trace
		trace.endMethod();
	}
}
