package com.lanvebex.enovexternalcommandservices;

import com.lanvebex.catjsystem.CATSession;

/**
 * The ENOVExternalCommandRequestHandler interface defines
 * access to the data of the external application.
 */

public interface ENOVExternalCommandRequestHandler {

    /**
     * Return a list of ENOVExternalCommandRequestAction containing the action that should be displayed in ENOVIA
     */
    public ENOVExternalCommandRequestAction[] getListOfActions(String language, String[] objectUUIDs, CATSession session);


    /**
     * Perform the action as requested by the user
     */
    public void performAction(String[] objectUUIDs, int actionID, CATSession session);
}
