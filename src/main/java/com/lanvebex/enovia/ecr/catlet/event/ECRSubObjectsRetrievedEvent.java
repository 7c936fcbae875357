package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.EventObject;

/**
 * Carries XNodes retrieved for a root node, together with a node type string.
 */
public class ECRSubObjectsRetrievedEvent extends EventObject {

    /**
     * The XNode[] that was retrieved.
     */
    private XNode[] xn = null;
    private ECRTreeNode theRoot = null;
    private String NodeType = null;

 
    /**
     * The array is stored as given, not copied.
     */
    public ECRSubObjectsRetrievedEvent(Object source, XNode[] xn, ECRTreeNode theRoot, String type){

        super(source);        
        this.xn = xn;
	this.theRoot = theRoot;
	this.NodeType = type;
    }

    /**
     * Returns the XNode[] that was retrieved.
     *
     * @return the XNode[] that was retrieved.
     */
    public XNode[] getXnArray(){
        
        return(xn);
    }

    public ECRTreeNode getNode() {

	return(theRoot);
    }

    public String getType() {

	return(NodeType);
    }

}
