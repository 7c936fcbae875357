/*
 * Forwards the insertFromCDM and QueryInterfaceORB calls of CATICDMProductORB to a remote object
 * and returns the integer status that each one replies with. The product or interface that comes
 * back is read into a holder the caller passes in, so the holder must exist before the call and is
 * read after it. _ids and _deref answer the ORB's type queries for this reference.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATICDMProductORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATICDMProductORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATICDMProductORB {

    /**
     * The two byte arrays and then the four NlsString values go out in this order, and the server
     * reads them by position, so reordering these inserts would change their meaning without a
     * compile error.
     */
    public int insertFromCDM(byte[] arg1, byte[] arg2, com.lanvebex.catweb.base.util.NlsString arg3, com.lanvebex.catweb.base.util.NlsString arg4, com.lanvebex.catweb.base.util.NlsString arg5, com.lanvebex.catweb.base.util.NlsString arg6, CATIAProductORBHolder arg7) {
        org.omg.CORBA.Request _request = _request("insertFromCDM");
        ByteArrayORBHelper.insert(_request.add_in_arg(), arg1);
        ByteArrayORBHelper.insert(_request.add_in_arg(), arg2);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), arg3);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), arg4);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), arg5);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), arg6);
        _request.add_out_arg().insert_Streamable(arg7);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any gets the IDL long type code before invoke, so the reply can be decoded
        // and extract_long can return it as a Java int.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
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
        "IDL:CATICDMProductORB:1.0",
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
