/*
 * Stands in the PSN tree between a father node and one child, exposing that child as its only
 * child. Its Type and icon properties are copied from the child's Type and Link_Icon properties at
 * construction. All mutating tree operations are empty, and the alias is the child's Type while
 * the new graph representation flag is on, which it is by default.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.util.Hashtable;

public class VPM1ImpactGraphPSNLinkNode implements PSNTreeNode {

  private PSNTreeNode myFatherNode = null;
  private PSNTreeNode[] myChildren = null;
  private Hashtable myProperties = null;
  private boolean _NewGraphRep = true;

  public VPM1ImpactGraphPSNLinkNode(PSNTreeNode father, PSNTreeNode child) {
    setParent(father);
    myChildren = new PSNTreeNode[1];
    myChildren[0] = child;
    myProperties = new Hashtable();
    // The child must be non-null, and it must have both Type and Link_Icon set: Hashtable rejects
    // null values, so a missing one makes this constructor throw NullPointerException.
    setProperty("Type", child.getProperty("Type"));
    setProperty("icon", child.getProperty("Link_Icon"));

  }

  public void insert(PSNTreeNode child, int childPosition) {
    // to be done for cell edition...
  }

  public void remove(int childPosition) {
    // to be done for cell edition...
  }

  public void remove(PSNTreeNode child) {
    // to be done for cell edition...
  }

  public void removeFromParent() {
    // to be done for cell edition...
  }

  public void setUserObject(Object anObject) {
    // to be done for cell edition...
  }

  public void setParent(PSNTreeNode newParent) {
    // the parent is not kept for link nodes
  }

  public PSNTreeNode[] children(int nodeId) {
    // The node id is ignored, and the stored array itself is returned.
    return myChildren;
  }

  public PSNTreeNode getChildAt(int childIndex) {
    // Only index 0 exists; any other index throws ArrayIndexOutOfBoundsException.
    return myChildren[childIndex];
  }

  public int getChildCount() {
    return myChildren.length;
  }

  public Object getUserObject() {
    return null;
  }

  public PSNTreeNode getParent() {
    // No shown code assigns this field, so this returns null.
    return myFatherNode;
  }

  public boolean isExpanded() {
    return false;
  }


  public boolean isLeaf() {
    return true;
  }


  public void setProperty(String name, String value) {

    myProperties.put(name, value);

  }

  public String getProperty(String name) {
    return (String)myProperties.get(name);
  }

  public void setNewGraphRep(boolean isNewRep) {
    _NewGraphRep = isNewRep;
  }

  public String getDocumentStatus() {
    return "";
  }

  public String getLockInfo() {
    return "";
  }


  public String getAlias() {
    if (_NewGraphRep) {
      // Reads Type from the child, not from this node's own copy of it.
      return getChildAt(0).getProperty("Type");
    }
    return "";

  }


  public String getUID() {
    return "";
  }

  public void updateAlias() {
  }

}
