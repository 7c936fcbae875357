/*
 * A tree node that adds an array of child leaves and an ONode link to the leaf data it inherits
 * from PELeaf. The first constructor and setChildren point each non-null child's father back at
 * this node, and PENodeClone copies the node without its children.
 */
package com.lanvebex.catweb.databackend.dataType;

/**
 * An application object to PLM document
 */
 
public class PENode extends PELeaf {
  /**
   * the children
   */
  private PELeaf[] Children = null;
  
  private ONode siblingTreeLeaf = null;

  /**
   * the uuid and type are provided, the children are attached to this node
   */
   
  public PENode(Uuid uuid, PEType type, PELeaf[] children) {
    super(uuid,type);
    setChildren(children);
  }
  
	/**
	 * Stores the children array as given without calling setFather on them, so unlike the other
	 * constructor the children keep whatever father they already had.
	 */
	public PENode(PENode father, PEType type, String[] attrvalue, PELeaf[] children) {
		super(father, type, attrvalue);
	    this.Children = children;
	}
	

  /**
   * A null array is accepted and leaves the node childless; null slots inside the array are
   * skipped rather than failing.
   */
  public void setChildren(PELeaf[] children) {
  	this.Children=children;
  	if (Children !=null) {
		int len = Children.length;
		for (int i=0; i<len; i++) { 
			if (children[i] != null) {
				children[i].setFather(this);
			}
		}
	}
  }
  
  public PELeaf[] getChildren() {
        return Children;
  }


    public void setsiblingTreeLeaf(ONode l) {
      siblingTreeLeaf = l;
    }


    public ONode getsiblingTreeLeaf2() {
      return siblingTreeLeaf;
    }
	
	
	/**
	 * The copy shares the father, type, uuid, document and both transformations but has no
	 * children; the father cast throws ClassCastException if the father is a leaf that is not a
	 * PENode.
	 */
	public PENode PENodeClone(){
		PENode aPENode = new PENode((PENode) this.getFather(),this.getType(),this.getAttributeValues(),null);
		aPENode.setUuid(this.getUuid());
		aPENode.setDocument(this.getDocument());
		aPENode.setTransformation(this.getTransformation());
		aPENode.setRelativeTransformation(this.getRelativeTransformation());
		// The name is copied only when the constructor left it null or blank.
		if(aPENode.getName()==null || aPENode.getName().trim().length()==0) aPENode.setName(this.getName());
		return aPENode;
	}

}
