/*
 * Implements a data-provider driver that launches and connects to a remote VPM server over CORBA,
 * then exposes that server through a fixed set of model objects. The data provider calls
 * setParameter, then start, which launches the server, resolves the global factory and builds the
 * models that the interface getters and getSupportedInterface hand out. Before start, the logon
 * and server-initialization process steps (getProcess, executeProcess, initialize) put credentials
 * and the client id into the data session and into fields that start reads. Contextual menus are
 * built from the current selection, and clicks on them are turned into document, file, selection,
 * reframe or portal URL events for the registered listeners. stop shuts the server down, resets
 * the shared logon settings and drops the driver's state.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.CDMDocumentEvent;
import com.lanvebex.catweb.base.event.CDMDocumentListener;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.event.VPMEvent;
import com.lanvebex.catweb.cdmaBOM.event.VPMListener;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EditIF;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEProcess;
import com.lanvebex.catweb.databackend.dataType.PEProcessRequest;
import com.lanvebex.catweb.databackend.dataType.PEProcessResult;
import com.lanvebex.catweb.databackend.dataType.PETask;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ProcessIF;
import com.lanvebex.catweb.databackend.dataType.PubSubIF;
import com.lanvebex.catweb.databackend.dataType.QueryDataIF;
import com.lanvebex.catweb.databackend.dataType.ResourcesInitIF;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.TimeStamp;
import com.lanvebex.catweb.databackend.dataType.UnitIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.databackend.dataType.lastModificationIF;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.dataType.zoningQueryIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;
import java.beans.EventSetDescriptor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Acts as the driver itself, its process engine, its resources initializer and its contextual menu
 * listener, so several interface lookups in getSupportedInterface return this same object.
 */
