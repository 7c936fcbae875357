package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/**
 * Description: Catlet event dispatched when a WI tree node has been selected
 */
public class WITreeSelectionEvent extends EventObject {

   /**
    *  The tree node that has been selected
    */
   private WITreeNode selectedNode = null;

   /**
    * Constructor
    * @param eventSource       Source of the event
    * @param newSelectedNode   WITreeNode selected in tree
    */
   public WITreeSelectionEvent(Object eventSource, WITreeNode newSelectedNode){
      // The selected node may be null; it is returned as given.
      super(eventSource);
      selectedNode = newSelectedNode;
   }

   /**
    * getSelectedNode returns the selected node
    * @return WITreeNode returns the selected node
    */
   public WITreeNode getSelectedNode(){
      return selectedNode;
   }

}
