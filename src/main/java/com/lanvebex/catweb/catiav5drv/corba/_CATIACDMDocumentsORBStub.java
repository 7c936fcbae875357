/*
 * Sends each CATIACDMDocumentsORB operation, including the operations inherited from the
 * documents, collection and dispatch interfaces, to a remote object as a dynamic CORBA request.
 * Each method follows the same fixed sequence: create the Request, add in arguments, add out
 * arguments, type the return value as a long, invoke, then read the results. Document references
 * come back through holders, while string and count outputs are copied into their holders after
 * the call. The int result of every method is a status code from the server, not a data value.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIACDMDocumentsORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIACDMDocumentsORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIACDMDocumentsORB {

    /**
     * Six in arguments are followed by one out argument, and their positions must match the remote
     * signature exactly. Swapping any two arguments of the same type, such as two NlsString paths,
     * would not fail at compile time but would send the values to the wrong parameters.
     */
    public int openCDM(byte[] username, byte[] password, com.lanvebex.catweb.base.util.NlsString rootDirPath, com.lanvebex.catweb.base.util.NlsString hostName, com.lanvebex.catweb.base.util.NlsString docLocationPath, com.lanvebex.catweb.base.util.NlsString portName, CATIADocumentORBHolder document) {
        org.omg.CORBA.Request _request = _request("openCDM");
        // The two credentials are inserted through ByteArrayORBHelper rather than insert_string,
        // so they travel as a byte sequence type instead of an IDL string.
        ByteArrayORBHelper.insert(_request.add_in_arg(), username);
        ByteArrayORBHelper.insert(_request.add_in_arg(), password);
        // The four NlsString values are marshalled by NlsStringHelper, which gives each Any the
        // type that the server expects for that parameter.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), rootDirPath);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), hostName);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), docLocationPath);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), portName);
        // The document holder is bound as the only out argument, and its TypeCode lets the ORB
        // decode the returned document reference into it.
        _request.add_out_arg().insert_Streamable(document);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * One in string and one out document holder are sent, in that order. The returned int is the
     * status and the new document arrives in _p9_Document.
     */
    public int add(String _p9_InterfaceName, CATIADocumentORBHolder _p9_Document) {
        org.omg.CORBA.Request _request = _request("add");
        _request.add_in_arg().insert_string(_p9_InterfaceName);
        _request.add_out_arg().insert_Streamable(_p9_Document);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int item(org.omg.CORBA.Any _p9_Index, CATIADocumentORBHolder _p9_Document) {
        org.omg.CORBA.Request _request = _request("item");
        // insert_any nests the caller's Any as a value of IDL type any. Whatever the caller put
        // into _p9_Index, and with whatever type, is exactly what the server receives.
        _request.add_in_arg().insert_any(_p9_Index);
        _request.add_out_arg().insert_Streamable(_p9_Document);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The path is sent as a plain IDL string here, whereas openNls sends the same kind of argument
     * through NlsStringHelper. Switching a caller from one method to the other therefore changes
     * how the path is marshalled.
     */
    public int open(String _p9_IFSPathName, CATIADocumentORBHolder _p9_Document) {
        org.omg.CORBA.Request _request = _request("open");
        _request.add_in_arg().insert_string(_p9_IFSPathName);
        _request.add_out_arg().insert_Streamable(_p9_Document);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int openNls(com.lanvebex.catweb.base.util.NlsString _p9_IFSPathName, CATIADocumentORBHolder _p9_Document) {
        org.omg.CORBA.Request _request = _request("openNls");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), _p9_IFSPathName);
        _request.add_out_arg().insert_Streamable(_p9_Document);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getApplication(CATIAApplicationORBHolder oApplication) {
        org.omg.CORBA.Request _request = _request("getApplication");
        _request.add_out_arg().insert_Streamable(oApplication);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * This is named getParent like the other stubs' method, but the holder here is oDocuments, and
     * the parent is returned as a CATBaseDispatchORB reference.
     */
    public int getParent(CATBaseDispatchORBHolder oDocuments) {
        org.omg.CORBA.Request _request = _request("getParent");
        _request.add_out_arg().insert_Streamable(oDocuments);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The item is looked up by a string iIndex, unlike item(), which takes an Any.
     */
    public int getItem(String iIndex, CATBaseDispatchORBHolder oDocument) {
        org.omg.CORBA.Request _request = _request("getItem");
        _request.add_in_arg().insert_string(iIndex);
        _request.add_out_arg().insert_Streamable(oDocument);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getName(org.omg.CORBA.StringHolder oName) {
        org.omg.CORBA.Request _request = _request("getName");
        org.omg.CORBA.Any _oName = _request.add_out_arg();
        // The string out value is typed by hand before invoke, because no holder streamable
        // supplies its TypeCode.
        _oName.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The StringHolder is written only after invoke returns, so it must be non-null.
        oName.value = _oName.extract_string();
        return _result.extract_long();
    }

    public int setName(String iName) {
        org.omg.CORBA.Request _request = _request("setName");
        _request.add_in_arg().insert_string(iName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getCount(org.omg.CORBA.IntHolder oCount) {
        org.omg.CORBA.Request _request = _request("getCount");
        org.omg.CORBA.Any _oCount = _request.add_out_arg();
        // The count is a CORBA long, so it is typed tk_long like the result. The two Anys stay
        // separate, and the count is not the status.
        _oCount.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The count is copied into the IntHolder after invoke. The holder must be non-null, and it
        // keeps its old value if invoke throws.
        oCount.value = _oCount.extract_long();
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
        "IDL:CATIACDMDocumentsORB:1.0",
        "IDL:CATIADocumentsORB:1.0",
        "IDL:CATIACollectionORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself. Entry 0 is this interface's own id and the rest
        // are the interfaces it extends.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        // Any caller of _deref on this stub gets null and must use the remote operations instead.
        return null;
    }
}
