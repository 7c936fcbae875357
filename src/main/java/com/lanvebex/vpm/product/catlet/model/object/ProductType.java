/*
 * Wraps a product-type node for the tree and keeps two flags for whether its children and its PS
 * are present. clone copies only the wrapped node, so both flags reset to false. equals needs
 * matching text and equal, non-null parents. isLeaf defers to the superclass only once children
 * are present and the node is expanded.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class ProductType extends VpmCorbaNode
{

  public boolean isChildrenTreePresent =false;
  public boolean isPSPresent =false;

  /**
   * @see VpmCorbaNode(Node n)
   * @param n
   */
  public ProductType(Node n)
  {
    super(n);
  }

  /**
   * @see VpmCorbaNode(XNode theXNode)
   * @param xn
   */
  public ProductType(XNode xn)
  {
    super(xn);
  }

  public Object clone()
  {
    Node dupliNode = (Node)getNode().clone();
    // Only the Node is duplicated; isChildrenTreePresent and isPSPresent start false on the copy.
    return new ProductType(dupliNode);
  }

  public boolean equals(Object o)
  {
    if (o instanceof ProductType)
      {
        if ((this.toString()).equals(o.toString()))
          {
            ProductType tmp = (ProductType)o;
            // An object with no parent is unequal to everything, itself included.
            if (this.getParent()==null)
              return (false);
            if (tmp.getParent()==null)
              return (false);
            return (this.getParent().equals(tmp.getParent()));
          }
        else
          return (false);
      }
    else
      return (false);
  }

  public boolean isLeaf()
  {
    // only a loaded and expanded node can be reported as a leaf
    if (isChildrenTreePresent && isExpanded())
      return super.isLeaf();
    else
      return false;
  }

}
