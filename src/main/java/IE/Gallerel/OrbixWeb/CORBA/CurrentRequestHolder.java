package IE.Gallerel.OrbixWeb.CORBA;

/**
<b>OrbixWeb CurrentRequest</b>class.<br>
<p>
Stores the current request for the ORB to access if it raises an
exception.  This is an alternative implementation to CurrentRequestTable
that holds a single request instead of one per thread.
*/
public class CurrentRequestHolder implements CurrentRequest {

/**
 * One request and server name are shared by all threads, so a store from any thread replaces the
 * previous one.
 */
private ServerRequest	_req;	private String	_server;

/**
Registers the given ServerRequest object as the current one.
@param sr the ServerRequest containing details of the request.
*/
public void store(ServerRequest sr) {
	_req = sr;
}

/**
Retrieves the ServerRequest object which is the current one.
@return the current ServerRequest.
*/
public ServerRequest retrieve() {
	return _req;
}

/**
Registers the name of the server where the current request is being
processed.
@param svr_name the name of the server processing the request.
*/
public void server(String svr_name) {
	_server = svr_name;
}

/**
Retrieves the name of the server to which the current request is
directed.
@return the name of the server processing the request.
*/
public String server() {
	return _server;
}

/**
Removes the current ServerRequest object and server name.
*/
public void remove() {
	// Clears both the request and the server name.
	_req = null;
	_server = null;
}

}
