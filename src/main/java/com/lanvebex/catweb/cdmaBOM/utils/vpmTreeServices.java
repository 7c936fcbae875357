package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPProgressBar;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;
import com.lanvebex.catweb.cdmaBOM.event.VPMEvent;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.ctxGraphMgr.Classicvpm1_ContextGraphMgr;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.expand.RefreshHandler;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;

import java.beans.PropertyChangeEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Utility class for tree manipulation in CDMA BOM.
 */
public class vpmTreeServices {

	// -------------------------------------------------------------- //
	// -- Constants and static
	// -------------------------------------------------------------- //

	private static Trace trace = Trace.getInstance ("VPM1-Driver-Utils");

	/**
	 * The type is returned for the Rootnode of the tree.
	 */
	public static final int ROOT_OBJECT = 1;

	/**
	 * The type is returned for the CONFIG_HANDLER nodes of the tree.
	 */
	public static final int CH = 2;

	/**
	 * The type is returned for the TEMP_CONFIG_HANDLER nodes of the tree.
	 */
	public static final int TMP_CH = 4;

	/**
	 * The type is returned for the child-nodes of a CONFIG_HANDLER nodes or all root nodes of the tree.
	 */
	public static final int ROOT_NODE = 8;

	/**
	 * The type is returned for all other nodes-objects of the tree.
	 */
	public static final int NODE = 16;

	/**
	 * The title ot the CONFIG_HANDLER WITHOUT CONFIGURATION string.
	 */
	private static String ch_WoCfg = VPM1DriverLanguage.getWidgetsString("ch_WithoutConfiguration");
	/**
	 * The title ot the CONFIG_HANDLER CONFIGURATION ON THE FLY string.
	 */
	private static String ch_CfgOnTheFly = VPM1DriverLanguage.getWidgetsString("ch_ConfigOnTheFly");

	/**
	 * The title ot the CONFIG_HANDLER WITHOUT CONFIGURATION string.
	 */
	public static String WITHOUT_CONFIGURATION = ch_WoCfg;
	/**
	 * The title ot the CONFIG_HANDLER CONFIGURATION ON THE FLY string.
	 */
	public static String CONFIGURATION_ON_THE_FLY = ch_CfgOnTheFly;

	/**
	 * Language-independent names of WITHOUT_CONFIGURATION and CONFIGURATION_ON_THE_FLY, as the
	 * bookmarks store them (the titles above are translated).
	 */
	public static final String CH_NONE = "CH_NONE";
	public static final String CH_ON_THE_FLY = "CH_ON_THE_FLY";
	
	/** 
	 * Constant value used in <i>AskForSavePSNMode</i> dialog box to indicate that 
	 * the 'Cancel' button has been pressed.
	 */
	public static final int SAVE_PSN_CANCEL = -1;
	
	/** 
	 * Constant value used in <i>AskForSavePSNMode</i> dialog box to indicate that 
	 * the mode 'Ask...' has been activated.
	 */
	public static final int SAVE_PSN_ASK = 0;
	
	/** 
	 * Constant value used in <i>AskForSavePSNMode</i> dialog box to indicate that 
	 * the mode 'Static' has been activated.
	 */
	public static final int SAVE_PSN_STATIC = 1;
	
	/** 
	 * Constant value used in <i>AskForSavePSNMode</i> dialog box to indicate that 
	 * the mode 'Dynamic' has been activated.
	 */
	public static final int SAVE_PSN_DYNAMIC = 2;
	
	/** 
	 * Key used in order to store the selected object in the dataObjectStore.
	 */
	public static String selectionKey = "selectionKey";

	/** 
	 * Key used to notify vpm tree for refresh in case of config handler cut. 
	 */
	public static final String vpmTreeRefreshCHListProperty = "VPMTreeRefresh_CHList";

	/** 
	 * Key used to store selected node modification on the root part. 
	 */
	public static final String vpmTreeModifiedNodeList = "VPMTreeRefresh_ModifiedNodeList";

	// -------------------------------------------------------------- //
	// -- static
	// -------------------------------------------------------------- //

	/**
	 * customized attribute index.
	 */
	private static final int CustomAttIndex = 1;

	/**
	 * Node to refresh Key.
	 */
	public static final String NODE_TO_REFRESH_KEY = "NodeToRefreshKey";

	/**
	 * Expand status Key.
	 */
	public static final String EXPAND_STATUS_KEY = "ExpandStatus";
	
	
	/** 
	 * Leaf stored for the compare graph service.
	 */
	public static PELeaf leafForCompareGraph = null;

	public static final String NULL_GRAPH_ID_STR = "0";
	public static final int NULL_GRAPH_ID_INT = 0;
	
	// -------------------------------------------------------------- //
        // -- Methods
        // -------------------------------------------------------------- //

        /**
         * Finds the instance leaf reached from a leaf by following a clink array string.
         * 
         * @param leaf the source leaf
         * @param clinkArray the clinks to follow
         * @return the PELeaf
         */
	public static PELeaf findInstLeaf(PELeaf leaf, String clinkArray) {
		if (leaf == null) return null;
		trace.println("vpmTreeServices::findInstLeaf "+leaf.getName()+"  clinkArray="+clinkArray);

		// An empty array means the walk has consumed every clink, so the current leaf is the
		// target.
		if (clinkArray.length() == 0) {
			trace.println("vpmTreeServices::FOUND instance leaf");
			return leaf;
		}
		// Each clink in the array is exactly 16 characters; the first one picks the child at this
		// level and the rest is passed down, so "AAAA…(16)BBBB…(16)" walks two levels.
		String oneClink = clinkArray.substring(0,16);

		if (leaf instanceof PENode) {
			PENode root = (PENode)leaf;
			PELeaf[] children = root.getChildren();

			if (children != null) {
				for (int i=0; i<children.length; i++) {
					Uuid cuuid = children[i]. getUuid();
					String clink = null;
					// Instance uuid strings of exactly 82 characters carry the clink in their last
					// 16 characters (66 to 82); children with any other length get no clink and
					// can never match.
					if (cuuid.toStringInstanceUuid().length()==82)  {
						clink =  cuuid.toStringInstanceUuid().substring(66, 82);
					}

					if (oneClink.equalsIgnoreCase(clink)) {
						trace.println("vpmTreeServices::ok still navigating");
						String subClinkArray = clinkArray.substring(16, clinkArray.length());
						return findInstLeaf(children[i], subClinkArray);						
					}
				}
			}
		}

		return null;
	}

        /**
         * Gets the instance leaves from an array of leaves.
         * 
         * @param from the source leaf
         * @param keys An array of keys that identify the sub leaves
         * @param found the vector filled with the found leaves
         */
	public static void findInstLeaves(PELeaf from, String[] keys, Vector found) {
		if (found == null) return;
			if (from == null) return;

			trace.println("vpmTreeServices::findInstLeaves from "+from.getName());		

			if (from instanceof PENode) {
				PENode root = (PENode)from;
				PELeaf[] children = root.getChildren();

				if (children != null) {
					for (int i=0; i<children.length; i++) {
						Uuid cuuid = children[i]. getUuid();
						String clink = null;
						if (cuuid.toStringInstanceUuid().length()==82)  {
							clink =  cuuid.toStringInstanceUuid().substring(66, 82);
						}
						trace.println("       cuuid="+cuuid.toStringInstanceUuid());						
						for (int keyId=0; keyId<keys.length; keyId++) {
							if (keys[keyId].equalsIgnoreCase(clink)) {
								trace.println("vpmTreeServices::ok found one");
								found.addElement(children[i]);
								// A child goes in at most once even when several keys match it.
								break;
							}
						}

						// The recursion runs whether or not this child matched.
						findInstLeaves(children[i], keys, found);
					}
				}
			}

			return;
	}

