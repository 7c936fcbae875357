package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

/**
 * Client stub for QueryManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryManagerStub extends org.omg.CORBA.portable.ObjectImpl implements QueryManager {

    public Attribute[] getAttributeListForPartList(Context ctx) {
        org.omg.CORBA.Request _request = _request("getAttributeListForPartList");
        ContextHelper.insert(_request.add_in_arg(), ctx);
        AttributeSeqHolder _result = new AttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public Attribute[] getAttributeListForCatiaModel(Context ctx) {
        org.omg.CORBA.Request _request = _request("getAttributeListForCatiaModel");
        ContextHelper.insert(_request.add_in_arg(), ctx);
        AttributeSeqHolder _result = new AttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public Attribute[] getAttributeListForDocument(Context ctx) {
        org.omg.CORBA.Request _request = _request("getAttributeListForDocument");
        ContextHelper.insert(_request.add_in_arg(), ctx);
        AttributeSeqHolder _result = new AttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public short setAttributeListForPartList(Context ctx, Attribute[] Attributes) {
        org.omg.CORBA.Request _request = _request("setAttributeListForPartList");
        ContextHelper.insert(_request.add_in_arg(), ctx);
        AttributeSeqHelper.insert(_request.add_in_arg(), Attributes);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setAttributeListForCatiaModel(Context ctx, Attribute[] Attributes) {
        org.omg.CORBA.Request _request = _request("setAttributeListForCatiaModel");
        ContextHelper.insert(_request.add_in_arg(), ctx);
        AttributeSeqHelper.insert(_request.add_in_arg(), Attributes);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setAttributeListForDocument(Context ctx, Attribute[] Attributes) {
        org.omg.CORBA.Request _request = _request("setAttributeListForDocument");
        ContextHelper.insert(_request.add_in_arg(), ctx);
        AttributeSeqHelper.insert(_request.add_in_arg(), Attributes);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public Query create() {
        org.omg.CORBA.Request _request = _request("create");
        QueryHolder _result = new QueryHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2Query/QueryManager:1.0"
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
