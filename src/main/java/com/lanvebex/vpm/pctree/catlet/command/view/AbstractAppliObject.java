/*
 * Gives application tree nodes a common base over VpmCorbaNode: constructors wrap a Node or an
 * XNode or, with no argument, install a default XNode built by an overridable factory, and the
 * accessors read the name and UUID or change attributes through the wrapped Node.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Base of the application objects (product types, categories, specifications) shown in the
 * product type trees and tables. The object is a tree node holding a Node or an XNode.
 */
public abstract class AbstractAppliObject extends VpmCorbaNode
{
   /**
    * Holds the default XNode of the subclass.
    */
   protected AbstractAppliObject()
   {
      // The super constructor gets a null XNode and the default is set just after, so
      // createDefaultXNode runs before the subclass constructor body and an override must not rely
      // on subclass fields.
      super((XNode) null);
      setUserObject(createDefaultXNode());
   }

   protected AbstractAppliObject(Node node)
   {
      super(node);
   }

   protected AbstractAppliObject(XNode xNode)
   {
      super(xNode);
   }

   /**
    * The XNode held by an object built without a node; an unnamed node without type here.
    */
   protected XNode createDefaultXNode()
   {
      return AppliUtilities.createXNode(AppliUtilities.createNode("", ""));
   }

   /**
    * Name of the node, or null when there is none.
    */
   public String getName()
   {
      Node node = getNode();
      return (node == null) ? null : node.Name;
   }

   /**
    * UUID of the node, or null when there is none. The array of the node itself is returned, so
    * an object always gives the same key.
    */
   public byte[] getUUID()
   {
      Node node = getNode();
      return (node == null) ? null : node.UUID;
   }

   /**
    * Sets a string attribute of the node, adding it when absent.
    */
   public void setAttribute(String name, String value)
   {
      // Works on the wrapped Node in place, so every holder of that Node sees the change.
      AppliUtilities.setStringValue(getNode(), name, value);
   }

   /**
    * Removes an attribute of the node.
    */
   public void removeAttribute(String name)
   {
      AppliUtilities.removeAttribute(getNode(), name);
   }
}
