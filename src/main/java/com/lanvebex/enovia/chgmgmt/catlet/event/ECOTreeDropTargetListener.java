package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.command.ChangeMgmtPasteCommand;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This class handles drops onto the ECO tree.  It is responsible for
 * determining whether a drop can occur (canDropOn) based on what is
 * being dragged and what node it is being dragged over.  It is also
 * responsible for carrying out the drop.
 */
public class ECOTreeDropTargetListener extends AbstractTreeDropTargetListener {
    protected ECOCATlet catlet;
    protected ECOModel model;
    private String[] allowableAffTypes;
    private String[] allowableAttTypes;
    private String[] allowableEffTypes;

    // For tracing use only.
    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    public ECOTreeDropTargetListener(JTree tree, ECOCATlet catlet) {
        super(tree);
        this.catlet = catlet;
        this.model = catlet.getECOModel();

        //Initialize the allowable drop types
        this.initializeAllowableTypes();
    }

    /**
     * determines if the item(s) being dragged can be dropped on the 
     * specified tree node.  The type of the last node of each dragged
     * XNode is used to determine if the drop can occur.
     */
    protected boolean canDropOn(Transferable[] transferables, TreePath destinationPath) {
        ECOTrace.println("ECOTreeDropTargetListener::canDropOn");
        
        // get the current node & it's components
        // before we work on the transferable.
        if (destinationPath == null)
            return false;
         
        // get the dragged nodes
        XNode[] xNodes = getXNodes(transferables);
        if (xNodes == null || xNodes.length == 0) {
            ECOTrace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }

        // we have what we are dragging from the XNodes, but we need to know the type of the
        // current node before we can say if we are going to pasting is allowed
        boolean canDrop = true;

        // Each dragged XNode is checked on its own, so one disallowed node in a multi-node drag
        // rejects the whole drop.
        for (int x = 0; x < xNodes.length; x++) {

            // get the main pieces in this current XNode
            XNode xnode = xNodes[x];
            // Only the last entry of the XNode's Nodes array is used as the dragged type; an empty
            // Nodes array would throw here.
            String currentDragType =
                xnode.Nodes[(xnode.Nodes.length - 1)].Type;

            // The destination does not change between iterations, so this lookup gives the same
            // node for every dragged XNode.
            Object currentObject = destinationPath.getLastPathComponent();

            if (currentObject == null)
                return false;

            ECOTrace.println("- current node: " + currentObject.getClass().getName());
            
            // A destination that is not an ECOTreeNode skips every folder rule and leaves canDrop
            // as it was, which lets the drop through.
            if (currentObject instanceof ECOTreeNode) {
                ECOTreeNode theParentNode =
                    ((ECOTreeNode)destinationPath.getLastPathComponent());
                String theRootType = theParentNode.getType();

                // If the destination is the attached roots
                if (theRootType.equals("ECO_ATTACH_ROOT")) {
                    // Actions are matched against the configured attached-object list under the
                    // base action type, not their own type.
                    String attDragType = null;

                    // If we're dealing with an action, we can't use the internal
                    //type here; we need to use the base action type.
                    if (currentDragType.equals("ENOVIA_AFLAction"))
                    { attDragType = "ENOVIA_AFLBaseAction"; }
                    else
                    { attDragType = currentDragType; }

                    //See if paste should be enabled, given source and destination types
                    canDrop = ShouldPasteBeEnabled(attDragType, "AttObjType");

                    // An allowed node moves on to the next XNode, so in a multi-node drag onto the
                    // attached root every node is checked.
                    if (canDrop)
                    { continue; }
                    else
                    { return false; }
                }
                
                // Are we working with a folder?
                else if (theRootType.equals("ECO_AFF_OBJ_ROOT")) {
                	//Special-case code for ENOVIA_VPMDocFile -- just substitute with ENOVIA_VPMDocumentRevision
                	if (currentDragType.equals("ENOVIA_VPMDocFile"))
                	{ currentDragType = "ENOVIA_VPMDocumentRevision"; }

                    // For affected objects a dragged document file is checked under the document
                    // revision type, as the substitution just above shows.
                    canDrop = ShouldPasteBeEnabled(currentDragType, "AffObjType");
                }
                // otherwise, if we have an actions folder, then...
                else if (theRootType.equals("ECO_DELIV_ROOT")) {
                    // check to see if we have an action in our drag
                    if (currentDragType.equals("ENOVIA_AFLAction")) {
                        // The deliverables folder accepts only actions; no configured list is
                        // consulted.
                        canDrop = true;
                    }
                    else
                    { return false; }
                }
                // otherwise, if we have the root node, then...
                else if (theRootType.equals("ECO_TREE_ROOT")) {
                    // in this case, if we are dragging an ECO, then the drop is allowed.
                    if (currentDragType.equals("ENOVIA_ECO"))
                    { canDrop = true; }
                    else
                    { return false; }
                }
                // otherwise, if we have the responsibilities folder, then...
                else if (theRootType.equals("ECO_RESP_ROOT")) {
                    // nothing can be dropped on the responsibilities folder
                    return false;
                }
                else if (theRootType.equals("ECO_EFF_ROOT")) {
                    //See if paste should be enabled, given source and destination types
                    canDrop = ShouldPasteBeEnabled(currentDragType, "EffObjType");
                }
                else if (theRootType.equals("ECO_RELATEDEC_ROOT"))
                {
                	//Only an ECO can be dropped here
                	if (currentDragType.equals("ENOVIA_ECO"))
                	{ canDrop = true; }
                	else
                	{ return false; }
                }
                // otherwise, we can't drop anything else here...
                else
                { return false; }
            }
            // A false result from any configured-list check ends the loop, so later nodes are not
            // examined.
            if (!canDrop)
            { return false; }
        }

        // if we got here, every dragged node can be dropped
        return true;
    }
    
