package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * ECOTreeNodeUpdateEventListener
 *
 * The Listener interface
 *
 */
public interface ECOTreeNodeUpdateEventListener extends java.util.EventListener {

    /**
     * Called when a tree node is updated
     *
     *@param  event The ECOTreeNodeUpdateEvent that caused this listener to fire
     */
    public void ecoTreeNodeUpdated(ECOTreeNodeUpdateEvent event);

}
