/*
 * Forwards QueryManagerNLS calls to a remote object through dynamic requests. The three
 * getAttributeList calls send one NLSContext and receive an NLSAttribute sequence through a bound
 * holder. The three setAttributeList calls send the context followed by the attribute list and
 * return a short. create returns a QueryNLS read through QueryNLSHolder. The stub keeps no state
 * of its own.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

/**
 * Client stub for QueryManagerNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryManagerNLSStub extends org.omg.CORBA.portable.ObjectImpl implements QueryManagerNLS {

    /**
     * Sends the context as the only in argument and returns the attribute array that the holder's
     * _read decoded into value.
     */
    public NLSAttribute[] getAttributeListForPartList(NLSContext context) {
        org.omg.CORBA.Request _request = _request("getAttributeListForPartList");
        NLSContextHelper.insert(_request.add_in_arg(), context);
        NLSAttributeSeqHolder _result = new NLSAttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public NLSAttribute[] getAttributeListForCatiaModel(NLSContext context) {
        org.omg.CORBA.Request _request = _request("getAttributeListForCatiaModel");
        NLSContextHelper.insert(_request.add_in_arg(), context);
        NLSAttributeSeqHolder _result = new NLSAttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public NLSAttribute[] getAttributeListForDocument(NLSContext context) {
        org.omg.CORBA.Request _request = _request("getAttributeListForDocument");
        NLSContextHelper.insert(_request.add_in_arg(), context);
        NLSAttributeSeqHolder _result = new NLSAttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public short setAttributeListForPartList(NLSContext context, NLSAttribute[] list) {
        org.omg.CORBA.Request _request = _request("setAttributeListForPartList");
        // Arguments are positional: the context is the first in argument and the list the second,
        // matching the signature, so swapping these two lines would send mismatched types.
        NLSContextHelper.insert(_request.add_in_arg(), context);
        NLSAttributeSeqHelper.insert(_request.add_in_arg(), list);
        org.omg.CORBA.Any _result = _request.return_value();
        // Typing the return Any as tk_short before invoke tells the ORB how to decode the reply;
        // extract_short reads it afterwards.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setAttributeListForCatiaModel(NLSContext context, NLSAttribute[] list) {
        org.omg.CORBA.Request _request = _request("setAttributeListForCatiaModel");
        NLSContextHelper.insert(_request.add_in_arg(), context);
        NLSAttributeSeqHelper.insert(_request.add_in_arg(), list);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    /**
     * Same shape as the other two setters; only the operation name differs.
     */
    public short setAttributeListForDocument(NLSContext context, NLSAttribute[] list) {
        org.omg.CORBA.Request _request = _request("setAttributeListForDocument");
        NLSContextHelper.insert(_request.add_in_arg(), context);
        NLSAttributeSeqHelper.insert(_request.add_in_arg(), list);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    /**
     * The new QueryNLS comes back through QueryNLSHolder, whose _read fills value once the reply
     * arrives.
     */
    public QueryNLS create() {
        org.omg.CORBA.Request _request = _request("create");
        QueryNLSHolder _result = new QueryNLSHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2QueryNLS/QueryManagerNLS:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the static array itself, so a change to its one entry would affect every
        // _QueryManagerNLSStub.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
