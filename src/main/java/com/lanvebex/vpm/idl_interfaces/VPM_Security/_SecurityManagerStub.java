/*
 * Sends login, role, project, environment and type-lookup calls to a remote SecurityManager. Every
 * method registers the VPMServerException TypeCode before invoke, then inspects the request's
 * environment afterwards. A VPMServerException in the reply is rethrown as that checked Java
 * exception, and any other user exception is turned into the unchecked CORBA UNKNOWN. Plain string
 * out values are copied into their holders only after this check, so a thrown exception leaves
 * those holders unchanged. The stub keeps no state between calls.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Security;

/**
 * Client stub for SecurityManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _SecurityManagerStub extends org.omg.CORBA.portable.ObjectImpl implements SecurityManager {

    /**
     * The login data travels only as an out argument, so the caller passes an empty holder and
     * reads loginInfo.value afterwards.
     */
    public int securityLogin(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder loginInfo) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("securityLogin");
        // Registering this TypeCode lets the ORB recognise the exception in the reply. The ORB
        // then delivers it as an UnknownUserException holding the exception in an Any.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(loginInfo);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // After a normal reply this is null, so the instanceof test below fails and control falls
        // through to reading results.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The match uses TypeCode equality rather than Java class, because the exception
            // arrives only as an Any.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // An undeclared user exception cannot be thrown as a checked type, so it becomes
            // UNKNOWN, carrying the text of the original.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when no user exception was found, so the return Any holds a long.
        return _result.extract_long();
    }

    /**
     * The result is a string matrix rather than a primitive, so a holder is bound to the return
     * value instead of a TypeCode.
     */
    public String[][] setUserRole(String role) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("setUserRole");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(role);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
        // Binding the holder means invoke decodes the matrix straight into _result.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // This line is never reached when a user exception was thrown, so callers never see a
        // partly read matrix.
        return _result.value;
    }

    /**
     * A void operation, so no return TypeCode is set. The project names reach the caller only
     * through the holder.
     */
    public void GetListOfProjects(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder projects) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfProjects");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(projects);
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
     * Sends one string and expects nothing back apart from a possible exception.
     */
    public void SetProject(String project) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SetProject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(project);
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
     * Declares a string out value and no return value.
     */
    public void GetCurrentProject(org.omg.CORBA.StringHolder project) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCurrentProject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        org.omg.CORBA.Any _project = _request.add_out_arg();
        _project.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Copied only after the exception check, so a failed call leaves project.value as it was.
        project.value = _project.extract_string();
    }

    /**
     * Same shape as GetListOfProjects, with environment names in the holder.
     */
    public void GetListOfEnvironments(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder environments) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfEnvironments");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(environments);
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
     * The only argument is the environment string. Success is signalled by the absence of an
     * exception.
     */
    public void SetEnvironment(String environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SetEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(environment);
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
     * Declaring tk_string before invoke is what lets extract_string read the value after it.
     */
    public void GetCurrentEnvironment(org.omg.CORBA.StringHolder environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCurrentEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        org.omg.CORBA.Any _environment = _request.add_out_arg();
        _environment.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The holder is updated only after the check above passes.
        environment.value = _environment.extract_string();
    }

    /**
     * Two out sequences, names then values, are filled by the reply in the order they are added.
     */
    public void GetListOfBasicTypes(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfBasicTypes");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * The environment is sent first, then the two result sequences follow as out arguments.
     */
    public void GetListOfBasicTypesFromEnvironment(String environment, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfBasicTypesFromEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(environment);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * Same argument layout as GetListOfBasicTypesFromEnvironment, under a different operation
     * name.
     */
    public void GetListOfRealTypesFromEnvironment(String environment, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(environment);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * The basic type is the single in argument, and the results arrive in names and values.
     */
    public void GetListOfEnvironmentFromBasicType(String basicType, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfEnvironmentFromBasicType");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(basicType);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * No in arguments. Both sequences come back through holders.
     */
    public void GetEnvironmentAlias(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetEnvironmentAlias");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * Same layout as GetListOfEnvironmentFromBasicType, with basicType as the only input.
     */
    public void GetListOfRealTypesFromBasicType(String basicType, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicType");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(basicType);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * basicType must precede environment, because both are strings and only position tells them
     * apart.
     */
    public void GetListOfRealTypesFromBasicTypeAndEnvironment(String basicType, String environment, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicTypeAndEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(basicType);
        _request.add_in_arg().insert_string(environment);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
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
     * One string in and three string out values, each with its own typed Any declared before
     * invoke.
     */
    public void ComputeBasicTypeAndEnvironment(String realType, org.omg.CORBA.StringHolder basicType, org.omg.CORBA.StringHolder environment, org.omg.CORBA.StringHolder alias) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("ComputeBasicTypeAndEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(realType);
        // Each out Any must carry tk_string before invoke, or its value could not be decoded.
        org.omg.CORBA.Any _basicType = _request.add_out_arg();
        _basicType.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _environment = _request.add_out_arg();
        _environment.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _alias = _request.add_out_arg();
        _alias.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The three copies run only after the exception check. They fill basicType, environment
        // and alias in the order their Anys were added.
        basicType.value = _basicType.extract_string();
        environment.value = _environment.extract_string();
        alias.value = _alias.extract_string();
    }

    /**
     * The saved name goes in and the environment string comes back through the holder.
     */
    public void GetSavedEnvironment(String name, org.omg.CORBA.StringHolder environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetSavedEnvironment");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _environment = _request.add_out_arg();
        _environment.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Set only when no user exception was raised.
        environment.value = _environment.extract_string();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Security/SecurityManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Hands out the shared static array, so any change a caller makes to it affects every
        // stub.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
