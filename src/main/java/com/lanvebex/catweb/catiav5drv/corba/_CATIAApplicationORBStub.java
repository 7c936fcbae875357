/*
 * Forwards calls on a remote CATIAApplicationORB object, which also answers the base, dispatch and
 * unknown operations named in its ids. Navigation calls hand back object references through
 * caller-owned holders bound directly to out slots. Size calls move ints through IntHolders or in
 * arguments, and almost every operation returns a 32-bit int read from a tk_long return Any. The
 * two printer listings are the exception: they return arrays decoded by their holders.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIAApplicationORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAApplicationORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAApplicationORB {

    /**
     * The documents holder is bound to the out slot before invoke, so the reference lands in
     * documents.value during the call rather than through a later copy.
     */
    public int getDocuments(CATIADocumentsORBHolder documents) {
        org.omg.CORBA.Request _request = _request("getDocuments");
        _request.add_out_arg().insert_Streamable(documents);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Same shape as getDocuments, with the reference filled into activeDocument.
     */
    public int getActiveDocument(CATIADocumentORBHolder activeDocument) {
        org.omg.CORBA.Request _request = _request("getActiveDocument");
        _request.add_out_arg().insert_Streamable(activeDocument);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Fills windows through the bound holder and returns the int result.
     */
    public int getWindows(CATIAWindowsORBHolder windows) {
        org.omg.CORBA.Request _request = _request("getWindows");
        _request.add_out_arg().insert_Streamable(windows);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getActiveWindow(CATIAWindowORBHolder window) {
        org.omg.CORBA.Request _request = _request("getActiveWindow");
        _request.add_out_arg().insert_Streamable(window);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Two tk_long slots are typed before invoke, the out width and the return value. Because
     * winWidth is an IntHolder, its value is copied after invoke, unlike the object holders that
     * the ORB fills directly.
     */
    public int getWidth(org.omg.CORBA.IntHolder winWidth) {
        org.omg.CORBA.Request _request = _request("getWidth");
        org.omg.CORBA.Any _winWidth = _request.add_out_arg();
        _winWidth.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // If invoke throws, this copy never runs, and winWidth keeps its previous value.
        winWidth.value = _winWidth.extract_long();
        return _result.extract_long();
    }

    /**
     * The new width travels as a single in long, and the only reply is the int result.
     */
    public int setWidth(int winWidth) {
        org.omg.CORBA.Request _request = _request("setWidth");
        _request.add_in_arg().insert_long(winWidth);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Mirrors getWidth: the out slot is copied into winHeight after invoke, then the int result is
     * returned.
     */
    public int getHeight(org.omg.CORBA.IntHolder winHeight) {
        org.omg.CORBA.Request _request = _request("getHeight");
        org.omg.CORBA.Any _winHeight = _request.add_out_arg();
        _winHeight.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        winHeight.value = _winHeight.extract_long();
        return _result.extract_long();
    }

    /**
     * Mirrors setWidth, with winHeight as the in argument.
     */
    public int setHeight(int winHeight) {
        org.omg.CORBA.Request _request = _request("setHeight");
        _request.add_in_arg().insert_long(winHeight);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Takes no arguments at all; the request carries only the operation name and returns the int
     * result.
     */
    public int quit() {
        org.omg.CORBA.Request _request = _request("quit");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Unlike the other operations, this result is not an int: ListOfPrintersIDLHolder decodes the
     * returned sequence, and its value array is returned as is.
     */
    public PrinterIDL[] getListOfPrinters() {
        org.omg.CORBA.Request _request = _request("getListOfPrinters");
        ListOfPrintersIDLHolder _result = new ListOfPrintersIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Same as getListOfPrinters, but decoded through ListOfPrintersNlsIDLHolder into PrinterIDLNls
     * elements.
     */
    public PrinterIDLNls[] getListOfPrintersNls() {
        org.omg.CORBA.Request _request = _request("getListOfPrintersNls");
        ListOfPrintersNlsIDLHolder _result = new ListOfPrintersNlsIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * The operations from here on belong to the base interfaces named in the ids; app is filled
     * through its bound holder.
     */
    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
        _request.add_out_arg().insert_Streamable(app);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * parent receives a CATBaseDispatchORB reference through the bound holder.
     */
    public int getParent(CATBaseDispatchORBHolder parent) {
        org.omg.CORBA.Request _request = _request("getParent");
        _request.add_out_arg().insert_Streamable(parent);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The name comes back in an out slot typed tk_string and is copied into the StringHolder after
     * invoke, before the int result is extracted.
     */
    public int getName(org.omg.CORBA.StringHolder name) {
        org.omg.CORBA.Request _request = _request("getName");
        org.omg.CORBA.Any _name = _request.add_out_arg();
        _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        name.value = _name.extract_string();
        return _result.extract_long();
    }

    /**
     * name is sent as the only in string.
     */
    public int setName(String name) {
        org.omg.CORBA.Request _request = _request("setName");
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The arguments are positional, so the in name must be added before the item out slot; the
     * returned reference reaches item.value through the bound holder.
     */
    public int getItem(String name, CATBaseDispatchORBHolder item) {
        org.omg.CORBA.Request _request = _request("getItem");
        _request.add_in_arg().insert_string(name);
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Encoded exactly as in the base stubs, with riidORB first and ppvObjORB bound to the out
     * slot.
     */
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
        "IDL:CATIAApplicationORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Lists the four ids in order from the most derived interface down to CATBaseUnknownORB.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
