package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/**
 * Description: Catlet event dispatched when a node has been removed from a tree-based item
 */
public class WITreeNodeDeletedEvent extends EventObject {
   /**
    * The tree node that has been deleted
    */
   private WITreeNode _node = null;

   /**
    * Constructor
    *
    * @param src Source of the event
    * @param node WITreeNode instance that has been deleted
    */
   public WITreeNodeDeletedEvent(Object src, WITreeNode node){
      super(src);

      _node = node;
   }

   /**
    * Get the tree node that has been deleted
    *
    * @return Tree node that has been deleted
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

     // Example: a node of type T named N gives "...WITreeNodeDeletedEvent[TYPE [T] ID [N]]".
     return "com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent[" + sbNode.toString() + "]";
   }

}
