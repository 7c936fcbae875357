/*
 * Client proxy for a remote loader that opens documents and sessions by name, in plain or
 * declarative form, and documents also from a CDM document or an assembly branch. Every load hands
 * back an int handle and a status code through holders that the caller owns, not through the
 * return value. Document loads type the status as a long and session loads as a short, which is
 * why the holder types differ. The remaining calls list a session's documents, unload, convert
 * element paths, and set a size mode and an active value on the server.
 */
package com.lanvebex.catweb.catlet.model;

/**
 * Client stub for CATV4LoadModelIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATV4LoadModelIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATV4LoadModelIDL {

    public void loadDocument(String docName, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) {
        org.omg.CORBA.Request _request = _request("loadDocument");
        // The document name is the only in argument, and the two out values follow in document, rc
        // order.
        _request.add_in_arg().insert_string(docName);
        org.omg.CORBA.Any _document = _request.add_out_arg();
        // Each out Any is typed before invoke so that the reply can be decoded into it.
        _document.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Both results are copied into the caller's holders only after invoke returns, so null
        // holders fail here.
        document.value = _document.extract_long();
        rc.value = _rc.extract_long();
    }

    public void loadDeclarativeDocument(String domaine, String docLst, String docName, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) {
        org.omg.CORBA.Request _request = _request("loadDeclarativeDocument");
        // The three strings go out in domaine, docLst, docName order, and the server reads them by
        // position.
        _request.add_in_arg().insert_string(domaine);
        _request.add_in_arg().insert_string(docLst);
        _request.add_in_arg().insert_string(docName);
        org.omg.CORBA.Any _document = _request.add_out_arg();
        _document.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        document.value = _document.extract_long();
        rc.value = _rc.extract_long();
    }

    public void loadSession(String sessName, org.omg.CORBA.IntHolder session, org.omg.CORBA.ShortHolder rc) {
        org.omg.CORBA.Request _request = _request("loadSession");
        _request.add_in_arg().insert_string(sessName);
        org.omg.CORBA.Any _session = _request.add_out_arg();
        _session.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        // Session loads type the status as tk_short, so it is read with extract_short into a
        // ShortHolder, unlike the document loads.
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        session.value = _session.extract_long();
        rc.value = _rc.extract_short();
    }

    public void loadDeclarativeSession(String domaine, String docLst, String sessName, org.omg.CORBA.IntHolder session, org.omg.CORBA.ShortHolder rc) {
        org.omg.CORBA.Request _request = _request("loadDeclarativeSession");
        // The argument layout matches loadDeclarativeDocument, except that a session name comes
        // last.
        _request.add_in_arg().insert_string(domaine);
        _request.add_in_arg().insert_string(docLst);
        _request.add_in_arg().insert_string(sessName);
        org.omg.CORBA.Any _session = _request.add_out_arg();
        _session.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        session.value = _session.extract_long();
        rc.value = _rc.extract_short();
    }

    public DocumentIDL[] getDocumentsInSession(int jsession, org.omg.CORBA.ShortHolder rc) {
        org.omg.CORBA.Request _request = _request("getDocumentsInSession");
        _request.add_in_arg().insert_long(jsession);
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        // The short status is an out argument, while the document list comes back as the return
        // value.
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        // The list holder's type code decodes the returned sequence of DocumentIDL.
        ListOfDocumentsHolder _result = new ListOfDocumentsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // rc is filled from its Any before the list is returned, so the caller gets both results
        // from the same reply.
        rc.value = _rc.extract_short();
        return _result.value;
    }

    public void loadCDMDocument(CDMDocumentIDL coreDocId, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) {
        org.omg.CORBA.Request _request = _request("loadCDMDocument");
        // The CDM document is sent through its helper in place of a name, followed by the same
        // document and rc outs as loadDocument.
        CDMDocumentIDLHelper.insert(_request.add_in_arg(), coreDocId);
        org.omg.CORBA.Any _document = _request.add_out_arg();
        _document.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        document.value = _document.extract_long();
        rc.value = _rc.extract_long();
    }

    public void loadAssemblyBranch(AssemblyBranchIDL rootAssObjectId, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) {
        org.omg.CORBA.Request _request = _request("loadAssemblyBranch");
        // The branch root is sent through its helper, and the document and rc outs follow as in
        // the other document loads.
        AssemblyBranchIDLHelper.insert(_request.add_in_arg(), rootAssObjectId);
        org.omg.CORBA.Any _document = _request.add_out_arg();
        _document.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _rc = _request.add_out_arg();
        _rc.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        document.value = _document.extract_long();
        rc.value = _rc.extract_long();
    }

    public void unloadDocument(int jdocument, int rc) {
        org.omg.CORBA.Request _request = _request("unloadDocument");
        _request.add_in_arg().insert_long(jdocument);
        // Here rc is an in argument sent to the server, not a status that is returned.
        _request.add_in_arg().insert_long(rc);
        // There is no return value and there are no out arguments, so nothing is read back after
        // invoke.
        _request.invoke();
    }

    public void unloadSession() {
        org.omg.CORBA.Request _request = _request("unloadSession");
        // The operation takes no arguments, so only its name goes out.
        _request.invoke();
    }

    public int[] getJelePath(int[] numEle, int rc) {
        org.omg.CORBA.Request _request = _request("getJelePath");
        // The element numbers go out as one array through ElementTabHelper, with rc after them as
        // a further in argument.
        ElementTabHelper.insert(_request.add_in_arg(), numEle);
        _request.add_in_arg().insert_long(rc);
        // The converted path comes back as an int array decoded through ElementTabHolder.
        ElementTabHolder _result = new ElementTabHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int[] getNumElePath(int[] jElt, int rc) {
        org.omg.CORBA.Request _request = _request("getNumElePath");
        // This mirrors getJelePath with the same helpers, sending jElt and rc and returning the
        // converted array.
        ElementTabHelper.insert(_request.add_in_arg(), jElt);
        _request.add_in_arg().insert_long(rc);
        ElementTabHolder _result = new ElementTabHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void mergerDraft(boolean integer) {
        org.omg.CORBA.Request _request = _request("mergerDraft");
        // The flag goes out as a CORBA boolean, the only argument of this operation.
        _request.add_in_arg().insert_boolean(integer);
        _request.invoke();
    }

    public void setSizeComputation(SizeComputation rhs) {
        org.omg.CORBA.Request _request = _request("setSizeComputation");
        // The helper wraps the enum in a holder so that the Any carries the enum type code, and
        // the value goes out as its ordinal.
        SizeComputationHelper.insert(_request.add_in_arg(), rhs);
        _request.invoke();
    }

    public int getActiveJmodelo() {
        org.omg.CORBA.Request _request = _request("getActiveJmodelo");
        org.omg.CORBA.Any _result = _request.return_value();
        // There are no arguments, and the value comes back as the long return, read as an int.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setActiveJmodelo(int jmodelo, int rc) {
        org.omg.CORBA.Request _request = _request("setActiveJmodelo");
        _request.add_in_arg().insert_long(jmodelo);
        // jmodelo and then rc are both in arguments, and the int return is the server's answer.
        _request.add_in_arg().insert_long(rc);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATV4LoadModelIDL:1.0"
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
