/*
 * Client stub for ActionManager2NLS, where every operation returns an int status and reports its
 * other results through holders the caller supplies. Each method appends in arguments and then out
 * arguments in signature order, sets the result type to IDL long, invokes the request
 * synchronously and extracts the int. Holders for NlsString and string sequences are bound
 * directly as out arguments, so the ORB writes into the caller's objects. Boolean out values go
 * through a typed Any and are copied back after invoke.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS;

/**
 * Client stub for ActionManager2NLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ActionManager2NLSStub extends org.omg.CORBA.portable.ObjectImpl implements ActionManager2NLS {

    public int DowloadAssociatedData(com.lanvebex.catweb.base.util.NlsString ActionId, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS value, com.lanvebex.catweb.base.util.NlsStringHolder type, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        // The operation name is sent exactly as written, including its spelling, because the
        // server matches on this string.
        org.omg.CORBA.Request _request = _request("DowloadAssociatedData");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLSHelper.insert(_request.add_in_arg(), value);
        // Binding the caller's holder as an out argument means type.value is replaced by the
        // server's answer when invoke returns; any value it held before is not sent.
        _request.add_out_arg().insert_Streamable(type);
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any carries no value yet, so it is given the IDL long TypeCode; ORB.init()
        // with no arguments is used here only as a TypeCode factory.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // extract_long reads the int status that invoke decoded into the Any; this stub passes it
        // on without interpreting it.
        return _result.extract_long();
    }

    /**
     * Like DowloadAssociatedData, but with both value and errorMessage as out holders filled by
     * the server.
     */
    public int DownloadMethoDoc(com.lanvebex.catweb.base.util.NlsString ActionId, com.lanvebex.catweb.base.util.NlsStringHolder value, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        org.omg.CORBA.Request _request = _request("DownloadMethoDoc");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        _request.add_out_arg().insert_Streamable(value);
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int UploadMethoDoc(com.lanvebex.catweb.base.util.NlsString ActionId, com.lanvebex.catweb.base.util.NlsString value, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        org.omg.CORBA.Request _request = _request("UploadMethoDoc");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), value);
        // Only errorMessage comes back; value travels as an in argument, unlike DownloadMethoDoc
        // where it is an out holder.
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int GenerateChildAction(com.lanvebex.catweb.base.util.NlsString ActionId, com.lanvebex.catweb.base.util.NlsStringHolder ChildId, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        org.omg.CORBA.Request _request = _request("GenerateChildAction");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        _request.add_out_arg().insert_Streamable(ChildId);
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int GetChildren(com.lanvebex.catweb.base.util.NlsString ActionId, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder Childrens, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        org.omg.CORBA.Request _request = _request("GetChildren");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        // Childrens is a sequence holder, so after invoke its value is the whole string array the
        // server returned.
        _request.add_out_arg().insert_Streamable(Childrens);
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int GetParent(com.lanvebex.catweb.base.util.NlsString ActionId, com.lanvebex.catweb.base.util.NlsStringHolder ParentId, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        org.omg.CORBA.Request _request = _request("GetParent");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        _request.add_out_arg().insert_Streamable(ParentId);
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int CheckAccess(com.lanvebex.catweb.base.util.NlsString ActionId, org.omg.CORBA.BooleanHolder flag, com.lanvebex.catweb.base.util.NlsStringHolder errorMessage) {
        org.omg.CORBA.Request _request = _request("CheckAccess");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), ActionId);
        // A boolean out argument has no holder bound, so an Any typed as IDL boolean receives it
        // and is kept in _flag for reading after invoke.
        org.omg.CORBA.Any _flag = _request.add_out_arg();
        _flag.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.add_out_arg().insert_Streamable(errorMessage);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Copied into the caller's BooleanHolder after invoke and before the return, so flag is
        // set whenever the method returns normally.
        flag.value = _flag.extract_boolean();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Action2NLS/ActionManager2NLS:1.0"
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
