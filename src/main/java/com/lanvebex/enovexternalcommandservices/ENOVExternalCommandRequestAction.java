/*
 * Describes one external command offered to users: a display label paired with an integer action
 * ID.
 */
package com.lanvebex.enovexternalcommandservices;

public interface ENOVExternalCommandRequestAction {

    public String getDisplayName ();
    
    public void setDisplayName (String label);
    
    /**
     * The servlet returns this ID as the actionID attribute, and invoke requests pass it back.
     */
    public int getActionID ();
    
    public void setActionID (int id);
}
