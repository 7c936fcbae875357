/*
 * Forwards BranchManager calls to a remote object through dynamic requests. Both operations return
 * a BranchWithStatus through BranchWithStatusHolder and may raise InteropV5Exception. Its TypeCode
 * is registered before invoke. Afterwards, an UnknownUserException in the request environment is
 * rethrown as InteropV5Exception on a TypeCode match, or wrapped in CORBA UNKNOWN otherwise.
 * LoadByUuid identifies the branch by an NlsString, while IsValid uses a byte array plus a caller
 * LightNode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

/**
 * Client stub for BranchManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _BranchManagerStub extends org.omg.CORBA.portable.ObjectImpl implements BranchManager {

    /**
     * Arguments go out as branchUuid, then logicalId; both are NlsString, so swapping these lines
     * would still compile but send each value in the other's position.
     */
    public BranchWithStatus LoadByUuid(com.lanvebex.catweb.base.util.NlsString branchUuid, com.lanvebex.catweb.base.util.NlsString logicalId) throws InteropV5Exception {
        org.omg.CORBA.Request _request = _request("LoadByUuid");
        _request.exceptions().add(InteropV5ExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), branchUuid);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), logicalId);
        BranchWithStatusHolder _result = new BranchWithStatusHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // This check must follow invoke, because the declared exception arrives in env() rather
        // than being thrown by invoke.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(InteropV5ExceptionHelper.type()))
                throw InteropV5ExceptionHelper.extract(_except);
            // Any user exception other than InteropV5Exception becomes CORBA UNKNOWN carrying that
            // exception's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends three in arguments in order: the caller LightNode, the branch id bytes, then
     * logicalId.
     */
    public BranchWithStatus IsValid(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode callerRef, byte[] branchUuid, com.lanvebex.catweb.base.util.NlsString logicalId) throws InteropV5Exception {
        org.omg.CORBA.Request _request = _request("IsValid");
        _request.exceptions().add(InteropV5ExceptionHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), callerRef);
        // The byte array goes out as an octet sequence through OctetSeqHelper from the
        // VPM_Catweb2Query package.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.OctetSeqHelper.insert(_request.add_in_arg(), branchUuid);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), logicalId);
        BranchWithStatusHolder _result = new BranchWithStatusHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(InteropV5ExceptionHelper.type()))
                throw InteropV5ExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when no user exception was found in the environment.
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_InteropV5/BranchManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // A single repository id; the static array itself is returned.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
