/*
 * Maps each incoming Query request to one abstract method. The branch for its name builds an
 * NVList of typed, empty in-argument Anys and hands it to params, so the ORB fills them from the
 * request in order. The branch then extracts the Java values, calls the servant, and wraps the
 * answer in a holder set as the result. String matrices travel through StringMatrixHolder and
 * string lists through StringParamsHolder. A VPMServerException from any branch is caught once at
 * the end and sent back as the reply's exception instead of a result.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;

/**
 * Server-side dispatcher for Query: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations. It decodes the operations the clients call on the query (the lists of
 * people, organisations and roles); the others raise BAD_OPERATION.
 */
public abstract class _QuerySkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * numberOfMax arrives as an IDL short, so it is limited to -32768..32767.
     */
    public abstract String[][] getListOfPeople(String user, String password, String organization, short numberOfMax) throws VPMServerException;

    /**
     * Same argument shape as getListOfPeople: three strings and a short limit, answered with a
     * string matrix.
     */
    public abstract String[][] getListOfOrganizations(String user, String password, String userNameSearch, short nbMaxOrga) throws VPMServerException;

    /**
     * The next five take at most one string and answer with a flat string list.
     */
    public abstract String[] getIdPeoples() throws VPMServerException;

    public abstract String[] getIdOrga() throws VPMServerException;

    public abstract String[] getNameRoles() throws VPMServerException;

    public abstract String[] getIdPeoplesForOrg(String organization) throws VPMServerException;

    public abstract String[] getIdOrgaForUser(String user) throws VPMServerException;

    protected _QuerySkeleton() {
    }

    public String[] _ids() {
        return _QueryStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        // invoke is the DSI entry point the ORB calls; it forwards to the static _invoke with this
        // servant.
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result or the declared
     * VPMServerException. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _QuerySkeleton _obj) {
        // op_name is compared with equals against exact IDL names, so a renamed operation needs
        // its string changed here and on the client.
        String _op = request.op_name();
        try {
            if (_op.equals("getListOfPeople")) {
                // The list capacity 4 matches the four in parameters; the Anys are added in IDL
                // order because params fills them by position.
                org.omg.CORBA.NVList _list = _obj._orb().create_list(4);
                org.omg.CORBA.Any _user = _obj._orb().create_any();
                // The TypeCodes set here are what params uses to decode each argument.
                _user.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _user, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _password = _obj._orb().create_any();
                _password.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _password, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _organization = _obj._orb().create_any();
                _organization.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _organization, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _numberOfMax = _obj._orb().create_any();
                _numberOfMax.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
                _list.add_value(null, _numberOfMax, org.omg.CORBA.ARG_IN.value);
                // params must be called exactly once, before result or except; after it returns,
                // each Any holds its argument.
                request.params(_list);
                // Example: a call with user "u", password "p", organization "o" and numberOfMax 10
                // reaches the servant as getListOfPeople("u", "p", "o", (short) 10), the four
                // extracts following the list order.
                String[][] _result = _obj.getListOfPeople(_user.extract_string(), _password.extract_string(), _organization.extract_string(), _numberOfMax.extract_short());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // The String[][] is wrapped so that StringMatrixHolder supplies the TypeCode and
                // marshalling for the reply.
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder(_result));
                request.result(_resultAny);
            }
            else if (_op.equals("getListOfOrganizations")) {
                org.omg.CORBA.NVList _list = _obj._orb().create_list(4);
                org.omg.CORBA.Any _user = _obj._orb().create_any();
                _user.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _user, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _password = _obj._orb().create_any();
                _password.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _password, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _userNameSearch = _obj._orb().create_any();
                _userNameSearch.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _userNameSearch, org.omg.CORBA.ARG_IN.value);
                org.omg.CORBA.Any _nbMaxOrga = _obj._orb().create_any();
                _nbMaxOrga.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
                _list.add_value(null, _nbMaxOrga, org.omg.CORBA.ARG_IN.value);
                // This call fills the Anys in the order they were added: user, password,
                // userNameSearch, nbMaxOrga.
                request.params(_list);
                String[][] _result = _obj.getListOfOrganizations(_user.extract_string(), _password.extract_string(), _userNameSearch.extract_string(), _nbMaxOrga.extract_short());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder(_result));
                request.result(_resultAny);
            }
            else if (_op.equals("getIdPeoples")) {
                // There are no in arguments, yet an empty list is still passed to params to keep
                // the call order the ORB expects.
                org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
                request.params(_list);
                String[] _result = _obj.getIdPeoples();
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // The String[] goes back through StringParamsHolder, the same holder the stubs use
                // to read string lists.
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.StringParamsHolder(_result));
                request.result(_resultAny);
            }
            else if (_op.equals("getIdOrga")) {
                // Same empty-argument pattern as getIdPeoples.
                org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
                request.params(_list);
                String[] _result = _obj.getIdOrga();
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.StringParamsHolder(_result));
                request.result(_resultAny);
            }
            else if (_op.equals("getNameRoles")) {
                org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
                request.params(_list);
                String[] _result = _obj.getNameRoles();
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.StringParamsHolder(_result));
                request.result(_resultAny);
            }
            else if (_op.equals("getIdPeoplesForOrg")) {
                // One in argument, so the list holds a single string Any.
                org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
                org.omg.CORBA.Any _organization = _obj._orb().create_any();
                _organization.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _organization, org.omg.CORBA.ARG_IN.value);
                request.params(_list);
                String[] _result = _obj.getIdPeoplesForOrg(_organization.extract_string());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.StringParamsHolder(_result));
                request.result(_resultAny);
            }
            else if (_op.equals("getIdOrgaForUser")) {
                org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
                org.omg.CORBA.Any _user = _obj._orb().create_any();
                _user.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                _list.add_value(null, _user, org.omg.CORBA.ARG_IN.value);
                request.params(_list);
                // user is decoded from the single string Any after params has filled it.
                String[] _result = _obj.getIdOrgaForUser(_user.extract_string());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.StringParamsHolder(_result));
                request.result(_resultAny);
            }
            else {
                // BAD_OPERATION is an unchecked system exception, so the VPMServerException catch
                // below does not take it; it leaves _invoke for the ORB to report, with minor code
                // 0 and COMPLETED_MAYBE.
                throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
            }
        }
        catch (VPMServerException _exception) {
            // Reached only when a servant method throws; the result was never set, so except sends
            // the exception back as the reply instead.
            org.omg.CORBA.Any _exceptionAny = _obj._orb().create_any();
            VPMServerExceptionHelper.insert(_exceptionAny, _exception);
            request.except(_exceptionAny);
        }
    }
}