        /**
         * Get the results of a proximity query.
         * 
         * @param selection the selected leaves
         * @param spaceMapRequired
         * @param filterMode a filter on the leaves         
         * @param clearance the clearance
         * @return an vector.
         */
	public static Vector getProximityQuerySelection (PELeaf[] selection, 
			boolean spaceMapRequired, String filterMode, int clearance) {
		trace.println ("vpmTreeServices::getProximityQuerySelection");

		PELeaf[] nodeToSelect	= new PELeaf[0];
		String[] nodestr  		= null;

		// Check if the proximity Query is supported
		if (!vpmSettingsServices.isProximityQuerySupported() || selection == null || selection.length <= 0) {
			return null;
		}	

		trace.println ("Calling the server proximity query service");

		// Constructs the hashtable
		Hashtable ht 			= new Hashtable();
		PAMaskIF pamask 		= null;
		String aCommandKey	=  (String) ht.get("_commandKey");
		String graph = selection[0].getFrom().getName();
		PELeaf root = getRootNode(selection[0]);

		PortalAccessModel pPAM = vpmPAMServices.getPAM(graph);
		String staticAction	= null;
		staticAction = "ProximityQuery";



		if (aCommandKey == null) {
			try {
				PAResult Pres = pPAM.getMaskOfstaticCommand(staticAction);
				if (Pres != null) {
					aCommandKey = Pres.getIdent();
					ht.put("_commandKey", aCommandKey);					
				}
			} catch (Throwable t) {}
		}

		// Building the graph id
		String sGraphId = null;

		// ---
		sGraphId = getGraphId(selection[0]);

		trace.println("graphId = " + sGraphId);
		ht.put("_GraphId", sGraphId);

		// ---
		int nCount = selection.length;
		String[] sArrayList = new String[nCount];

		for (int i=0; i<nCount; i++) {
			String sClink = getClinkArrayAsString(selection[i], false);
			String anUUID = selection[i].getUuid().toFullString();
			sArrayList[i] = sClink + ";" + anUUID + ";";			
		}

		ht.put("_ClinkPathList", new PAList(PAList.STRING, sArrayList));

		// ---
		String sClearance = String.valueOf(clearance);
		trace.println("_Clearance = " + sClearance);
		ht.put("_Clearance", sClearance);

		// ---
		String sSpaceMapRequired = null;

		if (spaceMapRequired) {
			sSpaceMapRequired = "True";
		} else {
			sSpaceMapRequired = "False";
		}

		trace.println("_SpaceMapRequired = " + sSpaceMapRequired);
		ht.put("_SpaceMapRequired", sSpaceMapRequired);
		
		// ---
		if (filterMode != null) {
			trace.println("_FilterMode = " + filterMode);
			ht.put("_FilterMode", filterMode);
		}
		

		// ---
		// Executing the command
		//
		try {
			pamask = pPAM.executeCommand (ht).getMask();
			int attributesNumber = pamask.getNumberOfAttributes();
			PAAttribute vpmAttribute = null;
			PAList nodePathList = null;

			for (int i = 0; i < attributesNumber; i++) {
				vpmAttribute =  pamask.getAttribute(i);

				if (vpmAttribute.getAttributeName().equals("_NodeToSelectInstance")) {
					nodePathList = (PAList) vpmAttribute.getProperty("_NodePathList");
					if (nodePathList != null) {
						nodestr = (String[]) nodePathList.getValues();
					}
				}				
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (nodestr == null) {
			return null;
		}

		// ---
		int nNodesSize = nodestr.length;

		if (nNodesSize > 0) {
			nodeToSelect = getPELeavesFromClinkArray(root, nodestr);
		}

		trace.println("nodeToSelect from getPELeavesFromClinkArray = " + nodeToSelect.length);
		Vector v = vpmTypeServices.getRepresentationChildren(nodeToSelect);
		trace.println("nodeToSelect from getRepresentationListForSelection = " + (v == null ? 0 : v.size()));	
		
		return v;
	}


        /**
         * Get the results of a box query.
         * 
         * @param selection the selected leaf
         * @param doubles the box bounds (XMin, XMax, YMin, YMax, ZMin, ZMax)
         * @param spaceMapRequired
         * @param filterMode a filter on the leaves         
         * @param clearance the clearance
         * @return an vector.
         */
	public static Vector getBoxQuerySelection (PELeaf selection, Vector doubles, boolean spaceMapRequired, String filterMode, int clearance) {
		trace.println ("vpmTreeServices::getBoxQuerySelection");

		PELeaf[] nodeToSelect	= new PELeaf[0];
		String[] nodestr  		= null;

		// Check if the box Query is supported
		if (!vpmSettingsServices.isBoxQuerySupported() || doubles == null || doubles.size() <= 0 || selection == null) {
			return null;
		}	

		trace.println ("Calling the server proximity query service");

		// Constructs the hashtable
		Hashtable ht 			= new Hashtable();
		PAMaskIF pamask 		= null;
		String aCommandKey	=  (String) ht.get("_commandKey");
		String graph 		= selection.getFrom().getName();

		PortalAccessModel pPAM 	= vpmPAMServices.getPAM(graph);
		String staticAction		= null;
		staticAction			= "ProximityQuery";

		if (aCommandKey == null) {
			try {
				PAResult Pres = pPAM.getMaskOfstaticCommand(staticAction);
				if (Pres != null) {
					aCommandKey = Pres.getIdent();
					ht.put("_commandKey", aCommandKey);					
				}
			} catch (Throwable t) {}
		}

		// ---
		String sGraphId = getGraphId(selection);

		trace.println("graphId = " + sGraphId);
		ht.put("_GraphId", sGraphId);

		// --- 
		Double dbXMin 	= (Double) doubles.elementAt(0);
		Double dbXMax 	= (Double) doubles.elementAt(1);
		Double dbYMin 	= (Double) doubles.elementAt(2);
		Double dbYMax 	= (Double) doubles.elementAt(3);
		Double dbZMin 	= (Double) doubles.elementAt(4);
		Double dbZMax 	= (Double) doubles.elementAt(5);

		trace.println("_XMin = " + dbXMin);
		ht.put("_XMin", dbXMin.toString());

		trace.println("_XMax = " + dbXMax);
		ht.put("_XMax", dbXMax.toString());

		trace.println("_YMin = " + dbYMin);
		ht.put("_YMin", dbYMin.toString());

		trace.println("_YMax = " + dbYMax);
		ht.put("_YMax", dbYMax.toString());

		trace.println("_ZMin = " + dbZMin);
		ht.put("_ZMin", dbZMin.toString());

		trace.println("_ZMax = " + dbZMax);
		ht.put("_ZMax", dbZMax.toString());

		// ---
		String sExecuteBoxQuery = new String("True");
		trace.println("_ExecuteBoxQuery = " + sExecuteBoxQuery);
		ht.put("_ExecuteBoxQuery", sExecuteBoxQuery);
    
		// ---
		String sClearance = String.valueOf(clearance);
		trace.println("_Clearance = " + sClearance);
		ht.put("_Clearance", sClearance);

		// ---
		String sSpaceMapRequired = null;
		
		if (spaceMapRequired) {
			sSpaceMapRequired = "True";
		} else {
			sSpaceMapRequired = "False";
		}

		trace.println("_SpaceMapRequired = " + sSpaceMapRequired);
		ht.put("_SpaceMapRequired", sSpaceMapRequired);
		
		// ---
		if (filterMode != null) {
			trace.println("_FilterMode = " + filterMode);
			ht.put("_FilterMode", filterMode);
		}

		// ---		
		// Executing the command

		try {
			pamask = pPAM.executeCommand (ht).getMask();
			int attributesNumber = pamask.getNumberOfAttributes();
			PAAttribute vpmAttribute = null;
			PAList nodePathList = null;

			for (int i = 0; i < attributesNumber; i++) {
				vpmAttribute =  pamask.getAttribute(i);

				if (vpmAttribute.getAttributeName().equals("_NodeToSelectInstance")) {
					nodePathList = (PAList) vpmAttribute.getProperty("_NodePathList");
					if (nodePathList != null) {
						nodestr = (String[]) nodePathList.getValues();
					}
				}				
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (nodestr == null) {
			return null;
		}

		// ---
		int nNodesSize = nodestr.length;

		if (nNodesSize > 0) {
			nodeToSelect = getPELeavesFromClinkArray(selection, nodestr);
		}

		trace.println("nodeToSelect from getPELeavesFromClinkArray = " + nodeToSelect.length);
		Vector v = vpmTypeServices.getRepresentationChildren(nodeToSelect);
		trace.println("nodeToSelect from getRepresentationListForSelection = " + (v == null ? 0 : v.size()));	
		
		return v;
	}
	
        /**
         * Get the predefined zone on the graph id of a selection 
         * 
         * @param oNodeLeaf the selected leaves
         * @return a string array
         */
	public static String[] getPredefinedZone(PELeaf oNodeLeaf) {
		return _getPredefinedZone(oNodeLeaf, true);
	}


        /**
         * Get the predefined zone on an uuid of a selection 
         * 
         * @param oNodeLeaf the selected leaves
         * @return a string array
         */
	public static String[] getPredefinedZone2(PELeaf oNodeLeaf) {
		return _getPredefinedZone(oNodeLeaf, false);
	}

        /**
         * Sub method to get the predefined zone.
         * 
         * @param oNodeLeaf the selected leaves
         * @param byGraphId whether to retrieve by graph id
         * @return a string array
         */
	private static String[] _getPredefinedZone(PELeaf oNodeLeaf, boolean byGraphId) {
		trace.println ("vpmTreeServices::getProximityQuerySelection");

		String[] args  		= null;

		// Check if the predefined zone is supported
		if (!vpmSettingsServices.isBoxQuerySupported() || oNodeLeaf == null) {
			return null;
		}	

		trace.println ("Calling the server box query service");

		// Constructs the hashtable
		Hashtable ht 			= new Hashtable();
		PAMaskIF pamask 		= null;
		String aCommandKey	=  (String) ht.get("_commandKey");
		String graph 		= oNodeLeaf.getFrom().getName();

		PortalAccessModel pPAM 	= vpmPAMServices.getPAM(graph);
		String staticAction	= null;
		staticAction = "ProximityQuery";

		if (aCommandKey == null) {
			try {
				PAResult Pres = pPAM.getMaskOfstaticCommand(staticAction);
				if (Pres != null) {
					aCommandKey = Pres.getIdent();
					ht.put("_commandKey", aCommandKey);					
				}
			} catch (Throwable t) {}
		}

		String sGraphId = null;

		// ---
		if (byGraphId) {
			sGraphId = getGraphId(oNodeLeaf);

			trace.println("graphId = " + sGraphId);
			ht.put("_GraphId", sGraphId);

			String sGetPredefinedZoneList = new String("True");
			trace.println("_GetPredefinedZoneList = " + sGetPredefinedZoneList);
			ht.put("_GetPredefinedZoneList", sGetPredefinedZoneList);

		} else {
			String anUUID = oNodeLeaf.getUuid().toFullString();

			trace.println("uuid = " + anUUID);
			ht.put("_GraphId", anUUID);

			String sGetPredefinedZoneList = "uuid";
			trace.println("_GetPredefinedZoneList = " + sGetPredefinedZoneList);
			ht.put("_GetPredefinedZoneList", sGetPredefinedZoneList);
		}

		// Executing the command
		try {
			pamask = pPAM.executeCommand (ht).getMask();
			int attributesNumber = pamask.getNumberOfAttributes();
			PAAttribute vpmAttribute = null;
			PAList oPredefinedZoneList = null;

			for (int i = 0; i < attributesNumber; i++) {
				vpmAttribute =  pamask.getAttribute(i);

				if (vpmAttribute.getAttributeName().equals("_PredefinedZonesInstance")) {
					oPredefinedZoneList = (PAList) vpmAttribute.getProperty("_PredefinedZonesList");
					if (oPredefinedZoneList != null) {
						args = (String[]) oPredefinedZoneList.getValues();
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return args;
	}
	

        /**
         * Get the values of a box selection.
         * 
         * @param selectedNodes the selected leaves
         * @return the string table
         */
	public static String[] getBoxFromSelection(Vector selectedNodes) {
		GetBoxValue res = getBoxFromSelection(selectedNodes, false);
		return res == null ? null : res.box;		
	}


        /**
         * Get the values of a box selection.
         * 
         * @param selectedNodes the selected leaves
         * @param spaceMapRequired whether a spacemap is required
         * @return the String table and the boolean.
         */
	public static GetBoxValue getBoxFromSelection(Vector selectedNodes, boolean spaceMapRequired) {
		trace.println("vpmTreeServices::getBoxFromSelection");

		String[] sArgs 	= null;
		boolean attachedToPSN = false;
		

		// Check if the box from selection is supported
		if (!vpmSettingsServices.isBoxFromSelSupported() || selectedNodes == null || selectedNodes.size() <= 0) {
			return null;
		}	

		trace.println ("Calling the server box query service");
			    
		// Constructs the hashtable
		Hashtable ht 			= new Hashtable();
		PAMaskIF pamask 		= null;
		String aCommandKey	=  (String) ht.get("_commandKey");
		String graph 			= ((PELeaf) selectedNodes.elementAt(0)).getFrom().getName();

		PortalAccessModel pPAM 	= vpmPAMServices.getPAM(graph);
		String staticAction	= null;
		staticAction = "ProximityQuery";

		if (aCommandKey == null) {
			try {
				PAResult Pres = pPAM.getMaskOfstaticCommand(staticAction);
				if (Pres != null) {
					aCommandKey = Pres.getIdent();
					ht.put("_commandKey", aCommandKey);					
				}
			} catch (Throwable t) {}
		}

		String sGraphId = getGraphId((PELeaf) selectedNodes.elementAt(0));
		trace.println("graphId = " + sGraphId);
		ht.put("_GraphId", sGraphId);
		
		// ---	
		String sGetBoxFromSelection = new String("True");
		trace.println("_GetBoxFromSelection = " + sGetBoxFromSelection);
		ht.put("_GetBoxFromSelection", sGetBoxFromSelection);

		// ---
    	int nbSelectedNodes = selectedNodes.size();
    	String[] sArrayList = new String[nbSelectedNodes];
		String sClink = "";
		String anUUID = "";

    	for (int i=0; i<nbSelectedNodes; i++) {
    		sClink = getClinkArrayAsString ((PELeaf) selectedNodes.elementAt(i), false);
    		anUUID = ((PELeaf) selectedNodes.elementAt(i)).getUuid().toFullString();
    		sArrayList[i] = sClink + ";" + anUUID + ";";			
    	}

		ht.put("_ClinkPathList", new PAList(PAList.STRING, sArrayList));
		
		// ---
		String sSpaceMapRequired = spaceMapRequired ? "True" : "False"; 
		ht.put("_SpaceMapRequired", sSpaceMapRequired);
		
		// Executing the command
		try {
			pamask = pPAM.executeCommand (ht).getMask();
			int attributesNumber = pamask.getNumberOfAttributes();
			PAAttribute vpmAttribute = null;
			PAList oZoneList = null;
			Boolean bb;
			for (int i = 0; i < attributesNumber; i++) {
				vpmAttribute =  pamask.getAttribute(i);

				if (vpmAttribute.getAttributeName().equals("_PredefinedZonesInstance")) {
					oZoneList = (PAList) vpmAttribute.getProperty("_PredefinedZonesList");
					if (oZoneList != null) {
						sArgs = (String[]) oZoneList.getValues();
					}
					bb = (Boolean)vpmAttribute.getProperty("_SpaceMapAvailable");
					attachedToPSN = bb != null && bb.booleanValue();									
				}				
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return new GetBoxValue(sArgs, attachedToPSN);
	}

	public static class GetBoxValue {
		public GetBoxValue(String[] sArgs, boolean attachedToPSN) {
			this.box = sArgs;
			this.spaceMapAvailable = attachedToPSN;
		}

		public GetBoxValue(String[] sArgs) {
			this(sArgs, false);
		}
		public String[] box;
		public boolean spaceMapAvailable;
	}
	
        /**
         * Gets an array of leaves from an array of Clink String.
         * 
         * @param root the root (father)
         * @param clinkArrays the keys
         * @return an array of Pleaf.
         */
	public static PELeaf[] getPELeavesFromClinkArray(PELeaf root, String[] clinkArrays) {
		PELeaf[] result = new PELeaf[0];
		if((clinkArrays == null) || (clinkArrays.length == 0)) {
			return result;
		}

		Vector v = new Vector ();
		for (int i = 0; i < clinkArrays.length; i++) {
			String clinkArray = clinkArrays[i];
			PELeaf leaf = null;
			if (clinkArray.length() == 0) {
				leaf = root;
			} else {
				leaf = findInstLeaf(root, clinkArray);
			}
			if (leaf != null) {
				v.addElement(leaf);
			}
		}

		result = new PELeaf[v.size()];
		v.copyInto(result);
		return result;
	}

        /**
         * Finds representations leaves in declarations nodes.
         * 
         * @param from the source leaf
         * @param coid	The coid
         * @param compid	The compid
         * @param found The found leaves in a vector	
         * @return the vector.
         */
	public static Vector findRefLeaf (PELeaf from, String coid, String compid, Vector found) {
		if (from == null) return null;
	
		Uuid cuuid = from.getUuid();
		String uuid = (cuuid != null) ? cuuid.toStringInstanceUuid() : null;
		if (trace.getActive()) trace.println("vpmTreeServices::findRefLeaf  findreffind "+from.getName()+"  uuid="+uuid);

		if (cuuid != null) {
			// In an 82-character instance uuid the coid sits at 34..50 and the compid at 50..66,
			// each 16 characters; only the first 16 characters of coid and compid are compared,
			// ignoring case.
			if (uuid.length() == 82) {
				if( coid.regionMatches(true, 0, uuid, 34, 16) &&
					compid.regionMatches(true, 0, uuid, 50, 16)) {
					found.addElement(from);
				}
			}
		}

		if (from instanceof PENode) {
			PENode root = (PENode)from;
			PELeaf[] children = root.getChildren();

			if (children != null) {
				for (int i=0; i<children.length; i++) {
					findRefLeaf(children[i], coid, compid, found);
				}
			}
		}

		return found;
	}

        /**
         * Gets the clink as string from a leaf array.
         * 
         * @param elem the leaf
         * @param clearBlankIfRoot whether to put a blank clink for the root
         * @param coidCompidBlank whether to put the compid for the root
         * @return the clink String.
         */
	public static String getClinkArrayAsString(PELeaf elem, boolean clearBlankIfRoot, boolean coidCompidBlank) {
		String clinkArrayStr= "";
		
		if(elem == null) return clinkArrayStr;
		
		PELeaf current=elem;

		stringToByteServices toString= new stringToByteServices();
		PELeaf parent=current;
		String currentType=current.getType().getName();
		PELeaf father = null;

		// Any type name containing CONFIG_HANDLER, including TEMP_CONFIG_HANDLER, stops the walk.
		while ((current != null) && (currentType.indexOf("CONFIG_HANDLER")==-1)) {
			father=current.getFather();

			// Only a PART_LIST under another PART_LIST contributes its clink; the top PART_LIST
			// under the config handler contributes nothing.
			if (currentType.equals("PART_LIST") && father!=null && father.getType().getName().equals(currentType)) {
				CDMAUuid sparetest=(CDMAUuid)current.getUuid();
				clinkArrayStr=toString.seqToString(sparetest.getCLink()) + clinkArrayStr;
			} else if (currentType.startsWith("DOC") || currentType.equals("CATIA_MODEL") || currentType.startsWith("FEAT") )
            {
                if(clearBlankIfRoot) {
                    clinkArrayStr = "2020202020202020" + clinkArrayStr;
                } else if(coidCompidBlank) {
                    clinkArrayStr = toString.seqToString(((CDMAUuid)current.getUuid()).getCompid()) + clinkArrayStr;
                }
            }
			parent = current;
			current=current.getFather();
			if(current!=null) {
				currentType=current.getType().getName();
			}
		}

		return clinkArrayStr;
	}

        /**
         * Get the clink Array of a given leaf.
         * 
         * @param elem the leaf
         * @return the clink as a string.
         */
	public static String getClinkArrayAsString(PELeaf elem) {
		return getClinkArrayAsString(elem, true);
	}
	
	
    public static String getClinkArrayAsString(PELeaf elem, boolean clearBlankIfRoot)
    {
        return getClinkArrayAsString(elem, clearBlankIfRoot, false);
    }
	

	/**
	 * The graph id is the absolute hash code of the nearest CONFIG_HANDLER ancestor, or "0" when
	 * there is none or the leaf is a tree root; it is only stable while that ancestor object
	 * lives.
	 */
	public static String getGraphId(PELeaf elem) {
		String graphId = NULL_GRAPH_ID_STR;

		// -- Checking if null param
		if (elem == null) {
			return graphId;
		}

		// -- Checking if root leaf
		PELeaf father = elem.getFather();
		if (father == null) {
			return graphId;
		}

		// ---
		PELeaf current 			= elem;
		PELeaf parent			= current;
		int nHashCode 			= 0;
		String currentType		= current.getType().getName();

		while ((current != null) && (currentType.indexOf("CONFIG_HANDLER")==-1)) {
			parent = current;
			current = current.getFather();

			if(current!=null) {
				currentType = current.getType().getName();
			}
		}

		if (current != null) {
			nHashCode = current.hashCode();
		} else {
			// When the walk ran off the top, the last leaf reached decides: a root that is itself
			// not a config handler gives the null graph id.
			if (parent.getType().getName().indexOf("CONFIG_HANDLER") == -1) {
				return graphId;
			} else {
				nHashCode = parent.hashCode();
			}
		}

		// A hash code of 0 would read like the null id, so it is mapped to the same constant
		// explicitly.
		if (nHashCode == NULL_GRAPH_ID_INT) {
			graphId = NULL_GRAPH_ID_STR;
		} else {
			// Math.abs keeps the id free of a minus sign; Integer.MIN_VALUE would stay negative.
			graphId = String.valueOf(Math.abs(nHashCode));
		}

		return graphId;
	}





    /**
     * Like getGraphId, but also fills volume with the clink path, root first, and never returns
     * "0" for a missing config handler: it falls back to the topmost leaf reached.
     */
    public static String getGraphInfo(PELeaf elem, Vector volume)
    {
    	String clinkArrayStr= "";
		if(elem==null) {
			return clinkArrayStr;
		}
        stringToByteServices toString= new stringToByteServices();
		
        PELeaf father=null;
        PELeaf current = elem;
  		PELeaf parent=current;
        
        String currentType=current.getType().getName();
        while ((current!=null) && (currentType.indexOf("CONFIG_HANDLER")==-1))
        {	 
        	father=current.getFather();
        	if (currentType.equals("PART_LIST") && father!=null && father.getType().getName().equals(currentType))
        	{
        		CDMAUuid sparetest=(CDMAUuid)current.getUuid();
        		volume.insertElementAt(toString.seqToString(sparetest.getCLink()), 0);
        	}
        	else
        	if (currentType.startsWith("DOC") || currentType.equals("CATIA_MODEL") || currentType.startsWith("FEAT") )
            {
            	// The root link is represented by a blank sequence
				volume.insertElementAt("2020202020202020", 0);
			}
            
            parent=current;
            current=current.getFather();
            if(current!=null) 
            {
            	currentType=current.getType().getName();
            }
        }

        // The volume vector is filled in place; callers that reuse it must clear it between calls.
        int nHashCode = 0;
        if ( current!=null)
        {
        	nHashCode = current.hashCode();
        }
        else
        {
        	nHashCode =  parent.hashCode();
        }
        
        return String.valueOf(Math.abs(nHashCode));
    }

		
		/**
         * Get the root node of a node.
         * 
         * @param elem the child
         * @return the root Pleaf.
         */
	public static PELeaf getRootNode(PELeaf elem) {
		PELeaf root=null;
		if(elem==null) 
		{return root;}

		PELeaf current = elem;
		root = current;
		String currentType=current.getType().getName();

		while ((current!=null) && (currentType.indexOf("CONFIG_HANDLER")==-1))
		{	
			root = current;
			current=current.getFather();
			if(current!=null)
			{currentType=current.getType().getName();}
		}
		return root;
	}

        /**
         * Returns the type of a leaf.
         * 
         * @param elem the leaf
         * @return the struc type.
         */
	public static int getLeafType(PELeaf elem) {
		if(elem==null) return 0;

		PELeaf father = elem.getFather();
		if(father==null) return ROOT_OBJECT;

		String elemType= elem.getType().getName();
		if(elemType.equals("CONFIG_HANDLER")) return CH;
		if(elemType.equals("TEMP_CONFIG_HANDLER")) return TMP_CH;

		// Recurses up the ancestry; cost grows with depth, since only the father's class matters.
		int fatherType = getLeafType(father);
		if(fatherType == CH || fatherType == TMP_CH) {
            return ROOT_NODE;
        }

		return NODE;
	}

        /**
         * Checks if is of type a leaf.
         * 
         * @param elem the leaf
         * @param type the structure type
         * @return true lif leaf is of specified type.
         */
	public static boolean isLeafOfType(PELeaf elem, int type) {
		if(elem==null) return false;

		int aType = getLeafType(elem);
		if((aType & type) != 0) {
            return true;
        }

		return false;
	}

        /**
         * Gets an array leaves.
         * 
         * @param root the root 
         * @param toSelect the leaves
         * @return the array of leaves.
         */
	public static PELeaf[] getNodesToSelect(PELeaf root, PELeaf[] toSelect)
	{
		PELeaf[] result = new PELeaf[]{};

		if(toSelect== null || toSelect.length <= 0) {
            return result;
        }

		String cLinkRoot = getClinkArrayAsString(root);

		trace.println(" -------------------------------------");
		trace.println("\t cLinkRoot = " + cLinkRoot + ", cLinkRoot.length = " + cLinkRoot.length());

		int nLength = toSelect.length;
		PELeaf leaf 	= null;
		PELeaf leafRef 	= null;
		String cLinks	= null;
		String sCoid 	= null;
		String sCompid	= null;

		PELeaf foundLeaf = null;
		Vector v 		= new Vector ();
		byteToStringService tostring = new byteToStringService();		

		for (int i = 0; i < nLength; i++) {
			leaf 		= null;			
			leafRef 	= null;
	
			trace.println("\n");
			trace.println("\t toSelect[" + i + "] = " + toSelect[i]);

			leaf 		= toSelect[i].getFather();		
			cLinks 		= getClinkArrayAsString(leaf);
			// If the root path is not found nPos is -1 and the cut starts at cLinkRoot.length()-1.
			int nPos 	= cLinks.indexOf(cLinkRoot);

			trace.println("\t cLinks = " + cLinks + ", indexOf(cLinkRoot) = " + nPos);

			cLinks 		= cLinks.substring(nPos + cLinkRoot.length());

			trace.println("\t cLinks = " + cLinks);

			foundLeaf 	= findInstLeaf(root, cLinks);

			if (foundLeaf == null) {
				// Leaves whose father path cannot be walked from root are dropped from the result.
				continue;
			}

			CDMAUuid u 	= (CDMAUuid) toSelect[i].getUuid();	
			sCoid 		= tostring.seqToString(u.getCoid());
			sCompid 	= tostring.seqToString(u.getCompid());
			// cLinks is reused here to hold the selected leaf's own clink for the direct lookup.
			cLinks		= tostring.seqToString(u.getCLink());

			leafRef = findDirectRefLeaf (foundLeaf, sCoid, sCompid, cLinks);			
			if (leafRef != null) {
				v.addElement(leafRef);				
			}
		}
		
		// -- Constructing the result
		result = new PELeaf[v.size()];
		v.copyInto(result);

		return result;
	}


        /**
         * Expands the root.
         * 
         * @param mgr the Bookmark manager
         * @param aNode the rootPenode
         */
	public static void expandRoot (BookmarkTreeManager mgr, PENode aNode) {
		trace.println ("\n");
		trace.println (" --> expandRoot");
		trace.println (" aNode("+aNode.getName()+") is Open = " + mgr.isOpen(aNode));
		if (!mgr.isOpen(aNode)) {
			mgr.openNode(aNode);
		}

		PELeaf[] PELeafs = aNode.getChildren();
		trace.println (" Root Node Name = " + aNode.getName());
		trace.println (" nb Children Root = " + (PELeafs != null ? PELeafs.length : -1));

		if (PELeafs != null) {
			for (int i=0; i<PELeafs.length; i++) {
				trace.println ("----- children[" + i + "] Name = " + PELeafs[i].getName());

				if(PELeafs[i] instanceof PENode) {
					PENode node = (PENode)PELeafs[i];

					PELeaf[] tempo = node.getChildren();
					trace.println (" nb Children = " + (tempo != null ? tempo.length : -1));
					if (tempo != null && tempo.length > 0) {
						expandRoot (mgr, node);
					}
				}

			}
		}
		trace.println (" <-- expandRoot");
	}
	
       /**
         * Prints the tree under a node to the standard output.
         * 
         * @param aNode the rootPenode
         */
		public static void dumpTree (PELeaf aNode) {
			System.out.println ("\n\n");
			System.out.println (" --> dumpTree");
			System.out.println (" aNode("+ (aNode != null ? aNode.getName() : "null")+")");
			System.out.println (" >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			if (aNode instanceof PENode) {
				PELeaf[] PELeafs = ((PENode)aNode).getChildren();
				System.out.println (" Root Node Name = " + aNode.getName());
				System.out.println (" nb Children Root = " + (PELeafs != null ? PELeafs.length : -1));

				if (PELeafs != null) {
					for (int i=0; i<PELeafs.length; i++) {
						System.out.println ("-----");
						System.out.println (" children[" + i + "] Name = " + PELeafs[i].getName() + ", sibling = " + PELeafs[i].getsiblingTreeLeaf());

						if(PELeafs[i] instanceof PENode) {
							PENode node = (PENode)PELeafs[i];
							System.out.println (" children[" + i + "] sibling2 = " + node.getsiblingTreeLeaf2());

							PELeaf[] tempo = node.getChildren();
							System.out.println (" nb Children = " + (tempo != null ? tempo.length : -1));

							dumpTree (node);
						}

					}
				}
			}
			System.out.println (" <-- dumpTree");
		}
	
	
       /**
         * Find a reference leaf.
         * 
         * @param elem the Pleaf
         * @param coid the uuid
         * @param compid the uuid
         * @return the leaf
         */
	public static PELeaf findDirectRefLeaf (PELeaf elem, String coid, String compid) {
		return findDirectRefLeaf(elem,coid,compid,null);
	}

    /**
     * Find a reference leaf.
     * 
     * @param elem the leaf
     * @param coid the coid
     * @param compid the compid
     * @param clink the clink
     * @return the newly found leaf
     */
    public static PELeaf findDirectRefLeaf (PELeaf elem, String coid, String compid, String clink) {
		if (elem == null) {
			return null;	
		}

		if (elem instanceof PENode) {
			PELeaf[] child = null;

			trace.println (" ==> findDirectRefLeaf / elem.getName() = " + elem.getName());
			
			child = ((PENode) elem).getChildren();

			if (child == null) {
				return null;
			} else {
				trace.println ("\t  coid = " + coid + ",   compid = " + compid + ",  clink = " + clink, 2);
			}
			
			for (int i = 0; i < child.length; i++) {
				Uuid u = child[i].getUuid();
				if (u != null && u.toStringInstanceUuid().length() == 82)
				{
					String uuid 	= u.toStringInstanceUuid();
					// Offsets follow the 82-character instance uuid layout: coid 34..50, compid
					// 50..66, clink from 66.
					String locCoid 	= uuid.substring(34,50);
					String locCompid= uuid.substring(50,66);
					String locClink	= uuid.substring(66);

					trace.println ("\t _coid = " + locCoid + ",  _compid = " + locCompid + ",  _clink = " + locClink + " / " + child[i].getName(), 2);					
					
					if (coid.equalsIgnoreCase(locCoid) && compid.equalsIgnoreCase(locCompid)) {
						if (clink == null || clink.length() <= 0) {
							return child[i];
						} else if (clink.equalsIgnoreCase(locClink)) {
							return child[i];					
						}
					}
				}
			}
		}

		return null;
	}

	
    /**
     * Gets the leaves current selection.
     * 
     * @param tCurrentLeaf the leaf
     * @return the newly found leaves
     */
    public static PELeaf[] getSelectedLeaves(PELeaf tCurrentLeaf) {
        return getSelectedLeaves(tCurrentLeaf, true);
    }

    /**
     * The selection is taken from the tree showing tCurrentLeaf; with no selection the current
     * leaf alone is used.
     */
    public static PELeaf[] getSelectedLeaves(PELeaf tCurrentLeaf, boolean filterPartList)
    {
		String graphId = null;
		String graphIdJ = null;
		TreeIF treeIf = BookmarkTreeManager.getInstance().getCurrentTreeIF(tCurrentLeaf);
		PELeaf[] selectedLeaves = treeIf.getSelection();
        if(selectedLeaves == null) {
            selectedLeaves = new PELeaf[1];
            selectedLeaves[0] = tCurrentLeaf;
        }
		graphId = vpmTreeServices.getGraphId(tCurrentLeaf);
		
		String type = null;
		Vector v = new Vector();

		// Selection managing
		int nSelectionCount = selectedLeaves.length;

		for (int i=0; i<nSelectionCount; i++) {
			type = selectedLeaves[i].getType().getName();

			graphIdJ = getGraphId(selectedLeaves[i]);
			
            // Only leaves in the same graph as the current leaf are kept, and with filterPartList
            // only PART_LIST ones.
            if(filterPartList) {
                if (type.equals ("PART_LIST") && graphId.equals(graphIdJ)) {
                    v.addElement (selectedLeaves[i]);
                }
            } else {
                if(graphId.equals(graphIdJ)) {
                    v.addElement(selectedLeaves[i]);
                }
            }
		}

		// Case of selection that contain only non PART_LIST element
		if (v.size() == 0) {
			v.addElement(tCurrentLeaf);
		}

		// --
		selectedLeaves = new PELeaf[v.size()];
		v.copyInto(selectedLeaves);

		// ---
		// Activating the selection
		selectNodes(selectedLeaves);

		// ---
		return selectedLeaves;
	}
	
	
    /**
     * Set the current leaves selection.
     * 
     * @param nodes the leaves
     */
    public static void selectNodes(PELeaf[] nodes) {
		PELeaf focused = null;
		if(nodes != null && nodes.length > 0) {
			focused = nodes[0];
		}
		BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		TreeIF treeIf = mgr.getCurrentTreeIF(focused);
		treeIf.setSelection(nodes);
	}
	
	
    /**
     * Rajoute une list de node à la selection deja existante.
     * 
     * @param addedLeaves
     */
    public static void addSelectNodes(PELeaf[] addedLeaves) {
		PELeaf focused = null;
		if(addedLeaves != null && addedLeaves.length > 0) {
			focused = addedLeaves[0];
		}		BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		TreeIF treeIf = mgr.getCurrentTreeIF(focused);

		PELeaf[] oldLeaves 	= null;
		PELeaf[] full 		= null;
		oldLeaves = treeIf.getSelection();

		if (addedLeaves == null) {
			full = oldLeaves;
		} else if (oldLeaves == null) {
			full = addedLeaves;
		} else {
			full = new PELeaf[oldLeaves.length + addedLeaves.length];
			System.arraycopy(oldLeaves, 0, full, 0, oldLeaves.length);
			System.arraycopy(addedLeaves, 0, full, oldLeaves.length, addedLeaves.length);
		}

		treeIf.setSelection(full);
	}


    /**
     * Merges a node.
     * 
     * @param root the root to merge
     * @param expandLevel the expand level
     */
    public static void mergeNode(PELeaf root, int expandLevel) {
		BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		TreeIF treeIf = mgr.getCurrentTreeIF(root);
		// Stops at leaves and at level 0, which also ends the recursion over the old children.
		if (root instanceof PENode == false || expandLevel <= 0) {
			return;
		}

		PENode rootNode = (PENode)root;
		PELeaf[] oldChild;
		PELeaf[] newChild;

		// close TreeView on root Node
		oldChild = rootNode.getChildren();
		if(oldChild == null) {
            oldChild = new PELeaf[0];
        }

		mgr.closeNode(rootNode,false);

		// Children are merged bottom-up before this node's own children are reloaded.
		for (int i=0; i<oldChild.length;i++) {
			mergeNode(oldChild[i],expandLevel-1);
		}

		// Collapse
		collapseNode(rootNode);
		// Expand
		treeIf.explode(rootNode, 1);

		newChild = rootNode.getChildren();

		// Looking for the latest elements added (inserted at the end)
		PELeaf[] lastAdded;
		Vector v = new Vector ();
		int nPos=0;

		if (newChild == null) {
			newChild = new PELeaf[0];
		}

		// A new child whose clink matches any old child's clink is treated as already present.
		for (int i = 0; i < newChild.length; i++) {
			boolean bFound = false;
			Uuid u = newChild[i].getUuid();
			// Without a clink (a uuid not 82 characters long), the whole instance uuid is compared.
			String sClink = u.toStringInstanceUuid();

			if (u.toStringInstanceUuid().length()==82) {
				sClink = u.toStringInstanceUuid().substring(66,82);
			}
			
			// Looking for the current node in the oldChild array to see if he exists into.
			for (int j = 0; j < oldChild.length && !bFound; j++) {
				u = oldChild[j].getUuid();
				String sClinkOld = u.toStringInstanceUuid();

				if (u.toStringInstanceUuid().length() == 82) {
					sClinkOld = u.toStringInstanceUuid().substring(66,82);
				}

				if (sClink != null && sClink.equalsIgnoreCase(sClinkOld)) {
					bFound = true;
					nPos++;
				}
			}
			
			if (!bFound) {
				v.addElement(newChild[i]);
			}
		}

		lastAdded = new PELeaf[v.size()];
		v.copyInto(lastAdded);

		// Concat of old and new 
		PELeaf[] result	= new PELeaf[lastAdded.length + oldChild.length];

		// Old children first at their original indexes, then the new ones, e.g. 3 old and 2 new
		// give [o0,o1,o2,n0,n1].
		for (int i = 0; i < result.length; i++) {
			if (i < oldChild.length) {
                result[i] = oldChild[i];
            } else {
                result[i] = lastAdded[i - oldChild.length];
            }
		}

		rootNode.setChildren(result);
		treeIf.explode(rootNode, 1);

		for (int i = 0; i < lastAdded.length && expandLevel > 1; i++) {
			if (lastAdded[i] instanceof PENode) {
				treeIf.explode((PENode)lastAdded[i], expandLevel-1);
				treeIf.openNode((PENode)lastAdded[i]);
				treeIf.openNode((PENode)lastAdded[i], false);
			}
		}

		treeIf.openNode(rootNode, false);
		
		// Activating the selection
		addSelectNodes(lastAdded);
	}

        /**
         * Sets the node as filtered.
         * 
         * @param elem to set as filtered
         */
	public static void setNodeAsFiltered(PELeaf elem) {		
		// Modification code 4 marks filtered and 0 clears it; leaves carrying a PSNRep system
		// property keep their icon.
		elem.setModification(4);
		if (elem.getSystemProperty("PSNRep") == null) {
			BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
			mgr.updateIcon(elem, TreeServices.getFilteredIcon(elem));
		}
	}

       /**
         * Sets the node as  unfiltered
         * 
         * @param elem to set as unfiltered
         */
	public static void setNodeAsUnFiltered(PELeaf elem) {
		elem.setModification(0);
		if (elem.getSystemProperty("PSNRep") == null) {
			BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
			mgr.updateIcon(elem, null);
		}
	}

        /**
         * Expands a node
         * 
         * @param node the penode
         * @param expandLevel xpand level
         */
	public static void expandNode(PENode node, int expandLevel) {
		BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		TreeIF treeIf = mgr.getCurrentTreeIF(node);
		treeIf.explode(node, expandLevel);
		treeIf.openNode(node);
		treeIf.openNode(node, false);
	}
	
    public static void collapseNode(PENode node) {
        collapseNode(node, false);
    }

    /**
     * Without isCollapseOnFather the node keeps its place and loses its children; with it the node
     * is cut from its father, which is marked as partially expanded (status 1) when it had other
     * children.
     */
    public static void collapseNode(PENode node, boolean isCollapseOnFather) {
        trace.println("vpmTreeServices::collapseNode node="+node.getName());
        trace.println("vpmTreeServices::collapseNode isCollapseOnFather="+isCollapseOnFather);        
        try
        {
            BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
            mgr.closeNode(node, true);            
            PELeaf[] children=null;
            PENode father=null;
            if (isCollapseOnFather == false) {
                node.setChildren(children);
            } else {
                father = (PENode) node.getFather();
                if (father.getChildren()!=null && father.getChildren().length>1) {
                    setExpandStatus(father, 1);
                }
                trace.println("vpmTreeServices::collapseNode father found ="+father.getName());                
                int childToCut = findChild(node, father.getChildren());                 
                trace.println("vpmTreeServices::collapseNode child to cut child nb="+childToCut);                
                if (childToCut!=-1) {
                    removeChildrenFromNode(childToCut, (PENode) node.getFather());
                }
            }
            
        }
        catch(Throwable e) 
        {
        }
    }
    
    public static void collapseAllSelectedNodes(PELeaf[] nodes) {
        collapseAllSelectedNodes(nodes, false);
    }

	/**
	 * Close all the selected nodes and update the view.
	 * 
	 * @param nodes the nodes to collapse
	 */
	public static void collapseAllSelectedNodes(PELeaf[] nodes, boolean isCollapseOnFather) {
        try
        {
            trace.println("vpmTreeServices::collapseAllSelectedNodes");
        	trace.println("vpmTreeServices::collapseAllSelectedNodes isCollOnFather"+isCollapseOnFather);        	
        	BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
        	mgr.closeNodes(nodes, true);
        	
        	PELeaf[] children=null;
        	PENode father=null;
        	        	
        	for (int i=0; i< nodes.length; i++) {
                if (nodes[i] instanceof PELeaf) {
                	if (isCollapseOnFather == false) {
                		((PENode)nodes[i]).setChildren(children);
                	} else {
                		father = (PENode) ((PENode) nodes[i]).getFather();
                		if (father.getChildren()!=null && father.getChildren().length>1) {
                            setExpandStatus(father, 1);
                       	}
                		trace.println("vpmTreeServices::collapseAllSelectedNodes father found ="+father.getName());                
                		int childToCut = findChild(nodes[i], father.getChildren());                 
                		trace.println("vpmTreeServices::collapseAllSelectedNodes child to cut child nb="+childToCut);                
                		if (childToCut!=-1) {
                			removeChildrenFromNode(childToCut, (PENode) ((PENode) nodes[i]).getFather());
                		}
                	}
        		}
            }        	
        }
        catch(Throwable e) 
        {
        }
	}
	
	
	/**
	 * Update the Tree.
	 * 
	 */
	public static void updateTree() {
        BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		TreeIF treeIf = mgr.getCurrentTreeIF();
        treeIf.update();
	}
	
	/**
	 * Each entry is "clinkpath;fulluuid"; the leading value is the blank root clink only when the
	 * leaf is null.
	 */
	public static String[] getUuidListForSelection(PELeaf[] selection) {		
		if (selection == null) {
			return new String[0];
		}

		int nbSelection 		= selection.length;
		String[] uuidList	= new String[nbSelection];
		String anUUID 			= null;
		String clinkArrayStr= null;
		PELeaf leaf		= null;
		
		for (int i=0; i<nbSelection; i++) {
			clinkArrayStr = "2020202020202020";
			anUUID 			= "";
			leaf 			= selection[i];
		
			if (leaf != null) {
				clinkArrayStr	= getClinkArrayAsString(leaf);
			}
		
			anUUID = selection[i].getUuid().toFullString();
			uuidList[i] =  clinkArrayStr + ";" + anUUID;
		}

		return uuidList;
	}


	/**
	 * Refreshes the Tree on an object represented by this spec-handler.
	 * 
	 * @param tCurrentLeaf the current leaf
	 * @param specObject the SpecsModeler SPCObject. 
	 * @param uuidObject the uuid of the PELeaf that is responsible for the
	 * created, update or deleted object; when a current leaf is given it is
	 * read from the spec-object if available.
	 * @param commandName the command to execute
	 * @param portalObjectKey attribute key where the PELeaf is posted to the specObject                         
	 * 
	 */
	public static void refreshWebTree(PELeaf tCurrentLeaf, CATISpecObject specObject, String uuidObject, String commandName, String portalObjectKey)
	{
		if (specObject == null) {
			return;
		}

		try {
			if (commandName != null && commandName.indexOf("ConfigHand")!=-1) {
				PELeaf theLeafFromSPC = null;

				trace.println("Call fromSPCToPELeaf with uuid = " + uuidObject);
				theLeafFromSPC = vpmDataServices.fromSPCToPELeaf(specObject, uuidObject);
				trace.println("addChildLeaf for config handler");	

				addChildLeaf(tCurrentLeaf, theLeafFromSPC);
			} else {
				Hashtable params = new Hashtable();
				PELeaf theLeafFromSPC = null;

				trace.println(" part is null = " + (tCurrentLeaf == null));

				if(tCurrentLeaf != null) {
					trace.println(" _uuidObject intialized = " + uuidObject);
					
					try
				    {
				        // When a current leaf is given, the _VpmUuid attribute of the spec object
				        // replaces the uuid passed in.
				        CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("_VpmUuid");
				        if (xAttrKey != null)
				            uuidObject = ((CATSpecObject)specObject).getString(xAttrKey, 0);				            
				    }
				    catch(Throwable err) {}

					trace.println(" _uuidObject   computed = " + uuidObject);
					theLeafFromSPC = vpmDataServices.fromSPCToPELeaf(specObject, uuidObject);
				} else {
					theLeafFromSPC = vpmDataServices.fromSPCToPELeaf(specObject);
				}
				String[] valTEMPO  = theLeafFromSPC.getAttributeValues();

				params.put("_MyLeaf", theLeafFromSPC);


				// For synchrone thread
				if(SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit") == true)
				{
					try
					{
						CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("_XMLFeatureData");
						String xmlFeatureData = ((CATSpecObject)specObject).getString(xAttrKey, 0);
						if (xmlFeatureData != null) {
							dataObjectStore.put("extract-xmlout", xmlFeatureData);
						}
						if (theLeafFromSPC != null) {
							dataObjectStore.put("extract-outleaf", theLeafFromSPC);								
						}
					} catch (Throwable er){ trace.println("NO _XMLFeatureData "); }
					SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");								
				}

				try
				{
					CATISpecAttrKey xAttrKeyVpmUuid = ((CATSpecObject)specObject).getAttrKey("_VpmUuid");
					String vpmUuid = ((CATSpecObject)specObject).getString(xAttrKeyVpmUuid, 0);
					trace.println("vpmTreeServices.refreshWebTree : _VpmUuid "+vpmUuid);
					params.put("_VpmUuid", vpmUuid);
				}
				catch(Exception err)
				{
					trace.println("vpmTreeServices.refreshWebTree : _VpmUuid not found.");
				}

				try {
					CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("_UuidList");
					int idx = ((CATSpecObject)specObject).getListSize(xAttrKey);
					trace.println ( " nbCICOd = " + idx);
					CATStringList list = ((CATSpecObject)specObject).getStringList(xAttrKey);
					params.put("_UuidList", (String[])list.toArray(new String[list.size()]));
				} catch (Exception err) {
					trace.println("vpmTreeServices.refreshWebTree : _UuidList not found.");
				}

				try {
					CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("_DeletedObjects");
					int idx = ((CATSpecObject)specObject).getListSize(xAttrKey);
					trace.println ( " nbCICOd = " + idx);
					CATStringList list = ((CATSpecObject)specObject).getStringList(xAttrKey);
					params.put("_DeletedObjects", (String[])list.toArray(new String[list.size()]));
				} catch (Exception err) {
					trace.println("vpmTreeServices.refreshWebTree : _DeletedObjects not found.");
				}
                                                
				// -1 stays when the Refresh attribute is missing, and then the tree refresh call
				// is skipped.
				int decisionInt = -1;
				try
				{
					CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("Refresh");					
					decisionInt = ((CATSpecObject)specObject).getInteger(xAttrKey,0);
					trace.println("vpmTreeServices.refreshWebTree : decision "+String.valueOf(decisionInt));
					params.put("_Decision",String.valueOf(decisionInt));
					refreshWebTree(tCurrentLeaf, uuidObject, commandName, portalObjectKey, params);
				}
				catch(Throwable err)
				{
					trace.println("RunCommandVpmProduct: SpecsModeler ERROR");
					err.printStackTrace();
				}

				//---
				// Fire the creation of the newly created objects
				String newCreatedPartUUID = null;
				String newCreatedObjectUUID = null;				
				try
				{
					CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("_NewCreatedPartUUID");
					if (xAttrKey != null)
					    newCreatedPartUUID = ((CATSpecObject)specObject).getString(xAttrKey,0);
				}catch(Exception err) {
					trace.print("The key _NewCreatedPartUUID not found.");
				}

				try
				{
					CATISpecAttrKey xAttrKey = ((CATSpecObject)specObject).getAttrKey("_NewCreatedObjectUUID");
					if (xAttrKey != null)
					    newCreatedObjectUUID = ((CATSpecObject)specObject).getString(xAttrKey,0);
				}catch(Exception err){
					trace.print("The key _NewCreatedObjectUUID not found.");
				}
				
				if(newCreatedPartUUID != null)
				{
					// Skip the object already fired as created
					String firedObjUuid = "";
					if(theLeafFromSPC != null)
					{
						firedObjUuid = theLeafFromSPC.getUuid().toFullString();
					}
					// Objects already fired for decisions 1 (add) and 4 (paste) are not fired
					// again, nor is the leaf that was just refreshed.
					if(!firedObjUuid.equals(newCreatedPartUUID)
							&& (decisionInt != 1 && decisionInt != 4))
					{
						PELeaf leafUuid = vpmQueryServices.queryFromUUID(newCreatedPartUUID);
						VPM1UpdatesHandler.GetInstance().FireObjectCreated(leafUuid);
					}
				}
				
				if(newCreatedObjectUUID != null)
				{
					// Skip the object already fired as created
					String firedObjUuid = "";
					if(theLeafFromSPC != null)
					{
						firedObjUuid = theLeafFromSPC.getUuid().toFullString();
					}
					if(!firedObjUuid.equals(newCreatedObjectUUID)
							&& (decisionInt != 1 && decisionInt != 4))
					{
						PELeaf leafUuid = vpmQueryServices.queryFromUUID(newCreatedObjectUUID);
						VPM1UpdatesHandler.GetInstance().FireObjectCreated(leafUuid);
					}
				}
			}
		} catch (Exception err) {
			err.printStackTrace();	    	
		}
	}

	/**
	 * Applies the server's refresh decision to the tree: 0 update reference, 1 add child, 2 update
	 * node, 3 cut, 4 paste, 5 collapse, 6 delete, 7 rename, 8 delete selection, 9 refresh uuid
	 * list, 10 replace.
	 */
	public static void refreshWebTree(PELeaf tCurrentLeaf, String uuidObject, String commandName, String portalObjectKey, Hashtable aParamsTable) {
		try {
			PELeaf theLeafFromSPC = (PELeaf)aParamsTable.get("_MyLeaf");
			int decision = -1;
            try
            {
	            decision = Integer.parseInt((String)aParamsTable.get("_Decision"));        		
            }
            catch(Exception err)
            {
            	trace.println("DECISION is not valid");
            	// A missing or non-numeric _Decision aborts the whole refresh.
            	return;
            }
            
			String[] valTEMPO = theLeafFromSPC.getAttributeValues();

			trace.println(" part is null = " + (tCurrentLeaf == null));
			
			String currentRel = vpmDataServices.getVPMLevel();
			// Decisions are only understood by server levels above 01.05.04; older levels fall
			// back to add or replace by command name.
			if (versionComparator.compare(currentRel,"01.05.04") == 1) {
				BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();

				// Apply the refresh decision returned by the server.
				switch(decision) {
					case 0 : {
						// Update the reference
						if (tCurrentLeaf != null) {
							// ReFind
							String anUid = theLeafFromSPC.getUuid().toFullString();
							PELeaf newReference = null;

							// Find the leaf to update
							if (anUid.equalsIgnoreCase(tCurrentLeaf.getUuid().toFullString())) {
								newReference = tCurrentLeaf;
							} else {
								CDMAUuid uuid = (CDMAUuid) theLeafFromSPC.getUuid();

								byteToStringService tostring = new byteToStringService();		
								String coid = tostring.seqToString(uuid.getCoid());
								String compid = tostring.seqToString(uuid.getCompid());
								newReference = findDirectRefLeaf(tCurrentLeaf, coid, compid);
							}

							if (newReference != null) {					
								BookmarkTreeManager btm = BookmarkTreeManager.getInstance();								
								newReference.setAttributeValues(theLeafFromSPC.getAttributeValues());
								btm.update(newReference);
								VPM1UpdatesHandler.GetInstance().FireObjectUpdated(newReference);
							}
						}

						break;
					}
					case 1: { // Add child
						boolean isWindowOpen = (((PENode)tCurrentLeaf).getsiblingTreeLeaf2() != null && ((PENode)tCurrentLeaf).getsiblingTreeLeaf2().isOpen());
						// A child is only inserted in the view when the node is already expanded
						// or its window is open; otherwise the next expand loads it.
						boolean noNeedToRefreshClChild = ((PENode)tCurrentLeaf).getChildren() != null ? true : false;

						trace.println("____________ isOpen "+isWindowOpen+", hasChildren "+noNeedToRefreshClChild);

						if (noNeedToRefreshClChild || isWindowOpen) {
							if (!vpmSettingsServices.isDisplayConfigurationRequired())
							{
								// When configurations are not displayed, a new config handler is
								// linked hidden unless its configuration display is on, and the CH
								// list dialog is raised.
								if (theLeafFromSPC.getType().getName().equals("CONFIG_HANDLER"))
								{
									if (ConfigDisplayManager.get(tCurrentLeaf).isConfigDisplayed())
									{
										ConfigDisplayManager.get(tCurrentLeaf).setCfgVisible(theLeafFromSPC, true);
										addChildLeaf(tCurrentLeaf, theLeafFromSPC);
									}
									else
									{
										TreeServices.addLink(tCurrentLeaf, theLeafFromSPC, false);
									}
									
									RefreshCHListForPart(tCurrentLeaf);
								}
								else
								{
									PELeaf addedLeaf = addChildLeaf(tCurrentLeaf, theLeafFromSPC);
									vpmTypeServices.getIconColorAndAttributes (addedLeaf);
									mgr.update(addedLeaf);
								}
							} else {
								PELeaf addedLeaf = addChildLeaf(tCurrentLeaf, theLeafFromSPC);
								vpmTypeServices.getIconColorAndAttributes (addedLeaf);
								mgr.update(addedLeaf);
							}
						}
						
						VPM1UpdatesHandler.GetInstance().FireObjectCreated(theLeafFromSPC);
						
						break;
					}

					case 2: { // Update Node
						if (tCurrentLeaf != null) {
							tCurrentLeaf.setAttributeValues(valTEMPO);
							vpmTypeServices.getIconColorAndAttributes (tCurrentLeaf);
							
							mgr.update(tCurrentLeaf);
							
							VPM1UpdatesHandler.GetInstance().FireObjectUpdated(tCurrentLeaf);

							// For synchrone thread
							dataObjectStore.put (portalObjectKey, tCurrentLeaf);
						}

						break;
					}

					case 3: { // Cut
						try
						{
							// Without a uuid the current leaf is cut; with one, every instance of
							// that reference under the root is cut.
							String anUuid = (String)aParamsTable.get("_VpmUuid");
							if(anUuid == null)
							{
								removeChildLeaf(tCurrentLeaf);
								VPM1UpdatesHandler.GetInstance().FireObjectDeleted(tCurrentLeaf);
							}
							else
							{
								trace.println(" anUuid = " + anUuid);
								CDMAUuid uuid = new CDMAUuid(anUuid);
								PEType contextType = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(uuid.getCatab());						
								PELeaf childToRemove = new PELeaf(uuid, contextType);
								PELeaf[] myTable = new PELeaf[1];
								myTable[0]=childToRemove;
								removeAllInstances(myTable, getRootNode(tCurrentLeaf));
								
								VPM1UpdatesHandler.GetInstance().FireObjectDeleted(childToRemove);
							}
						}
						catch (Throwable err) {
							trace.printStackTrace(err);
						}

						break;
					}

					case 4: { // Paste
						// The specObject has been added Father
						if( tCurrentLeaf.getFather() != null) {
							addChildLeaf(tCurrentLeaf.getFather(), theLeafFromSPC);
							// Select Created Added
							PELeaf[] lSiblings = ((PENode)tCurrentLeaf.getFather()).getChildren();

							for (int i=0; i < lSiblings.length; i++) {
								if (lSiblings[i].getName().compareTo(theLeafFromSPC.getName()) == 0) {
									vpmTypeServices.getIconColorAndAttributes (lSiblings[i]);
									mgr.update(lSiblings[i]);
								}
							}
						}
						
						VPM1UpdatesHandler.GetInstance().FireObjectCreated(theLeafFromSPC);

						break;
					}

					case 5 : { // Colapsing
						PELeaf leaftemp=getRootNode(tCurrentLeaf);
						if (leaftemp instanceof PENode) {
							collapseNode((PENode)leaftemp);
						}

						break;
					}

					case 6 : { // Delete
						PELeaf[] elem = ((PENode)(tCurrentLeaf)).getChildren();

						if (elem == null) {
							break;
						}

						String theLookedUpName = theLeafFromSPC.getName();										

						for (int j=0; j < elem.length; j++) {							
							// Found items in key
							if (elem[j].getName().equals(theLookedUpName)) {
								removeChildLeaf(elem[j]);	
								VPM1UpdatesHandler.GetInstance().FireObjectDeleted(elem[j]);								
							}
						}

						RefreshCHListForPart(tCurrentLeaf);

						break;
					}

					case 7 : { // Rename
						PENode locTemp = (PENode)tCurrentLeaf;

						PELeaf[] elem =  locTemp.getChildren();

						if(elem == null)  {
							break;
						}

						// Rename only sub part
						boolean found = false;
						String theLookedUpName = theLeafFromSPC.getName();
                        // Separator character between the old and the new name
                        int index = 214;
                        if (versionComparator.compare(currentRel,"01.05.16") == 1) {
                            index = 63485;
                        }

						for (int j=0; !found && j < elem.length; j++) {
							if (trace.getActive()) {
                                trace.println(" child2["+j+"] = "+elem[j].getName() + " / ("+  theLookedUpName + ")");
                            }

							// Only the first child whose name prefixes the looked-up name is
							// renamed.
							if (theLookedUpName.startsWith(elem[j].getName())) {								
								found = true;
								String newName = theLookedUpName.substring(theLookedUpName.indexOf(index)+1);
								if (!vpmSettingsServices.isDisplayConfigurationRequired()) {
									String old = theLookedUpName.substring(0, theLookedUpName.indexOf(index)); 
									ConfigDisplayManager.get(locTemp).renameCfg(old, newName);
								}
								// The displayed name gets a leading space while attribute 0 keeps
								// the bare name.
								elem[j].setName(" " +newName);
								String[] initVal = elem[j].getAttributeValues();
								initVal[0] = newName;
								elem[j].setAttributeValues(initVal);
								mgr.update(elem[j]);								
								mgr.update(locTemp);
							}
						}

						RefreshCHListForPart(tCurrentLeaf);

						break;
					}					

					case 8 : { // Delete a selection for Display
						PELeaf[] modifiedNodes = (PELeaf[])dataObjectStore.get (portalObjectKey);

						trace.println(" Leaves = " + (modifiedNodes == null ? 0 : modifiedNodes.length));
					    try {
						ArrayList partsArray = new ArrayList();
						
						// Each distinct root is collected once so every deleted object is removed
						// from each root once.
						for (int i = 0; i < modifiedNodes.length; i++) {
							PELeaf part = getRootNode(modifiedNodes[i]);
							if(!partsArray.contains(part)) {
								partsArray.add (part);								
							}
						}
						
						String[] Leaves = (String[])aParamsTable.get("_DeletedObjects");							

						for (int i = 0; i < Leaves.length; i++) {
							CDMAUuid uuid = new CDMAUuid(Leaves[i]);

							PEType contextType = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(uuid.getCatab());						
							PELeaf leafToRemove = new PELeaf(uuid, contextType);
													
							PELeaf[] myTable = new PELeaf[1];
							myTable[0] = leafToRemove;								
							
							for (int idx=0; idx<partsArray.size(); idx++) {
								removeAllInstances(myTable, (PELeaf)partsArray.get(idx));
							}
							
							VPM1UpdatesHandler.GetInstance().FireObjectDeleted(leafToRemove);
						}
					    }
					   catch (Throwable t) {
					   trace.printStackTrace(t);
					   }

						break;
					}

					case 9 : { // multiple uuid
						try
						{
							// Getting the list of uuid to refresh
							String[] sUuid = (String[])aParamsTable.get("_UuidList");

							// Getting the uuid of the selected node
							PELeaf[] selection 	= null;
							Object leaveObject 	= dataObjectStore.get (selectionKey);

							if (leaveObject != null && leaveObject instanceof PELeaf) {							
								selection = new PELeaf[1];
								selection[0] = (PELeaf)leaveObject;
							}
							else if (leaveObject != null && leaveObject instanceof PELeaf[]) {							
								selection = (PELeaf[])leaveObject;
							}
							
							// The uuid list is queried in batches of 20, e.g. 45 uuids give calls
							// of 20, 20 and 5.
							int nWindowCount 	= 20;
							int nIndex 			= 0;
							int nLenghtRemains 	= 0;
							
							String[] sTab = null;

							while (nIndex < sUuid.length) {
								nLenghtRemains = sUuid.length - nIndex;

								if (nLenghtRemains >= nWindowCount) {
									sTab = new String[nWindowCount];
								} else {
									sTab = new String[nLenghtRemains];
								}

								for (int i=0; i<sTab.length; i++) {
									sTab[i] = sUuid[nIndex + i];
								}
													
								// Query the object on the list of uuid
								PELeaf[] oRes = vpmQueryServices.queryFromUUIDMultiType(sTab);
								
								for (int i=0; i<oRes.length; ++i) {
									VPM1UpdatesHandler.GetInstance().FireObjectUpdated(oRes[i]);
									
									for (int j=0; selection != null && j < selection.length; j++) {
										if (selection[j].getUuid().toFullString().equalsIgnoreCase(oRes[i].getUuid().toFullString())) {
											String[] valuesO  = oRes[i].getAttributeValues();
											selection[j].setAttributeValues(valuesO);											
											vpmTypeServices.getIconColorAndAttributes(selection[j]);
											mgr.update(selection[j]);
											break;
										}		
									}
								}

								nIndex += nWindowCount;
							}
							
							// For firing event of vpmEvent class							
							PELeaf[] storedLeaves = (PELeaf[])dataObjectStore.get (portalObjectKey);
							// The driver for the event is taken from the first leaf stored under
							// portalObjectKey.
							classicVPM1Driver from = (classicVPM1Driver) (storedLeaves[0].getFrom());
							Hashtable newParamsTable = new Hashtable();
							newParamsTable.put("_UuidList", sUuid);
							VPMEvent event = new VPMEvent(from, VPMEvent.REFRESH_OBJECTS_MML, newParamsTable);								
							classicVPM1Driver.fireVPMEvent (event);
							
						}
						catch (Throwable err) {
							err.printStackTrace();							
						}

						break;
					}
					
					case 10 : { // Replace the node                                                
                        if(tCurrentLeaf != null && theLeafFromSPC != null)
                        {
                            PELeaf replacedLeaf = replaceLeaf(tCurrentLeaf, theLeafFromSPC);
                            replacedLeaf.setModification(5);
                            vpmTypeServices.getIconColorAndAttributes (replacedLeaf);
                            mgr.update(replacedLeaf);
                        }
                        break;
                    }
				}
			} else {
				trace.println("______________on force le refresh"+theLeafFromSPC);				
				if (commandName != null && (commandName.indexOf("Create")!=-1 || commandName.indexOf("ConfigHand")!=-1)) {
					addChildLeaf(tCurrentLeaf, theLeafFromSPC);
				} else {
					trace.println("________________________________CommandName :"+commandName);
					PELeaf newleaf = replaceLeaf(tCurrentLeaf, theLeafFromSPC);
					if (newleaf != null) {
						// For synchrone thread
						dataObjectStore.put (portalObjectKey, newleaf);
					} else {
						tCurrentLeaf.setAttributeValues(valTEMPO);

						BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
						vpmTypeServices.getIconColorAndAttributes (tCurrentLeaf);
						btm.update(tCurrentLeaf);

						// For synchrone thread
						dataObjectStore.put (portalObjectKey, tCurrentLeaf);
					}
				}
			}
		} catch (Throwable err) {
			err.printStackTrace();	    	
		}
	}

	/**
	 * Add the specified leaf as a child in the leaf tree.
     * if parent leaf = null, "name" leaf dont't display in TreeView.
     *
	 * @param parent the parent.
	 * @param name the child.
	 */
    public static PELeaf addChildLeaf(PELeaf parent, PELeaf name) {
		PELeaf newLeaf = null;
		if (parent != null && name != null) {
			newLeaf = BookmarkTreeManager.getInstance().addLink(parent, name);
		}
		return newLeaf;
	}
	
	/**
	 * Remove the current leaf as a child in the leaf tree.
	 * 
	 * @param curLeaf the current leaf.
	 */
	public static void removeChildLeaf(PELeaf curLeaf) {
		if (curLeaf != null) {
			BookmarkTreeManager.getInstance().removeLink(curLeaf);
		}
	}
	
	/**
	 * Replace the specified leaf as a child in the leaf tree.
	 * 
	 * @param oldLeaf the old leaf to replace.
	 * @param name the new leaf.
	 */
	public static PELeaf replaceLeaf(PELeaf oldLeaf, PELeaf name) {
	    PELeaf newLeaf = null;
		if (oldLeaf != null && name != null) {
			newLeaf = BookmarkTreeManager.getInstance().replaceLink(oldLeaf, name);
		}
		return newLeaf;
	}
	
	public static void removeAllInstances(PELeaf[] Leaves) {
		removeAllInstances(Leaves, null);
	}

	/**
	 * For each leaf, cuts every instance with the same coid and compid under from (or the leaf's
	 * root when from is null) and tells the server with an UpdateGraph Cut command per instance.
	 */
	public static void removeAllInstances(PELeaf[] Leaves, PELeaf from) {
		Uuid u;
		PELeaf instanceToRemove; 
		PAResult pres = null;
		PortalAccessModel accessModel = null;
		Hashtable params 	= null;
		String clinkArrayStr= null;
		Vector cLinkPathList= new Vector();
		String anUuid = null;

		
		params = new Hashtable();
		
		for (int i = 0; i < Leaves.length; i++) {
			u = Leaves[i].getUuid();
			CDMAUuid actab = (CDMAUuid) u;
						
			// Getting the uuid for referencement	
			anUuid = Leaves[i].getUuid().toFullString();
			trace.println("   Leaves["+i+"] = "+anUuid);

			instanceToRemove = null;
			PELeaf currentPsn = from;
			// currentPsn is reset per leaf, so a null from means each leaf searches its own root.
			if (currentPsn == null) {
				currentPsn = getRootNode(Leaves[i]);
			}
		
			// Looking for all reference on selected node will be removed
			Vector v = new Vector();
			byteToStringService tostring = new byteToStringService();		
			String coid = tostring.seqToString(actab.getCoid());
			String compid = tostring.seqToString(actab.getCompid());
			findRefLeaf(currentPsn, coid, compid, v);

			for (int iIndex=0; iIndex<v.size(); ++iIndex) {
						instanceToRemove = (PELeaf) v.elementAt(iIndex);
						removeChildLeaf(instanceToRemove);
						
						clinkArrayStr = getClinkArrayAsString(instanceToRemove);
						accessModel = vpmPAMServices.getPAM();
						try {
							pres = accessModel.getMaskOfstaticCommand("UpdateGraph");
							if (pres != null) {
								params.put("_commandKey", pres.getIdent());						
							}
						} catch (Throwable t) {}

						// Computing a more light graphId
						String sGraphId = getGraphInfo(instanceToRemove, cLinkPathList);
						
						String[] tempo = new String[cLinkPathList.size()];
						cLinkPathList.copyInto(tempo);
						
						params.put("_CLinkPath", new PAList(PAList.STRING, tempo));
						params.put("_graphId", sGraphId);
						params.put("_clink", params.get("_CLinkPath"));								
						params.put("_VpmUuid",instanceToRemove.getUuid().toFullString());
						params.put("_modificationType","Cut");
						params.put("_XMLVersion", "1.00");

						// The clink list is shared between iterations and must be cleared after
						// each use.
						cLinkPathList.removeAllElements();

						try {
							pres = accessModel.executeCommand(params);
							if (pres.getError() == 0) {
								// Case of modification OK
								System.out.println("REMOVED");                                
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
			}
		}
	}


	/**
	 * Locate nodes by string.
	 * 
	 * @param currentPart Starting of searching.
	 * @param resultList Vector to be filled.
	 * @param str Word to find.
	 * @param proRoot Filter on the Pro root.
	 * @param sensi Matching case.
	 */
    public static void locateNodesByString(PELeaf currentPart, Vector resultList, String str, boolean sensi, boolean proRoot, boolean Product, boolean Declaration, boolean proPart){

        if(currentPart==null || str==null)
            return;
        if((proRoot && vpmTypeServices.GetVpmNodeType(currentPart)==1) || 
                (Declaration && vpmTypeServices.GetVpmNodeType(currentPart)==2) || 
                (Product && vpmTypeServices.GetVpmNodeType(currentPart)==3) || 
                (proPart && vpmTypeServices.GetVpmNodeType(currentPart)==4)) {
            String s=currentPart.getName();
            int pos=-1;
            if(sensi==true)
                pos=s.indexOf(str);
            else
            {
                String s2=s.toUpperCase();
                // str is upper-cased in place, so deeper calls compare already upper-cased text.
                str=str.toUpperCase();
                pos=s2.indexOf(str);
            }
            if(pos!=-1) {
                resultList.addElement(currentPart);
            }
        }
        if(currentPart instanceof PENode) {
            PENode node=(PENode)currentPart;
            PELeaf[] children=node.getChildren();
            if(children != null) {
                for(int i=0;i<children.length;i++) {
                    locateNodesByString(children[i],resultList,str,sensi,proRoot,Product,Declaration,proPart);
                }
            }
        }
    }
	
    /**
     * Close a PSN Graph.
     * 
     * @param graphId The graph ID.
     * @param driverId The id of the driver (environmemt).
     * @return <b>True</b> if the assembly is successfully destroyed, <b>False</b> otherwise.
     */
    public static boolean closePSNGraph(String graphId, String driverId) {
        trace.println("vpmTreeServices::closePSNGraph graphId["+graphId+"] - driverId["+driverId+"]");

        if(graphId == null) {
            return false;
        }

		if (vpmSettingsServices.isXMLGraph() == false) {
			// Getting the corresponding type.
			vpmTypeServices types = vpmTypeServices.get(driverId);
			if(types == null) {
				trace.println("vpmTypeSerices is null");
				return false;
			}

			// IDL CALL
			// ---
			Classicvpm1_ContextGraphMgr contextGraphMgr = types.getQueryManagerModel().getContextGraphMgr();
			int iRes = -1;

			if (contextGraphMgr != null) {
				try {
					iRes = contextGraphMgr.SetContext(graphId);
					if (iRes == 1) {
						trace.println("Assembly [" + graphId + "] destroyed succesfully using IDL");
						return true;
					} else {
						return false;
					}
				}catch (Throwable err) {
					err.printStackTrace();
					return false;
				}
			}
		} else {
			PAResult result = null;
			PortalAccessModel accessModel = vpmPAMServices.getPAM(driverId);
			Hashtable hashParams, hashAttributes;
		    hashParams = new Hashtable();
		    hashAttributes = new Hashtable();
			String sAction = new String("SAV");
			// The action code and graph id are concatenated before being passed to the crypt
			// helper.
			hashParams.put("_Info", CryptBlackBox.cryptPassword(sAction + graphId));

			result = accessModel.executeCommand("Init", "BasicContainer", hashParams, hashAttributes);
			if (result.getError() == 0) {
				trace.println("Assembly [" + graphId + "] destroyed succesfully using Init function");
				return true;
			}
		}

		return false;
	}


	/**
	 * Get URL for PSN Graph
	 * 
	 * @param aGraphId The driver id.
	 * @param anObjectUuid The node uuid.
	 * @param aPSNName The psn name.
	 * @param portalObjectKey The portal object key.
	 * @param configHandlerName The config handler name.
	 * @param configHandleKey The config handler key.
	 * @return url the psn path in VPM1
	 */
	public static String getURLForPSNGraph(String aGraphId, String anObjectUuid, String aPSNName, String portalObjectKey, String configHandlerName, String configHandleKey)		{

		trace.println("vpmTreeServices::getURLForPSNGraph");
		return getURLForPSNGraph(aGraphId, anObjectUuid, aPSNName, portalObjectKey, configHandlerName, configHandleKey, null);
	}

	/**
	 * Get URL for PSN Graph
	 * 
	 * @param aGraphId The driver id.
	 * @param anObjectUuid The node uuid.
	 * @param aPSNName The psn name.
	 * @param portalObjectKey The portal object key.
	 * @param configHandlerName The config handler name.
	 * @param configHandleKey The config handler key.
	 * @param selectedObjectsKey key to get the selected objects
	 * @return url the psn path in VPM1
	 */
	public static String getURLForPSNGraph(String aGraphId, String anObjectUuid, String aPSNName, String portalObjectKey, String configHandlerName, String configHandleKey, String selectedObjectsKey)		{
		trace.println("vpmTreeServices::getURLForPSNGraph");
		return getURLForPSNGraph(aGraphId, anObjectUuid, aPSNName, portalObjectKey, configHandlerName, configHandleKey, selectedObjectsKey, null);
	}

	/**
	 * Get URL for PSN Graph
	 * 
	 * @param aGraphId The driver id.
	 * @param anObjectUuid The node uuid.
	 * @param aPSNName The psn name.
	 * @param portalObjectKey The portal object key.
	 * @param configHandlerName The config handler name.
	 * @param configHandleKey The config handler key.
	 * @param selectedObjectsKey key to get the selected objects
	 * @param refreshIconKey the commit icons refresh key
	 * @return url the psn path in VPM1
	 */
	public static String getURLForPSNGraph(String aGraphId, String anObjectUuid, String aPSNName, String portalObjectKey, String configHandlerName, String configHandleKey, String selectedObjectsKey, String refreshIconKey)		{

		trace.println("vpmTreeServices::getURLForPSNGraph");
		String questionMark = "?";
		String andMark = "&";
		String equalMark = "=";

		String tdk_id = "";
		String root = "";
		String psn = "";
		
		String portal_obj = "";
		String config = "";
		String conf_key = "";

		String selectedObj = "";
		String refreshKey = "";

		// String format
		String vpm_root = "bean://com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet";

		
		// So far we consider that the string are already well formated
		if (vpm_root == null) {
			return null;
		}		
		else {
			tdk_id = "driverID" + equalMark;
			tdk_id += URLStringServices.encode(aGraphId);
		}		

		// Without an object uuid no URL is built.
		if (anObjectUuid == null) {
			return null;
		} else {
			root = andMark + "ObjectUUID" + equalMark;
			root += URLStringServices.encode(anObjectUuid);
		}

		if (aPSNName != null) {
			psn = andMark + "InstanceName" + equalMark;
			psn += URLStringServices.encode(aPSNName);
		}

		if (portalObjectKey != null) {
			portal_obj = andMark+"PortalObjectKey" + equalMark;
			portal_obj += URLStringServices.encode(portalObjectKey);
		}

		if (configHandlerName != null) {
			config = andMark+"ConfigHandler" + equalMark;
			config += URLStringServices.encode(configHandlerName);
		}

		if (configHandleKey != null) {
			conf_key = andMark+"ConfigHandlerKey" + equalMark;
			conf_key += URLStringServices.encode(configHandleKey);
		}
		
		if (selectedObjectsKey != null) {
			selectedObj = andMark+"SelectedObjectsKey" + equalMark;
			selectedObj += URLStringServices.encode(selectedObjectsKey);
		}
		
		if (refreshIconKey != null) {
			refreshKey = andMark+"RefreshCommitIconsKey" + equalMark;
			refreshKey += URLStringServices.encode(refreshIconKey);
		}
		String url = new String(vpm_root+questionMark+tdk_id+root+psn+portal_obj+config+conf_key+selectedObj+refreshKey);
 
		trace.println("Created URL = ["+url+"]");
		return url;
	}
	
	public static boolean isLoadPSNInGraph()	{
		trace.println("vpmTreeServices::isLoadPSNInGraph");	
		boolean isLoadPsnInGraphProp = false;
		SettingRepository sr = SettingRepository.getRepository("VPM1SettingRepository");	

		try {
			isLoadPsnInGraphProp = sr.readBoolean("VPM1TreeSettings.load_psn_in_graph_navigator");			
		}
		catch (SettingException err) {
			trace.println("Cannot read the property VPM1TreeSettings.load_psn_in_graph_navigator in VPM1SettingRepository");
		}
		trace.println("vpmTreeServices::isLoadPSNInGraph = " + isLoadPsnInGraphProp);	
		return isLoadPsnInGraphProp;
	}

	/**
	 * Get the mode to use to save in PSN graph.
	 * 
	 * @return mode	mode used to save.
	 */
	public static int getSavePSNMode() {
		trace.println("vpmTreeServices::getPSNSaveMode");
		
		if(!vpmSettingsServices.isDynamicSaveSupported()) {
		    return vpmTreeServices.SAVE_PSN_STATIC;
		}
		
		// A missing setting leaves 0, which is the Ask mode.
		int iMode = 0;
		SettingRepository sr = SettingRepository.getRepository("VPM1SettingRepository");	

		try {
			iMode = sr.readInt("VPM1TreeSettings.save_psn_graph_mode");			
		}
		catch (SettingException err) {
			trace.println("Cannot read the property VPM1TreeSettings.save_psn_graph_mode in VPM1SettingRepository");
		}
		trace.println("vpmTreeServices::getPSNSaveMode = " + iMode);	
		
		if (iMode == vpmTreeServices.SAVE_PSN_ASK) {
			AskForSavePSNMode askModeDlg = new AskForSavePSNMode(CommonSupport.getMainFrame());
			askModeDlg.setVisible(true);
			
			iMode = askModeDlg.getSavePSNMode();
		}
		
		return iMode;
	}


	public static void launchPSNGraph(PELeaf tCurrentLeaf, PELeaf psnInstance)
	{
		trace.println("--> vpmTreeServices::launchPSNGraph No Selection");
		launchPSNGraph(tCurrentLeaf, psnInstance,null);
		trace.println("<-- vpmTreeServices::launchPSNGraph No Selection");
	}
	
	public static void launchPSNGraph(PELeaf tCurrentLeaf, PELeaf psnInstance, PELeaf[] selectedObjects) {
		trace.println("--> vpmTreeServices::launchPSNGraph No icon refresh");
		launchPSNGraph(tCurrentLeaf, psnInstance, selectedObjects,false);
		trace.println("<-- vpmTreeServices::launchPSNGraph No icon refresh");
	}

	/**
	 * Leaves are handed to the opened catlet through the data object store under time-stamped keys
	 * that go in the URL.
	 */
	public static void launchPSNGraph(PELeaf tCurrentLeaf, PELeaf psnInstance, PELeaf[] selectedObjects, boolean refreshIcons) {
		trace.println("--> vpmTreeServices::launchPSNGraph");
		
		String configHandlerName = null;
		String configHandlerKey = null;
		
		if (tCurrentLeaf!=null)
		{
			configHandlerName = tCurrentLeaf.getName();
			// Keys use the current millisecond, so two launches in the same millisecond would
			// share keys.
			configHandlerKey = "CHKey" + String.valueOf(System.currentTimeMillis());
			// For synchrone thread
			dataObjectStore.put (configHandlerKey, tCurrentLeaf);
		}
		final String aGraphId = psnInstance.getFrom().getName();
		final String anObjectUuid = psnInstance.getUuid().toFullString();
		final String aPSNName = psnInstance.getName();
		final String portalObjectKey = "RootKey" + String.valueOf(System.currentTimeMillis());
		String selectedObjectKey = null;

		// For synchrone thread
		dataObjectStore.put (portalObjectKey, psnInstance);
		
		if (selectedObjects != null)
		{
			selectedObjectKey = "SelectedObjectsKey" + String.valueOf(System.currentTimeMillis());
			// For synchrone thread
			dataObjectStore.put (selectedObjectKey, selectedObjects);
		}
		
		String refreshKey  = null;
		if (refreshIcons) {
			refreshKey = "True";			
		}

		final String url = getURLForPSNGraph(aGraphId, anObjectUuid, aPSNName, portalObjectKey, configHandlerName, configHandlerKey, selectedObjectKey, refreshKey);

		trace.println("Created URL = ["+url+"]");

		// We get an instance of data trigger
		ApplicationPortalURLHelper aUrlHelper = new ApplicationPortalURLHelper();
		aUrlHelper.firePortalURLEvent(url);			

		trace.println("<-- vpmTreeServices::launchPSNGraph");
	}

	public static PELeaf[] getCHFromRootPart(PENode rootPart) {
		trace.println("--> vpmTreeServices::getCHFromRootPart");

		PELeaf[] chArray = null;

		try {
			Driver from	 = rootPart.getType().getFrom();
			if (from!=null) {

				DataIF dataBOM = from.getDataIF();

				if (dataBOM != null && dataBOM instanceof DataIF3) {
					chArray = ((DataIF3)dataBOM).getPELeaffromRootPart(rootPart);
				} else {
					trace.println("_______________non DataIF3");				
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		trace.println("<-- vpmTreeServices::getCHFromRootPart");

		return chArray;
	}

	public static PENode getRootNodeFromCH(PENode rootPart) {
		trace.println("--> vpmTreeServices::getRootNodeFromCH");

		PENode chArray = null;
		PELeaf[] chResult = null;

		try {
			Driver from	 = rootPart.getType().getFrom();
			if (from!=null) {

				DataIF dataBOM = from.getDataIF();

				if (dataBOM != null) {
					vpm1QueryModel tempo = (vpm1QueryModel)dataBOM;
					chResult = tempo.BOMData.getPELeaffromCH(rootPart);

					if (chResult != null && chResult.length > 0) {
						chArray = (PENode)chResult[0];
					}
				} else {
					trace.println("_______________no DataIF");				
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		trace.println("<-- vpmTreeServices::getRootNodeFromCH");

		return chArray;
	}


    public static PENode openPSNFromPELeaf(PELeaf currentPart) 
    {
    	return openPSNFromPELeaf(currentPart, vpmTreeServices.isLoadPSNInGraph());    	
    }
    

	/**
	 * Expand PSN of the given part.
	 * 
	 * @param currentPart PELeaf block (Part)
	 * @param loadPsnInGraph whether to load the PSN in the graph navigator
	 * @return the root node of the corresponding PSN.
	 */	
	public static PENode openPSNFromPELeaf (PELeaf currentPart, boolean loadPsnInGraph) {
		PENode rootSelectedNode= null;	
		
		if (!loadPsnInGraph) {
			rootSelectedNode = openOldPSNFromPELeaf(currentPart);
		} else {
			rootSelectedNode = openNewPSNFromPELeaf(currentPart);		
		}
		
		return rootSelectedNode;
	}
	
	public static PENode openOldPSNFromPELeaf (PELeaf currentPart) {
		PENode rootSelectedNode= null;		

		if (currentPart!=null) {
			TreeIF currentTree = BookmarkTreeManager.getInstance().getCurrentTreeIF();
			CommonSupport.addBookmarkInProject(currentPart, CommonSupport.getCurrentProjectName());

			currentTree.explode(currentPart, 1);
			PELeaf[] psnvect = ((PENode)currentPart).getChildren();		

			// The last matching handler wins, and its first child becomes the root.
			for (int i=0;i<psnvect.length;i++) {
				if (psnvect[i].getName().indexOf(vpmTreeServices.WITHOUT_CONFIGURATION) != - 1)  {

					if (((PENode)psnvect[i]).getsiblingTreeLeaf2() != null) {
						currentTree.explode(psnvect[i], 1);					
					}					
					PELeaf[] psnInstance = ((PENode)psnvect[i]).getChildren();					
					if( psnInstance != null && psnInstance.length > 0 ) {
						rootSelectedNode = (PENode)psnInstance[0];
					}
				}
			}
		}
		
		return rootSelectedNode;
	}

	public static PENode openNewPSNFromPELeaf (PELeaf currentPart) {
		PENode rootSelectedNode= null;
		PELeaf[] chList = getCHFromRootPart((PENode)currentPart);

		// The first matching handler is opened and the loop stops.
		for (int i=0;i<chList.length;i++) {
			if (chList[i].getName().indexOf(vpmTreeServices.WITHOUT_CONFIGURATION) != - 1)  {

				PENode aCH = (PENode)chList[i];

				rootSelectedNode = getRootNodeFromCH(aCH);
				launchPSNGraph(aCH, rootSelectedNode);
				break;
			}
		}
		
		return rootSelectedNode;
	}
	
	
	/**
	 * Open PSN using the "Root" meta-type structure.
	 * 
	 * @param anEnterData Functional Root Term (Type / Coid / Compid / Default value)
	 * @return PELeaf of the root structure.
	 */	
  public static PENode OpenPSNForRootSTEP(String anEnterData)
    {
    	PortalAccessModel accessModel = vpmPAMServices.getPAM();

		String anEnv = anEnterData.substring(0, 8).trim();		
		String aCoid = anEnterData.substring(8, 26).trim();
		String aCompid = anEnterData.substring(26, 42);
		String aClink = anEnterData.substring(42, 58);
		
		PEType tPart = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType("PART_LIST");
		PEType tConfigT = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType("TEMP_CONFIG_HANDLER");
		
		CDMAUuid uuid = new CDMAUuid("CATCON", anEnv, aCoid, aCompid, aClink, null);

		PELeaf penodeStep = vpmDataServices.fromSPCToPELeaf (accessModel.getObject(uuid.toFullString(), anEnv, aCoid));		
		// Builds a local part -> STEP IMPORT temp handler -> part instance chain; the handler's
		// hash code becomes the graph id sent to the server.
		PENode nodeStep = new PENode(uuid, tPart, null);
		nodeStep.setAttributeValues(penodeStep.getAttributeValues());
		vpmTypeServices.getIconColorAndAttributes (nodeStep);
		
		//
		String[] str = new String[0];
		PENode config = new PENode(null, tConfigT, str, null);
		config.setName ("STEP IMPORT");
		TreeServices.addPELeafToChildren(nodeStep, config);
		
		PENode nodeStepInstance = new PENode(uuid, tPart, null);		
		nodeStepInstance.setAttributeValues(penodeStep.getAttributeValues());
		vpmTypeServices.getIconColorAndAttributes (nodeStepInstance);		
		TreeServices.addPELeafToChildren(config, nodeStepInstance);		
		
		String graphId = new Integer(Math.abs(config.hashCode())).toString();
		Hashtable hashParams, hashAttributes;
	    hashParams = new Hashtable(2);
	    hashAttributes = new Hashtable(1);
		hashParams.put("_GraphID", graphId);
		hashParams.put("_RootUuid", anEnterData);
		
		// Query on the server.
		PAResult result = accessModel.executeCommand("OpenStepPSN", "Static_VPM1", hashParams, hashAttributes);
		CATISpecObject specResult = result.getObject();

		if (specResult != null) {
			penodeStep = vpmDataServices.fromSPCToPELeaf(specResult);
			nodeStepInstance.setAttributeValues(penodeStep.getAttributeValues());			
		}
		
		// On server error the user gets a message box and null is returned.
		if (result.getError() != 0) {
			nodeStepInstance = null;
			String shortMsg = result.getShortMessage();
			CommonSupport.sendAckMessage(1, new StringBuffer().append(shortMsg).append(" : ").append(result.getLongMessage()).toString(), new String[]{"OK"}, null);
		}

    	return nodeStepInstance;
    }

    /**
     * Maps full uuid to leaf for the whole loaded subtree; returns -1 only when the top node has
     * no loaded children.
     */
    public static int getChildrenUUId(PELeaf rootleaf, Hashtable htable)
    {
    	int err = 0;
    	PELeaf[] children = null;
        if(rootleaf instanceof PENode) 
        {
            children = ((PENode)rootleaf).getChildren();
            if(children != null) 
            {
                trace.println("vpmTreeServices::getChildrenUUId ---> rootleaf : " + rootleaf.getName() + " nb children:" + children.length);
	            for (int i=0; i<children.length; i++)
	            {
	            	if (children[i] != null)
	            	{
	            		htable.put(children[i].getUuid().toFullString(), children[i]);	            	
	            		getChildrenUUId(children[i], htable);
	            	}
	            }
	            err = 0;
            }
            else
            	err = -1;
        }

    	return err;
    }
    

	/**
	 * Simple method that retrieve the information of
	 * Brothers for performance reason.
	 * 
	 * @param myLeaf This part will be considered to retrieve the brothers of.
	 * @param brotherPartList Vector of brothers part.
	 */
	 public static void getBrothers(PELeaf myLeaf, Vector brotherPartList){

		// We retrieve the Father
        PENode myFather = (PENode) myLeaf.getFather();
        PELeaf[] Leaves= myFather.getChildren();
        boolean onlyPartList = false;
        String currentRel = vpmDataServices.getVPMLevel();
		if (versionComparator.compare(currentRel,"01.06.15") == 1) {
			onlyPartList = true;
		}
       	// And we retrieve the brothers
       	for (int i=0; i<Leaves.length; i++) {
       		// Uuids are compared by reference; above level 01.06.15 all brothers count, otherwise
       		// only PART_LIST ones.
       		if ((Leaves[i].getUuid() != myLeaf.getUuid()) && (onlyPartList || Leaves[i].getType().getName().equals("PART_LIST"))) {
       			brotherPartList.add(Leaves[i]);
       		}
       	}
	}
	 
	/**
	 * Refresh of a selected node on server side.
	 * 
	 * @param Leaves Root leaf.
	 * @return Management Hashtable.
	 */
	public static Hashtable RefreshPSN(PELeaf[] Leaves) {
		return RefreshPSN(Leaves, false);
	}

	/**
	 * Uses the streamed XML parser unless the NoDirectExpandParsing property is set.
	 */
	public static Hashtable RefreshPSN(PELeaf[] Leaves, boolean bUpdate) {
		boolean bDirectParsing = true;
		if(cdmaProperties.getBoolean("NoDirectExpandParsing")) {
			bDirectParsing = false;
        }
		if(bDirectParsing) {
			return RefreshPSN2(Leaves, bUpdate);
        }
	
		Hashtable params = new Hashtable();
		String sCommandAction = "RefreshPSN.SU";
		PAResult result = null;

		// Get rootNode name
        PELeaf rootNode = Leaves[0];		
		String sEnv = "default";

		if (rootNode != null) {
			sEnv = rootNode.getUuid().getEnv();
		}
		
		// Root's display information
		boolean isLocked = vpmDataServices.getRootDisplayLockStatus(getRootNode(rootNode));
					
		PortalAccessModelIF pAccessModel = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1",sEnv);
		if (!pAccessModel.isConnected()) {
		    try {
		        pAccessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
		    }
		    catch (Throwable t) {
		        t.printStackTrace();
		    }
		}

		PAMaskIF pamask = null;
		CATISpecObject specObject = null;
		PACommandsIF commandsOnObject = null;
        PACommandIF commandOnObject = null;
		Hashtable hashPAResultForCommand = null;

		
		// Special to avoid problems
		// NB: We check on the first component
		if (rootNode != null)  {
			trace.println("## Run a special command for INIT mode");											
					
			String uuid = rootNode.getUuid().toFullString();

			String[] selectionUuids = new String[Leaves.length];
			for (int i=0; i<Leaves.length; i++)
			{
				selectionUuids[i] = Leaves[i].getUuid().toFullString();
			}
			params.put("_UuidList", new PAList(PAList.STRING, selectionUuids));
			params.put("_GraphID", vpmTreeServices.getGraphId(rootNode));
			if (bUpdate)
				params.put("_RefreshStructure", "True");			

			String[] Clinks = new String[Leaves.length];
			for (int i=0; i<Clinks.length; i++)
			{
				Clinks[i] = vpmTreeServices.getClinkArrayAsString(Leaves[i]);
			}
			params.put("_Clinks", new PAList(PAList.STRING, Clinks));
				
			trace.println("_CommandName = " + sCommandAction);
			if (sCommandAction != null) {
				specObject = pAccessModel.getObject(uuid, rootNode.getType().getName(), rootNode.getUuid().getEnv());
				commandOnObject = ((PortalAccessModel)pAccessModel).getCommandOnObject(specObject, sCommandAction);
			}

			// Initialize the Command.
			trace.println(" commandOnObject = " + commandOnObject);
			if (commandOnObject != null) {
				hashPAResultForCommand = ((PACommand)commandOnObject).getHiddenAttributes();
				if (hashPAResultForCommand != null) {
					if (hashPAResultForCommand.get("_commandKey") != null && hashPAResultForCommand.get("_commandKey") != "") {
						trace.println ("_commandKey.value = " + hashPAResultForCommand.get("_commandKey"));						
						params.put("_commandKey",hashPAResultForCommand.get("_commandKey"));
					}
				}
			}
				else {
					trace.println(" specObject = " + specObject);
				}		

			// New Convention for MOs
			if (cdmaProperties.getBoolean("MaskRequired")) {				
				params.put("_XMLVersion", "1.00");							
			}

            if (vpmSettingsServices.isAssemblyNodeSupported()) {
                params.put("_assemblyNodeSupported", "True");
            }
            else {
                params.remove("_assemblyNodeSupported");
            }
            
			// New Convention for commit
			if (vpmSettingsServices.isNewCommitModification()) {
				params.put("_newCommitSupported", "True");							
			}
		}

		// ---
		// Constructing Loop
		trace.println("\n\n");
		trace.println("## Loop on the next command");				

		try {
			trace.println(" >> Before accessModel.executeCommand()");
			trace.println(" hashtable_args = " + params);
			trace.println("\n");

			long lStartTime = System.currentTimeMillis();			
			result = ((PortalAccessModel)pAccessModel).executeCommand(params);
			long lEndTime = System.currentTimeMillis();				

			trace.println("\t executeCommand / ellapsed time = " + ((float)(lEndTime - lStartTime)/1000.0) + " sec");								
			pamask = null;

			trace.println(" PAResult on Command selected " + result);
			if (result != null) {
				pamask 			= result.getMask();
				
				try {
					specObject = result.getObject();
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// Retrieve the Mask , Object and the flags to know which action to do...
				trace.println(" result on Command selected :");
				trace.println("\t ShortMessage = " + result.getShortMessage());
				trace.println("\t getLongMessage()= " + result.getLongMessage());								
				trace.println("\t maskOnObject() = " + pamask);
				trace.println("\t getObject() = " + specObject);
				trace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree());
				trace.println("\t _CommandName = " + sCommandAction);
				trace.println("\t isLastStep() = " + result.isLastStep() + ",  getError() = " + result.getError());
				trace.println("\t getError() = " + result.getError());

				// Error -2 is handled like success; any other non-zero error is just returned in
				// the table.
				if ((result.getError() != 0) && (result.getError() != -2))
				{
					params.put("_portalResult",result);
				}
				else if (result.isLastStep())
				{
					params.put("_portalResult",result);

					
					BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		
					int nbToSel = 0;
					int nbattributes = pamask.getNumberOfAttributes();
			        PAAttribute vpmAttribute = null;
					int nbExpand = 0;
			            	
			        for (int j=0; j<pamask.getNumberOfAttributes(); j++)
			        {
			    		vpmAttribute =  pamask.getAttribute(j);
			        	trace.println("\t anAttr[" + j + "] = " + vpmAttribute.getAttributeName());

				        if (vpmAttribute.getAttributeName().equals("_RefreshPSN_Res"))
				        {
				        	nbExpand = ((Integer)vpmAttribute.getProperty("_NbExpandResults")).intValue();
				        	trace.println("\t nbExpand = " + nbExpand);

				        	// Building the Tree
				        	ExpandTree expandTree = new ExpandTree(null);
				        	Hashtable hToSelect = new Hashtable();
				        	
				        	String cKto = null;
							// Result keys are numbered from 1: _Clink.1/_ExpandRes.1 up to
							// _NbExpandResults.
							for (int k=1; k<=nbExpand; ++k)
							{
								cKto = "_Clink." + k;
								String clink = (String)vpmAttribute.getProperty(cKto);
								
								trace.println("\t --- key = " + cKto + ",    clink[" + k + "] = " + clink);
								PENode rootPart = getRootPart(clink, Leaves);

								if (rootPart != null)
								{
									
									// Query on the object for rename..
									PELeaf[] anArray = new PELeaf[1];
									String[] aStr = new String[1];
									aStr[0] = rootPart.getUuid().toFullString();
						
									anArray = vpmQueryServices.queryFromUUID(aStr);
									if (anArray != null && anArray.length >0) {
										rootPart.setAttributeValues(anArray[0].getAttributeValues());
										mgr.update(rootPart);
									}
									vpmTypeServices.getIconColorAndAttributes (rootPart);
									// The root part is closed and emptied before rebuilding so the
									// new children replace the old ones.
									mgr.closeNode(rootPart, true);
									rootPart.setChildren(null);										
									
									// Expanding
									Vector result2 		= expandTree.buildTree(rootPart, vpmAttribute, true, "_ExpandRes."+k, true);
									if (result2 != null && result2.size() > 0 ) {
										PELeaf[] newChildren = (PELeaf[])result2.elementAt(0); 
		
										if (newChildren != null && newChildren.length > 0) {
											trace.println("\t newChildren.length = " + newChildren.length);
											if(trace.getActive()) {
                                                dumpTree(newChildren[0].getFather());
                                            }
		                        			if (mgr.isOpen(rootPart)) {
                                                mgr.closeNode(rootPart,true);
                                            }
		                        			// The display lock state read before the command is
		                        			// put back on the rebuilt root.
		                        			if (isLocked) {
                                                ((PELeaf)rootPart).putSystemProperty("DisplayLockStatus",new Boolean(isLocked));
                                            }
		                        			expandRoot(mgr, rootPart);

		                        			PELeaf[] toSelect = (PELeaf[])result2.elementAt(1);			                        			
		                        			hToSelect.put(rootPart, toSelect);
										}
										
									}

									// Restore the modification states of the nodes when the new commit mode is off
									if (!vpmSettingsServices.isNewCommitModification())
									{
										RestoreModifiedNodes(rootPart, null);							
									}
								}
							}
				        	
				        	// Getting the vector of nodes to select
							
				        	Vector toSelect = new Vector();			        	

				        	trace.println(" hToSelect = " + hToSelect);

				        	Enumeration keys = hToSelect.keys();
				        	while (keys.hasMoreElements())
				        	{
				        		PELeaf myLeaf = (PELeaf)keys.nextElement();
				        		PELeaf[] nodeToSelect =  getNodesToSelect(myLeaf, (PELeaf[])hToSelect.get(myLeaf));
					        	if (nodeToSelect.length > 0)
					        	{						        		
					        		toSelect.addElement (nodeToSelect);
					        		nbToSel += nodeToSelect.length;
					        	}
							}

				        	trace.println("\t nbToSel = " + nbToSel);
				        	if (nbToSel > 0)
				        	{
					        	PELeaf[] nodesToSelect = new PELeaf[nbToSel];
				        		PELeaf[] result1 = null;
				        		int idx = 0;

					        	for (int k=0; k<toSelect.size(); ++k)
					        	{
					        		result1 = (PELeaf[])toSelect.elementAt(k);
					        		System.arraycopy(result1, 0, nodesToSelect, idx, result1.length);	
					        		idx += result1.length;
					        	}

					        	mgr.update();
								// Selection is set once, after all roots are rebuilt and the view
								// updated.
								mgr.setSelection(nodesToSelect);									
				        	}
				        	
				        	break;
				        }
			        	
			        }
					if(commandsOnObject == null && pamask != null)
					{
						commandsOnObject = pamask.getCommands();
						trace.println ("commandsOnObject && maskOnObject = " + commandsOnObject);
					}
					// Resetting the mask
					pamask = null;
				}
				if(commandsOnObject == null && pamask != null)
				{
					commandsOnObject = pamask.getCommands();
					trace.println ("commandsOnObject && maskOnObject = " + commandsOnObject);
				}
				else
				{
					if(commandsOnObject == null && specObject != null)
					{						
						// Requesting commands on Object
						commandsOnObject = ((PortalAccessModel)pAccessModel).getAllCommandsOnObject(specObject);
						trace.println ("commandsOnObject && specObject = " + commandsOnObject);
					}
				}
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		trace.println(" specObject = " + specObject);
		trace.println(" commandsOnObject = " + commandsOnObject);
		trace.println(" maskOnObject = " + pamask);
			
		if (specObject != null)
		{
			params.put ("_portalSpecObject",specObject);
		}			
		if (commandsOnObject != null)
		{
			params.put ("_portalCommandsOnObject",commandsOnObject);
		}			
		if (pamask != null)
		{
			params.put ("_portalMaskOnObject",pamask);
		}			
		
		return params;
	}

	/**
	 * Returns the leaf corresponding to the given clink in the current selection.
	 * 
	 * @param clink
	 *            clink to find in the current selection.
	 * 
	 * @return PENode if Root object is found, <code>null</code> otherwise.
	 */

public static PENode getRootPart(String clink, PELeaf[] Leaves) {
	PENode foundPart = null;
	
	if (Leaves != null)	{
		String cto = null;
		for (int i=0; i<Leaves.length; i++)
			{
				trace.println("\t selected[" + i + "] = " + Leaves[i].getName());
				cto = getClinkArrayAsString(Leaves[i]);
				trace.println("\t clink = " + clink + " / " + cto);					
				if (clink.equalsIgnoreCase(cto)) {
					foundPart = (PENode)Leaves[i];
					break;
				}
			}
	}
	
	return foundPart;
}
	
	
	/**
	 * Same request as RefreshPSN, but the answer is parsed as an XML stream and the handler
	 * rebuilds the selected leaves; only the result code, messages and spec object are returned.
	 */
	public static Hashtable RefreshPSN2(PELeaf[] Leaves, boolean bUpdate) {
		Hashtable params = new Hashtable();
		String sCommandAction = "RefreshPSN.SU";

		// Get rootNode name
        PELeaf rootNode = Leaves[0];		
		String sEnv = "default";

		if (rootNode != null) {
			sEnv = rootNode.getUuid().getEnv();
		}
		
		// Root's display information
		boolean isLocked = vpmDataServices.getRootDisplayLockStatus(getRootNode(rootNode));
					
		PortalAccessModelIF pAccessModel = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1",sEnv);
		if (!pAccessModel.isConnected()) {
		    try {
		        pAccessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
		    }
		    catch (Throwable t) {
		        t.printStackTrace();
		    }
		}

		CATISpecObject specObject = null;
		PACommandIF commandOnObject = null;
		Hashtable hashPAResultForCommand = null;
		
		// Special to avoid problems
		// NB: We check on the first component
		if (rootNode != null)  {
			trace.println("## Run a special command for INIT mode");											
			String uuid = rootNode.getUuid().toFullString();
			String[] selectionUuids = new String[Leaves.length];
			for (int i=0; i<Leaves.length; i++)
			{
				selectionUuids[i] = Leaves[i].getUuid().toFullString();
			}
			params.put("_UuidList", new PAList(PAList.STRING, selectionUuids));
			params.put("_GraphID", vpmTreeServices.getGraphId(rootNode));

			if (bUpdate)
				params.put("_RefreshStructure", "True");			

			String[] Clinks = new String[Leaves.length];
			for (int i=0; i<Clinks.length; i++) {
				Clinks[i] = vpmTreeServices.getClinkArrayAsString(Leaves[i]);
			}
			params.put("_Clinks", new PAList(PAList.STRING, Clinks));
				
			trace.println("_CommandName = " + sCommandAction);
			
			if (sCommandAction != null) {
				specObject = pAccessModel.getObject(uuid, rootNode.getType().getName(), rootNode.getUuid().getEnv());
				commandOnObject = ((PortalAccessModel)pAccessModel).getCommandOnObject(specObject, sCommandAction);
			}

			// Initialize the Command.
			trace.println(" commandOnObject = " + commandOnObject);
			if (commandOnObject != null) {
				hashPAResultForCommand = ((PACommand)commandOnObject).getHiddenAttributes();
				if (hashPAResultForCommand != null) {
					if (hashPAResultForCommand.get("_commandKey") != null && hashPAResultForCommand.get("_commandKey") != "") {
						trace.println ("_commandKey.value = " + hashPAResultForCommand.get("_commandKey"));						
						params.put("_commandKey",hashPAResultForCommand.get("_commandKey"));
					}
				}
			} else {
				trace.println(" specObject = " + specObject);
			}		

			// New Convention for MOs
			if (cdmaProperties.getBoolean("MaskRequired")) {				
				params.put("_XMLVersion", "1.00");							
			}

            if (vpmSettingsServices.isAssemblyNodeSupported()) {
                params.put("_assemblyNodeSupported", "True");
            }
            else {
                params.remove("_assemblyNodeSupported");
            }
            
			// New Convention for commit
			if (vpmSettingsServices.isNewCommitModification()) {
				params.put("_newCommitSupported", "True");							
			}
		}

		trace.println("\n\n");
		trace.println("## Loop on the next command");				

		try {
			trace.println(" >> Before accessModel.executeCommand()");
			trace.println(" hashtable_args = " + params);
			trace.println("\n");

			long lStartTime = System.currentTimeMillis();
            InputStream xmlAnswer = ((PortalAccessModel)pAccessModel).executeCommand2(params);
			long lEndTime = System.currentTimeMillis();				

			trace.println("\t executeCommand / ellapsed time = " + ((float)(lEndTime - lStartTime)/1000.0) + " sec");								
			trace.println(" PAResult on Command selected ");
			
            if(xmlAnswer != null) {
               SAXParserFactory parserFactory = SAXParserFactory.newInstance();
               // The server answer needs no external entities
               parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               SAXParser sparser = parserFactory.newSAXParser();
               RefreshHandler refreshHandler = new RefreshHandler();
               refreshHandler.setSelected(Leaves);
               try {
            	   sparser.parse(xmlAnswer, refreshHandler);
            	   ExpandVpm expVpm = refreshHandler.getExpandVpm();
            	   if(expVpm != null) {
            		   PAResult pares = new PAResult(expVpm.getIer(), expVpm.getShortMsg(), expVpm.getLongMsg(), true);
            		   params.put("_portalResult", pares);
            	   }
               } catch(Throwable t) {
            	   t.printStackTrace();
               }
            }
            
      }
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		trace.println(" specObject = " + specObject);
		trace.println(" commandsOnObject = " + null);
		trace.println(" maskOnObject = " + null);
			
		if (specObject != null)
		{
			params.put ("_portalSpecObject",specObject);
		}			
		
		return params;
	}

	
	/**
	 * Creates an array of new PELeaf based on the leaves in the given array that are not present in the current selection
	 *            
	 * @return An array of PELeaf
	 */

	public static PELeaf[] GetNewNodes(PELeaf[] firstTable, PELeaf[] secondTable){
		trace.println("vpmTreeServices::GetNewNodes");	
        Vector newLeaves = new Vector();
		
		// Verification for parameters
		if ((firstTable != null && firstTable.length > 0) && (secondTable == null || secondTable.length == 0)) {
			return firstTable;
		}
		if ((secondTable != null && secondTable.length > 0) && (firstTable == null || firstTable.length == 0)) {
			return secondTable;
		}

        // Copy in my working vector the list of selected leaves
        for (int i=0;i<firstTable.length;i++) 
        {
            newLeaves.add(firstTable[i]);
   		}

        // Remove from this working vector the leaves corresponding to the existing nodes
		if(newLeaves.size() > 0)
		{
			String cLinkOldLeaf = null;
			String cLinkSelectedLeaf = null;
			boolean bFound = false;
			
	        for (int i=0;i<secondTable.length;i++) 
	        { 
				cLinkSelectedLeaf = getClinkArrayAsString(secondTable[i]);
				bFound = false; 
			
	        	for(int j=0;j<newLeaves.size() && !bFound;j++)
		        {
		        	// Index j runs over the entries still in the working vector; positions shift
		        	// after each removal.
		        	cLinkOldLeaf = getClinkArrayAsString ((PELeaf)newLeaves.get(j)).toUpperCase();
		        	if(cLinkOldLeaf.compareTo(cLinkSelectedLeaf.toUpperCase())==0) { 
		        		newLeaves.remove(j);
						bFound = true;
		        	}
				}
			}
		}

        //Build the PELeaf array to be returned
		int nbl = newLeaves.size();
        PELeaf[] sToSelect = new PELeaf[nbl];     

        for (int i=0;i<nbl;i++) 	
            sToSelect[i] = (PELeaf)newLeaves.get(i);

		trace.println("vpmTreeServices::GetNewNodes number of leafs to add in the view=" + sToSelect.length);			
        return sToSelect;                                                  
    }                                    
        

    /**
     * For mode 0 a PART_LIST row has 19 fields and a DOC, FEAT or CATIA_MODEL row 5; mode 1 adds
     * one field to each; other types keep the split length.
     */
    private static int getExpandStructure(int iMode, String[] sSplit) {
        int nLength = sSplit.length;
        
        if (iMode==0) 
        {                     
            if (sSplit[4].equals("PART_LIST")) {
                nLength = 19;
            } else {
                if (sSplit[4].startsWith("DOC") || sSplit[4].startsWith("FEAT")) {
                    nLength = 5;
                } else {
                    if (sSplit[4].equals("CATIA_MODEL")) {
                        nLength = 5;
                    }
                }                            
            }
        } else {
            if (iMode==1) {
                if (sSplit[4].equals("PART_LIST")) {
                    nLength = 20;
                } else {
                    if (sSplit[4].startsWith("DOC") || sSplit[4].startsWith("FEAT")) {
                        nLength = 6;
                    } else {
                        if (sSplit[4].equals("CATIA_MODEL")) {
                            nLength = 6;
                        }
                    }                            
                }
            }
        }
        
        return nLength;        
    }

    
	/**
	 * Copies PART_LIST attribute values from the part (or its father when the selected leaf is not
	 * node type 1) into the old leaf; other attributes keep the old leaf's values.
	 */
	public static void FillPartInfoFromFather(PELeaf obSelLeaf, PELeaf obOldLeaf){
        PEAttribute[] attributesOld, attributesSelected;
		if(obSelLeaf==null || obOldLeaf==null)
            return;
       	if (vpmTypeServices.GetVpmNodeType(obSelLeaf)!=1 )
           	obSelLeaf=obSelLeaf.getFather();

		if (obSelLeaf== null) return;

		try {
            // We extract the attributes both from the old leaf and the selected leaf
            attributesOld = obSelLeaf.getAttributes();
            attributesSelected = obOldLeaf.getAttributes();
            // New input parameters
            Vector newAttributes = new Vector();

            // Scroll all the attributes of the selected leaf
			for(int f = 0;f < attributesSelected.length;f++)
            {
                // The part list attributes are taken from the part when it has them                                
                if(attributesSelected[f].getName().indexOf("PART_LIST")!=-1)
                {                    
                    boolean bFound =false;
                    // We search a similarity between the attributes of the current selected leaf and the root leaf
                    for(int g = 0; g < attributesOld.length && !bFound; g++)
                    {                        
                        if(attributesOld[g].getName().compareTo(attributesSelected[f].getName())==0)
                        {                           
                            String invalidPointer = obSelLeaf.getValueForAttribute(attributesSelected[f].getAlias());                            
                            // A missing value becomes an empty string so the array stays aligned.
                            if(invalidPointer == null) invalidPointer = "";
                            bFound = true;
                            newAttributes.add(invalidPointer);
                        }                            
                    }
                    // The attribute hasn't been found into the root leaf, the old value is kept
                    if(!bFound)
                        newAttributes.add(obOldLeaf.getValueForAttribute(attributesSelected[f].getAlias()));
                } else {
                    newAttributes.add(obOldLeaf.getValueForAttribute(attributesSelected[f].getAlias()));
                }               
            }                
			
            // Store the new attributes into the old leaf
            String temp[] = new String[attributesSelected.length];
            newAttributes.copyInto(temp);
            obOldLeaf.setAttributeValues(temp);
        } catch (Exception e) {    	            
            e.printStackTrace();
        }
	}

    /**
     * Shows a dialog asking user for action on all CH tree nodes containing the
     * specified part object.
     * 
     * @param thePart
     *            The concerning part (TREE REFRESH_CH_LIST event will be
     *            triggered with this part's UUID and CH ID)
     */
    private static void RefreshCHListForPart(final PELeaf thePart)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                RefreshChConfirmationDialog dlgCB = new RefreshChConfirmationDialog();
                int result = dlgCB.GetResult();

                if(result == 0)
                    return;

                ICATlet[] catlets = ApplicationController.getInstance().getListOfDisplayedCATlets();

                // dispatch event to VPMTrees
                PropertyChangeEvent ev = new PropertyChangeEvent(thePart, vpmTreeRefreshCHListProperty, null,
                        thePart.getUuid().toFullString());

                for(int i = 0; i < catlets.length; i++)
                {
                    ViewInterface itf = ((CATlet)catlets[i]).getView();

                    if(itf != null && catlets[i].getClass().getName().indexOf("VPM1TreeCATlet") != -1)
                    {
                        PELeaf rootLeaf = null;
                        try
                        {
                            // Reads a public field named root from each tree catlet by reflection.
                            rootLeaf = (PELeaf)catlets[i].getClass().getField("root").get(catlets[i]);
                            
                            while(rootLeaf.getFather() != null)
                                rootLeaf = rootLeaf.getFather();

                            if(((result == 2) && (thePart.getUuid().toFullString().equalsIgnoreCase(rootLeaf.getUuid().toFullString())))
                                    || ((result == 1) && (thePart.hashCode() == rootLeaf.hashCode())))
                                itf.propertyChange(ev);
                        }
                        catch(IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                        catch(SecurityException e)
                        {
                            e.printStackTrace();
                        }
                        catch(IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                        catch(NoSuchFieldException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Store if a node have been expanded one one node or not.
     * 
     * @param anode PENode to test
     * @return state, 0 : default state, 1 : only a part of the sub tree have been expanded, 2 : all the sub tree as been expanded    
     */
    public static int getExpandStatus(PENode anode){
    	trace.println("vpmtreeServices::getExpandStatus node="+anode.getName());
    	if (anode.getSystemProperty(EXPAND_STATUS_KEY)!=null){
    		if (anode.getSystemProperty(EXPAND_STATUS_KEY).toString().compareTo("1")==0) {
    			return 1;
    		} else { 
    			if (anode.getSystemProperty(EXPAND_STATUS_KEY).toString().compareTo("2")==0){
    				return 2;
    			} else {
    				return 0;
    			}
    		}	
    	} else{
    		return 0;
    	}
    }
    
    /**
     * Method used to knows if a PENode part of of full subtree has been expanded
     * 
     * @param aNode node to stock the information
     * @param val state, 1 : only a part of the sub tree have been expanded, 2 : all the sub tree as been expanded
     */
    public static void setExpandStatus(PENode aNode, int val){
    	if (aNode!=null) {
    	trace.println("vpmtreeServices::setExpandStatus node="+aNode.getName()+" val="+val);    	
    	aNode.putSystemProperty(EXPAND_STATUS_KEY, new Integer(val));    	
    	}    	
    }   
    
    /**
     * Method used to look in a tree for a child node.
     * Def.. child is a node with same instance uuid
     * 
     * @param nodeToFind Node to find in the given list
     * @param nodeList Node list to look in
     * @return the index of the last found node, -1 if not found
     */
    public static int findChild(PELeaf nodeToFind, PELeaf[] nodeList){
    	final int notFound=-1;
    	trace.println("vpmtreeServices::findChild node to find ="+nodeToFind.getName());

    	if (nodeList!=null && nodeList.length>0){
    		int found = notFound;
    		trace.println("vpmtreeServices::findChild nb children="+nodeList.length);
    		for (int i=0;i<nodeList.length;i++) {
    			if(getClinkArrayAsString(nodeToFind,false,true).toUpperCase().compareTo(getClinkArrayAsString(nodeList[i],false,true).toUpperCase())==0){
    				found = i;
    			}    			   			
    		}
    		return found;
    	} else {
    		return notFound;
    	}
    }
    
    /**
     * Remove children from father. 
     * removeChildrenFromNode uses an indice of the child in the given father
     * 
     * @param leaf child node to remove from it's father
     */
    public static void removeChildrenFromFather(PELeaf leaf) {
    	int indexChild = -1;
    	indexChild = findChild(leaf, ((PENode)leaf.getFather()).getChildren());
        trace.println("vpmTreeServices::collapseNode child to cut child nb="+indexChild);                
        if (indexChild!=-1) {
            removeChildrenFromNode(indexChild, (PENode) ((PENode) leaf).getFather());
        }
    }
    
    /**
     * Remove children from node given an indice
     * 
     * @param indexChild node to remove
     * @param aNode father of node to remove
     */
    public static void removeChildrenFromNode(int indexChild, PENode aNode) {
        final PELeaf[] oldChildren = aNode.getChildren();
        PELeaf[] newChildren = new PELeaf[oldChildren.length-1];        
        int newi = 0;
        if (oldChildren!= null && oldChildren.length>1){
            for (int i=0;i<oldChildren.length;i++){
                if (i!=indexChild) {
                    newChildren[newi] = oldChildren[i];
                    newi++;
                }
            }
        } else {
            newChildren = null;
        }
        // Removing / Setting used children
        aNode.setChildren(newChildren);
    }
         
	/**
	 * simple method to expand an Assembly on node in order to build the view on the 
	 * logical part lists (PART_LIST) and the physical parts (used the know the occurency
	 * of a part on each assembly) or the Assemblies.
	 * 
	 * @param aRoot Node which is expanded
	 * @param aExpandLevel level of expand
	 * @param aKey Key used to look for the given mask
	 * @return PELeaf[] elements to be added in the view
	 */
    public static PELeaf[] ExpandAssemblyNode(PELeaf aRoot, int aExpandLevel, String aKey) {
    	trace.println("vpmtreeServices::ExpandAssemblyNode");
    	PELeaf[] toCreate = null;
    	if(aRoot instanceof PENode) {
    		// Getting Children Node before Expand
            PELeaf[] beforeMergeChildren = ((PENode)aRoot).getChildren();
    		ExpandTree xptree = new ExpandTree(null);
    		PELeaf[] afterMergeChildren  = xptree.expandAssemblyNode((PENode)aRoot);
    		trace.println("vpmtreeServices::ExpandAssemblyNode back from ExpandTree");    		    		
    		if(afterMergeChildren != null && afterMergeChildren.length > 0) {
                // Getting only difference (new elements).
                toCreate = GetNewNodes(afterMergeChildren, beforeMergeChildren);
			}
    	}
    	return toCreate;
    }      
    
    
	/**
	 * Restore old value of modified nodes on a path.
	 * NB: This method is recursive.
	 * 
	 * @param currNode Current selected node
	 * @param previousModifiedNodes map of the modified nodes
	 */
	public static void RestoreModifiedNodes(PELeaf currNode, Hashtable previousModifiedNodes) {
		// Security 
		if(previousModifiedNodes == null) {
			previousModifiedNodes = (Hashtable)(getRootNode(currNode).getSystemProperty(vpmTreeServices.vpmTreeModifiedNodeList));
		}
		
		if (currNode == null || previousModifiedNodes == null) {
			return;
		} else if(previousModifiedNodes.isEmpty()) {
			return;
		}

		String nodeToSearchKey = GetKeyToSaveModification(currNode);				

		if(previousModifiedNodes.containsKey(nodeToSearchKey)){
			Integer enumTab = (Integer)(previousModifiedNodes.get(nodeToSearchKey));
			if (enumTab != null) {
				int modificationType = enumTab.intValue();
				currNode.setModification(modificationType);
				
				// Updating icon
				BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
				mgr.update(currNode);					
			}
		}
		
		if (currNode instanceof PENode) {
			PELeaf[] children = ((PENode)currNode).getChildren();

			for (int i=0; children!=null && i<children.length; i++) {
				RestoreModifiedNodes(children[i], previousModifiedNodes);
			}
		}
	}

	/** 
	 * Computes the key used to save the modification of a node. 
	 * 
	 * @param currNode current node
	 * @return the corresponding key to store modification
	 */
	public static String GetKeyToSaveModification(PELeaf currNode) {
		// By convention, the clink array is full UPPER CASE.
		stringToByteServices stringServices = new stringToByteServices();
		CDMAUuid cdmaUuid = (CDMAUuid) currNode.getUuid();
		String clink 		= stringServices.seqToString(cdmaUuid.getCLink());
		
		return clink.toUpperCase();
	}	
	
	/**
	 * Computing hash table based on graphs id to split selection.
	 * 
	 * @param selectedNodes Understable.
	 * @return (Hashtable<graphids, Vector<PELeaf of the select nodes>>)
	 */
	public static Hashtable computeHashFromSelection(PELeaf[] selectedNodes) {
		int nbSelectedNodes = selectedNodes.length;
		Hashtable hash = new Hashtable ();
		String sGraphId = null;
		Vector sortedVector = null;
		
		for (int i=0; i<nbSelectedNodes; i++) {
			sGraphId = getGraphId(selectedNodes[i]);
						
			sortedVector = (Vector) hash.get(sGraphId); 			
			if (sortedVector == null) {
				sortedVector = new Vector ();
				hash.put(sGraphId, sortedVector);
			}
			
			sortedVector.addElement(selectedNodes[i]);
		}
		
		return hash;
	}
	
	/**
	 * Sending the selection to the server.
	 * 
	 * @param selectedNodes Understable.
	 */
	public static void sendSelectionToServer(PELeaf[] selectedNodes) {
		PortalAccessModel accessModel = vpmPAMServices.getPAM();
		
		// Check if the functionnality is available
		PAResult pAResult = accessModel.getMaskOfstaticCommand ("SelectNodes");
		if (pAResult == null) {
			return;
		}
		
		Hashtable hashSelection = computeHashFromSelection(selectedNodes);
		
		// No send faked graph id = 0
		hashSelection.remove(vpmTreeServices.NULL_GRAPH_ID_STR);
		
		Vector selection = null;
		String[] uuidList = null;
		PAList paList = null;
	    
	    PAResult result = null;
	    
		Enumeration keys = hashSelection.keys();
		while (keys.hasMoreElements()) {
			selection = (Vector) hashSelection.get((String)keys.nextElement());
			
			PELeaf[] leafArray = new PELeaf[selection.size()];
			selection.copyInto(leafArray);
			
			uuidList = getUuidListForSelection(leafArray);
			paList = new PAList(PAList.STRING, uuidList);
			
			String graphId = getGraphId(leafArray[0]);
			
		    Hashtable hashParams = new Hashtable(2);
			hashParams.put("_GraphID", graphId);
			hashParams.put("_UuidList", paList);
			
			result = accessModel.executeCommand("SelectNodes", "Static_VPM1", hashParams, new Hashtable(1));
		}
	}
	
    /**
     * Returns the string representation of the attributes that identifies the type being referenced by the specified part (father of the referencement on the selected objects)
     * 
     * @param selectedObject  current selected tree node representing an instance of
     *                              the part
     * @return the environment and coid of the father followed by the clink of the object
     */
    public static String GetLinkIdentifier(PELeaf selectedObject)
    {
        String returnStr = null;
        
        if(selectedObject != null)
        {
            PELeaf selectedPart = selectedObject.getFather(); 

            stringToByteServices stringServices = new stringToByteServices();
            String env = ((CDMAUuid)selectedPart.getUuid()).getEnv();
            String instanceCoId = stringServices.seqToString(((CDMAUuid)selectedPart.getUuid()).getCoid());
            String partIdentifier = env + instanceCoId;
            String linkId = stringServices.seqToString(((CDMAUuid)selectedObject.getUuid()).getCLink());
            // We merge the Environment+COID of the instance with the LINK ID
            returnStr = partIdentifier + linkId;
        }
        return returnStr;
    }
    
    /**
     * Refreshes the icon of the selected object and all the same instances of its
     * part in the tree.
     * 
     * @param selectedObject Selected object in the tree that has been saved
     */
    public static void UpdateCommittedLinks(PELeaf selectedObject)
    {
        Vector itemsToRefresh = null;

        // The references with the same coid-compid under the root node are updated
        String[] coidcompid = null;
        coidcompid = vpmDataServices.GetCoIdCompId(selectedObject);
        if(coidcompid[0] != null && coidcompid[1] != null)
        {
            PELeaf applicationSpecRoot = getRootNode(selectedObject);
            itemsToRefresh = findRefLeaf(applicationSpecRoot, coidcompid[0], coidcompid[1], new Vector());

            for(int i = 0; itemsToRefresh != null && i < itemsToRefresh.size(); i++)
            {
                PELeaf objectfound = (PELeaf) itemsToRefresh.elementAt(i);
                BookmarkTreeManager.getInstance().updateCommittedLink(objectfound);
            }
        }
    }

    /**
     * Refreshes the icon of the selected object and all links of the current
     * tree that reference the same Instance.
     * 
     * @param selectedObject
     *            an L<B>ink</B> selection in the tree that has to be saved
     *            meaning : an instance of a part represented by the selectedObject 
     */
    public static void UpdateCommittedSimilarLinks(PELeaf selectedObject)
    {
        //We use the concatenation of Link's father's INSTANCE unique IDs and the Link's currentID to recognize the object uniquely.
        Vector itemsToRefresh = null;
        String selectedLinkIdentifier = GetLinkIdentifier(selectedObject);
        PELeaf applicationSpecRoot = getRootNode(selectedObject);
        itemsToRefresh = findAllSimilarLinks((PENode)applicationSpecRoot, selectedLinkIdentifier, new Vector());

        //We refresh the icon of all similar links
        for(int i = 0; itemsToRefresh != null && i < itemsToRefresh.size(); i++)
        {
            PELeaf objectfound = (PELeaf) itemsToRefresh.elementAt(i);
            BookmarkTreeManager.getInstance().updateCommittedLink(objectfound);
        }
    }
	
    /**
     * Returns the PELeaf elements whose string representation of the attributes identifies the instance of the type being referenced.
     * 
     * @param from
     *            Declaration CH root.
     * @param linkIdentifier
     *            the string representation of the attributes that identifies the type being referenced.
     * @param currentVector
     *            Vector where the elements will be stored
     *            
     * @return the vector containing the result
     */
    public static Vector findAllSimilarLinks(PELeaf from, String linkIdentifier, Vector currentVector)
    {
    	// --- Security ---
    	if (currentVector == null) {
    		currentVector = new Vector ();
    	}
    	
    	if (linkIdentifier == null) {
    		return currentVector;
    	}
    	
    	if ((from instanceof PENode) == false) {
    		return currentVector;
    	}

    	PELeaf root = from;
        PELeaf[] children = ((PENode)root).getChildren();

        for (int i=0; children!=null && i<children.length; i++) {
            String childIdentifier = GetLinkIdentifier(children[i]);
            if(childIdentifier != null && linkIdentifier.equalsIgnoreCase(childIdentifier)) {
                currentVector.add(children[i]);
            }
            
            if( children[i] instanceof PENode ) {
            	findAllSimilarLinks(children[i], linkIdentifier, currentVector);
            }
        }
        
        return currentVector;
    }
	
	/**
	 * Replace the selected leaf and all the children on the tree by a new selection.
	 * 
	 * @param selectedObject	Current selected element.
	 * @param anotherNode		The intersting node to add.
	 * 
	 */
    public static PELeaf[] ReplaceAllSimilarLinks(PELeaf selectedObject, PELeaf anotherNode)
    {
        Vector vector = new Vector();
        Vector v = findAllSimilarLinks(getRootNode(selectedObject), GetLinkIdentifier(selectedObject), vector);

		// Replacing
		PELeaf[] toReturn = new PELeaf[v.size()];
		for (int i=0; i<v.size(); i++) {
            toReturn[i] = BookmarkTreeManager.getInstance().replaceNoCommittedLink ((PELeaf) v.elementAt(i), anotherNode);
            
            // Used to get the previous modification information
            anotherNode.CopyInto(toReturn[i]);
		}
		
		return toReturn;
	}
	
	/**
	 * Sends filter data to the server for a graph.
	 * 
	 * @param sGraphId the graph id
	 * @param strEncodedFilterData Data filter to send to the server.
	 * @return true if the filter was applied
	 */
	public static boolean ApplyFilterDataOnGraph(String sGraphId, String strEncodedFilterData) {
		trace.println("vpmTreeServices::ApplyFilterDataOnGraph " + vpmSettingsServices.isPSNBookmarkSupported());
	    
	    if (sGraphId == null 
	    	|| sGraphId.trim().length() < 1 
	    	|| strEncodedFilterData == null
	    	|| strEncodedFilterData.trim().length() < 1
	    	|| vpmSettingsServices.isPSNBookmarkSupported() == false) {
	      return false;
	    }
	    
		PortalAccessModel accessModel = vpmPAMServices.getPAM();
	    
	    Hashtable hashParams = new Hashtable(), hashAttributes = new Hashtable();
	    hashParams.put("_GraphId", sGraphId);
	    hashParams.put("_FileContent", strEncodedFilterData);
	    hashParams.put("_ActionToPerform", "setFilterFileToGraph");
	    
	    PAResult result = accessModel.executeCommand("PSNFilter", "Static_VPM1", hashParams, hashAttributes);
	    if (result != null && result.getError() != 0 && result.getLongMessage() != null) {
	      System.out.println("vpmTreeServices.ApplyFilterDataOnGraph(String sGraphId, String strEncodedFilterData) :: Error while applying filter...");	      
	      return false;
	    } else {
	    	trace.println("vpmTreeServices.ApplyFilterDataOnGraph(String sGraphId, String strEncodedFilterData) :: The filter was successfully applied...");	      
	    }
	    
	    return true;
	}

	/**
	 * Retrieve the data to be use as a filter for the display of a psn.
	 * 
	 * @param sGraphId the graph id
	 * @return the encoded filter data
	 */
	public static String RetrieveFilterDataFromGraph(String sGraphId) {
		trace.println("vpmTreeServices::RetrieveFilterDataFromGraph " + vpmSettingsServices.isPSNBookmarkSupported());
	    
	    if (sGraphId == null
	    	|| sGraphId.trim().length() < 1
	    	|| vpmSettingsServices.isPSNBookmarkSupported() == false) {
	      return null;
	    }
		    
	    String strEncodedFilterData = null;
	    
		PortalAccessModel accessModel = vpmPAMServices.getPAM();
	    
	    Hashtable hashParams = new Hashtable(), hashAttributes = new Hashtable();
	    hashParams.put("_GraphId", sGraphId);
	    hashParams.put("_ActionToPerform", "getFilterFileFromGraph");
	    
	    PAResult result = accessModel.executeCommand("PSNFilter", "Static_VPM1", hashParams, hashAttributes);
	    if (result != null && result.getError() != 0 && result.getLongMessage() != null) {
	    	System.out.println("vpmTreeServices.RetrieveFilterDataFromGraph(String sGraphId) :: Error while getting filter...");
	    } else {
	    	trace.println("vpmTreeServices.RetrieveFilterDataFromGraph(String sGraphId) :: The filter was successfully retrieved...");
	    
			PAMaskIF pamask = result.getMask();	    
			int nbattributes = pamask.getNumberOfAttributes();
			PAAttribute vpmAttribute = null;

			try {
				for (int j=0; j<nbattributes; j++) {
					vpmAttribute =  pamask.getAttribute(j);
			        if (vpmAttribute.getAttributeName().equals("_VolumeInstance")) {
			        	strEncodedFilterData = (String) vpmAttribute.getProperty("_VolumeStream");
			        	
						if (strEncodedFilterData != null) {
							trace.println("strEncodedFilterData = " + strEncodedFilterData);
						} else {
							trace.println("strEncodedFilterData is null");
						}
			        }
				}
			} catch (PortalAccessException exception) {
				exception.printStackTrace();
			}
		}
		
		return strEncodedFilterData;
	}

	
	public static void updateCommitAndRollbackIcons(PELeaf tCurrentLeaf, int iStatus)
	{
		BookmarkTreeManager.getInstance().getCurrentTreeIF(tCurrentLeaf).updateCommitAndRollbackIcons(iStatus);
	}

	
	// ///////////////////////////////////////////////
    /** Launch a java page renderer **/
	// ///////////////////////////////////////////////
    public static void LaunchJavaRendererURL(String strClassName, String strCommand, Hashtable hashParams)
    {
    	// We get an instance of data trigger
    	ApplicationPortalURLHelper aUrlHelper = new ApplicationPortalURLHelper();
    	
    	String strParamsKey = "hashParams" + System.currentTimeMillis();    	    	
    	dataObjectStore.put (strParamsKey, hashParams);
    	
		aUrlHelper.firePortalURLEvent("bean://com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet" + "?strClassName=" + strClassName + 
				"&strCommand=" + strCommand + "&strParamsKey=" + strParamsKey);
		    	
    }
    
	// ///////////////////////////////////////////////
    /** Checks if a node or its sub tree contains
     *  modifications that still have not
     *  been committed. 
     *  
     *  @param currentNode the node in which to search for modifications 
     * 	 @return true if the node contains edits which have not been committed
     */
    public static boolean IsModificationToSave(PELeaf currentNode) {
    	boolean bIsModificationToSave = false;
    	
    	if (vpmSettingsServices.isNewCommitModification()) {
    		if (currentNode.getModification() > 0) {
    			return true;
    		} else if(currentNode instanceof PENode){
    			PELeaf[] children = ((PENode)currentNode).getChildren();
    			for (int i=0; children!=null && i<children.length; i++) {
    				if (IsModificationToSave(children[i])) {
    					return true;
    				}
    			}
    		}
    	} else {
    		RecordableDataAction[] actionsToCommit = ((DataActionRecorder)DataGlobalDirectoryServer.get ("DataActionRecorder")).playActionsForPELeaf(currentNode);
    		if (actionsToCommit != null && actionsToCommit.length > 0) {
    			return true;
    		}
    	}
		
    	return bIsModificationToSave;
    }

    // ///////////////////////////////////////////////
    /**
     * Returns all leaves associated to the given leaves. If leaf
     * parameters are not a node (or if leaf is a node with no children) then
     * the leaf belongs to the output parameters. Otherwise current node implements again such algorithm. Returned data are not sorted.
     * 
     * @param leafArray: parameters
     * @param outputBuffer: the containers of all returned leaves
     * 
     * Example the leaf parameters contains: (PELeaf1, PELeaf2 and Node1) Node 1 having (Node2) as child
     * Node 2 with two childs: PELeaf3 and PELeaf 4.
     * 
     * The output buffer will contains after this call: PELeaf1, PELeaf2, PELeaf3 and PELeaf4.    
     * 
     * @return The output parameters contains all leaves.
     */
    // ///////////////////////////////////////////////
    public static Vector GetLeafNodes(PELeaf[] leafArray, Vector outputBuffer) {
    	// Manage input parameters
    	if (outputBuffer == null) {
    		outputBuffer = new Vector ();
    	}
    	
    	for (int idx=0; leafArray!=null && idx<leafArray.length; ++idx) {
    		if (leafArray[idx] instanceof PENode) {
    			if (((PENode)leafArray[idx]).getChildren() != null && ((PENode)leafArray[idx]).getChildren().length > 0) {
    				GetLeafNodes (((PENode)leafArray[idx]).getChildren(), outputBuffer);
    			} else {
    				outputBuffer.addElement(leafArray[idx]);
    			}
    		} else {
    			outputBuffer.addElement(leafArray[idx]);
    		}
    	}
    	
    	return outputBuffer;
    }
    
    
    /** Used to store the temporary leaf selected for compare graph service
     * 
     * @param leaf: the tree leaf selected
     */
    public static void setLeafForCompareGraph(PELeaf leaf)
    {
    	vpmTreeServices.leafForCompareGraph = leaf;
    }

    /** Used to get the leaf stored from vpmTreeServices.setLeafForCompareGraph 
     * 
     * @return the current stored PELeaf
     */
    public static PELeaf getLeafForCompareGraph()
    {
    	return vpmTreeServices.leafForCompareGraph;
    }

	/**
	 * Counts the nodes that a merge down to the given depth goes through:
	 * the leaf itself and its loaded children, down to depth levels.
	 *
	 * @param leaf the root of the count
	 * @param depth the number of levels counted under the leaf
	 * @return the number of nodes, 0 for a null leaf
	 */
	public static int countChildren(PELeaf leaf, int depth) {
		if (leaf == null) {
			return 0;
		}
		int count = 1;
		if (depth > 0 && leaf instanceof PENode) {
			PELeaf[] children = ((PENode)leaf).getChildren();
			for (int i = 0; children != null && i < children.length; i++) {
				count += countChildren(children[i], depth - 1);
			}
		}
		return count;
	}

	/**
	 * Merges a node as mergeNode(root, expandLevel) does, and moves the
	 * progress bar one step for each node counted by countChildren.
	 *
	 * @param root the root to merge
	 * @param expandLevel the expand level
	 * @param progressBar the progress bar, or null
	 */
	public static void mergeNode(PELeaf root, int expandLevel, IDPProgressBar progressBar) {
		int steps = countChildren(root, expandLevel);
		mergeNode(root, expandLevel);
		for (int i = 0; progressBar != null && i < steps; i++) {
			progressBar.progress();
		}
	}

	/**
	 * Updates the tree that shows the given leaf.
	 *
	 * @param leaf a leaf of the tree to update
	 */
	public static void updateTree(PELeaf leaf) {
		BookmarkTreeManager mgr = BookmarkTreeManager.getInstance();
		TreeIF treeIf = mgr.getCurrentTreeIF(leaf);
		if (treeIf == null) {
			treeIf = mgr.getCurrentTreeIF();
		}
		if (treeIf != null) {
			treeIf.update();
		}
	}

	/**
	 * Expands a branch of the tree: the branch node is expanded expandLevel
	 * levels and opened, and the progress bar, when given, moves one step.
	 *
	 * @param branch the node to expand
	 * @param progressBar the progress bar, or null
	 * @param expandLevel the number of levels to expand
	 */
	public static void expandBranch(PELeaf branch, IDPProgressBar progressBar, int expandLevel) {
		trace.println("vpmTreeServices::expandBranch");
		if (branch instanceof PENode && expandLevel > 0) {
			expandNode((PENode)branch, expandLevel);
		}
		if (progressBar != null) {
			progressBar.progress();
		}
	}

	/**
	 * Expands the tree under root along clink arrays (16 characters per
	 * level, see findInstLeaf) down to the instances they lead to: each node
	 * on the way whose children do not hold the next clink is expanded one
	 * level.
	 *
	 * @param root the root of the tree
	 * @param clinkArrays the clink arrays of the instances to reach
	 * @return the instances reached, in the order of the clink arrays, with
	 *         null for an instance that is not found; null when there is no
	 *         clink array
	 */
	public static PELeaf[] expandForClash(PELeaf root, String[] clinkArrays) {
		trace.println("vpmTreeServices::expandForClash");
		if (root == null || clinkArrays == null) {
			return null;
		}
		PELeaf[] found = new PELeaf[clinkArrays.length];
		for (int i = 0; i < clinkArrays.length; i++) {
			String clinkArray = clinkArrays[i];
			if (clinkArray == null) {
				continue;
			}
			PELeaf current = root;
			int pos = 0;
			while (current != null && pos + 16 <= clinkArray.length()) {
				String oneClink = clinkArray.substring(pos, pos + 16);
				PELeaf next = findInstLeaf(current, oneClink);
				if (next == null && current instanceof PENode) {
					expandNode((PENode)current, 1);
					next = findInstLeaf(current, oneClink);
				}
				current = next;
				pos += 16;
			}
			found[i] = current;
		}
		return found;
	}

	/**
	 * Opens a PSN in a tree and expands it down to the clashing instances.
	 *
	 * @param psn the PSN to open
	 * @param clinkArrays the clink arrays of the clashing instances
	 * @return the root of the opened tree, null when the PSN cannot be opened
	 */
	public static PELeaf openPSNClash(PELeaf psn, String[] clinkArrays) {
		trace.println("vpmTreeServices::openPSNClash");
		if (psn == null) {
			return null;
		}
		PENode opened = openPSNFromPELeaf(psn, false);
		if (opened == null) {
			return null;
		}
		expandForClash(opened, clinkArrays);
		return opened;
	}

	/**
	 * Sends the selection to the server with the given static command (see
	 * sendSelectionToServer(PELeaf[]), which uses "SelectNodes"), one call a
	 * graph; nothing is sent when the server does not offer the command.
	 *
	 * @param selectedNodes the selected nodes
	 * @param commandName the static command, "CopyNodes" for a copy
	 */
	public static void sendSelectionToServer(PELeaf[] selectedNodes, String commandName) {
		if (selectedNodes == null || selectedNodes.length == 0) {
			return;
		}
		PortalAccessModel accessModel = vpmPAMServices.getPAM();

		// Check if the functionnality is available
		PAResult pAResult = accessModel.getMaskOfstaticCommand (commandName);
		if (pAResult == null) {
			return;
		}

		Hashtable hashSelection = computeHashFromSelection(selectedNodes);
		// No send faked graph id = 0
		hashSelection.remove(vpmTreeServices.NULL_GRAPH_ID_STR);

		Enumeration keys = hashSelection.keys();
		while (keys.hasMoreElements()) {
			Vector selection = (Vector) hashSelection.get((String)keys.nextElement());

			PELeaf[] leafArray = new PELeaf[selection.size()];
			selection.copyInto(leafArray);

			PAList paList = new PAList(PAList.STRING, getUuidListForSelection(leafArray));

			Hashtable hashParams = new Hashtable(2);
			hashParams.put("_GraphID", getGraphId(leafArray[0]));
			hashParams.put("_UuidList", paList);

			accessModel.executeCommand(commandName, "Static_VPM1", hashParams, new Hashtable(1));
		}
	}

	/**
	 * Saves the PSN of a leaf in a file, in the mode given by the settings
	 * (asked when they say so) and in a file chosen by the user.
	 *
	 * @param leaf a leaf of the PSN to save
	 */
	public static void savePSN(PELeaf leaf) {
		trace.println("vpmTreeServices::savePSN");
		if (leaf == null) {
			return;
		}
		int mode = getSavePSNMode();
		if (mode == SAVE_PSN_CANCEL) {
			return;
		}
		java.awt.FileDialog fd = new java.awt.FileDialog(CommonSupport.getMainFrame(),
			VPM1TreeLanguage.getWidgetsString("l_savePSN"), java.awt.FileDialog.SAVE);
		fd.setFile("*.psn");
		fd.setVisible(true);
		if (fd.getFile() == null) {
			return;
		}
		savePSN(getRootNode(leaf), mode, new java.io.File(fd.getDirectory(), fd.getFile()).getPath(), true);
	}

	/**
	 * Saves the PSN of a leaf in a file: the server gives the lines of the
	 * PSN ("SavePSN" static command, in the static or dynamic mode) and they
	 * are written in the file.
	 *
	 * @param leaf a leaf of the PSN to save
	 * @param mode SAVE_PSN_STATIC or SAVE_PSN_DYNAMIC
	 * @param fileName the path of the file written
	 * @param showMessages whether a failure is shown to the user
	 * @return true when the file is written
	 */
	public static boolean savePSN(PELeaf leaf, int mode, String fileName, boolean showMessages) {
		trace.println("vpmTreeServices::savePSN " + fileName + " mode=" + mode);
		if (leaf == null || fileName == null || mode == SAVE_PSN_CANCEL) {
			return false;
		}
		PELeaf root = getRootNode(leaf);
		Hashtable hashParams = new Hashtable(3);
		hashParams.put("_GraphID", getGraphId(root));
		hashParams.put("_UuidList", new PAList(PAList.STRING, new String[] { root.getUuid().toFullString() }));
		hashParams.put("_Mode", mode == SAVE_PSN_DYNAMIC ? "DYNAMIC" : "STATIC");
		Hashtable resTable = new Hashtable(1);
		resTable.put("_Result", new String[1]);

		String error = null;
		try {
			PortalAccessModel accessModel = vpmPAMServices.getPAM();
			accessModel.executeCommand("SavePSN", "Static_VPM1", hashParams, resTable);
			String[] lines = (String[]) resTable.get("_Result");
			if (lines == null) {
				error = fileName;
			} else {
				java.io.BufferedWriter out = new java.io.BufferedWriter(new java.io.FileWriter(fileName));
				try {
					for (int i = 0; i < lines.length; i++) {
						if (lines[i] != null) {
							out.write(lines[i]);
						}
						out.newLine();
					}
				} finally {
					out.close();
				}
			}
		} catch (Throwable e) {
			trace.println("vpmTreeServices::savePSN failed " + e);
			error = e.getMessage() != null ? e.getMessage() : fileName;
		}
		if (error != null && showMessages) {
			CommonSupport.sendNonAckMessage(1, error);
		}
		return error == null;
	}

	/**
	 * Edits the position matrix of the link between a node and its father:
	 * the 12 values (3x3 rotation row by row, then the translation) are shown
	 * in a dialog and, when changed and accepted, sent to the server with the
	 * "EditLink" static command and kept in the node.
	 *
	 * @param leaf the instance node
	 */
	public static void editMatrix(PELeaf leaf) {
		trace.println("vpmTreeServices::editMatrix");
		if (leaf == null || leaf.getFather() == null) {
			return;
		}
		double[] matrix = leaf.getRelativeTransformation();
		if (matrix == null || matrix.length < 12) {
			matrix = vpmDataServices.getIdentity();
		}
		String[] values = vpmDataServices.getStringMatrix(matrix);
		javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.GridLayout(4, 3, 5, 5));
		javax.swing.JTextField[] fields = new javax.swing.JTextField[12];
		for (int i = 0; i < 12; i++) {
			fields[i] = new javax.swing.JTextField(values[i], 10);
			panel.add(fields[i]);
		}
		int answer = javax.swing.JOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), panel,
			leaf.getName(), javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
		if (answer != javax.swing.JOptionPane.OK_OPTION) {
			return;
		}
		double[] newMatrix = new double[12];
		String[] newValues = new String[12];
		try {
			for (int i = 0; i < 12; i++) {
				newValues[i] = fields[i].getText().trim();
				newMatrix[i] = Double.parseDouble(newValues[i]);
			}
		} catch (NumberFormatException e) {
			CommonSupport.sendNonAckMessage(1, e.getMessage());
			return;
		}

		Hashtable hashParams = new Hashtable(3);
		hashParams.put("_GraphID", getGraphId(leaf));
		hashParams.put("_UuidList", new PAList(PAList.STRING, new String[] { leaf.getUuid().toFullString() }));
		hashParams.put("_Matrix", new PAList(PAList.STRING, newValues));
		Hashtable resTable = new Hashtable(1);
		resTable.put("_Result", new String[1]);
		PortalAccessModel accessModel = vpmPAMServices.getPAM();
		accessModel.executeCommand("EditLink", "Static_VPM1", hashParams, resTable);

		leaf.setRelativeTransformation(newMatrix);
		BookmarkTreeManager.getInstance().update(leaf);
	}
}
