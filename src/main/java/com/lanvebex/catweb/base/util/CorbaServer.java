/*
 * Launches, connects, watches and stops remote servers through a CORBA server manager, with one
 * CorbaServer for each started shell. A caller builds the object, which works out the start
 * arguments and optional cookies. It then calls start() to get a server id and connect() to bind
 * to the server and check its licensing status; after that the object is READY and subscribed to
 * data callbacks. stop() and terminate() undo these steps. A static registry maps server ids to
 * instances, so the static callback fireServerDataEvent can route incoming messages to the right
 * object's listeners. All server manager calls and binds are serialized on the shared static
 * lockingFlag, and the env names and licensing mode are read once when the class loads.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Cookie;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.EnvContext;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Reject;
import com.lanvebex.catweb.base.event.ServerDataEvent;
import com.lanvebex.catweb.base.event.ServerDataListener;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * CorbaServer provides facilities to manage servers(launch, stop, start)
 */
public class CorbaServer {
    
    /**
     * Passed to every server manager call and used to find the CorbaClientConnection of this
     * server; terminate() sets it to null.
     */
    private String  clientID; // client identifiant for who the server is started
    /**
     * Set by start() or addServer(), and null before that and after terminate(). It is the key in
     * the static registry and, prefixed with a colon, the bind name of the server's objects.
     */
    private String  serverID; // Server (interface) identifiant for who server is known
    private String  shell;    // The name of the server to launch
    /**
     * Start arguments after the constructor may have appended an env option; null selects the
     * plain start call when there are no cookies.
     */
    private String  arguments[];
    /**
     * Filled only in the constructor by the cookie provider loaded at run time; when non-null,
     * start() uses the call that carries cookies even if there are no arguments.
     */
    private CorbaCookie cookies[];
    /**
     * Goes from NOT_CONNECTED to LAUNCHING in start() or addServer(), then to READY or back to
     * NOT_CONNECTED in connect(), to STOPPED in stop() and to TIMEOUT on a timeout callback.
     */
    private int     state;    // server state (READY/LAUNCHING/TIMEOUT/STOPPED/NOT_CONNECTED)
    /**
     * Gives the host, port and ORB for binds and the server manager proxy. start(), stop(),
     * connect() and storeServerInfo dereference it, so it must be non-null there, although the
     * constructor accepts null.
     */
    private CorbaConnectionHandler connection; // connection object
    private boolean terminateEnabled = true; // false: the next terminate() is skipped

    // Server states
    public static final int READY =  0;
    public static final int LAUNCHING =   1;
    public static final int TIMEOUT =  2;
    public static final int STOPPED =  3;
    public static final int NOT_CONNECTED =  4;

    // Attributes for DataAvailable
    private CATDataAvailableListenerORBImpl dataAvailableListener; //global listener (licensing, ...)
    /**
     * Remote event source bound by subscribeToDataAvailableEvents; unsubscribe checks whether it
     * is non-null to decide that a subscription exists.
     */
    private CATDataAvailableSourceORB 	       sourceProxy;
    /**
     * Local listeners notified by fireServerDataEvent; unsubscribe and terminate both clear it.
     */
    private Vector                        serverDataListeners;
    
    // Cached classes for the reflective bind lookup
    static Class stringClass = null;
	/**
	 * Filled on first use by resolveCorbaObject together with stringClass: they are the parameter
	 * types of a helper's static bind method.
	 */
	static Class orbClass = null;

    // Lock guarding calls to the server manager and binds
    public static Boolean lockingFlag = new Boolean (true);
    
    /**
     * Shared by all servers. It stays false until storeServerInfo has decided once whether the
     * server list file is used; after that, writes append instead of truncating.
     */
    private static boolean appendTraces = false;
    /**
     * Stays null when storeServerInfo found no replay environment; with appendTraces true, that
     * makes every later call return at once.
     */
    private static String serverInfoPath = null; // Full file name
    
    // Variables for envName computting
    private static String defaultEnvName;
    /**
     * Maps shell names to env names and is loaded as Properties from the env name resource; it is
     * null when there is no such parameter or resource.
     */
    private static Hashtable envNameTable;
    
    // For traces
    private static Trace trace;
    
    /**
     * Registry of started or added servers keyed by server id and shared by all instances. start()
     * and addServer() add entries, and only terminate() removes them.
     */
    private static Hashtable servers = new Hashtable();

    // Flag for full licensing tests
    private static boolean doFullLicTests = true;
    
