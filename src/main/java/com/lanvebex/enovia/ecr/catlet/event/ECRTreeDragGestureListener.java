package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.datatransfer.ECRXNodeTransferable;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.dnd.DefaultTreeDragGestureListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Builds XNode transferables for dragged tree nodes. Affected-object nodes have their UUID changed
 * in getXNodes and put back in createTransferables, so the two calls must run in that order.
 */
public class ECRTreeDragGestureListener extends DefaultTreeDragGestureListener {

    /**
     * The trace object used for all tracing in this class.
     */
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    /**
     * Tracks the XNodes associated with the last TreePaths for which XNodes were calculated.
     * This is a performance optimization that avoids unnecessary recalculation.
     */
    protected XNode[] prevXNodes = null;

    /**
     * Tracks the last TreePaths for which XNodes were calculated by this DragGestureRecognizer.
     * This is a performance optimization that avoids unnecessary recalculation.
     */
    protected TreePath[] prevPaths = null;	

    protected ECRCATlet catlet = null;
    protected ECRModel model = null;
    /**
     * Only the most recent affected-object node is kept here.
     */
    private Node saveNode = null;
    /**
     * Saved id and reference per live node, so createTransferables can put back each node's own.
     */
    private java.util.Map savedNodes = new java.util.IdentityHashMap();
    

    public ECRTreeDragGestureListener(JTree tree, ECRCATlet catlet){

	super(tree);
    	this.catlet = catlet;
	model = catlet.getECRModel();
    }

    protected XNode[] getXNodes(TreePath[] selectionPaths){

    	ECRTrace.println("ECRDefaultTreeDragGestureListener::getXNodes");

    	// The cache is hit only when the identical array instance is passed again, not an equal
    	// array.
    	if ( prevPaths==selectionPaths ) return(prevXNodes);
    
    	XNode[] xNodes = new XNode[selectionPaths.length];    	
        // A new one-element array is made for each selection, so each XNode keeps its own node.
        Node[] nodes = new Node[1];
        
        Node oNode = null;
   	for( int i=0 ; i<selectionPaths.length ; i++ ) {   	    
		Object selectionNode = selectionPaths[i].getLastPathComponent();
		    
            //If the selection contains a non-ECR tree node then we'll return null.
	    if ( !(selectionNode instanceof ECRTreeNode) ) return(null);
            
            //Create a transferable for the selection
            if ( selectionNode instanceof ECRTreeNode ) {
                // The decision is based on the node type
                if (((ECRTreeNode) selectionNode).getNode() == null) return null;
                
                oNode = ((ECRTreeNode) selectionNode).getNode();                
                // Affected-object types are saved per node in savedNodes before UUID is overwritten with
                // Ref, so createTransferables can restore them.
                if ( oNode.Type.equals("ENOVIA_CMAFFECTED_OBJECT") || 
                     Utilities.isaKindofAffSubType(oNode.Type) ||
                     oNode.Type.equals("ENOVIA_AFLAttachement") ) {
                    //save the Node
                    saveNode = new Node(oNode.UUID, oNode.Ref, oNode.Name, oNode.AttributeList,
                                        oNode.ContextPropertiesList, oNode.Type, oNode.DerivedType,
                                        oNode.Level, oNode.ChildrenCount, oNode.ExpandedStatus);
                    savedNodes.put(oNode, saveNode);

                    //the node of an affected object will have its uuid replaced by its ref
                    oNode.UUID = oNode.Ref;
                }
                
                nodes = new Node[1];
                nodes[0] = oNode;
                   xNodes[i] = new XNode(nodes[0].Name, nodes[0].Type, nodes);
            }            
        }
   	  
    	//Cache the xNodes and paths
	    prevPaths  = selectionPaths;
	    // Not reached when the loop returns null, so a rejected selection is never cached.
	    prevXNodes = xNodes;

	    return(xNodes);
    }
    
    protected Transferable[] createTransferables(TreePath[] selectionPaths){
	
	    ECRTrace.println("ECRDefaultTreeDragGestureListener::createTransferables");

        int size = (selectionPaths != null ? selectionPaths.length : 0);
	    ECRTrace.println("- The number of selectionPaths is" + size);

        // Both a null selection and an empty one give null here, not an empty array.
        if ( size==0 ) return(null);

	    Transferable[] transferables = new Transferable[size];
        Node oNode = null;
	    for( int i=0 ; i<selectionPaths.length ; i++ ) {
		    Object selectionNode = selectionPaths[i].getLastPathComponent();

                //If the selection contains a non-ECR tree node then we'll return null.
	        if ( !(selectionNode instanceof ECRTreeNode) ) {
	            ECRTrace.println("- selection contains non-ecr tree node - no transferables created");
	            return(null);
	        }

		//Create a transferable for the selection
		if ( selectionNode instanceof ECRTreeNode) {

		    XNode oXnode = null;
                    
                    ECRTreeNode parentNode = (ECRTreeNode)((ECRTreeNode) selectionNode).getParent();
                    // Deliverable children are looked up by UUID. Other nodes are looked up by
                    // Ref, or by UUID when Ref is empty.
                    if ( parentNode.getType().equals("ECR_DELIV_ROOT") ) {
                            oXnode = model.getXNode( ((ECRTreeNode) selectionNode).getNode().UUID );
                    }
                     else {
                        if ( ((ECRTreeNode) selectionNode).getNode().Ref.length < 1 ) {
                            oXnode = model.getXNode( ((ECRTreeNode) selectionNode).getNode().UUID );
                    	}
                    	else {
                            oXnode = model.getXNode( ((ECRTreeNode) selectionNode).getNode().Ref );
                    	}
                     }

                    XNodeFlavor nodeFlavor = new XNodeFlavor(oXnode);
                    boolean isANAffObj = false;
                    oNode = ((ECRTreeNode) selectionNode).getNode();
                    if (oNode != null) {
                        isANAffObj = oNode.Type.equals("ENOVIA_CMAFFECTED_OBJECT");
                        //restore the uuid and ref saved in getXNodes
                        if ( isANAffObj ||
                             Utilities.isaKindofAffSubType(oNode.Type) ||
                             oNode.Type.equals("ENOVIA_AFLAttachement") ) {
                            // This restores what getXNodes saved for this node, if any.
                            Node saved = (Node) savedNodes.remove(oNode);
                            if (saved != null) {
                            oNode.UUID = saved.UUID;
                            oNode.Ref = saved.Ref;
                            }
                        }
                    }
                    // Every transferable is marked CMD_COPY; the flag is true only for the exact
                    // ENOVIA_CMAFFECTED_OBJECT type, not for its subtypes.
                    transferables[i] = new ECRXNodeTransferable(nodeFlavor, ECRXNodeTransferable.CMD_COPY, isANAffObj);
		}
            }        
	    return(transferables);
    }
}
