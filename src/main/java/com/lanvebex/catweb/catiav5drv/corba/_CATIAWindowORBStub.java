/*
 * Controls a remote window: it reads the active viewer and the viewer collection, gets and sets
 * the window's width and height, opens a new window, switches activation, and closes. Every
 * operation is one synchronous request returning the remote 32-bit status. Object results go into
 * caller holders, and integer sizes into typed out slots copied after the reply. The window
 * reference lives in the base class, and nothing else is stored, so the sizes read always reflect
 * the server at call time.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIAWindowORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAWindowORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAWindowORB {

    /**
     * The active viewer reference is written into ret while invoke decodes the reply.
     */
    public int getActiveViewer(CATIAViewerORBHolder ret) {
        org.omg.CORBA.Request _request = _request("getActiveViewer");
        _request.add_out_arg().insert_Streamable(ret);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * ret receives a CATIAViewersORB reference, which can then be queried with item and getCount
     * through its own stub.
     */
    public int getViewers(CATIAViewersORBHolder ret) {
        org.omg.CORBA.Request _request = _request("getViewers");
        _request.add_out_arg().insert_Streamable(ret);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getWidth(org.omg.CORBA.IntHolder width) {
        org.omg.CORBA.Request _request = _request("getWidth");
        // Width has no holder bound, so the out slot is typed as an IDL long before invoke.
        org.omg.CORBA.Any _width = _request.add_out_arg();
        _width.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Copied after invoke. A reply of width 800 with status 0 sets width.value to 800 and
        // returns 0.
        width.value = _width.extract_long();
        return _result.extract_long();
    }

    public int setWidth(int width) {
        org.omg.CORBA.Request _request = _request("setWidth");
        // The Java int goes out as a 32-bit IDL long, so values keep their sign and magnitude,
        // e.g. 1024 stays 1024.
        _request.add_in_arg().insert_long(width);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getHeight(org.omg.CORBA.IntHolder height) {
        org.omg.CORBA.Request _request = _request("getHeight");
        // Height follows the width pattern: type the slot before invoke, extract after.
        org.omg.CORBA.Any _height = _request.add_out_arg();
        _height.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Extracting before invoke would find no value. The order shown is required.
        height.value = _height.extract_long();
        return _result.extract_long();
    }

    public int setHeight(int height) {
        org.omg.CORBA.Request _request = _request("setHeight");
        // Sent unchanged as an IDL long, like setWidth.
        _request.add_in_arg().insert_long(height);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The new window's reference comes back in ret, and the int only reports the outcome.
     */
    public int newWindow(CATIAWindowORBHolder ret) {
        org.omg.CORBA.Request _request = _request("newWindow");
        _request.add_out_arg().insert_Streamable(ret);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int activate() {
        // activate, activateNext, activatePrevious and close carry no arguments. Only the return
        // slot is set up, so the request body is empty.
        org.omg.CORBA.Request _request = _request("activate");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int activateNext() {
        // Same shape as activate. Which window becomes active is decided entirely on the server.
        org.omg.CORBA.Request _request = _request("activateNext");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int activatePrevious() {
        // No arguments are sent. The status alone tells the caller whether the switch happened.
        org.omg.CORBA.Request _request = _request("activatePrevious");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int close() {
        // After close, the stub's reference is still held locally. Whether later calls succeed
        // depends on the server's answer to each request.
        org.omg.CORBA.Request _request = _request("close");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
        // app is filled by the reply, and the int is the status.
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
        // A string out slot is typed before invoke, and its value is copied into name only after
        // it.
        _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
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
        // The key goes first and the holder second, matching the operation's parameter order.
        _request.add_in_arg().insert_string(name);
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        // The interface id string is sent, and ppvObjORB receives the object from the reply.
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAWindowORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The window id leads, followed by its bases, for is_a matching.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
