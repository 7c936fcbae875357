/*
 * Forwards calls on a remote CATV4AECAttributeModelIDL object, passing plain strings, shorts and
 * helper-encoded values. Load operations send a session id, optionally with a declarative type and
 * a template, and receive two shorts through caller-supplied ShortHolders. Report operations add a
 * ReportFormat and send back a short level. Each method builds its own request, so calls share no
 * state inside the stub, and every invoke blocks until the server replies.
 */
package com.lanvebex.catweb.bommy;

/**
 * Client stub for CATV4AECAttributeModelIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATV4AECAttributeModelIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATV4AECAttributeModelIDL {

    /**
     * The argument list is positional: idSession must be added before the two out slots, and
     * psc_status before psc_cause, to match the IDL parameter order, since swapping them would put
     * each returned short into the other holder.
     */
    public void loadDocument(String idSession, org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause) {
        org.omg.CORBA.Request _request = _request("loadDocument");
        _request.add_in_arg().insert_string(idSession);
        org.omg.CORBA.Any _psc_status = _request.add_out_arg();
        // An out Any must carry its TypeCode before invoke so the ORB can decode the reply into
        // it; the singleton ORB from ORB.init() is used only to fetch the tk_short TypeCode.
        _psc_status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _psc_cause = _request.add_out_arg();
        _psc_cause.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        // The caller's holders are written only after invoke returns, so if invoke throws,
        // psc_status and psc_cause keep whatever values they held before the call.
        psc_status.value = _psc_status.extract_short();
        psc_cause.value = _psc_cause.extract_short();
    }

    /**
     * Same reply shape as loadDocument, with pszDeclarativeType and pszTemplate sent after
     * idSession in exactly that order.
     */
    public void loadDeclarativeDocument(String idSession, String pszDeclarativeType, String pszTemplate, org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause) {
        org.omg.CORBA.Request _request = _request("loadDeclarativeDocument");
        _request.add_in_arg().insert_string(idSession);
        _request.add_in_arg().insert_string(pszDeclarativeType);
        _request.add_in_arg().insert_string(pszTemplate);
        org.omg.CORBA.Any _psc_status = _request.add_out_arg();
        _psc_status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _psc_cause = _request.add_out_arg();
        _psc_cause.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        psc_status.value = _psc_status.extract_short();
        psc_cause.value = _psc_cause.extract_short();
    }

    /**
     * Encoded exactly like loadDocument; only the operation name differs, so any difference in
     * effect lies on the server side.
     */
    public void loadSession(String idSession, org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause) {
        org.omg.CORBA.Request _request = _request("loadSession");
        _request.add_in_arg().insert_string(idSession);
        org.omg.CORBA.Any _psc_status = _request.add_out_arg();
        _psc_status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _psc_cause = _request.add_out_arg();
        _psc_cause.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        psc_status.value = _psc_status.extract_short();
        psc_cause.value = _psc_cause.extract_short();
    }

    /**
     * Mirrors loadDeclarativeDocument argument for argument under the operation name
     * loadDeclarativeSession.
     */
    public void loadDeclarativeSession(String idSession, String pszDeclarativeType, String pszTemplate, org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause) {
        org.omg.CORBA.Request _request = _request("loadDeclarativeSession");
        _request.add_in_arg().insert_string(idSession);
        _request.add_in_arg().insert_string(pszDeclarativeType);
        _request.add_in_arg().insert_string(pszTemplate);
        org.omg.CORBA.Any _psc_status = _request.add_out_arg();
        _psc_status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _psc_cause = _request.add_out_arg();
        _psc_cause.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        psc_status.value = _psc_status.extract_short();
        psc_cause.value = _psc_cause.extract_short();
    }

    /**
     * Sends two in shorts and has no out or return slot, yet invoke still waits for the server's
     * reply before the caller resumes.
     */
    public void unloadDocument(short num_document, short affinity) {
        org.omg.CORBA.Request _request = _request("unloadDocument");
        _request.add_in_arg().insert_short(num_document);
        _request.add_in_arg().insert_short(affinity);
        _request.invoke();
    }

    /**
     * ReportFormatHelper marshals the enum, and the result holder is bound to the return slot so
     * the ORB fills it during invoke, while level is copied out afterwards; the returned array is
     * ReportIDLHolder.value.
     */
    public LineReportIDL[] transferReport(String ident, ReportFormat format, org.omg.CORBA.ShortHolder level) {
        org.omg.CORBA.Request _request = _request("transferReport");
        _request.add_in_arg().insert_string(ident);
        ReportFormatHelper.insert(_request.add_in_arg(), format);
        org.omg.CORBA.Any _level = _request.add_out_arg();
        _level.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        ReportIDLHolder _result = new ReportIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        level.value = _level.extract_short();
        return _result.value;
    }

    /**
     * Takes the same arguments as transferReport but has no return value, so the only data coming
     * back is level.
     */
    public void generateHTMLReport(String outFile, ReportFormat format, org.omg.CORBA.ShortHolder level) {
        org.omg.CORBA.Request _request = _request("generateHTMLReport");
        _request.add_in_arg().insert_string(outFile);
        ReportFormatHelper.insert(_request.add_in_arg(), format);
        org.omg.CORBA.Any _level = _request.add_out_arg();
        _level.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        level.value = _level.extract_short();
    }

    /**
     * The return Any is typed tk_boolean before invoke, and extract_boolean throws BAD_OPERATION
     * if the reply does not hold a boolean.
     */
    public boolean isContextAEC() {
        org.omg.CORBA.Request _request = _request("isContextAEC");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    /**
     * category is added first and line1 second; both are in strings, and no reply data comes back.
     */
    public void setCurrentReporter(String category, String line1) {
        org.omg.CORBA.Request _request = _request("setCurrentReporter");
        _request.add_in_arg().insert_string(category);
        _request.add_in_arg().insert_string(line1);
        _request.invoke();
    }

    public void setCurrentClass(String nameDic) {
        org.omg.CORBA.Request _request = _request("setCurrentClass");
        _request.add_in_arg().insert_string(nameDic);
        _request.invoke();
    }

    public void setCurrentMultisel(String multiselList) {
        org.omg.CORBA.Request _request = _request("setCurrentMultisel");
        _request.add_in_arg().insert_string(multiselList);
        _request.invoke();
    }

    public void setCurrentFilter(String filterName) {
        org.omg.CORBA.Request _request = _request("setCurrentFilter");
        _request.add_in_arg().insert_string(filterName);
        _request.invoke();
    }

    /**
     * ElementV4RepHelper encodes jele into the in Any; it is the only struct argument among the
     * setters.
     */
    public void setCurrentJele(ElementV4Rep jele) {
        org.omg.CORBA.Request _request = _request("setCurrentJele");
        ElementV4RepHelper.insert(_request.add_in_arg(), jele);
        _request.invoke();
    }

    /**
     * The reply is unmarshaled through CATWebViewpoint3DORBHolder, whose value is the returned
     * float array, with whatever length the server sends.
     */
    public float[] getViewPoint3D(ElementV4Rep TargetVpt) {
        org.omg.CORBA.Request _request = _request("getViewPoint3D");
        ElementV4RepHelper.insert(_request.add_in_arg(), TargetVpt);
        com.lanvebex.catweb.catiav5drv.corba.CATWebViewpoint3DORBHolder _result = new com.lanvebex.catweb.catiav5drv.corba.CATWebViewpoint3DORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Both slots are typed before invoke. Afterwards level is assigned before the string result is
     * extracted, so even if that extraction throws, level has already been updated.
     */
    public String getEnvironment(String fileName, org.omg.CORBA.ShortHolder level) {
        org.omg.CORBA.Request _request = _request("getEnvironment");
        _request.add_in_arg().insert_string(fileName);
        org.omg.CORBA.Any _level = _request.add_out_arg();
        _level.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        level.value = _level.extract_short();
        return _result.extract_string();
    }

    /**
     * usage travels as a single in string, and nothing comes back.
     */
    public void setCurrentAECUsage(String usage) {
        org.omg.CORBA.Request _request = _request("setCurrentAECUsage");
        _request.add_in_arg().insert_string(usage);
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATV4AECAttributeModelIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array, which lists only this interface's own repository id.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
