package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.chgmgmt.catlet.util.ImageManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Image;
import java.util.Vector;

/**
 * Graph vertex wrapping a VPM Node, holding its connections, layout offsets and display state.
 * Equality goes by the display name, not by identity.
 */
public class GraphNode
{
	      /**
	       * Package-visible, so the layout and paint code in this package can read and write the
	       * offsets directly as well as through setX and setY.
	       */
	      int              x, y;
    private Object           userObject;
    private Vector           nodes;
    private String           imageName;
    private boolean          isRoot = false;
    private String           id;
    private String           child;
    private ECOTreeNode      ecoParentNode;
    private boolean          isExpanded = false;
    private String           uuid;
    private String           graphLinkType;

    /**
     * The Node becomes the user object right away, so the UUID is set from the start.
     */
    public GraphNode(Node vNode)
    {
        nodes = new Vector();
        setUserObject(vNode);
    }
    /**
     * The argument is cast to Node to get the UUID, so any object that is not a Node throws
     * ClassCastException, and null throws NullPointerException.
     */
    public void setUserObject(Object uo)
    {
    	userObject = uo;
    	setUUID((Node)userObject);
    }
    public Object getUserObject()
    {
    	return userObject;
    }
    public void setUUID (Node vNode)
    {
    	// The UUID bytes are copied into a local array and decoded with the platform default
    	// charset, so the same bytes can give a different string on another platform.
    	byte[] t = new byte[vNode.UUID.length];
    	System.arraycopy(vNode.UUID, 0, t, 0, vNode.UUID.length);
    	uuid = new String(t);
    }
    public String getUUID ()
    {
    	return uuid;
    	
    }

    public void setecoParentNode(ECOTreeNode vPN)
    {
        ecoParentNode = vPN;
    }
    public ECOTreeNode getecoParentNode()
    {
        return ecoParentNode;
    }

    public void setRoot(boolean r)
    {
        isRoot = r;
    }
    public boolean isRoot()
    {
        return isRoot;
    }

    public void setGraphID(String v)
    {
        id = v;
    }
    public String getGraphID()
    {
        return id;
    }

    public void setGraphChild(String v)
    {
        child = v;
    }
    public String getGraphChild()
    {
        return child;
    }
    public String getGraphLinkType()
    {
        return graphLinkType;
    }
    public void setGraphLinkType(String linkType)
    {
    	graphLinkType=linkType;
    }
    
    /**
     * Return the no. of nodes connected to this
     * GraphNode.
     */
    public int getConnectionCount() {
        return nodes.size();
    }
    /**
     * Add a new connection to this GraphNode.
     * @param node the GraphNode to add to the
     * set of connections for this GraphNode.
     */
    public void addConnection(GraphNode node) {
        nodes.addElement(node);
    }
    /**
     * Returns the Node at the specified index
     */
    public GraphNode getConnection(int index) {
        return (GraphNode) nodes.elementAt(index);
    }
    /**
     * Remove a connection from this GraphNode.
     * @param node the GraphNode to remove from
     * the set of connections.
     * @return whether the Node was successfully
     * removed.
     */
    public boolean removeConnection(GraphNode node) {
        return nodes.removeElement(node);
    }
    public void removeAllConnections() {
        nodes.removeAllElements();
    }
    /**
     * Returns whether a given node is currently
     * connected to this node.
     */
    public boolean isConnected(GraphNode node) {
        return nodes.indexOf(node) != -1;
    }
    /**
     * Return the name of the image of this node.
     */
    public String getImageName() {
        return imageName;
    }
    /**
     * Set the name of the image for this node.
     */
    public void setImageName(String name) {
        imageName = name;
    }
    /**
     * Set the x-offset of the node.
     */
    public void setX(int x) {
        this.x = x;
    }
    /**
     * Set the y-offset of the node.
     */
    public void setY(int y) {
        this.y = y;
    }
    /**
     * Return the image object for the GraphNode.
     */
    public Image getImage() {
        return ImageManager.getImage(imageName);
    }
    /**
     * Return the name of the Node by calling toString() on
     * the userObject.
     */
    public String toString() {
        if (userObject == null)
            return null;
        return userObject.toString();
    }
    /**
     * Two nodes are equal when their toString() values match. hashCode is not overridden, so
     * GraphNode keys in hash collections will not follow this rule. A node with no user object
     * gives a null name and throws NullPointerException here.
     */
    public boolean equals(Object node) {
        if (this == node) {
            return true;
        }
        if (!(node instanceof GraphNode)) {
            return false;
        }
        if (!((GraphNode)node).toString().equals(this.toString())) {
            return false;
        }
        return true;
    }
    public boolean isExpanded()
    {
        return isExpanded;
    }
    public void setExpanded(boolean v)
    {
        isExpanded = v;
    }
}
