package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/**
 * Description: Listener for tree node selection events
 */
public interface WITreeSelectionEventListener extends EventListener  {
   /**
    * wiTreeNodeSelected Callback when WI tree node is selected
    *
    * @param event TreeSelectionEvent given when WI tree selection occurs
    */
   public void wiTreeNodeSelected(WITreeSelectionEvent event);

}
