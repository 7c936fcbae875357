/*
 * Passes object creation, update and deletion events to every registered listener through one
 * shared instance, which is created on first use. Each fire method takes a snapshot of the
 * listener list and calls the matching method on each listener in order of registration.
 */
package com.lanvebex.vpm1.updateshandler;

import com.lanvebex.vpm1.updateshandler.event.VPM1UpdatesListener;

import java.util.Vector;

/**
 * Tells the registered windows (query, more, ...) about the VPM1 objects created,
 * updated or deleted elsewhere in the client, so that they can refresh what they show.
 * One handler for the whole client: GetInstance.
 */
public class VPM1UpdatesHandler
{
    private static VPM1UpdatesHandler instance = null;

    /**
     * A Vector is used so that single adds and removes from different threads are synchronized on
     * the list itself.
     */
    private Vector listeners = new Vector();

    private VPM1UpdatesHandler()
    {
    }

    public static synchronized VPM1UpdatesHandler GetInstance()
    {
        if (instance == null)
            instance = new VPM1UpdatesHandler();
        return instance;
    }

    public void AddListener(VPM1UpdatesListener listener)
    {
        // Null and already-registered listeners are ignored, so each listener is told about an
        // event only once.
        if (listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void RemoveListener(VPM1UpdatesListener listener)
    {
        listeners.removeElement(listener);
    }

    public void FireObjectCreated(Object anObject)
    {
        // An exception thrown by one listener leaves the fire method, so the listeners after it
        // are not told about that event.
        VPM1UpdatesListener[] all = getListeners();
        for (int i = 0; i < all.length; i++)
            all[i].ObjectCreated(anObject);
    }

    public void FireObjectUpdated(Object anObject)
    {
        VPM1UpdatesListener[] all = getListeners();
        for (int i = 0; i < all.length; i++)
            all[i].ObjectUpdated(anObject);
    }

    public void FireObjectDeleted(Object anObject)
    {
        VPM1UpdatesListener[] all = getListeners();
        for (int i = 0; i < all.length; i++)
            all[i].ObjectDeleted(anObject);
    }

    /** A copy, so that a listener may add or remove listeners while it is told. */
    private VPM1UpdatesListener[] getListeners()
    {
        // Locking the Vector keeps the size and the copy consistent if another thread adds or
        // removes a listener between them.
        synchronized (listeners)
        {
            VPM1UpdatesListener[] all = new VPM1UpdatesListener[listeners.size()];
            listeners.copyInto(all);
            return all;
        }
    }
}
