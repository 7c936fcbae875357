/*
 * Proxies a remote navigable document. getRoot returns a base object with no arguments. getTree
 * and getTreeNls take an object and return a String array and an NlsString array. Separate
 * operations convert between path elements and unique names, each in a plain String form and an
 * NlsString form. Object and array results are read through holders bound to the return Any, while
 * string and int results use a typed Any extracted after invoke. updateTree sends a request that
 * has neither arguments nor a result. The trailing calls carry the base operations of the
 * interfaces listed in _interfaces.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIANavigableDocumentORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIANavigableDocumentORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIANavigableDocumentORB {

    public CATBaseUnknownORB getRoot() {
        // The root is the declared return value, not an out argument, so a CATBaseUnknownORBHolder
        // is bound to the return Any and its value is returned after invoke.
        org.omg.CORBA.Request _request = _request("getRoot");
        CATBaseUnknownORBHolder _result = new CATBaseUnknownORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public String[] getTree(CATBaseUnknownORB obj) {
        org.omg.CORBA.Request _request = _request("getTree");
        // obj is written through CATBaseUnknownORBHelper so it is marshalled as an object
        // reference of that type. The String array comes back through ListOfItemHolder.
        CATBaseUnknownORBHelper.insert(_request.add_in_arg(), obj);
        ListOfItemHolder _result = new ListOfItemHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[] getTreeNls(CATBaseUnknownORB obj) {
        org.omg.CORBA.Request _request = _request("getTreeNls");
        CATBaseUnknownORBHelper.insert(_request.add_in_arg(), obj);
        // The call has the same shape as getTree, but the reply is read through
        // CATBrokenLinksInfoHolder, whose value is the NlsString array returned. The holder type,
        // not the method name, decides how the reply is decoded.
        CATBrokenLinksInfoHolder _result = new CATBrokenLinksInfoHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CATIAPathElementORB getCATPathElementByUniqueName(String cs) {
        org.omg.CORBA.Request _request = _request("getCATPathElementByUniqueName");
        // The key travels as a plain CORBA string. The Nls variant below is a separate remote
        // operation that marshals its key through NlsStringHelper instead.
        _request.add_in_arg().insert_string(cs);
        CATIAPathElementORBHolder _result = new CATIAPathElementORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CATIAPathElementORB getCATPathElementByUniqueNameNls(com.lanvebex.catweb.base.util.NlsString cs) {
        org.omg.CORBA.Request _request = _request("getCATPathElementByUniqueNameNls");
        // The key is marshalled by NlsStringHelper rather than insert_string. Apart from that, the
        // request matches getCATPathElementByUniqueName, and the result is again read through
        // CATIAPathElementORBHolder.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), cs);
        CATIAPathElementORBHolder _result = new CATIAPathElementORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public String getUniqueNameByCATPathElement(CATIAPathElementORB obj) {
        org.omg.CORBA.Request _request = _request("getUniqueNameByCATPathElement");
        CATIAPathElementORBHelper.insert(_request.add_in_arg(), obj);
        org.omg.CORBA.Any _result = _request.return_value();
        // A string result uses a primitive tk_string return TypeCode with extract_string instead
        // of a holder. Extracting with a different TypeCode set would throw BAD_OPERATION.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public com.lanvebex.catweb.base.util.NlsString getUniqueNameNlsByCATPathElement(CATIAPathElementORB obj) {
        org.omg.CORBA.Request _request = _request("getUniqueNameNlsByCATPathElement");
        CATIAPathElementORBHelper.insert(_request.add_in_arg(), obj);
        // This is the NlsString counterpart of getUniqueNameByCATPathElement: it takes the same in
        // argument but reads the result through NlsStringHolder.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void updateTree() {
        org.omg.CORBA.Request _request = _request("updateTree");
        // No arguments and no return TypeCode are set, yet invoke still waits for the reply, so
        // the caller blocks until the server answers or a system exception is raised.
        _request.invoke();
    }

    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
        // The application arrives in app.value during invoke. The int returned is only the status.
        _request.add_out_arg().insert_Streamable(app);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getParent(CATBaseDispatchORBHolder parent) {
        org.omg.CORBA.Request _request = _request("getParent");
        _request.add_out_arg().insert_Streamable(parent);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getName(org.omg.CORBA.StringHolder name) {
        org.omg.CORBA.Request _request = _request("getName");
        org.omg.CORBA.Any _name = _request.add_out_arg();
        _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The name is copied into the caller's holder only after invoke returns. If invoke throws,
        // name.value is left as it was.
        name.value = _name.extract_string();
        return _result.extract_long();
    }

    public int setName(String name) {
        org.omg.CORBA.Request _request = _request("setName");
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getItem(String name, CATBaseDispatchORBHolder item) {
        org.omg.CORBA.Request _request = _request("getItem");
        _request.add_in_arg().insert_string(name);
        // The in string goes first and the out holder second, matching the remote signature by
        // position. The found object arrives in item.value.
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        // riidORB selects the interface on the remote side. The object comes back in ppvObjORB and
        // the int status is returned directly.
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIANavigableDocumentORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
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
