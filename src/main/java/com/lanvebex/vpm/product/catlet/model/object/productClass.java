/*
 * Acts as a tree node for product classes and can build whole product class trees. Children arrive
 * either all at once from createTreeFromNodeSeq or createPCTreeFromXNodeSeq, or one level at a
 * time through addConfigTree when the tree model asks on first expand. Each child gets a node
 * class chosen by its type string: productClass for classes and root classes, ProductType for
 * product types, and plain VpmCorbaNode otherwise. The isChildrenTreePresent flag ties this
 * together. While it is false, isLeaf says expandable and the tree model requests the children.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

/**
 * Tree node for a product class (PC) or product root class (PRC). It carries the configurable
 * object (CO) chosen on it and the product type (PT) currently selected under it; its children
 * (classes, product types, specifications) are fetched on demand, isChildrenTreePresent telling
 * whether they already were.
 */
public class productClass extends VpmCorbaNode
{
  /**
   * This flag is public and is set to true by the static builders. Nothing in this class sets it
   * after addConfigTree, so that is left to its caller.
   */
  public boolean isChildrenTreePresent = false;

  // Configurable object of the class, null while the class is not configured
  private ConfigurableObject CO = null;

  // Product type currently selected under the class
  private VpmCorbaNode PT = null;

  /**
   * The configured flag is set independently; nothing here ties it to whether CO is set.
   */
  private boolean configured = false;

  /**
   * @see VpmCorbaNode(Node n)
   * @param n
   */
  public productClass(Node n)
  {
    super(n);
  }

  /**
   * @see VpmCorbaNode(XNode theXNode)
   * @param xn
   */
  public productClass(XNode xn)
  {
    super(xn);
  }

  public ConfigurableObject getCO()
  {
    return CO;
  }

  public void setCO(ConfigurableObject co)
  {
    CO = co;
  }

  public VpmCorbaNode getPT()
  {
    return PT;
  }

  public void setPT(VpmCorbaNode pt)
  {
    PT = pt;
  }

  public boolean isConfigured()
  {
    return configured;
  }

  public void setConfigured(boolean configured)
  {
    this.configured = configured;
  }

  public boolean isChildrenTreePresent()
  {
    return isChildrenTreePresent;
  }

  /**
   * Adds the children returned by the server under this class: product classes and product
   * types get their own node class, anything else (specifications...) a plain VpmCorbaNode.
   * Only the first Node of each XNode is used.
   */
  public void addConfigTree(XNode[] children)
  {
    if (children == null)
      return;
    for (int i = 0; i < children.length; i++)
    {
      // Null or empty XNodes are skipped, so one bad entry does not stop the rest.
      if (children[i] == null || children[i].Nodes == null || children[i].Nodes.length == 0)
        continue;
      Node n = children[i].Nodes[0];
      // The Node's own type wins. The XNode's type is the fallback when the Node has none.
      String type = (n.Type != null) ? n.Type : children[i].Type;
      if ("ENOVIA_VPMProductClass".equals(type) || "ENOVIA_VPMProductRootClass".equals(type))
        add(new productClass(n));
      else if ("ENOVIA_PRODUCTTYPE".equals(type))
        add(new ProductType(n));
      else
        add(new VpmCorbaNode(n));
    }
  }

  /**
   * Children read from the server are added as addConfigTree adds them, so that product
   * classes stay productClass nodes.
   */
  public void addChildrenTree(XNode[] xObjects)
  {
    addConfigTree(xObjects);
  }

  /**
   * Builds a whole product class tree from nodes listed depth-first, the Level of each node
   * (from 1) giving its depth under an empty root. Product classes and product root classes get
   * a productClass, product types a ProductType, other nodes a VpmCorbaNode; the tree being
   * whole, every product class is marked as having its children.
   */
  public static productClass createTreeFromNodeSeq(Node[] nodes)
  {
    // The root wraps no Node. It is marked complete because every node in the sequence lands under
    // it.
    productClass root = new productClass((Node) null);
    root.isChildrenTreePresent = true;
    // lastAtLevel[d] is the last node added at depth d, with the root at index 0. It is the parent
    // for the next node of depth d+1.
    Vector lastAtLevel = new Vector();
    lastAtLevel.addElement(root);
    for (int i = 0; nodes != null && i < nodes.length; i++)
    {
      Node n = nodes[i];
      VpmCorbaNode treeNode;
      if ("ENOVIA_VPMProductClass".equals(n.Type) || "ENOVIA_VPMProductRootClass".equals(n.Type))
      {
        productClass pc = new productClass(n);
        pc.isChildrenTreePresent = true;
        treeNode = pc;
      }
      else if ("ENOVIA_PRODUCTTYPE".equals(n.Type))
        treeNode = new ProductType(n);
      else
        treeNode = new VpmCorbaNode(n);
      // The level is clamped to at least 1 and to at most one below the deepest open parent. With
      // levels 1,2,1: the first goes under the root, the second under the first, and the third
      // under the root again. A level 5 arriving when only depth 1 exists is attached at depth 2.
      int level = (n.Level < 1) ? 1 : Math.min(n.Level, lastAtLevel.size());
      ((VpmCorbaNode) lastAtLevel.elementAt(level - 1)).add(treeNode);
      // A node at a new depth extends the stack. Otherwise it takes the place of the previous node
      // at its depth.
      if (level >= lastAtLevel.size())
        lastAtLevel.addElement(treeNode);
      else
        lastAtLevel.setElementAt(treeNode, level);
    }
    return root;
  }

  /**
   * Builds the root of a product class tree: an empty root holding one productClass per XNode,
   * each made of the first Node of the XNode.
   */
  public static productClass createPCTreeFromXNodeSeq(XNode[] xnodes)
  {
    productClass root = new productClass((Node) null);
    if (xnodes != null)
    {
      for (int i = 0; i < xnodes.length; i++)
      {
        if (xnodes[i] != null && xnodes[i].Nodes != null && xnodes[i].Nodes.length > 0)
          root.add(new productClass(xnodes[i].Nodes[0]));
      }
    }
    // Only the top level is listed, but the root counts as loaded. The classes under it keep the
    // flag false, so their children are fetched when first expanded.
    root.isChildrenTreePresent = true;
    return root;
  }

  /**
   * Only the Node is duplicated, with the CO, PT and configured state; the children are not.
   */
  public Object clone()
  {
    Node n = getNode();
    // The copy refers to the same CO and PT objects. Its isChildrenTreePresent starts false, so
    // its children are fetched when the copy is expanded.
    productClass dupli = new productClass(n == null ? null : (Node) n.clone());
    dupli.CO = CO;
    dupli.PT = PT;
    dupli.configured = configured;
    return dupli;
  }

  /**
   * Never reported as a leaf until its children were fetched, so the tree shows it expandable.
   */
  public boolean isLeaf()
  {
    // Once the children are present, leafness comes from the real child count, so a class with no
    // children then shows no expand handle.
    if (isChildrenTreePresent)
      return super.isLeaf();
    return false;
  }
}
