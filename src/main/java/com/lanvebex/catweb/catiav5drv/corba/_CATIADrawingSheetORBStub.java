/*
 * Proxies a remote drawing-sheet object. getCGMStream returns a CATStreamerNlsIDL and also fills a
 * float and an int through out holders. QueryInterfaceORB sends a string id and returns an int
 * status, with the object delivered through a holder. Each call builds a fresh Request from the
 * delegate that ObjectImpl holds, so the stub keeps no state between calls.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIADrawingSheetORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIADrawingSheetORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIADrawingSheetORB {

    /**
     * Both holders are only out arguments, because no in argument is added. Whatever Scale or Size
     * the caller stored beforehand is never sent, and both values are overwritten after invoke.
     */
    public com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL getCGMStream(org.omg.CORBA.FloatHolder _p9_Scale, org.omg.CORBA.IntHolder _p9_Size) {
        org.omg.CORBA.Request _request = _request("getCGMStream");
        org.omg.CORBA.Any __p9_Scale = _request.add_out_arg();
        // The out Any needs its TypeCode before invoke so the ORB can decode the reply value.
        // ORB.init() with no arguments serves here only as a TypeCode factory.
        __p9_Scale.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        org.omg.CORBA.Any __p9_Size = _request.add_out_arg();
        __p9_Size.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHolder _result = new com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHolder();
        // The result holder is bound to the return Any before invoke, so the reply is read
        // straight into _result.value and no extract step follows.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        _p9_Scale.value = __p9_Scale.extract_float();
        _p9_Size.value = __p9_Size.extract_long();
        return _result.value;
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIADrawingSheetORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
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
