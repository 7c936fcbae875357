/*
 * Connects a client to a remote server group and runs XML requests and file transfers on it, with
 * every outcome returned as an int code from the public fields rather than as an exception. The
 * constructor only stores host, port and UNIX credentials. logon then authenticates with a server
 * manager to get a client ID, makes sure a settings server is running, launches and binds a VPM
 * server with its XML communication manager, and sends three encrypted logon requests that also
 * collect the user's roles. setRole must follow before send, downloadFile or uploadFile will work.
 * The in-progress flags let the requests made inside logon and setRole pass send's own checks, and
 * both transfers go through the settings server.
 */
package com.lanvebex.centric;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactory;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * Holds the state of one session: credentials, server markers, client ID and the 0/1 progress
 * flags. Nothing in it is synchronized.
 */
public class VPMCentricAdaptor
{	
	// Private data members
	private String PORT       		= null;
	/**
	 * Left null when the constructor gets null. It is still concatenated into the manager login
	 * string and passed to every server call.
	 */
	private String SERVERHOST = null;
	private String USER_VPM		= null;
	private String PASSWD_VPM = null;
	private String USER_UNIX  = null;
	private String PASSWD_UNIX = null;   
	private String CRITERIA       = null;
	private String CONFIG         = null;
	private String VPMENV         = null;
	
	/**
	 * Set by connectServerManager from authenticate. It is then passed to every launchServer,
	 * isServerLaunched and stopServer call, so the manager must be connected first.
	 */
	private String _clientID = null;
	/**
	 * Returned by launchServer on each logon. It is used both to connect the VPM server and to
	 * bind its global factory.
	 */
	private String _vpmServerMarker=null; //data member to stay alive and reconnect
	/**
	 * Set to null after a licensing or connection failure, so the next connectServerSettings call
	 * launches the server again instead of reusing it. Both transfers bind and write through it.
	 */
	private String _settingsServerMarker=null; //data member to stay alive and reconnect

	// Public data member
	public int  OK                   		=   0;
	public int  UNKNOWN_ERROR        		= -10;
	public int  INTERNAL_ERROR       		= -20;

	// Defines error
	public int  CANNOT_CONNECT_AS_ROOT   	=  10;
	public int  UNIX_USER_NULL            =  20;
	public int  UNIX_USER_NOT_FOUND       =  30;
	public int  UNIX_WRONG_PASSWORD       =  40;
	public int  TOO_MANY_FAILED_ACCESS    =  50;
	public int  AUTHENTICATION_FAILED     =  60;
	public int  VPM_AUTHENTICATION_FAILED =  70;
	public int  LOGON_REQUIRED            =  80;
	public int  ROLE_REQUIRED			  =  90;
	public int  LOGON_ALREADY_DONE		  = 100;
	public int  INVALID_ROLE_GIVEN		  = 110;
	public int  NO_ROLES_FOUND			  = 120;
	public int  CANNOT_RETURN_ROLE_LIST	  = 130;
	public int  ORBIX_ERROR				  = 140;
	public int	LICENSING_ERROR			  = 150;
	public int	CANNOT_LAUNCH_SERVER_VPM = 160;
	public int	CANNOT_LAUNCH_SERVER_SETTING = 170;
	public int	CANNOT_LAUNCH_SERVER_MANAGER = 180;
	public int	CANNOT_CONNECT_SERVER_VPM = 190;
	public int	CANNOT_CONNECT_SERVER_SETTING = 200;
	public int	CANNOT_CONNECT_SERVER_SETTING_TIME_OUT = 210;
	public int	SERVER_SETTING_LICENSE_NO_SETTINGS = 220;
	public int	SERVER_SETTING_LICENSE_NO_PRODUCT =230;
	public int	SERVER_SETTING_LICENSE_UNKNOWN = 240;
	public int	SERVER_SETTING_LICENSE_CHEAT = 250;
	public int	CANNOT_CONNECT_SERVER_MANAGER = 260;
	
