/*
 * Waits for two signals, one download completion and ok_notify, in either order, and executes the
 * stored message once both have arrived. Unlike the counting variant, it keeps no per-leaf count
 * and notifies no services.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;

import java.util.Vector;

public class DMUV5transferComplImpl_N implements transferCompletedIF2 {
    
    private long date=0;    
    private boolean end_downloaded = false;
    private CATDMU_WebCommMessage script_to_call;
    private boolean script_ok=false;
    private Vector tsifV=new Vector(0);

    public DMUV5transferComplImpl_N(CATDMU_WebCommMessage script_to_call, long date) {
        super();
        this.script_to_call = script_to_call;
        this.date =date;
    }

    /**
     * Synchronized like both completed methods, so the two flags are always checked together.
     */
    synchronized public void ok_notify() {
        script_ok=true;
        if ((this.end_downloaded)&&(this.script_ok)){
            this.script_to_call.execute();    
        }
    }

    synchronized public void completed() {
        end_downloaded = true;
        if ((this.end_downloaded)&&(this.script_ok))
        {
            this.script_to_call.execute();            
        }
    }

    /**
     * Behaves like completed(); exit_value is not examined.
     */
    synchronized public void completed(int exit_value) {
        end_downloaded =true;
        if ((this.end_downloaded)&&(this.script_ok))
        {
            this.script_to_call.execute();
        }
    }

    
    public void addTransferServicesIF(transferServicesIF tsif) {
    }

}
