/*
 * Hosts one product-structure tree window. start() builds a single VPM1TreeModel and
 * VPM1TreeFrameView pair (models[0], views[0]), loads the root part by UUID through the
 * DataDriverManager, picks a config handler and registers the frame with BookmarkTreeManager.
 * After that, the TreeIF, IDP, viewer and dialog callbacks either delegate to the view (selection,
 * repaint, icons) or to the model (expansion, locking, config handlers). Edit commands such as
 * paste, cut, replace and commit put their input in dataObjectStore under a "temp" plus time key
 * and fire a portal URL built from it. Open 3D viewers are kept in a table keyed by config handler
 * name. The setters must run before start(), and stop() undoes registration and drops the model,
 * view and root.
 */
package com.lanvebex.vpm1.tree.catlet;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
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
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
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
import com.lanvebex.catweb.tools.awt.ImageLoader;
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
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.tree.catlet.model.VPM1TreeModel;
import com.lanvebex.vpm1.tree.catlet.view.VPM1TreeFrameView;
import com.lanvebex.vpm1.tree.catlet.view.VPM1TreeSettings;
import com.lanvebex.vpm1.treehandler.event.VPM1URLFrameListener;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerIF;
import com.lanvebex.vpm1.viewer.catlet.VPM1ViewerListenerIF;

import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe to define VPM1 tree window and all its components
 */
public class VPM1TreeFrame extends ToolTipFrame implements
TreeIF,
VPM1URLFrameListener,
VPM1CustomToolbarListener,
IDPCallable,
VPM1ViewerListenerIF,
vpmSTEPDialog,
StepExportListener,
vpmITFCheckDialog,
ITFCheckGrpListener,
WindowListener

