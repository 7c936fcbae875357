package com.lanvebex.vpm.ZoneTree.util;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class Zone representing the zone in the tree. It's derived
 * from VpmCorbaNode because the same informations needs to be 
 * represented.
 * Class use for displaying purpose only 
 * Because of this specificity the toString method was overloaded
 * toString() =  DisplayName //it's named toString like JCombo use it 
 * @see VpmCorbaNode
  */
 
public class Zone  extends VpmCorbaNode implements Comparable {
	// The Node class represent the Zone info
	// The BoundingBox class represent the boundingbox from the Zone
	private transient Node productRootClass = null;
	/**
	 * Transient fields are skipped on serialization and come back null.
	 */
	private transient String myCO = null;
	/**
	 * Defaults to an all-zero box with null strings when no box is given; the constructor copies
	 * any box passed in, so later changes to the source do not reach the zone.
	 */
	private BoundingBox boundingbox = new BoundingBox();
	
	public Zone( Node newnode, BoundingBox boundingboxnode) {
		super ( newnode ); 
		if ( boundingboxnode != null)
		 		boundingbox = new BoundingBox(boundingboxnode);
     }
	
	
	
	/**
	 * Typical "get" methods of the elements.
	 * Note: the toString is overloaded for display in the tree
	 */
	public String toString() {
		if ( getNode() != null ) {
		return ( getNode().Name);
		}
		return "Null";
	}
	

	public BoundingBox getBoundingBox() {
		return boundingbox;
	}
	
	public boolean isLeaf() {
		return super.isLeaf();
	}
	
	public Node getNode() {
		return super.getNode();
	}
	
    public boolean equals ( Object obj ) {
    	boolean same = true;
    	Object oObj = null;
    	Zone zObj;
		try{
			zObj = ( Zone ) obj;					

    	// Zones are equal when their nodes hold identical UUID bytes; a null or missing node on
    	// either side means not equal. Non-Zone arguments land in the ClassCastException handler.
    	if ( zObj == null || (getNode() == null ) | (zObj.getNode() == null) ) {
        same = false;
     } 
    	else if (  getNode().UUID.length != zObj.getNode().UUID.length)  {
    		same = false;
    	}  else {
    		for (int j = 0; j < getNode().UUID.length && same; j++)
    			if (  getNode().UUID[j] !=  zObj.getNode().UUID[j]) 
        			same = false;        		
    		
    		
    	}
					 
		}catch( ClassCastException cce) { same= false;
		}
			
		return same;
    }
	/**
	 * A new method was create in order to build up the tree 
	 * from the array of zone nodes.
	 * 
	 * @param listZone the zone nodes, each carrying its level in the tree
	 * @param nameTree represent the name of the ZoneTree()
	 * @return The root of the tree
	 */
    public static VpmCorbaNode createZoneTree(Node[] listZone,String nameTree) {
    	// An empty array yields a lone root built from nameTree.
    	if (listZone.length == 0) {
    		// No zone were found... so let's display 
    		// only a root node:
    		return new Zone(VpmCorbaNode.createNode(nameTree), null);
        }
    	Zone lZoneRoot = null; 
    	// Add the "None Leaf" before inserting leaf
    	Vector levelNode = new Vector();
    	// The input must be in depth-first order with the first element at level 0; a node at
    	// level L is attached to the latest node seen at level L-1, and levelNode[L] then points
    	// at it. Example: levels 0,1,2,1 give root, child A, grandchild under A, then child B
    	// under root.
    	for (int i = 0; i < listZone.length ; i++) {
    		Zone newZone = new Zone( listZone[i], null );
    		
    		if (levelNode.size () > 0) {
    			// Find the PARENT and insert the node 
    			int curLevel = listZone[i].Level - 1;
    			// A level that skips more than one step past the deepest seen so far has no parent
    			// entry and throws ArrayIndexOutOfBoundsException.
    			VpmCorbaNode ParentZone = (VpmCorbaNode) levelNode.elementAt( curLevel );
    			ParentZone.add( newZone );
    			}
    		else lZoneRoot=newZone;
    		// Now register at the good level
    		if ( listZone[i].Level >= levelNode.size() )
    			levelNode.addElement( newZone ); // extend the vector
    		else
    			levelNode.setElementAt(newZone , listZone[i].Level); // repalce at the good pos.
    		
    	}
    	
    	// Sort all child of node
    	SortChildren(lZoneRoot, true);
    	return lZoneRoot;
    }
    
    /**
     * A method to sort all children from a parent (or all tree)
     * alpha-numericaly order.
     * 
     * @param node the node we want her children.
     * @param sortsubchidren if false, only the children node will be sorted. 
     */
    public static void SortChildren( DefaultMutableTreeNode node, 
    		                         boolean sortsubchidren){
        if( node== null) return; //none children

        Vector nodes = new Vector(); // create the temporary vector node.
        // Children are detached first because add on a node that is already a child would just
        // move it; reattaching in sorted order rebuilds the list.
        while(node.getChildCount()>0 ) //move all child node temporary
        {
            nodes.addElement( node.getChildAt( 0 ));  //get first element from
                                                        //the current node
            node.remove( 0 );  //remove it from the current node 
        } //done with shift/sift operation so the source node are free from children

        //do the sorting : the method sort will call each child
        //"compareTo" method. So the implementation make easier the 
        //differents kind of sorting
        Collections.sort( nodes);
        for (int i = 0 ; i < nodes.size();i++)
        {
            DefaultMutableTreeNode cn = (DefaultMutableTreeNode)  nodes.elementAt( i );
            node.add( cn ); //add the same object in a sorted order
            if( sortsubchidren == true)
                SortChildren( cn, sortsubchidren );
        }
    }

	/*
	 * Used by SortChildren to sort with alphanumeric order the input
	 */
	public int compareTo (Object e2) {
		// Order comes from toString, the node Name or "Null", so zones with equal names sort as
		// equal while equals compares UUIDs.
		int result = toString().compareTo(e2.toString());
		return result;
	}
	
}