    // Class initialization
    static {
    	// Setup trace
    	trace = Trace.getInstance("ServerConnection");
    	
    	// Get env name for servers
    	trace.println("Get env name for servers");
    	// The default applies to every shell that has no entry in envNameTable.
    	defaultEnvName = CommonSupport.getParameter("defaultEnvName");
    	trace.println("Default env name is: " + defaultEnvName);
    	String envNameFile = CommonSupport.getParameter("envNameFile");
    	trace.println("File for servers env name is: " + envNameFile);
    	if (envNameFile != null) {
            // Look in jar file
            BufferedInputStream is = ResourceServices.getInstance().getResourceAsBufferedStream(envNameFile);
            // A missing resource leaves envNameTable null, so only the default env name can apply.
            if (is != null) {
                envNameTable = new Properties();
                try {
                    ((Properties)envNameTable).load(is);
                }
                catch (IOException ioe) {
                    // Ok, will use default
                }
            }
            else {
                trace.println("Could not open " + envNameFile);
            }
    	}
    	
		// Avoid full licensing tests if we are in ODT replay,
		// in the WAS runtime or in the portal runtime
		
		// Test if we are in ODT replay
		boolean odtReplay = false;
		// Both environment variables must be set for replay to count. Any Throwable from the
		// lookup is ignored and leaves odtReplay false. storeServerInfo reads the same pair again
		// to locate its list file.
		try {
			String log = BrowserServices.get().getenv("ODT_LOG_NAME");
			String outDir = BrowserServices.get().getenv("ADL_ODT_OUT");
			if (log != null && outDir != null) {
				// We are in ODT replay
				odtReplay = true;
			}
		}
		catch (Throwable ee) {
		}
		
		// Check if we are in WAS runtime
		boolean inWASRuntime = false;
		// Only the value true, in any letter case, sets the flag; the constructor repeats the same
		// test to decide whether to fetch cookies.
		String value = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		if (value != null) {
			if (value.toLowerCase().equals("true"))
				inWASRuntime = true;
		}

		// Check if we are in portal runtime
		boolean inPortal = false;
		// The literal is on the calling side of equals, so a null FilePrefix parameter just leaves
		// the flag false.
		if ("VPM".equals(CommonSupport.getParameter("FilePrefix")))
			inPortal = true;
		
		// If one of previous case is true, don't do full licensing tests
		if (odtReplay || inWASRuntime || inPortal) {
			// Turns off the renamed settings shell in start() and the stricter status rules in
			// connect(), for every instance.
			doFullLicTests = false;
		}
    }
    
    /**
     * Get a CorbaServer from its server id
     * @param   serverID  id of the server
     * @return  the associated CorbaServer
     */
    public static CorbaServer get(String serverID) {
        // Returns null for an id that was never registered or was removed by terminate();
        // Hashtable.get throws NullPointerException on a null key.
        return (CorbaServer)servers.get(serverID);
    }
    
    /**
     * Constructor for an unique CorbaServer
     * @param	clientID	identifier for the user client
     * @param	shell		program name to be launched
     * @param	args		start arguments
     * @param	connection  connection parameters
     */
    public CorbaServer(String clientID, String shell, String[] args, CorbaConnectionHandler connection) {
        this.clientID        = clientID;
        this.shell           = shell;
        this.arguments       = args;
        this.cookies         = null;
        this.connection      = connection;
        this.state           = NOT_CONNECTED;
        
        // Compute Env name
        String envName = null;
		// A per-shell entry wins over the default. With neither, the arguments stay exactly as
		// passed. The table is keyed by shell, so shell must be non-null when a table was loaded.
		if (envNameTable != null) {
			envName = (String)envNameTable.get(shell);
		}
		if (envName == null && defaultEnvName != null) {
			// No specific envName, use default
			envName = defaultEnvName;
		}
		if (envName != null) {
			trace.println("Server " + shell + " will be launched with env name " + envName);
			
			// Add to start arguments
			if (args == null) {
				// Example: shell S mapped to env E with args null gives {"-env E"}; with args
				// {"-a"} the branch below gives {"-a", "-env E"}.
				this.arguments = new String[1];
				this.arguments[0] = "-env " + envName;
			}
			else {
				// A new array is built so the caller's array is left as it was; the env option
				// always goes last.
				String[] newArgs = new String[args.length + 1];
				System.arraycopy(args, 0, newArgs, 0, args.length);
				newArgs[args.length] = "-env " + envName;
				this.arguments = newArgs;
			}
		}
        
        // find cookie if in WAS runtime
        String valueRunTime 	= BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
        // Cookies are fetched only when the runtime system property equals true, ignoring case.
        if (valueRunTime != null) {
            if (valueRunTime.toLowerCase().equals("true"))
            {
                try {
                // try to dynamically create a cookie provider and ask it to provide cookies
                    CorbaServerCookie corbaServerCookie;
                    // The provider class is loaded by name at run time, so a missing class, a
                    // failed instantiation or a provider error ends in the catch below and leaves
                    // cookies null.
                    Class cl = Class.forName("com.lanvebex.PPRNBbase.corba.WASCorbaServerCookies");
                    corbaServerCookie = (CorbaServerCookie) cl.newInstance();
                    String sport = null, shostname = null;
                    // Without a connection the provider gets a null host and port; with one, the
                    // port is passed as its decimal string.
                    if (connection != null) { 
                        shostname = connection.getHost();  
                        sport = connection.getPort()+"";
                    }
                    CorbaCookie[] cookies = corbaServerCookie.getCookies (shostname,
                                    sport, shell);
                    this.cookies = cookies;
                } catch (Exception e) {
                    System.out.println ("WAS Cookie Manager not found");
                }
            }
        }
        // Created last but unconditionally, so the listener vector exists even when the cookie
        // lookup fails.
        serverDataListeners = new Vector();
    }
    
    /**
     * Get the client ident of this CorbaServer
     * @return       client id
     */
    public String getClientID() {
        return clientID;
    }
    
    /**
     * Get the name (shell) of the CorbaServer
     * @return      shell of the corbaServer
     */
    public String getShell() {
        return shell;
    }
    
    /**
     * Get the server corba id of the CorbaServer
     * @return       server id
     */
    public String getServerID() {
        return serverID;
    }
    
    /**
     * Get the state of CorbaServer
     * @return       server state
     */
    public int getState() {
        return state;
    }
    
    /**
     * Set the state of CorbaServer
     * @param		state	new server state
     */
    public void setState(int state) {
        // The value is not checked; callers may set any int, although the class itself only uses
        // the five constants.
        this.state = state;
    }
    
