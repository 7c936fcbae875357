/*
 * Shared base for header items that follow the catlet's node selection and enable themselves only
 * for a non-null node whose type is not CONNECTION. Subclasses supply the trace and the calls that
 * add or remove this object on the catlet's event listener list; setMasterCATlet and cleanup call
 * them around master changes.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

public abstract class ExpandAllNodeHeaderBase
    extends CmdHeader
    implements EnovCATletEventListener
{
    protected Trace cmdTrace;
    
    protected abstract Trace createTraceInstance();
    protected abstract void installListener();
    protected abstract void uninstallListener();
    
    public ExpandAllNodeHeaderBase() {
        super();
        // Starts disabled until a selection event arrives; createTraceInstance runs here, before
        // any subclass field initializers.
        setEnabled( false );
        cmdTrace = createTraceInstance();
    }
    
    public void setMasterCATlet( ICATlet catlet ) {
        // Unregisters from the old master first, because uninstallListener reaches the catlet
        // through getMasterCATlet and would act on the new one after the switch.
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
                "ExpandAllNodeHeaderBase::handleEnovCATletEvent -- NEW_SELECTION", 
                3 
            );
            
            EnovigatorNode eNode = (EnovigatorNode) evt.getNewValue();
            boolean enabled = false;
            int level = 1;
            
            // An empty selection disables the header, and so does a node of type CONNECTION; any
            // other node type enables it.
            if ( eNode == null )
                enabled = false;
            else if ( eNode.getType().equals( "CONNECTION" ) )
                enabled = false;
            else enabled = true;
            
            setEnabled( enabled );
        }
        else if(EnovCATletEvent.NEW_CRITERIA == evt.getType() ) {
            EnovigatorNode eNode = (EnovigatorNode) evt.getNewValue();
            // only ever enables; a missing or connection node leaves the state unchanged
            if(eNode != null && !eNode.getType().equals( "CONNECTION" ) ) {
                setEnabled( true );
            }
        }
    }
}
