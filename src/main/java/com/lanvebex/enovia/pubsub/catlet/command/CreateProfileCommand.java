/*
 * Specializes the shared profile command for creating a new profile. It reports the mode flag
 * "CREATE" and supplies no view defaults. After the parent's initialization it switches the view's
 * tabbed pane to the tab at index 3. Cleanup is passed straight to the parent.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import java.util.Hashtable;

public class CreateProfileCommand extends ProfileCommand {

    // **********************************************************************************************************
    //                                 PROTECTED METHODS - START
    // **********************************************************************************************************
    
    /**
     * Initializes command and selects the tab at index 3 by default.
     * 
     * 
     */
    public void initialize() {
        super.initialize();
        // Switches only when another tab is selected; the pane must hold at least four tabs, or
        // JTabbedPane.setSelectedIndex(3) throws IndexOutOfBoundsException.
        if (view.getJTabbedPane().getSelectedIndex() != 3) {
            view.getJTabbedPane().setSelectedIndex(3);
        }
    }
    
    /**
     * Mode string handed to the parent class for this subclass.
     */
    protected String getCommandFlag() {
        return "CREATE";
    }

    /**
     * No preset values are supplied for the view; the result is null rather than an empty table.
     */
    protected Hashtable getViewDefaults() {
        return null;
    }

    // **********************************************************************************************************
    //                                 PROTECTED METHODS - END
    // **********************************************************************************************************

    // **********************************************************************************************************
    //                                 PUBLIC METHODS - START
    // **********************************************************************************************************
    
    /**
     * Cleans up after completion of command.
     * 
     * 
     */
    public void cleanup() {
        // Adds nothing to the parent's cleanup.
        super.cleanup();
    }
    // **********************************************************************************************************
    //                                 PUBLIC METHODS - END
    // **********************************************************************************************************

    
    
}
