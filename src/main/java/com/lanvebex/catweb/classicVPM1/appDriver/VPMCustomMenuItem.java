package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.StringTokenizer;
import java.util.Vector;

public class VPMCustomMenuItem extends elementPath {
	private static Trace trace = Trace.getInstance("VPM-Custom-Menus");

	public final static int OBJECT_DEPTH_ROOT = 0;

	public final static int OBJECT_DEPTH_ROOT_UNDER_CH = 1;

	public final static int OBJECT_DEPTH_ALL_NOT_ROOT = 2;

	public final static int OBJECT_DEPTH_NOT_ROOT = 3;

	public final static int OBJECT_DEPTH_ALL = 4;

	public final static int SERVER_VALUE = 0;

	public final static int SINGLE_SELECTION = 1;

	public final static int MULTI_SELECTION_SEPARATE_LAUNCH = 2;

	public final static int MULTI_SELECTION_SINGLE_LAUNCH  = 3;

	public final static String MENU_PARAM_UUID = "VPMUUID"; // value is the uuid of the selected object instance

	public final static String MENU_PARAM_ROOTUUID = "ROOT_UUID"; // value is the uuid of the root node of the selected object instance

	public final static String MENU_PARAM_DRIVER_ID = "DRIVER_ID"; // value is the name of the selected object's getFrom()

	public final static String MENU_PARAM_DATA_STORE_KEY = "DATA_STORE_KEY"; // value is pointer in dataObjectStore on the selected object

	public final static String MENU_PARAM_INSTANCE_NAME = "INSTANCE_NAME"; // value is the name of selected instance object

	public final static String MENU_PARAM_GRAPH_ID = "GRAPH_ID"; // value is the graph id of selected instance object

	public final static String MENU_PARAM_MATRIX = "MATRIX"; // value is the cumulated matrix from root to the selected leaf

	public final static String MENU_PARAM_RELATIVE_MATRIX = "RELATIVE_MATRIX"; // value is the only relative matrix for the selected leaf

	public final static String MENU_PARAM_CONFIGURATION = "CONFIGURATION"; // value is the name of configuration rule applied on root leaf of the selected object, empty if it is WITHOUT_CONFIGURATION

	public final static int OBJECT_TYPE_UNKNOWN = 0;

	public final static int OBJECT_TYPE_ACTION = 1;

	public final static int OBJECT_TYPE_P_AND_O = 2;

	public final static int OBJECT_TYPE_PARTS = 4;

	public final static int OBJECT_TYPE_DOCUMENTS = 8;

	public final static int OBJECT_TYPE_CATIA_MODELS = 16;

	public final static int OBJECT_TYPE_FEATURES = 32;

	public final static int OBJECT_TYPE_CLASH = 64;

	public final static int OBJECT_TYPE_CONTAINER = 128;

	public final static int CONFIG_HANDLER = 256;

	public final static int TEMP_CONFIG_HANDLER = 512;

	public final static int AFFECTED_OBJECT = 1024;

	public final static int AFFOBJECT_CONTAINER = 2048;

	public final static int OBJECT_TYPE_CATIA_PLOT = 4096;

	public final static int OBJECT_TYPE_CATIA_DETAIL = 8192;

	public final static int OBJECT_TYPE_OTHER = 16384;

	public final static int OBJECT_TYPE_ALL = -1;

	public final static int APPLICATION_ANY = 0;

	public final static int APPLICATION_PSN = 1;

	public final static int APPLICATION_QRY = 2;

	public final static int APPLICATION_IMPACT = 3;

	public final static String APPLICATION_ANY_STR = "ANY";

	public final static String APPLICATION_PSN_STR = "PSN";

	public final static String APPLICATION_QRY_STR = "QRY";

	public final static String APPLICATION_IMPACT_STR = "IMPACT";

	// Server Level
	private static final String strVPMLevel = vpmDataServices.getVPMLevel();

	// My Attributes

	// Nom court pour identifier le menu.
	protected String strKey = null;

	// Url a appeler
	private String strUrl = null;

	// Key on data store
	private String strDataStoreKey = null;

	//Chemin vers l'icone associee.
	private String strIconPath = null;

	// Chemin par rapport a la racine Edition/...
	private String strMenuPath = null;

	private String[] strParamNames = null;

	// Parameters to send to Url.
	private String[] strParams = null;

