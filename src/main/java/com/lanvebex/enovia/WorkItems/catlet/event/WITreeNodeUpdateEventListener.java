package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/**
 * Description: Listener for tree node update events
 */
public interface WITreeNodeUpdateEventListener extends EventListener {
   /**
    * wiTreeNodeUpdated Callback when node on tree based object is updated
    *
    * @param event TreeNodeUpdateEvent given when node is updated
    */
   public void wiTreeNodeUpdated(WITreeNodeUpdateEvent event);

}
