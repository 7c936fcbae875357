package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/**
 * Description: Listener for node expanded events
 */
public interface WITreeNodeExpandedEventListener extends EventListener {
   /**
    * wiTreeNodeExpanded Callback when node is expanded from a tree based object
    *
    * @param event TreeNodeExpandedEvent given when node is expanded
    */
   public void wiTreeNodeExpanded(WITreeNodeExpandedEvent event);

}
