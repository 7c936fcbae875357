/*
 * Holds the attributes of one node in an ECO graph as strings, filled in through setters after
 * construction. The id comes from the wrapped Node's Name and is registered with the GraphNode
 * superclass. The link type, child and parent node setters also push their value into the
 * superclass, while the remaining setters only store locally. Equality depends on the id alone,
 * and the display text is the name.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * This class is the implementation of basic node of ECO Graph object.
 *
 */


public class ECOGraphNode extends GraphNode {
	
	private String      id            = null;
    private String      name          = null;
    private String      type          = null;
    private String      derivedType   = null;
    private String      linkType      = null;
    private String      parent        = null;
    private String      child         = null;
    private String      createdDate   = null;
    private String      modifiedDate  = null;
    private String      owner         = null;
    private String      ownerOrganization = null;
    private String      level         = null;
    private ECOTreeNode parentNode    = null;
    /**
     * Trace channel that dump writes to; every dump line is emitted at level 5.
     */
    private Trace  ECOTrace  = Trace.getInstance("ECOTrace");

	public  ECOGraphNode(Node node) {
    	super(node);
    	// The id is fixed at construction and has no setter, so the equality key cannot change
    	// afterwards.
    	id = node.Name;
    	setGraphID(id);	
    	// Every node starts with the JOIN.gif image.
    	setImageName("JOIN.gif");

    	
    	}

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
    	this.type = type;
    }
    
    public String getDerivedType() {
        return derivedType;
    }
    
    public void setDerivedType(String derivedType) {
    	this.derivedType = derivedType;
    }
    
    public String getLinkType() {
        return linkType;
    }
    
    /**
     * Besides storing the value, this keeps the superclass's link type in step via
     * setGraphLinkType.
     */
    public void setLinkType(String linkType) {
    	this.linkType = linkType;
    	setGraphLinkType(linkType);
    }
    
    public String getParent() {
        return parent;
    }
    
    public void setParent(String parent) {
    	this.parent = parent;
    }
    
    public String getChild() {
        return child;
    }
    
    /**
     * Mirrored into the superclass via setGraphChild, unlike setParent, which only stores the
     * string.
     */
    public void setChild(String child) {
    	this.child = child;
    	setGraphChild(child);
    }
    
    public String getCreatedDate() {
        return createdDate;
    }
    
    public void setCreatedDate(String createdDate) {
    	this.createdDate = createdDate;
    }
    
    public String getModifiedDate() {
        return modifiedDate;
    }
    
    public void setModifiedDate(String modifiedDate) {
    	this.modifiedDate = modifiedDate;
    }
    
    public String getOwner() {
        return owner;
    }
    
    public void setOwner(String owner) {
    	this.owner = owner;
    }
    
    public String getOwnerOrganization() {
        return ownerOrganization;
    }
    
    public void setOwnerOrganization(String ownerOrganization) {
    	this.ownerOrganization = ownerOrganization;
    }
    
    public String getLevel() {
        return level;
    }
    
    public void setLevel(String level) {
    	this.level = level;
    }
    
    public ECOTreeNode getParentNode() {
        return parentNode;
    }
    
    /**
     * Stores the tree node and hands it to the superclass through setecoParentNode; this is
     * separate from the parent string held by setParent.
     */
    public void setParentNode(ECOTreeNode pNode) {
    	this.parentNode = pNode;
    	setecoParentNode(pNode);
    }
    
    /**
     * Writes every attribute, bracketed by begin and end markers, so a node's full state can be
     * inspected in the trace at level 5.
     */
    public void dump(){
      ECOTrace.println("[           ECOGraphNode: Dump Begins*********************]", 5);
      ECOTrace.println("[           GraphNode Id: " + getID() + "           ]", 5);
      ECOTrace.println("[           GraphNode Name: " + getName() + "                ]", 5);
      ECOTrace.println("[           GraphNode Type: " + getType() + "                ]", 5);
      ECOTrace.println("[           GraphNode DerivedType: " + getDerivedType() + "                ]", 5);
      ECOTrace.println("[           GraphNode Child: " + getChild() + "                ]", 5);
      ECOTrace.println("[           GraphNode Parent: " + getParent() + "                ]", 5);
      ECOTrace.println("[           GraphNode LinkType: " + getLinkType() + "                ]", 5);
      ECOTrace.println("[           GraphNode CreatedDate: " + getCreatedDate() + "                ]", 5);
      ECOTrace.println("[           GraphNode ModifiedDate: " + getModifiedDate() + "                ]", 5);
      ECOTrace.println("[           GraphNode Owner: " + getOwner() + "                ]", 5);
      ECOTrace.println("[           GraphNode OwnerOrganization: " + getOwnerOrganization() + "                ]", 5);
      ECOTrace.println("[           GraphNode Level: " + getLevel() + "                ]", 5);
      ECOTrace.println("[           ECOGraphNode: Dump Ends*********************]", 5);
    }

    /**
     * Returns null until setName has been called, because name starts as null.
     */
    public String toString() {
        return name;
    }

    /**
     * Two nodes are equal when they have the same id, whatever their other attributes; for
     * example, two nodes built from Nodes named X with different names or types compare equal.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ECOGraphNode)) {
            return false;
        }
        if (!((ECOGraphNode)obj).id.equals(this.id)) {
            return false;
        }
        
        return true;
    }

}
