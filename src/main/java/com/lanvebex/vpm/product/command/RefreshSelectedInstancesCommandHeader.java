/*
 * Command header for refreshing selected instances: its visibility is fixed at construction from a
 * server flag. Its enabled state follows the selection events that the item instance model sends
 * once setMasterCATlet has registered it. Each SELECTED event re-enables the command, then
 * disables it if any selected cell fails the check in InstanceSelected.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class RefreshSelectedInstancesCommandHeader extends CmdHeader implements InstanceSelectedEventListener {


    public RefreshSelectedInstancesCommandHeader() {
	// Visibility is decided once here from ENOVServerFlags; nothing in this class changes it
	// later.
	if ( ENOVServerFlags.isRefreshSelectedActivated() ) {
	    this.setVisible(true);
	}
	else {
	    this.setVisible(false);
	}
	this.setEnabled( true );
    }


    public void
	setMasterCATlet(ICATlet cat)
    {
	super.setMasterCATlet(cat);
	
	((VpmApplicationCATlet)getMasterCATlet()).
	    getItemInstanceModel()
	    .addInstanceSelectedListener(this);
    }

    /**
     * Disables the command when the selection contains a cell that is not a
     * tree node, or a generic component, document revision or product root node.
     *
     * @param e This is the instance selected event to be notified
     */
    public void InstanceSelected( InstanceSelectedEvent e ) {

        switch (e.getType()) {
  
        case InstanceSelectedEvent.SELECTED: 

        	   CellTree nodes[] = e.getCellsSelected();
        		   // Enabling first and breaking on the first offending cell makes the result
        		   // depend only on the current selection; an empty selection leaves the command
        		   // enabled.
        		   setEnabled(true);
			   for( int i = 0; i < nodes.length; i++ ) {
				   if ( nodes[i] instanceof CellTreeNode ) {
					   XNode xNode  = nodes[i].getXNode();
					   if ( ( xNode.Type.equals("ENOVIA_V508GenericComp" ) ) || ( xNode.Type.equals( "ENOVIA_VPMDocumentRevision" ) ) || ( xNode.Type.equals( "ENOVIA_VPMProductRootClass" ) ) ) {
					   	setEnabled(false);
					   	break;
					   }
				   }
				   else {
					   setEnabled(false);
					   break;
				   }
					   
	    		 	}
	    		// Other event types leave the enabled state untouched.
	    		break;
	}
  }

}
