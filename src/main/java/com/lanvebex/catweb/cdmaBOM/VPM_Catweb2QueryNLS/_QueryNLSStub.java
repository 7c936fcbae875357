/*
 * Forwards QueryNLS calls to a remote query object through dynamic requests. Every query method
 * registers the NLSoperationCancelled TypeCode on the request, appends its in arguments, binds a
 * holder for the result and invokes. Afterwards it checks the request's environment for an
 * UnknownUserException. If its TypeCode matches, it is rethrown as NLSoperationCancelled; any
 * other user exception is wrapped in CORBA UNKNOWN; otherwise the holder's value is returned.
 * cancel and destroy send no arguments and return nothing, and the stub holds no fields of its
 * own.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

/**
 * Client stub for QueryNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryNLSStub extends org.omg.CORBA.portable.ObjectImpl implements QueryNLS {

    /**
     * Sends the filter array as one sequence argument and returns the matching nodes, or throws
     * NLSoperationCancelled when the server raised it.
     */
    public NLSNode[] queryOnInstance(NLSAttributeFilter[] filterList) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("queryOnInstance");
        // Listing the exception TypeCode here lets the ORB recognise that user exception in the
        // reply and report it through env() as an UnknownUserException.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        NLSAttributeFilterSeqHelper.insert(_request.add_in_arg(), filterList);
        NLSNodeSeqHolder _result = new NLSNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // With dynamic requests, user exceptions are reported through the request environment
        // rather than thrown from invoke, so this check must come after invoke and before the
        // result is used.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Only an exact TypeCode match is turned back into NLSoperationCancelled; extract
            // rebuilds it from the Any's contents.
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            // Any other user exception becomes a CORBA UNKNOWN whose message is the original
            // exception's text, so a caller catching NLSoperationCancelled does not see it.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached when the environment holds no user exception; the array is whatever the holder's
        // _read decoded.
        return _result.value;
    }

    /**
     * Sends the context first and the filter string second, matching the parameter order.
     */
    public NLSNode[] queryOnInstanceByString(NLSContext context, com.lanvebex.catweb.base.util.NlsString filter) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("queryOnInstanceByString");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        NLSContextHelper.insert(_request.add_in_arg(), context);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), filter);
        NLSNodeSeqHolder _result = new NLSNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        // A cancelled query surfaces below as a thrown NLSoperationCancelled, never as a returned
        // value.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            // For example, a user exception of another type yields UNKNOWN, and the holder's value
            // is never returned.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Starts from one node and returns NlsString values read through the VPM_Catweb2NLS
     * NLSStringSeqHolder, the same holder type PeopleNLS uses for getRoleList.
     */
    public com.lanvebex.catweb.base.util.NlsString[] queryOnConfigHandlerByNode(NLSNode startNode) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("queryOnConfigHandlerByNode");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        NLSNodeHelper.insert(_request.add_in_arg(), startNode);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same handling as queryOnConfigHandlerByNode, but the starting point is one NlsString instead
     * of a node.
     */
    public com.lanvebex.catweb.base.util.NlsString[] queryOnConfigHandler(com.lanvebex.catweb.base.util.NlsString uuid) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("queryOnConfigHandler");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), uuid);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Returns a single NLSNode through NLSNodeHolder rather than a sequence holder.
     */
    public NLSNode getNodeFromConfigHandler(com.lanvebex.catweb.base.util.NlsString uuid) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("getNodeFromConfigHandler");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), uuid);
        // A single-node holder, so the reply is decoded as one NLSNode rather than an array.
        NLSNodeHolder _result = new NLSNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * The argument is a sequence of LightNode from the VPM_Catweb2Query package, marshalled by its
     * LightNodeSeqHelper, while the result is a sequence of NLSNode.
     */
    public NLSNode[] getChildren(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode[] father) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("getChildren");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeSeqHelper.insert(_request.add_in_arg(), father);
        NLSNodeSeqHolder _result = new NLSNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends a LightNode and then an NlsString, in that order, and returns one NlsString.
     */
    public com.lanvebex.catweb.base.util.NlsString getDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode father, com.lanvebex.catweb.base.util.NlsString edition) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("getDocument");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), father);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), edition);
        // The result holder comes from the base util package because the reply is a single
        // NlsString.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * No arguments, no return slot and no registered exception; invoke is synchronous, so it
     * returns only once the reply arrives, and the reply carries nothing to read.
     */
    public void cancel() {
        org.omg.CORBA.Request _request = _request("cancel");
        _request.invoke();
    }

    /**
     * Like cancel, a synchronous call with nothing sent and nothing returned.
     */
    public void destroy() {
        org.omg.CORBA.Request _request = _request("destroy");
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2QueryNLS/QueryNLS:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // A single repository id, returned as the static array itself.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