	// Mode de selection (une des constantes SERVER_VALUE, SINGLE_SELECTION, ...)
	private int nMultiSelection = 1;

	// Profondeur d'objet sur laquelle le menu est affiche
	private int nObjectDepth = 4;

	// vecteur de paires de min et de max
	private Vector vServerLevelPairs = new Vector();

	// Niveaux serveur sur lesquels le menu est affiche
	private String strServerLevel = null;

	// Types d'objets sur lesquels le menu est affiche (masque de bits)
	private int nObjectTypes = OBJECT_TYPE_ALL;

	// Commit modification des instances.
	private boolean isComModRequired = false;

	// Class name for command
	protected String className = null;

	// Command handler
	protected VPMCommandIF commandHandler = null;

	public VPMCustomMenuItem(int nType) {
		super(elementPath.SEPARATOR);
	}

	public VPMCustomMenuItem(String name) {
		// The displayed label is looked up from the name, while strKey keeps the raw name as the
		// menu identifier.
		super(VPM1CustomMenuLanguage.getWidgetsString(name), elementPath.Leaf);
		strKey = name;
	}

	public VPMCustomMenuItem(String name, int type) {
		super(VPM1CustomMenuLanguage.getWidgetsString(name), type);
		strKey = name;
	}

	public boolean IsDisplayableFor(PELeaf[] aLeaf) {

		trace.println("VPMCustomMenuItem::isDisplayableFor");

		// A class name with no handler means instantiation in setClassName failed; the item is
		// then hidden instead of falling back to the URL launch.
		if (commandHandler == null){
			if(className !=null){
				System.out.println("Error!!! The class for command was not instantiated...");
				return false;
			}
		}
		trace.println("Command Handler is OK");

		// The handler's veto runs before the generic checks, so it can hide the item regardless of
		// level, depth or type.
		if (commandHandler != null){
			if(!commandHandler.IsDisplayableFor(aLeaf))
				return false;
		}
		trace.println("Command Handler is OK");
		
		if(!CheckServerLevel())
			return false;
		trace.println("Server level is OK");
		
		if(!CheckObjectDepth(aLeaf))
			return false;
		trace.println("Object depth is OK");
		
		if(!CheckObjectType(aLeaf))
			return false;
		trace.println("Object type is OK");
		
		// This check runs last; it is the only one that rejects a null or empty selection.
		if(!CheckMultiSelection(aLeaf))
			return false;
		trace.println("Multiselection is OK");	

		return true;
	}

	protected void ClearServerLevel() {
		vServerLevelPairs.clear();
	}

	protected boolean CheckServerLevel() {
		if (vServerLevelPairs.size() == 0)
			return true;

		for (int i = 0; i < vServerLevelPairs.size(); i++) {
			// Any single range containing the server level is enough to show the item, so ranges
			// act as alternatives; with no ranges at all the item is shown at every level.
			String[] strPair = (String[]) vServerLevelPairs.elementAt(i);
			// La strVPMLevel ne doit pas etre < strPair[0]
			if ((strPair[0] != null && versionComparator.compare(strVPMLevel, strPair[0]) == 2))
				continue;

			// La strVPMLevel ne doit pas etre > strPair[1]
			if ((strPair[1] != null && !strPair[1].equalsIgnoreCase("INFINITY") && versionComparator.compare(strVPMLevel, strPair[1]) == 1))
				continue;

			return true;
		}

		return false;
	}

	protected boolean CheckObjectDepth(PELeaf[] aLeaf) {
		if (nObjectDepth == OBJECT_DEPTH_ALL)
			return true;

		// The depth rule must hold for every selected leaf, not just the first.
		for (int i = 0; i < aLeaf.length; i++) {
			PELeaf nFather = aLeaf[i].getFather();

			switch (nObjectDepth) {
			case OBJECT_DEPTH_NOT_ROOT:
				if (null == nFather) // Parent n'existe pas
					return false;
				break;
			case OBJECT_DEPTH_ROOT:
				if (null != nFather) // Parent existe
					return false;
				break;
			case OBJECT_DEPTH_ROOT_UNDER_CH:
				// indexOf accepts any father whose type name contains "CONFIG_HANDLER", so
				// "TEMP_CONFIG_HANDLER" fathers also qualify.
				if (null == nFather || nFather.getType().getName().indexOf("CONFIG_HANDLER") == -1)
					return false;
				break;
			case OBJECT_DEPTH_ALL_NOT_ROOT:
				if (null == nFather || !nFather.getType().getName().equals("PART_LIST"))
					return false;
				break;
			}

		}

		return true;
	}

