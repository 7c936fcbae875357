package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Hashtable;

/**
<b>OrbixWeb CurrentRequest</b>class.<br>
<p>
Stores each request executing in the thread in a table, keyed by thread,
for the ORB to use if it raises an exception.
*/
public class CurrentRequestTable implements CurrentRequest
{

private Hashtable _table;
private Hashtable _server_table;

public CurrentRequestTable() {
_table = new Hashtable(31);
_server_table = new Hashtable(15);
}

/**
Registers the given ServerRequest object with the current request.
@param sr the ServerRequest containing details of the request.
*/
public void store(ServerRequest sr) {
	// Entries are keyed by Thread, so each thread sees only what it stored itself.
	_table.put(Thread.currentThread(), sr);
}

/**
Retrieves the ServerRequest object associated with the current request.
@return the ServerRequest associated with this request.
*/
public ServerRequest retrieve() {
	return (ServerRequest) _table.get(Thread.currentThread());
}

/**
Registers the name of the server where the current request is being
processed.
@param svr_name the name of the server processing the request.
*/
public void server(String svr_name) {
	_server_table.put(Thread.currentThread(), svr_name);
}

/**
Retrieves the name of the server to which the current request is
directed.
@return the name of the server processing the request.
*/
public String server() {
	// A stored request's server name takes precedence over one registered with server(String).
	ServerRequest r = retrieve();
	if (r != null)
		return(r.server_name());
	else
		return((String) _server_table.get(Thread.currentThread()));
}

/**
Removes a ServerRequest object from the current request table.
*/
public void remove() {
	// Only the request entry is removed. The server name stored for this thread stays in its
	// table.
	_table.remove(Thread.currentThread());
}

}