{


	// Tracing:
	private static Trace                 treeTrace                    = Trace.getInstance("Frame-Tree");
	private static boolean               viewerLoaded                 = false;
	
	// Internal parameters:
	private String                       _param_objectStoreKey        = null;
	/**
	 * The _param_ fields are filled by the setters before start() runs. start() reads the object
	 * UUID and driver id to decide whether a tree opens at all. The fields ending in Key hold
	 * dataObjectStore keys, not the objects themselves.
	 */
	private String                       _param_objectName            = null;
	private String                       _param_objectUUID            = null;
	/**
	 * The same driver id is passed to the model's initializeModel and startDriver. It is also used
	 * by isDriverActive, by the IDP open and close events and by cleanup, which does nothing when
	 * the id is empty.
	 */
	private String                       _param_driver_id             = null;
	/**
	 * The config handler name and the dataObjectStore key of its PELeaf. start() loads the portal
	 * assembly only when the name, this key and the portal object key are all set and both store
	 * entries resolve to PELeaf objects.
	 */
	private String                       _param_ConfigHandler         = null;
	private String                       _param_ConfigHandlerKey      = null;
	/**
	 * dataObjectStore key whose value start() casts to PELeaf[] and applies as the initial
	 * selection once a root exists.
	 */
	private String                       _param_SelectedObjectsKey    = null;
	/**
	 * dataObjectStore key whose value start() casts to String[] and passes with the root to
	 * vpmTreeServices.expandForClash.
	 */
	private String                       _param_ClashedObjectsKey     = null;
	/**
	 * Only presence matters. Any non-empty value makes start() force the commit icon on, and the
	 * setter ignores null or empty input so an earlier value survives.
	 */
	private String                       _param_RefreshCommitIconsKey = null;
	
	// Models & Views:
	public PELeaf 						 root	 					  = null;
	/**
	 * Mirrors the "DisplayLockStatus" system property of the root. setLockStatusCurrentRoot writes
	 * both, so they stay equal as long as nothing else sets the property.
	 */
	public boolean						 showLockCurrentRoot		  = false; 

	// Messages:
	private static String msg_NoAssemblyAvailable = VPM1TreeLanguage.getMessagesString("msg_NoAssemblyAvailable");
	
	// PLM broker variables:
	private InformationObject    infoObj           =  null;
	/**
	 * Both services are looked up by name in the global directory when the frame is constructed.
	 * copy() puts the selection into this clipboard, and infoObj is handed to
	 * VPMItemManager.getInstance by every edit command.
	 */
	private DataClipboardManager clipboard         =  null;
	
	// Modifications list
	public Hashtable modified  					   = new Hashtable();

	// Viewer
	private Hashtable                    viewers                 = new Hashtable();
	private VPM1ViewerIF                 _viewer                 = null;
	/**
	 * Localized texts are resolved once, when the class is loaded, and are shared by all tree
	 * frames.
	 */
	private static String                msg_NoOperationsToCommit= VPM1TreeLanguage.getMessagesString("msg_NoOperationsToCommit");
	private static String                msg_EmptySelection      = VPM1TreeLanguage.getMessagesString("msg_EmptySelection");
	private static String                msg_NoDocToLoad         = VPM1TreeLanguage.getMessagesString("msg_NoDocToLoad");
	private static String                msg_NoViewer            = VPM1TreeLanguage.getMessagesString("msg_NoViewer");
	private static String                msg_CannotInitializeCSB = VPM1TreeLanguage.getMessagesString("msg_CannotInitializeCSB");
	private static String				 b_yes                   = VPM1TreeLanguage.getWidgetsString("b_yes");
	private static String				 b_no                    = VPM1TreeLanguage.getWidgetsString("b_no");
	 
	// Filter data
	private String                       strFilterData           = null;
	/**
	 * Values restored from a bookmark. The setters store them and applyBookmarkInfo reads them
	 * during start(). getFilterCH also rewrites the stored config handler value to the internal
	 * constants.
	 */
	private String                       strFilterCH             = null;
	private String                       strFilterExpandLevel    = null;

	// STEP Dialog
	private StepExportDlg  				 step_export			 = null;

	// Cached classes used for the reflective call to URLClassLoader.addURL
	static Class                         urlClass;
	static Class                         urlClassLoaderClass;
	/**
	 * Argument signature for the reflective lookup of URLClassLoader.addURL, which takes a single
	 * URL. urlClass is still null when this static initializer runs, so classForName fills it here
	 * and caches it.
	 */
	private static final Class 			 parameters[]            = new Class[] { (urlClass == null) ? (urlClass = classForName("java.net.URL")) : urlClass };

	// ITF Check Dialog
	private ITFCheckGrpDlg               itfcheckByGroup         = null;

	// MVC
	private ViewInterface				 views[]				    = null;
	/**
	 * Both arrays are allocated with length 1 in start(). Every other method indexes slot 0 and so
	 * assumes start() has run, and cleanup() sets both slots back to null.
	 */
	private Model					 	 models[]						= null;
	
	/**
	 * Set by windowActivated and cleared by windowDeactivated, and read through isActivated().
	 */
	private boolean                      _isActivated            = false;	
	/**
	 * Set by setListener. The listener is told when this frame activates and is removed in stop().
	 */
	private VPM1FrameListener 			 _listener 				= null;
	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#StartTreeFrame()
	 */
	
	public void StartTreeFrame()
	{
		// TreeIF entry point that simply runs start(), which builds the model and view and opens
		// the window.
		start();
	}

	
	/**
	 * Constructor of the VPM1TreeFrame
	 */
	public VPM1TreeFrame() 
	{
		super();
		// The constructor only fetches shared services. The tree itself is built later by start(),
		// after the setters have supplied the UUID, driver id and keys.
		treeTrace.println("VPM1TreeFrame::VPM1TreeFrame");
		treeTrace.println("Frame Name = " + this.getTitle());

		// PLM broker Information:
		infoObj       = (InformationObject)    DataGlobalDirectoryServer.get("InformationObject");
		clipboard     = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");		
	      
	} //  VPM1TreeFrame()
 	
	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#CloseTreeFrame()
	 */
	public void CloseTreeFrame(){
		// TreeIF close that runs stop(): unregistering, closing viewers, cleanup and dispose.
		this.stop();
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#StartViewerFrame()
	 */
	public void StartViewerFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#CloseViewerFrame()
	 */
	public void CloseViewerFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#StartImpactFrame()
	 */
	public void StartImpactFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#CloseImpactFrame()
	 */
	public void CloseImpactFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#StartPAndOFrame()
	 */
	public void StartPAndOFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#ClosePAndOFrame()
	 */
	public void ClosePAndOFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#StartExDataFrame()
	 */
	public void StartExDataFrame(){
	}

	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.databackend.dataType.TreeIF#CloseExDataFrame()
	 */
	public void CloseExDataFrame(){
	}

	
	/**
	 * Allow to set the listener of the activated frame
	 * @param listener the listener to store
	 */
	public void setListener(VPM1FrameListener listener)
	{
		// The listener must be non-null because addFrame is called on it at once. From then on it
		// receives activateFrame on each activation and removeFrame in stop().
		_listener = listener;
		_listener.addFrame(this);
	}

	
	/**
	 * This method is used to set the title of the window
	 * @param title the new title of the window
	 */
	public void setTitle(String title)
	{
		// Every title gets the localized "t_TagGraph" widget string as a prefix, so passing
		// getTitle() back in would add the prefix twice.
		super.setTitle(VPM1QueryLanguage.getWidgetsString("t_TagGraph")+ title);
	}
	

	/**
	 * This method is used to initialize the main frame 
	 * of the product structure
	 * <p>
	 * This method must be use only once just after 
	 * the constructor of the Treeframe
	 * <p>
	 * This method will call all the intialization method
	 * to create the windo of the product structure
	 *
	 */
	public void start() 
	{	
		treeTrace.println("VPM1TreeFrame::start");
		/* MODEL Initialization and creation: */	
		int index_view       = 0;
		// Only one model and one view are made (index_view is 0). The model is initialized and its
		// driver started with the same driver id before the view is created around this frame.
		models = new Model[1];
		treeTrace.println(" => model allocation ");
		models[index_view]  = new VPM1TreeModel();
		treeTrace.println(" => model created ");
		((VPM1TreeModel) models[index_view]).initializeModel(_param_driver_id);
		treeTrace.println(" => driver model init ");
		((VPM1TreeModel) models[index_view]).startDriver(_param_driver_id);
		treeTrace.println(" => start driver model ");
		/* VIEW Initialization, creation, registration and starting: */
		views = new ViewInterface[1];
		treeTrace.println(" => view allocation ");
		views[index_view]  = new VPM1TreeFrameView(this); 
		treeTrace.println(" => view created ");
		
		
		// Test if some key parameters are null:
		String Cobj = this.getObjectUUID();
		String Cdriver = this.getDriverID();

		if ( (Cobj == null) || (Cobj.length() == 0) || (Cdriver == null) || (Cdriver.length() == 0) ) {
			return;
		} else {			
			setResizable(true);

			//display the tree in a square window
			int tree_width  = this.getToolkit().getScreenSize().width/2;
			int tree_height = tree_width;
			
			setSize(tree_width, tree_height); 	
			Rectangle size = this.getBounds();		
			this.setLocation(vpmFrameServices.getTreeFrameLocation(size.width, size.height));
			
			// The view's GUI must be a java.awt.Panel for this cast. It is validated before being
			// added to the frame.
			Panel p = (Panel)views[index_view].getGUI();			
			p.validate();
			add(p);
			
			setVisible(true);
			// The first registration uses the current project name as the key. Once a root exists
			// the frame is registered again under the tree name, and stop() unregisters both
			// names.
			BookmarkTreeManager.getInstance().registerTreeIF(CommonSupport.getCurrentProjectName(),this);
			
			String PortalObject      = this.getPortalObject();
			String CHKey             = this.getConfigHandlerKey();
			String CHHandler         = this.getConfigHandler();

			//Mandatory
			PELeaf originalPELeaf = null;			
			if (  (Cobj != null) && (Cdriver != null)  ){
				DataDriverManager dsrm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
				Context ctx = new Context();
				// Queries the part by its UUID (converted with toCDMAUuid) with "PART_LIST"
				// through the given driver, and only the first returned leaf becomes the root. A
				// null result or an empty array leaves originalPELeaf null, so no root is set.
				returnValue val = dsrm.queryObjectbyUuid( vpmDataServices.toCDMAUuid(Cobj), "PART_LIST" , Cdriver , ctx);

				PELeaf[] rtn = null;

				if(val != null){
					rtn = val.getReturnValues();
					if(rtn != null && rtn.length>0)
						originalPELeaf = rtn[0];
				}
			}     

			PELeaf PortalPELeaf      = null;
			PELeaf CHPELeaf          = null;

			// If either store entry is missing or is not a PELeaf, both are reset to null. This
			// keeps addLoadPSNAssembly from being called with only half of the pair.
			if ( (PortalObject != null) && (CHHandler != null) && (CHKey != null) ){
				// Check if key exists in dataObjectStore:
				Object storeObj = dataObjectStore.get(PortalObject);
				if ( storeObj != null ) {
					if ( storeObj instanceof PELeaf ) {
						//PELeaf list
						PortalPELeaf = (PELeaf) storeObj;
					}
				}
				
				storeObj = dataObjectStore.get(CHKey);
				if ( storeObj != null ) {
					if ( storeObj instanceof PELeaf ) {
						//PELeaf list
						CHPELeaf = (PELeaf) storeObj;
					}
				}
				
				if ((PortalPELeaf == null) || (CHPELeaf == null)) {
					PortalPELeaf = null;
					CHPELeaf = null;			
				}


			}

			// The loaded assembly is added before the root is set, so that updateConfigHandlerList
			// can prefer its config handler name through haveLoadPSNAssembly and getloadPSNCHName.
			if ( (PortalPELeaf!= null) && (CHPELeaf != null) && (CHHandler != null) ) {
				((VPM1TreeModel) this.getModel()).addLoadPSNAssembly(CHHandler, CHPELeaf, PortalPELeaf);
			}

			if(originalPELeaf != null) {
				treeTrace.println("Root name is = " + originalPELeaf.getName());
				
 				// setRoot hands the leaf to the view and attaches the modified table. It must come
 				// before updateConfigHandlerList, which asks the model for the config handlers of
 				// this leaf.
 				this.setRoot( originalPELeaf );	
				// updateConfigHandlerList returns true only when more than one config handler
				// exists and the default one is selected successfully. Any other result stops the
				// frame here, provided the view still exists.
				if (!updateConfigHandlerList( originalPELeaf ))
				{
					if (views[0] != null)
						this.stop();
					return;
				}


				//Now we can register the VPM1Tree with the real treename
				System.out.println(" ON VA ENREGISTRER: <" + this.getTreeName() + ">");
				// The view now knows the tree name, so the frame is also registered under it for
				// bookmark lookups.
				BookmarkTreeManager.getInstance().registerTreeIF(this.getTreeName(), this);
				String SelectedObjects  = this.getSelectedObjectsKey();

				// Selected objects from dataObjectStore:
				if (SelectedObjects != null)  
					this.setSelection( (PELeaf[]) dataObjectStore.get(SelectedObjects));
			}                    

			// Runs whether or not a root was loaded, and returns at once when no bookmark config
			// handler, filter data or expand level was set.
			applyBookmarkInfo();   

			
			
			// Notify IDP about the new product structure view:
			IDPServices.productStructureViewNewEvent(hashCode(), getObjectUUID(), this, getDriverID());


			// Allow to listen to the treeFrameView
			this.addKeyListener( (VPM1TreeFrameView) views[index_view] );
			this.addKeyListener( ( (VPM1TreeFrameView) views[index_view] ).getGraph() );  

			//Set the Commit/RolledBack icons status
			String RefreshCommitIconsKey  = this.getRefreshCommitIconsKey();
			if ( RefreshCommitIconsKey != null )
			{
				treeTrace.println("VPM1TreeFrame::start      Force Commit Icons");
				( (VPM1TreeFrameView) views [index_view] ).EnableCommitIcon(true);
			}			

			// Check if the tree must be opened on clash:
			String ClashedObjectsKey  = this.getClashedObjectsKey();
			if ( ClashedObjectsKey != null ) 
			{
				treeTrace.println("VPM1TreeFrame::start      Clash objects");
				// The store value must be a String[]. expandForClash opens the tree from the root
				// toward those objects and returns the leaves that then become the selection.
				String[] ClashedObjects = (String[]) dataObjectStore.get(ClashedObjectsKey);
				this.setSelection(vpmTreeServices.expandForClash(root, ClashedObjects));
			}			

			//Put the Catalog Icon in the window
			setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));	
			
			// The window listener is only installed on this path, so closing the window runs
			// stop() only for frames that passed the UUID and driver check.
			addWindowListener(this);
		}		
	}
	
	/**
	 * Clean SystemProperty (VPM1PSNTreeNode) and its children
	 * @param leaf
	 */
	private void cleanPELeaf(PELeaf leaf){
		// Works depth-first. For each leaf it cleans and detaches the graph node kept in the
		// "PSNRep" system property, recurses into the children and then drops the child array, so
		// the subtree no longer holds cached nodes. A null leaf returns at once, and the recursion
		// is one call deep per tree level.
		treeTrace.println("VPM1TreeFrame::cleanPELeaf");
		if (leaf == null) return;
		
		treeTrace.println("====> cleaning : " + leaf.getNodeIdentifyingString());
		
		VPM1PSNTreeNode psnNode = (VPM1PSNTreeNode) leaf.getSystemProperty("PSNRep");
		if(psnNode != null) {
			psnNode.clean();
			leaf.removeSystemProperty("PSNRep");
		}
		if (leaf instanceof PENode){
			PELeaf[] pel = ((PENode) leaf).getChildren();
			for(int i=0;pel!=null && i<pel.length;i++){
				cleanPELeaf(pel[i]);
			}
			((PENode) leaf).setChildren(null);
		}
	}

	/**
	 * Allow to stop the tree and the main window
	 *
	 */
	public void stop(){
		treeTrace.println("VPM1TreeFrame::stop");
		
		// getTreeName reads views[0], so both unregistrations must run before cleanup() nulls that
		// slot. Open viewers are closed before the listener and the model are released.
		BookmarkTreeManager.getInstance().unregisterTreeIF(this.getTreeName());
		BookmarkTreeManager.getInstance().unregisterTreeIF(CommonSupport.getCurrentProjectName());
		
		destroyAllViewers();

		treeTrace.println("Frame Name = " + this.getTitle());

		if(_listener != null)
			_listener.removeFrame(this);
		
		_listener = null;

		// cleanup() runs before dispose. The frame is hidden last, after dispose.
		cleanup();
		removeWindowListener(this);
		
		this.dispose();
		this.setVisible(false);
	}

	/**
	 * 
	 * Cleaning-up resources 
	 *
	 */
	public void cleanup(){
		treeTrace.println("VPM1TreeFrame::cleanup");
		String driver = this.getDriverID();
		
		// With no driver id, nothing is released: no IDP close event is sent and the model, view
		// and root stay as they are.
		if  ( !((driver != null) && (driver.length() > 0)) ) return;
		
		IDPServices.productStructureViewCloseEvent(hashCode(), getDriverID());
		
		
		
		// Each step returns early if its object is missing. Listener removal on the view therefore
		// precedes model teardown, and the root is cleared only when both the view and the model
		// exist.
		if (views == null) return;
		if (views[0] == null) return;

		( (VPM1TreeFrameView) views[0]).removeListeners();			






		if (models == null ) return;
		if (models[0] == null) return;    
		( (VPM1TreeModel) models[0] ).destroyAllAssemblies();
		( (VPM1TreeModel) models[0] ).clearModel();

		if (root != null) {
			// The key is the 16 characters at positions 34 to 49 of the upper-cased full UUID
			// string, plus "_FOR_CLASH". The UUID string must be at least 50 characters long, or
			// substring throws.
			String name = root.getUuid().toFullString().toUpperCase();
			String key = name.substring(34,50);
			dataObjectStore.remove(key+"_FOR_CLASH");
		}
		
		// The whole cached tree is cleaned from the root while the root reference still exists.
		// Only then are the slots and the root nulled, and a garbage collection requested.
		cleanPELeaf(root);

		views[0] = null;
		models[0] = null;
		root = null;
		System.gc();
	}


	/**
	 * This method is used to bring the activated window 
	 * into view so that it can receive variable key pressed
	 */
	public void activate() 
	{
		treeTrace.println("VPM1TreeFrame::activate");
		treeTrace.println("getFrameTitle = " + this.getTitle());
		
		// Check if Key parameterX has bben passed at loading time:
		if ( getObjectUUID() == null ) 
		{
			// A frame whose UUID was never set shows an error box and is stopped instead of being
			// activated.
			treeTrace.println("No Frame opened ");			
			new VPMMessageManager(this,VPM1TreeLanguage.getWidgetsString("t_Error"),msg_NoAssemblyAvailable,VPMMessageManager.ERROR, false, VPM1TreeLanguage.getWidgetsString("b_OK"), null);
			this.stop();
			return;
		}
		
		if (_listener != null)
			_listener.activateFrame(this);
		
		( (VPM1TreeFrameView) this.getView()).UpdatePreviews();
		treeTrace.println("=====> fin update preview ");
	}

	/**
	 * This method is used to deactivate a window  
	 * so it stops receiving key.
	 */
	public void deactivate() 
	{
		treeTrace.println("VPM1TreeFrame::deactivate");
	}

	public void windowActivated(WindowEvent e)
	{
		treeTrace.println("VPM1TreeFrame::windowActivated");
		// activate() may stop the frame when it has no UUID. The flag and CommonSupport's current
		// frame are still set afterwards.
		this.activate();
		_isActivated = true;
		CommonSupport.setCurrentFrame(this);
	}
	
	public void windowClosed(WindowEvent e)
	{
		treeTrace.println("VPM1TreeFrame::windowClosed");
	}

	public void windowClosing(WindowEvent e)
	{
		treeTrace.println("VPM1TreeFrame::windowClosing");
		// Closing the window runs the same teardown as CloseTreeFrame.
		this.stop();
	}

	public void windowDeactivated(WindowEvent e)
	{
		treeTrace.println("VPM1TreeFrame::windowDeactivated");
		_isActivated = false;
		this.deactivate();
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
		treeTrace.println("VPM1TreeFrame::windowOpened");
		// Focus is requested on open so that the key listeners attached in start() receive key
		// events.
		this.requestFocus();
	}

	/**
	 * This method is called to open a new tree frame window 
	 * for the activated object.
	 * <p>
	 * The new window and tree frame are build by calling
	 * the new driver object to startup the tree creation.
	 */
	public void newVPM1Tree() {  
		treeTrace.println("VPM1TreeFrame::newVPM1Tree");

		ApplicationPortalURLHelper aPortalURLHelper = null;
		aPortalURLHelper = new ApplicationPortalURLHelper();

		// Builds the PSN graph URL from this frame's driver id, UUID and instance name, with the
		// other arguments null, and fires it as a portal URL event. This frame does not build the
		// new window itself.
		String CloneURL = vpmTreeServices.getURLForPSNGraph(this.getDriverID(),this.getObjectUUID(), this.getInstanceName(), null, null, null);
		treeTrace.println("Firing url = [" + CloneURL + "]");
		aPortalURLHelper.firePortalURLEvent(CloneURL);
		

	}
	
	public void launch3DViewer(String config)
	{
		treeTrace.println("VPM1TreeFrame::launch3DViewer");
		// One viewer per config handler: when one is already registered for config it is only
		// brought forward.
		Object aViewer = viewers.get(config);
		if (aViewer != null) {
			this.activateViewer(aViewer);
			return;
		}

		//For 3D view we keep a link with the tree in the dataObjectStore
		ApplicationPortalURLHelper aPortalURLHelper = new ApplicationPortalURLHelper();
		// The frame is stored in dataObjectStore under "temp" plus the current milliseconds, and
		// that key goes into the URL as ViewerListenerKey. Two launches in the same millisecond
		// would use the same key.
		String tempKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
		dataObjectStore.put(tempKey,this);
		
		String CloneURL = createViewerURL(this.getDriverID(),this.getObjectUUID(), this.getInstanceName(), tempKey, config);
		treeTrace.println("Firing url = [" + CloneURL + "]");
		aPortalURLHelper.firePortalURLEvent(CloneURL);
	}

	
	/**
	 * Returns the currently used viewer.
	 */
	public VPM1ViewerIF getCurrentViewer() 
	{
		treeTrace.println("VPM1TreeFrame::getCurrentViewer");
		// The view's currently chosen config handler is the key into the viewers table, so a
		// viewer opened for another config handler is not current.
		return getViewer(((VPM1TreeFrameView) views[0]).getCH());
	}
		
	public boolean isViewerActive(){
		
		if (getCurrentViewer() == null) return false; else return true;
		
	}

	/**
	 * Returns the viewer which has been open previously
	 * @param sConf
	 * @return
	 */
	public VPM1ViewerIF getViewer(String sConf)
	{
		// Returns null for a null key, for an unknown key, and for a stored value that is not a
		// VPM1ViewerIF.
		treeTrace.println("VPM1TreeFrame::getViewer "+sConf);
		VPM1ViewerIF aVPM1Viewer =null;

		if (sConf == null) return null;

		Object aViewer = viewers.get(sConf);
		if (aViewer ==null) return null;
		if (aViewer instanceof VPM1ViewerIF) aVPM1Viewer = (VPM1ViewerIF) aViewer;
		return aVPM1Viewer;

	}

	
	/**
	 * Close and remove all the opened viewer from the viewer, 
	 * the product structure is updated
	 *
	 */
	public void destroyAllViewers()
	{
		if (viewers ==null) return; //nop
		// Calls close() on every registered viewer but does not remove any entries itself; entries
		// leave the table only through removeViewer.
		Enumeration keys = viewers.keys();
		if (keys ==null) return;
		VPM1ViewerIF aVPM1Viewer ;
		String aString;
		Vector sel = new Vector();

		while(keys.hasMoreElements())
		{
			aString = (String) keys.nextElement();
			aVPM1Viewer = null;
			if (aString != null) {
				aVPM1Viewer = getViewer(aString);
				if (aVPM1Viewer !=null) aVPM1Viewer.close(); 
			}

		}


	}

	/**
	 * Method to reactivate the viewer frame
	 * @param aViewer
	 */
	public void activateViewer(Object aViewer)
	{
		treeTrace.println("VPM1TreeFrame::activateViewer");
		if (aViewer instanceof VPM1ViewerIF) ((VPM1ViewerIF) aViewer).activateViewer();		
	}

	/**
	 * This method is used to create the URL of the viewer
	 * @param driverid the id of the driver
	 * @param objectUUID the uuid of the part to load in the viewer
	 * @param objectName the name of the part to load in the viewer
	 * @param listenerName the listener name
	 * @param ConfigHandler the confighandler name 
	 * @return the URL
	 */
	public static String createViewerURL(String driverid, String objectUUID, String objectName, String listenerName, String ConfigHandler){
		// URL:
		treeTrace.println("VPM1TreeFrame::createViewerURL");
		String firstSeparator = "?";
		String bean_name = "";
		String bean_to_load = "";
		String sDriverId = "";
		String sObjectUUID = "";
		String sObjectName = "";
		String sListenerName= "";
		String sConfigHandler = "";

		// Check parameter: Bean to load
		bean_name = "bean://com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame";	    
		if ( bean_name == null ) {
			return null;
		} else {
			bean_to_load +=bean_name + firstSeparator;
		}
		sDriverId = "driverID" + "=" + URLStringServices.encode(driverid);

		// Check parameter: ObjectUUID
		if ( objectUUID == null) {
			return null;
		}

		// Build query for key parameters:
		sObjectUUID = "&" + "ObjectUUID" + "=" + URLStringServices.encode(objectUUID);
		if ( objectName != null) {
			sObjectName = "&" + "InstanceName" + "=" + URLStringServices.encode(objectName);
		}
		if ( listenerName != null) {
			sListenerName = "&" + "ViewerListenerKey" + "=" + URLStringServices.encode(listenerName);
		}
		if ( ConfigHandler != null) {
			sConfigHandler = "&" + "ConfigHandler" + "=" + URLStringServices.encode(ConfigHandler);
		}

		// Build URL:
		String sURL = new String(bean_to_load + sDriverId + sObjectUUID + sObjectName + sListenerName + sConfigHandler);
		treeTrace.println("Created URL = [" + sURL + "]");	
		return sURL;
	}

	
	/**
	 * This method is called to send the 
	 * Cgr of the activate config handle
	 * to the activated viewer.
	 */
	public void add3Dpreview()
	{		
		treeTrace.println("VPM1TreeFrame::add3Dpreview");
		VPM1ViewerIF aViewer = getCurrentViewer();
		// Without a viewer for the current config handler, nothing happens and no message is
		// shown. An empty selection, by contrast, gets a warning box.
		if (aViewer == null) return;

		PELeaf[] leaflist= this.getSelection();
		if ( (leaflist == null) || (leaflist.length < 1)) {
			new VPMMessageManager(this,VPM1TreeLanguage.getWidgetsString("t_Error"),msg_EmptySelection,VPMMessageManager.WARNING, false, VPM1TreeLanguage.getWidgetsString("b_OK"), null);
			return;
		}

		//returns a list of files path, not loaded locally
		Vector filelist = vpmTypeServices.set3DPreviewPathToSelection(leaflist,"cgr",true);

		if ((filelist != null) && (filelist.size()>0)){
			CommonSupport.showWaitingMessage(VPM1TreeLanguage.getMessagesString("msg_SendingRep"));
			aViewer.addModels(filelist);
		}else{
			// When no file is found, a vpmCGRSelector.DECISION of -1 is reset to 0 without a
			// message. Any other value shows the no-document warning instead.
			if ( vpmCGRSelector.DECISION == -1) {
				vpmCGRSelector.DECISION=0;
			}else{
				new VPMMessageManager(this,VPM1TreeLanguage.getWidgetsString("t_Error"),msg_NoDocToLoad,VPMMessageManager.WARNING, false, VPM1TreeLanguage.getWidgetsString("b_OK"), null);
			}
			return;


		}

		// All found models are added to the viewer, but only the first is shown.
		Vector filelistToDisplay = new Vector();
		filelistToDisplay.addElement(filelist.elementAt(0));
		Thread t =Thread.currentThread();
		try {
			// The calling thread pauses for one second between addModels and showModels.
			// Thread.sleep is static, so it always applies to the current thread.
			t.sleep(1000);
		} catch (InterruptedException e) {
			// Nothing to do
		}						
		aViewer.showModels(filelistToDisplay);
		treeTrace.println("Hidding the waiting message");
		// The waiting message shown before addModels is hidden only on this successful path,
		// followed by vpmDataServices.endCSB().
		CommonSupport.hideWaitingMessage();
		vpmDataServices.endCSB();

	}
	
	/**
	 * This method is used to 
	 * remove from the viewer all the Representation
	 * documents for the activated leaf
	 *
	 */
	public void remove3Dpreview(){		
		treeTrace.println("VPM1TreeFrame::remove3Dpreview");
		VPM1ViewerIF aViewer = getCurrentViewer();
		if (aViewer == null) return;

		//all the 3D preview for the leaves
		PELeaf[] leaflist= this.getSelection();
		Hashtable leaf3Dpair = new Hashtable();
		Vector treepathlist = new Vector();
		// getRepresentationListForSelection fills treepathlist (and leaf3Dpair, which is not read
		// here) for the selection. The viewer receives the paths only when the call returns true.
		// The same pattern drives synchronize, select, unselect, show and hide.
		if  ( vpmTypeServices.getRepresentationListForSelection(leaflist,leaf3Dpair,treepathlist)) {

			aViewer.removeModels( treepathlist );	

		}else{ 
			return;

		}


	}

	
	/**
	 * This method is used to 
	 * synchronize the viewer content
	 *
	 */
	public void synchronizeViewer(){		
		treeTrace.println("VPM1TreeFrame::synchronizeViewer");

		VPM1ViewerIF aViewer = getCurrentViewer();
		if (aViewer == null) return;

		//all the 3D preview for the leaves
		PELeaf[] leaflist= new PELeaf[1];
		// The root is the only entry, so the representation list covers the whole tree for
		// synchronizeModels.
		leaflist[0] = this.getRootNode();

		Hashtable leaf3Dpair = new Hashtable();
		Vector treepathlist = new Vector();
		if  ( vpmTypeServices.getRepresentationListForSelection(leaflist,leaf3Dpair,treepathlist)) {

			aViewer.synchronizeModels( treepathlist );	

		}else{ 
			return;

		}

	}

	
	/**
	 * Method called to select
	 * the document for the activated leaf
	 * in the activated viewer
	 *
	 */
	public void select3Dpreview() {
		treeTrace.println("VPM1TreeFrame::select3Dpreview");
		VPM1ViewerIF aViewer = getCurrentViewer();
		if (aViewer == null) return;

		// Selection in the viewer follows the tree selection, mapped to representation paths.
		PELeaf[] leafList = this.getSelection();

		//for each leaf, get the 3D representation path
		Hashtable leaf3Dpair = new Hashtable();
		Vector treepathlist = new Vector();

		if  ( vpmTypeServices.getRepresentationListForSelection(leafList,leaf3Dpair,treepathlist)) {
			aViewer.select(treepathlist);
		}else{ 
			return;

		}

	}		

	/**
	 * Method called to unselect
	 * the document for the activated leaf
	 * in the activated viewer
	 *
	 */
	public void unselect3Dpreview() {
		treeTrace.println("VPM1TreeFrame::unselect3Dpreview");
		VPM1ViewerIF aViewer = getCurrentViewer();
		if (aViewer == null) return;

		// The inverse of select3Dpreview, applied to the same mapped paths.
		PELeaf[] leafList = this.getSelection();

		//for each leaf, get the 3D representation path
		Hashtable leaf3Dpair = new Hashtable();
		Vector treepathlist = new Vector();

		if  ( vpmTypeServices.getRepresentationListForSelection(leafList,leaf3Dpair,treepathlist)) {
			aViewer.unselect(treepathlist);
		}else{ 
			return;

		}

	}

	
	/**
	 * Method called to show
	 * the document for the activated leaf
	 * in the activated viewer
	 *
	 */
	public void show3Dpreview() {
		treeTrace.println("VPM1TreeFrame::show3Dpreview");
		VPM1ViewerIF aViewer = getCurrentViewer();
		if (aViewer == null) return;

		// Makes the selected leaves' representations visible in the viewer without adding new
		// models.
		PELeaf[] leafList = this.getSelection();

		//for each leaf, get the 3D representation path
		Hashtable leaf3Dpair = new Hashtable();
		Vector treepathlist = new Vector();

		if  (vpmTypeServices.getRepresentationListForSelection(leafList,leaf3Dpair,treepathlist)) {
			aViewer.showModels(treepathlist);
		}else{ 
			return;

		}


	}

	
	/**
	 * Method called to Hide
	 * the document for the activated leaf
	 * in the activated viewer
	 * 
	 *
	 */
	public void hide3Dpreview() {		
		treeTrace.println("VPM1TreeFrame::hide3Dpreview");
		VPM1ViewerIF aViewer = getCurrentViewer();
		if (aViewer == null) return;

		// Hides the selected leaves' representations. They stay loaded, unlike remove3Dpreview.
		PELeaf[] leafList = this.getSelection();

		//for each leaf, get the 3D representation path
		Hashtable leaf3Dpair = new Hashtable();
		Vector treepathlist = new Vector();

		if  ( vpmTypeServices.getRepresentationListForSelection(leafList,leaf3Dpair,treepathlist)) {
			aViewer.hideModels( treepathlist );
		}else{ 
			return;   

		}

	}


	public void resetTree(String keyConfigHandler){
		
		treeTrace.println("VPM1TreeFrame::resetTree [" + keyConfigHandler + "]");
		// answer stays 1 (go on) unless the user declines the confirmation box.
		int answer = 1;
		VPM1TreeFrameView view = (VPM1TreeFrameView) this.getView();
		VPM1TreeSettings vpm1Settings = new VPM1TreeSettings(view);
		vpm1Settings.readSettings();		
		
		// The confirmation box appears only when IsModificationToSave is false for the root and
		// the reset-current-assembly setting is on. Otherwise the reset runs without asking. The
		// root is cast to PENode here.
		if ( (!vpmTreeServices.IsModificationToSave((PENode)root)) && (vpm1Settings.GetResetCurrentAssembly()) ) //add a confirm message
		{
			String TitleFormatted = VPM1TreeLanguage.getWidgetsString("WARNING");
			String msg_ResetCurrentAssembly = VPM1TreeLanguage.getMessagesString("msg_ResetCurrentAssembly");
			VPMMessageManager msg =new VPMMessageManager(this, TitleFormatted, msg_ResetCurrentAssembly, VPMMessageManager.WARNING, true, b_yes, b_no);
			
			        				          				          
			if (!msg.getReply())
			{
				answer = 0;				
			}
		}		
		if (answer ==0)return ;
		// Viewers are closed before the null check, so a null config handler still closes all
		// viewers and then returns.
		this.destroyAllViewers();
		if (keyConfigHandler==null) return;
		// The PSN must close on the driver side; otherwise the tree is not reset.
		if ( !closePSN() ) return;
		
		( (VPM1TreeModel) models[0] ).resetTree(keyConfigHandler);
		this.selectConfigHandler(keyConfigHandler);
		this.removeViewer(keyConfigHandler);

		DataActionRecorder aLeaf = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
		// Every recorded action for the new root is removed and the modified table is cleared, so
		// the commit icon is turned off to match.
		RecordableDataAction[] allActions = aLeaf.playActionsForPELeaf(root);
		for( int iVal=0; iVal < allActions.length; iVal++ )
		{
			aLeaf.removeAction( allActions[iVal] );
		}
		this.modified.clear();

		((VPM1TreeFrameView) views[0]).EnableCommitIcon(false);
	}

	
	/**
	 * Close PSN driver connection
	 * @return true if the treatment has succeeded, false otherwise
	 *
	 */
	private boolean closePSN()
	{
		treeTrace.println("VPM1TreeFrame::closePSN");
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		PENode rootNode = (PENode) this.root ;
		// closePSN accepts any error code of zero or above. For example, 0 gives true and -1 gives
		// false. askStop returns the same answer.
		returnValue rtn = ddm.closePSN(rootNode);
		boolean autorise =false;
		if (rtn.getErrorCode()>=0){
			autorise = true;
		}

		treeTrace.println("VPM1TreeFrame::closePSN autorised = " + autorise);
		return  autorise;
	}

	
	/**
	 * This acces method is used to get
	 * the model that manages the current tree frame
	 * @return the treemodel
	 */
	public Model getModel(){
		treeTrace.println("VPM1TreeFrame::getModel");
		// Returns null before start() and after cleanup(), since both set this slot.
		return models[0];
	}

	
	/**
	 * This acces method is used to get
	 * the view that manages the current tree frame
	 * @return the treeview
	 */
	public ViewInterface getView(){
		treeTrace.println("VPM1TreeFrame::getView");
		return views[0];
	}

	
	/**
	 * This method is called from the treeFrameView when 
	 * closing the product structure
	 */
	public void closeVPM1Tree() {
		treeTrace.println("VPM1TreeFrame::closeVPM1Tree");
		// Any open STEP export or interference check dialog is cleaned up before the frame stops.
		if(step_export != null)
				step_export.exportCleanUp();
		if(itfcheckByGroup != null)
				itfcheckByGroup.ITFCheckGrpCleanUp();
		this.stop();

	}

	
	/**
	 * Return the key of the 
	 * object that is expanded in the product structure window
	 *
	 * @return the main object key
	 */
	public String getPortalObject()  
	{
		
		treeTrace.println("VPM1TreeFrame::getPortalObject");
		// The dataObjectStore key of the portal object. start() resolves it only together with
		// both config handler values.
		return _param_objectStoreKey;
		
	}

	
	/**
	 * Set the key of the 
	 * object that is expanded in the product structure window
	 * 
	 * @param objectStoreKey
	 * the main object key
	 * 
	 */
	public void setPortalObject(String objectStoreKey) 
	{
		treeTrace.println("VPM1TreeFrame::setPortalObject [" + objectStoreKey + "]");
		_param_objectStoreKey = objectStoreKey;
	}

	
	/**
	 * Return the name of the 
	 * object that is expanded in the product structure window
	 * 
	 * @return the local name of the object for the product structure
	 */
	public String getInstanceName()  
	{
		
		treeTrace.println("VPM1TreeFrame::getInstanceName");
		// The instance name is only passed on, to the PSN graph URL in newVPM1Tree and as
		// InstanceName in viewer URLs.
		return _param_objectName;
		
	}

	
	/**
	 * Set the name of the 
	 * object that is expanded in the product structure window
	 * 
	 * @param objectName
	 * the local name of the object for the product structure
	 * 
	 */
	public void setInstanceName(String objectName) 
	{
		treeTrace.println("VPM1TreeFrame::setInstanceName [" + objectName + "]");
		_param_objectName = objectName;
	}

	
	/**
	 * Return the UUID of the object 
	 * that is expanded in the product structure window
	 * 
	 * @return the UUID of the object for the product structure
	 */
	public String getObjectUUID()  
	{
		
		treeTrace.println("VPM1TreeFrame::getObjectUUID");
		// A null UUID makes start() skip opening the window and makes activate() show an error and
		// stop.
		return _param_objectUUID;
		
	}

	
	/**
	 * Set the UUID of the object 
	 * that is expanded in the product structure window
	 * 
	 * @param objectUUID
	 * the UUID of the object for the product structure
	 * 
	 */
	public void setObjectUUID(String objectUUID) 
	{
		treeTrace.println("VPM1TreeFrame::setObjectUUID [" + objectUUID + "]");
		_param_objectUUID = objectUUID;
	}

	
	/**
	 * Return the driver that 
	 * is linked to the product structure and the object 
	 * that is expanded in this window.
	 * 
	 * @return the driver id
	 */
	public String getDriverID()  
	{
		
		treeTrace.println("VPM1TreeFrame::getDriverID");
		return _param_driver_id;
		
	}

	
	/**
	 * Set the driver that 
	 * is linked to the product structure and the object 
	 * that is expanded in this window.
	 * 
	 * @param driverId
	 * the driver id 
	 * 
	 */
	public void setDriverID(String driverId) 
	{
		treeTrace.println("VPM1TreeFrame::setDriverID = [" + driverId + "]");
		_param_driver_id = driverId;
	}

	
	/**
	 * This method is used to know if 
	 * the driver that is linked to the tree is running
	 * @return true if the driver is running, false otherwise
	 */
	public boolean isDriverActive()
	{
		DataDriverDirectory ddd = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		// False when the driver id is unknown to the DataDriverDirectory or its CDriver is not in
		// the RUNNING state.
		CDriver cDriver    = ddd.getCDriver( _param_driver_id );

		//we can get here after the driver has stopped
		if ((cDriver == null) || (cDriver.getState() != CDriver.RUNNING)) return false;

		return true;
	}

	
	/**
	 * Set the ConfigHandler to display in the
	 * product structure window
	 * 
	 * @param aCH
	 * the main configHandler to display
	 * 
	 */
	public void setConfigHandler(String aCH) 
	{
		treeTrace.println("VPM1TreeFrame::setConfigHandler");
		_param_ConfigHandler = aCH;
	}

	
	/**
	 * Return the ConfigHandler to display in the
	 * product structure window 
	 * 
	 * @return the main configHandler to display
	 */
	public String getConfigHandler() 
	{
		treeTrace.println("VPM1TreeFrame::getConfigHandler");
		return _param_ConfigHandler;
	}

	
	/**
	 * Set the the hashtable key of the ConfigHandler to display in the
	 * product structure window
	 * 
	 * @param aCH
	 * the configHandler key to display
	 * 
	 */
	public void setConfigHandlerKey(String aCH) 
	{
		treeTrace.println("VPM1TreeFrame::setConfigHandlerKey");
		_param_ConfigHandlerKey = aCH;
	}

	
	/**
	 * Return the the hashtable key of the ConfigHandler to display in the
	 * product structure window 
	 * 
	 * @return the configHandler key to display
	 */
	public String getConfigHandlerKey() 
	{
		treeTrace.println("VPM1TreeFrame::getConfigHandlerKey");
		return _param_ConfigHandlerKey;
	}

	
	/**
	 * Set the the hashtable key of selected nodes
	 * 
	 * @param Selected
	 * the selected nodes key to display
	 * 
	 */
	public void setSelectedObjectsKey(String Selected) 
	{
		treeTrace.println("VPM1TreeFrame::setSelectedObjectsKey");
		_param_SelectedObjectsKey = Selected;
	}

	
	/**
	 * Return the the hashtable key of selected nodes
	 * 
	 * This method is called from
	 * the tree controller.
	 *
	 * @return the selected nodes key
	 */
	public String getSelectedObjectsKey() 
	{
		treeTrace.println("VPM1TreeFrame::getSelectedObjectsKey");
		return _param_SelectedObjectsKey;
	}

	
	/**
	 * Set the the hashtable key of clashed nodes
	 * 
	 * @param Clashed
	 * the clashed nodes key to display
	 * 
	 */
	public void setClashedObjectsKey(String Clashed) 
	{
		treeTrace.println("VPM1TreeFrame::setClashedObjectsKey");
		_param_ClashedObjectsKey = Clashed;
	}

	
	/**
	 * Return the the hashtable key of clashed nodes
	 * 
	 * This method is called from
	 * the tree controller.
	 *
	 * @return the clashed nodes key
	 */
	public String getClashedObjectsKey() 
	{
		treeTrace.println("VPM1TreeFrame::getClashedObjectsKey");
		return _param_ClashedObjectsKey;
	}
	
	/**
	 * Set the hashtable key to enable or disable the Commit/RolledBack icons
	 * 
	 * @param refreshcommit
	 * 
	 */
	public void setRefreshCommitIconsKey(String refreshcommit)
	{
		treeTrace.println("VPM1TreeFrame::setRefreshCommitIconsKey");
		// Null or empty input is ignored and the previous key is kept.
		if ( refreshcommit != null && !refreshcommit.equals("") )
			_param_RefreshCommitIconsKey = refreshcommit;
		else
			return;		 
	}
	
	/**
	 * Return the 	hashtable key to enable or disable the Commit/RolledBack icons
	 * 
	 * This method is called from
	 * the tree controller.
	 *
	 * @return the refreshcommit key
	 */
	public String getRefreshCommitIconsKey() 
	{
		treeTrace.println("VPM1TreeFrame::getRefreshCommitIconsKey");
		return _param_RefreshCommitIconsKey;
	}
	
	
	/**
	 * Update the node aLeaf 
	 *
	 * This method is used the treeController
	 * when the current aLeaf is modified
	 * in the model.
	 *
	 * @param aLeaf The PELeaf to update
	 */
	public void updateLeaf(PELeaf aLeaf){
		treeTrace.println("VPM1TreeFrame::updateLeaf - TreeIF");
		// Refreshes the leaf's graph node if it has one and recomputes the commit icon. The whole
		// view is repainted only when the leaf carries a "FilterSettings" property.
		VPM1PSNTreeNode AddedNodeToRefresh = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
		if (AddedNodeToRefresh != null) AddedNodeToRefresh.refresh();
		this.RefreshCommitIcon();
		if (aLeaf.getSystemProperty("FilterSettings") != null)
			( (VPM1TreeFrameView) views[0]).repaint();
		
	}

	/**
	 * Update the whole tree from its root
	 */
	public void update(){
		treeTrace.println("VPM1TreeFrame::update - TreeIF - Not Implemented");

		 
		// The root must carry a "PSNRep" node. When lock display is on, lock information is
		// fetched before the refresh, and the node is then updated with the root's display lock
		// status.
		VPM1PSNTreeNode node = (VPM1PSNTreeNode) root.getSystemProperty("PSNRep");
		
		if(this.getLockStatusCurrentRoot())
		{ ((VPM1TreeModel) models[0]).getLockInfo(root, null); }
		
		node.refresh();
		node.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
		
		
	}

	/**
	 * Add the PELeaf aNode
	 *
	 * @param father the PELeaf new father
	 * @param aNode the added PELeaf
	 * @param addInDatabase set to true if the model add into the database
         */
	public PELeaf addLink(PELeaf father, PELeaf aNode,boolean addInDatabase){
		treeTrace.println("VPM1TreeFrame::addLink - TreeIF");
		
		// TreeServices does the actual link. The whole tree is updated before children are
		// scanned, so the new child already appears in the father's list.
		PELeaf paste = TreeServices.addLink(father, aNode,addInDatabase);
		this.update();
		 
				 
		
		// The father must be a PENode. Children are scanned only when addInDatabase is true, and
		// every child whose modification key equals the pasted node's key is recorded.
		PELeaf[] tab = ((PENode) father).getChildren();
		for(int i=0;addInDatabase && tab != null && i<tab.length;i++){
			String key = vpmTreeServices.GetKeyToSaveModification(tab[i]);
			if ( key.equals( vpmTreeServices.GetKeyToSaveModification(aNode) ) ) {
				this.UpdateModifiedList( tab[i] );
			}
		}
		
		//expand on paste:
		VPM1TreeFrameView view = (VPM1TreeFrameView) this.getView();
		VPM1TreeSettings vpm1Settings = new VPM1TreeSettings(view);
		vpm1Settings.readSettings();
		// Expand-on-paste is read fresh from the settings each time. The pasted node opens to the
		// view's expand level only when it already has a graph node.
		if (vpm1Settings.IsExpandOnPaste()) 
		{
			VPM1PSNTreeNode node = (VPM1PSNTreeNode) paste.getSystemProperty("PSNRep");					
			if(node != null) 
			{
				int level = view.getExpandLevel();
				view.expandNode(node, level, null);
			}	
		}
		
		return paste;
	}

	/**
	 * Remove the PELeaf aLeaf
	 *
	 * @param aLeaf The PELeaf to remove
         */
	public void removeLink(PELeaf aLeaf,boolean removeInDatabase){
		treeTrace.println("VPM1TreeFrame::removeLink - TreeIF");
		
		// The father is refreshed after the link is removed, and database removals are recorded on
		// the father rather than on the removed leaf.
		TreeServices.removeLink( aLeaf,removeInDatabase );
		updateLeaf(aLeaf.getFather());
		if(removeInDatabase){
			this.UpdateModifiedList(aLeaf.getFather());
		}
				
		// The graph node is cut from its graph parent, and the leaf is then taken out of the
		// view's selection.
		VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
		if(node != null) {
		  	VPM1PSNTreeNode father = (VPM1PSNTreeNode ) node.getFather();
			father.cutChild(node);
		}
		
		((VPM1TreeFrameView) this.getView()).RemoveSelection(aLeaf);
	}

	/**
	 * Replace the PELeaf oldLeaf by the PELeaf newLeaf.
	 *
	 * @param oldLeaf The existing PELeaf
	 * @param newLeaf The PELeaf replacing
	 * @param removeOldNodeChild deletes or not the children in the link between oldLeaf and newLeaf
	 * @param addNewNodeChild Adds the children of the newLeaf or not
	 */
	public PELeaf replaceLink(PELeaf oldLeaf, PELeaf newLeaf,	boolean removeOldNodeChild, boolean addNewNodeChild,boolean replaceInDatabase){
		
		// The whole tree is updated after the replace. Database replacements record the new leaf,
		// and the old leaf is removed from the selection.
		PELeaf replace = TreeServices.replaceLink( oldLeaf, newLeaf, removeOldNodeChild,addNewNodeChild,replaceInDatabase );
		this.update();
		if(replaceInDatabase){
			this.UpdateModifiedList(replace);
		}
		((VPM1TreeFrameView) this.getView()).RemoveSelection(oldLeaf);
		VPM1TreeFrameView view = (VPM1TreeFrameView) this.getView();
		VPM1TreeSettings vpm1Settings = new VPM1TreeSettings(view);
		vpm1Settings.readSettings();
		// The same expand-on-paste rule as addLink, applied to the replacing leaf.
		if (vpm1Settings.IsExpandOnPaste()) 
		{
			VPM1PSNTreeNode node = (VPM1PSNTreeNode)  replace.getSystemProperty("PSNRep");					
			if(node != null) 
			{
				int level = view.getExpandLevel();
				view.expandNode(node, level, null);
			}	
		}
		
		return replace;
	}

	/**
	 * Open a node, expanding it on the server.
	 *
	 * @param aLeaf the PELeaf to open
	 */
	public void openNode(PELeaf aLeaf){
	
		treeTrace.println("VPM1TreeFrame::openNode(PELeaf aLeaf) - TreeIF");
		// The one-argument form always asks the server to explode the node.
		this.openNode(aLeaf, true);
	}

	
	/**
	 * Open a node.
	 * @param aLeaf the PELeaf to open
	 * @param ExplodeServer true if the open will expand the node
	 */
	public void openNode(PELeaf aLeaf, boolean ExplodeServer){
	
		treeTrace.println("VPM1TreeFrame::openNode(PELeaf aLeaf, boolean ExplodeServer) - TreeIF");
		treeTrace.println("aLeaf         = " + aLeaf.getName());
		treeTrace.println("ExplodeServer = " + ExplodeServer);
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		 
		// Navigates exactly one level below the leaf through the driver manager. ExplodeServer
		// chooses whether the server expands it.
		ddm.navigateObject2( aLeaf, null, 1, ExplodeServer, null );
		
		VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
		
		if(node !=null)
		{
			// locking management
			// update the lock status of the node itself
			// set up the root lock status of the graph if necessary
			if(vpmDataServices.getRootDisplayLockStatus(root))
			{
				PELeaf[] singlelf = new PELeaf[1]; 
				singlelf[0] = root;
				this.getLockInfo(true, singlelf);
			}
			node.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
			
		}

         	
	}

	/**
	 * Close a node and repaint.
	 *
	 * @param aLeaf the PELeaf to close
         */
	public void closeNode(PELeaf aLeaf, boolean clearCache){
		// Closes and always repaints. closeNodes uses the three-argument form to repaint only
		// once.
		closeNode(aLeaf, clearCache, true);
	}

	/**
	 * Close a node.
	 *
	 * @param aLeaf the PELeaf to close
         */
	public void closeNode(PELeaf aLeaf, boolean clearCache, boolean repaint){
		
		treeTrace.println("VPM1TreeFrame::closeNode - TreeIF - clearCache = " + clearCache);
		VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
		if(node == null) {
			treeTrace.println("VPM1TreeFrame::closeNode - Cannot retrieve the VPM1PSNTreeNode");
			return;
		}
		
		// Children leave the view selection before they are closed. Any Throwable, such as a
		// ClassCastException when the leaf is not a PENode, is printed and the close goes on.
		try{
			PELeaf[] sel = ((PENode) aLeaf).getChildren();
			( (VPM1TreeFrameView) views[0]).removeChildSelection(sel);
		}catch(Throwable t){
			t.printStackTrace();
		}
		
		// With clearCache, the children's graph nodes are cleaned and the child array is dropped,
		// so the next open has to fetch them again.
		if(clearCache && aLeaf instanceof PENode){
		  	PELeaf[] pel = ((PENode) aLeaf).getChildren();
                        for(int i=0;pel !=null && i<pel.length;i++){
                                cleanPELeaf(pel[i]);
                        }
                        ((PENode) aLeaf).setChildren(null);
			treeTrace.println("VPM1TreeFrame::closeNode - Cache cleared");
		}
		
		node.close(repaint);		
	}

	/**
	 * Tell if a node is open.
	 *
	 * @param aLeaf the PELeaf to check
         */
	public boolean isOpen(PELeaf aLeaf)
	{
		treeTrace.println("VPM1TreeFrame::isOpen");
		boolean open = false;
		// A leaf without a graph node counts as closed.
		VPM1PSNTreeNode node = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
		if(node == null) {
			treeTrace.println("VPM1TreeFrame::isOpen - Cannot retrieve the VPM1PSNTreeNode");
			open = false;
		}
		else
		{
			open = node.isOpen();
			treeTrace.println("return from node.isOpen = " + open);
			
		}
		return open;		
	}
	
	
	/**
	 * Add a message
	 *
	 * @param aErrorMessage the error message to add
         */
	public void addMessage(String aErrorMessage){
		treeTrace.println("VPM1TreeFrame::addMessage - TreeIF");
		((VPM1TreeFrameView) views[0]).displayMessage(aErrorMessage);
	}

	/**
	 * Explode. Set the tree graph the an explode state.
	 *
	 * @param aLeaf the PELeaf to explode
	 * @param aLevel the level of expansion under aLeaf
         */
	public void explode(PELeaf aLeaf, int aLevel){
		treeTrace.println("VPM1TreeFrame::explode - TreeIF");
		treeTrace.println("aLeaf = " + aLeaf.getName());
		treeTrace.println("level = " + aLevel);
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		// Navigates aLevel levels below the leaf with server explode always on.
		ddm.navigateObject2( aLeaf, null, aLevel, true, null );
		VPM1PSNTreeNode VTN = (VPM1PSNTreeNode) aLeaf.getSystemProperty("PSNRep");
		if(VTN !=null)
		{
			// The node's children are reset before updateFromPELeaf rebuilds them from the PELeaf.
			VTN.setNoChildren();
			VTN.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
			{
				// IsSup is true only when versionComparator returns 2 for the running VPM level
				// against the fixed version string.
				boolean IsSup =(versionComparator.compare(vpmDataServices.getVPMLevel(),"01.06.13") == 2 )?true:false;
				// The root alone is refreshed only when IsSup is false and no "NodeToRefreshKey"
				// entry is pending. Otherwise the pending entry is taken out of the store,
				// refreshed with RefreshPSN, and the whole tree is updated.
				if((!IsSup) && (dataObjectStore.get("NodeToRefreshKey") == null )) 
				{
					this.updateLeaf(root);
				}
				else
				{
					treeTrace.println("VPM1TreeFrame::explode  Nodes to Refresh");
					PELeaf[] NodesToRefresh  = (PELeaf[]) dataObjectStore.get("NodeToRefreshKey");
					dataObjectStore.remove("NodeToRefreshKey");
					vpmTreeServices.RefreshPSN( NodesToRefresh );	
					treeTrace.println("VPM1TreeFrame::explode  call to update");							
					this.update();
				}
			}
						
		}
	}

	/**
	 * To set the tree selection.
	 *
	 * @param aSelection Returns an array of PELeaf objects that
		  must be included in the tree selection. Can be a empty array for
		  no selection. Can be an array with 1 PELeaf for single selection
		  or n PELeaf for multiple selection (where n > 1)
         */
	public void setSelection(PELeaf[] aSelection){
		treeTrace.println("VPM1TreeFrame::setSelection - TreeIF");
		// aSelection must not be null because its length is read. An empty array clears the
		// selection.
		int size	= aSelection.length;
		treeTrace.println("nb nodes to select : " + aSelection.length);
		((VPM1TreeFrameView) views[0]).setSelection(aSelection);
		
		// check if auto-center option is on, if so, center on the first selected node
		VPM1TreeFrameView view = (VPM1TreeFrameView) this.getView();
		VPM1TreeSettings vpm1Settings = new VPM1TreeSettings(view);
		vpm1Settings.readSettings();
		// With auto-center on, the view centers on the first selected node before repainting.
		if(vpm1Settings.isAutoCenter()) {
			( (VPM1TreeFrameView) views[0]).highlightFirst();
		}
	
		((VPM1TreeFrameView) views[0]).repaint();
	}

	/**
	 * To get the tree selection.
	 * Return an array of 0, 1 or n PELeaf objects.
         */
	public PELeaf[] getSelection(){
		treeTrace.println("VPM1TreeFrame::getSelection - TreeIF");
		// The selection comes straight from the view as PELeaf objects.
		return ((VPM1TreeFrameView) views[0]).getSelectionAsPELeaf();
	}

	/**
	 * To get the tree selection.
	 * Return a a selection expanded with patch PELeaf if exist an array of 0, 1 or n PELeaf objects.
         */
	public PELeaf[] getSelectionAsPELeafEx(){
		treeTrace.println("VPM1TreeFrame::getSelectionAsPELeafEx");
		// The view's extended form, which also contains patch leaves when there are any; the edit
		// commands use this one.
		return ((VPM1TreeFrameView) views[0]).getSelectionAsPELeafEx();
	}
	
	/**
	 * To invoke the action corresponding to the event generate by the custom command toolbar
	 *
	 * @param event generate by the custom command toolbar
	 */	
	public void CustomButtonClicked( VPM1CustomToolbarEvent event)
	{
		ApplicationPortalURLHelper aPortalURLHelper = null;
		treeTrace.println("VPM1TreeFrame::CustomButtonClicked");
		
		PELeaf [] MySelectedLeaf = getSelection();
		VPM1CustomButtonInfo VPM1ButtonInfo = event.GetButtonInfo();		
		String protocol = "";
		String tmpUrl = VPM1ButtonInfo.GetURL();
		if ((!tmpUrl.startsWith("bean://")) && (!tmpUrl.startsWith("http://")) && (!tmpUrl.startsWith("https://")))
			protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");				
		// The button turns the current selection into URLs, and each one is fired as its own
		// portal URL event.
		String[] direct_urls = VPM1ButtonInfo.GetURLs(MySelectedLeaf);
		if ( direct_urls != null) {
			for (int ii=0; ii<direct_urls.length; ii++) {
				aPortalURLHelper = new ApplicationPortalURLHelper();
				aPortalURLHelper.firePortalURLEvent(protocol + direct_urls[ii]);
			}
		}					       
	}

	/**
	 * To execute idp commands.
	 *
	 * @param rpc the IDPRPC object
	 * @param cso the server object
         */
	public void execute(IDPRPC rpc, IDPObjectWithEvent cso) {
    // Dispatches on the IDP method id. 102 replies 0 followed by the selected objects, and 106
    // reads and discards a C string, then installs the decoded menu in the view with cso and
    // replies 0. 104, 105, 107 and 108 reply 5, where 105 first calls getGraphId on the root and
    // ignores its result. Unknown ids reply 3.
    switch(rpc.getMethodID()) {

      case 102:
               rpc.encodeRSP(0, null);
               rpc.encodeObjects( getSelection() );
			break;
			
      case 104:
                rpc.encodeRSP(5);
			break;
			
      case 105:
               vpmTreeServices.getGraphId(root);
               rpc.encodeRSP(5);
			break;
      
      case 106:
               rpc.decodeCString();
               IDPMenuDef menu = rpc.decodeMenu();
               ((VPM1TreeFrameView) views[0]).setIDPMenu(menu, cso);
               rpc.encodeRSP(0);
			break;
      case 107:
				rpc.encodeRSP(5);
			break;
      case 108:
				rpc.encodeRSP(5);
			break;
     default:
               rpc.encodeRSP(3);
			break;
		}
	}

	/**
	 * To store the viewer in a hashtable
	 *
	 * @param aViewer The viewer object
	 * @param configHandler the config handler to stored
	 */
	public void addViewer(String configHandler, VPM1ViewerIF aViewer){
		treeTrace.println("VPM1TreeFrame::addViewer");
		// After every change to the table, the viewer icons follow whether the current config
		// handler now has a viewer.
		viewers.put(configHandler, aViewer);
		this.activateViewerIcons(this.isViewerActive());
	}

	/**
	 * To remove the viewer in a hashtable
	 *
	 * @param configHandler the config handler to remove
	 */
	public void removeViewer(String configHandler){
		treeTrace.println("VPM1TreeFrame::removeViewer");
		viewers.remove(configHandler);
		this.activateViewerIcons(this.isViewerActive());
	}

	private void activateViewerIcons(boolean status)
	{
		( (VPM1TreeFrameView) views[0]).activateViewerIcons(status);		
	}	
	
	public void modelSelected(PELeaf aNode){
		treeTrace.println("VPM1TreeFrame::modelSelected");
		// A node picked in the viewer becomes the single tree selection, with auto-center and
		// repaint as in setSelection.
		PELeaf[] pel = new PELeaf[1];
		pel[0] = aNode;			
		setSelection(pel);		
	}

	public void setSelection(Vector listSelect){
		treeTrace.println("VPM1TreeFrame::setSelection");
		PELeaf[] aTab = null;
		// A null vector yields a null array for setSelection. Otherwise the elements are copied in
		// order.
		if(listSelect != null){
			aTab = new PELeaf[listSelect.size()];
			listSelect.copyInto(aTab);
		}
		setSelection(aTab);
	}
	
	public void modelDeselected(PELeaf aNode){
		treeTrace.println("VPM1TreeFrame::modelDeselected");
	}

	public void viewerHasStopped(String aConfigHandler, int asrtId)
	{
		treeTrace.println("VPM1TreeFrame::viewerHasStopped");
	}

	public void activateAssemblyListener(String aConfigHandlerName){
		
		// Only gives keyboard focus back to the tree view; the config handler name is not used.
		treeTrace.println("VPM1TreeFrame::activateAssemblyListener");
		
		( (VPM1TreeFrameView) views[0]).requestFocus();
	}

	public PELeaf getRootNode()
	{
		treeTrace.println("VPM1TreeFrame::getRootNode");
		return root;
	}





	public void stepDialogClosing()
	{
		// The STEP dialog reference is dropped so selectForExport can open a new one.
		step_export = null;		
	}

	public void okPressed() {
		// All export parameters are read from the dialog before the export runs. The reference is
		// cleared whether or not a dialog was open.
		if(step_export != null) {
			String 	file_name 	= step_export.getExportLabel();
			String 	save_path 	= step_export.getExportFile();
			String 	action 		= step_export.getExportAction();
			String 	dir_name	= step_export.getExportDirectory();					
			boolean prop 		=  step_export.isExportInfo();
			Vector 	partlist 	= step_export.getPartList();
			Vector 	replist 	= step_export.getRepList();
			boolean res 		= step_export.getFSMode();
			VPM1Export.exportExecute(file_name, save_path, action, dir_name, prop, partlist, replist, res );
		  
		}
		step_export = null;
	}	
	
	public void ITFCheckDialogClosing() {
		itfcheckByGroup = null;				
	}
	
	public void ITFCheckDialogOk() {	
		// Needs an open interference check dialog, since the job parameters are read from it.
		ITFCheckGrpModel.sendJob(itfcheckByGroup.getParameterFile(), 
								 itfcheckByGroup.getLaunchDate(),
								 itfcheckByGroup.getAutoLaunch(),
								 itfcheckByGroup.getExecuteBatch());	
	}
	
	public void ITFCheckDialogApply( String title ) {	
		String num_job	 = itfcheckByGroup.getJobNumber();	
		String p_name1 	 = itfcheckByGroup.getPSNFile1();
		String p_name2 	 = itfcheckByGroup.getPSNFile2();							
		Vector list1 	 = itfcheckByGroup.getSelection1();
		Vector list2 	 = itfcheckByGroup.getSelection2();
		String prm_file	 = itfcheckByGroup.getMainFile();  
		String input_file= itfcheckByGroup.getInputFile();
		String output_file=itfcheckByGroup.getOutputFile();
		String res_file= itfcheckByGroup.getResultFile();
		String comp_type = itfcheckByGroup.getCompType();
		// Offset and factor stay 0.0 unless the clearance option is on, in which case both come
		// from the dialog.
		double  offset   = 0.0; 
		double  factor   = 0.0;
		boolean check = itfcheckByGroup.getClearanceState();
		if ( check ) {
			offset 		= itfcheckByGroup.getClearance();
			factor 		= itfcheckByGroup.getUnitFactor();
		}		
		ITFCheckGrpModel.addJob(title, num_job, p_name1, list1, p_name2, list2, prm_file, input_file, output_file, res_file, comp_type, offset, factor );
	}	

	/**
	 * set the root the tree.
	 *
	 * @param root The root node
         */
	public void setRoot(PELeaf root){
		treeTrace.println("VPM1TreeFrame::setRoot = " + root);
		// The root must be non-null, since the lock status and the modified table are stored on
		// it. The table is shared, not copied, under "VPMTreeRefresh_ModifiedNodeList".
		this.root = root;
		this.setLockStatusCurrentRoot(vpmDataServices.getRootDisplayLockStatus(root));
		((VPM1TreeFrameView) views[0]).setRoot(root);
		//Add the list of modified node into the hashtable
		this.root.putSystemProperty("VPMTreeRefresh_ModifiedNodeList",modified);
	}

	/**
	 * Get the current name of the psn graph
	 *
	 * @return The name of the psn graph
         */
	public String getTreeName(){
		// The name comes from the view, so it is valid only while views[0] exists.
		return ((VPM1TreeFrameView) views[0]).getTreeName();
	}

	/**
	 * Expand the node and return a boolean. This boolean explains if some nodes 
	 * has been refreshed or not.
	 *
	 * @param aLeaf The PELeaf to expand
	 * @param expandLevel Level of expansion
	 * @param aContextualConfig the contextual configuration
         */
	public boolean expand(PELeaf aLeaf, int expandLevel,	String aContextualConfig){
		treeTrace.println("VPM1TreeFrame::expand");
		boolean ModificationApplyOnTree = false;
		( (VPM1TreeModel) models[0]).expand(aLeaf, expandLevel, aContextualConfig);
		if (!vpmSettingsServices.isNewCommitModification())
			 vpmTreeServices.RestoreModifiedNodes( aLeaf, null );
		// IDP hears about the expansion only for PENode leaves.
		if ( aLeaf instanceof PENode )
			IDPServices.productStructureViewExpandEvent(hashCode(), (PENode)aLeaf, expandLevel, getDriverID());
		// A pending "NodeToRefreshKey" entry is removed before the refresh, so it is handled once.
		// Only in that case does expand return true.
		if (dataObjectStore.get("NodeToRefreshKey") != null ) {				
			treeTrace.println("VPM1TreeFrame::expand  Nodes to Refresh");
			PELeaf[] NodesToRefresh  = (PELeaf[]) dataObjectStore.get("NodeToRefreshKey");
			dataObjectStore.remove("NodeToRefreshKey");
			vpmTreeServices.RefreshPSN( NodesToRefresh );
			treeTrace.println("VPM1TreeFrame::expand  call to update");							
			this.update();
			ModificationApplyOnTree = true;
		}
		( (VPM1TreeFrameView) views[0]).requestFocus();		
		return ModificationApplyOnTree;
	}

	
	/**
	 * This method is called to update
	 * the available config handler.
	 * 
	 * The default config handler is then selected
	 * when more than one is available.
	 * 
	 * @param aLeaf
	 * The leaf to refresh
	 */
	public boolean updateConfigHandlerList(PELeaf aLeaf)
	{
		treeTrace.println("VPM1TreeFrame::updateConfigHandlerList with ["+aLeaf+"]");
		PELeaf lf = null;
		// A null leaf falls back to the root for the list. The default lookup still receives the
		// original argument, and the handler is selected only when a leaf was passed.
		if ( aLeaf== null) {
			lf=root;
		}else {
			lf = aLeaf;
		}
		if (lf==null) {
			treeTrace.println("NO ROOT TO SET");
			return false;
		}

		String[] chList = ((VPM1TreeModel)this.getModel()).getConfigHandlerList(lf,true);
		( (VPM1TreeFrameView) views[0] ).setCHList(chList);
		// A config handler from a bookmark wins. Otherwise the model's default is used, unless a
		// loaded PSN assembly supplies its own config handler name.
		String defaultCH = getFilterCH();
		if ( defaultCH == null )
		{
			defaultCH = ((VPM1TreeModel)this.getModel()).getDefaultCH(aLeaf, chList);
			if (((VPM1TreeModel)this.getModel()).haveLoadPSNAssembly())
				defaultCH = ((VPM1TreeModel)this.getModel()).getloadPSNCHName();
			treeTrace.println("DefaultCH = " + defaultCH );
		}

		// The choice is applied only with more than one config handler. For example, three
		// handlers and a non-null leaf return the result of selectConfigHandler, while a single
		// handler returns false.
		if (chList.length>1) {
			( (VPM1TreeFrameView) views[0] ).setCH(defaultCH);
			if (aLeaf!=null){
				return selectConfigHandler(defaultCH);
			}
		}
		return false;
	}
	
	/**
	 * Select (but not Load) the config handler object
	 * @param config
	 */
	public boolean selectConfigHandler(String config){
		treeTrace.println("VPM1TreeFrame::selectConfigHandler ["+config+"]");
		if (config ==null) {
			return false;
		}

		// The model returns the leaf for the chosen config handler, or null. The IDP config event
		// is sent in both cases.
		PELeaf aLeaf = ((VPM1TreeModel)this.getModel()).selectConfigHandler(config);
		
			IDPServices.productStructureViewConfigEvent(hashCode(), aLeaf, getDriverID());
		
		// The driver's BOM data model is reached only to read and reset its raised-error flag.
		vpm1BOMDataModel dm = ((vpm1QueryModel)((DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory"))
							.requestforDriver(((VPM1TreeModel)this.getModel()).getDriverID()).getDataIF()).BOMData;
		if (aLeaf==null)
		{
			PENode aRoot =null;
			// This is a reference comparison, so only the WITHOUT_CONFIGURATION constant itself
			// matches, as produced by getFilterCH. A failure in that mode closes the whole tree.
			if (config==vpmTreeServices.WITHOUT_CONFIGURATION)
			{
				// A message is shown only if no error was raised yet. An already raised error is
				// just reset to 0, so the user sees a single report.
				if ( dm.getRaisedError() == 0 )
				{
					String msg = VPM1TreeLanguage.getMessagesString("msg_CannotExpandNode");
					( (VPM1TreeFrameView) views[0] ).displayError(msg);					
				}
				else
					dm.setRaisedError(0);
				this.closeVPM1Tree();
														
			} 
			else
			{
				if ( dm.getRaisedError() == 0 )
				{
					String msg = VPM1TreeLanguage.getMessagesString("msg_CannotSelectConfigHandler");
					Object[] msgList = new Object[1];
					msgList[0] = new String(config);
					// The config handler name fills {0} of the localized message through
					// MessageFormat.
					msg = new String(MessageFormat.format(msg, msgList));
					( (VPM1TreeFrameView) views[0] ).displayError(msg);
				}
				else
					dm.setRaisedError(0);
			}
			return false;			
		} else {
			
			// On success, the leaf becomes the new root, the frame is registered again under the
			// current tree name and the commit icon is recomputed.
			this.setRoot(aLeaf);
			this.setLockStatusCurrentRoot(vpmDataServices.getRootDisplayLockStatus(root));
			BookmarkTreeManager.getInstance().registerTreeIF(this.getTreeName(), this);
			this.RefreshCommitIcon();
			return true;
		}
		
	}

	public void locateByString()
	{
		// An empty or null selection falls back to the root as the search start.
		PELeaf[] leaf = this.getSelection();

		if(leaf != null && leaf.length != 0)
			treeTrace.println( "VPM1TreeFrame::locateByString selection length = ["+leaf.length+"]");
		else
		{
			treeTrace.println( "VPM1TreeFrame::locateByString selection is null or empty taking root as selection");
			leaf = new PELeaf[1];
			leaf[0] = root;
		}
		
		if(leaf == null)
		{
			treeTrace.println( "VPM1TreeFrame::locateByString selection and root are null - aborting function");
			return;
		}
		new LocateByStringDlg(this,leaf);		
	}
	public void selectForExport()
	{
		// Only one export dialog at a time. A dialog that reports an error during construction is
		// discarded, and otherwise this frame receives its callbacks.
		if (step_export == null) {
			PELeaf[] tabLeaf = this.getSelection();
			VPM1PSNTreeGraph graph = ((VPM1TreeFrameView) views[0]).getGraph();
			step_export = new StepExportDlg(this, graph, tabLeaf, root);
			if(step_export.isErrorInCst())
				step_export = null;
			else {				
				step_export.setDialog( this );
				step_export.addListener( this );
			}
		}				
	}
	public void openITFCheckGrpDlg()
	{		
		// Only one interference check dialog at a time. Its callbacks clear or use the
		// itfcheckByGroup field.
		if (itfcheckByGroup == null) {
			VPM1PSNTreeGraph graph = ((VPM1TreeFrameView) views[0]).getGraph();			
			itfcheckByGroup = new ITFCheckGrpDlg(this, graph, root);			
			itfcheckByGroup.setDialog( this );
			itfcheckByGroup.addListener(this);			
		}		
		
	}	
	public void copy(){
		treeTrace.println("VPM1TreeFrame::copy");
	     // The extended selection goes to the local clipboard and is also sent to the server under
	     // "CopyNodes".
	     PELeaf[] aLeaf = this.getSelectionAsPELeafEx();
	     
	     clipboard.put( aLeaf );
	     
	     vpmTreeServices.sendSelectionToServer(aLeaf, "CopyNodes");
	     
	}
	
	
	/**
	 * to link a selection with the one put in clipboard
	 *
	 */
	public void paste(){
		
		 treeTrace.println("VPM1TreeFrame::paste");
		 // The edit commands share one pattern: the selection is stored under a "temp" plus time
		 // key, VPMItemManager checks the command, and its URL, built from the key and the first
		 // leaf, is fired.
		 VPMItemManager itemManager 		 = VPMItemManager.getInstance(infoObj);
		 PELeaf[] aLeaf             		 = this.getSelectionAsPELeafEx();
		 String URL= null;
		 String tmpKey = null;
		 if ((aLeaf!=null)&&(aLeaf.length>0))
		 {						 	
			tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
			dataObjectStore.put(tmpKey, aLeaf);	
	    	// getStatus returns two flags that must both be true. The selection has already been
	    	// stored by then, even when the command is not run.
	    	boolean[] status = itemManager.getStatus("LinkWith_Str",aLeaf);
			if (status[0] && status[1] ){		
				VPMCmd itemPaste  = itemManager.get("LinkWith_Str");
				URL =  itemPaste.getURL(tmpKey, aLeaf[0]);
				new ApplicationPortalURLHelper().firePortalURLEvent(URL);
				}
		 }
	}

	/**
	 * Add to the selection the occurrence in clipboard.
	 *
	 */
	public void samePosition(){
		treeTrace.println("VPM1TreeFrame::samePosition");
		VPMItemManager itemManager 				    = VPMItemManager.getInstance(infoObj);
		VPMCmd    		 itemSamePosition = null;
		ApplicationPortalURLHelper aPortalURLHelper = null;
		PELeaf[] aLeaf                              = this.getSelectionAsPELeafEx(); 																 
		String URL= null;
		String tmpKey = null;
		if ((aLeaf!=null)&&(aLeaf.length>0))
		{						 	
		 	aPortalURLHelper = new ApplicationPortalURLHelper();
			tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
			dataObjectStore.put(tmpKey, aLeaf);						
			// The same two-flag check as paste, for the paste-at-same-position command.
			boolean[] status = itemManager.getStatus("PasteSamePosition_Str",aLeaf);
			if (status[0] && status[1] ){		
				itemSamePosition = itemManager.get("PasteSamePosition_Str");
				URL =  itemSamePosition.getURL(tmpKey, aLeaf[0]);
				treeTrace.println("$$$ url:<"+URL+">");
				aPortalURLHelper.firePortalURLEvent(URL);
			}
		}
	}							
	/**
	 * this method is used for an interaction with info panel
	 *
	 **/
	public void infoLink(PELeaf aLeaf1){
		
		treeTrace.println("VPM1TreeFrame::infoLink");
		VPMItemManager itemManager 				    = VPMItemManager.getInstance(infoObj);
		VPMCmd    		 infoPaste  = null;
		ApplicationPortalURLHelper aPortalURLHelper = null;
		String URL= null;
		String tmpKey = null;
		if (aLeaf1 != null)
		{			
		 	
		 	aPortalURLHelper = new ApplicationPortalURLHelper();
			tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
			// Unlike paste, the single leaf itself is stored, not an array. The status check still
			// takes a one-element array.
			dataObjectStore.put(tmpKey, aLeaf1);						
			PELeaf[] aLeaf = new PELeaf[1];
			aLeaf[0] = aLeaf1;
			boolean[] status = itemManager.getStatus("InfoLink_Str",aLeaf);
			if (status[0] && status[1] ){		
				infoPaste = itemManager.get("InfoLink_Str");
				URL =  infoPaste.getURL(tmpKey, aLeaf1);
				treeTrace.println("$$$ url:<"+URL+">");
				aPortalURLHelper.firePortalURLEvent(URL);
			}
		}
	}

	/**
	 * Replace the selection by the one put in clipboard.
	 *
	 */
	public void replace(){
		
		treeTrace.println("VPM1TreeFrame::replace");
		VPMItemManager itemManager = VPMItemManager.getInstance(infoObj);
		VPMCmd pastecmdReplace   = itemManager.get("ReplaceFromClipboard_Str");
		PELeaf[] aLeaf = this.getSelectionAsPELeafEx();
		if(aLeaf != null){
			for(int i=0;i<aLeaf.length;i++){
				ApplicationPortalURLHelper aPortalURLHelper = new ApplicationPortalURLHelper();
				// One URL per selected leaf. The loop index is appended to the key, so leaves
				// handled in the same millisecond get distinct keys, for example temp1000 plus 0
				// and temp1000 plus 1.
				String tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis())+i);
				dataObjectStore.put(tmpKey, aLeaf[i]);						
				String URL =  pastecmdReplace.getURL(tmpKey, aLeaf[i]);
				// The URL is built for every leaf but fired only when the command is both enabled
				// and visible for it.
				if(pastecmdReplace.isEnable(aLeaf[i]) && pastecmdReplace.isVisible(aLeaf[i]) ){				 
					aPortalURLHelper.firePortalURLEvent(URL);
				}
			}
		}
	}
	
	/**
	 * Cut the link when this link
	 * is attached by a patch link
	 *  
	 */
	public void cut(){
		treeTrace.println("VPM1TreeFrame::cut");
		VPMItemManager itemManager      = VPMItemManager.getInstance(infoObj);
		VPMCmd pastecmdCut  = itemManager.get("CutLink_Str");
		
		PELeaf[] aLeaf = this.getSelectionAsPELeafEx();
		// The whole selection is stored, but only the first leaf decides enablement and goes into
		// the URL.
		if((aLeaf != null ) && (aLeaf.length>0)){
				ApplicationPortalURLHelper aPortalURLHelper = new ApplicationPortalURLHelper();
				String tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
				dataObjectStore.put(tmpKey, aLeaf);							
				String URL =  pastecmdCut.getURL(tmpKey, aLeaf[0]);
				if(pastecmdCut.isEnable(aLeaf[0]) && pastecmdCut.isVisible(aLeaf[0])){
					aPortalURLHelper.firePortalURLEvent(URL);
				}
					
		}
	}

	
	/**
	 * Call the "ComMo_Str" command
	 *
	 */
	public void commitModifications(){
		
		treeTrace.println("VPM1TreeFrame::commitModifications");
		
		// In the old commit mode, a root with no recorded actions gets a warning and no commit
		// command. The new mode skips this check.
		if (!vpmSettingsServices.isNewCommitModification() )
		{							
			DataActionRecorder aLeaf = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
			
			RecordableDataAction[] allActions = aLeaf.playActionsForPELeaf(root);
			
			if( allActions == null || allActions.length < 1 )
			{
				// No Commit or rollback message because no page have been modified
				
				new VPMMessageManager(this,VPM1TreeLanguage.getWidgetsString("t_Error"),msg_NoOperationsToCommit,VPMMessageManager.WARNING, false, VPM1TreeLanguage.getWidgetsString("b_OK"), null);
				return;
			}
		}
		
		VPMItemManager itemManager = VPMItemManager.getInstance(infoObj);
		VPMCmd pastecmdCommitModifications   = itemManager.get("ComMo_Str");
		
		// The root is stored under a temp key and the commit command URL is built from it.
		if(root != null)
			{
				ApplicationPortalURLHelper aPortalURLHelper = new ApplicationPortalURLHelper();
				String tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
				dataObjectStore.put(tmpKey, root);				
				String URL =  pastecmdCommitModifications.getURL(tmpKey, root);
				aPortalURLHelper.firePortalURLEvent(URL);
			}
	}
	
	/**
	 * Call the "RolMo_Str" command
	 *
	 */
	public void rollbackModifications(){
		
		treeTrace.println("VPM1TreeFrame::rollbackModifications");
		VPMItemManager itemManager    = VPMItemManager.getInstance(infoObj);
		VPMCmd pastecmdrollbackModifications  = itemManager.get("RolMo_Str");
		
		// Rollback runs without the action check that commit performs.
		if(root != null)
			{
				ApplicationPortalURLHelper aPortalURLHelper = new ApplicationPortalURLHelper();
				String tmpKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
				dataObjectStore.put(tmpKey, root);									
				String URL =  pastecmdrollbackModifications.getURL(tmpKey, root);
				aPortalURLHelper.firePortalURLEvent(URL);
			}
				
	}
	
	/**
	 * Save the current PSN graph
	 *
	 */
	public void savePSN(){		
		treeTrace.println("VPM1TreeFrame::savePSN");
		PELeaf[] aLeaf = this.getSelectionAsPELeafEx();
		// The first selected leaf is saved, or the root when nothing is selected.
		if ((aLeaf != null ) && ( aLeaf.length>0)){
			vpmTreeServices.savePSN(aLeaf[0]);
		}else{
			vpmTreeServices.savePSN(root);
		}
	}
	
