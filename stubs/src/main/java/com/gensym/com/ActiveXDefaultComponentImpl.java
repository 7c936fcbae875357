/*
 * Stand-in for com.gensym.com.ActiveXDefaultComponentImpl of the Gensym ActiveX bridge: the AWT
 * component that hosts an ActiveX control in its native window. Subclasses create the control
 * (axProxy, axDispatch) once the window handle hWnd is known, and call its members by dispatch id.
 * A plain JVM gives Java code no native window handle, so hWnd stays null and the subclasses log
 * that and run without a control; calls then end in an ActiveXException. Event listeners are
 * checked against the event sets of the BeanInfo and kept for the control.
 */
package com.gensym.com;

import java.awt.Canvas;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class ActiveXDefaultComponentImpl extends Canvas implements ActiveXDispatchable {

    /** Native window of this component, null while it has none. */
    protected WindowHandle hWnd;
    protected ActiveXProxy axProxy;
    protected ActiveXDispatchableImpl axDispatch;

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private final List<ActiveXEventSetDescriptor> listenerSets = new ArrayList<ActiveXEventSetDescriptor>();

    public ActiveXDefaultComponentImpl() {
    }

    /** A component that views an existing dispatch object instead of creating a control. */
    public ActiveXDefaultComponentImpl(ActiveXDispatchable dispatchable) throws ActiveXCastException {
        axDispatch = new ActiveXDispatchableImpl(dispatchable);
        axProxy = axDispatch.getActiveXProxy();
    }

    /** Creates the peer; the native window handle is not reachable from Java here. */
    public void addNotify() {
        super.addNotify();
    }

    public int getDispatchPointer() {
        return axDispatch == null ? 0 : axDispatch.getDispatchPointer();
    }

    public ActiveXProxy getActiveXProxy() {
        return axProxy;
    }

    /** The result comes back as the reference to the result VARIANT of the call. */
    public VariantRefParameter axInvoke(int memberID, int kind, boolean noResult, ParameterVector parameters)
        throws ActiveXException {
        if (axDispatch == null) {
            throw new ActiveXException("no ActiveX control in " + getClass().getName()
                                       + " to invoke member " + memberID + " on");
        }
        return new VariantRefParameter(axDispatch.axInvoke(memberID, kind, noResult, parameters));
    }

    /** Trace output of the bridge, shown as ActiveXTraceTool's level says. */
    public void message(int level, String text) {
        ActiveXTraceTool.trace(level, text);
    }

    /** Destroys the control of this component; the component itself stays. */
    public void delete() throws ActiveXException {
        axDispatch = null;
        axProxy = null;
    }

    /**
     * Registers a listener for the event set of the BeanInfo class whose listener type it
     * implements.
     */
    protected void addActiveXEventListener(EventListener listener, Class beanInfoClass)
        throws ActiveXException {
        ActiveXEventSetDescriptor set = findEventSet(listener, beanInfoClass);
        synchronized (listeners) {
            listeners.add(listener);
            listenerSets.add(set);
        }
    }

    protected void removeActiveXEventListener(EventListener listener, Class beanInfoClass)
        throws ActiveXException {
        findEventSet(listener, beanInfoClass);
        synchronized (listeners) {
            int i = listeners.indexOf(listener);
            if (i >= 0) {
                listeners.remove(i);
                listenerSets.remove(i);
            }
        }
    }

    private ActiveXEventSetDescriptor findEventSet(EventListener listener, Class beanInfoClass)
        throws ActiveXException {
        if (listener == null) {
            throw new ActiveXException("null listener");
        }
        BeanInfo info;
        try {
            info = (BeanInfo) beanInfoClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new ActiveXException("cannot build " + beanInfoClass + ": " + e);
        }
        EventSetDescriptor[] sets = info.getEventSetDescriptors();
        if (sets != null) {
            for (EventSetDescriptor set : sets) {
                if (set instanceof ActiveXEventSetDescriptor
                    && set.getListenerType().isInstance(listener)) {
                    return (ActiveXEventSetDescriptor) set;
                }
            }
        }
        throw new ActiveXException(beanInfoClass.getName() + " has no event set for " + listener.getClass().getName());
    }
}
