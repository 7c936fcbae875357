/*
 * Carries out a staged login to a VPM database over CORBA. logonUnix authenticates with a server
 * manager, launches and binds the VPM server's XML channel, and starts the portal property and
 * data-session layers. logon then sends three XML requests to identify the user and read the role
 * list, setRole fixes a role, and connectToVPM writes the credentials into the setting manager and
 * starts the "Classic VPM1" data driver. All XML traffic goes through send, which checks 0/1 state
 * flags, serializes calls on the shared XMLCommManager and inflates compressed answers. Methods
 * return the integer codes declared below, which getErrorMessage turns into message text, so calls
 * must follow the order constructor, logonUnix, logon, setRole, connectToVPM.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.ProxyConfiguration;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;
import com.lanvebex.catweb.cdmaBOM.utils.VpmPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.html.css.RuntimeServices;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationSettingManager;
import com.lanvebex.catweb.portalDesktop.catlet.InitializationServices;
import com.lanvebex.personal_es.portableRuntime.WEBTOPPortableRuntimeImpl;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactory;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The emulator class to access VPM databases (classic).
 * This class establishes connection to 
 *  the VPM Server (VD00XML)
 *  the Settings Server
 *  the Portable Runtime
 *  Launch the dataSession layer
 */
public class VPMClassicAccessServices {

	//Common variables
	protected String  PORT = null;
	/**
	 * Host of the server machine, used in every server launch, bind and disconnect. If the
	 * constructor got null it stays null and only a warning is traced, so the failure shows up
	 * later in connectServerManager.
	 */
	protected String  SERVERHOST= null;
	/**
	 * USER_VPM and PASSWD_VPM are filled by logon, either from its arguments or copied from the
	 * Unix account. connectToVPM later writes them into the setting manager.
	 */
	protected String  USER_VPM = null;
	protected String  PASSWD_VPM = null;
	/**
	 * Unix account given to the constructor. PASSWD_UNIX holds its password after the
	 * constructor's decryption attempt and is crypted again by connectServerManager before
	 * authenticating.
	 */
	protected String  USER_UNIX = null;
	protected String  PASSWD_UNIX = null;
	/**
	 * Set only by setRole. connectToVPM sends it again in an LWR request before the driver starts.
	 */
	protected String  ROLE_VPM = null;
	/**
	 * Becomes "YES" or "UNKNOWN" each time getVPMAuthenticationRequired runs. It is null until
	 * then and is stored as it stands into the setting manager by connectToVPM.
	 */
	protected String  AUTH_MODE = null;
	protected String  CRITERIA = null;
	protected String  CONFIG = null;
	protected String  VPMENV = null;

	//Internal variables
	protected String _clientID = null;
	/**
	 * Marker returned when runServerVPM is launched; initXMLProtocole binds the global factory
	 * with it. _clientID above is the id from connectServerManager, reused for server launches and
	 * for logoff.
	 */
	protected String _vpmServerMarker = null;
	protected String _settingsServerMarker = null;

	// Version to check
	// This number is sent to the server for the check
	private static String _version="05.21.00";

	// For function returns
	public static final int OK = 0;

	// For variable initalisation checking
	public static final int MANDATORY_FIELD_EMPTY = -30;

	// Codes from -10 to -999 are for unexpected errors
	public static final int UNKNOWN_ERROR = -10;
	/**
	 * Stored by send when the request cannot be turned into UTF-8 bytes or a compressed answer
	 * fails to inflate.
	 */
	public static final int INTERNAL_ERROR = -20;

	// Unix access error codes
	public static final int CANNOT_CONNECT_AS_ROOT = 10;
	/**
	 * Codes 10 to 60 other than this one come from the server manager's Reason strings in
	 * connectServerManager. UNIX_USER_NULL is returned by logon when the constructor got no Unix
	 * user.
	 */
	public static final int UNIX_USER_NULL = 20;
	public static final int UNIX_USER_NOT_FOUND = 30;
	public static final int UNIX_WRONG_PASSWORD = 40;
	public static final int TOO_MANY_FAILED_ACCESS = 50;
	public static final int AUTHENTICATION_FAILED = 60;

	// Logon status error codes
	public static final int VPM_AUTHENTICATION_FAILED = 70;
	/**
	 * LOGON_REQUIRED and ROLE_REQUIRED are what send stores when its flag checks refuse a request;
	 * setRole also returns LOGON_REQUIRED directly.
	 */
	public static final int LOGON_REQUIRED = 80;
	public static final int ROLE_REQUIRED = 90;
	public static final int LOGON_ALREADY_DONE = 100;
	public static final int INVALID_ROLE_GIVEN = 110;
	public static final int NO_ROLES_FOUND = 120;

	// Corba error codes
	public static final int ORBIX_ERROR = 140;
	
	// Server launching errors code
	public static final int CANNOT_LAUNCH_SERVER_VPM = 160;
	public static final int CANNOT_LAUNCH_SERVER_SETTING = 170;
	
	// Server connection errors code
	public static final int CANNOT_CONNECT_SERVER_VPM = 190;
	public static final int CANNOT_CONNECT_SERVER_SETTING = 200;
	public static final int CANNOT_CONNECT_SERVER_SETTING_TIME_OUT = 210;
	public static final int SERVER_SETTING_LICENSE_NO_SETTINGS = 220;
	public static final int SERVER_SETTING_LICENSE_NO_PRODUCT = 230;
	public static final int SERVER_SETTING_LICENSE_UNKNOWN = 240;
	public static final int SERVER_SETTING_LICENSE_CHEAT = 250;
	
	// Connection to server manager errors code
	public static final int CANNOT_CONNECT_SERVER_MANAGER = 260;
	
	// Initialization errors code
	public static final int DATA_SESSION_ERROR = 360;
	public static final int PROPERTIES_ERROR = 370;
		
	/**
	 * send stores INVALID_INPUT_REQUEST for a null request, which getLogonXML yields for an
	 * unknown method or a missing argument. SERVER_RESPONSE_NULL is stored when Put returns null.
	 */
	public static final int 	INVALID_INPUT_REQUEST	=	380;
	public static final int		SERVER_RESPONSE_NULL	=	390;
	
	// Error for the connection to the VPM DB 
	// Note: this has nothing to do with connecting to the Servers!
	public static final int CONNECT_VPM_DB_SUCCESS = 1;
	/**
	 * connectToVPM returns this scale instead of OK, so its success value is 1, not 0. Callers
	 * must compare against CONNECT_VPM_DB_SUCCESS.
	 */
	public static final int CONNECT_VPM_DB_ALREADY_DONE = 2;
	public static final int CONNECT_VPM_DB_KO = 3;

	// Key to access error of the send function
	public String intErrorKey="IntErrorKey";

