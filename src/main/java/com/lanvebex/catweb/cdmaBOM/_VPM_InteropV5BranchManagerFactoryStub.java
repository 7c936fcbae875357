/*
 * Acts as the client-side proxy through which a caller asks a remote factory for a new
 * BranchManager object; create is the only operation, and _ids and _deref answer the ORB's
 * questions about the proxy's type.
 */
package com.lanvebex.catweb.cdmaBOM;

/**
 * Client stub for VPM_InteropV5BranchManagerFactory: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _VPM_InteropV5BranchManagerFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements VPM_InteropV5BranchManagerFactory {

    public com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager create() {
        org.omg.CORBA.Request _request = _request("create");
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManagerHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManagerHolder();
        // The holder is bound as the return value before invoke so that the reply has somewhere to
        // land; invoke waits for the reply, so _result.value is only read after the call has
        // completed.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_InteropV5BranchManagerFactory:1.0",
        "IDL:CATFactoryIDL:1.0"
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
