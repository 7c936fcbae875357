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
    private boolean _done = false;
    
    public void waitForCompletion() { 
        synchronized(_lock) { 
            // Waits until a completion has been recorded, so a completed() call made before this
            // wait begins is not missed; an interrupt ends the wait and keeps the interrupt flag set.
            while (!_done) {
                try { _lock.wait(); } catch(InterruptedException e) { Thread.currentThread().interrupt(); return; }
            }
        }
    }
    
    public void completed() { 
        // Status is written before notifyAll so a woken waiter reads the final value.
        synchronized(_lock) { _status = 0; _done = true; _lock.notifyAll(); }
    }
    
    public void completed(int i) {
        synchronized(_lock) { _status = i; _done = true; _lock.notifyAll(); }
    }
    
    public void addTransferServicesIF(transferServicesIF x) {
        // does nothing
    }
    
    public boolean showProgressDialog() { return false; }
    
    public void setStatus(int i) { _status = i; }
    public int getStatus() { return _status; }
}
