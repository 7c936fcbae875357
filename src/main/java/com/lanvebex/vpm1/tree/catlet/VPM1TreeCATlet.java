/*
 * Shows one VPM1 product structure as an interactive tree inside a portal CATlet. It also routes
 * tree operations between the data driver, the tree model and the tree view. setDriverID must run
 * before start, because it builds models[0] and views[0], and almost every method casts and uses
 * them. start reads the root object for the given UUID from the driver, picks a configuration
 * handler, registers with the bookmark tree manager, and notifies IDP. User commands such as
 * paste, cut, commit or opening a viewer are sent as portal URLs, with their arguments parked
 * under temporary keys in dataObjectStore. Static lists of open instances, their names and the
 * last used name are shared by every tree so that each one can show and switch between the open
 * assemblies.
 */
package com.lanvebex.vpm1.tree.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPCallable;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPRPC;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPServices;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmCGRSelector;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmITFCheckDialog;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSTEPDialog;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1BOMDataModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCmd;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.vpmProduct.CollapseNode;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LocateByStringDlg;
import com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.model.ITFCheckGrpModel;
import com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.view.ITFCheckGrpDlg;
import com.lanvebex.catweb.classicVPM1.vpmProduct.itfcheck.view.ITFCheckGrpListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.StepExportListener;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.model.VPM1Export;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.view.StepExportDlg;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.classloader.ClassLoaderServices;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeGraph;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.enovwebviewer.ENOVWebHttpRequest;
import com.lanvebex.portalnative.security.SecurityCalls;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.vpm1.tree.catlet.model.VPM1TreeModel;
import com.lanvebex.vpm1.tree.catlet.view.VPM1TreeSettings;
import com.lanvebex.vpm1.tree.catlet.view.VPM1TreeView;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerIF;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerListenerIF;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance is handed out as the callback for the tree manager, IDP, the custom toolbar, the
 * viewers and the STEP and ITF check dialogs. For this reason it implements all of these listener
 * interfaces. The inherited models and views arrays always hold a single entry, index 0.
 */
public class VPM1TreeCATlet extends CATlet implements PortalURLHandler, TreeIF, VPM1CustomToolbarListener, IDPCallable, VPM1ViewerListenerIF, vpmSTEPDialog, StepExportListener, vpmITFCheckDialog, ITFCheckGrpListener, FocusListener
{
	// Trace
	private static Trace treeTrace = Trace.getInstance("VPM1TreeCATlet");

	// Set once the viewer jar and its JNI class have been loaded
	private static boolean viewerLoaded = false;

	//String variables for getting values from the PortalUrl
	private String _param_objectStoreKey = null; // Store Objects here
	private String _param_objectName = null; // for InstanceName
	private String _param_objectUUID = null; // for ObjectUUID
	private String _param_driver_id = null; // for driverID
	private String _param_ConfigHandler = null; // for ConfigHandler
	private String _param_ConfigHandlerKey = null; // for ConfigHandlerKey
	private String _param_SelectedObjectsKey = null; // for SelectedObjects
	private String _param_ClashedObjectsKey = null; // for ClashedObjects
	private String _param_RefreshCommitIconsKey = null; // for RefreshCommitIcons
	/**
	 * Stays null until the first activate, and acts as the marker that this instance has already
	 * been added to the static instance and name lists.
	 */
	private String CATletName = null;
	
	// The root leaf of the tree
	public PELeaf root=null;
	/**
	 * Kept in step with the DisplayLockStatus system property of root by setLockStatusCurrentRoot.
	 */
	public boolean showLockCurrentRoot = false;


	/**
	 * Localized once, when the class is loaded, and shared by all instances.
	 */
	private static String l_VPM1TreeCATlet_name = VPM1TreeLanguage.getWidgetsString("VPM1TreeCATlet_name");

	private static String msg_NoAssemblyAvailable          = VPM1TreeLanguage.getMessagesString("msg_NoAssemblyAvailable");

	// List of all the active VPM1TreeCATlet
	private static Vector VPMTreeCATletList 				= new Vector(); 
	private static Vector VPMTreeCATletNameList 			= new Vector();
	/**
	 * Static, so switching or closing one tree changes the fallback target for every other tree.
	 */
	private static String last_CATlet_Name_Used 			= null;

	/**
	 * Passed to VPMItemManager.getInstance by every command that fires a portal URL.
	 */
	private    InformationObject        infoObj  = null;
	private    DataClipboardManager     clipboard = null;
	/**
	 * Maps GetKeyToSaveModification keys to the first non-zero modification flag seen. setRoot
	 * stores this same table object on the root, so clearing it here also clears what the root
	 * exposes.
	 */
	public	   Hashtable 				modified = new Hashtable(); // Shared with the root node as its modified node list
	/**
	 * Keys are configuration handler names, as launch3DViewer and getCurrentViewer use them.
	 * Values are expected to be VPM1ViewerIF, and getViewer ignores anything else.
	 */
	private    Hashtable 				viewers  = new Hashtable(); // Viewer instance are stored here


	private static String msg_NoOperationsToCommit         = VPM1TreeLanguage.getMessagesString("msg_NoOperationsToCommit");	
	private static String msg_EmptySelection               = VPM1TreeLanguage.getMessagesString("msg_EmptySelection");	
	private static String msg_NoDocToLoad                  = VPM1TreeLanguage.getMessagesString("msg_NoDocToLoad");	
	private static String msg_NoViewer                     = VPM1TreeLanguage.getMessagesString("msg_NoViewer");
	private static String msg_CannotInitializeCSB          = VPM1TreeLanguage.getMessagesString("msg_CannotInitializeCSB");
	private static String b_yes            = VPM1TreeLanguage.getWidgetsString("b_yes");
	private static String b_no             = VPM1TreeLanguage.getWidgetsString("b_no");



	/**
	 * These three come from bookmark URLs through the setters below and are consumed by
	 * applyBookmarkInfo and updateConfigHandlerList during start.
	 */
	private String strFilterData = null;//Filter data for using filters
	private String strFilterCH = null;  //Configuration Handler
	private String strFilterExpandLevel = null; //Expand level

	/**
	 * Non-null exactly while a STEP export dialog is open, which stops selectForExport from
	 * opening a second one. It is cleared by stepDialogClosing and okPressed.
	 */
	private StepExportDlg step_export = null;

	/**
	 * Same single-dialog guard for the ITF check dialog, cleared by ITFCheckDialogClosing.
	 */
	private ITFCheckGrpDlg itfcheckByGroup= null;


	// Parameter types of URLClassLoader.addURL, used to extend the system class loader
	private static final Class[] parameters = new Class[]{ VPM1TreeCATlet.urlClass == null ? (VPM1TreeCATlet.urlClass = VPM1TreeCATlet.classForName("java.net.URL")) : VPM1TreeCATlet.urlClass };
	/**
	 * Lazily filled Class caches: urlClass by the initializer above, urlClassLoaderClass on the
	 * first addURL call.
	 */
	static Class urlClass;
	static Class urlClassLoaderClass;

	/**
	 * Creates no model or view. These appear only when setDriverID is called, so methods that
	 * touch views[0] must not be used before that.
	 */
	public VPM1TreeCATlet ()
	{

		super();
		treeTrace.println("VPM1TreeCATlet::VPM1TreeCATlet");
		treeTrace.println ("CATlet Name = " + getCATletName());

		// Set the name

		try { setCATletName(l_VPM1TreeCATlet_name); } catch (java.beans.PropertyVetoException _e) {/*nothing to do*/ }

		// The instance is created with global services.
		infoObj   = (InformationObject)    DataGlobalDirectoryServer.get("InformationObject");
		// Clipboard service shared through the global directory; copy puts the ordered selection
		// into it.
		clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get( "DataClipboardManager" );

	}

	/**
	 * Runs the whole loading sequence. It reads the root from the driver, optionally registers an
	 * assembly to load, sets the root and configuration handler, then registers for bookmarks and
	 * restores a stored selection. After that it applies bookmark filters, notifies IDP, and
	 * applies commit-icon and clash requests.
	 */
	public void  start ()
	{

		treeTrace.println ("VPM1TreeCATlet::start");

		String objectUUID = getObjectUUID();
		String driverID   = getDriverID();
		// If the UUID or the driverID is not defined, there is nothing to do.
		if(objectUUID == null || objectUUID.length() == 0 || driverID == null || driverID.length() == 0)
		{
			// Leaving here skips adding the GUI, the IDP notification and the focus listener, so
			// the CATlet stays empty.
			return;
		}
		// Add the PSNGraph  in this CATlet.
		add (views[0].getGUI());


		// Get the optionnal parameters
		String  nameObject     = getPortalObject();
		String  nameConfigHandler_Key      = getConfigHandlerKey();
		String  nameConfigHandler      = getConfigHandler();

		PELeaf Root_New = null;

		if(objectUUID != null && driverID != null)
		{

			DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
			Context context = new Context();
			// Only the first returned leaf becomes the new root. A null result or an empty array
			// leaves Root_New null, and start then continues without setting a root.
			returnValue retval = driverManager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(objectUUID),  "PART_LIST",driverID,context);
			if(retval != null)
			{
				PELeaf[] RetVal = retval.getReturnValues();
				if(RetVal != null)
                {
                    if(RetVal.length > 0)
                    {
                        Root_New = RetVal[0];
                    }
                }
			}
		}
		
		// The optional assembly and its configuration must both resolve to PELeaf objects in
		// dataObjectStore. If either lookup fails, both are reset to null so neither is used.
		PELeaf AssemblyNode = null;
		PELeaf Configuration = null;
        if (nameObject != null && nameConfigHandler != null && nameConfigHandler_Key != null) {
			Object tmp = dataObjectStore.get(nameObject);
			if (tmp != null && tmp instanceof PELeaf)
				AssemblyNode = (PELeaf) tmp;
			Object tmp2 = dataObjectStore.get(nameConfigHandler_Key);
			if (tmp2 != null && tmp2 instanceof PELeaf)
				Configuration = (PELeaf) tmp2;

            if (AssemblyNode == null || Configuration == null) {
				AssemblyNode = null; //====> Problem reset in order to warn user
				Configuration = null;
			}
		}

        // Must be registered before updateConfigHandlerList runs, because that method asks the
        // model haveLoadPSNAssembly to choose the load PSN handler as the default.
        if (AssemblyNode != null && Configuration != null && nameConfigHandler != null) {
			((VPM1TreeModel) getModel()).addLoadPSNAssembly(nameConfigHandler, Configuration, AssemblyNode);
		}

		if(Root_New != null)
		{
			treeTrace.println("Root name is = " + Root_New.getName());
			// setRoot also stores the modified table and the lock status on the leaf, which the
			// following steps rely on.
			setRoot(Root_New);

			// get the configHandlerList and leave CATlet if no default_CH to open PSN
            if (!updateConfigHandlerList(Root_New)) {
				//close the catlet
				CommonSupport.closeCATlet(this);
				// updateConfigHandlerList returns true only when the model offers more than one
				// handler and selecting the chosen one succeeds. Any other outcome closes this
				// CATlet.
				return;
			}

			//Register into the tree manager
			BookmarkTreeManager.getInstance().registerTreeIF(getTreeName(),this);


			//the selection
			String selectionKey = getSelectedObjectsKey();
            // The stored value is cast to PELeaf[], so the entry under this key must be an array
            // of leaves; a null value selects nothing.
            if (selectionKey != null) {
				PELeaf[] selectedObjects = (PELeaf[]) dataObjectStore.get(selectionKey);
				setSelection(selectedObjects);
			}

		}

		//apply settings if some
		applyBookmarkInfo();

		// Notify IDP that a product structure has been loaded.

		IDPServices.productStructureViewNewEvent(hashCode(), getObjectUUID(), this, getDriverID());

		// Key listeners
		this.addKeyListener((VPM1TreeView)views[0]);
		// Both the view and its graph receive key events of this CATlet.
		this.addKeyListener(((VPM1TreeView)views[0]).getGraph());
		// Refresh the Commit Icon
		String refreshCommitIconsKey = getRefreshCommitIconsKey();
        // Only the presence of the key matters; its value is never read, and the commit icon is
        // forced on.
        if (refreshCommitIconsKey != null) {
			treeTrace.println("VPM1TreeCATlet::start      Force Commit Icons");
			((VPM1TreeView)views[0]).EnableCommitIcon(true);
		}

		// Clash objects
		String clashedObjectsKey = getClashedObjectsKey();
        // The store entry must be a String[]. expandForClash opens the tree down to those objects
        // and returns the leaves, which then become the selection.
        if (clashedObjectsKey != null) {
			treeTrace.println("VPM1TreeCATlet::start      Clash objects");
			String[] clashedObjects = (String[]) dataObjectStore.get(clashedObjectsKey);

			// Expand to selected objects and select them
			setSelection(vpmTreeServices.expandForClash (root, clashedObjects));
		}

