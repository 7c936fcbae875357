package com.lanvebex.catweb.base.catlet;

/****************************************************************************
Purpose: 
    Implement this interface for allowing your catlet to be persistent.
           
*****************************************************************************/
public interface PersistentState {
    
    /**
     * Restores a state previously returned by saveState().
     */
    void loadState(byte[] state);
    
    
    /**
     * Returns the state to be persisted.
     */
    byte[] saveState();

}
