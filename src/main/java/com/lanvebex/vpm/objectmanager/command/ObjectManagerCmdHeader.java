/*
 * Enables or disables this command from the current instance selection. setMasterCATlet registers
 * the header as a selection listener on the catlet's item-instance model and as an action listener
 * on its instance class view, and cleanup removes both before the parent cleanup runs. Each
 * selection event goes through InstanceSelected, which checks every selected node type and passes
 * the result to setValid.
 */
package com.lanvebex.vpm.objectmanager.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

public class ObjectManagerCmdHeader extends CmdHeader implements InstanceSelectedEventListener
{
    private static final Trace TRACE = Trace.getInstance( "ClashTrace" );

    protected boolean validity;
    
    /**
     * Kept so that cleanup deregisters from the same model and view that setMasterCATlet
     * registered on; either stays null if the catlet supplied none.
     */
    private ItemInstanceModel ii_mod;
    private instanceClassView ii_view;

    
    public void setMasterCATlet( ICATlet _catlet )
    {
        TRACE.println( "*-- ObjectManagerCmdHeader.setMasterCATlet(): IN" );
        
        if ( _catlet == null ) {
            throw new AssertionError( "catlet is null." );
        }
        
        this.masterCATlet = _catlet;
        
        // Throws a ClassCastException if the catlet is not a VpmApplicationCATlet, before any
        // listener is added.
        this.ii_mod = ((VpmApplicationCATlet) _catlet).getItemInstanceModel();
        
        if ( this.ii_mod != null ) {
            ii_mod.addInstanceSelectedListener( this );
        }
        
        // The sub-view is looked up by its class; when none exists, no action listener is
        // registered.
        this.ii_view = (instanceClassView) ( (VpmApplicationCATlet) _catlet ).getSubView( com.lanvebex.vpm.product.catlet.view.instanceClassView.class );
        
        if ( this.ii_view != null ) {
            ii_view.addActionListener( this );
        }
        
        TRACE.println( "*-- ObjectManagerCmdHeader.setMasterCATlet(): OUT" );
    }
    
    
    public void cleanup()
    {
        if ( this.ii_mod != null ) {
            ii_mod.removeInstanceSelectedListener( this );
        }
        
        if ( this.ii_view != null ) {
            ii_view.removeActionListener( this );
        }
        
        // Listeners are removed first so that no events reach the header after the parent cleanup.
        super.cleanup();
    }
    
    
    public void InstanceSelected( InstanceSelectedEvent _evt )
    {
        TRACE.println( "*-- ObjectManagerCmdHeader.InstanceSelected(): IN" );
        
        // Starts false so that a null or empty selection disables the command.
        boolean validity_local = false;
        
        CellTree[] nodes = _evt.getCellsSelected();
        
        if ( nodes != null ) {
            
            int nb = nodes.length;
            TRACE.println( "Number of selected items: " + nb + "." );
            
            if ( nb > 0 ) {
                
                validity_local = true;
                
                // Scans from the last node to the first and stops at the first rejected one; for
                // types [2, 6, 3], index 2 (type 3) passes, index 1 (type 6) fails, and
                // setValid(false) follows.
                for ( int i = nb-1; i>=0; i-- ) {
                    
                    int k = nodes[i].getType();
                    
                    TRACE.println( "Item nb " + i + ", type: " + k + "." );
                    
                    // Types 2, 3, 4, 5 and 9 keep the selection valid; 6 and 7 and any other value
                    // make it invalid.
                    switch ( nodes[i].getType() ) {
                        case 2 :
                        case 3 :
                        case 4 :
                        case 5 :
                        case 9 :
                            break;
                        case 6 :
                        case 7 :
                            validity_local = false;
                            TRACE.println( "The selection is irrelevant to do a computation." );
                            break;
                        default:
                            validity_local = false;
                            TRACE.println( "Unknown type." );
                            break;
                    }
                    
                    if ( !validity_local ) break;  // no check on following nodes
                }
            }
            else {
                TRACE.println( "No item selected." );
            }
        }
        // Runs for every event, so a later selection always replaces the earlier validity.
        setValid( validity_local );
        TRACE.println( "*-- ObjectManagerCmdHeader.InstanceSelected(): OUT" );
    }

}
