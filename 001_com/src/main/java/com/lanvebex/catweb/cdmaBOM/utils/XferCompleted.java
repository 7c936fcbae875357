package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF3;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;

/**
 * Transfer callback a caller can block on; the status starts at 4 and becomes 0 on plain
 * completion or the given code on completed(int).
 */
public class XferCompleted implements transferCompletedIF3 { 
    Object _lock = new Object();
    int _status = 4;
    
    public void waitForCompletion() { 
        synchronized(_lock) { 
            // Waits with no state check, so a completed() call made before this wait begins is
            // missed and the caller blocks; an interrupt also ends the wait silently.
            try { _lock.wait(); } catch(InterruptedException e) {} ; 
        }
    }
    
    public void completed() { 
        // Status is written before notifyAll so a woken waiter reads the final value.
        _status = 0;
        synchronized(_lock) { _lock.notifyAll(); }
    }
    
    public void completed(int i) {
        _status = i;
        completed();
    }
    
    public void addTransferServicesIF(transferServicesIF x) {
        // does nothing
    }
    
    public boolean showProgressDialog() { return false; }
    
    public void setStatus(int i) { _status = i; }
    public int getStatus() { return _status; }
}
