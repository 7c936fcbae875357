package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

/**
 * Gives access to the control set tied to a control object, so callers can read and write its
 * parameters.
 */
public interface ControlAreaIF
{
    /*********************************************************************************************/
    /**
     * Returns the controlSet associated to the control object
     * 
     * @return ControlSetIF
     */
    /*********************************************************************************************/
    public ControlSetIF getControlSet();
}
