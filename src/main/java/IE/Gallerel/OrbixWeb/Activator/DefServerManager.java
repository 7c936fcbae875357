package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;

/**
 * Server manager for one implementation name. Servers are started by running a class's main
 * through ClassLauncher and are tracked in the finder's launch table.
 */
public class DefServerManager
    implements ServerManager
{
	private String serverName = null;
	private String serverContext = null	;
	private NVList details = null	;
	private DefImplFinder finder = null; //needed to do updates etc for IRs

    public DefServerManager(String theServerName,
                            NVList theDetails,
                            DefImplFinder theFinder)
    {
        serverName = theServerName;
        details = theDetails;
        finder = theFinder;
        serverContext = null ;
    }

    public String name()
    {
        return serverName;
    }

    public String context()
    {
        return serverContext;
    }

    public NVList details()
    {
        return details;
    }

    /* (non-Javadoc)
     * @see IE.Gallerel.OrbixWeb.Activator.ServerManager#active()
     */
    public ActiveServer[] active () {
        // Collects every launch record whose server name exactly matches this manager's name. An
        // empty table gives an empty array.
        Vector servers = new Vector( 5 , 5 );
        Enumeration elems = finder.getLaunchTable().elements();
        while (elems.hasMoreElements()) {

            LaunchRecord l = null;
            try {
                l = (LaunchRecord) elems.nextElement();
            } catch(NoSuchElementException x) { }

            if (l.getServerName().equals(serverName))
                servers.addElement(l);
        }
        return toActiveServerArray(servers);
    }

    // Convert a Vector of LaunchRecords to an array of ActiveServers.
    public ActiveServer[] toActiveServerArray(Vector s)
    {
        // The Vector must hold only LaunchRecords, or the cast throws ClassCastException. The
        // result has one ActiveServer per record, in the same order.
        ActiveServer[] ac = new ActiveServer[s.size()];
        ActiveServer hack = null;
        for (int i = 0; i < s.size(); i++) {
            try {
                LaunchRecord a = (LaunchRecord) s.elementAt(i);
                ac[i] = (ActiveServer) (new DefActiveServer(a));
            } catch (ArrayIndexOutOfBoundsException e) { }
        }
        return ac;
    }

    /**
     * A null list throws BAD_PARAM 12021. A list with fewer than two entries, or whose first two
     * names are not MARKERS then COMMANDS, is ignored without error. Only the first string of each
     * array is used.
     */
    public void update(NVList details) throws SystemException
    {
        if (details == null)
            DJException.throw_BAD_PARAM_Exception(12021, "");

        // only a MARKERS/COMMANDS pair updates the marker
        if (details.count() >= 2) {
            try {
				if (!((DJNVList.getNameAt(0, details)).equals("MARKERS")))
					return  ;
				if (!((DJNVList.getNameAt(1, details)).equals("COMMANDS")))
					return  ;
				String[] markers = DJNVList.getStringArrayFromNVList(0, details);
				String[] commands = DJNVList.getStringArrayFromNVList(1, details);
				updateMarker(markers[0], commands[0]);
            } catch (Bounds b) {
                // should not happen
            }
        }
    }

    public void flush(ImpRepServerEntry entry)
    {
        String intfContext = context();
        String intfName = name();

        //this method is called only when the marker has been updated. Create a new entry
        //with the new marker and delete the previous version.
        NVList attrList = entry.details();

        // The old file is removed before the new one is written. If creation fails, it is removed
        // again so no partial entry remains, and BAD_OPERATION 10145 is thrown.
        finder.removeImpRepFile( intfContext, intfName );
        try {
            finder.createImpRepFile( intfContext,intfName,
                attrList );
        } catch (Exception x) { //remove in case file was only half done
            finder.removeImpRepFile( intfContext, intfName );
            DJException.throw_BAD_OPERATION_Exception( 10145, intfName );
        }
    }

    private void updateMarker(String marker, String command)
        throws SystemException
    {
        String impName = null ;
        if (marker == null)
            DJException.throw_BAD_PARAM_Exception(10030, "");
        validateMarker(marker);
        int errors = 0;
        if (errors != 0)
            DJException.throw_BAD_PARAM_Exception(10030, marker);
        // The repository file is only rewritten when the finder returns an entry.
        ImpRepServerEntry entry = finder.updateMarker(name(), marker, command);
        if (entry != null)
            flush(entry);
    }

    /**
     * Returns false if the name contains a colon or a space. For example, "my srv" is rejected and
     * "my_srv" passes. Other whitespace, such as tabs, is allowed.
     */
    public static boolean validateServerName(String intf)
    {
        boolean isValid = true ;
        if ((intf.indexOf( ':' ) != -1) ||
                (intf.indexOf( ' ' ) != -1))
            isValid = false ;
        return isValid ;
    }

    public static boolean validateMarker(String marker)
    {
        boolean isValid = true ;
        if ((marker.indexOf( ':' ) != -1) ||
                (marker.indexOf( ' ' ) != -1))
            isValid = false ;
        return isValid ;
    }

    public ActiveServer load(NVList details)
        throws SystemException
    {
        // details contain the attributes in the IR for this server implementation
        String name = null	;	//implName
        String[] intfContexts = null ;
        String[] intfNames = null	;
        int attributes = 0	;
        String owner = null	;
        String[] args = null	;
        String[] env = null	;
        int timeout = 0	;
        int numRetries = 0	;
        int numSleeps = 0	;
        String host = null	;
        String command = null	;

        int paramsIndex = 0	; //into NVList

        // Entries are read by position in this fixed order: name, contexts, names, attributes,
        // owner, args, env, timeout, retries, sleeps, host, command. Inserting or reordering one
        // entry shifts every read after it. Any failure becomes BAD_CONTEXT 10443.
        try {
            name = DJNVList.getStringFromNVList(paramsIndex++, details) ;
            intfContexts = DJNVList.getStringArrayFromNVList(paramsIndex++, details);
            intfNames = DJNVList.getStringArrayFromNVList(paramsIndex++, details);
            attributes = DJNVList.getIntFromNVList(paramsIndex++, details);
            owner = DJNVList.getStringFromNVList(paramsIndex++, details) ;
            if (attributes == 0) {
                //the owner has no meaning when no attributes are set
                owner = "";
            }
            args = DJNVList.getStringArrayFromNVList(paramsIndex++, details);
            env = DJNVList.getStringArrayFromNVList(paramsIndex++, details);
            timeout = DJNVList.getIntFromNVList(paramsIndex++, details);
            numRetries = DJNVList.getIntFromNVList(paramsIndex++, details);
            numSleeps = DJNVList.getIntFromNVList(paramsIndex++, details);
            host = DJNVList.getStringFromNVList(paramsIndex++, details) ;
            command = DJNVList.getStringFromNVList(paramsIndex++, details) ;
        } catch (Exception e) {
            DJException.throw_BAD_CONTEXT_Exception(10443, "");
        }

        String theMarker = extractMarker(intfContexts);
        //pick the first command only
        String theCommand = extractCommand(intfNames);

        // rights required for activating servers distributed over a domain
        // Activator does not support this at the moment.
        if (attributes != 0)
            throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12805, ""),
                12805, CompletionStatus.COMPLETED_NO);
        // An existing record for this name is reused. A disconnected one raises BAD_OPERATION
        // 10243 instead of being relaunched.
        DefActiveServer activeServer = (DefActiveServer) getActiveServer(name, theMarker, owner);

        if( activeServer != null) {

            if( ! activeServer.isDisconnected())
                return activeServer;
            DJException.throw_BAD_OPERATION_Exception(10243, name);
        }
        return (DefActiveServer) loadNewServer(new LaunchRecord(name,
                theMarker,
                command,
                host,
                _CORBA.Orbix.config().get_IIOP_LISTEN_PORT(),
                _CORBA.Orbix.config().get_IIOP_LISTEN_PORT(),
                _CORBA.Orbix.myPid(), owner), name, theMarker, owner, theCommand);
    }

    protected ActiveServer loadNewServer( LaunchRecord record, String fullImplName, String marker, String owner, String command )
            throws SystemException
    {
        // Only commands carrying this prefix can be started. Anything else is NO_IMPLEMENT 12806.
        if (!command.startsWith("###ORBIXWEB###")) {
            throw new NO_IMPLEMENT(ErrorMsgs.getMessage(12806, ""),
                12806, CompletionStatus.COMPLETED_NO);
        }

        // Normalises separators before building the launch key, e.g. "a\b" becomes "a/b".
        String convertedName = fullImplName.replace('\\', '/');

        // split the command into constituent strings; the first of them
        // is the class name we're after
        LaunchArguments launchArgs = new LaunchArguments( command );
        String[] commandArray = launchArgs.getLaunchArgs();
        // Sized for the worst case; only the first count slots are filled. For example, ["-Dx=1",
        // "Srv", "a"] gives cmds ["Srv", "a"], count 2, and main receives ["a"].
        String[] cmds = new String[ commandArray.length ];
        int count = 0;

        // JVM options (-D, -X, -verbose) are not passed on to the launched class
        for (int  j = 0; j < commandArray.length; j++) {
            if (commandArray[j].startsWith("-D") ||
                commandArray[j].startsWith("-X") ||
                commandArray[j].startsWith("-verbose"))
                continue;
            else {
                cmds[count] = commandArray[j];
                count++;
            }
        }

        // The class is resolved before the record is added, so a missing class (BAD_PARAM 12808)
        // leaves the launch table unchanged.
        Class theClass = findClass(cmds[0], launchArgs.getClasspath());
        String hashKey = LaunchTable.getLaunchKey(convertedName, "*", null);
        // The record must be in the table before main runs, because the launcher is given the
        // table. Any launch failure removes it again.
        finder.getLaunchTable().add(hashKey, record);

        int numberOfArgs = count - 1;
        String[] methodParams = new String[numberOfArgs];
        // be sure to pass everything after the class name in cmd line to class being launched.
        System.arraycopy( cmds, 1, methodParams, 0, numberOfArgs );

        try {
            ClassLauncher.invokeMethod( theClass, "main", methodParams, true, record, finder.getLaunchTable() );
            //do not continue until the launched server has completed its start-up
            record.waitOnServer();
        } catch (SystemException x) {
            // remove this server from the LaunchTable
            finder.getLaunchTable().remove(hashKey);
            // rethrow to client of activate()
            throw x;
        }	
        catch (Exception x) {
            // remove this server from the LaunchTable
            finder.getLaunchTable().remove(hashKey);
            // A non-CORBA failure during launch returns null. A SystemException propagates to the
            // caller instead.
            return null;
        }
        return new DefActiveServer(marker, record.user_name, record);
    }

    private ActiveServer getActiveServer(String name, String marker, String owner)
    {
        // looks up a running server by name only; marker and owner are ignored

        String hashKey = LaunchTable.getLaunchKey(name.replace('\\', '/'),"*",null);
        LaunchRecord record = finder.getLaunchTable().get(hashKey);
        if (record != null) {
            return new DefActiveServer(name, record.user_name, record);
        }
        else
            return null;
    }

    //the first context is taken as the marker
    private String extractMarker(String[] theContexts)
    {
        if( theContexts.length == 0)
            return "*";	//subset of all markers
        else
            return theContexts[0];
    }

    //return the first runnable only.
    private String extractCommand(String[] theRunnables)
    {
        // Precondition: at least one entry. load calls this outside its try block.
        return theRunnables[0];
    }

    /**
     * If the class cannot be loaded, the path is printed when diagnostics are on, and BAD_PARAM
     * 12808 is raised.
     */
    public static Class findClass(String theClassName, String thePath) throws SystemException
    {
        ClassLauncher cl = new ClassLauncher(thePath);

        // try to check that the class does exist at the supplied location
        try {
            return cl.loadClass(theClassName);
        } catch (Exception e) {
            if ( _CORBA.Orbix.diagOn() ) {
                System.out.println("Could not locate class " + theClassName +
                " using path " + thePath);
                System.out.println(e.toString() ) ;
            }
            DJException.throw_BAD_PARAM_Exception(12808, theClassName);
            return null;
        }
    }


}
