/*
 * Extends the configuration context with an integer index of the current context and a string PE
 * session ID.
 */
package com.lanvebex.vpm.base.link;


public interface VPMCurrentConfigContext2 extends VPMCurrentConfigContext {

    public int getCurrentContextIndex();
    public void setCurrentContextIndex(int cpsession);
    public String getCurrentPESessionID();
    public void setCurrentPESessionID(String string);
    
}