	protected boolean CheckObjectType(PELeaf[] aLeaf) {
		int nObjectType;

		for (int i = 0; i < aLeaf.length; i++) {
			nObjectType = GetObjectType(aLeaf[i]);

			// Every selected leaf must match the mask, and one leaf outside it hides the item. An
			// empty array passes here and is rejected only by CheckMultiSelection.
			if ((nObjectTypes & nObjectType) == 0)
				return false;

		}

		return true;
	}

	protected boolean CheckMultiSelection(PELeaf[] aLeaf) {
		if (aLeaf == null || aLeaf.length == 0)
			return false;

		// SERVER_VALUE = pas de restriction sur le nombre de selections
		if (nMultiSelection == SERVER_VALUE)
			return true;

		// SINGLE_SELECTION = Une seule sélection
		if (nMultiSelection == SINGLE_SELECTION && aLeaf.length > 1)
			return false;

		return true;
	}

	/**
	 * @param aLeaf
	 * @return the OBJECT_TYPE_ flag matching the type of aLeaf
	 */
	public static int GetObjectType(PELeaf aLeaf) {

		if (aLeaf == null)
			return OBJECT_TYPE_UNKNOWN;

		String strName = aLeaf.getType().getName();
		
		// Exact names are tested before the prefix tests, and the prefixes are tested in this
		// order; a name matching several prefixes gets the first one. "AFFOBJECT_CONTAINER" does
		// not start with "CONTAINER", so it falls through to its own exact test below.
		if (strName.equals("PART_LIST"))
			return OBJECT_TYPE_PARTS;
		if (strName.equals("CATIA_MODEL"))
			return OBJECT_TYPE_CATIA_MODELS;
		if (strName.equals("CATIA_PLOT"))
			return OBJECT_TYPE_CATIA_PLOT;
		if (strName.equals("CATIA_DETAIL"))
			return OBJECT_TYPE_CATIA_DETAIL;
		if (strName.startsWith("DOC"))
			return OBJECT_TYPE_DOCUMENTS;
		if (strName.startsWith("FEAT"))
			return OBJECT_TYPE_FEATURES;
		if (strName.startsWith("ACTION"))
			return OBJECT_TYPE_ACTION;
		if (strName.startsWith("CLASH"))
			return OBJECT_TYPE_CLASH;
		if (strName.startsWith("CONTAINER"))
			return OBJECT_TYPE_CONTAINER;
		
		if (
				(strName.equals(vpmTypeServices.site_type))||
				(strName.equals(vpmTypeServices.org_type))||
				(strName.equals(vpmTypeServices.role_type))||
				(strName.equals(vpmTypeServices.person_type))||
				(strName.equals(vpmTypeServices.people_type))||
				(strName.equals(vpmTypeServices.process_type))||
				(strName.equals(vpmTypeServices.profile_type))||
				(strName.equals(vpmTypeServices.datagroup_type))||
				(strName.equals(vpmTypeServices.privilege_type))
		)
		{ 
				return OBJECT_TYPE_P_AND_O;
		}
		if(strName.compareTo("CONFIG_HANDLER")==0)
			return CONFIG_HANDLER;

		if(strName.compareTo("TEMP_CONFIG_HANDLER")==0)
			return TEMP_CONFIG_HANDLER;
		
		if(strName.compareTo("AFFECTED_OBJECT")==0)
			return AFFECTED_OBJECT;
		
		if(strName.compareTo("AFFOBJECT_CONTAINER")==0)
			return AFFOBJECT_CONTAINER;
		
		return OBJECT_TYPE_OTHER;
	}

	/**
	 * @param aLeaf
	 * @param aUserSelection
	 */
	public void Run(PELeaf[] aLeaf, String[] aUserSelection) {

		// A command handler replaces URL launching completely; strUrl and strParams are not read
		// on this path.
		if (commandHandler != null) {
			commandHandler.Run(aLeaf, aUserSelection);
			return;
		}

		String[] theUrls = GetURLs(aLeaf);

		for (int i = 0; i < theUrls.length; i++) {
			new ApplicationPortalURLHelper().firePortalURLEvent(theUrls[i]);
		}

	}

