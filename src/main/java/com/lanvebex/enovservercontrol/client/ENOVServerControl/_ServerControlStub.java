/*
 * Client proxy for ServerControl: switchTo sends a client id and a data server location, returns a
 * new location, fills the caller's ClientIdHolder with an id from the server, and rethrows
 * ENOVServerException.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

/**
 * Client stub for ServerControl: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ServerControlStub extends org.omg.CORBA.portable.ObjectImpl implements ServerControl {

    public DataServerLocation switchTo(byte[] clientId, DataServerLocation DataServerLocation, ClientIdHolder out_clientId) throws ENOVServerException {
        org.omg.CORBA.Request _request = _request("switchTo");
        // Declaring the exception's type code lets the ORB recognise that exception in the reply.
        _request.exceptions().add(ENOVServerExceptionHelper.type());
        ClientIdHelper.insert(_request.add_in_arg(), clientId);
        DataServerLocationHelper.insert(_request.add_in_arg(), DataServerLocation);
        // invoke writes the out client id straight into the caller's holder.
        _request.add_out_arg().insert_Streamable(out_clientId);
        DataServerLocationHolder _result = new DataServerLocationHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // A dynamic invoke reports user exceptions through the environment instead of throwing
        // them, so the stub has to check it.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(ENOVServerExceptionHelper.type()))
                throw ENOVServerExceptionHelper.extract(_except);
            // Any user exception other than ENOVServerException is turned into the system
            // exception UNKNOWN.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVServerControl/ServerControl:1.0"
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
