/*
 * Runs a logon dialog that authenticates a user, applies a role and project to the resulting logon
 * token, and then either stacks a follow-up dialog or sends a connection string back to the
 * client. onCreate reads name/value arguments from the dialog's document string and chooses a
 * path. Automated paths (server marker, one-step, authenticate-only, role/project) do their work
 * and close the dialog; otherwise the host and role lists are filled for onOK and onRole. The
 * token is shared through the session property EV5.LogonToken, which tokenExists,
 * authenticateUser, onRole and the keep-alive callback read, set and clear. Replies go to the
 * client as byte messages named EV5Logon.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.keepAliveServer.KeepAliveCloseCB;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.keepAliveServer.KeepAliveServer;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catweb.base.catlet.model.LoadBalancingBox;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAuthentication;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherUtils;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.infrastructure.EnoviaServerTokenProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class EV5Logon 
{
	/**
	 * Every trace opened in this class uses this name.
	 */
	private static final String TRACE_NAME = "ImmersiveLCAServer";

	//==========================================================================
	// These are the main widgets in the XML that we need to have access to...
	//==========================================================================
	public CATFrame       	_mainFrame;
	public CATTextField		_login;
	public CATTextField		_password;
	public CATLabel			_roleLabel;
	/**
	 * Filled from the Role argument, the Role property or the server; its item count decides
	 * whether a role is applied right after authentication and whether role fields go into the
	 * connection string.
	 */
	public CATComboBox		_roles;
	public CATLabel			_hostLabel;
	/**
	 * Replaced by initFromArg when the arguments carry Host; initHostList only creates it when
	 * still null. onOK expects entries as host:port.
	 */
	public CATComboBox		_hosts;
    private CATDialog       _dialog;
    private CATSession      _session;
	/**
	 * Logon token of this dialog, mirrored in the session property EV5.LogonToken so
	 * getLogonToken, tokenExists and the keep-alive callback can find and clear it.
	 */
	private ENOVILogonToken	_token;
	/**
	 * Set from the Redirect argument; when non-empty, postLogonSetup stacks this dialog with
	 * _iDialogDocument instead of sending the connection string.
	 */
	private String			_iDialogRedirect;
	private String			_iDialogDocument;
	/**
	 * Text returned by the role/project call at levels above 2015; written as the last field of
	 * the connection string, and null when never set.
	 */
	private String			_UEMessage;
	/**
	 * Set by the MultiUser argument; adds the encrypted password and the hex session token to the
	 * connection string.
	 */
	private boolean			_multiuserMode = false;
	/**
	 * Static, so shared by every instance in the JVM; set true by the one-step path in onCreate
	 * and read through getIsODTMode, and nothing here sets it back to false.
	 */
	public static boolean	_ODTMode = false;
	/**
	 * True once credentials were accepted, from tokenExists in onCreate or from
	 * getRolesAndProjects; it routes onOK to onRole and makes initRoleList ask the server for
	 * roles.
	 */
	private boolean			_applyRoleMode = false;
    private CATMessageCatalog _msgCatalog;
	/**
	 * Real password used for authentication, from the Password argument or read from the field in
	 * onOK; the field itself may hold only asterisks.
	 */
	private String			_thePassword;
    private String			_theLogin;
    private Locale locale;


	// FOR Server Marker Support
	private boolean			_serverMarkerMode = false;
	/**
	 * _SM, _Host and _Port come from a ServerMarker argument of the form marker:host:port.
	 */
	private String			_SM = null;
	private String			_Host = null;
	private String			_Port = null;
	/**
	 * Filled by the engine as a side effect of getUserRoles and read by getRolesAndProjects.
	 */
	Vector					_projectVector=new Vector(10);
	/**
	 * From the Project argument; a non-null value selects the one-step path, and a non-empty one
	 * the role/project path.
	 */
	String					_project;

	//==========================================================================
	// XML Error messages
	//==========================================================================
	private static final String BEGIN_ERROR_TAG = "<ERROR>";
	private static final String END_ERROR_TAG = "</ERROR>";

	//==========================================================================
	// XML Message messages
	//==========================================================================
	private static final String BEGIN_MESSAGE_TAG = "<MSG>";
	private static final String END_MESSAGE_TAG = "</MSG>";

	/**
	 * Caches the String class, filled on first use by classForName in initNlsTest.
	 */
	static Class stringClass;

	//==========================================================================
	// Called when the dialog is created.
	//==========================================================================

    public void onCreate(CATDialog iDialog, CATNotification iNot, Object iUserData) 
    {
    	// Called when the dialog opens. After finding out whether a token already exists and
    	// parsing the document string, it either completes one automated path and closes the
    	// dialog, or fills the host and role lists for interactive use. Every automated path
    	// unstacks and requests destruction of this dialog before returning.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::onCreate()");
    	// Registered first, so a keep-alive close invalidates this instance's token; a new
    	// callback is registered each time a dialog is created.
    	KeepAliveServer.registerCloseCB( new EV5KeepAliveCloseCB());

		try
    	{
			trace.println("IN: onCreate()");
			_dialog = iDialog;
			// Must be set before tokenExists, which reads EV5.LogonToken from this session.
			_session = _dialog.getSession();

            // Runs before the message catalog below is built, so a default locale switched to
            // French by the NLS test is the one that catalog uses.
            initNlsTest(_session);
			getLogonToken(_dialog);

			//Initialize the Message Catalog
            locale = Locale.getDefault();
            // Built before initFromArg and any authentication, because authenticateUser,
            // setUserRole, setUserRoleAndProject and getUserRoles read _msgCatalog for their
            // message boxes.
            _msgCatalog = 
             new CATMessageCatalog(_session.getEnv(),locale.getLanguage());
           	
			// True when a token is already held or found in the session, meaning only the
			// role/project step remains.
			_applyRoleMode = tokenExists();

	        //------------------------------------------------------------------------
			// This is called when we recieve an argument via the task servlet's URL
			//------------------------------------------------------------------------
    		String docArg = CATDocumentManager.getDocument(iDialog);
    		// A missing or empty document string leaves all widgets as the XML created them and
    		// falls through to interactive set-up.
    		if ((docArg != null) && (docArg.length() > 0))
    		{
    			initFromArg(docArg);
    		}
    		
    		// Reset so that only the server-marker branch below leaves a server and host set in
    		// the connection handler.
    		CorbaConnectionHandler.setServerAndHost(null, null);
    		
    		// All credentials came in the arguments: login text, real password and a selected
    		// host, e.g. Logon=U;Password=p;Host=srv1:1234. Without any of them, or once a token
    		// exists, this branch is skipped.
    		if (!_applyRoleMode && _login.getText().length() > 0 && _thePassword != null && _thePassword.length() > 0 && _hosts.getSelection() != null)
    		{
           			//Server Marker needs to be supported and have an additional redirect from the onServerMarker Logon method
           			if (_serverMarkerMode)
           			{
           				// The flag is cleared before authenticating; a fixed password string is
           				// passed, and the host is rebuilt from the parsed parts, e.g. srv1 and
           				// 1234 give srv1:1234.
           				CorbaConnectionHandler.setServerAndHost(_SM, _Host);
           				_serverMarkerMode = false;
                		 _token = authenticateUser(_login.getText(), "xxxxx", new StringBuffer().append(_Host).append(":").append(_Port).toString());		    		                
		    		     if (_token != null)
		    		         postLogonSetup(iDialog);
                         CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
		    		     DM.unstack();
		    		     iDialog.requestDestruction(); 
		    		     return;
           			}
                    
    			// Role and Project both given: authentication and role/project are done in one
    			// request.
    			if (_roles.getSelection() != null && _project != null)
    			{
    				trace.println("Attempting 1 step login...");
    				//authenticate the user
    				_ODTMode = true;
    				odtInit(iDialog);

                    CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
		    		DM.unstack();
		    		iDialog.requestDestruction(); 
		    		return;
    			}
    			else
    			{
    				trace.println("Performing Authentication Step...");
    				// Only authenticates and replies with the role and project lists; a later
    				// dialog that finds the token in the session and gets Role and Project
    				// arguments takes the role/project branch below.
    				step1Authenticate(iDialog);

                    CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
		    		DM.unstack();
		    		iDialog.requestDestruction(); 
    				return;
    			}
    		}
    		else if (_applyRoleMode && _roles.getSelection() != null && _project != null && _project.length() > 0)
    		{
    			trace.println("Performing Set Role/Project Step...");
    			//open the role combo box, and set the role/project
    			step2RoleAndProject(iDialog);

    	    	                    CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
		    		    DM.unstack();
		    		    iDialog.requestDestruction(); 
    			return;

    		}
    		
			//Initialize the hosts list
			initHostList();

			//Initialize the Role List
			initRoleList();
            
            // After the first step the credentials are locked: the host entry is rebuilt from the
            // token, e.g. host srv1 and port 1234 give srv1:1234, and the password field shows a
            // fixed row of asterisks.
            if (_applyRoleMode)
            {
                String Host = new StringBuffer().append(_token.getServerHost()).append(":").append(_token.getServerPort()).toString();
                _login.setEnable(false);
                _password.setText("**********");
                _password.setPassword(false);
                _password.setEnable(false);
                _hosts.setSelection(Host);
                _hosts.setEnable(false);
                
		    }
		}
		finally
		{
			trace.endMethod();
		}
    }

    /**
     * Looks up a browser-services singleton by reflection and reads its environment value
     * CATNlsTest; any non-empty value turns on virtual NLS for the message catalogs. Every
     * exception, including a missing class, is printed and swallowed, so dialog creation goes on.
     */
    private void initNlsTest(CATSession iSession) 
    /*
     * The CATNlsTest mechanism allows to test the I-Dialog
     * NLSization in the absence of localized runtime views,
     * by forcing virtual NLS on the message catalogs.
     */
    {
            try
            {
     	         Class html_servant = Class.forName("com.lanvebex.catweb.tools.browser.BrowserServices");
     	         Method m = html_servant.getMethod("get",null);
     	         Object singleton = m.invoke(null,null);
     	         // getenv takes one String parameter; its Class comes from stringClass, filled on
     	         // first use.
     	         Method envMethod = singleton.getClass().getMethod("getenv",new Class[]{stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass});
	 	         String nlstest = (String)envMethod.invoke(singleton, new Object[]{"CATNlsTest"});
             	 boolean Virtual_Nls_Mode = false;
    	         if(nlstest != null && nlstest.length()>0)
    	         {
    	        	 Virtual_Nls_Mode = true;
    	         }
       	         if (Virtual_Nls_Mode)
    	         {
       	        	 System.out.println("***** activating CATNLSTest mode *****");
                     System.out.println(".... JVM default locale = " + Locale.getDefault());
                     System.out.println(".... JVM default language = " + Locale.getDefault().getLanguage());
                     System.out.println(".... CATSession locale = " + iSession.getLocale());
                     // For English the JVM-wide default locale is switched to French, which
                     // affects every later Locale.getDefault call in the process, including the
                     // catalog in onCreate and authenticateUser.
                     if (Locale.getDefault().getLanguage() =="en")
                     {
                   	    System.out.println("Note: Virtual NLS does not work with \"en\" language");
                   	    System.out.println("... setting Java's default locale to French");
                   	    Locale.setDefault(Locale.FRENCH);
                     }
                    // The catalogs are only created and forced into virtual NLS here; neither is
                    // kept in a field.
                    CATMessageCatalog catalog = 
                     new CATMessageCatalog(iSession.getEnv(),
                                         Locale.getDefault().getLanguage());
                     catalog.forceVirtualNls();
 					 CATMessageCatalog_sort sortCatalog = new CATMessageCatalog_sort(iSession.getEnv(),
                    		                 Locale.getDefault().getLanguage());
                     sortCatalog.forceVirtualNls();
    	        }
            }
            catch (Exception e)
            {  
            e.printStackTrace();
            }
    }

    /**
     * Reads the document string as alternating names and values split on '=' or ';'.
     * StringTokenizer merges runs of delimiters, so Logon=U=;Password=ab gives Logon U and
     * Password ab, while an empty value shifts the pairing: Logon=;Password=x reads Logon as
     * Password and then x with no value. Unknown names are ignored.
     */
    private void initFromArg(String iArg)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::initFromArg");
    	try
    	{	
        	StringTokenizer tokens = new StringTokenizer(iArg, "=;");
    		while (tokens.hasMoreTokens())
    		{
				trace.println("Processing token...");
    			String item = tokens.nextToken();
    			String value = "";
    			// A name at the end with nothing after it, such as a trailing MultiUser, gets an
    			// empty value.
    			if (tokens.hasMoreTokens())
    			{
    				value = tokens.nextToken();

    				// Characters 28, 29 and 30 inside a value are turned back into '=', ';' and a
    				// double quote, so values can carry delimiters without being split.
    				value = value.replace((char)28, '=');
    				value = value.replace((char)29, ';');
    				value = value.replace((char)30, '"');
    			}
    			
    			if (item.equals("Redirect"))
    			{
    				_iDialogRedirect = value;
    				trace.println(new StringBuffer().append("Dialog to 'callback': ").append(_iDialogRedirect).toString());
    				continue;
    			}
    			else if (item.equals("Document"))
    			{
                    //This is the Document to redirect to, used together with Redirect
    				_iDialogDocument = value;
    				trace.println(new StringBuffer().append("Document in URL: ").append(_iDialogDocument).toString());
    				continue;
    			}
    			else if (item.equals("Host"))
    			{
    				trace.println(new StringBuffer().append("Host found in URL: ").append(value).toString());
    				// A host from the arguments gets its own combo, fixed to that value and
    				// disabled; initHostList then adds configured hosts to this same combo because
    				// it is no longer null.
    				_hosts = new CATComboBox(_mainFrame, "HostCombo");
    				_mainFrame.setConstraints(_hosts,new GC(1,3,1,1,1,1));
    				_hosts.addItem(value);
    				_hosts.setSelection(value);
    				_hosts.setEnable(false);
    				continue;
    			}    				
    			else if (item.equals("Role"))
    			{
    				trace.println(new StringBuffer().append("Role found in URL: ").append(value).toString());
    				// The role combo now has an item, which makes initRoleList skip every other
    				// role source.
    				_roles.addItem(value);
    				_roles.setSelection(value);
    				_roles.setEnable(false);
    				continue;
    			}    				
    			else if (item.equals("Project"))
    			{
    				trace.println(new StringBuffer().append("Project found in URL: ").append(value).toString());
    				_project = value;
    				continue;
    			}
    			else if (item.equals("Logon"))
    			{
    				trace.println(new StringBuffer().append("Logon found in URL: ").append(value).toString());
    				_login.setText(value);
    				continue;
    			}    				
    			else if (item.equals("Password"))
    			{
    				// The field shows one asterisk per character, e.g. abc shows ***, while the
    				// real value is kept in _thePassword.
    				String password = new String("");
    				for (int i=0; i<value.length(); i++)
    				{
    					password = new StringBuffer().append(password).append("*").toString();
    				}
    				
    				_password.setText(password);
    				_thePassword = value;
    				continue;
    			}    				
    			else if (item.equals("MultiUser"))
    			{
    				trace.println("Multiuser mode");
    				_multiuserMode = true;
    				continue;
    			}    				
    			else if (item.equals("ServerMarker"))
    			{
    				trace.println(new StringBuffer().append("ServerMarker mode ").append(value).toString());
    				
    				// Splits at the first two colons: abc:srv1:1234 gives marker abc, host srv1
    				// and port 1234; anything after the second colon stays in the port.
    				_SM = value.substring(0, value.indexOf(":"));
    				String Tmp = value.substring(value.indexOf(":")+1);
    				_Host = Tmp.substring(0,Tmp.indexOf(":"));
    				_Port = Tmp.substring(Tmp.indexOf(":")+1);
    				_serverMarkerMode = true;
    				trace.println(new StringBuffer().append("Server Marker: ").append(_SM).toString());
    				trace.println(new StringBuffer().append("Server Host: ").append(_Host).toString());
    				trace.println(new StringBuffer().append("Server Host: ").append(_Port).toString());
    				continue;
    			}    				
    		}
    	}
    	finally
    	{
    		trace.endMethod();
    	}
    }
    
    /**
     * Fills the host combo from the comma-separated Host property or, when that is missing or
     * empty, from the load-balancing server list file found under CATInstallPath by the
     * ServerURLList property. With fewer than two entries the combo and its label are hidden.
     */
    private void  initHostList()
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::initHostList");
    	
		try
		{
	        //Create the Host Combo if it was not created from the URL arguments
	        if (_hosts == null)
       	    {
       	    	_hosts = new CATComboBox(_mainFrame, "HostCombo");
       	    	_mainFrame.setConstraints(_hosts,new GC(1,3,1,1,1,1));
       	    }
	        
	        trace.println("initHostList : Reading from properties...");
			String hostsString = PropertyManager.getStringValue("EV5Logon", "Host", null);
			trace.println(new StringBuffer().append("Host=").append(hostsString).toString());
			if (hostsString != null && hostsString.length() > 0)
			{
				trace.println("EV5LOGON : initHostList : Creating host list from properties file...");
				String hosts = hostsString;

				StringTokenizer strTkn = new StringTokenizer(hosts, ",");
				while (strTkn.hasMoreTokens())
				{
					String host = strTkn.nextToken();
					trace.println(new StringBuffer().append("Adding host: ").append(host).toString());
					
					_hosts.addItem(host);
				}
			}
			else
			{
				// Otherwise build the list from the load balancing server list file
				String installPath = _session.getEnv().getValue("CATInstallPath", null);
				trace.println(new StringBuffer().append("EV5LOGON : initHostList : CATInstallPath= ").append(installPath).toString());
				String lburl = PropertyManager.getStringValue("EV5Logon", "ServerURLList", null);
				trace.println(new StringBuffer().append("lburl = ").append(lburl).toString());
				File srcFile = CATUtilities.searchFile(installPath, lburl);
				if (srcFile != null)
				{
					trace.println(new StringBuffer().append("**File Path= ").append(srcFile.getPath()).toString());

					LoadBalancingBox serverList =  new LoadBalancingBox();
					// The file is passed as a file: URL, and the combo keeps the order the
					// load-balancing box returns.
					String[] hostArray = serverList.getOrderedServerList(new StringBuffer().append("file:").append(srcFile).toString());
					trace.println("EV5LOGON : initHostList : Finished load balancing scan...");
					for (int i=0; i<hostArray.length; i++)
					{
						_hosts.addItem(hostArray[i]);
					}
				}
				else
					trace.println("**ERROR: File is null!");
			}
            // One entry leaves nothing to choose: Host=srv1:1234 alone gives a count of 1, so the
            // combo is disabled and hidden but still holds that entry.
            if (_hosts.getItemCount() < 2)
            {
                _hosts.setEnable(false);
                _hosts.setVisibility(false);
                _hostLabel.setVisibility(false);
                _hostLabel.setTitle("");
                
            }	           
            trace.println("Finished creating host list...");
			
		}
		finally
		{
			// In finally, so it runs on every exit and leaves the combo editable for a typed
			// host:port, which onOK validates.
			_hosts.setEditable(true);
			trace.endMethod();
		}
    }

    /**
     * Role sources in priority order: items already put in from the arguments, the Role property,
     * then the server when a token exists. Without a token the combo is disabled, since
     * getUserRoles needs one.
     */
    private void  initRoleList()
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::initRoleList");
    	try
    	{
    		if (_roles.getItemCount() > 0)
    		{
    			trace.println("The role was on the url, no further processing needed");
    			return;
    		}

			//-------------------------------------------------------------------------
			// Use the roles of the properties file if there are any, otherwise
			// request them from the server when a token is already available.
			//-------------------------------------------------------------------------
    		String roleList = PropertyManager.getStringValue("EV5Logon", "Role", null);
			// A present but empty property adds no items, so the count stays 0 and the server or
			// disable logic below still runs.
			if (roleList != null)
			{
				trace.println("Creating role list from properties file...");
				trace.println(new StringBuffer().append("Role = ").append(roleList).toString());
		    
	            StringTokenizer strTkn = new StringTokenizer(roleList, ",");
	            while (strTkn.hasMoreTokens())
	            {
	            	String role = strTkn.nextToken();
	        		trace.println(new StringBuffer().append("Adding role: ").append(role).toString());
	            	
	            	_roles.addItem(role);
	            }		    	    
	            if (_roles.getItemCount() > 0)
	            {
	            	// if there is only one item on the combo box
	            	// disable the object and make it invisible
	            	if (_roles.getItemCount() == 1)
		            {
	            		_roles.setEnable(false);
	                    _roles.setVisibility(false);
	                    _roleLabel.setVisibility(false);
	                    _roleLabel.setTitle("");
		            }
	                  
	                return;
	            }
			}
            // Only after authentication does getUserRoles have a token to query; the call also
            // refreshes _projectVector.
            if (_applyRoleMode)
            {
                String[] roleArray;
                roleArray = getUserRoles();
   				if (roleArray != null)
   				{
   					_roles.setItems(roleArray);
   				}
                _roles.setEnable(true);
		    }
            else
            {
                _roles.setEnable(false);
            }
    	}
    	finally
		{
			trace.endMethod();
		}
    }

    /**
     * One-step logon: authenticates with the argument credentials, then applies the selected role
     * with _project. A token already present makes it return at once, and onCreate still closes
     * the dialog afterwards.
     */
    private void odtInit(CATDialog iDialog)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::odtInit");
    	
    	try
    	{
        	String theHost = null;
        	
			//--------------------------
			// Check for existing token
			//--------------------------
    		if (tokenExists()){return;}
    		
    		trace.println("Calling getLogonToken()");

			//---------------------------------------------------------
			// Authenticate the user with the username and password information
			//---------------------------------------------------------

	        if (_hosts.getSelection() != null)
               theHost = _hosts.getSelection();
			// When no host is selected, null is passed as the host.
			_token = authenticateUser(_login.getText(), _thePassword, theHost);
	                
			// Failure sends an error document with the AuthFailed text to the client and closes
			// this dialog.
			if (_token == null) //authentication failed
			{
				trace.println("ERROR: ENOVIA LCA Logon Failed!");

        	    CATXMLRenderer.sendMessage(iDialog, "EV5Logon",
        	    		getErrorMessageXML(_msgCatalog.get("ImmersiveLCAServer","LogonError.AuthFailed")));
				  		
    			trace.println("Unstacking");
                CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
			    DM.unstack(); //pop out existing dialogs
			    iDialog.requestDestruction(); 
			    return;
			}
			else if (_roles.getItemCount() > 0)
			{
				//--------------------
				// Apply selected role
				//--------------------
				String userRole = _roles.getSelection();
				if (_project != null) 
				{
    				boolean roleSet = setUserRoleAndProject(userRole, _project);
                    
    				// A rejected role or project sends the current role and project lists to the
    				// client instead of a success reply.
    				if (!roleSet)
    				{
							//Send the roles and projects back
							CATXMLRenderer.sendMessage(iDialog, "EV5Logon", getRolesAndProjects());					
    				}
                    else
                    {							
						trace.println("ENOVIA LCA Logon Succeeded!");
					
    	         		postLogonSetup(iDialog);
                    }
          	    }
          	    else
          	    {
	              	// Reached only when _project is null; onCreate itself calls odtInit only with
	              	// a project, so this branch serves other callers.
	              	boolean roleSet = setUserRole(userRole);
                    
    			    if (!roleSet)
    			    {
						//Send the roles and projects back
						CATXMLRenderer.sendMessage(iDialog, "EV5Logon", getRolesAndProjects());				    	
    			    }
               	    else
               	    {
						trace.println("ENOVIA LCA Logon Succeeded!");
         		        postLogonSetup(iDialog);
		            }
				}
	        }
    	}
    	finally
   		{
   			trace.endMethod();
   		}
    }

    /**
     * First step of the two-step logon: authenticates with the argument credentials and, on
     * success, replies with the role and project lists, which also sets _applyRoleMode. Returns
     * without replying when a token already exists.
     */
    private void step1Authenticate(CATDialog iDialog)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::step1Authenticate");

    	try
    	{
        	String theHost = null;
        	
			//--------------------------
			// Check for existing token
			//--------------------------
    		if (tokenExists()){return;}
    		
    		trace.println("Calling getLogonToken()");

			//---------------------------------------------------------
			// Authenticate the user with the username and password information
			//---------------------------------------------------------

	        if (_hosts.getSelection() != null)
               theHost = _hosts.getSelection();
			_token = authenticateUser(_login.getText(), _thePassword, theHost);
	                
			if (_token == null) //authentication failed
			{
				trace.println("ERROR: ENOVIA LCA Logon Failed!");

        	    CATXMLRenderer.sendMessage(iDialog, "EV5Logon",
        	    		getErrorMessageXML(_msgCatalog.get("ImmersiveLCAServer","LogonError.AuthFailed")));
				  		
    			trace.println("Unstacking");
                CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
			    DM.unstack(); //pop out existing dialogs
			    iDialog.requestDestruction(); 
			    return;
			}
			else
			{
				trace.println("ENOVIA LCA Logon Succeeded!");
				// Return the roles and projects to the client
				CATXMLRenderer.sendMessage(iDialog, "EV5Logon", getRolesAndProjects());				    	
	        }
    	}
    	finally
   		{
   			trace.endMethod();
   		}
    }
 
	/**
     * @param error error message
	 * @return error XML as byte array
	 */
  	public byte[] getErrorMessageXML(String error)
  	{
    	// Wraps the message as ERROR and MSG tags, e.g. Auth failed gives <ERROR><MSG>Auth
    	// failed</MSG></ERROR>. A null message gives an empty string, and the bytes come from
    	// ImmersiveServices.getBytes.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::getErrorMessageXML()");

    	StringBuffer retval = new StringBuffer();
  		if (error != null)
  		{
  			//insert the error message tags
  			retval.append(BEGIN_ERROR_TAG);
	        
  			//Surround the message with tags
  			retval.append(BEGIN_MESSAGE_TAG);
  			retval.append(error);
  			retval.append(END_MESSAGE_TAG);
  	              
  			retval.append(END_ERROR_TAG);
  		}
	 
  		trace.println(new StringBuffer().append("ERROR XML:").append(retval.toString()).toString());

  		trace.endMethod();
  		return ImmersiveServices.getBytes(retval.toString());
  	}
  
  	/**
     * @overview Returns the Roles and the Projects in XML format
	 * @return Roles and Projects as byte array
	 */
  	public byte[] getRolesAndProjects()
  	{
    	// Queries the server again and builds
    	// <RolesAndProjects><Roles>r1;r2;</Roles><Projects>p1;</Projects></RolesAndProjects>, each
    	// item followed by ';' including the last.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::getRolesAndProjects()");
        String[] roleArray = null;
    	// Marks the first step as done, so a later onOK on this dialog goes to onRole instead of
    	// authenticating again.
    	_applyRoleMode = true; 
    	
        // Removing from the last index down keeps the remaining indices valid while the combo
        // shrinks.
        for (int i = _roles.getItemCount()-1; i >= 0; i--)
        {  
            trace.println(new StringBuffer().append("Removing item #").append(i).toString());
            _roles.removeItem(i);
        }

        
        //request the new roles... this may change the list of project
        roleArray = getUserRoles();
        // A null result from a failed query leaves the combo empty, which gives <Roles></Roles>.
        if (roleArray != null)
        {
            _roles.setItems(roleArray);
        }
		    
      	StringBuffer sb = new StringBuffer();

      	sb.append("<RolesAndProjects>");
      	sb.append("<Roles>");
	    
     	String[] roles = _roles.getItemList();
    	for (int i = 0; i < roles.length; i++)
    	{
    	    sb.append(roles[i]);
    	    sb.append(';');
    	}
    	sb.append("</Roles>");      

    	sb.append("<Projects>");

    	// Read after getUserRoles because that call fills _projectVector.
    	for (int i = 0; i < _projectVector.size(); i++)
    	{
    	    sb.append(_projectVector.elementAt(i));
    	    sb.append(';');
    	}
    	sb.append("</Projects>");      
    	sb.append("</RolesAndProjects>");      

    	trace.println(new StringBuffer().append("Role/Project list: ").append(sb.toString()).toString());
    	
    	trace.endMethod();
		return ImmersiveServices.getBytes(sb);
	}
	
    public void step2RoleAndProject(CATDialog iDialog)
    {
		//Set Role and project based on the user's preferences
		boolean roleSet = setUserRoleAndProject(_roles.getSelection(), _project);
        WSTraceMgr.println(new StringBuffer().append("setUserRoleAndProject = ").append(roleSet).toString());
        
		if (!roleSet)
		{
        	WSTraceMgr.println("Error applying role/project");

                    CATXMLRenderer.sendMessage(iDialog, "EV5Logon",
                    getErrorMessageXML(_msgCatalog.get("ImmersiveLCAServer","LogonError.InvalidRole")));
                    
			WSTraceMgr.println("Unstacking");
            CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
			DM.unstack();
			iDialog.requestDestruction(); 
			return;
		}
		else
        {
         postLogonSetup(iDialog);
        }
    }


	private boolean tokenExists()
	{
		// Checks the field first, then the session property EV5.LogonToken; a token found there is
		// cached into _token for later calls. A value of another type is removed from the session
		// and counts as no token.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::tokenExists");

    	try
    	{
			if (_token != null)
			{
				trace.println("we already have a token");
				return true;
			}
			
			Object val = _session.getProperty("EV5.LogonToken");
			trace.println(new StringBuffer().append("val = ").append(val).toString());
			if (val != null && val instanceof ENOVILogonToken == false)
			{
				//this is a problem - something else is being stored in this property
				//delete it so we can continue
		  	    trace.println("setting property to null");
				_session.setProperty("EV5.LogonToken", null);
				return false;
			}
			else
			{
				_token = (ENOVILogonToken)val;

				if (_token == null)
				{
					return false;
				}
				else
				{
		  	    	trace.println("found token in session");
					return true;
				}
			}
    	}
    	finally
		{
    		trace.endMethod();
		}
	}

    //==========================
    // Button event handlers...
    //==========================
	public void onOK(CATDialog iDialog, CATNotification iNot, Object iUserData)
	{        
		// After the first step OK only applies the role. Otherwise it reads the fields, checks
		// that the host is host:port, authenticates, and either applies the selected role or
		// reopens the dialog so a role can be picked.
		if (_applyRoleMode)
        {
            onRole(iDialog, iNot, iUserData);
    return;
        }
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::onOK()");
    	

		try
		{
			//--------------------------
			// Check for existing token
			//--------------------------
    		if (tokenExists()){return;}
    		
    		_thePassword = _password.getText();
    		_theLogin = _login.getText();

			//---------------------------------------------------------
			// Authenticate the user with the username and password information
			//---------------------------------------------------------
    		trace.println("Authenticating user");
        	String theHost = null;

	        if (_hosts.getSelection() != null)
               theHost = _hosts.getSelection();
			// The colon must be at index 1 or later: srv1:1234 passes, while :1234 and srv1 fail
			// with the NoColon message.
			if (theHost == null || theHost.indexOf(":") < 1)
			{
				trace.println("ERROR: No colon");
    			CATDocumentManager.getDocumentManager(_dialog).MessageBox(
               _msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
               _msgCatalog.get("ImmersiveLCAServer","LogonError.NoColon"), 
               2);
               return;
			}
			
			// Everything after the first colon must parse as an int: srv1:1234 gives 1234, and
			// srv1:abc or a:b:1 fail with BadPort.
			String port = theHost.substring(theHost.indexOf(":")+1);
			try
			{
				Integer.parseInt(port);
			}
			catch(Exception e)
			{
				trace.println("ERROR: Bad port number");
    			CATDocumentManager.getDocumentManager(_dialog).MessageBox(
               _msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
               _msgCatalog.get("ImmersiveLCAServer","LogonError.BadPort"), 
               2);
               return;
			}
				
    		
			_token = authenticateUser(_theLogin, _thePassword, theHost);
	                
			if (_token != null) //authentication succeeded
			{
				trace.println("ENOVIA LCA Logon Succeeded!");

                //------------------------------------------------------------------------
				// If there are roles for this user, apply the selected one...
				// else redisplay the logon dialog with the entered values
				//------------------------------------------------------------------------
				if (_roles.getItemCount() > 0)
				{
					//Apply the selected role
					onRole(iDialog, iNot, iUserData);
				}
				else
				{	
    	            // No roles known yet, so the dialog is stacked again with a string such as
    	            // Logon=U=;Password=****=;Redirect=R. Its onCreate finds the token in the
    	            // session, enters apply mode, asks the server for roles and locks the
    	            // credential fields.
    	            StringBuffer sb = new StringBuffer(200);
    				sb.append("Logon=");
    				sb.append(_login.getText());
    				sb.append("=;Password=");
    				// Only asterisks go into the document string, not the typed password.
    				int len = _password.getText().length();
    				for (int i=0; i<len; i++)
    				{
    					sb.append("*");
    				}
    				sb.append("*");
    				if (_iDialogRedirect != null)
    				{
    					sb.append("=;Redirect=");
    					sb.append(_iDialogRedirect);
    				}
    				if (_iDialogDocument != null)
    				{
    					sb.append("=;Document=");
    					sb.append(_iDialogDocument);
    				}
            		String docString = sb.toString();
            		
        			CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
            		DM.unstack(); //pop out existing dialogs
        			DM.stack("EV5Logon",docString); //Display Role Panel
        	    }
	        }
	        else //authentication failed
	        {
				// No message is shown here; a message box appears only when authenticateUser
				// caught an authentication exception.
				trace.println("ERROR: ENOVIA LCA Logon Failed!");
       		}
	    }
	    finally
		{
			trace.endMethod();
		}
  	}
	
    private void postLogonSetup(CATDialog iDialog)
	{
       	// Runs after a role is applied: closes this logon dialog, then either stacks the Redirect
       	// dialog with the Document argument, which may be null, or sends the connection string to
       	// the client.
       	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::postLogonSetup");
    
		try
		{
            CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
			DM.unstack(); //pop out existing dialogs
		    iDialog.requestDestruction(); 
      		if (_iDialogRedirect != null && _iDialogRedirect.length() > 0)
        	{
					    trace.println("sending redirect");

                trace.println(new StringBuffer().append("_iDialogRedirect = ").append(_iDialogRedirect).toString());
                trace.println(new StringBuffer().append("_iDialogDocument = ").append(_iDialogDocument).toString());
                CATDocumentManager.getDocumentManager(iDialog).stack(_iDialogRedirect, 
                            _iDialogDocument);
        	}
        	else
        	{
            	notifyCATIA(iDialog);
        	}			
	    }
		 finally
		 {
	        trace.endMethod();
		 }	    

    }
    
    private void notifyCATIA(CATDialog iDialog)
	{
       	// Builds one string of ';'-terminated fields, sends it to the client under the name
       	// EV5Logon, then records the server marker and adds a session listener.
       	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::notifyCATIA");
    
		try
		{
			//-------------------------------------------------------------------------
			// Message sent to CATIA, fields separated by ';':
			//   host:port, server marker, user id,
			//   [encrypted password, session token] in multiuser mode,
			//   client id, [selected role, masked password] when roles exist,
			//   the UE message
			//-------------------------------------------------------------------------

   	        String HostAndPort = new String();
           	// _hosts is normally set by onCreate; when it is null, the host and port are taken
           	// from the token instead.
           	if(_hosts != null)
           	{
           		HostAndPort = _hosts.getSelection();
           	}
           	else
       	    {
           		HostAndPort = new StringBuffer().append(HostAndPort).append(_token.getServerHost()).append(":").toString();
           		HostAndPort = new StringBuffer().append(HostAndPort).append(_token.getServerPort()).toString();
	        	trace.println(new StringBuffer().append("The server host:").append(HostAndPort).toString());
           	}


			//Setup the Server Marker
			EnoviaServerTokenProvider serverTokenProvider = new EnoviaServerTokenProvider(_token.getSessionToken());
			trace.println(new StringBuffer().append("The SessionToken contents: ").append(serverTokenProvider.getServerToken().toString()).toString());
			String serverTokenId = serverTokenProvider.getServerToken().getServerTokenId();
			
			// Keeps the text from the first colon on, and that colon is stripped below: an id
			// abc:def gives :def and then def.
			String serverMarker= serverTokenId.substring(serverTokenId.indexOf(":"));
			serverTokenProvider.releaseServerToken();
			
			trace.println(new StringBuffer().append("The Server Marker is: ").append(serverMarker).toString());	
			trace.println(new StringBuffer().append("The User Id is: ").append(this._token.getUserId()).toString());
   	        
               
			if(serverMarker.startsWith(":")){ serverMarker = serverMarker.substring(1); }
  	 		
    		// E.g. srv1:1234;def;U;id; with no multiuser and no roles, then the UE message and
    		// ';'. A null client id or UE message is written as the text null by
    		// StringBuffer.append.
    		StringBuffer sb = new StringBuffer();
    		sb.append(HostAndPort);
    		sb.append(";");
    		sb.append(serverMarker);
    		sb.append(";");
    		sb.append(_token.getUserId());
    		sb.append(";");
    		
    		// Multiuser inserts the encrypted password and the hex session token after the user
    		// id.
    		if (_multiuserMode)
    		{
	    		sb.append(_token.getEncryptedPassword());
	    		sb.append(";");

	    		encodeSessionToken(_token.getSessionToken(), sb);
	    		sb.append(";");
    		}
    		
    		sb.append(getClientID());
    		sb.append(";");
    		// When roles exist, the selected role follows, then a fixed row of asterisks in the
    		// password position.
    		if (_roles.getItemCount()>0)
    		{
               	sb.append(_roles.getSelection());
		       	sb.append(";");
                sb.append("***********");
                sb.append(";");
    		}
    		sb.append(_UEMessage);
    		sb.append(";");
    		
            trace.println(new StringBuffer().append("The Server String is: ").append(sb).toString());
			byte[] buf = ImmersiveServices.getBytes(sb);
			trace.println("Calling sendMessage...");
			CATXMLRenderer.sendMessage(iDialog, "EV5Logon", buf);
			
			//store the server marker in the session
   			_session.setProperty("EV5.ServerID", serverMarker);

			//add the disconnection listener to the session object
   	    	trace.println("Adding SessionListener to the session");
   			// A new SessionListener is added on every successful call.
   			_session.addSessionListener(new SessionListener());
	   	    trace.println("SessionListener added!");
	    }
		 finally
		 {
	        trace.endMethod();
		 }	    

    }

	public void onRole(CATDialog iDialog, CATNotification iNot, Object iUserData)
	{        
  		// Applies the selected role. On failure in the role step the token is kept so another role
  		// can be tried; on failure right after onOK authenticated, the token is invalidated and
  		// removed from field and session, so the next OK authenticates again.
  		boolean roleSet = setUserRole(_roles.getSelection());
        WSTraceMgr.println(new StringBuffer().append("setUserRole = ").append(roleSet).toString());

		if (!roleSet)
		{
         if (_applyRoleMode)
		 {		    
            return;
		 }
         _token.invalidate();
         _token = null;
         _session.setProperty("EV5.LogonToken", null);
         return;
		}
		else
		{
			postLogonSetup(iDialog);
	    }
	}

	public void onCancel(CATDialog iDialog, CATNotification iNot, Object iUserData)
	{
      // Only unstacks the dialog; a token already obtained stays in the session.
      CATDocumentManager DM = CATDocumentManager.getDocumentManager(iDialog);
      DM.unstack();
	}

    /**
	 * @overview Get Enovia logon token
	 */
    public static ENOVILogonToken getLogonToken(CATDialog iDialog) 
    {
    	// Static lookup for any dialog: returns the session's EV5.LogonToken when it is a logon
    	// token, otherwise null, and null when the dialog has no session.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::getLogonToken(CATDialog iDialog)");
        ENOVILogonToken theToken = null;
    	CATSession theSession = iDialog.getSession();
    	if(theSession!= null && theSession.getProperty("EV5.LogonToken") instanceof ENOVILogonToken)
               theToken = (ENOVILogonToken)theSession.getProperty("EV5.LogonToken");
		trace.endMethod();
    	return theToken;
	}
    
    public static boolean getIsODTMode()
    {
    	return _ODTMode;
    }

    private ENOVILogonToken authenticateUser(String iLogin, String iPassword, String iHost) 
    {
    	// Calls the authentication engine with the JVM default locale. On success the token gets
    	// settings wrapping the current session and is stored under EV5.LogonToken in those
    	// settings and in _session, with EV5.TOKEN_NAME naming that key and EV5.Login holding the
    	// upper-cased login, e.g. user1 becomes USER1.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::authenticateUser");
    	
        try
        {
        	trace.println("Trying to get the logon token...");
            // Assigns _token directly, so a null result also clears any earlier token in the
            // field.
            _token = ENOVAuthenticationFactory.getAuthenticationEngine().authenticateUser(iLogin, iPassword, iHost, Locale.getDefault());
    	    if(this._token == null )
    	    {
    	    	trace.println(new StringBuffer().append("Failed to authenticate user: ").append(iLogin).toString());
            	return null;
    	    }
    	    else
        	{
            	trace.println("User authenticated!");

                CATSession theSession = CATSession.getCurrentSession();

                ENOVISettings settings = new LCACATSessionWrapper(theSession, theSession.getEnv());
                	
        		_token.setSettings(settings);

                settings.setSettingsValue("EV5.LogonToken", _token);
                settings.setSettingsValue("EV5.TOKEN_NAME", "EV5.LogonToken");

    			_session.setProperty("EV5.LogonToken", _token);
    			_session.setProperty("EV5.Login", iLogin.toUpperCase());
        	}
        }
	    catch (ENOVWebException ex)
	    {
        	// An authentication exception shows the AuthFailed box and returns whatever _token
        	// holds.
        	trace.println(new StringBuffer().append("Failed to authenticate user: ").append(iLogin).toString());
     	    CATDocumentManager.getDocumentManager(_dialog).MessageBox(
               _msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
               _msgCatalog.get("ImmersiveLCAServer","LogonError.AuthFailed"), 
               2);
        	trace.println(ex.getMessage());
	    }
	    finally 
		{
			trace.endMethod();
		}
	    return _token;
	}

	private boolean setUserRole(String iRole)
	{
    	// Needs a token from the field or session, and returns false without calling the engine
    	// otherwise. An engine exception shows the InvalidRole box and returns false; true means
    	// the engine returned without throwing.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::setUserRole");
    	
		try
        {
        	if (!tokenExists())
        	{
        		trace.printError("User not authenticated");
        		return false;
        	}

        	trace.println(new StringBuffer().append("Trying to set role: ").append(iRole).toString());
            
        	ENOVAuthenticationFactory.getAuthenticationEngine().setUserRole(iRole, _token);
	
            return true;
        }
	    catch (ENOVWebException ex)
	    {
        	trace.println(new StringBuffer().append("Failed to set role: ").append(iRole).toString());
     	    CATDocumentManager.getDocumentManager(_dialog).MessageBox(
               _msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
               _msgCatalog.get("ImmersiveLCAServer","LogonError.InvalidRole"), 
               2);
        	trace.println(ex.getMessage());
        	return false;
	    }
	    finally 
		{
			trace.endMethod();
		}
	}
	
	private boolean setUserRoleAndProject(String iRole, String iProject)
	{
		// Same contract as setUserRole, but applies the role and the project together.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::setUserRoleAndProject");

		try
		{
			if (!tokenExists())
			{
				trace.printError("User not authenticated");
				return false;
			}

			trace.println(new StringBuffer().append("Trying to set role: ").append(iRole).toString());
			trace.println(new StringBuffer().append("Trying to set project: ").append(iProject).toString());

			ENOVIAuthentication engine = ENOVAuthenticationFactory.getAuthenticationEngine();
			
          	StringBuilder msg = new StringBuilder();
          	//levels above 2015 also return a UE message
            if (CATLevel.getInstance().getCurrentLevel() > 2015)
            {
                engine.setUserRoleAndProjectUE(iRole, iProject, _token,msg);
                //kept to be sent to CATIA in notifyCATIA
                _UEMessage = (msg.toString());
            }
            else
            
			engine.setUserRoleAndProject(iRole, iProject, _token);
			trace.println("Successfully applied Role and Project info");
			return true;
		}
		catch (ENOVWebException ex)
		{
			trace.println(new StringBuffer().append("Failed to set role: ").append(iRole).toString());
			CATDocumentManager.getDocumentManager(_dialog).MessageBox(
					_msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
					_msgCatalog.get("ImmersiveLCAServer","LogonError.InvalidRole"),
					2);
			trace.println(ex.getMessage());
			return false;
		}
	    finally
	    {
	    	trace.endMethod();
	    }
	}

	private String[] getUserRoles()
	{
    	// Fills a fresh roles vector and _projectVector for the current token and returns the
    	// roles as an array. An empty list gives an empty array; null is returned only after an
    	// exception, following a GetRolesFailed box.
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EV5Logon::getUserRoles");
    	String[] retval = null;

		try
		{
			ENOVIAuthentication engine = ENOVAuthenticationFactory.getAuthenticationEngine();

			Vector rolesVector = new Vector(10);

			engine.getRoleAndProjectList(_token, rolesVector, _projectVector);
			
	    	// The empty-list check and its message box run only when tracing is enabled.
	    	if (trace.isEnabled()){
	    		trace.println(new StringBuffer().append("The size of roles = ").append(rolesVector.size()).toString());
	    		if (rolesVector.size() == 0){
	    		    trace.println(new StringBuffer().
                        append(_msgCatalog.get("ImmersiveLCAServer","LogonError.Title")).
                        append(":").
                        append(_msgCatalog.get("ImmersiveLCAServer","LogonError.GetRolesFailed")).toString());
                 	CATDocumentManager.getDocumentManager(_dialog).MessageBox(
                    _msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
                    _msgCatalog.get("ImmersiveLCAServer","LogonError.GetRolesFailed"), 
                    2);
	    		}
	    		else {
	    			for (int i=0; i<rolesVector.size(); i++){
	    				trace.println(new StringBuffer().append("Adding Role: ").append(rolesVector.elementAt(i)).toString());
	    			}
	    		}
	    	}
	    	retval = new String[rolesVector.size()];
	    	rolesVector.copyInto(retval);
		}
		catch (Exception ex)
		{
     	   CATDocumentManager.getDocumentManager(_dialog).MessageBox(
             _msgCatalog.get("ImmersiveLCAServer","LogonError.Title"),
             _msgCatalog.get("ImmersiveLCAServer","LogonError.GetRolesFailed"), 
             2);
			    WSTraceMgr.printError(ex);
			    
		}
	    finally 
		{
			trace.endMethod();
		}

	    return retval;
	}
    
    private String getClientID()
    {
    	// Looks up the connection handler for the token's server host and returns the id it
    	// reports for this user and encrypted password; null when there is no handler or no
    	// connected client.
    	String clientID = null;
    	CorbaConnectionHandler handler = CorbaConnectionHandler.get(_token.getServerHost());
    	
    	if (handler != null)
    	{
    		clientID = handler.isClientConnected(_token.getUserId(), _token.getEncryptedPassword());
    		if (clientID != null)
    		{
    			return clientID;
    		}
    	}
    	return null;
    }

    private static final void encodeSessionToken(final SessionToken sessionToken, 
                                               final StringBuffer sb) 
    {
		// Appends the session token as hex text to sb in place.
		DispatcherUtils.encodeSessionTokenAsHexa(sessionToken, sb);
	}

    static Class classForName(String s)
    {
        // Turns the checked ClassNotFoundException into a NoClassDefFoundError, an Error that the
        // Exception catch in initNlsTest does not catch.
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Inner class, so close() acts on the enclosing dialog's _token and _session; an instance is
     * registered in onCreate.
     */
    final class EV5KeepAliveCloseCB
      implements KeepAliveCloseCB
    {

        public final void close()
        {
            // Does nothing when no token is held; otherwise invalidates it and clears both the
            // field and EV5.LogonToken, so tokenExists and getLogonToken then find none.
            if(_token != null)
            {
                _token.invalidate();
                _token = null;
                _session.setProperty("EV5.LogonToken", null);
            }
        }

        public EV5KeepAliveCloseCB()
        {
        }
    }

}
