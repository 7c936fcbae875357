package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * ECOTreeNodeDeletedEventListener
 *
 * The Listener interface
 *
 */
public interface ECOTreeNodeDeletedEventListener extends java.util.EventListener {

    /**
     *  Method ecoTreeNodeDeleted: when a tree node gets deleted,
     *  this method is executed
     *
     *@param  event The ECOTreeNodeDeletedEvent that caused this listener to fire
     */
    public void ecoTreeNodeDeleted(ECOTreeNodeDeletedEvent event);

}
