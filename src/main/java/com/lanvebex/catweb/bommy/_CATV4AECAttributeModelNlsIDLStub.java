/*
 * Forwards calls on a remote CATV4AECAttributeModelNlsIDL object, with every text argument carried
 * as an NlsString through NlsStringHelper rather than as a plain CORBA string. Load operations
 * take one or three paths and return an id and a status through ShortHolders. Report and
 * environment operations return a short status, and setters send one or two values with no reply
 * data. Methods share nothing but the object reference, and each one builds, invokes and unpacks
 * its own request.
 */
package com.lanvebex.catweb.bommy;

/**
 * Client stub for CATV4AECAttributeModelNlsIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATV4AECAttributeModelNlsIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATV4AECAttributeModelNlsIDL {

    /**
     * documentPath is added first, then the documentId slot, then status. The order must follow
     * the IDL, because the server fills out arguments by position, and reversing the two slots
     * would swap the id and status the caller sees.
     */
    public void loadDocument(com.lanvebex.catweb.base.util.NlsString documentPath, org.omg.CORBA.ShortHolder documentId, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("loadDocument");
        // NlsStringHelper.insert sets both the value and its type in the Any, which is why no
        // separate type call appears for these in arguments, unlike the out shorts.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), documentPath);
        org.omg.CORBA.Any _documentId = _request.add_out_arg();
        _documentId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        // Copying happens only after invoke returns, documentId before status, so if invoke
        // throws, neither holder is touched.
        documentId.value = _documentId.extract_short();
        status.value = _status.extract_short();
    }

    /**
     * The three NlsStrings go in the order local path, remote path, serverEncoding. Because all
     * three share one type, passing them in another order would still compile, but the server
     * would read the wrong values.
     */
    public void loadDeclarativeDocument(com.lanvebex.catweb.base.util.NlsString localDocumentPath, com.lanvebex.catweb.base.util.NlsString remoteDocumentPath, com.lanvebex.catweb.base.util.NlsString serverEncoding, org.omg.CORBA.ShortHolder documentId, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("loadDeclarativeDocument");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), localDocumentPath);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), remoteDocumentPath);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), serverEncoding);
        org.omg.CORBA.Any _documentId = _request.add_out_arg();
        _documentId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        documentId.value = _documentId.extract_short();
        status.value = _status.extract_short();
    }

    /**
     * Encoded like loadDocument; here the first out short is sessionId, and status again comes
     * second.
     */
    public void loadSession(com.lanvebex.catweb.base.util.NlsString CATSessionPath, org.omg.CORBA.ShortHolder sessionId, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("loadSession");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), CATSessionPath);
        org.omg.CORBA.Any _sessionId = _request.add_out_arg();
        _sessionId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        sessionId.value = _sessionId.extract_short();
        status.value = _status.extract_short();
    }

    /**
     * Same three-path shape as loadDeclarativeDocument, returning sessionId and status through the
     * two holders.
     */
    public void loadDeclarativeSession(com.lanvebex.catweb.base.util.NlsString localCATSessionPath, com.lanvebex.catweb.base.util.NlsString remoteCATSessionPath, com.lanvebex.catweb.base.util.NlsString serverEncoding, org.omg.CORBA.ShortHolder sessionId, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("loadDeclarativeSession");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), localCATSessionPath);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), remoteCATSessionPath);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), serverEncoding);
        org.omg.CORBA.Any _sessionId = _request.add_out_arg();
        _sessionId.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        sessionId.value = _sessionId.extract_short();
        status.value = _status.extract_short();
    }

    /**
     * Both arguments are in shorts. The second, though named status, is only sent and never read
     * back, and the call returns nothing.
     */
    public void unloadDocument(short document, short status) {
        org.omg.CORBA.Request _request = _request("unloadDocument");
        _request.add_in_arg().insert_short(document);
        _request.add_in_arg().insert_short(status);
        _request.invoke();
    }

    /**
     * The report lines come back as the return value, read through ReportNlsIDLHolder, and the
     * status as a single out short. The return holder is filled during invoke, while status is
     * assigned from its Any afterwards.
     */
    public LineReportNlsIDL[] transferReport(com.lanvebex.catweb.base.util.NlsString reporterName, ReportFormat reportFormat, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("transferReport");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), reporterName);
        ReportFormatHelper.insert(_request.add_in_arg(), reportFormat);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        ReportNlsIDLHolder _result = new ReportNlsIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        status.value = _status.extract_short();
        return _result.value;
    }

    /**
     * Works like transferReport without a return value: the file name and format go out, and only
     * status comes back.
     */
    public void generateHTMLReport(com.lanvebex.catweb.base.util.NlsString HTMLFileName, ReportFormat reportFormat, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("generateHTMLReport");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), HTMLFileName);
        ReportFormatHelper.insert(_request.add_in_arg(), reportFormat);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        status.value = _status.extract_short();
    }

    /**
     * Same check as in the plain model stub: a tk_boolean return slot typed before invoke and read
     * with extract_boolean.
     */
    public boolean isContextAEC() {
        org.omg.CORBA.Request _request = _request("isContextAEC");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        return _result.extract_boolean();
    }

    /**
     * reporterName precedes reporterSettingsPath; both are NlsStrings, so the compiler would not
     * catch a swap.
     */
    public void setCurrentReporter(com.lanvebex.catweb.base.util.NlsString reporterName, com.lanvebex.catweb.base.util.NlsString reporterSettingsPath) {
        org.omg.CORBA.Request _request = _request("setCurrentReporter");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), reporterName);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), reporterSettingsPath);
        _request.invoke();
    }

    public void setCurrentClass(com.lanvebex.catweb.base.util.NlsString className) {
        org.omg.CORBA.Request _request = _request("setCurrentClass");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), className);
        _request.invoke();
    }

    public void setCurrentMultisel(com.lanvebex.catweb.base.util.NlsString multiselName) {
        org.omg.CORBA.Request _request = _request("setCurrentMultisel");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), multiselName);
        _request.invoke();
    }

    public void setCurrentFilter(com.lanvebex.catweb.base.util.NlsString filterName) {
        org.omg.CORBA.Request _request = _request("setCurrentFilter");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filterName);
        _request.invoke();
    }

    /**
     * Sends theRep through ElementV4RepHelper, and no value comes back.
     */
    public void setCurrentJele(ElementV4Rep theRep) {
        org.omg.CORBA.Request _request = _request("setCurrentJele");
        ElementV4RepHelper.insert(_request.add_in_arg(), theRep);
        _request.invoke();
    }

    /**
     * Returns the float array decoded by CATWebViewpoint3DORBHolder, with current3d as the only
     * argument.
     */
    public float[] getViewPoint3D(ElementV4Rep current3d) {
        org.omg.CORBA.Request _request = _request("getViewPoint3D");
        ElementV4RepHelper.insert(_request.add_in_arg(), current3d);
        com.lanvebex.catweb.catiav5drv.corba.CATWebViewpoint3DORBHolder _result = new com.lanvebex.catweb.catiav5drv.corba.CATWebViewpoint3DORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * The only operation here that returns an NlsString and a status together: description goes
     * out, the status slot is typed tk_short, and the result is read through an NlsStringHolder
     * bound to the return slot.
     */
    public com.lanvebex.catweb.base.util.NlsString getEnvironment(com.lanvebex.catweb.base.util.NlsString description, org.omg.CORBA.ShortHolder status) {
        org.omg.CORBA.Request _request = _request("getEnvironment");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), description);
        org.omg.CORBA.Any _status = _request.add_out_arg();
        _status.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // status is set before the result is returned, so the caller sees both values from the
        // same reply.
        status.value = _status.extract_short();
        return _result.value;
    }

    /**
     * Sends usage as an NlsString, and nothing comes back.
     */
    public void setCurrentAECUsage(com.lanvebex.catweb.base.util.NlsString usage) {
        org.omg.CORBA.Request _request = _request("setCurrentAECUsage");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), usage);
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATV4AECAttributeModelNlsIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The only repository id listed is this interface's own.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
