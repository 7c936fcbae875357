package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

/**
 * Expand-all variant limited to one level below the selection.
 */
public class ExpandOneNode extends ExpandAllNodeBase {
    /** Default constructor */
    public ExpandOneNode() {
    }
    
    /**
     * Attaching the master here also triggers whatever registration the base's setMasterCATlet
     * does.
     */
    public ExpandOneNode( IIRBrowserCATlet catlet ) {
        this();
        
        setMasterCATlet( catlet );
    }
    
    /** 
     * @return the Trace instance for this command. Used by the base class.
     */
    protected Trace createTraceInstance() {
        return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    }
    
    /** @return the number of levels to expand to. */
    protected int getLevel() {
        return 1;
    }
}