	public int	CANNOT_GET_SOURCE_FILE = 270;
	public int	CANNOT_CREATE_DESTINATION_FILE = 280;
	public int	CANNOT_CLOSE_DESTINATION_FILE = 290;
	public int	DOWNLOAD_WRITTING_ERROR = 300;
	public int	DOWNLOAD_READING_ERROR = 310;		
	public int	DOWNLOAD_FILE_ACCESS_DENIED = 320;	
	public int	DOWNLOAD_FILE_INVALID = 330;	
	public int	UPLOAD_READING_ERROR = 340;
	public int	UPLOAD_DESTINATION_DISK_FULL = 350;		
	public int	UPLOAD_WRITE_FAILED = 360;		
	public int	UPLOAD_WRITE_ACCESS_DENIED = 370;	
	public int	INVALID_INPUT_REQUEST = 380;	
	
	
	public int	SERVER_RESPONSE_NULL = 390;	
		
	/**
	 * Key under which send stores an Integer result code in the caller's Hashtable, set on every
	 * path except a null table.
	 */
	public String intErrorKey="IntErrorKey";

	// Private data member
	private ORB _orb;
	private	CATGlobalFactoryIDL _vpmglobalfactoryidl;
	private CATFactoryIDL		_vpm_xmlcommfactoryidl;
	private VPM_XMLCommFactory _vpm_xmlcommfactory;
	/**
	 * Stays null until connectServerVPM has called initXMLProtocole. send calls Put on it
	 * directly.
	 */
	private XMLCommManager		_xmlcommmanager;

	/**
	 * flag_logon_done becomes 1 only when logon finishes with OK. flag_set_role_done becomes 1
	 * only after a non-null LWR reply, and neither flag is ever reset.
	 */
	private int   flag_logon_done       = 0;
	private int   flag_set_role_done    = 0;
	/**
	 * Each in-progress flag is 1 only around a send made inside logon or setRole, which lets those
	 * requests through send's state checks.
	 */
	private int   flag_logon_in_progress= 0;
	private int   flag_set_role_in_progress= 0;

	private CATAdminServerManagerIDL	_catadminservermanageridl;
	private CATAdminServerIDL	_vpmservermanageridl;

	/**
	 * Null host or port only prints a warning and leaves the field null, and no exception is
	 * thrown. The UNIX credentials are stored unchecked; a null login is detected later by logon.
	 */
	public VPMCentricAdaptor(String ServerHostName, String Port, String UnixLogin, String UnixPassWord)
	{
		_catadminservermanageridl=null;
		_vpmservermanageridl=null;
		System.out.println("VPMCentricAdaptor");

		if ( ServerHostName == null ) {
			System.out.println("Warning SERVERHOST is null !" );
		}
		else {
			SERVERHOST = ServerHostName;
		}

		if ( Port == null ) {
	 		System.out.println("Warning PORT is null !" );
	 	}
		else {
			PORT = Port;
		}

	 	if(PORT == null || SERVERHOST == null) {
	 		System.out.println("VPMCentricAdaptor construction failed");
	 	}

		USER_UNIX   = UnixLogin;
		PASSWD_UNIX = UnixPassWord;
	 	
	}

