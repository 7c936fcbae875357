/*
 * Sends CWPModelIDL calls over the Dynamic Invocation Interface, one Request per call. String and
 * boolean results are typed with primitive TypeCodes and read by extract; struct, sequence and
 * object results come back through holders. The three create methods register FailInCreateView
 * and, after invoke, rethrow it from the request's environment or turn any other user exception
 * into UNKNOWN. createAppletView also fills a caller-supplied holder as an out argument.
 */
package com.lanvebex.catweb.publisher.idlif;

/**
 * Client stub for CWPModelIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CWPModelIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CWPModelIDL {

    public String Path() {
        org.omg.CORBA.Request _request = _request("Path");
        org.omg.CORBA.Any _result = _request.return_value();
        // Only the TypeCode is set; the string is read back from the same Any after invoke.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public boolean isIndexExist() {
        org.omg.CORBA.Request _request = _request("isIndexExist");
        org.omg.CORBA.Any _result = _request.return_value();
        // Same pattern with tk_boolean, read by extract_boolean.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public CWPViewIDL createPEView(CWPCommonSnapshotStructIDL snapshot) throws FailInCreateView {
        org.omg.CORBA.Request _request = _request("createPEView");
        // Without this registration the ORB could not match FailInCreateView in the reply to a
        // known type.
        _request.exceptions().add(FailInCreateViewHelper.type());
        CWPCommonSnapshotStructIDLHelper.insert(_request.add_in_arg(), snapshot);
        CWPViewIDLHolder _result = new CWPViewIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // User exceptions arrive in env, not as a throw from invoke, so this check must run before
        // _result.value is used.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Matching is by TypeCode equality, not by Java class.
            if (_except.type().equal(FailInCreateViewHelper.type()))
                throw FailInCreateViewHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public CWPViewIDL createImageView(CWPCommonSnapshotStructIDL snapshot, short mode, CWPRGBImageIDL image) throws FailInCreateView {
        org.omg.CORBA.Request _request = _request("createImageView");
        _request.exceptions().add(FailInCreateViewHelper.type());
        CWPCommonSnapshotStructIDLHelper.insert(_request.add_in_arg(), snapshot);
        // The three in arguments are added in signature order: snapshot, mode as an IDL short,
        // then image.
        _request.add_in_arg().insert_short(mode);
        CWPRGBImageIDLHelper.insert(_request.add_in_arg(), image);
        CWPViewIDLHolder _result = new CWPViewIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInCreateViewHelper.type()))
                throw FailInCreateViewHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public CWPViewIDL createAppletView(CWPCommonSnapshotStructIDL snapshot, CWPAppletDataIDL appletData, com.lanvebex.catweb.base.util.NlsStringHolder result) throws FailInCreateView {
        org.omg.CORBA.Request _request = _request("createAppletView");
        _request.exceptions().add(FailInCreateViewHelper.type());
        CWPCommonSnapshotStructIDLHelper.insert(_request.add_in_arg(), snapshot);
        CWPAppletDataIDLHelper.insert(_request.add_in_arg(), appletData);
        // result is an out argument: the caller's NlsStringHolder is filled by invoke, in addition
        // to the returned view, and its prior content is not sent.
        _request.add_out_arg().insert_Streamable(result);
        CWPViewIDLHolder _result = new CWPViewIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInCreateViewHelper.type()))
                throw FailInCreateViewHelper.extract(_except);
            // Reached only for a user exception other than FailInCreateView; its text is kept in
            // the UNKNOWN message.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Returned when env holds no UnknownUserException.
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString getEncodedString(com.lanvebex.catweb.base.util.NlsString text) {
        org.omg.CORBA.Request _request = _request("getEncodedString");
        // The NlsString goes out and comes back through its helper and holder; this call registers
        // no user exceptions.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), text);
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CWPModelIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // This array lists only the CWPModelIDL id.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
