/*
 * Represents a remote VPM_Factory object that offers no operations of its own; the proxy only
 * reports its single repository id through _ids and has no local object to give through _deref.
 */
package com.lanvebex.catweb.cdmaBOM;

/**
 * Client stub for VPM_Factory: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _VPM_FactoryStub extends org.omg.CORBA.portable.ObjectImpl implements VPM_Factory {

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Factory:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
