package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * GraphNodeSelectedEventListener
 *
 * The Listener interface
 *
 */
public interface GraphNodeSelectedEventListener extends java.util.EventListener {

    /**
     *  Method graphNodeSelected: whenever a graph node is selected,
     *  this method is executed
     *
     *@param  event The GraphNodeSelectedEvent that caused this listener to fire
     */
    public void graphNodeSelected(GraphNodeSelectedEvent event);

}
