/*
 * Client side of the unlink model. unlink and unlinkOnExit each send a request with the file name
 * as its only in argument and block in invoke until the reply comes, reading no result.
 */
package com.lanvebex.catweb.unlink.model.idl;

/**
 * Client stub for CATUnlinkModel: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATUnlinkModelStub extends org.omg.CORBA.portable.ObjectImpl implements CATUnlinkModel {

    public void unlink(com.lanvebex.catweb.base.util.NlsString fileName) {
        org.omg.CORBA.Request _request = _request("unlink");
        // add_in_arg creates the Any that the file name is written into; it has to be added before
        // invoke sends the request.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), fileName);
        _request.invoke();
    }

    public void unlinkOnExit(com.lanvebex.catweb.base.util.NlsString fileName) {
        // This differs from unlink only in the operation name sent; the server decides what each
        // name does.
        org.omg.CORBA.Request _request = _request("unlinkOnExit");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), fileName);
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATUnlinkModel:1.0"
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
