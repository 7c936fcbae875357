package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.enovia.WorkItems.catlet.util.GraphUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides the graph data for the graph view.  It imports the root node and the node container and creates the individual GraphNodes and connections.
 */
public class GraphInputData implements InputData {
    private Hashtable images         = new Hashtable();
    private Hashtable nodesH         = new Hashtable();   // graph nodes hashed by their UUIDs
    private Vector    nodesV         = new Vector();	 // graph nodes
    private boolean   initDone       = false;

    private WIGraphNode    startnode  = null;
    private WIGraphNode    tempstartnode  = null;
    private GraphUtilities    util       = new GraphUtilities();

   
    private int ststartnodex =295 ;
    private int ststartnodey = 250 ;


    //----------------------- Node creation ----------------
    /**
     * Creates the graph nodes and connects each of them to the start node.
     * @param nodes  array of all of the nodes in the table form of the description
     */
   public void createNodes(WITreeNode startWInode, WITreeNode nodes[]) {

	// Index 0 is never turned into a graph node: the loop below starts at 1, so nodes[0] is
	// assumed to stand for the start node passed separately.
	int INROOTNODES = nodes.length;
     
	// The start node is replaced by an existing node whose Ref matches its UUID, so a start node
	// seen in an earlier call reuses that graph node and its connections.
	startnode = createStartNode(startWInode);
	if(startnode == null)
		return;
	startnode = getLinkNodeForAction(startnode);

	// Only registered once; a repeated call with the same start node leaves nodesH and nodesV
	// unchanged.
	if(startnode != null && !nodesH.containsKey(startnode.getUUID())) {
		nodesH.put(startnode.getUUID(), startnode);
    	nodesV.addElement(startnode);
    }

     for(int node = 1; node < INROOTNODES; node++) {

		WIGraphNode tonode = createNode(nodes[node]);
		// Now set the root node for this graph node.
		if(tonode != null)
			tonode.setParentNode(startWInode);

	    // Skips failed creations, a node equal to the start node, and duplicate UUIDs, so each
	    // UUID gets one entry and one connection per call.
	    if(tonode!=null && (!tonode.getUUID().equals(startnode.getUUID())) &&!nodesH.containsKey(tonode.getUUID())) {

			nodesH.put(tonode.getUUID(), tonode);
			nodesV.addElement(tonode);
	
			// Re-read from the table so the connection is added to the stored instance for that
			// UUID.
			startnode = (WIGraphNode)nodesH.get(startnode.getUUID());
			createConnection(startnode, tonode);
		}
	 }
    }

    /**
     * Builds a graph node for a non-root row; returns null if any step throws, which createNodes
     * treats as "skip this row".
     */
    private WIGraphNode createNode(WITreeNode node){
		
		String imgname = null;
		Node unode = (Node)node.getUserObject();
		try{
			WIGraphNode gNode = new WIGraphNode(unode);
			gNode.setName(unode.Name);
			gNode.setType(unode.Type);
			gNode.setDerivedType(unode.DerivedType);
			gNode.setLinkType(unode.DerivedType);
			// The image name is looked up by derived type first, then the default key; if both
			// fail the image name stays null.
			String key = unode.DerivedType+"GraphImgName";
			try {
				imgname = WIConstants.getString(key);
				
			} catch(Exception e) {
				System.out.println("Unable to find the gif image. Using default");
			}
			// default image
			if(imgname==null) {
				try {
					imgname = WIConstants.getString("defaultGraphImgName");
					
				} catch(Exception e) {
					System.out.println("Unable to find the gif image" );
				}
			}
			gNode.setImageName(imgname);
	   	 	gNode.setParent(node.getValue(WIConstants.PARENT_ACTION));
	    	gNode.setChild(node.getValue(WIConstants.CHILD_ACTION));
			// Position comes from util, which reserves a slot; removeNode releases it again.
			util.setPosition(gNode);

			return gNode;

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	return null;
    }


       /**
        * The start node is marked root and placed at a fixed point instead of a util slot, so it
        * never takes a slot from the position queue.
        */
       private WIGraphNode createStartNode(WITreeNode node){

		
		String imgname = null;
		Node unode = (Node)node.getUserObject();
		try{
			WIGraphNode gNode = new WIGraphNode(unode);
			gNode.setName(unode.Name);
			gNode.setType(unode.Type);
			gNode.setDerivedType(unode.DerivedType);
			// The link type is read from the tree node using the derived type itself as the key.
			gNode.setLinkType(node.getValue(unode.DerivedType));
			try {
				imgname = WIConstants.getString("GraphRootImgName");
				
			} catch(Exception e) {
				System.out.println("Unable to find the gif image" );
			}
			gNode.setImageName(imgname);
	   	 	gNode.setParent(node.getValue(WIConstants.WI_NAME));
	    	gNode.setChild(node.getValue(WIConstants.WI_NAME));;
			gNode.setRoot(true);
			gNode.setX(ststartnodex);
			gNode.setY(ststartnodey);

			return gNode;

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	return null;
    }



    /**
     * Creates the connection from node1 to node2.
     */
    public void createConnection(WIGraphNode node1, WIGraphNode node2) {
	try{
		node1.addConnection(node2);
	}catch (Exception e) {
		e.printStackTrace();
	}
    }

    // InputData Methods

    public WIGraphNode getNode(int num) {
	return (WIGraphNode)nodesV.elementAt(num);
    }

    public int getNumNodes(){
	return nodesV.size();
    }

    /**
     * Removes from both collections and releases the position slot; the return value reports only
     * the Vector removal.
     */
    public boolean removeNode(GraphNode node) {
		boolean result = nodesV.removeElement(node);
		nodesH.remove(node.getUUID());
		util.deallocatePos(node.x,node.y);
		return result;
    }

    /**
     * Linear scan comparing each stored node's Ref, turned into a String with the platform
     * charset, to the candidate's UUID; returns the candidate itself when none match.
     */
    public WIGraphNode getLinkNodeForAction(WIGraphNode actnode){
		byte[] actUUID;
		int numelements = nodesV.size();
		WIGraphNode tnode;
		Node unode;

		// If we go the link just return the linknode otherwise  actnode.
		for(int i=0;i<numelements;i++){
				
				tnode = (WIGraphNode)nodesV.elementAt(i);
				unode = (Node)tnode.getUserObject();
				actUUID = unode.Ref;
				if((new String(actUUID)).equals(actnode.getUUID())){
					return (WIGraphNode)nodesV.elementAt(i);
				}
			
		}
		return actnode;

    }

    public void initPositionQ(int rootx, int rooty) {
	util.initPositionQ(rootx,rooty);
    }

}
