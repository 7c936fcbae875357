package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QSortAlgorithm;

import java.util.Vector;

/**
 * HideBrotherCommand: Collapse all objects in a tree
 * The collapsenode is built from the selected object and its brothers (thus open the tree),
 * so their children can be called by the recursion and the tree won't be broken.
 */
public class HideBrotherCommand extends Command
{
    // QS algorithm object
    QSortAlgorithm QSort;

    // temporary grouping of selected lines by their father
    private class tmpHide
    {
        /**
         * Selected lines grouped under a single father; equality compares only the father, so one
         * instance can serve as a search key in indexOf.
         */
        CellTree myFather;
        Vector children;
        tmpHide(CellTree father)
        {
            myFather = father;
        }
        public void setFather(CellTree father)
        {
            myFather = father;
        }
        public void addChild(CellTree child)
        {
            // The child list is created lazily and rejects duplicates, so it is null until the
            // first child is added.
            if (children == null)
            {
                children = new Vector();
                children.addElement(child);
            }
            else
            {
                if (children.indexOf(child)==-1)
                    children.addElement(child);
            }
        }

        public Vector getChildren()
        {
            return children;
        }
        // return true if 2 tmpHide structures have the same father
        public boolean equals(Object objectAComparer)
        {
            if (objectAComparer instanceof tmpHide)
            {
                CellTree father2 = ((tmpHide)objectAComparer).getFather();
                // myFather is null when a selected line is a root; the search key also starts
                // with a null father, and two null fathers are equal.
                return myFather == null ? father2 == null : myFather.equals(father2);
            }
            else
                return false;
        }
        public CellTree getFather()
        {
            return myFather;
        }
        /**
         * Never returns 0, so fathers on the same level are ordered arbitrarily; the deeper level
         * sorts first.
         */
        public int compareGenericObjects(tmpHide h1, tmpHide h2)
        {
            // we want the deepest to be first
            if (h1.getFather().getLevel() > h2.getFather().getLevel())
                return -1;
            else
                return 1;
        }
    }
	private Trace trace; 

    public HideBrotherCommand()
    { 
        super(); 
    }

    public void initialize() 
    { 
		trace = Trace.getInstance("TimerTrace");

        myCatlet =  (VpmApplicationCATlet)getMasterCATlet();
        myView  = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    }
    
