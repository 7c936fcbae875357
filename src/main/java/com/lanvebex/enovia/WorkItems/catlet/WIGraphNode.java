/*
 * Holds the descriptive attributes of one graph node built from a Node, keyed by that Node's Name.
 * The constructor hands the Node to GraphNode, copies Node.Name into id and registers it as the
 * graph id, while every other attribute stays null until its setter runs. Setters for link type,
 * child and parent tree node also pass the value to the matching GraphNode setter, so both copies
 * stay in step; the remaining setters touch only this class. Equality and hashing depend on the id
 * alone, so a node can serve as a set or map key.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

public class WIGraphNode extends GraphNode
{

    /**
     * Copied from Node.Name in the constructor and never reassigned; equals and hashCode read it,
     * so it must not change while the node sits in a hash-based collection.
     */
    private String id;
    private String name;
    private String type;
    private String derivedType;
    private String linkType;
    private String parent;
    private String child;
    private String createdDate;
    private String modifiedDate;
    private String owner;
    private String ownerOrganization;
    private String level;
    private WITreeNode parentNode;

    private Trace WITrace = Trace.getInstance("ActionTrace");
    
    
    public WIGraphNode(Node node)
    {
        super(node);
        id = node.Name;
        // The graph id is registered from the same value that equals compares, so the two
        // identities agree.
        setGraphID(id);
        setImageName("JOIN.gif");
    }

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newName)
    {
        name = newName;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String newType)
    {
        type = newType;
    }

    public String getDerivedType()
    {
        return derivedType;
    }

    public void setDerivedType(String newDerivedType)
    {
        derivedType = newDerivedType;
    }

    public String getLinkType()
    {
        return linkType;
    }

    public void setLinkType(String newLinkType)
    {
        // Both the local field and the GraphNode link type are updated; assigning linkType alone
        // would leave the graph copy stale.
        linkType = newLinkType;
        setGraphLinkType(newLinkType);
    }

    public String getParent()
    {
        return parent;
    }

    public void setParent(String newParent)
    {
        // Only the string field changes here; the tree-node parent is set separately through
        // setParentNode.
        parent = newParent;
    }

    public String getChild()
    {
        return child;
    }

    public void setChild(String newChild)
    {
        // The child string is also passed to GraphNode through setGraphChild.
        child = newChild;
        setGraphChild(newChild);
    }

    public String getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(String newCreatedDate)
    {
        createdDate = newCreatedDate;
    }

    public String getModifiedDate()
    {
        return modifiedDate;
    }

    public void setModifiedDate(String newModifiedDate)
    {
        modifiedDate = newModifiedDate;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String newOwner)
    {
        owner = newOwner;
    }
    
    public String getOwnerOrganization()
    {
        return ownerOrganization;
    }

    public void setOwnerOrganization(String newOwnerOrganization)
    {
        ownerOrganization = newOwnerOrganization;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String newLevel)
    {
        level = newLevel;
    }

    public WITreeNode getParentNode()
    {
        return parentNode;
    }

    public void setParentNode(WITreeNode wiTreeNode)
    {
        // The tree node is kept here and handed to GraphNode through setwiParentNode.
        parentNode = wiTreeNode;
        setwiParentNode(wiTreeNode);
    }

    public void dump()
    {
        // Writes every attribute at trace level 5 between begin and end markers; a null attribute
        // prints as "null" through string concatenation.
        WITrace.println("[           WIGraphNode: Dump Begins*********************]", 5);
        WITrace.println("[           GraphNode Id: " + getID() + "           ]", 5);
        WITrace.println("[           GraphNode Name: " + getName() + "                ]", 5);
        WITrace.println("[           GraphNode Type: " + getType() + "                ]", 5);
        WITrace.println("[           GraphNode DerivedType: " + getDerivedType() + "                ]", 5);
        WITrace.println("[           GraphNode Child: " + getChild() + "                ]", 5);
        WITrace.println("[           GraphNode Parent: " + getParent() + "                ]", 5);
        WITrace.println("[           GraphNode LinkType: " + getLinkType() + "                ]", 5);
        WITrace.println("[           GraphNode CreatedDate: " + getCreatedDate() + "                ]", 5);
        WITrace.println("[           GraphNode ModifiedDate: " + getModifiedDate() + "                ]", 5);
        WITrace.println("[           GraphNode Owner: " + getOwner() + "                ]", 5);
        WITrace.println("[           GraphNode OwnerOrganization: " + getOwnerOrganization() + "                ]", 5);
        WITrace.println("[           GraphNode Level: " + getLevel() + "                ]", 5);


        WITrace.println("[           WIGraphNode: Dump Ends*********************]", 5);
    }

    public String toString()
    {
        // Returns the name, so a node whose setName was never called renders as null, not as its
        // id.
        return name;
    }

    /**
     * Two nodes are equal when their ids match, whatever their names or types. hashCode is
     * derived from the id as well, so hash-based collections treat equal nodes as the same key.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof WIGraphNode))
            return false;
        if(!((WIGraphNode)obj).id.equals(id))
        {
            return false;
        } else
        {
            return true;
        }
    }

    public int hashCode()
    {
        // A null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