	// VPM CORBA interface variables
	private CATGlobalFactoryIDL _vpmglobalfactoryidl;
	/**
	 * Chain built by initXMLProtocole: the global factory creates a generic factory, which is
	 * narrowed to VPM_XMLCommFactory, which creates _xmlcommmanager. _xmlcommmanager is the only
	 * object send talks to.
	 */
	private CATFactoryIDL _vpm_xmlcommfactoryidl;
	private VPM_XMLCommFactory _vpm_xmlcommfactory;	
	protected XMLCommManager _xmlcommmanager;

	// Key variable to check emulator state
	private int flag_connect_done = 0;
	/**
	 * Each flag holds 0 or 1. flag_logon_done and flag_set_role_done are only ever set to 1 in
	 * this class. The two in_progress flags are 1 only around a single send in getLogonStatus or
	 * loginWithRole, so those requests can pass send's checks before logon or role is complete.
	 */
	private int flag_logon_done = 0;
	private int flag_set_role_done = 0;
	private int flag_logon_in_progress = 0;
	private int flag_set_role_in_progress = 0;	

	//Catia 5 variables	
	private DataDriverDirectory _DDD = null;
	/**
	 * _DDD and _INF are looked up by startSession and dereferenced by connectToVPM. If
	 * startSession never ran they are null, and the resulting exception in connectToVPM is caught
	 * and gives CONNECT_VPM_DB_KO.
	 */
	private InformationObject _INF = null;
	/**
	 * Driver obtained by a successful connectToVPM; getDriver returns null until then.
	 */
	private classicVPM1Driver _CVD = null; 

	//Trace
	private static Trace trace = Trace.getInstance("application-VPM");
	// ###########################################
	// ## EMULATOR CONSTRUCTOR
	// ###########################################
	public VPMClassicAccessServices(String server, String port, String unixUserName,String unixPassword) {
		// Only stores the address and Unix credentials; no server is contacted here. A Unix
		// password that UnixPwdCrypter.decrypt1 can decode is replaced by its clear form, and one
		// it cannot decode (decrypt1 returns null) is kept unchanged.
		trace.println(" ***** VPMClassicAccessServices::VPMClassicAccessServices c'tor");

		//
		// need to decrypt ?
		//
		if (unixPassword != null && unixPassword.length()>0)
		{
			UnixPwdCrypter crypt = new UnixPwdCrypter();
			String pwdDecrypted = crypt.decrypt1(unixPassword);
			if (pwdDecrypted != null)
			{
				trace.println("Unix password decoded");
				unixPassword = pwdDecrypted;
			}
		}

		// Si cette valeur est nulle, ca ne compromet pas le fonctionnement, mais on le signale :
		if (server== null)
			trace.println("Warning SERVERHOST is null !");
		else
			SERVERHOST=server;
		

		if (port==null)
			trace.println("Warning PORT is null !");
		else
			PORT=port;				

		// Check for obligatory variables
		if ((PORT==null) || (SERVERHOST==null)) { 
			// Construction still completes with a null host or port. For example, a null host with
			// port "1234" later makes connectServerManager use the address "null:1234".
			trace.println("VPMClassicAccessServices construction failed");
		}
		
		// Unix Access variables
		USER_UNIX = unixUserName;		
		PASSWD_UNIX = unixPassword;
	}

	// ###########################################
	// ## LOGON to UNIX
	// ###########################################

	public int logonUnix(){
		// Runs three stages in order, each only if the previous one returned OK, and returns the
		// first failing code. For example, if the VPM server cannot be launched,
		// CANNOT_LAUNCH_SERVER_VPM comes back and the property and session layers never start.
		// Must succeed before logon, because send needs the XML channel bound here.
		trace.println(" ***** VPMClassicAccessServices::logonUnix >>");

		int out = 0;
		// UNIX ACCESS - Connection au SERVER MANAGER	

		out = connectServerManager();
		if (out==OK){
			out = connectServerVPM();

			// Start runtime portable and the session services			
			if (out==OK)
				out = startServices();
			
		}
		
		trace.println(" ***** VPMClassicAccessServices::logonUnix <<");
		return out;

		
	}

	// ###########################################
	// ## STARTSERVICE
	// ###########################################
	// We will now start services layer (ready!)
	private int startServices(){
		int out = 0;
		trace.println(" ================= startServices::GO AHEAD ================= ");		
		// These process-wide settings are made before any layer starts. startSession runs only
		// when startProperties returned OK.
		CommonSupport.setLogonFrame(com.lanvebex.vpm.utils.WebStarterServices.WSJFrame);
		CommonSupport.JNLP_MODE=true;
		out = startProperties();
		// Start the dataBackend layer
		if(out == OK)
			out = startSession();

		trace.println(" ================= startServices::GO AHEAD ================= ");
		return out;
	}
	
	
	// --------------------
	// Session 
	// --------------------
	private int startSession(){
		trace.println(" ================= startSession >>>>>>>>>>>>>>>>> ");
		try{
			// The portable runtime implementation is installed before the DataSession is fetched.
			// Any Throwable in this block, errors included, is reduced to DATA_SESSION_ERROR.
			PortableRuntimeManager.setPRImpl(new WEBTOPPortableRuntimeImpl());

			DataSession ds = DataSession.getDataSession(null);
			trace.println(" @DataSession  : "+ds);

			// Fills _DDD and _INF, which connectToVPM needs later; the DataSettingManager fetched
			// here is only traced.
			_DDD = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
			DataSettingManager _DSM = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			_INF = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
			trace.println(" @DataDriverDirectory : "+_DDD);
			trace.println(" @DataSettingManager  : "+_DSM);
			trace.println(" @InformationObject   : "+_INF);

			trace.println(" Settings services init & set");			
			// With no code base, the settings services receive no JNLP data and the rest of the
			// session still starts.
			if(com.lanvebex.vpm.utils.WebStarterServices.codeBase !=null) {
				vpmSettingsServices.setJNLPData(com.lanvebex.vpm.utils.WebStarterServices.codeBase);
			}
		}catch(Throwable ee){
			trace.println(" <<<<<<<<<<<<<<<<< startSession KO  ");
			return DATA_SESSION_ERROR;
		}
		trace.println(" <<<<<<<<<<<<<<<<< startSession OK ");
		return OK;
		
	}
	