	/**
	 * @param aLeaf
	 * @return the urls to launch, with their {n} placeholders replaced by the parameter values
	 */
	private String[] GetURLs(PELeaf[] aLeaf) {
		trace.println("VPM1CustomMenuItem::GetURLs(PELeaf[] leaf)");

		String strProtocol = "";
		// The configured "protocol" setting is prefixed only to URLs without their own scheme,
		// e.g. "app/open?id={0}" becomes protocol + "app/open?id={0}".
		if (!(strUrl.startsWith("bean://") || strUrl
				.startsWith("http://") || strUrl.startsWith("https://"))) {
			
			DataSettingManager theSettingManager = (DataSettingManager) DataGlobalDirectoryServer
					.get("DataSettingManager");
			strProtocol = theSettingManager.get("protocol");
		}

		String theUrl = null;
		Vector vUrls = new Vector(0);
		theUrl = null;
		String strValue = null;
		StringBuffer strBuffer = null;

		// Placeholder {i} is replaced with the encoded value of strParams[i], e.g. params
		// {"VPMUUID","MATRIX"} fill {0} with the uuid and {1} with the matrix; INSTANCE_NAME comes
		// encoded from GetValueForParameter and is not encoded again. SERVER_VALUE has no case
		// here, so it yields an empty array and Run launches nothing.
		switch (nMultiSelection) {
		case SINGLE_SELECTION:
			strBuffer = new StringBuffer(strProtocol);
			strBuffer.append(strUrl);
			theUrl = new String(strBuffer);

			for (int i = 0; i < strParams.length; i++) {
				// Single selection builds one URL from the first leaf only.
				strValue = GetValueForParameter(aLeaf[0], strParams[i]);
				theUrl = vpmStringServices.replace(theUrl, "{" + i + "}", strParams[i].equals(MENU_PARAM_INSTANCE_NAME) ? strValue : vpmStringServices.encode(strValue));
			}
			vUrls.add(theUrl);
			break;

		// One URL per selected leaf, each with its own parameter values.
		case MULTI_SELECTION_SEPARATE_LAUNCH:
			theUrl = null;
			for (int i = 0; i < aLeaf.length; i++) {
				strBuffer = new StringBuffer(strProtocol);
				strBuffer.append(strUrl);
				theUrl = new String(strBuffer);

				for (int j = 0; j < strParams.length; j++) {
					strValue = GetValueForParameter(aLeaf[i], strParams[j]);
					theUrl = vpmStringServices.replace(theUrl, "{" + j + "}", strParams[j].equals(MENU_PARAM_INSTANCE_NAME) ? strValue : vpmStringServices.encode(strValue));
				}
				vUrls.add(theUrl);
			}
			break;

		case MULTI_SELECTION_SINGLE_LAUNCH:
			strBuffer = new StringBuffer(strProtocol);
			strBuffer.append(strUrl);
			theUrl = new String(strBuffer);
			for (int i = 0; i < strParams.length; i++) {
				// One URL for the whole selection; the array overload only resolves INSTANCE_NAME
				// and DATA_STORE_KEY.
				strValue = GetValueForParameter(aLeaf, strParams[i]);
				theUrl = vpmStringServices.replace(theUrl, "{" + i + "}", strParams[i].equals(MENU_PARAM_INSTANCE_NAME) ? strValue : vpmStringServices.encode(strValue));
			}
			vUrls.add(theUrl);
			break;
		} // end of switch

		String[] arrUrls = new String[vUrls.size()];
		vUrls.copyInto(arrUrls);
		return arrUrls;
	}

