/*
 * Gives the inherited LockBase behaviour the unlock command: init assigns "UnLockCmd" to the
 * command field.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class UnLock extends LockBase {

    public void init() {
        WSTrace trace = WSTraceMgr.startMethod(ClassName, ClassName + "::init()");

        command = "UnLockCmd";

        trace.endMethod();
    }
}
