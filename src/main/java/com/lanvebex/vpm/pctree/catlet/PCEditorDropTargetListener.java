package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSelection;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A drop target listener for the product class tree
 */
public class PCEditorDropTargetListener implements DropTargetListener {

    private Trace trace =  Trace.getInstance("PCEditor_DnD");

    // Our target tree
    private JTree tree;

    // Our application
    private PCEditorCATlet catlet;

    // Our drop target
    private DropTarget dropTarget;

    // A Hashtable of valid source types as the key
    // and a Vector of targetable types to which the
    // source type can be dropped
    private Hashtable validityMap;

    // These are a cache of the previous data. This is
    // used to prevent constantly asking for the transfer
    // data. this information should only change as a result
    // of dragging out of the window.
    private Transferable[] prevTransferables;
    /**
     * Parallel to prevTransferables; only valid while that array is the same instance.
     */
    private XNode[] prevXNodes;


    public PCEditorDropTargetListener(JTree tree, PCEditorCATlet app) {
        this.catlet = app;
        this.tree   = tree;

        // Create the drop target - Note that our drag over method actually
        // changes the drop target issues so we will simply start out
        // with a minimal DropTarget. Operations will automatically be
        // set by our drag over method.
        dropTarget = new DropTarget(this);

        // Install on the target
        install(tree);
    }

    /*
     * Install on a particular component
     */
    protected void install(Component c) {
        dropTarget.addTargetableComponent(c);
    }

    /*
     * Release a particular component
     */
    protected void uninstall(Component c) {
        dropTarget.removeTargetableComponent(c);
    }

    public void cleanup() {
        // Uninstall runs before the references are cleared, since it needs both the drop target
        // and the tree.
        if (dropTarget != null) uninstall(tree);
        dropTarget = null;
        tree = null;
        catlet = null;
    }

