/*
 * Turns incoming PPRDSConsumerORB requests into calls on abstract methods that a concrete servant
 * implements: creating and deleting sessions, getting and releasing server tokens, and the putRef
 * and getRef pair that pass string keys and values. The ORB calls invoke, which hands the request
 * to the static _invoke; that method matches the operation name, builds a typed NVList, lets the
 * ServerRequest unmarshal into it, calls the matching abstract method and writes the reply. The
 * argument order and types in each list must mirror _PPRDSConsumerORBStub, whose repository id
 * this class also reports.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

/**
 * Server-side dispatcher for PPRDSConsumerORB: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _PPRDSConsumerORBSkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * Receives dispatcher token bytes, credential bytes, a user name and a 16-bit keep-alive
     * value; the returned token is marshalled back through SessionTokenORBHolder.
     */
    public abstract SessionTokenORB createSession(byte[] dispatcherTokenId, byte[] userCredentialsId, String userName, short userKeepAliveTimeout) throws PPRDSExceptionORB;

    public abstract void deleteSession(byte[] dispatcherTokenId, byte[] sessionTokenId) throws PPRDSExceptionORB;

    /**
     * requiredRole is a String array carried as ShellArgsORB, and requestTimeoutNotOneWay arrives
     * as an IDL long, so the full 32-bit int range reaches the servant.
     */
    public abstract ServerTokenORB getServerToken(byte[] dispatcherTokenId, byte[] sessionTokenId, String requiredService, String[] requiredRole, short requiredPriority, int requestTimeoutNotOneWay) throws PPRDSExceptionORB;

    public abstract void releaseServerToken(byte[] dispatcherTokenId, byte[] serverTokenId) throws PPRDSExceptionORB;

    public abstract void putRef(byte[] dispatcherTokenId, byte[] sessionTokenId, String key, String ref) throws PPRDSExceptionORB;

    public abstract String getRef(byte[] dispatcherTokenId, byte[] sessionTokenId, String key) throws PPRDSExceptionORB;

    protected _PPRDSConsumerORBSkeleton() {
    }

    /**
     * Returns the stub's own array, the same object, so client and server report one repository
     * id.
     */
    public String[] _ids() {
        return _PPRDSConsumerORBStub._interfaces;
    }

    /**
     * Delegates to the static _invoke, which takes the skeleton as an explicit argument, so the
     * same dispatch can run against any skeleton instance.
     */
    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _PPRDSConsumerORBSkeleton _obj) {
        // Matched against each operation name in turn with String.equals, so names are
        // case-sensitive.
        String _op = request.op_name();
        if (_op.equals("createSession")) {
            // Four slots, filled in the stub's order: dispatcher token, credentials, user name,
            // keep-alive timeout. params assigns incoming values by position, not by name, which
            // is why add_value gets a null name.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(4);
            org.omg.CORBA.Any _dispatcherTokenId = _obj._orb().create_any();
            ByteArrayHolder _dispatcherTokenIdHolder = new ByteArrayHolder();
            // A byte array goes through a holder inserted as a Streamable, so the holder supplies
            // the TypeCode and params unmarshals the bytes straight into
            // _dispatcherTokenIdHolder.value.
            _dispatcherTokenId.insert_Streamable(_dispatcherTokenIdHolder);
            _list.add_value(null, _dispatcherTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _userCredentialsId = _obj._orb().create_any();
            ByteArrayHolder _userCredentialsIdHolder = new ByteArrayHolder();
            _userCredentialsId.insert_Streamable(_userCredentialsIdHolder);
            _list.add_value(null, _userCredentialsId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _userName = _obj._orb().create_any();
            _userName.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _userName, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _userKeepAliveTimeout = _obj._orb().create_any();
            // An IDL short, matching the Java short parameter, with values from -32768 to 32767.
            _userKeepAliveTimeout.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
            _list.add_value(null, _userKeepAliveTimeout, org.omg.CORBA.ARG_IN.value);
            // Must run before any argument is read: it fills every Any and holder in the list, and
            // until then the string and short Anys carry only a TypeCode.
            request.params(_list);
            try {
                // Arguments are read only after params; the order of extraction here does not
                // matter because each Any is already filled.
                SessionTokenORB _result = _obj.createSession(_dispatcherTokenIdHolder.value, _userCredentialsIdHolder.value, _userName.extract_string(), _userKeepAliveTimeout.extract_short());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // The token goes back inside a holder, so its TypeCode and marshalling come from
                // SessionTokenORBHolder.
                _resultAny.insert_Streamable(new SessionTokenORBHolder(_result));
                request.result(_resultAny);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                // Sent as a user exception, so the client stub can match its TypeCode against
                // PPRDSExceptionORBHelper.type() and rethrow it.
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("deleteSession")) {
            // No result is set for this void operation; returning without calling result sends an
            // empty reply.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _dispatcherTokenId = _obj._orb().create_any();
            ByteArrayHolder _dispatcherTokenIdHolder = new ByteArrayHolder();
            _dispatcherTokenId.insert_Streamable(_dispatcherTokenIdHolder);
            _list.add_value(null, _dispatcherTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _sessionTokenId = _obj._orb().create_any();
            ByteArrayHolder _sessionTokenIdHolder = new ByteArrayHolder();
            _sessionTokenId.insert_Streamable(_sessionTokenIdHolder);
            _list.add_value(null, _sessionTokenId, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                _obj.deleteSession(_dispatcherTokenIdHolder.value, _sessionTokenIdHolder.value);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getServerToken")) {
            // Six arguments in stub order, the last two being a short priority and an int timeout.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(6);
            org.omg.CORBA.Any _dispatcherTokenId = _obj._orb().create_any();
            ByteArrayHolder _dispatcherTokenIdHolder = new ByteArrayHolder();
            _dispatcherTokenId.insert_Streamable(_dispatcherTokenIdHolder);
            _list.add_value(null, _dispatcherTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _sessionTokenId = _obj._orb().create_any();
            ByteArrayHolder _sessionTokenIdHolder = new ByteArrayHolder();
            _sessionTokenId.insert_Streamable(_sessionTokenIdHolder);
            _list.add_value(null, _sessionTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _requiredService = _obj._orb().create_any();
            _requiredService.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _requiredService, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _requiredRole = _obj._orb().create_any();
            // The role array has its own holder type, mirroring ShellArgsORBHelper.insert on the
            // client side.
            ShellArgsORBHolder _requiredRoleHolder = new ShellArgsORBHolder();
            _requiredRole.insert_Streamable(_requiredRoleHolder);
            _list.add_value(null, _requiredRole, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _requiredPriority = _obj._orb().create_any();
            _requiredPriority.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
            _list.add_value(null, _requiredPriority, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _requestTimeoutNotOneWay = _obj._orb().create_any();
            // tk_long is 32 bits, so it pairs with the Java int parameter and is read with
            // extract_long.
            _requestTimeoutNotOneWay.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
            _list.add_value(null, _requestTimeoutNotOneWay, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                ServerTokenORB _result = _obj.getServerToken(_dispatcherTokenIdHolder.value, _sessionTokenIdHolder.value, _requiredService.extract_string(), _requiredRoleHolder.value, _requiredPriority.extract_short(), _requestTimeoutNotOneWay.extract_long());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new ServerTokenORBHolder(_result));
                request.result(_resultAny);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("releaseServerToken")) {
            // Only the dispatcher token and the server token are read; this call passes no session
            // token.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _dispatcherTokenId = _obj._orb().create_any();
            ByteArrayHolder _dispatcherTokenIdHolder = new ByteArrayHolder();
            _dispatcherTokenId.insert_Streamable(_dispatcherTokenIdHolder);
            _list.add_value(null, _dispatcherTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _serverTokenId = _obj._orb().create_any();
            ByteArrayHolder _serverTokenIdHolder = new ByteArrayHolder();
            _serverTokenId.insert_Streamable(_serverTokenIdHolder);
            _list.add_value(null, _serverTokenId, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                _obj.releaseServerToken(_dispatcherTokenIdHolder.value, _serverTokenIdHolder.value);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("putRef")) {
            // Key and ref both travel as plain IDL strings after the two token arrays.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(4);
            org.omg.CORBA.Any _dispatcherTokenId = _obj._orb().create_any();
            ByteArrayHolder _dispatcherTokenIdHolder = new ByteArrayHolder();
            _dispatcherTokenId.insert_Streamable(_dispatcherTokenIdHolder);
            _list.add_value(null, _dispatcherTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _sessionTokenId = _obj._orb().create_any();
            ByteArrayHolder _sessionTokenIdHolder = new ByteArrayHolder();
            _sessionTokenId.insert_Streamable(_sessionTokenIdHolder);
            _list.add_value(null, _sessionTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _key = _obj._orb().create_any();
            _key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _key, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _ref = _obj._orb().create_any();
            _ref.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _ref, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                _obj.putRef(_dispatcherTokenIdHolder.value, _sessionTokenIdHolder.value, _key.extract_string(), _ref.extract_string());
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getRef")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(3);
            org.omg.CORBA.Any _dispatcherTokenId = _obj._orb().create_any();
            ByteArrayHolder _dispatcherTokenIdHolder = new ByteArrayHolder();
            _dispatcherTokenId.insert_Streamable(_dispatcherTokenIdHolder);
            _list.add_value(null, _dispatcherTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _sessionTokenId = _obj._orb().create_any();
            ByteArrayHolder _sessionTokenIdHolder = new ByteArrayHolder();
            _sessionTokenId.insert_Streamable(_sessionTokenIdHolder);
            _list.add_value(null, _sessionTokenId, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _key = _obj._orb().create_any();
            _key.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _key, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                String _result = _obj.getRef(_dispatcherTokenIdHolder.value, _sessionTokenIdHolder.value, _key.extract_string());
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // A plain string result needs no holder; the stub reads it with extract_string
                // after typing its return Any as tk_string.
                _resultAny.insert_string(_result);
                request.result(_resultAny);
            }
            catch (PPRDSExceptionORB _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                PPRDSExceptionORBHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else {
            // Unknown names fail with minor code 0 and COMPLETED_MAYBE; the exception leaves
            // _invoke and the ORB reports it to the caller as a system exception.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
