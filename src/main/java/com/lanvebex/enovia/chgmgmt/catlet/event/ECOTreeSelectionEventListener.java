package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * ECOTreeSelectionEventListener
 *
 * The Listener interface
 *
 */
public interface ECOTreeSelectionEventListener extends java.util.EventListener {

    /**
     *  Method ecoTreeNodeSelected: whenever this tree has a new entry selected,
     *  this method is executed
     *
     *@param  event The ECOTreeSelectionEvent that caused this listener to fire
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event);

}
