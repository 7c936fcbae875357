package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Command to copy the selected catalog objects to the clipboard.
 * 
 */
public class CopyCatalogCommand extends Command implements ClipboardOwner {

	private boolean isOwner;
    
    private XNodeFlavor  copyObject_ = null;
    protected String markerServer;
    
    // link to controller
    private CatalogTreeController controller_;

    // Gets the model from controller
    private CatalogModel theModel_;

    // Store reference to Catalog view.
    private CatalogSearchResultsView theView_;

    // Store reference to Catalog catlet.
    private CatalogSearchResultsCATlet theCatlet_;

    /**
     * Initialize the command object.
     */
    public void initialize() {

        theCatlet_ = (CatalogSearchResultsCATlet) getMasterCATlet();
        theView_ = (CatalogSearchResultsView) theCatlet_.getView();
        controller_ = theCatlet_.getCatalogController();
        theModel_ = controller_.getCatalogModel();
    }

    /**
     * Set the MasterCATlet for this command.
     * 
     * @param cAtlet The catlet containing this command
     */
    public void setMasterCATlet(ICATlet cAtlet) {
        super.setMasterCATlet(cAtlet);
    }

    /**
     * Ask to the master catlet the selected object. 
     * If a selection is selected then we build a QueryXnodeseqFlavor  
     * and place it to the clipboard
     *
     */
    public void start() {
        // Stays null unless at least one returned node is non-null, so the clipboard can be handed
        // null contents.
        QueryXNodeSeqFlavor xnodeseqflavor = null;
        NodeFlavor[] nodesFlavor = new NodeFlavor[0] ;
        
         //Get the selected nodes from the view
         Object[] objects = theView_.getSelectedUserData();
        
         if (objects != null) {
            //converts the object array to xnode array
            XNode[] xnodes = new XNode[objects.length];
            XNodeFlavor[] xNodeFlavors = new XNodeFlavor[objects.length];
            
             // Throws ClassCastException if the view returns user data that is not an XNode.
             for (int i=0; i<objects.length;i++)
             xnodes [i] = (XNode)objects[i];
             if (xnodes != null){
                //updateon the node to make it valid object for pasting
                XNode[] xnode =controller_.getCatalogModel().getLinkedObjectsProperties(xnodes);
                 // For chapters, only the first returned node's type is checked, and then the
                 // whole selection replaces the returned array.
                 if (xnode != null && xnode.length > 0) {
                	// for a chapter, use the selected objects instead of the returned nodes
                	if (xnode[0].Type.equals("CATCatalogChapter")){
                		// The loop below indexes xNodeFlavors by position in xnode, so xnode must
                		// not be longer than the selection.
                		xnode = xnodes;
                	}
                 for (int i=0; i<xnode.length;i++) {
                     XNode xnod =xnode[i];
                         
                     // Null entries leave a null slot in xNodeFlavors rather than being removed.
                     if (xnod == null)
                     {
                         continue;
                     }
                     else
                     {
                         // A fresh array for each node, so every XNodeFlavor keeps its own
                         // children.
                         nodesFlavor = new NodeFlavor[xnod.Nodes.length];
                         
                         for (int j = 0; j < xnod.Nodes.length; j++) {
                             Node node = xnod.Nodes[j];
                             // Each UUID is copied into a new byte array, so later changes to the
                             // model's node do not reach the clipboard flavor.
                             byte[] u = new byte[node.UUID.length];
                             System.arraycopy(node.UUID, 0, u, 0, node.UUID.length);
                             nodesFlavor[j] = new NodeFlavor(u, node.Type,
                    			node.Name, node.Level, node.Name);
                         }
                        //construct an XNodeFlavor as the Clipboard parameter
                    	xNodeFlavors[i] = new XNodeFlavor(xnod.Name, xnod.Type, nodesFlavor);
                    	// Rebuilt on every pass; the last one built wraps the whole xNodeFlavors
                    	// array, including slots filled later.
                    	xnodeseqflavor = new QueryXNodeSeqFlavor(xNodeFlavors);
                    }
                 }
                // Set before handing the contents over; lostOwnership never clears it.
                isOwner =true;
                
                // This command becomes the ClipboardOwner, so it is told through lostOwnership
                // when another copy replaces the contents.
                VPMClipboard.clipboard.setContents(xnodeseqflavor, this);
              }
   		  }
        }
        // Signal the end of work for the command
        fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
    }

    /**
     * Called in order to suspend the command. In our case,
     * do nothing.
     */
    public void suspend() { 

    };
    /**
     * Called in order to resume the command. In our case,
     * do nothing.
     */
    public void resume() {

    };
    /**
     * Called in order to stop the command. Do nothing.
     */
    public void stop() {

    };
    /**
     * Called in order to cleanup the command. Do nothing.
     */
    public void cleanup() {

    };
    
    /**
     * Indique when the current owner of the clipBoard is replaced by another.
     * @param clipboard the clipBoard for which the ownership is lost
     * @param contents the transferable contents
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents){
    }
 }
