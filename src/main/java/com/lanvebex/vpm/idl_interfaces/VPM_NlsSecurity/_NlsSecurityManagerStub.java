/*
 * Turns calls on the NlsSecurityManager interface into Dynamic Invocation requests on the remote
 * object this stub is bound to. Every operation repeats the same sequence: create a Request named
 * after the IDL operation, declare VPMServerException as its only user exception, add the
 * arguments, set a return type where there is one, then invoke and wait for the reply. Values come
 * back in the caller's holders or in the return Any. A reported VPMServerException is rethrown as
 * its typed Java exception, and any other user exception becomes CORBA UNKNOWN.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

/**
 * Client stub for NlsSecurityManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _NlsSecurityManagerStub extends org.omg.CORBA.portable.ObjectImpl implements NlsSecurityManager {

    /**
     * Sends no in argument; the server fills the sequence holder and also returns an int, which
     * makes this the only operation here with a primitive return value.
     */
    public int securityLogin(com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // _request, inherited from ObjectImpl, builds the request through this stub's delegate;
        // the string must match the IDL operation name exactly, because the server dispatches on
        // it.
        org.omg.CORBA.Request _request = _request("securityLogin");
        // Listing the VPMServerException TypeCode lets the ORB decode that exception from the
        // reply and report it as an UnknownUserException carrying an Any, which the checks below
        // unpack.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The caller's holder becomes the content of the out Any, so the reply value is delivered
        // into that holder, and the caller reads it there once the call returns.
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any must be typed as long before invoke so the ORB knows how to read the
        // result; ORB.init() with no arguments gives the singleton ORB, used here only to make
        // TypeCodes.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // Blocks until the reply arrives; a user exception from the server is not thrown here but
        // recorded in the request's environment.
        _request.invoke();
        // exception() is null after a normal reply, and instanceof is false for null, so a
        // successful call goes straight on to the return.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The match is made on the TypeCode, not on a Java class, because the Any holds only
            // the marshalled value; on a match the helper decodes it and it is rethrown with its
            // typed fields.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // Any other user exception has no Java type in this interface, so it is raised as a
            // system exception whose message is the text of the caught exception.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reads the int sent by the server; this works only because the return Any was typed as
        // long before invoke.
        return _result.extract_long();
    }

    /**
     * Sends one string and gets a list back as the return value instead of through an out
     * parameter, so the caller passes no holder.
     */
    public com.lanvebex.catweb.base.util.NlsString[] setUserRole(com.lanvebex.catweb.base.util.NlsString nlsString) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("setUserRole");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // NlsStringHelper.insert writes the string into the Any created by add_in_arg; the order
        // of the add_in_arg and add_out_arg calls sets the argument order on the wire, and it must
        // match the IDL signature.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        // A fresh holder is inserted as the return value so the reply's list is read into it, and
        // its value field becomes the method's result.
        com.lanvebex.vpm.idl_interfaces.TYP_ListOfOperandHolder _result = new com.lanvebex.vpm.idl_interfaces.TYP_ListOfOperandHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached whenever the environment holds no UnknownUserException; the array returned is
        // the one the reply filled into _result.
        return _result.value;
    }

    /**
     * A void operation, so no return type is set, and the only data coming back is the sequence
     * placed in the caller's holder.
     */
    public void GetListOfProjects(com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfProjects");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Sends one string and expects nothing back; success shows only as the absence of a thrown
     * exception.
     */
    public void SetProject(com.lanvebex.catweb.base.util.NlsString nlsString) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SetProject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Same shape as GetListOfProjects, but the out value is a single string, so an NlsStringHolder
     * is bound instead of a sequence holder.
     */
    public void GetCurrentProject(com.lanvebex.catweb.base.util.NlsStringHolder nlsStringHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCurrentProject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(nlsStringHolder);
        _request.invoke();
        // After these checks pass, nlsStringHolder.value holds the reply; the method itself
        // returns nothing.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Takes no input; the reply fills the caller's sequence holder.
     */
    public void GetListOfEnvironments(com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfEnvironments");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Mirrors SetProject with a different operation name; nothing comes back except a possible
     * exception.
     */
    public void SetEnvironment(com.lanvebex.catweb.base.util.NlsString nlsString) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SetEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * One out string and no input; the value arrives in nlsStringHolder.
     */
    public void GetCurrentEnvironment(com.lanvebex.catweb.base.util.NlsStringHolder nlsStringHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCurrentEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(nlsStringHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Two out sequences: the first add_out_arg is bound to nLSStringSeqHolder and the second to
     * nLSStringSeqHolder1, so swapping the two calls would swap which holder receives which list.
     */
    public void GetListOfBasicTypes(com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfBasicTypes");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        // Both holders are filled from the same single reply, so after a successful return they
        // always come from one server call.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * One in string followed by two out sequences; the in argument is added first because
     * arguments go on the wire in the order they are added.
     */
    public void GetListOfBasicTypesFromEnvironment(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfBasicTypesFromEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Same argument layout as GetListOfBasicTypesFromEnvironment; only the operation name differs,
     * so the server, not this stub, decides what the two lists hold.
     */
    public void GetListOfRealTypesFromEnvironment(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * One in string and two out sequences again; the string is marshalled with NlsStringHelper
     * before either holder is bound.
     */
    public void GetListOfEnvironmentFromBasicType(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfEnvironmentFromBasicType");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * No input; the server fills both sequence holders, the first parameter receiving the first
     * out value of the reply and the second the second.
     */
    public void GetEnvironmentAlias(com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetEnvironmentAlias");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * The string is the only in argument and two sequences come back, in the same layout as the
     * FromEnvironment variants.
     */
    public void GetListOfRealTypesFromBasicType(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicType");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Two in strings then two out sequences; nlsString is marshalled before nlsString1, so passing
     * them in the wrong order sends them to the server reversed with no local error.
     */
    public void GetListOfRealTypesFromBasicTypeAndEnvironment(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NlsString nlsString1, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder, com.lanvebex.catweb.base.util.NLSStringSeqHolder nLSStringSeqHolder1) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicTypeAndEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString1);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder);
        _request.add_out_arg().insert_Streamable(nLSStringSeqHolder1);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * One in string and three out strings; each holder is bound to the out position that matches
     * its place in the parameter list, nlsStringHolder first and nlsStringHolder2 last.
     */
    public void ComputeBasicTypeAndEnvironment(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NlsStringHolder nlsStringHolder, com.lanvebex.catweb.base.util.NlsStringHolder nlsStringHolder1, com.lanvebex.catweb.base.util.NlsStringHolder nlsStringHolder2) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("ComputeBasicTypeAndEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.add_out_arg().insert_Streamable(nlsStringHolder);
        _request.add_out_arg().insert_Streamable(nlsStringHolder1);
        _request.add_out_arg().insert_Streamable(nlsStringHolder2);
        // The single reply fills all three holders; if a VPMServerException is thrown, the caller
        // should not rely on their contents.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * One in string and one out string; the out value is read into nlsStringHolder by the same
     * reply.
     */
    public void GetSavedEnvironment(com.lanvebex.catweb.base.util.NlsString nlsString, com.lanvebex.catweb.base.util.NlsStringHolder nlsStringHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetSavedEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), nlsString);
        _request.add_out_arg().insert_Streamable(nlsStringHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_NlsSecurity/NlsSecurityManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself, so every instance of this stub reports the same
        // single repository id.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