	// --------------------
	//properties
	// --------------------
	private int startProperties(){
		
		trace.println(" ================= startProperties >>>>>>>>>>>>>>>>> ");
		trace.println(" PATH=" + System.getenv("PATH"));
		
		// The initializations run one after another, and the first Throwable returns
		// PROPERTIES_ERROR and skips the rest, including the JNLP settings at the end.
		try{
			trace.println("  ProtocolHandlerPkgsServices ....... ");
			ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();

			trace.println("  InitializationServices ....... ");
			InitializationServices.getInstance().setDefaultEBrowser();
			trace.println("  ApplicationSettingManager ....... ");
			ApplicationSettingManager.getInstance().initializeSessionSettings();
			trace.println(" System OS ? " +  System.getProperty("os.name"));
			trace.println("  PortalRegistry ....... ");
			PortalRegistry.getMIMETypesForExtension(null);				
			trace.println("  ProxyConfiguration ....... ");
			ProxyConfiguration.getInstance();
			/* JNLP Mode */ 
			RuntimeServices.setJNLPMode(true);
			// Code base is passed to both RuntimeServices and CommonSupport only when
			// WebStarterServices has one.
			if(com.lanvebex.vpm.utils.WebStarterServices.codeBase !=null){
				RuntimeServices.setCodeBase(com.lanvebex.vpm.utils.WebStarterServices.codeBase);
				CommonSupport.setJNLPCodeBase(com.lanvebex.vpm.utils.WebStarterServices.codeBase);
			}
		}catch(Throwable ep){
			trace.println(" <<<<<<<<<<<<<<<<< startProperties#1 KO ");
			return PROPERTIES_ERROR;
		}
		trace.println(" <<<<<<<<<<<<<<<<< startProperties OK ");
		return OK;
	}
	
	// ###########################################
	// ## LOGON to VPM
	// ###########################################

	public int logon(String uservpm,String password,Vector roles) {
		// Returns LOGON_ALREADY_DONE once a logon has succeeded, and UNIX_USER_NULL without any
		// request if no Unix user was given. Otherwise it sends the SUN, SUP and GRL requests
		// through getLogonStatus, which fills roles with the names from the server.
		trace.println(" ***** VPMClassicAccessServices::logon >>");

		int out = OK;

		// A password that VpmPwdCrypter.decrypt1 cannot decode is used as given. The decryption
		// runs before the already-done check, so it also happens on calls that are then refused.
		if ( (password != null) && (password.length() > 0) ) {
			// A chaque fois qu'un utilisateur se logue, on essaye de decrypter son pass.
			VpmPwdCrypter crypt = new VpmPwdCrypter();
			String pwdDecrypted = crypt.decrypt1(password);
			if (pwdDecrypted != null)
			{
				trace.println("VPM password decoded");
				password = pwdDecrypted;
			}
		}

		// Check if logon already done
		if (flag_logon_done==1)
			return LOGON_ALREADY_DONE;

		// When no VPM user is given, VPM user and password are set
		// to the unix values
		if (USER_UNIX==null)
			return UNIX_USER_NULL;	
		else
			if (uservpm==null){
				// With no VPM user, the Unix credentials are reused and the password argument is
				// ignored.
				USER_VPM = USER_UNIX;
				PASSWD_VPM = PASSWD_UNIX;
			}
			else{
				USER_VPM = uservpm;						
				PASSWD_VPM = password;
			}

		
		// Try to login with VPM
		trace.println("       Tentative de LOGIN DB ...");
		// The flag is set only on OK, so a failed attempt (wrong password, no roles) can be
		// retried with another call.
		out = getLogonStatus(roles);
		if (out==OK)
			flag_logon_done = 1;
		
		trace.println(" ***** VPMClassicAccessServices::logon <<");
		return out;
	}

	// ###########################################
	// ## CONNECTION to VPM
	// ###########################################
	public int connectToVPM(){
		// Requires both a successful logon and a set role. The role is then sent again with LWR,
		// so a role stored by setRole without checking is first validated here.
		trace.println(" ***** VPMClassicAccessServices::connectToVPM >>");

		// Check additionnal login done already done
		if (flag_logon_done==0 || flag_set_role_done==0)
			return  CONNECT_VPM_DB_KO;

		if (loginWithRole(ROLE_VPM) != OK)
			return CONNECT_VPM_DB_KO;

		try {
			// Credentials, authentication mode and role are written under the EnoviaVPM keys
			// before the driver starts.
			DataSettingManager _DSM_ = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
			// Initialize new login 
			_DSM_.set("EnoviaVPM.User",USER_VPM);
			_DSM_.set("EnoviaVPM.Password",PASSWD_VPM);
			_DSM_.set("EnoviaVPM.Authentication",AUTH_MODE);
			_DSM_.set("EnoviaVPM.RoleId",ROLE_VPM);
			
			// A new Frame, the JNLP marker and the user name are put into the shared
			// InformationObject for the driver to read.
			Frame standFrame =  new java.awt.Frame();
			_INF.put("Frame", standFrame);			
			_INF.put("JNLP", "True");
			_INF.put("userName",USER_VPM);
			CDriver dre = _DDD.getCDriver("Classic VPM1");
			DataDriverStarter ddw = new DataDriverStarter(dre, _DDD);
			// run() is called directly, so the driver start happens on the calling thread before
			// the driver is read back on the next line.
			ddw.run();
			// Any exception in this block, including a failed cast to classicVPM1Driver, gives
			// CONNECT_VPM_DB_KO without setting flag_connect_done.
			_CVD = (classicVPM1Driver)dre.getDriver();		
		}catch(Exception e){
			e.printStackTrace();
			return CONNECT_VPM_DB_KO;
		}
		flag_connect_done = 1;			
		trace.println(" ***** VPMClassicAccessServices::connectToVPM <<");		
		return CONNECT_VPM_DB_SUCCESS;
	}
	
	// --------------------
	// Return VPM Driver
	// --------------------
	public classicVPM1Driver getDriver(){
		return _CVD;
	}
	
