/*
 * Makes the LockBase flow run the "LockCmd" command by setting the command name in init, which
 * LockBase calls before execute.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class Lock extends LockBase
{
	public Lock() {
		super();
	}
    
	public void init()
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::init()");
	    this.command = "LockCmd";
		t1.endMethod();
	}
}
