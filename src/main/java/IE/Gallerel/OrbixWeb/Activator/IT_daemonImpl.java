/*
 * Serves the activator daemon's remote operations. It answers queries for a server's launch
 * details, registers and launches servers through the shared launch table, edits implementation
 * repository entries held by the finder, manages repository directories on disk with per-directory
 * OWNER files, and forwards every host and group locator call unchanged to the locator object.
 * Most entry points first convert the given name to native path form, then fetch the entry's
 * details list from the finder. They then check the caller's principal string against the owner,
 * launch-rights or invoke-rights positions of that list before acting. The list is read and
 * written by fixed position, so those positions must match the finder's layout.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.LaunchStatus;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetails;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.DSIServerRequest;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * The implementation part of the IT_daemon interface.
 * <p>
 * Server registration, launch and invoke rights and the Imp-Rep directory
 * handling are done here. Locator requests are passed on to the
 * LocatorImpl object.
 */
public 
class IT_daemonImpl extends _IT_daemonImplBase {
    /**
     * A reference to the main ImpRep handler.
     */
    private DefImplFinder finder;
    /**
     * A reference to the locator daemon object.
     */
    private LocatorImpl locator;
    /**
     * Flag used to set whether unregistered servers are allowed or not.
     */
    private boolean allowUnregisteredServers = false;
    /**
     * A shared NO_PERMISSION exception.
     */
    static protected final Exception no_p;

    /**
     * Creates the shared no permission exception.
     */
    static {
        // The exception is built once, when the class loads, and kept in no_p. Every user of it
        // therefore shares one instance carrying message code 12814 and COMPLETED_NO.
        String msg = ErrorMsgs.getMessage(12814, null);
        no_p = new NO_PERMISSION(msg, 12814, CompletionStatus.COMPLETED_NO);
    }

    /**
     * The constructor for this class simply initialises the two member vars.
     *
     * @param f The finder object.
     * @param l The locator object.
     */
    public IT_daemonImpl (DefImplFinder f, LocatorImpl l) {
        // Both references are stored as given, with no null check. The finder answers every
        // repository lookup and change made below, and the locator answers every host and group
        // call.
        this.finder = f;
        this.locator = l;
    }

    /**
     * Sets the flag to allow unregistered servers.
     */
    public void allowUnregisteredServers () {
        // The flag changes how a failed finder lookup is treated. getAllImplementationDetails and
        // registerPersistentServer let such a caller continue only while the flag is true.
        allowUnregisteredServers = true;
    }

    /**
     * Disallows the use of unregistered servers.
     */
    public void disallowUnregisteredServers () {
        // With the flag false, a server the finder cannot find makes getImplementationDetails,
        // getIIOPDetails and registerPersistentServer end in NO_PERMISSION.
        allowUnregisteredServers = false;
    }

    /**
     * Gets the current state of the unregistered servers flag.
     *
     * @return boolean true if they are allowed.
     */
    public boolean areUnregisteredServersAllowed () {
        return allowUnregisteredServers;
    }

    /**
     * Finds a server's details by calling the internal method with those
     * same details.
     *
     * @param serverName The name of the server.
     * @param markerName The name of the marker to be used.
     * @param user The user name of the user making the call.
     * @param cmd A holder for the code set name.
     * @param comms A holder for the communications protocol.
     * @param code A holder for the Orbix port.
     * @param shared A holder for the activation mode.
     * @exception SystemException Any system exception.
     */
    @Override
    public void getImplementationDetails (String serverName, String markerName, String user, StringHolder cmd, StringHolder comms, StringHolder code,
                                          StringHolder shared) 
    throws SystemException {
        // The local holder takes the IIOP port position of getAllImplementationDetails and is then
        // dropped. The caller's shared holder lands in the last position and so receives the
        // activation mode string, while cmd, comms and code keep their positions.
        StringHolder port = new StringHolder();
        try {
            getAllImplementationDetails(serverName, markerName, user, cmd, comms, code, port, shared);
        } catch (SystemException e) {
            // Any SystemException is passed on unchanged, so callers see exactly the failures of
            // getAllImplementationDetails.
            throw e;
        }
    }

    /**
     * Finds a server's IIOP details. It calls the
     * <I>getAllImplementationDetails()</I>
     * method.
     *
     * @param serverName The name of the server.
     * @param markerName The name of the marker to be used.
     * @param user The user name of the user making the call.
     * @param host A holder for the IIOP port of the server.
     * @param port A holder for the activation mode of the server.
     * @exception SystemException Any system exception.
     */
    @Override
    public void getIIOPDetails (String serverName, String markerName, String user, StringHolder host, StringHolder port ) 
    throws SystemException {
        // Three fresh holders absorb the code set, protocol and Orbix port. The caller's host
        // holder receives the IIOP port and its port holder the activation mode, matching the
        // positions getAllImplementationDetails fills.
        getAllImplementationDetails(serverName, markerName, user, new StringHolder(), new StringHolder(), new StringHolder(), host, port);
    }

    /**
     * An internal method to get all details of a server. The order does matter
     * since the calling methods ignore what they do not want.
     *
     * @param serverName The name of the server being checked on.
     * @param markerName The name of the marker of the server being checked on.
     * @param user The name of the user making the call.
     * @param cmd A holder for the code set name.
     * @param comms A holder for the communications protocol.
     * @param code A holder for the Orbix port.
     * @param host A holder for the IIOP port.
     * @param port A holder for the activation mode.
     * @exception SystemException Any system exception.
     */
    private void getAllImplementationDetails (String serverName, String markerName, String user, StringHolder cmd, StringHolder comms, 
                                              StringHolder code, StringHolder host, StringHolder port)
    throws SystemException {
        NVList details;
        String user_name;
        // hasPrincipal starts true. When the finder lookup fails and unregistered servers are
        // allowed, the call therefore goes on as if permitted.
        boolean hasPrincipal = true;
        // Every holder must be non-null because each path below writes into them; otherwise
        // BAD_PARAM 12021 is raised. The user argument is not checked.
        if( serverName == null || markerName == null || cmd == null || comms == null || code == null || host == null || port == null) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        // The name is converted by DefImplFinder.convertToNativePathFormat before any lookup, and
        // every later lookup in this method uses the converted name.
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        try {
            // The cast assumes the finder returns a DefServerManager. A SystemException from the
            // lookup is handled below rather than passed to the caller.
            details = ((DefServerManager)finder.find(null, serverName)).details();
            user_name = _CORBA.Orbix.get_principal_string();
            // This is the invoke-rights check. The caller passes if it is the entry's owner, is
            // listed at position 6, or that list holds "all".
            hasPrincipal = hasInvokeRights(user_name, details );
        } catch (SystemException e) {
            // No check is done yet as the server details are not known
            if( !allowUnregisteredServers ) {
                // A lookup failure with the flag off counts as no permission. The caller then gets
                // NO_PERMISSION 10121 instead of the lookup's own exception.
                hasPrincipal = false;
            }
        }
        if( !hasPrincipal ) {
            // Message code 10121 with the server name covers both a failed invoke check and a
            // disallowed unregistered server.
            DJException.throw_NO_PERMISSION_Exception( 10121, serverName );
        } else {
            boolean success = false;
            // The launch table is tried first only when the flag is set and the finder has no
            // entry. A registered server, or an unregistered one with no launch record, falls
            // through to the registered path.
            if( allowUnregisteredServers ) {
                if( !serverRegistered(serverName) ) {
                    success = getDetailsForUnregisteredServer(serverName, markerName, user, cmd, comms, code, host, port);
                }
            }
            if (!success) {
                // This is also reached for an unregistered server with no launch record; the
                // registered path then looks the name up in the finder again.
                getDetailsForRegisteredServer(serverName, markerName, user, cmd, comms, code, host, port);
            }
        }
    }

    /**
     * Determines whether a passed server in the path string format is
     * registered or not.
     *
     * @param serverName The name of the server.
     * @return boolean true if the server is registered.
     */
    private boolean serverRegistered (String serverName) {
        ServerManager srvrMgr = null;
        try {
            srvrMgr = finder.find(null, serverName);
        } catch (SystemException e) {}
        if (srvrMgr == null) {
            return false;
        }
        return true;
    }

    /**
     * Get details for a server that is not in the imp. rep. An attempt is
     * made to get the details from the launch table if the server has been
     * launched.
     *
     * @param serverName The name of the server.
     * @param markerName The marker name for the server.
     * @param user The username of the user.
     * @param cmd A holder for the code set name.
     * @param comms A holder for the communications protocol.
     * @param code A holder for the Orbix port.
     * @param host A holder for the IIOP port.
     * @param port A holder for the activation mode.
     * @return boolean true if the details were found in the launch table.
     * @exception SystemException
     */
    private boolean getDetailsForUnregisteredServer (String serverName, String markerName, String user, StringHolder cmd, StringHolder comms, 
                                                        StringHolder code, StringHolder host, StringHolder port) 
    throws SystemException {
        // Only the record launched under the "*" marker is consulted, whatever marker was asked
        // for. The markerName and user arguments play no part in this lookup.
        LaunchRecord record = DefImplFinder.getLaunchTable().get(LaunchTable.getLaunchKey(serverName, "*", null)); 
        if (record != null) {
            // The holders are filled from the record's fields, with the ports turned into decimal
            // strings. The activation mode is always reported as "shared" on this path.
            cmd.value = record.code;
            comms.value = record.comms;
            code.value = String.valueOf(record.orbix_port);
            host.value = String.valueOf(record.iiop_port);
            port.value = "shared";
            return true;
        }
        // false tells getAllImplementationDetails to fall back to the registered-server path.
        return false;
    }