	/**
	 * @param aLeaf
	 * @param strParamName
	 * <P>
	 * If strParamName is MENU_PARAM_UUID, return uuid of PELeaf aLeaf<br>
	 * If strParamName is MENU_PARAM_DRIVER_ID, return name of aLeaf.getFrom()<br>
	 * If strParamName is MENU_PARAM_ROOTUUID, return uuid of root PELeaf
	 * aLeaf<br>
	 * If strParamName is MENU_PARAM_DATA_STORE_KEY, store aLeaf and return
	 * key of strParamName, add to dataObjectStore<br>
	 * If strParamName is MENU_PARAM_MATRIX, return cummulative matrix of aLeaf with serialisation<br>
	 * If strParamName is MENU_PARAM_RELATIVE_MATRIX, return relative matrix of
	 * aLeaf with serialisation<br>
	 * If strParamName is MENU_PARAM_CONFIGURATION, return an empty string if no
	 * configuration, or name of applied config rule for root leaf.<br>
	 * Otherwise, return aLeaf.getValueForAttributeAsId(strParamName)
	 * </P>
	 */
	public static String GetValueForParameter(PELeaf aLeaf, String strParamName) {
		trace.println("VPM1CustomMenuItem::GetValueForParameter(PELeaf leaf, String name)");


		String strValue = null;
		PELeaf nTmpLeaf = null;

		if (strParamName.equals(MENU_PARAM_UUID)) {
			strValue = aLeaf.getUuid().toFullString();
		} 
		else if (strParamName.equals(MENU_PARAM_DRIVER_ID)) {
			strValue = aLeaf.getFrom().getName();
		} 
		else if (strParamName.equals(MENU_PARAM_DATA_STORE_KEY)) {
			// Every call adds a new store entry under a key made from the nanosecond clock, e.g.
			// "ObjectTemp123456789"; the receiver of the URL looks the leaf up with that key.
			String strTemp = new String("ObjectTemp" + String.valueOf(System.nanoTime()));
			dataObjectStore.put(strTemp, aLeaf);
			strValue = strTemp;
		} 
		else if (strParamName.equals(MENU_PARAM_GRAPH_ID)) {
			strValue = "" + vpmTreeServices.getGraphId(aLeaf);
		} 
		else if (strParamName.equals(MENU_PARAM_INSTANCE_NAME)) {
			strValue = "" + vpmStringServices.encode(vpmStringServices.GetUniqueCATletName(aLeaf.getName()));
		}

		// MATRIX ou RELATIVE_MATRIX
		else if (strParamName.equals(MENU_PARAM_MATRIX) ||
				 strParamName.equals(MENU_PARAM_RELATIVE_MATRIX)) {

			//serialize(matrix)
			strValue = "";
			double[] matrPos = null;

			if (strParamName.equals(MENU_PARAM_MATRIX)) {
				matrPos = aLeaf.getTransformation();
			} 
			else {
				matrPos = aLeaf.getRelativeTransformation();
			}

			// A leaf without a transformation is sent as the identity matrix, so the parameter is
			// never empty.
			if (matrPos == null) {
				matrPos = vpmMatrixServices.getIdentity();
			}

			// Each component is followed by ';', e.g. {1.0, 0.0} becomes "1.0;0.0;" with a
			// trailing separator.
			for (int i = 0; i < matrPos.length; i++) {
				strValue += matrPos[i] + ";";
			}
		} 
		// ROOT_UUID
		else if (strParamName.equals(MENU_PARAM_ROOTUUID)) {
			strValue = "" + vpmTreeServices.getRootNode(aLeaf).getUuid().toFullString();
		} 
		// CONFIGURATION
		else if (strParamName.equals(MENU_PARAM_CONFIGURATION)) {
			PELeaf nConfigurationHandler = null;

			// The configuration handler is taken as the father of the tree root; a root without a
			// father means no configuration.
			nTmpLeaf = vpmTreeServices.getRootNode(aLeaf);

			nConfigurationHandler = nTmpLeaf.getFather();

			if (nConfigurationHandler != null) {
				strValue = "" + nConfigurationHandler.getName().trim();

				// The WITHOUT_CONFIGURATION handler name is reported as an empty string, as for no
				// handler.
				if (strValue.equals(vpmTreeServices.WITHOUT_CONFIGURATION)) {
					strValue = "";
				}
			} 
			else {
				strValue = "";
			}

		} // END CONFIGURATION

		else {
			strValue = aLeaf.getValueForAttributeAsId(strParamName);
		}

		return strValue;

	}

