/*
 * Stand-in for com.gensym.com.ActiveXDispatchableImpl of the Gensym ActiveX bridge: a dispatch
 * pointer and its proxy, through which the generated wrappers call members by dispatch id.
 * kind 0 calls a method, 1 reads a property and 2 writes one.
 */
package com.gensym.com;

public class ActiveXDispatchableImpl implements ActiveXDispatchable {

    protected ActiveXProxy axProxy;
    private final int dispatchPointer;

    public ActiveXDispatchableImpl(int dispatchPointer, ActiveXProxy proxy) {
        this.dispatchPointer = dispatchPointer;
        this.axProxy = proxy;
    }

    /** Views another dispatchable through this wrapper; it must reach a live object. */
    public ActiveXDispatchableImpl(ActiveXDispatchable dispatchable) throws ActiveXCastException {
        if (dispatchable == null || dispatchable.getActiveXProxy() == null) {
            throw new ActiveXCastException("no live dispatch object: " + dispatchable);
        }
        this.dispatchPointer = dispatchable.getDispatchPointer();
        this.axProxy = dispatchable.getActiveXProxy();
    }

    public int getDispatchPointer() {
        return dispatchPointer;
    }

    public ActiveXProxy getActiveXProxy() {
        return axProxy;
    }

    public Variant axInvoke(int memberID, int kind, boolean noResult, ParameterVector parameters)
        throws ActiveXException {
        if (axProxy == null) {
            throw new ActiveXException("no ActiveX object to invoke member " + memberID + " on");
        }
        return axProxy.invoke(dispatchPointer, memberID, kind, noResult, parameters);
    }
}
