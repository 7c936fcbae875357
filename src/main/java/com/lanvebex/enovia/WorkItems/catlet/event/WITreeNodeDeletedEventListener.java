package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/**
 * Description: Listener for node deleted events
 */
public interface WITreeNodeDeletedEventListener extends EventListener {
   /**
    * wiTreeNodeDeleted Callback when node is deleted from a tree based object
    *
    * @param event TreeNodeDeletedEvent given when node is deleted
    */
   public void wiTreeNodeDeleted(WITreeNodeDeletedEvent event);

}