    /**
     * Get the details of a registered server and load it.
     *
     * @param srvrName The name of the server.
     * @param markerName The marker name for the server.
     * @param userName The username of the user.
     * @param cmd A holder for the code set name.
     * @param comms A holder for the communications protocol.
     * @param code A holder for the Orbix port.
     * @param host A holder for the IIOP port.
     * @param port A holder for the activation mode.
     * @exception SystemException
     */
    private void getDetailsForRegisteredServer (String srvrName, String markerName, String userName, StringHolder cmd, StringHolder comms, 
                                                  StringHolder code, StringHolder host, StringHolder port)
    throws SystemException {
        DefActiveServer srvr;
        // The entry is fetched to check the caller's launch rights. A failed check raises
        // NO_PERMISSION 10122 before anything is loaded.
        NVList inBuf = ((DefServerManager)finder.find(null, srvrName)).details();
        if( !hasLaunchRights(_CORBA.Orbix.get_principal_string(), inBuf) ) {
            DJException.throw_NO_PERMISSION_Exception( 10122, srvrName );
        } else {
            // The manager is fetched a second time for loading. Its details list inBuf supplies
            // the attributes copied into outBuf.
            ServerManager srvrMgr = finder.find(null, srvrName);
            // outBuf is sized for the twelve named attributes added below.
            DJNVList outBuf = new DJNVList( 12 );
            // Reading starts at position 1 because position 0 holds the server name, as getServer2
            // shows. The positions then run: markers, commands, activation mode, owner, launch
            // rights, invoke rights, version, number of servers, Orbix port, protocol and code
            // set. Since attributeIndex is post-incremented, the reads must stay in this order.
            int attributeIndex = 1;
            String markers[] = null;
            String servers[] = null;
            int starts = 0;
            String startOnCommands[] = null;
            String receiveRequestCommands[] = null;
            int version = 0;
            int numServers = 0;
            int orbixPort = 0;
            String orbixInterface = null;
            String codeSetName = null;
            try {
                markers = DJNVList.getStringArrayFromNVList( attributeIndex++, inBuf );
                servers = DJNVList.getStringArrayFromNVList( attributeIndex++, inBuf );
                starts = DJNVList.getIntFromNVList( attributeIndex++, inBuf );
                // userName is overwritten with the entry's owner. The OWNER attribute passed to
                // load is therefore the repository owner, not the caller's user argument.
                userName = DJNVList.getStringFromNVList( attributeIndex++, inBuf );
                startOnCommands = DJNVList.getStringArrayFromNVList( attributeIndex++, inBuf );
                receiveRequestCommands = DJNVList.getStringArrayFromNVList( attributeIndex++, inBuf );
                version = DJNVList.getIntFromNVList( attributeIndex++, inBuf );
                numServers = DJNVList.getIntFromNVList( attributeIndex++, inBuf );
                orbixPort = DJNVList.getIntFromNVList( attributeIndex++, inBuf );
                orbixInterface = DJNVList.getStringFromNVList( attributeIndex++, inBuf );
                codeSetName = DJNVList.getStringFromNVList( attributeIndex++, inBuf );
            } catch (Bounds b) {
                // Any position the DJNVList helpers report out of range through Bounds becomes
                // BAD_OPERATION 10142 naming the server.
                DJException.throw_BAD_OPERATION_Exception( 10142 , srvrName );
            }
            // The numeric mode stays in starts for the ACTIVATION attribute. Only the string form
            // goes to the port holder.
            String activation = ActivationPolicy.activationModeToString(starts);
            // A null or empty marker is treated as the wildcard "*".
            if( markerName == null ) {
                markerName = "*";
            } else if (markerName.equals("")) {
                markerName = "*";
            }
            // Example: markers {"*","m1"} with commands {"runA","runB"} and marker "m1" give
            // "runB". Marker "m2" falls back to "*" and gives "runA".
            String onStart = getCommandForMarker(markerName, markers, servers);
            // Sanity check
            if (onStart == null) {
                // If the marker is not found and there is no "*" entry either, BAD_OPERATION 10246
                // naming the marker is raised before load is attempted.
                DJException.throw_BAD_OPERATION_Exception(10246, markerName);
            }
            // outBuf narrows the entry to the single chosen marker and command. The remaining
            // attributes are copied unchanged from the repository.
            outBuf.add("NAME", srvrName);
            outBuf.add("MARKERS", new String [] {markerName});
            outBuf.add("COMMANDS", new String [] {onStart});
            outBuf.add("ACTIVATION", starts);
            outBuf.add("OWNER", userName);
            outBuf.add("LAUNCH", startOnCommands);
            outBuf.add("INVOKE", receiveRequestCommands);
            outBuf.add("VERSION", version);
            outBuf.add("NUMSERVERS", numServers);
            outBuf.add("PORT", orbixPort);
            outBuf.add("COMMS", orbixInterface);
            outBuf.add("CODE", codeSetName);
            // load returns the active server whose launch record supplies the ports; the cast
            // assumes a DefActiveServer.
            srvr = (DefActiveServer)srvrMgr.load(outBuf);
            cmd.value = codeSetName;
            comms.value = orbixInterface;
            // The ports reported come from the active server's launch record, not from the
            // orbixPort read out of the repository.
            code.value = String.valueOf(srvr.getLaunchRecord().orbix_port);
            host.value = String.valueOf(srvr.getLaunchRecord().iiop_port);

            port.value = activation;
        }
    }

    /**
     * Registers a server which is accessed over IIOP for persistent access.
     * Also returns the server details back to the caller.
     *
     * @param name The name of the server that is being registered.
     * @param port The port that the server is being run on.
     * @param cmd A holder for the code set, eg cdr.
     * @param comms A holder for the protocol name.
     * @param iiop_address A holder for the port allocated to the server.
     * @exception SystemException user exception.
     */
    @Override
    public void registerPersistentServer ( String name, int port, StringHolder cmd,
        StringHolder comms, StringHolder iiop_address) 
    throws SystemException {
        // The name is converted to native path form, so the launch key and the finder lookup use
        // the same form as the other entry points.
        name = DefImplFinder.convertToNativePathFormat(name);
        String mrkr = "*";
        // The key always uses the "*" marker, the same key that getDetailsForUnregisteredServer
        // and killServer look up.
        String key = LaunchTable.getLaunchKey( name, mrkr, null );
        LaunchRecord launchRec = DefImplFinder.getLaunchTable().get(key);
        if (launchRec != null) {
            // A record already connected under this key makes registration fail with BAD_OPERATION
            // 10243. A record that exists but is not connected is not rejected, and a new record
            // is added under the same key.
            if (launchRec.isConnected()) {
                throw new BAD_OPERATION(ErrorMsgs.getMessage(10243, name), 10243, CompletionStatus.COMPLETED_NO);
            }
        }
        NVList nvl;
        boolean checkUnregistered = true;
        try {
            nvl = ((DefServerManager)finder.find(null, name)).details();
            // A registered server requires launch rights for the caller. A lookup failure leaves
            // checkUnregistered true only while unregistered servers are allowed.
            checkUnregistered = hasLaunchRights(_CORBA.Orbix.get_principal_string(), nvl);
        } catch (SystemException application_exp) {
            if (!allowUnregisteredServers) {
                checkUnregistered = false;    
            }
        }
        if( checkUnregistered ) {
            ServerThread server; 
            LaunchRecord r;
            int listening_port = 0;
            // The allocated port is returned to the caller as a decimal string and passed in both
            // port positions of the new record. The caller's own port follows it in the
            // constructor.
            listening_port = ProcessManager.allocateServerPort();
            iiop_address.value = new Integer(listening_port).toString();
            // Servers registered this way are always given the "cdr" code set and the "tcp"
            // protocol.
            cmd.value = "cdr";
            comms.value = "tcp";
            r = new LaunchRecord(name, "*", cmd.value, comms.value, listening_port, 
                                  listening_port, port, null);
            // The record is added to the table before the server thread starts. listActiveServers
            // and the unregistered-server path can then find it by the shared "*" key.
            DefImplFinder.getLaunchTable().add(key, r);
            // The connection is taken from the request now being served, so the persistent server
            // is tied to the caller's own connection. The cast assumes the current request is a
            // DSIServerRequest.
            ClientConnection conn = 
            ((DSIServerRequest)_OrbixWeb.Current().get_request()).request()._conn; 
            server = new PersistentServer(conn, r);
            // The record is marked connected, persistent and ready before the thread starts. A
            // second registration under this key then meets the isConnected check above, and
            // launchRecordToServerDetails reports the record as a manual launch.
            r.connect();
            r.setPersistent(true);
            r.serverReady();
            server.start();
        } else {
            // Failed launch rights, or an unregistered server with the flag off, raise
            // NO_PERMISSION 10122.
            DJException.throw_NO_PERMISSION_Exception(10122, name);
        }
    }

    /**
     * The main locator method. The work is passed off to the locator daemon
     * object.
     *
     * @param s The server interface name.
     * @param servers A holder for the names found.
     * @param name_type The type of name being looked up.
     * @param host_addresses The host addresses.
     * @return boolean The locator's result.
     */
    @Override
    public boolean lookUp (String s, stringSeqHolder servers, byte name_type, String host_addresses) {
        // The call is delegated unchanged, and both the boolean result and the filled holder come
        // from the locator. The host and group methods below work the same way.
        return this.locator.lookUp(s, servers, name_type, host_addresses);
    }

    /**
     * Passes the addition of a set of hosts to a server to the locator
     * object.
     *
     * @param server The server name.
     * @param hosts The hosts to be added.
     * @return boolean The locator's result.
     */
    @Override
    public boolean addHostsToServer (String server, String[] hosts) {
        return this.locator.addHostsToServer(server, hosts);
    }

    /**
     * Passes the addition of a set of hosts to a group to the locator object.
     *
     * @param group The group name.
     * @param hosts Array of hosts to be added.
     * @return boolean The locator's result.
     */
    @Override
    public boolean addHostsToGroup (String group, String[] hosts) {
        return this.locator.addHostsToGroup(group, hosts);
    }

