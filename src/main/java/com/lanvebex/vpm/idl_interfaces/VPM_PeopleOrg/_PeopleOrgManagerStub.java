/*
 * Client side of the manager that looks up people, roles and organisations by string key and edits
 * or deletes them on the server. The lookups follow the plain pattern: in strings, a holder in the
 * return slot, then invoke. The edit, access and delete calls add three steps. Before invoke they
 * register the VPMServerException TypeCode and type the return Any as a CORBA long. After invoke
 * they read the environment, turn a reported user exception back into a Java exception, and only
 * then extract the int result. Arguments must be added in IDL signature order because the request
 * carries them by position.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * Client stub for PeopleOrgManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PeopleOrgManagerStub extends org.omg.CORBA.portable.ObjectImpl implements PeopleOrgManager {

    /**
     * Sends str as the single in argument; the reply is unmarshalled into PersonHolder, whose
     * value is returned.
     */
    public Person getPerson(String str) {
        org.omg.CORBA.Request _request = _request("getPerson");
        _request.add_in_arg().insert_string(str);
        PersonHolder _result = new PersonHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * str1 goes first and str2 second; swapping the two add_in_arg calls would swap the server's
     * parameters, since nothing names them.
     */
    public Role getRole(String str1, String str2) {
        org.omg.CORBA.Request _request = _request("getRole");
        _request.add_in_arg().insert_string(str1);
        _request.add_in_arg().insert_string(str2);
        RoleHolder _result = new RoleHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Same shape as getPerson, with the reply read through OrganizationHolder.
     */
    public Organization getOrganization(String str) {
        org.omg.CORBA.Request _request = _request("getOrganization");
        _request.add_in_arg().insert_string(str);
        OrganizationHolder _result = new OrganizationHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Sends two string sequences and returns the server's long as an int; a VPMServerException
     * reported by the server is rethrown here with its contents.
     */
    public int editPersonInDB(String[] strArray1, String[] strArray2) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editPersonInDB");
        // Listing the exception's TypeCode lets the ORB accept a reply that carries this user
        // exception and report it through the request environment.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Both arrays are marshalled with StringArrayHelper, strArray1 first; the helper sets the
        // Any's TypeCode as well as its value.
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray1);
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray2);
        org.omg.CORBA.Any _result = _request.return_value();
        // A primitive return type has no holder, so the return Any is given the long TypeCode
        // before invoke; ORB.init() with no arguments yields the singleton ORB, used here only as
        // a TypeCode source.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // invoke blocks until the reply arrives and then fills either the typed return Any or the
        // environment.
        _request.invoke();
        // The Dynamic Invocation Interface reports a user exception by storing it in the request
        // environment rather than throwing it from invoke, so it must be read here; a null leaves
        // the instanceof test false and the result is returned.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // TypeCode equality, not the Java class, decides the match: a matching Any is unpacked
            // by the helper and thrown as the declared checked exception.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // Any other user exception is not in this operation's signature, so it becomes the
            // unchecked UNKNOWN system exception, carrying the original's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // extract_long reads the 32-bit CORBA long that the return Any was typed for above.
        return _result.extract_long();
    }

    /**
     * Same marshalling and exception mapping as editPersonInDB, sent under the operation name
     * editRoleInDB.
     */
    public int editRoleInDB(String[] strArray1, String[] strArray2) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editRoleInDB");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray1);
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray2);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_long();
    }

    /**
     * Same as editPersonInDB, under the operation name editOrganizationInDB.
     */
    public int editOrganizationInDB(String[] strArray1, String[] strArray2) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editOrganizationInDB");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray1);
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray2);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_long();
    }

    /**
     * Adds a third in argument, the plain string str, after the two sequences; the server reads it
     * at position three.
     */
    public int editProcessInDB(String[] strArray1, String[] strArray2, String str) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editProcessInDB");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray1);
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray2);
        // Must stay after both sequences, since position is the only link between the value sent
        // and the IDL parameter.
        _request.add_in_arg().insert_string(str);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_long();
    }

    /**
     * Takes the same three arguments in the same order as editProcessInDB, under the name
     * editPrivilegeInDB.
     */
    public int editPrivilegeInDB(String[] strArray1, String[] strArray2, String str) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editPrivilegeInDB");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray1);
        com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.StringArrayHelper.insert(_request.add_in_arg(), strArray2);
        _request.add_in_arg().insert_string(str);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_long();
    }

    /**
     * Sends one string and returns the server's long; the exception handling matches the edit
     * calls.
     */
    public int changeAccessInDB(String str) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("changeAccessInDB");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(str);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_long();
    }

    /**
     * Sends str1 then str2 as in strings; the long result and the VPMServerException mapping work
     * as in editPersonInDB.
     */
    public int deletePeopleObjectInDB(String str1, String str2) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("deletePeopleObjectInDB");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(str1);
        _request.add_in_arg().insert_string(str2);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_PeopleOrg/PeopleOrgManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Every stub instance returns the same static array, which holds the single id for this
        // interface.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
