/*
 * Serves as a read-only PSNTreeNode that stands for the link to one child. At creation it copies
 * the child's "Type" property and stores the child's "Link_Icon" under "icon", which the renderer
 * reads as the icon name. Structural mutators do nothing, and the node reports itself as a leaf.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.util.Hashtable;

public class VPM1ImpactGraphPSNLinkNode implements PSNTreeNode
{
    private PSNTreeNode myFatherNode = null;
    private PSNTreeNode[] myChildren = null;
    private Hashtable myProperties = null;
	private boolean _NewGraphRep = true;

    public VPM1ImpactGraphPSNLinkNode(PSNTreeNode parentNode, PSNTreeNode childNode)
    {
        // setParent has an empty body, so myFatherNode stays null and getParent returns null.
        setParent(parentNode);
        myChildren = new PSNTreeNode[] { childNode };

        myProperties = new Hashtable();
        // childNode must not be null, since its properties are read here.
        setProperty("Type", childNode.getProperty("Type"));
        setProperty("icon", childNode.getProperty("Link_Icon"));
    }
    
    public String getAlias()
    {
		if(_NewGraphRep)
			return getChildAt(0).getProperty("Type");
		else return "";
    }

    public String getUID()
    {
        return "";
    }
    

    public PSNTreeNode[] children(int callId)
    {
        // callId is ignored, and the same single-element array is returned on every call.
        return myChildren;
    }

    public PSNTreeNode getChildAt(int idx)
    {
        return myChildren[idx];
    }

    public void insert(PSNTreeNode childNode, int idx)
    {}

    public int getChildCount()
    {
        return myChildren.length;
    }

    public PSNTreeNode getParent()
    {
        return myFatherNode;
    }

    public void remove(int idx)
    {
    }

    public void remove(PSNTreeNode childNode)
    {
    }

    public void removeFromParent()
    {
    }

    public void setParent(PSNTreeNode newParent)
    {
    }

    public boolean isExpanded()
    {
        return false;
    }

    /*
     * Link Nodes are always leaf
     */
    public boolean isLeaf()
    {
        // Reports a leaf even though getChildCount returns 1.
        return true;
    }

    public Object getUserObject()
    {
        return null;
    }
    
    public void setUserObject(Object o)
    {
    }

    public String getProperty(String key)
    {
        // Returns null for any key that was never set or was cleared with a null value.
        return (String)myProperties.get(key);
    }

    public void setProperty(String key, String value)
    {
        // Hashtable rejects null, so a null value removes the key instead of being stored.
        if (value == null)
            myProperties.remove(key);
        else
            myProperties.put(key, value); 
    }

    public String getDocumentStatus()
    {
        return "";
    }
    
    public String getLockInfo()
    {
        return "";
    }

    public void updateAlias() {
		//does nothing
	}
	public void setNewGraphRep(boolean newGraphRep) {
		_NewGraphRep=newGraphRep;
	}

	public boolean IsMultiInts()
	{
		return false;
	}

	public void SetMultiInts(boolean in_MultiInts)
	{
		 return;
	}
}
