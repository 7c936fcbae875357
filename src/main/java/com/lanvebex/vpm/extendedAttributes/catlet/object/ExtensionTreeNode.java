package com.lanvebex.vpm.extendedAttributes.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * This object extends VpmCorbaNode and adds the possiblity to define a XNode reference. <P>
 */

public class ExtensionTreeNode extends VpmCorbaNode
{

    XNode node;
    XNode parent;
    XNode origin;
    XNode refNode;
    
    //Boolean used to define if we updated this node with the server values (if true
    // no need to request the server for values )
    public boolean updatedWithServer = false;
    /**
     * Constructor.
     */
    public ExtensionTreeNode(XNode n, XNode p, XNode o) 
    {
        // node duplicates the user object given to the superclass; setXNode changes only this
        // field.
        super(n);
        node = n;
        parent = p;
        origin = o;
        System.out.println("Successfully set the ExtensionTreeNode");
    }
    
    /**
     * Constructor.
     */
    public ExtensionTreeNode(XNode n, XNode n1, XNode p, XNode o) 
    {
        super(n);
        node = n;
        parent = p;
        origin = o;
        refNode = n1;
    }
    
    /**
     * Gets the name of this node.
     * @return a string representing the name of this node.
     */
    public String toString()
    {

        String myName="";
        //Take only part of the string for Instance Nodes
        if ( node.Type.equals("VPMBOPartInstance")) 
        {
            // Instance nodes are read at index 2, so their XNode must carry at least three Nodes
            // or this throws.
            myName = node.Nodes[2].Name;
        } else 
        {
            if ( node.Nodes.length > 1 ) 
            {
                myName = node.Nodes[1].Name; 
            }
            else 
            {
                // Reached only when Nodes has at most one entry; with one entry this is index 0,
                // with none it throws.
                myName = node.Nodes[node.Nodes.length-1].Name; 
            }
        }
        // An empty name is replaced so the tree never shows a blank row.
        if (myName.equals("")) 
        {
            myName = "myNode";
        }
        
        return myName;
    }
    
    /**
     * Tells whether this node is a leaf.
     * @return <b>true</b> if this node is a leaf, <b>false</b> otherwise.
     */
    public boolean isLeaf() 
    { 
        boolean isLeaf = false;
        // A node built with itself as parent is always a leaf; addChildren builds such nodes to
        // hold the attribute forms.
        if(parent == node) 
        {
            isLeaf = true;
        }else 
        {
            // Until the server has been asked, a node is never a leaf, so the tree offers to
            // expand it and treeWillExpand can fetch its children.
            isLeaf = updatedWithServer && getChildCount() <= 0;
        }
        
        return isLeaf;
    }

    /**
     * Gets the parent XNode.
     * @return the parent XNode.
     */
    public XNode getParentXNode() { return parent; }

    /**
     * Gets the XNode.
     * @return the XNode.
     */
    public XNode getXNode() { return node; }

    /**
     * Sets the XNode.
     * @param n the new XNode.
     */
    public void setXNode(XNode n) { node = n; }

    /**
     * Gets the reference XNode.
     * @return the reference XNode.
     */
    public XNode getRefXNode() { return refNode; }
    
    /**
     * Gets the origin XNode.
     * @return the origin XNode.
     */
    public XNode getOrigin() { return origin; }

}