    /**
     * Each list is read from ChangeMgmtConstants as a "<prefix>.NumEntries" count followed by
     * entries "<prefix>.0" through "<prefix>.(count-1)"; a count of 3 reads keys .0, .1 and .2. A
     * missing or non-numeric count makes parseInt throw, which fails the constructor.
     */
    private void initializeAllowableTypes()
    {
    	int numTypes;
    	
    	//Affected objects
    	numTypes = Integer.parseInt(ChangeMgmtConstants.getString("AffObjType.NumEntries"));
    	allowableAffTypes = new String[numTypes];
    	for (int i=0;i<numTypes;i++)
    	{ allowableAffTypes[i] = ChangeMgmtConstants.getString("AffObjType." + i); }
    	
    	//Attached objects
    	numTypes = Integer.parseInt(ChangeMgmtConstants.getString("AttObjType.NumEntries"));
    	allowableAttTypes = new String[numTypes];
    	for (int i=0;i<numTypes;i++)
    	{ allowableAttTypes[i] = ChangeMgmtConstants.getString("AttObjType." + i); }
    	
    	//Effectivities
    	numTypes = Integer.parseInt(ChangeMgmtConstants.getString("EffObjType.NumEntries"));
    	allowableEffTypes = new String[numTypes];
    	for (int i=0;i<numTypes;i++)
    	{ allowableEffTypes[i] = ChangeMgmtConstants.getString("EffObjType." + i); }
    }
    
