package com.lanvebex.catweb.context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Process-wide record of session, server and system details. dumpContext writes it out as a crash
 * trace.
 */
public class CATContext {

	// System information
	private String jreVendor = null;
	private String jreVersion = null;
	private String classpath = null;
	private String osName = null;
	private String osArchitecture = null;
	private String osVersion = null;

	// CATWeb Activation information
		private String activeCATlet = null;
		private String activeCommand = null;
	// connection state, used for debug in case, for example, that shell login is launched but not deleted
	// that leads to  some problem as an old login is used, which is not consistent
	// so display this informatin for debug purpose
	private int hostPort = 0;    // host port
	private String serverHost = null;  // ServerHost
	private String userName = null; // the user name
	private String clientID = null;  // client ID
	private Hashtable servers = null;	// hasttable containing the associations
										// server --> {serverHost, clientID, shell}
	private String serverBuildLevel = null; // the server built level
	private String clientBuildLevel = null; // the client built level (WEBTOP)
	private Date clientBuildLevelDate = null;// the client date build level
	private String userRole = null;
	private String userProject = null;

	
	// > Session information
	private Date sessionDate = null;   // the date of login


	/*----------------------------------------------------------------------*/
	private Hashtable otherInfo = null;
	private Throwable exception = null;
		private String logFilePath = null; // Destination directory for dumpContext 

	/**
	 * Lazily created by getInstance with no synchronization, so concurrent first calls may create
	 * two instances.
	 */
	static CATContext 	context = null; // Singleton Design pattern
	private String fileSeparator = null;
	
	/**
	 * Constructor
	 */
	private CATContext() {

		// Each property read goes through getSystemProperty, so a SecurityException only leaves
		// that field null and does not stop construction.
		logFilePath = getSystemProperty("CATErrorLog");
		fileSeparator = getSystemProperty("file.separator");
		osName = getSystemProperty("os.name");
		osArchitecture = getSystemProperty("os.arch");
		osVersion = getSystemProperty("os.version");
		jreVendor = getSystemProperty("java.vendor");
		jreVersion = getSystemProperty("java.version");
		classpath = getSystemProperty("java.class.path");

		servers = new Hashtable(10);
		sessionDate = new Date();
		otherInfo = new Hashtable(10);

	}

	/**
	 *  Method allowing to access singleton instance of CATContext
	 */
	public static CATContext getInstance() {

		if (context == null) {
			context = new CATContext();
		}
		
		return context;

	}


	/**
	 * Set the active CATlet in context
	 */
	public void setActiveCATlet(String  name) {

		activeCATlet = name;

	}


	/**
	 * Set the active Command in context
	 */
	public void setActiveCommand(String name) {

		activeCommand = name;

	}

	/**
	 * Set the appserver host in context
	 */
	public void setServerHost(String name) {

		serverHost = name;

	}

	/**
	 * ServerHost get accessor
	 */
	public String getServerHost() {
		return serverHost;
	}
	/**
	 * Set the user name in context
	 */
	public void setUserName(String name) {
		userName = name;
	}

	/**
	 * User Name get accessor
	 */
	public String getUserName() {
		return userName;
	}


	/**
	 * Set the user role in context
	 */
	public void setUserRole(String name) {
		userRole = name;
	}

	/**
	 * user Role get accessor
	 */
	public String getUserRole() {
		return userRole;
	}


	/**
	 * Set the user project in context
	 */
	public void setUserProject(String name) {
		userProject = name;
	}

	/**
	 * User Project get accessor
	 */
	public String getUserProject() {
		return userProject;
	}

	/**
	 * Client ID set accessor
	 */
	public void setClientID(String name) {
		clientID = name;
	}



	/**
	 * Orbix Host Port set accessor
	 */
	public void setOrbixHostPort(int value) {
		hostPort = value;
	}

	/**
	 * Add to context a server
	 * @param The server name
	 * @param The server info
	 * WARNING informations associated to serverName should
	 * be a String[] containing serverHost, clientID and shell
	 */
	public void addServerInContext(String serverName, String[] serverInfo) {

		// dumpContext reads indices 0 to 2 of serverInfo, so a shorter array causes
		// ArrayIndexOutOfBoundsException during the dump. A null serverName or serverInfo makes
		// Hashtable throw NullPointerException.
		servers.put (serverName, serverInfo);

	}


	/**
	 * Remove from context the given server
	 * @param The server name
	 */
	public void removeServerFromContext(String serverName) {

		if (serverName != null) {
			servers.remove (serverName);
		}

	}


	/**
	 * Orbix Host Port get accessor
	 */
	public int getOrbixHostPort() {
		return hostPort;
	}

