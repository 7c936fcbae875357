/*
 * Dispatches dynamic (DSI) requests for the IT_daemon operations to abstract methods that a
 * subclass implements. invoke hands each ServerRequest to the static _invoke, which compares
 * op_name with each operation name in turn. The matching branch builds an NVList describing that
 * operation's arguments, lets call.params fill it from the request, and calls the abstract method
 * with the decoded values. Out arguments travel in holders placed inside Anys and are inserted
 * again after the call, while boolean results go back through call.result. No state survives
 * between requests, since _invoke uses only locals and the servant.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.IntHolderHolder;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.StringHolderHolder;
import org.omg.CORBA.TCKind;

/**
 * Server skeleton of the IT_daemon interface. Each operation's arguments are decoded in the order
 * _IT_daemonStub adds them; out arguments are written back from their holders after the call.
 */
public abstract class _IT_daemonSkeleton extends DynamicImplementation
{

	/**
	 * Does not register with the runtime itself; in this tree _IT_daemonImplBase's constructors do
	 * that.
	 */
	protected _IT_daemonSkeleton() {}

	/**
	 * Reports the repository ids by returning the array held by _IT_daemonStub, so the stub and
	 * skeleton share one list; callers get that array object itself, and changing its elements
	 * changes it for the stub as well.
	 */
	public String[] _ids() {
		return _IT_daemonStub._interfaces;
	}

