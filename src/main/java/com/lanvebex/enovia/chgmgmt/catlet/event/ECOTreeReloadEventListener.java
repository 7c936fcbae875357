package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * ECOTreeReloadEventListener
 *
 * The Listener interface
 *
 */
public interface ECOTreeReloadEventListener extends java.util.EventListener {

    /**
     *  Method ecoTreeReloaded: whenever this tree is reloaded,
     *  this method is executed
     *
     *@param  event The ECOTreeReloadEvent that caused this listener to fire
     */
    public void ecoTreeReloaded(ECOTreeReloadEvent event);

}
