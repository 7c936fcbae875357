/*
 * Dispatches the two PPRDSLogonORB operations to a concrete servant: logon turns a user name,
 * password and host into a DispatcherTokenORB, and logoff takes token bytes and returns a boolean.
 * invoke forwards to the static _invoke, which reads arguments by position, calls the abstract
 * method, and writes either the result or a PPRDSExceptionORB into the reply.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

/**
 * Server-side dispatcher for PPRDSLogonORB: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _PPRDSLogonORBSkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * All three arguments arrive as IDL strings, in the order user name, password, host.
     */
    public abstract DispatcherTokenORB logon(String userName, String password, String host) throws PPRDSExceptionORB;

    /**
     * The token bytes are read through ByteArrayHolder, and the boolean result goes back as a
     * plain boolean Any.
     */
    public abstract boolean logoff(byte[] sessionToken) throws PPRDSExceptionORB;

    protected _PPRDSLogonORBSkeleton() {
    }

    /**
     * Reports the repository id array held by _PPRDSLogonORBStub.
     */
    public String[] _ids() {
        return _PPRDSLogonORBStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _PPRDSLogonORBSkeleton _obj) {
        String _op = request.op_name();
        if (_op.equals("logon")) {
            // The three string Anys are typed before params so it knows how to unmarshal each one;
            // their order must stay user name, password, host.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(3);
            org.omg.CORBA.Any _userName = _obj._orb().create_any();
            _userName.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _userName, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _password = _obj._orb().create_any();
            _password.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _password, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _host = _obj._orb().create_any();
            _host.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _host, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                DispatcherTokenORB _result = _obj.logon(_userName.extract_string(), _password.extract_string(), _host.extract_string());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // The token goes back inside DispatcherTokenORBHolder, which supplies its
                // TypeCode.
                _resultAny.insert_Streamable(new DispatcherTokenORBHolder(_result));
                request.result(_resultAny);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                // Sent as a user exception, so a caller that declared PPRDSExceptionORB can match
                // its TypeCode and rethrow it.
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("logoff")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _sessionToken = _obj._orb().create_any();
            ByteArrayHolder _sessionTokenHolder = new ByteArrayHolder();
            _sessionToken.insert_Streamable(_sessionTokenHolder);
            _list.add_value(null, _sessionToken, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                boolean _result = _obj.logoff(_sessionTokenHolder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_boolean(_result);
                request.result(_resultAny);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else {
            // Any other operation name ends with BAD_OPERATION, minor code 0, status
            // COMPLETED_MAYBE.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
