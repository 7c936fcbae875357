package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIAProductDocumentORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAProductDocumentORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAProductDocumentORB {

    public int getRootProduct(CATIAProductORBHolder productORB) {
        org.omg.CORBA.Request _request = _request("getRootProduct");
        _request.add_out_arg().insert_Streamable(productORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public CATIAProductORB insertComponent(String reference, String filepath) {
        org.omg.CORBA.Request _request = _request("insertComponent");
        _request.add_in_arg().insert_string(reference);
        _request.add_in_arg().insert_string(filepath);
        CATIAProductORBHolder _result = new CATIAProductORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CATIAProductORB insertComponentNls(com.lanvebex.catweb.base.util.NlsString reference, com.lanvebex.catweb.base.util.NlsString filepath) {
        org.omg.CORBA.Request _request = _request("insertComponentNls");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), reference);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filepath);
        CATIAProductORBHolder _result = new CATIAProductORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CATIAProductORB insertComponentWithStatus(String reference, String filepath, org.omg.CORBA.IntHolder status_out) {
        org.omg.CORBA.Request _request = _request("insertComponentWithStatus");
        _request.add_in_arg().insert_string(reference);
        _request.add_in_arg().insert_string(filepath);
        org.omg.CORBA.Any _status_out = _request.add_out_arg();
        _status_out.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        CATIAProductORBHolder _result = new CATIAProductORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status_out.value = _status_out.extract_long();
        return _result.value;
    }

    public CATIAProductORB insertComponentNlsWithStatus(com.lanvebex.catweb.base.util.NlsString reference, com.lanvebex.catweb.base.util.NlsString filepath, org.omg.CORBA.IntHolder status_out) {
        org.omg.CORBA.Request _request = _request("insertComponentNlsWithStatus");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), reference);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filepath);
        org.omg.CORBA.Any _status_out = _request.add_out_arg();
        _status_out.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        CATIAProductORBHolder _result = new CATIAProductORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status_out.value = _status_out.extract_long();
        return _result.value;
    }

    public void removeProduct(CATIAProductORB productORB, String name, org.omg.CORBA.IntHolder status_out) {
        org.omg.CORBA.Request _request = _request("removeProduct");
        CATIAProductORBHelper.insert(_request.add_in_arg(), productORB);
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _status_out = _request.add_out_arg();
        _status_out.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        status_out.value = _status_out.extract_long();
    }

    public void removeProductNls(CATIAProductORB productORB, com.lanvebex.catweb.base.util.NlsString name, org.omg.CORBA.IntHolder status_out) {
        org.omg.CORBA.Request _request = _request("removeProductNls");
        CATIAProductORBHelper.insert(_request.add_in_arg(), productORB);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        org.omg.CORBA.Any _status_out = _request.add_out_arg();
        _status_out.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        status_out.value = _status_out.extract_long();
    }

    public boolean isAProduct(String filepath_in) {
        org.omg.CORBA.Request _request = _request("isAProduct");
        _request.add_in_arg().insert_string(filepath_in);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public boolean isAProductNls(com.lanvebex.catweb.base.util.NlsString filepath_in) {
        org.omg.CORBA.Request _request = _request("isAProductNls");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filepath_in);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    public String getWorkbench() {
        org.omg.CORBA.Request _request = _request("getWorkbench");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public com.lanvebex.catweb.base.util.NlsString getWorkbenchNls() {
        org.omg.CORBA.Request _request = _request("getWorkbenchNls");
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int setWorkbench(String workbenchName) {
        org.omg.CORBA.Request _request = _request("setWorkbench");
        _request.add_in_arg().insert_string(workbenchName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setWorkbenchNls(com.lanvebex.catweb.base.util.NlsString workbenchName) {
        org.omg.CORBA.Request _request = _request("setWorkbenchNls");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), workbenchName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getFullName(org.omg.CORBA.StringHolder _p9_FullName) {
        org.omg.CORBA.Request _request = _request("getFullName");
        org.omg.CORBA.Any __p9_FullName = _request.add_out_arg();
        __p9_FullName.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        _p9_FullName.value = __p9_FullName.extract_string();
        return _result.extract_long();
    }

    public int getFullNameNls(com.lanvebex.catweb.base.util.NlsStringHolder _p9_FullNameNls) {
        org.omg.CORBA.Request _request = _request("getFullNameNls");
        _request.add_out_arg().insert_Streamable(_p9_FullNameNls);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getPath(org.omg.CORBA.StringHolder _p9_Path) {
        org.omg.CORBA.Request _request = _request("getPath");
        org.omg.CORBA.Any __p9_Path = _request.add_out_arg();
        __p9_Path.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        _p9_Path.value = __p9_Path.extract_string();
        return _result.extract_long();
    }

    public int getPathNls(com.lanvebex.catweb.base.util.NlsStringHolder _p9_PathNls) {
        org.omg.CORBA.Request _request = _request("getPathNls");
        _request.add_out_arg().insert_Streamable(_p9_PathNls);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int isReadOnly(org.omg.CORBA.BooleanHolder _p9_IsReadOnly) {
        org.omg.CORBA.Request _request = _request("isReadOnly");
        org.omg.CORBA.Any __p9_IsReadOnly = _request.add_out_arg();
        __p9_IsReadOnly.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        _p9_IsReadOnly.value = __p9_IsReadOnly.extract_boolean();
        return _result.extract_long();
    }

    public int isSaved(org.omg.CORBA.BooleanHolder _p9_IsSaved) {
        org.omg.CORBA.Request _request = _request("isSaved");
        org.omg.CORBA.Any __p9_IsSaved = _request.add_out_arg();
        __p9_IsSaved.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        _p9_IsSaved.value = __p9_IsSaved.extract_boolean();
        return _result.extract_long();
    }

    public int isSeeHiddenElements(org.omg.CORBA.BooleanHolder _p9_IsSeeHiddenElements) {
        org.omg.CORBA.Request _request = _request("isSeeHiddenElements");
        org.omg.CORBA.Any __p9_IsSeeHiddenElements = _request.add_out_arg();
        __p9_IsSeeHiddenElements.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        _p9_IsSeeHiddenElements.value = __p9_IsSeeHiddenElements.extract_boolean();
        return _result.extract_long();
    }

    public int setSeeHiddenElements(boolean _p4_IsSeeHiddenElements) {
        org.omg.CORBA.Request _request = _request("setSeeHiddenElements");
        _request.add_in_arg().insert_boolean(_p4_IsSeeHiddenElements);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int newWindow(CATIAWindowORBHolder _p10_Window) {
        org.omg.CORBA.Request _request = _request("newWindow");
        _request.add_out_arg().insert_Streamable(_p10_Window);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getCameras(CATIACamerasORBHolder _p9_Cameras) {
        org.omg.CORBA.Request _request = _request("getCameras");
        _request.add_out_arg().insert_Streamable(_p9_Cameras);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getSelection(CATIASelectionORBHolder _p9_Selection) {
        org.omg.CORBA.Request _request = _request("getSelection");
        _request.add_out_arg().insert_Streamable(_p9_Selection);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int activate() {
        org.omg.CORBA.Request _request = _request("activate");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int save() {
        org.omg.CORBA.Request _request = _request("save");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int saveAs(String _p9_IFSPathName) {
        org.omg.CORBA.Request _request = _request("saveAs");
        _request.add_in_arg().insert_string(_p9_IFSPathName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int close() {
        org.omg.CORBA.Request _request = _request("close");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public CATIANavigableDocumentORB getNavigableDocument() {
        org.omg.CORBA.Request _request = _request("getNavigableDocument");
        CATIANavigableDocumentORBHolder _result = new CATIANavigableDocumentORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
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
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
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
        "IDL:CATIAProductDocumentORB:1.0",
        "IDL:CATIADocumentORB:1.0",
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
