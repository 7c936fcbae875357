/*
 * Stand-in for com.ms.activeX.ActiveXControl of the Microsoft VM for Java: the AWT component that
 * hosts an ActiveX control, created from its class id. A plain JVM has no COM runtime and no
 * ActiveX container, so createControl fails with ComFailException and the component stays without
 * a control: getObject answers null, no listener hears of a created control, and getPeer answers
 * null as the component has no Microsoft VM peer.
 */
package com.ms.activeX;

import com.ms.awt.peer.ComponentPeerX;
import com.ms.com.ComFailException;
import com.ms.com.IUnknown;

import java.awt.Canvas;
import java.util.Vector;

public class ActiveXControl extends Canvas {

    private final Vector<ActiveXControlListener> listeners = new Vector<ActiveXControlListener>();
    private IUnknown control;
    private boolean eventsEnabled;

    /** Creates the control of the class id ("{xxxxxxxx-...}") inside this component. */
    public void createControl(String classID) {
        throw new ComFailException("cannot create ActiveX control " + classID + ": no COM runtime in this JVM");
    }

    /** The control's COM object, null while there is none. */
    public IUnknown getObject() {
        return control;
    }

    /** Lets the control's events reach Java; done once. */
    public void enableEvents() {
        eventsEnabled = true;
    }

    /** The Microsoft VM peer of this component; this JVM gives it none. */
    public ComponentPeerX getPeer() {
        return null;
    }

    public void addNotify() {
        super.addNotify();
    }

    public void addActiveXControlListener(ActiveXControlListener listener) {
        listeners.addElement(listener);
    }

    public void removeActiveXControlListener(ActiveXControlListener listener) {
        listeners.removeElement(listener);
    }

    public String toString() {
        return super.toString() + (control == null ? "[no control]" : "[control]")
            + (eventsEnabled ? "[events]" : "");
    }
}