    /**
     * Passes the addition of groups to a server to the locator object.
     *
     * @param server The server name.
     * @param groups An array of groups to be added.
     * @return boolean The locator's result.
     */
    @Override
    public boolean addGroupsToServer (String server, String[] groups) {
        return this.locator.addGroupsToServer(server, groups);
    }

    /**
     * Pass the request to the locator object for processing.
     *
     * @param groups The name of the server to be processed.
     * @param hosts The hosts to delete from the server.
     * @return boolean The locator's result.
     */
    @Override
    public boolean delHostsFromServer (String groups, String[] hosts) {
        return this.locator.delHostsFromServer(groups, hosts);
    }

    /**
     * Delete a set of hosts from a group.
     *
     * @param group The name of the group.
     * @param hosts The array of hosts to delete.
     * @return boolean The locator's result.
     */
    @Override
    public boolean delHostsFromGroup (String group, String[] hosts) {
        return this.locator.delHostsFromGroup(group, hosts);
    }

    /**
     * Delete groups from a server.
     *
     * @param server The server name.
     * @param groups An array of group names.
     * @return boolean The locator's result.
     */
    @Override
    public boolean delGroupsFromServer (String server, String[] groups) {
        return this.locator.delGroupsFromServer(server, groups);
    }

    /**
     * Lists the hosts of a server.
     *
     * @param server The server name.
     * @param hosts A holder for the array of hosts.
     * @return boolean The locator's result.
     */
    @Override
    public boolean listHostsInServer (String server, stringSeqHolder hosts) {
        return this.locator.listHostsInServer(server, hosts);
    }

    /**
     * Returns the array of hosts for a named group.
     *
     * @param group The name of the group.
     * @param hosts A holder for the array of hosts in the group.
     * @return boolean The locator's result.
     */
    @Override
    public boolean listHostsInGroup (String group, stringSeqHolder hosts) {
        return this.locator.listHostsInGroup(group, hosts);
    }

    /**
     * Lists the groups of a server.
     *
     * @param server The server name.
     * @param groups A holder for the array of groups.
     * @return boolean The locator's result.
     */
    @Override
    public boolean listGroupsInServer (String server, stringSeqHolder groups) {
        return this.locator.listGroupsInServer(server, groups);
    }

    /**
     * Returns the list of servers in the launch table of the daemon.
     *
     * @param serverDetailsSeq A holder for the array of ServerDetails.
     * @exception SystemException The usual throwable.
     */
    @Override
    public void listActiveServers (serverDetailsSeqHolder serverDetailsSeq) 
    throws SystemException {
        // The table's size is read once and the loop runs that many times. If the enumeration runs
        // out early, the NoSuchElementException is swallowed and the remaining passes add nothing.
        LaunchTable ls = DefImplFinder.getLaunchTable();
        Enumeration launchs = ls.elements();
        int launchesNo = ls.size();
        // The vector starts at five slots and grows by five. Its order follows the table's
        // enumeration.
        Vector activeServers = new Vector(5, 5);
        LaunchRecord r = null;
        serverDetails srvrDetail = null;
        for (int i = 0; i < launchesNo; i++) {
            try {
                r = (LaunchRecord)launchs.nextElement();
                srvrDetail = launchRecordToServerDetails(r);
                activeServers.addElement(srvrDetail);
            } catch (NoSuchElementException e) {}
        }
        serverDetails[] activeServersArray = vectorToServerDetailsArray(activeServers);
        // An empty launch table yields a zero-length array, not null.
        serverDetailsSeq.value = activeServersArray;
    }

    /**
     * A short function to pass the necessary details from the internal
     * structures on to the IDL struct.
     *
     * @param r The launch record to be processed.
     * @return serverDetails The IDL struct to be used.
     */
    private serverDetails launchRecordToServerDetails (LaunchRecord r ) {
        // A connected persistent record maps to manualLaunch, any other connected record to
        // automaticLaunch, and an unconnected record to inActive.
        LaunchStatus st = null;
        String user;
        if (r.isConnected()) {
            if (r.isPersistent()) {
                st = LaunchStatus.manualLaunch;
            } else {
                st  = LaunchStatus.automaticLaunch;
            }
        } else {
            st = LaunchStatus.inActive;
        }
        // A record with no user gets an empty string, so the struct never carries a null user.
        if (r.user_name == null) {
            user = "";
        } else {
            user = new String(r.user_name.name());
        }
        // The IIOP port is sent as a decimal string; the pid is passed as stored in the record.
        return new serverDetails( r.serverName, r.marker, user, r.code, 
                                   r.comms, String.valueOf(r.iiop_port), 
                                   r.pid, st);
    }

    /**
     * Converts the vector to an array of IDL structs as needed for return.
     *
     * @param v The vector to be converted.
     * @return serverDetails[] The array to be sent.
     */
    private serverDetails[] vectorToServerDetailsArray (Vector v ) {
        // The array is sized to the vector exactly, so copyInto fills every slot.
        serverDetails srvrDtlsArray[] = new serverDetails[v.size()];
        v.copyInto(srvrDtlsArray);
        return srvrDtlsArray;
    }