    /**
     * Start the server and set its id of this CorbaServer accordingly
     * @return          server id
     */
    public synchronized String start() {
        // A null status means failures are shown through CommonSupport.sendNonAckMessage instead
        // of being returned to the caller.
        return start(null);
    }
    
    /**
     * Start the server and set its id of this CorbaServer accordingly
     * On failure, status (if not null) is filled with the error information
     * instead of displaying a message
     * @return          server id
     */
    public synchronized String start(Hashtable status) {
        // let's obtain a proxy on the server manager
        CATAdminServerManagerIDL cxapServerManager=connection.connectServerManager();
        // Test availability of the server
        if (shell.equals("runServerCATIA")) {
            // Only this one shell is asked for runnability before the start call; every other
            // shell goes straight to the start. shell is dereferenced here, and terminate() sets
            // it to null.
            boolean serverRunnable = false;
            try {
                // Test availability of the server
                synchronized (lockingFlag) {
                    // Server manager calls are serialized on the shared lock, the same one used by
                    // the start calls and by the binds in connect().
                    serverRunnable = cxapServerManager.isServerRunnable(clientID,shell);
                }               
            } catch (Reject reject) {
                // All three refusal paths set serverID to null and return null without changing
                // state. When reported through status, Error holds the formatted message and
                // Reason or Exception holds the cause; the not-runnable path sets only Error.
                serverID = null;
                trace.println("Server " + shell + " is not available");
                Object args[] = { shell};
                String message = MessageFormat.format(BaseLanguage.getMessagesString("ServerUnavailable"), args);
                if (status == null) {
                    CommonSupport.sendNonAckMessage(1, message);
                }
                else {
                    status.put("Error", message);
                    status.put("Reason", reject.reason);
                }
                return serverID;            
            } catch (SystemException sexception) {
                serverID = null;
                trace.println("Server " + shell + " is not available");
                Object args[] = { shell};
                String message = MessageFormat.format(BaseLanguage.getMessagesString("ServerUnavailable"), args);
                if (status == null) {
                    CommonSupport.sendNonAckMessage(1, message);
                }
                else {
                    status.put("Error", message);
                    status.put("Exception", sexception);
                }
                return serverID;            
                        
            }
            // Server is not runnable 
            if (!serverRunnable) {
                serverID = null;
                trace.println("Server " + shell + " is not available");
                Object args[] = { shell};
                String message = MessageFormat.format(BaseLanguage.getMessagesString("ServerUnavailable"), args);
                if (status == null) {
                    CommonSupport.sendNonAckMessage(1, message);
                }
                else {
                    status.put("Error", message);
                }
                return serverID;            
            }            
        }
        
       try {
            synchronized (lockingFlag) {
                // start the server
                String shellForApi = shell;
                // Settings server is started under another name for full licensing checks
                if (doFullLicTests) {
    				// Under full licensing checks the settings shell is started under another
    				// shell name. The stored shell and all later tests still use the original
    				// name.
    				if (shell.equals("runServerSetting")) {
    					shellForApi = "runSrvSetting";
    				}
                }
                // There are three start calls: with cookies, with arguments only, or plain.
                // Cookies take priority; if arguments is null in that case, an empty argument
                // array is sent.
                if (this.cookies != null) {
                    System.err.println("There are cookies lg="+this.cookies.length);
                    Cookie wasmsCookies[] = null;
                    int nbCookies = 0;
                    NlsString nlsArgs[] = null;
                    
                    if (arguments != null) {
                        // nbCookies first holds the argument count, and is reused below for the
                        // cookie count.
                        nbCookies = arguments.length;
                        nlsArgs = new NlsString [nbCookies];
                        for (int i = 0; i < nbCookies; i++)
                            nlsArgs[i] = new NlsString ((arguments[i]).getBytes());  
                    }
                    else nlsArgs = new NlsString[0];
                    nbCookies = this.cookies.length;

				    wasmsCookies = new Cookie[nbCookies];
                    for (int i = 0; i < nbCookies; i++) 
                    {
                        System.err.println("Cookie["+this.cookies[i].getName() + "]="+ this.cookies[i].getValue());
                        // Names, values and arguments are converted with String.getBytes, that is
                        // with the platform default charset.
                        NlsString name = new NlsString (this.cookies[i].getName().getBytes());
                        NlsString value = new NlsString(this.cookies[i].getValue().getBytes());
                        
                        wasmsCookies[i] = new Cookie(name,value);
                    }
                    // Both fields of the env context are built from empty strings; only the cookie
                    // call takes this context.
                    EnvContext envContext = 
                        new EnvContext(new NlsString("".getBytes()), new NlsString("".getBytes()));
                    this.serverID = cxapServerManager.startServerWithInfos(clientID,shellForApi,nlsArgs,wasmsCookies,envContext);
                } 
                else if (arguments!=null) {
					 this.serverID = cxapServerManager.startServerWithArguments(clientID,shellForApi,arguments);
				}
                else {
                    this.serverID = cxapServerManager.startServer(clientID,shellForApi);
                }
            }
            
            trace.println("Server started. New serverID: " + this.serverID);
            
        } catch (Reject reject) {
            // These two reject reasons are both treated as an unknown shell and reported with the
            // SERVER_SHELL_UNKNOWN text formatted with the shell name.
            if ((reject.reason.compareTo("SERVER_SHELL_UNKNOWN")==0)||
                (reject.reason.compareTo("Message_6")==0) ) {
                trace.println("Server "+this.shell+" could not be found");
                Object args[] = { shell};
                String message = MessageFormat.format(BaseLanguage.getMessagesString("SERVER_SHELL_UNKNOWN"), args);
                
                if (status == null) {
                    CommonSupport.sendNonAckMessage(1, message);
                }
                else {
                    status.put("Error", message);
                    status.put("Reason", reject.reason);
                }
            }
            else {
                // If the message lookup returns text that differs from the reason key, that text
                // is reported directly. Otherwise the Message_13B template is formatted with the
                // lookup result and the shell name.
                String errMsg = BaseLanguage.getMessagesString(reject.reason);
                if (errMsg != null && !errMsg.equals(reject.reason)) {
                    if (status == null) {
                        CommonSupport.sendNonAckMessage(1, errMsg);
                    }
                    else {
                        status.put("Error", errMsg);
                        status.put("Reason", reject.reason);
                    }
                }
                else {
                    Object args[] = {
                        BaseLanguage.getMessagesString(reject.reason),
                        this.shell
                    };
                    String message = MessageFormat.format(BaseLanguage.getMessagesString("Message_13B"), args);
                    
                    if (status == null) {
                        // This generic reject case and the system exception case report with level
                        // 0; all other failures in this method use level 1.
                        CommonSupport.sendNonAckMessage(0, message);
                    }
                    else {
                        status.put("Error", message);
                        status.put("Reason", reject.reason);
                    }
                }
            }
        } catch (SystemException sexception) {
            // The second template argument is always the fixed text System exception.
            Object args[] = {sexception.toString(), ""+"System exception"};
            String message = MessageFormat.format(BaseLanguage.getMessagesString("Message_13"), args);
            
            if (status == null) {
                CommonSupport.sendNonAckMessage(0, message);
            }
            else {
                status.put("Error", message);
                status.put("Exception", sexception);
            }
        }
        
        // A null or empty id counts as a failed start: null is returned and neither state nor the
        // registry changes. An empty id is also turned into null.
        if (this.serverID==null) {
            return null;
        }
        
        if (this.serverID.length()==0) {
            this.serverID = null;
            return null;
        }
        
        // On success the object stays LAUNCHING until connect() succeeds. It is put in the
        // registry so that callbacks carrying this id reach it.
        this.state = CorbaServer.LAUNCHING;
        
		servers.put(serverID, this);
		
        // The context entry for the id holds host, client id and shell, in that order.
        String co[] = new String[3]; //codeunit context info
        co[0]=this.connection.getHost(); 
        co[1]=this.clientID; 
        co[2]=this.shell; 
        CATContext.getInstance().addServerInContext(serverID,co);
        
        // The perf exit gets the server id and pairs with the ServerLaunched exit raised at the
        // end of connect().
        if (CommonSupport.isPerfoMode()) {
            Object args[] = { this.serverID };
            CommonSupport.getPerfoUserExit().executeExit("LaunchingServer",args);
        }

        // Runs last, after serverID is set, because the trace file name written there contains the
        // id.
        storeServerInfo();
        return this.serverID;
    }
    
