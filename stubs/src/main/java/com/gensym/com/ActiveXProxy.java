/*
 * Stand-in for com.gensym.com.ActiveXProxy of the Gensym ActiveX bridge: the native side that
 * creates an ActiveX control inside a window and carries IDispatch calls to it. This JVM has no
 * COM runtime and no ActiveX container, so no control can be created: the constructor reports
 * that with an ActiveXException, which the wrappers catch and log, leaving the component without
 * a control.
 */
package com.gensym.com;

public class ActiveXProxy {

    private final ActiveXModes modes;

    public ActiveXProxy(Object hWnd, ActiveXModes modes, Object container) throws ActiveXException {
        this.modes = modes;
        if (hWnd == null) {
            throw new ActiveXException("no native window to hold " + modes);
        }
        throw new ActiveXException("no COM runtime in this JVM: cannot create " + modes);
    }

    /**
     * Checks that the object behind the dispatch pointer answers to the interface id. No object
     * can be reached without a COM runtime, so the check never passes.
     */
    public void checkCast(int dispatchPointer, Guid interfaceID) throws ActiveXCastException {
        throw new ActiveXCastException("dispatch pointer " + dispatchPointer + " is not a " + interfaceID);
    }

    /** Carries one IDispatch::Invoke to the object; impossible without a COM runtime. */
    Variant invoke(int dispatchPointer, int memberID, int kind, boolean noResult,
                   ParameterVector parameters) throws ActiveXException {
        throw new ActiveXException("no COM runtime in this JVM: cannot invoke member " + memberID
                                   + " of " + modes);
    }

    public String toString() {
        return "<ActiveXProxy " + modes + ">";
    }
}
