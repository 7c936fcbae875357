package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

/**
 * Application object for a product type, held as an XNode whose first nested node is the product
 * type node.
 */
public
class ProdType
	extends AbstractAppliObject
	{
   /**
	* Wraps the node in an XNode
	*/
   protected ProdType(Node pNode)
	 {
	  this(AppliUtilities.createXNode(pNode));
	 }

   /**
	* Just call super
	*/
   protected ProdType(XNode pNode)
	 {
	  super(pNode);
	 }

   /**
	* Use only if you know what you are doing
	*/
   protected ProdType()
	 {
	  super();
	 }

   /**
    * Returns null when there is no XNode, no nested array or an empty one; otherwise the first
    * nested node.
    */
   public Node getNode()
	 {
	  XNode xNode = getXNode();
	  if (xNode == null)
		{
		 return null;
		}
	  if (xNode.Nodes == null)
		{
		 return null;
		}
	  if (xNode.Nodes.length == 0)
		{
		 return null;
		}
	  return xNode.Nodes[0];
	 }
  }