    /**
     * Connect to the server
     * @param maxAttempts maximum number of connection attempts
     * @exception ServerConnectionException
     */
    public void connect(int maxAttempts) throws ServerConnectionException {
        
        // Retry loop: each pass binds to the server's admin object under the lock and, once bound,
        // reads its licensing status. A SystemException waits the configured delay before the next
        // pass. nbTry counts only passes without a bound object, so a success on the third pass
        // leaves nbTry at 2 and the trace reports 3 attempts. The loop never runs when serverID is
        // null or maxAttempts is 0 or less.
        CATAdminServerIDL obj = null;
        int      nbTry = 0;
        // Stays -1 when no bind succeeded; -1 matches none of the codes handled below.
        short licensingStatus = -1;
        
        while ((obj==null) && (nbTry<maxAttempts) && (this.serverID!=null)) {
            try {
                synchronized (lockingFlag) {
                    // The bind name is the server id with a leading colon, the same form used by
                    // resolveCorbaObject and the data source bind.
                    obj = CATAdminServerIDLHelper.bind(":"+this.serverID, connection.getHost(), connection.getORB() );
                }
                if (obj != null) {
                    trace.println("Connected to server. Check licensing");
                    
                    // Do licensing check only when connection is OK
                    licensingStatus = obj.getLicensingStatus();
                    trace.println("Licensing status: " + licensingStatus);
                }
            } catch (SystemException sexception) {
                try {
                    trace.println("Attempt to connect failed. Server not yet ready");
                    // The currentThread() result is unused because sleep is static. An interrupt
                    // only ends the wait early, and the loop goes on.
                    Thread.currentThread();
                    Thread.sleep(ServerConnectionServices.getDelayTime());
                } catch (InterruptedException ie) {
                }
            }
            if (obj == null) nbTry++;
        }
            
		// The strict rules apply only to the settings shell when full licensing checks are on;
		// every other case uses the plain rules below.
		boolean fullTestsForFS = false;
		if (doFullLicTests) {
            fullTestsForFS = (shell.equals("runServerSetting")) ? true:false;
		}
        
        // The nbTry<maxAttempts term limits both licensing branches to runs that did not exhaust
        // the attempts; the timeout branch handles those instead. The plain rules accept only 0:
        // statuses 1 and 2 give codes 1 and 2, and anything else, including -1, gives code 3. A
        // null serverID with maxAttempts above 0 also ends here with code 3, because the loop
        // never ran.
        if ((!fullTestsForFS) && (licensingStatus!=0) && (nbTry<maxAttempts)) {
            state = NOT_CONNECTED;
            trace.println("*** connexion failed for licensing status");
            int errorCode;
            String errorMessage;
            switch (licensingStatus) {
						case 1:
                    errorCode = 1;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_NO_SETTINGS");
                    break;
						case 2:
                    errorCode = 2;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_NO_PRODUCT");
                    break;
					default:
                    errorCode = 3;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_UNKNOWN");
                    break;
            }
            throw new ServerConnectionException(errorMessage, errorCode);
        }

        // Full licensing tests: 1000 is the only accepted status
        if (fullTestsForFS && (licensingStatus!=1000) && (nbTry<maxAttempts)) {
            // The strict rules accept only 1000. Status 0, which the plain rules accept, gives
            // code 4 here, and 4001 and 4002 give the same codes 1 and 2 as the plain statuses 1
            // and 2. Example: status 0 for the settings shell under full checks throws with code
            // 4.
            state = NOT_CONNECTED;
            trace.println("*** connexion failed for licensing status");
            int errorCode;
            String errorMessage;
            switch (licensingStatus) {
						case 0:
                    errorCode = 4;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_CHEAT");
                    break;
						case 4001:
                    errorCode = 1;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_NO_SETTINGS");
                    break;
						case 4002:
                    errorCode = 2;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_NO_PRODUCT");
                    break;
					default:
                    errorCode = 3;
                    errorMessage = BaseLanguage.getMessagesString("FAIL_LICENSE_UNKNOWN");
                    break;
            }
            throw new ServerConnectionException(errorMessage, errorCode);
        }
        
        // Reached only when every attempt failed to bind; the exception carries code 0 and the
        // FAIL_TIME_OUT text formatted with maxAttempts.
        if (nbTry>=maxAttempts) {
            state = NOT_CONNECTED;
            trace.println("*** connexion failed after " + maxAttempts + " attempts");
            Object []formatArgs = {""+maxAttempts};
            String errorMessage = MessageFormat.format(BaseLanguage.getMessagesString("FAIL_TIME_OUT"), formatArgs);
            throw new ServerConnectionException(errorMessage, 0);
        }
        
            // The subscription result is ignored, so connect() succeeds even when the data
            // callback cannot be set up.
            state = READY;
            trace.println("*** connexion to server done after "+(nbTry+1)+" attemps");
            subscribeToDataAvailableEvents();
            if (CommonSupport.isPerfoMode()) {
                Object args[] = { this.serverID };
                CommonSupport.getPerfoUserExit().executeExit("ServerLaunched",args);
            }
        }
    