    public void start() 
    { 

		double start = System.currentTimeMillis();
		trace.println(" =>=>=>=>=>=>=>=>=>=> Start : Hide brother command");

		// Empty tree nodes are cleared before the selection is read, so the counts and cuts below
		// do not see them.
		myView.removeEmptyTreeCellNodes();

        //get all the selected line, ie the lines to be hidden
        CellTree[] selectedlines = 
            myCatlet.getItemInstanceModel().getCurrentSelection();

        if (selectedlines != null) 
        { 
            // init objects for hide process
            Vector tempHideObject = new Vector(1);
            // Reused search key: only its father is reset for each line, so no new object is
            // allocated per lookup.
            tmpHide tempSearch = new tmpHide(null);

            // loop thru all selected lines, parent = line father 
            // build temp hide objects: map selected lines with their father
            for (int i=0; i<selectedlines.length; i++)
            {

                // move on the brothers
                CellTree father = selectedlines[i].getFather();
                tempSearch.setFather(father);
                // A lookup by father merges selections that share a parent; for example, three
                // lines under two fathers give two entries.
                int index = tempHideObject.indexOf(tempSearch );

                // if father not yet known: create a new Hide object
                if (index == -1)
                {
                    tmpHide newHideObject = new tmpHide(father);
                    newHideObject.addChild(selectedlines[i]);
                    tempHideObject.addElement(newHideObject);
                }
                else
                {
                    tmpHide updateHideObject = (tmpHide)tempHideObject.elementAt(index);
                    updateHideObject.addChild(selectedlines[i]);
                }
            }

            // sort to deepest father first
            if (QSort == null)
                QSort = new QSortAlgorithm();
            
            int nbTempHide = tempHideObject.size();
            tmpHide[] tmpHideObjects = new tmpHide[nbTempHide];
            tempHideObject.copyInto(tmpHideObjects);
            try
            {
                // Deepest fathers are collapsed first so that a shallower collapse never cuts a
                // subtree still waiting to be processed; a sort failure is only printed and the
                // unsorted order is kept.
                QSort.sort(tmpHideObjects, QSortAlgorithm.getObjectsComparisonMethod());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            // build collapsenode for all entries and their brothers
            for (int index=0; index<nbTempHide; index++)
            {

                // A fresh vector per father, so every collapse node holds only the lines removed
                // under that father.
                Vector selectedNodes = new Vector();

                // move on the brothers
                int[] visibleObjsInColl = removeChildrenAndBuildCollapseNode( tmpHideObjects[index], selectedNodes );

                // Index 1 of the result is the other-object count; a collapse node is only
                // inserted when it is above zero.
                if (visibleObjsInColl[1] >0 )
                {
                    CollapseNode newCoNode = new CollapseNode(true, tmpHideObjects[index].getFather(), selectedNodes);
					// counts are only kept with PE optimization
					if(ENOVServerFlags.isSendToPEOptimActivated())
						newCoNode.setCountDetails(visibleObjsInColl[0], getVisibleChildrenCount(tmpHideObjects[index]), 0);
                    myView.insertChild(tmpHideObjects[index].getFather(),newCoNode);
                    myView.resetNoLineSelected();
                }
            }
        }

        myView.refreshConfigMatrixOnClient();
        double delta = System.currentTimeMillis() - start;
		trace.println(" =>=>=>=>=>=>=>=>=>=> Total Time for hide brother = " +delta);

        CommandEvent cmdEvt = new CommandEvent(this, this, CommandEvent.UNSELECTED);
		fireCommandEvent(cmdEvt);
    } 

    protected void buildCollapseNode(tmpHide father, Vector collapsenode)
    {
        Vector children = father.getChildren();
        int max = children.size();
        for (int i=0; i<max; i++)
        {
            buildCollapseNode((CellTree)children.elementAt(i), collapsenode);
        }
    }

    /**
     * Recursively records a line and all its descendants into collapsenode, negating each product
     * level, then cuts the line from the view.
     */
    protected void buildCollapseNode(CellTree father, Vector collapsenode)
    {
        // root note -> pas besoin de remettre en couleur l'arbre
        if (father.getFather() == null && father.getLevel() != 0)
            return ;
        // else not the root
        if (father.getXNode() != null)
        {
            // just save the detected product level of the current father
            short originalproductlevel = father.getXNode().Nodes[father.getXNode().Nodes.length -1].Level;
            //set the productlevel to -(oringalproductlevel) = modified for collapse
            originalproductlevel = (short)(originalproductlevel*-1);
            // Negating the level flags the node as collapsed; for example, level 3 becomes -3, and
            // negating again restores it.
            father.getXNode().Nodes[father.getXNode().Nodes.length -1].Level = originalproductlevel;
        }
        // need to add father for the view Cell'Tree restoration
        collapsenode.addElement(father);

        // move on children; each recursion cuts the first child
        while (father.getNumberOfChildren(false) != 0)
            buildCollapseNode(father.getChildren(0), collapsenode);

        // The line is cut only after all its children are handled, because each recursive call
        // removes child 0 and the loop stops at zero children.
        myView.cutChild(father);
    }

    public void stop()
    {

    }

    public void cleanup() 
    {
    }

    public void suspend ()
    {
		stop();
    }

    public void resume ()
    {
		start();
    }
	// to get the total count of objects collapsed in current level
	 public int[] getCurrentCollapseCount(tmpHide father, int displayNodeCount , int otherObjectCount){
    	CellTree feather = father.getFather();
    	int[] counts;
   	 	if(feather instanceof CellTreeNode){
    		CellTree currentCollapseNode = ((CellTreeNode)feather).getImmediateLevelCollapseNode();
    		if(currentCollapseNode != null)
    		{	
    		displayNodeCount = displayNodeCount + ((CollapseNode)currentCollapseNode).getDisplayCount();
    		otherObjectCount = otherObjectCount + ((CollapseNode)currentCollapseNode).getOtherObjectCount();
    		}
    	}
 		for (int index = 0 ; index < father.getChildren().size(); index++) {
			CellTree child = (CellTree) father.getChildren().elementAt(index);
			if(child instanceof CellTreeNode){
				String nodeType = ((CellTreeNode)child).getXNode().Type;
				if( nodeType.equals("VPMBOPartInstance") || nodeType.equals("VPMBOProductInstance")){
					boolean isSubstitute = false;
					ProductAttribute [] attributeList = ((CellTreeNode)child).getXNode().Nodes[((CellTreeNode)child).getXNode().Nodes.length -1].AttributeList;
					for (int i =0 ; i< attributeList.length && !isSubstitute; i++){
						if(attributeList[i].Name.equals("V_issubstitute")){
						    isSubstitute =  (new Boolean(VpmUtilities.convertAnyToString(attributeList[i].Value))).booleanValue();
							break;
						}
					}
					// Part and product instances flagged V_issubstitute "true" are left out of the
					// display count.
					if(!isSubstitute)	displayNodeCount++;
				}else if(!(nodeType.equals("VPMBOPartInstance") || nodeType.equals("VPMBOProductInstance"))){
	    			otherObjectCount++;
    				}
			}
		}
		counts = new int[2]; 
    	counts[0] = displayNodeCount;
    	counts[1] = otherObjectCount;
    	return counts;
	 }

	 public int getVisibleChildrenCount(tmpHide father){
		 	int count = 0;
   		 	CellTree feather = father.getFather();
 		if(feather instanceof CellTreeNode){
    		count = ((CellTreeNode)feather).getNumberOfOneLevelVisibleChildren();
    		}
    	return count;
	}
    public int[] removeChildrenAndBuildCollapseNode(tmpHide father, Vector collapsenode)
    {
    	// The view's removal counter is reset before every father so counts do not carry over
    	// between entries.
    	myView.setCountOfNodesRemoved(0);
        Vector fathers = father.getChildren();
        CellTree fatherOfFather = father.getFather();
        return myView.removeChildrenOfCellNodeExceptSelected(fatherOfFather, fathers, collapsenode);
    }

    VpmApplicationCATlet myCatlet;
    instanceClassView myView;
}