	// --------------------
	// Retrieve log on status
	// --------------------
	private int getLogonStatus(Vector roles){
		// Three requests are sent in order, SUN then SUP then GRL, and each runs only if the
		// previous answer was non-null. A null answer at any step gives VPM_AUTHENTICATION_FAILED.
		trace.println(" ***** VPMClassicAccessServices::getLogonStatus >>");
		int out = OK;

		// One status table is shared by the three sends. Only whether each answer is null matters
		// here, and the stored codes are not read.
		Hashtable errorStatus = new Hashtable();

		// 1st step to identify the user in the database
		String xmlLogonSun = getLogonXML(USER_VPM, PASSWD_VPM, null, "SUN");
		// The in_progress flag lets this request pass send's logon and role checks, since neither
		// is done yet. It is cleared right after so that later outside sends are checked again.
		flag_logon_in_progress = 1;
		String answerS = send( xmlLogonSun, errorStatus);
		flag_logon_in_progress = 0;
		if (answerS == null)		
			trace.println("       !!! SUN command KO !!!");	
		else
			trace.println("       => SUN command OK");			

		// 2nd 
		if (answerS==null)
			return VPM_AUTHENTICATION_FAILED;	
		
		// If PASSWD_VPM is null, getLogonXML returns null for SUP, send stores
		// INVALID_INPUT_REQUEST and returns null, and logon ends with VPM_AUTHENTICATION_FAILED.
		String xmlLogonSup = getLogonXML(USER_VPM, PASSWD_VPM, null, "SUP");		
		flag_logon_in_progress = 1;		
		String answerSup = send( xmlLogonSup, errorStatus);
		flag_logon_in_progress = 0;
		if (answerSup == null)		
			trace.println("       !!! SUP command KO !!!");	
		else
			trace.println("       => SUP command OK");	
				
		// 3rd
		if (answerSup==null)
			return VPM_AUTHENTICATION_FAILED;

		String xmlLogonGrl = getLogonXML(USER_VPM, PASSWD_VPM, null, "GRL");
		flag_logon_in_progress = 1;
		String answerGrl = send( xmlLogonGrl, errorStatus);
		flag_logon_in_progress = 0;
		if (answerGrl == null)		
			trace.println("       !!! GRL command KO !!!");	
		else
		trace.println("       => GRL command OK");			

		// A null roles vector fails the logon even when the GRL answer arrived, because there is
		// nowhere to put the role names.
		if (answerGrl == null || roles == null)
			return VPM_AUTHENTICATION_FAILED;
		int nbRoles=0;
		// Example: a GRL answer whose _RoleList attribute holds two Value elements gives nbRoles
		// 2, and roles holds both names with out staying OK.
		nbRoles = getAttributeValueList(answerGrl, "_RoleList", roles); 		
		if( nbRoles == 0)
			out = NO_ROLES_FOUND;
		else if ( nbRoles == 1 ){
			// A single entry equal to this exact text is a failure message in place of a role, and
			// turns the result into VPM_AUTHENTICATION_FAILED.
			String token = (String) roles.elementAt(0);
			if( token.compareTo("PnO database connection problem")==0)
				trace.println("       !!! ROLE KO !!!");
			else
				trace.println("       => ROLE OK");
			if( token.compareTo("PnO database connection problem")==0)
				out = VPM_AUTHENTICATION_FAILED;
		}
		
		trace.println(" ***** VPMClassicAccessServices::getLogonStatus <<");
		return out;
	}

	// ###########################################
	// ## SetRole
	// ###########################################

	public int setRole(String role,boolean check) {
		// With check, it returns OK at once if a role is already set, ignoring the new one.
		// Otherwise it needs a finished logon, and ROLE_VPM changes only when the LWR request gets
		// an answer. Without check, the role is stored with no server call, and connectToVPM's LWR
		// is the first time the server sees it.
		trace.println(" ***** VPMClassicAccessServices::setRole with [" + role + "] >>");	
		trace.println("       check ? " + check);

		int out =OK;
		if (check){
			//Check if role has already been set
			if (flag_set_role_done==1)
				return out;

			// Check if user is already log in with vpm database
			if (flag_logon_done==0)
				return LOGON_REQUIRED;			
			out = loginWithRole(role);
			if (out==OK){
				flag_set_role_done = 1;
				ROLE_VPM = role;
			} else {
				return out;
			}			
		}else {
			flag_set_role_done = 1;
			ROLE_VPM = role;

		}
		trace.println(" ***** VPMClassicAccessServices::setRole <<");
		return out;
	}
	// ###########################################
	// ## LoginWithRole
	// ###########################################

	private int loginWithRole(String role) {
		// A null or empty role returns INVALID_ROLE_GIVEN without contacting the server.
		trace.println(" ***** VPMClassicAccessServices::loginWithRole with [" + role + "] >>");

		// Check for null roles
		if (role==null || role.length()<1)
			return INVALID_ROLE_GIVEN;		
		Hashtable errorStatus;
		String xml = getLogonXML(null, null, role, "LWR");
		errorStatus = new Hashtable();
		// This flag bypasses only the role check in send; the logon check still needs
		// flag_logon_done to be 1.
		flag_set_role_in_progress = 1;
		String answer = send( xml, errorStatus );
		flag_set_role_in_progress = 0;
		
		// Any non-null answer counts as success; its content is not inspected.
		if (answer == null )
			return INVALID_ROLE_GIVEN;
		
		trace.println(" ***** VPMClassicAccessServices::loginWithRole <<");
		return OK;
	}

	// ###########################################
	// ## SEND - XML request
	// ###########################################
	public String send( String request, Hashtable errorStatus ) 
	{
		// Outside callers always go through the checked path, so they need a finished logon and a
		// set role. The outcome code is read from errorStatus under intErrorKey.
		trace.println(" ***** VPMClassicAccessServices::send public ");
		return send( request, errorStatus, false );
	}
	
