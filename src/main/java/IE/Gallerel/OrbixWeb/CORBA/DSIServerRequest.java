package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_PARAM;

/**
<b>OrbixWeb DSIServerRequest</b>class.<br>
<p>
DSIServerRequest wraps the ServerRequest class, allowing DSI
servers to use the CORBA ServerRequest methods rather than
those supplied with OrbixWeb IE.Gallerel.OrbixWeb.CORBA.ServerRequest.
*/
public class DSIServerRequest extends org.omg.CORBA.ServerRequest {

ServerRequest _request;

/**
Constuctor.
@param sr the ServerRequest object passed to the DSI object.
*/
public DSIServerRequest(ServerRequest sr) {
	_request = sr;
}

/**
Returns the name of the invoked operation.
@return the name of the operation.
*/
public String op_name() {
	return(_request.operation());
}

/**
Returns the name of the invoked operation.
@return the name of the operation.
*/
public String operation() {
	return op_name();
}

/**
Each user operation is modelled on the method signature by a NVList
object, with its name, argument types and modes identical to the
method's IDL signature.
@param lst the nvlist to insert param data into.
*/
public void params(org.omg.CORBA.NVList lst) {
	_request.arguments(lst);
}

/**
Same as params.
@param lst the nvlist to insert param data into.
*/
public void arguments(org.omg.CORBA.NVList lst) {
	params(lst);
}

/**
@param a the result to the Object invocation.
*/
public void result(org.omg.CORBA.Any a) {
	// The result is stored directly on the wrapped request even if the conversion below fails.
	_request._result_value = a;
	try {
		// A BAD_PARAM from converting the Any is ignored, so only convertible Anys are marked with
		// forReq(true).
		_OrbixWeb.Any(a).forReq(true);
	}
	catch (BAD_PARAM b) {}
}

/**
Same as result.
*/
public void set_result(org.omg.CORBA.Any a) {
	result(a);
}

/**
@param a the exception if one occurred during the Object invocation.
*/
public void except(org.omg.CORBA.Any a) {
	// Stored directly on the wrapped request, replacing any earlier exception.
	_request._except = a;
}

/**
Same as except.
*/
public void set_exception(org.omg.CORBA.Any a) {
	except(a);
}

/**
Returns a Context pseudo object, giving access to the client's context information when the request was issued.
@return the context information at the time that the object was invoked.
*/
public org.omg.CORBA.Context ctx() {
	return(_request.ctx());
}

public ServerRequest request() {
	return _request;
}

}
