/*
 * Acts as a listener itself, so one instance can be registered wherever a VariantCommandListener
 * is expected and fan each of the four command events out to its own list.
 */
package com.lanvebex.enovia.variant.base.command;

import java.util.Vector;

/**
 * Keeps a list of <code>VariantCommandListener</code>s and forwards every
 * command notification it receives to each of them, in the order they were added.
 */
public class VariantCommandSupport implements VariantCommandListener {

    /**
     * The registered listeners.
     */
    private Vector listeners = new Vector();

    /**
     * Adds a command listener; a listener already registered is not added twice.
     */
    public synchronized void addCommandListener( VariantCommandListener listener) {
        // Null is ignored and duplicates are found with equals, so a listener added twice is still
        // notified only once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Removes a command listener.
     */
    public synchronized void removeCommandListener( VariantCommandListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Copy of the list, so listeners may add or remove listeners while notified.
     */
    private synchronized VariantCommandListener[] getListeners() {
        // The copy is made under the same lock as add and remove.
        VariantCommandListener[] result = new VariantCommandListener[listeners.size()];
        listeners.copyInto(result);
        return result;
    }

    public void commandStarted( VariantCommand cmd) {
        // Listeners are called outside the lock, on the list as it stood when the event began;
        // changes made during delivery apply from the next event.
        VariantCommandListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].commandStarted(cmd);
        }
    }

    public void commandStopped( VariantCommand cmd) {
        VariantCommandListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].commandStopped(cmd);
        }
    }

    public void commandSuspended( VariantCommand cmd) {
        VariantCommandListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].commandSuspended(cmd);
        }
    }

    public void commandResumed( VariantCommand cmd) {
        VariantCommandListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].commandResumed(cmd);
        }
    }
}
