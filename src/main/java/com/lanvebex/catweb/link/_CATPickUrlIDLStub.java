/*
 * Client side of getUrlList for the interface whose URLs use UrlList rather than NLS strings: the
 * selection goes out as an in argument, two holders receive the element list and the URL list, and
 * the short result comes back in the typed return value.
 */
package com.lanvebex.catweb.link;

/**
 * Client stub for CATPickUrlIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATPickUrlIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATPickUrlIDL {

    public short getUrlList(int selection, JeleListHolder jeleList, UrlListHolder urlList) {
        org.omg.CORBA.Request _request = _request("getUrlList");
        _request.add_in_arg().insert_long(selection);
        // The caller's holders are bound as out arguments, so after invoke their value fields hold
        // the server's lists.
        _request.add_out_arg().insert_Streamable(jeleList);
        _request.add_out_arg().insert_Streamable(urlList);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return value is typed as short before invoke so the reply can be decoded and read by
        // extract_short.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATPickUrlIDL:1.0"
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
