package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;

public class AnnotNode extends com.lanvebex.catweb.base.util.Node	{


	/**
	 * Workspace, annotation and feature ids of this node; null only on the root.
	 */
	private IdentifierOfAnnotation id;
	/**
	 * Set on URL nodes, which share their parent's identifier and can only be told apart by this
	 * flag.
	 */
	private boolean isURL = false;
	private boolean is3DNode =false;

	/**
	 * Mode and the leaf array go straight to Node; AnnotModel always passes 0 and null.
	 */
	public AnnotNode (com.lanvebex.catweb.base.util.Node p, String n, String icon, int mode, Leaf[] l) {
		super (p,n,icon,mode,l);
	}

	public AnnotNode(Node p, String n) {
		super(p,n);
	}


 /**
   * Set the <code>IOA</code> of the annotation
   * represented by this tree node.
   */
	public void setIOA (IdentifierOfAnnotation lIOA) {
		id=lIOA;
	}

	public IdentifierOfAnnotation getIOA () {
		return id;
	}

	public void set3D (boolean b) {
		is3DNode = b;
	}

	public boolean is3D () {
		return is3DNode;
	}


	/**
	 * The identifier, when present, separates nodes that share a name.
	 */
	public String toString(){
		if (id!=null)
			return "AnnotNode:"+id.toString();
		else
			return "AnnotNode";
	}

    /**
     *
     * @return true if this node represents a URL.
     */
    public boolean isThereURL () {
    	return isURL;
    }

    public void setURL (boolean b) {
    	isURL=b;
    }

} // end of class AnnotNode
