package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Expand-all variant limited to two levels below the selection.
 */
public class ExpandTwoNode extends ExpandAllNodeBase {
    /** 
     * @return the Trace instance for this command. Used by the base class.
     */
    protected Trace createTraceInstance() {
        return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    }
    
    /** @return the number of levels to expand to. */
    protected int getLevel() {
        return 2;
    }
}
