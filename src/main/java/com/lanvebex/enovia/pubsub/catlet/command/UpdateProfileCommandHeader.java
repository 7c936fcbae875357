/*
 * Holds the master CATlet it is given, cast to JCATlet, alongside what the superclass stores;
 * cleanup only defers to the superclass.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class UpdateProfileCommandHeader extends CmdHeader {


    private JCATlet myCATlet;
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");


    public UpdateProfileCommandHeader() {
    	super();
    }


    public void setMasterCATlet(ICATlet aCATlet) {
    	super.setMasterCATlet(aCATlet);
    	// The cast throws ClassCastException for any CATlet that is not a JCATlet.
    	myCATlet = (JCATlet) aCATlet;
    }


    public void cleanup () {
    	super.cleanup();
    }
}
