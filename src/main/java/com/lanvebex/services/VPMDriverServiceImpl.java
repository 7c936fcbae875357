/*
 * Exposes a classic VPM1 data driver through the generic PPR web-service interface. Login
 * authenticates against the host and port from the adapter settings, starts a driver, checks the
 * user, password and requested role, and registers the driver and a session token under the
 * adapter ID. Later calls do not look the driver up from the token: they fetch it with
 * WSRegisterManager.getDatas(getAdapterID()), turn the XML criteria into driver queries, and copy
 * the returned leaves into Replica data sets with a leading UID column. Static VPM types and
 * config handlers take their own lookup paths. Shared state is the static driverBySession table,
 * the lazily cached XML-query flag, and the settings adapter, which is reloaded on every settings
 * read.
 */
package com.lanvebex.services;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaSort;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.PPRNPEWS.utils.WSDatasConvertor;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.vpm1PeopleModel;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEResultSet;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryContext;
import com.lanvebex.catweb.databackend.dataType.QueryDataIF;
import com.lanvebex.catweb.databackend.dataType.SearchExpression;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.personal_es.portableRuntime.PESPortableRuntimeImpl;
import com.lanvebex.pprgenericws.ClassAndExtensions;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.IdentifierHolder;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinition;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;
import com.lanvebex.services.cache.VPMCacheFactory;
import com.lanvebex.services.datas.WSDataSortServices;
import com.lanvebex.services.datas.WSDriverResultSet;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class VPMDriverServiceImpl implements IPPRGenericServices2 {
	private static final String COMPONENT_NAME = "VPMDriverServiceImpl";
	/**
	 * Monitor shared by all instances; callers wrap costly trace strings in isTracing(1) so they
	 * are only built when tracing at that level.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get(COMPONENT_NAME);
	/**
	 * Null until isXMLQueryRequired first computes the flag; after that it is cached for the life
	 * of this instance and never reread.
	 */
	private Boolean _xmlQueryRequired = null;
	/**
	 * Static, so it is shared by every instance: it maps the session ID built in sessionLogin
	 * (driver toString plus "<hash=...>") to its driver. sessionLogout removes the entry and reads
	 * it only when no register manager exists.
	 */
	protected static Hashtable driverBySession = new Hashtable();
	/**
	 * Replaced by every initProperties call, so each settings getter works on a freshly loaded
	 * adapter for getAdapterID().
	 */
	protected PPRSettingAdapter _settingAdapter = null;

	/**
	 * Reloads the adapter settings on every call. Being synchronized, the load and its traces run
	 * one at a time per instance. It returns false only when loading throws CATPPRAccessError, and
	 * each caller then falls back to its own default: an empty array, an empty string or -1.
	 */
	private synchronized boolean initProperties() {
		try {
			_settingAdapter = PPRSettingAdapter.loadSettingAdapter(getAdapterID());
			_trace.traceText(">>DriverWebServiceImpl<< initProperties for" + _settingAdapter.getName());
			_trace.traceText(">>DriverWebServiceImpl<< initProperties (server,port)=(" + _settingAdapter.getServer()
					+ "," + _settingAdapter.getPort() + ")");
			_trace.traceText(">>DriverWebServiceImpl<< initProperties parameters=" + _settingAdapter.getParameters());
			return true;
		} catch (CATPPRAccessError e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns an empty array when the settings cannot load, so sessionLogin then adds no
	 * parameters to the connection info.
	 */
	protected String[] getParameterNameList() {
		if (!initProperties()) {
			return new String[0];
		}
		_trace.traceText(">>DriverWebServiceImpl<< getParameterList()");
		return _settingAdapter.getParameterNameList();
	}

	/**
	 * Reads from the adapter's parameter list; getStringValue below reads a plain setting value
	 * instead, even though both trace the same text.
	 */
	protected String getParameterValue(String key) {
		if (!initProperties()) {
			return "";
		}
		_trace.traceText(">>DriverWebServiceImpl<< getStringValue(" + key + ")");
		return _settingAdapter.getParameterValue(key);
	}
	
	private String getStringValue(String key) {
		if (!initProperties()) {
			return "";
		}
		_trace.traceText(">>DriverWebServiceImpl<< getStringValue(" + key + ")");
		return _settingAdapter.getValue(key);
	}

	/**
	 * Gives -1 when the settings fail, when the key is absent, or when the value is not an
	 * integer. For example "8080" yields 8080, while "80a" prints a message to stderr and yields
	 * -1.
	 */
	private int getIntValue(String key) {
		int result = -1;
		if (!initProperties()) {
			return result;
		}
		String sValue = _settingAdapter.getValue(key);
		_trace.traceText(">>DriverWebServiceImpl<< getIntValue(" + key + ")=" + sValue);
		if (sValue != null) {
			try {
				result = Integer.parseInt(sValue);
			} catch (NumberFormatException nfe) {
				System.err.println("DriverWebServiceImpl Key " + key + " is not an integer");
			}
		}
		return result;
	}

	// Data <=> DataSet Converters
	// ///////////////////////////////////////////////////////////////////////////////////
	public Replica newDataSet_ForUserInfo(ReplicaHolder holder) {
		// Builds the user-information replica with one Roles class and its single RoleName string
		// column. The replica is put into the holder before anything is added, so the caller's
		// holder already points at it if adding roles fails afterwards.
		Replica data = new Replica("getUserInformationResult");
		holder.setValue(data);
		ClassDef roles = data.createClassDef("Roles");
		AttributeDef roleName = new AttributeDef("RoleName", AttributeType.String);
		roles.getAttributes().add(roleName);
		return data;
	}

	/**
	 * Appends one Roles instance per entry, looking the class up by name each time, so the replica
	 * must come from newDataSet_ForUserInfo. An empty array adds no rows.
	 */
	public void addRole_ForUserInfo(Replica data, String[] role) {
		Instance instance = null;
		for (int i = 0; i < role.length; i++) {
			instance = data.getClasses().getItem("Roles").createInstance();
			PPRReplicaServices.setInstanceValue(instance, "RoleName", role[i]);
		}
	}
	
	public String getServer() {
		// Reloads the settings on every call; connectToDriver and the login methods call it
		// several times per request.
		return getStringValue("Server");
	}
	
	public int getPort() {
		// When the setting is missing or not numeric this is -1, so the host:port strings built
		// from it end in ":-1".
		return getIntValue("Port");
	}
	
	public InformationObject getDriverInformation() {
		// Only Host is filled here; connectToDriver adds ClientID to the returned object before
		// starting the driver. A new object is built on each call.
		Hashtable h = new Hashtable();
		h.put("Host", getServer());
		return new InformationObject(h,null);
	}	
	
	public String getAdapterID() {
		// This key selects the settings adapter and is also the key under which the driver, the
		// connection info and the session token are registered.
		return "Classic VPM1";
	}	

	public String getAdapterPackage() {
		// Fully qualified name of the classicVPM1Driver class that the login methods instantiate.
		return "com.lanvebex.catweb.cdmaBOM.classicVPM1Driver";
	}
	
	public boolean isXMLQueryRequired() {
		// The flag is computed once. It starts from the XMLQueryRequired entry of
		// CDMAConfiguration.properties, where Boolean.valueOf yields true only for "true" in any
		// letter case. The VPM code level can then force it to false. A missing entry or any
		// failure also leaves it false.
		if (_xmlQueryRequired == null) {
			try {
				ExtendedProperties prop = new ExtendedProperties("CDMAConfiguration.properties");
				String xmlQuery = prop.getProperty("XMLQueryRequired");
				if (xmlQuery == null) {
					System.err.println("VPMDriverSericeImpl ERROR !");
					System.err.println("XMLQueryRequired not found in CDMAConfiguration.properties !");
				} else {
					_xmlQueryRequired = Boolean.valueOf(xmlQuery);
				}
				DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer
						.get("DataSettingManager");
				String vpm_level = settingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
				_trace.traceText("vpm_level=" + vpm_level);
				// When the comparator returns 2 for the configured code level against "01.05.07",
				// the flag is forced to false even if the property said true.
				if (versionComparator.compare(vpm_level, "01.05.07") == 2) {
					_xmlQueryRequired = new Boolean(false);
				}
				// A missing property with no override would leave the field null; this default
				// keeps booleanValue below from failing.
				if (_xmlQueryRequired == null)
					_xmlQueryRequired = new Boolean(false);
			} catch (Throwable thrw) {
				thrw.printStackTrace();
				_xmlQueryRequired = new Boolean(false);
			}
		}
		_trace.traceText("XMLQueryRequired=" + _xmlQueryRequired.booleanValue());
		return _xmlQueryRequired.booleanValue();
	}	
	

	// class IPPRGenericServices2
	// /////////////////////////////////////////////////////////////////////////////////
	
	public Status getUserInformation(UserNamePassword upwd, ReplicaHolder result) throws CATServiceException {
		// Checks the credentials and returns the user's roles using a short-lived driver.
		// Authentication, the driver start and the user/password check mirror sessionLogin. Here,
		// though, the driver is stopped, removed from the driver directory, and its runServerVPM
		// server is shut down before returning.
		String sUser = upwd.getUserName();
		String sPassword = upwd.getUserPassword();
		String sServerPort = getServer() +  ":" + getPort();
		_trace.traceText(">>>> before getUserInformation corba_host="+sServerPort+" corba_user="+sUser);
		
		// Only the authentication call receives the encrypted password; the people model below is
		// given the plain password from upwd.
		sPassword = CryptBlackBox.cryptPassword(sPassword);
		
		Hashtable returnedValues = new Hashtable();
		String clientID = ServerAuthenticationServices.authenticate(sServerPort, sUser, sPassword, returnedValues);
		
		_trace.traceText(">>>> before getUserInformation ClientID="+clientID);
		_trace.traceText(">>>>>>>>> after ServerAuthenticationServices.authenticate ClientID="+clientID);
		
		// A null client ID means authentication failed; the reason comes from the "Error" entry
		// that authenticate left in returnedValues and may be null, which prints as "null".
		if (clientID == null) {
			String reason = (String) returnedValues.get("Error");
			return new Status("getUserInformation failed : " + reason);
		}

		// A new portable runtime implementation is installed before every driver is created.
		PortableRuntimeManager.setPRImpl(new PESPortableRuntimeImpl());
		
		classicVPM1Driver driver$ = new classicVPM1Driver();
		connectToDriver(driver$, clientID);
		
		vpm1PeopleModel securityIF = (vpm1PeopleModel) driver$.getSecurityIF();
		// A missing security interface counts as -1, so the check below fails. Both calls must
		// return exactly 0 for the user to pass.
		short okUser = (securityIF == null)? -1: securityIF.setUser(upwd.getUserName());
		short okPwd = (securityIF == null)? -1: securityIF.setPassword(upwd.getUserPassword()); 
		_trace.traceText("//////////////// okUser=" + okUser + " okPwd=" + okPwd);
		if((okUser != 0) || (okPwd != 0)){
			// Release the driver (before the return !)
			driver$.stop();
			return new Status("Authentification failed. User not recognized by system.");
		}	
		String[] role = securityIF.getRole();
		// With a null role array no replica is built, so the result holder is left as the caller
		// passed it while the status still reads "Connection OK".
		if (role != null) {
			for (int i = 0; i < role.length; i++) {
				_trace.traceText("//////////////// role=" + role[i]);
			}
			// get the role and store them in the Persistent Model
			try {
				addRole_ForUserInfo(newDataSet_ForUserInfo(result), role);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Release the driver
		_trace.traceText("before stop CommonSupport.getServerHost()="+CommonSupport.getServerHost()+", CommonSupport.getClientId()="+CommonSupport.getClientId());
		driver$.stop();
		
		// Remove the driver from driver directory
		DataDriverDirectory connexionDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		// The directory entry is keyed by the driver's hashCode string, the same key
		// connectToDriver uses for Driver.ID and for registerDriverInf.
		connexionDirectory.stop(""+driver$.hashCode());
		

		// close the corba server (runServerVPM)
		String ServerID = ServerConnectionServices.isServerLaunched("runServerVPM", sServerPort, clientID);
		// isServerLaunched returns a marker or null. The first character of the marker is dropped
		// before it is used as the ID passed to stopServer.
		if (ServerID != null) {
			ServerID = ServerID.substring(1);
			_trace.traceText("ServerID="+ServerID);
			ServerConnectionServices.stopServer(ServerID, clientID, getServer());
		}

		_trace.traceText("after stop CommonSupport.getServerHost()="+CommonSupport.getServerHost()+", CommonSupport.getClientId()="+CommonSupport.getClientId());
		return new Status("Connection OK");
	}	
	
	/**
	 * Configures and starts a new driver for an authenticated client. The driver's hashCode string
	 * is the key everywhere: as the Driver.ID parameter, and as the key for the IIOP connection
	 * table handed to PortalAccessManager, which later supplies the portal access model under that
	 * same key. Both are set before start(...) is called with the Host and ClientID information.
	 */
	void connectToDriver(classicVPM1Driver driver$, String clientID) {
		if (_trace.isTracing(1)) {
			_trace.traceText("connectToDriver driver.hashCode="+driver$.hashCode());
		}
		// Driver parameters: its hash ID, the VPM server name and port from the settings, and the
		// runServerVPM server shell.
		KeywordValue k4[] = { new KeywordValue("Driver.ID", "" + driver$.hashCode()), new KeywordValue("EnoviaVPM.ServerName", getServer()), new KeywordValue("EnoviaVPM.ServerPort", "" + getPort()), new KeywordValue("IIOPServerShell", "runServerVPM") };
		
		driver$.setParameter(k4);
		// Connection table registered for the portal access layer, naming the same server shell,
		// the client ID and the host and port, plus fixed transport, client level and stream
		// version entries.
		Hashtable drivtab = new Hashtable();
		drivtab.put("IIOPServerShell", "runServerVPM");
		drivtab.put("IIOPClientID", clientID);
		drivtab.put("IIOPServerHost", getServer());
		drivtab.put("IIOPServerPort", ""  + getPort());
		drivtab.put("SpecXMLTranportLayer", "CATCorbaTube");
		drivtab.put("ClientLevel", "05.11.00");
		drivtab.put("StreamVersion", "1");
		if (_trace.isTracing(1)) {
			_trace.traceText("connectToDriver ClientID="+clientID+" hostname="+getServer());
		}
		PortalAccessManager.getPortalAccessManager().registerDriverInf("" + driver$.hashCode(), drivtab);
		// getDriverInformation returns a fresh object holding only Host, so ClientID is added here
		// before start.
		InformationObject parameters = getDriverInformation();
		parameters.put("ClientID",clientID);
		driver$.start(parameters);
	}




	// class IPPRGenericServices
	// /////////////////////////////////////////////////////////////////////////////////
	public Status sessionLogin(UserNamePassword upwd, Replica context, SessionTokenHolder token)
			throws CATServiceException {
		// Authenticates exactly as getUserInformation does, but keeps the started driver and
		// passes it to the overload, which performs the user, role and registration steps. A
		// failed authentication returns "Login failed : " followed by the reason, with no driver
		// created.
		String sUser = upwd.getUserName();
		String sPassword = upwd.getUserPassword();
		String sServerPort = getServer() +  ":" + getPort();
		
		String sCryptedPassword = CryptBlackBox.cryptPassword(sPassword);
		
		Hashtable returnedValues = new Hashtable();
		String clientID = ServerAuthenticationServices.authenticate(sServerPort, sUser, sCryptedPassword, returnedValues);
		
		if (clientID == null) {
			String reason = (String) returnedValues.get("Error");
			return new Status("Login failed : " + reason);
		}

		PortableRuntimeManager.setPRImpl(new PESPortableRuntimeImpl());
		
		classicVPM1Driver driver$ = new classicVPM1Driver();
		connectToDriver(driver$, clientID);
		return sessionLogin(driver$, clientID, upwd, context, token);
	}

	/**
	 * The logon of the user on a driver connected to its server for the client ID (see
	 * connectToDriver): the user, the role of the context, then the driver, the connection
	 * information and the session token are registered for the adapter.
	 */
	Status sessionLogin(classicVPM1Driver driver$, String clientID, UserNamePassword upwd, Replica context,
			SessionTokenHolder token) {
		String sUser = upwd.getUserName();
		String sPassword = upwd.getUserPassword();
		// This host:port string is stored under "Server" in the connection info, where
		// getDocumentStream1 reads it back.
		String sServerPort = getServer() +  ":" + getPort();

		vpm1PeopleModel securityIF = (vpm1PeopleModel) driver$.getSecurityIF();
		short okUser = (securityIF == null)? -1: securityIF.setUser(upwd.getUserName());
		short okPwd = (securityIF == null)? -1: securityIF.setPassword(upwd.getUserPassword()); 
		_trace.traceText("//////////////// okUser=" + okUser + " okPwd=" + okPwd);
		// Unlike the role failure below, this path only stops the driver and does not remove its
		// driver-directory entry.
		if((okUser != 0) || (okPwd != 0)){
			// Release the driver (before the return !)
			driver$.stop();
			return new Status("Authentification failed. User not recognized by system.");
		}	
		// The roles the model returns are ignored here; the role to set is read from the context
		// replica below.
		securityIF.getRole();

		// read the requested role
		String role = null;
		// The role is the RoleName of the first instance of the Roles class in the context. A
		// missing class, instance or value leaves it null, and any exception, including a null
		// context, is only printed, again leaving it null.
		try {
			ClassDef roleData = context.getClasses().getItem("Roles");
			if (roleData != null) {
				Instance roleInstance = roleData.getInstances().getItem(0);
				if (roleInstance != null) {
					Object oRole = PPRReplicaServices.getInstanceValue(roleInstance, "RoleName");
					if (oRole != null) {
						role = oRole.toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		_trace.traceText("input role = " + role);
		// setRole is called even with a null role. On a non-zero result the driver is stopped and
		// its directory entry, keyed by hash, is removed.
		short okRole = securityIF.setRole(role);
		_trace.traceText(":WS:sessionLogin okRole " + okRole);
		if (okRole != 0) {
			driver$.stop();
			DataDriverDirectory connexionDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
			connexionDirectory.stop(""+driver$.hashCode());
			return new Status("Login Failed. Invalid Role");
		}		
		// The user is marked checked only after the user, password and role calls all returned 0.
		securityIF.setUserChecked(true);
		_trace.traceText(":WS:sessionLogin setUserChecked(true)");
		
		// The session ID is the driver's toString() followed by "<hash=N>", where N is its
		// hashCode. For example, a driver printing as D with hash 42 gives "D<hash=42>". It is
		// both the token value and the driverBySession key.
		String sSessionID = driver$.toString() + "<hash=" + driver$.hashCode() + ">";

		WSRegisterManager register = WSRegisterManager.getRegisterManager();
		// Every later service call fetches the driver through this registration by adapter ID, not
		// through the session token.
		register.register(getAdapterID(), driver$);

		// The connection info holds the user, the plain password, the client ID, the host:port,
		// the role when present, and every adapter parameter. Role is guarded because
		// Hashtable.put throws NullPointerException on a null value.
		Hashtable h = new Hashtable();
		h.put("User", sUser);
		h.put("Password", sPassword);
		h.put("ClientID", clientID);
		h.put("Server", sServerPort);
		if (role != null) {
			h.put("Role", role);
		}
		String[] keys = getParameterNameList();
		if (keys != null) {
			_trace.traceText(" params to add : " + keys.length);
			for (int i = 0; i < keys.length; i++) {
				// getParameterValue reloads the settings on each call, and the trace on the next
				// line calls it a second time per key.
				h.put(keys[i], getParameterValue(keys[i]));
				_trace.traceText(" params " + keys[i] + " = " + getParameterValue(keys[i]));
			}
		}
		register.registerConnectionInfo(getAdapterID(), h);
		driverBySession.put(sSessionID, driver$);

		SessionToken t = new SessionToken(sSessionID);
		token.setValue(t);
		register.registerSessionToken(getAdapterID(), t);

		DataDriverDirectory driverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		// Reuses the directory's CDriver for this hash or creates one. Either way it is marked
		// RUNNING, attached to the driver and made the default driver under the hash key.
		CDriver cdr = driverDirectory.getCDriver("" + driver$.hashCode());
		if (cdr == null) {
			cdr = new CDriver("", "" + driver$.hashCode());
		}
		cdr.setState(CDriver.RUNNING);
		cdr.setDriver(driver$);
		driverDirectory.setDefaultDriver("" + driver$.hashCode(), cdr);

		
		
		// Create the CDMA context at login.
		driver$.getDataIF();
		// Same hash key as registerDriverInf in connectToDriver. The model is connected only when
		// it is not already connected; on failure the registrations made above stay in place.
		PortalAccessModelIF portal = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("" + driver$.hashCode());
		if(!portal.isConnected()){
			try {
				portal.connect();
			} catch (PortalAccessException e) {
				return new Status("#getObject# Portal Access Model connection Failed");
			}
		}
			
		
		return new Status("Login OK");
	}

	public Status sessionLogout(SessionToken token) throws CATServiceException {
		// The driver is found through the register manager by adapter ID when one exists, and
		// through driverBySession by the token's session ID only when it does not.
		WSRegisterManager register = WSRegisterManager.getRegisterManager();
		_trace.traceText("sessionLogout register=" + register);
		Driver driver = null;
		if (register != null) {
			driver = (Driver) register.getDatas(getAdapterID());
		} else {
			driver = (Driver) driverBySession.get(token.getSessionId());
		}

		if (driver != null) {
			DataDriverDirectory driverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
			CDriver cdr = driverDirectory.getCDriver("" + driver.hashCode());
			// The directory entry found by hash is marked CLOSING and detached from its driver
			// before the driver itself is stopped.
			if (cdr != null) {
				cdr.setState(CDriver.CLOSING);
				cdr.setDriver(null);
			}
		}

		_trace.traceText("sessionLogout driver=" + driver);
		// The session entry is removed whether or not a driver was found.
		driverBySession.remove(token.getSessionId());
		// Only a Driver2 can be stopped here. The VPM cache of the current CATSession is closed on
		// both paths, and "Logout OK" is returned only after a stop.
		if (driver != null && driver instanceof Driver2) {
			((Driver2) driver).stop();
			_trace.traceText("driver stopped");
			VPMCacheFactory.close(CATSession.getCurrentSession());
			return new Status("Logout OK");
		}
		VPMCacheFactory.close(CATSession.getCurrentSession());
		return new Status("Logout Failed");
	}

	/**
	 * Turns the package ID bytes back into text with the platform default charset, matching
	 * getPackagesDefinition, which builds them with getBytes() from the domain name. Null bytes
	 * give a null package ID.
	 */
	protected static final String getPackageId(ClassIdentifier classId) {
		String packageId = null;

		byte[] packageIdBytes = classId.getpkID();

		if (packageIdBytes != null) {
			packageId = new String(packageIdBytes);
		}
		
		return packageId;
	}

	/**
	 * Looks the criteria's type up in the criteria's environment. If it is not found, the
	 * environment's context is created and all types are bound to the driver, and the lookup is
	 * repeated on a fresh getTypes() result. Returns null when the driver has no metadata
	 * interface or the type still does not match.
	 */
	protected PEType getRealType(Driver driver, PPRCriteria criteria) {
		MetadataIF md_mdif = driver.getMetadataIF();
		if (_trace.isTracing(1)) {
			_trace.traceText(":getRealType");
		}
		PEType realtype = null;		
		if (md_mdif != null) {		
			realtype = getType(driver, md_mdif.getTypes(), criteria.getEnvironment(), criteria.getTypeName());
			if (realtype == null){
				InitialiseEnvironmentAndType(driver, criteria.getEnvironment());
				realtype = getType(driver, md_mdif.getTypes(), criteria.getEnvironment(), criteria.getTypeName());
			}	
			
		}		
		return realtype;
	}


	public Status getAttributesDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] childs,
			ModeClause accessmode, ReplicaHolder result) throws CATServiceException {
		// Fails with a status when no driver is registered for the adapter. Otherwise it creates
		// the CATCON context for the requested package before reading the metadata types.
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		Driver driver = (Driver) wsr.getDatas(getAdapterID());
		String packageid = getPackageId(classId);
				
		if (_trace.isTracing(1)) {
			_trace.traceText("getAttributesDefinition.packageId="+packageid);
		}
		
		if (driver != null) {
			EnvironmentIF env_mdif = driver.getEnvironmentIF();
			if (env_mdif instanceof EnvironmentIF2) {
				try {
					((EnvironmentIF2) env_mdif).createContext("CATCON", "ALL", packageid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			MetadataIF md_mdif = driver.getMetadataIF();

			if (md_mdif != null) {
				try {
					PEType[] types = md_mdif.getTypes();
					String classname = classId.getName();

					// getType needs an exact name match and the package (or Static_VPM1) among the
					// type's environments.
					PEType selected_type = getType(driver, types, packageid, classname);
					if(selected_type == null){
						// The class name may be a document extension: fall back to the DOCUMENT type.
						if (_trace.isTracing(1)) {
							_trace.traceText("getAttributesDefinition classId.getName()="+classname+" must be the extension of a document");
						}
						selected_type = getType(driver, types, packageid, "DOCUMENT");
					}
					
					
					if (selected_type != null) {
						// Attributes are read for the package, but the class is named with the
						// requested class name even when DOCUMENT supplied them. For example,
						// package "ENV1" and class "PART" give the class "ENV1PART".
						dataSet_ForGetAttributes(result, packageid, classname, accessmode, selected_type.getAttributes(packageid));						
						return new Status("getAttributesDefinition OK");
					}					
				} catch (Exception e) {
					e.printStackTrace();
					return new Status("getAttributesDefinition Failed");
				}
			}
		}
		return new Status("getAttributesDefinition Failed");
	}

	public static final int getAttributeTypeFrom(PEAttribute attribute) {
		// The attribute's own type name is used as the type-name argument; a null type passes
		// null.
		PEType type = attribute.getType();
		String TYPE_NAME = (type==null)?null:type.getName() ;
		return getAttributeTypeFrom(attribute,TYPE_NAME);
	}


	/**
	 * Returns the numeric column type written to the Type column. Format 0 gives 10 for DATE or
	 * TIMESTAMP database types and otherwise asks WSDatasConvertor, format 1 gives 1, and format 2
	 * gives 10. Any other format prints a message and gives 0. getQuery treats 10 as a date that
	 * needs conversion.
	 */
	public static final int getAttributeTypeFrom(PEAttribute attribute,String TYPE_NAME) {
		int ath = 0;
		switch (attribute.getformatValue()) {
		case 0: {
			final String type = attribute.getDBType();
			if ("DATE".equals(type) || "TIMESTAMP".equals(type))
				ath = 10;
			else
				ath = WSDatasConvertor.getColumnType(attribute.getName(),TYPE_NAME);
		}
			break;
		case 1:
			ath = 1;
			break;
		case 2:
			ath = 10;
			break;
		default:
			System.err.println("DriverWebServiceImpl.getAttributeTypeFrom. UNKNOWN format value = " + attribute.getformatValue());
			break;
		}

		return ath;
	}

	/**
	 * Same branching as getAttributeTypeFrom, but returns the replica column type. Unknown formats
	 * fall back to String instead of 0.
	 */
	public static final AttributeType getAttributeType(PEAttribute attribute) {
		AttributeType at = null;
		switch (attribute.getformatValue()) {
		case 0: {
			final String type = attribute.getDBType();
			if ("DATE".equals(type) || "TIMESTAMP".equals(type))
				at = AttributeType.Date;
			else
				at = AttributeType.String;
		}
			break;
		case 1:
			at = AttributeType.Integer;
			break;
		case 2:
			at = AttributeType.Date;
			break;
		default:
			System.err.println("DriverWebServiceImpl.getAttributeTypeFrom.. UNKNOWN format value = " + attribute.getformatValue());
			at = AttributeType.String;
			break;
		}

		return at;
	}

	public static final void dataSet_ForGetAttributes(ReplicaHolder xmldata, String packageid, String classname, ModeClause accessmode, PEAttribute[] attributes) {

		// The replica is placed in the holder at once, so callers see it even if filling fails
		// part way.
		Replica dataset = new Replica("GetAttributes");
		xmldata.setValue(dataset);
		ClassDef class_data = dataset.createClassDef(packageid + classname);

		AttributeDef name_attr = new AttributeDef("Name", AttributeType.String);
		AttributeDef alias_attr = new AttributeDef("Alias", AttributeType.String);
		AttributeDef type_attr = new AttributeDef("Type", AttributeType.Integer);
		AttributeDef op_attr = new AttributeDef("Operators", AttributeType.String);
		AttributeDef defOps_attr = new AttributeDef("DefaultOperator", AttributeType.String);

		class_data.getAttributes().add(name_attr);
		class_data.getAttributes().add(alias_attr);
		class_data.getAttributes().add(type_attr);
		class_data.getAttributes().add(op_attr);
		class_data.getAttributes().add(defOps_attr);

		String _name = null;
		String _alias = null;
		Integer _type = null;
		String _operators = null;
		String _defaultOperators = null;
		_trace.traceText("Clause="+accessmode.getClause());
		// Attributes are filtered by the access clause. LIST and READ hide those whose
		// SheetVisibility is 0; QUERY and EZQUERY hide those whose QueryVisibility is 0. Any other
		// clause shows every attribute.
		for (int i = 0; i < attributes.length; i++) {
			if(
					((("LIST".equals(accessmode.getClause()))||("READ".equals(accessmode.getClause())))&&(attributes[i].getSheetVisibility() == 0 ) ) ||
					(("QUERY".equals(accessmode.getClause()))&&(attributes[i].getQueryVisibility() == 0)) ||
					(("EZQUERY".equals(accessmode.getClause()))&&(attributes[i].getQueryVisibility() == 0))
			){
				if (_trace.isTracing(1)) {
					_trace.traceText("hiding attribute["+i+"]=[name=[" + attributes[i].getName() + "], alias=[" + attributes[i].getAlias()+ "], QueryVisibility=" +attributes[i].getQueryVisibility()+ ", SheetVisibility=" + attributes[i].getSheetVisibility()+"]");				
				}				
			}else{
				if (_trace.isTracing(1)) {
					_trace.traceText("showing attribute["+i+"]=[name=[" + attributes[i].getName() + "], alias=[" + attributes[i].getAlias()+ "], QueryVisibility=" +attributes[i].getQueryVisibility()+ ", SheetVisibility=" + attributes[i].getSheetVisibility() +"]" );				
				}				
				Instance attr_inst = class_data.createInstance();
			
				_name = attributes[i].getName();
				PPRReplicaServices.setInstanceValue(attr_inst, "Name", _name);
				_alias = attributes[i].getAlias();
				PPRReplicaServices.setInstanceValue(attr_inst, "Alias", _alias);
				// The class name from the request, not the attribute's own type, is passed as the
				// type name to WSDatasConvertor.
				_type = new Integer(getAttributeTypeFrom(attributes[i],classname));
				PPRReplicaServices.setInstanceValue(attr_inst, "Type", _type);
	
				// Operators are joined with commas after dropping BETWEEN, IS NULL and IS NOT
				// NULL. The default is the first entry of the unfiltered list unless LIKE appears,
				// in which case LIKE wins. For example, ["=","BETWEEN","LIKE"] gives "=,LIKE" with
				// default LIKE, and ["=","<"] gives "=,<" with default "=".
				String[] ops = attributes[i].getOperators();
				StringBuffer sb = new StringBuffer("");
				boolean isfirst = true;
				String defaultOperators = null;
				if (ops != null && ops.length > 0) {
					defaultOperators = ops[0];
					for (int j = 0; j < ops.length; j++) {
						// remove "BETWEEN", "IS NULL", "IS NOT NULL"
						if ("BETWEEN".equals(ops[j]) || "IS NULL".equals(ops[j]) || "IS NOT NULL".equals(ops[j])) {
							continue;
						}
						// if LIKE is present, it becomes the default selected operator
						if ("LIKE".equals(ops[j])) {
							if (!isfirst)
								sb.append(",");
							isfirst = false;
							sb.append(ops[j]);
							defaultOperators = "LIKE";
							continue;
						}
						if (!isfirst)
							sb.append(",");
						isfirst = false;
						sb.append(ops[j]);
					}
				}
				// A null or empty operator list gives "" here and leaves DefaultOperator unset for
				// that row.
				_operators = sb.toString();
				PPRReplicaServices.setInstanceValue(attr_inst, "Operators", _operators);
				if (defaultOperators != null) {
					_defaultOperators = defaultOperators;
					PPRReplicaServices.setInstanceValue(attr_inst, "DefaultOperator", defaultOperators);
				}			
			}

		}
	}	

	public Status getPackagesDefinition(SessionToken token, PackageDefinitionArrayHolder packagelist)
			throws CATServiceException {		
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		// Fails with a status when no driver is registered for the adapter.
		Driver driver = (Driver) wsr.getDatas(getAdapterID());
		if (driver != null) {			
			EnvironmentIF env_mdif = driver.getEnvironmentIF();
			String[] domainlist = env_mdif.getEnvironmentList();
			// An EnvironmentIF2 replaces the basic environment list with the full one from
			// getAllEnvironments.
			if (env_mdif instanceof EnvironmentIF2) {
				domainlist = ((EnvironmentIF2) env_mdif).getAllEnvironments();
			}
			if (domainlist == null) {
				return new Status("Domains Failed");
			}
			try {
				// Each domain becomes a package whose alias and name are the domain name and whose
				// identifier bytes are the name's bytes, which getPackageId decodes. An empty list
				// gives an empty array with "Domains OK".
				PackageDefinition[] pkgdefs = new PackageDefinition[domainlist.length];
				for (int i = 0; i < domainlist.length; i++) {
					_trace.traceText("++++++++++++++++++Add domain=" + domainlist[i]);
					pkgdefs[i] = new PackageDefinition();
					pkgdefs[i].setAlias(domainlist[i]);
					pkgdefs[i].setIdentifier(new PackageIdentifier(domainlist[i], domainlist[i].getBytes()));
				}
				packagelist.setValue(pkgdefs);
				return new Status("Domains OK");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new Status("Domains Failed");
	}

	public Status getClassesShortDefinition(SessionToken token, PackageIdentifier[] packages,
			ClassIdentifierArrayHolder classlist) throws CATServiceException {
		// Only the first requested package is used, both for the CATCON context and for the
		// environment filter. Without a registered driver the call fails.
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		Driver driver = (Driver) wsr.getDatas(getAdapterID());
		if (driver != null) {
			EnvironmentIF env_mdif = driver.getEnvironmentIF();
			if (env_mdif instanceof EnvironmentIF2) {
				try {
					((EnvironmentIF2) env_mdif).createContext("CATCON", "ALL", packages[0].getName());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			MetadataIF md_mdif = driver.getMetadataIF();
			PEType[] types = null;

			if (md_mdif != null) {
				try {
					types = md_mdif.getTypes();
					if (types != null) {
						Vector kepttypes = new Vector();
						for (int i = 0; i < types.length; i++) {
							// Only PART_LIST, CATIA_MODEL and names beginning with DOC are
							// candidates; each candidate is bound to the driver before its
							// environments are read.
							if (isDocModelProductType(types[i].getName())) {
								types[i].setFrom(driver);
								final String[] envlist = types[i].getEnvironmentListforthisType();
								boolean isfound = false;
								// A type is kept when its environments include the package name or
								// Static_VPM1. The loop stops at the first match, so each type is
								// added once.
								for (int j = 0; j < envlist.length && !isfound; j++) {
									_trace.traceText("@@@@@@@@@@@@@@@ type=" + types[i].getName() + " env=" + envlist[j]);
									if (envlist[j].equals(packages[0].getName()) || envlist[j].equals("Static_VPM1")){
										isfound = true;
										kepttypes.addElement(types[i]);
									}
								}
							}else{
								_trace.traceText("ignoring ["+types[i].getName()+"] type since it is not a model/doc/part list");
							}
						}
						// Each class identifier carries the type alias for display and the type
						// name's bytes as its ID.
						ClassIdentifier[] classes = new ClassIdentifier[kepttypes.size()];
						for (int i = 0; i < kepttypes.size(); i++) {
							PEType type = (PEType) kepttypes.elementAt(i);
							classes[i] = new ClassIdentifier(type.getAlias(), type.getName().getBytes());
						}
						classlist.setValue(classes);
						return new Status("getClassesShortDefinition OK");
					}
				} catch (Exception e) {
					e.printStackTrace();
					return new Status("getClassesShortDefinition Failed");
				}
			}
		}
		return new Status("getClassesShortDefinition Failed");
	}

	// Creates the context for the environment and binds every type to the driver.
	private boolean InitialiseEnvironmentAndType(Driver driver, String env){
		EnvironmentIF env_mdif = driver.getEnvironmentIF();
		String filter = env;
		if (env_mdif instanceof EnvironmentIF2) {
			try {
				((EnvironmentIF2) env_mdif).createContext("CATCON","ALL", filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MetadataIF md_mdif = driver.getMetadataIF();
		PEType[] types = null;

		if (md_mdif != null) {
			try {
				types = md_mdif.getTypes();
				if (types != null) {					
					for (int i = 0; i < types.length; i++) {
						types[i].setFrom(driver);
					}					
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public static String getMaskFromSelectExpression(SelectClause sc) {
		// Extracts the text of the <MaskName> element.
		String theExpression = sc.getValue();
		String BEGIN_TAG = "<MaskName>";
		String END_TAG = "</MaskName>";
		int start = theExpression.indexOf(BEGIN_TAG);
		int finish = theExpression.indexOf(END_TAG);
		// Takes the text between the first start tag and the first end tag, trimmed. A missing
		// start tag, or an end tag that is missing or comes before the start, gives null. For
		// example, "<S><MaskName> Std </MaskName></S>" gives "Std".
		if (start < 0)return null;
		if (finish < start)return null;
		return theExpression.substring(start+BEGIN_TAG.length(),finish).trim();
	}

	public Status getObject(SessionToken token, Identifier uuid, SelectClause mask, ReplicaHolder result)
			throws CATServiceException {		
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		classicVPM1Driver driver = (classicVPM1Driver) wsr.getDatas(getAdapterID());
		// The identifier bytes are decoded with the default charset into a portal UID string.
		// Config handler types and the static VPM types leave through their own paths before the
		// portal access model is used.
		String uuidval = new String(uuid.getIdentifier());
		
		PortalUID portalUid = PortalUID.getPortalUID(uuidval);
		if(portalUid != null){
			String type = portalUid.getType();
			
			if(isConfigHandlerType(type)){
				return getObjectConfigHandler(driver, portalUid, result);
			}
			
			if(isStaticVpmType(type)){
				return executeGetObjectAsQuery(driver,portalUid,result);
			}				
		}
					
		// The portal model is keyed by the driver's hash, as registered in connectToDriver, and is
		// connected on first use if needed.
		PortalAccessModelIF portal = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("" + driver.hashCode());
		if(!portal.isConnected()){
			try {
				portal.connect();
			} catch (PortalAccessException e) {
				return new Status("#getObject# Portal Access Model connection Failed");
			}
		}
			
		final String maskName = getMaskFromSelectExpression(mask);
		if (_trace.isTracing(1)) {
			_trace.traceText("Find "+portalUid.getType()+" in "+portalUid.getEnvironment()+" id="+portalUid.getID()+" mask="+ maskName );
		}
		
					
		// The mask name may be null when the select clause has no MaskName element.
		PAMaskIF mask_maskIF =  portal.getMaskOnObject(portalUid.getID(), portalUid.getType(), portalUid.getEnvironment(),maskName);		
		try {			
			// The static dataSet_ForGetObject handles PortalAccessException itself, so this catch
			// turns only other exceptions into a failure status.
			dataSet_ForGetObject(result,mask_maskIF,portalUid);
		} catch (Exception e) {
			return new Status("#getObject# dataSet_ForGetObject status Failed");
		}						
		
		
		return new Status("#getObject# status OK");
	}

	
	/**
	 * Returns the config handler object; when it cannot be restored, returns
	 * an instance with its UID and its name.
	 */
	private Status getObjectConfigHandler(classicVPM1Driver driver, PortalUID portalUid, ReplicaHolder result) throws CATServiceException {
		if (_trace.isTracing(1)) {
			_trace.traceText("#DriverServiceImpl# getObjectConfigHandler portalUid "+portalUid);
		}
		PELeaf peleaf = null;
		if (driver != null && driver instanceof Driver2) {
			Driver2 driver2 = (Driver2) driver;
			persistantDataIF ppr_df = (persistantDataIF) driver2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.persistantDataIF");
			// A "default:" prefix is cut off, so "default:X" becomes "X". The remaining ID is
			// paired with the UID's environment to form the UUID.
			String uuid = portalUid.getID();
			if(uuid != null){
				if(uuid.startsWith("default:")){
					uuid = uuid.substring(8);
				}
			}
			defaultUuidImpl 	portalMonoUuid = new defaultUuidImpl(portalUid.getEnvironment(),uuid);
			boolean b = ppr_df.isQueryableByUuid(portalMonoUuid, portalUid.getType(), null);
			_trace.traceText("restoreFromID isQueryableByUuid=" +b);
			// An object that cannot be queried by UUID is still answered with one row. It has a
			// UID column and a name column titled for either a config handler or a temporary one,
			// and the name comes from the UID's Nickname parameter, trimmed, or "" when absent.
			if (b == false) {
				_trace.traceText("getObject for Config Handler....");
				// return an instance with the UID and the name columns
				Replica dataset = new Replica("GetObject");
				result.setValue(dataset);
				ClassDef class_data = dataset.createClassDef(portalUid.getType());
				AttributeDef UID_attry = new AttributeDef("UID", AttributeType.String);
				class_data.getAttributes().add(UID_attry);
				String nameAttributeTitle = "Config Handler Name";
				if("TEMP_CONFIG_HANDLER".equals(portalUid.getType()))
					nameAttributeTitle = "Temp Config Handler Name";
				AttributeDef NAME_attry = new AttributeDef(nameAttributeTitle, AttributeType.String);
				class_data.getAttributes().add(NAME_attry);
				Instance data = class_data.createInstance();
				// Column 0 is the UID column, so both calls write the same UID string into it.
				PPRReplicaServices.setInstanceValue(data, "UID", portalUid.toString());
				data.setValue(0, portalUid.toString());
				String conf_name = null;
				Hashtable h = portalUid.extractParameters();
				if(h != null ){
					conf_name = (String) h.get("Nickname");
				}
				// Nickname can be null
				data.setValue(1,(conf_name==null)?"":conf_name.trim());
				return new Status("#getObject# status OK");
			} else {
				 // A restored leaf is copied with its own type's attributes for the UID's
				 // environment. A null leaf, a null driver or a driver that is not a Driver2 ends
				 // with "Not Found".
				 peleaf = ppr_df.restoreFromUuid(portalMonoUuid, portalUid.getType(), null);				
				 if (peleaf != null) {
					 dataSet_ForGetObject(result,peleaf.getType(),portalUid.getEnvironment(),peleaf);
					 return new Status("#getObject# status OK");
				 }
			}
		}
		return new Status("#getObject# Failed - Not Found");
		
	}
	
	private static final boolean isStaticVpmType(String portalUidType){
		// These four types are looked up through a query on their Id in getObject, and in
		// queryObjects their criteria environment overrides the leaf environment in the UIDs.
		return ( 
				("PEOPLE".equals(portalUidType)) || 
				("ACTION".equals(portalUidType)) || 
				("ROLE".equals(portalUidType)) || 
				("ORGANIZATION".equals(portalUidType))
		);
	}
	
	private static final boolean isConfigHandlerType(String portalUidType){
		// Exact, case-sensitive match, whereas queryObjects and queryObjectsCount compare with
		// CONFIG_HANDLER ignoring case and do not test the temporary type.
		return (("CONFIG_HANDLER".equals(portalUidType)) || 
				("TEMP_CONFIG_HANDLER".equals(portalUidType)) 
				);
	}
	
	/**
	 * 
	 * @param portalUidType
	 * @return true if portalUidType is : PART_LIST, CATIA_MODEL or DOC...
	 */	
	private static final boolean isDocModelProductType(String portalUidType){
		// A null name is rejected first. Any name beginning with DOC is accepted, so DOCUMENT and
		// other DOC-prefixed types pass.
		return ( (portalUidType != null) && 
				(("PART_LIST".equals(portalUidType)) || 
				 ("CATIA_MODEL".equals(portalUidType)) || 
				 portalUidType.startsWith("DOC"))
		);
	}
	
	
	protected String getPortalUIDFromPELeaf(PELeaf datasrow,Object optionalEnvironment) {
		// Builds the portal UID from the adapter ID, an environment, the full UUID string, and the
		// document extension when the leaf has a document or the type name otherwise. A leaf
		// without a UUID gives null.
		String uid = null;
		final Uuid corbaUUID = datasrow.getUuid();
		if (corbaUUID != null) {
			String environment = corbaUUID.getEnv();
			// Only a String overrides the leaf's environment; dataSet_ForQuery passes null except
			// for static VPM types, and the single-object copy passes its mask.
			if (optionalEnvironment instanceof String){
				// The given environment overrides the environment of the leaf.
				environment = (String) optionalEnvironment;
			}
			_trace.traceText("#DriverServiceImpl# datasrow.getDocument()="+datasrow.getDocument());
			if(datasrow.getDocument() != null){
				uid = PortalUID.getPortalUID(getAdapterID(), environment, corbaUUID.toFullString(), datasrow.getDocument().getExtension()).toString();
			}else{
				uid = PortalUID.getPortalUID(getAdapterID(), environment, corbaUUID.toFullString(), datasrow.getType().getName()).toString();
			}			
		}	
		return uid;
	}
		
	
	private static final PPRCriteria buildCriteria_ForGetObject(PortalUID portalUid){
		// Only static VPM types get a criteria: one condition Id = ID, with the "default:" prefix
		// cut off. Any other type, or a null ID, gives null, which makes executeGetObjectAsQuery
		// fail.
		PPRCriteriaCondition cond = null;
		if(isStaticVpmType(portalUid.getType())){
			String uuid = portalUid.getID();
			if(uuid != null){
				if(uuid.startsWith("default:")){
					uuid = uuid.substring(8);
				}
			}
			if(uuid != null){
				cond = new PPRCriteriaCondition("Id","=",uuid);
			}		
		}
		if(cond == null)return null;
		// The criteria carries the UID's environment and type at search level 0, so getRealType
		// and getQuery resolve it like a client query.
		PPRCriteria criteria = new PPRCriteria(2);
		criteria.addCondition(cond);
		criteria.setEnvironment(portalUid.getEnvironment());
		criteria.setTypeName(portalUid.getType());
		criteria.setSearchLevel(0);
		_trace.traceText("#VPMDriverServiceImpl# buildCriteria_ForGetObject("+portalUid+")="+criteria);
		return criteria;
	}
	
		
	public static void dataSet_ForGetObject(ReplicaHolder result, PAMaskIF mask_maskIF,PortalUID portalUid)  {		
	try {
		Replica dataset = new Replica("GetObject");
		result.setValue(dataset);
		ClassDef class_data = dataset.createClassDef(portalUid.getType());
		// The loop below runs nbAttributes + 1 times: step 0 writes the UID into column 0, and
		// step i writes mask attribute i-1 into column i, so value and column positions stay
		// aligned.
		final int nbAttributes = mask_maskIF.getNumberOfAttributes();
		if (_trace.isTracing(1)) 
			_trace.traceText("#dataSet_ForGetObject# NumberOfAttributes="+nbAttributes);
		
		Instance data;
		int index = 0;
		// The same PAAttribute object is handed to getAttribute on each step and replaced by its
		// return value.
		PAAttribute attr = new PAAttribute();
		AttributeDef UID_attry = new AttributeDef("UID", AttributeType.String);
		class_data.getAttributes().add(UID_attry);
		
		final String ATTRIBUTE_TYPE_DATE = "DATE";
		final String ATTRIBUTE_TYPE_TIMESTAMP = "TIMESTAMP";
		// The same pattern that convertDateToVPMFormat writes, without its fractional suffix.
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
		data = class_data.createInstance();
		for (index = 0; index <= nbAttributes; index++) {
			final Object _value;				
			if(index == 0){
				PPRReplicaServices.setInstanceValue(data, "UID", portalUid.toString());								
			}else{
				attr = mask_maskIF.getAttribute(index - 1, attr);
				Object attrValue = null;
				AttributeDef fablnr_attr = new AttributeDef(attr.getAttributeName(), AttributeType.String);
				if (attr.getDefaultValueType() == PAAttribute.STRING) {
					String attrDbType = attr.getDBType();
					// get the local value,
					if (_trace.isTracing(1)) {
						_trace.traceText("temp_attr.getValue()=" +attr.getValue()+" temp_attr.getDefaultValue()="+attr.getDefaultValue()+" dbtype="+attrDbType);
					}
					// A null current value falls back to the attribute's default value.
					if (attr.getValue() == null)
						attrValue = attr.getDefaultValue();
					else
						attrValue = attr.getValue();
					if (ATTRIBUTE_TYPE_DATE.equals(attrDbType) || ATTRIBUTE_TYPE_TIMESTAMP.equals(attrDbType)) {
						try {
							
							// An empty or null date becomes null. A non-empty one is parsed and
							// the column is typed Date.
							if (attrValue != null && ((String)attrValue).length() != 0) {
								attrValue = dateFormater.parse((String)attrValue);
							}else{
								attrValue = null;
							}
							fablnr_attr = new AttributeDef(attr.getAttributeName(), AttributeType.Date);
						} catch (ParseException e) {
							// On a parse failure the column stays String and the raw text is
							// stored unchanged.
							System.err.println("ParseException dataSet_ForGetObject (" + attrValue + ")");
						}
					}
					_value = attrValue;	
					if (_trace.isTracing(1)) {
						_trace.traceText("#dataSet_ForGetObject# Add column=" + attr.getAttributeName() + " value=" + _value+" Type="+attr.getDefaultValueType());
					}
				} else {
					// Attributes whose default value type is not STRING get this placeholder text
					// instead of a value.
					_value = "Not yet supported";
				}	
				class_data.getAttributes().add(fablnr_attr);
				data.setValue(index, _value);				
			}			
		}
	} catch (PortalAccessException e) {
		e.printStackTrace();
		_trace.traceText("#dataSet_ForGetObject#" + e.getMessage());
	}
		
	}
	
	private Status executeGetObjectAsQuery(Driver driver, PortalUID portalUid, ReplicaHolder result) throws CATServiceException{
		// Works only for static VPM types, whose lookup is a query on Id; a null criteria falls
		// through to "getObject Failed".
		PPRCriteria criteria = buildCriteria_ForGetObject(portalUid);
		PEResultSet res = null;
		//Now execute the query
		if(criteria != null){
			PEType realtype;
			try {
				realtype = getRealType(driver, criteria);
			} catch (Exception e) { 
				e.printStackTrace();
				return new Status("getObject Failed on GetType -"+criteria.getEnvironment()+"-"+criteria.getTypeName());
			}
			_trace.traceText("#VPMDriverServiceImpl# executeGetObjectAsQuery realtype="+realtype);
			// For a type listed in Static_VPM1 the query runs in that environment; otherwise the
			// UID's environment is used.
			String realenv = getRealEnv(realtype, criteria.getEnvironment());
			Object query = getQuery(criteria, realtype);
			if (driver.getDataIF() != null) {
				// queryObjects passes indexStart + 1 and indexMax + 1 to WSQueryContextImpl, so
				// these are the values it would pass for indexStart 0 and indexMax 1.
				final int indexstart =  1;
				final int indexmax =  2;
				PELeaf datasrow = null;
				try {
					if (realtype != null) {
						QueryDataIF dataIF$ = getQueryDataIF(driver);
						if (dataIF$ != null) {
							// Only the paged query interface is used. Without it, or without
							// per-page support for the type, the method ends with "getObject
							// Failed".
							if (dataIF$.isQueryPerPageSupported(realtype)) {
									res = dataIF$.QueryEx(query, realtype, realenv, new WSQueryContextImpl(indexstart, indexmax));
									if (res == null) {
										_trace.traceText("#VPMDriverServiceImpl# executeGetObjectAsQuery resultSet is null");
										return new Status("Driver Query Failed");
									}
									
									PELeaf[] leaves = res.getArrayOfPELeaf();
									// The first returned leaf is used. With no leaves the data set
									// still gets its columns but no row.
									if(leaves != null && leaves.length > 0){
										datasrow = leaves[0];
									}
									dataSet_ForGetObject(result,realtype,criteria.getEnvironment(),datasrow);
									return new Status("Driver Query OK");
							} 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return new Status("getObject Failed "+e.getMessage());
				}
			}			
		}

		return new Status("getObject Failed");
	}
	
	public void dataSet_ForGetObject(ReplicaHolder result, PEType realtype, String mask, PELeaf datasrow) {
		// The mask argument is an environment name: it selects the type's attributes and is passed
		// on as the UID environment override.
		Replica dataset = new Replica("GetObject");
		result.setValue(dataset);
		final String realType = realtype.getName();	
		ClassDef class_data = dataset.createClassDef(realType);
		AttributeDef class_attry = new AttributeDef("UID", AttributeType.String);
		class_data.getAttributes().add(class_attry);
		
		PEAttribute[] attributes = realtype.getAttributes(mask);
		// A type with no attributes for that environment yields only the UID column.
		if (attributes == null ) {		
			attributes = new PEAttribute[0];
		}
		for (int i = 0; i < attributes.length; i++) {
			if (_trace.isTracing(1)) 
				_trace.traceText("Add column("+i+")="+attributes[i].getName());
			AttributeDef attr = new AttributeDef(attributes[i].getName(), getAttributeType(attributes[i]));
			class_data.getAttributes().add(attr);
		}

		if(datasrow != null){
			Instance data = class_data.createInstance();
			String uid = getPortalUIDFromPELeaf(datasrow,mask);
			if(uid != null){
				data.setValue(0, uid);
				PPRReplicaServices.setInstanceValue(data, "UID", uid);
			}
			String[] values = datasrow.getAttributeValues();
			// Values are matched to attributes by position into column k + 1. When there are fewer
			// values, the missing ones go in as null; for example 5 attributes and 3 values give
			// null for k = 3 and 4.
			for (int k = 0; k < attributes.length; k++) {
				String attval = null;
				if (values.length <= k) {
					attval = null;
				} else {
					attval = values[k];
				}
				Object value = WSDriverResultSet.getInstanceValue(attributes[k], attval);
				// A null converted value leaves the cell unset and is only traced.
				if (value != null){
					data.setValue(k + 1, value);
				}
				else{
					final String message = "Null Value "+attributes[k].getName();
					_trace.traceText(message);
				}
			}
		}
	}
	
	public QueryDataIF getQueryDataIF(Driver driver){
		QueryDataIF res = null;
		// Only a Driver2 can expose the paged query interface by name; any other driver gives
		// null.
		if (driver instanceof Driver2) {
			res = (QueryDataIF)((Driver2)driver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.QueryDataIF");
		}
		return res;
	}
	
	public Status queryObjectsCount(SessionToken token, SelectExpression searchexpr, IntHolder result) throws CATServiceException {
		_trace.traceText("#VPMDriverServiceImpl# queryObjectsCount SelectExpression="+searchexpr.getValue());
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		Driver driver = (Driver) wsr.getDatas(getAdapterID());
		// The criteria is read from the select expression's XML text. A null criteria or a missing
		// driver ends with a count of -1.
		PPRCriteria criteria = PPRCriteria.readCriteria(new StringReader(searchexpr.getValue()));
		if (criteria != null && driver != null) {
			// A search of type 5 on CONFIG_HANDLER, compared ignoring case, is counted by walking
			// the part list instead of querying.
			if(criteria.getSearchType() == 5){
				String type = criteria.getTypeName();
				if(type != null && type.equalsIgnoreCase("CONFIG_HANDLER")){
					return queryObjectsCountConfigHandler(driver,criteria,result);
				}
			}						
			PEType realtype;
			try{
			realtype = getRealType(driver, criteria);
			} catch (Exception e) { 
				e.printStackTrace();
				return new Status("Driver Query Failed on GetType -"+criteria.getEnvironment()+"-"+criteria.getTypeName());
			}
			String realenv = getRealEnv(realtype, criteria.getEnvironment());
				Object query = getQuery(criteria, realtype);
			_trace.traceText("#VPMDriverServiceImpl# queryObjectsCount realtype="+realtype);
			_trace.traceText("#VPMDriverServiceImpl# queryObjectsCount realEnv="+realenv);			
			_trace.traceText("#VPMDriverServiceImpl# queryObjectsCount query="+query);
			
				QueryDataIF queryDataIF = getQueryDataIF(driver);
				if (queryDataIF != null) {
					// When the paged interface is missing or unsupported for the type, nothing is
					// queried and the count is -1 with an OK status.
					if (queryDataIF.isQueryPerPageSupported(realtype)) {
						if(query instanceof java.lang.String){
							// The query is limited to a RANGE of 1-1. A string query is wrapped,
							// so "AB%" becomes "((RANGE)(1-1)(AB%))", and an element array gets
							// one more element on the "." pseudo-attribute with operator RANGE and
							// operand "1-1".
							query = "((RANGE)(1-1)("+query+"))";
						}else if(query instanceof ElementOfQuery[]){
							ElementOfQuery[] query3 = ((ElementOfQuery[]) query);
							ElementOfQuery[] query2 = new ElementOfQuery[query3.length + 1];
							System.arraycopy(query3,0,query2,0,query3.length );
							query2[query3.length] = new ElementOfQuery(new PEAttribute(".","",realtype,0),"RANGE","1-1");
							query = query2;
						}
						
						DataIF dataIF = driver.getDataIF();
						PELeaf[] datasrows = null;
						PELeaf datasrow = null;
						if (dataIF != null && realtype != null) {
							_trace.traceText("#VPMDriverServiceImpl# queryObjectsCount query="+query);
							datasrows = dataIF.QueryRoot(query, realtype, realenv);
							int nbTotalRows = 0;
							if (datasrows != null && datasrows.length > 0) {
								// The count is read as the first attribute value of the last
								// returned leaf. No leaves, or a leaf with no values, give 0; a
								// non-numeric value gives a failure status.
								datasrow = datasrows[datasrows.length - 1];
								String[] values = datasrow.getAttributeValues();
										if (values != null && values.length > 0) {
											try {
												nbTotalRows = Integer.parseInt(values[0]);
												_trace.traceText("#VPMDriverServiceImpl# queryObjectsCount count="+nbTotalRows);
											} catch (NumberFormatException e) {
												e.printStackTrace();
												return new Status("queryObjectsCount Failed "+e.getMessage());
											}
										}
									}
							result.setValue(nbTotalRows);
							return new Status("Driver QueryCount OK");
						}
					}
				}
			}			
		// Reached also when the driver has no DataIF or the type is unresolved, so -1 marks "not
		// counted" while the status still reads OK.
		result.setValue(-1);
		return new Status("Driver QueryCount OK");
	}

	public Status queryObjects(SessionToken token, SelectExpression searchexpr, int indexStart, int indexMax,
			ReplicaHolder result) throws CATServiceException {
		
		_trace.traceText("#VPMDriverServiceImpl# queryObjects ["+indexStart+","+indexMax+"] SelectExpression="+searchexpr.getValue());
		// Reads the criteria from the select expression and resolves the registered driver; either
		// being null ends with "queryObjects Failed".
		PPRCriteria criteria = PPRCriteria.readCriteria(new StringReader(searchexpr.getValue()));
		PEResultSet res = null;
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		Driver driver = (Driver) wsr.getDatas(getAdapterID());
		//Now execute the query
		if (criteria != null && driver != null) {
			if(criteria.getSearchType() == 5){
				String type = criteria.getTypeName();
				if(type != null && type.equalsIgnoreCase("CONFIG_HANDLER")){
					return queryObjectsConfigHandler(driver,criteria,indexStart,indexMax,result);
				}
			}									
			PEType realtype;
			try {
				realtype = getRealType(driver, criteria);
			} catch (Exception e) { 
				e.printStackTrace();
				return new Status("queryObjects Failed on GetType -"+criteria.getEnvironment()+"-"+criteria.getTypeName());
			}
			_trace.traceText("#VPMDriverServiceImpl# queryObjects realtype="+realtype);
			String realenv = getRealEnv(realtype, criteria.getEnvironment());
			Object query = getQuery(criteria, realtype);			
			DataIF dataIF = driver.getDataIF();
			if (dataIF != null && realtype != null) {
				PELeaf[] datasrows = null;
				PELeaf datasrow = null;

				try {
					PPRCriteriaSort criteria_sort = null;
					if (criteria.getNumSorts() != 0) {
						criteria_sort = criteria.getSortAt(0);
					}										
					// The paged path is taken only when a page end is given (indexMax != -1),
					// there is no sort, and the type supports paging. Zero-based bounds are
					// shifted by one, so 0..9 becomes 1..10.
					if (indexMax != -1 && criteria_sort == null ) { // Use the dedicated method
						QueryDataIF queryDataIF = getQueryDataIF(driver);
						if (queryDataIF != null) {
							if (queryDataIF.isQueryPerPageSupported(realtype)) {
									res = queryDataIF.QueryEx(query, realtype, realenv, new WSQueryContextImpl(indexStart + 1, indexMax + 1));
									if (res == null) {
										_trace.traceText("#VPMDriverServiceImpl# queryObjects resultSet is null");
										return new Status("Driver Query Failed");									
									}
									datasrows = res.getArrayOfPELeaf();
									String filter = null;
									// For static VPM types the criteria environment replaces the
									// leaf environment in the returned UIDs.
									if(isStaticVpmType(criteria.getTypeName()))
										filter = criteria.getEnvironment();
									dataSet_ForQuery(result, realtype, criteria.getEnvironment(), datasrows,filter);
									PPRReplicaServices.checkReplicaModels(result, realtype.getName());
									return new Status("Driver Query OK");
							} 
						}
					} // FIN Use the dedicated method
						// OTHERS WAY
						datasrows = dataIF.QueryRoot(query, realtype, realenv);
						if(datasrows == null){
							return new Status("Driver Query Failed");
						}				
						// A single-element result is kept as is.
						if (datasrows.length > 1) { // Get rid of the Fictive Root
							PELeaf[] datasrows1 = new PELeaf[datasrows.length - 1];
							System.arraycopy(datasrows, 0, datasrows1, 0, datasrows.length - 1);
							datasrows = datasrows1;
						}
						if (criteria_sort != null) {
							// criteria is always non-null inside this block, so the sort always
							// uses the criteria environment.
							final String realenvironment = (criteria != null) ? criteria.getEnvironment() : null;												
							WSDataSortServices data_sort = new WSDataSortServices(realenvironment,realtype,datasrows);
							// Only the first sort criterion is applied.
							data_sort.sort(criteria_sort.getAttributeName(), criteria_sort.getAscending());												
						}
						// The range is applied after sorting, so a page is taken from the sorted
						// list.
						PELeaf[] rangedatasrows = getPELeafRange(datasrows, indexStart, indexMax);
						_trace.traceText("#VPMDriverServiceImpl# queryObjects PELeaf[]=" + (rangedatasrows == null ? "null" : rangedatasrows.length + ""));
						// This path passes no environment override, so the UIDs use each leaf's
						// own environment, even for static types.
						dataSet_ForQuery(result, realtype, criteria.getEnvironment(), rangedatasrows);
						PPRReplicaServices.checkReplicaModels(result, realtype.getName(), criteria_sort);
						return new Status("Driver Query OK");
				} catch (Exception e) {
					e.printStackTrace();
					return new Status("Driver Query Failed "+e.getMessage());				
				}
			}
		}
		return new Status("queryObjects Failed");
	}
	
	public void dataSet_ForQuery(ReplicaHolder result, PEType realtype, String mask, PELeaf[] datasrows) {
		// Delegates with no environment override.
		dataSet_ForQuery(result,realtype,mask,datasrows,null);			
	}
		
	public void dataSet_ForQuery(ReplicaHolder result, PEType realtype, String mask, PELeaf[] datasrows,Object optionalEnvironment) {
			Replica dataset = new Replica("QueryObject");
			result.setValue(dataset);
			// Builds the query data set: column 0 is the UID, followed by one column per type
			// attribute for the mask environment, typed by getAttributeType.
			final String realType = realtype.getName();
			
			ClassDef class_data = dataset.createClassDef(realType);
			AttributeDef class_attry = new AttributeDef("UID", AttributeType.String);
			class_data.getAttributes().add(class_attry);
			
			PEAttribute[] attributes = realtype.getAttributes(mask);
			if (attributes == null )
				attributes = new PEAttribute[0];
		for (int i = 0; i < attributes.length; i++) {
			if (_trace.isTracing(1)) 
				_trace.traceText("Add column("+i+")="+attributes[i].getName());
			AttributeDef attr = new AttributeDef(attributes[i].getName(), getAttributeType(attributes[i]));
			class_data.getAttributes().add(attr);
		}
		
		Instance data = null;		
		if(datasrows != null){
			for (int j = 0; j < datasrows.length; j++) {
				String[] values = datasrows[j].getAttributeValues();
				// Only an empty, non-null value array skips the leaf; such a leaf gets no row.
				if(values != null && values.length == 0){
					final String message = "No Attribute Values";
					_trace.traceText(message);
					continue;			
				}
				data = class_data.createInstance();			
				// A leaf without a UUID still gets a row, with its UID cell left unset.
				String uid = getPortalUIDFromPELeaf(datasrows[j],optionalEnvironment);
				if(uid != null){
					data.setValue(0, uid);
				}else{
					final String message = "Null Value UID";
					_trace.traceText(message);
				}
				
				for (int k = 0; k < attributes.length; k++) {
					String attval = null;
					// Values are matched to attributes by position; missing trailing values go to
					// the converter as null.
					if (values.length <= k) {
						attval = null;
					} else {					
						attval = values[k];
					}
					Object value = WSDriverResultSet.getInstanceValue(attributes[k], attval);
					if (value != null){
						data.setValue(k + 1, value);
					}
					else{
						final String message = "Null Value "+attributes[k].getName();
						_trace.traceText(message);
					}
					_trace.traceText(""+value);				
				}
				_trace.traceText("<--");
			}
		}	
	}
	
	private Status queryObjectsCountConfigHandler(Driver driver, PPRCriteria criteria, IntHolder result)
			throws CATServiceException {
		// Supports only one condition, on PART_LIST.ID compared ignoring case, whose operand is a
		// portal UID. Every other shape fails with the result left unset.
		if (criteria.getNumConditions() != 1) {
			_trace.traceText("queryObjectsCountConfigHandler Support only one condition");
		} else {
			PPRCriteriaCondition condition = criteria.getConditionAt(0);
			if (condition != null) {
				String attributeName = condition.getAttributeName();
				if (attributeName != null && attributeName.equalsIgnoreCase("PART_LIST.ID")) {
					String operand = condition.getOperand();
					if (operand == null) {
						_trace.traceText("queryObjectsConfigHandler operand is null");
					} else {
						PELeaf peleaf = restoreFromID(driver, operand);
						_trace.traceText("queryObjectsConfigHandler peleaf=" + peleaf);
						if (peleaf != null) {
							DataIF dataIF = driver.getDataIF();
							if (dataIF != null && dataIF instanceof DataIF3) {
								// The count is the number of leaves DataIF3 returns for the
								// restored part-list node; an empty list gives 0.
								PELeaf[] backValues = ((DataIF3) dataIF).getPELeaffromRootPart((PENode) peleaf);
								if (backValues != null) {
									result.setValue(backValues.length);
									return new Status("Driver Query OK");
								}
								_trace.traceText("queryObjectsConfigHandler Null backValues");
							} else {
								_trace.traceText("queryObjectsConfigHandler DataIF3 not supported");
							}
						}
					}
				} else {
					_trace.traceText("queryObjectsCountConfigHandler " + attributeName
							+ " not yet supported only PART_LIST.ID");
				}
			}
		}
		return new Status("Driver Query Failed");
	}

	private Status queryObjectsConfigHandler(Driver driver, PPRCriteria criteria, int indexStart, int indexMax,
			ReplicaHolder result) throws CATServiceException {
		// Same condition rules and lookup as queryObjectsCountConfigHandler, but here an empty
		// list is a failure because the type is taken from the first returned leaf.
		if (criteria.getNumConditions() == 1) {
			PPRCriteriaCondition condition = criteria.getConditionAt(0);
			if (condition != null) {
				String attributeName = condition.getAttributeName();
				if (attributeName != null && attributeName.equalsIgnoreCase("PART_LIST.ID")) {
					String operand = condition.getOperand();
					if (operand == null) {
						_trace.traceText("queryObjectsConfigHandler operand is null");
						return new Status("Driver Query Failed");
					}
					PELeaf peleaf = restoreFromID(driver, operand);
					_trace.traceText("queryObjectsConfigHandler peleaf=" + peleaf);
					if (peleaf != null) {
						DataIF dataIF = driver.getDataIF();
						if (dataIF != null && dataIF instanceof DataIF3) {
							PELeaf[] backValues = ((DataIF3) dataIF).getPELeaffromRootPart((PENode) peleaf);
							if (backValues != null && backValues.length > 0) {
								PEType realtype = backValues[0].getType();
								// The list is sliced with the same inclusive range rules as the
								// non-paged query path.
								PELeaf[] rangedatasrows = getPELeafRange(backValues, indexStart, indexMax);
								dataSet_ForQuery(result, realtype, criteria.getEnvironment(), rangedatasrows);
								PPRReplicaServices.checkReplicaModels(result, realtype.getName());
								return new Status("Driver Query OK");
							}
							return new Status("Driver Query Failed");
						}
						_trace.traceText("queryObjectsConfigHandler DataIF3 not supported");
						return new Status("Driver Query Failed");
					}
					_trace.traceText("queryObjectsConfigHandler peleaf is null");
					return new Status("Driver Query Failed");
				}
				_trace.traceText("queryObjectsConfigHandler " + attributeName + " not yet supported only PART_LIST.ID");
				return new Status("Driver Query Failed");
			}
			return new Status("Driver Query Failed");
		}
		_trace.traceText("queryObjectsConfigHandler Support only one condition");
		return new Status("Driver Query Failed");
	}

	/**
	 * Carries the page limits handed to QueryEx. Both limits default to -1 but are always replaced
	 * by the constructor arguments; the caller gives them already shifted by one from zero-based
	 * indexes.
	 */
	public class WSQueryContextImpl implements QueryContext {

		int _limitInf = -1;

		int _limitMax = -1;

		public WSQueryContextImpl(int limitInf, int limitMax) {
			this._limitInf = limitInf;
			this._limitMax = limitMax;
		}

		public int getLimitInf() {
			return _limitInf;
		}

		public int getLimitMax() {
			return _limitMax;
		}
	}	
	
	protected PELeaf restoreFromID(Driver driver, String id) {
		_trace.traceText("restoreFromID id="+id);
		PELeaf peleaf = null;
		if (driver != null && driver instanceof Driver2) {
			Driver2 driver2 = (Driver2) driver;
			persistantDataIF ppr_df = (persistantDataIF) driver2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.persistantDataIF");
			// The ID is converted to a portal UID. Its type is characters 16 to 33 of the UID's
			// ID, trimmed, and substring throws when the ID is shorter than 34 characters.
			PortalUID portalUid = PortalUIDServices.convertToUID(id) ;
			_trace.traceText("restoreFromID portalUid.getSystemUID()="+portalUid.getID());
			String uuid = portalUid.getID();
			// Unlike getObjectConfigHandler, no "default:" prefix is removed here.
			defaultUuidImpl 	portalMonoUuid = new defaultUuidImpl(portalUid.getEnvironment(),uuid);
			String o_type = uuid.substring(16,34).trim();
			_trace.traceText("restoreFromID o_type="+o_type);
			boolean b = ppr_df.isQueryableByUuid(portalMonoUuid, o_type, null);
			_trace.traceText("restoreFromID isQueryableByUuid=" +b);			
			// The leaf is restored only when the persistence interface says the UUID can be
			// queried; otherwise, or for a driver that is not a Driver2, the result is null.
			if (b == true) {
				peleaf = ppr_df.restoreFromUuid(portalMonoUuid, o_type, null);				
			}
		}
		return peleaf;
	}
	
	protected PELeaf[] getPELeafRange(PELeaf[] datasrows, int indexMin, int indexMax) {
		// Returns the inclusive slice indexMin..indexMax. A page end of -1, a null array or an
		// empty array is returned unchanged.
		if (indexMax == -1 || datasrows == null || datasrows.length == 0) {
			return datasrows;
		}
		final int lastPage = datasrows.length;
		// A window running past the end is shifted back by the overflow, clamped at 0. With 10
		// leaves and 8..12 the overflow is 3, giving 5..9; with 3 leaves and 0..9 it gives 0..2.
		if (indexMax >= lastPage) {
			_trace.traceText("getPELeafRange endRange >= leaves.length:" + indexMax + ">=" + lastPage);
			// shift the range back so that it ends on the last leaf
			int diff = indexMax - lastPage + 1;
			indexMax = Math.max(0, indexMax - diff);
			indexMin = Math.max(0, indexMin - diff);
		}
		final PELeaf[] intermediatedatasrow = new PELeaf[indexMax - indexMin + 1];
		System.arraycopy(datasrows, indexMin, intermediatedatasrow, 0, intermediatedatasrow.length);
		datasrows = intermediatedatasrow;
		return datasrows;
	}


	public SearchExpression getQuerySearchExpression(PPRCriteria criteria, PEType realtype, PELeaf[] datasrows) {
		// Always returns null.
		return null;
	}


	public String processSearchString(String value) {
		// Turns the client wildcard into the SQL-style one, so "AB*" becomes "AB%".
		return value.replace('*', '%');
	}
	
	protected PEType getType(Driver driver, PEType[] types, String env, String typename){	
		// Returns the first type whose name matches exactly and that is accepted for the
		// environment. Every name match is bound to the driver through setFrom, even when its
		// environment then rejects it.
		_trace.traceText("VPMDriverServiceImpl getType("+env+", "+typename+")");
		PEType result = null;
		if (types != null) {
			// true while no matching type has been found
			boolean isfound = true;
			for (int i = 0; i < types.length && isfound; i++) {
				if (types[i].getName().equals(typename)) {
					types[i].setFrom(driver);
					// CONFIG_HANDLER is accepted without checking environments; any other type
					// needs the requested environment or Static_VPM1 in its list.
					if ("CONFIG_HANDLER".equals(typename)) {
						isfound = false;
					} 
					else {
						final String[] envlist = types[i].getEnvironmentListforthisType();
						for (int j = 0; j < envlist.length && isfound; j++) {
							if (envlist[j].equals(env) || envlist[j].equals("Static_VPM1")) {
								isfound = false;						
							}
						}
					}
					if (!isfound) {
						result = types[i];
					}
				}
			}
		}
		return result;
	}
	
	
	protected String getRealEnv(PEType realtype, String env){
		String realenv = env;
		_trace.traceText("VPMDriverServiceImpl getRealEnv(...,"+env+")");
		// if called static, return static
		if (realtype != null) {
			String[] envlist = realtype.getEnvironmentListforthisType();
			for (int j = 0, len = envlist.length; j < len; j++) {
				if (envlist[j].equals("Static_VPM1")) {
					realenv = envlist[j];
				}
			}
		}
		_trace.traceText("VPMDriverServiceImpl getRealEnv return "+realenv);		
		return realenv;
	}
		
	public Object getQuery(PPRCriteria criteria, PEType realtype) {
		Object query = null;
		// Builds the driver query for the criteria's search type. Type 1 gives a search string,
		// types 2, 4 and 6 give an ElementOfQuery array, and any other type gives null.
		switch (criteria.getSearchType()) {
		case 1:
			query = processSearchString(criteria.getSearchString());
			// In XML mode the string becomes one element on the "." pseudo-attribute: "BOLT%"
			// gives operator "SIMPLE|LIKE", while "BOLT" gives "SIMPLE|=".
			if (isXMLQueryRequired()){
				ElementOfQuery[] query2 = new ElementOfQuery[1];
				String strQuery = "LIKE";
				if(((String)query).indexOf('%') < 0){
					strQuery = "=";
				}	
				query2[0] = new ElementOfQuery(new PEAttribute(".","",realtype,0),"SIMPLE|"+strQuery,(String)query);
				query = query2;
			}
			break;
		case 2:
				// attr search
				PEAttribute[] attributes = realtype.getAttributes(criteria.getEnvironment());
				Hashtable hashAccessorToAttribute = new Hashtable();
				for (int i = 0; i < attributes.length; i++) {
					hashAccessorToAttribute.put(attributes[i].getName(), attributes[i]);
				}
				final int nb_cond = criteria.getNumConditions();					
				Vector elemsQuery = new Vector();
				for (int i = 0; i < nb_cond;  i++) {
					PPRCriteriaCondition condition = criteria.getConditionAt(i);
					PEAttribute currentattr = (PEAttribute) hashAccessorToAttribute.get(condition.getAttributeName());
					String operand = processSearchString(condition.getOperand());
					String operator = condition.getOperator();
					if(getAttributeTypeFrom(currentattr) == 10){
						operand = convertDateToVPMFormat(operand);
					}					
					ElementOfQuery elemQuery = new ElementOfQuery(currentattr, operator, operand);
					elemsQuery.addElement(elemQuery);
				}
				// XML mode needs at least one element, so a placeholder "SIMPLE|=" element on "."
				// is added when there are no conditions. The first element's attribute then
				// carries the andPart multi-operator and the lastRevision, lock1 and lock2 flags,
				// all set to "false".
				if(isXMLQueryRequired()){
					if(elemsQuery.isEmpty()){
						ElementOfQuery elemQuery = new ElementOfQuery(new PEAttribute(".","",realtype,0),"SIMPLE|=","");
						elemsQuery.addElement(elemQuery);
					}
					PEAttribute firstAttr = ((ElementOfQuery) elemsQuery.firstElement()).getAttribute();					
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"andPart",criteria.getMultiOperator()));
					String lastRevision = "false";
					String lock1 = "false";
					String lock2 = "false";
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"lastRevision",lastRevision));
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"lock1",lock1));
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"lock2",lock2));
				}				
				ElementOfQuery[] conditions = new ElementOfQuery[elemsQuery.size()];				
				elemsQuery.copyInto(conditions);
				query = conditions;
			break;
		case 4:
		case 6:
			// multi-attr
				attributes = realtype.getAttributes(criteria.getEnvironment());
				hashAccessorToAttribute = new Hashtable();
				for (int i = 0; i < attributes.length; i++) {
					hashAccessorToAttribute.put(attributes[i].getName(), attributes[i]);
				}				
				int condNumber = criteria.getNumConditions();				
				elemsQuery = new Vector();
				for (int i = 0; i < condNumber; i++) {
					final PPRCriteriaCondition condition = criteria.getConditionAt(i);
					String operand =  processSearchString(condition.getOperand());
					String operator = condition.getOperator();
					// Unlike case 2, a LIKE operand with no wildcard is sent as "="; for example
					// LIKE "BOLT" becomes = "BOLT".
					if (operand != null && "LIKE".equals(operator)) {
						if ((operand).indexOf('%') < 0) {
							operator = "=";		
					}
				}
					final PEAttribute  currentattr = (PEAttribute)	hashAccessorToAttribute.get(condition.getAttributeName());					
					if(getAttributeTypeFrom(currentattr) == 10){
						operand = convertDateToVPMFormat(operand);
					}
					final ElementOfQuery elemQuery = new ElementOfQuery(currentattr,operator, operand);				
					elemsQuery.addElement(elemQuery);
				}				
				if(isXMLQueryRequired()){
					if(elemsQuery.isEmpty()){
						ElementOfQuery elemQuery = new ElementOfQuery(new PEAttribute(".","",realtype,0),"SIMPLE|=","");
						elemsQuery.addElement(elemQuery);
					}					
					PEAttribute firstAttr = ((ElementOfQuery) elemsQuery.firstElement()).getAttribute();
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"andPart",criteria.getMultiOperator()));
					String lastRevision = "false";
					String lock1 = "false";
					String lock2 = "false";
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"lastRevision",lastRevision));
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"lock1",lock1));
					elemsQuery.addElement(new ElementOfQuery(firstAttr,"lock2",lock2));
				}				
				conditions = new ElementOfQuery[elemsQuery.size()];				
				elemsQuery.copyInto(conditions);								
				query = conditions;
			break;
		}
		return query;
	}

	private String convertDateToVPMFormat(String sDate){
		String result = null;
		// Parses with the CAT date format preference and writes the "yyyy-MM-dd-HH.mm.ss" pattern
		// followed by ".000000". Text that does not parse is returned unchanged after a message on
		// stderr.
		DateFormat dateFormat = PPRInfoFormatPrefs.getCATDateFormat();
		try {
			Date date = dateFormat.parse(sDate);
			SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
			StringBuffer strBuffer = dateFormater.format(date, new StringBuffer(32), new FieldPosition(0));
			strBuffer.append(".000000");
			result = strBuffer.toString();
		} catch (ParseException e) {
			System.err.println("could not parse Date from " + sDate);
			return sDate;
		}
		return result;
	}

	public Status getDocumentURL(SessionToken token, Identifier uuid, StringHolder url) throws CATServiceException {
		// Always answers KO without filling the URL.
		return new Status("getDocumentURL KO");
	}

	
	
	public Status getDocumentStream1(SessionToken token, Identifier uuid, MimeInfoHolder mimeinfo, ReplicaHolder strlen) throws CATServiceException {
		
		// Without a registered driver the method still answers OK, with an empty byte stream.
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		Driver driver = (Driver) wsr.getDatas(getAdapterID());
		
		byte[] data = new byte[0];
		
		FileDocumentV4 returnDoc = null;
		if(driver != null){
			Document vpmdoc = null;
			
			if (driver instanceof Driver2) {
				Driver2 driver2 = (Driver2) driver;
				persistantDataIF ppr_df = (persistantDataIF) driver2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.persistantDataIF");
				// The document is located by its UID: the type is characters 16 to 33 of the ID,
				// trimmed, and the environment initialised before restoring is characters 8 to 15,
				// trimmed.
				PortalUID portalUid = PortalUID.getPortalUID(new String(uuid.getIdentifier()));
				_trace.traceText("getDocumentStream1 portalUid.getID()="+portalUid.getID());
				String stringUuid = portalUid.getID();
				defaultUuidImpl portalMonoUuid = new defaultUuidImpl(portalUid.getEnvironment(), stringUuid);
				String o_type = stringUuid.substring(16,34);
				if(o_type != null)o_type = o_type.trim();
				_trace.traceText("getDocumentStream1 o_type="+o_type);
				boolean isQueryableByUuid = ppr_df.isQueryableByUuid(portalMonoUuid, o_type, null);
				_trace.traceText("getDocumentStream1 isQueryableByUuid="+isQueryableByUuid);
				if (isQueryableByUuid == true) {
					String env = stringUuid.substring(8,16);
					if(env != null){
						InitialiseEnvironmentAndType(driver,env.trim());					
					}
					PELeaf peleaf = ppr_df.restoreFromUuid(portalMonoUuid, o_type, null);
					vpmdoc = peleaf.getDocument();
					_trace.traceText("getDocumentStream1 vpmdoc="+vpmdoc);
					if(vpmdoc instanceof CDMDocument){
						_trace.traceText("getDocumentStream1 CDMDocument");				
					}else if (vpmdoc instanceof VPMDocument){
						_trace.traceText("getDocumentStream1 VPMDocument");				
					}
					
					// The document is extracted to a server-side file, which is then read back
					// through a streamer on a runServerSetting server.
					extractToPortalServerIF extract_if = (extractToPortalServerIF) (((Driver2)driver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF"));
					_trace.traceText("getDocumentStream1 extract_if="+extract_if);
					if(extract_if != null){
						returnDoc = extract_if.extract(vpmdoc);
						_trace.traceText("getDocumentStream1 returnDoc="+returnDoc);				
						if(returnDoc != null){ 
							_trace.traceText("getDocumentStream1 FileDocumentV4="+returnDoc.isTemporary());			
							
							final String HOST_NAME = "Server";
							final String CLIENT_ID = "ClientID";
							
							// ServerHost receives the ClientID entry and ServerPort the host:port
							// "Server" entry that sessionLogin registered; they are passed in that
							// order to the server connection calls below.
							final String ServerHost = WSRegisterManager.getRegisterManager().getConnectionInfo(getAdapterID(),CLIENT_ID);
							final String ServerPort = WSRegisterManager.getRegisterManager().getConnectionInfo(getAdapterID(),HOST_NAME);

							_trace.traceText("ServerHost="+ServerPort+" ClientID="+ServerHost);
							final String serverShell = "runServerSetting";
							
							String markerServerSetting = ServerConnectionServices.isServerLaunched(serverShell, ServerPort, ServerHost);
							_trace.traceText("getDocumentStream1 before this.markerServerSetting="+markerServerSetting);
							// A runServerSetting server is launched and connected only when none
							// is already running for this client.
							if(markerServerSetting == null) {
								markerServerSetting = ServerConnectionServices.launchServer(serverShell, ServerPort, ServerHost);
								ServerConnectionServices.connectServer(markerServerSetting, ServerPort);
							}				
							_trace.traceText("getDocumentStream1 after this.markerServerSetting="+markerServerSetting);
			
							CATGlobalFactoryIDL globalFactory;
							try {
								globalFactory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(markerServerSetting, ServerPort, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
								if(globalFactory == null){
									_trace.traceText("Cannot create globalFactory");									
								}else{
									CATStreamerNlsFactoryIDL streamerFactory = CATStreamerNlsFactoryIDLHelper.narrow(globalFactory.createFactory("CATFileStreamerFactoryNlsIDLImpl", "GW0LIBCX"));
									StreamNlsErrorHolder nlsError = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
									CATStreamerNlsIDL streamerNls = null;
									_trace.traceText("Download filename="+returnDoc.getPathName());
									streamerNls = streamerFactory.create(CorbaServices.convertStringToCorbaString(returnDoc.getPathName()),true,nlsError);
									// A null streamer leaves the data empty; the server is stopped
									// after the read either way.
									if(streamerNls != null){
										data = readFullFile(streamerNls);
									}
									_trace.traceText("getDocumentStream1 datas="+data);				
									ServerConnectionServices.stopServer(markerServerSetting, ServerHost, ServerPort);
									if(data == null){
										return new Status("getDocumentStream1 KO");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								return new Status("getDocumentStream1 KO");
							}																				
						}
					}
				}				
			}			
		}
		
		// The stream replica is always built: one Binary Datas column holding the bytes, which are
		// empty when the document or its extraction was not found.
		Replica doc = new Replica("getDocumentStream");
		strlen.setValue(doc);
		ClassDef stream = doc.createClassDef("Stream");
		AttributeDef datas = new AttributeDef("Datas", AttributeType.Binary);
		stream.getAttributes().add(datas);
		Instance data_inst = stream.createInstance();
		PPRReplicaServices.setInstanceValue(data_inst, "Datas", data);

		return new Status("getDocumentStream1 OK");
	}

	private byte[] readFullFile(CATStreamerNlsIDL streamerNls) {
		// Reads every packet and concatenates them in order; for example packets of 4, 4 and 2
		// bytes give 10 bytes. If the packet count cannot be read, the loop runs zero times and an
		// empty array is returned.
		byte[] data = new byte[0];
		int nbPkts=0;
		try {
			nbPkts = streamerNls.getNumberOfPackets();
			_trace.traceText("Number of packets to read: "+nbPkts);
		} catch (Exception e) {
			e.printStackTrace();			
		}
		
		for (int i = 0; i < nbPkts; i++) {
			byte[] buffer = null;
			try {
				buffer = streamerNls.getNextPacket();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed packet read returns null, which getDocumentStream1 turns into a KO
				// status.
				return null;
			}
			
			int line_length = buffer.length;
			// Each packet is appended by copying into a new array one packet longer.
			byte[] resultbuf = new byte[ data.length + buffer.length];
			System.arraycopy(data, 0, resultbuf, 0, data.length);
			System.arraycopy(buffer, 0, resultbuf, data.length, buffer.length);
			data = resultbuf;
		}
		_trace.traceText("Streaming is finished. Total size: "+data.length);
		return data;
	}
	

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods require by the IPPRGenericsServices2
	// ////////////////////////////////////////////////////////////////////////////////////////////////

	public Status getAttributesDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode,
			ReplicaHolder result) throws CATServiceException {
		// This and the other "Not Implemented" operations only return a status and leave their
		// holders untouched.
		return new Status("Not Implemented");
	}

	public Status getAttributesDisplayDefinition(SessionToken token, ClassIdentifier classId,
			ClassIdentifier[] extensions, ModeClause mode, ReplicaHolder result,
			PPRDisplayDefinitionHolder displaydefinition) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status getAttributesDisplayDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode,
			ReplicaHolder result, PPRDisplayDefinitionArrayHolder displaydefinitions) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status getObjects(SessionToken token, Identifier[] uuids, SelectClause mask, ReplicaHolder result)
			throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status createObject(SessionToken token, Replica newObject, IdentifierHolder uuid) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status createObjects(SessionToken token, Replica newObject, IdentifierArrayHolder uuid)
			throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status deleteObject(SessionToken token, Identifier uuid) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status deleteObjects(SessionToken token, Identifier[] uuid) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status updateObjects(SessionToken token, Replica object) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status expandObjectCount(SessionToken token, Identifier uuid, String rtyp, DirEnum dir,
			SelectExpression searchexpr, int depth, IntHolder result) throws CATServiceException {
		return new Status("Not Implemented");
	}
	
	public Status expandObject(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr,
			int depth, ReplicaHolder result) throws CATServiceException {
		
		String env = null;
		// The identifier is a key in the current session's VPM cache; children declared below
		// under their Identifier value can be expanded in turn. An unknown key gives KO. The
		// relation type, direction, depth and search expression are not used.
		PELeaf peleaf = VPMCacheFactory.retrieveNode(CATSession.getCurrentSession(), new String(uuid.getIdentifier()));
		if (peleaf != null) {	
		
		WSRegisterManager wsr = WSRegisterManager.getRegisterManager();
		Driver driver = (Driver) wsr.getDatas(getAdapterID());	
		
		DataIF dataIF = driver.getDataIF();
		PELeaf[] children = null;
		if (dataIF != null) {			
			// DataIF3 expands one level; other data interfaces open the node instead.
			if (dataIF instanceof DataIF3) {
				DataIF3 dataIF3 = (DataIF3) dataIF;
				children = dataIF3.expandNode((PENode)peleaf, 1, false, null);
			} else {		
				children = dataIF.openNode((PENode) peleaf);
			}			
		}
		// When no children come back, the result holder is left untouched but the status still
		// reads OK.
		if (children != null) {
				
			Replica dataset = new Replica("ExpandObject");
			result.setValue(dataset);
			ClassDef class_data = dataset.createClassDef("Children");
			
			AttributeDef uid_attry = new AttributeDef("Identifier", AttributeType.String);
			class_data.getAttributes().add(uid_attry);								
			uid_attry = new AttributeDef("UID", AttributeType.String);
			class_data.getAttributes().add(uid_attry);				
			AttributeDef type_attry = new AttributeDef("TYPE", AttributeType.String);
			class_data.getAttributes().add(type_attry);			
			AttributeDef env_attry = new AttributeDef("ENV", AttributeType.String);
			class_data.getAttributes().add(env_attry);			
			AttributeDef ext_attry = new AttributeDef("Extension", AttributeType.String);
			class_data.getAttributes().add(ext_attry);				
			AttributeDef name_attry = new AttributeDef("Name", AttributeType.String);
			class_data.getAttributes().add(name_attry);			

			
			int len = children.length;
			for (int i = 0; i < len; i++) {
				String name = null, type = null, ext = null, id = null, uuidval = null, env_val = null;
				Uuid uuidTest = children[i].getUuid();
				env = "";
				ext = "";
				if (uuidTest != null) {
					env_val = uuidTest.getEnv();
				}
				name = children[i].getName();
				// The Identifier is the child's hashCode string, which is also its cache key on
				// the declareNode call at the end of the loop.
				id = "" + children[i].hashCode();

					type = children[i].getType().getName();
					if (children[i].getDocument() != null) {
						ext = children[i].getDocument().getExtension();
					}
					// CDMA UUIDs give their full string with clink; other UUIDs give their
					// instance string; a missing UUID leaves UID and ENV null.
					if (uuidTest instanceof CDMAUuid) {
						uuidval = ((CDMAUuid) uuidTest).toFullStringWithClink();
				} else if (uuidTest != null) {
						uuidval = uuidTest.toStringInstanceUuid();
				}
				Instance data_inst = class_data.createInstance();		
				PPRReplicaServices.setInstanceValue(data_inst, "Identifier", id);
				PPRReplicaServices.setInstanceValue(data_inst, "UID", uuidval);
				PPRReplicaServices.setInstanceValue(data_inst, "TYPE", type);
				PPRReplicaServices.setInstanceValue(data_inst, "ENV", env_val);
				PPRReplicaServices.setInstanceValue(data_inst, "Extension", ext);
				PPRReplicaServices.setInstanceValue(data_inst, "Name", name);
				
					VPMCacheFactory.declareNode(CATSession.getCurrentSession(), children[i], id);				
			}							
			}
				
			return new Status("expandObject OK");
		}	
				
		// Reached only when the node was not found in the cache.
		return new Status("expandObject KO");
	}

	public Status expandObjectsCount(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir,
			SelectExpression searchexpr, int depth, IntHolder result) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status expandObjects(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, int depth,
			SelectExpression searchexpr, ReplicaHolder result) throws CATServiceException {
		return new Status("Not Implemented");
	}

	public Status getClassDefinition(SessionToken token, ClassIdentifier classId, ReplicaHolder result)
			throws CATServiceException {
		// Returns a status only; the result holder is left untouched.
		return new Status("Not Implemented");
	}


	public Status getDocumentStream(SessionToken token, Identifier uuid, ReplicaHolder strlen)
			throws CATServiceException {
		// Returns a status only; documents are streamed through getDocumentStream1 instead.
		return new Status("Not Implemented");
	}

}
