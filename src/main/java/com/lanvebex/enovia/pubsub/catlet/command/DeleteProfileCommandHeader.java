/*
 * Header for the delete-profile command that keeps the master CATlet, cast to JCATlet, when it is
 * set, and holds a trace named PubSubTrace; cleanup only defers to the superclass.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class DeleteProfileCommandHeader extends CmdHeader {

    private JCATlet myCATlet;
    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");

    @Override
    public void setMasterCATlet(ICATlet ic) {
        super.setMasterCATlet(ic);
        // The cast requires the master to be a JCATlet; any other ICATlet throws
        // ClassCastException here.
        myCATlet = (JCATlet) ic;
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }
}
