/*
 * Drives an external V5 application from the product tree: it builds the context menus offered for
 * a selection, turns the chosen entry into load, highlight, visibility, colour, cut and unload
 * commands, and starts the application when it is not running. start reads the properties and the
 * back end level, sets the static feature flags and menu arrays, registers the event publisher and
 * stores the instance in inst; askFor and actionSelected depend on that state, so start must run
 * first. askFor returns a menu under a single root node, and the path of the chosen entry comes
 * back to actionSelected. actionSelected filters the selection through recomputeSelection, the
 * security check and the pending-action check, then dispatches to the CATIAV5_* command objects.
 * Static helpers encode strings for the message streams, dump XML traces, resolve the host's
 * server settings and query the portal access model.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringServices;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.io.RemoteFileInputStream;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmLastRevisionOrderer;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataBackBoneManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.event.CATIAV5Event;
import com.lanvebex.catweb.event.CATIAV5Listener;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Registry;

import java.beans.EventSetDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

public class CATIAV5Driver implements ApplicationDriver {

	// --------------------------------------------------------------------------
	// Declares trace objects
	// --------------------------------------------------------------------------
	protected static Trace trace = Trace.getInstance ("ITV5-CATIAV5Driver");
	/**
	 * Separate trace channel for the load path; writeNLSStringWithLength writes to it by default
	 * at level 3, and the alternate-shape checks log here.
	 */
	protected static Trace traceLoad = Trace.getInstance ("ITV5-CATIAV5Driver-load");

	/**
	 * Only its active flag is read: writeXMLTrace and writeXMLTrace2 do their work when it is
	 * active or when an XML debug path is configured.
	 */
	private static Trace traceXMLDebug = Trace.getInstance ("ITV5-XML");

	/**
	 * Counter appended to each XML dump file name, so two dumps written in the same millisecond
	 * still get distinct names.
	 */
	private static int XMLFileIndex = 0;

	private String stat = "Begin";
	private String label = "";
	/**
	 * Created in start; getSecurityIF returns null until start has run.
	 */
	private SecurityIF interfaceSecurity = null;
	/**
	 * The InformationObject given to start; every CATIAV5_* command object is built with it, so
	 * commands created before start receive null.
	 */
	InformationObject InfObj = null;
	/**
	 * Cleared by askFor when the lazily fetched level compares as 2 against 01.05.00; once false,
	 * askFor offers no menu for the rest of this instance's life.
	 */
	boolean activated = true;
	/**
	 * Level string fetched synchronously in start, or in askFor if still null; every feature gate
	 * compares it with versionComparator.
	 */
	String code_level = null;

	// --------------------------------------------------------------------------
	static String host = null; // va initialisée au start

	// --------------------------------------------------------------------------
	// Constructor
	// --------------------------------------------------------------------------

	public CATIAV5Driver ()
	{
		trace.println ("CATIAV5Driver.contructor()");
	}

	// --------------------------------------------------------------------------
	// Global Instance Referencing
	// --------------------------------------------------------------------------

	public static CATIAV5Driver inst;

	/**
	 * Returns the instance stored by start; null until some instance has started.
	 */
	public static CATIAV5Driver getInstance()
	{
		return inst;
	}


	//---------------------------------------------------------------------------
	private boolean areASRequired = false; // set in start

	/**
	 * Toggle: getAlternateShapes sets it when it hands a load to the alternate-shape page, its
	 * next call clears it and lets the load go through, and askFor clears it on every menu
	 * request.
	 */
	private boolean areASValued = false; // set  in getAlternateShapes


	// --------------------------------------------------------------------------
	@Override
	public void start(InformationObject obj)
	{
		trace.println("------> CATIAV5Driver Is Starting");
		trace.println ("********************CATIAV5Driver.8.4-04040-simpleload-afterrestruct!********************");

		// The object and the host are kept for later calls; cid is passed with the properties file
		// name to DMUV5Properties.
		InfObj = obj;

		String cid = (String) obj.getProperty ("ClientID");
		host = (String) obj.getProperty ("Host");

		trace.println ("host= " + host);

		try {
			// dp is static and is read by the static helpers (isIn, checkAppCont, getHostTmpDir
			// and others), so this assignment configures them for every instance.
			dp = new DMUV5Properties ("DMUV5.properties", cid);
		} catch (Exception e) {
			trace.println (e.toString()); 
		}

		// encoding is static and used by all the NLS read and write helpers; when it is null they
		// fall back to the platform default charset.
		encoding = dp.getITEncoding();
		trace.println ("------> Encoding is <" + encoding + "> ");      
		try {

			// The writer wraps System.out only to read the default encoding name for the trace; it
			// is not closed, because closing it would also close System.out.
			OutputStreamWriter tmp = new OutputStreamWriter (System.out);  
			trace.println ("------> default encoding is <" + tmp.getEncoding() + "> ");      
		} catch (Exception e) {
			e.printStackTrace ();
		}
		// itmess turns on the message page updates around each command in actionSelected;
		// itappcont makes the old load path send application containers along with the documents.
		itmess    = dp.getITMessageEnable();
		trace.println ("------> mess enable : " + itmess);  
		itappcont = dp.isAppContEnabled();
		trace.println ("------> appcont enable : " + itappcont);  

		// SetCurrent is added to the root menu here, but when newLoad is enabled further down,
		// menuonroot is replaced by new_menuonroot and the entry is dropped again.
		if (dp.isSetCurrentEnabled() ) {
			// adding the SetCurrent option
			trace.println ("------> setcurrent enable : true " + " <" + Str_SetCurrent + ">");  
			menuonroot = new String[] {Str_Load,Str_LoadAndReplace,Str_SetCurrent};
		} else {
			trace.println ("------> setcurrent enable : false");  
		}

		// The manager is fetched only so it exists before the first action; the result is
		// discarded and a failure is only traced.
		if (dp.initBackBoneEarly())
		{
			trace.println("early registering to BackBone for V5 interop");
			try {
				DataBackBoneManager.getDBBManager();
			} catch (Exception e) {
				trace.println(e.toString()); 
			}
		}

		if (dp.getXMLDebugPath() != null) {
			itXMLDebufPath = dp.getXMLDebugPath();
			trace.println("XMLDebug in " + itXMLDebufPath);
		}

		interfaceSecurity = new defaultSecurityIFImpl ();

		inst = this;

		code_level = vpmDataServices.getVPMLevel (); // sync call

		// Each of the following blocks runs only when versionComparator returns 1 for code_level
		// against its threshold; flags that are not set keep their static default of false.
		if (versionComparator.compare (code_level, "01.05.13") == 1) {
			areASRequired = cdmaProperties.getBoolean ("GetAlternateShapesRequired");
		}
		trace.println("\t areASRequired  = " + areASRequired);

		if (versionComparator.compare (code_level, "01.05.16") == 1)
			newExtract = true;

		if (versionComparator.compare (code_level, "01.05.17") == 1)
			loadPDMContext = true;

		// Two blocks test the same 01.05.20 threshold; newInterop is also pushed into
		// DataBackBoneManager, while newLoad is kept in this class's static field for
		// recomputeSelection and actionSelected.
		if (versionComparator.compare (code_level, "01.05.20") == 1) {
			newInterop = cdmaProperties.getBoolean ("NewV5Interoperability");
			DataBackBoneManager.setNewInterop (newInterop);
		}

		if (versionComparator.compare (code_level, "01.05.20") == 1) {
			newLoad = cdmaProperties.getBoolean ("NewV5Load");
			// With newLoad every menu array is replaced by its new_ variant; V4 models share the
			// document menu, design and lone documents share the single Load menu, and menuonpart
			// gets the structure-load variant only when isMsg666v4Supported returns true.
			if (newLoad) {
				menuonroot = new_menuonroot;
				menuonpart = vpmSettingsServices.isMsg666v4Supported() ? new_menuonpart2 : new_menuonpart;
				menuonV5doc = new_menuondoc;
				menuonV4model = new_menuondoc;
				menuonV5docfordesign = new_menuondocalone;
				menuoncatalog = new_menuoncatalog;
				menuondocalone = new_menuondocalone;
			}
		}

		trace.println ("\t newLoad  = " + newLoad); // global static var

		if (versionComparator.compare(code_level,"01.05.22") == 1) {
			boolean _newLoadPDM;
			_newLoadPDM = cdmaProperties.getBoolean("NewLoadPDM");
			DataBackBoneManager.setNewLoadPDM(_newLoadPDM);
			trace.println("\t newLoadPDM  = " + _newLoadPDM);
		}
		if (versionComparator.compare(code_level,"01.05.22") == 1) {
			boolean _newSave;
			_newSave = cdmaProperties.getBoolean("NewSaveV5");
			DataBackBoneManager.setNewSave(_newSave);
			trace.println("\t newSave  = " + _newSave);
		}
		// Unlike its neighbours, newValid is not read from properties: any level that passes this
		// threshold enables it.
		if (versionComparator.compare(code_level,"01.05.23") == 1) {
			boolean _newValid;
			_newValid = true;
			DataBackBoneManager.setNewValid(_newValid); // !!!!!!!! mis ici en dur
			trace.println("\t newValid  = " + _newValid);
		}
		if (versionComparator.compare(code_level,"01.05.25") == 1) {
			pubWhereUsedRequired = cdmaProperties.getBoolean("PubWhereUsedV5");
			trace.println("\t pubWhereUsed  = " + pubWhereUsedRequired);
		}
		if (versionComparator.compare(code_level,"01.05.30") == 1) {
			newSaveV5R16 = cdmaProperties.getBoolean("NewSaveV5R16");
			trace.println("\t NewSaveV5R16  = " + newSaveV5R16);
		}

		// Read regardless of level; it decides whether addRevFilterToMenue offers the Cut entry.
		cutBranchRequired = cdmaProperties.getBoolean ("CutBranchRequired");

		// Restores the user's last-revision choice from the setting repository; false when the
		// setting cannot be read.
		lastRevActivated = getDefaultStoredLastRevision();

		// initialize listeners

		Class listenerClass = null;
		EventSetDescriptor publisher = null;

		try
		{
			// The descriptor names the CATIAV5EventPerformed method and the addCATIAV5Listener and
			// removeCATIAV5Listener pair below; CV5Listeners is created only here, so listeners
			// can be added only after start.
			listenerClass = ClassFactory.createClassForName("com.lanvebex.catweb.event.CATIAV5Listener");
			String[] eventClasses = new String[1];
			eventClasses[0]       = "CATIAV5EventPerformed";

			publisher = new EventSetDescriptor(getClass(),
					"CATIAV5",
					listenerClass,
					eventClasses,
					"addCATIAV5Listener",
					"removeCATIAV5Listener");
			if (publisher!=null)
			{
				CV5Listeners = new Vector();
				Hookup.addPublisher(this,publisher);
			}
		}
		catch (Exception e) { e.printStackTrace(); }

		trace.println("------> CATIAV5Driver Has started");
	}


	// ===============================
	// listeners du nouveau menu V5 dans PDM
	static private Vector CV5Listeners = null;

	/**
	 * A listener already in the vector is ignored, so registering it twice still yields one
	 * callback per event.
	 */
	public synchronized void addCATIAV5Listener(CATIAV5Listener l) 
	{
		trace.println("\t\n\n\n ===> CATIAV5Driver : addCATIAV5Listener");
		if(!CV5Listeners.contains(l)) {
			CV5Listeners.addElement(l);
			trace.println("\t ADD / Nb Listener = " + CV5Listeners.size());
		}
	}

	public synchronized void removeCATIAV5Listener(CATIAV5Listener l)
	{
		trace.println("\t\n\n\n ===> CATIAV5Driver : removeCATIAV5Listener");
		if (CV5Listeners != null)
		{
			CV5Listeners.removeElement(l);
			trace.println("\t REMOVE / Nb Listener = " + CV5Listeners.size());
		}
	}

	/**
	 * Dispatches to a clone of the vector, so a listener that adds or removes listeners during its
	 * callback does not disturb this pass; listeners are called in registration order, and nothing
	 * happens before start has created the vector.
	 */
	public static synchronized void fireCATIAV5Event(CATIAV5Event e)
	{
		trace.println("\t\n\n\n ===> CATIAV5Driver : fireCATIAV5Event");

		if (CV5Listeners == null) return;

		Vector targets = (Vector) CV5Listeners.clone();
		trace.println("\t fireTreeModelEvent / Nb Listener = " + targets.size());
		for (int i = 0; i < targets.size(); i++)
		{
			CATIAV5Listener target = (CATIAV5Listener) targets.elementAt(i);
			target.CATIAV5EventPerformed(e);
		}
	}

	// --------------------------------------------------------------------------
	// Driver Identification
	// --------------------------------------------------------------------------

	public String getName() {
		return new String("CATIAV5 Driver");
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String l) {
		label = l;
	}

	public String getStatus() {
		return stat;
	}

	public void setStatus(String s) {
		stat = s;
	}


	// --------------------------------------------------------------------------
	//  Specific Driver Implementation
	// --------------------------------------------------------------------------

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}

	public boolean isLicensingOK() {
		return true;
	}

	public String[] getSupportedFor(int type) {
		// specific property (file based)
		trace.println("getSupportedFor : " + type);
		// Example: with container types {A, B}, type 2 returns {PART_LIST, A, B}; type 0 returns
		// the document extensions and any other type an empty array.
		if (type == 0) // document extensions
			return dp.getCATIAV5Extensions();
		else
			if (type == 2) // application container types
			{
				String[] v5cont = dp.getV5AppContTypes();
				String[] types = new String[v5cont.length+1];
				types[0] = "PART_LIST";
				for (int i=0;i<v5cont.length;i++) 
					types[1+i]=v5cont[i];

				return types;
			}
			else
				return new String[0]; // none for other types
	}

	public boolean allowsMultiSelection(int type) {
		return true;
	}

	// --------------------------------------------------------------------------
	// Driver Nls Strings declaration
	// --------------------------------------------------------------------------

	static String Str_Options;
	static String Str_DesactivateLastRev;
	static String Str_ActivateLastRev;

	static String Str_Load;
	static String Str_LoadStruct;
	static String Str_LoadPartDesign;
	static String Str_LoadDocAlone;
	static String Str_LoadAndReplace;
	static String Str_LoadCatalogBrowser;
	static String Str_LoadCatalogEditor;
	static String Str_Unload;
	static String Str_Highlight;
	static String Str_Unhighlight;
	static String Str_Reset_Highlight;
	static String Str_Reframe;
	static String Str_Show;
	static String Str_No_Show;

	static String Str_Color_Highlight;
	static String Str_Reset_Color;
	static String Str_Black;
	static String Str_Blue;
	static String Str_Green;
	static String Str_Orange;
	static String Str_Red;
	static String Str_Others;

	static String Str_CATIA_V5;

	static String Str_Cut;
	static String Str_SetCurrent;

	static String str_MessageNoCommittedLink;
	static String str_ShortMessageNoCommittedLink;

	static String Str_Starting;
	static String Str_StartingKO;

	// --------------------------------------------------------------------------

	static {
		// --- other traces
		Trace.getInstance ("ITV5-COMMIT-PROCESS");
		// These calls only create the named trace channels when the class is loaded; the returned
		// objects are not kept here.
		Trace.getInstance ("ITV5-COMMIT-EXTRACT");
		Trace.getInstance ("ITV5-COMMIT-PROCESS-HTML");
		Trace.getInstance ("ITV5-getTechObj");
		Trace.getInstance ("ITV5-EBOMParser");
		Trace.getInstance ("ITV5-loadBU-IsValid");
	}

	static {
		// --- NLS Strings

		Str_Options = CATIAV5Language.getWidgetsString ("Options");
		Str_DesactivateLastRev = CATIAV5Language.getWidgetsString ("DesactivateLastRev");
		Str_ActivateLastRev = CATIAV5Language.getWidgetsString ("ActivateLastRev");

		Str_Load = CATIAV5Language.getWidgetsString ("LoadV5");
		Str_LoadStruct = CATIAV5Language.getWidgetsString ("LoadV5Struct");
		Str_LoadPartDesign = CATIAV5Language.getWidgetsString ("LoadDesign");
		// The trailing space makes this label differ from Str_LoadPartDesign, which comes from the
		// same key, so the equals tests in actionSelected can tell the two entries apart.
		Str_LoadDocAlone = CATIAV5Language.getWidgetsString ("LoadDesign") + " ";
		Str_LoadAndReplace = CATIAV5Language.getWidgetsString ("LoadAndReplace");
		Str_LoadCatalogBrowser = CATIAV5Language.getWidgetsString ("LoadCatalogBrowser");
		Str_LoadCatalogEditor = CATIAV5Language.getWidgetsString ("LoadCatalogEditor");
		Str_Unload = CATIAV5Language.getWidgetsString ("Unload");
		Str_Highlight = CATIAV5Language.getWidgetsString ("Highlight");
		Str_Unhighlight = CATIAV5Language.getWidgetsString ("Unhighlight");
		Str_Reset_Highlight = CATIAV5Language.getWidgetsString ("Reset_Highlight");
		Str_Reframe = CATIAV5Language.getWidgetsString ("Reframe");
		Str_Show = CATIAV5Language.getWidgetsString ("Show");
		Str_No_Show = CATIAV5Language.getWidgetsString ("No_Show");

		Str_Color_Highlight = CATIAV5Language.getWidgetsString ("Color_Highlight");
		Str_Reset_Color = CATIAV5Language.getWidgetsString ("Reset_Color");
		Str_Black = CATIAV5Language.getWidgetsString ("Black");
		Str_Blue = CATIAV5Language.getWidgetsString ("Blue");
		Str_Green = CATIAV5Language.getWidgetsString ("Green");
		Str_Orange = CATIAV5Language.getWidgetsString ("Orange");
		Str_Red = CATIAV5Language.getWidgetsString ("Red");
		Str_Others = CATIAV5Language.getWidgetsString ("Others");

		Str_CATIA_V5 = CATIAV5Language.getWidgetsString ("CATIA_V5");

		Str_Cut = CATIAV5Language.getWidgetsString ("Cut_");

		Str_SetCurrent = CATIAV5Language.getWidgetsString ("Set_Current");

		// Unlike the other labels, this message and its short form are fixed English text rather
		// than NLS lookups.
		str_MessageNoCommittedLink = "Some links aren't saved in the database. Please, select 'Commit modifications' to write them into the database.";

		str_ShortMessageNoCommittedLink = "Error";

		Str_Starting = CATIAV5Language.getWidgetsString("StartingCV5");
		Str_StartingKO = CATIAV5Language.getWidgetsString("StartingCV5KO");
	}

	/**
	 * The menu arrays copy the Str_ values during class initialisation, so they must stay after
	 * the NLS static block; declared before it they would hold nulls.
	 */
	protected static String[] menuonroot  = new String[]{Str_Load,Str_LoadAndReplace};

	protected static String[] menuonpart  = new String[]{Str_Load,Str_LoadAndReplace,Str_Unload,
		Str_Highlight,Str_Unhighlight,
		Str_Show,Str_No_Show};

	protected static String[] menuonV5doc =  new String[]{Str_Load,Str_LoadAndReplace,Str_LoadPartDesign,Str_Unload,
		Str_Highlight,Str_Unhighlight,Str_Reset_Highlight,
		Str_Show,Str_No_Show};

	/**
	 * Menu for documents that sit directly under a config handler: it offers only the design load.
	 */
	protected static String[] menuonV5docfordesign = new String[]{Str_LoadPartDesign};

	protected static String[] menuonV4model = new String[]{Str_Load,Str_LoadAndReplace,Str_Unload,
		Str_Highlight,Str_Unhighlight,Str_Reset_Highlight,
		Str_Show,Str_No_Show};

	protected static String[] menuoncatalog = new String[]{Str_LoadCatalogBrowser,Str_LoadCatalogEditor};

	protected static String[] menuondocalone = new String[]{Str_LoadDocAlone};

	/**
	 * Variants installed by start when newLoad is on; they have no LoadAndReplace or design-load
	 * entries, and Unload is also offered on the root.
	 */
	protected static String[] new_menuonroot  = new String[]{Str_Load,Str_Unload};

	protected static String[] new_menuonpart  = new String[]{Str_Load,Str_Unload,
		Str_Highlight,Str_Unhighlight,
		Str_Show,Str_No_Show};

	protected static String[] new_menuonpart2 = new String[]{Str_Load,Str_Unload,Str_LoadStruct,
		Str_Highlight,Str_Unhighlight,
		Str_Show,Str_No_Show};

	protected static String[] new_menuondoc   = new String[]{Str_Load,Str_Unload,
		Str_Highlight,Str_Unhighlight,Str_Reset_Highlight,
		Str_Show,Str_No_Show};

	protected static String[] new_menuoncatalog   = new String[]{Str_Load};

	protected static String[] new_menuondocalone  = new String[]{Str_Load};

	/**
	 * Drives the label of the Options toggle and, in actionSelected, the last-revision
	 * substitution before a load; saveDefautLastRevision persists it.
	 */
	private boolean lastRevActivated = false;

	// --------------------------------------------------------------------------
	// Static global values
	// --------------------------------------------------------------------------

	public static String graphID = new String("");

	protected static DMUV5Properties dp = null;

	public static String encoding = null;
	protected static boolean itmess = true;
	protected static boolean itappcont = false;
	protected static String itXMLDebufPath = null;

	// --------------------------------------------------------------------------
	// Implementation
	// --------------------------------------------------------------------------

	private Object lastselection = null;

	/**
	 * Public static flags set by start from the level and properties; they stay false until start
	 * runs and are shared by every instance.
	 */
	public static boolean newExtract = false;
	public static boolean loadPDMContext = false;
	public static boolean newInterop = false;
	public static boolean newLoad = false;

	public static boolean cutBranchRequired = false;
	public static boolean pubWhereUsedRequired = false;
	public static boolean newSaveV5R16 = false;


	/**
	 * The message page, built lazily by displayMessagePage and dropped by displayNewMessagePage;
	 * displayMessage updates it only while it exists.
	 */
	static StartPage startPage = null;



	// type 0 : document extension, other types : part list
	public elementPath[] askFor (int type , PELeaf[] selection ) {


		trace.println("ASK FOR type=" + type);
		// Every menu request cancels a pending alternate-shape hand-off, so the next load goes
		// through getAlternateShapes again.
		areASValued = false;

		// The level is normally set by start; this branch fetches it lazily and decides once
		// whether interop is active, a comparison result of 2 against 01.05.00 turning it off.
		if (code_level == null) {
			code_level = vpmDataServices.getVPMLevel (); // sync call

			if (versionComparator.compare (code_level, "01.05.00") == 2)
				activated = false;

			if (versionComparator.compare (code_level, "01.05.04") == 2)
				trace.println("\n\nwrong VPM1 level for good interop functionality\n\n");

			if (activated) {
				trace.println("registering to BackBone for V5 interop");
				try {
					DataBackBoneManager.getDBBManager();
				} catch (Exception e) {
					trace.println(e.toString()); 
				}
			}
		}

		if (!activated) return null;

		// lastselection holds the array of the last type-0 request: a part-list request for the
		// same array object returns no menu, so one selection does not get the menu twice, and any
		// other non-zero request clears it.
		if (type != 0 && lastselection == selection) return null;


		if (type == 0)
			lastselection = selection;
		else 
			lastselection = null;

		if (!checkVPM(selection)) return null;

		trace.println("checkVPM OK");

		// The document branch tests categories in a fixed order, first match wins: all catalogs,
		// then any element not under a config handler, all V4 models, all at design depth, all V5
		// documents, and otherwise the part menu with the revision options.
		if (type == 0){

			trace.println(" ASK FOR Doc_Ext");

			if (onlyCatalogV5(selection)) {

				Vector menu = new Vector();
				addToMenue(menu,menuoncatalog);

				return returnMenue(menu);
			}

			if (!isUnderConfHandler(selection)) {
				// documents alone
				Vector menu = new Vector();
				addToMenue(menu,menuondocalone);

				return returnMenue(menu);

			}

			if (onlyV4Model(selection)) {

				Vector menu = new Vector();
				addToMenue(menu,menuonV4model);
				return returnMenue(menu);
			}

			// forV5Design passes when no element is deeper than one level under a config handler,
			// so documents placed directly under it (depth 1 or -1) get only the design entry.
			if (forV5Design(selection)){

				Vector menu = new Vector();
				addToMenue(menu,menuonV5docfordesign);
				return returnMenue(menu);
			}

			if (onlyV5Doc(selection)) {

				Vector menu = new Vector();
				addToMenue(menu,menuonV5doc);
				return returnMenue(menu);

			}
			else {

				Vector menu = new Vector();
				addToMenue(menu,menuonpart);
				this.addRevFilterToMenue(menu);
				return this.returnMenue(menu);

			}

		}
		else { // type="PART_LIST"

			trace.println(" ASK FOR type or typeasroot");

			// Part lists outside a config handler get no menu; a single child of the handler gets
			// the root menu, anything else the part menu.
			if (!isUnderConfHandler(selection))
				return null;

			if (isRoot(selection)) {
				Vector menu = new Vector();
				addToMenue(menu,menuonroot);
				this.addRevFilterToMenue(menu);
				return this.returnMenue(menu);
			}else {
				Vector menu = new Vector();
				addToMenue(menu,menuonpart);
				this.addRevFilterToMenue(menu);
				return this.returnMenue(menu);
			}

		}

	}



	/**
	 * Fails as soon as one element has depth 0, meaning it lacks a father or a grandfather; an
	 * empty selection passes.
	 */
	private boolean isUnderConfHandler(PELeaf[] selection) {

		for (int i=0;i<selection.length;i++) {
			if (testProfondeur(selection[i])==0) 
				return false;
		}

		return true;
	}


	/**
	 * True only for a single element whose direct father's type name ends with CONFIG_HANDLER; a
	 * multiple selection never counts as a root.
	 */
	private boolean isRoot(PELeaf[] selection) {

		if (selection.length==1) {

			PELeaf father=selection[0].getFather();

			if (father==null) {

				trace.println("no father");

				return false;
			}
			else {

				if (father.getType().getName().endsWith("CONFIG_HANDLER")) {
					trace.println("root of assembly");
					return true;
				}
				else {
					return false;
				}
			}
		}

		return false;

	}



	/**
	 * Like the other only* checks, true when every element passes, and also for an empty
	 * selection.
	 */
	private boolean onlyAppCont(PELeaf[] selection) {

		for (int i=0;i<selection.length;i++) {
			if (!checkAppCont(selection[i])) return false;
		}

		return true;
	}

	private boolean onlyV4Model(PELeaf[] selection) {

		for (int i=0;i<selection.length;i++) {
			if (!checkModelV4(selection[i])) return false;
		}

		return true;
	}

	private boolean onlyCatalogV5(PELeaf[] selection) {

		for (int i=0;i<selection.length;i++) {
			if (!checkCatalogV5(selection[i])) return false;
		}

		return true;
	}

	private boolean forV5Design(PELeaf[] selection) {

		for (int i=0;i<selection.length;i++) {
			if (testProfondeur(selection[i])>1) 
				return false;
		}

		return true;
	}


	private boolean onlyV5Doc(PELeaf[] selection) {

		for (int i=0;i<selection.length;i++) {
			if (!isIn(selection[i].getExtension()))
				return false;
		}

		return true;
	}



	/**
	 * Returns 0 when the leaf has no father or no grandfather, 1 when the grandfather's type name
	 * ends with CONFIG_HANDLER and the leaf's extension is a V5 one, -1 in that position with any
	 * other extension, and 2 when the grandfather is of another type. Example: a leaf with a V5
	 * extension, under a part list, under a config handler, gives 1.
	 */
	public static int testProfondeur(PELeaf leaf) {

		PELeaf father=leaf.getFather();

		int profondeur=0;

		if (father==null) {
			trace.println("no father");
			return profondeur;
		}
		else {

			PELeaf grand_father=father.getFather();

			if (grand_father==null) {
				trace.println("error unexpected");
				return profondeur;
			}
			else { 

				if (grand_father.getType().getName().endsWith("CONFIG_HANDLER")) {

					if (isIn(leaf.getExtension())) {
						trace.println("not a real assembly");
						return profondeur=1;
					}
					else {
						trace.println("not a v5 doc");
						return profondeur=-1;

					}

				}
				else 
					return profondeur=2;
			}
		}
	}



	/**
	 * A substring test: any extension containing model anywhere is treated as a V4 model.
	 */
	private boolean checkModelV4(PELeaf selec) {

		String extension = selec.getExtension();

		trace.println("checkModelV4 "+extension);

		if (extension.indexOf("model")<0)
			return false;

		return true;
	}

	/**
	 * Exact, case-sensitive comparison with the catalog extensions from the properties.
	 */
	private boolean checkCatalogV5(PELeaf selec) {

		String extension = selec.getExtension();

		trace.println("checkCatalogV5 " + extension);

		String[] catalextensions = dp.getExtensionsForCatalog();

		for (int i=0;i<catalextensions.length;i++) {

			if (extension.equals(catalextensions[i])) 
				return true;
		}

		return false;
	}




	/**
	 * Compares the element's type name, not its extension, exactly with the container types from
	 * the properties.
	 */
	private static boolean checkAppCont(PELeaf selec) {

		String type = selec.getType().getName();

		trace.println("checkAppCont "+type);

		String[] v5cont = dp.getV5AppContTypes();

		for (int i=0;i<v5cont.length;i++) {

			if (type.equals(v5cont[i])) 
				return true;
		}

		return false;
	}


	/**
	 * Every element must come from a driver named exactly "Classic VPM1" that vpmDataServices
	 * reports as active; an element with no source driver fails the whole selection, and an empty
	 * selection passes.
	 */
	private boolean checkVPM(PELeaf[] selection){

		for (int i = 0; i < selection.length; i++) {

			Driver gotDriver;

			if ((gotDriver = selection [i].getFrom ()) == null) {
				return false;
			}

			String driverName=gotDriver.getName ();

			trace.println("driver.getName() "+driverName);

			if(!driverName.equals("Classic VPM1") )
				return false; /* this is not a VPM1 object */


			if(!vpmDataServices.isActive(gotDriver) )
				return false; /* this is not an Active VPM1  */

		}

		return true;
	}



	/**
	 * Exact membership test against the collection of V5 extensions from the properties.
	 */
	protected static boolean isIn(String ext) {

		if (dp.getSimpleExtensionCV5().contains(ext))
			return true;
		else return false;
	}

	/**
	 * Flattens the selection into its V5-relevant leaves. The top-level call passes temp as null:
	 * it creates the accumulator and is the only call that builds and returns the array, while
	 * recursive calls add to the shared vector and return null. Nodes that are open in the
	 * bookmark tree, or whose expand status is 1, are descended first, so their children are
	 * collected before the node itself; collapsed nodes contribute only themselves.
	 */
	public static PELeaf[] recomputeSelection (PELeaf[] selection, Vector temp) {

		// ne garder que la partie V5 de la selection

		BookmarkTreeManager bm = BookmarkTreeManager.getInstance();

		if (selection == null) {
			trace.println("recomputeSelection selection is null");
			return null;
		}

		trace.println("recomputeSelection for selection.length "+selection.length);

		PELeaf[] retour=null;

		boolean retourNull=false;

		if (temp==null) {
			retourNull=true;
			temp = new Vector();
			trace.println("recomputeSelection entering length = " + selection.length);
		}

		for (int i=0;i<selection.length;i++) {

			if (selection[i] != null) {

				if (trace.getActive()) {
					trace.println("recomputeSelection " + selection[i].getName());
				}

				// Cas d'un noeud deja developpe
	
				if (selection[i] instanceof PENode) {

					if (bm.isOpen(selection[i]) ||
							(vpmTreeServices.getExpandStatus((PENode)selection[i]) == 1)) {

						if (trace.getActive()) {
							trace.println("recomputeSelection on fait une nouvelle recursion pour les fils?");
						}
						recomputeSelection(((PENode)selection[i]).getChildren(), temp);
					}
					else 
						if (trace.getActive())
							trace.println("recomputeSelection le noeud est collapse");
				}

				// filtre des documents pour ne garder que ceux
		        // qui sont utiles à CATIAV5
	
				if ( selection[i].getDocument() != null) {

					// A leaf with a document is kept when its extension is a V5 one, or, only with
					// newLoad, when its type is an application container; leaves without a
					// document are never kept.
					if (isIn(selection[i].getExtension())) {

						trace.println("recomputeSelection isIn OK");
						temp.addElement(selection[i]);
					}
					else if(checkAppCont(selection[i])) {
						trace.println("recomputeSelection checkAppCont OK");
						if (newLoad) {
							temp.addElement(selection[i]);
						}
					}
					else {
						if (trace.getActive()) {
							trace.println("Invalid leaf type or extension for V5: " + selection[i].getName());
						}
					}
				}
			}
			else
				trace.println("Invalid selection");
		}

		if (retourNull) {
			retour= new PELeaf[temp.size()];
			for (int i=0;i<retour.length;i++) 
				retour[i]=(PELeaf) temp.elementAt(i);
			trace.println("recomputeSelection ending length = "+retour.length);
		}

		return retour;

	}


	/**
	 * Downloads each application container into a fixed file in the Appcont cache entry, reads it
	 * back through BrowserServices, deletes it and concatenates the texts; unlike getAppContStream
	 * it leaves the ids in the XML as they are.
	 */
	protected String getAppContStreamOLD(PELeaf[] sel) {

		StringBuffer toZip = new StringBuffer();

		for (int i=0;i<sel.length;i++) {

			if (!checkAppCont(sel[i])) {
				trace.println("not a appcont : "+sel[i].getName()+" <"+sel[i].getType().getName()+"> ");
				continue;
			}

			trace.println("appcont : "+sel[i].getName());

			String curxml = null;

			trace.println("Download....");

			dataUpDownloader udl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");

			Document[] doc = new Document[1];
			String[] names = new String[1];
			String[] files = new String[1];

			String dir = "";

			dataCaching caching = (dataCaching) DataGlobalDirectoryServer.get("DataCaching");

			// A failure to create the cache entry is only traced; the path below is still built
			// from the cache root.
			if (!caching.createCacheEntry("Appcont", "")) {
				trace.println("\n error with DataCaching 1 \n");
			}
			dir = dir + caching.getRootCacheDirectory();
			dir = dir + System.getProperty("file.separator");
			dir = dir + "Appcont";
			dir = dir + System.getProperty("file.separator");

			String tmpfilename = dir + "tralalalilou";

			doc[0] = udl.ExtractUnknownDoc(sel[i].getDocument ());
			trace.println("au cas ou, the doc: "+doc[0]);
			names[0] = "Dowloading app container for load " + sel[i].getName();
			files[0] = tmpfilename;

			udl.download(doc,names,files);

			trace.println("Download.... done OK");

			BrowserServices browserServices = BrowserServices.getBrowserServices();

			if (browserServices != null) {
				try {
					File f = browserServices.getFile (tmpfilename);
					FileInputStream tmp = browserServices.newFileInputStream (f);
					byte[] bytes = new byte[tmp.available()];
					tmp.read ( bytes );
					tmp.close();
					curxml = new String ( bytes );

					trace.println("curxml length: "+curxml.length());

					// on supprime l'appcont dans client cache directory

					f.delete();
				}
				catch ( Exception e ) {
					e.printStackTrace ();
				}
			}

			// Each container text is preceded by a comment holding its name with '-' replaced by
			// '.'; for example, name A-1 gives <!-- "A.1" --> before the XML.
			toZip.append("<!-- \""+sel[i].getName().replace('-','.')+"\" -->"+curxml);

		}

		return toZip.toString();

	}

	/**
	 * Reads each application container's XML directly from the extracted document's path and
	 * rewrites its SourceUuid to point at the selected object, then concatenates the texts with
	 * the same name markers as getAppContStreamOLD; elements that are not containers are skipped.
	 */
	protected String getAppContStream(PELeaf[] sel) {

		byteToStringService toStr = new byteToStringService();

		StringBuffer toZip = new StringBuffer();

		for (int i=0;i<sel.length;i++) {

			if (!checkAppCont(sel[i])) {

				trace.println("not a appcont : "+sel[i].getName()+" <"+sel[i].getType().getName()+"> ");
				continue;
			}

			trace.println("appcont : "+sel[i].getName());

			String curxml = null;

			trace.println("Download....");

			dataUpDownloader udl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");

			Document cur = udl.ExtractUnknownDoc(sel[i].getDocument ());

			trace.println("extractedDoc ( " + cur + " ) .getPathName() = " + cur.getPathName());

			try {

				RemoteFileInputStream tmp = new RemoteFileInputStream (cur.getPathName());

				byte[] bytes = new byte[tmp.available()];
				tmp.read ( bytes );
				tmp.close();
				curxml = new String ( bytes );

				trace.println("curxml length: "+curxml.length());

				CDMAUuid tmpuid = (CDMAUuid) sel[i].getUuid();

				// automate le passage interop doc/part
				// ===============================================
				String newidchaine = BuildSourceId(tmpuid);

				// The part-list id reuses the container's database, environment and coid, with
				// table PART_LIST and the fixed part id given in the inline comment.
				String newpartidchaine = BuildSourceId(
						new CDMAUuid (  tmpuid.getDBName(), 
								tmpuid.getEnv(), 
								"PART_LIST", 
								toStr.seqToString(tmpuid.getCoid()), 
								"3030303030303030",  // partid = 0000 pour les parts lists
								null) );

				trace.println("New source uuid doc: "+newidchaine);
				trace.println("New source uuid part: "+newpartidchaine);

				char tocut = '\"';

				// Finds the first AppObject, the first SourceUuid after it and the quoted value
				// that follows; indexsuite marks the end of that AppObject tag, so a SourceUuid in
				// a later tag is ignored. Without any AppObject, startloc is -1, which indexOf
				// treats as 0.
				int startloc = curxml.indexOf("AppObject",0);

				int tmpindex = curxml.indexOf("SourceUuid",startloc);

				int index1 = curxml.indexOf(tocut,tmpindex);

				int index2 = curxml.indexOf(tocut,index1+1);

				int indexsuite = curxml.indexOf(">",startloc);

				if ( (index1 > 0) && (index1 < indexsuite) ) { // SourceUuid found inside the AppObject tag

					String oldidchaine = curxml.substring(index1+1,index2);

					// Derives the old part-list id from the old document id using the order
					// BuildSourceId writes, with 16-character coid and compid and an 8-character
					// environment: coid (0..16) and environment (32..40) are kept, the compid is
					// replaced by the fixed part id and the table by PART_LIST padded to 18
					// characters. An old id shorter than 40 characters makes substring throw; the
					// catch then leaves curxml as read.
					String oldpatitdhchaine = oldidchaine.substring(0,16)+
							"3030303030303030"+ // partid = 0000 pour les parts lists
							oldidchaine.substring(32, 40)+
							"PART_LIST         ";

					trace.println("old source uuid doc: "+oldidchaine);
					trace.println("old source uuid part: "+oldpatitdhchaine);

					// Each replacement applies to every occurrence in the text and runs only when
					// the old and new ids differ, ignoring case.
					if (! oldpatitdhchaine.equalsIgnoreCase(newpartidchaine)) {

						curxml = CATStringServices.replace(curxml,oldpatitdhchaine,newpartidchaine);
					}

					if (! oldidchaine.equalsIgnoreCase(newidchaine)) {

						curxml = CATStringServices.replace(curxml,oldidchaine,newidchaine);

					}

				}

			}
			catch ( Exception e ) {
				e.printStackTrace ();
			}

			toZip.append("<!-- \""+sel[i].getName().replace('-','.')+"\" -->"+curxml);

		}

		return toZip.toString();

	}


	/**
	 * Trace only: prints the leaf's full uuid, then walks up through consecutive PART_LIST
	 * fathers, stopping at the first father of another type or at the top.
	 */
	private void dumpPath(PELeaf leaf) {

		trace.println(" document = "+leaf.getName());

		CDMAUuid cauuid = (CDMAUuid) leaf.getUuid();

		trace.println(" uuid = "+cauuid.toFullStringWithClink());

		int i = 0;

		PELeaf fat = leaf.getFather();

		while ((fat != null) && fat.getType().getName().equals("PART_LIST")) {

			i++;

			trace.println(" father("+i+") = "+fat.getName()+" type= "+fat.getType().getName());

			CDMAUuid cauuidpere = (CDMAUuid) fat.getUuid();

			trace.println(" uuid = "+cauuidpere.toFullStringWithClink());

			fat = fat.getFather();

		}

	}

	// --------------------------------------------------------------------------



	public boolean loadDocumentWithGraphID(String id, String base, String[] uuid, String[] partlistid, String[] names, String[] exts){

		try {
			DataBackBoneManager.getDBBManager();
		} catch (Exception e) {
			trace.println(e.toString()); 
		}

		// Unlike loadDocument and loadDocuments, which clear the connection id with handleID(""),
		// this entry sends id through a CATIAV5_ConnectionID command built with 660 before
		// loading.
		new CATIAV5_ConnectionID(InfObj,dp,660).Invoke(0, null, null, id);

		return internloadDocuments(base, uuid, partlistid, names, exts);
	}


	public boolean loadDocument(String base, String uuid, String partlistid, String name, String ext){

		try {
			DataBackBoneManager.getDBBManager();
		} catch (Exception e) {
			trace.println(e.toString()); 
		}

		// The single document is wrapped into one-element arrays so both public entries share
		// internloadDocuments.
		String[] uuids = new String[1];
		uuids[0] = uuid;

		String[] partlistids = new String[1];
		partlistids[0] = partlistid;

		String[] names = new String[1];
		names[0] = name;

		String[] exts = new String[1];
		exts[0] = ext;

		CATIAV5_ConnectionID.handleID("");

		return internloadDocuments(base, uuids, partlistids, names, exts);
	}

	public boolean loadDocuments(String base, String[] uuids, String[] partlistids, String[] names, String[] exts){

		try {
			DataBackBoneManager.getDBBManager();
		} catch (Exception e) {
			trace.println(e.toString()); 
		}

		CATIAV5_ConnectionID.handleID("");

		return internloadDocuments(base, uuids, partlistids, names, exts);
	}


	/**
	 * With a null base, the database name comes from the host's server configuration, or CATCON
	 * when there is none; the method reports true whatever the load does.
	 */
	protected boolean internloadDocuments(String base, String[] uuids, String[] partlistids, String[] names, String[] exts){

		String mybase = null;

		if (base != null) {
			mybase = base;
		}
		else{
			mybase = getPELeafDatabaseName(null);
		}

		new CATIAV5_SimpleLoad(InfObj,dp,mybase, uuids, partlistids, names, exts).Invoke();

		return true;
	}


	/**
	 * Picks the CATIAV5_Load constructor: with appConts, the container stream is attached when it
	 * is not empty; without them, an infos table forces type 1 (as the catalog entries use) and
	 * otherwise type is passed as is. Always returns true.
	 */
	protected boolean internloadDocuments(PELeaf[] sel, int type,Hashtable infos,PELeaf[] appConts) {

		if (appConts != null) {

			String stream = getAppContStream(appConts);

			if (stream.length() > 0) {
				trace.println("\t ==> load for " + sel.length + " docs with appconts");
				new CATIAV5_Load(InfObj,dp,type,stream).Invoke(0,null,sel,null);
			}
			else {
				trace.println("\t ==> load for " + sel.length + " docs without appconts");
				new CATIAV5_Load(InfObj,dp,type).Invoke(0,null,sel,null);
			}
		}
		else {
			if (infos != null) {
				trace.println("load for " + sel.length + " docs with options");
				new CATIAV5_Load(InfObj,dp,1,infos).Invoke(0,null,sel,null);
			}
			else {
				trace.println("load for " + sel.length + " docs ");
				new CATIAV5_Load(InfObj,dp,type).Invoke(0,null,sel,null);
			}
		}

		trace.println("done");

		return true;
	}


	// --------------------------------------------------------------------------
	public boolean actionSelected (int type, String[] path, PELeaf[] selection) {

		trace.println("CATIAV5Driver::actionSelected");

		trace.println("type = " + type);
		trace.println("path = " + path);
		trace.println("nbSelection = " + selection.length);

		// The chosen entry is the last element of the path built from returnMenue's tree; path[0]
		// is the V5 root label, and path[1] names the first-level entry or submenu, which the
		// colour, cut and set-current tests below check.
		String actionRequested = path[path.length - 1];

		trace.println("action = " + actionRequested);

		// The last-revision toggles only flip the flag and persist it; nothing is sent to the
		// application.
		if (actionRequested.equals(Str_DesactivateLastRev)) {
			lastRevActivated = false;
			this.saveDefautLastRevision();
			return true;
		}
		if (actionRequested.equals(Str_ActivateLastRev)) {
			lastRevActivated = true;
			this.saveDefautLastRevision();
			return true;
		}

		// ---------------------------------------------------------------------
		// Phase 1/ action requested.
		//   restrict to underlying V5 items.
		// ---------------------------------------------------------------------

		// on commence par trier la selection dans l'ordre d'affichage

		Vector temp = null;

		// ReOrderSelection sorts into display order; when it returns a vector, its elements are
		// copied back over selection, so the caller's array is reordered as well.
		if (selection != null && selection.length > 0) {

			Vector tofilter = new Vector();

			for (int i=0;i<selection.length;i++)
				tofilter.add(selection[i]);

			Vector result = vpmDataServices.ReOrderSelection(null,tofilter,temp);

			if (result != null)
				result.copyInto(selection);

		}

		// Structure load keeps the raw selection; every other action narrows it to V5 documents,
		// plus containers with newLoad, through recomputeSelection.
		boolean loadStruct = actionRequested.equals(Str_LoadStruct);

		PELeaf[] v5Selection = null;

		if (loadStruct) {

			// pour eviter le recomputeSelection !!
			v5Selection = selection;

		}
		else {

			v5Selection = recomputeSelection(selection,null);
		}

		// le retournement permet d'avoir le meme ordre que selection
		int last = v5Selection.length - 1;
		// Example: [a, b, c, d] becomes [d, c, b, a]; the indexes meet in the middle, and for an
		// odd length the middle element stays in place.
		int first = 0;

		while ( first < last ) {

			PELeaf ztemp = v5Selection[first];
			v5Selection[first] = v5Selection[last];
			v5Selection[last] = ztemp;

			last --;
			first ++;
		}

		// originalSelection keeps the full reordered selection for the pending-action check, the
		// container stream and Cut; from here on selection is the V5 subset.
		PELeaf[] originalSelection = selection;

		selection = v5Selection;

		PELeaf[] authorizedSelection = selection;

		// Security filtering applies only to the old load path; when nothing is allowed, the
		// action ends here and still reports success.
		if (!newLoad) {

			authorizedSelection = checkSecurityAccess(selection);

			if (authorizedSelection == null || authorizedSelection.length == 0)
				return true;

		}

		if (trace.getActive()) {

			int j;

			for (j = 0; j< path.length ; j++) {
				trace.println("actionSelected path["+ j +"] : " + path[j]);
			}

			for (j=0;j<selection.length;j++) {

				trace.println(" ------------- selection(" + j + ")");
				dumpPath(selection[j]);
				trace.println("");
			}

			trace.println("\n\n\n");

			for (j=0;j<authorizedSelection.length;j++) {

				trace.println(" ------------- authorizedSelection(" + j + ")");
				dumpPath(authorizedSelection[j]);
				trace.println("");
			}

		}

		// another choice to quit, pending data actions created locally
		DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");

		RecordableDataAction[] vActions = null;
		boolean actionsPlayable = false;

		// If any element of the original selection has recorded actions still pending, the action
		// is dropped and a message titled with the chosen entry is shown before anything is sent.
		for (int i = 0; i < originalSelection.length; i++) {

			vActions = recorder.playActionsForPELeaf(originalSelection[i]);

			if (vActions != null && vActions.length > 0) {
				actionsPlayable = true;
				break;
			}
		}

		if (actionsPlayable) {

			String path_to_display = path[path.length - 1];

			displayNoCommittedLinkMessage(path_to_display);

			return true;
		}

		// ---------------------------------------------------------------
		// Phase 2/ dispatch action requested
		// ---------------------------------------------------------------

		try {

			if (itmess) {
				// chaque message a sa page !
				displayNewMessagePage();
			}

			// ---------------------------------------------------------------
			if (actionRequested.equals(Str_Load) || actionRequested.equals(Str_LoadAndReplace) || actionRequested.equals(Str_LoadStruct)) {

				// Loads use the security-filtered subset; the other actions below keep the V5
				// selection, and Cut uses the original one.
				selection = authorizedSelection;

				// ---------------------------------------------------------------
				// Transform selection if needed
				// ---------------------------------------------------------------

				if (lastRevActivated) {

					Vector vSel = new Vector();

					for (int i = 0; i < selection.length; i++)
						vSel.addElement(selection[i]);

					// selection is rebuilt from the vector after checkLastRevision, so whatever it
					// changes there, including the number of elements, is carried into the load.
					vpmLastRevisionOrderer.checkLastRevision(vSel);

					selection = new PELeaf[vSel.size()];
					vSel.copyInto(selection);
				}

				
				// ---------------------------------------------------------------
				// New Load method
				// ---------------------------------------------------------------
				if (newLoad) {
					// With newLoad the load runs through loadInV5, which starts the application if
					// needed and works on its own thread; none of the old-path steps below run.
					loadInV5(selection, loadStruct);
					return true;
				}

				// ---------------------------------------------------------------
				// Callback to PE corresponding method to restore session
				// ---------------------------------------------------------------

				if (! getAlternateShapes(actionRequested,authorizedSelection,originalSelection) ) {

					// ---------------------------------------------------------------
					// Continuation method when callback performed
					// ---------------------------------------------------------------
					try {
						// Reached when getAlternateShapes did not hand the load off; when it did,
						// nothing is sent now, and the next actionSelected call finds the flag
						// set, consumes it and performs this load.
						DataBackBoneManager.getDBBManager();
					} catch (Exception e) {
						trace.println(e.toString()); 
					}

					// Mode 0 is a plain load, mode 1 load-and-replace; it becomes the type given
					// to CATIAV5_Load.
					int mode = 0;

					if (actionRequested.equals(Str_LoadAndReplace))
						mode = 1;

					if (itmess) {
						displayMessage("MessageToCATIAV5",null,"sending",Str_Load,selection,null);
					}

					trace.println("Message load will be sent to CATIAV5 for " + selection.length + " elements");
					// The connection-id command is sent ahead of the load; the load then carries
					// application containers only when itappcont is on.
					new CATIAV5_ConnectionID(InfObj,dp,660).Invoke(0, path, selection, null);

					if (itappcont) {
						internloadDocuments(selection,mode,null,originalSelection);
					}
					else {
						internloadDocuments(selection,mode,null,null);
					}

					if (itmess) {
						displayMessage("MessageToCATIAV5",null,"sent",Str_Load,selection,null);
					}

					trace.println("Message load sent to CATIAV5");

				} // fin callback
			}

			// ---------------------------------------------------------------------
			else
				// ---------------------------------------------------------------------
				// All other methods
				// ---------------------------------------------------------------------
				if (actionRequested.equals(Str_LoadPartDesign)) {

					try {
						DataBackBoneManager.getDBBManager();
					} catch (Exception e) {
						trace.println(e.toString()); 
					}

					if (itmess) {
						displayMessage("MessageToCATIAV5",null,"sending",Str_Load,selection,null);
					}

					CATIAV5_ConnectionID.handleID(selection);

					// The design load passes type -1, which internloadDocuments hands unchanged to
					// CATIAV5_Load.
					internloadDocuments(selection,-1,null,null);

					if (itmess) {
						displayMessage("MessageToCATIAV5",null,"sent",Str_Load,selection,null);
					}

				}
				else
					if (actionRequested.equals(Str_LoadDocAlone)) {

						try {
							DataBackBoneManager.getDBBManager();
						} catch (Exception e) {
							trace.println(e.toString()); 
						}

						CATIAV5_ConnectionID.handleID("");

						// Each full uuid string is cut at fixed offsets: 0..8 database, 8..16
						// environment, 16..34 table, 34..50 coid, 50..66 compid; the part-list id
						// is rebuilt from database, environment, PART_LIST padded to 18
						// characters, coid and the fixed part id. A string shorter than 66
						// characters makes substring throw, and the outer catch returns false.
						String[] uuids = new String[selection.length];
						String[] partlistids = new String[selection.length];
						String[] names = new String[selection.length];
						String[] exts = new String[selection.length];

						for (int i=0;i<selection.length;i++) {

							CDMAUuid cauuid = (CDMAUuid) selection[i].getUuid();

							String fullId = cauuid.toFullStringWithClink();

							String base = fullId.substring(0,8);

							trace.println("dbname=" + base);

							String catenv = fullId.substring(8,16);

							trace.println("catenv=" + catenv);

							String cattab = fullId.substring(16,34);

							trace.println("cattab=" + cattab);

							String coid = fullId.substring(34,50);

							trace.println("coid=" + coid);

							String compid = fullId.substring(50,66);

							trace.println("compid=" + compid);

							uuids[i] = fullId;

							partlistids[i] = base+catenv+"PART_LIST         "+coid+"3030303030303030"; // PartId = 0000

							names[i] = selection[i].getName();

							exts[i] = selection[i].getExtension();

						}

						// A null base makes internloadDocuments use the host's database name.
						internloadDocuments(null,uuids,partlistids,names,exts);

					}
					else
						if (actionRequested.equals(Str_LoadCatalogBrowser)) {

							try {
								DataBackBoneManager.getDBBManager();
							} catch (Exception e) {
								trace.println(e.toString()); 
							}

							if (itmess) {
								displayMessage("MessageToCATIAV5",null,"sending",Str_LoadCatalogBrowser,selection,null);
							}

							CATIAV5_ConnectionID.handleID(selection);

							Hashtable infos = new Hashtable();

							// CatalogOpenMode 0 opens the catalog for browsing; the editor entry
							// below sends 1.
							infos.put ("CatalogOpenMode", new Integer(0));

							internloadDocuments(selection,1,infos,null);

							if (itmess) {
								displayMessage("MessageToCATIAV5",null,"sent",Str_LoadCatalogBrowser,selection,null);
							}

						}
						else
							if (actionRequested.equals(Str_LoadCatalogEditor)) {

								try {
									DataBackBoneManager.getDBBManager();
								} catch (Exception e) {
									trace.println(e.toString()); 
								}

								if (itmess) {
									displayMessage("MessageToCATIAV5",null,"sending",Str_LoadCatalogEditor,selection,null);
								}

								CATIAV5_ConnectionID.handleID(selection);

								Hashtable infos = new Hashtable();

								infos.put("CatalogOpenMode", new Integer(1));

								internloadDocuments(selection,1,infos,null);

								if (itmess) {
									displayMessage("MessageToCATIAV5",null,"sent",Str_LoadCatalogEditor,selection,null);
								}

							}
							else
								if (actionRequested.equals(Str_Highlight)) {

									if (itmess) {
										displayMessage("MessageToCATIAV5",null,"sending",Str_Highlight,selection,null);
									}

									CATIAV5_ConnectionID.handleID(selection);

									// Highlight first sends, with an empty selection, the same
									// command Reset_Highlight sends, and then the highlight
									// command for the selection.
									new CATIAV5_OnlyCommand(InfObj,dp,11).Invoke(0, path, new PELeaf[] {}, null);

									new CATIAV5_MultiCommand(InfObj,dp,2).Invoke(0, path, selection, null);

									if (itmess) {
										displayMessage("MessageToCATIAV5",null,"sent",Str_Highlight,selection,null);
									}

								}
								else
									if (actionRequested.equals(Str_Unhighlight)) {

										if (itmess) {
											displayMessage("MessageToCATIAV5",null,"sending",Str_Unhighlight,selection,null);
										}

										CATIAV5_ConnectionID.handleID(selection);

										new CATIAV5_MultiCommand(InfObj,dp,3).Invoke(0, path, selection, null);

										if (itmess) {
											displayMessage("MessageToCATIAV5",null,"sent",Str_Unhighlight,selection,null);
										}

									}
									else
										if (actionRequested.equals(Str_Reset_Highlight)) {

											if (itmess) {
												displayMessage("MessageToCATIAV5",null,"sending",Str_Reset_Highlight,selection,null);
											}

											CATIAV5_ConnectionID.handleID(selection);

											new CATIAV5_OnlyCommand(InfObj,dp,11).Invoke(0, path, new PELeaf[] {}, null);

											if (itmess) {
												displayMessage("MessageToCATIAV5",null,"sent",Str_Reset_Highlight,selection,null);
											}

										}
										else
											if (actionRequested.equals(Str_Reframe)) {

												if (itmess) {
													displayMessage("MessageToCATIAV5",null,"sending",Str_Reframe,selection,null);
												}

												CATIAV5_ConnectionID.handleID(selection);

												new CATIAV5_OnlyCommand(InfObj,dp,9).Invoke(0, path, new PELeaf[] {}, null);

												if (itmess) {
													displayMessage("MessageToCATIAV5",null,"sent",Str_Reframe,selection,null);
												}
											}
											else
												if (actionRequested.equals(Str_Unload)) {

													if (itmess) {
														displayMessage("MessageToCATIAV5",null,"sending",Str_Unload,selection,null);
													}

													CATIAV5_ConnectionID.handleID(selection);

													new CATIAV5_MultiCommand(InfObj,dp,4).Invoke(0, path, selection, null);

													if (itmess) {
														displayMessage("MessageToCATIAV5",null,"sent",Str_Unload,selection,null);
													}
												}
												else
													if (actionRequested.equals(Str_Show)) {

														if (itmess) {
															displayMessage("MessageToCATIAV5",null,"sending",Str_Show,selection,null);
														}

														CATIAV5_ConnectionID.handleID(selection);

														new CATIAV5_MultiCommand(InfObj,dp,21).Invoke(0, path, selection, null);

														if (itmess) {
															displayMessage("MessageToCATIAV5",null,"sent",Str_Show,selection,null);
														}

													}
													else
														if (actionRequested.equals(Str_No_Show)) {

															if (itmess) {
																displayMessage("MessageToCATIAV5",null,"sending",Str_No_Show,selection,null);
															}

															CATIAV5_ConnectionID.handleID(selection);

															new CATIAV5_MultiCommand(InfObj,dp,22).Invoke(0, path, selection, null);

															if (itmess) {
																displayMessage("MessageToCATIAV5",null,"sent",Str_No_Show,selection,null);
															}

														}
														else
															if (actionRequested.equals(Str_Reset_Color)) {

																if (itmess) {
																	displayMessage("MessageToCATIAV5",null,"sending",Str_Reset_Color,selection,null);
																}

																CATIAV5_ConnectionID.handleID(selection);

																// Reset_Color uses a CATIAV5_MultiCommand built with
																// -1 and invoked with 2 as the first argument,
																// unlike the other multi-commands, which pass 0.
																new CATIAV5_MultiCommand(InfObj,dp,-1).Invoke(2, path, selection, null);

																if (itmess) {
																	displayMessage("MessageToCATIAV5",null,"sent",Str_Reset_Color,selection,null);
																}

															}
															else
																if (path[1].equals(Str_Color_Highlight)) {

																	if (itmess) {
																		displayMessage("MessageToCATIAV5",null,"sending",Str_Color_Highlight,selection,null);
																	}

																	CATIAV5_ConnectionID.handleID(selection);

																	// Colours are leaves under the Color_Highlight node,
																	// so path[1] names the node and the last path
																	// element is the colour label handed to
																	// CATIAV5_Color.
																	new CATIAV5_Color(InfObj,dp,path[path.length - 1]).Invoke(0, path, selection, null);

																	if (itmess) {
																		displayMessage("MessageToCATIAV5",null,"sent",Str_Color_Highlight,selection,null);
																	}

																}
																else
																	if (path[1].equals(Str_Cut)) {

																		if (itmess) {
																			displayMessage("MessageToCATIAV5",null,"sending",Str_Cut,originalSelection,null);
																		}

																		CATIAV5_ConnectionID.handleID(originalSelection);

																		// Cut works on the original selection, not on the V5
																		// subset, so part lists and other non-document
																		// elements are included.
																		new CATIAV5_Cut_(InfObj,dp,7).Invoke(0, path, originalSelection, null);

																		if (itmess) {
																			displayMessage("MessageToCATIAV5",null,"sent",Str_Cut,originalSelection,null);
																		}

																	}
																	else
																		if (path[1].equals(Str_SetCurrent)) {

																			// SetCurrent only makes sure the manager exists and
																			// sets the connection id from the selection; no
																			// command object is sent.
																			try {
																				DataBackBoneManager.getDBBManager();
																			} catch (Exception e) {
																				trace.println(e.toString()); 
																			}

																			CATIAV5_ConnectionID.handleID(selection);
																		}

			// Every branch ends here; an entry matching no test sends nothing and still returns
			// true, while an exception in any branch returns false.
			trace.println("Doc_ext, return true");

			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// Display Message HTML Page
	public static synchronized void displayMessagePage() {
		if (startPage == null) {
			CSSPage htmlPage = new CSSPage("info ");
			htmlPage.body();

			HtmlContainer mainLabelContainer = new HtmlContainer("P");
			mainLabelContainer.addAttribute("CLASS", "header1");
			mainLabelContainer.add(CATIAV5Language.getWidgetsString ("Message_Interop_CATIAV5") + ":");
			htmlPage.add(mainLabelContainer);
			HtmlContainer center = new HtmlContainer("CENTER");
			htmlPage.add(center);

			// ===============================
			// *** Instanciate the startpage ***
			// ===============================
			startPage = (StartPage) StartPage.getInstance("CATIAV5Driver");

			startPage.setMessageAreaSize(500,300);

			center.add(startPage.getAppletCode());
			startPage.setHTMLPage(htmlPage.toString());
			startPage.downloadHTMLPage();
		}

		java.lang.StringBuffer strBuffer = new java.lang.StringBuffer();
		strBuffer.append("file:///");
		strBuffer.append(startPage.getDestination());
		strBuffer.append(startPage.getWebPageName());
		strBuffer.append("?InstanceName=CATIAV5InteropMessage&toolbar=false");

		ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
		helper.firePortalURLEvent(strBuffer.toString());
	}


	public static synchronized void displayNoCommittedLinkMessage(String title) {

		// Builds a MessageServlet URL from the protocol setting, with error code 1, the fixed
		// message, short message and the given title, and fires it on the portal.
		DataSettingManager dsman = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String _ls = dsman.get("protocol");

		StringBuffer urlbuff = new StringBuffer();
		urlbuff.append(_ls).append("casta/type.com.lanvebex.catweb");
		urlbuff.append(".servletservices.servlet.MessageServlet");

		urlbuff.append("?_ErrorCode=1");
		urlbuff.append("&_Message=");
		urlbuff.append(str_MessageNoCommittedLink);

		urlbuff.append("&_ShortMessage=");
		urlbuff.append(str_ShortMessageNoCommittedLink);

		urlbuff.append("&_Title=");
		urlbuff.append(title);

		urlbuff.append("&InstanceName=CATIAV5InteropMessage&toolbar=false");

		ApplicationPortalURLHelper urlhelper = new ApplicationPortalURLHelper();

		urlhelper.firePortalURLEvent(urlbuff.toString());

	}


	public static synchronized void displayNewMessagePage() {
		// Dropping the page forces displayMessagePage to rebuild and download a fresh one before
		// firing its URL.
		startPage	= null;
		displayMessagePage();
	}

	// Display Different Message Page
	public static synchronized void displayMessage(String title,String header2,String action,String type,PELeaf[] selections, String[] messageTab)
	{
		try
		{
			trace.println("title "+title);
			trace.println("header2 "+header2);
			trace.println("action "+action);
			trace.println("oper "+type);

			Vector temp  = new Vector();
		
			// The action selects the lines: sending and sent give one line prefixed with the
			// operation, receivedOK gives one line only while itmess is on, and receivedKO is
			// handled below.
			if (action != null && action.equals("sending"))
			{
				temp.addElement(type+": "+CATIAV5Language.getWidgetsString ("Sending_message_to_CATIAV5"));
			}

			if (action != null && action.equals("sent"))
			{
				temp.addElement(type+": "+CATIAV5Language.getWidgetsString ("Message_sent_to_CATIAV5"));
			}
			
			if (action != null && action.equals("receivedOK") && itmess)
			{
				temp.addElement(CATIAV5Language.getWidgetsString ("Message_has_been_successfully_traited_by_CATIAV5"));
			}

			if (action != null && action.equals("receivedKO"))
			{
				// The dialog needs itmess off and the message page lines need it on, so a
				// receivedKO produces one or the other, never both; the dialog is shown only when
				// the first code is 20620.
				if (!itmess && messageTab != null && messageTab.length>0 && messageTab[0].equals("20620"))
				{
					// CDM documents -> dialogbox
					String[] bt = new String[1];
					bt[0] = "OK";
					CommonSupport.sendAckMessage(1,CATIAV5Language.getWidgetsString ("Error_Dialog_in_CATIAV5"),bt,null);
				}
				
				if (itmess)
				{
					temp.addElement(CATIAV5Language.getWidgetsString ("Error_from_CATIAV5") + " :");
					// Requires messageTab to hold at least four entries (code, reason, severity,
					// full message); a shorter or null array throws, and the exception is only
					// printed.
					String errorcode          = messageTab[0];
					String reason                = messageTab[1];  
					String severity              = messageTab[2];
					String fullmessage      = messageTab[3];
					temp.addElement(CATIAV5Language.getWidgetsString ("error_code")+" : " + errorcode + "" );
					
					temp.addElement(CATIAV5Language.getWidgetsString ("reason")+": "+ reason + " " );
					
					temp.addElement(CATIAV5Language.getWidgetsString ("severity")+": "+ severity + "" );
					
					temp.addElement(CATIAV5Language.getWidgetsString ("fullmessage")+": " + fullmessage + "");
				}
			}
			
			
			String[] msg = new String[temp.size()];
			for(int i = 0;i<msg.length;i++)
				msg[i]= (String)temp.elementAt(i);

			// Before displayMessagePage has built the page, the lines are computed and dropped.
			if (startPage != null)
				startPage.change(msg);

		}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
	}



	protected static void writeNLSStringWithLength(DataOutputStream dataos, String str) {
		writeNLSStringWithLength(traceLoad,dataos,str);
	}

	/**
	 * Writes a 4-byte big-endian length followed by the encoded bytes, the layout
	 * readNLSStringWithLength reads. Example: with an ASCII-compatible encoding, "AB" becomes 00
	 * 00 00 02 41 42. A null string writes length 0, which reads back as a zero-length string
	 * rather than null; errors are only printed.
	 */
	protected static void writeNLSStringWithLength(Trace atrace, DataOutputStream dataos, String str) {

		try {

			if (str == null) {
				// null prefix
				dataos.writeInt(0);
				return;
			}

			if(encoding != null) {
				dataos.writeInt(str.getBytes(encoding).length);
				dataos.write(str.getBytes(encoding));
				atrace.println("stream(" + encoding + ")." + str.getBytes(encoding).length + " : " + str,3);
			}
			else {
				dataos.writeInt(str.getBytes().length);
				dataos.write(str.getBytes());
				atrace.println("stream:(default encoding)." + str.getBytes().length + " : " + str,3);
			}
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Writes exactly the first cut_at encoded bytes with no length prefix, so the string must
	 * encode to at least cut_at bytes. complete pads and cuts by characters, so the two agree only
	 * when each character encodes to one byte.
	 */
	protected static void writeNLSString(DataOutputStream dataos, String str, int cut_at) {
		if(encoding != null) {
			try {
				dataos.write(str.getBytes(encoding),0,cut_at);
				traceLoad.println("stream(" + encoding + "): " + str + ", length =" + str.getBytes(encoding).length + ", cut_at=" + cut_at,3);
			}
			catch (Exception e) {
				e.printStackTrace ();
			}
		}
		else {
			try {
				dataos.write(str.getBytes(),0,cut_at);
				traceLoad.println("stream(default encoding): " + str + ", length =" + str.getBytes().length + ", cut_at=" + cut_at,3);
			}
			catch (Exception e) {
				e.printStackTrace ();
			}
		}
	}

	/**
	 * Byte length in the current encoding; 0 for null and when the encoding is not supported.
	 */
	protected static int getNLSStringLength(String str) {
		int retour = 0;

		try {
			if (str == null)
				return 0;

			if(encoding != null) {
				retour = str.getBytes(encoding).length;
			}
			else {
				retour = str.getBytes().length;
			}
		}
		catch (Exception e) {
			e.printStackTrace ();
		}

		return retour;
	}

	/**
	 * Reads the length, then exactly that many bytes; returns null when anything fails, such as a
	 * stream that ends early or a negative length.
	 */
	protected static String readNLSStringWithLength(DataInputStream datais) {

		String retour = null;

		try {

			int taille = datais.readInt();

			byte[] buffer = new byte[taille];

			datais.readFully(buffer);

			if(encoding != null) {
				retour = new String(buffer,encoding);
			}
			else {
				retour = new String(buffer);
			}
		}

		catch (Exception e) {
			e.printStackTrace ();
		}

		return retour;
	}

	/**
	 * Fixed-width counterpart of writeNLSString: reads exactly taille bytes and keeps any padding
	 * spaces in the result.
	 */
	protected static String readNLSString(DataInputStream datais,int taille) {

		String retour = null;

		try {

			byte[] buffer = new byte[taille];

			datais.readFully(buffer);

			if(encoding != null) {
				retour = new String(buffer,encoding);
			}
			else {
				retour = new String(buffer);
			}
		}

		catch (Exception e) {
			e.printStackTrace ();
		}

		return retour;
	}

	// --------------------------------------------------------------------------
	// V5 database notion
	// --------------------------------------------------------------------------

	public static String getPELeafDatabaseName(PELeaf leaf) {

		// Returns the first entry of the host's server configuration, or CATCON when none is
		// configured.
		String[] conf = dp.getVPMServerConf(host);

		if (conf != null && conf.length >= 1) {
			return dp.getVPMServerConf(host)[0];
		} else {
			return "CATCON"; // default
		}

	}
	
	public static String getHostDatabaseName() {

		String[] conf = dp.getVPMServerConf(host);

		if (conf != null && conf.length >= 1) {
			return dp.getVPMServerConf(host)[0];
		} else {
			return "CATCON"; // default
		}

	}

	/**
	 * Uses the third entry of the host's server configuration and adds a trailing slash when
	 * missing; for example /var/tmp becomes /var/tmp/, and an absent or null entry gives /tmp/.
	 */
	public static String getHostTmpDir() {

		String[] conf = dp.getVPMServerConf(host);

		if (conf != null && conf.length >= 3) {

			String tmp =  dp.getVPMServerConf(host)[2];
			if (tmp == null)
				return "/tmp/";

			if (! tmp.endsWith("/"))
				tmp = tmp + "/";

			return tmp;

		} else {
			return "/tmp/"; // default
		}

	}


	/**
	 * Pads with spaces or truncates to cut_at characters: ("AB", 4) gives "AB  ", ("ABCDE", 3)
	 * gives "ABC"; a null value throws.
	 */
	protected static String complete(String value, int cut_at) {

		String tmp = value;

		int length = value.length();

		if (length == cut_at) {
			return tmp;
		}
		else {
			if (length > cut_at) {
				return tmp.substring(0,cut_at);
			}
			else {

				for (int j=0;j<cut_at - length;j++)
					tmp = tmp + " ";

				return tmp;
			}
		}
	}

	// --------------------------------------------------------------------------
	// Debug helpers
	// --------------------------------------------------------------------------

	protected static void writeXMLTrace2(String message, String in) {

		// Prints the text one tag per trace line by splitting after each '>'. Example: "<a><b/>x"
		// prints "<a>", "<b/>" and "x"; a text ending with '>' keeps its last tag on its line.
		if (traceXMLDebug.getActive() || itXMLDebufPath != null) {

			trace.println("\n"+ message);

			String tmp = in;

			while (tmp != null && tmp.length() > 0) {

				if (tmp.indexOf(">")>=0 && (tmp.indexOf(">") + 1) < tmp.length()) {

					trace.println(tmp.substring(0,tmp.indexOf(">")+1));

					tmp = tmp.substring(tmp.indexOf(">")+1, tmp.length());

				}
				else {

					trace.println(tmp);

					tmp = null;

				}
			}

			trace.println("");
		}
	}

	// --------------------------------------------------------------------------
	protected static void writeXMLTrace(String message, String in) {

		// Writes the text to dir + F + current millis + - + counter + __ + message + .xml, with
		// C:\TEMP\ as the default directory, only when BrowserServices is available; the chunks
		// cut after each '>' add up to the same bytes as the whole string.
		if (traceXMLDebug.getActive() || itXMLDebufPath != null) {

			BrowserServices browserServices = BrowserServices.getBrowserServices();

			if (browserServices != null) {

				try {

					String dir = itXMLDebufPath;

					if (dir == null)
						dir = "C:\\TEMP\\";

					XMLFileIndex++;

					String filename = dir+"F"+System.currentTimeMillis()+"-"+XMLFileIndex+"__"+message+".xml";

					File f = browserServices.getFile(filename);

					FileOutputStream xmlwriter = (FileOutputStream) browserServices.newFileOutputStream(f);

					trace.println("\n writing "+filename);

					trace.println(" Encoding = "+encoding);

					String tmp = in;

					while (tmp != null && tmp.length() > 0) {
						if (tmp.indexOf(">")>=0 && (tmp.indexOf(">") + 1) < tmp.length()) {
							if (encoding != null)
								xmlwriter.write(tmp.substring(0,tmp.indexOf(">")+1).getBytes(encoding));
							else 
								xmlwriter.write(tmp.substring(0,tmp.indexOf(">")+1).getBytes());
							tmp = tmp.substring(tmp.indexOf(">")+1, tmp.length());
						}
						else {
							if (encoding != null)
								xmlwriter.write(tmp.getBytes(encoding));
							else 
								xmlwriter.write(tmp.getBytes());
							tmp = null;
						}
					}

					xmlwriter.close();

					trace.println("done");

				}
				catch(Exception e) {
					e.printStackTrace ();
				}
			}

		}

	}


	// ===================================================================
	// Splits a command line into words, keeping quoted parts together
	// ===================================================================
	class CommandTokenizer {
		private String str;
		private Vector words;
		/**
		 * idx starts at -1 so the first readChar lands on index 0; curChar always holds the
		 * character at idx.
		 */
		private int idx;
		private char curChar;
		public CommandTokenizer(String c) {
			str=c;
		}

		/**
		 * Example: the line "a b.exe" -x gives two tokens, "a b.exe" with its quotes kept and -x;
		 * blank-only input gives an empty array.
		 */
		public String[] getTokens() {
			words=new Vector();
			idx=-1;
			while(readChar(true)) {
				String tok=readWord();
				if(tok!=null && tok.length()>0)
					words.addElement(tok);
			}
			String[] tokens=new String[words.size()];
			words.copyInto(tokens);
			return tokens;
		}
		private boolean isBlank(char c) {
			return c==' ' || c=='\t';
		}
		/**
		 * Skips blanks by recursing once per blank; returns false at the end of the string,
		 * leaving curChar on the last character read.
		 */
		private boolean readChar(boolean skipBlanks) {
			idx++;
			if(idx>=str.length())
				return false;
			curChar=str.charAt(idx);
			if(skipBlanks && isBlank(curChar))
				return readChar(true);
			return true;
		}
		/**
		 * Entered with curChar on the word's first non-blank character. State 0 is outside quotes
		 * and ends the word at a blank; state 1 is inside quotes and keeps blanks; quote
		 * characters are copied into the token. When it returns at a blank, idx still points at
		 * it, and the next readChar(true) in getTokens skips it.
		 */
		private String readWord() {
			StringBuffer sbRet = new StringBuffer(10);
			int state=0;
			while(true) {
				if(state==0) {
					if(isBlank(curChar))
						return sbRet.toString();

					if(curChar=='\"'){
						state=1;
						sbRet.append(curChar);
					}
					else{
						sbRet.append(curChar);
					}
				}
				else{
					if(curChar=='\"'){
						state=0;
						sbRet.append(curChar);
					}
					else{
						sbRet.append(curChar);
					}
				}

				if(!readChar(false))
					return sbRet.toString();
			}
		}
	}


	/**
	 * Returns true when it has handed the load to the alternate-shape page, which tells
	 * actionSelected to send nothing now. The third argument receives the original selection, and
	 * its documents (type CATIA_MODEL or a name starting with DOC) are checked with areASDefined;
	 * without such documents, or when none defines alternate shapes, it returns false and the load
	 * proceeds.
	 */
	private boolean getAlternateShapes(String action, PELeaf [] authorizedSelection, PELeaf [] selection) {


		traceLoad.println("getAlternateShapes / areASRequired = " + areASRequired + ",  areASValued = " + this.areASValued);

		if (!areASRequired) {
			areASValued = false;
		}
		else {
			if (areASValued) {
				areASValued = false;
			}
			else {

				Vector vDocs = new Vector();
				Vector vOthers = new Vector();
				for (int i = 0; i < selection.length; i++) {
					String typeName = selection[i].getType().getName();
					traceLoad.println("tselection[" + i + "] type name = " + typeName);
					if (typeName.equals("CATIA_MODEL") ||typeName.startsWith("DOC")  ) {
						vDocs.addElement(selection[i]);
					}
					else {
						vOthers.addElement(selection[i]);
					}
				}
				traceLoad.println("vDocs.size() = " + vDocs.size() + ",   vOthers.size() = " + vOthers.size());

				PELeaf[] pOthers = new PELeaf[vOthers.size()];
				vOthers.copyInto(pOthers);

				PELeaf [] pDocs = new PELeaf[vDocs.size()];
				vDocs.copyInto(pDocs);

				if (pDocs.length > 0) {
					if (areASDefined(pDocs)) {
						// do specific method for callback
						Hashtable args = new Hashtable();
						args.put("Documents",pDocs);
						args.put("Others",pOthers);

						// The arguments travel through dataObjectStore under a time-based key that
						// the URL passes as _portalObject, together with the asked action;
						// InstanceName uses the first element's name, so the selection must not be
						// empty.
						String tempObjStore = new String("temp"+String.valueOf(System.currentTimeMillis()));
						dataObjectStore.put(tempObjStore,args); // set data !!!!

						DataSettingManager dsman = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
						String _ls = dsman.get("protocol");

						StringBuffer urlbuff = new StringBuffer();
						urlbuff.append(_ls).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.GetAlternateShapes");
						urlbuff.append("?_portalObject=").append(tempObjStore);
						urlbuff.append("&ShowStatus=true&toolbar=false&InstanceName=").append(selection[0].getName());
						urlbuff.append("&_portalCommandName=").append("GetAlternateShapes.SU");
						urlbuff.append("&_portalAskedAction=").append(action);

						traceLoad.println(" Fired URL = " + urlbuff.toString() );

						ApplicationPortalURLHelper urlhelper = new ApplicationPortalURLHelper();

						trace.println(" Fired URL = " + urlbuff.toString());

						urlhelper.firePortalURLEvent(urlbuff.toString());

						areASValued = true;
					}
				}
			}
		}

		return areASValued;

	}


	/**
	 * Runs the static GetAlternateShapes command with the documents' full uuids, each followed by
	 * ';' (for example "u1;u2;"), and returns true as soon as the result mask holds an attribute
	 * named _AlternateShapeList. A missing command, a null or failed result, or any Throwable
	 * gives false.
	 */
	private boolean areASDefined(PELeaf[] docs) {

		traceLoad.println(" CATIAV5Driver / areASDefined");

		boolean defined = false;

		long startTime = System.currentTimeMillis();

		Hashtable hArgs = new Hashtable();

		PortalAccessModel pam = vpmPAMServices.getPAM();
		PAResult pPAResult = pam.getMaskOfstaticCommand ("GetAlternateShapes");

		if (pPAResult == null) {
			return defined;
		}

		hArgs.put ("_commandKey", pPAResult.getIdent ());

		String[] uuids = new String[docs.length];
		String docUuids = "";

		for (int i = 0; i < docs.length; i++) {
			uuids[i] = docs[i].getUuid().toFullString();
			docUuids = docUuids + uuids[i] + ";";
		}

		new PAList(10, uuids);

		hArgs.put ("_docUuid", docUuids);

		try {

			traceLoad.println(" hArgs = " + hArgs.toString());

			PAResult state = pam.executeCommand (hArgs);

			traceLoad.println("\t ellapsed time = " + ((float) (System.currentTimeMillis() - startTime) / 1000.0) + " sec");

			traceLoad.println (" PAResult on Command selected " + state);

			if ( (state != null) && (state.getError () == 0) ) {

				PAMaskIF pAttrList = state.getMask ();

				for (int i = 0; i < pAttrList.getNumberOfAttributes (); i++) {

					PAAttribute anAttr = pAttrList.getAttribute (i);

					traceLoad.println("\t areASDefined / anAttr[" + i + "] = " + anAttr.toString(), 5);

					if ( anAttr.getAttributeName().equals("_AlternateShapeList") ) {
						return true;
					}
				}

				return defined;
			}

		} catch (Throwable exc) {
			exc.printStackTrace ();
		}

		return defined;

	}


	// ===================================================================
	// Supprime les elements susceptibles de ne pas etre acceptes par le load de CATIAV5
	// ===================================================================

	private PELeaf[] checkSecurityAccess(PELeaf[] selection){

		// by Security analysis

		PELeaf[] authorizedSelection = null;
		// The result array is index-aligned with the selection: 0 means denied, which is reported
		// in the bookmark tree, and any other value keeps the element.
		int[] res = ((DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager")).checkAccessSecurity( 0,selection);
		Vector temp  = new Vector();

		BookmarkTreeManager bm = BookmarkTreeManager.getInstance();

		if (res != null) {
			trace.println("res size : "+res.length);
			for (int i=0;i<res.length;i++) {
				if (res[i]==0) {
					bm.displayMessage(selection[i].getName()+" is not allowed for display");
					trace.println(selection[i].getName()+" is not allowed for display");
				}
				else {
					temp.addElement(selection[i]);
					trace.println(selection[i].getName()+" is allowed for display");
				}
			}
		}
		else {
			bm.displayMessage("None of the document is not allowed for display");
			trace.println("None of the document is not allowed for display");
		}

		if (temp.size()==0) {
			trace.println("No document is allowed for display");
		}
		else {

			authorizedSelection= new PELeaf[temp.size()];
			temp.copyInto(authorizedSelection);

		}

		// Returns null rather than an empty array when nothing is allowed, which actionSelected
		// treats as the end of the action.
		return authorizedSelection;

	}

	// ===================================================================
	public static String[] getLoginInfo() {

		// Returns null when the GetLoginInfo command is unknown or its result is null or in error;
		// otherwise a six-slot array filled from the _LoginInfo attribute in the order read below,
		// left with nulls when that attribute is absent.
		String[] returned = null;

		PortalAccessModel pam = vpmPAMServices.getPAM();
		PAResult pPAResult = pam.getMaskOfstaticCommand ("GetLoginInfo");

		if (pPAResult == null) {
			return returned;
		}

		Hashtable hArgs = new Hashtable();
		hArgs.put ("_commandKey", pPAResult.getIdent ());

		PAResult state = null;

		try {

			state = pam.executeCommand (hArgs);

			trace.println (" PAResult on Command selected " + state);

			if ( (state != null) && (state.getError () == 0) ) {

				returned = new String[6];

				// Update Mask Values
				PAMaskIF pAttrList = state.getMask ();

				for (int i = 0; i < pAttrList.getNumberOfAttributes (); i++) {

					PAAttribute anAttr = (PAAttribute) (pAttrList.getAttribute (i));

					if ( anAttr.getAttributeName().equals("_LoginInfo") ) {
						returned[0] = (String)anAttr.getProperty ("_Usr");
						returned[1] = (String)anAttr.getProperty ("_Pwd");
						returned[2] = (String)anAttr.getProperty ("_Role");
						returned[3] = (String)anAttr.getProperty ("_Org");
						returned[4] = (String)anAttr.getProperty ("_RoleOrg");
						returned[5] = (String)anAttr.getProperty ("_DBConnectionString");
					}
				}
			}

		} catch (Throwable exc) {
			exc.printStackTrace ();
		}

		return returned;

	}


	/**
	 * Shorthand that runs the default command CatiaV5CB.
	 */
	public static  PAResult CallVPM(Hashtable pAddParams,Hashtable data) {


		return CallVPM("CatiaV5CB", pAddParams, data);

	}

	/**
	 * Runs the named command through the access model against Static_VPM1 with the given
	 * parameters and data.
	 */
	public static  PAResult CallVPM(String cmdName, Hashtable pAddParams,Hashtable data) {

		PortalAccessModel pam = vpmPAMServices.getPAM();
		return pam.executeCommand (cmdName, "Static_VPM1", pAddParams, data );

	}


	/**
	 * Prefixes the stream's bytes with type as a 4-byte big-endian int and encodes the whole
	 * buffer with Base64Converter. Example: type 5 followed by bytes 41 42 gives 00 00 00 05 41 42
	 * before encoding. The payload size comes from in.available(), so only the bytes available at
	 * that moment are read; any failure returns null.
	 */
	public static String encodeMessage(int type,DataInputStream in) {

		String strBuffer = null;

		try {

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream intOut = new DataOutputStream(byteArrayOutputStream);
			intOut.writeInt(type);
			byte[] dataIntBuffer = byteArrayOutputStream.toByteArray();

			int imessagelength = in.available();
			byte[] dataBuffer = new byte[imessagelength];

			in.readFully(dataBuffer);

			int sizeIntBuffer = dataIntBuffer.length;

			byte[] bufferconcat = new byte[sizeIntBuffer + imessagelength];
			int i;
			for (i=0;i<sizeIntBuffer;i++)
				bufferconcat[i] = dataIntBuffer[i];
			for (i=0;i<imessagelength;i++)
				bufferconcat[sizeIntBuffer+i] = dataBuffer[i];

			trace.println("\t size buffer = " + sizeIntBuffer+ " + "+ imessagelength + " = " + (sizeIntBuffer+imessagelength));

			strBuffer = Base64Converter.encode(bufferconcat);

			trace.println("\t Encoded strBuffer.length() =  "+strBuffer.length());

		} catch (Throwable exc) {
			exc.printStackTrace ();
		}

		return strBuffer;

	}


	/**
	 * Uploads the file into the host's temp directory through vpmFileServices and returns the
	 * result whatever its error code; errors are only traced.
	 */
	public static vpmFileResult uploadDocument(String filepath, boolean remove)
	{
		trace.println("CATIAV5Driver::uploadDocument");

		trace.println("  filepath = [" + filepath + "]");
		trace.println("  remove   = " + remove);

		vpmFileServices t = new vpmFileServices();
		vpmFileResult res = t.uploadDocumentFromName(filepath,getHostTmpDir(),remove);

		int errorcode = res.getErrorCode();

		trace.println("CATIAV5Driver::uploadDocument error code = "+errorcode);

		String[] bt = new String[1];
		bt[0] = "OK";

		if (errorcode != 0) {
			String ackMess = res.getErrorMessage();
			trace.println("CATIAV5Driver::uploadDocument sending ackMessage = ["+ackMess+"]");
			if (ackMess != null) {
				trace.println("CATIAV5Driver::uploadDocument sending ackMessage = ["+ackMess+"]");
			}
			else
				trace.println("CATIAV5Driver::uploadDocument sending ackMessage = tout va mal");
		} else {
			trace.println("CATIAV5Driver::uploadDocument sending ackMessage = tout va mal");
		}


		return res;

	}

	/**
	 * Null or empty selections do nothing; otherwise the application is started if needed and the
	 * load runs on a separate CATIAV5LoadThread, so the caller does not wait for it. When starting
	 * fails, a non-acknowledged message shows Str_StartingKO.
	 */
	public void loadInV5(PELeaf[] selection, boolean bStructure) {

		traceLoad.println("New Load ");

		if (selection == null || selection.length < 1) {
			return;
		}

		if (this.launchCV5()) {
			CATIAV5LoadThread th = new CATIAV5LoadThread(selection, bStructure);
			th.start();
		}
		else {
			CommonSupport.sendNonAckMessage(0,Str_StartingKO);
		}


	}

	/**
	 * Concatenates coid and compid as strings, then the environment padded to 8 and the table
	 * padded to 18 characters with completeWithSpace, and uppercases the result; getAppContStream
	 * compares ids in this layout.
	 */
	private String BuildSourceId(CDMAUuid in) {

		byteToStringService toStr = new byteToStringService();

		String idchaine = new String("");

		// pas de dbname

		idchaine = idchaine+toStr.seqToString(in.getCoid());

		idchaine = idchaine+toStr.seqToString(in.getCompid());

		idchaine = idchaine+in.completeWithSpace(in.getEnv(),8);

		idchaine = idchaine+in.completeWithSpace(in.getCatab(),18);

		return idchaine.toUpperCase();

	}


	public void loadInV5Simple(PELeaf[] leafs) {
		trace.println("CATIV5Driver::loadInV5Simple");
		this.loadInV5(leafs, false);
	}

	/**
	 * Replays the document menu's Load entry: the path holds the root label and Load, so the
	 * selection goes through the full filtering and load logic of actionSelected with type 0.
	 */
	public void loadInV5FromSelectionWithParts(PELeaf[] leafs) {
		trace.println("CATIV5Driver::loadInV5FromSelectionWithParts");
		String action = Str_Load;
		String[] path = {Str_CATIA_V5, action };
		this.actionSelected(0,path, leafs);
	}

	// ===================================================================
	// Launches CATIA V5 if it is not started yet
	// ===================================================================


	public boolean launchCV5() {

		// Returns true at once when the back bone reports the application within 5000 ms.
		// Otherwise it shows a waiting message, starts the process and polls up to 10 times,
		// sleeping 6000 ms after every poll including the successful one, so a start that never
		// answers takes at least 60 s before false is returned.
		boolean alive = true;

		try {

			long timeout = 5000;
			DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();

			if (!dbb.isApplication(timeout)) // 5 secondes
			{
				trace.println("Catia V5 is not declared we have to launch it");

				alive = false;

					CommonSupport.showWaitingMessage(Str_Starting);
					if (!this.getCV5UpAndRunning()) return false;

					int sleepscard = 10;
					int sleepschunk = 6000;

					int i = 0;
					while (!alive && i < sleepscard) {
						// on test sur le BackBone toutes les x secondes
						dbb = DataBackBoneManager.getDBBManager();
						alive = dbb.isApplication(timeout);
						i++;
						Thread.currentThread().sleep(sleepschunk);
					}
					CommonSupport.hideWaitingMessage();

			}
			else {
				trace.println("Catia V5 is declared and should be there !!!");
			}
		}
		catch (Exception run) {
			if (trace.getActive()) run.printStackTrace();
		}

		return alive;

	}

	/**
	 * Resolves a launch command from three sources: the CV5_LaunchingCommand environment variable,
	 * the starting shell from the properties (the NT variant when the OS type id is 2), and the
	 * registry's open command for the .catpart association. Returns true once a command has been
	 * executed, not once the application answers.
	 */
	private boolean getCV5UpAndRunning() {

		// Has to launch a process

		boolean alive = false;

		String sMime = null;
		String sKey = null;
		String sLaunchToolReg = null;
		String sLaunchTool = null;
		try {
			String extension = ".catpart";
			String action = "open";

			Win32Registry reg = Win32Registry.get();
			if (reg != null) {
				// Looks up the content type of the extension, falling back to its default value,
				// then the key that carries that content type, its class, and that class's
				// shell\open\command value.
				sMime = reg.queryValue("Content Type", extension);
				if (sMime == null)
					sMime = reg.queryValue("", extension);
				if (sMime != null) {
					trace.println("sMime = " + sMime);
					sKey = reg.findKeyForValue(sMime);
					if (sKey != null) {
						String sClass = reg.queryValue("", sKey);
						if (sClass != null)
							sLaunchToolReg = reg.queryValue("", sClass + "\\shell\\" + action + "\\command");
					}
				}
				trace.println("sLaunchToolReg = " + sLaunchToolReg);
			}

			// On constitue la commande

			String cmd = BrowserServices.get().getenv("CV5_LaunchingCommand");
			String s = "";
			if (BrowserServices.get().getOSTypeID() == 2) {
				s = dp.getV5StartingShellNT();
			} else {
				s = dp.getV5StartingShell();
			}

			// isLaunchCATIAV5ByEnvVariableFirst picks the order: environment, properties,
			// registry; or registry, environment, properties.
			if (vpmSettingsServices.isLaunchCATIAV5ByEnvVariableFirst())
			{
				if (cmd != null)
					sLaunchTool = cmd;
				else
					if (s != null)
						sLaunchTool = s;
					else
						if (sLaunchToolReg != null)
							sLaunchTool = sLaunchToolReg;
			} else {

				if (sLaunchToolReg != null)
					sLaunchTool = sLaunchToolReg;
				else
					if (cmd != null)
						sLaunchTool = cmd;
					else
						if (s != null)
							sLaunchTool = s;

			}

			if (sLaunchTool != null) {
				// I just want to start the application
				int index = sLaunchTool.indexOf("%1");
				if (index != -1) {
					sLaunchTool = sLaunchTool.substring(0,index);
				}

				String[] cmdarray = new CommandTokenizer(sLaunchTool).getTokens();

				boolean bWindows = false;
				if (trace.getActive()) {
					for (int i = 0; i < cmdarray.length; i++)
						System.out.println("Cmd ["+i+"] = "+cmdarray[i]);
				}

				// a batch file is started through cmd.exe
				if (cmdarray.length > 0 && (cmdarray[0].endsWith(".bat") || cmdarray[0].endsWith(".bat\""))) {
					// A batch file, quoted or not, has its quotes removed and is run through
					// cmd.exe /c start with a quoted window title as start's first argument; for
					// example [run.bat, -a] becomes [cmd.exe, /c, start, title, run.bat, -a].
					cmdarray[0] = cmdarray[0].replaceAll("\"","");

					bWindows = true;
					String[] cmdarray2 = new String[cmdarray.length + 4];
					cmdarray2[0] = "cmd.exe";
					cmdarray2[1] = "/c";
					cmdarray2[2] = "start";
					cmdarray2[3] = "\"CATIA V5\"";
					for (int j=0;j<cmdarray.length;j++)
						cmdarray2[j+4] = cmdarray[j];
					cmdarray = cmdarray2;
				}

				// The batch launch does not wait; any other command is started with
				// execAndWaitForInputIdle.
				if (bWindows) {
					BrowserServices.get().exec(cmdarray, null);
				}
				else {
					BrowserServices.get().execAndWaitForInputIdle(cmdarray);
				}

				alive = true;
			}

		} catch (Exception le) {
			le.printStackTrace();
		}

		return alive;

	}

	// ===================================================================
	//       Stocke et recupere le parametre par defaut (user)
	// ===================================================================

	private boolean getDefaultStoredLastRevision() {

		// Reads the LastRevision key under the prefix below from VPM1SettingRepository; any
		// SettingException gives false.
		boolean lastrev = false;
		String keyfirstpart = "EnoviaVPM.Load.CatiaV5.";

		try {
			SettingRepository settings = SettingRepository.getRepository("VPM1SettingRepository");
			lastrev = settings.readBoolean(keyfirstpart + "LastRevision");
			String value = (new Boolean(lastrev)).toString();
		}
		catch (SettingException e) {
			lastrev = false;
		}
		return lastrev;
	}

	private void saveDefautLastRevision() {

		// The write, commit and save run in that order so the value reaches the stored repository;
		// a SettingException only prints a line.
		String keyfirstpart = "EnoviaVPM.Load.CatiaV5.";

		try {

			SettingRepository settings = SettingRepository.getRepository("VPM1SettingRepository");

			settings.writeBoolean(keyfirstpart + "LastRevision",lastRevActivated);

			settings.commit();

			settings.saveRepository();

		}
		catch (SettingException e) {
			System.out.println("EnoviaVPM.ExtendedSelection.Criteria.LastRevision LOST");
		}
	}

	// ===================================================================
	// Menu building helpers
	// ===================================================================


	protected void addToMenue(Vector vecteur, String[] element) {
		// The Color_Highlight entry becomes a node with six colour leaves; every other label
		// becomes a plain leaf.
		for (int i=0;i<element.length;i++){
			if (element[i].equals(Str_Color_Highlight)){
				vecteur.addElement(new elementPath(Str_Color_Highlight,elementPath.Node));
				elementPath[] sc = 
					{
						new elementPath(Str_Black,elementPath.Leaf),
						new elementPath(Str_Blue,elementPath.Leaf),
						new elementPath(Str_Green,elementPath.Leaf),
						new elementPath(Str_Orange,elementPath.Leaf),
						new elementPath(Str_Red,elementPath.Leaf),
						new elementPath(Str_Others,elementPath.Leaf)
				};
				((elementPath)vecteur.lastElement()).setChild(sc);
			}
			else
				vecteur.addElement(new elementPath(element[i],elementPath.Leaf));
		}
	}


	/**
	 * Wraps all entries under a single root node labelled with the V5 name, so every path returned
	 * to actionSelected starts with that label.
	 */
	protected elementPath[] returnMenue(Vector vecPath) {
		elementPath[] listPath = new elementPath[vecPath.size()];
		for(int i=0;i<listPath.length;i++)
			listPath[i]=(elementPath)vecPath.elementAt(i);
		elementPath[] elA = {new elementPath(Str_CATIA_V5,elementPath.Node)};
		elA[0].setChild(listPath);
		return elA;
	}


	// adds the optional cut entry, a separator and the last revision option
	protected void addRevFilterToMenue(Vector vecteur) {
		// The toggle's label names the action it will perform, and actionSelected matches exactly
		// these two labels to flip and persist lastRevActivated.
		if (cutBranchRequired)
			vecteur.addElement(new elementPath(Str_Cut,elementPath.Leaf));

		elementPath separator = new elementPath(elementPath.SEPARATOR);
		elementPath options = new elementPath(Str_Options,elementPath.Node);
		elementPath lastRev;
		if (lastRevActivated)
			lastRev = new elementPath(Str_DesactivateLastRev,elementPath.Leaf);
		else
			lastRev = new elementPath(Str_ActivateLastRev,elementPath.Leaf);
		elementPath[] sub = new elementPath[1];
		sub[0] = lastRev;
		options.setChild(sub);
		vecteur.addElement(separator);
		vecteur.addElement(options);
	}

}
