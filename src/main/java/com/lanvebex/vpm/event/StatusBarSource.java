package com.lanvebex.vpm.event;

/**
 * Objects capable of sending StatusBarEvent
 */
public interface StatusBarSource {

    /**
     * An object is subscribing to receive StatusBarEvent sent by this
     * source.
     *
     * @param statusBarListener StatusBarListener
     */
    void addStatusBarListener(StatusBarListener statusBarListener);

    /**
     * An object is unsubscribing to not receive StatusBarEvent anymore.
     *
     * @param statusBarListener StatusBarListener
     */
    void removeStatusBarListener(StatusBarListener statusBarListener);
    
    /**
     * Fire a StatusBarEvent.
     *
     * @param e StatusBarEvent
     */
    void fireStatusBarEvent(StatusBarEvent e);
}
