/*
 * Proxies a remote selection. add, remove and their WithoutNotifying variants each send one
 * CATIABaseORB. clear, cut, copy, the paste calls and Delete send nothing. findObject looks an
 * object up by a string and returns it through a holder. Every operation returns a 32-bit int
 * status read from a tk_long result Any, and apart from filling out holders no call has a
 * Java-side effect. The stub holds no selection contents: whatever is selected lives only on the
 * remote object, and each method is one blocking round trip.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIASelectionORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIASelectionORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIASelectionORB {

    public int add(CATIABaseORB iORBObject) {
        org.omg.CORBA.Request _request = _request("add");
        // CATIABaseORBHelper writes the object as a typed object reference. The stub sends exactly
        // what it is given, without inspecting it first.
        CATIABaseORBHelper.insert(_request.add_in_arg(), iORBObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int addWithoutNotifying(CATIABaseORB iORBObject) {
        org.omg.CORBA.Request _request = _request("addWithoutNotifying");
        // The arguments and result are the same as for add. Only the operation-name string
        // differs, and that name alone tells the server which behavior to apply.
        CATIABaseORBHelper.insert(_request.add_in_arg(), iORBObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int remove(CATIABaseORB iORBObject) {
        org.omg.CORBA.Request _request = _request("remove");
        // remove mirrors add in shape. Like add, it has a WithoutNotifying counterpart that
        // differs only in the operation name sent.
        CATIABaseORBHelper.insert(_request.add_in_arg(), iORBObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int removeWithoutNotifying(CATIABaseORB iORBObject) {
        org.omg.CORBA.Request _request = _request("removeWithoutNotifying");
        CATIABaseORBHelper.insert(_request.add_in_arg(), iORBObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int clear() {
        org.omg.CORBA.Request _request = _request("clear");
        // With no arguments, the request carries only the operation name, and the int status is
        // the whole result.
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int cut() {
        // cut, copy, paste, pasteSpecial and pasteLink all share this no-argument shape. Each is a
        // separate operation name, so any state passed between them lives on the remote object.
        org.omg.CORBA.Request _request = _request("cut");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int copy() {
        org.omg.CORBA.Request _request = _request("copy");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int paste() {
        org.omg.CORBA.Request _request = _request("paste");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int pasteSpecial() {
        org.omg.CORBA.Request _request = _request("pasteSpecial");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int pasteLink() {
        org.omg.CORBA.Request _request = _request("pasteLink");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int Delete() {
        // The operation string is Delete with a capital D. The server dispatches on this exact,
        // case-sensitive string, so renaming the Java method must leave the literal unchanged.
        org.omg.CORBA.Request _request = _request("Delete");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int findObject(String iORBobject, CATIABaseORBHolder oORBObject) {
        org.omg.CORBA.Request _request = _request("findObject");
        // The lookup key goes in as a CORBA string. The found object comes back through oORBObject
        // as a CATIABaseORB, not as the CATBaseUnknownORB that QueryInterfaceORB uses.
        _request.add_in_arg().insert_string(iORBobject);
        _request.add_out_arg().insert_Streamable(oORBObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
        // This is the first of the base operations shared with the other stubs. The application is
        // written into app.value during invoke.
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
        // If invoke throws, the copy below never runs and name.value keeps the caller's earlier
        // value.
        _request.invoke();
        name.value = _name.extract_string();
        return _result.extract_long();
    }

    public int setName(String name) {
        org.omg.CORBA.Request _request = _request("setName");
        // The name is sent as a CORBA string in argument. The int status is the only thing
        // returned.
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getItem(String name, CATBaseDispatchORBHolder item) {
        org.omg.CORBA.Request _request = _request("getItem");
        _request.add_in_arg().insert_string(name);
        // item is bound as the out argument after the in string, so a successful reply places the
        // dispatch object in item.value.
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        // The interface id is sent as a string and the object arrives in ppvObjORB. The status is
        // read from the tk_long result only after invoke returns.
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIASelectionORB:1.0",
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