	/**
	 * Steps run in a fixed order and the method stops at the first failure: manager, settings
	 * server, VPM server, then the SUN, SUP and GRL requests. Manager authentication comes first
	 * because the other steps need its client ID. A failed call leaves the flags unchanged, so
	 * calling logon again repeats every step.
	 */
	public int logon(String VPMLogin, 
		             String VPMPassWord,
		             java.util.Vector vRoles)
	{
		System.out.println("logon");
		// If already done
		if ( flag_logon_done == 1 )
			return LOGON_ALREADY_DONE;

		// Check the UNIX login ( must be specified )
		if ( USER_UNIX == null )
			return UNIX_USER_NULL;

		// Without a VPM login, the UNIX login is used
		if ( VPMLogin == null ) 
		{
			// With no VPM login, the UNIX password is reused as well, even if a VPM password was
			// given.
			USER_VPM    = USER_UNIX;
			PASSWD_VPM  = PASSWD_UNIX;                        
		}
		else
		{
			USER_VPM    = VPMLogin;
			PASSWD_VPM  = VPMPassWord;
		}

		int l_iError;
		// OK we try to launch the VPM XML Server
		l_iError                        = OK;
		
		// Connect to server manager			
		l_iError=connectServerManager(); 
		if (l_iError!=OK) 
			return l_iError;
		
		// Launch server running settings (if it is not already done)
		l_iError=connectServerSettings(); 
		if (l_iError!=OK) 
			return l_iError;
	
		// We create the factory
		l_iError=connectServerVPM(); 
		if (l_iError!=OK) 
			return l_iError;

		// We do the VPM logon
		Hashtable hashout;
		hashout = new Hashtable();

		// Each request carries one encrypted item: SUN the user, SUP the password. Only a null
		// reply counts as failure; the code send stores in hashout is not read.
		String xmldata=getLogonXML(USER_VPM,PASSWD_VPM,null,"SUN");
		flag_logon_in_progress=1;
		xmldata = send(xmldata,hashout);
		flag_logon_in_progress=0;
		
		if(xmldata==null) {
			return VPM_AUTHENTICATION_FAILED;
		}

		xmldata=getLogonXML(USER_VPM,PASSWD_VPM,null,"SUP");
		flag_logon_in_progress=1;
		xmldata = send(xmldata,hashout);
		flag_logon_in_progress=0;
		
		if(xmldata==null) {
			return VPM_AUTHENTICATION_FAILED;
		}
		
		// A null response to this GRL request means the role list cannot be returned.
		xmldata=getLogonXML(USER_VPM,PASSWD_VPM,null,"GRL");
		flag_logon_in_progress=1;
		xmldata = send(xmldata,hashout);
		flag_logon_in_progress=0;
		
		if(xmldata==null) {
			return CANNOT_RETURN_ROLE_LIST;
		}
		
		// To retrieve role list for this user
		if (vRoles==null) {
			l_iError=VPM_AUTHENTICATION_FAILED; //If roleList not given, it is an error
		}
		else  {
			int iNbRoles = getAttributeValueList(xmldata, "_RoleList", vRoles);
		
			// Zero values give NO_ROLES_FOUND. A single value equal to the exact text "PnO
			// database connection problem" is treated as a failed login. Any other count,
			// including one ordinary role, leaves OK.
			if(iNbRoles == 0)
				l_iError                        = NO_ROLES_FOUND;
			else if(iNbRoles == 1) {
				String sResp = (String)vRoles.elementAt(0);

				if(sResp.compareTo("PnO database connection problem")==0)
					l_iError=VPM_AUTHENTICATION_FAILED;
			}
		}
		if(l_iError == OK)
		{
			flag_logon_done                 = 1;
		}

		return l_iError;
	}

	// This method must be called before sending any other command
	public int setRole(String Role)
	{
		System.out.println("setRole with ["+Role+"]");
		if ( flag_set_role_done == 1 )
			return OK;

		if ( flag_logon_done == 0 )
			return LOGON_REQUIRED;

		// Null or empty Role gives INVALID_ROLE_GIVEN with no request sent. Any non-null reply to
		// LWR counts as success; its content is not inspected.
		if ( (Role != null) && (Role.length() >= 1) )
		{
			String xmldata=getLogonXML(null,null,Role,"LWR");
		
			Hashtable hashout;
			hashout = new Hashtable();
					
			flag_set_role_in_progress=1;
			xmldata = send(xmldata,hashout);
			flag_set_role_in_progress=0;
						
			// In case of server error,
			if(xmldata==null) {
				return INVALID_ROLE_GIVEN;
			}
							
			flag_set_role_done = 1;

			return OK;
		}
		else
			return INVALID_ROLE_GIVEN;
	}

