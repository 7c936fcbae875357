/*
 * Base for the expand header, which registers with the master catlet through subclass hooks and
 * enables itself only when the newly selected node has children and is not yet expanded.
 * setMasterCATlet and cleanup unregister from the current catlet before it changes or goes away.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

public abstract class ExpandNodeHeaderBase
    extends CmdHeader
    implements EnovCATletEventListener
{
    protected Trace cmdTrace;
    
    protected abstract Trace createTraceInstance();
    protected abstract void installListener();
    protected abstract void uninstallListener();
    
    public ExpandNodeHeaderBase() {
        super();
        setEnabled( false );
        cmdTrace = createTraceInstance();
    }
    
    public void setMasterCATlet( ICATlet catlet ) {
        if ( getMasterCATlet() != null )
            uninstallListener();
        
        super.setMasterCATlet( catlet );
        
        installListener();
    }
    
    public void cleanup() {
        if ( getMasterCATlet() != null )
            uninstallListener();
        
        super.cleanup();
    }
    
    public void handleEnovCATletEvent(EnovCATletEvent evt) {
        if ( EnovCATletEvent.NEW_SELECTION == evt.getType() ) {
            cmdTrace.println( 
                "ExpandNodeHeaderBase::handleEnovCATletEvent -- NEW_SELECTION", 
                3 
            );
            
            EnovigatorNode eNode = (EnovigatorNode) evt.getNewValue();
            
            if ( eNode == null ) setEnabled( false );
            else {
                // A child count of zero or less leaves nothing to expand.
                if ( eNode.getChildCount() <= 0 )
                    setEnabled( false );
                else {
                    // A collapsed node with children enables the header, e.g. 3 children and not
                    // expanded gives true; an expanded node disables it.
                    setEnabled( ! eNode.isExpanded() );
                }
            }
        }
    }
}
