/*
 * Tree node that extends Leaf with an array of child leaves and an open flag, and hands its shown
 * subtree out for data transfer. Children change by replacing the whole array. getTransferData
 * walks the tree with dumpTree, producing one TreeCell per shown row in depth-first order, and
 * wraps them in a TreeCellArray. getNbElement counts the nodes and leaves of a subtree.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

public class Node extends Leaf implements Transferable {

  private Leaf[] leafList;
  private boolean open;

  /**
   * Set to the single tree-cell-array flavor only by the five-argument constructor; after
   * Node(Leaf[]) it stays null, so no flavor is reported as supported.
   */
  DataFlavor[] supportedDataFlavor;

  public Node(Node father, String value, Leaf[] leafList) { this(father, value, "", 1, leafList); }
  public Node(Node father, String value, String icon, int mode, Leaf[] leafList) {
    super(father, value, icon, mode);
    this.supportedDataFlavor = new DataFlavor[1];
    this.supportedDataFlavor[0] = CATIADataFlavor.treeCellArrayFlavor;
    this.leafList=leafList;
    open=false;
  }

  public Node(Node father, String value) {
    this(father, value, (Leaf[])null);
  }

  /**
   * Leaves open false and supportedDataFlavor null; everything inherited comes from Leaf's
   * no-argument constructor.
   */
  public Node(Leaf[] leafList) {
    this.leafList=leafList;
  }

  public void setLeafList(Leaf[] leafList) {
    this.leafList=leafList;
  }

  /**
   * Copies into a new array one longer, e.g. 2 children become 3 with the new leaf last; a null
   * list counts as empty.
   */
  public void addChild(Leaf leaf) {
    int l = 0;
    if (leafList != null) {
      l = leafList.length;
    }
    Leaf[] newLeafList = new Leaf[l+1];
    for (int i = 0; i < l; i++) {
      newLeafList[i] = this.leafList[i];
    }
    newLeafList[l] = leaf;
    setLeafList(newLeafList);
  }

  /**
   * Removes only the first entry equal to leaf, and needs a non-null leaf list because
   * getLeafVector reads its length.
   */
  public void removeChild(Leaf leaf) {
    Vector leafVector = getLeafVector();
    leafVector.removeElement(leaf);

    setLeafVector(leafVector);
  }

  private Vector getLeafVector() {
    Vector leaf = new Vector();
    for (int i = 0; i < leafList.length; i++) {
      leaf.addElement(leafList[i]);
    }
    return leaf;
  }

  public void setLeafVector(Vector vector) {
    leafList = null;
    leafList = new Leaf[vector.size()];
    for (int i = 0; i < vector.size(); i++) {
      leafList[i] = (Leaf) vector.elementAt(i);
    }
  }

  public Leaf[] getLeafList() {
    return leafList;
    }

  /**
   * Null when there is no leaf list, otherwise a new array, possibly empty, of the children whose
   * isVisible is true, in their order.
   */
  public Leaf[] getVisibleLeafList() {
    Vector visibleList = new Vector(0);
    if(leafList != null){
      for(int i=0;i<leafList.length;i++){
        if(leafList[i].isVisible()){
          visibleList.addElement(leafList[i]);
        }
      }
      Leaf[] list = new Leaf[visibleList.size()];
      visibleList.copyInto(list);
      return list;
    }
    else {
      return null;
    }
    }

  /**
   * Counts the given node plus all descendants, recursing into child nodes; it reads the argument,
   * not this. Example: a node with one leaf and a child node holding two leaves gives 1 + 1 + (1 +
   * 2) = 5.
   */
  public int getNbElement(Node noeud){
    int res = 1;
    Leaf[] listeRes = noeud.getLeafList();
    if(listeRes == null)
    {
      return res;
    }
    else
    {
      for(int i=0 ; i<listeRes.length ;i++){
        if(listeRes[i] instanceof Node)
         res = res + getNbElement((Node)listeRes[i]);
        else
         res = res+1;
      }
    }
    return res;
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException( flavor);
      else {
        if (flavor.equals(CATIADataFlavor.treeCellArrayFlavor)) {
          Vector v = dumpTree(this, new Vector(0), 0);
          TreeCell[] tcList = new TreeCell[v.size()];
          v.copyInto(tcList);
          return new TreeCellArray(tcList);
        }
        else {
          throw new UnsupportedFlavorException(flavor);
        }
      }
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    if(this.supportedDataFlavor==null) return false;

    for(int i=0; i<this.supportedDataFlavor.length; i++){
      if(flavor.equals(this.supportedDataFlavor[i])) {
        return true;
      }
    }
    return false;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return this.supportedDataFlavor;
  }

  public boolean isOpen() { return open; }

  public void setOpen(boolean open) { this.open = open; }

  /**
   * Adds root's cell at depth index, then, only if root is open, one cell per visible child at
   * index+1, recursing into child nodes. Example: an open root with leaf a and closed node b gives
   * root(0), a(1), b(1), without b's children.
   */
  private Vector dumpTree(Node root, Vector vector, int index) {

    TreeCell tc = new TreeCell(index, root.getValue(), root.getIconName(), root.getMode(), 0, root, root.isOpen());
    tc.setSelectable(root.isSelectable());
    tc.setTextBackgroundColor(root.getTextBackgroundColor());
    if (root.isOpen()) {
      Leaf[] childs = root.getLeafList();
      // An open node with no children gets its child flag cleared on its cell.
      if (childs == null || childs.length == 0) {
        tc.setChildFlag(false);
      }
    }

    vector.addElement(tc);

    index++;
    Leaf[] elements = root.getVisibleLeafList();
    if(elements==null) return vector;

    if(root.open==true)
    {
    for (int i = 0; i < elements.length; i++) {
      if (elements[i] instanceof Node) {
        vector = dumpTree((Node) elements[i], vector, index);
      } else {
        tc = new TreeCell(index, elements[i].getValue(), elements[i].getIconName(), elements[i].getMode(), 1, elements[i]);
        tc.setSelectable(elements[i].isSelectable());
        tc.setTextBackgroundColor(elements[i].getTextBackgroundColor());

        vector.addElement(tc);
      }
    }
    }

    return vector;
  }


  /**
   * Overloads rather than overrides Object.equals, so it runs only when the argument's static type
   * is Node. It compares values, then only the presence and length of the child lists, not their
   * contents, and last the fathers through equals; two null fathers count as equal.
   */
  public boolean equals(Node noeud) {
    // If the input Node is null, it cannot be the equal to the current Node
    if(noeud == null) {
      return false;
    }

    // If Nodes don't have the same Value, they are NOT equals
    if(this.getValue().compareTo(noeud.getValue())!=0) {
      return false;
    }

    Leaf[] leafListObj = this.getLeafList();
    Leaf[] leafListTree = noeud.getLeafList();

    // If Nodes don't have the same subTrees, they are NOT equals
    if(leafListObj != null && leafListTree == null)
    {
      return false;
    }
    if(leafListObj == null && leafListTree != null)
    {
      return false;
    }
    if(leafListObj == null && leafListTree == null){
      if(this.getFather() == null && noeud.getFather() == null)
        return true;

      else if(this.getFather() != null)
        return this.getFather().equals(noeud.getFather());

      else
        return false;
    }
    if(leafListObj.length != leafListTree.length)
    {
      return false;
    }

    if(this.getFather() == null && noeud.getFather() == null)
      return true;

    else if(this.getFather() != null)
      return this.getFather().equals(noeud.getFather());

    else
      return false;
  }

}
