package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/**
 * Description: Catlet event dispatched when a node on a tree-based item has been updated
 */
public class WITreeNodeUpdateEvent extends EventObject {

   /**
    * The tree node that has been updated
    */
   private WITreeNode _node = null;

   /**
    * Constructor
    *
    * @param src Source of the event
    * @param node WITreeNode instance of the node that has been updated
    */
   public WITreeNodeUpdateEvent(Object src, WITreeNode node){
      // The node may be null; the getter returns it as given.
      super(src);

      _node = node;
   }

   /**
    * Get the tree node that has been updated
    *
    * @return Node that has been updated
    */
   public WITreeNode getTreeNode(){
      return _node;
   }
}
