/*
 * Declares the remote operations of a daemon reached as a CORBA object: registering and launching
 * servers, querying and killing active ones, editing a repository of servers, directories, markers
 * and access rights, and keeping server-to-host and group mappings. Callers get an instance
 * through IT_daemonHelper.bind or narrow and then call these methods like local ones. Results come
 * back either as a boolean return or through org.omg.CORBA holder arguments, whose value fields
 * the call fills in; callers create the holders before the call and read them afterwards.
 */
package IE.Gallerel.OrbixWeb.Activator;

public interface IT_daemon extends org.omg.CORBA.Object {
    /**
     * Looks a server up by name, marker and code, and returns four strings through the holders;
     * the plain String parameters are inputs only.
     */
    public void getImplementationDetails(java.lang.String serverName, java.lang.String marker, java.lang.String code, org.omg.CORBA.StringHolder orbRepId, org.omg.CORBA.StringHolder communicationType, org.omg.CORBA.StringHolder imrLocation, org.omg.CORBA.StringHolder iorLocation);
    public void getIIOPDetails(java.lang.String name, java.lang.String marker, java.lang.String code, org.omg.CORBA.StringHolder repositoryId, org.omg.CORBA.StringHolder iiopAddress);
    /**
     * Takes the name and a process id as inputs and returns three strings through the holders.
     */
    public void registerPersistentServer(java.lang.String name, int hostServerPid, org.omg.CORBA.StringHolder markerGen, org.omg.CORBA.StringHolder codeGen, org.omg.CORBA.StringHolder bootTime);
    /**
     * The operations from lookUp through listGroupsInServer match Locator's methods of the same
     * names in parameter types and order; the add, del and list forms report their outcome as a
     * boolean.
     */
    public boolean lookUp(java.lang.String serverIP, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder serverOpHosts, byte serverOpProtocol, java.lang.String imrAddress);
    public boolean addHostsToServer(java.lang.String serverName, java.lang.String serverNameOp[]);
    public boolean addHostsToGroup(java.lang.String serverName, java.lang.String serverNameOp[]);
    public boolean addGroupsToServer(java.lang.String serverName, java.lang.String serverNameOp[]);
    public boolean delHostsFromServer(java.lang.String imrAddress, java.lang.String serverNameOp[]);
    public boolean delHostsFromGroup(java.lang.String imrAddress, java.lang.String serverNameOp[]);
    public boolean delGroupsFromServer(java.lang.String serverName, java.lang.String serverNameOp[]);
    /**
     * The list operations return their entries through the stringSeqHolder argument, not through
     * the return value.
     */
    public boolean listHostsInServer(java.lang.String serverName, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder hostsSeq);
    public boolean listHostsInGroup(java.lang.String serverName, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder hostsSeq);
    public boolean listGroupsInServer(java.lang.String groupName, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder hostsSeq);
    /**
     * Has no return value; the active servers come back only through the serverDetailsSeqHolder.
     */
    public void listActiveServers(IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder serverSeq);
    public void killServer(java.lang.String name, java.lang.String marker);
    public void newSharedServer(java.lang.String name, java.lang.String progToLoad[], java.lang.String options[], int terminationTime);
    /**
     * Same inputs as newSharedServer, plus two more integers, startupTime and killTime.
     */
    public void newSharedServer2(java.lang.String name, java.lang.String progToLoad[], java.lang.String options[], int terminationTime, int startupTime, int killTime);
    public void newUnSharedServer(java.lang.String name, java.lang.String progToLoad[], java.lang.String options[], int terminationTime);
    /**
     * Unlike the other three creation calls, takes no terminationTime.
     */
    public void newPerMethodServer(java.lang.String name, java.lang.String progToLoad[], java.lang.String options[]);
    public void listServers(java.lang.String directory, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder serverDetails);
    public void deleteServer(java.lang.String name);
    public boolean serverExists(java.lang.String name);
    public void getServer(java.lang.String name, org.omg.CORBA.StringHolder orbRepId, org.omg.CORBA.StringHolder communicationType, org.omg.CORBA.StringHolder application, org.omg.CORBA.IntHolder startupTime, org.omg.CORBA.StringHolder commandLine, org.omg.CORBA.StringHolder workingDirectory, org.omg.CORBA.StringHolder iorLocation, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder clientDomains, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder hostDomains, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder serverMethods);
    /**
     * Extends getServer's outputs with two IntHolders, activePid and killTime, placed before the
     * three sequence holders, so after iorLocation the argument positions differ from getServer.
     */
    public void getServer2(java.lang.String name, org.omg.CORBA.StringHolder orbRepId, org.omg.CORBA.StringHolder communicationType, org.omg.CORBA.StringHolder application, org.omg.CORBA.IntHolder startupTime, org.omg.CORBA.StringHolder commandLine, org.omg.CORBA.StringHolder workingDirectory, org.omg.CORBA.StringHolder iorLocation, org.omg.CORBA.IntHolder activePid, org.omg.CORBA.IntHolder killTime, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder clientDomains, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder hostDomains, IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder serverMethods);
    /**
     * Each add call for markers and methods takes an imrAddress that its matching remove call does
     * not.
     */
    public void addMarker(java.lang.String name, java.lang.String markerId, java.lang.String imrAddress);
    public void removeMarker(java.lang.String name, java.lang.String markerId);
    public void addUnsharedMarker(java.lang.String name, java.lang.String markerId, java.lang.String imrAddress);
    public void removeUnsharedMarker(java.lang.String name, java.lang.String markerId);
    public void addSharedMarker(java.lang.String name, java.lang.String markerId, java.lang.String imrAddress);
    public void removeSharedMarker(java.lang.String name, java.lang.String markerId);
    public void addMethod(java.lang.String name, java.lang.String markerId, java.lang.String imrAddress);
    public void removeMethod(java.lang.String name, java.lang.String markerId);
    public void newDirectory(java.lang.String directory_name);
    public void deleteDirectory(java.lang.String directory_name, boolean deleteAll);
    public void changeOwnerServer(java.lang.String servername, java.lang.String new_owner);
    public void changeOwnerDir(java.lang.String directory_name, java.lang.String new_owner);
    /**
     * The rights operations come in add and remove pairs, each taking a target name and one
     * identifier string.
     */
    public void addInvokeRights(java.lang.String servername, java.lang.String uid);
    public void removeInvokeRights(java.lang.String servername, java.lang.String uid);
    public void addLaunchRights(java.lang.String servername, java.lang.String duid);
    public void removeLaunchRights(java.lang.String servername, java.lang.String uid);
    public void addInvokeRightsDir(java.lang.String servername, java.lang.String uid);
    public void removeInvokeRightsDir(java.lang.String servername, java.lang.String uid);
    public void addLaunchRightsDir(java.lang.String directory_name, java.lang.String duid);
    public void removeLaunchRightsDir(java.lang.String servername, java.lang.String uid);
    public void addDirRights(java.lang.String directory_name, java.lang.String uid);
    public void removeDirRights(java.lang.String directory_name, java.lang.String uid);
    /**
     * Returns a plain java.lang.Object, not a CORBA reference.
     */
    public java.lang.Object _deref();
} // public interface IT_daemon