	/**
	 * Returns the decoded reply, or null on failure. The reason is always in html under
	 * intErrorKey, except when html itself is null, in which case nothing is recorded.
	 */
	public String send(String xmlquery,Hashtable html)
	{
		// Requests made during logon and setRole are not printed, so the encrypted credential
		// payloads stay out of the console.
		if ((flag_logon_in_progress==0) && (flag_set_role_in_progress==0)) {
			System.out.println("send" + xmlquery);
		}

		if (html==null) 
			return null;
		
	 	// During logon both state checks are skipped. During setRole only the role check is
	 	// skipped; the logon check passes because logon is already done.
	 	if(flag_logon_done != 1 && flag_logon_in_progress==0) {
			html.put(intErrorKey,new Integer(LOGON_REQUIRED));
			return null;
	 	}
		if ( flag_set_role_done != 1  && flag_set_role_in_progress==0  && flag_logon_in_progress==0)
		{
			html.put(intErrorKey,new Integer(ROLE_REQUIRED));
			return null;
		}
	 	
	 	if (xmlquery==null) {
			html.put(intErrorKey,new Integer(INVALID_INPUT_REQUEST));
			return null;
	 	}
	 	  
		String sResp               = null;
		byte tab[]              = null;
		byte respContent[]      = null;

		try
		{                        
			// UTF-8 is a charset every Java platform must support, so this catch branch and the
			// one for decoding the reply only guard the checked exception.
			tab = xmlquery.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();                    
			System.out.println("The request cannot be encoded in UTF-8");
			System.out.println(xmlquery);
			
			html.put(intErrorKey,new Integer(INTERNAL_ERROR));
			return null;
		}                    
	
		// The logon check above means the manager exists here: logon marks a request in progress
		// only after connectServerVPM has returned OK, and flag_logon_done is set only after that.
		respContent = _xmlcommmanager.Put( tab );       
	
		if(respContent == null)
		{
			System.out.println("Server Error response is null !");
			html.put(intErrorKey,new Integer(SERVER_RESPONSE_NULL));
			return null;
		}
		else
		{
			try
			{
			sResp = new String(respContent, "UTF8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();                    
				System.out.println("The answer cannot be encoded in UTF-8 String");
				html.put(intErrorKey,new Integer(INTERNAL_ERROR));
				return null;
			}
			
			html.put(intErrorKey,new Integer(OK));
			return sResp;
		}
	}

	/**
	 * Authenticates USER_UNIX with the encrypted UNIX password against "host:port", for example
	 * "srv:9000". The result is read from hashout in a fixed order: an "Exception" entry, then an
	 * "Error" entry with its "Reason", then a null client ID.
	 */
	private int connectServerManager() {
		System.out.println("connectServerManager");
	
		int iErrorCode;

		// connect to server manager			
		
		String loginStringForAdmin=new String(SERVERHOST+":"+PORT);
		
		//Crypt the password
		String xmldata=null;
		String PassWord=ServerAuthenticationServices.cryptPassword(PASSWD_UNIX);

		Hashtable hashout = new Hashtable(); //In case of error !
		_clientID=ServerAuthenticationServices.authenticate(loginStringForAdmin,  USER_UNIX,  PassWord,hashout);
		
		Object objectErrorOrbix = hashout.get( "Exception" );
		if(objectErrorOrbix!=null) {
			System.out.println("Orbix error =" + objectErrorOrbix );
			System.out.println("SERVERHOST = "+SERVERHOST);
			System.out.println("PORT = "+PORT);
			return ORBIX_ERROR;
		}
		
	
		Object object = hashout.get("Error");
		if(object!=null) {
			System.out.println(" Error = " + object);

			// The reason is a message key such as "Message_16"
			object = hashout.get("Reason");
			xmldata=(String) object;
			if(xmldata==null) {
				return UNKNOWN_ERROR;				
			}
			else {
				// Only these five exact reason keys have their own codes. Any other reason gives
				// UNKNOWN_ERROR.
				if ( xmldata.compareTo("Message_16") == 0) {
					return CANNOT_CONNECT_AS_ROOT;
				}
				else if ( xmldata.compareTo("Message_17") == 0) {
					return TOO_MANY_FAILED_ACCESS;
				}
				else if ( xmldata.compareTo("Message_18") == 0) {
					return UNIX_USER_NOT_FOUND;
				}
				else if ( xmldata.compareTo("Message_19") == 0) {
					return UNIX_WRONG_PASSWORD;
				}
				else if ( xmldata.compareTo("Message_10ML") == 0) {
					return AUTHENTICATION_FAILED;
				}else {
					return UNKNOWN_ERROR;
				}						
			}
		}
		else if(_clientID == null) {
			return CANNOT_CONNECT_SERVER_MANAGER;
		}
		else {
			iErrorCode = OK;
		}
		
		return iErrorCode;
		
	}
	    
    /**
     * Unlike the settings server, the VPM server is launched on every call with no check that it
     * is already running. The XML protocol is initialized only after the connection succeeds.
     */
    private int connectServerVPM() {

    	System.out.println("connectServerVPM");
    	
   		int iErrorCode;
    
    	iErrorCode = OK;
    	
    	Hashtable hashout = new Hashtable();
		_vpmServerMarker=ServerConnectionServices.launchServer("runServerVPM",SERVERHOST, _clientID, hashout);
		System.out.println("_vpmServerMarker = " + _vpmServerMarker);

		if(_vpmServerMarker == null){
			iErrorCode = CANNOT_LAUNCH_SERVER_VPM;
			return iErrorCode;			
		}
		
		//Connecting here
		boolean tmpBoolean=ServerConnectionServices.connectServer(_vpmServerMarker, SERVERHOST);
		if (!tmpBoolean) {
			iErrorCode = CANNOT_CONNECT_SERVER_VPM;
			return iErrorCode;		
		}
		
    	// Init XML Protocol
    	initXMLProtocole();
    	return iErrorCode;	  	
    }
    
    /**
     * Called by logon and by each transfer. It reuses the running server when isServerLaunched
     * gives a non-null result and a marker is already held; otherwise it launches a new one and
     * checks licensing.
     */
    private int connectServerSettings() {
		System.out.println("connectServerSettings");
		 
		int iErrorCode = OK;
		
		// If it is not done, we launch and connect to the server running settings
		String islaunched = ServerConnectionServices.isServerLaunched("runServerSetting",SERVERHOST, _clientID);
		System.out.println ("islaunched = " + islaunched);
		if(islaunched==null ||_settingsServerMarker==null) {
			Hashtable hashout = new Hashtable();
			_settingsServerMarker = ServerConnectionServices.launchServer("runServerSetting",SERVERHOST, _clientID, hashout);
			System.out.println("_settingsServerMarker = " + _settingsServerMarker);
			System.out.println("message = " + hashout.toString() );
			
			if(_settingsServerMarker == null) {
					iErrorCode = CANNOT_LAUNCH_SERVER_SETTING;
					return iErrorCode;			
			}
			else {
								
				try {
					ServerConnectionServices.connectServerAndCheckLicensing(_settingsServerMarker, SERVERHOST);
				} catch (ServerConnectionException exc) {
					// Failure reasons -1 to 4 map to the connection, time-out and four licensing
					// codes. After mapping, the server is stopped using the marker without its
					// first character.
					int failureReason=exc.getFailureReason();
					if (failureReason==-1) {
						iErrorCode = CANNOT_CONNECT_SERVER_SETTING;														
					}
					else if (failureReason==0) {
						iErrorCode = CANNOT_CONNECT_SERVER_SETTING_TIME_OUT;							
					}					
					else if (failureReason==1) {
						iErrorCode = SERVER_SETTING_LICENSE_NO_SETTINGS;						
					}
					else if (failureReason==2) {
						iErrorCode = SERVER_SETTING_LICENSE_NO_PRODUCT;						
					}
					else if (failureReason==3) {
						iErrorCode = SERVER_SETTING_LICENSE_UNKNOWN;						
					}
					else if (failureReason==4) {
						iErrorCode = SERVER_SETTING_LICENSE_CHEAT;						
					}
					System.out.println("Stopping server...");
					
					//We must stop the server, to retry later
					ServerConnectionServices.stopServer(_settingsServerMarker.substring(1), _clientID, SERVERHOST);
					 
					//to retry later
					_settingsServerMarker=null;
					return  iErrorCode ;
				}			
			}
		}
		
		return iErrorCode;
	}
    


	/* Bind the VPM server global factory and create the XML communication manager
	* used by send
	*/
	private  void initXMLProtocole ()
	{
		System.out.println("initXMLProtocole");
		
		// Each step needs the previous one's result: the global factory is bound by marker and
		// host, it creates the named factory, that factory is narrowed to the XML factory type,
		// and the narrowed factory creates the manager.
		_vpmglobalfactoryidl = CATGlobalFactoryIDLHelper.bind(_vpmServerMarker,SERVERHOST);
		_vpm_xmlcommfactoryidl = _vpmglobalfactoryidl.createFactory( "VPM_XMLCommFactoryImplementation", "VD00XML" );
		_vpm_xmlcommfactory = VPM_XMLCommFactoryHelper.narrow(_vpm_xmlcommfactoryidl); 

		// Create the xml com manager
		_xmlcommmanager = _vpm_xmlcommfactory.create(); 
	}        

    // The Logon Request
    private  String getLogonXML(String user, String password,String role,String mode)
    {
     	String l_sCrypted = new String();
		String xmldata;

		if(mode.compareTo("GRL")==0) {
				// Only PnO required
				l_sCrypted=ServerAuthenticationServices.cryptPassword("GRL");
		}
		else if(mode.compareTo("SUN")==0 && user!=null) {
			// Only Login PnO required
			l_sCrypted=ServerAuthenticationServices.cryptPassword("SUN"+user);
		}
		else if(mode.compareTo("SUP")==0 && password!=null) {
			//Only Password PnO required
			l_sCrypted=ServerAuthenticationServices.cryptPassword("SUP"+password);
		}
		else if(mode.compareTo("LWR")==0 && role!=null) {
			//Only Role required
			l_sCrypted=ServerAuthenticationServices.cryptPassword("LWR"+role);
		}
		else {
			return null;
		}
	
	
		// The request is a fixed template. Only the _Info value changes between modes.
		xmldata="<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
		"<Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" >"+
				"<Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" >"+
		
					"<Instance Name=\"Init\" Type=\"CATSpecRequest\" Uuid=\"80030f140001775040eab908000000cc\" Delta=\"Update\" ReferenceRef=\"#c78c15f576b1d6090e4af7b718b6b0d6\" >"+
							"<Attribute Name=\"ProtocolVersion\" Type=\"String\" ><Value Value=\"05.14.00\" /></Attribute>"+
							"<Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000ce\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000ce\" /></Attribute>"+
							"<Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d0\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d0\" /></Attribute>"+
							"<Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d4\" Name=\"ResultObject.SU\" Uuid=\"80030f140001775040eab908000000d4\" /></Attribute>"+
							"<Attribute Name=\"Template\" Type=\"String\" ><Value Value=\"XMLRequest\" /></Attribute>"+
					"</Instance>"+
		
					"<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000ce\" Delta=\"Update\" ReferenceRef=\"#bb66e35db6a1ef0358596b057c7a3256\" FatherRef=\"#80030f140001775040eab908000000cc\">"+
						"<Attribute Name=\"_Info\" Type=\"String\" UpdateFacet=\"IN\"><Value Value=\""+l_sCrypted+"\" /></Attribute>"+
					"</Instance>"+
		
					"<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000d0\" Delta=\"Update\" ReferenceRef=\"#1ba8ea1334a1ae125fcf02ca231b7f99\" FatherRef=\"#80030f140001775040eab908000000cc\">"+
						"<Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d2\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d2\" /></Attribute>"+
					"</Instance>"+
		
					"<Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"80030f140001775040eab908000000d4\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#80030f140001775040eab908000000cc\">"+
					"</Instance>"+
									
				"</Package>"+
			"</Package>";

		return xmldata;
	 
} 

	//Return the number of found value
private int getAttributeValueList(String xmlquery, String attrname, Vector vAttrValues) 
	{
		    vAttrValues.removeAllElements();

			int iAttrAt = -1;	
			int iValueAt = -1;	
			int iNewValueAt = -1;		
			iAttrAt=xmlquery.indexOf("<Attribute Name=\""+attrname+"\"",0);   //Start at beginning	
			if(iAttrAt>0) {
				int iEndOfAttrAt = xmlquery.indexOf("</Attribute>",iAttrAt);
				iValueAt=xmlquery.indexOf("<Value Value=\"",iAttrAt);
				while(iValueAt>=0 && iValueAt<iEndOfAttrAt) {
					iNewValueAt=xmlquery.indexOf("\"",iValueAt+14);
					vAttrValues.addElement(new String(xmlquery.substring(iValueAt+14,iNewValueAt)) );
					iValueAt=xmlquery.indexOf("<Value Value=\"",iNewValueAt);
				}
			
			}
			
			return vAttrValues.size();
		
	}

	/**
	 * Disconnects through ServerConnectionServices but leaves every flag and marker as it was, so
	 * a later logon still returns LOGON_ALREADY_DONE.
	 */
	public int logoff() {
		System.out.println("logoff");
		ServerConnectionServices.disconnectAllClients();
		return OK;
	}
	
	
	/**
	 * Needs logon and role. It checks the settings server, builds a streamer factory on it, opens
	 * the remote file as a streamer and writes its packets in order to the local file.
	 * overWriteIfExists is passed only to the remote create call.
	 */
	public int downloadFile(String FullPathNameOnServer,String FullPathNameOnLocalMachine, boolean overWriteIfExists) {
		System.out.println("downloadFile");
	
		
	 	if(flag_logon_done != 1) {
			return LOGON_REQUIRED;
	 	}

		if ( flag_set_role_done != 1 ) {
			return ROLE_REQUIRED;
		}
		
		//========================================
		int iErrorCode=0;
		
		System.out.println("_settingsServerMarker = " + _settingsServerMarker);
		System.out.println("SERVERHOST  = " + SERVERHOST);		

		iErrorCode = connectServerSettings();
		if (iErrorCode!=0) {
			return iErrorCode;
		}
		
		//2. Create or get the factory 
		CATGlobalFactoryIDL _globalfactory = CATGlobalFactoryIDLHelper.bind(_settingsServerMarker, SERVERHOST);
		if ( _globalfactory == null )
		{
			System.out.println("Cannot bind setting server process");
			return INTERNAL_ERROR;
		}
		
		//3. we create the factory
		CATFactoryIDL factory = _globalfactory.createFactory("CATFileStreamerFactoryNlsIDLImpl","GW0LIBCX");
		if ( factory == null )
		{
			System.out.println("Cannot create factory CATFileStreamerFactoryNlsIDLImpl");
			return INTERNAL_ERROR;
		}
		
		//4. We narrow
		CATStreamerNlsFactoryIDL streamerfactory = CATStreamerNlsFactoryIDLHelper.narrow(factory);
		if ( streamerfactory == null )
		{
			System.out.println("Cannot narrow factory CATFileStreamerFactoryNlsIDLImpl");
			return INTERNAL_ERROR;
		}
		
		
		long lTime = System.currentTimeMillis();
		//======================================
		
		int l_iError = OK;
		BrowserServices bs = BrowserServices.getBrowserServices();
		FileOutputStream dest=null;
		
		//5. Create Source stream
				
		CATStreamerNlsIDL streamer=null;
	
		
		//Open a remote stream
		StreamNlsErrorHolder error = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
		// An exception not tied to one of these two error codes is reported as CANNOT_GET_SOURCE_FILE.
		try {		
		// The error holder is checked both when create throws and after it returns normally.
		// AccessError and FileInvalid give their own codes whichever way create ends.
		streamer = 	streamerfactory.create(CorbaServices.convertStringToCorbaString(FullPathNameOnServer),overWriteIfExists,error);
		} catch (Exception exc) {
			exc.printStackTrace();
			if(error.value==StreamNlsError.AccessError) {
				return DOWNLOAD_FILE_ACCESS_DENIED;
			}
			else if(error.value==StreamNlsError.FileInvalid) {
				return DOWNLOAD_FILE_INVALID;
			}
			return CANNOT_GET_SOURCE_FILE;
		}
		if(error.value==StreamNlsError.AccessError) {
			return DOWNLOAD_FILE_ACCESS_DENIED;
		}
		else if(error.value==StreamNlsError.FileInvalid) {
			return DOWNLOAD_FILE_INVALID;
		}
		
		streamer.getTotalLength();
		int iNumberOfPackets=streamer.getNumberOfPackets();
		streamer.getSizeOfPackets();
		
		//6. Create destination file
		File localFile=bs.getFile(FullPathNameOnLocalMachine);
		dest=bs.createFileOutputStream(localFile);
		if (dest==null) {
			return CANNOT_CREATE_DESTINATION_FILE;
		}
		
		//Download
		try {
			// A write error is recorded and the loop stops before the next packet is fetched. An
			// exception from fetching a packet ends the loop with DOWNLOAD_READING_ERROR.
			for(int i=0; i<iNumberOfPackets; i++) {		

				if(l_iError != OK) break;
	
				byte[] byteBuffer				= streamer.getNextPacket();
	
				try{
					
					dest.write(byteBuffer, 0, byteBuffer.length);
				}
				catch(Exception ex1){
	
					ex1.printStackTrace();	
				    l_iError      =DOWNLOAD_WRITTING_ERROR;
				}
			}
		}
		catch(Exception ex3){
			ex3.printStackTrace();
			l_iError=DOWNLOAD_READING_ERROR;
		}

		// The destination is closed on every path past its creation. A close failure is reported
		// only when no earlier error was recorded.
		try{
			dest.close();
		}
		catch(IOException ex2){
			ex2.printStackTrace();
			System.out.println("download close error");			
			if (l_iError==OK) {
				l_iError=CANNOT_CLOSE_DESTINATION_FILE;
			}
		}

		lTime = System.currentTimeMillis() - lTime;
		System.out.println("Download elapsed time = " + lTime);
		
	
		return l_iError;
			
	}
	
	
	/**
	 * Needs logon and role. It reads the local file in 1 MiB chunks and writes each chunk to a
	 * remote stream on the settings server, then flushes and closes, and reports the first error
	 * met.
	 */
	public int uploadFile(String FullPathNameOnLocalMachine,String FullPathNameOnServer) {
		System.out.println("uploadFile");
		if ( flag_logon_done != 1 )
			return LOGON_REQUIRED;

		if ( flag_set_role_done != 1 )
			return ROLE_REQUIRED;

		int iErrorCode;

		System.out.println("Source = [" + FullPathNameOnLocalMachine + "]");
		System.out.println("destination = ["+FullPathNameOnServer + "]");
		
		int l_iError = OK;

		iErrorCode = connectServerSettings(); 
		if (iErrorCode!=OK) {
			return iErrorCode;
		}
		
		
		long lTime = System.currentTimeMillis();

		
		BrowserServices bs = BrowserServices.getBrowserServices();
		
		//====================================
		File sourceFile=bs.getFile(FullPathNameOnLocalMachine);
		if (sourceFile==null) {
			return CANNOT_GET_SOURCE_FILE;
		}
		//Contient le input reel
		FileInputStream sourceChannel=bs.createFileInputStream(sourceFile);		
		if (sourceChannel==null) {
			return CANNOT_GET_SOURCE_FILE;
		}
	
		RemoteFileOutputStream remoteFile=null;
		try {
			remoteFile = new RemoteFileOutputStream(FullPathNameOnServer, SERVERHOST, _settingsServerMarker);			
		}
		catch (IOException exc) {
			// remoteFile is still null whenever the constructor throws, so this branch always
			// returns CANNOT_CREATE_DESTINATION_FILE.
			if (remoteFile==null) {
				return CANNOT_CREATE_DESTINATION_FILE;
			}
		}
	
		
		byte[] byteBuffer=new byte[1048576];
		int n = 0;
		try{
			// A 2.5 MiB file gives reads of 1048576, 1048576 and 524288 bytes, then -1 ends the
			// loop.
			while(  (n = sourceChannel.read(byteBuffer)) != -1){
		
				byte[] bytes = new byte[n];
				try {
					// The conditional always yields n, because read never returns more than the
					// buffer length.
					remoteFile.write( byteBuffer, 0, byteBuffer.length >= n ? n : byteBuffer.length );					
				}
				catch (IOException exc) {
				  			
					String mess = String.valueOf(exc.getMessage());
					// These three exact messages map to their own codes. Any other write error, or a
					// null message, is reported as UPLOAD_WRITE_FAILED. Every write error stops the upload.
					if(mess.compareTo("Write error : _WriteDiskFull") == 0) {
				   		l_iError=UPLOAD_DESTINATION_DISK_FULL;
					}
					else if(mess.compareTo("Write error : _WriteFailed") == 0) {
					  	l_iError=UPLOAD_WRITE_FAILED;
					}
					else if(mess.compareTo("Write error : _WriteAccessDenied") == 0) {
					  	l_iError=UPLOAD_WRITE_ACCESS_DENIED;
					}
					else {
					  	l_iError=UPLOAD_WRITE_FAILED;
					}
				}
	
				if (l_iError != OK) {
					break;
				}
			}
		}
		catch (IOException ex1) { //S il y a un probleme de lecture
			ex1.printStackTrace();
			// A read failure returns at once, without the flush and close steps below.
			return UPLOAD_READING_ERROR;
		}

		// Flush and close each record their failure only when no earlier error exists, so the
		// first error is the one returned.
		try { 		
			// Flush les writes
			remoteFile.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (l_iError==OK) {
				l_iError=UPLOAD_WRITE_FAILED;
			}
		}
		
		try{
			remoteFile.close();
		}
		catch(IOException ex2){ 
			ex2.printStackTrace();
			// Only reported if no error yet
			if (l_iError==OK) {
				l_iError=CANNOT_CLOSE_DESTINATION_FILE;
			}
		} 
		
		//==================================== 
		try
		{
			// Failing to close the local input only prints a warning and never changes the
			// returned code.
			sourceChannel.close();
		}
		catch (IOException exc)
		{			
			System.out.println("Warning: UPLOAD - Cannot close input file.");
		}
		
		lTime = System.currentTimeMillis() - lTime;
		System.out.println("Upload elapsed time = " + lTime);
				
		return l_iError;

	}

}
