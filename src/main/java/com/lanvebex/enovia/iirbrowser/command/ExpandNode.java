/*
 * Concrete expand command: it names the command trace and takes the tree from the catlet's tree
 * view.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class ExpandNode extends ExpandNodeBase {
    /** 
     * @return the Trace instance for this command. Used by the base class.
     */
    protected Trace createTraceInstance() {
        return Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    }
    
    /**
     * Any failure, such as a master that is not an IIRBrowserCATlet, is printed and yields null,
     * which the base class traces as a missing tree.
     */
    protected Object getTree() {
        try {
            IIRBrowserCATlet ecatlet = (IIRBrowserCATlet) getMasterCATlet();
            
            return ecatlet.getTreeView().getTree();
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
            return null;
        }
    }
}
