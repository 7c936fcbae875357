package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Vector;

/**
 * HideChildrenCommand.
 */

public class HideChildrenCommand extends Command {
	
	// Standard Command Constructor
	
	public HideChildrenCommand() {
		
		super();
	}
	
	// Standard Command intialize method
	private Trace trace; 

	public void initialize() {
		trace = Trace.getInstance("TimerTrace");

		myCatlet =  (VpmApplicationCATlet)getMasterCATlet();
		myView  = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	}
	
	
	// Standard Command start method
	public void start() {
		trace.println(" =>=>=>=>=>=>=>=>=>=> Start Hide children ");
		double start = System.currentTimeMillis();
		myView.removeEmptyTreeCellNodes();

		CellTree[] selectedlines = myCatlet.getItemInstanceModel().getCurrentSelection();
		
		if (selectedlines != null) { 
			
			// loop thru selected lines
			int selectedMax = selectedlines.length;
			for (int i=0; i<selectedMax; i++) {  
				
				//work on selected lines, parent = line father level 
				
				// if not leaf can be hidden
				int childMax = selectedlines[i].getNumberOfChildren(false);

				// Leaf lines have nothing to hide and are skipped.
				if (childMax != 0) {

					// Only the last child with an XNode decides the result: the line is collapsed
					// unless that child is an ENOVIA_VPMDocumentRevision.
					int test=0;
					for (int j=0; j<childMax;j++){
						XNode x= selectedlines[i].getChildren(j).getXNode();
						if (x!=null){
							if("ENOVIA_VPMDocumentRevision".equals(x.Type)){
								test=1;
							}
							else{
								test=0;
							}
						}

					}
					if(test==0){

				    	Vector hiddenNodesObject= new Vector();
						
						int allChildrenCount = 0;
						int currentLineChildrenNodeCount = 0;
						int displayNode[] = new int[2];
						int nbVisibleChildren = 0;
						//If server optimisation is activated
						if(ENOVServerFlags.isSendToPEOptimActivated() )  {
					 		// Counts are taken before the children are cut, because
					 		// buildCollapseNode removes them from the view.
					 		displayNode = getCollapseCount(selectedlines[i], currentLineChildrenNodeCount , allChildrenCount);
					 		nbVisibleChildren = getVisibleChildrenCount(selectedlines[i]);
						 }
						buildCollapseNode(selectedlines[i], hiddenNodesObject);
						
						CollapseNode newCoNode = new CollapseNode(true, selectedlines[i], hiddenNodesObject);
						// counts are only kept with PE optimization
						 if(ENOVServerFlags.isSendToPEOptimActivated())
						 				newCoNode.setCountDetails(displayNode[0],nbVisibleChildren ,displayNode[1]);
						// The node was just constructed, so this check is always true.
						if(newCoNode!= null){
							myView.insertChild(selectedlines[i], newCoNode);
						}
					}
				}
			}
		}
		
		// destroy selection
		myView.unselectSelection();
		
		myView.refreshConfigMatrixOnClient();
		double delta = System.currentTimeMillis() - start;
		trace.println(" =>=>=>=>=>=>=>=>=>=> Total time for Hide Children = " +delta);

		CommandEvent cmdEvt = new CommandEvent(this, this, CommandEvent.UNSELECTED);
		fireCommandEvent(cmdEvt);
		
		
	} 
	
	
	
	/*
	   Build nodes to collapse in collapsenode object
	   called only on not leaf selected nodes
	*/
	protected void buildCollapseNode(CellTree father, Vector collapsenode) {
		
		// root note -> pas besoin de remettre en couleur l'arbre
		
		if (father.getFather() == null && father.getLevel() != 0) {
			
			return ;
		}
		
		// boucle sur tous les children; the count is read again as children are cut
		int i=0;
		
		// The child count is read again on each pass because cutting a child shifts the later ones
		// down; the index only advances past kept children.
		while (i<father.getNumberOfChildren(false)) {
			CellTree child = father.getChildren(i);
			// Children of type 7 or 11 stay in the view and are not collected.
			if(child.getType() == 7 ||  child.getType() == 11)
				i++;
			else {
				if (child.getXNode() != null) {
					// just save the detected product level of the current child
					short originalproductlevel  = child.getXNode().Nodes[child.getXNode().Nodes.length -1].Level ;
					//set the productlevel to -(oringalproductlevel) = modified for collapse
					originalproductlevel = (short)(originalproductlevel*-1);
					// Negated level marks the child as collapsed, for example 2 becomes -2.
					child.getXNode().Nodes[child.getXNode().Nodes.length -1].Level = originalproductlevel;
				}
				// need to add child for the view Cell'Tree restoration
	            collapsenode.addElement(child);
				
				// Descendants are collected before their parent is cut from the view.
				buildCollapseNode(child, collapsenode);
				
				// then remove child
				myView.cutChild(child);
			}
			
		}
	}
	
	// Standard Command stop, suspend, resume and cleanup methods
	public void stop() {
	}
	
	public void cleanup() {
	}
	
	public void suspend () {
		stop();
	}
	
	public void resume () {
		start();
	}
	// to get the count of display and other objects collapsed under the node
	 public int[] getCollapseCount(CellTree father, int displayNodeCount , int otherObjectCount){
	
   	int[] counts ;
	
	//As this method is called for only one selected node ,if no "Collapse node" is existing, just check its childrens nodes to get the counts of Display and other objects.
	if(father != null && father instanceof CellTreeNode)
	{
		CellTree immediateLevelCollaspeNode = ((CellTreeNode)father).getImmediateLevelCollapseNode();
    		if(immediateLevelCollaspeNode != null)
			{
				displayNodeCount = displayNodeCount + ((CollapseNode)immediateLevelCollaspeNode).getDisplayCount();
				otherObjectCount = otherObjectCount + ((CollapseNode)immediateLevelCollaspeNode).getOtherObjectCount();
			}	

	int nbChildren = father.getNumberOfChildren(false);
	for (int index = 0 ; index < nbChildren; index++) {
		CellTree child = father.getChildren(index);
		if(child instanceof CellTreeNode){
			String nodeType = ((CellTreeNode)child).getXNode().Type;
			if( nodeType.equals("VPMBOPartInstance") || nodeType.equals("VPMBOProductInstance")){
				boolean isSubstitute = false;
					ProductAttribute [] attributeList = ((CellTreeNode)child).getXNode().Nodes[((CellTreeNode)child).getXNode().Nodes.length -1].AttributeList;
					for (int i =0 ; i< attributeList.length && !isSubstitute; i++)            {
						if(attributeList[i].Name.equals("V_issubstitute")){
						    isSubstitute =  (new Boolean(VpmUtilities.convertAnyToString(attributeList[i].Value))).booleanValue();
							break;
						}
					}
					// Substitute part and product instances are not counted as display objects.
					if(!isSubstitute)	displayNodeCount++;
			}else if(!(nodeType.equals("VPMBOPartInstance") || nodeType.equals("VPMBOProductInstance"))){
	    							otherObjectCount++;
								}
		}
	}
				
	}
		 counts = new int[2]; 
    	 counts[0] = displayNodeCount;
    	 counts[1] = otherObjectCount;
		 
    	return counts;
	 }
	 //To get the Children of selected node (in current level alone)
	 public int getVisibleChildrenCount(CellTree father){
		 	int count = 0;
   		 	
 		if(father instanceof CellTreeNode){
    		count = ((CellTreeNode)father).getNumberOfOneLevelVisibleChildren();
    		}
    	return count;
	}
	
	VpmApplicationCATlet myCatlet;
	instanceClassView myView;
}