	/**
	 * @param aLeaf
	 * @param strParamName
	 * @return the value for INSTANCE_NAME or DATA_STORE_KEY, null for any other parameter
	 */
	public static String GetValueForParameter(PELeaf[] aLeaf, String strParamName) {
		trace.println("VPM1CustomMenuItem::GetValueForParameter(PELeaf leaf, String name)");


		String strValue = null;

		// INSTANCE_NAME uses only the first leaf; DATA_STORE_KEY stores the whole array under one
		// key, so the receiver gets a PELeaf[] and not a single PELeaf.
		if (strParamName.equals("INSTANCE_NAME")) {
			strValue = GetValueForParameter(aLeaf[0], strParamName);
		} else if (strParamName.equals("DATA_STORE_KEY")) {
			String strTemp = new String("ObjectTemp" + String.valueOf(System.nanoTime()));
			dataObjectStore.put(strTemp, aLeaf);
			strValue = strTemp;
		}

		return strValue;

	}

	/**
	 * @param aLeaf
	 * @return always true
	 */
	private boolean CheckCommitModification(PELeaf[] aLeaf) {

		return true;
	}

	public void setClassName(String strClassName) {
		className = strClassName;
		try {
			// On failure className stays set while commandHandler is null, which makes
			// IsDisplayableFor hide the item.
			commandHandler = (VPMCommandIF) Class.forName(strClassName).newInstance();
		} catch (Exception ex) {
			commandHandler = null;
			ex.printStackTrace();
		}
	}

	/**
	 * @param strLevel "ANY" or ranges "[min;max]" separated by '-'
	 */
	public void setServerLevel(String strLevel) {
		strServerLevel = strLevel;

		// "ANY" adds no ranges, which CheckServerLevel treats as no restriction as long as none
		// were added before.
		if (strLevel.equalsIgnoreCase("ANY"))
			return;

		// Pairs are appended to any already parsed, so a second call widens the accepted levels
		// unless ClearServerLevel runs first.
		StringTokenizer nTokenizer = new StringTokenizer(strLevel, "-");

		while (nTokenizer.hasMoreTokens()) {
			String[] strPair = new String[2];
			String strToken = nTokenizer.nextToken();
			strToken = strToken.trim();

			// Each token must contain '[', ';' and ']' in that order, e.g.
			// "[5.2;5.4]-[6.0;INFINITY]" yields the pairs {"5.2","5.4"} and {"6.0","INFINITY"}.
			// Because '-' separates ranges, a level inside a range cannot itself contain '-'.
			strPair[0] = strToken.substring(strToken.indexOf('[') + 1, strToken.indexOf(';'));
			strPair[1] = strToken.substring(strToken.indexOf(';') + 1, strToken.indexOf(']'));
			vServerLevelPairs.add(strPair);
		}

	}

	public String getServerLevel() {
		return strServerLevel;
	}

	public static VPMCustomMenuItem GetSeparator(String strMenuName) {
		VPMCustomMenuItem nItem = new VPMCustomMenuItem(elementPath.SEPARATOR);
		nItem.setMenuPath(strMenuName);

		return nItem;
	}

	// Accessors

	public void setKey(String strKey) {
		this.strKey = strKey;
	}

	public void setCommitModificationRequired(boolean isCommitModificationRequired) {
		isComModRequired = isCommitModificationRequired;
	}

	public void setMultiSelection(int nMultiSelection) {
		trace.println("VPMCustomMenuItem::setMultiSelection for [" + strKey + "] = " + nMultiSelection);
		this.nMultiSelection = nMultiSelection;
	}

	public int getMultiSelection() {
		trace.println("VPMCustomMenuItem::getMultiSelection = " + nMultiSelection);
		return this.nMultiSelection;
	}

	/**
	 * @param nDepth One of the OBJECT_DEPTH_ constants.
	 */
	public void setObjectDepth(int nDepth) {
		nObjectDepth = nDepth;
	}

	public int getObjectDepth() {
		return nObjectDepth;
	}

	public void setObjectTypes(int iTypes) {
		nObjectTypes = iTypes;
	}

	public int getObjectTypes() {
		return nObjectTypes;
	}

	public void setIconPath(String strIcon) {
		strIconPath = strIcon;
	}

	public String getIconPath() {
		return strIconPath;
	}

	public void setMenuPath(String strMenuPath) {
		this.strMenuPath = strMenuPath;
	}

	public String getMenuPath() {
		return strMenuPath;
	}

	public void setParams(String sParams[]) {
		strParams = sParams;
	}

	public void setUrl(String sUrl) {
		strUrl = sUrl;
	}

	public String getKey() {
		return strKey;
	}

	// END Accessors
}
