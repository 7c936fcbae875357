package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

/**
 * Enables the expand-all style command header while the catlet's selected node is not a
 * connection. The listener is registered on the master catlet through the base class.
 */
public class ExpandAllNodeHeader extends ExpandAllNodeHeaderBase {
    /** 
     * @return the Trace instance for this command. Used by the base class.
     */
    protected Trace createTraceInstance() {
        return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    }
    
    /** Adds self to Enovia Catlet Event Listener List */
    protected void installListener() {
        // Any failure, including a master that is not an IIRBrowserCATlet or is null, is only
        // traced and printed, so the header stays without event updates.
        try {
            IIRBrowserCATlet catlet = 
                (IIRBrowserCATlet) getMasterCATlet();
            catlet.addEnovCATletEventListener( this );
        }
        catch ( Exception ex ) {
            cmdTrace.println( "ExpandNodeHeader::installListener", 0 );
            cmdTrace.println( "- failed to add self as EnovCATletEvent listener", 0 );
            ex.printStackTrace();
        }
    }
    
    /** Removes self from Enovia Catlet Event Listener List */
    protected void uninstallListener() {
        // A failure to remove is only traced, so the header may still be registered on the old
        // catlet.
        try {
            IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();
            catlet.removeEnovCATletEventListener( this );
        }
        catch ( Exception ex ) {
            cmdTrace.println( "ExpandNodeHeader::uninstallListener", 0 );
            cmdTrace.println( "- failed to remove self as EnovCATletEvent listener", 0 );
            ex.printStackTrace();
        }
    }
}
