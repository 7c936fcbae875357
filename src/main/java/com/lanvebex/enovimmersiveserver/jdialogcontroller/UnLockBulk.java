/*
 * Gives the inherited LockBaseBulk behaviour the bulk unlock command: init assigns
 * "UnLockCmd_BULK" to the command field.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class UnLockBulk extends LockBaseBulk {

    public void init() {
        WSTrace trace = WSTraceMgr.startMethod("LockBaseBulk", "LockBaseBulk::init()");

        command = "UnLockCmd_BULK";

        trace.endMethod();
    }

}
