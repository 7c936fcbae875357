/*
 * Command header for the New Profile command. It keeps a JCATlet-typed reference to the master
 * CATlet alongside the reference the parent header records, and holds a trace looked up by name.
 * Both setMasterCATlet and cleanup delegate to the parent header, and only setMasterCATlet adds a
 * step of its own.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Command Header Descriptor for Command 'New Profile'
 *
 * @see com.lanvebex.enovia.pubsub.catlet.command.CreateProfileCommand
 * @see com.lanvebex.enovia.pubsub.catlet.command.CreateProfileCommandBeanInfo
 */

public class CreateProfileCommandHeader extends CmdHeader {

    // **********************************************************************************************************
    //                                 PRIVATE VARIABLES - START
    // **********************************************************************************************************
    private JCATlet             myCATlet;
    /**
     * Looked up under the name "PubSubTrace" when each header is constructed.
     */
    private Trace       pubSubTrace     = Trace.getInstance("PubSubTrace");
    // **********************************************************************************************************
    //                                 PRIVATE VARIABLES - END
    // **********************************************************************************************************


    // **********************************************************************************************************
    //                                 PUBLIC METHODS - START
    // **********************************************************************************************************
    
    public void setMasterCATlet(ICATlet tlet) {
        // The parent records the CATlet before the cast, so an ICATlet that is not a JCATlet still
        // gets stored there before the next line throws ClassCastException.
        super.setMasterCATlet(tlet);
        this.myCATlet = (JCATlet) tlet;
    }
    
    
    /**
     * Cleans up the command header after command completion.
     */
    
    
    public void cleanup() {
        // Only the parent's state is cleaned; myCATlet keeps its reference afterwards.
        super.cleanup();
    }
    // **********************************************************************************************************
    //                                 PUBLIC METHODS - END
    // **********************************************************************************************************
}
