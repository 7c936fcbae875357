/*
 * Wraps a configurable-object node for the product tree and carries two optional companion nodes,
 * CH and PS. clone duplicates the wrapped node and whichever companions are set. equals needs
 * matching text and equal, non-null parents. The static search turns a node array into the first
 * matching wrapper.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class ConfigurableObject extends VpmCorbaNode
{
  // Configuration Handler
  public VpmCorbaNode CH;
  // Product Specification
  public VpmCorbaNode PS;

  public boolean isChildrenTreePresent =false;

  /**
   * @see VpmCorbaNode(Node n)
   * @param n
   */
  public ConfigurableObject(Node n)
  {
    super(n);
  }

  /**
   * @see VpmCorbaNode(XNode theXNode)
   * @param xn
   */
  public ConfigurableObject(XNode xn)
  {
    super(xn);
  }

  public Object clone()
  {
    // The copy is built from a clone of the wrapped Node through the constructor, so
    // isChildrenTreePresent is not carried over and starts false.
    Node dupliNode = (Node)getNode().clone();
    ConfigurableObject dupliCO = new ConfigurableObject(dupliNode);
    // CH and PS are cloned only when set; otherwise the copy's fields stay null.
    if (CH!=null)
      dupliCO.CH = (VpmCorbaNode)CH.clone();
    if (PS!=null)
      dupliCO.PS = (VpmCorbaNode)PS.clone();
    return dupliCO;
  }

   public boolean equals(Object o)
  {
    if (o instanceof ConfigurableObject)
      {
        if ((this.toString()).equals(o.toString()))
          {
            ConfigurableObject tmp = (ConfigurableObject)o;
            // Matching text is not enough: when either side has no parent the result is false, so
            // an object without a parent is unequal even to itself.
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
    // Reports non-leaf no matter what children the node has.
    return false;
  }

  /** searchCOTree
   *  search ConfigurableObject from its instName,
   *   given a list of Node
   * @param lstNode
   * @param instName
   * @return the first matching ConfigurableObject, or null
   */

  static public ConfigurableObject searchCOTreeFromNodeSeq(Node [] lstNode,
                                                     String instName)
  {
    ConfigurableObject co = null;
    boolean found = false;

    if (lstNode!=null)
      {
        if (lstNode.length >0)
          {
            Node n;
            // The found flag stops the loop at the first match, so later nodes with the same name
            // are ignored; a null or empty array returns null.
            for (int cpt=0; cpt< lstNode.length && !(found) ; cpt++)
              {
                n= lstNode[cpt];
                //  what is inside a Node
                VpmUtilities.dumpNode(n);
                // Both the type string and the instance name must match exactly, case included.
                if (n.Type.equals("ENOVIA_CFGABLE_OBJECT"))
                  {
                    if (n.Name.equals(instName))
                      {
                        found= true;
                        // The new wrapper has CH and PS left null.
                        co = new ConfigurableObject(n);
                      }
                  }
              }
          }
      }
    return co;
  }

}