    /**
     * theDestType selects the list by its key prefix ("AffObjType", "AttObjType" or "EffObjType");
     * any other value leaves enabled false. The match is an exact, case-sensitive string
     * comparison.
     */
    private boolean ShouldPasteBeEnabled(String theSourceType, String theDestType)
    {
    	//default to false, in case we can't figure out the arguments
    	boolean enabled = false;
    	
    	//Are we dealing with Affected Objects?
    	if (theDestType.equals("AffObjType"))
    	{ 
    		//look through the list of currently-allowed types, and see if this
    		//type is one of them				
    		for (int i=0;i<allowableAffTypes.length;i++)
	    	{
    			if (theSourceType.equals(allowableAffTypes[i]))
    			{  
    				enabled = true;
    				break;
    			}
	    	}
    	}
    	
    	//Are we dealing with Attached Objects?
    	if (theDestType.equals("AttObjType"))
    	{ 
    		//look through the list of currently-allowed types, and see if this
    		//type is one of them
	    	for (int i=0;i<allowableAttTypes.length;i++)
		    {
	    		if (theSourceType.equals(allowableAttTypes[i]))
	    		{  
	    			enabled = true;
	    			break;
	    		}
		    }
    	}
    	
    	//Are we dealing with Effectivity Objects?
    	if (theDestType.equals("EffObjType"))
    	{ 
    		//look through the list of currently-allowed types, and see if this
    		//type is one of them
	    	for (int i=0;i<allowableEffTypes.length;i++)
		    {
	    		if (theSourceType.equals(allowableEffTypes[i]))
	    		{  
	    			// This branch returns directly rather than setting enabled; the result is the
	    			// same.
	    			return true;
	    		}
		    }
    	}
    	 
    	return enabled;
    }

    /**
     * handle the drop for the folders in the ECO model.
     */
    protected boolean handleDrop(Transferable[] transferables, TreePath destinationPath) {
        ECOTrace.println("ECOTreeDropTargetListener::handleDrop");
        ECOTreeNode dropNode = null;

        // some tests first
        if (destinationPath == null)
            return false;

        // get our xnodes from our Transferable(s)
        XNode[] xNodes = getXNodes(transferables);

        // if no nodes, we have a problem
        if (xNodes == null || xNodes.length == 0)
            return false;

        // get the related nodes.
        ECOTreeNode pathNode = null;
        // The cast assumes the last path component is an ECOTreeNode; anything else throws
        // ClassCastException.
        pathNode = (ECOTreeNode)destinationPath.getLastPathComponent();
        dropNode = pathNode;
        
        // For any node other than the tree root the parent becomes the drop target, and pathNode
        // is still passed along. A path with no parent would make getParentPath return null here.
        if (pathNode.getType().equals("ECO_TREE_ROOT") == false)
        { dropNode = (ECOTreeNode)destinationPath.getParentPath().getLastPathComponent(); }

        // if no node, ERROR.....
        if (dropNode == null)
            return false;

        // check for the only type of node that we allow a drop on ---
        // that being the ECO folders.
        if ((dropNode instanceof ECOTreeNode) == true) {
            // Paste problems are not reported back, so handleDrop returns true once a target was
            // found.
            doDropOnECO(pathNode, xNodes, dropNode);
        }
        return true;
    }

    /**
     * Given a path that points to a title node (eg 'Affected Objects'), nodes 
     * representing EnoviaObject's that were dropped onto that title node, and 
     * the title node itself, create commands that will move/paste the dropped 
     * objects into that title node, and then execute them.
     */
    private void doDropOnECO(ECOTreeNode pathNode, XNode[] xNodes, ECOTreeNode dropNode) {
        ECOTrace.println("ECOTreeDropTargetListener::doDropOnECO");

        // create a paste command
        ChangeMgmtPasteCommand pasteCommand = new ChangeMgmtPasteCommand();
        // The catlet is registered as a listener so it hears the events the paste command fires.
        pasteCommand.addChangeMgmtCommandEventListener(catlet);

        // for each node in the list of nodes to be moved, paste them
        // into the target folder
        for (int x = 0; x < xNodes.length; x++) {
            // A single paste command is reused for every dragged XNode, in drag order.
            pasteCommand.pasteToFolder(pathNode, xNodes[x], catlet, dropNode);
        }
    }

    /**
     * Drops the catlet and model references. Calling canDrop-dependent paths after this would pass
     * a null catlet to the paste command.
     */
    public void cleanup() {
        catlet = null;
        model = null;
    }
}
