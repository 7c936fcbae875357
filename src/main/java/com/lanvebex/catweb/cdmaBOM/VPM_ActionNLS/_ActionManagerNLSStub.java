/*
 * Client stub for ActionManagerNLS, covering operations that read, write, transfer, validate and
 * change the state of entries named by requestName. Two getters take no arguments and return their
 * result through a holder registered as the return value. Every other operation returns an int
 * status as an IDL long and reports its data through the caller's holders. Arguments are appended
 * strictly in signature order, in ones first and out ones after, then the request is invoked
 * synchronously. Primitive out values use typed Any slots copied back into an IntHolder or
 * BooleanHolder after invoke, and the stub keeps no state between calls.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

/**
 * Client stub for ActionManagerNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ActionManagerNLSStub extends org.omg.CORBA.portable.ObjectImpl implements ActionManagerNLS {

    public com.lanvebex.catweb.base.util.NlsString[] GetDefaultAttributeValues() {
        // With no arguments, the request carries only the operation name; the sequence holder set
        // as return value receives the decoded array after invoke.
        org.omg.CORBA.Request _request = _request("GetDefaultAttributeValues");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString GetTemporaryRepository() {
        org.omg.CORBA.Request _request = _request("GetTemporaryRepository");
        // An NlsString result needs its own holder because return_value is an Any; the holder's
        // value is read only after invoke.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Four outputs come back in one call: a string sequence in attributes and three single strings
     * in ifn_A, ifn_B and ifn_C, in that order, plus the int status.
     */
    public int Read(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder attributes, com.lanvebex.catweb.base.util.NlsStringHolder ifn_A, com.lanvebex.catweb.base.util.NlsStringHolder ifn_B, com.lanvebex.catweb.base.util.NlsStringHolder ifn_C) {
        org.omg.CORBA.Request _request = _request("Read");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // The caller must pass holder objects, since they are bound as they are and their values
        // are overwritten when invoke returns.
        _request.add_out_arg().insert_Streamable(attributes);
        _request.add_out_arg().insert_Streamable(ifn_A);
        _request.add_out_arg().insert_Streamable(ifn_B);
        _request.add_out_arg().insert_Streamable(ifn_C);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // invoke sends every in argument appended above and blocks until the reply, after which
        // the holders and the result Any hold the decoded values.
        _request.invoke();
        // The int status goes back to the caller unchanged; this stub does not interpret it.
        return _result.extract_long();
    }

    public int ReadHistory(com.lanvebex.catweb.base.util.NlsString requestName, ActionHistorySeqNLSHolder history, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("ReadHistory");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // history is a sequence holder, so its value becomes the full returned array after invoke.
        _request.add_out_arg().insert_Streamable(history);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int LoadMemo(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.base.util.NlsStringHolder memo, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("LoadMemo");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // memo comes back through an out holder here, while WriteMemo sends a memo as an in
        // argument.
        _request.add_out_arg().insert_Streamable(memo);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int ReadAssociatedProduct(com.lanvebex.catweb.base.util.NlsString requestName, ActionAssociatedDataNLSHolder product, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("ReadAssociatedProduct");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // product receives a single ActionAssociatedDataNLS, whereas ReadAssociatedData fills a
        // sequence of them.
        _request.add_out_arg().insert_Streamable(product);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * assData receives a sequence of ActionAssociatedDataNLS, the same element type that Write
     * sends as its assData argument.
     */
    public int ReadAssociatedData(com.lanvebex.catweb.base.util.NlsString requestName, ActionAssociatedDataSeqNLSHolder assData, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("ReadAssociatedData");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        _request.add_out_arg().insert_Streamable(assData);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Mixes three sequence holders, an IntHolder and a string holder as out arguments; their order
     * here must follow the interface exactly.
     */
    public int ReadContext(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ifn_A1, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ifn_A2, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ifn_A3, org.omg.CORBA.IntHolder ifn_B, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("ReadContext");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        _request.add_out_arg().insert_Streamable(ifn_A1);
        _request.add_out_arg().insert_Streamable(ifn_A2);
        _request.add_out_arg().insert_Streamable(ifn_A3);
        // ifn_B is an int out value, so instead of binding the IntHolder the stub keeps a typed
        // Any and copies its value out after invoke.
        org.omg.CORBA.Any _ifn_B = _request.add_out_arg();
        // The tk_long TypeCode must be set before invoke so the ORB can decode the 32-bit out
        // value into this Any.
        _ifn_B.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Done before returning the status, so ifn_B.value is updated whenever the call returns
        // normally.
        ifn_B.value = _ifn_B.extract_long();
        return _result.extract_long();
    }

    public int ReadApplicability(com.lanvebex.catweb.base.util.NlsString requestName, ActionApplicabilitySeqNLSHolder actAppli, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("ReadApplicability");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // actAppli is filled with the returned sequence; Validate sends the same element type as
        // an in array.
        _request.add_out_arg().insert_Streamable(actAppli);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Sends eighteen in arguments: eight boolean and value pairs, each boolean just before its
     * value, then ifn_B and noVersion; ifn_C, Action and errorName come back as out holders. Every
     * value is marshalled whatever its paired boolean holds, so each one, product and assData
     * included, is always sent.
     */
    public int Write(boolean ifn_A1, com.lanvebex.catweb.base.util.NlsString name, boolean ifn_A2, com.lanvebex.catweb.base.util.NlsString status, boolean ifn_A3, com.lanvebex.catweb.base.util.NlsString date, boolean ifn_A4, com.lanvebex.catweb.base.util.NlsString user, boolean ifn_A5, com.lanvebex.catweb.base.util.NlsString description, boolean ifn_A6, com.lanvebex.catweb.base.util.NlsString comment, boolean ifn_A7, ActionAssociatedDataNLS product, boolean ifn_A8, ActionAssociatedDataNLS[] assData, boolean ifn_B, int noVersion, com.lanvebex.catweb.base.util.NlsStringHolder ifn_C, com.lanvebex.catweb.base.util.NlsStringHolder Action, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("Write");
        // ifn_A1 goes first because the server decodes arguments purely by position.
        _request.add_in_arg().insert_boolean(ifn_A1);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        _request.add_in_arg().insert_boolean(ifn_A2);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), status);
        _request.add_in_arg().insert_boolean(ifn_A3);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), date);
        _request.add_in_arg().insert_boolean(ifn_A4);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), user);
        _request.add_in_arg().insert_boolean(ifn_A5);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), description);
        _request.add_in_arg().insert_boolean(ifn_A6);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), comment);
        _request.add_in_arg().insert_boolean(ifn_A7);
        ActionAssociatedDataNLSHelper.insert(_request.add_in_arg(), product);
        _request.add_in_arg().insert_boolean(ifn_A8);
        // assData is sent as a whole sequence; an empty array goes out as an empty sequence.
        ActionAssociatedDataSeqNLSHelper.insert(_request.add_in_arg(), assData);
        _request.add_in_arg().insert_boolean(ifn_B);
        // noVersion is sent as an IDL long, the 32-bit integer type, so any Java int passes
        // unchanged.
        _request.add_in_arg().insert_long(noVersion);
        // Out arguments follow all in arguments; Action is a holder whose value the server sets,
        // not a value sent to it.
        _request.add_out_arg().insert_Streamable(ifn_C);
        _request.add_out_arg().insert_Streamable(Action);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * WriteMemo mirrors LoadMemo: the memo goes out as an in argument and only errorMsg comes back
     * besides the status.
     */
    public int WriteMemo(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.base.util.NlsString memo, com.lanvebex.catweb.base.util.NlsStringHolder errorMsg) {
        org.omg.CORBA.Request _request = _request("WriteMemo");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), memo);
        _request.add_out_arg().insert_Streamable(errorMsg);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * All four strings and doAction are in arguments; errorName is the only out value.
     */
    public int Transfer(com.lanvebex.catweb.base.util.NlsString type, com.lanvebex.catweb.base.util.NlsString filterID, com.lanvebex.catweb.base.util.NlsString filterValue, com.lanvebex.catweb.base.util.NlsString localRep, boolean doAction, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("Transfer");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), type);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filterID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filterValue);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), localRep);
        // doAction is marshalled as an IDL boolean in fifth position, after localRep.
        _request.add_in_arg().insert_boolean(doAction);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Transfer returns the status alone; errorName's value is set by the same invoke.
        return _result.extract_long();
    }

    public int IsValidationNeeded(com.lanvebex.catweb.base.util.NlsString requestName, org.omg.CORBA.BooleanHolder ifn_A, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("IsValidationNeeded");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // The boolean out value is received in a typed Any rather than the caller's BooleanHolder,
        // then copied into ifn_A after invoke.
        org.omg.CORBA.Any _ifn_A = _request.add_out_arg();
        _ifn_A.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Copied before the status is returned, so the caller can read ifn_A as soon as the method
        // returns.
        ifn_A.value = _ifn_A.extract_boolean();
        return _result.extract_long();
    }

    /**
     * Same as IsValidationNeeded with an extra int mode argument sent before the out arguments.
     */
    public int IsInvalidationNeeded(com.lanvebex.catweb.base.util.NlsString requestName, int mode, org.omg.CORBA.BooleanHolder ifn_A, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("IsInvalidationNeeded");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        // mode travels as an IDL long right after requestName.
        _request.add_in_arg().insert_long(mode);
        org.omg.CORBA.Any _ifn_A = _request.add_out_arg();
        _ifn_A.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        ifn_A.value = _ifn_A.extract_boolean();
        return _result.extract_long();
    }

    /**
     * Sends the applicability sequence to the server and gets back only the status and errorName.
     */
    public int Validate(com.lanvebex.catweb.base.util.NlsString requestName, ActionApplicabilityNLS[] actAppli, com.lanvebex.catweb.base.util.NlsStringHolder errorName) {
        org.omg.CORBA.Request _request = _request("Validate");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        ActionApplicabilitySeqNLSHelper.insert(_request.add_in_arg(), actAppli);
        _request.add_out_arg().insert_Streamable(errorName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Promote, Demote and Reject share one shape: the request name in, two string holders out and
     * an int status. Only the operation name differs, so that name alone decides which server
     * operation runs.
     */
    public int Promote(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.base.util.NlsStringHolder ifn_A, com.lanvebex.catweb.base.util.NlsStringHolder ifn_B) {
        org.omg.CORBA.Request _request = _request("Promote");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        _request.add_out_arg().insert_Streamable(ifn_A);
        _request.add_out_arg().insert_Streamable(ifn_B);
        org.omg.CORBA.Any _result = _request.return_value();
        // Every operation with an int status sets this TypeCode on the return Any, since unlike
        // the getters there is no holder to define the result type.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int Demote(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.base.util.NlsStringHolder ifn_A, com.lanvebex.catweb.base.util.NlsStringHolder ifn_B) {
        org.omg.CORBA.Request _request = _request("Demote");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        _request.add_out_arg().insert_Streamable(ifn_A);
        _request.add_out_arg().insert_Streamable(ifn_B);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * Reject differs from Promote and Demote only in the operation name it sends.
     */
    public int Reject(com.lanvebex.catweb.base.util.NlsString requestName, com.lanvebex.catweb.base.util.NlsStringHolder ifn_A, com.lanvebex.catweb.base.util.NlsStringHolder ifn_B) {
        org.omg.CORBA.Request _request = _request("Reject");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), requestName);
        _request.add_out_arg().insert_Streamable(ifn_A);
        _request.add_out_arg().insert_Streamable(ifn_B);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_ActionNLS/ActionManagerNLS:1.0"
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
