package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.enovia.WorkItems.catlet.util.ImageManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Image;
import java.util.Vector;

/**
 * Nodes to be displayed in a graph.  These nodes have specific images and link to other nodes.  The nodes to which this node is linked are contained in nodes.
 */
public class GraphNode {
    /**
     * The connection Vector below holds outgoing links only; nothing here adds the reverse link.
     */
    private String   imageName;     // name of image used by this node
    private boolean  isRoot = false;	  // Specifies if this node is the root or not
    private String child;           // name of this node's child
    private String id;
	
    private String graphLinkType;


    private Vector    nodes;        // nodes to which this node is linked

    /**
     * Package-visible so GraphInputData can pass the coordinates to deallocatePos.
     */
    int             x;            // x location of the node icon
    int             y;            // y location of the node icon
    private Object userObject;	 // The node object from the wi server
    private WITreeNode wiParentNode;
    private boolean expanded = false;
    private String uuid;

    /**
     * Constructor
     */
    public GraphNode(Node userObj){
		nodes = new Vector();
		setUserObject(userObj);
    }

    public void setUserObject(Object nodeObj){
	userObject = nodeObj;
	setUUID((Node) nodeObj);
    }
    public Object getUserObject(){
	return userObject;
    }
	
    public void setUUID(Node unode) {
		// The bytes are copied before conversion; the String uses the platform default charset, so
		// UUID comparisons elsewhere must build their Strings the same way.
		byte[] utmp = new byte[unode.UUID.length];
		for(int i = 0;i<unode.UUID.length; i++) {
			utmp[i] = unode.UUID[i];
		}
		uuid = new String(utmp);
    }

    public String getUUID() {
		return uuid;
    }


	public void setwiParentNode(WITreeNode wiParentNode) {
        this.wiParentNode = wiParentNode;
    }

	public WITreeNode getwiParentNode() {
        return wiParentNode;
    }

    public void setRoot(boolean isRoot){
	this.isRoot = isRoot;
    }

    public boolean isRoot(){
	return isRoot;
    }


    public void setGraphID(String id){
	this.id = id;
    }

    public String getGraphID(){
	return id;
    }



    public void setGraphChild(String child){
	this.child = child;
    }

    public String getGraphChild(){
	return child;
    }
 
    public String getGraphLinkType(){
	
	return graphLinkType;
    }
 
    public void setGraphLinkType(String sgraphlinkType){
	
		graphLinkType = sgraphlinkType;
    }

    public int getConnectionCount(){
	return nodes.size();
    }

    public void addConnection(GraphNode node){
	nodes.addElement(node);
    }

    public GraphNode getConnection(int num){
	return (GraphNode)nodes.elementAt(num);
    }

    public boolean removeConnection(GraphNode n){
	return nodes.removeElement(n);
    }

    public void removeAllConnections(){
	nodes.removeAllElements();
    }

    /**
     * Uses equals, so a different instance with the same descriptor counts as connected.
     */
    public boolean isConnected(GraphNode n){
	return (nodes.indexOf(n) != -1);
    }

    public String getImageName(){
	return imageName;
    }

    public void setImageName(String imgname){
	imageName = imgname;
    }

    public void setX(int x){
	this.x = x;
    }

    public void setY(int y){
	this.y = y;
    }

    public Image getImage(){
	return ImageManager.getImage(imageName);
    }
    
    /**
     * Returns null when there is no user object; equals calls toString on the other node, so such
     * a node throws when it is the argument of equals.
     */
    public String toString() {
	if (userObject == null)
	    return null;
	else
	    return userObject.toString();
    }
    
    /**
     * Equality rests only on the user object's string form, not on UUID; equals is overridden
     * without hashCode, so hashed collections may not treat equal nodes as the same.
     */
    public boolean equals(Object o) {
	if (this == o)
	    return true;
	if (!(o instanceof GraphNode))
	    return false;
	
	GraphNode n = (GraphNode)o;
	if (!n.toString().equals(toString()))
	    return false;
	
	// GraphNode is same if same descriptor
	return true;
    }
     public boolean isExpanded(){
	return expanded;
    }

     public void setExpanded(boolean isExpanded){
	expanded = isExpanded;
    }
}
