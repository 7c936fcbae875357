package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/**
 * Description: Catlet event dispatched when a node has been expanded from a tree-based item
 */
public class WITreeNodeExpandedEvent extends EventObject {
   /**
    * The tree node that has been expanded
    */
   private WITreeNode _node = null;

   /**
    * Constructor
    *
    * @param src Source of the event
    * @param node WITreeNode instance that has been expanded
    */
   public WITreeNodeExpandedEvent(Object src, WITreeNode node){
      super(src);

      _node = node;
   }

   /**
    * Get the tree node that has been expaned
    *
    * @return Tree node that has been expanded
    */
   public WITreeNode getNode(){
      return _node;
   }

   /**
    * Return a string representation of the WITreeNode object
    */
   public String toString() {

     // Throws NullPointerException if the event was built with a null node.
     StringBuffer sbNode = new StringBuffer("TYPE [");
     sbNode.append(_node.getType()).append("] ID [").append(_node.getName());
     sbNode.append("]");

     // Example: a node of type T named N gives "...WITreeNodeExpandedEvent[TYPE [T] ID [N]]".
     return "com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent[" + sbNode.toString() + "]";
   }

}