    /**
     * Stop the server
     */
    public void stop() {
        
        // Listeners and the remote callback are dropped before the stop call, whether or not a
        // server id exists.
        unsubscribeToDataAvailableEvents();
        if (serverID != null) {
			CATAdminServerManagerIDL cxapServerManager=connection.connectServerManager();
            try {
                // Choice of stop call, comparing values without regard to case: false selects
                // stopServerWWCompliant and true selects stopServer. Any other value, or no
                // parameter, selects stopServer unless the tunnel host parameter is set, which
                // selects stopServerWWCompliant.
                if ((CommonSupport.getParameter("USE_ONEWAY_CALL") != null))
                {
                    if (CommonSupport.getParameter("USE_ONEWAY_CALL").toLowerCase().equals("false"))
                    {
                        cxapServerManager.stopServerWWCompliant(clientID, serverID);
                    }
                    else if (CommonSupport.getParameter("USE_ONEWAY_CALL").toLowerCase().equals("true"))
                    {
                        cxapServerManager.stopServer(clientID, serverID);
                    }
                    else // default if set but with another value
                    {
                        if (CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST") == null) //stop normally 
                            cxapServerManager.stopServer(clientID, serverID);
                        else //stop WW compliant
                            cxapServerManager.stopServerWWCompliant(clientID, serverID);
                    }
                }
				else // default if parameter not set
				{
                    	if (CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST") == null) //stop normally 
                    		cxapServerManager.stopServer(clientID, serverID);
                    	else //stop WW compliant
                    		cxapServerManager.stopServerWWCompliant(clientID, serverID);
				}
            } 
            catch (SystemException sexception) {
                // A failed stop is only traced, and the state still becomes STOPPED below.
                trace.println("Couldn't stop server "+this.serverID);
                if (trace.getActive()) {
                    sexception.printStackTrace();
                }
            }
        }
        
        // serverID and the registry entry are kept; only terminate() removes them.
        this.state = STOPPED;
    }
    
    /**
     * Free resources used by the server. Will be used by CorbaClientConnection
     */
    public void terminate() {

        // a disabled termination is skipped once (e.g. when a crash was handled by a driver)
        if (!terminateEnabled) {
            // The flag re-arms itself, so one enableTerminate(false) skips exactly one terminate()
            // call.
            terminateEnabled = true;
            return;
        }
        // Runs before shell is set to null below, because shell is its argument.
        CATContext.getInstance().removeServerFromContext(shell);
        // The registry entry is removed before serverID is set to null, because serverID is its
        // key.
        if (serverID != null) 
			servers.remove(serverID);
		
        this.serverID  = null;
        this.clientID  = null;
        this.shell     = null;
        // Only the local listeners are cleared; any remote subscription is left to stop() or
        // unsubscribeToDataAvailableEvents().
        serverDataListeners.removeAllElements();
        this.state     = NOT_CONNECTED;
    }
    
    /**
     * Registers under the given id a server that runs already (it was not started by this
     * object); like a started one, it is then connected by connect().
     * @param serverID id of the running server
     */
    public void addServer(String serverID) {
        // Has the same id, state and registry effects as a successful start(), but adds no context
        // entry, perf exit or server info line.
        this.serverID = serverID;
        this.state = CorbaServer.LAUNCHING;
        servers.put(serverID, this);
    }

    /**
     * Enables or disables the upcoming termination of the server: when disabled, the next
     * terminate() leaves the server as it is.
     * @param enable false to skip the next termination
     */
    public void enableTerminate(boolean enable) {
        // Calling it with true before the next terminate() cancels a pending skip.
        this.terminateEnabled = enable;
    }

    /**
     * Check if server is still available
     * @return      server id still available
     */
    public String isServerAvailable() {
        
    	// A LAUNCHING server is reported as available without any bind, since connect() may still
    	// be retrying.
    	if (this.state == CorbaServer.LAUNCHING) {
			trace.println("It is still initializing");
			return this.serverID;
		}

        try {
        	// The bind result is discarded; only whether the bind throws matters.
        	CATAdminServerIDLHelper.bind(":" + this.serverID, connection.getHost(),
                                                             connection.getORB() );
        }
        catch (SystemException sexception) {
            trace.printStackTrace (sexception);
            // server may be timed out, let's clean it
            trace.println("The server is unreachable, restart it");
            // terminate() sets serverID to null, so the caller then gets null. If termination was
            // disabled, the old id is returned instead.
            this.terminate();
        }
        
        return this.serverID;
    }

    /**
     * Resolve a CORBA interface for the server
     * @param   ifaceName name of the interface to resolve
     * @return  org.omg.CORBA.Object accordingly
     */
    public org.omg.CORBA.Object resolveCorbaObject(String ifaceName) {
        // Finds the class named ifaceName plus Helper and calls its static bind(String, String,
        // ORB) by reflection, with the same colon-prefixed name, host and ORB as connect(). Any
        // failure, such as a missing method, a failed invocation or a result that is not a CORBA
        // object, prints the stack trace and returns null.
        if (ifaceName == null) return null; 
        
        // Invoke the bind() method for ifaceName
        Class helperClass = ClassFactory.createClassForName(ifaceName + "Helper");
        if (helperClass == null) return null;
        // The assignment inside each condition caches the Class objects in the static fields on
        // first use, and loadClass throws NoClassDefFoundError if a class is missing. The first
        // two entries are both String, for the name and host parameters.
        Class[] classes = { (stringClass == null) 	    ? stringClass = loadClass("java.lang.String")    : stringClass,  
							(stringClass == null) 	    ? stringClass = loadClass("java.lang.String")    : stringClass,  
							(orbClass == null) 		    ? orbClass = loadClass("org.omg.CORBA.ORB")      : orbClass };
        try {
            java.lang.reflect.Method staticMethod = null;
            
            staticMethod = helperClass.getMethod("bind", classes);
            org.omg.CORBA.Object impl =  (org.omg.CORBA.Object) staticMethod.invoke(null,  
	                                                               (Object)(":" + this.serverID ),
                                                                   (Object)connection.getHost(),
                                                                   (Object)connection.getORB() );
            return impl;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * Subscribes this server to the DataAvailableEvent.
     * Calling this method does the following:<ul>
     * <li>Create a CATDataAvailableListenerORBImpl if no one is currently available
     * <li>Bind to the CATDataAvailableSourceORB of the server
     * <li>Call the addDataAvailableListener method of the source with the listener in parameter
     * </ul>
     * Subscription is skipped when callbacks are disabled or when a proxy or tunnel host is set.
     * @return true in case of success of the subscription
     */
     protected boolean subscribeToDataAvailableEvents() {
        // at first, we are not aware of any failure
        boolean noFailureDetected = true;
        
        // first of all: check if WonderWall is in use
        boolean USE_ORBIX_CALLBACK= false;
        
        // Decision on callbacks, comparing values without regard to case: false returns true at
        // once without subscribing, and true forces subscription. Any other value, or no
        // parameter, subscribes only when neither the proxy host nor the tunnel host parameter is
        // set.
        if ((CommonSupport.getParameter("USE_ORBIX_CALLBACK") != null))
        {
            if (CommonSupport.getParameter("USE_ORBIX_CALLBACK").toLowerCase().equals("false"))
            {
                this.trace.println("USE_ORBIX_CALLBACK set to false ");
                this.trace.println("subscribing to callback skipped" );
                return true;
            } 
            else if (CommonSupport.getParameter("USE_ORBIX_CALLBACK").toLowerCase().equals("true"))
                    USE_ORBIX_CALLBACK = true;
					else // default if set but with another value
					{
                        if ((CommonSupport.getParameter("OrbixWeb.IT_IIOP_PROXY_HOST") != null) || 
                           (CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST") != null))        	
                            USE_ORBIX_CALLBACK = false;
                        else
                            USE_ORBIX_CALLBACK = true;
                     }    
        }
        else	// default if parameter not set
		{
            if ((CommonSupport.getParameter("OrbixWeb.IT_IIOP_PROXY_HOST") != null) || 
               (CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST") != null))        	
                USE_ORBIX_CALLBACK = false;
            else
                USE_ORBIX_CALLBACK = true;
		}

        if (USE_ORBIX_CALLBACK)
        {
              // let's check if we already got a listener. In this case, do nothing
            if (this.dataAvailableListener!=null) {
                // Each object has at most one listener: an existing one counts as subscribed, and
                // nothing is bound again.
                trace.println("Already subscribed to DataAvailableEvents..." );
                return true;
            } 

              // let's create the server connection
            trace.println("MESS: subscribeToDataAvailableEvents("+":"+this.serverID+","+connection.getHost()+")");

            try
            {
                // Order matters: the listener must exist before the source is bound and given the
                // listener. A SystemException at any of the three steps ends with false.
                this.dataAvailableListener = new CATDataAvailableListenerORBImpl(connection.getORB() );
                this.trace.println("...listener created");
                  
                this.sourceProxy =CATDataAvailableSourceORBHelper.bind( ":"+this.serverID, connection.getHost(), connection.getORB() );
                this.trace.println("...source created (bind done)");    
                  
                this.sourceProxy.addDataAvailableListener( this.dataAvailableListener );
                this.trace.println("...listener added");

            }
            catch (SystemException se)
            {
                  trace.println("ERROR: Can't subscribe on DataAvailableEvent on this server");
                  trace.println(" --> possible reason : the server does not exist anymore (Timeout?)");
                  // The failure is only traced and shown through the return value; connect() does
                  // not check it.
                  noFailureDetected = false;
            }
          }
        else
        {
          // a proxy or tunnel host is set: callbacks are not used
          trace.println("subscribing to callback skipped because of WonderWall");
          trace.println("OrbixWeb.IT_IIOP_PROXY_HOST or OrbixWeb.IT_HTTP_TUNNEL_HOST is set");
        }
        
        // Also true when subscription was skipped by configuration or was already in place; false
        // only after a SystemException.
        return noFailureDetected;
      }
    
    
    /**
     * Unsubscribes this server from the DataAvailableEvent.
     * Calling this method does the following:<ul>
     * <li>Remove all the registered ServerDataListeners
     * <li>Call the removeDataAvailableListener method of the CATDataAvailableSourceORB with the listener in parameter
     * </ul>   
     * <br><b>Role</b>: unsubscribe to the DataAvailableSource on the current server
     */
    protected void unsubscribeToDataAvailableEvents()
    {
        // Depends on sourceProxy: when no source is bound, this returns before touching the local
        // listeners.
        this.trace.println("UnsubscribeToDataAvailableEvents("+this.serverID+")");
        
        if (this.sourceProxy==null) {
            this.trace.println("...no subscription found on this server");
            return;
        }
        
        // Local listeners are dropped before the remote call, so they are gone even if that call
        // fails.
        this.serverDataListeners.removeAllElements();

        try {
            this.sourceProxy.removeDataAvailableListener( this.dataAvailableListener );
        }
        catch (SystemException se)
        {
            // the server may have timed out
            this.trace.println("ERROR: Failed to remove a DataAvailable listener");
            this.trace.println(" --> possible reason : the server does not exist anymore (Timeouted?)");
        } 
		
        // Both fields are cleared even after a failed remove, so the next subscribe creates a new
        // listener and binding.
        this.sourceProxy = null;
        this.dataAvailableListener = null;
    }

    /**
     * Add a ServerDataListener to this CorbaServer
     * @param	aListener	the ServerDataListener to be added
     */
    public void addServerDataListener(ServerDataListener aListener) {
        this.trace.println("... new server DataListener on server "+this.serverID);
        // Vector accepts the same listener twice, and it is then notified twice for each event.
        this.serverDataListeners.addElement(aListener);
    }
    
    /**
     * Removes a ServerDataListener from this CorbaServer
     * @param	aListener	the ServerDataListener to be removed
     */
    public void removeServerDataListener(ServerDataListener aListener) {
        this.trace.println("... server DataListener removed on server "+this.serverID);
        // removeElement drops only the first entry that matches by equals.
        this.serverDataListeners.removeElement(aListener);
    }
    
    /**
    * Sends the ServerDataAvailableEvent to the clients. this function is static because it is common to all servers
    * and we want to call it as call back for the Corba Layer.
    */
    protected static void fireServerDataEvent(CATDataAvailableSourceORB source,String aMessageFromServer)
    {
        // The source's string form is used as the server id when the message has no usable
        // separator.
        String sourceName = source._duplicate().toString();
        trace.println("fireServerDataEvent : "+aMessageFromServer+" (from "+sourceName+")");
        String event = aMessageFromServer;
        // by default the source name is used as server id
        String serverId = sourceName;
        // message may be "event|serverId": let's extract both parts
        if ((aMessageFromServer!=null) && (aMessageFromServer.length() > 0)) {
            // The message is split at the first '|' only when that character is neither first nor
            // last. Example: ServerTimeOut|42 gives event ServerTimeOut and id 42, while |42 or
            // ServerTimeOut| stays whole with the source name as id. The id part keeps any further
            // '|' characters.
            int indexOfSeparator =aMessageFromServer.indexOf('|');
            if ((indexOfSeparator > 0) && (indexOfSeparator < aMessageFromServer.length()-1))
            {
                // ok we have both info, let's extract them
                serverId = aMessageFromServer.substring(indexOfSeparator+1);
                event = aMessageFromServer.substring(0, indexOfSeparator);
            }
        }
        trace.println("fireServerDataEvent : serverID=["+serverId+"] event=["+event+"]");
        // An unknown id gives null: licensing and database errors are still handled, but no
        // listeners are notified.
        CorbaServer server = get(serverId);
        
        // A timeout marks the server, drops its callbacks and removes it from its client
        // connection by shell, then returns without notifying listeners.
        if (event.equals("ServerTimeOut") && server != null) {
            server.setState(CorbaServer.TIMEOUT);
            // server timeout, take care of it
            server.unsubscribeToDataAvailableEvents();
			CorbaClientConnection.get(server.getClientID()).removeServer(server.shell);
            return;
        }
		else if (event.equals("LICENSE_ERROR_FORCE_EXIT") ||
				event.equals("LICENSE_ERROR_ENCOUNTERED") ||
				event.equals("LICENSE_ERROR_FINE_AGAIN"))
		{
			// we receive a licence error callback,
			// notify the LicensingErrorCallback
			LicensingErrorCallback.getInstance().callbackReceived(event);
		}
		else if (event.startsWith("DB_ERROR")) {
			// Display the error message
			CommonSupport.sendNonAckMessage(1, event.substring("DB_ERROR".length()));
		}
        // Licensing and database error events fall through to here, so they also reach the
        // server's listeners.
        if (server == null) return;
        // One event object is shared by all listeners, which are called in insertion order; a
        // listener that throws stops the rest.
        ServerDataEvent sdEvent =  new ServerDataEvent(source,event);

        for (int i=0; i<server.serverDataListeners.size(); i++) {
            ((ServerDataListener)server.serverDataListeners.elementAt(i)).serverDataAvailable(sdEvent);
        }
    }
    
    /**
     * Store server infos for trace sniffer (only in ODT replay)
     * Each line: login passwd host servershell tracefilename
     */
    private void storeServerInfo() {
        // Writes one line per started server to a list file, only in a replay environment. The
        // first call decides: without both environment variables it sets appendTraces and leaves
        // serverInfoPath null, so every later call returns at the check below. With them, the
        // first write truncates the file and all later writes append.
        trace.println("Store server info for " + shell);
        
        // Don't re-open the file
        if (appendTraces && serverInfoPath == null)
            return;
        
        String server = this.connection.getHost();
        
        if (!appendTraces) {
            String log = null;
            String outDir = null;
            try {
                log = BrowserServices.get().getenv("ODT_LOG_NAME");
                outDir = BrowserServices.get().getenv("ADL_ODT_OUT");
            }
            catch (Throwable e) {
                // Won't choke on that
                trace.println("Not in ODT replay env: " + e.getMessage());
            }
            if (log == null || outDir == null) {
            	trace.println("Not in ODT replay env");
            	appendTraces = true;
            	return;
            }
            // The list file is placed in the output directory and named after the log name with
            // .serverlist appended.
            serverInfoPath = new File(outDir, log + ".serverlist").getPath();
            trace.println("Server info path is: " + serverInfoPath);
        }
        
        // Login and password come from the client's connection. Without one, nothing is written
        // and appendTraces keeps its value, so on the first setup the next call repeats the full
        // setup.
        CorbaClientConnection cl = CorbaClientConnection.get(clientID);
        if (cl == null) {
            trace.println("Can't get user info");
            return;
        }
        String login = cl.getUser();
        String passwd = cl.getPassword();
    
        // Example: login u, server id 42 and shell runServerCX give /tmp/u.42.webcx; unknown
        // shells get .web, like the first shell tested.
        String traceFileName = "/tmp/" + login + "." + serverID;
        if (shell.equals("runServerCATIA"))
            traceFileName += ".web";
        else if (shell.equals("runServerCX"))
            traceFileName += ".webcx";
        else if (shell.equals("runServerSetting"))
            traceFileName += ".webst"; // Settings server
		else if (shell.equals("runServerVPM_CXR1.sh"))
			traceFileName = traceFileName + ".vpmsrv"; // VPM server
        else
            traceFileName += ".web"; 
        
        FileOutputStream file = null;
        PrintWriter out = null;
        try {
            // appendTraces is false here only on the first setup, so only that open truncates the
            // file.
            file = new FileOutputStream(serverInfoPath, appendTraces);
            out = new PrintWriter(file);
        }
        catch(IOException e) {
            // A failed open still sets appendTraces and keeps the path, so later calls try to
            // append to the same file.
            appendTraces = true;
            trace.println("Can't open file to store info: " + e.getMessage());
            return;
        }
        appendTraces = true;
        try {
            out.println(login + " " + passwd + " " + server + " " + shell 
            + " " + traceFileName);
            out.flush();
            out.close();
            file.close();
        }
        catch (IOException e) {
            // Won't choke if I/O error occurs
        }
    }
    
    /**
     * Launch the trace sniffer to repatriate server trace on client   
     */
    protected static void repatriateServerTraceFile() {
        // Loads the sniffer class by name, creates it with its no-argument constructor and invokes
        // its no-argument method; the null arguments mean an empty parameter list. Any Throwable
        // is swallowed and printed only when tracing is active.
        trace.println("Repatriate server trace files");
        Object sniffer;
        try {
            Class cl = Class.forName("com.lanvebex.catweb.base.util.TraceSniffer");
            sniffer = cl.newInstance();
            java.lang.reflect.Method method =
                    cl.getDeclaredMethod("repatriateServerTraceFile", null);
            method.invoke(sniffer, null);
        }
        catch (Throwable t) {
            if (trace.getActive())
                t.printStackTrace();
        }
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * method can be called inside the array initializer in resolveCorbaObject.
     */
    static Class loadClass(String className) {
        Class cls;
        try {
        	cls = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }
}