public class classicVPM1Driver implements Driver, Driver2,
										  lastModificationIF,
										  ServicesIF,
										  ProcessIF,
										  ContextualMenuListener,
										  UnitIF,
										  ResourcesInitIF
{

	/**
	 * Static, so every driver instance writes to the same trace channel.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	// Listener lists
	private Vector CDMListeners;
	private Vector filesListeners;
	private Vector reframeListeners;
	private Vector highlightListeners;
	private Vector portalListeners;
	/**
	 * Static and shared by every driver instance, unlike the other listener lists. It is created
	 * lazily in start, and fireVPMEvent reaches the listeners of all instances.
	 */
	private static Vector VPMListeners =null;

	/**
	 * Slots by index: 0 people (SecurityIF), 1 manager (EnvironmentIF), 2 query manager
	 * (MetadataIF), 3 query (DataIF, EditIF and several other interfaces), 4 dictionary, 5
	 * pub-sub, which is created on demand. Every slot stays null until start succeeds and is null
	 * again after a connection failure.
	 */
	protected Model[] models = null;

	/** Whether a warning is shown when a process is stopped while nodes are loading. */
	protected boolean displayStopWarning = true;

	// Driver properties
	private String stat = new String("Begin");
	/**
	 * Taken from the InformationObject in start. The contextual menu methods call it without a
	 * null check, so they rely on start having run.
	 */
	private DriverServicesIF DSFIF = null;
	/**
	 * Scratch arrays rebuilt by each menu creation or open event. types is also overwritten by
	 * fireCDMEvent and fireFilesEvent, so its contents only reflect the most recent call.
	 */
	String types[];
	String labels[];
	String instances[];
	MenuBarMenu menus;
	int ExtensionIdentifier =0;
	/**
	 * File extension of the current selection, read from DSFIF when a menu is created. The values
	 * "none" and "" mean that no document menu is offered.
	 */
	String reference ="";
	/**
	 * Set by contextualMenuCreationAsked and read later by contextualMenuSelected, so a selection
	 * is only interpreted correctly after the matching menu creation call.
	 */
	boolean catia_model = false;
	boolean document = false;
	
	String Extension_attribute_alias ="";
	boolean multiEnvironment = false;
	boolean query_document = false;
	boolean query_catia_model = false;
	boolean XMLCommunication = false;
	boolean resourcesInitialized=false;


	/**
	 * Set from the "EnoviaVPM.ServerName" parameter, or read from the runtime environment in
	 * isResourcesInitialized when no parameter gave it.
	 */
	String IIOPServerName = null;
	String IIOPServerPort = null;
	String IIOPServerShell = null;
	String markerServerCATIA =null;
	/**
	 * When a login step has already set this (executeProcess or initialize), start uses
	 * IIOPServerName as the host instead of reading both values from the InformationObject.
	 */
	String ClientID = null;
	String Host = null;
	String driver_id = null;
	String driver_type = null;

	String Str_Highlight = EnoviaDriverLanguage.getWidgetsString("Highlight");
	String Str_Reframe = EnoviaDriverLanguage.getWidgetsString("Reframe");
	String Str_ServerStopped = EnoviaDriverLanguage.getWidgetsString("ServerStopped");
	/**
	 * Kept after a ServerConnectionException in start and appended to the message shown by stop.
	 */
	String connection_err_mess = null;

	Hashtable Applications = new Hashtable();

	/**
	 * Query and result transformation settings, passed unchanged to both query models.
	 */
	String TFQy = null;
	String TFRy = null;

	/**
	 * Obtained once from the query manager model and cached for later VPMInstanceServiceIF
	 * lookups.
	 */
	InstMgr instanceManager = null;

	/**
	 * Cache of built processes, keyed by the lowercased descriptor, so each process and its tasks
	 * are created once per driver.
	 */
	Hashtable hashProcess = null;

	/**
		Constructor
	 */
	public classicVPM1Driver()
	{
		vpmTrace.println("------------------> VPM1Driver 1.3");
		// Configuration is read once here, so changing the properties later has no effect on an
		// existing driver.
		Extension_attribute_alias = cdmaProperties.getString("Attribute_alias", "");
		multiEnvironment = cdmaProperties.getBoolean("MultiEnvironment");
		query_document = cdmaProperties.getBoolean("Query_Document");
		query_catia_model  = cdmaProperties.getBoolean("Query_CATIAModel");
		TFQy = cdmaProperties.getString("transformQuery");
		TFRy = cdmaProperties.getString("transformResult");

		CDMListeners = new Vector(0);
		filesListeners = new Vector(0);
		reframeListeners = new Vector(0);
		highlightListeners = new Vector(0);
		portalListeners = new Vector(0);

		hashProcess = new Hashtable();

		// Six slots, matching the indices used in start and getSupportedInterface; slot 5 is
		// filled only on the first PubSubIF request.
		models = new Model[6];

		// Registers for event wiring at construction; stop undoes this with removePublisher.
		Hookup.addPublisher(this);
	}

	/**
	 *	Step called when the driver is dynamically loaded into the Data Provider.
	 *	A model is created for each service requested by the Data Provider :
	 *	@param iko : InformationObject which contains the frame where to put the initialization dialog.
	 */
	public void start(InformationObject iko)
	{
		System.out.println("=== Starting classic VPM1 ===");
		boolean userFromApplet = false;

		try
		{
			// A null ClientID means no login step ran in this driver, so the client id and host
			// come from the provider. Otherwise the values from the login are used, and the portal
			// information is registered below.
			if ( ClientID == null )
			{
				ClientID = (String)iko.getProperty("ClientID");
				Host = (String)iko.getProperty("Host");
			}
			else
			{
				Host = IIOPServerName;
				userFromApplet = true;
			}

			DataSession db_ses = DataSession.getDataSession(null);


			// Copies the Unix user from the session context into the driver's own entry only when
			// the driver has none yet, so a value registered by a login step is never overwritten.
			if ( ! db_ses.containsKey(driver_id, "EnoviaVPM.UnixUser"))
			{
				String UnixUserName = ((Context)db_ses).getProperty("EnoviaVPM.UnixUser");
				if ( UnixUserName != null )
				{
					db_ses.registerValueForDriver(driver_id, "EnoviaVPM.UnixUser", UnixUserName);
				}
			}

			// Falls back to a default shell name when no "EnoviaVPM.ServerShell" parameter was
			// given.
			if ( IIOPServerShell == null ) IIOPServerShell= new String("runServerVPM");

			// Only the login-driven path registers connection details with the portal access
			// manager, keyed by driver_id; stop removes them again with removeDriver.
			if ( userFromApplet )
			{
				Hashtable portalInfo = new Hashtable();
				portalInfo.put("IIOPServerShell", IIOPServerShell);
				portalInfo.put("IIOPClientID", ClientID);
				portalInfo.put("IIOPServerHost", Host);
				portalInfo.put("IIOPServerPort", IIOPServerPort);
				portalInfo.put("SpecXMLTranportLayer", "CATCorbaTube");
				portalInfo.put("ClientLevel", "05.14.00");
				PortalAccessManager.getPortalAccessManager().registerDriverInf(driver_id, portalInfo);
			}

			// stop removes this entry with the key ClientID + IIOPServerShell + Host, so those
			// three fields must not change between start and stop.
			VPMInstancesDriverDictionnary.getInstance().register(driver_id,ClientID,IIOPServerShell,Host);

			Frame frame = (Frame)iko.getProperty("Frame");
			DSFIF = (DriverServicesIF)iko.getProperty("DriverServicesIF");
			vpmTrace.println("Launching Server");

			// The returned marker identifies the launched server and is used to connect, resolve
			// objects and, in stop, to stop it.
			markerServerCATIA =  ServerConnectionServices.launchServer(IIOPServerShell, null,Host,ClientID);

			vpmTrace.println("Server Launched with:"+markerServerCATIA);
			// Without a marker the method returns with every model still null, which isLicensingOK
			// then reports as false.
			if ( markerServerCATIA == null ) return;
			vpmTrace.println("Trying to connect server");

			// Throws ServerConnectionException on failure, which skips all model creation and is
			// handled at the end of this method.
			ServerConnectionServices.connectServerAndCheckLicensing(markerServerCATIA, 150, Host);
			vpmTrace.println("Server Connected");

			// Every model below is built on this factory, so it has to be resolved before any of
			// them.
			CATGlobalFactoryIDL facto =
			(CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(   markerServerCATIA,
																				Host,
																				"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL" );
			vpmTrace.println("Binded on global factory");
			vpmTrace.println(facto.toString());

			// Dictionnary Model
			vpmTrace.println("classicVPM1 : Create DictionnaryModel");
			// The dictionary model is created first, and the XML communication flag is read only
			// after it exists; lastModification later uses that flag.
			models[4] = new vpmDictionnaryModel(ClientID,Host,false, facto, driver_id);

			XMLCommunication = vpmSettingsServices.isXMLCommunication();

			// People Model
			vpmTrace.println("classicVPM1 : Create PeopleModel");
			models[0] = new vpm1PeopleModel(ClientID,Host,false,IIOPServerShell, facto, frame, DSFIF, driver_id);

			// Manager Model
			vpmTrace.println("classicVPM1 : Create ManagerModel");
			models[1] = new vpm1ManagerModel(ClientID,Host,false,IIOPServerShell, facto, frame, DSFIF,this);

			// Query Model
			vpmTrace.println("classicVPM1 : Create QueryManagerModel");
			// The query manager takes the manager model, and the query model below takes both, so
			// the creation order 1, 2, 3 must be kept.
			models[2] = new vpm1QueryManagerModel(ClientID,Host,false,IIOPServerShell, facto,(vpm1ManagerModel)models[1], Extension_attribute_alias, multiEnvironment,DSFIF, query_catia_model,query_document,TFQy, TFRy, this);
			vpmTrace.println("classicVPM1 : Create QueryModel");
			models[3] = new vpm1QueryModel(ClientID,Host,false,(vpm1ManagerModel)models[1],(vpm1QueryManagerModel)models[2],IIOPServerShell,TFQy,TFRy,facto,this);

			vpmTrace.println("classicVPM1 : Initialisation Server done");
			
			// Clears any pub-sub model from an earlier start so that getSupportedInterface builds
			// a new one against the current connection.
			models[5] = null;

			vpmTrace.println("classicVPM : Init vpmTypeServices");
			// The instance is constructed only for its registration side effects with the manager,
			// query manager and action query models.
			new vpmTypeServices( driver_id,
								 (vpm1ManagerModel)models[1],
								 (vpm1QueryManagerModel)models[2],
								 ((vpm1QueryModel)models[3]).getACTIONQueryModel() );

			vpmTrace.println("Connection successfully established with : "+Host);
			Class cls;
			EventSetDescriptor esd = null;
			try {
			  // Describes the "VPM" event set through the addVPMListener and removeVPMListener
			  // methods so that Hookup can connect listeners by reflection. A failure here is
			  // printed and does not undo the connection.
			  cls = ClassFactory.createClassForName("com.lanvebex.catweb.cdmaBOM.event.VPMListener");
			  String lmn[] = { "VPMEventPerformed" };

			  esd = new EventSetDescriptor(getClass(),
			   "VPM",
			   cls,
			   lmn,
			   "addVPMListener",
			   "removeVPMListener");

		
				if(esd!=null)
				{
					// Creates the shared static list only once, the first time any driver starts.
					if (VPMListeners == null ) VPMListeners = new Vector();

					Hookup.addPublisher(this, esd);
				}
			 }
			catch(Exception e){  e.printStackTrace(); }
			   
		}
		catch (ServerConnectionException e)
		{
			// Clearing all six slots makes isLicensingOK return false and makes the interface
			// getters return null.
			connection_err_mess = e.getMessage();
			for (int i=0; i< 6 ;  i++){
				models[i] = null;
			}

		}
		catch (SystemException e)
		{
			Object[] param = new Object[] {e.toString()};
			e.printStackTrace();
		}


		finally {}
	}


	/**
	 * Ignores a listener that is already registered, so it is notified once per event.
	 */
	public synchronized void addVPMListener(VPMListener listener)
	{
		vpmTrace.println("	\n\n\n ===> VPMDriver : addVPMListener");
		if (!VPMListeners.contains(listener))
		{
		  VPMListeners.addElement(listener);
		  vpmTrace.println("	 ADD / Nb Listener = "+VPMListeners.size());
		}
	}


	/**
	 * Does nothing while the shared list has not been created yet.
	 */
	public synchronized void removeVPMListener(VPMListener listener)
	{
		vpmTrace.println("	\n\n\n ===> VPMDriver : removeVPMListener");
		if (VPMListeners != null)
		{
		  VPMListeners.removeElement(listener);
		  vpmTrace.println("	 REMOVE / Nb Listener = "+VPMListeners.size());
		}
	}

	/**
	 * Static, so it can be called without a driver reference. Listeners are called on a copy of
	 * the list, which lets them add or remove listeners during dispatch without disturbing the
	 * loop.
	 */
	public static synchronized void fireVPMEvent(VPMEvent event){
		vpmTrace.println("	\n\n\n ===> VPMDriver : fireVPMEvent");

		Vector targets = null;
		if (VPMListeners != null)
		{
		  targets = (Vector) VPMListeners.clone();
		  vpmTrace.println("	 fireTreeModelEvent / Nb Listener = "+targets.size());
		   for (int i = 0; i < targets.size(); i++)
			  ((VPMListener)targets.elementAt(i)).VPMEventPerformed(event);
		}
	}


	/**
	 *	Returns the Models
	 *	@return  Model array
	 */
	public Model[] getModels()
	{
		return models;
	}

	/**
	 *	Returns the driver id
	 */
	public String getName()
	{
		vpmTrace.println("-----------------------");
		vpmTrace.println("driver_id:"+driver_id);
		vpmTrace.println("-----------------------");
		return driver_id;
	}

	/**
	 *	Returns the driver status
	 */
	public String getStatus()
	{
		return stat;
	}

	/**
	 *	Set the driver status
	 *	@param str driver status string
	 */
	public void setStatus(String str)
	{
		 stat = str;
	}

	/**
	 *	Returns the MetadataIF of the driver
	 *	@return MetadataIF of the driver
	 */
	public MetadataIF getMetadataIF()
	{
		// Like the other getters, this casts a fixed slot and returns null before start or after a
		// failed connection.
		return (MetadataIF)models[2];
	}


	/**
	 * Returns the EnvironmentIF of the driver
	 * @return vpm1ManagerModel
	 */
	public EnvironmentIF getEnvironmentIF()
	{
		return (EnvironmentIF)models[1];
	}

	/**
	 * Returns the SecurityIF of the driver
	 * @return vpm1PeopleModel
	 */
	public SecurityIF getSecurityIF()
	{

		return (SecurityIF)models[0];
	}

	/**
	 * Returns the DataIF of the driver
	 * @return vpm1QueryModel
	 */
	public DataIF getDataIF()
	{
		return (DataIF)models[3];
	}

	public EditIF getEditIF()
	{
		return (EditIF)models[3];
	}

	/**
	 * Stops the driver
	 */
	public void stop()
	{
		// Keep the host name for the stopped message
		String HostName = Host;

		// Skips the server shutdown when start never obtained a marker.
		if ( markerServerCATIA!= null && markerServerCATIA.length()> 0)
		{
			vpmTrace.println("vpmPeopleModel stopping the server");
			vpmTrace.println("markerServerCatia:"+ markerServerCATIA);
			// The first character of the marker is dropped before it is passed to stopServer. For
			// example, a marker of length 8 becomes its last 7 characters.
			markerServerCATIA = markerServerCATIA.substring(1, markerServerCATIA.length());
			vpmTrace.println("markerServerCatia:"+ markerServerCATIA);
			vpmTrace.println("Host:"+ Host);
			vpmTrace.println("Client:"+ ClientID);
			ServerConnectionServices.stopServer(markerServerCATIA, ClientID,Host);
			vpmTrace.println("having stopped the server");
		}

		// Resets the global logon settings to "UNKNOWN" for every reader of the
		// DataSettingManager, not only for this driver.
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		dsm.set("EnoviaVPM.Authentication","UNKNOWN");
		dsm.set("EnoviaVPM.User","UNKNOWN");
		dsm.set("EnoviaVPM.Password","UNKNOWN");

		// After this point the add-listener methods and the fire methods are not usable; the
		// remove methods guard against the null lists.
		CDMListeners = null;
		filesListeners = null;
		reframeListeners = null;
		highlightListeners = null;
		portalListeners = null;
		PortalAccessManager.getPortalAccessManager().removeDriver(driver_id);
		// The key must be built from the same ClientID, shell and host that start registered.
		VPMInstancesDriverDictionnary.getInstance().removeKey(ClientID + IIOPServerShell + Host);
		models = null;
		stat = null;
		types = null;
		labels = null;
		instances = null;
		menus = null;
		reference = null;
		Extension_attribute_alias = null;
		Str_Highlight = null;
		Str_Reframe = null;

		// Unregistering prevents the event wiring from routing further events to this stopped
		// driver.
		Hookup.removePublisher(this);

		// Update stopped message with host name
		vpmTrace.println("Message = " + Str_ServerStopped+ "\t Hostname=" + HostName);
		// Builds the stopped message by concatenation, for example Str_ServerStopped + "hostA" + "
		// - " + the connection error when one was recorded.
		String strMessage = Str_ServerStopped;
		if (HostName != null && HostName.length() > 0)
		{
			strMessage = strMessage + HostName;
        }
		if ((connection_err_mess!= null)&&(connection_err_mess.length()> 0))
		{
			strMessage = strMessage + " - " + connection_err_mess;
		}

		// The user message is suppressed only when the "WASServerRuntime" property equals "true",
		// compared case-insensitively.
		String wasServerRunTime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
        if (wasServerRunTime == null || (! wasServerRunTime.toLowerCase().equals("true")))
        {
		    CommonSupport.sendNonAckMessage(0, strMessage);
        }
	}

	/**
	 *	Called by Data Provider in order to set parameters for the driver.
	 *	@param kv Array of {@link com.lanvebex.catweb.databackend.dataType.KeywordValue KeywordValue}
	 */
	public void setParameter(KeywordValue[] kv)
	{
		vpmTrace.println("_kvw="+kv);
		// Unknown keywords are ignored, and a repeated keyword overwrites the earlier value
		// because later entries are applied last. Must run before start, which reads driver_id and
		// the server fields.
		for (int i =0 ; i < kv.length;i++ )
		{
			if(kv[i].getKeyword().equals("EnoviaVPM.ServerName"))
			{
				IIOPServerName = kv[i].getValue();
				vpmTrace.println("IIOPServerName="+IIOPServerName);
			}
			else if(kv[i].getKeyword().equals("EnoviaVPM.ServerPort"))
			{
				IIOPServerPort = kv[i].getValue();
				vpmTrace.println("IIOPServerPort="+IIOPServerPort);
			}
			else if(kv[i].getKeyword().equals("EnoviaVPM.ServerShell"))
			{
				IIOPServerShell = kv[i].getValue();
				vpmTrace.println("IIOPServerShell="+IIOPServerShell);
			}
			else if(kv[i].getKeyword().equals("Driver.ID"))
			{
				driver_id = kv[i].getValue();
				vpmTrace.println("driver_id="+driver_id);
			}
			else if(kv[i].getKeyword().equals("Driver.TYPE"))
			{
				driver_type = kv[i].getValue();
				vpmTrace.println("driver_type="+driver_type);
			}

		}

	}


	/**
	 *	@return null
	 */
	public Uuid getUuid(){return null;}


	/**
	 *	Returns the plugged in service interface
	 *	@param interFaceName name of the requested interface
	 *	@return Service interface or null if interface is not plugged in
	 */
	public Object getSupportedInterface(String interFaceName)
	{
		vpmTrace.println("interFaceName:"+interFaceName);
		// Interface names are matched exactly and case-sensitively; any unmatched name falls
		// through to the null at the end.
		if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.QueryDataIF") )
		{
			 // Returns null when versionComparator returns 2 for the server level against
			 // "01.05.05", so the caller has to handle a null QueryDataIF.
			 if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.05")==2) return null;
			 return (QueryDataIF)models[3];
		}
		if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.ProcessIF"))
		{
			return this;
		}
		if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.ResourcesInitIF"))
		{
			return this;
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.persistantDataIF"))
		{
			return (persistantDataIF)models[3];
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.ServicesIF"))
		{
			return (this);
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.zoningQueryIF"))
		{
			return (zoningQueryIF)models[3];
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF"))
		{
			return (extractToPortalServerIF)models[3];
		}

		else if (interFaceName.equals("com.lanvebex.catweb.databackend.dataType.VPMInstanceServiceIF"))
		{
			// Fetched once from the query manager model (slot 2) and reused for later requests.
			if(instanceManager == null)
			{
				instanceManager = ((vpm1QueryManagerModel)models[2]).getInstanceManager();
				vpmTrace.println("Receiving instanceManager:" + instanceManager);
			}
			return instanceManager;
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.lastModificationIF"))
		{
			return (this);
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.ACLOperationCheckIF"))
		{
			// A new DataSecurityManager is built on every request; none is cached.
			return new DataSecurityManager();
		}
		else if(interFaceName.equals("com.lanvebex.catweb.databackend.dataType.EditIF"))
		{
			return (EditIF)models[3];
		}
		else if(interFaceName.equals("com.lanvebex.catweb.databackend.dataType.ProcessIF"))
		{
			return this;
		}
		else if(interFaceName.equals("com.lanvebex.catweb.databackend.dataType.UnitIF"))
		{
			return this;
		}
		else if ( interFaceName.equals("com.lanvebex.catweb.databackend.dataType.PubSubIF"))
		{
			// Gated like QueryDataIF, but against "01.05.06". The pub-sub model is built on the
			// first request after start and then reused.
			if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.06")==2) return null;
			if (models[5] == null ){
				models[5] = new Vpm1PubSubModel(ClientID,Host,false,IIOPServerShell, DSFIF);
			}

			return (PubSubIF)models[5];
		}
		return null;
	}

	/**
	 *	Returns the last modification date of leaf
	 *	@param leaf PELeaf
	 *	@param kind : int
	 *	@return TimeStamp of the last modification
	 */
	public TimeStamp lastModification(PELeaf leaf, int kind)
	{
		String LastModTimeStamp = null;
		// In XML mode the attribute id is prefixed with the leaf's type name, for example type
		// "PART" gives "PART.C_LASTMOD"; otherwise the plain "C_LASTMOD" id is used.
		if (XMLCommunication){
			LastModTimeStamp = leaf.getValueForAttributeAsId(((PELeaf)leaf.getType()).getName()+".C_LASTMOD");
			vpmTrace.println(((PELeaf)leaf.getType()).getName()+".C_LASTMOD timestamp : "+LastModTimeStamp);
		}
		else{
			LastModTimeStamp = leaf.getValueForAttributeAsId("C_LASTMOD");
			vpmTrace.println("C_LASTMOD timestamp : "+LastModTimeStamp);
		}
		// Check timestamp validity
		if ( LastModTimeStamp == null )
		{
			LastModTimeStamp = "1970-01-01.00.00.00";
		}
		// Only the first 19 characters are parsed, so the stored value must be at least 19
		// characters long or substring throws StringIndexOutOfBoundsException. Any longer tail is
		// ignored.
		String timeStamp = LastModTimeStamp.substring(0,19);
		TimeStamp stamp = new TimeStamp();
		stamp.fromString(timeStamp);
		return stamp;
	}


	/**
	 *	@param document Document
	 *	@return null
	 */
	public TimeStamp lastModification(Document document){return null;}


	/**
	 *	Provides the capability to the driver to launch a event able to open a document described by an url
	 *	@param xml_request the request string
	 *	@param ctx Context
	 *	@return Status of the "get" method
	 */

	public String get(String xml_request, Context ctx)
	{
		vpmTrace.println("xml_request"+xml_request);
		getDataIF();
		Hashtable parameter = this.construct_parameter(xml_request);

		// For URL management
		String Uri = new String("");
		// A "URLString" keyword takes priority: the URL is sent to the portal listeners and a
		// fixed OK status is returned without asking the query model.
		if(parameter.containsKey("URLString"))
		{
			utilFirePortalURL((String)parameter.get("URLString"));
			Uri ="<Status>OK</Status><Message>Event fired</Message><Uri></Uri>";
		}
		else
			Uri = ((vpm1QueryModel)models[3]).get(parameter,ctx);


		return Uri ;
	}


	/**
	 *	Construct a hashtable of parameters from a parameter string
	 *	@param p the parameter string
	 *	@return the hastable of parameters
	 */
	private Hashtable construct_parameter(String p)
	{
		Hashtable parameters =  new  Hashtable();
		vpmTrace.println("parameters:"+p);
		String Keyword,Value;
		int n = 0;
		int m = 0;
		// Scans the request for keyword and value pairs. For
		// "<Keyword>A</Keyword><Value>b</Value>", res is 0 and n is 10, giving Keyword "A", and m
		// is 27, giving Value "b". A string with no "<Keyword>" yields an empty table.
		int res = p.indexOf("<Keyword>",n);
		while (res != -1)
		{
			n=p.indexOf("</Keyword>",res);
			// 9 is the length of "<Keyword>", so the key starts right after the opening tag.
			Keyword = p.substring(res+9,n);
			// the value is expected right after the keyword : "</Keyword><Value>"
			m = n+17;
			// 17 is the length of "</Keyword><Value>". The value tag must follow the keyword
			// immediately, and a missing "</Value>" makes indexOf return -1 and substring throw.
			Value = p.substring(m,p.indexOf("</Value>",m));
			if ( Keyword.length() > 0 ){
				if ( Value == null){
					Value = "";
				}
				// Empty keywords are skipped, and a repeated keyword keeps only its last value.
				parameters.put(Keyword,Value);
			}
			// The next search starts at the value, so text inside a value is never read as a
			// keyword.
			res = p.indexOf("<Keyword>",m);
		}

		return parameters;
	}



	/**
	 *	This method creates a menu for product or instances
	 *	@param evt ContextMenuEvent
	 */


	public  void contextualMenuCreationAsked(ContextualMenuEvent evt)
	{
		// Builds the menu for the current selection and hands it to DSFIF. The flags and arrays it
		// sets are read by contextualMenuSelected when an item is chosen.
		PELeaf[] selection = DSFIF.getSelection();
		vpmTrace.println("Selection="+selection);
		if (selection != null)
			vpmTrace.println("longueur selection="+selection.length);
		catia_model = true;
		document = true;
		reference ="";
		Enumeration e = DSFIF.getIdentSelection().keys();
		boolean is_instance = true;
		boolean is_document = true;
		String key = null;
		// catia_model stays true only when every selected type is CATIA_MODEL, and document only
		// when every type is DOCUMENT. Any mix or other type clears both and ends the loop early,
		// and an empty selection leaves both true.
		while ((e.hasMoreElements())&&(catia_model||document))
		{
			key = ((PEType)e.nextElement()).getName();
			if (key.equals("DOCUMENT"))
				catia_model = false;
			else if (key.equals("CATIA_MODEL"))
				document = false;
			else {
				catia_model = false;
				document = false;
			}
		}

		// Read before the branches because the non-CATIA branch uses it to decide which menu to
		// build.
		reference = DSFIF.getcurrentExtension();

		// A CATIA model selection gets four submenus, New, Open, Highlight and Reframe, plus a
		// browser item when a BROWSER type exists.
		if (catia_model)
		{
			// Creating a CATIA Sub-ActionMenu
			MenuBarMenu CATIA_New = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));

			MenuBarMenu CATIA_open = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));

			// Initialization of browser specific object
			MenuBarItem BrowID = null;

			MenuBarMenu Highlight = new MenuBarMenu(Str_Highlight);

			MenuBarMenu reframe = new MenuBarMenu(Str_Reframe);

			int type_nb = 0;
			// Types registered for the "model" extension, with "REPORTER" filtered out just below.
			types = CommonSupport.getTypesforFileExtension(new String("model"));

			// CATIA_MODEL identifying the representation type
			Vector vect = new Vector(0);
			if (types != null) {
				for(int i=0;i<types.length;i++)
				{
					if (!types[i].equals("REPORTER"))
						vect.addElement(types[i]);
				}
			}
			// When types was null the array becomes empty, so the check below only has to test the
			// length.
			types = new String[vect.size()];
			vect.copyInto(types);


			// Gathers the instance names of all remaining types into one array, which fills the
			// Open, Highlight and Reframe submenus.
			if (types != null && types.length>0)
			{
				Vector vector = new Vector(0);
				for (int i=0;i<types.length;i++){
					String[] allInstances = CommonSupport.getInstanceNamesforType(types[i]);
					if ((allInstances != null)&&(allInstances.length>0)){
						for (int j=0;j<allInstances.length;j++){
							vector.addElement(allInstances[j]);
						}
					}
				}
				instances = new String[vector.size()];
				vector.copyInto(instances);

				Vector vect_Item = new Vector();

				// The "New" submenu lists one item per distinct label. BROWSER contributes a
				// separate top-level item instead of labels.
				for(int i=0;i<types.length;i++)
				{
					//special case of Browser CATlet
					if (!types[i].equals("BROWSER"))
					{
						String Str_label [] = CommonSupport.getLabelsforType(types[i]);

						for (int j=0;j<Str_label.length;j++)
						{
							MenuBarItem RC1 = new MenuBarItem(MenuBarItem.ITEM_ID,Str_label[j] );
							// if the label already exist
							if (!vect_Item.contains(RC1)){
								vect_Item.addElement(RC1);
							}
						}
					}
					else{
						// special case for Browser CATlet
						BrowID = new MenuBarItem(MenuBarItem.ITEM_ID, BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
					}
				}

				MenuBarItem[] items = new MenuBarItem[vect_Item.size()];
				vect_Item.copyInto(items);


				CATIA_New.setItems(items);

				// The three submenus show the same instance names, but Highlight items get a
				// trailing space and Reframe items a leading space, so the three labels differ as
				// strings. With no instances the three submenus are left without items.
				MenuBarItem[] items1 = new MenuBarItem[ instances.length];
				MenuBarItem[] items2 = new MenuBarItem[ instances.length];
				MenuBarItem[] items3 = new MenuBarItem[ instances.length];

				if (instances.length == 0 )
				{
				}
				else
				{
					for(int i=0;i< instances.length;i++)
					{
						items1[i] = new MenuBarItem( MenuBarItem.ITEM_ID,instances[i]   );
						items2[i] = new MenuBarItem( MenuBarItem.ITEM_ID,instances[i]+" ");
						items3[i] = new MenuBarItem( MenuBarItem.ITEM_ID," "+instances[i] );

					}
					CATIA_open.setItems(items1);
					Highlight.setItems(items2);
					reframe.setItems(items3);
				}
			}
			// Menus to be returned from the contextual menu handling
			MenuBarItem[] items = new  MenuBarItem[] {CATIA_New,CATIA_open,Highlight,reframe};
			// The browser item is appended only when a BROWSER type was found among the types.
			if (BrowID != null) {
				items= new MenuBarItem[] {CATIA_New,CATIA_open,Highlight,reframe,BrowID};
			}
			menus = new MenuBarMenu("",items);
		}
		else
		{
			// With no usable extension, menus becomes null and that null is passed to DSFIF.
			if (reference.equals("none")|| reference.equals("")){
			  menus =null ;
			}
			else{
				String ext= reference;
				types = CommonSupport.getTypesforFileExtension(ext);
				// Only the first type registered for the extension is checked for "BROWSER"; that
				// case and an unknown extension both fall back to the single "Open this Document"
				// item.
				if (types != null && types.length> 0 && !types[0].equals("BROWSER") )
				{
					// Creating a CATIA Sub-ActionMenu
					MenuBarMenu CATIA_New = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New"));

					MenuBarMenu CATIA_open = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));

					// Initialization of browser specific object
					MenuBarItem BrowID = null;

					int type_nb = 0;
					types = CommonSupport.getTypesforFileExtension(ext);
					// CATIA_MODEL identifying the representation type
					if (types != null && types.length> 0)
					{
						// The instance hashtable

						Vector vect = new Vector(0);
						for (int i=0;i<types.length;i++){
							String[] allInstances = CommonSupport.getInstanceNamesforType(types[i]);
							for (int j=0;allInstances != null && j<allInstances.length;j++){
								vect.addElement(allInstances[j]);
							}
						}
						instances = new String[vect.size()];
						vect.copyInto(instances);

						Vector vect_Item = new Vector();

						for(int i=0;i<types.length;i++)
						{
							//special case of Browser CATlet
							if (!types[i].equals("BROWSER"))
							{
								String Str_label [] = CommonSupport.getLabelsforType(types[i]);

								for (int j=0;j<Str_label.length;j++)
								{
									MenuBarItem RC1 = new MenuBarItem(MenuBarItem.ITEM_ID,Str_label[j] );
									// if the label already exist
									if (!vect_Item.contains(RC1)){
										vect_Item.addElement(RC1);
									}
								}
							}
							else{
								// special case for Browser CATlet
								BrowID = new MenuBarItem(MenuBarItem.ITEM_ID, BaseLanguage.getWidgetsString("Browser_CATlet_Title"));
							}

						}

						MenuBarItem[] items = new MenuBarItem[vect_Item.size()];
						vect_Item.copyInto(items);


						CATIA_New.setItems(items);

						MenuBarItem[] items1 = new MenuBarItem[instances.length];
						if (instances.length == 0 );
						else
						{
							for(int i=0;i<instances.length;i++)
							{
								items1[i] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]);
							}

							CATIA_open.setItems(items1);
						}
					}
					// Menus to be returned from the contextual menu handling
					MenuBarItem[] items = new  MenuBarItem[] {CATIA_New,CATIA_open};
					if (BrowID != null) {
						items= new MenuBarItem[] {CATIA_New,CATIA_open,BrowID};
					}
					menus = new MenuBarMenu("",items);
				}
				else{

					// This literal is matched as-is by contextualMenuSelected, so the two strings
					// must stay identical.
					MenuBarItem item1 = new MenuBarItem(MenuBarItem.ITEM_ID, "Open this Document");
					MenuBarItem [] items = new MenuBarItem[] {item1};
					menus = new MenuBarMenu("",items);
				}
			}
		}

		// Always hands over the latest menus value, including null when no menu applies.
		DSFIF.setContextualMenuLabel (menus);
	}



	/**
	 *	Nothing to do when the contextual menu is displayed.
	 *	@param essai ContextMenuEvent
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent essai)
	{

	}


	/**
	 *	This method handles the user click on a menu item by throwing a CDMDocumentEvent for
	 *	Files related actions and a SelectionEvent for highlight/reframe functionnalities
	 *	@param evt ContextMenuEvent
	 */


	public void contextualMenuSelected(ContextualMenuEvent evt)
	{
		// labels[0] is the clicked item and labels[1] the submenu title; the branches below
		// compare labels[1] with the same localized titles used when the menu was built.
		PELeaf[] selection = DSFIF.getSelection();
		String[] labels = evt.getLabels();

		for (int i=0;i<labels.length;i++) vpmTrace.println("labels["+i+"]="+labels[i]);

		CDMDocument[] cdmLeafs = new CDMDocument[selection.length];
		// Each selected leaf's document is given the leaf's identifying path and extension before
		// any event carries it.
		for(int i = 0; i< selection.length; i++)
		{
			cdmLeafs[i] = (CDMDocument)selection[i].getDocument();
			String path = selection[i].getNodeIdentifyingString();
			((Document)cdmLeafs[i]).setPathName(path);
			((Document)cdmLeafs[i]).setExtension(selection[i].getExtension());
		}


		// Checked before the other branches because this menu has no submenu, so labels[1] is not
		// read here.
		if (labels[0].equals("Open this Document"))
		{
			for (int i=0;i<selection.length;i++){
				CommonSupport.showWaitingCursor();
				// Leaves whose type has no extension attribute position for their environment (-1)
				// are skipped.
				int ExtensionIndex = selection[i].getType().getPosExtension(selection[i].getUuid().getEnv());
				if (ExtensionIndex != -1) {
					String str = ((QueryModel)models[3]).getDocument(selection[i],"."+selection[i].getAttributeValues()[ExtensionIndex]);

					vpmTrace.println("location="+str);

					CommonSupport.hideWaitingCursor();
					try {
						CommonSupport.showURL(new PortalURL("http://"+Host+str).getURL());
					}catch( Exception ex) {
						;
					}
				}
			}
		}
		else if ((catia_model)&&(labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New"))))
		{
			String[] Instance_Type = new String[cdmLeafs.length];
			// A new CATlet of the chosen type is created, and its name becomes the target of the
			// open event.
			String DocType = CommonSupport.createCATlet(labels[0]);

			for (int i=0;i<cdmLeafs.length;i++)
			{
				Instance_Type[i] = "ANY";
			}

			vpmTrace.println("We will fire an event with instance :" +DocType);
			// Every document is sent with instance type "ANY" and state 2, which is the only state
			// fireCDMEvent dispatches.
			fireCDMEvent(new CDMDocumentEvent(this,cdmLeafs,Instance_Type,DocType,2));
		}
		else if ((catia_model)&&(labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open"))))
		{
			String[] Instance_Type = new String[cdmLeafs.length];
			for (int i=0;i<cdmLeafs.length;i++)
			{
				Instance_Type[i] = "ANY";
			}

			vpmTrace.println("We will fire an event with instance :" +labels[0]);
			// Here labels[0] names an existing instance, so no CATlet is created.
			fireCDMEvent(new CDMDocumentEvent(this,cdmLeafs,Instance_Type,labels[0],2));
		}
		else if ((catia_model)&&(labels[1].equals(Str_Highlight)))
		{
			String[] Instance_Type = new String[cdmLeafs.length];


			// Special not localized case of the driver specific Highlight / Reframe menu.
			for (int i=0;i<cdmLeafs.length;i++)
			{
				Instance_Type[i] = "ANY";
			}

			vpmTrace.println("We will fire an event with instance :" +labels[0]);
			// Each leaf is sent as DOCUMENT_SELECTED. Whatever the branch chain, the fourth
			// argument is true only for the first leaf (i == 0) and false for every later one.
			for (int i=0;i<cdmLeafs.length;i++)
			{
				if ((i==cdmLeafs.length-1)&&(i==0))
					fireSelectionEvent(new  SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],true,false));
				else if (i==0)
					fireSelectionEvent(new  SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],true,false));
				else if (i==cdmLeafs.length-1)
					fireSelectionEvent(new  SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],false,false));
				else
					fireSelectionEvent(new  SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],false,false));
			}
		}
		else if ((catia_model)&&(labels[1].equals(Str_Reframe)))
		{
			String[] Instance_Type = new String[cdmLeafs.length];


			// Special not localized case of the driver specific Highlight / Reframe menu.
			for (int i=0;i<cdmLeafs.length;i++)
			{
				Instance_Type[i] = "ANY";
			}

			vpmTrace.println("We will fire an event with instance :" +labels[0]);
			for (int i=0;i<cdmLeafs.length;i++)
			{
				if ((i==cdmLeafs.length-1)&&(i==0))
					fireSelectionEvent(new  SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],true,false));
				else if (i==0)
					fireSelectionEvent(new  SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],true,false));
				else if (i==cdmLeafs.length-1)
					fireSelectionEvent(new  SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],false,false));
				else
					fireSelectionEvent(new  SelectionEvent(this, SelectionEvent.DOCUMENT_SELECTED,cdmLeafs[i],false,false));
			}
			// Reframe repeats the selection events and then sends a single ReframeEvent for the
			// whole selection.
			fireReframeEvent(new ReframeEvent(this,ReframeEvent.REFRAME_DOCUMENT));
		}


		else if ((document)&&(labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open_New"))))
		{
			Vector vec = new Vector(0);
			for(int i = 0; i< selection.length; i++)
			{
				CommonSupport.showWaitingCursor();
				// Document locations use attribute value 0 as the extension, unlike the "Open this
				// Document" branch, which looks up the extension position.
				String str = ((QueryModel)models[3]).getDocument(selection[i],"."+selection[i].getAttributeValues()[0]);
				vpmTrace.println("location="+str);
				vec.addElement(new Document(str));
			}
			Document[] cdmLeafs1 = new Document[vec.size()];
			vec.copyInto(cdmLeafs1);

			String[] Instance_Type = new String[cdmLeafs1.length];
			String DocType = CommonSupport.createCATlet(labels[0]);

			for (int i=0;i<cdmLeafs1.length;i++)
			{
				Instance_Type[i] = "ANY";
			}

			vpmTrace.println("We will fire an event with instance :" +DocType);
			// Document selections travel as FilesEvent to the files listeners, not as CDM events.
			fireFilesEvent(new FilesEvent(this,cdmLeafs1,Instance_Type,DocType,2));
		}
		else if ((document)&&(labels[1].equals(BaseLanguage.getWidgetsString("Menu_Open"))))
		{
				Vector vec = new Vector(0);
				for(int i = 0; i< selection.length; i++)
				{
					CommonSupport.showWaitingCursor();
					String str = ((QueryModel)models[3]).getDocument(selection[i],"."+selection[i].getAttributeValues()[0]);
					vpmTrace.println("location="+str);
					vec.addElement(new Document(str));
				}
				Document[] cdmLeafs1 = new Document[vec.size()];
				vec.copyInto(cdmLeafs1);

				String[] Instance_Type = new String[cdmLeafs1.length];
				for (int i=0;i<cdmLeafs1.length;i++)
				{
					Instance_Type[i] = "ANY";
				}

				vpmTrace.println("We will fire an event with instance :" +labels[0]);
				fireFilesEvent(new FilesEvent(this,cdmLeafs1,Instance_Type,labels[0],2));
		}

	}

	/**
	 *	Add a CDMDocumentEvent Listener
	 *	@param listener CDMDocumentEvent Listener
	 */
	public synchronized void  addCDMDocumentListener(CDMDocumentListener listener)
	{
		vpmTrace.println("VPM1Driver : On adde un listener");
		// Called while stop has nulled the list, this throws NullPointerException.
		CDMListeners.addElement(listener);
	}

	/**
	 *	Remove a CDMDocumentEvent Listener
	 *	@param listener CDMDocumentEvent Listener
	 */
	public synchronized void  removeCDMDocumentListener(CDMDocumentListener listener)
	{
		// Guards against the null list left by stop.
		if (CDMListeners != null){
			CDMListeners.removeElement(listener);
		}
	}

	/**
	 *	Fire a CDMDocumentEvent
	 *	@param evt CDMDocumentEvent
	 */

	public void fireCDMEvent(CDMDocumentEvent evt)
	{
		Vector targets = new Vector();
		Vector targetsClone;

		// Only state 2 (open) is handled; events in any other state reach no listener. The event
		// is read through its FilesEvent view.
		if ((((FilesEvent)evt).getState() == 2))
		{
			CommonSupport.showWaitingCursor();
			// For an open of type "ANY" with no instance name, the loop makes sure some "model"
			// type has an instance to receive the documents.
			if (((FilesEvent)evt).getListOfCATletTypes()[0].compareTo("ANY")==0  && ((BusEvent)evt).getInstanceName() == null)
			{

				for (int i=0;i<((FilesEvent)evt).getFiles().length;i++)
				{
					String filename = ((FilesEvent)evt).getFiles()[i].getPathName();
					types = CommonSupport.getTypesforFileExtension(new String("model"));
					if (types.length>0) {
						boolean InstanceExist = true;
						int j = 0;
						// Stops at the first type that has at least one instance name. If none has
						// one, InstanceExist stays true.
						while ((InstanceExist)&&(j<types.length))
						{

							if (types[j]!=null){
								if (CommonSupport.getInstanceNamesforType(types[j])!=null){
									if (CommonSupport.getInstanceNamesforType(types[j]).length>0){
										InstanceExist = false;}
									else
										j+=1;
								}
								else
									j+=1;
							}
							else
								j+=1;
						}
						// Creates an action for the first model type when no instance exists at
						// all, so the listeners have a target.
						if (InstanceExist){
							CommonSupport.createActionwithType(types[0]);
						}
					}
				}
			}

			// Copies the list under the same lock as the synchronized add and remove methods, then
			// calls listeners outside the lock.
			synchronized (this)
			{
				targetsClone = (Vector) CDMListeners.clone();
			}

			vpmTrace.println("Juste avant de faire le clone");
			vpmTrace.println("longueur clone : "+targetsClone.size());
			vpmTrace.println("Presentation Document");
			((FilesEvent)evt).getFiles();
			// Every CDM listener receives the open notification through cdmDocumentOpened.
			for (int i = 0; i < targetsClone.size(); i++)
			{
				((CDMDocumentListener)targetsClone.elementAt(i)).
				cdmDocumentOpened(evt);
			}
			CommonSupport.hideWaitingCursor();
		}
	}
	/**
	 *	Add a FilesEvent Listener
	 *	@param listener FilesEvent Listener
	 */
	public synchronized void  addFilesListener(FilesListener listener)
	{
		filesListeners.addElement(listener);
	}
	/**
	 *	Remove a FilesEvent Listener
	 *	@param listener FilesEvent Listener
	 */
	public synchronized void  removeFilesListener(FilesListener listener)
	{
		if (filesListeners != null)
		{
			filesListeners.removeElement(listener);
		}
	}
	/**
	 *	Fire a FilesEvent
	 *	@param evt FilesEvent
	 */
	public void fireFilesEvent(FilesEvent evt)
	{
		Vector targets = new Vector();
		Vector targetsClone;
		// States map to listener calls: 0 selected, 1 unselected, 2 opened. Any other state is
		// dropped.
		if ((evt.getState() == 0))
		{
			synchronized (this)
			{
				targetsClone = (Vector) filesListeners.clone();
			}
			for (int i = 0; i < targetsClone.size(); i++)
			{
				((FilesListener)targetsClone.elementAt(i)).
				filesSelected(evt);
			}
		}
		else if ((evt.getState() == 1))
		{
			synchronized (this)
			{
				targetsClone = (Vector) filesListeners.clone();
			}
			for (int i = 0; i < targetsClone.size(); i++)
			{
				((FilesListener)targetsClone.elementAt(i)).
				filesUnselected(evt);
			}
		}
		else if ((evt.getState() == 2))
		{
			CommonSupport.showWaitingCursor();
			// Same instance check as fireCDMEvent, but the types come from each file's own
			// extension.
			if (evt.getListOfCATletTypes()[0].compareTo("ANY")==0 && ((BusEvent)evt).getInstanceName() == null)
			{
				for (int i=0;i<evt.getFiles().length;i++)
				{
					 String filename = evt.getFiles()[i].getPathName();
					// Get extension
					String path = filename.substring(filename.lastIndexOf(".")+1);

					// The extension is the text after the last dot, for example "part.model" gives
					// "model". A name with no dot gives the whole name. A "session" file counts
					// only when its name ends with "SESSION.session"; other session files get no
					// types.
					if (path != null && path.compareTo("session")==0)
					{
						if (filename.endsWith("SESSION.session"))
							types = CommonSupport.getTypesforFileExtension(path);
						else
							types= new String[0];
					}
					else
						types = CommonSupport.getTypesforFileExtension(path);

					if (types != null && types.length>0) {

						boolean InstanceExist = true;
						int j = 0;
						while ((InstanceExist)&&(j<types.length))
						{

							if (types[j]!=null){
								if (CommonSupport.getInstanceNamesforType(types[j])!=null){
									if (CommonSupport.getInstanceNamesforType(types[j]).length>0){
										InstanceExist = false;}
									else{
										j+=1;
									}
								}
								else{
									j+=1;
								}
							}
							else{
								j+=1;
							}
						}
						// As in fireCDMEvent, an action is created only when none of the
						// extension's types has an instance.
						if (InstanceExist){
							CommonSupport.createActionwithType(types[0]);
						}
					}
				}
			}

			// The opened notification goes to every files listener after the possible action
			// creation.
			synchronized (this)
			{
				targetsClone = (Vector) filesListeners.clone();
			}
			for (int i = 0; i < targetsClone.size(); i++)
			{
				((FilesListener)targetsClone.elementAt(i)).
				filesOpened(evt);
			}
			CommonSupport.hideWaitingCursor();
		}
	}


	/**
	 *	Provides the capability to openDocument for specific PELeaf
	 *	@param leaf_vector PELeaf[]
	 */
	public void openDocument(PELeaf[] leaf_vector)
	{
		Vector vec = new Vector(0);
		// Only leaves of type CATIA_MODEL are kept; when none remain, nothing is fired.
		for (int i=0;i<leaf_vector.length;i++){
			if (((PELeaf)leaf_vector[i].getType()).getName().equals("CATIA_MODEL")){
				vec.addElement(leaf_vector[i]);
			}
		}
		if (vec.size()!=0){
			PELeaf[] CATIA_Document = new PELeaf[vec.size()];
			vec.copyInto(CATIA_Document);
			CDMDocument[] cdmLeafs = new CDMDocument[CATIA_Document.length];
			for(int i = 0; i< CATIA_Document.length; i++)
			{
				cdmLeafs[i] = (CDMDocument)CATIA_Document[i].getDocument();
			}
			String[] Instance_Type = new String[CATIA_Document.length];
			// Creates a new "3D" CATlet that receives all the filtered documents in one state-2
			// event.
			String DocType = CommonSupport.createCATlet("3D");
			for (int i=0;i<CATIA_Document.length;i++)
			{
				Instance_Type[i] = "ANY";
			}
			fireCDMEvent(new CDMDocumentEvent(this,cdmLeafs,Instance_Type,DocType,2));
		}
	}
	/**
	 *	Provides the capability to check if good driver license
	 */
	public boolean isLicensingOK()
	{
		// Reports false only when the people, manager and query manager models are all null, which
		// is the case before start, after a failed connection or when the server launch returned
		// no marker.
		boolean b = true;
		if ((models[0]==null)&&(models[1]==null)&&(models[2]==null)){
			b=false;
		}

		return b;
	}
	/**
	 *	Fire a SelectionEvent
	 *	@param evt SelectionEvent
	 */

	public void fireSelectionEvent(SelectionEvent evt)
	{

		Vector targets = new Vector();
		Vector targetsClone;
		synchronized (this)
		{
			targetsClone = (Vector) highlightListeners.clone();
		}
		// Only DOCUMENT_SELECTED events are delivered; other types are ignored without reaching
		// any listener.
		if (evt.getType() == SelectionEvent.DOCUMENT_SELECTED )
		{
			vpmTrace.println("SelectionEvent for selection is thrown: " + targetsClone.size() );
			for (int i = 0; i < targetsClone.size(); i++)
			{
				vpmTrace.println(" " + targetsClone.elementAt(i) );
			}
			for (int i = 0; i < targetsClone.size(); i++)
			{
				((SelectionListener)targetsClone.elementAt(i)).
				documentSelected(evt);
			}

			// After the direct calls, the event is also registered as persistent with Hookup under
			// the SelectionListener name.
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.SelectionListener", evt);

		}
	}
	/**
	 *	Fire a ReframeEvent
	 *	@param evt ReframeEvent
	 */
	public void fireReframeEvent(ReframeEvent evt)
	{
		Vector targets = new Vector();
		Vector targetsClone;
		synchronized (this)
		{
			targetsClone = (Vector) reframeListeners.clone();
		}
		vpmTrace.println("Reframe for selection is thrown: " + targetsClone.size() );
		for (int i = 0; i < targetsClone.size(); i++)
		{
			((ReframeListener)targetsClone.elementAt(i)).
			documentReframed(evt);
		}

		// Reframe events are always delivered and made persistent, with the listener method name
		// given explicitly.
		Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.ReframeListener", evt, "documentReframed");
	}

	/**
	 *	Add a ReframeEvent Listener
	 *	@param listener ReframeEvent Listener
	 */
	public synchronized void  addReframeListener(ReframeListener listener)
	{
		reframeListeners.addElement(listener);
	}

	/**
	 *	Remove a ReframeEvent Listener
	 *	@param listener ReframeEvent Listener
	 */
	public synchronized void  removeReframeListener(ReframeListener listener)
	{
		if (reframeListeners != null)
		{
			reframeListeners.removeElement(listener);
		}
	}

	/**
	 *	Add a SelectionEvent Listener
	 *	@param listener SelectionEvent Listener
	 */
	public synchronized void  addSelectionListener(SelectionListener listener)
	{
		highlightListeners.addElement(listener);
	}

	/**
	 *	Remove a SelectionEvent Listener
	 *	@param listener SelectionEvent Listener
	 */
	public synchronized void  removeSelectionListener(SelectionListener listener)
	{
		if (highlightListeners != null)
		{
			highlightListeners.removeElement(listener);
		}
	}


	/**
	 *	Add a PortalURLEvent Listener
	 *	@param listener PortalURLEvent Listener
	 */
	public void addPortalURLListener(PortalURLListener listener)
	{
		portalListeners.addElement(listener);
	}


	/**
	 *	Remove a PortalURLEvent Listener
	 *	@param listener PortalURLEvent Listener
	 */
	public void removePortalURLListener(PortalURLListener listener)
	{
		if (portalListeners != null)
		{
			portalListeners.removeElement(listener);
		}
	}


	/**
	 *	Fire a PortalURLEvent
	 *	@param evt PortalURLEvent
	 */
	public void firePortalURLEvent(PortalURLEvent evt)
	{
		Vector targetsClone;

		synchronized (this)
		{
			targetsClone = (Vector) portalListeners.clone();
		}

		// Listeners are called on the copy taken under the lock, so registrations during dispatch
		// do not affect this event.
		for (int i = 0; i < targetsClone.size(); i++)
		{
			((PortalURLListener)targetsClone.elementAt(i)).
					portalURLSelected(evt);
		}
	}


	/**
	 *	Method for comunication to portal
	 **/
	public void utilFirePortalURL(String str)
	{   try {
		// Wraps one URL into a state-0 portal event. A URL that cannot be built is traced and
		// printed instead of thrown.
		PortalURL[] cdmLeafs = new PortalURL[1];
		cdmLeafs[0] = new PortalURL(str);
		firePortalURLEvent(new PortalURLEvent(this,cdmLeafs,0));
		}
		catch (Exception e)
		{
			vpmTrace.println(e.toString());
			e.printStackTrace();
		}
	}


	/**
	 *	Returns a list of supported services
	 *	@param service : Name of the service.
	 *	@return true if OK, false if !
	 */

	public boolean supports(String service)
	{
		// Exact, case-sensitive names, while getProcess lowercases its descriptor before looking
		// it up.
		if ( service.equals("Authentification") ) return true;
		if ( service.equals("ResourcesInitialization") ) return true;
		return false;
	}



	/**
	 * Get the PEProcess associated to a service.
	 *
	 * @param 	_processDescriptor 	: The process descriptor
	 * @return PEProcess
	 */
	private PEProcess getProcess(String _processDescriptor)
	{
		// Lowercasing makes "Authentification" and "authentification" share one cache entry.
		String processDescriptor = _processDescriptor.toLowerCase();

		// A cached process is returned as built, so the server name, the password check and the
		// role list are fixed at first use.
		PEProcess process = (PEProcess)hashProcess.get(processDescriptor);
		if (process != null)
			return process;

		// Builds a single "InitCorba" task asking for user and password; executeProcess handles
		// that task.
		if (processDescriptor.compareTo("resourcesinitialization")==0)
		{
			// Without a server name no process is built and null is returned;
			// isResourcesInitialized treats that situation as already initialized.
			if ( this.IIOPServerName== null )
				return null;
			process = new PEProcess("ResourcesInitialization", "VPM1 connection to the server : " + this.IIOPServerName);
			hashProcess.put("resourcesinitialization", process);

			PEAttribute[] attrs 		= new PEAttribute[3];
			attrs[0] 					= new PEAttribute("_message", "Please connect to the VPM1 server : " + this.IIOPServerName, null, 0);
			attrs[1] 					= new PEAttribute("user","User",null,0);
			attrs[2] 					= new PEAttribute("password","Password",null,0);
			PETask task 				= new PETask("InitCorba","VPM1 connection to the server : " + this.IIOPServerName);
			task.setAttributes(attrs);
			process.addTask(task);
		}

		// An unknown descriptor matches neither branch and returns null.
		if (processDescriptor.compareTo("authentification")==0)
		{
			process = new PEProcess("Authentification", "Authentification");
			hashProcess.put("authentification", process);

			// A login task is added only when the people model's Pwd equals 1; the role task is
			// always added.
			if (((vpm1PeopleModel)models[0]).Pwd==1)
			{
				PEAttribute[] attrs 		= new PEAttribute[3];
				attrs[0] 					= new PEAttribute("_message", "Please logon", null, 0);
				attrs[1] 					= new PEAttribute("login","Login",null,0);
				attrs[2] 					= new PEAttribute("password","Password",null,0);
				PETask task 				= new PETask("Authentification", "Authentification", "Role", null, attrs);
				process.addTask(task);
			}

			PEAttribute[] attrs1 	= new PEAttribute[2];
			attrs1[0] 					= new PEAttribute("_message", "Please choose a role", null, 0);
			attrs1[1] 					= new PEAttribute("role","Role",null,0);
			// The role attribute only accepts the roles the people model reports.
			String[] authorizedValues 	= ((vpm1PeopleModel)models[0]).getRole();
			attrs1[1].setAuthorizedValues(authorizedValues);
			PETask task1 				= new PETask("Role", "VPM1 role");
			task1.setAttributes(attrs1);
			// isEmpty is false only when the login task was added, so the role step links back to
			// it only in that case.
			if ( !process.isEmpty() )
				task1.setPrevious("Authentification");
			process.addTask(task1);
		}

		return process;
	}

	/**
	 * Executes the current task of the PEProcess corresponding to requestObject.
     *
	 * @param 	pr 	: The object which contains the request elements
	 * @return  PEProcessResult
	 */
	public PEProcessResult executeProcess(PEProcessRequest pr)
	{
		// Drives one step: a null task id returns the current task, otherwise the named task is
		// executed and the next task is returned, or the same task with a message on failure.
		PEProcess process 	= getProcess(pr.getProcessId());
        DataSession session = pr.getDataSession();
        String objectId = pr.getObjectId();
		// With an object id, the steps run on a new process that holds the same tasks, so the
		// cached process itself is not the one returned.
		if (objectId != null) process = getProcessForObject(process, objectId);

		String task_id = pr.getTaskId();
		// The first call of a process carries no task id and only asks for the task to show.
		if (task_id == null)
		{
			PEProcessResult result = new PEProcessResult();
			result.setHiddenAttributes(pr.getMandatoryAttributes());
            result.setTask(process.getCurrentTask());
			return result;
		}

		PEProcessResult result = new PEProcessResult();
		// The task id must belong to the process; an unknown id returns null and the getId call
		// below then throws.
		PETask task = process.getTask(task_id);

		if (task.getId().compareTo("Authentification")==0)
		{
			String user = pr.getAttribute("login");
			String pass = pr.getAttribute("password");
			short okUser = ((vpm1PeopleModel)models[0]).setUser(user);
			short okPass = ((vpm1PeopleModel)models[0]).setPassword(pass);
			vpmTrace.println(" okUser "+okUser+"  "+okPass);
			// setUser and setPassword must both return 0, otherwise the same task is returned with
			// state KO.
			if (( okUser != 0 ) || (okPass != 0))
			{
				result.setState(PEProcessResult.KO);
				result.setMessage("Authentification failed. User not recognized by system.");
                result.setTask(task);
				return result;
			}
			// Credentials are stored in the session only after both checks pass.
			session.registerValueForDriver(driver_id,"EnoviaVPM.ServerUser",user);
			session.registerValueForDriver(driver_id,"EnoviaVPM.ServerPassword",pass);
		}
		else if (task.getId().compareTo("Role")==0)
		{
			String role = pr.getAttribute("role");
			short okRole = ((vpm1PeopleModel)models[0]).setRole(role);
			vpmTrace.println(" okRole "+okRole);
			if ( okRole != 0 )
			{
                result.setState(PEProcessResult.KO);
				result.setMessage("Authentification failed. Role not recognized by system.");
				result.setTask(task);
				return result;
			}
			// The role is stored before the environments and types are loaded, as the following
			// steps need the checked user.
			session.registerValueForDriver(driver_id,"EnoviaVPM.Role",role);

 			((vpm1PeopleModel)models[0]).setUserChecked(true);

 			// Fill Environment list -needs User Authentication
 			getEnvironmentIF().getEnvironmentList();

 			// Fill PEType list -needs Environment List
  			MetadataIF mifc = getMetadataIF();
  			if (mifc != null)
  			{
				PEType types[] = new PEType[0];
				try
				{
					types = mifc.getTypes();
	  				for (int i=0;i<types.length;i++) ((PELeaf)types[i]).setFrom(this);
 				}
 				catch( Exception ex) { ex.printStackTrace(); }
  			}


		}
		else if (task.getId().compareTo("InitCorba")==0)
		{
			String IIOPUser = pr.getAttribute("user");
			String IIOPPassword = pr.getAttribute("password");

			// Login function requires the "Port"
			String IIOPServerPortName = IIOPServerName;
			// The port, when known, is appended as "name:port", for example "srv" and "1570" give
			// "srv:1570".
			if ( this.IIOPServerPort != null )
				IIOPServerPortName += ":" + this.IIOPServerPort;

			// Only the encrypted password is sent to authenticate and stored in the session.
			String crypted = CryptBlackBox.cryptPassword(IIOPPassword);
			ClientID = ServerAuthenticationServices.authenticate( IIOPServerPortName,
																  IIOPUser,
																  crypted );
			// A null client id returns the same task with a message. The state is not set to KO
			// here, unlike the other two tasks.
			if (ClientID == null)
			{
				result.setTask(task);
				result.setMessage("Authentification failed. Please retry");
				return result;
			}

			session.registerValueForDriver(driver_id,"EnoviaVPM.UnixUser"			,IIOPUser);
			session.registerValueForDriver(driver_id,"EnoviaVPM.UnixCryptedPassword"	,crypted);
			session.registerValueForDriver(driver_id,"EnoviaVPM.IIOPClientID"		,ClientID);
			session.registerValueForDriver(driver_id,"EnoviaVPM.IIOPServerHost"		,IIOPServerName);
			session.registerValueForDriver(driver_id,"EnoviaVPM.IIOPServerPort"		,IIOPServerPort);
			session.registerValueForDriver(driver_id,"EnoviaVPM.IIOPServerShell"		,IIOPServerShell);
			// Makes isResourcesInitialized return true from now on; start then uses the ClientID
			// set above.
			resourcesInitialized=true;
		}

		result.setHiddenAttributes(pr.getMandatoryAttributes());
        // On success the next task is looked up by the id stored in the finished task.
        result.setTask(process.getTask(task.getNext()));
		return result;
	}


	/**
	 * Update the PEProcess according to the object
	 *
	 * @param 	process
	 * @param 	objectId
	 * @return PEProcess
	 */
	private PEProcess getProcessForObject(PEProcess process, String objectId)
	{
		// we use a copy to protect the global hashtable
		PEProcess newProcess = new PEProcess(process.getId(), process.getAlias());
		// Tasks are added to the new process as the same objects, not copies.
		PETask[] tasks = process.getTasks();
		for (int i=0; i<tasks.length; i++)
		{
			newProcess.addTask(tasks[i]);
		}
		return newProcess;
	}

	public String getMatrixUnit(PELeaf leaf)
	{
		// The leaf is not used; every call returns the global "EnoviaVPM.VPM_LENGTH_UNIT" setting,
		// which may be null.
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String vpmUnit = dsm.get("EnoviaVPM.VPM_LENGTH_UNIT");

		vpmTrace.println("classicVPM1Driver getMatrixUnit has been called with :"+vpmUnit);
		return vpmUnit;
	}


	public boolean isResourcesInitialized()
	{
		// Once a login succeeded, no further check is made.
		if ( resourcesInitialized )
			return true;
		if ( this.IIOPServerName == null )
		{
			// Only when no parameter gave a server name, the name and port are read from the
			// runtime environment and kept in the fields.
			this.IIOPServerName = PortableRuntimeManager.getEnvironmentVariable("IIOPServerName");
			this.IIOPServerPort = PortableRuntimeManager.getEnvironmentVariable("IIOPServerPort");
		}
		// Returns true when no server name can be found at all, and false only when a server is
		// known but no login has succeeded yet.
		if ( this.IIOPServerName== null )
			return true;
		return false;
	}


	public void initialize ( Frame _frame )
	{
		// The dialog gets the server name and port; user, encrypted password and client id are
		// read from it after it is shown.
		vpm1InitDialog dlg 			= new vpm1InitDialog(_frame, this.IIOPServerName, this.IIOPServerPort);
		dlg.pack();
		dlg.show();
		dlg.pack();
		// On abort nothing is stored and resourcesInitialized stays false.
		if (!dlg.getAbort())
		{
			String user 		= dlg.getUser();
			String crypted 		= dlg.getCryptedPassword();
			// Setting ClientID here makes start take the login-driven path and use IIOPServerName
			// as the host.
			this.ClientID 		= dlg.getClientID();

			DataSession db_ses = DataSession.getDataSession(null);
			db_ses.registerValueForDriver( this.driver_id,"EnoviaVPM.UnixUser",user);
			db_ses.registerValueForDriver( this.driver_id,"EnoviaVPM.UnixCryptedPassword",crypted);
			db_ses.registerValueForDriver( this.driver_id,"EnoviaVPM.IIOPClientID",ClientID);
			db_ses.registerValueForDriver( this.driver_id,"EnoviaVPM.IIOPServerHost",this.IIOPServerName);
			db_ses.registerValueForDriver( this.driver_id,"EnoviaVPM.IIOPServerPort",this.IIOPServerPort);
			db_ses.registerValueForDriver( this.driver_id,"EnoviaVPM.IIOPServerShell",this.IIOPServerShell);
			resourcesInitialized=true;
		}
	}
}
