/*
 * Sends a URL to a remote parser through parseURL and returns its integer status, with the parsed
 * object written into a holder the caller supplies. Its only repository id is its own, so no base
 * interface is listed.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATPortalURLParserORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATPortalURLParserORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATPortalURLParserORB {

    /**
     * The arguments go in this order: the NlsString, the int as an IDL long, then the product
     * reference, and last the out holder, which holds a CATBaseUnknownORB only after invoke
     * returns.
     */
    public int parseURL(com.lanvebex.catweb.base.util.NlsString s, int l, CATIAProductORB productorb, CATBaseUnknownORBHolder resultholder) {
        org.omg.CORBA.Request _request = _request("parseURL");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), s);
        _request.add_in_arg().insert_long(l);
        CATIAProductORBHelper.insert(_request.add_in_arg(), productorb);
        _request.add_out_arg().insert_Streamable(resultholder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATPortalURLParserORB:1.0"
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