	private String send( String request, Hashtable errorStatus, boolean neededOutsidelogon ) {

		trace.println(" ***** VPMClassicAccessServices::send private >>");
		// Requests sent during logon or role selection carry crypted credentials and are not
		// written to the trace.
		if (flag_logon_in_progress==0 && flag_set_role_in_progress==0)
			trace.println("send" + request);

		// NULL pointer check
		if (errorStatus==null)
			return null;

		// Check if user identified with corba
		if ( (flag_logon_done == 0) && (flag_logon_in_progress==0) && (neededOutsidelogon == false) ) 
		{
			// Checks run in this order: logon, then role, then a null request. An outside send
			// before logon therefore gets LOGON_REQUIRED even if the request is also null.
			errorStatus.put(intErrorKey, new Integer(LOGON_REQUIRED ));
			return null;
		}

		// Check if role is set
		if ((flag_set_role_done == 0) && (flag_set_role_in_progress==0) && (flag_logon_in_progress==0)  && (neededOutsidelogon == false))
		{
			// Skipped while either in_progress flag is set, so the SUN, SUP, GRL and LWR requests
			// go through before a role exists.
			errorStatus.put(intErrorKey, new Integer(ROLE_REQUIRED));
			return null;
		}

		if (request == null)
		{
			errorStatus.put(intErrorKey, new Integer(INVALID_INPUT_REQUEST));
			return null;
		}

		byte[] bytesOfStringXML = null;
		try 
		{
			bytesOfStringXML = request.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
			trace.println("The request cannot be encoded in UTF-8");
			trace.println(request);
			errorStatus.put(intErrorKey, new Integer(INTERNAL_ERROR));
			return null;
		}
		
		byte[] answer = null;
		// Locking on the manager serializes Put calls from several threads on this instance.
		// initXMLProtocole must have run first, because synchronizing on a null reference throws
		// NullPointerException.
		synchronized (_xmlcommmanager)
		{
			answer =  _xmlcommmanager.Put(bytesOfStringXML);
		}
		
		String stringOfAnswer = null;
		if (answer == null)
		{
			trace.println("Server Error response is null !");
			errorStatus.put(intErrorKey, new Integer(SERVER_RESPONSE_NULL));
			return null;			
		}
		
		// Plain XML starts with "<?", so an answer beginning with '<' takes the text branch
		// whatever follows. Only an answer of three or more bytes whose first byte is not '<' and
		// whose second is not '?' is inflated, and answers of two bytes or fewer are always
		// decoded as text.
		if ( (answer.length>2) && (answer[0] != '<') && (answer[1] != '?') )
		{
			trace.println("Compressed XML received from server");
			//In this specific case, we consider that we are dealing with compressed data
			Inflater decompresser = new Inflater();
			decompresser.setInput(answer);
			// Inflates in 1024-byte chunks until the stream reports finished. The output stream
			// grows as needed, so a 10 KB answer simply takes about ten passes. A corrupt or
			// truncated stream returns null with INTERNAL_ERROR stored.
			byte[] result = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (!decompresser.finished())
			{
				try
				{
					int countByte = decompresser.inflate(result);
					if (countByte == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
						throw new DataFormatException("Incomplete compressed data");
					baos.write(result, 0,countByte);
				} catch (DataFormatException e)
				{
					e.printStackTrace();
					decompresser.end();
					errorStatus.put(intErrorKey, new Integer(INTERNAL_ERROR));
					return null;
				}
			}
			decompresser.end();
			// OK is stored only after the whole stream has been inflated.
			errorStatus.put(intErrorKey, new Integer(OK));
			trace.println(" ***** VPMClassicAccessServices::send private <<");
			// Decoded as UTF-8, like the plain branch below.
			return baos.toString(java.nio.charset.StandardCharsets.UTF_8);
		}
		else
		{
			// OK is stored before decoding; if decoding fails it is overwritten with
			// INTERNAL_ERROR.
			errorStatus.put(intErrorKey, new Integer(OK));
			try 
			{
				stringOfAnswer = new String(answer, "UTF8");
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
				trace.println("The answer cannot be encoded in UTF-8 String");
				errorStatus.put(intErrorKey, new Integer(INTERNAL_ERROR));
				return null;			
			}
			trace.println(" ***** VPMClassicAccessServices::send private <<");
			return stringOfAnswer;
		}

	}// Eof send
	// ###########################################
	// ## Connection to the CORBA Server Manager
	// ###########################################

	private int connectServerManager()
	{
		// Authenticates the Unix user at "host:port", for example "srv01:1234". On success it
		// keeps the returned client id in _clientID for launching servers and for logoff.
		trace.println(" ***** VPMClassicAccessServices::connectServerManager >>");

		String hostPort = new String(SERVERHOST+ ":"+PORT);

		// The password is crypted here and the crypted form is sent, not the clear text.
		String encodedPassword = ServerAuthenticationServices.cryptPassword(PASSWD_UNIX);

			Hashtable routineExecution = new Hashtable();
			_clientID = ServerAuthenticationServices.authenticate( hostPort,USER_UNIX,encodedPassword,routineExecution);

			// An Exception entry is checked first and gives ORBIX_ERROR even if an Error entry is
			// also present.
			Object o = routineExecution.get("Exception");
			if (o != null)
			{
				trace.println("Orbix error =" +o);
				trace.println ("SERVERHOST = "+SERVERHOST);
				trace.println ("PORT = "+PORT);
				return ORBIX_ERROR;
			}
			o = routineExecution.get("Error");
			if (o != null)
			{
				trace.println(" Error = "+o);
				// Each recognized Reason string maps to one Unix error code. A missing or
				// unrecognized reason gives UNKNOWN_ERROR.
				String reason = (String) routineExecution.get("Reason");
				
				if (reason == null)
				   return UNKNOWN_ERROR;	
				else if ( reason.compareTo("Message_16")==0)
				  return CANNOT_CONNECT_AS_ROOT;
				else if (reason.compareTo("Message_17")==0)
				  return TOO_MANY_FAILED_ACCESS; 
			   else if (reason.compareTo("Message_18")==0)
				  return UNIX_USER_NOT_FOUND;
			   else if (reason.compareTo("Message_19")==0)
				  return UNIX_WRONG_PASSWORD;
			   else if (reason.compareTo("Message_10ML")==0)
			      return AUTHENTICATION_FAILED;

				else 
				  return UNKNOWN_ERROR;
			}
			// No error reported but no client id either still counts as a failed connection.
			if (_clientID==null)
				return CANNOT_CONNECT_SERVER_MANAGER;

		trace.println(" ***** VPMClassicAccessServices::connectServerManager <<");
		
		return OK;
	}

	// ###########################################
	// ## Connection to the CORBA Server VPM
	// ###########################################

	private int connectServerVPM()
	{
		// Launches runServerVPM under the client id, connects to it, then binds the XML channel.
		// Returns CANNOT_LAUNCH_SERVER_VPM if no marker comes back and CANNOT_CONNECT_SERVER_VPM
		// if the connection is refused.
		trace.println(" ***** VPMClassicAccessServices::connectServerVPM >>");

		int out = OK;

		Hashtable routineExecution = new Hashtable();
		_vpmServerMarker = ServerConnectionServices.launchServer("runServerVPM", SERVERHOST, _clientID, routineExecution);
		trace.println("_vpmServerMarker = "+_vpmServerMarker);

		if (_vpmServerMarker == null)
		{
			out = CANNOT_LAUNCH_SERVER_VPM;
		}else{
			if (!ServerConnectionServices.connectServer(_vpmServerMarker,SERVERHOST)){
				out = CANNOT_CONNECT_SERVER_VPM;
			}else{
				// Runs only after launch and connection both succeeded. Nothing here or in
				// logonUnix catches an exception it throws.
				initXMLProtocole();
			}
		}
		
		if( out == OK )
			trace.println(" ***** VPMClassicAccessServices::connectServerVPM <<");

		return out;

	}

	// ###########################################
	// ## Connection to the CORBA Server Settings
	// ###########################################

	@SuppressWarnings("unused")
	private int connectServerSettings()
	{
		trace.println(" ***** VPMClassicAccessServices::connectServerSettings >>");

		int out = OK;
		String islaunched = null;		

		islaunched = ServerConnectionServices.isServerLaunched("runServerSetting", SERVERHOST, _clientID);
		trace.println("islaunched = "+islaunched);		

		if((islaunched == null) || (_settingsServerMarker == null))
		{
			Hashtable routineExecution = new Hashtable();
			_settingsServerMarker = ServerConnectionServices.launchServer("runServerSetting", SERVERHOST, _clientID, routineExecution);
			trace.println("_settingsServerMarker = "+_settingsServerMarker);
			trace.println("message = "+routineExecution.toString());

			if (_settingsServerMarker == null)
			{
				out = CANNOT_LAUNCH_SERVER_SETTING;
			}
			else
			{
				try 
				{
					ServerConnectionServices.connectServerAndCheckLicensing(_settingsServerMarker,SERVERHOST);
				}	
				catch (ServerConnectionException e) 
				{
					int failureReason = e.getFailureReason();
					if (failureReason == -1)
						out = CANNOT_CONNECT_SERVER_SETTING;
					else if (failureReason == 0)
						out = CANNOT_CONNECT_SERVER_SETTING_TIME_OUT;
					else if (failureReason == 1)
						out = SERVER_SETTING_LICENSE_NO_SETTINGS;
					else if (failureReason == 2)
						out = SERVER_SETTING_LICENSE_NO_PRODUCT;
					else if (failureReason == 3)
						out = SERVER_SETTING_LICENSE_UNKNOWN;
					else if (failureReason == 4)
						out = SERVER_SETTING_LICENSE_CHEAT;

					trace.println("Stopping server...");
					ServerConnectionServices.stopServer(_settingsServerMarker.substring(1),_clientID,SERVERHOST);
					_settingsServerMarker=null;
				}
			}
		}
		
		if( out == OK )
			trace.println(" ***** VPMClassicAccessServices::connectServerSettings <<");

		return out;
	}

	// ###########################################
	// ## initXMLProtocole
	// ###########################################

	private void initXMLProtocole()
	{
		// Binds the global factory through the VPM server marker, asks it for the
		// VPM_XMLCommFactoryImplementation factory of VD00XML, and narrows that generic CORBA
		// reference to VPM_XMLCommFactory. The resulting factory creates the XMLCommManager used
		// by every send.
		trace.println(" ***** VPMClassicAccessServices::initXMLProtocole");

		// Bind VPM IDL
		_vpmglobalfactoryidl = CATGlobalFactoryIDLHelper.bind(_vpmServerMarker, SERVERHOST);

		_vpm_xmlcommfactoryidl = _vpmglobalfactoryidl.createFactory("VPM_XMLCommFactoryImplementation", "VD00XML");

		_vpm_xmlcommfactory = VPM_XMLCommFactoryHelper.narrow(_vpm_xmlcommfactoryidl);

		_xmlcommmanager = _vpm_xmlcommfactory.create();

	}


	// #######################################
	// ##
	// ## XML Request builder
	// ##
	// #######################################
	protected String getLogonXML(String login, String password, String roleName, String methodName)
	{
		// Builds the request for one logon step. The only per-call data are the protocol version
		// and one crypted string placed in the _Info attribute, so no login, password or role
		// appears in clear text.
		trace.println(" ***** VPMClassicAccessServices::getLogonXML");
		trace.println("       action = ["+ methodName + "]");

		String valueToCrypt = new String(); 			// String used to crypt

		// GRL - Get Role List ...
		if (methodName.compareTo("GRL")==0)
		{ 
			// GRL crypts only the method name and ignores all three value arguments.
			valueToCrypt = ServerAuthenticationServices.cryptPassword(methodName);
		}

		// SUN - Send USer Name ...
		else if ( (methodName.compareTo("SUN")==0) && (login != null) )
		{
			// The method name is prefixed before crypting, so for login "alice" the crypted input
			// is "SUNalice". SUP and LWR follow the same pattern with the password and the role.
			valueToCrypt = ServerAuthenticationServices.cryptPassword(methodName + login);
		}

		// SUP - Send User Password  ...
		else if ( (methodName.compareTo("SUP")==0) && (password != null) )
		{	                                              
			valueToCrypt = ServerAuthenticationServices.cryptPassword(methodName + password);
		}

		// LWR - Login With Role  ...
		else if ( (methodName.compareTo("LWR")==0) && (roleName != null) ) {	                                              
			valueToCrypt = ServerAuthenticationServices.cryptPassword(methodName + roleName);
		} else {
			// Reached for an unknown method or when the value that method needs is null. send then
			// turns the null request into INVALID_INPUT_REQUEST.
			return null;
		}
			
		String result = null;
		result = new String(	
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
		"<Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" >" +
		"<Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" >" +
		"<Instance Name=\"Init\" Type=\"CATSpecRequest\" Uuid=\"80030f140001775040eab908000000cc\" Delta=\"Update\" ReferenceRef=\"#c78c15f576b1d6090e4af7b718b6b0d6\" >" +
		"<Attribute Name=\"ProtocolVersion\" Type=\"String\" >" +
		"<Value Value=\"" + VPMClassicAccessServices._version +"\" />" +
		"</Attribute>" +
		"<Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" >" +
		"<Target TargetRef=\"#80030f140001775040eab908000000ce\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000ce\" />" +
		"</Attribute>" +
		"<Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" >" +
		"<Target TargetRef=\"#80030f140001775040eab908000000d0\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d0\" />" +
		"</Attribute>" +
		"<Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" >" +
		"<Target TargetRef=\"#80030f140001775040eab908000000d4\" Name=\"ResultObject.SU\" Uuid=\"80030f140001775040eab908000000d4\" />" +
		"</Attribute>" +
		"<Attribute Name=\"Template\" Type=\"String\" >" +
		"<Value Value=\"XMLRequest\" />" +
		"</Attribute>" +
		"</Instance>" +
		"<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000ce\" Delta=\"Update\" ReferenceRef=\"#bb66e35db6a1ef0358596b057c7a3256\" FatherRef=\"#80030f140001775040eab908000000cc\">" +
		"<Attribute Name=\"_Info\" Type=\"String\" UpdateFacet=\"IN\">" +
		"<Value Value=\"" + valueToCrypt + "\" />" +
		"</Attribute>" +
		"</Instance>" +
		"<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000d0\" Delta=\"Update\" ReferenceRef=\"#1ba8ea1334a1ae125fcf02ca231b7f99\" FatherRef=\"#80030f140001775040eab908000000cc\">" +
		"<Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" >" +
		"<Target TargetRef=\"#80030f140001775040eab908000000d2\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d2\" />" +
		"</Attribute>" +
		"</Instance>" +
		"<Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"80030f140001775040eab908000000d4\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#80030f140001775040eab908000000cc\">" +
		"</Instance>" +
		"</Package>" +
		"</Package>"
		);
		return result;
	}

	// #######################################
	// ## Get server info
	// ## possible elements :
	// ## 	indicator EnoviaVPM.Authentication
	// ## 	indicator "EnoviaVPM.RSCHexaEncoded"
	// ## Return : error code
	// #######################################
	public int getServerInfo(Hashtable infos)
	{
		// Fetches the server's GetServerInfo answer and copies the first value of the
		// authentication and RSC indicators into infos. An indicator missing from the answer gets
		// no key.
		trace.println(" ***** VPMClassicAccessServices::getServerInfo");

		int out=OK;
		Hashtable errorStatus = new Hashtable();
		// The answer is cached in a static field shared by every instance and nothing in this
		// class clears it, so after one success later calls send nothing.
		if(XMLServerInfoResponse==null)
		{
			// Passing true skips the logon and role checks, so this works as soon as logonUnix has
			// bound the XML channel.
			XMLServerInfoResponse = send(XMLServerInfo, errorStatus,true );
			if(errorStatus!=null)
			{		
				// On failure the cache stays null and the code is returned, so the next call tries
				// again.
				out = ((Integer)errorStatus.get(intErrorKey)).intValue();
				if(out != OK)
					return out;
			}
		}
		// Looking for items to grab in the InfoServer response
		Vector indicators = new Vector();
		String[] parm = new String[2];
		parm[0] = "EnoviaVPM.Authentication";
		parm[1] = "EnoviaVPM.RSCHexaEncoded";
		int nbIndicator = parm.length;
		for (int i=0;i<nbIndicator;i++)
		{
			// The count is compared with OK (0), so any count of one or more stores the first
			// value; for example, a Value of "YES" under EnoviaVPM.Authentication puts "YES" into
			// infos.
			if(getAttributeValueList(XMLServerInfoResponse, parm[i], indicators )!=OK )
			{
				infos.put(parm[i],(String)indicators.elementAt(0));
			}
		}
		return out;
	}

	// #######################################
	// ## GetVPMAuthenticationRequired
	// #######################################

	public boolean getVPMAuthenticationRequired()
	{
		// True only when the server reports exactly "YES" for EnoviaVPM.Authentication. A failed
		// server-info call or a missing indicator gives false.
		trace.println(" ***** VPMClassicAccessServices::getVPMAuthenticationRequired");

		Hashtable XMLServerInfoStatus = new Hashtable();
		int infoStatus = getServerInfo( XMLServerInfoStatus );
		boolean out = false;
		if( infoStatus == OK )
		{
			Object answer = XMLServerInfoStatus.get("EnoviaVPM.Authentication");
			if( answer != null )
				if( ((String)answer).compareTo("YES") == 0 )
					out = true;
		}
		// AUTH_MODE is rewritten on every call, to "UNKNOWN" when the answer is not "YES", and
		// connectToVPM later stores it.
		AUTH_MODE = "UNKNOWN";
		if (out) 
			AUTH_MODE = "YES";

		return out;
	}

	// #######################################
	// ## Utility: Get all the value of attribute 
	// #######################################
	public static int getAttributeValueList(String XMLrequest, String attributeName, Vector valuesList )
	{
		// Scans the text by plain string search rather than parsing XML and returns how many
		// values it put into valuesList.
		trace.println(" ***** VPMClassicAccessServices::getAttributeValueList");
		// The list is cleared first, so it holds only this call's values, and 0 is returned when
		// the attribute is absent.
		valuesList.removeAllElements();
		// The closing quote in the search text makes the name match exactly, so "_RoleList" does
		// not match an attribute named "_RoleListX". Only a match past position 0 is scanned.
		int attributeIndex	=	XMLrequest.indexOf("<Attribute Name=\""+attributeName +"\"",0);
		int attributeEndIndex = 0;
		int valueStartIndex = 0;
		if ( attributeIndex>0 )
		{
			// Values are collected only up to the first "</Attribute>" after the tag, so Value
			// elements of later attributes are not picked up.
			attributeEndIndex	=	XMLrequest.indexOf("</Attribute>",attributeIndex);
			valueStartIndex =  XMLrequest.indexOf("<Value Value=\"",attributeIndex);
			while(valueStartIndex >= 0 && valueStartIndex<attributeEndIndex){
				// 14 is the length of the text <Value Value=". For a Value tag at index 100
				// holding Designer, the value starts at 114 and ends at the next quote, and the
				// search then resumes after that quote.
				int valueEndIndex	=	XMLrequest.indexOf("\"",valueStartIndex+14);
				valuesList.addElement(new String(XMLrequest.substring(valueStartIndex+14,valueEndIndex)));
				valueStartIndex = XMLrequest.indexOf("<Value Value=\"",valueEndIndex);
			}
		}
		return valuesList.size();
	}

	// #######################################
	// ## logoff
	// #######################################

	public int logoff(){
		// Asks the server manager to drop the client id from connectServerManager. The result of
		// that call is not examined and OK is always returned; the state flags and the server-info
		// cache are left as they are.
		trace.println(" ***** VPMClassicAccessServices::logoff");

		// Disconnect from server manager
		ServerConnectionServices.disconnectClient(SERVERHOST, _clientID, true);
		return OK;
	}

	// #######################################
	// ## getErrorMessage
	// #######################################

	public String getErrorMessage(int errorCode){
		// Maps each code declared above to a message key of VPMClassicAccessLanguage. A code with
		// no case, such as the CONNECT_VPM_DB values, falls to the default key.
		trace.println(" ***** VPMClassicAccessServices::getErrorMessage");

		trace.println("Error code    = "+errorCode);
		String out = null;
		switch (errorCode) {
		case UNKNOWN_ERROR: // Unknown Error
			out=VPMClassicAccessLanguage.getMessagesString("err_unknown");
			break;
		case CANNOT_CONNECT_AS_ROOT: // Cannot connect as root
			out=VPMClassicAccessLanguage.getMessagesString("err_ccaru");
			break;
		case UNIX_USER_NULL: // It should not be null!
			out=VPMClassicAccessLanguage.getMessagesString("err_uuistn\t");
			break;
		case UNIX_USER_NOT_FOUND: // User account not found
			out=VPMClassicAccessLanguage.getMessagesString("err_uunf");
			break;
		case UNIX_WRONG_PASSWORD: // Incorrect user password
			out=VPMClassicAccessLanguage.getMessagesString("err_iuup");
			break;
		case TOO_MANY_FAILED_ACCESS: // Too many failed access
			out=VPMClassicAccessLanguage.getMessagesString("err_tmfa");
			break;
		case AUTHENTICATION_FAILED: // Authentication failed
			out=VPMClassicAccessLanguage.getMessagesString("err_af");
			break;
		case VPM_AUTHENTICATION_FAILED: // Authentication failed
			out=VPMClassicAccessLanguage.getMessagesString("err_vaf");
			break;
		case LOGON_REQUIRED: // Logon required
			out=VPMClassicAccessLanguage.getMessagesString("err_lir");
			break;
		case ROLE_REQUIRED: // Role required
			out=VPMClassicAccessLanguage.getMessagesString("err_rr");
			break;
		case LOGON_ALREADY_DONE: // Logon already done
			out=VPMClassicAccessLanguage.getMessagesString("err_liad");
			break;
		case INVALID_ROLE_GIVEN: // Invalid Role Given
			out=VPMClassicAccessLanguage.getMessagesString("err_irr");
			break;
		case NO_ROLES_FOUND: // No roles found
			out=VPMClassicAccessLanguage.getMessagesString("err_nrf");
			break;
		case ORBIX_ERROR: // ORBIX ERROR
			out=VPMClassicAccessLanguage.getMessagesString("err_oeishopn");
			break;
		case CANNOT_LAUNCH_SERVER_VPM: // Cannot launch VPM server
			out=VPMClassicAccessLanguage.getMessagesString("err_clvvs");
			break;
		case CANNOT_LAUNCH_SERVER_SETTING: // Cannot launch server setting
			out=VPMClassicAccessLanguage.getMessagesString("err_cl3ss");
			break;
		case CANNOT_CONNECT_SERVER_VPM: // Cannot connect to VPM server
			out=VPMClassicAccessLanguage.getMessagesString("err_cctvvs");
			break;
		case CANNOT_CONNECT_SERVER_SETTING: // Cannot connect to server settings
			out=VPMClassicAccessLanguage.getMessagesString("err_cct3ss");
			break;
		case CANNOT_CONNECT_SERVER_SETTING_TIME_OUT: // Cannot connect to server settings, time out
			out=VPMClassicAccessLanguage.getMessagesString("err_cct3ssto");
			break;
		case SERVER_SETTING_LICENSE_NO_SETTINGS: // Server setting license : no settings
			out=VPMClassicAccessLanguage.getMessagesString("err_ssens");
			break;
		case SERVER_SETTING_LICENSE_NO_PRODUCT: // Server setting license : no product
			out=VPMClassicAccessLanguage.getMessagesString("err_ssenp");
			break;
		case SERVER_SETTING_LICENSE_UNKNOWN: // Server setting license : unknown error
			out=VPMClassicAccessLanguage.getMessagesString("err_sseul");
			break;
		case SERVER_SETTING_LICENSE_CHEAT: // Server setting license : cheat
			out=VPMClassicAccessLanguage.getMessagesString("err_ssec");
			break;
		case CANNOT_CONNECT_SERVER_MANAGER: // Cannot connect to server manager
			out=VPMClassicAccessLanguage.getMessagesString("err_cct3sm");
			break;
		case DATA_SESSION_ERROR: // Database session init error
			out = VPMClassicAccessLanguage.getMessagesString("err_eidsi");
			break;
		case PROPERTIES_ERROR: // Environment properties problem 
			out=VPMClassicAccessLanguage.getMessagesString("err_eisp");
			break;
		case MANDATORY_FIELD_EMPTY: // Mandatory field is empty
			out=VPMClassicAccessLanguage.getMessagesString("err_mfe");
			break;
		case INVALID_INPUT_REQUEST: // Invalid input request
			out=VPMClassicAccessLanguage.getMessagesString("err_iir");
			break;			
		case SERVER_RESPONSE_NULL: // Server response is null
			out=VPMClassicAccessLanguage.getMessagesString("err_srin");
			break;
			case INTERNAL_ERROR: // Internal error
				out=VPMClassicAccessLanguage.getMessagesString("err_internal");
				break;
			// OK has its own entry and yields the ready status text, not an error.
			case OK: // Ready
				out=VPMClassicAccessLanguage.getMessagesString("status_ready");
				break;
			default :				
				out=VPMClassicAccessLanguage.getMessagesString("Unhandled error");
				break;
		}
		return out;
	}

	/**
	 * Fixed GetServerInfo request sent by getServerInfo, with an empty input Parameters instance
	 * and the same protocol version as the logon requests. It is built once when the class loads.
	 */
	private static final String XMLServerInfo = new String (
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 														+
			"<Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" >" +
			"<Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" >" 				+
			"<Instance Name=\"GetServerInfo\" Type=\"CATSpecRequest\" Uuid=\"0aea65020000091e49870d39000009bf\" Delta=\"Update\" ReferenceRef=\"#1b6ab51dea203a634438ff7192110884\" >"+
			"<Attribute Name=\"ProtocolVersion\" Type=\"String\" >"								   												+
			"<Value Value=\"" + VPMClassicAccessServices._version +"\" />"			                                   						+
			"</Attribute>"								   																							+
			"<Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" >"	                                   					+
			"<Target TargetRef=\"#0aea65020000091e49870d39000009c1\" Name=\"Parameters\" Uuid=\"0aea65020000091e49870d39000009c1\" />" 				+   
			"</Attribute>"								   																							+
			"<Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" >"	                                   					+
			"<Target TargetRef=\"#0aea65020000091e49870d39000009c3\" Name=\"Parameters\" Uuid=\"0aea65020000091e49870d39000009c3\" />" 				+	
			"</Attribute>"								   																							+
			"<Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" >"								   						+
			"<Target TargetRef=\"#0aea65020000091e49870d39000009c7\" Name=\"ResultObject.SU\" Uuid=\"0aea65020000091e49870d39000009c7\" />" 		+	
			"</Attribute>" 								    																						+	
			"<Attribute Name=\"Template\" Type=\"String\" >"								   															+
			"<Value Value=\"XMLRequest\" />"								   																			+			
			"</Attribute>"								   																							+
			"</Instance>"								   																							+
			"<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"0aea65020000091e49870d39000009c1\" Delta=\"Update\" ReferenceRef=\"#6bc2bfbf4f232b29d0bbb8dcaf41b7de\" FatherRef=\"#0aea65020000091e49870d39000009bf\">" 									+
			"</Instance>"								   																							+
			"<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"0aea65020000091e49870d39000009c3\" Delta=\"Update\" ReferenceRef=\"#9254ab022232a07be994519c7d003e15\" FatherRef=\"#0aea65020000091e49870d39000009bf\">" 								+
			"<Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" >"								 			+
			"<Target TargetRef=\"#0aea65020000091e49870d39000009c5\" Name=\"Parameters\" Uuid=\"0aea65020000091e49870d39000009c5\" />" 				+
			"</Attribute>"								   																							+
			"</Instance>"								   																							+
			"<Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"0aea65020000091e49870d39000009c7\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#0aea65020000091e49870d39000009bf\">"   						+
			"</Instance>"								   																							+
			"</Package>"								   																							+
			"</Package>"); 
	/**
	 * Raw answer to XMLServerInfo, null until the first successful getServerInfo and reused by all
	 * instances after that.
	 */
	private static String XMLServerInfoResponse = null;
}