    /**
     * Destroys the launch record of the named server and removes it from
     * the launch table.
     *
     * @param serverName The name of the server. If it has no launch record,
     * this command will fail.
     * @param markerName The name of the marker to use with the server.
     * @exception SystemException The usual throwable.
     */
    @Override
    public void killServer (String serverName, String markerName) 
    throws SystemException {
        // Only the server name is required; a null one raises BAD_PARAM 12021.
        if (serverName == null) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        if (markerName == null) {
            markerName = "*";
        } else if (markerName.equals("")) {
            markerName = "*";
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        // The key is built with the "*" marker, matching the key registerPersistentServer adds
        // under.
        String key = LaunchTable.getLaunchKey( serverName, "*", null );
        LaunchRecord launchRec = DefImplFinder.getLaunchTable().get(key);
        if (launchRec != null) {
            // The record is destroyed before it is removed from the table. When no record exists
            // for the key, the call fails with BAD_OPERATION 10244.
            launchRec.destroy();
            DefImplFinder.getLaunchTable().remove(key);
        } else {
            DJException.throw_BAD_OPERATION_Exception(10244, serverName);
        }
    }

    /**
     * Creates a new shared entry in the Imp-Rep, with a version of 1 and a
     * number of servers of 0.
     *
     * @exception SystemException CORBA standard system exception
     * @param serverName Name of the server to be made.
     * @param startOnCommands Used for launch rights.
     * @param receiveRequestCommands Used for invoke rights.
     * @param activationMode Persistent, shared, per client, per method.
     */
    @Override
    public void newSharedServer (String serverName, 
                                  String[] startOnCommands,
                                  String[] receiveRequestCommands, int activationMode ) 
    throws SystemException {
        // A null name or a null rights array raises BAD_PARAM 12021 before any conversion.
        if(
            serverName == null || 
            startOnCommands == null || 
            receiveRequestCommands == null
        ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        // An entry with the same converted name raises BAD_OPERATION 10248, so existing entries
        // are not replaced through this call.
        if( serverExists( serverName) ) {
            DJException.throw_BAD_OPERATION_Exception( 10248, serverName );
        }
        // The caller's principal becomes the owner. That owner later governs deleteServer, marker
        // changes and changeOwnerServer.
        String owner = _CORBA.Orbix.get_principal_string();
        // Version 1 and zero servers are fixed here; newSharedServer2 takes both values from the
        // caller.
        finder.newShared(owner, serverName, startOnCommands, receiveRequestCommands, activationMode, 1, 0);
    }

    /**
     * Creates a new shared server entry in the Imp-Rep with the given
     * version and number of servers.
     *
     * @exception SystemException CORBA standard system exception
     * @param serverName The name of the server to be made.
     * @param startOnCommands Used for launch rights.
     * @param receiveRequestCommands Used for invoke rights.
     * @param activationMode Persistent, shared, per client, per method.
     * @param version Version stored in activator.
     * @param numservers The number of servers.
     */
    @Override
    public void newSharedServer2 ( String serverName, String[] startOnCommands, String[] receiveRequestCommands, int activationMode, int version, int numservers) 
    throws SystemException {
        if(
            serverName == null ||
            startOnCommands == null ||
            receiveRequestCommands == null
        ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        if( serverExists( serverName ) ) {
            DJException.throw_BAD_OPERATION_Exception( 10248, serverName );
        }
        String owner = _CORBA.Orbix.get_principal_string();
        // The checks and owner rule are the same as in newSharedServer. version and numservers are
        // stored as given, with no range check.
        finder.newShared(owner, serverName, startOnCommands, receiveRequestCommands, activationMode, version, numservers);
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     * @param serverName Name of the server to be constructed.
     * @param startOnCommands Used for launch rights.
     * @param receiveRequestCommands Used for invoke rights.
     * @param activationMode The activation mode.
     */
    @Override
    public void newUnSharedServer ( String serverName, String[] startOnCommands, String[] receiveRequestCommands, int activationMode ) 
    throws SystemException {
        throwNoImplement("newUnSharedServer");
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     * @param serverName Name of the server to be constructed.
     * @param startOnCommands Used for launch rights.
     * @param receiveRequestCommands Used for invoke rights.
     */
    @Override
    public void newPerMethodServer( String serverName, String[] startOnCommands, String[] receiveRequestCommands ) 
    throws SystemException {
        throwNoImplement("newPerMethodServer");
    }

    /**
     * Returns a list of all the servers and directories contained in the
     * directory passed as an argument.
     *
     * @param dirName The name of the directory to be parsed.
     * @param servers The holder for the array of names returned from the
     * directory.
     */
    @Override
    public void listServers (String dirName, stringSeqHolder servers) {
        // Only the holder is checked. A null dirName is accepted, and it and an empty name both
        // mean the repository root.
        if( servers == null ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        // Servers are gathered before subdirectories, so the result holds plain entry names first
        // and then names suffixed " -dir-".
        ImpRepEntryTable allServers = finder.getKnownServers();
        ImpRepEntryTable allDirectories = finder.getKnownDirs();
        Vector serverNamesVector = new Vector( 5, 5 );
        // An empty name is mapped to null, the form that getServers, getSubdirs and oneLevelDown
        // receive for the root.
        if( dirName != null && dirName.equals("")) dirName = null; 
        getServers(dirName, allServers.elements(), serverNamesVector); 
        getSubdirs(dirName, allDirectories.elements(), serverNamesVector);
        servers.value = new String [serverNamesVector.size()];
        serverNamesVector.copyInto(servers.value);
    }

    // Adds the names of the servers in the given directory to the vector.
    private void getServers ( String dirName, Enumeration allServers, Vector serverNamesVector ) {
        // Every known server is tested with isInDir, and the output order follows the table's
        // enumeration.
        while( allServers.hasMoreElements() ) {
            ImpRepEntry impRepEntry = (ImpRepEntry)allServers.nextElement();
            if( impRepEntry.isInDir( dirName ) ) {
                serverNamesVector.addElement(impRepEntry.getName());
            }
        }
    }

    // Adds the names of the direct subdirectories of the given directory to the vector, marked with " -dir-".
    private void getSubdirs ( String dirName, Enumeration allDirectories, Vector serverNamesVector ) {
        HashTable subdirs = new HashTable(); // need to use hashing as there will be multiple occurences of the same
        // dir name
        while( allDirectories.hasMoreElements() ) {
            ImpRepEntry impRepEntry = (ImpRepEntry)allDirectories.nextElement();
            // Only non-server entries for which isInDir(dirName) holds contribute. Each is cut
            // down by oneLevelDown to the path element just under dirName.
            if( !impRepEntry.isServer && impRepEntry.isInDir( dirName ) ) {
                String subdir = oneLevelDown( impRepEntry.name(), dirName ); 
                // The suffix is appended before insertion, so duplicates are detected on the
                // suffixed name.
                subdirs.add(subdir + " -dir-");
            }
        }
        Enumeration subdirsEnum = subdirs.elements();
        while( subdirsEnum.hasMoreElements() ) {
            serverNamesVector.addElement((String)subdirsEnum.nextElement());
        }
    }

    // Returns the path element of serverName that follows dirName, split on the file separator char
    private String oneLevelDown (String serverName, String dirName ) {
        // Both names are converted again here, so callers may pass either form.
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        char separator = File.separatorChar;
        StringTokenizer serverNameTokens = new StringTokenizer(serverName, String.valueOf(separator));
        // With no directory the first element is returned. For example, "a/b/c" gives "a", using
        // "/" as the separator.
        if( dirName == null ) {
            return serverNameTokens.nextToken();
        }
        StringTokenizer dirNameTokens = new StringTokenizer(dirName, String.valueOf(separator));
        // A server path with fewer elements than the directory has nothing below it and yields
        // null.
        if( serverNameTokens.countTokens() < dirNameTokens.countTokens() ) {
            return null;
        }
        // One server token is dropped per directory token; the tokens are counted, not compared.
        // Example: "a/b/c" under "a" skips "a" and returns "b".
        while( dirNameTokens.hasMoreTokens() ) {
            dirNameTokens.nextElement();
            serverNameTokens.nextElement();
        }
        // When the server path has exactly as many elements as the directory, no token remains and
        // nextToken throws NoSuchElementException.
        return serverNameTokens.nextToken();
    }

    /**
     * Deletes the named server from the ImpRep.
     *
     * @exception SystemException CORBA standard system exception
     * @param serverName Name of the server to be deleted from the ImpRep.
     */
    @Override
    public void deleteServer ( String serverName ) 
    throws SystemException {
        // A null name raises BAD_PARAM 12021 before the lookup.
        if( serverName == null ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        // Only the owner recorded at position 4 may delete the entry; launch or invoke rights are
        // not enough. A failed check raises NO_PERMISSION 10126.
        DefServerManager impEntry = (DefServerManager)finder.find(null, serverName);
        if (!isOwner(_CORBA.Orbix.get_principal_string(), impEntry.details())) {
            DJException.throw_NO_PERMISSION_Exception(10126, null);
        }
        // The deletion is handed to the finder together with the manager found above.
        finder.delete(impEntry);
    }

    /**
     * Checks whether the named server exists in the ImpRep. This is actually
     * achieved by attempting to resolve that key.
     *
     * @param serverName Name of the server to be looked for.
     * @return boolean True if the server is there.
     */
    @Override
    public boolean serverExists (String serverName) {
        // For a null name this raises BAD_PARAM instead of returning false.
        if( serverName == null ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        DefServerManager srvrMgr = null;
        // Any SystemException from the finder counts as not existing, as does a null result.
        try {
            srvrMgr = (DefServerManager)finder.find(null, serverName);
        } catch (SystemException whtEvr) {
            return false;
        }
        if( srvrMgr == null ) {
            return false;
        }
        return true;
    }

    /**
     * Simply calls getServer2 with holders that are thrown away.
     *
     * @exception SystemException CORBA standard system exception
     */
    @Override
    public void getServer (String serverName, StringHolder cmd, StringHolder comms, StringHolder code, IntHolder activation, StringHolder owner, StringHolder launchRights, StringHolder invokeRights, stringSeqHolder markers, stringSeqHolder commands, stringSeqHolder servers) 
    throws SystemException {
        // The version and number-of-servers holders are local and discarded. Callers of getServer
        // therefore get everything getServer2 fills except those two values.
        IntHolder version = new IntHolder();
        IntHolder numberServers = new IntHolder();
        getServer2(serverName, cmd, comms, code, activation, owner, launchRights, invokeRights, version, numberServers, markers, commands, servers);
    }

    /**
     * Fills the passed holders from the ImpRep entry of the server being
     * queried.
     */
    @Override
    public void getServer2 ( String serverName, StringHolder cmd, StringHolder comms, StringHolder code, IntHolder activation, StringHolder owner, 
                              StringHolder launchRights, StringHolder invokeRights, IntHolder versionNo, IntHolder numberServers,
                              stringSeqHolder markers, stringSeqHolder commands, stringSeqHolder servers) {
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        DefServerManager srvr = (DefServerManager)finder.find(null, serverName);
        NVList outBuf = srvr.details();
        // Reading starts at position 0 here, unlike getDetailsForRegisteredServer. The name is
        // read and dropped so the later positions line up.
        int attributeIndex = 0;
        String markersArray[] = null;
        String serversArray[] = null;
        int starts = 0;
        String ownerName = null;
        String startOnCommands[] = null;
        String receiveRequestCommands[] = null;
        int numServers = 0;
        int orbixPort = 0;
        String orbixInterface = null;
        String codeSet = null;
        try {
            DJNVList.getStringFromNVList( attributeIndex++, outBuf ); // skip the server name 
            markersArray = DJNVList.getStringArrayFromNVList( attributeIndex++, outBuf );
            serversArray = DJNVList.getStringArrayFromNVList( attributeIndex++, outBuf );
            starts = DJNVList.getIntFromNVList( attributeIndex++, outBuf );
            ownerName = DJNVList.getStringFromNVList( attributeIndex++, outBuf );
            startOnCommands = DJNVList.getStringArrayFromNVList( attributeIndex++, outBuf );
            receiveRequestCommands = DJNVList.getStringArrayFromNVList( attributeIndex++, outBuf );
            DJNVList.getIntFromNVList( attributeIndex++, outBuf ); // skip the version
            numServers = DJNVList.getIntFromNVList( attributeIndex++, outBuf );
            orbixPort = DJNVList.getIntFromNVList( attributeIndex++, outBuf );
            orbixInterface = DJNVList.getStringFromNVList( attributeIndex++, outBuf );
            codeSet = DJNVList.getStringFromNVList( attributeIndex++, outBuf );
        } catch (Bounds b) {
            // Any out-of-range position becomes BAD_OPERATION 10142 naming the server.
            DJException.throw_BAD_OPERATION_Exception( 10142 , serverName );
        }
        String activation_str = ActivationPolicy.activationModeToString(starts);
        // code receives the activation mode as a string, while activation gets the same mode as
        // its number.
        cmd.value = codeSet;
        comms.value = orbixInterface;
        code.value = activation_str; 
        activation.value = starts;
        owner.value = ownerName; 
        // The two rights arrays are each flattened to one string by DefImplFinder.rightsToString.
        launchRights.value = DefImplFinder.rightsToString(startOnCommands);
        invokeRights.value = DefImplFinder.rightsToString(receiveRequestCommands);
        // the two int holders receive the number of servers and the port
        versionNo.value = numServers; 
        numberServers.value = orbixPort;
        markers.value = markersArray;
        servers.value = serversArray;
        // commands is always returned empty. The per-marker commands come back in servers,
        // parallel to markers.
        commands.value = new String[0];
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void addMarker ( String serverName, String markerName, String serverExec ) 
    throws SystemException {
        throwNoImplement("addMarker");
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void removeMarker ( String serverName, String markerName ) 
    throws SystemException {
        throwNoImplement("removeMarker");
    }

    /**
     * Updates the server entry with the given marker and command.
     */
    @Override
    public void addUnsharedMarker ( String serverName, String markerName, String serverExec ) {
        // No null check or name validation is made before the lookup, unlike addSharedMarker. Only
        // the owner may update the entry, else NO_PERMISSION 10126.
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        DefServerManager srvr = (DefServerManager)finder.find(null, serverName);
        if (!isOwner(_CORBA.Orbix.get_principal_string(), srvr.details())) {
            DJException.throw_NO_PERMISSION_Exception(10126, null);
        }
        // The update carries a single marker and its command, as parallel one-element arrays under
        // MARKERS and COMMANDS.
        DJNVList inBuf = new DJNVList( 2 );
        String[] markers = new String[] { markerName };
        String[] commands = new String[] { serverExec };
        inBuf.add("MARKERS", markers);
        inBuf.add("COMMANDS", commands);
        srvr.update(inBuf);
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void removeUnsharedMarker ( String serverName, String markerName ) 
    throws SystemException {
        throwNoImplement("removeUnsharedMarker");
    }

    /**
     * Adds a new marker for the shared server.
     *
     * @exception SystemException CORBA standard system exception
     */
    @Override
    public void addSharedMarker ( String serverName, String markerName, String serverExec ) 
    throws SystemException {
        // Null checks come first, then validation, then path conversion and the owner check.
        // Malformed input therefore fails with BAD_PARAM before the repository is touched.
        if( serverName == null || markerName == null || serverExec == null ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        // Validation runs on the name as given, before conversion to native path form.
        throwExceptionIfWrong(serverName, markerName, serverExec);
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        DefServerManager srvr = (DefServerManager)finder.find(null, serverName);
        if (!isOwner(_CORBA.Orbix.get_principal_string(), srvr.details())) {
            DJException.throw_NO_PERMISSION_Exception(10126, null);
        }
        // As in addUnsharedMarker, the update carries one marker and its command as parallel
        // one-element arrays.
        DJNVList inBuf = new DJNVList( 2 );
        String[] markers = new String[] { markerName };
        String[] commands = new String[] { serverExec };
        inBuf.add("MARKERS", markers);
        inBuf.add("COMMANDS", commands);
        srvr.update(inBuf);
    }

    // Validates the server name, the marker name and the command
    private void throwExceptionIfWrong (String serverName, String markerName, String serverExec) {
        // The checks run in order: server name (10032), then marker (10030), then an empty command
        // (12813). Each failure raises BAD_PARAM.
        if( !DefImplFinder.validateServerName(serverName) ) {
            DJException.throw_BAD_PARAM_Exception( 10032, serverName );
        }
        if( !DefImplFinder.validateMarker(markerName) ) {
            DJException.throw_BAD_PARAM_Exception( 10030, markerName );
        }
        if( serverExec.equals("") ) {
            DJException.throw_BAD_PARAM_Exception( 12813, null );
        }
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void removeSharedMarker ( String serverName, String markerName ) 
    throws SystemException {
        throwNoImplement("removeSharedMarker");
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void addMethod ( String serverName, String markerName, String methodName ) 
    throws SystemException {
        throwNoImplement("addMethod");
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void removeMethod ( String serverName, String methodName ) 
    throws SystemException {
        throwNoImplement("removeMethod");
    }

    /**
     * Creates a new Imp-Rep directory with an OWNER file naming the caller.
     *
     * @throws SystemException
     * @param  impName 		Name of imp-rep directory to create.
     */
    @Override
    public void newDirectory (String impName) 
    throws SystemException {
        // The repository root comes from the IT_IMP_REP_PATH configuration item. Each directory
        // under it carries an OWNER file whose first line lists, separated by ";", who may write
        // to it.
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String dirName = DefImplFinder.convertToNativePathFormat(impName);
        File checkDir = new File(configPath + File.separatorChar + dirName);
        String userName = _CORBA.Orbix.get_principal_string();
        // An existing directory raises BAD_OPERATION 10253 before the name is validated.
        if (checkDir.exists()) {
            DJException.throw_BAD_OPERATION_Exception(10253, dirName);
        }
        // reject names starting with a pathname separator or holding a parent-directory segment
        if (dirName.startsWith(new Character(File.separatorChar).toString()) || hasParentSegment(dirName)) {
            // A name starting with the separator, or holding any ".." segment, raises BAD_PARAM
            // 10033. The name therefore cannot start at the filesystem root or step up a level.
            DJException.throw_BAD_PARAM_Exception(10033, dirName);
        }

        // check that all nested directories exist.
        StringTokenizer slashtok = new StringTokenizer(dirName, new Character(File.separatorChar).toString());
        boolean canWrite = false;
        // Parents are checked from the deepest up. For "a/b/c" the loop builds "a/b/" and then
        // "a/"; each must exist and have an OWNER entry naming the caller or "all". A one-element
        // name skips the loop.
        for (int numTok = slashtok.countTokens(); numTok > 1; numTok--) {
            String doesn_exist = new String("");
            for (int i = 0; i < numTok - 1; i++) {
                doesn_exist = doesn_exist + slashtok.nextToken() + File.separatorChar;
            }
            // A missing parent raises BAD_OPERATION 10254 naming the partial path.
            if ( !(new File(configPath + File.separatorChar + doesn_exist).exists()) ) {
                DJException.throw_BAD_OPERATION_Exception(10254, doesn_exist);
            } else {
                // it exists so now check the OWNER file to see if this user
                // has rights to write to the dir
                File fOwner = new File(configPath + File.separatorChar + doesn_exist + "OWNER" );
                BufferedReader bfrFReader;
                try {
                    bfrFReader = new BufferedReader(new FileReader(fOwner));
                    // Only the first line of OWNER is read, and its ";" separated entries are
                    // compared with the caller and "all".
                    String strLine = new String(bfrFReader.readLine());
                    bfrFReader.close();
                    StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
                    while (stkOwner.hasMoreTokens()) {
                        strLine = stkOwner.nextToken();
                        if (strLine.equals("all") || strLine.equals(userName) ) {
                            canWrite = true;
                        }
                    }            
                    // If no entry matched, NO_PERMISSION 10127 is raised for that parent.
                    if (!canWrite) {
                        DJException.throw_NO_PERMISSION_Exception(10127, doesn_exist);
                    }
                } catch (FileNotFoundException fnfException) {
                    // A parent with no OWNER file only prints a message, and the loop goes on to
                    // the next level up.
                    System.out.println( "File not found" );
                } catch (IOException ioException) {
                    System.out.println( "Could not access owner file" );
                }            
            }
            // The tokenizer is rebuilt because the inner loop consumed its tokens; the next pass
            // takes one element fewer.
            slashtok = new StringTokenizer(dirName, new Character(File.separatorChar).toString());
        }
        try {
            // The directory is created on disk, registered with the finder, and then given an
            // OWNER file naming only the caller.
            checkDir.mkdir();
            finder.createDir(dirName);

            File fNewOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            BufferedWriter bfrFWriter = new BufferedWriter(new FileWriter(fNewOwner));
            // The leading and trailing ";" let addDirRights append "user;" directly, so ";alice;"
            // becomes ";alice;bob;".
            bfrFWriter.write(";" + userName + ";");
            bfrFWriter.newLine();
            bfrFWriter.close();
        } catch (IOException ex) {
            // An I/O failure is only printed, so the call returns normally even if the OWNER file
            // was not written.
            System.out.println("Problem creating new directory");
        }
    }

    /**
     * Deletes a previously created directory. Unless deleting recursively,
     * only a directory holding nothing but its OWNER file is deleted.
     *
     * @throws SystemException
     * @param dirName The directory to delete.
     * @param recursive Whether to delete its contents as well.
     */
    @Override
    public void deleteDirectory ( String dirName, boolean recursive ) 
    throws SystemException {
        boolean correctOwner = false;
        String serverListing[];
        // Paths are built as root, separator, then dirName, the same way as in newDirectory.
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String userName = _CORBA.Orbix.get_principal_string();
        File checkDir = new File(configPath + File.separatorChar + dirName);
        // A missing directory raises BAD_OPERATION 10254.
        if (!checkDir.exists()) {
            DJException.throw_BAD_OPERATION_Exception(10254, dirName);
        }

        // First, check to see if have rights to delete the directory or not
        try {
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            BufferedReader bfrFReader = new BufferedReader(new FileReader(fOwner));
            // The first OWNER line is split on ";" and each entry compared with the caller and
            // "all". If none matches, NO_PERMISSION 10127 is raised.
            String strLine = new String(bfrFReader.readLine());
            bfrFReader.close();
            StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
            while (stkOwner.hasMoreTokens()) {
                strLine = stkOwner.nextToken();
                if (strLine.equals("all") || strLine.equals(userName) ) {
                    correctOwner = true;
                }
            }            
            if (!correctOwner) {
                DJException.throw_NO_PERMISSION_Exception(10127, dirName);
            }
        } catch (FileNotFoundException fnfException) {
            // A missing OWNER file counts as no permission here, unlike newDirectory, where it is
            // only printed.
            System.out.println( "Could not find Owner file for directory " + dirName);
            DJException.throw_NO_PERMISSION_Exception(10127, dirName);
        } catch (IOException ioException) {
            // Other read failures are only printed, and the deletion continues.
            System.out.println( "Could not access Owner file in directory " + dirName );
        }

        // Finally, check if recursively delete or not
        if (!recursive) {
            // Without recursion, the directory must hold exactly one entry and that entry must be
            // OWNER; anything else raises BAD_OPERATION 10256.
            if (!(checkDir.list().length == 1) || (checkDir.list().length == 1 && !(checkDir.list()[0].equals("OWNER")))) {
                DJException.throw_BAD_OPERATION_Exception(10256, dirName);
            }
        } else {
            // With recursion, entries ending in ".imp" or ".IMP" are servers. The four-character
            // suffix is stripped, so "srv.imp" gives "srv", and the server is deleted only if the
            // caller owns it. Every other entry except OWNER is treated as a subdirectory and
            // deleted recursively.
            serverListing = checkDir.list();
            for (int i=0; i<serverListing.length; i++)  {
                if (serverListing[i].endsWith(".imp") || serverListing[i].endsWith(".IMP")) {
                    String deleteServer = serverListing[i].substring(0, serverListing[i].length()-4);
                    // check if have delete rights on this file or not
                    NVList details = ((DefServerManager)finder.find(null, dirName + File.separatorChar + deleteServer)).details();
                    // Servers owned by someone else are left in place. They keep the directory
                    // non-empty, so the final step below does not remove it.
                    if (isOwner(_CORBA.Orbix.get_principal_string(), details)) {
                        deleteServer(dirName + File.separatorChar + deleteServer);
                    }
                } else {
                    if (!(serverListing[i].equals("OWNER"))) {
                        deleteDirectory(dirName + File.separatorChar + serverListing[i], true);
                    }
                }
            }
        }
        // The directory is removed only when at most one entry, normally OWNER, remains. OWNER is
        // deleted first because File.delete removes only empty directories.
        if ((checkDir.list().length <= 1)) {
            // Delete OWNER file first
            File deleteFile = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER");
            deleteFile.delete();
            // Now delete directory
            deleteFile = new File(configPath + File.separatorChar + dirName);
            deleteFile.delete();
            // Don't forget to delete the hashtable records
            finder.deleteDir(dirName);
        }
    }

    /**
     * Changes the owner of an Imp-Rep entry. Owner rights are required to
     * issue this command or an exception will be thrown. The desired owner
     * must be passed first then the server.
     *
     * @exception SystemException CORBA standard system exception
     * @param userName The new owner.
     * @param serverName The server.
     */
    @Override
    public void changeOwnerServer ( String userName, String serverName ) 
    throws SystemException {
        // Both the new owner and the server name must be non-null, else BAD_PARAM 12021.
        if( serverName == null || userName == null ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        // A server that does not exist raises BAD_OPERATION 10241 rather than the finder's own
        // error.
        if ( serverExists(serverName) ) {
            DefServerManager srvr = (DefServerManager)finder.find(null, serverName);
            // index of the owner in the details list
            int attrIndex = 4;
            NVList details = srvr.details();
            String currentUser = _CORBA.Orbix.get_principal_string();
            // Only the current owner may hand over ownership. Position 4 of the details list is
            // replaced, and the whole list is written back through changeServer.
            if (isOwner(currentUser, details)) {
                DJNVList.setValue(attrIndex, userName, details);
                finder.changeServer(serverName, details);
            } else {
                DJException.throw_NO_PERMISSION_Exception(10126, null);
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception( 10241, serverName );
        }
    }

    /**
     * Not implemented.
     *
     * @exception SystemException Always NO_IMPLEMENT.
     */
    @Override
    public void changeOwnerDir ( String dirName, String newOwner ) 
    throws SystemException {
        throwNoImplement("changeOwnerDir");
    }

    /**
     * Adds a user to the invoke rights of a server if not already there.
     * An exception is thrown if there is a problem doing this.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to add.
     * @param serverName The server.
     */
    @Override
    public void addInvokeRights ( String user, String serverName ) 
    throws SystemException {
        // A null user or server name raises BAD_PARAM 12021; a missing server raises BAD_OPERATION
        // 10241 further down.
        if( user == null || (serverName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        if (serverExists(serverName)) {
            NVList details = ((DefServerManager)finder.find(null, serverName)).details();
            // Adding invoke rights requires only that the caller already has invoke rights, not
            // ownership.
            if (hasInvokeRights(_CORBA.Orbix.get_principal_string(), details)) {
                // Position 6 of the details list holds the invoke rights array.
                int attrIndex = 6;
                String rights[] = null;
                boolean userAlreadyExist = false;
                try {
                    rights = DJNVList.getStringArrayFromNVList( attrIndex, details ); // invoke rights
                } catch (Bounds b) {
                    DJException.throw_BAD_OPERATION_Exception( 10142, serverName );
                }
                // An exact match with an existing entry means nothing is changed and nothing is
                // written.
                for (int i = 0; i < rights.length; i++) {
                    if (rights[i].equals(user)) {
                        userAlreadyExist = true;
                    }
                }            
                if (!userAlreadyExist) {
                    // Count Rights other than ;'s
                    int numAttributes = 0;
                    // Example: rights {";","alice"} give one counted entry. The new array
                    // {"alice", user} has two slots, and the ";" placeholders are dropped.
                    for (int i=0; i < rights.length; i++) {
                        if (!(rights[i].equals(";"))) {
                            numAttributes++;
                        }
                    }
                    String newInvokeRights[] = new String[numAttributes+1];
                    // Ensure that only one extra slot has been made so that old ; symbols are removed
                    int pos = 0;
                    for (int i=0; i < rights.length; i++) {
                        if (!(rights[i].equals(";"))) {
                            newInvokeRights[pos++] = rights[i];
                        }
                    }
                    // The new user always goes into the last slot.
                    newInvokeRights[newInvokeRights.length-1] = user;
                    DJNVList.setValue(attrIndex, newInvokeRights, details);
                    // The modified list is written back through changeServer.
                    finder.changeServer(serverName, details);
                }
            } else {
                DJException.throw_NO_PERMISSION_Exception( 10121, serverName );
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception( 10241, serverName );
        }
    }

    /**
     * Removes invocation rights for a user to a server.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to remove.
     * @param serverName The server.
     */
    @Override
    public void removeInvokeRights ( String user, String serverName ) 
    throws SystemException {
        if( user == null || (serverName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        if (serverExists(serverName)) {
            NVList details = ((DefServerManager)finder.find(null, serverName)).details();
            // Removing invoke rights also requires the caller to hold invoke rights, else
            // NO_PERMISSION 10121.
            if (hasInvokeRights(_CORBA.Orbix.get_principal_string(), details)) {
                int attrIndex = 6;
                String rights[] = null;
                boolean userAlreadyExist = false;
                try {                                    
                    rights = DJNVList.getStringArrayFromNVList( attrIndex, details ); // invoke rights
                } catch (Bounds b) {
                    DJException.throw_BAD_OPERATION_Exception( 10142, serverName );
                }
                for (int i = 0; i < rights.length; i++) {
                    if (rights[i].equals(user)) {
                        userAlreadyExist = true;
                    }
                }
                if (userAlreadyExist) { // only remove if someone is there to remove
                    // The new array is one shorter than the old, and every entry equal to user is
                    // skipped. Entries of ";" are kept as they are.
                    String newInvokeRights[] = new String[rights.length-1];
                    int pos = 0;
                    for (int i=0; i < rights.length; i++) {
                        if (!rights[i].equals(user)) {
                            newInvokeRights[pos++] = rights[i];
                        }
                    }
                    DJNVList.setValue(attrIndex, newInvokeRights, details);
                    finder.changeServer(serverName, details);
                }
            } else {
                DJException.throw_NO_PERMISSION_Exception( 10121, serverName );
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception( 10241, serverName );
        }
    }

    /**
     * Adds a user to the launch rights of a server if not already there.
     * An exception is thrown if there is a problem doing this.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to add.
     * @param serverName The server.
     */
    @Override
    public void addLaunchRights ( String user, String serverName ) 
    throws SystemException {
        if( user == null || (serverName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        if (serverExists(serverName)) {
            NVList details = ((DefServerManager)finder.find(null, serverName)).details();
            // Launch rights live at position 5. The caller must hold launch rights, which by
            // hasLaunchRights include the persistent-launch-only case.
            if (hasLaunchRights(_CORBA.Orbix.get_principal_string(), details)) {
                int attrIndex = 5;
                String rights[] = null;
                boolean userAlreadyExist = false;
                try {
                    rights = DJNVList.getStringArrayFromNVList( attrIndex, details ); // launch rights
                } catch (Bounds b) {
                    DJException.throw_BAD_OPERATION_Exception( 10142, serverName );
                }
                for (int i = 0; i < rights.length; i++) {
                    if (rights[i].equals(user)) {
                        userAlreadyExist = true; 
                    }
                }            
                if (!userAlreadyExist) {
                    // Count Rights other than ;'s
                    int numAttributes = 0;
                    for (int i=0; i < rights.length; i++) {
                        if (!(rights[i].equals(";"))) {
                            numAttributes++;
                        }
                    }
                    // The array keeps the name newInvokeRights but holds launch rights. It is
                    // merged exactly as in addInvokeRights.
                    String newInvokeRights[] = new String[numAttributes+1];
                    // Ensure that only one extra slot has been made so that old ; symbols are removed
                    int pos = 0;
                    for (int i=0; i < rights.length; i++) {
                        if (!(rights[i].equals(";"))) {
                            newInvokeRights[pos++] = rights[i];
                        }
                    }
                    newInvokeRights[newInvokeRights.length-1] = user;
                    DJNVList.setValue(attrIndex, newInvokeRights, details);
                    finder.changeServer(serverName, details);
                }
            } else {
                // Failure raises NO_PERMISSION 10122, the launch-rights code, instead of 10121.
                DJException.throw_NO_PERMISSION_Exception( 10122, serverName );
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception( 10241, serverName );
        }
    }

    /**
     * Removes launch rights from the passed server for the named user.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to remove.
     * @param serverName The server.
     */
    @Override
    public void removeLaunchRights ( String user, String serverName ) 
    throws SystemException {
        if( user == null || (serverName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        serverName = DefImplFinder.convertToNativePathFormat(serverName);
        if (serverExists(serverName)) {
            NVList details = ((DefServerManager)finder.find(null, serverName)).details();
            // The caller needs launch rights on the server; otherwise NO_PERMISSION 10122 is
            // raised.
            if (hasLaunchRights(_CORBA.Orbix.get_principal_string(), details)) {
                int attrIndex = 5;
                String rights[] = null;
                boolean userAlreadyExist = false;
                try {
                    rights = DJNVList.getStringArrayFromNVList( attrIndex, details ); // launch rights
                } catch (Bounds b) {
                    DJException.throw_BAD_OPERATION_Exception( 10142, serverName );
                }
                for (int i = 0; i < rights.length; i++) {
                    if (rights[i].equals(user)) {
                        userAlreadyExist = true;
                    }
                }            
                if (userAlreadyExist) { // then remove the user that is passed
                    // As in removeInvokeRights, the array is one shorter than the old one, and ";"
                    // entries stay.
                    String newLaunchRights[] = new String[rights.length-1];
                    int pos = 0;
                    for (int i=0; i < rights.length; i++) {
                        if (!rights[i].equals(user)) {
                            newLaunchRights[pos++] = rights[i];
                        }
                    }
                    DJNVList.setValue(attrIndex, newLaunchRights, details);
                    finder.changeServer(serverName, details);
                }
            } else {
                DJException.throw_NO_PERMISSION_Exception( 10122, serverName );
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception( 10241, serverName );
        }
    }

    /**
     * Adds invoke rights for a user to every server in a directory and its
     * subdirectories.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to add.
     * @param dirName The directory.
     */
    @Override
    public void addInvokeRightsDir ( String user, String dirName ) 
    throws SystemException {
        if( user == null || (dirName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String strLine;
        BufferedReader bfrFReader;
        boolean correctOwner = false;
        // The walk reads the disk under IT_IMP_REP_PATH, not the finder's tables.
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String userName = _CORBA.Orbix.get_principal_string();
        try {
            File fChkDir = new File(configPath + File.separatorChar + dirName);
            // A missing path, or one that is not a directory, raises BAD_OPERATION 10254.
            if (!fChkDir.exists() || !fChkDir.isDirectory()) {
                DJException.throw_BAD_OPERATION_Exception( 10254, dirName );
            }
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            String subDirs[];
            bfrFReader = new BufferedReader(new FileReader(fOwner));
            strLine = bfrFReader.readLine();
            bfrFReader.close();
            StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
            while (stkOwner.hasMoreTokens()) {
                strLine = stkOwner.nextToken();
                // Only an exact match with the caller counts here. Unlike newDirectory and
                // deleteDirectory, an "all" entry grants nothing.
                if (strLine.equals(userName)) {
                    correctOwner = true;
                }
            }            
            // No match raises NO_PERMISSION 10127. This check repeats in every subdirectory the
            // recursion enters.
            if (!correctOwner) {
                DJException.throw_NO_PERMISSION_Exception(10127, dirName);
            }
            subDirs = fChkDir.list();			
            File fSubDir;
            // Subdirectories recurse. Every other file except OWNER is taken as a server whose
            // last four characters are cut off, so "srv.imp" becomes "srv". Each server then goes
            // through addInvokeRights with its own existence and rights checks.
            for (int i=0; i < subDirs.length; i++ ) {
                fSubDir = new File(configPath + File.separatorChar + dirName + File.separatorChar + subDirs[i]);
                if ( fSubDir.isDirectory() ) {
                    addInvokeRightsDir(user, dirName + File.separatorChar + subDirs[i]);
                } else {
                    if ( subDirs[i].equals("OWNER")) {
                    } else {
                        addInvokeRights(user, dirName + File.separatorChar + subDirs[i].substring(0, (subDirs[i].length()-4)));
                    }
                }
            }			
        } catch (FileNotFoundException e) {
            // A missing OWNER file only prints a message and ends the walk for this directory,
            // with no exception for the caller.
            System.out.println( "Couldn`t find Owner file" );
        } catch (IOException e1) {
            System.out.println( "Problem reading from Owner file" );
        }
    }

    /**
     * Removes invoke rights for a user from every server in a directory and
     * its subdirectories.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to remove.
     * @param dirName The directory.
     */
    @Override
    public void removeInvokeRightsDir ( String user, String dirName ) 
    throws SystemException {
        // The walk and ownership rule are the same as in addInvokeRightsDir, but rights are
        // removed instead of added.
        if( user == null || (dirName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String strLine;
        BufferedReader bfrFReader;
        boolean correctOwner = false;
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String userName = _CORBA.Orbix.get_principal_string();
        try {
            File fChkDir = new File(configPath + File.separatorChar + dirName);
            if (!fChkDir.exists() || !fChkDir.isDirectory()) {
                DJException.throw_BAD_OPERATION_Exception( 10254, dirName );
            }
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            String subDirs[];
            bfrFReader = new BufferedReader(new FileReader(fOwner));
            strLine = bfrFReader.readLine();
            bfrFReader.close();
            StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
            while (stkOwner.hasMoreTokens()) {
                strLine = stkOwner.nextToken();
                // An "all" entry in OWNER does not count here.
                if (strLine.equals(userName)) {
                    correctOwner = true;
                }
            }            
            if (!correctOwner) {
                DJException.throw_NO_PERMISSION_Exception(10127, dirName);
            }
            subDirs = fChkDir.list();			
            File fSubDir;
            for (int i=0; i < subDirs.length; i++ ) {
                fSubDir = new File(configPath + File.separatorChar + dirName + File.separatorChar + subDirs[i]);
                if ( fSubDir.isDirectory() ) {
                    removeInvokeRightsDir(user, dirName + File.separatorChar + subDirs[i]);
                } else {
                    if ( subDirs[i].equals("OWNER")) {
                    } else {
                        // Each server goes through removeInvokeRights. That call needs invoke
                        // rights on the server and leaves the entry alone when the user is not
                        // listed.
                        removeInvokeRights(user, dirName + File.separatorChar + subDirs[i].substring(0, (subDirs[i].length()-4)));
                    }
                }
            }			
        } catch (FileNotFoundException e) {
            System.out.println( "File not found" );
        } catch (IOException e1) {
            System.out.println( "Problem accessing file" );
        }
    }

    /**
     * Adds launch rights for a user to every server in a directory and its
     * subdirectories.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to add.
     * @param dirName The directory.
     */
    @Override
    public void addLaunchRightsDir ( String  user, String dirName ) 
    throws SystemException {
        // Mirrors addInvokeRightsDir, but applies addLaunchRights to each server.
        if( user == null || (dirName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String strLine;
        BufferedReader bfrFReader;
        boolean correctOwner = false;
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String userName = _CORBA.Orbix.get_principal_string();
        try {
            File fChkDir = new File(configPath + File.separatorChar + dirName);
            if (!fChkDir.exists() || !fChkDir.isDirectory()) {
                DJException.throw_BAD_OPERATION_Exception( 10254, dirName );
            }
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            String subDirs[];
            bfrFReader = new BufferedReader(new FileReader(fOwner));
            strLine = bfrFReader.readLine();
            bfrFReader.close();
            StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
            while (stkOwner.hasMoreTokens()) {
                strLine = stkOwner.nextToken();
                if (strLine.equals(userName)) {
                    correctOwner = true;
                }
            }            
            if (!correctOwner) {
                DJException.throw_NO_PERMISSION_Exception(10127, dirName);
            }
            subDirs = fChkDir.list();			
            File fSubDir;
            for (int i=0; i < subDirs.length; i++ ) {
                fSubDir = new File(configPath + File.separatorChar + dirName + File.separatorChar + subDirs[i]);
                if ( fSubDir.isDirectory() ) {
                    addLaunchRightsDir(user, dirName + File.separatorChar + subDirs[i]);
                } else {
                    if ( subDirs[i].equals("OWNER")) {
                    } else {
                        // Each server gains the user through addLaunchRights, which checks the
                        // caller's launch rights on that server.
                        addLaunchRights(user, dirName + File.separatorChar + subDirs[i].substring(0, (subDirs[i].length()-4)));
                    }
                }
            }			
        } catch (FileNotFoundException e) {
            System.out.println( "File not found" );
        } catch (IOException e1) {
            System.out.println( "Problem reading from file" );
        }
    }

    /**
     * Removes launch rights for a user from every server in a directory and
     * its subdirectories.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to remove.
     * @param dirName The directory.
     */
    @Override
    public void removeLaunchRightsDir ( String  user, String dirName ) 
    throws SystemException {
        // Mirrors removeInvokeRightsDir, but for launch rights at position 5 of each entry.
        if( user == null || (dirName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String strLine;
        BufferedReader bfrFReader;
        boolean correctOwner = false;
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String userName = _CORBA.Orbix.get_principal_string();
        try {
            File fChkDir = new File(configPath + File.separatorChar + dirName);
            if (!fChkDir.exists() || !fChkDir.isDirectory()) {
                DJException.throw_BAD_OPERATION_Exception( 10254, dirName );
            }
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            String subDirs[];
            bfrFReader = new BufferedReader(new FileReader(fOwner));
            strLine = bfrFReader.readLine();
            bfrFReader.close();
            StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
            while (stkOwner.hasMoreTokens()) {
                strLine = stkOwner.nextToken();
                if (strLine.equals(userName)) {
                    correctOwner = true;
                }
            }            
            if (!correctOwner) {
                DJException.throw_NO_PERMISSION_Exception(10127, dirName);
            }
            subDirs = fChkDir.list();			
            File fSubDir;
            for (int i=0; i < subDirs.length; i++ ) {
                fSubDir = new File(configPath + File.separatorChar + dirName + File.separatorChar + subDirs[i]);
                if ( fSubDir.isDirectory() ) {
                    removeLaunchRightsDir(user, dirName + File.separatorChar + subDirs[i]);
                } else {
                    if ( subDirs[i].equals("OWNER")) {
                    } else {
                        // A server on which the caller lacks launch rights raises NO_PERMISSION
                        // 10122. That exception is not caught here, so it ends the whole walk.
                        removeLaunchRights(user, dirName + File.separatorChar + subDirs[i].substring(0, (subDirs[i].length()-4)));
                    }
                }
            }			
        } catch (FileNotFoundException e) {
            System.out.println( "File not Found" );
        } catch (IOException e1) {
            System.out.println( "Problem reading from file" );
        }
    }

    /**
     * Adds a user to the OWNER file of a directory if not already there.
     * An exception is thrown if there is a problem doing this.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to add.
     * @param dirName The directory.
     */
    @Override
    public void addDirRights ( String  user, String dirName ) 
    throws SystemException {
        if( user == null || (dirName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String strLine;
        BufferedReader bfrFReader;
        boolean correctOwner = false;
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String userName = _CORBA.Orbix.get_principal_string();
        File fChkDir = new File(configPath + File.separatorChar + dirName);
        BufferedWriter bfrFWriter;
        boolean userNameMatch = false;
        // The existence and directory checks come before anything is read; failing them raises
        // BAD_OPERATION 10254.
        if (fChkDir.exists() && fChkDir.isDirectory()) {
            // Check if have rights to add user
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            try {                                            
                bfrFReader = new BufferedReader(new FileReader(fOwner));
                strLine = new String(bfrFReader.readLine());
                bfrFReader.close();
                StringTokenizer stkOwner = new StringTokenizer(strLine, ";");
                while (stkOwner.hasMoreTokens()) {
                    // Only the caller's exact name in OWNER allows the change, not "all".
                    if (stkOwner.nextToken().equals(userName)) {
                        correctOwner = true;
                    }
                }
                if (!correctOwner) {
                    DJException.throw_NO_PERMISSION_Exception(10127, dirName);
                } else {
                    // now check if the new user name to be added is already there
                    StringTokenizer stkOwner2 = new StringTokenizer(strLine, ";");
                    while (stkOwner2.hasMoreTokens()) {
                        if (stkOwner2.nextToken().equals(user)) {
                            userNameMatch = true;
                        }
                    }
                    // If the user is already listed, the file is left untouched.
                    if (!userNameMatch) {
                        // Opening the FileWriter empties OWNER, so the whole old line is written
                        // back followed by the new name. For example, ";alice;" with "bob" gives
                        // ";alice;bob;".
                        bfrFWriter = new BufferedWriter(new FileWriter(fOwner));
                        // strLine still contains all the current rights
                        bfrFWriter.write(strLine + user + ";");
                        bfrFWriter.newLine();
                        bfrFWriter.close();
                    }
                }
            } catch (FileNotFoundException filenf) {
                // I/O failures are only printed, and the caller sees no exception.
                System.out.println( "File not found" );
            } catch (IOException ioe) {
                System.out.println( "Could not write to owner file" );
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception(10254, dirName);
        }
    }

    /**
     * Removes the right for a user to operate on a directory.
     *
     * @exception SystemException CORBA standard system exception
     * @param user The user to remove.
     * @param dirName The directory.
     */
    @Override
    public void removeDirRights ( String  user, String dirName ) 
    throws SystemException {
        if( user == null || (dirName == null) ) {
            DJException.throw_BAD_PARAM_Exception( 12021, null );
        }
        dirName = DefImplFinder.convertToNativePathFormat(dirName);
        String strLine;
        BufferedReader bfrFReader;
        boolean correctOwner = false;
        String configPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String userName = _CORBA.Orbix.get_principal_string();
        File fChkDir = new File(configPath + File.separatorChar + dirName);
        BufferedWriter bfrFWriter;
        boolean userNameMatch = false;
        StringTokenizer stkOwner;
        // The directory and owner checks are the same as in addDirRights.
        if (fChkDir.exists() && fChkDir.isDirectory()) {
            // Check if have rights
            File fOwner = new File(configPath + File.separatorChar + dirName + File.separatorChar + "OWNER" );
            try {                                            
                bfrFReader = new BufferedReader(new FileReader(fOwner));
                strLine = new String(bfrFReader.readLine());
                bfrFReader.close();
                stkOwner = new StringTokenizer(strLine, ";");
                while (stkOwner.hasMoreTokens()) {
                    if (stkOwner.nextToken().equals(userName)) {
                        correctOwner = true;
                    }
                }
                if (!correctOwner) {
                    DJException.throw_NO_PERMISSION_Exception(10127, dirName);
                } else {
                    // now check if the user name to be removed is there
                    stkOwner = new StringTokenizer(strLine, ";");
                    while (stkOwner.hasMoreTokens()) {
                        if (stkOwner.nextToken().equals(user)) {
                            userNameMatch = true;
                        }
                    }
                    // Nothing is written when the user is not listed.
                    if (userNameMatch) {
                        // The writer empties OWNER at once, so all remaining names must be written
                        // before close.
                        bfrFWriter = new BufferedWriter(new FileWriter(fOwner));
                        // now begin writing all back without the user name who is being removed
                        StringTokenizer usersRead = new StringTokenizer(strLine, ";");
                        // The array has one slot fewer than the tokens, for the single entry being
                        // removed. Example: ";alice;bob;" yields tokens "alice" and "bob", and
                        // removing "bob" writes "alice;" back.
                        String[] writeUsers = new String[usersRead.countTokens()-1];
                        int i = 0;
                        while (usersRead.hasMoreTokens()) {
                            String token = usersRead.nextToken();
                            if (!token.equals(user)) {
                                writeUsers[i++] = token;
                            }
                        }
                        for (int j = 0; j < writeUsers.length; j++) {
                            bfrFWriter.write( writeUsers[j] + ";" );
                        }
                        bfrFWriter.newLine();
                        bfrFWriter.close();
                    }
                }
            } catch (FileNotFoundException filenf) {
                System.out.println( "File not found" );
            } catch (IOException ioe) {
                System.out.println( "Could not write to owner file" );
            }
        } else {
            DJException.throw_BAD_OPERATION_Exception(10254, dirName);
        }
    }

    /**
     * Utility method: Detects whether this principal owns the server.
     *
     * @param	owner 		The name of the claimed owner.
     * @param	details 	The NVList with the entries from the ImpRep
     * @return 	boolean 	True if owner.
     */
    public boolean isOwner (String owner, NVList details)
    throws SystemException {
        // The owner sits at position 4 and must match exactly; there is no "all" for ownership.
        try {
            String currentOwner = DJNVList.getStringFromNVList(4, details);
            if (!(currentOwner.equals(owner))) {
                return false;
            }
            return true;
        } catch (Bounds b) {
            DJException.throw_BAD_OPERATION_Exception( 10142, null );
        }
        // A return is still required after the catch, since the catch block ends in a method call
        // rather than a throw statement.
        return false;
    }

    /**
     * Utility method: Detects whether this principal has invocation rights.
     *
     * @throws SystemException
     * @param	user 		The name of the user that needs to be checked on.
     * @param	details 	The NVList with the entries from the ImpRep.
     * @return 	boolean True if the user does have invocation rights.
     */
    public boolean hasInvokeRights (String user, NVList details)
    throws SystemException {
        try {
            // The owner always has invoke rights. Otherwise position 6 is searched for "all" or
            // the exact user name.
            String currentOwner = DJNVList.getStringFromNVList(4, details);
            if (currentOwner.equals(user)) {
                return true;
            }
            String rights[] = DJNVList.getStringArrayFromNVList(6, details);
            for (int i = 0; i < rights.length; i++) {
                if (rights[i].equals("all")) {
                    return true;
                } else if (rights[i].equals(user)) {
                    return true;
                }
            }
        } catch (Bounds b) {
            DJException.throw_BAD_OPERATION_Exception( 10142, null );
        }
        return false;
    }

    /**
     * Utility method: Detects whether this principal has launch rights.
     *
     * @throws SystemException
     * @param	user 		The name of the user that needs to be checked on.
     * @param	details 	The NVList with the entries from the ImpRep.
     * @return 	boolean True if the user does have launch rights.
     */
    public boolean hasLaunchRights (String user, NVList details)
    throws SystemException {
        try {
            // Check first for launch option of *Persistent only*
            String rights[] = DJNVList.getStringArrayFromNVList(2, details);
            for (int i=0; i < rights.length; i++) {
                if (rights[i].equals("-- Persistent Launch Only --")) {
                    return true;
                }
            }
            // Then check for ownership
            String currentOwner = DJNVList.getStringFromNVList(4, details);
            // If the caller is not the owner, position 5 is searched for "all" or the exact user
            // name.
            if (currentOwner.equals(user)) {
                return true;
            }
            rights = DJNVList.getStringArrayFromNVList(5, details);
            for (int i = 0; i < rights.length; i++) {
                if (rights[i].equals("all")) {
                    return true;
                } else if (rights[i].equals(user)) {
                    return true;
                }
            }
        } catch (Bounds b) {
            DJException.throw_BAD_OPERATION_Exception( 10142, null );
        }
        return false;
    }

    /**
     * Throw an initialised NO_IMPLEMENT exception.
     *
     * @param procedure The name to put into the exception description.
     * @exception SystemException The usual CORBA exception.
     */
    private 
    void throwNoImplement (String procedure)
    throws SystemException {
        // The message quotes the operation name, for example "addMarker" followed by the fixed
        // text.
        throw new NO_IMPLEMENT( "\"" + procedure + "\" is not implemented in this version."); 
    }

    /**
     * Locates a command for a marker, falling back to the "*" marker.
     *
     * @param markerName The name of the marker to be used.
     * @param markers The array of markers.
     * @param servers The array of commands.
     * @return String The command or null.
     */
    private String getCommandForMarker (String markerName, String[] markers, String[] servers) {
        // markers and servers are parallel arrays, so the index found in markers selects the
        // command.
        int index = DefImplFinder.findIndexFor( markerName, markers );
        if( index == -1 ) {
            index = DefImplFinder.findIndexFor( "*", markers );
        }
        // Returns null when neither the marker nor "*" is present; getDetailsForRegisteredServer
        // turns that into BAD_OPERATION 10246.
        if( index == -1 ) {
            return null;
        }
        return servers[index];
    }

    // Returns true if the path holds a ".." segment
    private static boolean hasParentSegment (String name) {
        // A null name has no segments and is not rejected.
        if (name == null) {
            return false;
        }
        StringTokenizer tok = new StringTokenizer(name, String.valueOf(File.separatorChar));
        while (tok.hasMoreTokens()) {
            // Only a whole segment matches, so "a/../b" is rejected but "a/..b" is not.
            if (tok.nextToken().equals("..")) {
                return true;
            }
        }
        return false;
    }
}
// END - "IT_daemonImpl.java"
