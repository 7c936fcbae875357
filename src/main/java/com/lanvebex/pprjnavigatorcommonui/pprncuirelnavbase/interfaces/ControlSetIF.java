package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

/**
 * Named parameters, stored as plain objects, that control how a node is expanded; callers must
 * cast the values they read back.
 */
public interface ControlSetIF
{
    /*********************************************************************************************/
    /**
     * Returns a parameter
     * 
     * @param p parameter of interest
     * 	
     * @return Object
     */
    /*********************************************************************************************/
    Object getParameter(String p);
    
    /*********************************************************************************************/
    /**
     * Sets a parameter
     * 
     * @param p parameter of interest
     * @param value value of parameter
     * 	
     */
    /*********************************************************************************************/
    void setParameter(String p, Object value);
    
    
}
