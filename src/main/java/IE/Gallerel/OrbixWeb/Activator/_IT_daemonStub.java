/*
 * Turns every IT_daemon call into a Dynamic Invocation Interface request on the remote object
 * behind this ObjectImpl's delegate. Each method asks _request for a fresh Request named after the
 * operation and appends its in and out arguments. Where the operation returns a boolean, it also
 * declares the return TypeCode. It then blocks in invoke until the reply comes back, checks the
 * request's environment, rethrows a SystemException found there, and reads the boolean result if
 * there is one. Requests share no state with each other, and every call goes through the delegate,
 * so the delegate must be set before the first call.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb.CORBA.stringSeqHelper;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.IntHolderHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.StringHolderHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub of the IT_daemon interface. Every operation is a dynamic request whose arguments are
 * added in the order of the IDL signature, the order _IT_daemonSkeleton decodes them in; out
 * arguments are read straight into the caller's holders.
 */
public class _IT_daemonStub extends ObjectImpl implements IT_daemon
{

	public void getImplementationDetails(String serverName, String marker, String code, StringHolder orbRepId, StringHolder communicationType, StringHolder imrLocation, StringHolder iorLocation)
	{
		// _request comes from ObjectImpl and goes through the stub's delegate. A new Request is
		// built on every call and never reused, so concurrent calls do not share argument lists.
		Request _r = _request("getImplementationDetails");
		_r.add_in_arg().insert_string(serverName);
		_r.add_in_arg().insert_string(marker);
		_r.add_in_arg().insert_string(code);
		// The caller's StringHolder is not inserted directly. It is wrapped in a
		// StringHolderHolder, and that wrapper is the Streamable placed in the out-argument Any.
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(orbRepId));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(communicationType));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(imrLocation));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(iorLocation));
		// invoke is synchronous and returns only once the reply or an exception has come back, so
		// the holders can be read straight after this method returns. invoke may also throw a
		// SystemException itself, and the check below covers the case where one is reported
		// through the environment instead.
		_r.invoke();
		// Only a SystemException is rethrown here. An exception of any other type left in the
		// environment is not raised by this check, and the same check follows every invoke below.
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Has the same shape as getImplementationDetails, with two out strings instead of four; the
	 * three in strings still go first.
	 */
	public void getIIOPDetails(String name, String marker, String code, StringHolder repositoryId, StringHolder iiopAddress)
	{
		Request _r = _request("getIIOPDetails");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(marker);
		_r.add_in_arg().insert_string(code);
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(repositoryId));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(iiopAddress));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Sends a name and a process number, and receives three strings in the caller's holders.
	 */
	public void registerPersistentServer(String name, int hostServerPid, StringHolder markerGen, StringHolder codeGen, StringHolder bootTime)
	{
		Request _r = _request("registerPersistentServer");
		_r.add_in_arg().insert_string(name);
		// insert_ulong sends the Java int as an IDL unsigned long and keeps all 32 bits. For
		// example, -1 goes out as 4294967295.
		_r.add_in_arg().insert_ulong(hostServerPid);
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(markerGen));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(codeGen));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(bootTime));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * This is the only operation here whose out argument sits between in arguments. serverOpHosts
	 * is second in the signature, so it is appended second, and moving it would shift every later
	 * argument as the receiver sees them.
	 */
	public boolean lookUp(String serverIP, stringSeqHolder serverOpHosts, byte serverOpProtocol, String imrAddress)
	{
		Request _r = _request("lookUp");
		_r.add_in_arg().insert_string(serverIP);
		// stringSeqHolder is a Streamable, so it is inserted as is, without the wrapper used for
		// StringHolder.
		_r.add_out_arg().insert_Streamable(serverOpHosts);
		_r.add_in_arg().insert_octet(serverOpProtocol);
		_r.add_in_arg().insert_string(imrAddress);
		// The return TypeCode must be set before invoke so the reply's result can be decoded as a
		// boolean. ORB.init() with no arguments returns the singleton ORB, which is used here only
		// as a TypeCode factory.
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		// extract_boolean reads the result Any. It raises BAD_OPERATION instead of returning a
		// value if the Any does not hold a boolean.
		return _r.return_value().extract_boolean();
	}

	/**
	 * Sends a name and a string sequence and returns the boolean from the reply. The add and del
	 * methods that follow have the same layout and differ only in the operation name.
	 */
	public boolean addHostsToServer(String serverName, String[] serverNameOp)
	{
		Request _r = _request("addHostsToServer");
		_r.add_in_arg().insert_string(serverName);
		// stringSeqHelper.insert writes the whole array into the Any returned by add_in_arg, so
		// the sequence becomes the second argument.
		stringSeqHelper.insert(_r.add_in_arg(), serverNameOp);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Differs from addHostsToServer only in the operation name sent.
	 */
	public boolean addHostsToGroup(String serverName, String[] serverNameOp)
	{
		Request _r = _request("addHostsToGroup");
		_r.add_in_arg().insert_string(serverName);
		stringSeqHelper.insert(_r.add_in_arg(), serverNameOp);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Same layout as addHostsToServer; only the operation string differs.
	 */
	public boolean addGroupsToServer(String serverName, String[] serverNameOp)
	{
		Request _r = _request("addGroupsToServer");
		_r.add_in_arg().insert_string(serverName);
		stringSeqHelper.insert(_r.add_in_arg(), serverNameOp);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * The first parameter is named imrAddress, but it fills the same first string slot that
	 * serverName fills in addHostsToServer. The receiver sees only its position.
	 */
	public boolean delHostsFromServer(String imrAddress, String[] serverNameOp)
	{
		Request _r = _request("delHostsFromServer");
		_r.add_in_arg().insert_string(imrAddress);
		stringSeqHelper.insert(_r.add_in_arg(), serverNameOp);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Same layout as delHostsFromServer, under its own operation name.
	 */
	public boolean delHostsFromGroup(String imrAddress, String[] serverNameOp)
	{
		Request _r = _request("delHostsFromGroup");
		_r.add_in_arg().insert_string(imrAddress);
		stringSeqHelper.insert(_r.add_in_arg(), serverNameOp);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Same two-argument layout and boolean result as the other add and del operations.
	 */
	public boolean delGroupsFromServer(String serverName, String[] serverNameOp)
	{
		Request _r = _request("delGroupsFromServer");
		_r.add_in_arg().insert_string(serverName);
		stringSeqHelper.insert(_r.add_in_arg(), serverNameOp);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Sends one string and receives both a string sequence in hostsSeq and a boolean result. The
	 * holder is passed straight through, so its contents after the call come from the reply.
	 */
	public boolean listHostsInServer(String serverName, stringSeqHolder hostsSeq)
	{
		Request _r = _request("listHostsInServer");
		_r.add_in_arg().insert_string(serverName);
		_r.add_out_arg().insert_Streamable(hostsSeq);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Same shape as listHostsInServer, with a different operation name.
	 */
	public boolean listHostsInGroup(String serverName, stringSeqHolder hostsSeq)
	{
		Request _r = _request("listHostsInGroup");
		_r.add_in_arg().insert_string(serverName);
		_r.add_out_arg().insert_Streamable(hostsSeq);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * The in string is named groupName here but fills the same slot as serverName in the two list
	 * methods above.
	 */
	public boolean listGroupsInServer(String groupName, stringSeqHolder hostsSeq)
	{
		Request _r = _request("listGroupsInServer");
		_r.add_in_arg().insert_string(groupName);
		_r.add_out_arg().insert_Streamable(hostsSeq);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Takes no in arguments at all. The reply's sequence goes into the caller's
	 * serverDetailsSeqHolder, which is passed without a wrapper.
	 */
	public void listActiveServers(serverDetailsSeqHolder serverSeq)
	{
		Request _r = _request("listActiveServers");
		_r.add_out_arg().insert_Streamable(serverSeq);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Sends the name and then the marker, with no result apart from a possible exception.
	 */
	public void killServer(String name, String marker)
	{
		Request _r = _request("killServer");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(marker);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Sends the name, progToLoad, options and terminationTime, in that order.
	 */
	public void newSharedServer(String name, String[] progToLoad, String[] options, int terminationTime)
	{
		Request _r = _request("newSharedServer");
		_r.add_in_arg().insert_string(name);
		stringSeqHelper.insert(_r.add_in_arg(), progToLoad);
		stringSeqHelper.insert(_r.add_in_arg(), options);
		// insert_long writes an IDL long, which is 32-bit signed like the Java int it takes.
		_r.add_in_arg().insert_long(terminationTime);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Keeps newSharedServer's first four arguments and appends startupTime and killTime after
	 * terminationTime, so the leading arguments line up with the shorter operation.
	 */
	public void newSharedServer2(String name, String[] progToLoad, String[] options, int terminationTime, int startupTime, int killTime)
	{
		Request _r = _request("newSharedServer2");
		_r.add_in_arg().insert_string(name);
		stringSeqHelper.insert(_r.add_in_arg(), progToLoad);
		stringSeqHelper.insert(_r.add_in_arg(), options);
		_r.add_in_arg().insert_long(terminationTime);
		_r.add_in_arg().insert_long(startupTime);
		_r.add_in_arg().insert_long(killTime);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Argument layout is identical to newSharedServer; only the operation name changes.
	 */
	public void newUnSharedServer(String name, String[] progToLoad, String[] options, int terminationTime)
	{
		Request _r = _request("newUnSharedServer");
		_r.add_in_arg().insert_string(name);
		stringSeqHelper.insert(_r.add_in_arg(), progToLoad);
		stringSeqHelper.insert(_r.add_in_arg(), options);
		_r.add_in_arg().insert_long(terminationTime);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Like newUnSharedServer without the trailing time value.
	 */
	public void newPerMethodServer(String name, String[] progToLoad, String[] options)
	{
		Request _r = _request("newPerMethodServer");
		_r.add_in_arg().insert_string(name);
		stringSeqHelper.insert(_r.add_in_arg(), progToLoad);
		stringSeqHelper.insert(_r.add_in_arg(), options);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Sends a directory string and receives a string sequence through serverDetails; there is no
	 * return value.
	 */
	public void listServers(String directory, stringSeqHolder serverDetails)
	{
		Request _r = _request("listServers");
		_r.add_in_arg().insert_string(directory);
		_r.add_out_arg().insert_Streamable(serverDetails);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * A single in string and no result.
	 */
	public void deleteServer(String name)
	{
		Request _r = _request("deleteServer");
		_r.add_in_arg().insert_string(name);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * The only boolean operation that takes just a name. A false answer arrives as a normal return
	 * value, not as an exception.
	 */
	public boolean serverExists(String name)
	{
		Request _r = _request("serverExists");
		_r.add_in_arg().insert_string(name);
		_r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
		return _r.return_value().extract_boolean();
	}

	/**
	 * Seven single-value out arguments come first, followed by three sequences. The StringHolder
	 * and IntHolder arguments are each wrapped before insertion, while the three stringSeqHolder
	 * arguments are passed directly.
	 */
	public void getServer(String name, StringHolder orbRepId, StringHolder communicationType, StringHolder application, IntHolder startupTime, StringHolder commandLine, StringHolder workingDirectory, StringHolder iorLocation, stringSeqHolder clientDomains, stringSeqHolder hostDomains, stringSeqHolder serverMethods)
	{
		Request _r = _request("getServer");
		_r.add_in_arg().insert_string(name);
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(orbRepId));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(communicationType));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(application));
		// The IntHolder gets an IntHolderHolder wrapper, mirroring the StringHolderHolder wrapping
		// of the string holders.
		_r.add_out_arg().insert_Streamable(new IntHolderHolder(startupTime));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(commandLine));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(workingDirectory));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(iorLocation));
		// From here on the out arguments are sequences, passed as the caller's own holders.
		_r.add_out_arg().insert_Streamable(clientDomains);
		_r.add_out_arg().insert_Streamable(hostDomains);
		_r.add_out_arg().insert_Streamable(serverMethods);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Same as getServer, except that activePid and killTime are inserted after iorLocation and
	 * before the sequences. The holder order must stay exactly as written to match the receiving
	 * side.
	 */
	public void getServer2(String name, StringHolder orbRepId, StringHolder communicationType, StringHolder application, IntHolder startupTime, StringHolder commandLine, StringHolder workingDirectory, StringHolder iorLocation, IntHolder activePid, IntHolder killTime, stringSeqHolder clientDomains, stringSeqHolder hostDomains, stringSeqHolder serverMethods)
	{
		Request _r = _request("getServer2");
		_r.add_in_arg().insert_string(name);
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(orbRepId));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(communicationType));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(application));
		_r.add_out_arg().insert_Streamable(new IntHolderHolder(startupTime));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(commandLine));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(workingDirectory));
		_r.add_out_arg().insert_Streamable(new StringHolderHolder(iorLocation));
		// activePid and killTime are wrapped the same way as startupTime.
		_r.add_out_arg().insert_Streamable(new IntHolderHolder(activePid));
		_r.add_out_arg().insert_Streamable(new IntHolderHolder(killTime));
		_r.add_out_arg().insert_Streamable(clientDomains);
		_r.add_out_arg().insert_Streamable(hostDomains);
		_r.add_out_arg().insert_Streamable(serverMethods);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Sends name, markerId and imrAddress; removeMarker below leaves out the third string.
	 */
	public void addMarker(String name, String markerId, String imrAddress)
	{
		Request _r = _request("addMarker");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.add_in_arg().insert_string(imrAddress);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeMarker(String name, String markerId)
	{
		Request _r = _request("removeMarker");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * The unshared and shared marker operations use the same three-string add and two-string
	 * remove layout as addMarker, under their own operation names.
	 */
	public void addUnsharedMarker(String name, String markerId, String imrAddress)
	{
		Request _r = _request("addUnsharedMarker");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.add_in_arg().insert_string(imrAddress);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeUnsharedMarker(String name, String markerId)
	{
		Request _r = _request("removeUnsharedMarker");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void addSharedMarker(String name, String markerId, String imrAddress)
	{
		Request _r = _request("addSharedMarker");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.add_in_arg().insert_string(imrAddress);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeSharedMarker(String name, String markerId)
	{
		Request _r = _request("removeSharedMarker");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * addMethod and removeMethod mirror the marker pair: three strings to add and two to remove.
	 */
	public void addMethod(String name, String markerId, String imrAddress)
	{
		Request _r = _request("addMethod");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.add_in_arg().insert_string(imrAddress);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeMethod(String name, String markerId)
	{
		Request _r = _request("removeMethod");
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(markerId);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Sends one directory name string.
	 */
	public void newDirectory(String directory_name)
	{
		Request _r = _request("newDirectory");
		_r.add_in_arg().insert_string(directory_name);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * deleteAll is sent as an IDL boolean after the directory name.
	 */
	public void deleteDirectory(String directory_name, boolean deleteAll)
	{
		Request _r = _request("deleteDirectory");
		_r.add_in_arg().insert_string(directory_name);
		_r.add_in_arg().insert_boolean(deleteAll);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * changeOwnerServer and changeOwnerDir both send two strings: the target first, then the new
	 * owner.
	 */
	public void changeOwnerServer(String servername, String new_owner)
	{
		Request _r = _request("changeOwnerServer");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(new_owner);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void changeOwnerDir(String directory_name, String new_owner)
	{
		Request _r = _request("changeOwnerDir");
		_r.add_in_arg().insert_string(directory_name);
		_r.add_in_arg().insert_string(new_owner);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * Every rights operation from here on sends two strings, a name and then an id. The parameter
	 * names vary, but the receiver sees only their positions.
	 */
	public void addInvokeRights(String servername, String uid)
	{
		Request _r = _request("addInvokeRights");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeInvokeRights(String servername, String uid)
	{
		Request _r = _request("removeInvokeRights");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void addLaunchRights(String servername, String duid)
	{
		Request _r = _request("addLaunchRights");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(duid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeLaunchRights(String servername, String uid)
	{
		Request _r = _request("removeLaunchRights");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * The Dir rights operations are separate operations with the same two-string layout. The first
	 * argument is named servername in some and directory_name in addLaunchRightsDir, but it is
	 * sent the same way in all of them.
	 */
	public void addInvokeRightsDir(String servername, String uid)
	{
		Request _r = _request("addInvokeRightsDir");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeInvokeRightsDir(String servername, String uid)
	{
		Request _r = _request("removeInvokeRightsDir");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void addLaunchRightsDir(String directory_name, String duid)
	{
		Request _r = _request("addLaunchRightsDir");
		_r.add_in_arg().insert_string(directory_name);
		_r.add_in_arg().insert_string(duid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeLaunchRightsDir(String servername, String uid)
	{
		Request _r = _request("removeLaunchRightsDir");
		_r.add_in_arg().insert_string(servername);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * addDirRights and removeDirRights end the list with the same two-string shape.
	 */
	public void addDirRights(String directory_name, String uid)
	{
		Request _r = _request("addDirRights");
		_r.add_in_arg().insert_string(directory_name);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	public void removeDirRights(String directory_name, String uid)
	{
		Request _r = _request("removeDirRights");
		_r.add_in_arg().insert_string(directory_name);
		_r.add_in_arg().insert_string(uid);
		_r.invoke();
		if (_r.env() != null && _r.env().exception() instanceof SystemException)
			throw (SystemException)_r.env().exception();
	}

	/**
	 * The repository id of IT_daemon, shared with the skeleton.
	 */
	public static final String[] _interfaces = { "IDL:IT_daemon:1.0" };

	/**
	 * Returns the static array itself, not a copy, so every caller of _ids sees the one shared
	 * repository id list.
	 */
	public String[] _ids() { return _interfaces; }

	public Object _deref()
	{
		// A stub has no local servant.
		return null;
	}
}
