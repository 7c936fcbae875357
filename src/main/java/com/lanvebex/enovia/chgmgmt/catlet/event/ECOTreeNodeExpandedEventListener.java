package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * ECOTreeNodeExpandedEventListener
 *
 * The Listener interface
 *
 */
public interface ECOTreeNodeExpandedEventListener extends java.util.EventListener {

    /**
     *  Method ecoTreeNodeExpanded: when a node has been just expanded or collapsed,
     *  this method is executed
     *
     *@param  event The ECOTreeNodeExpandedEvent that caused this listener to fire
     */
    public void ecoTreeNodeExpanded(ECOTreeNodeExpandedEvent event);

}