	/**
	 * Set an exception in context
	 */
	public void setException(Throwable exception) {

		this.exception = exception;

	}


	/**
	 * Set the session date in context
	 */
	public void setSessionDate() {

		sessionDate = new Date();

	}

	/**
	 * access to the dumpfile path
	 */
	public void setDumpFilePath(String aLog) {

		// A null argument keeps the current path instead of switching the dump back to System.out.
		if(aLog==null) return;
		logFilePath = aLog;
	}

	/**
	 * Set the serverBuildLevel in context
	 */
	public void setServerBuildLevel(String aLevel) {
		serverBuildLevel = aLevel;
	}

	/**
	 * server Build Level get accessor
	 */
	public String getServerBuildLevel() {
		return serverBuildLevel;
	}

	/**
	 * Set the clientBuildLevel in context
	 */
	public void setClientBuildLevel(String aLevel) {
		clientBuildLevel = aLevel;
	}

	/**
	 * Client Build Level get accessor
	 */
	public String getClientBuildLevel() {
		return clientBuildLevel;
	}

	/**
	 * Set the clientBuildLevelDate in context
	 */
	public void setClientBuildLevelAsDate(Date aLevel) {
		clientBuildLevelDate = aLevel;
	}

	/**
	 * Client Build Level as Date get accessor
	 */
	public Date getClientBuildLevelAsDate() {
		return clientBuildLevelDate;
	}


	/*----------------------------------------------------------------------*/

	/**
	 * Add informations to context
	 * @param Info Name
	 * @param Info Content
	 */
	public void addInfoInContext(String Name, String Info){

		// Hashtable rejects null, so a null Name or Info throws NullPointerException.
		otherInfo.put (Name, Info);

	}

	/** Additional information get accessor
 	* */ 	
	public Hashtable getInfoAddedInContext() {
		// Returns the live table, so callers' changes show up in later dumps.
		return otherInfo;
	}