    /**
     * Get the array of XNodes from the transferables.
     */
    private XNode[] getXNodes(Transferable[] transferables) {
        trace.println("PCEditorDropTargetListener::getXNodes");
        if (transferables == null || transferables.length == 0) {
            trace.println("- no transferables");
            return null;
        }

        // If the transferables have not changed return the previous
        if (prevTransferables == transferables) {
            return prevXNodes;
        }

        try {
            XNode[] result = new XNode[transferables.length];
            for (int i = 0; i < transferables.length; i++) {
                Transferable trans = transferables[i];
                if (trans.isDataFlavorSupported(
                            VPMDatasFlavor.XnodeFlavor) == false) {
                    trace.println("- Data flavor \"XnodeFlavor\" not supported" );
                    // One unsupported item rejects the whole set, so a mixed drag yields null.
                    return null;
                }

                Object obj = trans.getTransferData(VPMDatasFlavor.XnodeFlavor);
                if (obj instanceof XNodeFlavor == false) {
                    trace.println("- transfer data not of type XNodeFlavor" );
                    return null;
                }
                XNodeFlavor xnodeFlavor = (XNodeFlavor)obj;
                result[i] = xnodeFlavor.toXNode();
                if (result[i] == null) {
                    trace.println("- data returned null XNode" );
                    return null;
                }
            }

            // Cache the flavors
            prevTransferables = transferables;
            prevXNodes = result;
            return result;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }
    

    /**
     * Returns the data of the last transferable only; any earlier item's vector is discarded.
     */
    private Vector getVector(Transferable[] transferables) {
	trace.println("PCEditorDropTargetListener::getVector");
        if (transferables == null || transferables.length == 0) {
            trace.println("- no transferables");
            return null;
        }

	Vector obj = null;
        
	try {
	    for (int i = 0; i < transferables.length; i++) {
                Transferable trans = transferables[i];
                if (trans.isDataFlavorSupported(
                            VPMDatasFlavor.movePRCFlavor) == false) {
                    trace.println("- Data flavor \"movePRC\" not supported" );
                    return null;
                }
		obj = (Vector)trans.getTransferData(VPMDatasFlavor.movePRCFlavor);
		
	    }
	    
	    return obj;
	} catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Add source type <=> target type mapping. Drop events will
     * only be accepted if the source is a valid type and that the
     * target being dropped on is a valid type.
     */
    public void addValidityMap(String srcType, String destType) {
        // Once any mapping exists, source types not listed are refused; with no map every type is
        // accepted.
        if (validityMap == null) validityMap = new Hashtable(5);
        Vector desType = (Vector)validityMap.get(srcType);
        if (desType == null) {
            desType = new Vector(3);
            validityMap.put(srcType, desType);
        }
        // Duplicate pairs are ignored, so repeated registration is harmless.
        if (desType.indexOf(destType) == -1)
            desType.addElement(destType);
    }

    /**
     * Is the specified source type within our drop map?
     */
    protected boolean isValidSourceType(String srcType) {
        trace.println("PCEditorDropTargetListener::isValidSourceType");
        if (validityMap == null) return true;
        return validityMap.containsKey(srcType);
    }

    /**
     * Does the target type allow a drop of the source?
     */
    protected boolean canDropOn(XNode[] xnodes,
                                TreePath targetPath) {

        trace.println("PCEditorDropTargetListener::canDropOn");
        if (validityMap == null) return true;

        if (targetPath == null) {
            return false;

        }

        // Get the type of the target
        Object obj = targetPath.getLastPathComponent();
        if (obj instanceof VpmCorbaNode == false) {
            trace.println("- tree node not a VpmCorbaNode" );
            return false;
        }

        Node targetNode = ((VpmCorbaNode)obj).getNode();
        if (targetNode == null || targetNode.Type == null) {
            trace.println("- node not valid" );
            return false;
        }
        String destType = targetNode.Type;

        // Only the first dragged XNode is inspected, so all dragged items are treated as the type
        // of the first.
        if (xnodes == null || xnodes.length == 0 ||
            xnodes[0].Nodes == null || xnodes[0].Nodes.length == 0) {
            trace.println("- no source XNodes!" );
            return false;
        }

        // The source type is taken from the last Node of the XNode, i.e. the deepest element of
        // its path.
        String srcType = xnodes[0].Nodes[xnodes[0].Nodes.length-1].Type;

        trace.println("- srcType: " + srcType );
        trace.println("- targetType: " + destType );

        // Check that the destination type is valid for the specified
        // source type
        Vector destTypes = (Vector)validityMap.get(srcType);
        if (destTypes != null && destTypes.indexOf(destType) != -1)
            return true;


        trace.println("- invalid type map, drop not allowed" );
        return false;
    }

    //
    //  Cross application drop
    //
    protected void handleDrop(String origin, XNode[] xnodes,
                              TreePath targetPath) {

        if (targetPath == null) return;
        Object obj = targetPath.getLastPathComponent();
        if (obj instanceof VpmCorbaNode == false)
            return;

        // Get the target XNodes
        XNode toXNode = ((VpmCorbaNode)obj).getXNode();

        // The target is passed as an XNode, not a tree node, so listeners outside this tree can
        // resolve it.
        catlet.fireRemoteDropEvent(origin, xnodes, toXNode );
    }

    //
    //  Move of a product root class onto a product class
    //
    protected void handleDrop(String origin, Vector value,
                              TreePath targetPath) {

        if (targetPath == null) return;
        Object obj = targetPath.getLastPathComponent();
        if (obj instanceof VpmCorbaNode == false)
            return;

        // Get the target product class
        productClass toXNode = (productClass)obj;
	
        catlet.getProductClassModel().moveAndPastePRC(toXNode, value );
    }

    /**
     * Get the origin of the dragged data.
     */
    protected String getOrigin(Transferable[] transferables) {
        if (transferables == null || transferables.length == 0)
            return "";

        Transferable trans = transferables[0];
        if (trans instanceof XNodeSelection == false)
            return "";

        return ((XNodeSelection)trans).getOrigin();
    }

    // -------------------------------------------------------------
    //                --------------------------
    //                 DropTargetListener Implementation
    //                --------------------------
    // -------------------------------------------------------------

    public void dragEnter(final DropTargetDragEvent dtde) {
        trace.println("PCEditorDropTargetListener::dragEnter");

        // Check to see that we have at least one data flavor
        Transferable[] transferables = dtde.getTransferables();
	
	trace.println("dragEnter: transferables = "+transferables );
	if (transferables != null ){
	    trace.println("dragEnter: transferables length= "+ transferables.length );
	}
        XNode[] xnodes = null;
        // Indexes transferables without a null check; a null or empty array throws here even
        // though the line above tests for null.
        if (transferables[0].isDataFlavorSupported(
                    VPMDatasFlavor.XnodeFlavor)) {
            xnodes = getXNodes(transferables);
	    trace.println("dragEnter: xnodes = "+xnodes);
        } 
	else if(transferables[0].isDataFlavorSupported(
			   VPMDatasFlavor.movePRCFlavor) ) {
	    // These nodes are built but not used, so a move-PRC-only drag is never accepted here.
	    Node root = AppliUtilities.createNode("PRC_NAME", "ENOVIA_VPMProductRootClass");
	    XNode node = AppliUtilities.createXNode(root);
	}
	
        if (xnodes != null) {
            // Accepts on any registered source type; the per-target check happens in dragOver.
            if (isValidSourceType(xnodes[0].Nodes[xnodes[0].Nodes.length-1].Type)) {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);                		
            }
        }
    }

    public void dragOver(final DropTargetDragEvent dtde) {
        XNode[] xnodes = getXNodes(dtde.getTransferables());
        Point pos = dtde.getLocation();
        // Runs on every mouse move; getXNodes relies on its cache to avoid re-reading transfer
        // data each time.
        if (canDropOn(xnodes, tree.getPathForLocation(pos.x, pos.y))) {
            dtde.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        }
        else {
            dtde.acceptDrag(DnDConstants.ACTION_NONE);
        }
    }

    public void drop(final DropTargetDropEvent dtde) {
        // Get the transferables/xnode representation of the dragged items
        Transferable[] transferables = dtde.getTransferables();
        // XNodes are required even for a product root class move, so the move path also depends on
        // XnodeFlavor being offered.
        XNode[] xnodes = getXNodes(transferables);
        if (xnodes == null) {
            dtde.rejectDrop();
            return;
        }
	
	// Null when the first transferable lacks movePRCFlavor; only used on the move branch that
	// checks that flavor.
	Vector value = getVector(transferables);

        // Verify that the drop is on a valid target
        Point pos = dtde.getLocation();
        TreePath targetPath = tree.getPathForLocation(pos.x, pos.y);
        if (canDropOn(xnodes, targetPath) == false) {
            dtde.rejectDrop();
            return;
        }

        try {
            String origin = getOrigin(transferables);

	    // The move flavor wins over plain XNode handling when both are offered, as PRCSource does.
	    if (transferables[0].isDataFlavorSupported(VPMDatasFlavor.movePRCFlavor)){
		trace.println("Invoking Move PRC using the Vector - for PRC on PC");
		handleDrop(origin, value, targetPath);
	    }
	    else{
		// Handle the drop which may be an internal or external drop
		trace.println("Calling handleDrop using XNodes - for Cats and Specs");
                handleDrop(origin, xnodes, targetPath);
            }
	
	    // confirm a complete drop
            dtde.acceptDrop(DnDConstants.ACTION_COPY);
            dtde.dropComplete(true);


        } catch (Exception ex) {
            ex.printStackTrace();

            // Reached after acceptDrop if dropComplete fails, so reject may follow accept.
            dtde.rejectDrop();
        }
    }

    public void dragExit(final DropTargetEvent dte) {

    }

    public void dropActionChanged(final DropTargetDragEvent dte) {

    }

    public void dropCancelled(final DropTargetEvent dte) {
 
    }
}