		// focusGained passes the focus straight on to the tree view.
		addFocusListener(this);
	}

	//To clean a tree and all objects it contains
	private void cleanPELeaf(PELeaf peleaf) {
		
		// Detaches the display node stored as PSNRep from a leaf and all its descendants, depth
		// first. It then drops each node's child links, so the released subtree no longer holds
		// references to the view.
		treeTrace.println ("VPM1TreeCATlet::cleanPELeaf");
		//check if the Leaf is empty
        if (peleaf == null) {
			// Stops the recursion; it also makes cleanup harmless when root was never set.
			return;
		}
		
		treeTrace.println("====> cleaning : " + peleaf.getNodeIdentifyingString());

		//get the VPMTreeNode 
		VPM1PSNTreeNode treeNode = (VPM1PSNTreeNode)peleaf.getSystemProperty("PSNRep");

        // Children are still visited when a leaf has no display node, since collapsed parts of the
        // tree may have none.
        if (treeNode != null) {
			treeNode.clean();
			peleaf.removeSystemProperty("PSNRep");
		}

		//clean children
		if (peleaf instanceof PENode) {
			PELeaf children[] = ((PENode)peleaf).getChildren();
			int i = 0;
            // A null children array is treated like an empty one by the loop condition.
            while (children != null && i < children.length) {
				cleanPELeaf(children[i]);
                i++;
			}
            // remove links
			((PENode)peleaf).setChildren(null);
		}
		return;
	}

	
	/**
	 * Closes viewers first and then unregisters this tree. Every remaining tree then rebuilds its
	 * assembly name list, so the closed name disappears from their menus.
	 */
	public void stop ()
	{
		treeTrace.println ("VPM1TreeCATlet::stop");

		destroyAllViewers();		

		VPMTreeCATletList.removeElement(this);

		treeTrace.println ("CATlet Name = " + getCATletName());

		VPMTreeCATletNameList.contains (getCATletName());
		// Removes only the first matching name, mirroring the single addElement done in activate.
		VPMTreeCATletNameList.removeElement (getCATletName());

		// Update name list
		int numberOfVPMTreeCATlet = VPMTreeCATletList.size();
		// Runs after both removals, so the other trees receive the list without this instance.
		for (int i=0; i<numberOfVPMTreeCATlet; i++)
		{
			((VPM1TreeCATlet)VPMTreeCATletList.elementAt(i)).updateAssemblyNames();
		}
	}

	/**
	 * Does nothing for an instance that never received a driver ID, which is also the case that
	 * start leaves empty.
	 */
	public void cleanup ()
	{
		treeTrace.println ("VPM1TreeCATlet::cleanup");

		String driverId = getDriverID();
		if (driverId==null || driverId.length()==0)
			return;
		//Notify IDP that the product structure has been deleted

		IDPServices.productStructureViewCloseEvent(hashCode(),getDriverID());
		// Order matters: view listeners are removed, model assemblies destroyed and the model
		// cleared before the leaf tree is cleaned and the references are dropped.
		if ( views    != null && views[0]	!= null)
		{
			((VPM1TreeView)views[0]).removeListeners ();    
			if ( models   != null && models[0] != null)
			{
				((VPM1TreeModel)models[0]).destroyAllAssemblies();
				((VPM1TreeModel)models[0]).clearModel();				
				//clean the clash object stored in the dataObjectStore
				// get the root Node UUID
				if (root != null)
				{
					// The store key is characters 34 to 49 of the upper-cased full UUID string
					// plus the _FOR_CLASH suffix. toFullString must therefore return at least 50
					// characters, or substring throws.
					String rootNodeUUID = root.getUuid().toFullString().toUpperCase().substring(34,50);
					// clean the dataObjectStore
					dataObjectStore.remove(rootNodeUUID+"_FOR_CLASH");
				}

				// clean the PELeaf before destroying the view
				cleanPELeaf(root);
				// After this, any call that casts views[0] or models[0], such as getSelection or
				// update, throws NullPointerException.
				views[0]=null;
				models[0]=null;
				root = null;
				// Only a request to the JVM; collection is not guaranteed.
				System.gc();

			}
		}
	}

	/**
	 * Handles three cases. With no UUID and no open tree, it warns and closes. With no UUID while
	 * trees exist, it hands over to another tree. Otherwise it registers itself once and becomes
	 * the last used tree.
	 */
	public void activate ()
	{
		treeTrace.println ("VPM1TreeCATlet::activate");

		treeTrace.println ("getCATletName = " + getCATletName());
		treeTrace.println ("CATletName    = " + CATletName);
		treeTrace.println ("last CATlet   = " + getLastUsedCATlet());
		int numberOfVPMTreeCATlet = VPMTreeCATletNameList.size();

		// A CATlet opened without an object and with no tree registered has nothing to show.
		if (getObjectUUID() == null && numberOfVPMTreeCATlet  == 0)
		{
			treeTrace.println ("No CATlet opened ");
			CommonSupport.sendNonAckMessage(1, msg_NoAssemblyAvailable);
			CommonSupport.closeCATlet(this);
			return;
		}
		else if (getObjectUUID() == null && numberOfVPMTreeCATlet > 0 && VPMTreeCATletNameList.elementAt(numberOfVPMTreeCATlet-1) != null)
		{
			// Prefers the last used tree name and falls back to the most recently registered one,
			// for example "B" from the list ["A", "B"] when no last used name is set.
			String CATletNameToActivate = (String) VPMTreeCATletNameList.elementAt(numberOfVPMTreeCATlet-1);
			if (getLastUsedCATlet() != null)
			{
				CATletNameToActivate = getLastUsedCATlet();
			}
			treeTrace.println ("Activating CATlet = " + CATletNameToActivate );
			CommonSupport.closeCATlet(this);
			CommonSupport.activateCATlet(CATletNameToActivate);
			return;
		}

		// Registration happens only on the first activation, so later activations do not add
		// duplicate entries.
		if ( CATletName == null )
		{
			treeTrace.println ("CATletName = null");
			CATletName = getCATletName();
			VPMTreeCATletList.addElement(this);
			VPMTreeCATletNameList.addElement (CATletName);

			// Update Name list
			int nbTrees = VPMTreeCATletList.size();
			// Every registered tree, this one included, refreshes its menu so the new name appears
			// everywhere.
			for (int i=0; i<nbTrees; i++)
			{
				((VPM1TreeCATlet)VPMTreeCATletList.elementAt(i)).updateAssemblyNames();
			}
		}
		treeTrace.println ("Setting the last_CATlet_Used_Name to " + CATletName);
		// Every activation, not only the first, updates the shared last used name.
		setLastUsedCATlet(CATletName);

		((VPM1TreeView)getView()).UpdatePreviews();
		((VPM1TreeView)views[0]).requestFocus();
	}


	/**
	 * Pushes the whole shared name list into the view and then highlights this tree's own name in
	 * it. Views that are missing, for example after cleanup, are skipped.
	 */
	public void updateAssemblyNames()
	{
		treeTrace.println ("VPM1TreeCATlet::updateAssemblyNames");

		if (views !=null && views.length > 0 && (VPM1TreeView) views[0] != null)
		{
			((VPM1TreeView)views[0]).updateAssemblyNames(VPMTreeCATletNameList);
			((VPM1TreeView)views[0]).activateAssemblyName(CATletName);
		}

	}



	public void newVPM1Tree ()
	{
		treeTrace.println("VPM1TreeCATlet::newVPM1Tree");
		ApplicationPortalURLHelper url_helper = new ApplicationPortalURLHelper();


		// Reuses this tree's driver, object and instance name and passes no further options, so a
		// second tree opens on the same object.
		String openTree = vpmTreeServices.getURLForPSNGraph(getDriverID(),getObjectUUID(),getInstanceName(), null,null, null);
		treeTrace.println("Firing url = [" + openTree + "]");
		url_helper.firePortalURLEvent(openTree);
	}

	// Loads the viewer jar once, then opens or activates the viewer for the given key
	public void launch3DViewer(String viewerListenerKey)
	{
        {
            treeTrace.println("VPM1TreeCATlet::launch3DViewer");
            // The viewer jar must be loaded before any viewer CATlet is opened; on failure the
            // user is warned and nothing is fired.
            if (!loadRequiredJar ())
            {
                // The jar could not be loaded: warn the user and stop
                CommonSupport.sendNonAckMessage(1, msg_CannotInitializeCSB);
                return;
            }

            // The viewer key and the CH name are the same

            Object viewer = viewers.get(viewerListenerKey);
            // If the viewer is already launched, we simply activate it
            if (viewer != null)
            {
                // A viewer already exists for this handler, so it is activated instead of opening
                // a second one.
                activateViewer(viewer);
                return;
            }

            // Create a temp object to allow the viewerListener connection
            ApplicationPortalURLHelper url_helper = new ApplicationPortalURLHelper();
            // The tree itself is stored under a time-based key. That key goes out as
            // ViewerListenerKey and viewerListenerKey goes out as the ConfigHandler argument,
            // following the createViewerURL parameter order. The entry is not removed here.
            String key = new String("temp" + String.valueOf(System.currentTimeMillis()));
            dataObjectStore.put(key, this);


            // Start the viewer

            String openViewer = createViewerURL(getDriverID(),getObjectUUID(),getInstanceName(),key,viewerListenerKey);

            treeTrace.println("Firing url = [" + openViewer + "]");
            url_helper.firePortalURLEvent(openViewer);
        }
	}

	// The method to get the current viewer
	public VPM1ViewerIF getCurrentViewer()
	{
		treeTrace.println("VPM1TreeCATlet::getCurrentViewer");
		// The viewer key is the configuration handler currently selected in the view, so each
		// handler has its own viewer.
		String vKey = ((VPM1TreeView)views[0]).getCH();
		return getViewer(vKey);
	}
	
	/**
	 * Reports only on the viewer of the current handler; viewers opened for other handlers do not
	 * count.
	 */
	public boolean isViewerActive()
	{
		VPM1ViewerIF vpm1view = getCurrentViewer();
		if (vpm1view == null)
		{
			return false;
		}
		return true;
	}

	// The method used to get a viewer from a Viewer Key
	public VPM1ViewerIF getViewer(String vKey)
	{
		treeTrace.println("VPM1TreeCATlet::getViewer " + vKey);
		// Hashtable.get throws NullPointerException for a null key, so a null key is answered with
		// null here.
		if (vKey == null )
		{
			return null;
		}
		Object viewerObj = viewers.get(vKey);
		// Entries that are not VPM1ViewerIF are treated as absent.
		if (viewerObj != null && viewerObj instanceof VPM1ViewerIF)
		{
			return (VPM1ViewerIF) viewerObj;
		}
		return null;
	}
	
	/**
	* Destroy all viewers.
	*/
	public void destroyAllViewers()
	{

		// Closes every registered viewer but leaves the table entries in place; they are removed
		// only through removeViewer.
		if (viewers == null)
		{
			return;
		}

		Enumeration keyList = viewers.keys();

        if (keyList == null) {
			return; 
		}

		Vector objectToLoadList = new Vector();
		Object obj = null;
        // Null keys and entries that are not viewers are skipped.
        while (keyList.hasMoreElements()) {
			String key = (String) keyList.nextElement();
            if (key != null) {
				VPM1ViewerIF viewer = getViewer (key);
				if (viewer != null)
					viewer.close();
			}
		}
	}

	// Add a viewer
	public void addViewer(String vKey, VPM1ViewerIF viewer)
	{
		treeTrace.println("VPM1TreeCATlet::addViewer");
		// The icons follow isViewerActive, which checks only the current handler. Adding a viewer
		// for another handler therefore leaves them disabled.
		viewers.put(vKey,viewer);
		activateViewerIcons (isViewerActive());
	}

	// Remove a viewer
	public void removeViewer(String vKey)
	{
		treeTrace.println("VPM1TreeCATlet::removeViewer");
		// After removal the icons are recomputed the same way, so removing another handler's
		// viewer does not disable them.
		viewers.remove(vKey);
		activateViewerIcons (isViewerActive());
	}

	// To have the treeview for setting the viewer icons
	private void activateViewerIcons(boolean status)
	{
		((VPM1TreeView)views[0]).activateViewerIcons(status);
	}

	// To have a selection when we select a node in the view
	public void modelSelected(PELeaf node)
	{
		treeTrace.println("VPM1TreeCATlet::modelSelected");
		// Wraps the single node so the array overload of setSelection handles it.
		PELeaf setNode[] = new PELeaf[1];
		setNode[0] = node;
		setSelection(setNode);
	}

    /**
     * A null vector becomes a null array, which the array overload counts as zero nodes.
     */
    public void setSelection(Vector nodes) {
		treeTrace.println("VPM1TreeCATlet::setSelection");
		PELeaf setNode[] = null;
        if (nodes != null) {
			setNode = new PELeaf[nodes.size()];
			nodes.copyInto(setNode);
		}
		setSelection(setNode);
	}

	// To know when we have deselected nodes
	public void modelDeselected(PELeaf node)
	{
		treeTrace.println("VPM1TreeCATlet::modelDeselected");
	}

	//To get message that the viewer has stopped
	public void viewerHasStopped (String vKey, int option)
	{
		treeTrace.println("VPM1TreeCATlet::viewerHasStopped");
	}

	// method called when we activate an assembly in an open assembly MDI window
	public void activateAssemblyListener(String assemblyName)
	{
		treeTrace.println("VPM1TreeCATlet::activateAssemblyListener");
		// Activates this CATlet whichever assembly name was chosen; the argument is only traced.
		CommonSupport.activateCATlet(getCATletName());
		((VPM1TreeView)views[0]).requestFocus();
	}

	public PELeaf getRootNode() 
	{
		treeTrace.println("VPM1TreeCATlet::getRootNode");
		return root;
	}

	//To activate the viewer when it is launched
	public void activateViewer(Object viewer)
	{
		treeTrace.println("VPM1TreeCATlet::activateViewer");
		if(viewer instanceof VPM1ViewerIF)
		{
			((VPM1ViewerIF)viewer).activateViewer();
		}
	}

	public static String createViewerURL(String driverId, String UUID, String instanceName, String listener, String configHandler)
	{
		treeTrace.println("VPM1TreeCATlet::createViewerURL");

		String separator = "?";
		String drID= new String();
		String objUUID = new String();
		String objName = new String();
		String objListener =new String();
		String objCH = new String();

        if (drID == null) {
			return null;
		}
		drID = new String("driverID=" + URLStringServices.encode(driverId));

		// The UUID is requested
        if (UUID == null) {
			// The object UUID is mandatory, so the method returns null without it.
			return null;
		}

		objUUID = new String("&ObjectUUID=" + URLStringServices.encode(UUID));

		// The others are optional
        if (instanceName != null) {
			objName = new String("&InstanceName=" + URLStringServices.encode(instanceName));
		}
        if (listener != null) {
			objListener = new String ("&ViewerListenerKey=" + URLStringServices.encode(listener));
		}
        if (configHandler != null) {
			objCH = new String("&ConfigHandler="+ URLStringServices.encode(configHandler));
		}


		String parameters = new String( drID+objUUID+objName+objListener+objCH);


		String URL = new String("bean://com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerCATlet" + separator + parameters);
		treeTrace.println("Created URL = [" + URL + "]");
		return URL;
	}


	/**
	 * Sends the CGR representations of the selected leaves to the current viewer and shows only
	 * the first one. It returns silently when no viewer is open for the current handler.
	 */
	public void add3Dpreview()
	{
		treeTrace.println("VPM1TreeCATlet::add3Dpreview");
		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}

        // Get the selection 
        PELeaf Leaves[] = getSelection();

        // If no selection, return.
        if (Leaves == null || Leaves.length < 1)
        {
            CommonSupport.sendNonAckMessage(0, msg_EmptySelection);
            return;
        }

        // Retrieve the path to local cgr with same name
		Vector repsToSendToViewer = vpmTypeServices.set3DPreviewPathToSelection (Leaves, "cgr", true);

		if (repsToSendToViewer != null && repsToSendToViewer.size()> 0)
		{
			CommonSupport.showWaitingMessage("Sending the representations to the viewer...");
			
			// Adding the representations to be displayed
			viewer.addModels(repsToSendToViewer);

			// Showing the first CGR for faster loading
			Vector modelsToShow = new Vector();
			// Only the first representation is shown; the rest are added to the viewer but stay
			// hidden.
			modelsToShow.addElement(repsToSendToViewer.elementAt(0));
			try {
				// Blocks the calling thread for one second between addModels and showModels, and
				// the waiting message stays visible during that time.
				Thread.currentThread().sleep(1000);
			}catch (InterruptedException e)
			{
				// do nothing
			}
			viewer.showModels(modelsToShow);
			treeTrace.println("Hidding the waiting message");
			CommonSupport.hideWaitingMessage();

			//To flush the CGR selector dialog choice
			vpmDataServices.endCSB();

		}else
		{
			// A DECISION of -1 is reset to 0 and no message is shown; any other value reports that
			// there is no document to load.
			if(vpmCGRSelector.DECISION == -1)
			{
				vpmCGRSelector.DECISION = 0;
			}
			else
				CommonSupport.sendNonAckMessage(0, msg_NoDocToLoad);
		}
	}

	public void remove3Dpreview()
	{
		treeTrace.println("VPM1TreeCATlet::remove3Dpreview");

		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}
		// Get the selection 
		PELeaf Leaves[] = getSelection();
		// Get the full list of cgr
		Hashtable viewerIds = new Hashtable();
		Vector repsToRemove = new Vector();
		// getRepresentationListForSelection fills the vector for the selected leaves. A false
		// result cancels the viewer call, as in the select, unselect, show and hide methods below.
		boolean repsOk = vpmTypeServices.getRepresentationListForSelection (Leaves, viewerIds, repsToRemove);

		if (repsOk == false)
		{
			return;
		}

		// Removing the representations
		viewer.removeModels(repsToRemove);
	}
	
	/*
	 * Synchronize the viewer with the current representations loaded.
	 */
	
	public void synchronizeViewer()
	{
		// Synchronizes from the root rather than the selection, so the viewer is matched against
		// the whole loaded structure.
		treeTrace.println("VPM1TreeCATlet::synchronizeViewer");
		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}
		// Synchronization should be done with the root
		PELeaf rootNode = getRootNode();
		PELeaf tmpRoot[] = new PELeaf[1];
		// The root is wrapped as a one-element selection so that the same representation lookup
		// can be reused.
		tmpRoot[0] = rootNode;

		// Get the selection 
		PELeaf Leaves[] = tmpRoot;

		// Get the full list of cgr
		Hashtable viewerIds = new Hashtable();
		Vector repsToSync = new Vector();
		boolean repsOk = vpmTypeServices.getRepresentationListForSelection (Leaves, viewerIds, repsToSync);
		if (repsOk == false)
		{
			return;
		}
		viewer.synchronizeModels(repsToSync);
	}

	public void select3Dpreview()
	{
		treeTrace.println("VPM1TreeCATlet::select3Dpreview");
		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}

		// Get the selection 
		PELeaf Leaves[] = getSelection();

		// Get the full list of cgr
		Hashtable viewerIds = new Hashtable();
		Vector repsToSelect = new Vector();
		// Selection in the viewer mirrors the tree selection only for leaves that have a
		// representation.
		boolean repsOk = vpmTypeServices.getRepresentationListForSelection (Leaves, viewerIds, repsToSelect);

		if (repsOk == false)
		{
			return;
		}

		// Select the representations
		viewer.select(repsToSelect);
	}


	public void unselect3Dpreview()
	{
		treeTrace.println("VPM1TreeCATlet::unselect3Dpreview");
		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}

		// Get the selection 
		PELeaf Leaves[] = getSelection();

		// Get the full list of cgr
		Hashtable viewerIds = new Hashtable();
		Vector repsToSelect = new Vector();
		boolean repsOk = vpmTypeServices.getRepresentationListForSelection (Leaves, viewerIds, repsToSelect);

		if (repsOk == false)
		{

			return;
		}

		// Unselect the representations
		viewer.unselect(repsToSelect);
	}

	public void show3Dpreview()
	{
		treeTrace.println("VPM1TreeCATlet::show3Dpreview");
		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}

		// Get the selection 
		PELeaf Leaves[] = getSelection();

		// Get the full list of cgr
		Hashtable viewerIds = new Hashtable();
		Vector repsToShow = new Vector();
		// Showing is separate from adding, so only models already added to the viewer can appear.
		boolean repsOk = vpmTypeServices.getRepresentationListForSelection (Leaves, viewerIds, repsToShow);

		if (repsOk == false)
		{
			return;
		}

		// Showing the representations
		viewer.showModels(repsToShow);
	}

	public void hide3Dpreview()
	{
		treeTrace.println("VPM1TreeCATlet::hide3Dpreview");
		VPM1ViewerIF viewer = getCurrentViewer();
		if (viewer == null)
		{
			return;
		}

		// Get the selection 
		PELeaf Leaves[] = getSelection();

		// Get the full list of cgr
		Hashtable viewerIds = new Hashtable();
		Vector repsToHide = new Vector();
		boolean repsOk  = vpmTypeServices.getRepresentationListForSelection (Leaves, viewerIds, repsToHide);

		if (repsOk == false)
		{
			return;
		}
		// Hiding the representations
		viewer.hideModels(repsToHide);

	}

	/**
	 * Highlights this tree's own name in its view, records the target as last used, then activates
	 * the target CATlet.
	 */
	public void gotoAssembly(String assemblyName)
	{
		treeTrace.println("VPM1TreeCATlet::gotoAssembly");
		((VPM1TreeView)views[0]).activateAssemblyName(CATletName);
		setLastUsedCATlet(assemblyName);
		CommonSupport.activateCATlet(assemblyName);
	}



	/**
	 * Resets the tree to a configuration handler. Confirmation is asked only when there is nothing
	 * to save and the reset-confirmation setting is on. With pending modifications or the setting
	 * off, the reset runs without asking.
	 */
	public void resetTree(String configurationHandler)
	{

		treeTrace.println("VPM1TreeCATLet::resetTree ["+configurationHandler+"]");
		
		// Ask for confirmation only when the preference requests it
		boolean launchReset = true;
		VPM1TreeView tree = (VPM1TreeView)getView();
		VPM1TreeSettings settings = new VPM1TreeSettings(tree);
		settings.readSettings();
		
		if ((vpmTreeServices.IsModificationToSave((PENode) root)) ||(settings.GetResetCurrentAssembly() == false))
			launchReset = true;
		else
		{
			// Display of a message to warn the user about the reset action
			String strTitle = VPM1TreeLanguage.getWidgetsString("WARNING");
			String strWarning = VPM1TreeLanguage.getMessagesString("msg_ResetCurrentAssembly");
			VPMMessageManager messageManager = new VPMMessageManager(CommonSupport.getMainFrame(),strTitle,strWarning,VPMMessageManager.WARNING,true,b_yes, b_no);
			launchReset = messageManager.getReply();
		}
		
        if (launchReset == false) {
			return;
		}
		// All the model from the view
		destroyAllViewers();

        if (configurationHandler == null) {
			return;
		}

        // The reset goes on only when the driver accepts closing the current structure.
        if (closePSN() == false) {
			return;
		}

		//reset the model
		((VPM1TreeModel)models[0]).resetTree(configurationHandler);

		// Selecting the handler calls setRoot, so root refers to the new structure from here on.
		selectConfigHandler(configurationHandler);	
		// Drops the registry entry for this handler; destroyAllViewers closed the viewer but left
		// its entry.
		this.removeViewer(configurationHandler);

		DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
		// Recorded actions belonging to the new root are discarded, together with the modified
		// table and the commit icon, so the reset tree starts with nothing pending.
		RecordableDataAction actions[] = recorder.playActionsForPELeaf(root);
		for (int i = 0; i < actions.length; i ++)
			recorder.removeAction(actions[i]);
		modified.clear();
		((VPM1TreeView)views[0]).EnableCommitIcon(false);	
	}


	/**
	* Launch the action to close a PSN.
	* @return boolean the execution status.
	*/
	private boolean closePSN()
	{


		// The close counts as authorized when the driver returns a non-negative error code; retVal
		// must not be null.
		treeTrace.println("VPM1TreeCATlet::closePSN");
		// Get the RSP from the driver
		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		returnValue retVal = driverManager.closePSN( (PENode)root);
		boolean autorized = false;

		// Analyse the return value.
		if (retVal.getErrorCode() >= 0)
		{
			autorized = true;
		}
		// Forget the last used catlet once the tree is closed
        if (autorized == true && root != null) {
			// Clears the static last used name, so activate falls back to the most recently
			// registered tree for every instance.
			VPM1TreeCATlet.setLastUsedCATlet(null);
		}

		treeTrace.println("VPM1TreeCATlet::closePSN autorised = " + autorized);
		return autorized;

	}

	public void deactivate()
	{
		treeTrace.println("VPM1TreeCATlet::deactivate");
	}

	public Model getModel()
	{
		treeTrace.println("VPM1TreeCATlet::getModel");
		// Null before setDriverID and after cleanup.
		return models[0];
	}

	public ViewInterface getView()
	{
		treeTrace.println("VPM1TreeCATlet::getView");
		return views[0];
	}

	public void closeVPM1Tree()
	{
		treeTrace.println("VPM1TreeCATlet::closeVPM1Tree");
        // Open dialogs are cleaned up before the CATlet closes, so they do not outlive the tree
        // they reference.
        if (step_export != null) {
			step_export.exportCleanUp();
		}
        if (itfcheckByGroup != null) {
			itfcheckByGroup.ITFCheckGrpCleanUp();
		}
		CommonSupport.closeCATlet (this);
	}

	/**
	 * URLs addressed to this CATlet are ignored; its parameters arrive through the setters below.
	 */
	public void handlePortalURL( PortalURL[] portalURL ) {}

	public  String getPortalObject ()
	{
		treeTrace.println("VPM1TreeCATlet::getPortalObject");
		return _param_objectStoreKey;
	}
	public void setPortalObject(String key)
	{
		treeTrace.println("VPM1TreeCATlet::setPortalObject ["+key+"]");
		_param_objectStoreKey = key;
	}

	public  String getInstanceName ()
	{
		treeTrace.println("VPM1TreeCATlet::getInstanceName");
		return _param_objectName;
	}
	public void setInstanceName(String objName)
	{
		treeTrace.println("VPM1TreeCATlet::setInstanceName ["+objName+"]");
		_param_objectName = objName;
		// The CATlet title becomes the instance name and replaces the default name set by the
		// constructor; a veto is ignored.
		try { setCATletName(_param_objectName); } catch(PropertyVetoException e){}
	}

	public  String getObjectUUID ()
	{
		treeTrace.println("VPM1TreeCATlet::getObjectUUID");
		return _param_objectUUID;
	}
	public void setObjectUUID(String uuid)
	{
		treeTrace.println("VPM1TreeCATlet::setObjectUUID ["+uuid+"]");
		_param_objectUUID = uuid;
	}


	public void setDriverID(String driverId)
	{
		treeTrace.println("VPM1TreeCATlet::setDriverID = [" + driverId + "]");
		_param_driver_id = driverId;
		// Each call builds a fresh model and view. The model is initialized and its driver started
		// before the view is built around this instance.
		models    = new Model[1];
		models[0] = new VPM1TreeModel();
		((VPM1TreeModel)models[0]).initializeModel(driverId);
		((VPM1TreeModel)models[0]).startDriver(driverId);
		views 	    = new ViewInterface[1];
		views[0]   = new VPM1TreeView (this);
	}

	public  String getDriverID ()
	{
		treeTrace.println("VPM1TreeCATlet::getDriverID");
		return _param_driver_id;
	}

	public boolean  isDriverActive()
	{
		DataDriverDirectory driverTable = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		CDriver driver = driverTable.getCDriver(_param_driver_id);
        // Only a registered driver in the RUNNING state counts as active.
        if (driver == null || driver.getState() != CDriver.RUNNING) {
			return false;
		}
		return true;
	}


	public void setConfigHandler (String handlerName)
	{
		treeTrace.println("VPM1TreeCATlet::setConfigHandler");
		_param_ConfigHandler = handlerName;
	}
	public  String getConfigHandler ()
	{
		treeTrace.println("VPM1TreeCATlet::getConfigHandler");
		return _param_ConfigHandler;
	}
	public void setConfigHandlerKey (String handlerKey)
	{
		treeTrace.println("VPM1TreeCATlet::setConfigHandlerKey");
		_param_ConfigHandlerKey = handlerKey;
	}
	public  String getConfigHandlerKey ()
	{
		treeTrace.println("VPM1TreeCATlet::getConfigHandlerKey");
		return _param_ConfigHandlerKey;
	}

	public void setSelectedObjectsKey (String selectedObjectsKey)
	{
		treeTrace.println("VPM1TreeCATlet::setSelectedObjectsKey");
		_param_SelectedObjectsKey = selectedObjectsKey;
	}
	public  String getSelectedObjectsKey ()
	{
		treeTrace.println("VPM1TreeCATlet::getSelectedObjectsKey");
		return _param_SelectedObjectsKey;
	}
	public void setClashedObjectsKey (String clashedObjectsKey)
	{
		treeTrace.println("VPM1TreeCATlet::setClashedObjectsKey");
		_param_ClashedObjectsKey = clashedObjectsKey;
	}
	public  String getClashedObjectsKey ()
	{
		treeTrace.println("VPM1TreeCATlet::getClashedObjectsKey");
		return _param_ClashedObjectsKey;
	}
	public void setRefreshCommitIconsKey (String refreshCommitIconsKey)
	{
		treeTrace.println("VPM1TreeCATlet::setRefreshCommitIconsKey");
        // Null or empty values are ignored and keep any earlier key, so start forces the commit
        // icon only for a real key.
        if (refreshCommitIconsKey != null && !refreshCommitIconsKey.equals("")) {
			_param_RefreshCommitIconsKey = refreshCommitIconsKey;
		}
	}
	public  String getRefreshCommitIconsKey ()
	{
		treeTrace.println("VPM1TreeCATlet::getRefreshCommitIconsKey");
		return _param_RefreshCommitIconsKey;
	}
	// ---------------------------------------------------------------------------------------
	// ---------     START TREE IF
	// ---------------------------------------------------------------------------------------
	// Implement any PELeaf modification in the model.
	public void updateLeaf (PELeaf leaf)
	{
		// Refreshes the leaf's display node when it has one, then recomputes the commit icon. A
		// leaf carrying FilterSettings also triggers a repaint. The leaf must not be null.
		treeTrace.println("VPM1TreeCATlet::updateLeaf - TreeIF");
		VPM1PSNTreeNode treeNode = (VPM1PSNTreeNode)leaf.getSystemProperty("PSNRep");

        if (treeNode != null) {
			treeNode.refresh();
		}
		RefreshCommitIcon();

        if (leaf.getSystemProperty("FilterSettings") != null) {
			((VPM1TreeView)views[0]).repaint();
		}
	}

	// Refreshes the full structure from the root
	public void    update ()
	{
		// Root must be set and carry a PSNRep display node, or this throws NullPointerException.
		treeTrace.println("VPM1TreeCATlet::update - TreeIF - Not Implemented");
		VPM1PSNTreeNode rootNode = (VPM1PSNTreeNode)root.getSystemProperty("PSNRep");

		// Lock information is fetched again before the refresh, so the redrawn nodes show the
		// current lock state.
		if(getLockStatusCurrentRoot()){
			((VPM1TreeModel)models[0]).getLockInfo(root,null);
		}
		rootNode.refresh();
		rootNode.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
	}

	// Used to add a link between 2 PELeaf.
	// Returns the created PELeaf
	public  PELeaf   addLink (PELeaf father, PELeaf child, boolean canAddInstance)
	{
		treeTrace.println("VPM1TreeCATlet::addLink - TreeIF");	

		// The link is created first, the new leaf gets its icon, color and attributes, and the
		// whole tree is then refreshed before the modification bookkeeping.
		PELeaf childCreated = TreeServices.addLink (father, child, canAddInstance);
		vpmTypeServices.getIconColorAndAttributes(childCreated);

		update();


		// Mark as modified every child of the father that corresponds to the added instance
		PELeaf brothers[] = ((PENode)father).getChildren();
        // canAddInstance is part of the loop condition, so nothing is recorded when it is false.
        // Every sibling whose key matches the child is recorded: with children A, B, A2 and key(A)
        // equal to key(A2) equal to key(child), both A and A2 are recorded.
        for (int i = 0; canAddInstance && brothers != null && i < brothers.length; i++) {
			String key = vpmTreeServices.GetKeyToSaveModification (brothers[i]);

			if(key.equals(vpmTreeServices.GetKeyToSaveModification (child)))
			{
				UpdateModifiedList(brothers[i]);
			}
		}

		VPM1TreeView tree = (VPM1TreeView)getView();
		VPM1TreeSettings settings = new VPM1TreeSettings(tree);
		settings.readSettings();
		
		// With expand-on-paste enabled, the new node is opened to the view's current expand level.
		if ( settings.IsExpandOnPaste() ==true)
		{
			VPM1PSNTreeNode childNode = (VPM1PSNTreeNode)childCreated.getSystemProperty("PSNRep");
            if (childNode != null) {
				tree.expandNode(childNode,tree.getExpandLevel(), null /*there is no ChangeConfigHandler when we expand*/);
			}
		}

		((VPM1TreeView)views[0]).repaint();

		return childCreated;
	}



	// Used to remove a PELeaf Link from the father PELeaf
	public  void    removeLink (PELeaf leafToRemove, boolean sendMessage)
	{
		// Removes the link in the data tree first, then refreshes the father. It then cuts the
		// display node, clears it from the selection and repaints.
		treeTrace.println("VPM1TreeCATlet::removeLink - TreeIF");
		TreeServices.removeLink(leafToRemove, sendMessage);
		updateLeaf(leafToRemove.getFather());
		// A false sendMessage leaves the modified table untouched.
		if(sendMessage) // Do not keep a trace for an operation done by rollback
		{
			UpdateModifiedList(leafToRemove.getFather());
		}
		
		VPM1PSNTreeNode child = (VPM1PSNTreeNode)leafToRemove.getSystemProperty("PSNRep");
        if (child != null) {
			VPM1PSNTreeNode father = (VPM1PSNTreeNode)child.getFather();
			// The child's display node is detached from its parent display node, keeping the view
			// in step with the data tree.
			father.cutChild (child);
		}
		((VPM1TreeView)getView()).RemoveSelection(leafToRemove);

		((VPM1TreeView)views[0]).repaint();
	}

	public PELeaf    replaceLink (PELeaf original, PELeaf copy, boolean instanceGraph, boolean parseForNewNode, boolean sendMessage)
	{

		// The replaced leaf goes through the same icon, update and modified bookkeeping as
		// addLink; the original leaf leaves the selection.
		PELeaf leafCreated = TreeServices.replaceLink(original, copy, instanceGraph, parseForNewNode, sendMessage);

		vpmTypeServices.getIconColorAndAttributes(leafCreated);
		update();

		// Do not keep a trace for an operation done by rollback
        if (sendMessage) {
			UpdateModifiedList(leafCreated);
		}

		

		((VPM1TreeView)getView()).RemoveSelection(original);


		VPM1TreeView tree = (VPM1TreeView)getView();
		VPM1TreeSettings settings = new VPM1TreeSettings(tree);
		settings.readSettings();
		
		if ( settings.IsExpandOnPaste() ==true)
		{
			VPM1PSNTreeNode childNode = (VPM1PSNTreeNode)leafCreated.getSystemProperty("PSNRep");
            if (childNode != null) {
				tree.expandNode(childNode,tree.getExpandLevel(), null /*there is no ChangeConfigHandler when we expand*/);
			}
		}

		((VPM1TreeView)views[0]).repaint();

		return leafCreated;
	}


	public void openNode(PELeaf node)
	{
		/******************************** ATTENTION: NO MODIF *************************************/
		/*
		 * DO NOT ADD TREEVIEW Code here
		 * THAT'S NOT THE GOOD WAY TO USE THE MVC
		 */
		/******************************** ATTENTION: NO MODIF *************************************/
		treeTrace.println("VPM1TreeCATlet::openNode(PELeaf aLeaf) - TreeIF");
		// The default variant acts on the server answer immediately.
		openNode(node, true);
	}

	public void openNode(PELeaf node, boolean doActionNowAfterAnswer)
	{
		/******************************** ATTENTION: NO MODIF *************************************/
		/*
		 * DO NOT ADD TREEVIEW Code here
		 * THAT'S NOT THE GOOD WAY TO USE THE MVC
		 */
		/******************************** ATTENTION: NO MODIF *************************************/

		treeTrace.println("VPM1TreeCATlet::openNode(PELeaf aLeaf, boolean ExplodeServer) - TreeIF");
		treeTrace.println("aLeaf         = " + node.getName());
		treeTrace.println("ExplodeServer = " + doActionNowAfterAnswer);
		// To create and view the new StualctureNode
		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

		// Navigates exactly one level below the node and creates any missing children.
		driverManager.navigateObject2(node, null, 1, doActionNowAfterAnswer,null);
		VPM1PSNTreeNode displayedNode = (VPM1PSNTreeNode)node.getSystemProperty("PSNRep");

        if (displayedNode != null) {

			// When the root displays lock status, lock information for the whole root is fetched
			// before the node is redrawn.
			if(vpmDataServices.getRootDisplayLockStatus(root)){
                PELeaf nodel[] = new PELeaf[1]; 
				nodel[0]=root;
				getLockInfo (true,nodel);
			}
			
			displayedNode.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
		}
	}

	public void closeNode(PELeaf node, boolean deleteCache )
	{
		// The default variant also updates the contextual state when closing.
		closeNode(node,  deleteCache , true );
	}

	public void closeNode(PELeaf node, boolean deleteCache, boolean updateContextual)
	{
		/******************************** ATTENTION: NO MODIF *************************************/
		/*
		 * DO NOT ADD TREEVIEW Code here
		 * THAT'S NOT THE GOOD WAY TO USE THE MVC
		 */
		/******************************** ATTENTION: NO MODIF *************************************/

		treeTrace.println("VPM1TreeCATlet::closeNode - TreeIF - clearCache = " + deleteCache);

		VPM1PSNTreeNode displayedNode = null;

		displayedNode = (VPM1PSNTreeNode)node.getSystemProperty("PSNRep");
        if (displayedNode == null) {
			treeTrace.println("VPM1TreeCATlet::closeNode - Cannot retrieve the VPM1PSNTreeNode");
			return;		 
		}

		// Errors while removing child selections are only printed, so clearing the cache and
		// closing the node still happen.
		try
		{
            // Delete Children nodes in view
			PELeaf children[] = ((PENode)node).getChildren();
			((VPM1TreeView)views[0]).removeChildSelection(children);


		}catch (Throwable t)
		{
			t.printStackTrace();
		}

        // With deleteCache the children's display nodes are detached and the child links dropped,
        // so a later open starts from an empty node.
        if (deleteCache == true && node instanceof PENode) {
			// Delete Children nodes in Model
			PELeaf children[] = ((PENode)node).getChildren();
            for (int i = 0; children != null && i < children.length; i++) {
				cleanPELeaf(children[i]);
			}

			((PENode)node).setChildren(null);
			treeTrace.println("VPM1TreeCATlet::closeNode - Cache cleared");
		}

		// The display node closes after the data cleanup, forwarding the contextual flag.
		displayedNode.close(updateContextual);
	}

	public  boolean isOpen(PELeaf node)
	{
		treeTrace.println("VPM1TreeCATlet::isOpen");
		VPM1PSNTreeNode displayedNode = null;
		boolean isExpanded = false;

		displayedNode = (VPM1PSNTreeNode)node.getSystemProperty("PSNRep");

        // A leaf without a display node counts as closed.
        if (displayedNode == null) {
			treeTrace.println("VPM1TreeCATlet::isOpen - Cannot retrieve the VPM1PSNTreeNode");
			isExpanded = false;		 
		}else
		{
			isExpanded = displayedNode.isOpen();
			treeTrace.println("return from node.isOpen = "+isExpanded);
		}
		return isExpanded;
	}


	// Adds a message to the treeview
	public void addMessage(String message)
	{
		treeTrace.println("VPM1TreeCATlet::addMessage - TreeIF");
		((VPM1TreeView)views[0]).displayMessage(message);
	}

	// To expand a tree  with a specified level
	// This is not the preference level
	public void explode(PELeaf node, int level)
	{
		/******************************** ATTENTION: NO MODIF *************************************/
		/*
		 * DO NOT ADD TREEVIEW Code here
		 * THAT'S NOT THE GOOD WAY TO USE THE MVC
		 */
		/******************************** ATTENTION: NO MODIF *************************************/

		treeTrace.println("VPM1TreeCATlet::explode - TreeIF");
		treeTrace.println("aLeaf = " + node.getName());
		treeTrace.println("level = " + level);

		// To create and view the new StualctureNode

		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

		// Unlike openNode, navigation goes to the requested depth and the answer is always acted
		// on right away.
		driverManager.navigateObject2(node, null, level, true, null);
		VPM1PSNTreeNode displayedNode = (VPM1PSNTreeNode)node.getSystemProperty("PSNRep");
        if (displayedNode != null) {
			// Existing display children are dropped before updateFromPELeaf rebuilds them from the
			// leaf.
			displayedNode.setNoChildren();
			displayedNode.updateFromPELeaf(true,true, vpmDataServices.getRootDisplayLockStatus(root));

			// A partial refresh runs when versionComparator.compare returns 2 for the current VPM
			// level against the given level, or when a node list waits in the store; otherwise
			// only the root is refreshed.
			boolean supTo010613 =(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.13") == 2);
                if (supTo010613 || dataObjectStore.get("NodeToRefreshKey") != null) {
				treeTrace.println("VPM1TreeCATlet::explode  Nodes to Refresh");

				// partialy refresh nodes
				PELeaf toRefresh[] = (PELeaf[]) dataObjectStore.get("NodeToRefreshKey");
				// The list is removed right after being read, so each list of nodes to refresh is
				// consumed once.
				dataObjectStore.remove("NodeToRefreshKey");
				vpmTreeServices.RefreshPSN(toRefresh);
				treeTrace.println("VPM1TreeCATlet::explode  call to update");
				this.update();	    	
			}else
			{
				updateLeaf(root);	    	
			}
		}
	}



	// Set the PELeafs in the selection
	public  void    setSelection (PELeaf[] leaves)
	{
		treeTrace.println("VPM1TreeCATlet::setSelection - TreeIF");
		// A null array is counted as zero nodes; it is still passed on to the view.
		int nb = (leaves == null) ? 0 : leaves.length;
		treeTrace.println("nb nodes to select : " + nb);
		((VPM1TreeView)views[0]).setSelection(leaves);
		// Center the Tree on the nodes selected
		VPM1TreeView tree = (VPM1TreeView)getView();
		VPM1TreeSettings settings = new VPM1TreeSettings(tree);
		settings.readSettings();
		// With auto-center on, the view highlights the first selected node after the selection
		// changes.
		if ( settings.isAutoCenter()==true)
		{
			((VPM1TreeView)views[0]).highlightFirst();
		}
		((VPM1TreeView)views[0]).repaint();
	}

	// Returns the PELeaf list of the current selection.
	public PELeaf [] getSelection ()
	{
		treeTrace.println("VPM1TreeCATlet::getSelection - TreeIF");
		// Order is whatever the view returns; getSelectionAsPELeafEx keeps the tree order for
		// commands that depend on it.
		return ((VPM1TreeView)views[0]).getSelectionAsPELeaf ();		
	}

	// Keep the order on the tree
	public PELeaf [] getSelectionAsPELeafEx ()
	{
		treeTrace.println("VPM1TreeCATlet::getSelectionAsPELeafEx");
		return ((VPM1TreeView)views[0]).getSelectionAsPELeafEx();
	}

	// Sets the root node
	public void    setRoot(PELeaf node)
	{
		treeTrace.println("VPM1TreeCATlet::setRoot = "+node);
		// Root is assigned before setLockStatusCurrentRoot, because that call writes a property on
		// root. A null node throws in putSystemProperty.
		root = node;
		this.setLockStatusCurrentRoot(vpmDataServices.getRootDisplayLockStatus(root));

		((VPM1TreeView)views[0]).setRoot (node);

		// Stores the shared modified table on the new root, so clearing it in resetTree is seen
		// through the root as well.
		node.putSystemProperty("VPMTreeRefresh_ModifiedNodeList",modified);
	}

	// Get the name of the tree
	public String getTreeName()
	{
		return  ((VPM1TreeView)views[0]).getTreeName();
	}

	// Returns true when refreshed nodes required an update of the tree
	public boolean expand(PELeaf node, int level, String configHandler)
	{
		/******************************** ATTENTION: NO MODIF *************************************/
		/*
		 * DO NOT ADD TREEVIEW Code here
		 * THAT'S NOT THE GOOD WAY TO USE THE MVC
		 */
		boolean _ExpandNeedUpdate=false;
		/******************************** ATTENTION: NO MODIF *************************************/
		treeTrace.println("VPM1TreeCATlet::expand");

		((VPM1TreeModel)models[0]).expand(node,level, configHandler);

		//Modifications done on a reference but not yet commited
		//It is mandatory to retrieve the modification done to keep the displayed status
		boolean newModificationPopup = vpmSettingsServices.isNewCommitModification();
        // In the older commit mode, pending modification marks are restored on the nodes expanded
        // beneath this node.
        if (newModificationPopup == false) {
			vpmTreeServices.RestoreModifiedNodes(node,null);
		}

		//Notify IDP that the part has been expanded
        if (node instanceof PENode)

		{
			PENode pe = (PENode) node;

			IDPServices.productStructureViewExpandEvent(hashCode(),pe,level, getDriverID());
		}

		// Same one-time consumption of the refresh list as explode. The true return value tells
		// the caller that update has already refreshed the whole tree.
		if( dataObjectStore.get("NodeToRefreshKey") != null)
		{
			treeTrace.println("VPM1TreeCATlet::expand  Nodes to Refresh");
			// partialy refresh nodes
			PELeaf toRefresh[] = (PELeaf[]) dataObjectStore.get("NodeToRefreshKey");
			dataObjectStore.remove("NodeToRefreshKey");
			vpmTreeServices.RefreshPSN(toRefresh);
			treeTrace.println("VPM1TreeCATlet::expand  call to update");
			_ExpandNeedUpdate = true;
			this.update();
		}

		((VPM1TreeView)views[0]).requestFocus();
		return _ExpandNeedUpdate;
	}


	public boolean updateConfigHandlerList( PELeaf thePEleaf)
	{

		// Fills the handler list of the view and picks the handler to use. A bookmarked handler
		// wins; otherwise the model's default is used, or the load PSN handler when one is
		// registered.
		treeTrace.println("VPM1TreeCATlet::updateConfigHandlerList with [" + thePEleaf + "]");

		PELeaf newRoot;
		String strFilterCH;
        if (thePEleaf == null) {
			// A null argument falls back to the current root, and the method fails when there is
			// none.
			newRoot = root;
		} else {
			newRoot = thePEleaf;
		}
        if (newRoot == null) {
			treeTrace.println("NO ROOT TO SET");
			return false;
		}

		// init the config handler list and the default config handler
		String[] chList = ((VPM1TreeModel) getModel()).getConfigHandlerList(newRoot, true);
		((VPM1TreeView) views[0]).setCHList(chList);

		// We are now trying to use a filter CH but this might be null
		strFilterCH = getFilterCH();
        // getFilterCH has already turned bookmark names into internal handler names, so a
        // bookmarked NONE arrives here as WITHOUT_CONFIGURATION.
        if (strFilterCH == null){
			// The default is computed from the argument, not from newRoot, so a null argument
			// reaches getDefaultCH as null.
			strFilterCH = ((VPM1TreeModel) getModel()).getDefaultCH(thePEleaf, chList);

			// in Incremental or Differential mode, the default CH becomes the loadPSN CH
	        if (((VPM1TreeModel) getModel()).haveLoadPSNAssembly())
			{
				strFilterCH = ((VPM1TreeModel) getModel()).getloadPSNCHName();
			}
			treeTrace.println("DefaultCH = " +strFilterCH);
		}

		// one CH means NONE for sure.
		if (chList.length > 1) {
			((VPM1TreeView) views[0]).setCH(strFilterCH);
			// Select the default CH in case the tree is not init with an existing PSN
			if (thePEleaf != null) return selectConfigHandler(strFilterCH);
		}
		// Also reached with a single handler in the list or with a null argument: the handler is
		// set in neither case and false is returned.
		return(false);
	}

	public boolean selectConfigHandler(String configurationHandler)
	{

		// Asks the model to switch to the handler and notifies IDP with the result. On success it
		// makes the result the new root and re-registers for bookmarks. On failure it reports or
		// clears the BOM error flag.
		treeTrace.println("VPM1TreeCATlet::selectConfigHandler [" + configurationHandler + "]");
        if (configurationHandler == null) {
			return false;
		}
		PELeaf _selection;

		_selection = ((VPM1TreeModel) getModel()).selectConfigHandler(configurationHandler);
		IDPServices.productStructureViewConfigEvent(hashCode(),_selection,getDriverID());

		// The BOM data of the model's driver holds the raisedError flag used to decide whether to
		// show a message.
		vpm1QueryModel queryModel = (vpm1QueryModel) (Object) ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory"))
		.requestforDriver(((VPM1TreeModel) getModel()).getDriverID() ).getDataIF();
		vpm1BOMDataModel bom = queryModel.BOMData;
        if (_selection == null) {
			String errorMsg = "";
			// Compared by reference with vpmTreeServices.WITHOUT_CONFIGURATION, the instance that
			// getFilterCH returns for NONE.
			if (configurationHandler == vpmTreeServices.WITHOUT_CONFIGURATION)
			{
				// Reset raisedError
				if (bom.getRaisedError() == 0) {
					errorMsg = VPM1TreeLanguage.getMessagesString("msg_CannotExpandNode");
					// Display the error message
					((VPM1TreeView)views[0]).displayError(errorMsg);
				} else {
					bom.setRaisedError(0);
				}
				// Failing to open the structure without configuration closes the whole tree
				// CATlet.
				closeVPM1Tree();
			}
			else
			{
				// Reset raisedError
				if (bom.getRaisedError() == 0) {
					errorMsg = VPM1TreeLanguage.getMessagesString("msg_CannotSelectConfigHandler");
					Object[] params = { new String (configurationHandler) };
					// The handler name is inserted into the localized message through
					// MessageFormat placeholder substitution.
					errorMsg = new String (MessageFormat.format(errorMsg,params));
					//Display the error message
					((VPM1TreeView)views[0]).displayError(errorMsg);
				} else {
					bom.setRaisedError(0);
				}
			}
			return false;
		}

		setRoot(_selection);
		// setRoot already stored this lock status; the call repeats it for the same root.
		this.setLockStatusCurrentRoot(vpmDataServices.getRootDisplayLockStatus(root));

		// register the tree in the BookmarkTreeManager as the root may have changed
		BookmarkTreeManager.getInstance().registerTreeIF(getTreeName(),this);

		RefreshCommitIcon();

		return true;
	}

	// Search a string in the tree to locate
	public void locateByString()
	{

		PELeaf[] locateLeafList =getSelection();
        if (locateLeafList == null || locateLeafList.length == 0) {
			// no selection set from view: use the root
			
			treeTrace.println("VPM1TreeCATlet::locateByString selection is null or empty taking root as selection");
			locateLeafList = new PELeaf[1];
			// Without a selection the search starts from the root; a null root still gives a
			// one-element array.
			locateLeafList[0]=root;
		} else {
			treeTrace.println("VPM1TreeCATlet::locateByString selection length = [" + locateLeafList.length + "]");
		}
        if (locateLeafList == null) {
			treeTrace.println("VPM1TreeCATlet::locateByString selection and root are null - aborting function");
			return;
		}
		// Launch the dialog with the leaf list
		LocateByStringDlg dialog = new LocateByStringDlg(CommonSupport.getMainFrame(),locateLeafList);
	}
	// Opens the STEP export dialog
	public void selectForExport()
	{
        // While a dialog is open the call does nothing. A dialog that reports a construction error
        // is discarded so a later call can try again.
        if (step_export == null) {
			PELeaf[] selection = getSelection();

			VPM1PSNTreeGraph graph = ((VPM1TreeView) views[0]).getGraph();
			step_export = new StepExportDlg(CommonSupport.getMainFrame(), graph, selection,root);
            if (step_export.isErrorInCst() == true) {
				step_export = null;
            } else {
				step_export.setDialog(this);
				step_export.addListener(this);
			}
		}
	}

    /**
     * Opens at most one ITF check dialog at a time; the guard resets in ITFCheckDialogClosing.
     */
    public void openITFCheckGrpDlg() {
        if (itfcheckByGroup== null) {
			VPM1PSNTreeGraph graph = ((VPM1TreeView) views[0]).getGraph();
			itfcheckByGroup=new ITFCheckGrpDlg(CommonSupport.getMainFrame(), graph,root);
			itfcheckByGroup.setDialog(this);
			itfcheckByGroup.addListener(this);
		}
	}
	public void copy()
	{
		treeTrace.println("VPM1TreeCATlet::copy");
		// Uses the tree-ordered selection, so the clipboard and the server receive the nodes in
		// display order.
		PELeaf[] theSelection = getSelectionAsPELeafEx();

		// put the selection in the clipboard
		clipboard.put(theSelection);

		// Send the selection to the server
		vpmTreeServices.sendSelectionToServer(theSelection,"CopyNodes");
	}
	
	public void paste()
	{
		treeTrace.println("VPM1TreeCATlet::paste");

		//  get the item Manager
		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);

		PELeaf[] selection = getSelectionAsPELeafEx();
        if (selection != null && selection.length > 0) {
			// Each command parks its arguments under a "temp" key made from the current time in
			// milliseconds. The URL carries only the key, and the entry is not removed here.
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) );
			dataObjectStore.put( key, selection );
			boolean[] propStatus= itemManager.getStatus("LinkWith_Str",selection);
            // Both flags from getStatus must be true before the LinkWith command URL is fired.
            if (propStatus[0] && propStatus[1])
			{
				VPMCmd item = itemManager.get("LinkWith_Str");
				ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

				String linkWithURL = item.getURL(key,selection[0]);
				helper.firePortalURLEvent(linkWithURL);
			}
		}
	}

	public void samePosition()
	{
		treeTrace.println("VPM1TreeCATlet::samePosition");

		//  get the item Manager
		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);

		PELeaf[] selection = getSelectionAsPELeafEx();
        if (selection != null && selection.length > 0) {
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) );
			dataObjectStore.put( key, selection );
			// Same pattern as paste, but for the PasteSamePosition command.
			boolean[] propStatus= itemManager.getStatus("PasteSamePosition_Str",selection);
            if (propStatus[0] && propStatus[1]) {
				VPMCmd item = itemManager.get("PasteSamePosition_Str");
				ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

				String linkWithURL = item.getURL(key,selection[0]);
				treeTrace.println("$$$ url:<"+linkWithURL+">");

				helper.firePortalURLEvent(linkWithURL);
			}
		}
	}

	public void infoLink(PELeaf leaf)
	{
		treeTrace.println("VPM1TreeCATlet::infoLink");
		//  get the item Manager
		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);

        if (leaf != null) {
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) );
			dataObjectStore.put( key, leaf );
			PELeaf[] selection = new PELeaf[1];
            selection[0]=leaf;
			// The leaf is stored alone while its one-element array is used for the status check.
			boolean[] propStatus= itemManager.getStatus("InfoLink_Str",selection);
            if (propStatus[0] && propStatus[1]) {
				VPMCmd item = itemManager.get("InfoLink_Str");
				ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

				String linkURL = item.getURL(key,leaf);
				treeTrace.println("$$$ url:<"+linkURL+">");

				helper.firePortalURLEvent(linkURL);
			}
		}
	}
	public void replace()
	{
		treeTrace.println("VPM1TreeCATlet::replace");

		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);
		VPMCmd cmd = itemManager.get("ReplaceFromClipboard_Str");

		PELeaf[] selection = getSelectionAsPELeafEx();

        // Each selected leaf gets its own store entry and its own URL. The index is appended to
        // the key so entries from one call differ: at 1000 ms, leaf 1 uses "temp10001".
        for (int i = 0; selection != null && i < selection.length; i++) { // Process each element separately
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) + i );
			dataObjectStore.put( key, selection[i] );

			// The URL is built and the leaf stored before the enable and visibility check, so
			// skipped leaves still leave an entry in the store.
			String replaceURL = cmd.getURL(key,selection[i]);
            if (cmd.isEnable(selection[i]) && cmd.isVisible(selection[i])) {

				ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

				helper.firePortalURLEvent(replaceURL);
			}
		}
	}
	public void cut()
	{
		treeTrace.println("VPM1TreeCATlet::cut");

		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);
		VPMCmd cmd = itemManager.get("CutLink_Str");
		PELeaf[] selection = getSelectionAsPELeafEx();

        if (selection != null && selection.length > 0) {
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) );
			dataObjectStore.put( key, selection );

			// The whole selection is stored, but only the first leaf decides whether the command
			// is enabled and visible.
			String cutURL = cmd.getURL(key,selection[0]);
            if (cmd.isEnable(selection[0]) && cmd.isVisible(selection[0])) {

				ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

				helper.firePortalURLEvent(cutURL);
			}
		}
	}

	public void  commitModifications()
	{	
		treeTrace.println("VPM1TreeCATlet::commitModifications");

		// In the older commit mode the commit is refused when no recorded action exists for the
		// root. The newer mode fires the command without this check.
		if(vpmSettingsServices.isNewCommitModification() == false)
		{
			RecordableDataAction[] actions = null;
			DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder" );
			actions = recorder.playActionsForPELeaf(root);
            if (actions == null || actions.length < 1) {
				// no operation to commit
				CommonSupport.sendNonAckMessage(0, msg_NoOperationsToCommit);
				return;
			}
		}

		//  get the item Manager
		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);
		VPMCmd cmd = itemManager.get("ComMo_Str");

        // The command acts on the root, so the whole structure is committed, not the selection.
        if (root != null) {
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) );
			dataObjectStore.put( key, root);
			String commitURL = cmd.getURL(key,root);


			ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

			helper.firePortalURLEvent(commitURL);
		}
	}

	public void  rollbackModifications()
	{	
		treeTrace.println("VPM1TreeCATlet::rollbackModifications");
		//  get the item Manager
		VPMItemManager itemManager  = VPMItemManager.getInstance (infoObj);

		VPMCmd cmd = itemManager.get("RolMo_Str");

        // Like commit, rollback is fired for the root, with no check for recorded actions.
        if (root != null) {
			String key = new String( "temp" + String.valueOf(System.currentTimeMillis()) );
			dataObjectStore.put( key, root);
			String commitURL = cmd.getURL(key,root);


			ApplicationPortalURLHelper helper =  new ApplicationPortalURLHelper();

			helper.firePortalURLEvent(commitURL);
		}
	}

	public void  savePSN()
	{
		treeTrace.println("VPM1TreeCATlet::savePSN");
		PELeaf[] selection = getSelectionAsPELeafEx();
        // Saves from the first selected leaf in tree order, or from the root when nothing is
        // selected.
        if (selection != null && selection.length > 0) {
			vpmTreeServices.savePSN (selection[0]);
		} else {
			vpmTreeServices.savePSN (root);
		}
	}
	private Vector ParseCLinkString(String string_to_parse)
	{
		treeTrace.println("VPM1TreeCATlet::ParseCLinkString");
		Vector list = new Vector();
		String Separator1 = string_to_parse.substring(0,1);
		String Separator2 = string_to_parse.substring(1,2);
		String Primary_Ref_Type = string_to_parse.substring(2,string_to_parse.indexOf(Separator2, string_to_parse.indexOf(Separator2)+1) );
		int temp = 0;
        for (int i = 0; i < Primary_Ref_Type.length(); i= temp + 1 ) {
			temp = Primary_Ref_Type.indexOf(Separator1, i);
			list.addElement(Primary_Ref_Type.substring(i, temp) );
		}
		return list;
	}

	// ---------------------------------------------------------------------------------------
	// ---------     END TREE IF
	// ---------------------------------------------------------------------------------------



	// Get the locking info for the root and its children
	// if showing locking info is activated, setSystemProperty  DisplayLockStatus to root
	// and update all nodes for lock status
	public void getLockInfo (boolean showLockInfo, PELeaf[] nodeList)
	{
		// The selection is saved first and restored after the root display is redrawn. Lock data
		// is fetched only when showLockInfo is true, while the redraw always runs, so passing
		// false hides lock status.
		treeTrace.println("VPM1TreeCATlet::getLockInfo");
		PELeaf[] fatherNodes = getSelection();

        if (showLockInfo) {
			((VPM1TreeModel)models[0]).getLockInfo(root,nodeList);
		}
		this.setLockStatusCurrentRoot(showLockInfo);
		((VPM1PSNTreeNode)root.getSystemProperty("PSNRep")).updateFromPELeaf(true,true,showLockInfo);
		((VPM1TreeView)views[0]).setSelection (fatherNodes,false);
		((VPM1TreeView)views[0]).repaint();
		((VPM1TreeView)views[0]).UpdateLockStatusBar();
	}

	public boolean getLockStatusCurrentRoot()
	{
		treeTrace.println("VPM1TreeCATlet::getLockStatusCurrentRoot show lock on root:"+showLockCurrentRoot);
		return showLockCurrentRoot;
	}

	public void setLockStatusCurrentRoot(boolean showLockCurrentRoot_)
	{
		showLockCurrentRoot = showLockCurrentRoot_;
		// Root must not be null here; the flag is stored as a Boolean system property that the
		// display code reads.
		root.putSystemProperty("DisplayLockStatus", new Boolean(showLockCurrentRoot_));		
	}

	// Collapse the selected leaves, the root excluded
    public void CollapseSelected(PELeaf[] selected) {
        if (selected == null || selected.length == 0) {
			return;
		}
		treeTrace.println("VPM1TreeCATlet::CollapseSelected");
		int i=0;
		
		// The filter behaves differently when versionComparator.compare returns 1 for the current
		// VPM level against the given level.
		boolean supTo0615 =(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.15") == 1 );
        selected = vpmDataServices.FilterNodeToCollapse(selected, supTo0615);

        // When filtering leaves nothing, the collapse is skipped but the view is still repainted.
        if (selected != null && selected.length != 0) {
			CollapseNode.CollapseSelection(selected);
		}
		((VPM1TreeView)views[0]).repaint();
	}
	public void CollapseBrothers(PELeaf[] selected)
	{
        if (selected == null || selected.length == 0) {
			return;
		}
		treeTrace.println("VPM1TreeCATlet::CollapseBrothers");
		PELeaf[] selection =null;

        // The siblings of the selected leaves are collapsed, not the selected leaves themselves.
        selection = vpmDataServices.getBrothersToCollapse(selected);

        if (selection != null && selection.length != 0) {
			CollapseNode.CollapseSelection(selection);
		}
		((VPM1TreeView)views[0]).repaint();
	}

	public void CollapseBrothersOnFather(PELeaf[] selected)
	{
        if (selected == null || selected.length == 0) {
			return;
		}
		treeTrace.println("VPM1TreeCATlet::CollapseBrothersOnFather");
		PELeaf[] selection =null;

        selection = vpmDataServices.getBrothersToCollapse(selected);
        if (selected != null && selected.length > 0) {
			// The root is taken from the first selected leaf before anything collapses, so it is
			// still reachable afterwards.
			PELeaf PEOfActiveWindow = vpmTreeServices.getRootNode(selected[0]);

            if (selection != null && selection.length != 0) {
				CollapseOnFather(selection);
			}
			boolean supTo0615 =(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.15") == 1 );
			// The flag passed is the opposite of the version comparison used in the collapse
			// methods.
			vpmTreeServices.getSelectedLeaves(PEOfActiveWindow, supTo0615 == false);

		}
	}

	public void CollapseOnRoot()
	{
		treeTrace.println("VPM1TreeCATlet::CollapseOnRoot");
		// Goes through CollapseSelected, so the same filtering applies to the root.
		CollapseSelected(new PELeaf[]{root});
	}

	public void CollapseOnFather(PELeaf[] selected)
	{
		/******************************** ATTENTION: NO MODIF *************************************/
		/*
		 * DO NOT ADD TREEVIEW Code here
		 * THAT'S NOT THE GOOD WAY TO USE THE MVC
		 */
		/******************************** ATTENTION: NO MODIF *************************************/
		treeTrace.println("VPM1TreeCATlet::CollapseOnFather");
		int i=0;
		boolean supTo0615 =(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.15") == 1 );
        selected = vpmDataServices.FilterNodeToCollapse(selected, supTo0615);

        if (selected != null && selected.length > 0) {
			treeTrace.println("VPM1TreeCATlet::CollapseOnFather nb selected leafs="+selected.length);
			// Nothing is collapsed if a leaf has no father or is of leaf type 8
            for (i=0; i<selected.length; i++) {
				// A single leaf without a father or of leaf type 8 cancels the collapse for the
				// whole selection.
				if ( selected[i].getFather() == null || vpmTreeServices.getLeafType(selected[i])==8) {
                    selected = null;
                    break;
                }
			}
            if (selected != null) {
				treeTrace.println("VPM1TreeCATlet::CollapseOnFather collapse selection(selected leafs, 'true')"); 
				CollapseNode.CollapseSelection(selected, true);
				// Collapsing on the father changes the structure above the selection, so the whole
				// tree is refreshed.
				this.update();
				((VPM1TreeView)views[0]).repaint();
			}else{
				treeTrace.println("VPM1TreeCATlet::CollapseOnFather nothing to collapse");
			}
		}else{
			treeTrace.println("VPM1TreeCATlet::CollapseOnFather nothing to collapse");
		}
	}

	public PELeaf[] ExpandAssemblyNode(VPM1PSNTreeNode nodeToExpand, int expandLevel, String configHandler)
	{
		treeTrace.println("VPM1TreeCATlet::ExpandAssemblyNode");

		// The service expands one level and returns the new leaves. Each new leaf is then expanded
		// expandLevel minus 1 further. For expandLevel 3 the direct children come from the service
		// and each child is expanded 2 more levels.
		PELeaf[] result = vpmTreeServices.ExpandAssemblyNode(nodeToExpand.getPELeaf(), expandLevel, configHandler);

        if (result != null && result.length > 0) {
            if (expandLevel > 1) {
				treeTrace.println("VPM1TreeCATlet::ExpandAssemblyNode expand on"+(expandLevel-1)+" level for new leafs");
                for (int i=0; i<result.length; i++) {
                    expand(result[i],expandLevel-1, configHandler);
					final int previewMode = VPMTreeNode.getModelPreviewMode();
                    // In preview mode 3 each expanded subtree also gets its "jpg" preview paths
                    // set.
                    if (previewMode == 3)
						vpmTypeServices.set2DPreviewPathToTree(result[i],"jpg");
				}
			}

			// Lock information is fetched right after expanding, so the new leaves show locks when
			// the root displays them.
			if(getLockStatusCurrentRoot() == true){
				treeTrace.println("VPM1TreeCATlet::ExpandAssemblyNode getlockinfo for new leafs");
				// get Lock info and set all Lock info in Model just after the expand
				PELeaf nodesToGetLockInfo[] = new PELeaf[1]; 
				nodesToGetLockInfo[0]=nodeToExpand.getPELeaf();

				getLockInfo (true,nodesToGetLockInfo);	
			}
		}
		
		//Get the child list for the father and order it
		PELeaf leaf = nodeToExpand.getPELeaf();
        if (leaf instanceof PENode) {
			PELeaf[] children = ((PENode)leaf).getChildren();
			// The children are sorted and written back even when nothing new was returned by the
			// expansion.
			ClassicVPM1Sorter.mixSortBy(children,true,"");
			((PENode)leaf).setChildren(children);
		}
		
		// Results reach the caller only through the updated tree, not through the return value.
		return null;
	}


	public  boolean  askStop()
	{
		// Stopping is allowed only when the driver authorizes closing the structure.
		boolean answer = closePSN();
		return answer;
	}

	public void CollapseSelectedNodes(boolean canExpand)
	{
		PELeaf[] selection = getSelection();

		// Without selection, the focus node is collapsed
		PELeaf leafFocus = ((VPM1TreeView) views[0]).GetFocus();
        // With a selection, the selection is collapsed; without one, the focused node is
        // collapsed, but only when canExpand is true.
        if (selection != null && selection.length > 0) {
			CollapseSelected(selection);
		} else {
            if (canExpand && leafFocus != null) {
				PELeaf[] Leaves = new PELeaf[1];
				Leaves[0] = leafFocus;
				CollapseSelected(Leaves);
			}
		}
		((VPM1TreeView) views[0]).repaint();
	}

	public void closeNodes(PELeaf[] nodes, boolean deleteCache )
	{
        /******************************** ATTENTION: NO MODIF *************************************/
        /*
         * DO NOT ADD TREEVIEW Code here
         * THAT'S NOT THE GOOD WAY TO USE THE MVC
         */
        /******************************** ATTENTION: NO MODIF *************************************/

        treeTrace.println("VPM1TreeCATlet::closeNodes - TreeIF - clearCache = " + deleteCache);
		// Only the last node updates the contextual state, so a batch triggers it once: three
		// nodes are closed with false, false, true. A null array throws.
		for(int i = 0 ; i < nodes.length;i++)
		{
		closeNode (nodes[i],  deleteCache ,i==(nodes.length-1));
		}
	}
	
	
	public void CustomButtonClicked(VPM1CustomToolbarEvent event)
    {
        ApplicationPortalURLHelper url_helper = new ApplicationPortalURLHelper();
        treeTrace.println( "VPM1QueryCATlet::ToolbarButtonClicked" );
        String urls[] = null;
        PELeaf leaves[] = null;

        leaves = getSelection();

        VPM1CustomButtonInfo info = event.GetButtonInfo();
        String prefix = "";
        String url = info.GetURL();
        // A button URL without a bean, http or https scheme gets the "protocol" setting prepended
        // to every URL built from it. The check uses GetURL, but the prefix is applied to each
        // result of GetURLs.
        if ((!url.startsWith("bean://")) && (!url.startsWith("http://")) && (!url.startsWith("https://"))) {
            DataSettingManager settingmanager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            prefix = settingmanager.get("protocol");
        }
        urls = info.GetURLs(leaves);

        // No URL is fired when GetURLs returns null; otherwise one portal event is fired per URL.
        if (null != urls) {
            for (int i = 0; i < urls.length; i++) {
                url_helper.firePortalURLEvent(prefix + urls[i]);
            }
        }
    }

	public void  execute( IDPRPC rpc,IDPObjectWithEvent sender)
	{

		// Answers IDP requests by method ID: 102 returns status 0 plus the selection, 106 installs
		// a menu, 104, 105, 107 and 108 answer 5, and any other ID answers 3.
		switch(rpc.getMethodID())
		{
			case 102:
				// Return the current selection
				rpc.encodeRSP(0,null);
				rpc.encodeObjects(getSelection());
				break;
			case 104:
				rpc.encodeRSP(5);
				break;
			case 105:
				// The graph id is computed, but the answer is 5 like the neighbouring IDs.
				vpmTreeServices.getGraphId(root);
				rpc.encodeRSP(5);
				break;
			case 106:
				// Install the menu sent by IDP on the view
				rpc.decodeCString();
				IDPMenuDef menu = rpc.decodeMenu();
				((VPM1TreeView)views[0]).setIDPMenu(menu, sender);
				rpc.encodeRSP(0);
				break;
			case 107:
				rpc.encodeRSP(5);
				break;
			case 108:
				rpc.encodeRSP(5);
				break;
			default:
				// Not implemented
				rpc.encodeRSP(3);
				break;
		}

	}

	/*

	 * Update hastable of modified nodes
	 */
	private void UpdateModifiedList(PELeaf node)
	{
		// Only non-zero flags are recorded, and the first flag per key is kept: key K recorded
		// with flag 2 stays 2 when flag 1 arrives later.
		String     key =vpmTreeServices.GetKeyToSaveModification(node);
		int flag = node.getModification();

		if(flag!= 0)
		{
			if(!modified.containsKey(key))
				modified.put(key,new Integer(flag));
		}
	}

	/*

	 * update Commit Icon in UI
	 */
	private void RefreshCommitIcon()
	{
		// The commit icon is enabled only when recorded actions exist

		boolean newModificationPopup = vpmSettingsServices.isNewCommitModification();
        // In the newer commit mode the icon is left alone, and updateCommitAndRollbackIcons drives
        // it instead.
        if (newModificationPopup == false) {
			RecordableDataAction[] actions = null;
			DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder" );
			actions = recorder.playActionsForPELeaf(root);
			// The icon is enabled when at least one recorded action exists for the current root.
			boolean enabled = (actions != null && actions.length >=1);
			((VPM1TreeView)views[0]).EnableCommitIcon(enabled);
		}
	}
	// get the filter data string stored in bookmarks
	public String getFilterData()
	{

		treeTrace.println("VPM1TreeCATlet::getFilterData = "+ strFilterData);
		return strFilterData;
	}

	//set the filter data string stored in bookmarks
	public void setFilterData(String strData)
	{
		treeTrace.println("VPM1TreeCATlet::setFilterData = "+ strData);
		strFilterData = strData;
	}

	// get the ConfigHandler stored in bookmarks
	public String getFilterCH()
	{
		// Turns bookmark names into internal handler names and writes the result back into the
		// field, so later calls return the internal form. CH_NONE becomes WITHOUT_CONFIGURATION
		// and CH_ON_THE_FLY becomes CONFIGURATION_ON_THE_FLY.
		treeTrace.println("VPM1TreeCATlet::getFilterCH = "+ strFilterCH);
        if (strFilterCH != null) {
            if (strFilterCH.compareTo(vpmTreeServices.CH_NONE) == 0) {
				strFilterCH = vpmTreeServices.WITHOUT_CONFIGURATION;
            } else if (strFilterCH.compareTo(vpmTreeServices.CH_ON_THE_FLY) == 0) {
				strFilterCH = vpmTreeServices.CONFIGURATION_ON_THE_FLY;
            }

		}
		return strFilterCH;
	}

	//sets the ConfigHandler stored in bookmarks
	public void setFilterCH(String strCH)
	{
		treeTrace.println("VPM1TreeCATlet::setFilterCH = "+ strCH);
		strFilterCH = strCH;
	}

	// get the expand level stored in bookmarks
	public String getFilterExpandLevel()
	{
		treeTrace.println("VPM1TreeCATlet::getFilterExpandLevel = "+ strFilterExpandLevel);
		return strFilterExpandLevel;
	}

	// set the expand level stored in bookmarks
	public void setFilterExpandLevel(String strLevel)
	{
		treeTrace.println("VPM1TreeCATlet::setFilterExpandLevel = "+ strLevel);
		strFilterExpandLevel = strLevel;
	}

	/**
	* create a bookmark url for PSN graph
	* Add the filter string if the vpm 1 catlet has some filters
	*/
	public void bookmarkPSN(String ConfigHandler, int expandLevel)
	{
		treeTrace.println("VPM1TreeCATlet::bookmarkPSN");
		treeTrace.println("iLevel = "+ expandLevel);
		treeTrace.println("iLevel = "+ ConfigHandler);
		// Does the reverse mapping of getFilterCH, so the bookmark stores CH_NONE or
		// CH_ON_THE_FLY. ConfigHandler must not be null, because compareTo is called on it.
		String strFilterCH = ConfigHandler;

		// internal management is different from the bookmarks data
		if (ConfigHandler.compareTo(vpmTreeServices.WITHOUT_CONFIGURATION) == 0) {
			strFilterCH = vpmTreeServices.CH_NONE;
		} else if (ConfigHandler.compareTo(vpmTreeServices.CONFIGURATION_ON_THE_FLY) == 0) {
			strFilterCH = vpmTreeServices.CH_ON_THE_FLY;
		}

		//add expand level infomration
		String ExpandLevelData = "&FilterExpandLevel=" + expandLevel;

		try
		{
			//test if the node has filter data on it
			String FilterData;
			// Filter data taken from the graph is included only when the root's modification value
			// is 4; otherwise the parameter is left out.
			if(root.getModification() == 4 )
			{
				String graphperid = vpmTreeServices.getGraphId( root );
				FilterData = "&FilterData=" + vpmTreeServices.RetrieveFilterDataFromGraph( graphperid );
			}else
			{
				FilterData = new String( "" );
			}

			// The parameter names match the filter properties of this class, so opening the
			// bookmark restores the handler, filter and expand level read by applyBookmarkInfo.
			PortalURL urlobj = new PortalURL ("bean://com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet?driverID=" 	+ getDriverID() 
					+ "&ObjectUUID=" 	+ root.getUuid().toFullString()
					+ "&InstanceName=" + root.getName() 
					+ FilterData 
					+ "&FilterCH=" + strFilterCH 
					+ ExpandLevelData);

			// The bookmark title uses the handler name as passed in, not the mapped bookmark form.
			CommonSupport.addBookmarkInProject ("PSN "+root.getName()+" " + ConfigHandler,  urlobj);	
		} catch (MalformedURLException mue)
		{
			// A malformed URL only prints a trace; no bookmark is added.
			mue.printStackTrace();
		}
	}

	public void applyBookmarkInfo()
	{
		treeTrace.println("VPM1TreeCATlet::applyBookmarkInfo");

		// Applies bookmarked settings in order. The handler is selected first, because it may
		// replace the root. The filter then goes on the new root's graph, and the expand level is
		// set before everything is expanded.
		String filterCH  = getFilterCH();   // Configuration handler
		String level     = getFilterExpandLevel();     // Expand Level
		String filterStr = getFilterData();         // FilterData
		boolean hasFilterData = false;

		treeTrace.println("filterCH    = "+filterCH);
		treeTrace.println("expandLevel = "+level);
		treeTrace.println("filterData  = "+filterStr);
        // Nothing is changed, not even expanded, when no bookmark value is present.
        if (filterCH == null && level == null && filterStr == null) {
			return;
		}
        if (filterCH != null) {
			selectConfigHandler(filterCH);
		}
        if (filterStr != null) {
			hasFilterData = vpmTreeServices.ApplyFilterDataOnGraph (vpmTreeServices.getGraphId(root),getFilterData());
		}
        if (level != null) {
			// A value that is not numeric throws NumberFormatException out of this method.
			int numLevel = Integer.parseInt(level);
			((VPM1TreeView) getView()).setExpandLevel(numLevel);
		}
        if (hasFilterData == true) {
			// The root is marked filtered only when applying the filter data reported success; its
			// icon is redrawn to show it.
			vpmTreeServices.setNodeAsFiltered(root);
			//Redraw the root node to mark it as filtered
			((VPM1PSNTreeNode) root.getSystemProperty("PSNRep")).updateIconAndColor();
		}
		((VPM1TreeView) getView()).expandAll();
	}

	public void updateCommitAndRollbackIcons (int nbModif)
	{
		boolean activate = false;
        // Any positive count enables the icon: 0 disables it, 3 enables it.
        if (nbModif > 0) {
			activate = true;
		}
		((VPM1TreeView) views[0]).EnableCommitIcon(activate);
	}
	// StepExportListener implementation
    public void stepDialogClosing() {
			// Clearing the reference lets selectForExport open a new dialog later.
			step_export = null;
	}


	// vpmSTEPDialog implementation
    public void okPressed() {
        // All export values are read from the dialog before the export runs; the reference is
        // cleared afterwards even when the dialog was already gone.
        if (step_export != null) {
            String label = step_export.getExportLabel();
            String fileName = step_export.getExportFile();
            String action = step_export.getExportAction();
            String destination = step_export.getExportDirectory();
            boolean exportInfo = step_export.isExportInfo();
            Vector partList = step_export.getPartList();
            Vector repList = step_export.getRepList();
            boolean fsMode = step_export.getFSMode();
            VPM1Export.exportExecute(label, fileName, action, destination, exportInfo, partList, repList, (fsMode));
        }
        step_export = null;
    }
    public void ITFCheckDialogClosing() {
		itfcheckByGroup = null;
	}



	public void ITFCheckDialogOk() {	
		// Uses itfcheckByGroup directly, so it must still be open when OK is pressed.
		ITFCheckGrpModel.sendJob( itfcheckByGroup.getParameterFile(), itfcheckByGroup.getLaunchDate(), itfcheckByGroup.getAutoLaunch(), itfcheckByGroup.getExecuteBatch() );
	}

    public void ITFCheckDialogApply(String jobName) {
        String jobType = itfcheckByGroup.getJobNumber();
        String locationFile1 = itfcheckByGroup.getPSNFile1();
        String locationFile2 = itfcheckByGroup.getPSNFile2();
        Vector list1 = itfcheckByGroup.getSelection1();
        Vector list2 = itfcheckByGroup.getSelection2();
        String callingCommand = itfcheckByGroup.getMainFile();
        String callingParameters = itfcheckByGroup.getInputFile();
        String SavingFile = itfcheckByGroup.getOutputFile();
        String summmaryFile = itfcheckByGroup.getResultFile();
        String minmax =  itfcheckByGroup.getCompType();
        // Clearance and conversion factor stay 0.0 unless the dialog's clearance option is on.
        double clearance = 0.0;
        double conversionfactor = 0.0;
        if( itfcheckByGroup.getClearanceState() )
		{
			clearance = itfcheckByGroup.getClearance();
			conversionfactor= itfcheckByGroup.getUnitFactor();

		}
		ITFCheckGrpModel.addJob( jobName, jobType, locationFile1, list1, locationFile2, list2, callingCommand, callingParameters, SavingFile, summmaryFile, minmax, clearance, conversionfactor );

	}
	
	
	// Adds a jar to the system class loader
    public static void addFile(String s)
    throws IOException {
        // A path string goes to File, then URI, then URL, and ends in addURL.
        addFile(new File(s));
    }

    public static void addFile(File f)
    throws IOException {
        addURL( f.toURI().toURL() );
    }

    public static void addURL(URL u)
    throws IOException {

        // The cast requires the system class loader to be a URLClassLoader. That holds up to Java
        // 8; on later releases it throws ClassCastException.
        URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
        Class sysclass = VPM1TreeCATlet.urlClassLoaderClass == null ? (VPM1TreeCATlet.urlClassLoaderClass = VPM1TreeCATlet.classForName("java.net.URLClassLoader")) : VPM1TreeCATlet.urlClassLoaderClass;

        try {
            // addURL is protected, so it is reached through reflection with setAccessible. Any
            // failure is printed and turned into an IOException.
            Method method = sysclass.getDeclaredMethod("addURL",parameters);
            method.setAccessible(true);
            method.invoke(sysloader,new Object[]{ u });
        }
        catch (Throwable t) {
            t.printStackTrace();
            throw new IOException("Error, could not add URL to system classloader");
        }

    }	
      
	private boolean loadRequiredJar()
	{

		// Makes sure ENOVIAWebViewer.jar is present in the working directory, downloading it if
		// needed. It then adds the jar to the system class loader and checks that the JNI class
		// loads. Only then is viewerLoaded set, so a failed attempt is retried on the next call.
		treeTrace.println("VPM1TreeCATlet::loadRequiredJar");
		if(viewerLoaded)
		{
			//Viewer is loaded so true
			treeTrace.println("Viewer is already loaded");
			return true;
		}
		treeTrace.println("Viewer is not loaded");
		
		BrowserServices browser = BrowserServices.get ();
		String localPath = browser.getTempPath ();
		// The jar is looked for and written in the current working directory.
		localPath = "./";
		
		// check if the jar is already extracted in the local directory
		boolean bJarExistInLocal = false;	

		// The operating system name from SecurityCalls selects which build of the jar is
		// downloaded.
		String need_ds_os =  SecurityCalls.getInstance().getDSOs();

		try {
		  // Opening and closing the file is how its presence is tested; a missing file keeps the
		  // flag false.
		  FileInputStream inputStream = new FileInputStream(localPath+"ENOVIAWebViewer.jar");
		  inputStream.close();
		  bJarExistInLocal = true;
		} catch (FileNotFoundException f)
		{
		  bJarExistInLocal = false;
		} catch (IOException i)
		{
		  System.out.println("Closing file error while testing the existence of the jar");
		  bJarExistInLocal = false;
		}

		// if the jar is not there, download it from the code base
		if (bJarExistInLocal == false)
		{
			String JNIJarCodeBase = null;
			// Load Native library and jar file
			URL [] codeBases = ClassLoaderServices.getCodeBases();
			try {
                if (codeBases != null && codeBases.length > 0) {
					// The download location is relative to the first code base: codeBase followed
					// by ../../multios/, the OS name, and /jar/ENOVIAWebViewer.jar.
					JNIJarCodeBase = codeBases[0].toString()
					+"../../multios/"
					+need_ds_os+"/jar/ENOVIAWebViewer.jar";
				}
				treeTrace.println("JNIJarCodeBase found for the viewer = "+JNIJarCodeBase);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			ENOVWebHttpRequest request = new ENOVWebHttpRequest();
			try
			{
				// Without a code base the location stays null. new URI then throws, and the catch
				// below returns false.
				byte[] bytes = request.getFile( new URI( JNIJarCodeBase ) );

				// The downloaded bytes overwrite any file of the same name in the working
				// directory.
				FileOutputStream outfile = new FileOutputStream (localPath+"ENOVIAWebViewer.jar");
				outfile.write (bytes);
				outfile.close();
				bJarExistInLocal = true;

			}catch ( Exception e )
			{
				System.out.println("Error while loading the jar from server") ;
				return false;

			}

		}


		// the jar is on disk: load it and check the JNI class
		if (bJarExistInLocal)
		{
			// The location is recomputed here only for the trace; loading uses the local file.
			String JNIJarCodeBase = null;

			// Load Native library and jar file
			URL [] codeBases = ClassLoaderServices.getCodeBases();
			try {
                if (codeBases != null && codeBases.length > 0) {
					JNIJarCodeBase = codeBases[0].toString()
					+"../../multios/"
					+need_ds_os+"/jar/ENOVIAWebViewer.jar";
				}
				treeTrace.println("JNIJarCodeBase found for the viewer = "+JNIJarCodeBase);

				String userdir = new String(localPath+"ENOVIAWebViewer.jar");
				treeTrace.println("jarfile name 1 ["+userdir+"]");
				// The jar joins the system class loader first, then a separate URLClassLoader is
				// built only to check that the JNI class can be loaded.
				addFile(userdir);
				userdir  = "jar:file://" + userdir+"!/";
				treeTrace.println("jarfile name 2 ["+userdir+"]");	

				URL loadjar_url = new File(userdir).toURI().toURL();

				treeTrace.println("jarfile url ["+loadjar_url.toString()+"]");         

				URLClassLoader cl = new URLClassLoader(new URL[] { loadjar_url });
				Class loaded = cl.loadClass( "com.lanvebex.enovwebviewer.ENOVWebJniNative" );
                if (loaded == null) {
					System.out.println("JNI CLASS NOT FOUND");
					return false;
				}else{
					System.out.println("JNI Class found");
					// Set only after the class is found, so every later call, from any instance,
					// skips all of this.
					viewerLoaded = true;
				}
			}catch ( Exception e )
			{e.printStackTrace();
			// Any failure while adding or loading returns false, leaving viewerLoaded false so a
			// later call tries again.
			return false;
			}
		}
		treeTrace.println("Jar and class loaded successfully");
		return true;
	}

	/*
	  * set Multiple Expand mode
	 */
	public void setMultipleExpand( Driver driver, boolean mode )
	{
		((VPM1TreeModel)models[0]).setMultipleExpand(driver,mode);
	}
    public static void setLastUsedCATlet(String CATletName) {
		// Static: the value is shared by all trees and read by activate for its fallback.
		treeTrace.println("setUsedCATlet = "+CATletName);
		last_CATlet_Name_Used = CATletName;
	}

	public static String getLastUsedCATlet() {
		treeTrace.println("getUsedCATlet = "+last_CATlet_Name_Used);
		return last_CATlet_Name_Used;
	}

	/**
	* Method focusGained for listening to the focus on the Tree
	*/
    public void focusGained(FocusEvent e) {
		((VPM1TreeView)views[0]).requestFocus();
	}

	public void focusLost(FocusEvent fe)
	{
	}

	static Class classForName(final String s) {
        try {
            // The checked ClassNotFoundException becomes NoClassDefFoundError, which lets this be
            // called from the static field initializer and from addURL.
            return Class.forName(s);
		}
        catch (final ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