	/**
	 * The ORB calls this for every request on the DynamicImplementation; it passes this servant to
	 * the static dispatcher.
	 */
	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * The static form takes the servant as a parameter, so it holds no per-object state. A request
	 * must carry one of the exact, case-sensitive names below; for example "lookup" matches no
	 * branch and ends in BAD_OPERATION. Every branch keeps the same order: build the list, call
	 * params once, extract the in values, invoke, and then set the result and refill the out
	 * slots.
	 */
	public static void _invoke(ServerRequest call, _IT_daemonSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getImplementationDetails")) {
			// Capacity 7 covers the 3 in and 4 out arguments. params decodes by position and never
			// reads the null names, so add_value must be called in the order the client marshals
			// the arguments.
			NVList list = obj._orb().create_list(7);
			Any serverNameAny = obj._orb().create_any();
			// Primitive TypeCodes come from the argument-less ORB.init() singleton, while the Anys
			// come from the servant's own ORB. Giving an in-argument Any its type before params is
			// what tells params how to read the incoming value.
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any markerAny = obj._orb().create_any();
			markerAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerAny, ARG_IN.value);
			Any codeAny = obj._orb().create_any();
			codeAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, codeAny, ARG_IN.value);
			Any orbRepIdAny = obj._orb().create_any();
			// An out slot is typed by inserting its holder rather than by setting a TypeCode; the
			// same holder is inserted again after the call to carry the reply value.
			StringHolderHolder orbRepId = new StringHolderHolder();
			orbRepIdAny.insert_Streamable(orbRepId);
			list.add_value(null, orbRepIdAny, ARG_OUT.value);
			Any communicationTypeAny = obj._orb().create_any();
			StringHolderHolder communicationType = new StringHolderHolder();
			communicationTypeAny.insert_Streamable(communicationType);
			list.add_value(null, communicationTypeAny, ARG_OUT.value);
			Any imrLocationAny = obj._orb().create_any();
			StringHolderHolder imrLocation = new StringHolderHolder();
			imrLocationAny.insert_Streamable(imrLocation);
			list.add_value(null, imrLocationAny, ARG_OUT.value);
			Any iorLocationAny = obj._orb().create_any();
			StringHolderHolder iorLocation = new StringHolderHolder();
			iorLocationAny.insert_Streamable(iorLocation);
			list.add_value(null, iorLocationAny, ARG_OUT.value);
			// params must run before any extract_ call, because until then the in-argument Anys
			// carry a type but no value.
			call.params(list);
			// The implementation gets each StringHolderHolder's inner value, not the outer holder.
			// It must therefore assign to that StringHolder's value field; rebinding its own
			// parameter to a new holder would not reach the reply.
			obj.getImplementationDetails(serverNameAny.extract_string(), markerAny.extract_string(), codeAny.extract_string(), orbRepId.value, communicationType.value, imrLocation.value, iorLocation.value);
			// Inserting the outer holders again after the call makes the four out Anys reflect
			// what the implementation wrote into the inner StringHolders.
			orbRepIdAny.insert_Streamable(orbRepId);
			communicationTypeAny.insert_Streamable(communicationType);
			imrLocationAny.insert_Streamable(imrLocation);
			iorLocationAny.insert_Streamable(iorLocation);
		}
		else if (opName.equals("getIIOPDetails")) {
			// Five slots: name, marker and code in, then repositoryId and iiopAddress out, using
			// the same outer-holder pattern as getImplementationDetails.
			NVList list = obj._orb().create_list(5);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerAny = obj._orb().create_any();
			markerAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerAny, ARG_IN.value);
			Any codeAny = obj._orb().create_any();
			codeAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, codeAny, ARG_IN.value);
			Any repositoryIdAny = obj._orb().create_any();
			StringHolderHolder repositoryId = new StringHolderHolder();
			repositoryIdAny.insert_Streamable(repositoryId);
			list.add_value(null, repositoryIdAny, ARG_OUT.value);
			Any iiopAddressAny = obj._orb().create_any();
			StringHolderHolder iiopAddress = new StringHolderHolder();
			iiopAddressAny.insert_Streamable(iiopAddress);
			list.add_value(null, iiopAddressAny, ARG_OUT.value);
			call.params(list);
			obj.getIIOPDetails(nameAny.extract_string(), markerAny.extract_string(), codeAny.extract_string(), repositoryId.value, iiopAddress.value);
			repositoryIdAny.insert_Streamable(repositoryId);
			iiopAddressAny.insert_Streamable(iiopAddress);
		}
		else if (opName.equals("registerPersistentServer")) {
			// Five slots: name and hostServerPid in, then markerGen, codeGen and bootTime out.
			NVList list = obj._orb().create_list(5);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any hostServerPidAny = obj._orb().create_any();
			// The pid is declared tk_ulong but lands in a Java int, so values above 2147483647
			// arrive negative; for example, 4294967295 is passed on as -1.
			hostServerPidAny.type(ORB.init().get_primitive_tc(TCKind.tk_ulong));
			list.add_value(null, hostServerPidAny, ARG_IN.value);
			Any markerGenAny = obj._orb().create_any();
			StringHolderHolder markerGen = new StringHolderHolder();
			markerGenAny.insert_Streamable(markerGen);
			list.add_value(null, markerGenAny, ARG_OUT.value);
			Any codeGenAny = obj._orb().create_any();
			StringHolderHolder codeGen = new StringHolderHolder();
			codeGenAny.insert_Streamable(codeGen);
			list.add_value(null, codeGenAny, ARG_OUT.value);
			Any bootTimeAny = obj._orb().create_any();
			StringHolderHolder bootTime = new StringHolderHolder();
			bootTimeAny.insert_Streamable(bootTime);
			list.add_value(null, bootTimeAny, ARG_OUT.value);
			call.params(list);
			// Only the inner StringHolders of the three out holders reach
			// registerPersistentServer; the inserts below carry whatever the implementation set in
			// them.
			obj.registerPersistentServer(nameAny.extract_string(), hostServerPidAny.extract_ulong(), markerGen.value, codeGen.value, bootTime.value);
			markerGenAny.insert_Streamable(markerGen);
			codeGenAny.insert_Streamable(codeGen);
			bootTimeAny.insert_Streamable(bootTime);
		}
		else if (opName.equals("lookUp")) {
			// Slot order is serverIP (in), serverOpHosts (out), serverOpProtocol (in), imrAddress
			// (in). Because an out slot sits between in slots, adding or moving an entry here
			// without matching the client shifts every later argument.
			NVList list = obj._orb().create_list(4);
			Any serverIPAny = obj._orb().create_any();
			serverIPAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverIPAny, ARG_IN.value);
			Any serverOpHostsAny = obj._orb().create_any();
			stringSeqHolder serverOpHosts = new stringSeqHolder();
			serverOpHostsAny.insert_Streamable(serverOpHosts);
			list.add_value(null, serverOpHostsAny, ARG_OUT.value);
			Any serverOpProtocolAny = obj._orb().create_any();
			// An octet becomes a Java byte, so protocol values 128 to 255 reach lookUp as negative
			// numbers; for example, 200 arrives as -56.
			serverOpProtocolAny.type(ORB.init().get_primitive_tc(TCKind.tk_octet));
			list.add_value(null, serverOpProtocolAny, ARG_IN.value);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// Here the stringSeqHolder itself is passed, so the implementation sets its value
			// field directly, and the boolean it returns becomes the reply result.
			resultAny.insert_boolean(obj.lookUp(serverIPAny.extract_string(), serverOpHosts, serverOpProtocolAny.extract_octet(), imrAddressAny.extract_string()));
			// DSI requires params before result, which holds here because params was called above.
			call.result(resultAny);
			// The sequence holder is inserted again after the call so that the out slot carries
			// the hosts the implementation filled in.
			serverOpHostsAny.insert_Streamable(serverOpHosts);
		}
		else if (opName.equals("addHostsToServer")) {
			NVList list = obj._orb().create_list(2);
			Any serverNameAny = obj._orb().create_any();
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any serverNameOpAny = obj._orb().create_any();
			// Although serverNameOp is an in argument, it is wrapped in a stringSeqHolder so
			// params has a sequence type to decode into; the decoded array is then read from the
			// holder's value.
			stringSeqHolder serverNameOp = new stringSeqHolder();
			serverNameOpAny.insert_Streamable(serverNameOp);
			list.add_value(null, serverNameOpAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.addHostsToServer(serverNameAny.extract_string(), serverNameOp.value));
			call.result(resultAny);
		}
		else if (opName.equals("addHostsToGroup")) {
			// Same shape as addHostsToServer: a string and a string sequence in, with a boolean
			// result; only the method called differs.
			NVList list = obj._orb().create_list(2);
			Any serverNameAny = obj._orb().create_any();
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any serverNameOpAny = obj._orb().create_any();
			stringSeqHolder serverNameOp = new stringSeqHolder();
			serverNameOpAny.insert_Streamable(serverNameOp);
			list.add_value(null, serverNameOpAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.addHostsToGroup(serverNameAny.extract_string(), serverNameOp.value));
			call.result(resultAny);
		}
		else if (opName.equals("addGroupsToServer")) {
			// Same two-in-argument, boolean-result layout as the two branches above.
			NVList list = obj._orb().create_list(2);
			Any serverNameAny = obj._orb().create_any();
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any serverNameOpAny = obj._orb().create_any();
			stringSeqHolder serverNameOp = new stringSeqHolder();
			serverNameOpAny.insert_Streamable(serverNameOp);
			list.add_value(null, serverNameOpAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.addGroupsToServer(serverNameAny.extract_string(), serverNameOp.value));
			call.result(resultAny);
		}
		else if (opName.equals("delHostsFromServer")) {
			// Decoded as one string and one string sequence, exactly like the add branches; the
			// first string is handed to delHostsFromServer as its imrAddress parameter.
			NVList list = obj._orb().create_list(2);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			Any serverNameOpAny = obj._orb().create_any();
			stringSeqHolder serverNameOp = new stringSeqHolder();
			serverNameOpAny.insert_Streamable(serverNameOp);
			list.add_value(null, serverNameOpAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.delHostsFromServer(imrAddressAny.extract_string(), serverNameOp.value));
			call.result(resultAny);
		}
		else if (opName.equals("delHostsFromGroup")) {
			// Same layout as delHostsFromServer, with the first string passed as imrAddress.
			NVList list = obj._orb().create_list(2);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			Any serverNameOpAny = obj._orb().create_any();
			stringSeqHolder serverNameOp = new stringSeqHolder();
			serverNameOpAny.insert_Streamable(serverNameOp);
			list.add_value(null, serverNameOpAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.delHostsFromGroup(imrAddressAny.extract_string(), serverNameOp.value));
			call.result(resultAny);
		}
		else if (opName.equals("delGroupsFromServer")) {
			// Same layout as addGroupsToServer, ending in a boolean result.
			NVList list = obj._orb().create_list(2);
			Any serverNameAny = obj._orb().create_any();
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any serverNameOpAny = obj._orb().create_any();
			stringSeqHolder serverNameOp = new stringSeqHolder();
			serverNameOpAny.insert_Streamable(serverNameOp);
			list.add_value(null, serverNameOpAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.delGroupsFromServer(serverNameAny.extract_string(), serverNameOp.value));
			call.result(resultAny);
		}
		else if (opName.equals("listHostsInServer")) {
			// One string in and one string sequence out. Both the boolean and the sequence reach
			// the reply, the first through call.result and the second by inserting its holder
			// again.
			NVList list = obj._orb().create_list(2);
			Any serverNameAny = obj._orb().create_any();
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any hostsSeqAny = obj._orb().create_any();
			stringSeqHolder hostsSeq = new stringSeqHolder();
			hostsSeqAny.insert_Streamable(hostsSeq);
			list.add_value(null, hostsSeqAny, ARG_OUT.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.listHostsInServer(serverNameAny.extract_string(), hostsSeq));
			call.result(resultAny);
			hostsSeqAny.insert_Streamable(hostsSeq);
		}
		else if (opName.equals("listHostsInGroup")) {
			// Same as listHostsInServer apart from the method called.
			NVList list = obj._orb().create_list(2);
			Any serverNameAny = obj._orb().create_any();
			serverNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, serverNameAny, ARG_IN.value);
			Any hostsSeqAny = obj._orb().create_any();
			stringSeqHolder hostsSeq = new stringSeqHolder();
			hostsSeqAny.insert_Streamable(hostsSeq);
			list.add_value(null, hostsSeqAny, ARG_OUT.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.listHostsInGroup(serverNameAny.extract_string(), hostsSeq));
			call.result(resultAny);
			hostsSeqAny.insert_Streamable(hostsSeq);
		}
		else if (opName.equals("listGroupsInServer")) {
			// Decoded like the two listHosts branches; the string goes to the groupName parameter
			// and the sequence comes back through hostsSeq.
			NVList list = obj._orb().create_list(2);
			Any groupNameAny = obj._orb().create_any();
			groupNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, groupNameAny, ARG_IN.value);
			Any hostsSeqAny = obj._orb().create_any();
			stringSeqHolder hostsSeq = new stringSeqHolder();
			hostsSeqAny.insert_Streamable(hostsSeq);
			list.add_value(null, hostsSeqAny, ARG_OUT.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.listGroupsInServer(groupNameAny.extract_string(), hostsSeq));
			call.result(resultAny);
			hostsSeqAny.insert_Streamable(hostsSeq);
		}
		else if (opName.equals("listActiveServers")) {
			// The only argument is an out sequence of server details, so params is called just to
			// bind that reply slot, and the operation has no result.
			NVList list = obj._orb().create_list(1);
			Any serverSeqAny = obj._orb().create_any();
			serverDetailsSeqHolder serverSeq = new serverDetailsSeqHolder();
			serverSeqAny.insert_Streamable(serverSeq);
			list.add_value(null, serverSeqAny, ARG_OUT.value);
			call.params(list);
			obj.listActiveServers(serverSeq);
			serverSeqAny.insert_Streamable(serverSeq);
		}
		else if (opName.equals("killServer")) {
			// Two strings in and nothing returned, so nothing is written back after the call; the
			// same holds for every void branch below that has only in arguments.
			NVList list = obj._orb().create_list(2);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerAny = obj._orb().create_any();
			markerAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerAny, ARG_IN.value);
			call.params(list);
			obj.killServer(nameAny.extract_string(), markerAny.extract_string());
		}
		else if (opName.equals("newSharedServer")) {
			// progToLoad and options are both in sequences read from their holders after params;
			// terminationTime is a tk_long, the 32-bit value that maps to the Java int parameter.
			NVList list = obj._orb().create_list(4);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any progToLoadAny = obj._orb().create_any();
			stringSeqHolder progToLoad = new stringSeqHolder();
			progToLoadAny.insert_Streamable(progToLoad);
			list.add_value(null, progToLoadAny, ARG_IN.value);
			Any optionsAny = obj._orb().create_any();
			stringSeqHolder options = new stringSeqHolder();
			optionsAny.insert_Streamable(options);
			list.add_value(null, optionsAny, ARG_IN.value);
			Any terminationTimeAny = obj._orb().create_any();
			terminationTimeAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, terminationTimeAny, ARG_IN.value);
			call.params(list);
			obj.newSharedServer(nameAny.extract_string(), progToLoad.value, options.value, terminationTimeAny.extract_long());
		}
		else if (opName.equals("newSharedServer2")) {
			// Six slots: newSharedServer's four plus startupTime and killTime. The three long
			// values are extracted in list order: terminationTime, startupTime, then killTime.
			NVList list = obj._orb().create_list(6);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any progToLoadAny = obj._orb().create_any();
			stringSeqHolder progToLoad = new stringSeqHolder();
			progToLoadAny.insert_Streamable(progToLoad);
			list.add_value(null, progToLoadAny, ARG_IN.value);
			Any optionsAny = obj._orb().create_any();
			stringSeqHolder options = new stringSeqHolder();
			optionsAny.insert_Streamable(options);
			list.add_value(null, optionsAny, ARG_IN.value);
			Any terminationTimeAny = obj._orb().create_any();
			terminationTimeAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, terminationTimeAny, ARG_IN.value);
			Any startupTimeAny = obj._orb().create_any();
			startupTimeAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, startupTimeAny, ARG_IN.value);
			Any killTimeAny = obj._orb().create_any();
			killTimeAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, killTimeAny, ARG_IN.value);
			call.params(list);
			obj.newSharedServer2(nameAny.extract_string(), progToLoad.value, options.value, terminationTimeAny.extract_long(), startupTimeAny.extract_long(), killTimeAny.extract_long());
		}
		else if (opName.equals("newUnSharedServer")) {
			// Same four-slot layout as newSharedServer, dispatched to newUnSharedServer.
			NVList list = obj._orb().create_list(4);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any progToLoadAny = obj._orb().create_any();
			stringSeqHolder progToLoad = new stringSeqHolder();
			progToLoadAny.insert_Streamable(progToLoad);
			list.add_value(null, progToLoadAny, ARG_IN.value);
			Any optionsAny = obj._orb().create_any();
			stringSeqHolder options = new stringSeqHolder();
			optionsAny.insert_Streamable(options);
			list.add_value(null, optionsAny, ARG_IN.value);
			Any terminationTimeAny = obj._orb().create_any();
			terminationTimeAny.type(ORB.init().get_primitive_tc(TCKind.tk_long));
			list.add_value(null, terminationTimeAny, ARG_IN.value);
			call.params(list);
			obj.newUnSharedServer(nameAny.extract_string(), progToLoad.value, options.value, terminationTimeAny.extract_long());
		}
		else if (opName.equals("newPerMethodServer")) {
			// Same layout as newUnSharedServer without terminationTime, giving three slots.
			NVList list = obj._orb().create_list(3);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any progToLoadAny = obj._orb().create_any();
			stringSeqHolder progToLoad = new stringSeqHolder();
			progToLoadAny.insert_Streamable(progToLoad);
			list.add_value(null, progToLoadAny, ARG_IN.value);
			Any optionsAny = obj._orb().create_any();
			stringSeqHolder options = new stringSeqHolder();
			optionsAny.insert_Streamable(options);
			list.add_value(null, optionsAny, ARG_IN.value);
			call.params(list);
			obj.newPerMethodServer(nameAny.extract_string(), progToLoad.value, options.value);
		}
		else if (opName.equals("listServers")) {
			// A directory string in and an out sequence; the holder is passed whole to listServers
			// and inserted again afterwards.
			NVList list = obj._orb().create_list(2);
			Any directoryAny = obj._orb().create_any();
			directoryAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directoryAny, ARG_IN.value);
			Any serverDetailsAny = obj._orb().create_any();
			stringSeqHolder serverDetails = new stringSeqHolder();
			serverDetailsAny.insert_Streamable(serverDetails);
			list.add_value(null, serverDetailsAny, ARG_OUT.value);
			call.params(list);
			obj.listServers(directoryAny.extract_string(), serverDetails);
			serverDetailsAny.insert_Streamable(serverDetails);
		}
		else if (opName.equals("deleteServer")) {
			// A single string in, with no result and no out values.
			NVList list = obj._orb().create_list(1);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			call.params(list);
			obj.deleteServer(nameAny.extract_string());
		}
		else if (opName.equals("serverExists")) {
			// A single string in; the answer travels only as the boolean result.
			NVList list = obj._orb().create_list(1);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_boolean(obj.serverExists(nameAny.extract_string()));
			call.result(resultAny);
		}
		else if (opName.equals("getServer")) {
			// Eleven slots: name in, then seven scalar outs and three sequence outs. The scalar
			// outs use the outer-holder pattern, so the implementation gets StringHolder and
			// IntHolder objects from value fields, while the three stringSeqHolders are passed as
			// they are.
			NVList list = obj._orb().create_list(11);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any orbRepIdAny = obj._orb().create_any();
			StringHolderHolder orbRepId = new StringHolderHolder();
			orbRepIdAny.insert_Streamable(orbRepId);
			list.add_value(null, orbRepIdAny, ARG_OUT.value);
			Any communicationTypeAny = obj._orb().create_any();
			StringHolderHolder communicationType = new StringHolderHolder();
			communicationTypeAny.insert_Streamable(communicationType);
			list.add_value(null, communicationTypeAny, ARG_OUT.value);
			Any applicationAny = obj._orb().create_any();
			StringHolderHolder application = new StringHolderHolder();
			applicationAny.insert_Streamable(application);
			list.add_value(null, applicationAny, ARG_OUT.value);
			Any startupTimeAny = obj._orb().create_any();
			// startupTime is an int out slot; the implementation must set the int inside the
			// IntHolder it receives.
			IntHolderHolder startupTime = new IntHolderHolder();
			startupTimeAny.insert_Streamable(startupTime);
			list.add_value(null, startupTimeAny, ARG_OUT.value);
			Any commandLineAny = obj._orb().create_any();
			StringHolderHolder commandLine = new StringHolderHolder();
			commandLineAny.insert_Streamable(commandLine);
			list.add_value(null, commandLineAny, ARG_OUT.value);
			Any workingDirectoryAny = obj._orb().create_any();
			StringHolderHolder workingDirectory = new StringHolderHolder();
			workingDirectoryAny.insert_Streamable(workingDirectory);
			list.add_value(null, workingDirectoryAny, ARG_OUT.value);
			Any iorLocationAny = obj._orb().create_any();
			StringHolderHolder iorLocation = new StringHolderHolder();
			iorLocationAny.insert_Streamable(iorLocation);
			list.add_value(null, iorLocationAny, ARG_OUT.value);
			Any clientDomainsAny = obj._orb().create_any();
			stringSeqHolder clientDomains = new stringSeqHolder();
			clientDomainsAny.insert_Streamable(clientDomains);
			list.add_value(null, clientDomainsAny, ARG_OUT.value);
			Any hostDomainsAny = obj._orb().create_any();
			stringSeqHolder hostDomains = new stringSeqHolder();
			hostDomainsAny.insert_Streamable(hostDomains);
			list.add_value(null, hostDomainsAny, ARG_OUT.value);
			Any serverMethodsAny = obj._orb().create_any();
			stringSeqHolder serverMethods = new stringSeqHolder();
			serverMethodsAny.insert_Streamable(serverMethods);
			list.add_value(null, serverMethodsAny, ARG_OUT.value);
			call.params(list);
			obj.getServer(nameAny.extract_string(), orbRepId.value, communicationType.value, application.value, startupTime.value, commandLine.value, workingDirectory.value, iorLocation.value, clientDomains, hostDomains, serverMethods);
			// These ten inserts mirror the ten out slots. Adding an out argument needs a slot
			// above, a holder in the call, and an insert here.
			orbRepIdAny.insert_Streamable(orbRepId);
			communicationTypeAny.insert_Streamable(communicationType);
			applicationAny.insert_Streamable(application);
			startupTimeAny.insert_Streamable(startupTime);
			commandLineAny.insert_Streamable(commandLine);
			workingDirectoryAny.insert_Streamable(workingDirectory);
			iorLocationAny.insert_Streamable(iorLocation);
			clientDomainsAny.insert_Streamable(clientDomains);
			hostDomainsAny.insert_Streamable(hostDomains);
			serverMethodsAny.insert_Streamable(serverMethods);
		}
		else if (opName.equals("getServer2")) {
			// Thirteen slots: getServer's layout with activePid and killTime placed after
			// iorLocation. The two operations agree on positions 1 to 8 and differ from position 9
			// on, where getServer has clientDomains and getServer2 has activePid.
			NVList list = obj._orb().create_list(13);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any orbRepIdAny = obj._orb().create_any();
			StringHolderHolder orbRepId = new StringHolderHolder();
			orbRepIdAny.insert_Streamable(orbRepId);
			list.add_value(null, orbRepIdAny, ARG_OUT.value);
			Any communicationTypeAny = obj._orb().create_any();
			StringHolderHolder communicationType = new StringHolderHolder();
			communicationTypeAny.insert_Streamable(communicationType);
			list.add_value(null, communicationTypeAny, ARG_OUT.value);
			Any applicationAny = obj._orb().create_any();
			StringHolderHolder application = new StringHolderHolder();
			applicationAny.insert_Streamable(application);
			list.add_value(null, applicationAny, ARG_OUT.value);
			Any startupTimeAny = obj._orb().create_any();
			IntHolderHolder startupTime = new IntHolderHolder();
			startupTimeAny.insert_Streamable(startupTime);
			list.add_value(null, startupTimeAny, ARG_OUT.value);
			Any commandLineAny = obj._orb().create_any();
			StringHolderHolder commandLine = new StringHolderHolder();
			commandLineAny.insert_Streamable(commandLine);
			list.add_value(null, commandLineAny, ARG_OUT.value);
			Any workingDirectoryAny = obj._orb().create_any();
			StringHolderHolder workingDirectory = new StringHolderHolder();
			workingDirectoryAny.insert_Streamable(workingDirectory);
			list.add_value(null, workingDirectoryAny, ARG_OUT.value);
			Any iorLocationAny = obj._orb().create_any();
			StringHolderHolder iorLocation = new StringHolderHolder();
			iorLocationAny.insert_Streamable(iorLocation);
			list.add_value(null, iorLocationAny, ARG_OUT.value);
			Any activePidAny = obj._orb().create_any();
			IntHolderHolder activePid = new IntHolderHolder();
			activePidAny.insert_Streamable(activePid);
			list.add_value(null, activePidAny, ARG_OUT.value);
			Any killTimeAny = obj._orb().create_any();
			IntHolderHolder killTime = new IntHolderHolder();
			killTimeAny.insert_Streamable(killTime);
			list.add_value(null, killTimeAny, ARG_OUT.value);
			Any clientDomainsAny = obj._orb().create_any();
			stringSeqHolder clientDomains = new stringSeqHolder();
			clientDomainsAny.insert_Streamable(clientDomains);
			list.add_value(null, clientDomainsAny, ARG_OUT.value);
			Any hostDomainsAny = obj._orb().create_any();
			stringSeqHolder hostDomains = new stringSeqHolder();
			hostDomainsAny.insert_Streamable(hostDomains);
			list.add_value(null, hostDomainsAny, ARG_OUT.value);
			Any serverMethodsAny = obj._orb().create_any();
			stringSeqHolder serverMethods = new stringSeqHolder();
			serverMethodsAny.insert_Streamable(serverMethods);
			list.add_value(null, serverMethodsAny, ARG_OUT.value);
			call.params(list);
			// activePid and killTime are passed as IntHolders taken from their outer holders, like
			// startupTime; the three sequence holders are passed directly.
			obj.getServer2(nameAny.extract_string(), orbRepId.value, communicationType.value, application.value, startupTime.value, commandLine.value, workingDirectory.value, iorLocation.value, activePid.value, killTime.value, clientDomains, hostDomains, serverMethods);
			orbRepIdAny.insert_Streamable(orbRepId);
			communicationTypeAny.insert_Streamable(communicationType);
			applicationAny.insert_Streamable(application);
			startupTimeAny.insert_Streamable(startupTime);
			commandLineAny.insert_Streamable(commandLine);
			workingDirectoryAny.insert_Streamable(workingDirectory);
			iorLocationAny.insert_Streamable(iorLocation);
			activePidAny.insert_Streamable(activePid);
			killTimeAny.insert_Streamable(killTime);
			clientDomainsAny.insert_Streamable(clientDomains);
			hostDomainsAny.insert_Streamable(hostDomains);
			serverMethodsAny.insert_Streamable(serverMethods);
		}
		else if (opName.equals("addMarker")) {
			// Three strings in, passed as name, markerId and imrAddress; removeMarker takes only
			// the first two.
			NVList list = obj._orb().create_list(3);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			call.params(list);
			obj.addMarker(nameAny.extract_string(), markerIdAny.extract_string(), imrAddressAny.extract_string());
		}
		else if (opName.equals("removeMarker")) {
			NVList list = obj._orb().create_list(2);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			call.params(list);
			obj.removeMarker(nameAny.extract_string(), markerIdAny.extract_string());
		}
		else if (opName.equals("addUnsharedMarker")) {
			// The unshared and shared marker branches, and addMethod, decode the same three-string
			// list as addMarker; only the called method differs.
			NVList list = obj._orb().create_list(3);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			call.params(list);
			obj.addUnsharedMarker(nameAny.extract_string(), markerIdAny.extract_string(), imrAddressAny.extract_string());
		}
		else if (opName.equals("removeUnsharedMarker")) {
			// Two strings in, matching removeMarker's layout.
			NVList list = obj._orb().create_list(2);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			call.params(list);
			obj.removeUnsharedMarker(nameAny.extract_string(), markerIdAny.extract_string());
		}
		else if (opName.equals("addSharedMarker")) {
			NVList list = obj._orb().create_list(3);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			call.params(list);
			obj.addSharedMarker(nameAny.extract_string(), markerIdAny.extract_string(), imrAddressAny.extract_string());
		}
		else if (opName.equals("removeSharedMarker")) {
			// Two strings in; the shared variant of removeMarker.
			NVList list = obj._orb().create_list(2);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			call.params(list);
			obj.removeSharedMarker(nameAny.extract_string(), markerIdAny.extract_string());
		}
		else if (opName.equals("addMethod")) {
			// Decoded as three strings like the marker branches and passed on in the same order.
			NVList list = obj._orb().create_list(3);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			Any imrAddressAny = obj._orb().create_any();
			imrAddressAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, imrAddressAny, ARG_IN.value);
			call.params(list);
			obj.addMethod(nameAny.extract_string(), markerIdAny.extract_string(), imrAddressAny.extract_string());
		}
		else if (opName.equals("removeMethod")) {
			// Two strings in, name then markerId.
			NVList list = obj._orb().create_list(2);
			Any nameAny = obj._orb().create_any();
			nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, nameAny, ARG_IN.value);
			Any markerIdAny = obj._orb().create_any();
			markerIdAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, markerIdAny, ARG_IN.value);
			call.params(list);
			obj.removeMethod(nameAny.extract_string(), markerIdAny.extract_string());
		}
		else if (opName.equals("newDirectory")) {
			// A single string in and nothing sent back.
			NVList list = obj._orb().create_list(1);
			Any directory_nameAny = obj._orb().create_any();
			directory_nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directory_nameAny, ARG_IN.value);
			call.params(list);
			obj.newDirectory(directory_nameAny.extract_string());
		}
		else if (opName.equals("deleteDirectory")) {
			NVList list = obj._orb().create_list(2);
			Any directory_nameAny = obj._orb().create_any();
			directory_nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directory_nameAny, ARG_IN.value);
			Any deleteAllAny = obj._orb().create_any();
			// deleteAll is a tk_boolean in argument, extracted with extract_boolean and passed
			// straight to deleteDirectory.
			deleteAllAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			list.add_value(null, deleteAllAny, ARG_IN.value);
			call.params(list);
			obj.deleteDirectory(directory_nameAny.extract_string(), deleteAllAny.extract_boolean());
		}
		else if (opName.equals("changeOwnerServer")) {
			// Two strings in, passed as the server name and then the new owner.
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any new_ownerAny = obj._orb().create_any();
			new_ownerAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, new_ownerAny, ARG_IN.value);
			call.params(list);
			obj.changeOwnerServer(servernameAny.extract_string(), new_ownerAny.extract_string());
		}
		else if (opName.equals("changeOwnerDir")) {
			// Same layout as changeOwnerServer, with a directory name first.
			NVList list = obj._orb().create_list(2);
			Any directory_nameAny = obj._orb().create_any();
			directory_nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directory_nameAny, ARG_IN.value);
			Any new_ownerAny = obj._orb().create_any();
			new_ownerAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, new_ownerAny, ARG_IN.value);
			call.params(list);
			obj.changeOwnerDir(directory_nameAny.extract_string(), new_ownerAny.extract_string());
		}
		else if (opName.equals("addInvokeRights")) {
			// Every rights branch from here down has the same layout: a name and an id string,
			// both in. Parameter names such as uid or duid do not change how the values are
			// decoded.
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.addInvokeRights(servernameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("removeInvokeRights")) {
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.removeInvokeRights(servernameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("addLaunchRights")) {
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any duidAny = obj._orb().create_any();
			duidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, duidAny, ARG_IN.value);
			call.params(list);
			obj.addLaunchRights(servernameAny.extract_string(), duidAny.extract_string());
		}
		else if (opName.equals("removeLaunchRights")) {
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.removeLaunchRights(servernameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("addInvokeRightsDir")) {
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.addInvokeRightsDir(servernameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("removeInvokeRightsDir")) {
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.removeInvokeRightsDir(servernameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("addLaunchRightsDir")) {
			// The id string is passed as duid here, as in addLaunchRights; the decoding is the
			// same as the uid branches.
			NVList list = obj._orb().create_list(2);
			Any directory_nameAny = obj._orb().create_any();
			directory_nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directory_nameAny, ARG_IN.value);
			Any duidAny = obj._orb().create_any();
			duidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, duidAny, ARG_IN.value);
			call.params(list);
			obj.addLaunchRightsDir(directory_nameAny.extract_string(), duidAny.extract_string());
		}
		else if (opName.equals("removeLaunchRightsDir")) {
			NVList list = obj._orb().create_list(2);
			Any servernameAny = obj._orb().create_any();
			servernameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, servernameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.removeLaunchRightsDir(servernameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("addDirRights")) {
			// Directory name then uid, both plain in strings.
			NVList list = obj._orb().create_list(2);
			Any directory_nameAny = obj._orb().create_any();
			directory_nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directory_nameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.addDirRights(directory_nameAny.extract_string(), uidAny.extract_string());
		}
		else if (opName.equals("removeDirRights")) {
			NVList list = obj._orb().create_list(2);
			Any directory_nameAny = obj._orb().create_any();
			directory_nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, directory_nameAny, ARG_IN.value);
			Any uidAny = obj._orb().create_any();
			uidAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, uidAny, ARG_IN.value);
			call.params(list);
			obj.removeDirRights(directory_nameAny.extract_string(), uidAny.extract_string());
		}
		else {
			// Reached for any name not matched above. No params call has been made for the
			// request, and BAD_OPERATION is raised with minor code 0 and COMPLETED_MAYBE.
			throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
		}
	}

	/**
	 * Parameter order in these declarations matches the decoding order in _invoke. Out values must
	 * be written into the given holders' value fields rather than returned.
	 */
	public abstract void getImplementationDetails(String serverName, String marker, String code, StringHolder orbRepId, StringHolder communicationType, StringHolder imrLocation, StringHolder iorLocation);
	public abstract void getIIOPDetails(String name, String marker, String code, StringHolder repositoryId, StringHolder iiopAddress);
	/**
	 * hostServerPid is the Java int form of a CORBA unsigned long, so large pids arrive negative.
	 */
	public abstract void registerPersistentServer(String name, int hostServerPid, StringHolder markerGen, StringHolder codeGen, StringHolder bootTime);
	/**
	 * The return value becomes the request result, and serverOpHosts is filled through its value
	 * field; serverOpProtocol is a signed byte.
	 */
	public abstract boolean lookUp(String serverIP, stringSeqHolder serverOpHosts, byte serverOpProtocol, String imrAddress);
	public abstract boolean addHostsToServer(String serverName, String[] serverNameOp);
	public abstract boolean addHostsToGroup(String serverName, String[] serverNameOp);
	public abstract boolean addGroupsToServer(String serverName, String[] serverNameOp);
	public abstract boolean delHostsFromServer(String imrAddress, String[] serverNameOp);
	public abstract boolean delHostsFromGroup(String imrAddress, String[] serverNameOp);
	public abstract boolean delGroupsFromServer(String serverName, String[] serverNameOp);
	public abstract boolean listHostsInServer(String serverName, stringSeqHolder hostsSeq);
	public abstract boolean listHostsInGroup(String serverName, stringSeqHolder hostsSeq);
	public abstract boolean listGroupsInServer(String groupName, stringSeqHolder hostsSeq);
	/**
	 * Hands back data only through serverSeq, since the operation has no result.
	 */
	public abstract void listActiveServers(serverDetailsSeqHolder serverSeq);
	public abstract void killServer(String name, String marker);
	public abstract void newSharedServer(String name, String[] progToLoad, String[] options, int terminationTime);
	public abstract void newSharedServer2(String name, String[] progToLoad, String[] options, int terminationTime, int startupTime, int killTime);
	public abstract void newUnSharedServer(String name, String[] progToLoad, String[] options, int terminationTime);
	public abstract void newPerMethodServer(String name, String[] progToLoad, String[] options);
	public abstract void listServers(String directory, stringSeqHolder serverDetails);
	public abstract void deleteServer(String name);
	public abstract boolean serverExists(String name);
	/**
	 * Every holder arrives as created by _invoke; any that the implementation leaves unset go back
	 * with their initial contents.
	 */
	public abstract void getServer(String name, StringHolder orbRepId, StringHolder communicationType, StringHolder application, IntHolder startupTime, StringHolder commandLine, StringHolder workingDirectory, StringHolder iorLocation, stringSeqHolder clientDomains, stringSeqHolder hostDomains, stringSeqHolder serverMethods);
	/**
	 * Same as getServer, with activePid and killTime added after iorLocation.
	 */
	public abstract void getServer2(String name, StringHolder orbRepId, StringHolder communicationType, StringHolder application, IntHolder startupTime, StringHolder commandLine, StringHolder workingDirectory, StringHolder iorLocation, IntHolder activePid, IntHolder killTime, stringSeqHolder clientDomains, stringSeqHolder hostDomains, stringSeqHolder serverMethods);
	public abstract void addMarker(String name, String markerId, String imrAddress);
	public abstract void removeMarker(String name, String markerId);
	public abstract void addUnsharedMarker(String name, String markerId, String imrAddress);
	public abstract void removeUnsharedMarker(String name, String markerId);
	public abstract void addSharedMarker(String name, String markerId, String imrAddress);
	public abstract void removeSharedMarker(String name, String markerId);
	public abstract void addMethod(String name, String markerId, String imrAddress);
	public abstract void removeMethod(String name, String markerId);
	public abstract void newDirectory(String directory_name);
	/**
	 * deleteAll is decoded from a CORBA boolean in the request.
	 */
	public abstract void deleteDirectory(String directory_name, boolean deleteAll);
	public abstract void changeOwnerServer(String servername, String new_owner);
	public abstract void changeOwnerDir(String directory_name, String new_owner);
	public abstract void addInvokeRights(String servername, String uid);
	public abstract void removeInvokeRights(String servername, String uid);
	public abstract void addLaunchRights(String servername, String duid);
	public abstract void removeLaunchRights(String servername, String uid);
	public abstract void addInvokeRightsDir(String servername, String uid);
	public abstract void removeInvokeRightsDir(String servername, String uid);
	public abstract void addLaunchRightsDir(String directory_name, String duid);
	public abstract void removeLaunchRightsDir(String servername, String uid);
	public abstract void addDirRights(String directory_name, String uid);
	public abstract void removeDirRights(String directory_name, String uid);
}
