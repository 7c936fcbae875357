/*
 * Specialises ProfileCommand for editing: it supplies the "UPDATE" flag and pre-fills the form
 * with the details of the profile selected in the view.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;

import java.util.Hashtable;

public class UpdateProfileCommand extends ProfileCommand {

    public void initialize() {
        super.initialize();
    }
    
    protected String getCommandFlag() {
        return "UPDATE";
    }

    protected Hashtable getViewDefaults() {
        // Looks up the stored details by the profile name currently selected in the view.
        return VPMPubSubModel.getProfileDetails(view.getSelectedProfileName());
    }
    
    public void cleanup() {
        super.cleanup();
    }
}
