package com.lanvebex.enovexternalcommandservices;

/**
 * The ENOVExternalCommandRequestAction class defines
 * the list of possible actions and the data required by the external application.
 */

public class ENOVExternalCommandRequestActionImpl implements ENOVExternalCommandRequestAction {

    /** ID for the object */
    int _actionID;

    /** Display name for the command (displayed in the UI) */
    String _DisplayName;

    /**
     * Constructor.
     */
    public ENOVExternalCommandRequestActionImpl ()
    {
    }
    
    /**
     * Get the display name assigned to the object
     * @return java.lang.String Name of the display object
     */
    public String getDisplayName ()
    {
        // Null until setDisplayName is called.
        return _DisplayName;
    }
    
    /**
     * Set the display name assigned to the object
     * @param name Name of the display object
     */
    public void setDisplayName (String name)
    {
        _DisplayName = name;
    }
    
    /**
     * Get the ID assigned to the object
     * @return int ID of the display object
     */
    public int getActionID ()
    {
        // Zero until setActionID is called, so an unset action reports ID 0 to the client.
        return _actionID;
    }
    
    /**
     * Set the ID assigned to the object
     * @param id ID of the display object
     */
    public void setActionID (int id)
    {
        _actionID = id;
    }
    
}
