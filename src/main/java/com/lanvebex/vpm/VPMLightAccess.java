/*
 * Starts a desktop client for a VPM server and brokers every call between its dialog, a
 * VPMLightAccessServices session and an optional HTTP server. main reads launch settings from
 * jnlp.* system properties and builds the instance, and launch shows a VPMLightAccessDialog that
 * is given this object as its listener. setUnixUser or the five-argument getRoleList creates the
 * session held in accessService. The three-argument getRoleList, setRole,
 * getVPMAuthenticationRequired, getErrorMessage and sendCATIAMessage use that field without a null
 * check, so one of those two calls must come first. After a successful setRole, pinging and an
 * HTTP server thread may start, and logout stops that thread before logging off.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.utils.MessageLogger;

import java.util.Hashtable;
import java.util.Vector;

public class VPMLightAccess implements VPMLightAccessListenerIF, V4ListenerIF, MessageLogger
{
    private String 						  server				= null;
    private String 						  port					= null;
    private String	  					  vpmUser 				= null;
    private String                        vpmPwd 				= null;
    private String 						  vpmRole				= null;
    private String 						  unixUser				= null;
    private String                        unixPwd 				= null;
	/**
	 * Ping period as parsed from the launch settings; 0 means setRole starts no ping.
	 */
	private int                           vpmPingPeriod			= 0;
	private boolean                       autoConnect			= false;
	/**
	 * 0 means setRole starts no HTTP server.
	 */
	private int  					      httpPort				= 0;
	private int  						  httpMaxConn			= 0;
	private String						  accessListURL			= null;
	private VPMLightAccessHttpServer      httpServer			= null;
	private Thread					      httpServerThread		= null;
	private String[]                      args					= null;
	
	/**
	 * Shared VPM session; null until setUnixUser or the five-argument getRoleList creates it.
	 */
	private VPMLightAccessServices accessService 				= null;
    private VPMLightAccessDialog    mainFrame					    = null;
    
	// ============================================================================
    // Constructor 
    // ============================================================================
    private VPMLightAccess()
    {
    	
    }
    // ---------------------------------------------------------------------
    private VPMLightAccess(String[] cmdArgs,
    		               String theServer,
    		               String thePort,
	                       String theUnixUser,  
	                       String theUnixPwd,  
		                   String theVpmUser, 
		                   String theVpmPwd, 
		                   String theVpmRole,
		                   String thePingPeriod,
		                   boolean isAutoConnect,
		                   String theHttpPort,
		                   String theHttpMaxConn,
		                   String theAccessListURL)
    {
    	System.out.println("VPM Light Access started ...");
    	server = theServer;
    	port = thePort;
    	vpmUser = theVpmUser;
    	vpmPwd   = theVpmPwd;
    	vpmRole = theVpmRole;
    	unixUser = theUnixUser;
    	unixPwd   = theUnixPwd;
    	// A missing or non-numeric value becomes 0 instead of failing, so "abc" as ping period
    	// simply disables pinging.
    	int aValue = 0;
    	try { 
    		aValue = (thePingPeriod == null) ? 0 : Integer.parseInt(thePingPeriod); 
    	} catch (NumberFormatException e) { }
    	vpmPingPeriod = aValue;
    	
    	autoConnect = isAutoConnect;
    	
    	// Reset before each parse because a NumberFormatException leaves aValue untouched, which
    	// would otherwise carry the ping period over into the HTTP port.
    	aValue = 0;
    	try { 
    		aValue = (theHttpPort == null) ? 0 : Integer.parseInt(theHttpPort); 
    	} catch (NumberFormatException e) { }
    	httpPort = aValue;
    	aValue = 0;
    	try { 
    		aValue = (theHttpMaxConn == null) ? 0 : Integer.parseInt(theHttpMaxConn); 
    	} catch (NumberFormatException e) { }
    	httpMaxConn = aValue;
    	accessListURL = theAccessListURL;
    	args = cmdArgs;

    	//====================================================================
		// Override the browser codebase when set by option
		//====================================================================
		String codeBase = System.getProperty("codebase");
		System.out.println ("codebase set by option = " +
							codeBase);	
		// A non-null codebase property overwrites the static BrowserServices.codeBase, affecting
		// every user of that field in the process.
		if((codeBase != null) )
		{
			BrowserServices.codeBase = codeBase;
		}
    } 
    // ============================================================================
    public void launch()
    {
		System.out.println("VPM Light Access started ...");
		// args comes from main's command-line array, which the JVM always supplies as non-null.
		for (int i = 0; i < args.length; i++)
			System.out.println(args[i]);
		//====================================================================
		// Create the main frame 
		//====================================================================
		mainFrame = new VPMLightAccessDialog();
		// The listener is set before the setters and before submit, so the dialog can reach this
		// object as soon as it acts.
		mainFrame.setListener(this);
        
		if (unixUser != null)
		    mainFrame.setUnixUser (unixUser);
		if (unixPwd != null)
		    mainFrame.setUnixPwd (unixPwd);
		// The VPM password is passed along with the user, even when it is null.
		if (vpmUser != null)
			mainFrame.setVpmUser (vpmUser, vpmPwd);
		if (vpmRole != null)
			mainFrame.setVpmRole (vpmRole);
		// Server and port are applied only together; if either property is missing, neither is
		// set.
		if (port != null && server != null)
		{
			mainFrame.setPort(port);
			mainFrame.setServer(server);
		}
		
		// Refreshes the panel after all preset values have been applied.
		mainFrame.updatePanel();

		//====================================================================
		// Set main frame window size, position and make it visible
		//====================================================================
		mainFrame.pack(); 
		mainFrame.setVisible(true);
		
		//====================================================================
		// If auto-connect is set, submit at once 
		//====================================================================
		if (autoConnect)
		{
			// With auto-connect, the dialog submits right after being shown, so the user does not
			// need to act.
			mainFrame.submit();
		}
		
		CommonSupport.getLocalDomainName();        
    } 
    // ---------------------------------------------------------------------
    public static void main(String[] cmdArgs)
    {
    	String theServer 	   = System.getProperty("jnlp.server");
    	String thePort     	   = System.getProperty("jnlp.port");
    	String theUnixUser     = System.getProperty("jnlp.unixUser");
    	String theUnixPwd      = System.getProperty("jnlp.unixPwd");
    	String theVPMUser      = System.getProperty("jnlp.vpmUser");
    	String theVPMPwd       = System.getProperty("jnlp.vpmPwd");
    	String theVPMRole      = System.getProperty("jnlp.vpmRole");
    	String thePingPeriod   = System.getProperty("jnlp.VPMServerPingTime");
    	String theAutoConnect  = System.getProperty("jnlp.autoConnect");
    	String theHttpPort     = System.getProperty("jnlp.httpPort");
    	String theHttpMaxConn  = System.getProperty("jnlp.httpMaxConn");
    	String theAccessListURL= System.getProperty("jnlp.accessList");
    	System.out.println("Server    = " + theServer);
    	System.out.println("Port      = " + thePort);
    	System.out.println("Unix User = " + theUnixUser);
    	System.out.println("VPM  User = " + theVPMUser);
    	System.out.println("VPM  Role = " + theVPMRole);
    	if (thePingPeriod != null)
    		System.out.println("Ping VPM  = " + thePingPeriod);
    	
    	// Auto-connect is enabled only by the exact string "true"; "TRUE" or "yes" leave it off.
    	VPMLightAccess aVPMLightAccess = 
    		new VPMLightAccess (cmdArgs,theServer, thePort,
    				            theUnixUser, theUnixPwd, 
    				            theVPMUser, theVPMPwd, 
    				            theVPMRole, thePingPeriod,
    				            (theAutoConnect != null && theAutoConnect.equals("true")),
    				            theHttpPort, theHttpMaxConn,
    				            theAccessListURL);
    	aVPMLightAccess.launch();
    }
    
    // ================================================================
    public int setUnixUser (String theServer, String thePort, String theUnixUser, String theUnixPwd)
	// ================================================================
	{
		System.out.println("Server    = " + theServer);
    	System.out.println("Port      = " + thePort);
    	System.out.println("Unix User = " + theUnixUser);
    	// The password is masked in the log, while a missing one prints as null.
    	System.out.println("Unix Pwd  = " + (theUnixPwd == null ? null : "********"));
		
		// Each call replaces accessService with a new session built from the given server, port
		// and Unix credentials, then performs the Unix logon and returns its code.
		accessService = new VPMLightAccessServices (theServer, thePort, theUnixUser,theUnixPwd);
		int rc = accessService.logonUnix();
		return rc;
	}
    
 // ================================================================
    public int getRoleList (String theVPMUser, String theVPMPwd, Vector theRoleList)
	// ================================================================
	{
		// Needs the session created by setUnixUser; the role names are added to theRoleList by the
		// service.
		int rc = accessService.logon(theVPMUser, theVPMPwd,theRoleList);
		return rc;
	}
    public int setRole (String theRole)
	{
		int rc =accessService.setRole(theRole);
		// Ping and the HTTP server start only after a successful role selection; any non-zero rc
		// from setRole is returned to the caller.
		if (rc == 0)
		{
			// Pinging starts only when a non-zero period was configured.
			if (vpmPingPeriod != 0)
				accessService.startPing(vpmPingPeriod);
			//====================================================================
			// Start HTTP Server if required
			//====================================================================
			if (httpPort != 0)
			{
				try 
				{
					// The HTTP server shares the same session and dialog as this object, so its
					// requests use the role just selected.
					httpServer = new VPMLightAccessHttpServer(accessService, mainFrame, this, httpPort, httpMaxConn, accessListURL);
					httpServerThread = new Thread(httpServer, "HTTP server");
					httpServerThread.start();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
					// A RuntimeException while creating or starting the server is reported as -10
					// instead of the setRole code.
					return -10;
				}
			}
		}		
		return rc;
	}
	
	public boolean getVPMAuthenticationRequired()
	{
		return accessService.getVPMAuthenticationRequired();
	}
	
	public String getErrorMessage (int rc)
	{
		return accessService.getErrorMessage(rc);
	}
	
	public int logout()
	{

		//====================================================================
		// Stop HTTP Server
		//====================================================================
		if (httpServer != null)
		{
			// stop is followed by join, so the server thread has ended before the session is
			// logged off below.
			httpServer.stop();
			try
			{
				// An interruption while waiting is ignored and logout continues with the logoff.
				httpServerThread.join();
			}
			catch (InterruptedException e)
			{}		
		}
		//====================================================================
		// Log off to VPM Server
		//====================================================================
		if (accessService != null)
		{
			accessService.logoff();
		}
		// The result is always 0, whatever the stop and logoff steps did.
		return 0;
	}

	/**
    * Logon in VPM on the configured server and port.
    * 
    * @param       theUnixUser Unix user name
    * @param       theUnixPwd  Unix password
	* @param 	   theVPMUser  VPM user name
	* @param       theVPMPwd	 VPM User Password 
	* @param	   theRoleList Filled with the available roles.
    * Call setRole to be VPM connected.
    * @return      the logon return code 
    * @see  setRole()
    */
    public int getRoleList (String theUnixUser , String theUnixPwd,String theVPMUser,String theVPMPwd, Vector theRoleList)
	{
	     // An existing session is reused, so the Unix credentials given here only count when no
	     // session exists yet; the server and port always come from the launch settings.
	     if (accessService == null)
	     	accessService = new VPMLightAccessServices(server, port, theUnixUser,theUnixPwd);
	     
		//====================================================================
	    // Logon in VPM
		//====================================================================
	    // Roles are collected into the caller's theRoleList.
	    int rc = accessService.logon (theVPMUser, theVPMPwd,theRoleList);
	    return rc;
	}
	
	/**
    * Send a request to the VPM server.
    * 
    * @param       iInput Request attribute names and values put into a Hashtable
    * 
    * @param       oOutput Reply attributes name and value put into a Hashtable.
    * <br>"_OutputStream" : XML file to read.           
    *      
      */
	public void sendCATIAMessage (Hashtable iInput, Hashtable oOutput)
	{
		//====================================================================
		// Send the request
		//====================================================================
		String  aXMLInput = accessService.getCV5SendXML (iInput); 
        // Filled by send; only the reply string is used to build oOutput.
        Hashtable aFilesReturned = new Hashtable();
		String aReply = accessService.send (aXMLInput, aFilesReturned);

		//====================================================================
		// Build the result 
		//====================================================================
		
		// Put required attributes
		Vector aValues = new Vector();
		// _OutputStream is copied only when the reply yields exactly one value for it; otherwise
		// oOutput is left without that key.
		if (VPMLightAccessServices.getAttributeValueList (aReply, "_OutputStream", aValues) == 1)
			oOutput.put("_OutputStream", (String) aValues.elementAt(0));
			
	}
	public void logln(String message) 
    {
    	// Locking on this keeps messages logged from different threads, such as the HTTP server
    	// thread, from interleaving on standard output.
    	synchronized(this)
    	{
    		System.out.println(message);
    	}
    }	
}
