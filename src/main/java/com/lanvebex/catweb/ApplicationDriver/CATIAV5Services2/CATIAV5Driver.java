/*
 * Connects a V5 application to a tree of PELeaf elements: it builds right-click menus for a
 * selection, turns the chosen menu label into commands sent through CATIAV5_* invokers, and starts
 * the V5 application when it is not running. start() reads DMUV5Properties and the VPM level into
 * static flags and static menu arrays, which askFor and actionSelected then read. start must
 * therefore run before the other calls, and its choices are shared by every instance. askFor picks
 * a menu by classifying the selection. actionSelected reorders and expands the selection with
 * recomputeSelection, checks security and uncommitted links, then dispatches on the action label.
 * Static helpers encode strings with the configured charset, trace XML, read settings from the
 * host configuration and raise portal message pages.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringServices;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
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
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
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
	protected static Trace trace = Trace.getInstance("ITV5-CATIAV5Driver");

	/**
	 * Separate trace channel used by the load path, the NLS stream helpers and the alternate-shape
	 * check, so their output can be switched on apart from the main channel.
	 */
	protected static Trace traceLoad = Trace.getInstance("ITV5-CATIAV5Driver-load");
	private static Trace traceXMLDebug = Trace.getInstance("ITV5-XML");
	/**
	 * Incremented for each XML debug file, so two files written in the same millisecond still get
	 * distinct names.
	 */
	private static int XMLFileIndex = 0;

	static {
		// The block only calls Trace.getInstance for each name once, when the class loads; the
		// local variable is overwritten and never read.
		Trace tb;
		tb = Trace.getInstance("ITV5-COMMIT-PROCESS");
		tb = Trace.getInstance("ITV5-COMMIT-EXTRACT");
		tb = Trace.getInstance("ITV5-COMMIT-PROCESS-HTML");
		tb = Trace.getInstance("ITV5-getTechObj");
		tb = Trace.getInstance("ITV5-EBOMParser");
		tb = Trace.getInstance("ITV5-loadBU-IsValid");
	}

	private String stat = "Begin";
	private String label = "";
	private SecurityIF interfaceSecurity = null;
	InformationObject InfObj = null;
	boolean activated = true; // false when the VPM level is too old for the interop
	/**
	 * Set by start from vpmDataServices.getVPMLevel; askFor fetches it itself when it is still
	 * null.
	 */
	String code_level = null;

	public CATIAV5Driver() {
		trace.println("CATIAV5Driver.contructor()");
	}

	/**
	 * Host read in start; getVPMServerConf is looked up with it by the database-name and
	 * temp-directory helpers.
	 */
	static String host = null;
	/**
	 * Set in start, and only when the level is past 01.05.13 and the GetAlternateShapesRequired
	 * property is true.
	 */
	private boolean areASRequired = false;
	/**
	 * True right after getAlternateShapes has fired the alternate-shape page; the next
	 * getAlternateShapes call or any askFor call resets it.
	 */
	private boolean areASValued = false;

	/**
	 * Labels are resolved once, when the class loads; actionSelected matches the chosen path entry
	 * against them with equals, so changing a label here also changes dispatch.
	 */
	static String Str_Options = CATIAV5Language.getWidgetsString("Options");
	static String Str_DesactivateLastRev = CATIAV5Language.getWidgetsString("DesactivateLastRev");
	static String Str_ActivateLastRev = CATIAV5Language.getWidgetsString("ActivateLastRev");
	static String Str_Load = CATIAV5Language.getWidgetsString("LoadV5");
	static String Str_LoadStruct = CATIAV5Language.getWidgetsString("LoadV5Struct");
	static String Str_LoadPartDesign = CATIAV5Language.getWidgetsString("LoadDesign");
	/**
	 * Same text as Str_LoadPartDesign plus a trailing space, which keeps the two labels distinct
	 * for the equals tests in actionSelected while they look alike in the menu.
	 */
	static String Str_LoadDocAlone = CATIAV5Language.getWidgetsString("LoadDesign") + " ";
	static String Str_LoadAndReplace = CATIAV5Language.getWidgetsString("LoadAndReplace");
	static String Str_LoadCatalogBrowser = CATIAV5Language.getWidgetsString("LoadCatalogBrowser");
	static String Str_LoadCatalogEditor = CATIAV5Language.getWidgetsString("LoadCatalogEditor");
	static String Str_Unload = CATIAV5Language.getWidgetsString("Unload");
	static String Str_Highlight = CATIAV5Language.getWidgetsString("Highlight");
	static String Str_Unhighlight = CATIAV5Language.getWidgetsString("Unhighlight");
	static String Str_Reset_Highlight = CATIAV5Language.getWidgetsString("Reset_Highlight");
	static String Str_Reframe = CATIAV5Language.getWidgetsString("Reframe");
	static String Str_Show = CATIAV5Language.getWidgetsString("Show");
	static String Str_No_Show = CATIAV5Language.getWidgetsString("No_Show");
	static String Str_Activate = CATIAV5Language.getWidgetsString("Activate");
	static String Str_Color_Highlight = CATIAV5Language.getWidgetsString("Color_Highlight");
	static String Str_Reset_Color = CATIAV5Language.getWidgetsString("Reset_Color");
	static String Str_Black = CATIAV5Language.getWidgetsString("Black");
	static String Str_Blue = CATIAV5Language.getWidgetsString("Blue");
	static String Str_Green = CATIAV5Language.getWidgetsString("Green");
	static String Str_Orange = CATIAV5Language.getWidgetsString("Orange");
	static String Str_Red = CATIAV5Language.getWidgetsString("Red");
	static String Str_Others = CATIAV5Language.getWidgetsString("Others");
	static String Str_CATIA_V5 = CATIAV5Language.getWidgetsString("CATIA_V5");
	static String Str_Cut = CATIAV5Language.getWidgetsString("Cut_");
	static String Str_SetCurrent = CATIAV5Language.getWidgetsString("Set_Current");
	/**
	 * Put into the message URL without any encoding by displayNoCommittedLinkMessage.
	 */
	static String str_MessageNoCommittedLink = "Some links aren't saved in the database. Please, select 'Commit modifications' to write them into the database.";
	static String str_ShortMessageNoCommittedLink = "Error";

	static String Str_Starting = CATIAV5Language.getWidgetsString("StartingCV5");
	static String Str_StartingKO = CATIAV5Language.getWidgetsString("StartingCV5KO");

	/**
	 * Menu arrays are static and not final: start swaps several of them according to settings, so
	 * every instance sees the choice made by the last start call.
	 */
	protected static String menuonroot[] = new String[] { Str_Load, Str_LoadAndReplace };

	protected static String menuonpart[] = new String[] { Str_Load, Str_LoadAndReplace, Str_Unload, Str_Highlight, Str_Unhighlight, Str_Show, Str_No_Show };

	protected static String menuonV5doc[] = new String[] { Str_Load, Str_LoadAndReplace, Str_LoadPartDesign, Str_Unload, Str_Highlight, Str_Unhighlight,
			Str_Reset_Highlight, Str_Show, Str_No_Show };

	protected static String menuonV5docfordesign[] = new String[] { Str_LoadPartDesign };

	protected static String menuonV4model[] = new String[] { Str_Load, Str_LoadAndReplace, Str_Unload, Str_Highlight, Str_Unhighlight, Str_Reset_Highlight,
			Str_Show, Str_No_Show };

	protected static String menuoncatalog[] = new String[] { Str_LoadCatalogBrowser, Str_LoadCatalogEditor };

	protected static String menuondocalone[] = new String[] { Str_LoadDocAlone };

	/**
	 * The new_* arrays are the reduced menus that start swaps in when newLoad is enabled.
	 */
	protected static String[] new_menuonroot = new String[] { Str_Load, Str_Unload };

	protected static String[] new_menuonpart = new String[] { Str_Load, Str_Unload, Str_Highlight, Str_Unhighlight, Str_Show, Str_No_Show };
	/**
	 * Variant that adds Str_LoadStruct; start uses it for parts when
	 * vpmSettingsServices.isMsg666v4Supported is true.
	 */
	protected static String[] new_menuonpart2 = new String[] { Str_Load, Str_Unload, Str_LoadStruct, Str_Highlight, Str_Unhighlight, Str_Show, Str_No_Show };

	protected static String[] new_menuondoc = new String[] { Str_Load, Str_Unload, Str_Highlight, Str_Unhighlight, Str_Reset_Highlight, Str_Show, Str_No_Show };

	protected static String[] new_menuoncatalog = new String[] { Str_Load };

	protected static String[] new_menuondocalone = new String[] { Str_Load };

	/**
	 * Appended by askFor only when activateCommand is true, and for the non-root menus only when
	 * exactly one leaf is selected.
	 */
	protected static String[] new_menuActivate = new String[] { Str_Activate };

	public static String graphID = new String("");

	protected static DMUV5Properties dp = null;

	/**
	 * Charset name from DMUV5Properties; when it is null, every NLS helper and writeXMLTrace fall
	 * back to the platform default encoding.
	 */
	public static String encoding = null;
	/**
	 * When true, actionSelected opens the message page first and frames each command with a
	 * sending message and a sent message.
	 */
	protected static boolean itmess = true;
	/**
	 * When true, loads on the older path also stream the application containers of the original
	 * selection through getAppContStream.
	 */
	protected static boolean itappcont = false;
	protected static String itXMLDebufPath = null;

	/**
	 * Set partway through start; getInstance returns null until start has run.
	 */
	public static CATIAV5Driver inst = null;

	/**
	 * When false, actionSelected reorders and then reverses the selection, and recomputeSelection
	 * drops repeated CATPart leaves. When true, none of this happens and repeated leaves are kept.
	 */
	public static boolean loadOldOrder = false;
	public static boolean newExtract = false;
	public static boolean loadPDMContext = false;
	public static boolean newInterop = false;
	public static boolean newLoad = false;
	public static boolean cutBranchRequired = false;
	public static boolean pubWhereUsedRequired = false;
	public static boolean newSaveV5R16 = false;
	public static boolean activateCommand = false;
	public static boolean multiHighlightCommand = false;

	/**
	 * Created only in start, after the event set descriptor is built; the add, remove and fire
	 * methods all read it.
	 */
	private static Vector CV5Listeners = null;

	public static CATIAV5Driver getInstance() {
		return inst;
	}

	/**
	 * Must run once before any other call. It loads the client's DMUV5Properties, sets the static
	 * encoding and message flags, enables features by comparing the VPM level, and swaps menu
	 * arrays. It also reloads the stored last-revision choice and registers this driver as the
	 * publisher of CATIAV5 events.
	 */
	public void start(InformationObject info) {
		trace.println("------> CATIAV5Driver Is Starting");

		trace.println("********************CATIAV5Driver.8.4-04040-simpleload-afterrestruct!********************");

		InfObj = info;

		String clientId = (String) info.getProperty("ClientID");

		host = (String) info.getProperty("Host");
		trace.println("host= " + host);

		try {
			// dp is static and read by most helpers, so the settings of the last started client
			// apply to every instance.
			dp = new DMUV5Properties("DMUV5.properties", clientId);
		} catch (Exception e) {
			trace.println(e.toString());
		}
		encoding = dp.getITEncoding();
		trace.println("------> Encoding is <" + encoding + "> ");

		try {
			// Only logs the encoding that the JVM gives a writer on System.out; sw is not used
			// afterwards.
			OutputStreamWriter sw = new OutputStreamWriter(System.out);
			trace.println("------> default encoding is <" + sw.getEncoding() + "> ");
		} catch (Exception e) {
			e.printStackTrace();
		}

		itmess = dp.getITMessageEnable();
		trace.println("------> mess enable : " + itmess);

		itappcont = dp.isAppContEnabled();
		trace.println("------> appcont enable : " + itappcont);

		if (dp.isSetCurrentEnabled()) {
			trace.println("------> setcurrent enable : " + "true " + " <" + Str_SetCurrent + ">");
			// This entry can be lost below: when newLoad is on, menuonroot becomes new_menuonroot,
			// and the no-recompute setting then sets it to null.
			menuonroot = new String[] { Str_Load, Str_LoadAndReplace, Str_SetCurrent };
		} else {
			trace.println("------> setcurrent enable : " + "false");
		}

		if (dp.initBackBoneEarly()) {
			trace.println("early registering to BackBone for V5 interop");
			try {

				// The returned manager is discarded; only the call matters, and a failure is just
				// traced.
				DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
			} catch (Exception e) {
				trace.println(e.toString());
			}
		}

		if (dp.getXMLDebugPath() != null) {
			itXMLDebufPath = dp.getXMLDebugPath();
			trace.println("XMLDebug in " + itXMLDebufPath);
		}

		interfaceSecurity = new defaultSecurityIFImpl();

		inst = this;

		// Every feature gate below compares this level; each feature is enabled only when
		// versionComparator.compare returns 1 against its threshold, otherwise the static flag
		// keeps its earlier value.
		code_level = vpmDataServices.getVPMLevel();

		if (versionComparator.compare(code_level, "01.05.13") == 1) {
			areASRequired = cdmaProperties.getBoolean("GetAlternateShapesRequired");
		}
		trace.println("\t areASRequired  = " + areASRequired);

		// Read whatever the level is, unlike the gated flags around it.
		loadOldOrder = cdmaProperties.getBoolean("LoadOldOrder");

		if (versionComparator.compare(code_level, "01.05.16") == 1) {
			newExtract = true;
		}

		if (versionComparator.compare(code_level, "01.05.17") == 1) {
			loadPDMContext = true;
		}

		if (versionComparator.compare(code_level, "01.05.20") == 1) {
			newInterop = cdmaProperties.getBoolean("NewV5Interoperability");
			// DataBackBoneManager keeps its own copy of the interop flag, so the value is pushed
			// there as well as stored in newInterop.
			DataBackBoneManager.setNewInterop(newInterop);
		}

		if (versionComparator.compare(code_level, "01.05.20") == 1) {
			newLoad = cdmaProperties.getBoolean("NewV5Load");
			if (newLoad) {
				menuonroot = new_menuonroot;
				// With newLoad on, every menu is replaced by its new_* variant, and part menus get
				// the structure-load entry when the message is supported.
				menuonpart = (vpmSettingsServices.isMsg666v4Supported() ? new_menuonpart2 : new_menuonpart);
				menuonV5doc = new_menuondoc;
				menuonV4model = new_menuondoc;
				menuonV5docfordesign = new_menuondocalone;
				menuoncatalog = new_menuoncatalog;
				menuondocalone = new_menuondocalone;
			}
		}

		// No recompute selection: no root menu, keep only the last four part entries
		if (vpmSettingsServices.isV5NoRecomputeSel()) {
			trace.println("\t V5NoRecomputeSel");
			menuonroot = null;
			// Keeps the last four entries of menuonpart, which must hold at least four. Example:
			// with new_menuonpart (Load, Unload, Highlight, Unhighlight, Show, No_Show), size
			// starts at 6, and i = 3..0 takes indices 5, 4, 3, 2, leaving Highlight, Unhighlight,
			// Show, No_Show.
			String[] tmp = new String[4];
			int size = menuonpart.length;
			for (int i = 3; i >= 0; i--) {
				tmp[i] = menuonpart[--size];
			}
			menuonpart = tmp;
		}

		trace.println("\t newLoad  = " + newLoad);

		if (versionComparator.compare(code_level, "01.05.22") == 1) {
			boolean newLoadPDM = cdmaProperties.getBoolean("NewLoadPDM");
			DataBackBoneManager.setNewLoadPDM(newLoadPDM);
			trace.println("\t newLoadPDM  = " + newLoadPDM);
		}

		if (versionComparator.compare(code_level, "01.05.22") == 1) {
			boolean newSave = cdmaProperties.getBoolean("NewSaveV5");
			DataBackBoneManager.setNewSave(newSave);
			trace.println("\t newSave  = " + newSave);
		}

		if (versionComparator.compare(code_level, "01.05.23") == 1) {
			// Past 01.05.23 the new validation is always on; no property is read for it.
			boolean newValid = true;
			DataBackBoneManager.setNewValid(newValid);
			trace.println("\t newValid  = " + newValid);
		}

		if (versionComparator.compare(code_level, "01.05.25") == 1) {
			pubWhereUsedRequired = cdmaProperties.getBoolean("PubWhereUsedV5");
			trace.println("\t pubWhereUsed  = " + pubWhereUsedRequired);
		}

		if (versionComparator.compare(code_level, "01.05.30") == 1) {
			newSaveV5R16 = cdmaProperties.getBoolean("NewSaveV5R16");
			trace.println("\t NewSaveV5R16  = " + newSaveV5R16);
		}

		// cut branch functionality
		cutBranchRequired = cdmaProperties.getBoolean("CutBranchRequired");

		// Restores the last-revision filter state that saveDefautLastRevision stored earlier; this
		// is false when the setting cannot be read.
		lastRevActivated = getDefaultStoredLastRevision();

		try {

			// java.beans.EventSetDescriptor checks that this class has addCATIAV5Listener and
			// removeCATIAV5Listener taking that listener type, and that the listener declares
			// CATIAV5EventPerformed; otherwise it throws and the exception is only printed,
			// leaving CV5Listeners null.
			Class listenerClass = ClassFactory.createClassForName("com.lanvebex.catweb.event.CATIAV5Listener");

			String getListener[] = new String[] { "CATIAV5EventPerformed" };

			EventSetDescriptor evs = new EventSetDescriptor(this.getClass(), "CATIAV5", listenerClass, getListener, "addCATIAV5Listener",
					"removeCATIAV5Listener");
			if (evs != null) {
				CV5Listeners = new Vector();
				// CV5Listeners is created before registration, so listeners added through Hookup
				// find an existing vector.
				Hookup.addPublisher(this, evs);
			}

		} catch (Exception fe) {
			fe.printStackTrace();
		}

		trace.println("------> CATIAV5Driver Has started");
	}

	/**
	 * Adds a listener only if it is not already present; it relies on start having created
	 * CV5Listeners.
	 */
	public synchronized void addCATIAV5Listener(CATIAV5Listener cl) {

		trace.println("\t\n\n\n ===> CATIAV5Driver : addCATIAV5Listener");

		if (!CV5Listeners.contains(cl)) {
			CV5Listeners.addElement(cl);
			trace.println("\t ADD / Nb Listener = " + CV5Listeners.size());
		}
	}

	public synchronized void removeCATIAV5Listener(CATIAV5Listener cl) {

		trace.println("\t\n\n\n ===> CATIAV5Driver : removeCATIAV5Listener");

		if (CV5Listeners != null) {
			CV5Listeners.removeElement(cl);
			trace.println("\t REMOVE / Nb Listener = " + CV5Listeners.size());
		}
	}

	/**
	 * Static, so listeners of any instance receive the event. It loops over a clone, so a listener
	 * that adds or removes listeners during its callback does not disturb the loop.
	 */
	public static synchronized void fireCATIAV5Event(CATIAV5Event tme) {

		trace.println("\t\n\n\n ===> CATIAV5Driver : fireCATIAV5Event");

		if (CV5Listeners != null) {

			Vector targets = (Vector) CV5Listeners.clone();

			trace.println("\t fireTreeModelEvent / Nb Listener = " + targets.size());

			for (int i = 0; i < targets.size(); i++) {
				((CATIAV5Listener) targets.elementAt(i)).CATIAV5EventPerformed(tme);
			}
		}
	}

	public String getName() {
		return new String("CATIAV5 Driver");
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLab) {
		label = newLab;
	}

	public String getStatus() {
		return stat;
	}

	public void setStatus(String newStat) {
		stat = newStat;
	}

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}

	public boolean isLicensingOK() {
		return true;
	}

	public boolean allowsMultiSelection(int eltype) {
		return true;
	}

	// 0: document extensions, 2: PART_LIST and the application container types
	public String[] getSupportedFor(int for_elt) {
		trace.println("getSupportedFor : " + for_elt);
		String[] res = new String[0];
		switch (for_elt) {

		case 0:
			res = dp.getCATIAV5Extensions();
			break;
		case 2:
			String APPCON[] = dp.getV5AppContTypes();

			// Example: with application container types {A, B}, the result is {PART_LIST, A, B}.
			// Any for_elt other than 0 or 2 returns an empty array.
			String docList[] = new String[1 + APPCON.length];
			docList[0] = "PART_LIST";

			for (int i = 0; i < APPCON.length; i++) {
				docList[i + 1] = APPCON[i];
			}

			res = docList;
			break;

		default:
			break;
		}
		return res;
	}

	/**
	 * Appends one leaf per label, except that Str_Color_Highlight becomes a node whose six
	 * children are the color leaves; actionSelected later recognises a color by that node name at
	 * path index 1.
	 */
	protected void addToMenue(Vector vmenu, String[] toAdd) {

		for (int i = 0; i < toAdd.length; i++) {
			if (toAdd[i].equals(Str_Color_Highlight)) {
				vmenu.addElement(new elementPath(Str_Color_Highlight, elementPath.Node));
				elementPath[] color = new elementPath[] { new elementPath(Str_Black, elementPath.Leaf), new elementPath(Str_Blue, elementPath.Leaf),
						new elementPath(Str_Green, elementPath.Leaf), new elementPath(Str_Orange, elementPath.Leaf), new elementPath(Str_Red, elementPath.Leaf),
						new elementPath(Str_Others, elementPath.Leaf), };
				((elementPath) vmenu.lastElement()).setChild(color);
			} else {
				vmenu.addElement(new elementPath(toAdd[i], elementPath.Leaf));
			}
		}

	}

	/**
	 * Wraps every entry under a single Str_CATIA_V5 node. A chosen action path therefore starts
	 * with that label, has the submenu name, if any, at index 1 and the leaf label last;
	 * actionSelected relies on this layout.
	 */
	protected elementPath[] returnMenue(Vector res) {
		elementPath[] ep = new elementPath[res.size()];
		for (int i = 0; i < ep.length; i++) {
			ep[i] = (elementPath) res.elementAt(i);
		}
		elementPath[] ret = new elementPath[] { new elementPath(Str_CATIA_V5, elementPath.Node) };
		ret[0].setChild(ep);
		return ret;
	}

	/**
	 * Holds the selection array of the last type-0 request, compared by reference so that a
	 * following request for the same array object gets no second menu.
	 */
	private Object lastselection = null;

	/**
	 * Returns the menu for a selection, or null for no menu. Type 0 is the document-extension
	 * request and is classified by leaf kind; any other type offers the root or part menu, but
	 * only for leaves under a config handler.
	 */
	public elementPath[] askFor(int typeasroot, PELeaf[] selection) {
		trace.println("ASK FOR type=" + typeasroot);

		// Any new menu request cancels a pending alternate-shape round, so the next Load starts a
		// fresh check.
		areASValued = false;

		// Only taken when start did not set the level. A result of 2 against 01.05.00 turns
		// activated off, after which every request returns null; a result of 2 against 01.05.04
		// only logs a warning.
		if (code_level == null) {
			code_level = vpmDataServices.getVPMLevel();
			if (versionComparator.compare(code_level, "01.05.00") == 2) {
				activated = false;
			}
			if (versionComparator.compare(code_level, "01.05.04") == 2) {
				trace.println("\n\nwrong VPM1 level for good interop functionality\n\n");
			}

			if (activated) {
				trace.println("registering to BackBone for V5 interop");
				try {

					DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
				} catch (Exception e) {
					trace.println(e.toString());
				}
			}
		}

		if (!activated)
			return null;

		// A second request with the same array right after a type-0 request yields nothing;
		// lastselection is then cleared for non-zero types, so only the directly preceding type-0
		// request counts.
		if (typeasroot != 0 && lastselection == selection)
			return null;

		if (typeasroot == 0) {
			lastselection = selection;
		} else {
			lastselection = null;
		}

		// Every leaf must come from the driver named Classic VPM1, and that driver must be active;
		// otherwise no menu is offered.
		if (!checkVPM(selection))
			return null;
		trace.println("checkVPM OK");

		// The tests below run in this order and the first match wins. For example, a selection of
		// catalog extensions gets the catalog menu even when it is not under a config handler.
		if (typeasroot == 0) {
			trace.println(" ASK FOR Doc_Ext");
			if (onlyCatalogV5(selection)) {
				Vector res = new Vector();
				addToMenue(res, menuoncatalog);
				return returnMenue(res);
			}
			if (!isUnderConfHandler(selection)) {
				Vector res = new Vector();
				addToMenue(res, menuondocalone);
				return returnMenue(res);
			}

			if (onlyV4Model(selection)) {
				Vector res = new Vector();
				addToMenue(res, menuonV4model);
				// Activate is added only for a single selection and only when activateCommand is
				// on.
				if (selection.length == 1 && activateCommand) {
					addToMenue(res, new_menuActivate);
				}
				return returnMenue(res);
			}
			// Reached only when every leaf is under a config handler, so each depth is 1, -1 or 2;
			// the design menu is used when none of them is 2.
			if (forV5Design(selection)) {
				Vector res = new Vector();
				addToMenue(res, menuonV5docfordesign);
				return returnMenue(res);
			}
			if (onlyV5Doc(selection)) {
				Vector res = new Vector();
				addToMenue(res, menuonV5doc);
				if (selection.length == 1 && activateCommand) {
					addToMenue(res, new_menuActivate);
				}
				return returnMenue(res);
			}
			// if that's in the list must be a real assembly

			Vector res = new Vector();
			// Falls through to here when the leaves are not all V5 documents, for example a mix
			// that includes deeper assembly parts.
			addToMenue(res, menuonpart);

			// Add last revision filter
			if (!vpmSettingsServices.isV5NoRecomputeSel()) {
				if (selection.length == 1 && activateCommand) {
					addToMenue(res, new_menuActivate);
				}
				addRevFilterToMenue(res);
			}

			return returnMenue(res);
		}
		trace.println(" ASK FOR type or typeasroot");
		if (!isUnderConfHandler(selection))
			return null;
		// A single leaf directly under the config handler gets the root menu, unless no-recompute
		// selection is set, which offers nothing for it.
		if (isRoot(selection)) {
			// No recompute selection
			if (vpmSettingsServices.isV5NoRecomputeSel()) {
				return null;
			}
			Vector res = new Vector();
			addToMenue(res, menuonroot);
			if (activateCommand) {
				addToMenue(res, new_menuActivate);
			}
			// Add last revision filter
			addRevFilterToMenue(res);

			return returnMenue(res);
		}

		// Every other leaf under a config handler gets the part menu.
		Vector res = new Vector();
		addToMenue(res, menuonpart);

		// No recompute selection
		if (!vpmSettingsServices.isV5NoRecomputeSel()) {
			if (selection.length == 1 && activateCommand) {
				addToMenue(res, new_menuActivate);
			}

			// Add last revision filter
			addRevFilterToMenue(res);
		}

		return returnMenue(res);
	}

	/**
	 * False as soon as one leaf has no father or no grandfather; an empty selection yields true.
	 */
	private boolean isUnderConfHandler(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			int prof = testProfondeur(selection[i]);

			if (prof == 0)
				return false;

		}
		return true;
	}

	/**
	 * True only for exactly one leaf whose direct father's type name ends with CONFIG_HANDLER.
	 */
	private boolean isRoot(PELeaf[] selection) {
		if (selection.length != 1)
			return false;

		PELeaf father = selection[0].getFather();
		if (father == null) {
			trace.println("no father");
			return false;
		}

		String typename = father.getType().getName();

		if (typename.endsWith("CONFIG_HANDLER")) {
			trace.println("root of assembly");
			return true;
		}

		return false;
	}

	/**
	 * True when every leaf's type name is a configured application container type; like the other
	 * only* tests, it returns true for an empty array.
	 */
	private boolean onlyAppCont(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			if (!checkAppCont(selection[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every leaf's extension contains model; false as soon as one does not.
	 */
	private boolean onlyV4Model(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			if (!checkModelV4(selection[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every leaf's extension is one of the catalog extensions.
	 */
	private boolean onlyCatalogV5(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			if (!checkCatalogV5(selection[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when no leaf is deeper than 1 by testProfondeur; depths 0, 1 and -1 all pass.
	 */
	private boolean forV5Design(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			int prof = testProfondeur(selection[i]);
			if (prof > 1)
				return false;
		}
		return true;
	}

	/**
	 * True when every leaf's extension is a supported V5 extension according to isIn.
	 */
	private boolean onlyV5Doc(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			if (!isIn(selection[i].getExtension())) {
				return false;
			}
		}
		return true;
	}

	// 0 : no father or no grandfather, 1 : V5 doc whose grandfather is the config handler,
	// -1 : other leaf whose grandfather is the config handler, 2 : deeper leaf
	public static int testProfondeur(PELeaf leaf) {
		PELeaf hisFather = leaf.getFather();

		if (hisFather == null) {
			trace.println("no father");
			return 0;
		}
		// Only the grandfather is examined: anything whose grandfather is not the config handler
		// is reported as 2, however deep it really is.
		hisFather = hisFather.getFather();
		if (hisFather == null) {
			trace.println("error unexpected");
			return 0;
		}

		String typename = hisFather.getType().getName();
		if (typename.endsWith("CONFIG_HANDLER")) {
			if (isIn(leaf.getExtension())) {
				trace.println("not a real assembly");
				return 1;
			}

			trace.println("not a v5 doc");
			return -1;
		}
		return 2;
	}

	/**
	 * Case-sensitive substring test: an extension such as model or xmodel matches, MODEL does not.
	 */
	private boolean checkModelV4(PELeaf leaf) {
		// search "model" in the extension
		String ext1;

		ext1 = leaf.getExtension();

		trace.println("checkModelV4 " + ext1);
		if (ext1.indexOf("model") < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Exact, case-sensitive match against the catalog extensions from dp.
	 */
	private boolean checkCatalogV5(PELeaf leaf) {
		String ext1;

		ext1 = leaf.getExtension();
		trace.println("checkCatalogV5 " + ext1);

		// Check catalogs list
		String[] catalogs;
		catalogs = dp.getExtensionsForCatalog();
		for (int i = 0; i < catalogs.length; i++) {
			if (ext1.equals(catalogs[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the leaf's type name, not its extension, with the configured application container
	 * types.
	 */
	private static boolean checkAppCont(PELeaf leaf) {
		String ext1;

		ext1 = leaf.getType().getName();

		trace.println("checkAppCont " + ext1);
		String listAppCont[] = dp.getV5AppContTypes();
		for (int i = 0; i < listAppCont.length; i++)
			if (ext1.equals(listAppCont[i]))
				return true;

		return false;
	}

	/**
	 * Every leaf needs a source driver named exactly Classic VPM1 that vpmDataServices reports as
	 * active; a leaf with no driver fails the check, and an empty selection passes.
	 */
	private boolean checkVPM(PELeaf[] selection) {
		for (int i = 0; i < selection.length; i++) {
			Driver dr = selection[i].getFrom();
			if (dr == null)
				return false;
			String driver_name = dr.getName();

			trace.println("driver.getName() " + driver_name);
			if (!driver_name.equals("Classic VPM1"))
				return false;
			if (!vpmDataServices.isActive(dr))
				return false;
		}
		return true;
	}

	// Check supported extensions
	protected static boolean isIn(String nameOfType) {
		// Exact membership in the collection returned by getSimpleExtensionCV5, so case and
		// spelling must match.
		if (dp.getSimpleExtensionCV5().contains(nameOfType))
			return true;
		return false;
	}

	// find v5 doc in the recursive graph of branches-nodes
	public static PELeaf[] recomputeSelection(PELeaf[] in, Vector skippedListConcat) {
		// Convenience entry without the last-revision filter; pass null as the vector to start a
		// top-level call.
		return recomputeSelection(in, skippedListConcat, false);
	}

	/**
	 * Flattens a selection into the V5 documents and application containers to load. Children of
	 * open or expanded nodes are collected before the node itself. Nested calls share one vector
	 * and return null; only the top-level call, detected by a null vector, returns the array.
	 */
	public static PELeaf[] recomputeSelection(PELeaf[] in, Vector skippedListConcat, boolean fromLastRev) {
		BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
		if (in == null) {
			trace.println("recomputeSelection selection is null");
			return null;
		}

		// Last revision filter
		if (fromLastRev && in.length > 1) {
			Vector v = null;
			v = new Vector();
			for (int i = 0; i < in.length; i++) {
				v.addElement(in[i]);
			}
			vpmLastRevisionOrderer.checkLastRevision(v);
			if (v.size() != in.length) {
				in = new PELeaf[v.size()];
				v.copyInto(in);
			}
		}

		trace.println("recomputeSelection for selection.length " + in.length);

		// A caller-supplied vector marks a nested call, whose results stay in that vector.
		boolean root = (skippedListConcat == null);

		if (root) {
			skippedListConcat = new Vector();
			trace.println("recomputeSelection entering length = " + in.length);
		}

		for (int i = 0; i < in.length; i++) {
			PELeaf docput = in[i];
			if (docput == null) {
				trace.println("Invalid selection");
				continue;
			}

			if (trace.getActive())
				trace.println("recomputeSelection " + docput.getName());
			if (docput instanceof PENode) {
				// A node's children are visited when the bookmark tree shows it open or its expand
				// status is 1; collapsed nodes contribute only themselves.
				if (btm.isOpen(docput) || vpmTreeServices.getExpandStatus((PENode) docput) == 1) {
					if (trace.getActive())
						trace.println("recomputeSelection on fait une nouvelle recursion pour les fils?");
					PELeaf[] reSelect = ((PENode) docput).getChildren();
					// The return value is null for nested calls and is ignored; the children land
					// in skippedListConcat.
					recomputeSelection(reSelect, skippedListConcat, fromLastRev);
				} else
					if (trace.getActive())
						trace.println("recomputeSelection le noeud est collapse");
			}

			// Leaves without a document are skipped after any recursion, so a document-less node
			// can still contribute its children.
			if (docput.getDocument() == null)
				continue;
			if (isIn(docput.getExtension())) {
				trace.println("recomputeSelection isIn OK");
				boolean add = true;
				// With the new order, a CATPart leaf is dropped when an earlier leaf of the same
				// array has the same father, the same extension and the same first 16 identifier
				// characters. Example: two CATPart siblings whose identifiers both start
				// ABCDEFGH12345678 keep only the first.
				if (!loadOldOrder && i != 0) {

					String docext = docput.getExtension();
					// Assumes the identifier is at least 16 characters long.
					String docdbid = docput.getUuid().getIdent().substring(0, 16);

					for (int j = 0; j < i; j++) {
						if (docput.getFather() == in[j].getFather() && docdbid.equals(in[j].getUuid().getIdent().substring(0, 16))
								&& docext.equals(in[j].getExtension()) && docext.equalsIgnoreCase("CATPart")) {
							add = false;
							break;
						}
					}
				}
				// Also skips leaves already collected, for example through another branch.
				if (add && !skippedListConcat.contains(docput)) {
					skippedListConcat.addElement(docput);
				} else
					if (loadOldOrder) {
						skippedListConcat.addElement(docput);
					}
			} else if (checkAppCont(docput)) {
				trace.println("recomputeSelection checkAppCont OK");
				// Application containers are collected only on the newLoad path; otherwise they
				// fall out silently.
				if (newLoad) {
					if (loadOldOrder || !skippedListConcat.contains(docput)) {
						skippedListConcat.addElement(docput);
					}
				}
			} else {
				if (trace.getActive())
					trace.println("Invalid leaf type or extension for V5: " + docput.getName());
			}
		}
		PELeaf[] res = null;
		if (root) {
			res = new PELeaf[skippedListConcat.size()];

			for (int i = 0; i < res.length; i++) {
				res[i] = (PELeaf) skippedListConcat.elementAt(i);
			}

			trace.println("recomputeSelection ending length = " + res.length);

		}
		return res;
	}

	/**
	 * Downloads each application container of the selection into a cache file, reads it back
	 * through BrowserServices and concatenates the XML, each piece preceded by a name comment;
	 * leaves that are not containers are only logged.
	 */
	protected String getAppContStreamOLD(PELeaf[] selection) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < selection.length; i++) {
			if (!checkAppCont(selection[i])) {
				trace.println("not a appcont : " + selection[i].getName() + " <" + selection[i].getType().getName() + "> ");
			} else {
				trace.println("appcont : " + selection[i].getName());
				String xml = null;
				trace.println("Download....");
				dataUpDownloader dud = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");

				String prefix = "";

				dataCaching dc = (dataCaching) DataGlobalDirectoryServer.get("DataCaching");

				// A failure to create the Appcont cache entry is only traced; the download still
				// goes to the path built below.
				if (!dc.createCacheEntry("Appcont", "")) {
					trace.println("\n error with DataCaching 1 \n");
				}

				prefix += dc.getRootCacheDirectory();
				prefix += System.getProperty("file.separator");
				prefix += "Appcont";
				prefix += System.getProperty("file.separator");
				prefix += "tralalalilou";

				Document[] alldoc = new Document[1];
				String[] alldes = new String[1];
				String[] alldest = new String[1];
				alldoc[0] = dud.ExtractUnknownDoc(selection[i].getDocument());
				trace.println("au cas ou, the doc: " + alldoc[0]);
				alldes[0] = "Dowloading app container for load " + selection[i].getName();
				alldest[0] = prefix;
				dud.download(alldoc, alldes, alldest);
				trace.println("Download.... done OK");
				BrowserServices bs = BrowserServices.getBrowserServices();
				if (bs != null) {
					try {
						File file = bs.getFile(prefix);
						FileInputStream DESFlux = bs.newFileInputStream(file);
						// Reads the number of bytes that available() reports in a single read, and
						// deletes the file afterwards.
						byte[] bufflocal = new byte[DESFlux.available()];
						DESFlux.read(bufflocal);
						DESFlux.close();
						xml = new String(bufflocal);
						trace.println("curxml length: " + xml.length());
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Dashes in the name become dots because an XML comment may not contain a double
				// dash. When BrowserServices is null, xml stays null and the text null is
				// appended.
				result.append("<!-- \"" + selection[i].getName().replace('-', '.') + "\" -->" + xml);
			}
		}
		return result.toString();
	}

	/**
	 * Newer form of getAppContStream: it reads each extracted container through
	 * RemoteFileInputStream and rewrites the source identifiers in its AppObject tag to those of
	 * the selected leaf, before concatenating the pieces with the same name comments.
	 */
	protected String getAppContStream(PELeaf[] selection) {
		byteToStringService b2s = new byteToStringService();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < selection.length; i++) {
			if (!checkAppCont(selection[i])) {
				trace.println("not a appcont : " + selection[i].getName() + " <" + selection[i].getType().getName() + "> ");
			} else {
				trace.println("appcont : " + selection[i].getName());
				String xml = null;
				trace.println("Download....");
				dataUpDownloader dud = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");

				Document extractedDoc = dud.ExtractUnknownDoc(selection[i].getDocument());
				trace.println("extractedDoc ( " + extractedDoc + " ) .getPathName() = " + extractedDoc.getPathName());
				try {
					// One read sized by available(); an exception here or below is printed and the
					// piece is appended with whatever xml holds by then.
					RemoteFileInputStream stream = new RemoteFileInputStream(extractedDoc.getPathName());
					byte[] bufflocal = new byte[stream.available()];
					stream.read(bufflocal);
					stream.close();
					xml = new String(bufflocal);

					trace.println("curxml length: " + xml.length());

					String replaceSourceId;
					String newSourceId;
					// The leaf's identifier must be a CDMAUuid; the document and part identifiers
					// are both built with BuildSourceId.
					CDMAUuid selectionCDMAUUID = (CDMAUuid) selection[i].getUuid();
					String newTabSourceId = BuildSourceId(selectionCDMAUUID);
					String cd = b2s.seqToString(selectionCDMAUUID.getCoid());
					// The same literal appears again below, when the old part identifier is
					// rebuilt.
					String tmpString = "3030303030303030";
					CDMAUuid cDOCUUID = new CDMAUuid(selectionCDMAUUID.getDBName(), selectionCDMAUUID.getEnv(), "PART_LIST", cd, tmpString, null);
					String newTabPartSourceId = BuildSourceId(cDOCUUID);

					trace.println("New source uuid doc: " + newTabSourceId);
					trace.println("New source uuid part: " + newTabPartSourceId);
					// Looks for the first quote after SourceUuid following AppObject, and accepts
					// it only if it falls before the first closing angle bracket after AppObject,
					// that is, inside the AppObject tag itself.
					int appObjectStart = xml.indexOf("AppObject", 0);
					int sourceDocUuidStart = xml.indexOf("\"", xml.indexOf("SourceUuid", appObjectStart));
					int sourceDocUuidEnd = xml.indexOf("\"", sourceDocUuidStart + 1);
					int appObjectEnd = xml.indexOf(">", appObjectStart);

					if (sourceDocUuidStart > 0 && sourceDocUuidStart < appObjectEnd) { // source doc uuid was found
						String tmpOldTabDocSourceId = xml.substring(sourceDocUuidStart + 1, sourceDocUuidEnd);

						// The old identifier needs at least 40 characters; a shorter one throws in
						// substring, the exception is printed and the XML is kept as read.
						String cutDocSourceId = tmpOldTabDocSourceId.substring(0, 16);
						// The old part identifier is rebuilt from the old document one: its first
						// 16 characters, the fixed literal, its characters 32 to 39, then
						// PART_LIST padded to 18 characters.
						String docUUID = cutDocSourceId + "3030303030303030" + tmpOldTabDocSourceId.substring(32, 40);
						String catTab = "PART_LIST         ";
						String cutPartSourceId = docUUID + catTab;

						trace.println("old source uuid doc: " + tmpOldTabDocSourceId);
						trace.println("old source uuid part: " + cutPartSourceId);

						// Compared ignoring case because BuildSourceId returns upper case; when
						// they differ, the XML is passed through CATStringServices.replace with
						// the old and new values.
						if (!cutPartSourceId.equalsIgnoreCase(newTabPartSourceId)) {
							replaceSourceId = cutPartSourceId;
							newSourceId = newTabPartSourceId;
							xml = CATStringServices.replace(xml, replaceSourceId, newSourceId);
						}
						if (!tmpOldTabDocSourceId.equalsIgnoreCase(newTabSourceId)) {
							replaceSourceId = tmpOldTabDocSourceId;
							newSourceId = newTabSourceId;
							xml = CATStringServices.replace(xml, replaceSourceId, newSourceId);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same name-comment format as getAppContStreamOLD, with dashes turned into
				// dots.
				result.append("<!-- \"" + selection[i].getName().replace('-', '.') + "\" -->" + xml);
			}
		}
		return result.toString();
	}

	/**
	 * Traces the leaf and then each ancestor, walking up while the ancestor's type name is exactly
	 * PART_LIST.
	 */
	private void dumpPath(PELeaf selection) {
		trace.println(" document = " + selection.getName());
		CDMAUuid uudoc = (CDMAUuid) selection.getUuid();
		trace.println(" uuid = " + uudoc.toFullStringWithClink());

		PELeaf father = selection.getFather();

		int count = 0;

		while (father != null && father.getType().getName().equals("PART_LIST")) {
			trace.println(" father(" + (++count) + ") = " + father.getName() + " type= " + father.getType().getName());

			CDMAUuid fatheruuid = (CDMAUuid) father.getUuid();
			trace.println(" uuid = " + fatheruuid.toFullStringWithClink());
			father = father.getFather();
		}

	}

	/**
	 * Unlike the two loaders below, it first sends connection command 660 carrying the caller's
	 * graph id, then loads through CATIAV5_SimpleLoad.
	 */
	public boolean loadDocumentWithGraphID(String InCATIAGraphID, String dbname, String[] uuidStr, String[] partuuidStr, String[] names, String[] extents) {
		try {

			DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
		} catch (Exception e) {
			trace.println(e.toString());
		}

		((InvokeIF) new CATIAV5_ConnectionID(InfObj, dp, 660)).Invoke(0, null, null, InCATIAGraphID);

		return internloadDocuments(dbname, uuidStr, partuuidStr, names, extents);
	}

	public boolean loadDocument(String databasename, String uuid, String partuuid, String name, String extension) {
		try {

			DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
		} catch (Exception e) {
			trace.println(e.toString());
		}

		// Passes an empty id to handleID, where loadDocumentWithGraphID sends its graph id
		// instead.
		CATIAV5_ConnectionID.handleID("");

		return internloadDocuments(databasename, new String[] { uuid }, new String[] { partuuid }, new String[] { name }, new String[] { extension });
	}

	public boolean loadDocuments(String databasename, String[] uuidStr, String[] partuuidStr, String names[], String extents[]) {
		try {

			DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
		} catch (Exception e) {
			trace.println(e.toString());
		}

		CATIAV5_ConnectionID.handleID("");

		return internloadDocuments(databasename, uuidStr, partuuidStr, names, extents);
	}

	/**
	 * Runs a CATIAV5_SimpleLoad for parallel arrays of identifiers, part identifiers, names and
	 * extensions, and always returns true.
	 */
	protected boolean internloadDocuments(String datbasename, String uuidStr[], String partuuidStr[], String[] names, String[] extents) {
		if (datbasename == null) {
			// A null database name falls back to the host's configured database, or CATCON when
			// none is configured.
			datbasename = getPELeafDatabaseName(null);
		}

		new CATIAV5_SimpleLoad(InfObj, dp, datbasename, uuidStr, partuuidStr, names, extents).Invoke();

		return true;
	}

	/**
	 * Runs CATIAV5_Load for the leaves. Application containers take priority over options, and an
	 * empty container stream falls back to a plain load. The options form always uses mode 1,
	 * whatever opt holds.
	 */
	protected boolean internloadDocuments(PELeaf[] in, int opt, Hashtable options, PELeaf[] forAppCont) {
		if (forAppCont != null) {
			String appcontstream = getAppContStream(forAppCont);
			if (appcontstream.length() > 0) {
				trace.println("\t ==> load for " + in.length + " docs with appconts");
				((InvokeIF) new CATIAV5_Load(InfObj, dp, opt, appcontstream)).Invoke(0, null, in, null);
			} else {
				trace.println("\t ==> load for " + in.length + " docs without appconts");
				((InvokeIF) new CATIAV5_Load(InfObj, dp, opt)).Invoke(0, null, in, null);
			}
		} else if (options != null) {
			trace.println("load for " + in.length + " docs with options");
			((InvokeIF) new CATIAV5_Load(InfObj, dp, 1, options)).Invoke(0, null, in, null);
		} else {
			trace.println("load for " + in.length + " docs ");
			((InvokeIF) new CATIAV5_Load(InfObj, dp, opt)).Invoke(0, null, in, null);
		}

		trace.println("done");

		return true;
	}

	public boolean actionSelected(int type, String[] stringpath, PELeaf[] selection) {
		// stringpath[stringpath.length-1] is the chosen action

		trace.println("CATIAV5Driver::actionSelected");
		trace.println("type = " + type);
		trace.println("path = " + stringpath);
		trace.println("nbSelection = " + selection.length);
		// The leaf label chosen is the last path entry; submenu actions are also tested against
		// path index 1 further down.
		String action = stringpath[stringpath.length - 1];
		trace.println("action = " + action);

		// Last revision filter
		if (action.equals(Str_DesactivateLastRev)) {
			lastRevActivated = false;
			saveDefautLastRevision();
			return true;
		}
		if (action.equals(Str_ActivateLastRev)) {
			lastRevActivated = true;
			saveDefautLastRevision();
			return true;
		}

		if (!loadOldOrder) {
			Vector selectionVector = null;
			if (selection != null && selection.length > 0) {
				Vector v = new Vector();
				for (int i = 0; i < selection.length; i++) {
					v.add(selection[i]);
				}
				// The vector passed in is null. A non-null result is copied back into the caller's
				// selection array, so the caller sees the new order, and so does the
				// uncommitted-link check below.
				selectionVector = vpmDataServices.ReOrderSelection(null, v, selectionVector);
				if (selectionVector != null) {
					selectionVector.copyInto(selection);
				}
			}
		}

		boolean isLoadStruct = action.equals(Str_LoadStruct);
		boolean isActivate = action.equals(Str_Activate);

		// The last-revision filter in recomputeSelection applies only to the load actions and only
		// while it is switched on.
		boolean load = lastRevActivated && (action.equals(Str_Load) || action.equals(Str_LoadAndReplace) || action.equals(Str_LoadStruct));

		// Structure load and Activate act on the leaves as selected; every other action works on
		// the flattened V5 document list.
		PELeaf[] selectionR = (isLoadStruct || isActivate) ? selection : recomputeSelection(selection, null, load);

		// reverse load order
		if (!loadOldOrder) {
			// Reverses in place by swapping from both ends; example: [A, B, C, D] becomes [D, C,
			// B, A], and an odd-length middle entry stays put.
			int max = selectionR.length - 1;
			for (int i = 0; i < max; i++, max--) {
				PELeaf sel = selectionR[i];
				selectionR[i] = selectionR[max];
				selectionR[max] = sel;
			}
		}

		PELeaf[] authorizedSelection = selectionR;

		// Only the older load path filters by document access; when nothing is allowed, the action
		// ends quietly with true.
		if (!newLoad) {
			// Check document security before sending commands to V5
			authorizedSelection = checkSecurityAccess(selectionR);
			if (authorizedSelection == null || authorizedSelection.length == 0) {
				return true;
			}
		}

		// The dumps below run only when tracing is active.
		if (trace.getActive()) {
			for (int i = 0; i < stringpath.length; i++) {

				trace.println("actionSelected path[" + i + "] : " + stringpath[i]);

			}

			for (int j = 0; j < selectionR.length; j++) {
				trace.println(" ------------- selection(" + j + ")");
				dumpPath(selectionR[j]);
				trace.println("");
			}

			trace.println("\n\n\n");

			for (int j = 0; j < authorizedSelection.length; j++) {
				trace.println(" ------------- authorizedSelection(" + j + ")");
				dumpPath(authorizedSelection[j]);
				trace.println("");
			}
		}

		// If the selection contains links not yet saved in the database,
		// display a message

		DataActionRecorder dar = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");

		// Looks at the original selection, not the recomputed one: any recorded but uncommitted
		// action on a selected leaf blocks the command and shows the commit message instead.
		boolean bfound = false;
		for (int i = 0; i < selection.length; i++) {
			RecordableDataAction ria[] = dar.playActionsForPELeaf(selection[i]);
			if (ria != null && ria.length > 0) {
				bfound = true;
				break;
			}
		}

		if (bfound) {
			displayNoCommittedLinkMessage(stringpath[stringpath.length - 1]);
			return true;
		}

		try {

			if (itmess) {
				CATIAV5Driver.displayNewMessagePage();
			}

			// The three load actions load only the authorized leaves.
			if (action.equals(Str_Load) || action.equals(Str_LoadAndReplace) || action.equals(Str_LoadStruct)) {

				selectionR = authorizedSelection;

				if (newLoad) {
					// newLoad hands off to loadInV5, which starts the application if needed and
					// loads on its own thread.
					loadInV5(selectionR, isLoadStruct);
					return true;
				} else {
					// When alternate shapes are defined, this call opens their page and the load
					// stops here; the next call sees areASValued set, clears it and lets the load
					// go on.
					if (getAlternateShapes(action, authorizedSelection, selection)) {
						return true;
					}

					try {

						DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
					} catch (Exception e) {
						trace.println(e.toString());
					}

					boolean flag = false;

					// Load and Replace loads with mode 1 instead of 0.
					if (action.equals(Str_LoadAndReplace)) {
						flag = true;
					}

					if (itmess) {
						CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Load, selectionR, null);
					}

					trace.println("Message load will be sent to CATIAV5 for " + selectionR.length + " elements");

					( (InvokeIF) new CATIAV5_ConnectionID(InfObj, dp, 660)).Invoke(0, stringpath, selectionR, null);

					// Container streams come from the original selection, while the documents
					// loaded are the authorized, recomputed ones.
					if (itappcont) {
						internloadDocuments(selectionR, flag ? 1 : 0, null, selection);
					} else {
						internloadDocuments(selectionR, flag ? 1 : 0, null, null);
					}

					if (itmess) {
						CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Load, selectionR, null);
					}

					trace.println("Message load sent to CATIAV5");
				}
			} else
				if (action.equals(Str_LoadPartDesign)) {
					// Design loads go through the same loader with mode -1 and no containers or
					// options.
					try {

						DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
					} catch (Exception e) {
						trace.println(e.toString());
					}

					if (itmess) {
						CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Load, selectionR, null);
					}
					CATIAV5_ConnectionID.handleID(selectionR);

					internloadDocuments(selectionR, -1, null, null);

					if (itmess) {
						CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Load, selectionR, null);
					}
				} else
					if (action.equals(Str_LoadDocAlone)) {
						try {

							DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
						} catch (Exception e) {
							trace.println(e.toString());
						}

						CATIAV5_ConnectionID.handleID("");

						// Builds the parallel arrays for CATIAV5_SimpleLoad from each leaf's full
						// identifier string.
						int l = selectionR.length;
						String uuidStr[] = new String[l];
						String partuuidStr[] = new String[l];
						String names[] = new String[l];
						String extents[] = new String[l];

						for (int i = 0; i < l; i++) {
							// Fixed layout read below: characters 0-7 database, 8-15 env, 16-33
							// table, 34-49 coid, 50-65 compid; the string must be at least 66
							// characters long.
							String str_uuid = ((CDMAUuid) selectionR[i].getUuid()).toFullStringWithClink();

							String dbname = str_uuid.substring(0, 8);
							trace.println("dbname=" + dbname);

							String catenv = str_uuid.substring(8, 16);
							trace.println("catenv=" + catenv);

							String cattab = str_uuid.substring(16, 34);
							trace.println("cattab=" + cattab);

							String coid = str_uuid.substring(34, 50);
							trace.println("coid=" + coid);

							String compid = str_uuid.substring(50, 66);
							trace.println("compid=" + compid);

							uuidStr[i] = str_uuid;
							// The part identifier keeps the database, env and coid, puts PART_LIST
							// padded to 18 characters in the table slot, and ends with the same
							// literal used in getAppContStream.
							partuuidStr[i] = dbname + catenv + "PART_LIST         " + coid + "3030303030303030";

							names[i] = selectionR[i].getName();
							extents[i] = selectionR[i].getExtension();
						}

						internloadDocuments(null, uuidStr, partuuidStr, names, extents);
					} else
						if (action.equals(Str_LoadCatalogBrowser)) {
							try {

								DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
							} catch (Exception e) {
								trace.println(e.toString());
							}

							if (itmess) {
								CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_LoadCatalogBrowser, selectionR, null);
							}
							CATIAV5_ConnectionID.handleID(selectionR);

							// CatalogOpenMode 0 opens the browser and 1 the editor; both go
							// through the options form of internloadDocuments.
							Hashtable har = new Hashtable();
							har.put("CatalogOpenMode", new Integer(0));

							internloadDocuments(selectionR, 1, har, null);

							if (itmess) {
								CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_LoadCatalogBrowser, selectionR, null);
							}
						} else
							if (action.equals(Str_LoadCatalogEditor)) {
								try {

									DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
								} catch (Exception e) {
									trace.println(e.toString());
								}

								if (itmess) {
									CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_LoadCatalogEditor, selectionR, null);
								}
								CATIAV5_ConnectionID.handleID(selectionR);

								Hashtable har = new Hashtable();
								har.put("CatalogOpenMode", new Integer(1));
								internloadDocuments(selectionR, 1, har, null);

								if (itmess) {
									CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_LoadCatalogEditor, selectionR, null);
								}
							} else
								if (action.equals(Str_Highlight)) {
									if (itmess) {
										CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Highlight, selectionR, null);
									}
									// Highlight first sends the same command 11 that Reset
									// Highlight sends alone, with no leaves, and then highlights
									// the selection.
									CATIAV5_ConnectionID.handleID(selectionR);

									// clear the previous highlight
									( (InvokeIF) new CATIAV5_OnlyCommand(InfObj, dp, 11)).Invoke(0, stringpath,
											new PELeaf[0], null);

									// new highlight mode
									if (multiHighlightCommand) {
										( (InvokeIF) new CATIAV5_HighlightCommand(InfObj, dp)).Invoke(0, stringpath, selectionR, null);
									} else {
										( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp, 2)).Invoke(0, stringpath, selectionR,
												null);
									}

									if (itmess) {
										CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Highlight, selectionR, null);
									}
								} else
									if (action.equals(Str_Unhighlight)) {
										if (itmess) {
											CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Unhighlight, selectionR, null);
										}
										// Unhighlight sends only the multi-command for the
										// selection, without the reset step.
										CATIAV5_ConnectionID.handleID(selectionR);
										( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp, 3)).Invoke(0, stringpath, selectionR,
												null);

										if (itmess) {
											CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Unhighlight, selectionR, null);
										}
									} else
										if (action.equals(Str_Reset_Highlight)) {
											if (itmess) {
												CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Reset_Highlight, selectionR, null);
											}
											// Reset and Reframe send their command with an empty
											// leaf array, so the selection only serves for
											// handleID and the messages.
											CATIAV5_ConnectionID.handleID(selectionR);
											( (InvokeIF) new CATIAV5_OnlyCommand(InfObj, dp, 11)).Invoke(0, stringpath,
													new PELeaf[0], null);

											if (itmess) {
												CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Reset_Highlight, selectionR, null);
											}
										} else
											if (action.equals(Str_Reframe)) {
												if (itmess) {
													CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Reframe, selectionR, null);
												}
												CATIAV5_ConnectionID.handleID(selectionR);
												( (InvokeIF) new CATIAV5_OnlyCommand(InfObj, dp, 9)).Invoke(0, stringpath,
														new PELeaf[0], null);

												if (itmess) {
													CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Reframe, selectionR, null);
												}
											} else
												if (action.equals(Str_Unload)) {
													if (itmess) {
														CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Unload, selectionR, null);
													}
													// Unload, Show, No Show and Activate all go through
													// CATIAV5_MultiCommand, each with its own command
													// code.
													CATIAV5_ConnectionID.handleID(selectionR);
													( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp, 4)).Invoke(0, stringpath,
															selectionR, null);

													if (itmess) {
														CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Unload, selectionR, null);
													}
												} else
													if (action.equals(Str_Show)) {
														if (itmess) {
															CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Show, selectionR, null);
														}
														CATIAV5_ConnectionID.handleID(selectionR);
														( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp, 21)).Invoke(0,
																stringpath, selectionR, null);

														if (itmess) {
															CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Show, selectionR, null);
														}
													} else
														if (action.equals(Str_No_Show)) {
															if (itmess) {
																CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_No_Show, selectionR,
																		null);
															}
															CATIAV5_ConnectionID.handleID(selectionR);
															( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp, 22)).Invoke(
																	0, stringpath, selectionR, null);

															if (itmess) {
																CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_No_Show, selectionR,
																		null);
															}
														} else
															if (action.equals(Str_Activate)) {
																if (itmess) {
																	CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", action, selectionR,
																			null);
																}
																CATIAV5_ConnectionID.handleID(selectionR);
																( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp, 12))
																		.Invoke(0, stringpath, selectionR, null);

																if (itmess) {
																	CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", action, selectionR,
																			null);
																}
															} else
																if (action.equals(Str_Reset_Color)) {
																	if (itmess) {
																		CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending", Str_Reset_Color,
																				selectionR, null);
																	}
																	// Reset Color differs from the other multi-commands:
																	// code -1 and a first Invoke argument of 2.
																	CATIAV5_ConnectionID.handleID(selectionR);
																	( (InvokeIF) new CATIAV5_MultiCommand(InfObj, dp,
																			-1)).Invoke(
																			2, stringpath, selectionR, null);

																	if (itmess) {
																		CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent", Str_Reset_Color,
																				selectionR, null);
																	}
																} else
																	if (stringpath[1].equals(Str_Color_Highlight)) {
																		// Color leaves sit under the Str_Color_Highlight
																		// node, so the submenu name is at index 1 and the
																		// color label is passed to CATIAV5_Color as action.
																		if (itmess) {
																			CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending",
																					Str_Color_Highlight, selectionR, null);
																		}
																		CATIAV5_ConnectionID.handleID(selectionR);
																		( (InvokeIF) new CATIAV5_Color(InfObj, dp, action))
																				.Invoke(
																						0, stringpath, selectionR,
																						null);

																		if (itmess) {
																			CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent",
																					Str_Color_Highlight, selectionR, null);
																		}
																	} else
																		if (stringpath[1].equals(Str_Cut)) {
																			// Cut uses the original selection rather than the
																			// recomputed one; its entry comes from
																			// addRevFilterToMenue.
																			if (itmess) {
																				CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sending",
																						Str_Cut, selection, null);
																			}
																			CATIAV5_ConnectionID.handleID(selection);
																			( (InvokeIF) new CATIAV5_Cut_(InfObj, dp, 7))
																					.Invoke(
																							0, stringpath, selection,
																							null);

																			if (itmess) {
																				CATIAV5Driver.displayMessage("MessageToCATIAV5", null, "sent",
																						Str_Cut, selection, null);
																			}
																		} else
																			if (stringpath[1].equals(Str_SetCurrent)) {
																				// Set Current only makes sure the backbone manager
																				// exists and passes the selection to handleID;
																				// nothing else is sent from here.
																				try {

																					DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();
																				} catch (Exception e) {
																					trace.println(e.toString());
																				}
																				CATIAV5_ConnectionID.handleID(selectionR);
																			}

			// Any action, matched or not, ends with true; false comes only from an exception
			// thrown inside the dispatch.
			trace.println("Doc_ext, return true");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Pads with spaces or truncates to an exact length; example: complete("AB", 4) gives "AB  "
	 * and complete("ABCDE", 3) gives "ABC".
	 */
	protected static String complete(String in, int toReach) {
		int l = in.length();
		if (l == toReach)
			return in;
		if (l > toReach)
			return in.substring(0, toReach);
		for (int i = 0; i < toReach - l; i++) {
			in = in + " ";
		}

		return in;
	}

	/**
	 * Prints XML one tag per line on the main trace; example: "<a><b/>x" prints "<a>", "<b/>",
	 * then "x". It runs when the XML channel is active or a debug path is set.
	 */
	protected static void writeXMLTrace2(String header, String toTraceXML) {
		if (traceXMLDebug.getActive() || itXMLDebufPath != null) {
			trace.println("\n" + header);
			String xmlDebug = toTraceXML;

			while (xmlDebug != null && xmlDebug.length() > 0) {
				if (xmlDebug.indexOf(">") >= 0 && xmlDebug.indexOf(">") + 1 < xmlDebug.length()) {
					trace.println(xmlDebug.substring(0, xmlDebug.indexOf(">") + 1));
					xmlDebug = xmlDebug.substring(xmlDebug.indexOf(">") + 1, xmlDebug.length());
				} else {
					trace.println(xmlDebug);
					xmlDebug = null;
				}
			}
			trace.println("");
		}
	}

	/**
	 * Writes the XML to a debug file named F, the current milliseconds, -, the counter, __, the
	 * document name and .xml, breaking the text after each closing bracket the same way
	 * writeXMLTrace2 does.
	 */
	protected static void writeXMLTrace(String docname, String toTraceXML) {
		if (traceXMLDebug.getActive() || CATIAV5Driver.itXMLDebufPath != null) {
			BrowserServices bs = BrowserServices.getBrowserServices();
			if (bs != null) {
				try {
					// Without a configured debug path, a fixed default directory is used.
					String xmlDir = itXMLDebufPath;
					if (xmlDir == null) {
						xmlDir = "C:\\TEMP\\";
					}
					XMLFileIndex++;
					String name = xmlDir + "F" + System.currentTimeMillis() + "-" + XMLFileIndex + "__" + docname + ".xml";
					// Writes bytes in the configured encoding, or the platform default when
					// encoding is null.
					FileOutputStream DESFlux = bs.newFileOutputStream(bs.getFile(name));
					trace.println("\n writing " + name);
					trace.println(" Encoding = " + encoding);
					String xmlDebug = toTraceXML;
					while (xmlDebug != null && xmlDebug.length() > 0) {
						if (xmlDebug.indexOf(">") >= 0 && xmlDebug.indexOf(">") + 1 < xmlDebug.length()) {
							if (encoding != null)
								DESFlux.write(xmlDebug.substring(0, xmlDebug.indexOf(">") + 1).getBytes(encoding));
							else
								DESFlux.write(xmlDebug.substring(0, xmlDebug.indexOf(">") + 1).getBytes());
							xmlDebug = xmlDebug.substring(xmlDebug.indexOf(">") + 1, xmlDebug.length());
						} else {
							if (encoding != null)
								DESFlux.write(xmlDebug.getBytes(encoding));
							else
								DESFlux.write(xmlDebug.getBytes());
							xmlDebug = null;
						}
					}
					trace.println("done");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the load trace channel.
	 */
	protected static void writeNLSStringWithLength(DataOutputStream dos, String strToWrite) {
		writeNLSStringWithLength(traceLoad, dos, strToWrite);
	}

	/**
	 * Writes a four-byte big-endian length followed by the encoded bytes. Example: "abc" in a
	 * single-byte charset writes 00 00 00 03 then three bytes, and null writes only a zero length.
	 * readNLSStringWithLength reads this format back, turning a zero length into an empty string.
	 */
	protected static void writeNLSStringWithLength(Trace trace, DataOutputStream dos, String strToWrite) {
		try {
			if (strToWrite == null) {
				dos.writeInt(0);
				return;
			}

			if (encoding != null) {
				dos.writeInt(strToWrite.getBytes(encoding).length);
				dos.write(strToWrite.getBytes(encoding));
				trace.println("stream(" + encoding + ")." + strToWrite.getBytes(encoding).length + " : " + strToWrite, 3);
			} else {
				dos.writeInt(strToWrite.getBytes().length);
				dos.write(strToWrite.getBytes());
				trace.println("stream:(default encoding)." + strToWrite.getBytes().length + " : " + strToWrite, 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes exactly the first cut_at_this encoded bytes, with no length prefix. cut_at_this must
	 * not exceed the encoded length; otherwise the write throws and the exception is only printed.
	 */
	protected static void writeNLSString(DataOutputStream dos, String strToWrite, int cut_at_this) {
		if (encoding != null) {
			try {
				dos.write(strToWrite.getBytes(encoding), 0, cut_at_this);
				traceLoad.println("stream(" + encoding + "): " + strToWrite + ", length =" + strToWrite.getBytes(encoding).length + ", cut_at="
						+ cut_at_this, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				dos.write(strToWrite.getBytes(), 0, cut_at_this);
				traceLoad.println("stream(default encoding): " + strToWrite + ", length =" + strToWrite.getBytes().length + ", cut_at=" + cut_at_this,
						3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Byte length in the configured encoding, to size fields for the writers above; null and
	 * encoding failures give 0.
	 */
	protected static int getNLSStringLength(String toGetLength) {
		try {
			if (toGetLength == null)
				return 0;

			if (encoding != null) {
				return toGetLength.getBytes(encoding).length;
			} else {
				return toGetLength.getBytes().length;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * Reads a length-prefixed string written by writeNLSStringWithLength; on any read or decode
	 * failure, it prints the exception and returns null.
	 */
	protected static String readNLSStringWithLength(DataInputStream dis) {
		try {
			int l = dis.readInt();
			byte[] buff2 = new byte[l];
			dis.readFully(buff2);

			if (encoding != null) {
				return new String(buff2, encoding);
			} else {
				return new String(buff2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads exactly length bytes and decodes them; it returns null on failure, for example at end
	 * of stream.
	 */
	protected static String readNLSString(DataInputStream dis, int length) {
		try {
			byte[] buff2 = new byte[length];
			dis.readFully(buff2);

			if (encoding != null) {
				return new String(buff2, encoding);
			} else {
				return new String(buff2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// database name from the VPM server configuration of the host
	public static String getPELeafDatabaseName(PELeaf leaf) {
		// The leaf is not used: the result is the first entry of the host's server configuration,
		// or CATCON when there is none.
		String parconf[] = dp.getVPMServerConf(host);
		if (parconf == null || parconf.length < 1)
			return "CATCON";
		return dp.getVPMServerConf(host)[0];
	}

	// database name from the VPM server configuration of the host
	public static String getHostDatabaseName() {
		// Same lookup as getPELeafDatabaseName, without the unused leaf argument.
		String parconf[] = dp.getVPMServerConf(host);
		if (parconf == null || parconf.length < 1)
			return "CATCON";
		return dp.getVPMServerConf(host)[0];
	}

	/**
	 * Uses the third server configuration entry when the host has one; otherwise the
	 * EnoviaVPM.TEMP_DIR setting, then /tmp/. Any result ends with a slash; example: /var/x
	 * becomes /var/x/.
	 */
	public static String getHostTmpDir() {
		String parconf[] = dp.getVPMServerConf(host);
		if (parconf == null || parconf.length < 3) {
			String sd = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("EnoviaVPM.TEMP_DIR");
			if (sd == null || sd.length() == 0) {

				return "/tmp/";
			}
			if (!sd.endsWith("/"))
				sd = sd + "/";

			return sd;
		}

		String candidat = dp.getVPMServerConf(host)[2];

		if (candidat == null) {
			return "/tmp/";
		}

		if (!candidat.endsWith("/"))
			candidat = candidat + "/";

		return candidat;
	}

	/**
	 * Returns true when the caller should stop because the alternate-shape page was opened. With
	 * the feature off, or right after a page was opened, it clears areASValued and returns false,
	 * so the load goes ahead.
	 */
	private boolean getAlternateShapes(String action, PELeaf[] authorizedSelection, PELeaf[] selection) {
		traceLoad.println("getAlternateShapes / areASRequired = " + areASRequired + ",  areASValued = " + areASValued);

		if (!areASRequired) {
			areASValued = false;
		} else if (areASValued) {
			areASValued = false;
		} else {
			Vector docs = new Vector();
			Vector others = new Vector();
			for (int i = 0; i < selection.length; i++) {
				String typeName = selection[i].getType().getName();
				traceLoad.println("tselection[" + i + "] type name = " + typeName);
				// Leaves whose type is CATIA_MODEL or starts with DOC count as documents; all
				// others go to the Others list.
				if (!typeName.equals("CATIA_MODEL") && !typeName.startsWith("DOC")) {
					others.addElement(selection[i]);
				} else {
					docs.addElement(selection[i]);
				}
			}
			traceLoad.println("vDocs.size() = " + docs.size() + ",   vOthers.size() = " + others.size());

			if (docs.size() > 0) {
				PELeaf[] otherLeaves = new PELeaf[others.size()];
				others.copyInto(otherLeaves);
				PELeaf[] docLeaves = new PELeaf[docs.size()];
				docs.copyInto(docLeaves);

				if (areASDefined(docLeaves)) {
					Hashtable storedObjects = new Hashtable();
					storedObjects.put("Documents", docLeaves);
					storedObjects.put("Others", otherLeaves);

					// The leaves are handed over through dataObjectStore under a time-based key,
					// which the URL carries as _portalObject.
					String storeKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
					dataObjectStore.put(storeKey, storedObjects);

					String protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

					// Built from the protocol setting; the first selected leaf's name becomes the
					// instance name and the requested action is passed along.
					String url = protocol + "casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.GetAlternateShapes" + "?_portalObject="
							+ storeKey + "&ShowStatus=true&toolbar=false&InstanceName=" + selection[0].getName()
							+ "&_portalCommandName=GetAlternateShapes.SU" + "&_portalAskedAction=" + action;

					traceLoad.println(" Fired URL = " + url);
					ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
					trace.println(" Fired URL = " + url);
					helper.firePortalURLEvent(url);

					areASValued = true;
				}
			}
		}
		return areASValued;
	}

	/**
	 * Asks the portal access model's GetAlternateShapes command whether any of the documents has
	 * alternate shapes; true only when the result mask holds an attribute named
	 * _AlternateShapeList.
	 */
	private boolean areASDefined(PELeaf[] docs) {
		traceLoad.println(" CATIAV5Driver / areASDefined");

		boolean defined = false;
		long startTime = System.currentTimeMillis();

		Hashtable args = new Hashtable();
		PortalAccessModel pam = vpmPAMServices.getPAM();
		PAResult commandMask = pam.getMaskOfstaticCommand("GetAlternateShapes");
		if (commandMask == null) {
			return defined;
		}
		args.put("_commandKey", commandMask.getIdent());

		String[] uuids = new String[docs.length];
		String uuidList = "";
		for (int i = 0; i < docs.length; i++) {
			uuids[i] = docs[i].getUuid().toFullString();
			// Example: documents u1 and u2 give the argument u1;u2; with a trailing separator.
			uuidList = uuidList + uuids[i] + ";";
		}
		new PAList(PAList.STRING, uuids);
		args.put("_docUuid", uuidList);

		try {
			traceLoad.println(" hArgs = " + args.toString());
			PAResult result = pam.executeCommand(args);
			traceLoad.println("\t ellapsed time = " + ((float) (System.currentTimeMillis() - startTime) / 1000.0) + " sec");
			traceLoad.println(" PAResult on Command selected " + result);

			// A null result, a non-zero error or any throwable all count as not defined.
			if (result != null && result.getError() == 0) {
				PAMaskIF mask = result.getMask();
				for (int i = 0; i < mask.getNumberOfAttributes(); i++) {
					PAAttribute attribute = mask.getAttribute(i);
					traceLoad.println("\t areASDefined / anAttr[" + i + "] = " + attribute.toString(), 5);
					if (attribute.getAttributeName().equals("_AlternateShapeList")) {
						return true;
					}
				}
				return defined;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return defined;
	}

	/**
	 * Keeps the leaves whose access code is not 0 and shows a message for each refused one;
	 * returns null rather than an empty array when nothing is allowed.
	 */
	private PELeaf[] checkSecurityAccess(PELeaf[] selection) {
		PELeaf[] allowed = null;

		int[] access = ((DataDocumentManager) DataGlobalDirectoryServer.get("DataDocumentManager")).checkAccessSecurity(0, selection);

		Vector allowedVector = new Vector();
		BookmarkTreeManager btm = BookmarkTreeManager.getInstance();

		if (access != null) {
			trace.println("res size : " + access.length);
			for (int i = 0; i < access.length; i++) {
				// The access array is read by position, matching the selection's order.
				if (access[i] == 0) {
					btm.displayMessage(selection[i].getName() + " is not allowed for display");
					trace.println(selection[i].getName() + " is not allowed for display");
				} else {
					allowedVector.addElement(selection[i]);
					trace.println(selection[i].getName() + " is allowed for display");
				}
			}
		} else {
			btm.displayMessage("None of the document is not allowed for display");
			trace.println("None of the document is not allowed for display");
		}

		if (allowedVector.size() == 0) {
			trace.println("No document is allowed for display");
		} else {
			allowed = new PELeaf[allowedVector.size()];
			allowedVector.copyInto(allowed);
		}
		return allowed;
	}

	/**
	 * Returns null when the GetLoginInfo command is unknown or fails. Otherwise it returns a
	 * six-slot array in the order user, password, role, organisation, role-organisation and
	 * connection string, left all null when no _LoginInfo attribute is present.
	 */
	public static String[] getLoginInfo() {
		String[] loginInfo = null;

		PortalAccessModel pam = vpmPAMServices.getPAM();
		PAResult commandMask = pam.getMaskOfstaticCommand("GetLoginInfo");
		if (commandMask == null) {
			return loginInfo;
		}

		Hashtable args = new Hashtable();
		args.put("_commandKey", commandMask.getIdent());

		try {
			PAResult result = pam.executeCommand(args);
			trace.println(" PAResult on Command selected " + result);

			if (result != null && result.getError() == 0) {
				loginInfo = new String[6];
				PAMaskIF mask = result.getMask();
				for (int i = 0; i < mask.getNumberOfAttributes(); i++) {
					PAAttribute attribute = mask.getAttribute(i);
					if (attribute.getAttributeName().equals("_LoginInfo")) {
						loginInfo[0] = (String) attribute.getProperty("_Usr");
						loginInfo[1] = (String) attribute.getProperty("_Pwd");
						loginInfo[2] = (String) attribute.getProperty("_Role");
						loginInfo[3] = (String) attribute.getProperty("_Org");
						loginInfo[4] = (String) attribute.getProperty("_RoleOrg");
						loginInfo[5] = (String) attribute.getProperty("_DBConnectionString");
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return loginInfo;
	}

	/**
	 * Default command name CatiaV5CB; both forms run the command on Static_VPM1 through the portal
	 * access model.
	 */
	public static PAResult CallVPM(Hashtable args, Hashtable extraArgs) {
		return CallVPM("CatiaV5CB", args, extraArgs);
	}

	public static PAResult CallVPM(String command, Hashtable args, Hashtable extraArgs) {
		return vpmPAMServices.getPAM().executeCommand(command, "Static_VPM1", args, extraArgs);
	}

	// Base64 of the message code (4 bytes) followed by the remaining stream content
	public static String encodeMessage(int code, DataInputStream dis) {
		// Example: code 660 gives the bytes 00 00 02 94, followed by every byte that available()
		// reports on the stream, all then Base64-encoded; null is returned on any failure.
		String encoded = null;
		try {
			ByteArrayOutputStream codeStream = new ByteArrayOutputStream();
			new DataOutputStream(codeStream).writeInt(code);
			byte[] codeBytes = codeStream.toByteArray();

			int available = dis.available();
			byte[] body = new byte[available];
			dis.readFully(body);

			int codeLength = codeBytes.length;
			byte[] buffer = new byte[codeLength + available];
			for (int i = 0; i < codeLength; i++) {
				buffer[i] = codeBytes[i];
			}
			for (int i = 0; i < available; i++) {
				buffer[codeLength + i] = body[i];
			}

			trace.println("\t size buffer = " + codeLength + " + " + available + " = " + (codeLength + available));

			encoded = CATBase64Utils.encode(buffer);
			trace.println("\t Encoded strBuffer.length() =  " + encoded.length());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return encoded;
	}

	/**
	 * Uploads the file to the host temp directory through vpmFileServices and returns its result
	 * as is; the error code and message are only traced.
	 */
	public static vpmFileResult uploadDocument(String path, boolean deleteOrg) {
		trace.println("CATIAV5Driver::uploadDocument");
		trace.println("  filepath = [" + path + "]");
		trace.println("  remove   = " + deleteOrg);

		vpmFileServices vpmFileService = new vpmFileServices();

		vpmFileResult vpmFileResult = null;

		vpmFileResult = vpmFileService.uploadDocumentFromName(path, getHostTmpDir(), deleteOrg);

		int errorCode = vpmFileResult.getErrorCode();

		trace.println("CATIAV5Driver::uploadDocument error code = " + errorCode);

		String okForAckmessage[] = { "OK" };
		if (errorCode != 0) {
			String ackMessage = vpmFileResult.getErrorMessage();

			trace.println("CATIAV5Driver::uploadDocument sending ackMessage = [" + ackMessage + "]");

			if (ackMessage != null) {
				trace.println("CATIAV5Driver::uploadDocument sending ackMessage = [" + ackMessage + "]");
			} else {
				trace.println("CATIAV5Driver::uploadDocument sending ackMessage = tout va mal");
			}
		} else {
			trace.println("CATIAV5Driver::uploadDocument sending ackMessage = tout va mal");
		}

		return vpmFileResult;
	}

	/**
	 * Does nothing for a null or empty selection; otherwise it starts the V5 application if
	 * needed, then loads on a separate CATIAV5LoadThread.
	 */
	public void loadInV5(PELeaf[] selection, boolean structOnly) {
		traceLoad.println("New Load ");

		if (selection == null || selection.length < 1)
			return;

		if (launchCV5()) {
			new CATIAV5LoadThread(selection, structOnly).start();
		} else {
			// Reached when the application could not be reached after a launch attempt.
			CommonSupport.sendNonAckMessage(0, Str_StartingKO);
		}

	}

	/**
	 * Concatenates coid and compid as strings, env passed through completeWithSpace with width 8,
	 * and the table with width 18, then uppercases the whole string.
	 */
	private String BuildSourceId(CDMAUuid selUUD) {
		String coidStr;

		byteToStringService b2s = new byteToStringService();

		coidStr = "";

		coidStr = coidStr + b2s.seqToString(selUUD.getCoid()); // coid
		coidStr = coidStr + b2s.seqToString(selUUD.getCompid()); // compid
		coidStr = coidStr + selUUD.completeWithSpace(selUUD.getEnv(), 8); // env
		coidStr = coidStr + selUUD.completeWithSpace(selUUD.getCatab(), 18); // tab

		coidStr = coidStr.toUpperCase();
		return coidStr;

	}

	/**
	 * True when the backbone already reports the application. Otherwise it launches it and polls
	 * until it answers or the polling budget runs out, with a waiting message shown meanwhile.
	 */
	public boolean launchCV5() {

		boolean result = true;

		try {
			long timout = 5000L;

			DataBackBoneManager dbb = DataBackBoneManager.getDBBManager();

			if (!dbb.isApplication(timout)) {

				trace.println("Catia V5 is not declared we have to launch it");
				result = false;

				// The message is hidden on both exit paths, including the early return after a
				// failed launch.
				CommonSupport.showWaitingMessage(Str_Starting);

				if (!getCV5UpAndRunning()) {
					CommonSupport.hideWaitingMessage();

					return false;
				}

				int loop = 0;
				long delaypause = 2000L;
				int MAXLOOP = 10;

				// The configured waiting time is divided by 2, one poll per 2000 ms sleep;
				// example: 30 gives at most 15 polls, each followed by a sleep even when that poll
				// succeeds.
				MAXLOOP = dp.getV5StartingWaitingTime() / 2;

				while (!result && loop < MAXLOOP) {
					dbb = DataBackBoneManager.getDBBManager();
					result = dbb.isApplication(timout);

					loop++;

					Thread.currentThread();
					Thread.sleep(delaypause);
				}

			} else {

				trace.println("Catia V5 is declared and should be there !!!");
			}
		} catch (Exception e) {
			if (trace.getActive())
				e.printStackTrace();
		}

		CommonSupport.hideWaitingMessage();

		return result;

	}

	/**
	 * Finds a launch command, strips the file placeholder, tokenizes it and starts the process; it
	 * returns true once a process was started, without waiting for the application to register.
	 */
	private boolean getCV5UpAndRunning() {

		String[] cmd = null;
		boolean result = false;

		String sLaunchToolRegWithFile = null;
		String sLaunchToolReg = null;
		String sLaunchToolEnv = null;
		String sLaunchToolFile = null;

		try {

			String fileExtension = ".catpart";
			String currentAction = "open";

			Win32Registry reg = Win32Registry.get();

			if (reg != null) {

				// Ask Registry which tool belongs to current file extension
				String sMime = reg.queryValue("Content Type", fileExtension);
				// The registry chain: MIME type of .catpart, from Content Type or else the default
				// value; the key holding that value; that key's default value; then its shell open
				// command.
				if (sMime == null)
					sMime = reg.queryValue("", fileExtension);

				if (sMime != null) {

					trace.println("sMime = " + sMime);
					String progID = reg.findKeyForValue(sMime);
					if (progID != null) {
						String shellKey = reg.queryValue("", progID);
						if (shellKey != null) {
							sLaunchToolReg = reg.queryValue("", shellKey + "\\shell\\" + currentAction + "\\command");
						}
					}
				}

				trace.println("sLaunchToolReg = " + sLaunchToolReg);
			}

			// Second source: the CV5_LaunchingCommand environment variable; third source: the
			// OS-specific starting shell from dp.
			sLaunchToolEnv = BrowserServices.get().getenv("CV5_LaunchingCommand");

			sLaunchToolFile = (BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS) ? dp.getV5StartingShellNT() : dp.getV5StartingShell();

			// The setting decides priority: environment, file, registry when set, otherwise
			// registry, environment, file; the first non-null source wins.
			if (vpmSettingsServices.isLaunchCATIAV5ByEnvVariableFirst()){
				if (sLaunchToolEnv != null) {
					sLaunchToolRegWithFile = sLaunchToolEnv;
				} else {
					if (sLaunchToolFile != null) {
						sLaunchToolRegWithFile = sLaunchToolFile;
					} else {
						if (sLaunchToolReg != null) {
							sLaunchToolRegWithFile = sLaunchToolReg;
						}
					}
				}
			}else {
				if (sLaunchToolReg != null) {
					sLaunchToolRegWithFile = sLaunchToolReg;
				} else {
					if (sLaunchToolEnv != null) {
						sLaunchToolRegWithFile = sLaunchToolEnv;
					} else {
						if (sLaunchToolFile != null) {
							sLaunchToolRegWithFile = sLaunchToolFile;
						}
					}
				}
			}

			if (sLaunchToolRegWithFile != null) {

				// Drop the file placeholder and what follows it
				int pos = sLaunchToolRegWithFile.indexOf("%1");
				// Everything from %1 on is dropped, so arguments after the placeholder are lost as
				// well.
				if (pos != -1) {
					sLaunchToolRegWithFile = sLaunchToolRegWithFile.substring(0, pos);
				}

				// Tokens keep their double quotes; see CommandTokenizer.
				cmd = new CommandTokenizer(sLaunchToolRegWithFile).getTokens();

				if(trace.getActive()){
					for (int i = 0; i < cmd.length; i++) {
						System.out.println("Cmd [" + i + "] = " + cmd[i]);			
					}
				}

				boolean isExec = false;
				// A batch file, quoted or not, loses its quotes and is run through cmd.exe /c
				// start with a quoted title before it, since start takes its first quoted argument
				// as the window title.
				if (cmd.length > 0 && (cmd[0].endsWith(".bat") || cmd[0].endsWith(".bat\"") ) ) {
					cmd[0] = cmd[0].replaceAll("\"", "");
					isExec = true; 
				}

				if (isExec) {
					String[] newCmd = new String[cmd.length + 4];
					newCmd[0] = "cmd.exe";
					newCmd[1] = "/c";
					newCmd[2] = "start";
					newCmd[3] = "\"CATIA V5\"";
					for (int i=0; i<cmd.length; i++) {
						newCmd[i+4] = cmd[i];
					}
					cmd = newCmd;					
					BrowserServices.get().exec(cmd, null);
				} else {
					// Any other command runs directly, waiting until it is idle for input.
					BrowserServices.get().execAndWaitForInputIdle(cmd);
				}

				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/* Last revision filter with a stored default value */

	private static String prefix = "EnoviaVPM.Load.CatiaV5.";
	/**
	 * Initialised to false and then set in start from the stored value; addRevFilterToMenue and
	 * actionSelected read it.
	 */
	private boolean lastRevActivated = false;

	/**
	 * Reads EnoviaVPM.Load.CatiaV5.LastRevision from VPM1SettingRepository; any SettingException
	 * yields false.
	 */
	private boolean getDefaultStoredLastRevision() {
		boolean booleanp = false;
		try {
			SettingRepository repository = SettingRepository.getRepository("VPM1SettingRepository");
			String fullstringpath = prefix + "LastRevision";

			booleanp = repository.readBoolean(fullstringpath);
			// The string is built and discarded.
			new Boolean(booleanp).toString();
		} catch (SettingException e) {
			return false;
		}

		return booleanp;
	}

	/**
	 * Writes the flag, then commits and saves the repository in that order; a failure is only
	 * printed, so the in-memory flag and the stored one can differ.
	 */
	private void saveDefautLastRevision() {
		try {
			SettingRepository repository = SettingRepository.getRepository("VPM1SettingRepository");
			String fullstringpath = prefix + "LastRevision";
			repository.writeBoolean(fullstringpath, lastRevActivated);
			repository.commit();
			repository.saveRepository();

		} catch (SettingException e) {
			System.out.println("EnoviaVPM.ExtendedSelection.Criteria.LastRevision LOST");
		}
	}

	/**
	 * Appends the optional Cut leaf, a separator, and an Options node whose single child offers
	 * the opposite of the current last-revision state.
	 */
	protected void addRevFilterToMenue(Vector res) {
		if (cutBranchRequired) {
			res.addElement(new elementPath(Str_Cut, elementPath.Leaf));
		}
		elementPath sep = new elementPath(elementPath.SEPARATOR);

		elementPath options = new elementPath(Str_Options, elementPath.Node);

		elementPath optionChild = null;

		if (lastRevActivated) {
			optionChild = new elementPath(Str_DesactivateLastRev, elementPath.Leaf);
		} else {
			optionChild = new elementPath(Str_ActivateLastRev, elementPath.Leaf);
		}

		elementPath[] array1 = new elementPath[1];
		array1[0] = optionChild;

		options.setChild(array1);
		res.addElement(sep);
		res.addElement(options);

	}

	/**
	 * Dropping the cached page forces displayMessagePage to build and download a fresh one.
	 */
	public static synchronized void displayNewMessagePage() {
		startPage = null;
		displayMessagePage();
	}

	/**
	 * Cached message page, shared by all instances; displayMessage updates it only when it exists.
	 */
	static StartPage startPage = null;

	/**
	 * Builds and downloads the HTML page once and reuses it afterwards; each call fires a file URL
	 * to that page.
	 */
	public static synchronized void displayMessagePage() {
		if (startPage == null) {

			// Create the HTML Container
			CSSPage tableHtml = new CSSPage("info ");

			// Add the HTML header tag
			tableHtml.body();

			// Add first message
			HtmlContainer htmlBlock = new HtmlContainer("P");
			htmlBlock.addAttribute("CLASS", "header1");
			htmlBlock.add(CATIAV5Language.getWidgetsString("Message_Interop_CATIAV5") + ":");
			tableHtml.add(htmlBlock);

			HtmlContainer centerBlock = new HtmlContainer("CENTER");
			tableHtml.add(centerBlock);
			startPage = StartPage.getInstance("CATIAV5Driver", false);
			startPage.setMessageAreaSize(500, 300);

			centerBlock.add(startPage.getAppletCode());

			startPage.setHTMLPage(tableHtml.toString());
			startPage.downloadHTMLPage();

		}

		// Built from the page's destination and name, with a fixed instance name so the same
		// portal window is reused.
		String urlString = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=CATIAV5InteropMessage&toolbar=false";

		ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
		helper.firePortalURLEvent(urlString);

	}

	/**
	 * Shows the uncommitted-link message through the message servlet, with the action label as
	 * title; the values are put into the query without encoding.
	 */
	public static synchronized void displayNoCommittedLinkMessage(String title) {
		String protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");

		String strCmd = protocol + "casta/type.com.lanvebex.catweb" + ".servletservices.servlet.MessageServlet" + "?_ErrorCode=1";

		strCmd += "&_Message=" + str_MessageNoCommittedLink;
		strCmd += "&_ShortMessage=" + str_ShortMessageNoCommittedLink;
		strCmd += "&_Title=" + title;

		strCmd += "&InstanceName=CATIAV5InteropMessage&toolbar=false";

		ApplicationPortalURLHelper portalHelper = new ApplicationPortalURLHelper();
		portalHelper.firePortalURLEvent(strCmd);
	}

	/**
	 * Turns a command phase into text lines for the message page. The phases are sending and sent
	 * with the command name; receivedOK only when messages are on; receivedKO with the error
	 * details, or, with messages off, a dialog for the two listed codes.
	 */
	public static synchronized void displayMessage(String title, String header2, String action, String cmdName, PELeaf[] selection, String[] error) {
		try {
			trace.println("title " + title);
			trace.println("header2 " + header2);
			trace.println("action " + action);
			trace.println("oper " + cmdName);

			Vector v = new Vector();

			if (action != null && action.equals("sending")) {
				v.addElement(cmdName + ": " + CATIAV5Language.getWidgetsString("Sending_message_to_CATIAV5"));
			}
			if (action != null && action.equals("sent")) {
				v.addElement(cmdName + ": " + CATIAV5Language.getWidgetsString("Message_sent_to_CATIAV5"));
			}
			if (action != null && action.equals("receivedOK") && itmess) {
				v.addElement(CATIAV5Language.getWidgetsString("Message_has_been_successfully_traited_by_CATIAV5"));
			}
			if (action != null && action.equals("receivedKO")) {
				if (!itmess && error != null && error.length > 0) {
					if (error[0].equals("20620")) {
						String okForAckmessage[] = { "OK" };
						CommonSupport.sendAckMessage(1, CATIAV5Language.getWidgetsString("Error_Dialog_in_CATIAV5"), okForAckmessage,
								null);
					} else
						if (error[0].equals("20619")) {
							String okForAckmessage[] = { "OK" };
							CommonSupport.sendAckMessage(1, CATIAV5Language.getWidgetsString("Error_DiffUser_in_CATIAV5"),
									okForAckmessage, null);
						}
				}
				// With messages on, error must hold at least four entries: code, reason, severity
				// and full message.
				if (itmess) {
					v.addElement(CATIAV5Language.getWidgetsString("Error_from_CATIAV5") + " :");
					String errorCode = error[0];
					String reason = error[1];
					String severity = error[2];
					String fullmessage = error[3];
					v.addElement(CATIAV5Language.getWidgetsString("error_code") + " : " + errorCode + "");
					v.addElement(CATIAV5Language.getWidgetsString("reason") + ": " + reason + " ");
					v.addElement(CATIAV5Language.getWidgetsString("severity") + ": " + severity + "");
					v.addElement(CATIAV5Language.getWidgetsString("fullmessage") + ": " + fullmessage + "");
				}
			}

			String strs[] = new String[v.size()];

			for (int i = 0; i < strs.length; i++) {
				strs[i] = (String) v.elementAt(i);
			}

			// Without a page, the lines are built but not shown.
			if (startPage != null) {
				startPage.change(strs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits a command line on spaces and tabs while keeping double-quoted parts, quotes included,
	 * inside a single token.
	 */
	class CommandTokenizer {

		private String str = null;
		private Vector words = null;
		private int idx = -1;
		private char curChar;

		public CommandTokenizer(String str) {
			this.str = str;
		}

		/**
		 * Example: "a b\x.exe" -o y gives the three tokens "a b\x.exe" (with its quotes), -o and
		 * y.
		 */
		public String[] getTokens() {
			words = new Vector();
			idx = -1;
			while (readChar(true)) {
				String word = readWord();
				if (word != null && word.length() > 0) {
					words.addElement(word);
				}
			}
			String[] result = new String[words.size()];
			words.copyInto(result);
			return result;
		}

		private boolean isBlank(char c) {
			return (c == ' ') || (c == '\t');
		}

		/**
		 * Advances idx and loads curChar, recursing past blanks when asked; returns false at the
		 * end of the string.
		 */
		private boolean readChar(boolean ignoreBlanks) {
			idx++;
			if (idx >= str.length()) {
				return false;
			}
			curChar = str.charAt(idx);
			if (ignoreBlanks && isBlank(curChar)) {
				return readChar(true);
			} else {
				return true;
			}
		}

		// a blank ends the word unless it is inside double quotes
		private String readWord() {
			// Starts from the character readChar already loaded; the blank that ends a word is
			// consumed, so getTokens resumes on the next character.
			StringBuffer buff = new StringBuffer(10);
			boolean isInString = false;
			do {
				if (!isInString) {
					if (isBlank(curChar)) {
						break;
					} else if (curChar == '\"') {
						isInString = true;
						buff.append(curChar);
					} else {
						buff.append(curChar);
					}
				} else {
					if (curChar == '\"') {
						isInString = false;
						buff.append(curChar);
					} else {
						buff.append(curChar);
					}
				}
			} while (readChar(false));
			return buff.toString();
		}

	}

	/**
	 * Plain load on the newLoad path, without the structure-only option.
	 */
	public void loadInV5Simple(PELeaf[] selection) {
		trace.println("CATIV5Driver::loadInV5Simple");
		loadInV5(selection, false);
	}

	/**
	 * Goes through the full menu handling, with the path that a Load pick under the Str_CATIA_V5
	 * node would produce.
	 */
	public void loadInV5FromSelectionWithParts(PELeaf[] selection) {
		trace.println("CATIV5Driver::loadInV5FromSelectionWithParts");
		actionSelected(0, new String[] { Str_CATIA_V5, Str_Load }, selection);
	}

}
