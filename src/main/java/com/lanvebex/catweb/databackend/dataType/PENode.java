/*
 * Adds an array of child leaves and a second sibling link of type ONode to a leaf. setChildren
 * sets each non-null child's parent to this node. The second constructor and setChildrenArrayList
 * store children without touching their parent links. PENodeClone returns a node with the same
 * parent, type, uuid and document, sharing the attribute array and matrices, but with no children.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.ArrayList;

/** 
	Product Edition Node;
	a node carries its children, but a Leaf is not necessarily a node
 */

public class PENode extends PELeaf {
  private PELeaf[] Children = null;

  private ONode siblingTreeLeaf2 = null;

  public PENode(Uuid uuid, PEType Type, PELeaf[] Children) {
    super(uuid, Type);
    this.setChildren(Children);
  }

  /**
   * Children are stored directly, so their parent links are not set here.
   */
  public PENode(PENode Father, PEType Type, String[] AttributeValues, PELeaf[] Children) {
    super(Father, Type, AttributeValues);
    this.Children = Children;
  }

  public void setChildren(PELeaf[] Children) {
    this.Children = Children;
    if (this.Children != null)
      for (int i = 0; i < this.Children.length; i++)
        if (this.Children[i] != null)
          this.Children[i].setFather(this);
  }

  /**
   * An array of the same size is overwritten in place, so callers holding the result of
   * getChildren see the new contents; otherwise a new array is made. Child parent links are left
   * unchanged.
   */
  public void setChildrenArrayList(ArrayList children) {
    if (this.Children != null) {
      if (this.Children.length == children.size())
        children.toArray(this.Children);
      else {
        this.Children = new PELeaf[children.size()];
        children.toArray(this.Children);
      }
    }
    else {
      this.Children = new PELeaf[children.size()];
      children.toArray(this.Children);
    }
  }

  public PELeaf[] getChildren() {
    return Children;
  }

  /**
   * Stored in siblingTreeLeaf2, apart from the inherited sibling leaf, which getsiblingTreeLeaf
   * does not return.
   */
  public void setsiblingTreeLeaf(ONode node) {
    this.siblingTreeLeaf2 = node;
  }

  public ONode getsiblingTreeLeaf2() {
    return siblingTreeLeaf2;
  }

  /**
   * The parent must be a PENode or null, because of the cast; children are not copied.
   */
  public PENode PENodeClone() {
    PENode newNode =
      new PENode((PENode) this.getFather(), this.getType(), this.getAttributeValues(), null);
    newNode.setName(Name);
    newNode.setUuid(this.getUuid());
    newNode.setDocument(this.getDocument());
    newNode.setTransformation(this.getTransformation());
    newNode.setRelativeTransformation(this.getRelativeTransformation());
    if (newNode.getName() == null || newNode.getName().trim().length() == 0)
      newNode.setName(this.getName());
    return newNode;
  }

}
