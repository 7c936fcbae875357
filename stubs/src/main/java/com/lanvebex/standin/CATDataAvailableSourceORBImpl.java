/*
 * Part of the stand-in for the product servers (see ProductServerHost): the source of the
 * data-available events (CATDataAvailableSourceORB) of a launched server, which the client
 * subscribes to once it is connected. It holds the listeners it is given; nothing is loaded in
 * this server, so no data ever becomes available to tell them about.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CATDataAvailableListenerORB;
import com.lanvebex.catweb.base.util._CATDataAvailableSourceORBImplBase;

import java.util.Vector;

public class CATDataAvailableSourceORBImpl extends _CATDataAvailableSourceORBImplBase
{
    private final Vector listeners = new Vector();

    public void addDataAvailableListener(CATDataAvailableListenerORB listener)
    {
        if (listener != null)
            listeners.addElement(listener);
    }

    /** Listener references that come back are equal by their object reference text. */
    public void removeDataAvailableListener(CATDataAvailableListenerORB listener)
    {
        if (listener == null)
            return;
        String ref = _orb().object_to_string(listener);
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (ref.equals(_orb().object_to_string((CATDataAvailableListenerORB) listeners.elementAt(i))))
                listeners.removeElementAt(i);
        }
    }
}
