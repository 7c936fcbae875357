/*
 * Wraps a product Node in an EnovigatorNode so the ECR tree can edit the Node's attribute array in
 * place. Each node also keeps flags for population and registered commands, and finds category
 * roots beneath an ECR. Attribute edits always build a new array and assign it back to
 * node.AttributeList. cloneNode copies a whole subtree.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.util.Enumeration;

import org.omg.CORBA.Any;

/**
 * A tree node of the ECR tree: an ECR, one of the category roots under an ECR
 * (the type strings read from ECRConstants "Subobjects.N"), or an item of a category.
 */
public class ECRTreeNode extends EnovigatorNode
{
  public static final String ECR_NODE_TYPE = "ENOVIA_ECR";

  /* Variables Related to the Population of the Tree */
  private boolean populated = true;

  /** Adding Objects to the structure when a Command is Registerred */
  private boolean daoCommandflag     = false;
  private boolean dattachCommandflag = false;

  private Trace ECRTrace = Trace.getInstance("ECRTrace");

  public ECRTreeNode(Node node)
  {
    super(node);

    // A null derived type is replaced by an empty string, whether the node is built from a Node or
    // from a type string.
    if (getDerivedType() == null)
      setDerivedType("");
  }

  public ECRTreeNode(String a_Type)
  {
    super(a_Type);

    if (getDerivedType() == null)
      setDerivedType("");
  }

  /** Add An Attribute which was not part of the Attribute List of the Node */
  public void addNewAttribute(String attrName, String value)
  {
    Any tmpAny = VpmUtilities.convertStringToAny(value);
    Node node  = getNode();
    // AttributeList must be non-null. Example: with 3 attributes the new array has 4 slots;
    // indices 0 to 2 are copied and the new one goes at 3. Names are not checked, so a duplicate
    // is appended and getAttr still returns the earlier one.
    int length = node.AttributeList.length;
    ProductAttribute[] array = new ProductAttribute[length+1];

    for (int i=0; i<length; i++)
      array[i] = node.AttributeList[i];
    array[length] = new ProductAttribute(attrName, tmpAny);
    node.AttributeList = array;
  }

  /** Returns the first attribute of that name, or null. */
  public ProductAttribute getAttr(String attrName)
  {
    Node node = getNode();

    // attrName must be non-null, since equals is called on it; the scan stops at the first match.
    for (int i=0; i<node.AttributeList.length; i++)
      if (attrName.equals(node.AttributeList[i].Name))
        return node.AttributeList[i];
    return null;
  }

  /** Removes every attribute of that name from the Node. */
  public void deleteAttribute(String attrName)
  {
    Node node = getNode();
    int count = 0;

    // This runs in two passes: count the attributes to keep so the new array has the exact size,
    // then copy them in order. Example: names [A, B, A] with attrName A give count 1 and the list
    // [B]; with no match the list is rebuilt unchanged.
    for (int i=0; i<node.AttributeList.length; i++)
      if (!node.AttributeList[i].Name.equals(attrName))
        count++;
    ProductAttribute[] array = new ProductAttribute[count];
    int j = 0;
    for (int i=0; i<node.AttributeList.length; i++)
      if (!node.AttributeList[i].Name.equals(attrName))
        array[j++] = node.AttributeList[i];
    node.AttributeList = array;
  }

  /** Dumps the Content of this Node for Debugging purpose (trace "ECRTrace" only). */
  public void dump()
  {
    // Returning before getNode and the string building keeps dump cheap when tracing is off.
    if (!ECRTrace.getActive())
      return;

    Node node = getNode();
    if (node == null)
      return;
    ECRTrace.println("Node.Name                 [" + node.Name        + "]");
    ECRTrace.println("Node.Type                 [" + node.Type        + "]");
    ECRTrace.println("Node.DerivedType          [" + node.DerivedType + "]");
    ECRTrace.println("Node.Level                [" + node.Level       + "]");
    ECRTrace.println("Node.ChildrenCount        [" + node.ChildrenCount + "]");
    if (node.UUID != null)
      ECRTrace.println("Node.UUID.length          [" + node.UUID.length + "]");
    if (node.Ref != null)
      ECRTrace.println("Node.Ref.length           [" + node.Ref.length + "]");
    if (node.AttributeList != null)
    {
      for (int idx=0; idx < node.AttributeList.length; idx++)
        ECRTrace.println("    ATTR(" + idx + ") - Name [" + node.AttributeList[idx].Name + "] "
                         + "Value [" + getValue(node.AttributeList[idx].Name) + "]");
    }
  }

  public boolean isPopulated()
  {
    return populated;
  }

  public void setPopulated(boolean b)
  {
    populated = b;
  }

  public boolean getDAOCommandflag()
  {
    return daoCommandflag;
  }

  public void setDAOCommandflag(boolean b)
  {
    daoCommandflag = b;
  }

  public boolean getDAttachCommandflag()
  {
    return dattachCommandflag;
  }

  public void setDAttachCommandflag(boolean b)
  {
    dattachCommandflag = b;
  }

  /** The reference (UUID of the pointed object) kept in the Node. */
  public byte[] getRef()
  {
    // Reads and writes go straight to the wrapped Node, so anything holding that Node sees a
    // change made through setRef.
    return getNode().Ref;
  }

  public void setRef(byte[] ref)
  {
    getNode().Ref = ref;
  }

  /**
   * Only an ECR node has category roots; the first child of that type is returned,
   * null when there is none or when this node is not an ECR.
   */
  public ECRTreeNode getProperRoot(String type)
  {
    if (!ECR_NODE_TYPE.equals(getType()))
      return null;
    // Every child must be an ECRTreeNode, or the cast below throws ClassCastException.
    Enumeration enumerator = children();
    while (enumerator.hasMoreElements())
    {
      ECRTreeNode tmpNode = (ECRTreeNode)enumerator.nextElement();
      if (tmpNode.getType().equals(type))
        return tmpNode;
    }
    return null;
  }

  /** A copy of this node (own Node, attribute list copied) with copies of its children. */
  public ECRTreeNode cloneNode()
  {
    ECRTreeNode copy = new ECRTreeNode((Node)getNode().clone());
    copy.setPopulated(populated);
    // Children are cloned recursively and added in their original order; the copy carries
    // populated, but its command flags stay false.
    for (int i=0; i<getChildCount(); i++)
      copy.add(((ECRTreeNode)getChildAt(i)).cloneNode());
    return copy;
  }
}