	/**
	 * Return the asked System property in a safe way
	 * i.e. prevent the program tp stop when one of this property is not accessible
	 */
	private String getSystemProperty(String name) {

		String result = null;
		try { 
			result = System.getProperty(name);
		} catch (SecurityException e) {
			result = null;
		}

		return result;
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Dump Current information about threads in context
	 * @param The output stream
	 */
	private void dumpThreads(PrintStream out) {

		Thread currentThread = Thread.currentThread();

        out.println ("[ Threads ]");
        out.println("");

        out.println("   --- currentThread ---");
        out.println("");
        out.println("      " + currentThread.toString());
        out.println("");

        ThreadGroup currgroup = currentThread.getThreadGroup();
		out.println ("   --- currentThreadGroup ---");
        dumpThreadGroup (out, currgroup);
        out.println("");

        ThreadGroup maingroup = currgroup;
        while (maingroup.getParent() != null) {
            maingroup = maingroup.getParent();
        }

        out.println ("   --- mainThreadGroup ---");
        dumpThreadGroup (out, maingroup);
        out.println("");

    }


    /**
	 *  Method dumpThreadGroup used for thread dump
	 * @param The output stream
	 * @param The thread group to dump
	 */
    private void dumpThreadGroup (PrintStream out, ThreadGroup group) {

        // Recursively prints the group's threads, then each subgroup. activeCount is only an
        // estimate, so the count returned by enumerate is used for the loop.
        out.println ("<ThreadGroup>"+group.toString());
		int childCount = group.activeCount();

        out.println ("   Number of active Threads : "+childCount);

        if (childCount != 0) {
            Thread[] list = new Thread[childCount];

            // false limits the list to this group's own threads. Subgroups are printed by the
            // recursive calls below.
            childCount = group.enumerate(list, false);

            if (childCount != 0) {
                out.println ("   Active Threads : ");
                for (int i=0; i<childCount; i++) {
                    out.println ("      "+list[i].toString());
                }
            }
        }

        childCount = group.activeGroupCount();

        out.println ("   Number of active SubGroups : "+childCount);

        if (childCount != 0) {
            out.println ("   Active SubGroups : ");

			ThreadGroup[] list = new ThreadGroup [childCount];

            // The return value is not used. If fewer groups exist than activeGroupCount reported,
            // trailing entries stay null and toString throws NullPointerException.
            group.enumerate(list);

            for (int i=0; i<childCount; i++) {
                out.println ("      "+list[i].toString());
            }
            out.println ("<\\ThreadGroup>");
            out.println ("");

            for (int i=0; i<childCount; i++) {
                dumpThreadGroup (out, list[i]);
            }
        } else {
            out.println ("<\\ThreadGroup>");
            out.println ("");
        }

    }


    /**
	 *  Build and return the error string for this context
 	 * 
 	 * @return a String representing this context
	 */
	public String dumpContext() {

		PrintStream out = null;
        String filePath = null;

		// With no log directory, the trace goes to the console and the method returns null.
		if (logFilePath == null) {
			out = System.out; // dump the system thread in cmd window
		} else {
            Date date = new Date();
            // The file name carries day-of-year and 12-hour time, for example "_d45_h03_m07". The
            // same name recurs in the same minute and overwrites the earlier file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("'_d'D'_h'hh'_m'mm");
            filePath = logFilePath + fileSeparator +
                            "AbendTrace_" + userName + dateFormat.format(date) + ".txt";
            
            FileOutputStream fo = null;
            try {
				File f = new File(filePath);
				// The file is opened through CATContextServices, which may acquire a file-access
				// privilege before opening.
				fo = CATContextServices.getInstance().newFileOutputStream(f);
                out = new PrintStream(fo);
            } catch (IOException e) { // canot dump to file !!!!
				// If the file cannot be opened, nothing is written, but the path is still
				// returned.
				return filePath;
            } 
		}

        out.println ("          +-------------------------------------+");
        out.println ("          |       WEBTOP Abend Trace            |");
        out.println ("          +-------------------------------------+");
        out.println ("");
        out.println ("");
        out.println ("");
        out.println ("[ DATE ]");
        out.println ("");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd 'at' hh:mm:ss z");
        out.println ("  session Date     : " + dateFormat.format(sessionDate));
        Date date = new Date();
        out.println ("  current Date     : " + dateFormat.format(date));


        out.println ("");
        out.println ("");
        out.println ("");
        out.println ("[ JAVA & OS informations ]");
        out.println ("");

        out.println ("  Operating System : ");
        out.println ("     name          : " + osName);
        out.println ("     architecture  : " + osArchitecture);
        out.println ("     version       : " + osVersion);

        out.println ("");
        out.println ("  JRE              : ");
        out.println ("     vendor        : " + jreVendor);
        out.println ("     version       : " + jreVersion);

        out.println ("");
        out.println ("");
        out.println ("");
        out.println ("[ ENVIRONMENT informations ]");
        out.println ("");

        out.println ("  CLASSPATH        : " + classpath);

        if (otherInfo.size() != 0) {
            out.println ("");
            out.println ("");
            out.println ("");
            out.println (" [ Additional Informations ]");
			Enumeration keys = otherInfo.keys();
			while(keys.hasMoreElements()){
				String key = (String)keys.nextElement();
				String info = (String) otherInfo.get(key);
				out.println("     " + key + " = " + info);
			}
			
        }

        out.println ("");
        out.println ("");
        out.println ("");

        dumpThreads(out);

        out.println ("");
        out.println ("");
        out.println ("");
        out.println ("[ SERVER CONNECTIONS ]");
        out.println ("");

        out.println ("  user               : " + userName);
        out.println ("  role               : " + userRole);
        out.println ("  project            : " + userProject);
        out.println ("  serverHost         : " + serverHost);
        out.println ("  hostPort           : " + hostPort);
        out.println ("  server Build Level : " + serverBuildLevel);
        out.println ("  client Build Level : " + clientBuildLevel);
        out.println ("  clientID           : " + clientID);
        out.println ("  currently launched servers : ");

		Enumeration keys = servers.keys();
        while(keys.hasMoreElements()) {
			String server = (String)keys.nextElement();
			String[] serverInfo = (String[])servers.get(server);
			if (serverInfo != null) {
				out.println ("      <server : " + server);
				out.println ("          serverHost : " + serverInfo[0]);
				out.println ("          clientID   : " + serverInfo[1]);
				out.println ("          shell      : " + serverInfo[2]);
				out.println ("      >");
			}
        }

        out.println ("");
        out.println ("");
        out.println ("");
        out.println ("[ CURRENT ACTIVATIONS ]");
        out.println ("");
        out.println ("  active CATlet  : " + activeCATlet);
        out.println ("  active Command : " + activeCommand);

        out.println ("");
        out.println ("");
        out.println ("");

        if (exception != null) {
            out.println ("[ UNCAUGHT EXCEPTION ]");
            out.println ("");
            exception.printStackTrace(out);
        }
        
        // The console stream is only flushed, not closed, so later console output still appears.
        if (logFilePath == null) {
            out.flush();
        } else {
            out.close();
        }
		return filePath;

    }

	private String msgToshowAtLogin = null;

	public String getMsgToshowAtLogin(){
		return msgToshowAtLogin;
	}

	public void setMsgToshowAtLogin(String msg){
		msgToshowAtLogin = msg;
	}

}
