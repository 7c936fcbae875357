package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

/**
 * Header for ExpandNode. The base class enables it only for an expandable node that is still
 * collapsed.
 */
public class ExpandNodeHeader extends ExpandNodeHeaderBase {
    /** 
     * @return the Trace instance for this command. Used by the base class.
     */
    protected Trace createTraceInstance() {
        return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    }
    
    /** Adds self to Enovia Catlet Event Listener List */
    protected void installListener() {
        // Any failure, including a null or non-IIRBrowserCATlet master, is only traced.
        try {
            IIRBrowserCATlet catlet = (IIRBrowserCATlet) getMasterCATlet();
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
        // A failure to remove is only traced, so the listener may stay registered.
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
