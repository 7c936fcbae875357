/*
 * Client proxy for a remote QueryNLS object. Each method builds a new Request named after the
 * operation, adds its arguments as positional in-values, prepares the return slot, invokes
 * synchronously and decodes the reply. Matrix results are decoded through NLSStringMatrixHolder
 * and one-dimensional results through NLSStringSeqHolder; checkAccess and checkLogin read a short
 * straight from the return Any, and cancel and destroy return nothing. Every operation except
 * getRootOrganizations registers NLSVPMServerException and, after invoke, rethrows a matching user
 * exception as that type and any other as UNKNOWN. Apart from the static id list the class has no
 * fields, so on the client side no call depends on an earlier one.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

/**
 * Client stub for QueryNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryNLSStub extends org.omg.CORBA.portable.ObjectImpl implements QueryNLS {

    /**
     * Example of argument order: getListOfPeople(o, i, p, 1) sends o, i and p and then the short
     * 1. getListOfRoles below sends identifier before Organization, so the two signatures cannot
     * be swapped for each other.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getListOfPeople(com.lanvebex.catweb.base.util.NlsString organization, com.lanvebex.catweb.base.util.NlsString identifier, com.lanvebex.catweb.base.util.NlsString patternName, short patternType) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        // The server dispatches on this operation name string, so it has to match the IDL
        // operation exactly, including case.
        org.omg.CORBA.Request _request = _request("getListOfPeople");
        // Registering the TypeCode declares NLSVPMServerException as a user exception this
        // operation may return, so a reply that carries it is reported through env() as an
        // UnknownUserException.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        // Each add_in_arg call creates the next positional in-argument Any and
        // NlsStringHelper.insert fills it, so the order of these lines is the order in which the
        // server receives the arguments.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), organization);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), patternName);
        // patternType travels as a CORBA short, and the client does not interpret its value.
        _request.add_in_arg().insert_short(patternType);
        // A new holder is made on every call, so separate calls never share a result object.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        // The empty holder in the return Any gives the ORB the TypeCode and the Streamable to
        // decode the reply into; after invoke, _result.value holds the rows.
        _request.return_value().insert_Streamable(_result);
        // invoke blocks until the reply arrives. It does not throw user exceptions but stores them
        // in the request's environment, which is why env() is read next.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // The instanceof test also rules out null: with no exception in the environment the block
        // is skipped and the decoded result is returned.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // An Any whose TypeCode equals NLSVPMServerException's is extracted and rethrown as
            // the checked exception. Any other user exception falls through to UNKNOWN, with the
            // original exception's text as its message.
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            // UNKNOWN is an unchecked system exception, so a caller that catches only
            // NLSVPMServerException does not catch it.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached when env() holds no exception, or holds one that is not an UnknownUserException.
        return _result.value;
    }

    /**
     * The argument order differs from getListOfPeople: identifier first, then Organization, then
     * patternName and patternType.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getListOfRoles(com.lanvebex.catweb.base.util.NlsString identifier, com.lanvebex.catweb.base.util.NlsString Organization, com.lanvebex.catweb.base.util.NlsString patternName, short patternType) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfRoles");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), Organization);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), patternName);
        _request.add_in_arg().insert_short(patternType);
        // The reply is again decoded through NLSStringMatrixHolder, so the result has the same
        // shape as in getListOfPeople.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends only two in-arguments and, unlike the list operations, no patternType short.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getRoleByNameAndOrg(com.lanvebex.catweb.base.util.NlsString identifier, com.lanvebex.catweb.base.util.NlsString patternName) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getRoleByNameAndOrg");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), patternName);
        // Even with fewer arguments, the return goes through the same matrix holder as the
        // four-argument list calls.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * The only operation that registers no user exception and never reads env(). It declares no
     * checked exception and returns whatever the holder holds after invoke, and it leaves anything
     * stored in the environment unexamined, so callers do not get the NLSVPMServerException
     * translation that the other calls perform.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getRootOrganizations() {
        org.omg.CORBA.Request _request = _request("getRootOrganizations");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        // The holder still goes into the return Any so the reply can be decoded into it, as in the
        // other matrix calls.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Arguments are identifier, parent, patternName and patternType, in that order; parent is an
     * NlsString like the others and goes through NlsStringHelper.insert.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getListOfOrganizations(com.lanvebex.catweb.base.util.NlsString identifier, com.lanvebex.catweb.base.util.NlsString parent, com.lanvebex.catweb.base.util.NlsString patternName, short patternType) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfOrganizations");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), parent);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), patternName);
        // As in the other four-argument list calls, patternType is the last argument.
        _request.add_in_arg().insert_short(patternType);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Three in-arguments and no patternType, with the same exception handling and matrix result as
     * the other list operations.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getListOfProcesses(com.lanvebex.catweb.base.util.NlsString identifier, com.lanvebex.catweb.base.util.NlsString Organization, com.lanvebex.catweb.base.util.NlsString patternName) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfProcesses");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), Organization);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), patternName);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same shape as getListOfProcesses; only the operation name sent differs, so the server alone
     * tells the two apart.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getListOfPrivileges(com.lanvebex.catweb.base.util.NlsString identifier, com.lanvebex.catweb.base.util.NlsString Organization, com.lanvebex.catweb.base.util.NlsString patternName) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfPrivileges");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), Organization);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), patternName);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends the whole attrCand array as one sequence argument through NLSStringSeqHelper and
     * returns a single sequence instead of a matrix.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getPrivilegeByAllAttributes(com.lanvebex.catweb.base.util.NlsString[] attrCand) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getPrivilegeByAllAttributes");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        // A null attrCand is passed to NLSStringSeqHelper.insert without a check.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHelper.insert(_request.add_in_arg(), attrCand);
        // The result comes back in an NLSStringSeqHolder as a one-dimensional NlsString array, not
        // through the matrix holder.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        // attrCand is an in-argument only and is not read back after invoke.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same as getPrivilegeByAllAttributes except for the operation name.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getProcessByAllAttributes(com.lanvebex.catweb.base.util.NlsString[] attrCand) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getProcessByAllAttributes");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHelper.insert(_request.add_in_arg(), attrCand);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Takes a single identifier and, like the other list calls, returns a matrix through
     * NLSStringMatrixHolder with the same NLSVPMServerException handling.
     */
    public com.lanvebex.catweb.base.util.NlsString[][] getListOfProcessesGroups(com.lanvebex.catweb.base.util.NlsString identifier) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfProcessesGroups");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), identifier);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends seven NlsString in-arguments in the order peopleID, roleID, organizationID, processID,
     * privilegeID, objectID, accessID, and gets back a short.
     */
    public short checkAccess(com.lanvebex.catweb.base.util.NlsString peopleID, com.lanvebex.catweb.base.util.NlsString roleID, com.lanvebex.catweb.base.util.NlsString organizationID, com.lanvebex.catweb.base.util.NlsString processID, com.lanvebex.catweb.base.util.NlsString privilegeID, com.lanvebex.catweb.base.util.NlsString objectID, com.lanvebex.catweb.base.util.NlsString accessID) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("checkAccess");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        // Dropping or reordering any of these seven inserts moves every later argument into the
        // wrong server parameter.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), peopleID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), roleID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), organizationID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), processID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), privilegeID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), objectID);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), accessID);
        org.omg.CORBA.Any _result = _request.return_value();
        // A short result needs no holder. Setting the return Any's TypeCode to tk_short before
        // invoke tells the ORB how to decode the reply, and extract_short reads the value
        // afterwards.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        // If the server returns NLSVPMServerException, no short is read, because the check below
        // throws first.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when no user exception was reported; extract_short throws BAD_OPERATION if
        // the Any does not hold a short.
        return _result.extract_short();
    }

    /**
     * Sends peopleID, peoplePwd and organizationID, in that order, and returns the server's short.
     */
    public short checkLogin(com.lanvebex.catweb.base.util.NlsString peopleID, com.lanvebex.catweb.base.util.NlsString peoplePwd, com.lanvebex.catweb.base.util.NlsString organizationID) throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("checkLogin");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), peopleID);
        // peoplePwd goes in as an ordinary NlsString in-argument between the ID and the
        // organization, and the client does not transform it first.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), peoplePwd);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), organizationID);
        org.omg.CORBA.Any _result = _request.return_value();
        // As in checkAccess, the return Any is typed as a short before invoke.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The short is returned as received; the client does not map its values to constants.
        return _result.extract_short();
    }

    /**
     * Takes no arguments and returns a sequence through NLSStringSeqHolder. getIdOrga and
     * getNameRoles below have the same shape and differ only in the operation name.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getIdPeoples() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getIdPeoples");
        // The exception TypeCode is registered even with no arguments, so a user exception from
        // the server still surfaces as NLSVPMServerException when its TypeCode matches.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same shape as getIdPeoples, with a different operation name.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getIdOrga() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getIdOrga");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * The third of the argument-less sequence calls; only the operation name string tells them
     * apart in the request.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getNameRoles() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("getNameRoles");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * No arguments and no result: return_value is never touched, so after invoke only the
     * exception check is left.
     */
    public void cancel() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("cancel");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        // invoke still waits for the server's reply even though nothing is returned.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Same as cancel apart from the operation name; the stub clears nothing locally after the
     * call.
     */
    public void destroy() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("destroy");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_PeopleOrgQueryNLS/QueryNLS:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself, so a caller that writes into it changes the ids
        // seen by every instance of this class.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
