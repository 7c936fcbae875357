package com.lanvebex.pprnblcabase.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Describe a tree's basic node.
 * <br>
 * A node is constitute with these components:
 * <ul>
 * <li><code>String </code><b>node name</b> (or label)
 * <li><code>Object </code><b>node data</b> (fixed reference)
 * <li><code>String </code><b>node type</b> (arbitrary icon)
 * <li><code>Vector </code><b>children list</b> format
 * </ul> 
 * <br>
 * The <b>parent</b> reference is set automatically while the children are added.
 */
public class TreeNode 
{

/**
 * The node Constructor.
 * The node icon is <code>"Folder"</code> by default.
 *
 * @param iVal - the label
 * @param iObj - the data
 */
public TreeNode(String iVal,Object iObj)
 {
  _label=iVal;
  _object=iObj;
  _icon="Folder";
  _children=new Vector(10);
 }

/**
 * The secondary node Constructor.
 * @param iVal - String:label
 */
public TreeNode(String iVal)
 {
  // The label doubles as the data object.
  this(iVal,iVal);
 }

/**
 * Sets the container (linked data) of the node.
 * @param iVal - the data or reference
 */ 
public void setObject(Object iVal){ _object = iVal; }

/**
 * Returns the container (linked data) of the node.
 * @return the data or reference
 */
public Object getObject(){ return _object; }

/**
 * Returns the name (title or label) of the node.
 */
public String getLabel(){ return _label; }

/**
 * Sets the icon property.
 * @param icon - the node type
 */
public void   setIcon(String icon){ _icon=icon; }
/**
 * Returns the icon property.
 */
public String getIcon(){ return _icon; }

/**
 * Appends the node to the children list of the node.
 * @param node - the child node
 */
public void addChild(TreeNode node)
 {
  _children.addElement(node);
  // A node added to a second parent keeps its entry in the first parent's list, but its parent now
  // points only to the new one.
  node._parent=this;
 }

/**
 * Inserts the node to the children list of the node at <code>pos</code>.
 * @param node - the child node
 * @param pos - the child position
 */
public void insertChildAt(TreeNode node, int pos)
 {
  _children.insertElementAt(node,pos);
  // pos must be between 0 and the child count, or Vector throws ArrayIndexOutOfBoundsException.
  node._parent=this;
 }

/**
 * Removes the node from the children list of the node.
 * @param node - the child node
 */
public void removeChild(TreeNode node)
 {
  // The removed node keeps its parent reference; only the list entry goes.
  _children.removeElement(node);
 }

/**
 * Removes all nodes from the children list of the node.
 */
public void removeAllChildren()
 {
  // Parent references of the removed children are not cleared.
  _children.removeAllElements();
 }

/**
 * Returns an enumeration of the node's children (can be used in the tree construction)
 */
public Enumeration getChildren()
 {
  // The enumeration walks a clone, so adding or removing children while iterating does not affect
  // it.
  return ((Vector)_children.clone()).elements();
 }

/**
 * Returns the reference of the parent node.
 */
public TreeNode getParent()
 {
  return _parent;
 }

/**
 * Returns the number of direct children.
 */
public int getChildCount()
 {
  return _children.size();
 }

/**
 * Returns the <code>pos</code> child node reference (if any).
 * @param pos - the child position
 */
public TreeNode getChildAt(int pos)
 {
  // Out-of-range positions give null instead of throwing.
  if (pos<0) return null;
  if (pos>=_children.size()) return null;
  return (TreeNode)_children.elementAt(pos);
 }
// ---------------------------------------------------------------------
//   Members
// ---------------------------------------------------------------------
  
private String _label;
private String _icon;
private Object _object;
private TreeNode _parent;
private Vector _children;

// object's method
public String toString()
{
 StringBuffer strInfo=new StringBuffer(this.getClass().getName());
 strInfo.append(": ");
 strInfo.append(this.getLabel());
 
 return strInfo.toString();
}

}
