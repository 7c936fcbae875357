package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * ECOTreeMultiSelectionEventListener
 *
 * The Listener interface
 *
 */
public interface ECOTreeMultiSelectionEventListener extends java.util.EventListener {

    /**
     *  Method ecoTreeMultiNodeSelected: whenever this tree has several entries selected,
     *  this method is executed
     *
     *@param  event The ECOTreeMultiSelectionEvent that caused this listener to fire
     */
    public void ecoTreeMultiNodeSelected(ECOTreeMultiSelectionEvent event);
}