/**
 * return a list of link strings parsed from a cookie string
 */
	
	private Vector ParseCLinkString( String aString )
	{
		treeTrace.println("VPM1TreeFrame::ParseCLinkString");
		Vector LinkList = new Vector();
		
		String SepObj = aString.substring(0,1);
		String SepUID = aString.substring(1,2);
	
   		int iBeg = 2;
		int iEnd = aString.indexOf( SepUID, 1+aString.indexOf(SepUID) );

		String Links = aString.substring(iBeg,iEnd);

		int iIdx;
		for( iBeg = 0; iBeg < Links.length(); iBeg = iIdx+1 )
		{		
			iIdx = Links.indexOf(SepObj, iBeg);
			LinkList.addElement( Links.substring(iBeg, iIdx) );		
		}

		return( LinkList );
	}		

	/**
	 * Refresh the lock information of the tree
	 * @param showLock true to display the lock status
	 * @param leafs the leaves whose lock information is requested
	 */
	public void getLockInfo(boolean showLock, PELeaf[] leafs)
	{
		treeTrace.println("VPM1TreeFrame::getLockInfo");
		// The selection is saved first and given back to the view after the root's graph node is
		// rebuilt. The root must carry a "PSNRep" node.
		PELeaf[] selection = this.getSelection();
		if (showLock)
			((VPM1TreeModel) models[0]).getLockInfo(root, leafs);
		// The lock flag is stored even when showLock is false, which turns lock display off
		// without fetching anything.
		this.setLockStatusCurrentRoot(showLock);
		((VPM1PSNTreeNode) root.getSystemProperty("PSNRep")).updateFromPELeaf(true, true, showLock);
		((VPM1TreeFrameView) views[0]).setSelection(selection, false);
		((VPM1TreeFrameView) views[0]).repaint();
		((VPM1TreeFrameView) views[0]).UpdateLockStatusBar();
	}

	public boolean getLockStatusCurrentRoot()
	{
		treeTrace.println("VPM1TreeFrame::getLockStatusCurrentRoot show lock on root:" + showLockCurrentRoot);
		return showLockCurrentRoot;
	}

	public void setLockStatusCurrentRoot(boolean showLockCurrentRoot)
	{
		// The root must be non-null because the flag is also written into its "DisplayLockStatus"
		// system property.
		this.showLockCurrentRoot = showLockCurrentRoot;
		root.putSystemProperty("DisplayLockStatus", new Boolean(showLockCurrentRoot));
	}

	public void CollapseSelected(PELeaf[] leafs)
	{
		if (leafs != null && leafs.length != 0) {
			treeTrace.println("VPM1TreeFrame::CollapseSelected");
			// The filter flag is true only when versionComparator returns 1 for the running VPM
			// level against the fixed version. The view repaints even when nothing is left to
			// collapse.
			PELeaf[] toCollapse = vpmDataServices.FilterNodeToCollapse(leafs,
					versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.15") == 1);
			if (toCollapse != null && toCollapse.length != 0)
				CollapseNode.CollapseSelection(toCollapse);
			((VPM1TreeFrameView) views[0]).repaint();
		}
	}

	public void CollapseBrothers(PELeaf[] leafs)
	{
		if (leafs != null && leafs.length != 0) {
			treeTrace.println("VPM1TreeFrame::CollapseBrothers");
			// Collapses the siblings of the given leaves, as chosen by vpmDataServices.
			PELeaf[] brothers = vpmDataServices.getBrothersToCollapse(leafs);
			if (brothers != null && brothers.length != 0)
				CollapseNode.CollapseSelection(brothers);
			((VPM1TreeFrameView) views[0]).repaint();
		}
	}

	public void CollapseBrothersOnFather(PELeaf[] leafs)
	{
		if (leafs != null && leafs.length != 0) {
			treeTrace.println("VPM1TreeFrame::CollapseBrothersOnFather");
			PELeaf[] brothers = vpmDataServices.getBrothersToCollapse(leafs);
			// The tree root is found from the first leaf. The sibling collapse uses
			// CollapseOnFather, and the flag passed to getSelectedLeaves is the inverse of the
			// filter flag.
			PELeaf rootNode = vpmTreeServices.getRootNode(leafs[0]);
			if (brothers != null && brothers.length != 0)
				CollapseOnFather(brothers);
			vpmTreeServices.getSelectedLeaves(rootNode,
					versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.15") != 1);
		}
	}

	public void CollapseOnRoot()
	{
		treeTrace.println("VPM1TreeFrame::CollapseOnRoot");
		// Collapses the whole tree through the normal filtered path.
		CollapseSelected(new PELeaf[] { root });
	}

	public void CollapseOnFather(PELeaf[] leafs)
	{
		treeTrace.println("VPM1TreeFrame::CollapseOnFather");
		PELeaf[] toCollapse = vpmDataServices.FilterNodeToCollapse(leafs,
				versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.15") == 1);
		if (toCollapse != null && toCollapse.length > 0) {
			treeTrace.println("VPM1TreeFrame::CollapseOnFather nb selected leafs=" + toCollapse.length);
			// nothing is collapsed if one of the leaves has no father or is of type 8
			for (int i = 0; i < toCollapse.length; i++) {
				// All or nothing: a single leaf without a father, or of leaf type 8, cancels the
				// collapse for the whole array.
				if (toCollapse[i].getFather() == null || vpmTreeServices.getLeafType(toCollapse[i]) == 8) {
					toCollapse = null;
					break;
				}
			}
			if (toCollapse != null) {
				treeTrace.println("VPM1TreeFrame::CollapseOnFather collapse selection(selected leafs, 'true')");
				// After collapsing onto the fathers, the whole tree is updated before the repaint.
				CollapseNode.CollapseSelection(toCollapse, true);
				this.update();
				((VPM1TreeFrameView) views[0]).repaint();
				return;
			}
			treeTrace.println("VPM1TreeFrame::CollapseOnFather nothing to collapse");
			return;
		}
		treeTrace.println("VPM1TreeFrame::CollapseOnFather nothing to collapse");
	}

	/**
	 * Expand an assembly node and sort its children
	 * @param node the node to expand
	 * @param level the expand level
	 * @param config the configuration
	 * @return always null
	 */
	public PELeaf[] ExpandAssemblyNode(VPM1PSNTreeNode node, int level, String config)
	{
		treeTrace.println("VPM1TreeFrame::ExpandAssemblyNode");
		// The service expands the node. With level above 1, each new leaf is expanded level-1
		// deeper through expand. For example, level 3 expands each new leaf two more levels.
		PELeaf[] newLeafs = vpmTreeServices.ExpandAssemblyNode(node.getPELeaf(), level, config);
		if (newLeafs != null && newLeafs.length > 0) {
			if (level > 1) {
				treeTrace.println("VPM1TreeFrame::ExpandAssemblyNode expand on" + (level - 1) + " level for new leafs");
				for (int i = 0; i < newLeafs.length; i++) {
					this.expand(newLeafs[i], level - 1, config);
					// With preview mode 3, 2D "jpg" preview paths are set on each newly expanded
					// subtree.
					if (VPMTreeNode.getModelPreviewMode() == 3)
						vpmTypeServices.set2DPreviewPathToTree(newLeafs[i], "jpg");
				}
			}
			// With lock display on, lock information is fetched for the expanded node.
			if (this.getLockStatusCurrentRoot()) {
				treeTrace.println("VPM1TreeFrame::ExpandAssemblyNode getlockinfo for new leafs");
				PELeaf[] singlelf = new PELeaf[1];
				singlelf[0] = node.getPELeaf();
				this.getLockInfo(true, singlelf);
			}
		}
		PELeaf expanded = node.getPELeaf();
		if (expanded instanceof PENode) {
			PELeaf[] children = ((PENode) expanded).getChildren();
			// The children are sorted in place by ClassicVPM1Sorter and written back. The method
			// always returns null.
			ClassicVPM1Sorter.mixSortBy(children, true, "");
			((PENode) expanded).setChildren(children);
		}
		return null;
	}

	public boolean askStop()
	{
		// Stopping is allowed only when the PSN closes on the driver side.
		return closePSN();
	}

	/**
	 * Collapse the selected nodes, or the focused node when nothing is selected
	 * @param useFocus true to collapse the focused node if the selection is empty
	 */
	public void CollapseSelectedNodes(boolean useFocus)
	{
		// The selection wins. The focused node is used only when the selection is empty and
		// useFocus is true.
		PELeaf[] selection = this.getSelection();
		PELeaf focus = ((VPM1TreeFrameView) views[0]).GetFocus();
		if (selection != null && selection.length > 0)
			CollapseSelected(selection);
		else if (useFocus && focus != null)
			CollapseSelected(new PELeaf[] { focus });
		((VPM1TreeFrameView) views[0]).repaint();
	}

	public void closeNodes(PELeaf[] leafs, boolean clearCache)
	{
		treeTrace.println("VPM1TreeFrame::closeNodes - TreeIF - clearCache = " + clearCache);
		// repaint only when closing the last node
		for (int i = 0; i < leafs.length; i++) {
			// Only the last close repaints. For example, three leaves get the repaint flags false,
			// false, true, and an empty array does nothing.
			closeNode(leafs[i], clearCache, i == leafs.length - 1);
		}
	}

	private void UpdateModifiedList(PELeaf aLeaf)
	{
		String key = vpmTreeServices.GetKeyToSaveModification(aLeaf);
		// Only the first modification per key is kept, and a modification of 0 is never recorded.
		// For example, a second change to a node already in the table leaves its first value
		// unchanged.
		if (aLeaf.getModification() != 0 && !modified.containsKey(key))
			modified.put(key, new Integer(aLeaf.getModification()));
	}

	private void RefreshCommitIcon()
	{
		// Only in the old commit mode is the icon derived from recorded actions. In the new mode
		// this method leaves it unchanged.
		if (!vpmSettingsServices.isNewCommitModification()) {
			DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
			RecordableDataAction[] allActions = recorder.playActionsForPELeaf(root);
			((VPM1TreeFrameView) views[0]).EnableCommitIcon(allActions != null && allActions.length >= 1);
		}
	}

	public String getFilterData()
	{
		treeTrace.println("VPM1TreeFrame::getFilterData = " + strFilterData);
		return strFilterData;
	}

	public void setFilterData(String strFilterData)
	{
		treeTrace.println("VPM1TreeFrame::setFilterData = " + strFilterData);
		this.strFilterData = strFilterData;
	}

	public String getFilterCH()
	{
		treeTrace.println("VPM1TreeFrame::getFilterCH = " + strFilterCH);
		// Maps the bookmark values CH_NONE and CH_ON_THE_FLY to the internal constants and stores
		// the mapped value. selectConfigHandler's reference comparison with WITHOUT_CONFIGURATION
		// then matches.
		if (strFilterCH != null) {
			if (strFilterCH.compareTo(vpmTreeServices.CH_NONE) == 0)
				strFilterCH = vpmTreeServices.WITHOUT_CONFIGURATION;
			else if (strFilterCH.compareTo(vpmTreeServices.CH_ON_THE_FLY) == 0)
				strFilterCH = vpmTreeServices.CONFIGURATION_ON_THE_FLY;
		}
		return strFilterCH;
	}

	public void setFilterCH(String strFilterCH)
	{
		treeTrace.println("VPM1TreeFrame::setFilterCH = " + strFilterCH);
		this.strFilterCH = strFilterCH;
	}

	public String getFilterExpandLevel()
	{
		treeTrace.println("VPM1TreeFrame::getFilterExpandLevel = " + strFilterExpandLevel);
		return strFilterExpandLevel;
	}

	public void setFilterExpandLevel(String strFilterExpandLevel)
	{
		treeTrace.println("VPM1TreeFrame::setFilterExpandLevel = " + strFilterExpandLevel);
		this.strFilterExpandLevel = strFilterExpandLevel;
	}

	/**
	 * Apply the config handler, filter data and expand level given by a bookmark
	 */
	public void applyBookmarkInfo()
	{
		treeTrace.println("VPM1TreeFrame::applyBookmarkInfo");
		String filterCH = getFilterCH();
		String expandLevel = getFilterExpandLevel();
		String filterData = getFilterData();
		treeTrace.println("filterCH    = " + filterCH);
		treeTrace.println("expandLevel = " + expandLevel);
		treeTrace.println("filterData  = " + filterData);
		boolean filtered = false;
		// Nothing is applied when no bookmark value is set.
		if (filterCH == null && expandLevel == null && filterData == null)
			return;
		if (filterCH != null)
			selectConfigHandler(filterCH);
		if (filterData != null)
			filtered = vpmTreeServices.ApplyFilterDataOnGraph(vpmTreeServices.getGraphId(root), getFilterData());
		if (expandLevel != null) {
			// The expand level must be a decimal integer, since Integer.parseInt throws
			// NumberFormatException otherwise.
			int level = Integer.parseInt(expandLevel);
			((VPM1TreeFrameView) this.getView()).setExpandLevel(level);
		}
		// When the filter applied, the root is marked as filtered and its icon and color are
		// refreshed before everything is expanded.
		if (filtered) {
			vpmTreeServices.setNodeAsFiltered(root);
			((VPM1PSNTreeNode) root.getSystemProperty("PSNRep")).updateIconAndColor();
		}
		((VPM1TreeFrameView) this.getView()).expandAll();
	}

	public void updateCommitAndRollbackIcons(int nbActions)
	{
		boolean enable = false;
		// Any positive action count enables the icon. Zero or a negative count disables it.
		if (nbActions > 0)
			enable = true;
		((VPM1TreeFrameView) views[0]).EnableCommitIcon(enable);
	}
	
	public static void addFile(String s) throws IOException
    {
        // Converts the path to a File, then to a URL, and adds it to the system class loader's
        // search path.
        File f = new File(s);
        addFile(f);
    }
	
 public static void addFile(File f) throws IOException
    {
        addURL(f.toURI().toURL());
    }
	
	
    public static void addURL(URL u) throws IOException
    {
        // The cast requires the system class loader to be a URLClassLoader; otherwise a
        // ClassCastException is thrown before the reflective call.
        URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
        Class       sysclass = (urlClassLoaderClass == null) ? (urlClassLoaderClass = classForName("java.net.URLClassLoader")) : urlClassLoaderClass;

        try {
                // addURL is protected, so it is fetched with getDeclaredMethod and made
                // accessible. Any failure is printed and rethrown as IOException.
                Method method = sysclass.getDeclaredMethod("addURL",parameters);
                method.setAccessible(true);
                method.invoke(sysloader,new Object[]{ u });
        } catch (Throwable t) {
                t.printStackTrace();
                throw new IOException("Error, could not add URL to system classloader");
        }
    }

	private boolean loadRequiredJar(){
		treeTrace.println("VPM1TreeFrame::loadRequiredJar");

		if (viewerLoaded){
			treeTrace.println("Viewer is already loaded");
			return true;
		}
		else
			treeTrace.println("Viewer is not loaded");

		BrowserServices.get().getTempPath();
		String currentFolder = new String("./");
		String CurrentOs = SecurityCalls.getInstance().getDSOs();
		treeTrace.println(" => current OS : "+ CurrentOs);

		URL folder = null;
		String jarfile = null;
		URLClassLoader loader = null;
		Class cl = null;
		FileInputStream finput = null;
		boolean fileExist = true;
		try
		{
			finput = new FileInputStream(currentFolder + "ENOVIAWebViewer.jar");
			finput.close();
		}catch (FileNotFoundException e)
		{
			fileExist = false;
			
		}catch (IOException ioexp)
		{
			System.out.println("Closing file error while testing the existence of the jar");
			fileExist = false;
		}
		
		if(!fileExist){
			URL[] url = ClassLoaderServices.getCodeBases();
    		try
    		{
    			
    			if (url != null && url.length > 0) {
					jarfile =url[0].toString() + "../../multios/" + CurrentOs +"/jar/ENOVIAWebViewer.jar";						
    			}										
	    		treeTrace.println("JNIJarCodeBase found for the viewer = "+ jarfile);
    		}catch (Exception e)
    		{
    			e.printStackTrace();
    		}
				
			ENOVWebHttpRequest httpManager = new ENOVWebHttpRequest();
			byte[] tab = null;
			try {					
				tab = httpManager.getFile( new URI(jarfile) );
				FileOutputStream fystream = new FileOutputStream(currentFolder + "ENOVIAWebViewer.jar");
				fystream.write(tab);
				fystream.close();
				fileExist = true;
			} catch (Exception e) {
				System.out.println("Error while loading the jar from server");
				return false;
			}
		}
		if(fileExist){

			URL[] url = ClassLoaderServices.getCodeBases();									
			try
			{
    			if (url != null && url.length > 0) {
					jarfile =url[0].toString() + "../../multios/" + CurrentOs +"/jar/ENOVIAWebViewer.jar";						
    			}									
	    		treeTrace.println("JNIJarCodeBase found for the viewer = "+ jarfile);

    			String jar = new String(currentFolder + "ENOVIAWebViewer.jar");
    			
    			treeTrace.println("jarfile name 1 ["+ jar + "]");
    			addFile(jar);    			
    			jar = "jar:file://" + jar + "!/";
    			treeTrace.println("jarfile name 2 ["+ jar + "]");
    			folder = new File( jar ).toURI().toURL();
    			treeTrace.println("jarfile url ["+ folder.toString() + "]");	    			
    			URL[] urls = new URL[1];
				urls[0]= folder;
    			loader = new URLClassLoader(urls);
    			cl = loader.loadClass("com.lanvebex.enovwebviewer.ENOVWebJniNative");
    			if ( cl == null)
    			{
    				System.out.println( "JNI CLASS NOT FOUND" );	    				
    				return false;
    			}
    			else
	    			System.out.println( "JNI Class found" );	    		
	    		viewerLoaded = true;
	    		
			}catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		treeTrace.println("Jar and class loaded successfully");
		return true;
	}
	
	
	/**
	 * Passes the multiple-expand setting for the driver straight to the model.
	 */
	public void setMultipleExpand( Driver driver, boolean multi )
	{
		 ((VPM1TreeModel)models[0]).setMultipleExpand(driver, multi);
	}
	
	public boolean isActivated()
	{
		// True between a windowActivated and the next windowDeactivated event.
		return _isActivated;
	}
	
	/**
	 * Returns the <code>Class</code> object associated with the
	 * class or interface with the given string name.
	 *
	 * @param      className   the fully qualified name of the desired class.
	 * @return     the <code>Class</code> object for the class with the
	 *             specified name.
	 * @exception  NoClassDefFoundError  if the class cannot be located.
	 *
	 * @see        java.lang.Class
	 */
	static Class classForName(String className) 
	{
	    try 
	    {
				// The checked ClassNotFoundException is turned into NoClassDefFoundError, so this
				// method can be used in static field initializers such as parameters.
				return Class.forName(className);
	    } 
	    catch (ClassNotFoundException e) 
	    {
				throw new NoClassDefFoundError(e.getMessage());
	    }
	}
	
}
