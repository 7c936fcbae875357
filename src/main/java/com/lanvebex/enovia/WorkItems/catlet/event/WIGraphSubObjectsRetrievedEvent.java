/*
 * Event carrying an array of retrieved nodes, a root tree node and a type string, each stored as
 * given and returned unchanged.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

public class WIGraphSubObjectsRetrievedEvent extends EventObject
{
    private XNode[] xn = null;
    private WITreeNode theRoot = null;   
    private String NodeType = null;
    
    public WIGraphSubObjectsRetrievedEvent (Object source, XNode[] xn, WITreeNode theRoot, String NodeType) 
    {
	super (source);
	this.xn = xn;
	this.theRoot = theRoot;
        this.NodeType = NodeType;
    }
    /**
     * Returns the array stored at construction, not a copy, so changes made by one listener are
     * seen by the others.
     */
    public XNode[]    getXnArray()
    {
	return xn;
    }
    public WITreeNode getNode()
    {
	return theRoot;
    }
    public String getType()
    {
	return NodeType;
    }
}
