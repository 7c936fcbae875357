/*
 * Sends CATWebPubModelIDL calls over the Dynamic Invocation Interface. The two methods with
 * declared user exceptions register those TypeCodes before invoking, then inspect the request's
 * environment: a matching exception is extracted and thrown, any other user exception becomes
 * CORBA UNKNOWN, and otherwise the holder's value is returned.
 */
package com.lanvebex.catweb.publisher.idlif;

/**
 * Client stub for CATWebPubModelIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATWebPubModelIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATWebPubModelIDL {

    public CWPModelIDL create(com.lanvebex.catweb.base.util.NlsString szModelName, short nType) throws FailInCreate {
        org.omg.CORBA.Request _request = _request("create");
        // Registering the FailInCreate TypeCode before invoke is what lets the ORB recognise that
        // exception in the reply.
        _request.exceptions().add(FailInCreateHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), szModelName);
        // Arguments follow the signature: the NlsString by its helper, then nType as an IDL short.
        _request.add_in_arg().insert_short(nType);
        CWPModelIDLHolder _result = new CWPModelIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // A user exception is reported through env rather than thrown by invoke, so it must be
        // checked before the result is read.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInCreateHelper.type()))
                throw FailInCreateHelper.extract(_except);
            // An undeclared user exception cannot be thrown as a checked type here, so it is
            // turned into UNKNOWN with the original text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public CWPModelIDL[] getModels() {
        // getModels registers no exceptions and never inspects env, so it returns the holder's
        // value directly.
        org.omg.CORBA.Request _request = _request("getModels");
        ModelsHolder _result = new ModelsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CWPTemplateIDL[] getTemplates() throws FailInGetTemplate {
        org.omg.CORBA.Request _request = _request("getTemplates");
        _request.exceptions().add(FailInGetTemplateHelper.type());
        TemplatesHolder _result = new TemplatesHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(FailInGetTemplateHelper.type()))
                throw FailInGetTemplateHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATWebPubModelIDL:1.0"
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
