/*
 * Builds dynamic requests to the daemon object and invokes them. Each method adds in-arguments in
 * the operation's order and wraps each out StringHolder in a StringHolderHolder, so invoke writes
 * the results back into the caller's holders. _bind creates the proxy and chooses between an IIOP
 * reference on the configured daemon port and a local bind. getIIOPDetails caches, per instance,
 * the ports of servers the daemon reports as shared, and reuses a cached port only while a
 * matching connection exists.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Hashtable;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.StringHolderHolder;

/**
<b>The OrbixWeb DaemonMgr</b>class.<br>
<p>
The DaemonMgr class is an internal OrbixWeb class that enables
communication with the daemon.
<br>
Users should not access this class directly.
*/
public class DaemonMgr extends BaseObject {

/**
 * Maps a server name to its IIOP port string for shared servers; stays null until the first shared
 * reply.
 */
private Hashtable _iiopPorts;

public DaemonMgr(ORB orb){
super(orb);
// The proxy reports the daemon's single repository id as its interface.
_idlist = new String[1];
_idlist[0] = "IDL:IT_daemon:1.0";
_firstRequest = false;
}

/**
Internal operation asking the daemon for the implementation details of a server.
*/
public void getImplementationDetails(String server, String host, String user, StringHolder command, StringHolder name, StringHolder directory, StringHolder flags) {
	// Argument order must match the daemon operation's signature; the four out holders are filled
	// when invoke returns.
	org.omg.CORBA.Request _req = _request("getImplementationDetails");
	_req.add_in_arg().insert_string(server);
	_req.add_in_arg().insert_string(host);
	_req.add_in_arg().insert_string(user);
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(command));
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(name));
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(directory));
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(flags));
	_req.invoke();
}

/**
Returns the IIOP port of a server; ports of shared servers are cached.
*/
public void getIIOPDetails(String server, String host, String user, StringHolder port, StringHolder name) {
	// Bit 0x80 of the ORB's diagnostics level turns on tracing to standard output.
	if ((_orb().diag() & 0x80) != 0)
		System.out.println("DaemonMgr.getIIOPDetails "+server+","+host+","+user+","+port.value+","+name.value);
	if (_iiopPorts != null) {
		Object o = _iiopPorts.get(server);
		if (o != null) {
			String endCharStr = ":_iiop_:";
			// The key matches the connect table's naming: a cached port 1570 on host h gives
			// "1570@h::_iiop_:".
			String key =  (String)o + "@" + _host() + ":" + endCharStr;
			ClientConnection cc =  _orb().connect_table().get(key);
			if (cc != null && cc.server.equals(server)) {
				// A failed connection is reused only when reconnect_on_failure is off; otherwise
				// it is destroyed and the daemon is asked again below.
				if (!cc.connection_failed || !_orb().reconnect_on_failure()) {
					port.value = (String)o;
					name.value = new String("shared");
					return;
				}
				else {
					_orb().connect_table().destroy(cc);
				}
			}
		}
	}
	org.omg.CORBA.Request _req = _request("getIIOPDetails");
	_req.add_in_arg().insert_string(server);
	_req.add_in_arg().insert_string(host);
	_req.add_in_arg().insert_string(user);
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(port));
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(name));
	_req.invoke();
	// name.value is filled by invoke; only a "shared" reply is cached, and a later reply for the
	// same server replaces the entry.
	if (name.value.equals("shared")) {
		if (_iiopPorts == null)
			_iiopPorts = new Hashtable(16);
	if ((_orb().diag() & 0x80) != 0)
		System.out.println("Putting "+server+","+port.value+" in iiopports table");
		_iiopPorts.put(server, port.value);
	}
}

public void registerServer(String data, int flags, StringHolder uriInfo, StringHolder nameInfo, StringHolder markerInfo) {
	org.omg.CORBA.Request _req = _request("registerPersistentServer");
	_req.add_in_arg().insert_string(data);
	_req.add_in_arg().insert_ulong(flags);
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(uriInfo));
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(nameInfo));
	_req.add_out_arg().insert_Streamable(new StringHolderHolder(markerInfo));
	_req.invoke();
}

public boolean lookUp(String serverName, stringSeqHolder existingMarkers, byte rebind, String hostAddr) {
	org.omg.CORBA.Request _req = _request("lookUp");
	_req.add_in_arg().insert_string(serverName);
	// The out marker sequence sits between the name and the rebind flag because arguments follow
	// the remote signature's order.
	_req.add_out_arg().insert_Streamable(existingMarkers);
	_req.add_in_arg().insert_octet(rebind);
	_req.add_in_arg().insert_string(hostAddr);
	_req.set_return_type(_CORBA._tc_boolean);
	_req.invoke();
	return (_req.return_value().extract_boolean());
}

public static final DaemonMgr _bind(String hostName, String userName, ORB orb) {
return _bind(hostName,userName,false,orb);
}

public static final DaemonMgr _bind(String hostName, String userName, boolean preferLocal, ORB orb) {
	DaemonMgr dmg =  new DaemonMgr(orb);
	dmg._objref = BaseObject.objref_from_markerserver(hostName, "IT_daemon","IT_daemon", userName);
	// IIOP is chosen only when configured and preferLocal is false; the IOR uses the daemon's IIOP
	// port from the configuration.
	if (orb.config().get_BIND_USING_IIOP()&& (!preferLocal)) {
		IOR ior = new IOR("IDL:IT_daemon:1.0",userName,orb.config().get_ORBIXD_IIOP_PORT(),dmg._getBytes(),true,orb);
		dmg._initIOR(ior);
		dmg._iiopBind = true;
	}
	else {
		dmg._kind = 0; // _bind will do local bind
	}
	return dmg;
}

}
