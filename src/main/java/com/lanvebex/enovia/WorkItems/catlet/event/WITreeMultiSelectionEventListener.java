package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/**
* Listens as WI tree multiple nodes are selected
*
*/
public interface WITreeMultiSelectionEventListener extends EventListener  {
    /**
    * Raised when several WI tree nodes are selected
    * @param event Event that has been generated
    */
    public void wiTreeMultiNodeSelected(WITreeMultiSelectionEvent event);

}
