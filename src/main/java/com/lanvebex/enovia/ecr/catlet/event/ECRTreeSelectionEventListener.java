package com.lanvebex.enovia.ecr.catlet.event;

/**
 * ECRTreeSelectionEventListener
 *
 * The Listener interface
 *
 */
public interface ECRTreeSelectionEventListener extends java.util.EventListener {

    /**
     *  Method wiTreeNodeSelected: whenever this tree has a new entry selected,
     *  this method is executed
     *
     *@param  event The ECRTreeSelectionEvent that caused this listener to fire
     */
    public void wiTreeNodeSelected(ECRTreeSelectionEvent event);

}
