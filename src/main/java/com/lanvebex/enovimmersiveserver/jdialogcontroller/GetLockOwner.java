package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * Lock command that only differs from LockBase by the command name it sets.
 */
public class GetLockOwner extends LockBase {
    /**
     * Sets the command name in the base class
     */
    public void init() {
        // Set up tracer
        WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::init()");
        
        // The base class runs this command name.
        command = "GetLockOwnerCmd";
        trace.endMethod();
    }
}
