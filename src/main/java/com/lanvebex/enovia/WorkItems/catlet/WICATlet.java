/*
 * Acts as the controller of a work-item editor: it builds the data models and the tree and
 * notebook sub-views, then turns tree, command, persistence and prompt events into calls on the
 * WIModel held in models[0]. Command, persistence and prompt events are routed by reflection, so
 * the method name carried by each event picks a method declared in this class that takes that
 * event as its only argument. Sub-views, their factories and sub-models are kept in tables keyed
 * by class name and are read back through getSubModel and getSubView. Public static fields such as
 * initCatlet, multipleSelection, firstTimeFlag and currentTreeNode carry state between handlers
 * and are shared by every instance of the class. The constructor must finish building models,
 * views and tables before any event arrives, and cleanup releases them all at the end.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJBitmapPanel;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktop.edk0interfaces.interfaces.ENOVICMCatlet;
import com.lanvebex.enovia.WorkItems.catlet.command.WICopySelector;
import com.lanvebex.enovia.WorkItems.catlet.command.WISplitSelector;
import com.lanvebex.enovia.WorkItems.catlet.event.CommunicationEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.CommunicationEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.DynamicSingleEObjectEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.ServerResult;
import com.lanvebex.enovia.WorkItems.catlet.event.WICallbackCommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WILockModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorage;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkViewFactory;
import com.lanvebex.enovia.WorkItems.catlet.view.WISubViewFactory;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeViewFactory;
import com.lanvebex.enovia.cw_infra.SortFilter;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.view.EnovigatorView;
import com.lanvebex.enovia.event.ResultsGenerator;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditor;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
WICATlet is the main class of the CATlet, it is the controll.
 */
public class WICATlet extends EnovJCATlet implements CommunicationEventListener, WIPersistenceEventListener, BOListener, ActionListener, WITreeSelectionEventListener, WITreeMultiSelectionEventListener, WIStatusEventListener, WICommandEventListener, PropertyChangeListener, WITreeNodeExpandedEventListener, WIDynamicPromptEventListener, ContextualMenuListener, BookmarkableViewer, PersistentCATlet, ENOVICMCatlet, PortalURLHandler {

    /**
     *  Hashtable that contains handle to subViews
     */
    private Hashtable mySubViews = null;
    /**
     *  Hashtable that contains Factories
     */
    private Hashtable mySubViewFactories = null;
    /**
     *  Hashtable that contains handle to subModels
     */
    private Hashtable mySubModels = null;
    /**
     *  Hashtable that contains Methods
     */
    private Hashtable catletMethods = null;
    /**
     *  Hashtable to store subTypes of interest for WI
     */
    private Hashtable enforceCopyTypes = null;
    /**
     *  Initial Model at start up
     */
    private StartingModel startModel = null;
    /**
     *  Query dialog
     */
    protected OKCancelCommandDialog _qdialog = null;
    /**
     *  Search controller used by the query dialog
     */
    protected SearchController srchCtrl = null;
    /**
     *  TreeNode created from a Query
     */
    private WITreeNode selectedObjectNode = null;
    /**
     *  WIAuthoring : Action specific
     */
    private Trace WITrace = Trace.getInstance("ActionTrace");
    /**
     *  Vector for Refesh flag
     */
    public Vector refreshCri = null;
    /**
     *  Variable to contain String array of domains
     */
    private String[] DomainList = null;
    /**
     *  Flag to show if initialized CATlet is being generated
     */
    public static boolean initCatlet = true;
    /**
     *  Array to store all WiLinkTypes
     */
    public WITypeLinkStorageArray theRelArray = null;
    /**
     *  Dialog that will be used to display the subviews
     */
    protected JDialog _dialog;
    /**
     *  Image Panel that will contain the OKButton of the WAMCatlet
     */
    private CATJBitmapPanel OKPanel = null;
    /**
     *  OKButton of the WAMCatlet
     */
    public CATJOvalButton OKButton = null;
    /**
     *  CanceButton of the WAMCatlet
     */
    public CATJOvalButton cancelButton = null;
    /**
     * CfgGroupModEditor to be sent to the CATlet
     * @see com.lanvebex.vpm.config.command.view.CfgGroupModEditor
     */
    private CfgGroupModEditor guiCGME = null;
    /**
     *  WITreeView for TreeView in the Left versus Ntbk in the left
     *  @see com.lanvebex.enovia.WorkItems.catlet.view.WITreeView
     */
    private WITreeView tview = null;
    /*
     *  WICATlet specific: Multiple Selection
     */
    public static boolean multipleSelection = false;
    /**
     * Set to true by returnQueryResult just before the first selected object is handed to its
     * listener. Being static, one value is shared by every instance of this class.
     */
    public static boolean firstTimeFlag = false;
    /*
     *  View loaders
     */
    private NtbkViewLoader ntbkLoader = null;
    /**
     * Both loaders are built and run once in the constructor. Their factories supply the sub-view
     * panels and positions that are added to the main view, and cleanup releases the loaders last.
     */
    private TreeViewLoader treeLoader = null;
    /**
     * Flag to save the Session at exit
     * @see saveSession()
     */
    public boolean saveSessionFlag = false;
    /*
     *  WI Sorting
     */
    private boolean direction = true;
    /**
     * Holds one entry per sort panel and is sized in sortWI from the NumPanels resource. It is
     * filled from the combo boxes and turned into SortFilter entries when the sort dialog's OK
     * button fires.
     */
    private String sortCriteria[] = null;
    /**
     * Notebook view, first taken from the main view in the constructor and taken again from the
     * sub-view table in sortWI. clearNodes uses it to redisplay a parent node after several nodes
     * are removed.
     */
    private WINtbkView nView = null;
    /**
     * Set by the panel loop in sortWI, so once that loop ends it holds numSort - 1. Each combo-box
     * listener then copies the selections of boxes 0 through that value. With three panels it ends
     * at 2, so a change in any box refreshes all three criteria.
     */
    public int l = 0;
    /**
     * Tree root captured by sortWI; getSort sorts the subtree under it.
     */
    private WITreeNode RootNode = null;
    /**
     * Last node passed to wiTreeNodeSelected; setTreeNode forces the tree selection back to it. It
     * is static, so one value serves every instance, and it is null until the first selection.
     */
    public static WITreeNode currentTreeNode = null;

    /**
     * Purpose for this variable is so that the WICAtlet is able to get
     * access to the "relatedEcoEcr" data. This data is programmed into
     * various popup menu events and needs to be accessible to this CATlet.
     */
    public static String relatedEcoEcr = "";

    /*
     *   Server Marker CATlet Member Variable
     */
    protected String markerServer;
    /**
     * Built last in the constructor around the WIModel. Every WIUpdateLockView overload delegates
     * to it and repaints only when it reports a change.
     */
    private WILockModel lockModel;

    
    /**
     * Carries the CfgGroupModEditor property event fired by setCfgGroupModEditor to listeners
     * registered through addPropertyChangeListener.
     */
    private PropertyChangeSupport propSupport = new PropertyChangeSupport( this );

    /**
     * Stored by logonPerformed. getWorkshopFilename reads its role, so a logon must have been
     * handled before that call.
     */
    LogonEvent myLogonEvent;
    /*
     * Split pane of the tree and properties views
     */
    JSplitPane sp = null;
    /**
     * Divider position restored when the properties pane is shown again. It starts at 190 pixels
     * and is overwritten each time collapsePropertiesView hides the pane.
     */
    int lastLoc = 190;
    /**
     * Graph component
     */
    private Graph graph = new Graph();
    /**
     * Created on demand by initGraph, and only while it is still null.
     */
    private GraphCATlet grcatlet;

	/**
	 * Keeps the logon event before the inherited handling runs, so its role is available to
	 * getWorkshopFilename afterwards.
	 */
	public void logonPerformed(LogonEvent logevt) 
	{
		myLogonEvent = logevt;
		super.logonPerformed(logevt);    
	}

    /**
     * Builds everything in a fixed order: the WIModel through ModelLoader, the notebook and tree
     * sub-views with their sub-models, the transfer model, the reflection table, the main view
     * holding both sub-views, factory subscriptions, type loading, the view handles and last the
     * lock model. Later steps read the results of earlier ones, so this order must be kept when
     * adding steps.
     */
    public WICATlet() {
        super(false);
        CommonSupport.showWaitingCursor();

        setName(EnoviaLanguage.WorkItemsRB.getString("catletName"));
        // Slot 0 receives the WIModel from ModelLoader and slot 1 the TransferModel. The getters
        // and handlers cast these slots directly, so their positions must not change.
        models = new Model[2];
        /*
         * Hooking  connection for events
         */
        Hookup.getGlobalHookup();
        Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");
        // startModel is still null at this point, so the loader's constructor writes null back
        // into the field; the loader's run creates the real starting model.
        ModelLoader modelLoader = new ModelLoader(this,models,startModel);
        WITrace.println("[WICATlet:ModelLoader thread started]");
   		// run is an ordinary method on a plain object and executes on the calling thread.
   		// models[0] is therefore set before the next line when the starting model reports a
   		// connection, and it stays null otherwise.
   		modelLoader.run();  
        // The three tables must exist before the loaders run, because createSubView stores
        // factories, views and sub-models in them.
        mySubViews = new Hashtable();
        mySubViewFactories= new Hashtable(); 

        mySubModels = new Hashtable();
        
        // Create the NtbkSubView and the TreeSubView
        ntbkLoader = new NtbkViewLoader(this);
        treeLoader = new TreeViewLoader(this);
        // Running the loaders fills the tables. The main view below reads each loader's factory
        // for the sub-view panel and its position.
        ntbkLoader.run();
        treeLoader.run();
        WITrace.println("[WICATlet:ViewLoader threads started]");
        
        // A second StartingModel replaces whatever the loader stored. Its marker server is handed
        // to the TransferModel, whose thread is started straight away.
        startModel = new StartingModel(getClientID(), getServerHost());
        markerServer = startModel.getMarkerServer();
        models[1] = new TransferModel(getClientID(), getServerHost(), markerServer);
        ((TransferModel)models[1]).startThread();
        // Remove the Enter binding from the shared text field keymap
        JTextField txtf = new JTextField();
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        txtf.getKeymap().removeKeyStrokeBinding(key);
        WITrace.println("[WICATlet:Main: 4]");

        try{
            // Every method declared in this class, private ones included, is indexed by bare name
            // for communicationEventReceived. Overloaded names such as launchContext or
            // getSubModel share one key, so only one method per name survives, and which one
            // depends on the order in which reflection returns them.
            Method[] methods = this.getClass().getDeclaredMethods();
            catletMethods = new Hashtable(methods.length);
            for (int i = 0; i < methods.length; i++) {
                catletMethods.put(methods[i].getName(), methods[i]);
            }
        } catch (SecurityException secException ) {
            // If reflection is refused, catletMethods stays null and only a message is shown;
            // construction carries on.
            CommonSupport.sendNonAckMessage(1, "Security Exception in WAMCATlet");
        }
        WITrace.println("[WICATlet:Main: 5]");
        
        views = new ViewInterface[1];
        views[0] = new EnovigatorView(false,true, false,true);

        WITrace.println("[WICATlet:Main: 6]");

        // The main view's panel becomes this component's content. The split pane read next is the
        // one that collapsePropertiesView and uncollapsePropertiesView resize.
        add(views[0].getGUI());

       WITrace.println("[WICATlet:Main: 7]");
       sp=((EnovigatorView)views[0]).getVerticalSplitPane();
       WITrace.println("[WICATlet:Main: 8]");
       WITrace.println("[WICATlet:Main: 9]");
       ((EnovigatorView)views[0]).addSubView(ntbkLoader.factory.getViewPosition(), ntbkLoader.factory.getSubView());
       ((EnovigatorView)views[0]).addSubView(treeLoader.factory.getViewPosition(), treeLoader.factory.getSubView());
       WITrace.println("[WICATlet:Main: 10]");
        
        // Runs after both sub-views have been added to the main view, so each factory subscribes a
        // sub-view that is already in place.
        subscribeSubViews();
        
        ((WIModel)models[0]).getAllTypes();
        // Unblock the cursor now that the Main Objects-CATlet has been created.
        CommonSupport.hideWaitingCursor();
        // Typed handles to the two sub-views, used by sorting, refreshing, search reloads and
        // portal loading. They are read back from the main view rather than from the sub-view
        // table.
        tview = (WITreeView)((EnovigatorView)views[0]).getTreeView();
        nView= (WINtbkView)((EnovigatorView)views[0]).getNtbkView();
        lockModel = new WILockModel((WIModel)models[0]);
    }
    /**
     * @return WILockModel
     */
    public WILockModel getLockModel(){
        return lockModel;
    }

    /**
     * Querying the server to obtain all the Relationships apply on a Type.
     * So we can order the menuItems
     * @param hintNode -A node that will provide the type to query level by level
     * @return com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray
     */
    public WITypeLinkStorageArray fillWiLinkTypes(WITreeNode hintNode) {
        WITrace.println("++++++++++  WICATlet:  getWiLinkTypes  ++++++++++", 5);
        // Each returned XNode lists its nodes by level: a level 1 node names the source type, a
        // level 2 node gives the target type and a level 3 node names the link. Every name is
        // translated with translateAlias before use.
        XNode[] linkTypes = ((WIModel)models[0]).getAllLinkTypes(hintNode);
        int nbLev1 = linkTypes.length;

        // A fresh array replaces the field on every call, so a query with no results leaves an
        // empty array in the field rather than the previous types.
        theRelArray = new WITypeLinkStorageArray(0);

        if (nbLev1 > 0) {
            WITrace.println("Number of level ones" + nbLev1);
            // Obtain Relation
            String origType = "";
            String destType = "";
            String wiRel = "";
            String tempRel = "";

            for (int i = 0; i < nbLev1; i++) {
                for (int j = 0; j < linkTypes[i].Nodes.length; j++) {
                    short currentLevel = linkTypes[i].Nodes[j].Level;
                    if (currentLevel == 1) {
                        tempRel = linkTypes[i].Nodes[j].Name;
                        destType = "";
                        wiRel = "";
                        // The translated value is read back from slot 0 of the array passed to
                        // translateAlias.
                        String [] nlsdata = new String[1];
                        nlsdata[0] = tempRel;
                        VPMNLSUtils.translateAlias(nlsdata);
                        origType = nlsdata[0];
                    } else if (currentLevel == 2) {
                        tempRel = linkTypes[i].Nodes[j].Type;
                        wiRel = "";
                        String [] nlsdata = new String[1];
                        nlsdata[0] = tempRel;
                        VPMNLSUtils.translateAlias(nlsdata);
                        destType = nlsdata[0];
                    } else if (currentLevel == 3) {
                        tempRel = linkTypes[i].Nodes[j].Name;
                        String [] nlsdata = new String[1];
                        nlsdata[0] = tempRel;
                        VPMNLSUtils.translateAlias(nlsdata);
                        wiRel = nlsdata[0];
                    }
                    // A triple is stored only once all three parts are non-empty; nodes at any
                    // other level leave the parts as they were.
                    if ((origType.equals(""))
                    || (destType.equals(""))
                    || (wiRel.equals(""))) {
                        /* Don't have a complete combination yet, so do not
                        do anything. */
                    } else {
                        // Finished generating an action=type=linktype, do nothing more
                        // with it but store it in the vector and keep going
                        WITypeLinkStorage nextWITypeLinkStorage =
                        new WITypeLinkStorage(origType, destType, wiRel);
                        theRelArray.add(nextWITypeLinkStorage);
                    }
                }
            }
            theRelArray.printArray();
        }
        return theRelArray;
    }
    /**
     * Overload of the Launch Prc Editor on top of a Product
     * @param sz byte[]
     * @param name the action name
     */
    public void launchContext(byte[] sz, String name) {
        // Builds a product editor event for the given product bytes with a generated instance name
        // and the given action name, and hands it to every registered ProductEditorListener.
        WITrace.println("[CAtlet] launchContext");

        String action = CommonSupport.createActionwithType("PRC_EDITOR");
        ProductEditorEvent inst = new ProductEditorEvent(this, sz);
        inst.setInstanceName(action);
        inst.setAction(name);
        fireProductEditorEvent(inst);
    }
    /**
     * Overload of the Launch Prc Editor on top of a Product
     * @param sz the uuid od the product
     * @param theNode the treenode
     */
    public void launchContext(byte[] sz, WITreeNode theNode) {
        WITrace.println("[CAtlet] launchContext");

        String action = CommonSupport.createActionwithType("PRC_EDITOR");
        ProductEditorEvent inst = new ProductEditorEvent(this, sz);
        inst.setInstanceName(action);
        // The action name is set only when the model confirms this product as the context of the
        // action node; otherwise the event goes out without an action name.
        if (((WIModel)models[0]).isContextPrcOnAction(sz, theNode)) {
            inst.setAction(new String(theNode.getStringValue ("V_name"))) ;
        }
        fireProductEditorEvent(inst);
    }
    /* To get all wi sub types
     * @param e WIDynamicPromptEvent
     */
    protected void getWiTypes(WIDynamicPromptEvent e) {
    	WITrace.println("++++++++++  WICATlet:  getWiTypes  ++++++++++", 5);
    	// The event's source must implement the types callback, or the cast fails. The callback
    	// receives a new action-type node together with the model's types table.
    	WIDynamicPromptCallbackTypesListener callback = (WIDynamicPromptCallbackTypesListener)e.getSource();
        Hashtable wInames = ((WIModel)models[0]).gettypesTable();
        callback.wiDynamicPromptCallbackTypes( new WITreeNode("ENOVIA_AFLAction"),wInames);
    }
   /* The start up population of the tree
    * @e WIDynamicPromptEvent
    */
   	public void setTreeRootNode(WIDynamicPromptEvent e){
   		WITrace.println("+++++ WICATlet.setTreeRootNode() +++++",5);
        // The event is not read; it only lets reflection select this method. The tree sub-model's
        // root is simply reselected.
        WITreeSubModel treeModel = (WITreeSubModel) getSubModel(WITreeSubModel.class.getName());
        WITreeNode root = (WITreeNode)treeModel.getRoot();
        treeModel.reSelectNode(root);
   	}
   	/* The start up population of the tree when Syst Gen Actions
    * @e WIDynamicPromptEvent
    */
	public void setTreeNode(WIDynamicPromptEvent e){
	    WITrace.println("+++++ WICATlet.setTreeNode() +++++",5);
	    
	    WITreeSubModel treeModel = (WITreeSubModel) getSubModel(WITreeSubModel.class.getName());
	    // Selects again the node last recorded by wiTreeNodeSelected; before any selection the
	    // value passed is null.
	    treeModel.forceSelect(currentTreeNode);
	}
    /*
     * selectTreeRootNode
     * reloads the tree as at initialization
     */
    public void selectTreeRootNode(){
        WITrace.println("+++++ WICATlet.selectTreeRootNode() +++++",5);

        // set initCatlet before creating the WITreeReloadEvent
        initCatlet = true;

       	// An empty XNode array with no arguments, marked as coming from initialization, asks the
       	// model to reload the tree as it does at start-up.
       	XNode[] selXNodes = new XNode[0];
		WITreeReloadEvent srcEvent = new WITreeReloadEvent(this,selXNodes);
		
		String[] args = new String[0];
		srcEvent.setArgs(args);
		srcEvent.setIsFromInitialization(true);
		
		WITrace.println("firing WITreeReloaded Event", 4);
		((WIModel)models[0]).fireWITreeReloaded(srcEvent);
    }
    /* Get the ECO or ECR related to a WorkItem
     * @param e WIDynamicPromptEvent
     */
	public void getRelatedEcoEcr(WIDynamicPromptEvent e) {
        WITrace.println("+++++ WICATlet.getRelatedEcoEcr() +++++",5);
		WITreeSubModel treeModel = (WITreeSubModel) getSubModel(WITreeSubModel.class.getName());
		// Rebuilds the static relatedEcoEcr text from the tree's current work item. Entry 0 of the
		// returned XNode is skipped, and each later entry whose derived type is the
		// deliverable-link type adds its Parent Action value. The text is emptied first, so a null
		// result leaves it empty.
		WITreeNode theWINode = treeModel.getCurrentWi();
		WIModel theModel = (WIModel)models[0];
		XNode relEcXNode = theModel.getRelatedEcoEcr(theWINode);
		relatedEcoEcr = "";
		if (relEcXNode != null)
		{
			if (relEcXNode.Nodes.length > 1)
			{
				for (int i=1; i < relEcXNode.Nodes.length; i++) 
				{
					WITreeNode wiEcXNode = new WITreeNode(relEcXNode.Nodes[i]);
					if (wiEcXNode.getDerivedType().equals("ENOVIA_DELIVERABLE_LINK"))
					{
						String theEcoEcr = wiEcXNode.getStringValue("Parent Action");
						// Entries after position 1 are prefixed with a spaced comma, so matches X
						// at position 1 and Y at position 2 read "X  ,  Y".
						if (i > 1)
                        {
							theEcoEcr = "  ,  " + theEcoEcr;
                        }
						relatedEcoEcr = relatedEcoEcr + theEcoEcr;
					}
				}
			}
		}
        else
        {
            WITrace.println("+++++ relEcXNode is null !! +++++",5);
        }
    }
    
    /* Opens the query dialog
     * @param src WIDynamicPromptEvent
     */
    protected void doQuery(WIDynamicPromptEvent src) {
        WITrace.println("++++++++++  WICATlet:  doQuery  ++++++++++", 5);
        WIDynamicPromptEvent srcEvent = src;

        // Opens the search dialog titled from the resource bundle, limited to the event's list of
        // query types.
        WITrace.println("Type selected  for Querying  :" + srcEvent.getQueryType());
        doQueryPopup(EnoviaLanguage.WorkItemsRB.getString("searchLabel"), srcEvent.getQueryTypeList(), src);
    }

    /*
     * Shows the search dialog for the given types
     */
    protected void doQueryPopup(String title, String[] types, WIDynamicPromptEvent src) {
        WITrace.println("++++++++++  WICATlet:  doQueryPopup  ++++++++++", 5);
        CommonSupport.showWaitingCursor();
        srchCtrl = new SearchController(getClientID(), getServerHost());
        // A new SearchController is made for each dialog, and its own list of types serves as the
        // default.
        String[] defTypes = srchCtrl.getListOfTypes();

        // If specific type to a query is not requested, then all types in the Model will be queried.
        if (types.length <=0) {
            srchCtrl.setListOfTypes(defTypes);
            // With an empty types array the controller's first default type becomes current;
            // otherwise the first requested type does.
            srchCtrl.setCurrentObjectType(defTypes[0]);
        } else {
            srchCtrl.setListOfTypes(types);
            srchCtrl.setCurrentObjectType(types[0]);
        }
        _qdialog = new OKCancelCommandDialog(this, title);

        // Pressing OK passes the event's source, which must be a WIDynamicPromptCallbackListener,
        // and the controller's current type to returnQueryResult.
        _qdialog.OKButton.addActionListener(
        new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                returnQueryResult((WIDynamicPromptCallbackListener) src.getSource(), srchCtrl.getCurrentObjectType());
            }
        });
        _qdialog.getContentPane().add("Center", srchCtrl.getGUI());
        _qdialog.linkToComponent(this);
        _qdialog.centerDialog();
        _qdialog.setSize(new Dimension(730, 600));
        _qdialog.show();
        CommonSupport.hideWaitingCursor();
    }
    /* Passes the results of the query executed by using the advance search tool to the listener
     * @param listenerCaller the listener to call back for each selected object
     * @param resultType the current object type
     */
    public void returnQueryResult(WIDynamicPromptCallbackListener listenerCaller, String resultType) {
        WITrace.println("++++++++++  WICATlet:  returnQueryResult  ++++++++++", 5);
        // Each selected XNode's first node is wrapped and passed to the listener one at a time.
        // During the callbacks, multipleSelection reads true only when more than one object was
        // chosen, and firstTimeFlag has been raised before the first call.
        _qdialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        CommonSupport.showWaitingCursor();
        Vector selectedVector = srchCtrl.getSelection();
        if (selectedVector.size() > 0) {
            XNode[] selectedXNodeSeq = new XNode[selectedVector.size()];
            if (selectedVector.size() > 1) {
                multipleSelection = true;
            }
            for (int i = 0; i < selectedVector.size(); i++) {
                selectedXNodeSeq[i] = (XNode) selectedVector.elementAt(i);

                WITreeNode theNode = new WITreeNode(selectedXNodeSeq[i].Nodes[0]);
                // The last selected node stays in selectedObjectNode, where saveExistingLink later
                // reads its UUID.
                selectedObjectNode = theNode;
                if (i == 0) {
                  firstTimeFlag = true;
                }
                listenerCaller.wiDynamicPromptCallback(theNode);
            }
        }
        // Cleared whether or not anything was selected.
        multipleSelection = false;
        _qdialog = null;
        srchCtrl = null;
        CommonSupport.hideWaitingCursor();
    }

    /* Saves the results of the Query executed by using the advance search tool
     * @param searchVector the xnodes of the results
     * @param type is the type of action
     * @param popuptype is the type of popup menu where the selection happen
     */
    public void returnQueryResult(Vector searchVector, String type, String popuptype) {
        WITrace.println("++++++++++  WICATlet:  returnQueryResult  ++++++++++", 5);
        CommonSupport.showWaitingCursor();

        // Each search result becomes a new work-item node of the requested type that refers to the
        // found object's UUID, taken from the last node of its XNode. The collected nodes are then
        // saved under the current work item by saveAffected, saveAttach or saveAssoc according to
        // the type; for any other type they are built and then dropped.
        XNode XnodeSel = null;
        if (searchVector.size() > 0) {
            WITreeNode[] relatedXNode = new WITreeNode[searchVector.size()];
            for (int i = 0; i < searchVector.size(); i++) {
                XnodeSel = (XNode) searchVector.elementAt(i);

                int wiExp = 0;
                wiExp = (XnodeSel.Nodes.length);
                // FinalNode: the xNode. Action node is the last node in this array.
                WITreeNode theNode = new WITreeNode(XnodeSel.Nodes[wiExp - 1]);
                // use the object node to create a new WorkItems node
                WITreeNode nextWINode = new WITreeNode(type);
                nextWINode.setRef(theNode.getUUID());
                nextWINode.setDerivedType(type);
                relatedXNode[i] = nextWINode;

                // Associated products also carry the product and configured-view names, and take
                // the found object's UUID as their own.
                if (type.equals("ENOVIA_AFLAssociatedProduct")) {
                    relatedXNode[i].addNewAttribute("V_product_name", theNode.getValue("PRODNAME"));
                    relatedXNode[i].addNewAttribute("V_cv_name", theNode.getValue("NAME"));
                    relatedXNode[i].setUUID(theNode.getUUID());
                }
            }
            // Affected objects are retyped by popup type: only the exact string INPUT gives an
            // input association, anything else gives an output one. Each also records the
            // environment and type of the search result at the same vector position.
            if (type.equals("ENOVIA_AFLAffected_Object")) {
                for (int i = 0; i < relatedXNode.length; i++) {
                    if (popuptype.equals("INPUT")) {
                        relatedXNode[i].setDerivedType("ENOVIA_Input_Associated_Object");
                    } else {

                        relatedXNode[i].setDerivedType("ENOVIA_Output_Associated_Object");
                    }
                    relatedXNode[i].addNewAttribute("X_nameofmodeler", ((XNode) searchVector.elementAt(i)).Environment);
                    relatedXNode[i].addNewAttribute("X_type", ((XNode) searchVector.elementAt(i)).Type);
                }
                saveAffected(relatedXNode);

            } else if (type.equals("ENOVIA_AFLAttachement")) {
                saveAttach(relatedXNode);
            } else if (type.equals("ENOVIA_AFLAssociatedProduct")) {
                saveAssoc(relatedXNode);
            }
        }
        CommonSupport.hideWaitingCursor();
    }
    /**
     * Need to communicate with the CATlet, to retrive your object
     * @return com.dassualt_systemes.vpm.idl_interfaces.ENOVIObject
     */
    public ENOVIObject getCurrentObject() {
        WITrace.println("++++++++++  WICATlet:  getCurrentObject()  ++++++++++", 5);
        WITreeSubModel treeModel = (WITreeSubModel) getSubModel(WITreeSubModel.class.getName());
        return (treeModel.getCurrentWi().convertToENOVIObject());
    }
    /* Communication Event received
     * Used to tunnel to the correct event generatr the method called by the portal
     * @param wccEvent the estructure of the communication Event
     * @see com.lanvebex.enovia.WorkItems.catlet.event.CommunicationEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.CommunicationEventListener
     */
    public void communicationEventReceived(CommunicationEvent wccEvent) {
        // The event's method name is looked up in catletMethods and invoked with the event's
        // parameters; the result must be a ServerResult, which goes back through returnResults. An
        // unknown name, wrong arguments, a failed cast or an exception inside the call all end in
        // one message and a stack trace, and no result is returned.
        try {
            // lookup the method name and invoke
            wccEvent.returnResults((ServerResult)((Method) catletMethods.get(
            wccEvent.getMethodName())).invoke(this, wccEvent.getParameters()));
        } catch (Exception exc) {
            CommonSupport.sendNonAckMessage(1,
            "Exception in WICATlet.communicationEventReceived():\n" + exc.toString());
            exc.printStackTrace();
        }
    }
    /* Persistence Event received
     * Used to tunnel to the method named by the event
     * @param  event the estructure of the communication Event
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEventListener
     */
    public void workItemsPersistenceEventPerformed(WIPersistenceEvent event) {
        // Handlers reached this way include saveWI, saveWICopy, saveWISplit, updateWI,
        // updateAttach, updateAffected, saveNewLink and saveExistingLink, each taking a
        // WIPersistenceEvent.
        WITrace.println("++++++++++  WICATlet:  workItemsPersistenceEventPerformed  ++++++++++", 5);
        // lookup the method name and invoke
        dynamicEventHandler(event);
    }

    /* Dynamic prompt received
     * Used to tunnel to the method named by the event
     * @param event the estructure of the communication Event
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIDynamicPromptEventListener
     */
    public void wiDynamicPrompt(WIDynamicPromptEvent event) {
        // Handlers reached this way include doQuery, getWiTypes, setTreeRootNode, setTreeNode,
        // getRelatedEcoEcr and setCfgGroupModEditor, each taking a WIDynamicPromptEvent.
        WITrace.println("++++++++++  WICATlet:  wiDynamicPrompt  ++++++++++", 5);
        // lookup the method name and invoke
        dynamicEventHandler(event);
    }

    /* Get the method called dynamically so we know who we are calling and in which event generator.
     * @param event the estructure of the communication Event
     * @see com.lanvebex.enovia.WorkItems.catlet.event.DynamicSingleEObjectEvent
     */
    protected void dynamicEventHandler(DynamicSingleEObjectEvent event) {
        WITrace.println("++++++++++  WICATlet:  dynamicEventHandler  ++++++++++", 5);

        try {
            // The lookup uses the event's runtime class as the only parameter type and searches
            // only methods declared in this class, so a handler must be declared here with exactly
            // that type. Example: a WICallbackCommandEvent named cut reaches
            // cut(WICallbackCommandEvent), and a WICommandEvent named refreshTree reaches
            // refreshTree(WICommandEvent). Failures are logged and swallowed, and for an
            // invocation failure the handler's own exception is printed.
            this.getClass().getDeclaredMethod(event.getMethodName(), new Class[] {event.getClass()}).invoke(this, new Object[] { event });
        } catch (NoSuchMethodException noSuchMeth) {
            noSuchMeth.printStackTrace();
            EnovLogger.exception(this, noSuchMeth, "NoSuchMethodException");
        } catch (SecurityException secException) {
            secException.printStackTrace();
            EnovLogger.exception(this, secException, "SecurityException");
        } catch (InvocationTargetException invokeTargExc) {
            EnovLogger.exception(this, invokeTargExc, "Invocation Target Exception");
            invokeTargExc.getTargetException().printStackTrace();
        } catch (IllegalAccessException illegExc) {
            illegExc.printStackTrace();
            EnovLogger.exception(this, illegExc, "IllegalAccessException");
        }
    }
    /**
     * Toggles the right-hand pane. Showing it restores lastLoc; hiding it first saves the current
     * divider position and then moves the divider to its maximum. Example: hidden while the
     * divider sits at 250, the pane comes back at 250 on the next call.
     */
    public void collapsePropertiesView(){
		WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
		int localLoc = sp.getDividerLocation();
		if ( !sp.getRightComponent().isVisible()) {
			sp.getRightComponent().setVisible(true);
			sp.setDividerLocation(lastLoc);
			}
		else {
			lastLoc = localLoc;
			sp.getRightComponent().setVisible(false);
            sp.setDividerLocation(sp.getMaximumDividerLocation());
			}
	}
	
	/**
	 * Only shows the pane when it is hidden; a visible pane is left alone and lastLoc is not
	 * changed.
	 */
	public void uncollapsePropertiesView(){
		if ( !sp.getRightComponent().isVisible()) {
			sp.getRightComponent().setVisible(true);
			sp.setDividerLocation(lastLoc);
			}
	}

    /**	Property Change Listener
     * Updates the displayed node or the status bar
     * @param e the property change event
     */

    public void propertyChange(PropertyChangeEvent e) {
        WITrace.println("++++++++++  WICATlet:  propertyChange  ++++++++++", 5);
        // wiTreeRootNode displays the event's new value in the notebook, urlRootNode displays its
        // old value, and noQueryResult shows a status message; any other property name is ignored.
        if (e.getPropertyName().equals("wiTreeRootNode")) {
            WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
            nModel.setDisplayNode((WITreeNode)e.getNewValue());
        } else if (e.getPropertyName().equals("urlRootNode")) {
            WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
            nModel.setDisplayNode((WITreeNode)e.getOldValue());
        } else if(e.getPropertyName().equals("noQueryResult")){
           	displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("WINoqueryresult"));
        } 
    }

	public void WIUpdateLockView(WITreeNode nd){
	   if ( lockModel.WIUpdateLockView(nd) )
           repaint();
	}

	/**
	 * Repaints at most once, however many nodes report a change.
	 */
	public void WIUpdateLockView(WITreeNode[] nds){
       boolean bRepaint =  false;

       for (int i = 0; i < nds.length; i++) {
	       if ( lockModel.WIUpdateLockView(nds[i]) )
	           bRepaint =  true;
       }

       if (bRepaint) repaint();
	}

	public void WIUpdateLockView(Vector nds, Vector types, boolean updateAll){
        // The lock model's icon-update switch follows updateAll only for this server round trip
        // and is then put back to true.
        lockModel.isIconUpdateRequired(updateAll);
	    if ( lockModel.WIUpdateLockViewFromServer(nds, types) ) {
           repaint();
        }
        lockModel.isIconUpdateRequired(true);
	}

	public void WIUpdateLockView(WITreeNode nd, XNode xNode, BOLockStatus opStatus){
	   if ( lockModel.WIUpdateLockView(nd, xNode, opStatus) )
           repaint();
	}

    /**
     * wiTreeNodeSelected
     * @param e WITreeSelectionEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent e) {
        WITrace.println("++++++++++  WICATlet:  wiTreeNodeSelected  ++++++++++", 5);

        WITreeNode selectedNode =  e.getSelectedNode();
        //Display after populatin
        if (!selectedNode.isPopulated() || selectedNode.getChildCount() == 0) {
            // Children are fetched when the node is unpopulated or has none, except for
            // associated-product nodes, which are only traced.
            if(!selectedNode.getType().equals("ENOVIA_AFLAssociatedProduct"))
            	getSubobjects(selectedNode);
         	else
         		WITrace.println("++++++++++  WICATlet:Assoc Prod selected", 5);
        }
        // Load LockInfo
        boolean bLocked = Utilities.isaKindofAffSubType(selectedNode.getType()) ||
                          selectedNode.getType().equals("ENOVIA_AFLAffected_Object") ||
                          selectedNode.getType().equals("ENOVIA_Output_Associated_Object") ||
                          selectedNode.getType().equals("ENOVIA_AFLAttachement");
        // Lock info is loaded only for affected-object kinds, output associations and attachments,
        // and only while GetWILockInfo still returns -1.
        if (bLocked && selectedNode.GetWILockInfo() == -1) {
        	WIUpdateLockView(selectedNode);
        }

        // The node is recorded in the static currentTreeNode before the notebook is told, with
        // updates enabled, to display it.
        currentTreeNode = selectedNode;
        WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        nModel.setUpdateFlag(true);
        nModel.setDisplayNode(selectedNode);
        
	}
	/**
	 * Get the basic type of the node
	 * @param theNode node in question
	 * return String basicType - node's basic type string
	 * when more than one node is selected, and there are multiple types selected, this method
	 * will be called for each node individually
	 */
    private String getBasicTypeStr(WITreeNode theNode) {
        // A null node gives an empty string. Structural roots and action nodes answer their own
        // node type; other nodes use the X_type attribute, then X_bo_type when the action-editor
        // flag is on, then the basic type of the node's tree XNode. Example: an item whose X_type
        // is DOC returns DOC, and one with no type attributes and no tree XNode returns an empty
        // string.
        String basicType = "";
        
        if (theNode == null) {
            return basicType;
        }
        
        WIModel theModel = (WIModel)models[0];
        ENOVTypesManager typeManager = new ENOVTypesManager();
        String nodeType = theNode.getType();
        
        //Root and action nodes use their own type.
        if ( ( nodeType.equals ("WI_TREE_ROOT")) 
        || ( nodeType.equals ("ENOVIA_AFLAction")) 
        || ( nodeType.equals ("WI_AFF_OBJ_ROOT")) 
        || ( nodeType.equals ("WI_AFF_OBJ_SUBTYPE_ROOT") ) 
        || ( nodeType.equals ("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") )
        || ( nodeType.equals ("WI_ATTACH_ROOT") ) 
        || ( nodeType.equals ("WI_LINK_ROOT") ) 
        || ( nodeType.equals ("WI_ASSO_PROD_ROOT") ) ) {
            basicType = nodeType;
        } else {
            String  ntype = (theNode.getValue("X_type"));
        
            //Must check if we get IP enabled Special Attribute.
            if (ENOVServerFlags.isActionEditorPCSFunActivated()) {
                if ((ntype == null) || (ntype.equals(""))) {
                    ntype = (theNode.getValue("X_bo_type"));
                }
            }

            //Must try getting Xnode Representation (for IP enabled scenario) 
            if ((ntype == null) || (ntype.equals(""))) {
                XNode rootXNode = Utilities.getTreeXNode(theNode,false);
                if (rootXNode != null) {
                    basicType = typeManager.getBasicType(rootXNode.Type);
                }
            } else {
                basicType = ntype;
            }
        }
        return basicType;
    }
    /**
     * wiTreeMultiNodeSelected
     * @param e WITreeMultiSelectionEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEvent
     * Method used for both Multiselection and Relations Cut and Paste
     * All types of relations checked will be check here and enable
     * the paste command
     */
    public void wiTreeMultiNodeSelected(WITreeMultiSelectionEvent e) {
        WITrace.println("++++++++++  WICATlet:  wiTreeMultiNodeSelected  ++++++++++", 5);
        boolean enablePasteCmd = true;
        String selBldgBlockStr = null;

        // nativeUi is true when the action-editor flag is off. The selection bookkeeping below
        // runs only when the flag is on, while the same-type check runs in both cases.
        boolean nativeUi = !ENOVServerFlags.isActionEditorPCSFunActivated();
        try {
            
            WITreeNode lead = e.getLeadSelNode();
            WITreeNode[] selectedNodes = e.getSelectedNodes();

            if ((lead != null ) && (selectedNodes != null)) {
                if (!nativeUi) {
                    boolean handleSelection = false;
                    // get selected node type.
                    String nodeType = lead.getType();
                    // A root or action node as lead selection skips the bookkeeping.
                    if ( ( nodeType.equals ("WI_TREE_ROOT")) 
                    || ( nodeType.equals ("WI_ATTACH_ROOT"))
                    || ( nodeType.equals ("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
                    || ( nodeType.equals ("WI_AFF_OBJ_SUBTYPE_ROOT") )
                    || ( nodeType.equals ("WI_AFF_OBJ_ROOT") )
                    || ( nodeType.equals ("WI_LINK_ROOT") )
                    || ( nodeType.equals ("WI_ASSO_PROD_ROOT") )
                    || ( nodeType.equals ("ENOVIA_AFLAction") ) ) {
                        handleSelection = true;
                    }

                    if ( !handleSelection ) {
                        // Process User Selections/Deselections.
                        boolean updateAllowed = true;
                        Object srcObj = e.getSource ();
                        if ( srcObj instanceof WITreeSubModel ) {
                            WITreeSubModel treeSubModel = (WITreeSubModel) srcObj;

                            // While the tree sub-model reports a command of type 222, selection
                            // updates and lock loading are skipped.
                            if( treeSubModel.isCommandOfType( 222 ) == true) {
                                updateAllowed = false;
                            }
                        }
                        if ( updateAllowed ) {
                            Utilities.updateSelectedNodes (lead,
                                                           selectedNodes);
                            // Links and associated products are not lock-checked; any other lead
                            // refreshes the lock view for every selected node.
                            boolean bLocked = nodeType.equals ("ENOVIA_AFLLink") ||
                                              nodeType.equals ("ENOVIA_AFLAssociatedProduct");
                            // Load LockInfo
                            if (!bLocked) {
                                WIUpdateLockView(selectedNodes);
                            }
                        }
                    }
                }

                //check if the selected bldg block all are of same type
                selBldgBlockStr = getBasicTypeStr(lead);

                // Paste stays enabled only if every selected node has the same basic type as the
                // lead. Example: lead type A with the selection A, A, B disables it at the third
                // node and the loop stops there; an empty selection leaves it enabled.
                for (int loopIdx = 0; loopIdx < selectedNodes.length; loopIdx++) {

                    String cmprBldgBlockStr = "";
                    cmprBldgBlockStr = getBasicTypeStr(selectedNodes[loopIdx]);

                    if (!cmprBldgBlockStr.equals(selBldgBlockStr)) {
                        enablePasteCmd=false;
                    }

                    if (enablePasteCmd==false) {
                        //multiple selected nodes : not of same type
                        break;
                    }
                }
            }
        } catch(Exception ex) {
            // Any exception returns before setSelectionValidity, so the previous validity stays in
            // force.
            WITrace.println("++++++++++ WICATlet:wiTreeMultiNodeSelected: Exception ++++++++++", 5);
            return;
        }
        ((WITreeSubModel)getSubModel(WITreeSubModel.class.getName())).setSelectionValidity(enablePasteCmd);
    }
    /**
     * wiDisplayGraph
     * @param g Graph
     * Will display a Graph Object without update the treeView
     */
    public void wiDisplayGraph(Graph g) {
        // The update flag is turned off before the graph is shown, whereas wiTreeNodeSelected
        // turns it on before displaying a node.
        WITrace.println("++++++++++  WICATlet:  wiDisplayGraph  ++++++++++", 5);
        WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        nModel.setUpdateFlag(false);
        nModel.setDisplayGraph(g);
    }

    /**
     * wiTreeNodeExpanded
     * @param e WITreeNodeExpandedEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent
     * Before expand sub-objects to the WI
     */
    public void wiTreeNodeExpanded(WITreeNodeExpandedEvent e){
        WITrace.println("++++++++++  WICATlet:  wiTreeNodeExpanded  ++++++++++", 5);
        WITreeNode theNode=e.getNode();
        // Same population rule as on selection, without the associated-product exception.
        if(!theNode.isPopulated() || theNode.getChildCount() == 0 ) {
                getSubobjects(theNode);
        }
            
        // Load Affected, Linked Objects LockInfos
        if(theNode.getChildCount() > 0){
            String typ = theNode.getType();
                        
            // Lock info is batch-loaded only under an attachment root or an affected-object
            // subtype root that has children. Attachments read X_bo_type when the action-editor
            // flag is on and X_type otherwise, as affected objects do; children without a type are
            // queried one by one, the rest in a single server call.
            boolean bFetchAttachmentLockInfo = ENOVServerFlags.isActionEditorPCSFunActivated();
            boolean bAttach     = typ.equals("WI_ATTACH_ROOT");
            boolean bAffLinkObj = !bAttach && 
                                  ( typ.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") ||
                                    typ.equals("WI_AFF_OBJ_SUBTYPE_ROOT") );
            if (bAttach || bAffLinkObj ) {
                Vector            bos   = new Vector();
                Vector            types = new Vector();
                for(int loop = 0; loop < theNode.getChildCount(); loop ++ ) {
                    WITreeNode nextNode = (WITreeNode)theNode.getChildAt(loop);
                    if (nextNode.GetWILockInfo() == -1) {
                        String wiType1 = null;
                        if ( bAttach && bFetchAttachmentLockInfo ) {
                            wiType1 = nextNode.getValue("X_bo_type");
                        } else {
                            wiType1 = nextNode.getValue("X_type");
                        } 

                        if ( wiType1 == null || wiType1.equals("")) {
                            WIUpdateLockView(nextNode);
                        } else {
                            bos.add(nextNode);
                            types.add(wiType1);
                        }
                    }
                }

                if (bos.size() > 0) {
                    // updateAll is false for attachments and true for affected objects.
                    WIUpdateLockView(bos, types, !bAttach );

                }
            }
        }

        WITrace.println("++++++++++  WICATlet:  wiTreeNodeExpanded : done ++++++++++", 5);
    }

    /**
     * wiStatus
     * @param e WIStatusEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent
     * Will display a status in the status bar
     */
    public void wiStatus(WIStatusEvent e) {
        displayStatusBarMessage(
        "                                                      ");
        displayStatusBarMessage(e.getMessage());
        repaint();
    }

    /*
     * Required by ActionListener; nothing to do.
     */
    public void actionPerformed(ActionEvent e){
    }

    /**
     * wiCommandPerformed
     * @param e WICommandEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent
     * Used to tunel the method call at run time and avoid if..else if ...else
     */
    public void wiCommandPerformed(WICommandEvent e) {
        dynamicEventHandler(e);
    }

    /**
     * contextualMenuCreation
     * @param e ContextualMenuEvent
     * Fills the popup menu, using the named menu when one is given
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent e) {
    	// Nothing is added when the event carries no popup menu; a named menu is filled through
    	// the two-argument overload.
    	WITrace.println("++++++++++  WICATlet:  contextualMenuCreation  ++++++++++", 5);
        if (e.getPopupMenu() != null) {
            if (e.getCtxMenuName() == null) {
                fillContextualMenu((JPopupMenu) e.getPopupMenu());
            } else {
                fillContextualMenu(
                (JPopupMenu) e.getPopupMenu(), e.getCtxMenuName());
            }
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
    }

    public void contextualMenuSelected(ContextualMenuEvent e) {
    }

    
   public void setCfgGroupModEditor(WIDynamicPromptEvent event) {
        WITrace.println("[++++++++++  WICATlet:  setCfgGroupModEditor:  ++++++++++]",5);
    	CommonSupport.showWaitingCursor();
		WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
		WITreeNode currentNode = treeModel.getCurrentNode();
		
		// Check that the effectivity data is present before building the editor.
		if(currentNode.getOctetSeqValue("X_apv_uuid")==null)
		{
			// Without the associated product's view UUID the editor cannot be built, so the user
			// gets a message and the waiting cursor is released.
			CommonSupport.sendNonAckMessage(1,
				"There is a problem with the data for this Associated Product.  The effectivity information cannot be shown.");
			CommonSupport.hideWaitingCursor();
		}
		else
		{
			// The view object wraps that UUID with an empty key, the product-view type and a
			// placeholder name, each converted to an NlsString.
			String nlsrefmode_key = new String ("");
			String ntype          = new String ("ENOVIA_AFLProductView");
			String nname          = new String ("No info");
			NlsString  nlsrefmode_key_str = CorbaServices.convertStringToCorbaString(nlsrefmode_key);
			NlsString  ntype_str = CorbaServices.convertStringToCorbaString(ntype);
			NlsString  nname_str = CorbaServices.convertStringToCorbaString(nname);
			NlsBaseObject finalNode = new NlsBaseObject(nlsrefmode_key_str, ntype_str, nname_str,currentNode.getOctetSeqValue("X_apv_uuid"));
			CfgGroupModEditor guiCGME = new CfgGroupModEditor (this, finalNode);
	        WITrace.println("WICATlet:  firing PropertyChangeEvent",4);
	        // The old value is null, so PropertyChangeSupport always delivers the event; the edit
	        // buttons are adjusted after listeners have received the editor object.
	        propSupport.firePropertyChange("CfgGroupModEditor", null, guiCGME );

			WITreeNode[] selNodes = treeModel.getSelectedNodes();
			// Editing is disabled when more than one node is selected, and the edit button is
			// hidden when the work item is marked completed or when RunSubStatusCheck with
			// argument 1 returns N.
			if(selNodes.length>1)
			{
				WITrace.println("WICATlet: No. of selected nodes : "+ selNodes.length);
				guiCGME._content.setEditButtonEnabled(false);
			}
	
	  		// Disabling Edit if the selected Action is Completed
		  	WITreeNode workItemNode = null;
		  	workItemNode = treeModel.getCurrentWi();
		  	if (workItemNode.getStringValue("C508_isCompleted").equalsIgnoreCase("TRUE"))
		  	{
		  		WITrace.println("MAP: WICATlet:   ISCOMPL_ATTR is TRUE => Disable Edit!");
		  		guiCGME._content.setEditButtonVisible(false);
		  	}
		  	else
		  		WITrace.println("MAP: WICATlet:   ISCOMPL_ATTR is FALSE");
	
			String substatuschk = getWIModel().RunSubStatusCheck(workItemNode,"1");
			if (substatuschk.equals("N"))
			{
				WITrace.println("EXC: WICATlet: SubStatus Check bit[1] = "+ substatuschk);
				guiCGME._content.setEditButtonVisible(false);
			}
			CommonSupport.hideWaitingCursor();
		}

    }
    
    /**
     * @return reference to CfGroupModEditor.
     */
    public CfgGroupModEditor getCfgGroupModEditor(){
        return guiCGME;
    }
  
    /**
    * Used to find the parent action for affected and other multiple xnodeseq objects
    *@param theNode
    */
    private WITreeNode getWINodeParent(WITreeNode theNode){
        // Walks two levels up, from item through category root to the action, or three when the
        // item sits under the product subtype root, which adds one level. A node with fewer
        // ancestors reaches null along the chain.
        WITreeNode theParentNode = (WITreeNode) theNode.getParent().getParent();
        if((((WITreeNode)theNode.getParent()).getType()).equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
        	theParentNode = (WITreeNode) theNode.getParent().getParent().getParent();
        }

        return theParentNode;
    }
      
    /**
     * Removes one item from its parent action by wrapping it in a one-element list for removeIt.
     */
    public void cutIt(WITreeNode theData)
    {
        WITreeNode m_obj = theData;
    
        WITreeNode selNode = getWINodeParent(m_obj);
        String selType = m_obj.getType();
        Vector selected = new Vector();
        selected.add(m_obj);
        removeIt(selected,selType,selNode);    
	}

	public void removeIt(Vector oList,String sType,WITreeNode theN)
	{
		WITrace.println("[++++++++++  WICATlet:  removeIt() ++++++++++]");

		// The model expects the parent at index 0 followed by the items, so a list of two items
		// gives a three-element array. The item type picks the model call, and a type matching no
		// branch removes nothing.
		WITreeNode[] xNodeSeq = new WITreeNode[oList.size()+1];
		xNodeSeq[0]=theN;
		for(int i=0;i<oList.size();i++)
		{
			xNodeSeq[i+1] = (WITreeNode)oList.get(i);
		}

		WIModel theModel = (WIModel)models[0];

		if((Utilities.isaKindofAff(sType)))
		{
			theModel.removeAffectedObjects(xNodeSeq);
		}
		else if (sType.equals("ENOVIA_AFLAttachement")) 
		{
		    theModel.removeAttachments(xNodeSeq);
		}
		else if(sType.equals("ENOVIA_AFLAssociatedProduct"))
		{
			theModel.removeConfiguredViews(xNodeSeq);
		}
		else if(sType.equals("ENOVIA_AFLLink")) 
		{
		    theModel.removeLinks(xNodeSeq);
		}
        else if(sType.equals("ENOVIA_AFLAction"))
		{
			theModel.deleteActionDerivative(xNodeSeq);
		}
	}
      
    /**
     * Only reports the cut in the status bar and confirms success to the command's callback; no
     * model call is made here.
     */
    protected void cut(WICallbackCommandEvent event) {
        WITrace.println("[++++++++++  WICATlet:  cut() ++++++++++]");
        WITreeNode source = event.getCommandObject();
        //status message
        displayStatusBarMessage("WARNING!!!" + "Object " + source.getName() + " was cut");
        displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("CutSuccess"));
        event.getCallback().getCommand().callback (true);
    }
	
    //displays that the copy operation was succesful
	protected void displayCopyStatus(WICommandEvent e){
		WITrace.println("[++++++++++  WICATlet:  displayCopyStatus() ++++++++++]");
		displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("CopySuccess"));
	}
    public void displayError(String msg) {
     WITrace.println("++++++++++  WICATlet:  displayError()  ++++++++++", 5);
     // Modal error dialog titled from the widget resources, with this component as parent.
     JOptionPane.showMessageDialog(this,msg,BaseLanguage.getWidgetsString("Messages_Error"),JOptionPane.ERROR_MESSAGE);
    }
    /**
     * wiAdvancedEffSearch
     * @param e WICommandEvent
     * Only traces the call.
     */
    protected void doAdvancedEffSearch(WICommandEvent e) {
        WITrace.println("[++++++++++  WICATlet:  doSearchWI() ++++++++++]");
    }
    /**
     * Removes the popup menu of the tree view
     */
    public void removePopup() {
        WITrace.println("+++++ WICATlet.removePopup() +++++", 5);
        WITreeView treeView = (WITreeView)getSubView(WITreeView.class);
        treeView.removePopup();
    }
    /**
     * refreshTree
     * Refreshes the actions of the tree and removes the ones no longer found.
     * @param e WICommandEvent
     */
    protected void refreshTree(WICommandEvent e) {
        WITrace.println("[++++++++++  WICATlet:  refreshTree() ++++++++++]");
        String refreshMode;
        // When a session save is pending, the session is saved first, the flag is cleared, and the
        // model is asked for the RefreshandSave mode instead of Refresh.
        if (!saveSessionFlag) {
            refreshMode = "Refresh";
        } else {
            saveSession();
            saveSessionFlag = false;
            refreshMode = "RefreshandSave";
        }
        Vector queryList = new Vector();
        // Each root action is checked against the server: a non-null XNode whose first node has a
        // name counts as found, anything else as missing. Example: three roots where the second no
        // longer exists give one refresh call for two nodes and one clearNodes call for one. With
        // no roots nothing is checked and no status message appears.
        int rootChildCount = tview.getRootChildCountfromModel();
        if (rootChildCount != 0) {
            WITreeNode[] foundNodes = new WITreeNode[rootChildCount];
            WITreeNode[] missingNodes = new WITreeNode[rootChildCount];
            int foundCount = 0;
            int missingCount = 0;
            if (ENOVServerFlags.isBusyCursorActivated()) {
                WITrace.println("[+++ WICATlet ++++++ SHOW BUSY CURSOR +++]");
                CommonSupport.showWaitingCursor();
            }
            for (int i = 0; i < rootChildCount; i++) {
                WITreeNode child = tview.getChild(i);
                XNode childXNode = ((WIModel)models[0]).getXNode(child.getNode().UUID);
                if (childXNode != null && !childXNode.Nodes[0].Name.equals("")) {
                    foundNodes[foundCount] = tview.getChild(i);
                    foundCount++;
                } else {
                    missingNodes[missingCount] = tview.getChild(i);
                    missingCount++;
                }
            }
            if (ENOVServerFlags.isBusyCursorActivated()) {
                WITrace.println("[+++ WICATlet ++++++ HIDE BUSY CURSOR +++]");
                CommonSupport.hideWaitingCursor();
            }
            if (foundCount > 0) {
                WITreeNode[] toRefresh = new WITreeNode[foundCount];
                // Both arrays are sized for every root, so each is trimmed to its filled count
                // before being passed on.
                System.arraycopy(foundNodes, 0, toRefresh, 0, foundCount);
                getWIModel().getQueryList(toRefresh, queryList, refreshMode);
            }
            if (missingCount > 0) {
                WITreeNode[] toClear = new WITreeNode[missingCount];
                System.arraycopy(missingNodes, 0, toClear, 0, missingCount);
                clearNodes(toClear);
            }
            displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("WIrefreshSuccess"));
        }
    }
    /**
     * deleteWI
     * @param e WICommandEvent
     */
    protected void deleteWI(WICommandEvent e) {
        // The notebook knows which node is being deleted for the duration of removeIt and is reset
        // to null afterwards. Items other than actions take the event's extra object as their
        // parent action.
        WITrace.println("++++++++++  WICATlet:  deleteWI  ++++++++++", 5);
        WITreeNode commandNode = e.getCommandObject();
        WITreeNode extraNode = e.getExtraObject();
        WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        nModel.setDeletedTreeNode(commandNode);
        WITreeNode parentNode = extraNode;
        String type = commandNode.getType();
        // An action is passed as its own parent
        if (type.equals("ENOVIA_AFLAction")) {
            parentNode = commandNode;
        }
        Vector selected = new Vector();
        selected.add(commandNode);
        removeIt(selected, type, parentNode);
        nModel.setDeletedTreeNode(null);
    }
    /**
     * promoteWI
     * @param e WICommandEvent
     */
    protected void promoteWI(WICommandEvent e) {
        WITrace.println("++++++++++  WICATlet:  promoteWI  ++++++++++", 5);
        WITreeNode commandNode = e.getCommandObject();
        WITreeNode[] relatedXNode = new WITreeNode[1];
        relatedXNode[0] = commandNode;
        WITrace.println("[WICATlet: Calling applyActionDerivativeTransition on WIModel");
        ((WIModel)models[0]).applyActionDerivativeTransition(relatedXNode);
    }
    /**
     * promoteAff
     * @param e WICommandEvent
     */
    protected void promoteAff(WICommandEvent e) {
        WITrace.println("[++++++++++  WICATlet:  promoteAff() ++++++++++]", 5);
        WITreeNode commandNode = e.getCommandObject();
        WITreeNode extraNode = e.getExtraObject();
        // The model receives the parent, taken from the event's extra object, at index 0 and the
        // affected item at index 1.
        WITreeNode[] relatedXNode = new WITreeNode[2];
        relatedXNode[0] = extraNode;
        relatedXNode[1] = commandNode;
        WITrace.println("[WICATlet: Calling applyAffectedObjectTransition on WIModel");
        ((WIModel)models[0]).applyAffectedObjectTransition(relatedXNode);
    }
    /**
     * publishMod
     * @param e WICommandEvent
     */
    protected void publishMod(WICommandEvent e) {
        WITrace.println("[++++++++++  publishMod () ++++++++++]", 5);
        WITreeNode commandNode = e.getCommandObject();
        WITreeNode[] relatedXNode = new WITreeNode[1];
        relatedXNode[0] = commandNode;
        WITrace.println("[WICATlet: Calling publishModifications on WIModel");
        ((WIModel)models[0]).publishModifications(relatedXNode);
    }
    /**
     * saveWI
     * @param thisEvent WIPersistenceEvent
     */
    protected void saveWI(WIPersistenceEvent thisEvent) {
        WITrace.println("++++++++++  WICATlet:  saveWI  ++++++++++", 5);
        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        // refreshCri is replaced by a list holding only the node being created.
        refreshCri = new Vector();
        refreshCri.addElement(wiPersistenceObject);
        WITreeNode[] relatedXNode = new WITreeNode[1];
        relatedXNode[0] = wiPersistenceObject;
        WITrace.println("[WICATlet: invoking createActionDerivative on WIModel]");
        ((WIModel)models[0]).createActionDerivative(relatedXNode);
    }
    /**
     * Split into a new action
     * @param thisEvent WIPersistenceEvent
     */
    protected void saveWISplit(WIPersistenceEvent thisEvent) {
        WITrace.println("++++++++++  WICATlet:  saveWISplit()  ++++++++++", 5);
        // The split target is the persistence object with splitToNew true, whereas
        // saveWISplitExist passes the command object with false.
        splitWI(thisEvent.getPersistenceObject(), true);
    }
    /**
     * Split into an existing action
     * @param e WICommandEvent
     */
    protected void saveWISplitExist(WICommandEvent e) {
        WITrace.println("++++++++++  WICATlet:  saveWISplitExist()  ++++++++++", 5);
        splitWI(e.getCommandObject(), false);
    }

    private void splitWI(WITreeNode targetNode, boolean splitToNew) {
        // The source is the node marked for copy in the tree model, or the current node when none
        // is marked. A new action node takes its UUID, its name and every attribute as a string
        // value.
        WITrace.println("++++++++++  WICATlet:  saveWICopy()  ++++++++++", 5);
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode sourceNode = treeModel.getWiCopyNode();
        if (sourceNode == null) {
            sourceNode = treeModel.getCurrentNode();
        }
        Node sourceData = sourceNode.getNode();
        WITreeNode copyNode = new WITreeNode("ENOVIA_AFLAction");
        copyNode.getNode().UUID = sourceData.UUID;
        if (sourceData.AttributeList != null) {
            for (int i = 0; i < sourceData.AttributeList.length; i++) {
                String attrName = sourceData.AttributeList[i].Name;
                System.out.println("    ATTR(" + i + ") - Name [" + attrName + "]Copying Value " + sourceNode.getStringValue(attrName));
                copyNode.addNewAttribute(sourceData.AttributeList[i].Name, sourceNode.getStringValue(attrName));
            }
        }
        copyNode.setName(sourceNode.getName());
        WIModel theModel = (WIModel)models[0];
        // attributes that must always be copied
        Hashtable mustCopy = new Hashtable();
        // The must-copy names come from numbered resource keys: a count of 3 reads entries 0, 1
        // and 2 and stores each as a key of mustCopy with an empty value. A count that is not a
        // number throws here, outside the try, before the selector is built.
        int numEntries = Integer.parseInt(EnoviaLanguage.WorkItemsRB.getString("NewVersion_mustCopy.NumEntries"));
        for (int i = 0; i < numEntries; i++) {
            mustCopy.put(EnoviaLanguage.WorkItemsRB.getString("NewVersion_mustCopy." + i), "");
        }
        WISplitSelector selector = new WISplitSelector(this, copyNode, targetNode, treeModel, mustCopy);
        try {
            // A null nodeseq means nothing is sent and the model is told to reset its copy flag;
            // otherwise the sequence goes to the model with the split mode and the waiting cursor
            // is hidden.
            if (selector.nodeseq != null) {
                // Nodes are dumped only while tracing is active.
                if (WITrace.getActive()) {
                    for (int i = 0; i < selector.nodeseq.size(); i++) {
                        ((WITreeNode)selector.nodeseq.elementAt(i)).dump();
                    }
                }
                WITrace.println("Finished processing the node, sending the seq to the model", 5);
                theModel.saveWISplit(selector.nodeseq, splitToNew);
                CommonSupport.hideWaitingCursor();
            } else {
                theModel.fireCopyFlagReset(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            EnovLogger.exception(this, ex, "Exception in WICopySelector");
        }
    }
    /**
     * saveWICopy
     * @param thisEvent WIPersistenceEvent
     */
    protected void saveWICopy(WIPersistenceEvent thisEvent) {
        // Same preparation as splitWI, but with WICopySelector, the persistence object as target,
        // and every node dumped whether or not tracing is active.
        WITrace.println("++++++++++  WICATlet:  saveWICopy()  ++++++++++", 5);
        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode sourceNode = treeModel.getWiCopyNode();
        if (sourceNode == null) {
            sourceNode = treeModel.getCurrentNode();
        }
        Node sourceData = sourceNode.getNode();
        WITreeNode copyNode = new WITreeNode("ENOVIA_AFLAction");
        copyNode.getNode().UUID = sourceData.UUID;
        if (sourceData.AttributeList != null) {
            for (int i = 0; i < sourceData.AttributeList.length; i++) {
                String attrName = sourceData.AttributeList[i].Name;
                System.out.println("    ATTR(" + i + ") - Name [" + attrName + "]Copying Value " + sourceNode.getStringValue(attrName));
                copyNode.addNewAttribute(sourceData.AttributeList[i].Name, sourceNode.getStringValue(attrName));
            }
        }
        copyNode.setName(sourceNode.getName());
        WIModel theModel = (WIModel)models[0];
        // attributes that must always be copied
        Hashtable mustCopy = new Hashtable();
        int numEntries = Integer.parseInt(EnoviaLanguage.WorkItemsRB.getString("NewVersion_mustCopy.NumEntries"));
        for (int i = 0; i < numEntries; i++) {
            mustCopy.put(EnoviaLanguage.WorkItemsRB.getString("NewVersion_mustCopy." + i), "");
        }
        WICopySelector selector = new WICopySelector(this, copyNode, wiPersistenceObject, treeModel, mustCopy);
        try {
            if (selector.nodeseq != null) {
                WITreeNode firstNode = (WITreeNode)selector.nodeseq.elementAt(0);
                for (int i = 0; i < selector.nodeseq.size(); i++) {
                    ((WITreeNode)selector.nodeseq.elementAt(i)).dump();
                }
                WITrace.println("Finished processing the node, sending the seq to the model", 5);
                theModel.saveWICopy(selector.nodeseq);
                CommonSupport.hideWaitingCursor();
            } else {
                theModel.fireCopyFlagReset(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            EnovLogger.exception(this, ex, "Exception in WICopySelector");
        }
    }
  public void activate() {
        }

  public void deactivate() {
        }
    /**
     * sortWI
     * @param e  WICommandEvent
     */
  protected void sortWI(WICommandEvent e) {

		WITrace.println("++++++++++  WICATlet:  sortWI()  ++++++++++", 5);
        WINtbkSubModel nModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        WITreeSubModel tModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        // Each call resets the direction, points the sort view at the tree root and attaches new
        // listeners to the panel controls.
        direction = true;

        nView = (WINtbkView)getSubView(WINtbkView.class);
        RootNode = (WITreeNode)tModel.getRoot();
        nView.setSortView(RootNode);
        int numSort = 0;
        
        try {
            // If NumPanels is not a number, numSort stays 0: no panel listeners are added, and OK
            // sorts the tree with an empty filter list.
            numSort = Integer.parseInt(EnoviaLanguage.WorkItemsRB.getString("NumPanels"));
        } catch (NumberFormatException nfe) {
            System.out.println("Error while converting string to integer");
        }

        sortCriteria = new String[numSort];
        for (int i = 0; i < numSort; i++) {
            l = i;
            // The radio listeners only set the shared direction field; OK later reads each row's
            // ascending radio again, so these values are replaced at that point.
            nView.GRascRadios[i].addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) 
                {
                    direction = true;
                }
            });
            nView.GRdescRadios[i].addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    direction = false;
                }
            });
        }
         for (int i = 0; i < numSort; i++) {
			nView.CBox[i].addActionListener(
            new ActionListener() 
            {
				public void actionPerformed(ActionEvent e) 
				{
					for (int j = 0; j <= l; j++) {
						sortCriteria[j] = (String) (nView.CBox[j]).getSelectedItem();
					}
				}
			});
	    }      
        
        
        nView.SortOK.addActionListener(
        new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                CommonSupport.showWaitingCursor();
                SortFilter[] current_filter = new SortFilter[0];
                // All criteria are read again from the combo boxes, then each row whose label maps
                // to an alias becomes a filter, in row order, with that row's direction. Example:
                // rows showing Combo_box.1 ascending, an unrecognised entry, and Combo_box.4
                // descending give two filters, V_name true and V_status false.
                for (int i = 0; i < sortCriteria.length; i++) {
                    sortCriteria[i] = (String) (nView.CBox[i]).getSelectedItem();
                }

                for (int i = 0; i < sortCriteria.length; i++) {

                    if (getSortAlias(sortCriteria[i]) != null) {
                        
                        direction = (nView.GRascRadios[i]).isSelected();
                        String aliasName = getSortAlias(sortCriteria[i]);
                        SortFilter new_filter = new SortFilter(aliasName, direction);

                        current_filter = add(current_filter,new_filter);
                    }
                }

                getSort(current_filter);
                CommonSupport.hideWaitingCursor();

            }
        });
	}

   /**
    * Maps the four localized combo labels Combo_box.1 to Combo_box.4 onto V_name, V_user,
    * V_creator and V_status; null input or any other label gives null.
    */
   protected String getSortAlias(String inString) {
       WITrace.println("++++++++++  WICATlet:  getSortAlias()  ++++++++++", 5);

       String outString = null;
       if (inString != null) {
            if (inString.equals(EnoviaLanguage.WorkItemsRB.getString("Combo_box.1"))) {
               outString = "V_name";
            } 
            else if (inString.equals(EnoviaLanguage.WorkItemsRB.getString("Combo_box.2"))) {
               outString = "V_user";
            }
            else if (inString.equals(EnoviaLanguage.WorkItemsRB.getString("Combo_box.3"))) {
                outString = "V_creator";
            }
            else if (inString.equals(EnoviaLanguage.WorkItemsRB.getString("Combo_box.4"))) {
                outString = "V_status";
            }else {
                return null;
            }
        }
        return outString;
    }

    /**
     * Returns a new array one longer with the filter at the end; the input array is left
     * unchanged.
     */
    private SortFilter[] add(SortFilter[] origList, SortFilter newFilter){
        WITrace.println("++++++++++  WICATlet:  SortFilter: add()  ++++++++++", 5);
        int len = origList.length;
        SortFilter[] newList = new SortFilter[len+1];
        System.arraycopy(origList,0,newList,0,len);
        newList[len] = newFilter;
        return newList;
    }

   protected void getSort(SortFilter[] filterSrt)
   {
        WITrace.println("++++++++++  WICATlet:  getSort()  ++++++++++", 5);
        // Sorts the subtree under the root captured by the last sortWI call; before any sortWI
        // call RootNode is null.
        WITreeNode currentSelectedNode = RootNode;
        tview.sortTree(currentSelectedNode,filterSrt);
    }
    

    /**
     * updateWI
     * @param thisEvent WIPersistenceEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent
     */
    protected void updateWI(WIPersistenceEvent thisEvent) {
        WITrace.println("++++++++++  WICATlet:  updateWI  ++++++++++", 5);
        
        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        WITreeNode[] relatedXNode = new WITreeNode[1];
        relatedXNode[0] = wiPersistenceObject;
        
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        //invoke the model
        WITrace.println("[WICATlet: invoking updateGeneric on WIModel]");
        // After a sheet-mode row edit the model gets the edited row's node, otherwise the tree's
        // current node; the edited flag is passed on in both cases.
        if (((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited()) {
            ((WIModel)models[0]).updateGeneric(relatedXNode,((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited(),((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getSelectedRowTreeNode());
        } else {
            //get current node
            WITreeNode currentNode = treeModel.getCurrentNode();
            ((WIModel)models[0]).updateGeneric(relatedXNode,((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited(), currentNode);
        }
    }
    
    /**
     * saveAssoc
     * @param selectedNodes WITreeNode[]
     */
    protected void saveAssoc(WITreeNode[] selectedNodes) {
        WITrace.println("++++++++++  WICATlet:  saveAssoc  ++++++++++", 5);
        //get current selected node
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode currentNode = treeModel.getCurrentWi();
        // The current work item goes at index 0 followed by the chosen nodes, so two products give
        // a three-element array.
        WITreeNode[] relatedXNode = new WITreeNode[selectedNodes.length+1];
        relatedXNode[0]= currentNode;
        for (int i=0;i<selectedNodes.length;i++)
        {
            relatedXNode[i+1]=selectedNodes[i];
        }
        
        //invoke the model
        WITrace.println("[WICATlet: invoking addAssociatedProducts on WIModel]");
        ((WIModel)models[0]).addConfiguredViews(relatedXNode);    
    }

     /**
     * updateattach
     * @param thisEvent WIPersistenceEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent
     */
    protected void updateAttach(WIPersistenceEvent thisEvent) {
        WITrace.println("++++++++++  WICATlet:  updateAttach  ++++++++++", 5);
        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        WITreeNode[] relatedXNode = new WITreeNode[1];
        relatedXNode[0] = wiPersistenceObject;
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode currentNode = treeModel.getCurrentNode();
        // The parent action passed to the model is the edited row's parent in sheet mode,
        // otherwise the grandparent of the current node, going from attachment through attachment
        // root to the action.
        WITreeNode rootNode = null;
        //in sheet mode the edited row is directly under the action
        if(((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited())
            rootNode = (WITreeNode)currentNode.getParent();
        else
            rootNode = (WITreeNode)currentNode.getParent().getParent();

        WITrace.println("[WICATlet: invoking updateGeneric on WIModel]");
        ((WIModel)models[0]).updateGenericNew(relatedXNode, rootNode, ((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited(),((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getSelectedRowTreeNode(), currentNode);
    }
    /**
     * saveAttach
     * @param selectedNodes WITreeNode[]
     */
    protected void saveAttach(WITreeNode[] selectedNodes) {
        WITrace.println("++++++++++  WICATlet:  saveAttach  ++++++++++", 5);

        //get current selected node
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode currentNode = treeModel.getCurrentWi();
        WITreeNode[] relatedXNode = new WITreeNode[selectedNodes.length+1];
        relatedXNode[0]= currentNode;
        // Nothing is saved when there is no current work item.
        if(relatedXNode[0]!=null)
        {
	        for (int i = 0; i < selectedNodes.length; i++) {
	            relatedXNode[i+1]=selectedNodes[i];
	        }
	        
	        //invoke the model
	        WITrace.println("[WICATlet: invoking addAttachments on WIModel]");
	        ((WIModel)models[0]).addAttachments(relatedXNode);
        }    
    }

    // Connect From New to Existing node
    protected void saveNewLink(WIPersistenceEvent thisEvent) {
        WITrace.println("++++++++++  WICATlet:  saveNewLink  ++++++++++", 5);
        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        // The link type travels as the V_link_type attribute; it becomes the type of the relation
        // node and is then removed from the object before the model sees it.
        WITreeNode relP = new WITreeNode(wiPersistenceObject.getValue("V_link_type"));
        wiPersistenceObject.deleteAttribute("V_link_type");
        
        //get current selected node
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode currentNode = treeModel.getCurrentWi();
        //needed to autoselect the link root when finished connecting the node
        WITreeNode tempCurrentNode = treeModel.getCurrentWi();
        // The model receives the work item, the new object and the relation node in that order.
        WITreeNode[] relatedXNode = new WITreeNode[3];
        relatedXNode[0] = currentNode;
        relatedXNode[1] = wiPersistenceObject;
        relatedXNode[2] = relP;
        //invoke the model
        WITrace.println("[WICATlet: invoking addLinks on WIModel]");
        ((WIModel)models[0]).linkNew(relatedXNode);
        // Select the new link under the link root
        String linkName = wiPersistenceObject.getName();
        // After linking, the link root is expanded and the first child bearing the new object's
        // name is selected; without a link root nothing is selected.
        WITreeNode linkRoot = tempCurrentNode.getProperRoot("WI_LINK_ROOT");
        if(linkRoot!=null) {
            treeModel.doExpand(linkRoot);
            if (linkRoot.getChildCount() > 0){
                for(int i=0;i<linkRoot.getChildCount();i++){
                    WITreeNode nextChild = (WITreeNode)linkRoot.getChildAt(i);
                    if (nextChild.getName().equals(linkName)){
                       WITreeNode nodeToSel = (WITreeNode)linkRoot.getChildAt(i);
                       treeModel.forceSelect(nodeToSel);
                        break;
                    }
                }
            }
        }
     }

     // Connect From Existing to Existing node
     protected void saveExistingLink(WIPersistenceEvent thisEvent)  {
        WITrace.println("++++++++++  WICATlet:  saveExistingLink  ++++++++++", 5);

        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        // V_link_type stays on the object here, and the relation node takes its type from it.
        WITreeNode relP = new WITreeNode(wiPersistenceObject.getValue("V_link_type"));

        //assign the UUID of the node selected when the search engine was called to this node
        wiPersistenceObject.setUUID(selectedObjectNode.getUUID());

        //get current selected node
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        // selectedObjectNode must have been set by an earlier returnQueryResult; without a
        // previous search, reading its UUID above fails on a null reference.
        WITreeNode currentNode = treeModel.getCurrentWi();
        WITreeNode[] relatedXNode = new WITreeNode[3];
        relatedXNode[0] = currentNode;
        relatedXNode[1] = wiPersistenceObject;
        relatedXNode[2] = relP;

        //invoke the model
        WITrace.println("[WICATlet: invoking addLinks on WIModel]");
        ((WIModel)models[0]).linkExisting(relatedXNode);

    }

    /**
     * updateAffected
     * @param thisEvent  WIPersistenceEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WIPersistenceEvent
     * Invoke the model: updateGenericNew
     */
    protected void updateAffected(WIPersistenceEvent thisEvent) {
        WITrace.println("++++++++++  WICATlet:  updateAffected  ++++++++++", 5);
        WITreeNode wiPersistenceObject = thisEvent.getPersistenceObject();
        WITreeNode[] relatedXNode = new WITreeNode[1];
        relatedXNode[0] = wiPersistenceObject;
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode currentNode = treeModel.getCurrentNode();
        // The parent action is the edited row's parent in sheet mode, the great-grandparent when
        // the item sits under the product subtype root, and the grandparent otherwise, the same
        // walk as getWINodeParent.
        WITreeNode rootNode = null;
        //in sheet mode the edited row is directly under the action
        if(((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited())
            rootNode = (WITreeNode)currentNode.getParent();
        else if((((WITreeNode)currentNode.getParent()).getType()).equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
        	rootNode = (WITreeNode)currentNode.getParent().getParent().getParent();
        }
        else
            rootNode = (WITreeNode)currentNode.getParent().getParent();
        //invoke the model
        WITrace.println("[WICATlet: invoking updateGeneric on WIModel]");
        ((WIModel)models[0]).updateGenericNew(relatedXNode, rootNode, ((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getWasSheetModeRowEdited(),((WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName())).getSelectedRowTreeNode(), currentNode);
    }

    /**
     * saveAffected
     * @param selectedNodes  WITreeNode[] selectedNodes
     * Invoke the model: addAffectedObjects
     */
    protected void saveAffected(WITreeNode[] selectedNodes) {
        WITrace.println("++++++++++  WICATlet:  saveAffected  ++++++++++", 5);
        //get current selected node
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
        WITreeNode currentNode = treeModel.getCurrentWi();
        WITreeNode[] relatedXNode = new WITreeNode[(selectedNodes.length+1)];
        //setting the input for the addaffectedobjects
        int count = 0;
        relatedXNode[count] = currentNode;
        for (int i = 0; i < selectedNodes.length; i++) {
            ++count;
            relatedXNode[count] = selectedNodes[i];
        }
        
        //invoke the model
        WITrace.println("[WICATlet: invoking addAffectedObjects on WIModel]");
        ((WIModel)models[0]).addAffectedObjects(relatedXNode);
    }

    /**
     * isDirty
     * @return Return boolean
     */
    public boolean isDirty() {
        WITrace.println("++++++++++  WICATlet:  isDirty()  ++++++++++", 5);
        return (((WIModel)models[0]).isDirty());
    }
    /**
     * save
     */
    public void save() {
        WITrace.println("++++++++++  WICATlet:  save()  ++++++++++", 5);
        
        // Two-button dialog where index 0 is OK, so only OK commits the database and closes this
        // CATlet.
        String[] labels = new String[2];
        labels[0] = BaseLanguage.getWidgetsString("Button_OK");
        labels[1] = BaseLanguage.getWidgetsString("Button_Cancel");
	    Image leaveDialogImage = ImageLoader.loadImagefromClassRoot(WIConstants.getString("saveImgName"));
    	ImageIcon leaveDialogIcon = new ImageIcon(leaveDialogImage);
    	int returnValue = CATJOvalButtonPane.createCATJOvalButtonPanel(
                    this, labels, 0, 3, 
                    -1,EnoviaLanguage.WorkItemsRB.getString("leaveCommitMsg.DialogItem"), 
                    EnoviaLanguage.ChangeManagementRB.getString("saveOnExit")+"?", leaveDialogIcon);
        if (returnValue == 0) {
            getWIModel().commitDatabase();
        	// close the CATlet on a successful save
        	CommonSupport.closeCATlet(this, false);
        }
    }  
    /*
     * saveSession
     */
    private void saveSession() {
     // The context model reports to this component's view, so that view hears the property change
     // fired on success. On failure the refresh is marked not OK and the model stays dirty; on
     // success the model is marked clean.
     WITrace.println("+++++ WICATlet.saveSession()+++++",5);
     ContextModel _model =  new ContextModel(getClientID(), getServerHost());
     _model.addPropertyChangeListener(getView());
    	if (!_model.saveSession()) {
 			CommonSupport.sendNonAckMessage(1,
 			 VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
        ((WIModel)models[0]).setrefreshOK(false);
        ((WIModel)models[0]).setIsDirty(true);
        
    	} else {
            displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));
            ((WIModel)models[0]).setIsDirty(false);
            _model.firePropertyChange();
    	}
    }
    /**
     * Replaces each '*' with '%'
     * @param input
     * @return
     */
    private final String starsToPercents(String input) {
          // The buffer is created only at the first star, so input without stars comes back as the
          // same string. Example: "a*b*" becomes "a%b%".
          String result = input;
          StringBuffer sb = null;
          int x = -1;
          while ((x = input.indexOf('*', x + 1)) != -1) {
            // lazily allocate StringBuffer
            if (sb == null)
              sb = new StringBuffer(input);
            sb.setCharAt(x, '%');
          }
          if (sb != null)
            result = sb.toString();
          return result;
    }
    
    /**
     * Replaces each '%' with '*'
     * @param input
     * @return
     */
    private final String PercentsToStars(String input) {
      // Mirror of starsToPercents: "x%" becomes "x*", and input without a percent sign comes back
      // unchanged.
      String result = input;
      StringBuffer sb = null;
      int x = -1;
      while ((x = input.indexOf('%', x + 1)) != -1) {
        // lazily allocate StringBuffer
        if (sb == null)
          sb = new StringBuffer(input);
        sb.setCharAt(x, '*');
      }
      if (sb != null)
        result = sb.toString();
      return result;
    }
    
    /**
     * Loads the actions referenced by the portal urls into the tree.
     * Without an UUID in the first url the tree is reloaded as at initialization.
    */
    public void handlePortalURL(PortalURL portalUrl[]) {
        WITrace.println("++++++++++  WICATlet:  handlePortalURL  ++++++++++", 5);
        // URLs that resolve to UUIDs become action stubs, which are read from the server, merged
        // after the current root actions and reloaded into the tree, with the first root expanded
        // at the end.
        int noOfActions = portalUrl.length;
        WITreeNode[] relatedXNode = null;
        WITrace.println("[WICatlet:  inside handlePortalURL]");
        if(noOfActions > 0) {  //passed an array of links
	        // When the first URL yields no UUID, the tree is reloaded as at start-up with the
	        // arguments V_name and an empty string, and the remaining URLs are not read.
	        if (getUUId(portalUrl[0]) == null) { 
	            initCatlet = true;
		    
		    	XNode[] selXNodes = new XNode[0];
				WITreeReloadEvent srcEvent = new WITreeReloadEvent(this,selXNodes);
				srcEvent.setIsFromInitialization(true);

	            portalUrl[0].getArgumentList();
	            String[] args = new String[2];
	            args[0] = "V_name";
	            args[1] = "";
	            srcEvent.setArgs(args);
	           	WITrace.println("WICATlet:  firing WITreeReloadEvent",4);
	            ((WIModel)models[0]).fireWITreeReloaded(srcEvent);

	        }
            else { // i.e. uuid found
	            relatedXNode = new WITreeNode[noOfActions];
	            int kept = 0;
	            // urlIdx records, for each kept stub, the position of its URL, so later lookups
	            // reach the right URL past skipped ones. Example: with three URLs and the second
	            // unresolved, the stubs sit at 0 and 1 and urlIdx starts 0, 2.
	            int[] urlIdx = new int[noOfActions];

	            for (int ii = 0; ii < portalUrl.length; ii++) {
	                    byte[] theChar = getUUId(portalUrl[ii]);
                        String mimetype = portalUrl[ii].getMIMEType();
                        // For modification URLs the decoded bytes are mapped by the model to the
                        // UUID of the owning action.
                        if (mimetype.equals("application/ENOVIA_EFF_MOD")){
                            theChar = ((WIModel)models[0]).getActUUIDfromMod(theChar);
                        }
	                    
	                    // An unresolved UUID drops that URL. relatedXNode shrinks by one and keeps
	                    // the entries resolved so far, and noOfActions is lowered with it. On the first
	                    // such URL an empty tree is first reloaded as at initialization.
	                    if(theChar == null){
	                        //selectTreeRootNode is called the first time
	                        if (tview.getRootChildCount() == 0){
	                            selectTreeRootNode();
	                        }
	                        // the url is skipped
	                	WITreeNode[] temp = new WITreeNode[kept];
	                	System.arraycopy(relatedXNode,0,temp,0,kept);
	                	noOfActions--;
	                	relatedXNode = new WITreeNode[noOfActions];
	                	System.arraycopy(temp,0,relatedXNode,0,kept);
	                }
	                else { //simulate a single xnode
                            relatedXNode[kept] = new WITreeNode("ENOVIA_AFLAction");
                            relatedXNode[kept].setUUID(theChar);
                            urlIdx[kept] = ii;
                            kept++;
	                }
                }

                // Nothing more happens when every URL was dropped.
                if( noOfActions > 0) {
                    WITreeNode rootNode = tview.getRoot();
                    int rootChildCount = tview.getRootChildCount();
                    WITreeNode[] finalRel = new WITreeNode[rootChildCount +noOfActions];
                    // The current root actions are kept and sent back in the reload list, each
                    // wrapped as a one-node XNode.
                    XNode[] existingXNodes = new XNode[rootChildCount];
              
                    // Get object from the tree rootNodes to be preserved. 
                    for (int i = 0; i < rootChildCount; i++) {
                        finalRel[i] = (WITreeNode)rootNode.getChildAt(i);
                        Node [] aNewNode = new Node[1];
                        aNewNode[0] = finalRel[i].getNode();
                        XNode nexteXNode = new XNode("", "", aNewNode);
                        existingXNodes[i] = nexteXNode;
                    }
               
                    // Populate remaining root nodes from incoming URLs
                    XNode[] selXNodes = ((WIModel)models[0]).getXNodes(relatedXNode,"read");   
                    XNode[] tempRel = new XNode[noOfActions];
                    int nextActIdx = 0;
                    for (int loopIdx = 0; loopIdx < noOfActions; loopIdx++) {
                        int actIdx = 0;

                        //Get the action from the Unique ID found in Portal Url.
                        XNode wiXNode = ((WIModel)models[0]).getXNode(getUUId( portalUrl[urlIdx[loopIdx]]));

                        // When a read node has the derived type named in this check, an error
                        // dialog is shown and the load stops; an action not found for its URL
                        // stops it silently. Either way no reload event is fired, not even for
                        // stubs already processed.
                        if(selXNodes[loopIdx].Nodes[0].DerivedType.equals("ENOVIA_V506AFLSessEff")){
                            displayError(EnoviaLanguage.WorkItemsRB.getString("SysgenactMsg"));
                            return;
                        }

                        //Stop if no action has been found for the unique ID.
                        if ( wiXNode == null || "".equals(wiXNode.Type)) {
                            return;
                        }

                        // Check if already in reload list
                        for (; ( actIdx < rootChildCount &&
                        !(finalRel[actIdx].getName()).equals(selXNodes[loopIdx].Nodes[0].Name)); actIdx++);
        
                        // A new action is appended only when no current root has the same name;
                        // the name check covers existing roots only. An Environment attribute from
                        // the server XNode is added when the node lacks one.
                        if ( actIdx == rootChildCount ) {
                            finalRel[rootChildCount + nextActIdx] = new WITreeNode(selXNodes[loopIdx].Nodes[0]);
				WITrace.println("MAP::::wiXNode["+loopIdx+"]"+" environment is => "+wiXNode.Environment);
				ProductAttribute nodeEnv = finalRel[rootChildCount + nextActIdx].getAttr ("Environment");
				
				if(nodeEnv == null)
					finalRel[rootChildCount + nextActIdx].addNewAttribute ("Environment", wiXNode.Environment);
                            
                            tempRel[nextActIdx] = selXNodes[loopIdx];
                            nextActIdx++;
                        }
                    }
                
                    // Account for possible duplicates in incoming list of Actions.
                    XNode[] reloadXNodes = new XNode [ rootChildCount + nextActIdx];
                    // The reload list is the existing roots followed by the nextActIdx new
                    // actions, so actions already in the tree are not sent twice.
                    System.arraycopy (existingXNodes, 0, reloadXNodes, 0, existingXNodes.length);
                    System.arraycopy(tempRel,0,reloadXNodes, existingXNodes.length,nextActIdx);

                    WITreeSubModel treeModel;
                    try {
                        // The sub-model is found by loading its class by name; if that fails the
                        // method returns without firing the reload.
                        treeModel = (WITreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
                    } catch (Exception e) {
                        WITrace.println("Exception while intializing WICATlet");
                        return;
                    }
                    WITreeNode rootNew = new WITreeNode("WI_TREE_ROOT");
                    for (int ixx = 0; ixx < (rootChildCount + nextActIdx); ixx++) {
                        rootNew.add(finalRel[ixx]);
                    }
                    WITrace.println("WICATlet:  firing WITreeReloadEvent",4);
                    WITreeReloadEvent selEvent = new WITreeReloadEvent(this,reloadXNodes);
                    selEvent.setArgs(new String[0]);
                    ((WIModel)models[0]).fireWITreeReloaded(selEvent);
                    // The first entry of finalRel is expanded after the reload: an existing root
                    // when there was one, otherwise the first new action.
                    treeModel.doExpand(finalRel[0]);
                }
            }
        }
        else {
            // An empty URL array reloads the tree as at start-up through selectTreeRootNode.
            selectTreeRootNode();
        }
    }    

	/**
	 * Splits the epic pseudo url into its hex bytes.
	 * @param  portalUrl - portal URL
	 * @return the UUID bytes
	 * Note that the UUID is stored either as an argument (with propery key name "UUID")
	 * or in the "dataOrigin" of the URL.
	 */
	protected byte[] getUUId(PortalURL portalUrl) {
		WITrace.println("WICATlet::getUUID",4);
	    WITrace.println("- url = " + portalUrl.toString(),4);
	    
	    // A UUID argument takes priority; otherwise the data origin is used with one leading slash
	    // removed. Example: a data origin of /0A1F decodes to the bytes 10 and 31. An empty data
	    // origin throws at charAt.
	    byte[] rc = null;
	    String uuidAttrStr = portalUrl.getValueOfArgument("UUID");
	    if(uuidAttrStr != null) {
	        rc = hexToBytes(uuidAttrStr);
        }
        else {
		    String uuidUrlStr = portalUrl.getDataOrigin();
		    //skip the leading '/', if any
		    if (uuidUrlStr.charAt(0) == '/') {
				uuidUrlStr = uuidUrlStr.substring(1);
            }
		    rc = hexToBytes(uuidUrlStr);
        }
		
		WITrace.println("- uuid = " + toHexString(rc));
		
		return rc;    
    }
    
    /**
     * Converts a string of hex digits to a byte array.
     * @param  str  the string of hex digits
     * @return the byte array
     */
    public static byte[] hexToBytes(String str) {
        // Reads two hex digits per byte and casts each value to a signed byte; a trailing odd
        // digit is ignored. Example: "0AFF" gives 10 and -1, and "0A1" gives only 10. A pair that
        // is not hex throws NumberFormatException.
        char [] hexChars = str.toCharArray();
        int len = hexChars.length/2;
        int val = 0;
        byte [] rc = new byte[len];
        
        for(int i=0; i<len; i++) {
            val = Integer.valueOf(
                new String("" + hexChars[i*2] + hexChars[i*2+1]), 16
                ).intValue();
            rc[i] = (byte)val;
        }
        
        return rc;
	}

    
    /**
     * reloadTreewithSrchResult
     * @param relatedXNode XNode 
    */

    public void reloadTreewithSrchResult(XNode[] relatedXNode){
        WITrace.println("++++++++++  WICATlet:  reloadTreewithSrchResult  ++++++++++", 5);
        // refreshCri is replaced and ends up holding every root of the merged list, existing roots
        // first.
        refreshCri               = new Vector();
        WITrace.println("[WICatlet:  inside reloadTreewithSrchResult]");
        int noOfActions = relatedXNode.length;
        // An empty result changes nothing except refreshCri.
        if( noOfActions > 0) {
            WITreeNode rootNode = tview.getRoot();
            int noRootChildren = tview.getRootChildCount();
            WITreeNode[] finalNodes = new WITreeNode[noOfActions+noRootChildren];
            XNode[] existingXNodes = new XNode[noRootChildren];
            XNode[] newXNodes = new XNode[noOfActions];
            int loop = 0;
            for(loop=0; loop < noRootChildren; loop++) {
                WITreeNode root = (WITreeNode)rootNode.getChildAt(loop);
                finalNodes[loop] = root;
                Node[] keyNodes = new Node[1];
                keyNodes[0] = finalNodes[loop].getNode();
                existingXNodes[loop] = new XNode("", "", keyNodes);
            }

            int nextActIdx = 0;
            for (int loopIdx = 0; loopIdx < noOfActions; loopIdx++) {
                int actIdx = 0;
                // Check if already in reload list.
                for (; actIdx < noRootChildren &&
                !(finalNodes[actIdx].getName().equals(relatedXNode[loopIdx].Nodes[0].Name));
                actIdx++);

                // A search result is added only when no current root has the same name, and each
                // addition also goes into the reload list after the existing roots. Example:
                // current roots A and B with results B and C give the reload list A, B, C and a
                // status count of 1.
                if (actIdx == noRootChildren ) {
                    WITreeNode theWiTree = new WITreeNode(relatedXNode[loopIdx].Nodes[0]);

                    finalNodes[noRootChildren + nextActIdx] = theWiTree;
                    newXNodes[nextActIdx] = relatedXNode[loopIdx];
                    ++nextActIdx;
                }
		        WITrace.println("MAP::::xnodeseq["+loopIdx+"]"+" environment is => "+relatedXNode[loopIdx].Environment);
            }

            //account for possible duplicates..
            relatedXNode = new XNode [ noRootChildren + nextActIdx];
            System.arraycopy (existingXNodes, 0, relatedXNode, 0, existingXNodes.length);
            System.arraycopy (newXNodes, 0, relatedXNode, existingXNodes.length, nextActIdx);

            WITreeSubModel treeModel;
            try {
                treeModel = (WITreeSubModel)getSubModel(Class.forName("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
            } catch (Exception e) {
                return;
            }
            WITreeNode rootNew = new WITreeNode("WI_TREE_ROOT");
            for (int ixx = 0; ixx < (noRootChildren + nextActIdx); ixx++) {
                WITreeNode wiTreeNode = finalNodes[ixx];
                rootNew.add(wiTreeNode);
                refreshCri.addElement(wiTreeNode);
            }

            ((WIModel)models[0]).fireWITreeReloaded(new WITreeReloadEvent(this,relatedXNode));
            // The status message counts only the newly added actions.
            treeModel.doExpand(finalNodes[0]);
            displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("WorkItemsNumActionsAdded") +
            " " + nextActIdx);
        }
    }
    
    /**
     * clearNodes 
     * @param treeNodes WITreeNode[] treeNodes
     * @return boolean
     * fired when a node is sent to be populated and does not exist in the ds
     */
    public boolean clearNodes(WITreeNode[] treeNodes) 
    {
        // Fires one deleted event per node; the parent of the first node is read before any event
        // goes out. When more than one node is removed, the notebook shows that parent. An empty
        // array, or any exception, returns false.
        WITrace.println("++++++++++  WICATlet:  clearNodes  ++++++++++", 5);
        try {
        WITreeNode parent = (WITreeNode)treeNodes[0].getParent();
            for ( int ii = 0; ii < treeNodes.length; ii++ ) 
            {
		        WITrace.println("WICATlet.clearNodes():  firing WITreeNodeDeleted",4);
                // fire a treenodes deleted event
                getWIModel().fireWITreeNodeDeleted (new WITreeNodeDeletedEvent(this, treeNodes[ii]));
            }
            //refresh the tree if necessary
            if (treeNodes.length > 1) {
                nView.setView(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /* Create Url Portal Request
     * @param  wiNode Wi Object we are making the request
     * @return Return PortalURL
    */
    public PortalURL createUrl(WITreeNode wiNode) {
        // Builds a URL to localhost with no port whose arguments carry the MIME type
        // "application/" plus the node type, the CATlet name, and the UUID in hex, which getUUId
        // reads back. The display name is the node name, a slash and the type.
        PortalURL url = null;
        String protocol = "enovia";
        String host = "localhost";
        int port = -1;
        String name = wiNode.getName() + " / " + wiNode.getType();
        String userName = null;
        String reference = null;
        String query = null;
        Hashtable args = new Hashtable(3);
        args.put("MIMEType", "application/" + wiNode.getType());

        // Use only the CATlet name, not the CATlet instance name.
        String cName = getCATletName();
        // Everything from the first '-' is cut, so an instance name such as WICATlet-2 yields
        // WICATlet.
        if(cName.indexOf('-') != -1) { 
        	cName = cName.substring(0,cName.indexOf('-'));
		} 
        
        WITrace.println("***************** name = " + cName);
        
        args.put("Command", cName);
        
        args.put("UUID", encodeUUID_(wiNode.getNode().UUID));
            
        try{
            url = new PortalURL(protocol, host, port,
                                name, userName, reference, query, args);
        } catch(MalformedURLException e) {
            // A MalformedURLException leaves url null, and null is returned.
            e.printStackTrace();
        }
        WITrace.println("!!!!!!url = " + url);
        return url;
    }
    
    /** 
    * Encode UUID as a hex string
    *@param bytes[] bytesToEncode
    */
    private String encodeUUID_(byte[] bytesToEncode) {
	    return toHexString(bytesToEncode);
	}
	
	/**
	 * Each byte becomes exactly two uppercase digits: single digits are zero-padded, and negative
	 * bytes, which Integer.toHexString widens to eight digits such as ffffffff, keep only their
	 * last two. Example: 10 and -1 give 0AFF, the inverse of hexToBytes.
	 */
	private String toHexString(byte[] bytes) {
	    StringBuffer strBuf = new StringBuffer(2*(bytes.length));
	    String nextChars = "";
	    for(int loop=0; loop < bytes.length; loop++) {
	        nextChars = Integer.toHexString((int)bytes[loop]);
	        
	        if(nextChars.length() == 1){
	            nextChars = "0"+nextChars;
	        }else if(nextChars.length() > 2){
	            nextChars = nextChars.substring(nextChars.length()-2);
	        }
	        
	        strBuf.append(nextChars.toUpperCase());
	    }
	    return strBuf.toString();
	}

	public PortalURL[] getBookmark() {
	    WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
	    PortalURL[] bookmarks = null;
	    // One URL per work-item node in the tree; null when the tree model returns no node array.
	    WITreeNode[] wiNodes = treeModel.getAllWiNodes();
	    
	    if(wiNodes!=null) {
	        int loop = 0;
	        bookmarks = new PortalURL[wiNodes.length];
	        for(loop = 0; loop < wiNodes.length; loop++) {
	            bookmarks[loop] = createUrl(wiNodes[loop]);
	        }
	    }
		return bookmarks;
	}

	public boolean hasBookmark() {
		WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
		// A bookmark exists only while the tree has a current work item.
		WITreeNode currentNode = treeModel.getCurrentWi();
		if(currentNode == null) 
			return false;
		return true;
	}
    /**
     * Toggles the display of the properties
     * @param e WICommandEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent
     */
    protected void showProperties(WICommandEvent e) {
        WITrace.println("++++++++++  WICATlet:  showProperties()  ++++++++++", 5);
        WINtbkSubModel nSubModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        WITreeSubModel treeModel = (WITreeSubModel)getSubModel(WITreeSubModel.class.getName());
       	WITreeNode currentNode = treeModel.getCurrentNode();
        WINtbkView wModel = (WINtbkView) getSubView(WINtbkView.class.getName());
        
        // Flips the notebook sub-model's showProp flag with a matching status message, then
        // reselects the current node and has the notebook view show its properties for it.
        if (nSubModel.showProp)
        {
        	WITrace.println("showProp = TRUE: resetting to FALSE",5);
        	nSubModel.showProp = false;
        	displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("HidePropertiesSuccess"));
		}
        else
        {
        	WITrace.println("showProp = FALSE: resetting to TRUE",5);
        	nSubModel.showProp = true;
        	displayStatusBarMessage(EnoviaLanguage.WorkItemsRB.getString("ShowPropertiesSuccess"));
        }
        

        
        treeModel.forceSelect(currentNode);
        wModel.showPropView(currentNode);        
    }
   
    
	 // Loads the business object received for this CATlet into the tree
	 public void BOInitialized(BOEvent e)
	 {
	 	WITrace.println("++++++++++  WICATlet:  BOInitialized()  ++++++++++", 5);
	 	// Events for other CATlet instances are ignored by comparing the event's instance name
	 	// with this CATlet's name.
	 	if(e.getInstanceName().equals(getCATletName()))
	 	{
	 		WITrace.println("[WICatlet:  inside BOInitialized()]");
	 		WITreeNode aNode = new WITreeNode(e.getBO().Nodes[0]);

			// When the business object is an action but its first node reports another type, the
			// node is retyped to the object's type and given the object's Environment if it has
			// none.
			if ("ENOVIA_AFLAction".equals(e.getBO().Type) && !e.getBO().Type.equals(aNode.getType()))
            {
                aNode.setType (e.getBO().Type);
				ProductAttribute nodeEnv = aNode.getAttr ("Environment");
							
				if(nodeEnv == null)
					aNode.addNewAttribute ("Environment", e.getBO().Environment);
            } 
	 		aNode.dump();//Just to see for debugging purpose
	 	
		     WITreeSubModel treeModel;
	         try 
	         {
	            treeModel= (WITreeSubModel)getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	         } 
	         catch(Exception ex) 
	         {
	            WITrace.println("Exception while intializing WICATlet");
	            return;
	         }
	         if(aNode != null) 
	         {
	              // The node's display name becomes the trimmed value of the first V_name
	              // attribute.
	              int noOfAttributes=aNode.getNode().AttributeList.length;
	              WITrace.println(" The number of atributes of node is "+ noOfAttributes);
	              for (int m=0;m<noOfAttributes;m++)
	              {
	                 String nameOfAttribute=aNode.getNode().AttributeList[m].Name;
	                 WITrace.println("[WICATlet]The name of the attribute is "+nameOfAttribute);
	                  if (nameOfAttribute.equals("V_name"))
	                  {
	                    aNode.getNode().Name = VpmUtilities.convertAnyToString(aNode.getNode().AttributeList[m].Value).trim();
	                 
	                    break;
	                  }
	                  else
	                     continue;
	              }
	         }
	         else 
	         {
	            WITrace.println("BOInitialized in WICatlet... ERROR:  node is null!");
	            return;
	         }
	         WITreeNode rootBO = new WITreeNode("WI_TREE_ROOT");
	         rootBO.add(aNode);
	         XNode[] BOList = new XNode[1];
	         Node[] nodeSeq = new Node[1];
	         nodeSeq[0]= aNode.getNode();
	         BOList[0] = new XNode("", "", nodeSeq);
	         int size  = BOList.length;
	         
	         // Only a single business object is loaded: the tree is reloaded with this node and
	         // the node is expanded. With two or more objects in the event nothing is loaded here.
	         if (e.getBOs().length < 2)         
	         {
	            WITrace.println("[WICATlet:Size of the XnodeSeq  "+size);
	            WITrace.println("WICATlet:  firing WITreeReloadEvent",4);
	            WITreeReloadEvent selEvent = new WITreeReloadEvent(this,BOList);
	            selEvent.setArgs(new String[0]);
	            ((WIModel)models[0]).fireWITreeReloaded(selEvent);
	            treeModel.doExpand(aNode);
	         }
	 	}
	 	
	 }
    /**
     * Used for the new implementation of the treeview.
     * @param         e WICommandEvent
     * @see com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent
     */
    public void createWICopy(WICommandEvent e) {
        WITrace.println("++++++++++  WICATlet:  createWICopy  ++++++++++", 5);
        // Marks the command's node as copy source in the notebook sub-model; createWISplit does
        // the same with the split flag set.
        WINtbkSubModel nSubModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        nSubModel.setCopyNode(e.getCommandObject());
    }
    
    /*
     * Split WI.
     */
    public void createWISplit(WICommandEvent e) {
    	   WITrace.println("++++++++++  WICATlet:  createWISplit  ++++++++++", 5);
        WINtbkSubModel nSubModel = (WINtbkSubModel)getSubModel(WINtbkSubModel.class.getName());
        nSubModel.setCopyNode(e.getCommandObject(), true);
    }
    /**
     * Create the SubView of the factory and add the factory, view and model to the respective Hashtables
     * @param factoryToCreate WISubViewFactory factoryToCreate
     * @see com.lanvebex.enovia.WorkItems.catlet.view.WISubViewFactory
     */
    private void createSubView(WISubViewFactory factoryToCreate) {
        // The factory is registered first, then its view is created and stored, and a sub-model is
        // stored only when the factory provides one. Entries are keyed by class name and an
        // existing key is kept, so the first instance of each class wins.
        WITrace.println("++++++++++  WICATlet:  createSubView() Thread2  ++++++++++", 5);
        
        //register the factory before the view is created
        addSubViewFactory(factoryToCreate);
        
        factoryToCreate.createSubView();
        addSubView(factoryToCreate.getSubView());
        if(factoryToCreate.getSubModel()!=null)
             addSubModel(factoryToCreate.getSubModel());
    }

   /**
    * Subscribe to the SubViewFactories
    */
    private void subscribeSubViews() {
        WISubViewFactory factory = null;
        Enumeration enumer;
        // The enumeration is taken while holding this object's lock, the same lock the
        // synchronized getters use, and is walked after the lock is released.
        synchronized( this ) {
            enumer = mySubViewFactories.elements();
        }
        while(enumer.hasMoreElements()){
            factory = (WISubViewFactory)enumer.nextElement();
            factory.subscribeSubView();
        }
    }

    /**
     * Replaces -1 dates by -0
     * @param nToSet WITreeNode nToSet
     */
    private void setDatesForUpdate(WITreeNode nToSet) {
        // Each of the four date attributes equal to -1 is rewritten as -0; other values are left
        // as they are.
        if (nToSet.getValue("V_start_date").equals("-1")) nToSet.setStringValue("V_start_date","-0");
        if (nToSet.getValue("V_end_date").equals("-1")) nToSet.setStringValue("V_end_date", "-0");
        if (nToSet.getValue("V_actual_start_date").equals("-1")) nToSet.setStringValue("V_actual_start_date","-0");
        if (nToSet.getValue("V_actual_end_date").equals("-1")) nToSet.setStringValue("V_actual_end_date", "-0"); 
    }

    /**
     * Add the SubViewFactory to the Hashtable
     * @param factToAdd WISubViewFactory factToAdd
     */
    private void addSubViewFactory(WISubViewFactory factToAdd) {
        WITrace.println("++++++++++  WICATlet:  addSubViewFactory() Thread5  ++++++++++", 5);
        String factID = (factToAdd.getClass()).getName();
        if ( !(mySubViewFactories.containsKey(factID)) ) {
            mySubViewFactories.put(factID, factToAdd);
        }
    }
    /**
     * Add the SubView to the Hashtable
     * @param theView vpmApplicationSubView theView
     * @see com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView
     */
    private void addSubView(vpmApplicationSubView theView) {
        WITrace.println("++++++++++  WICATlet:  addSubView() Thread4  ++++++++++", 5);
    
        String viewID = (theView.getClass()).getName();
        if ( !(mySubViews.containsKey(viewID)) ) {
            mySubViews.put(viewID, theView);
        }
    }
    /* Add the SubModel to the Hastable
     * @param theModel vpmApplicationSubModel theModel
     * @see com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel
     */
    private void addSubModel(vpmApplicationSubModel theModel) {
        WITrace.println("++++++++++  WICATlet:  addSubModel() Thread5  ++++++++++", 5);
        String viewID = (theModel.getClass()).getName();
        if ( !(mySubModels.containsKey(viewID)) ) {
            mySubModels.put(viewID, theModel);
        }
    }
    
    /* Get the SubModel
     * @param  modelClassName the class name, i.e
	 *        WITreeSubModel.class.getName(), WINtbkSubModel.class.getName()
     * @return Return the vpmApplicationSubModel
     */
    public final synchronized vpmApplicationSubModel getSubModel(String modelClassName) {
        // Lookup by the fully qualified class name under which addSubModel stored the sub-model;
        // an unknown name returns null.
        return (vpmApplicationSubModel)mySubModels.get(modelClassName);
    }

    /* Get the Given view for the given Class name
     * @param  viewClassName the class name, i.e
	 *        WITreeView.class.getName(), WINtbkView.class.getName()
     * @return Return the vpmApplicationSubView
     */
    public final synchronized vpmApplicationSubView getSubView(String viewClassName) {
        WITrace.println("++++++++++  WICATlet:  getSubView(String)  ++++++++++", 5);
        return (vpmApplicationSubView)mySubViews.get(viewClassName);
    }

    /* Get the Given view for the given Class
     * @param  viewClass  the class, i.e
	 *        WITreeView.class, WINtbkView.class
     * @return Return the vpmApplicationSubView
     */
    public final synchronized vpmApplicationSubView getSubView(Class viewClass) {
        WITrace.println("++++++++++  WICATlet:  getSubView(Class)  ++++++++++", 5);
        return getSubView(viewClass.getName());        
    }
    /** Get the Given Model for the given Class
     * @param  modelClass  the class, i.e
	 *        WITreeSubModel.class, WINtbkSubModel.class
     * @return Return the vpmApplicationSubModel
     */
    public final synchronized vpmApplicationSubModel getSubModel(Class modelClass) {
        return getSubModel(modelClass.getName());        
    }
    
    /**
     * get SubObjects
     * @param node     SubObject associated to node
	 */
    public void getSubobjects(WITreeNode node)
    {	
		// Category roots fetch their children through the parent action node, passed as a
		// one-element array; other node types fetch nothing.
		WITrace.println("++++++++++  WICATlet:  getSubobjects  ++++++++++", 5);
		String nodeType = node.getType();
		WITreeNode theNode=(WITreeNode)node.getParent();
		if(nodeType.equals("WI_ATTACH_ROOT"))
		{
			WITrace.println("[WICATlet:Invoking getAttachments on Model]");
			WITreeNode[] xNodeSeq=new WITreeNode[1];
			xNodeSeq[0]=theNode;
			((WIModel)models[0]).getAllAttachments(xNodeSeq);
	
		}
		else if(nodeType.equals("WI_AFF_OBJ_ROOT"))
		{
			WITrace.println("[WICATlet:Invoking getAffectedObjects on Model]");
			// An X_WISPLIT marker on the affected root is copied to the action as TRUE only for
			// the duration of the fetch and removed afterwards.
			ProductAttribute prd = node.getAttr("X_WISPLIT");
			if(prd!=null)
				theNode.addNewAttribute("X_WISPLIT","TRUE");
			WITreeNode[] xNodeSeq=new WITreeNode[1];
			xNodeSeq[0] = theNode;
			// A light fetch is used when affected-object sorting is enabled on the server.
			if (ENOVServerFlags.isAffObjectSortEnabled()){
			  ((WIModel)models[0]).getAllLightAffectedObjects(xNodeSeq);
            } else {
              ((WIModel)models[0]).getAllAffectedObjects(xNodeSeq);
            }
			if(prd!=null)
				theNode.deleteAttribute("X_WISPLIT");
		
		}
		else if(nodeType.equals("WI_LINK_ROOT"))
		{
		    WITrace.println("[WICATlet:Invoking getChildLinks on Model]");
			WITreeNode[] xNodeSeq=new WITreeNode[1];
			// Links are gathered in three calls: child, parent, then symmetric.
			xNodeSeq[0]=theNode;
			((WIModel)models[0]).getChildLinks(xNodeSeq);	
			((WIModel)models[0]).getParentLinks(xNodeSeq);
			((WIModel)models[0]).getSymmetricLinks(xNodeSeq);	
		}
		else if(nodeType.equals("WI_ASSO_PROD_ROOT"))
		{
			WITrace.println("[WICATlet:Invoking getAllConfiguredViews on Model]");
			WITreeNode[] xNodeSeq=new WITreeNode[1];
			xNodeSeq[0]=theNode;
			((WIModel)models[0]).getAllConfiguredViews(xNodeSeq);	
		}
	}
    /**
     * get SubObjects for the graph(mapui on links)
     * @param node     SubObject associated to node
     */
	public void getGraphSubobjects(WITreeNode node,boolean symmetric)
	{	
		WITrace.println("++++++++++  WICATlet:  getGraphSubobjects  ++++++++++", 5);		
		String nodeType = node.getType();
		WITrace.println("[WICATlet:Invoking getChildLinks on Model]");
		WITreeNode[] xNodeSeq=new WITreeNode[1];
		xNodeSeq[0]=node;
		WITrace.println("++++++++++  WICATlet:  getGraphSubobjects:Call to getGraphLinks  ++++++++++", 5);		
		// Symmetric mode fetches symmetric links only; otherwise child and parent links are
		// fetched.
		if(symmetric)
			((WIModel)models[0]).getGraphSymmetricLinks(xNodeSeq);	
		else
		{
			((WIModel)models[0]).getGraphChildLinks(xNodeSeq);	
			((WIModel)models[0]).getGraphParentLinks(xNodeSeq);
		}
	}
    /**
     * get SubObjects for the graph
     * @param node     SubObject associated to node
     */
	public void expandGraphSubobjects(WITreeNode node,boolean symmetric)
	{	
		WITrace.println("++++++++++  WICATlet:  expandGraphSubobjects  ++++++++++", 5);		
		WITreeNode[] xNodeSeq=new WITreeNode[1];
		// The graph node refers to an action through its ref UUID; a stub with that UUID is read
		// from the server and rebuilt from the first node of the result before its links are
		// fetched.
		byte[] uuid=node.getRef();
		xNodeSeq[0]=new WITreeNode("ENOVIA_AFLAction");
		xNodeSeq[0].setUUID(uuid);

		//Call getXNode to fill all the information.
		XNode[] currXNodeSeq=((WIModel)models[0]).getXNodes(xNodeSeq,"read");
	
		for(int i=0;i<xNodeSeq.length;i++)
		{
			xNodeSeq[i]=new WITreeNode(currXNodeSeq[i].Nodes[0]);
		}
		WITrace.println("[WICATlet:Invoking getChildLinks on Model]");
		WITrace.println("++++++++++  WICATlet:  expandGraphSubobjects:Call to getGraphLinks  ++++++++++", 5);		
		if(symmetric)
			((WIModel)models[0]).getGraphSymmetricLinks(xNodeSeq);	
		else
		{
			((WIModel)models[0]).getGraphChildLinks(xNodeSeq);	
			((WIModel)models[0]).getGraphParentLinks(xNodeSeq);
		}
	}
    /**
     * Get the WIModel
     * @return WIModel
     */
    public WIModel getWIModel() 
    {
        return (WIModel)models[0];
    }
    /*
     * Get the StartingModel.
     */
    public StartingModel getStartModel() {
      if(startModel == null)
		WITrace.println("*******WARNING!!!The starting model is null **********");
    	return startModel;
    }

    /**
     * Subscribe to the given Work Instruction through a transfer object event
     * @param theNewNode the action node
     */
    public void subscribeToWI(WITreeNode theNewNode)
   	{
    	WITrace.println("[++++++++++  WICATlet: subscribeToWI() ++++++++++]");
    	
    	// The node's XNode is cloned, so setting Type and Environment on the copy leaves the
    	// fields of the original object unchanged.
    	XNode[] relatedXNode = new XNode[1];
       
    	EnovXNode m_xnode = new EnovXNode(theNewNode);
        XNode xtpyNode = (XNode)m_xnode.xnode.clone();

        xtpyNode.Type = theNewNode.getDerivedType();
        xtpyNode.Environment = EnoviaLanguage.WorkItemsRB.getString("ActionEnv");

    	relatedXNode[0] = xtpyNode;
		Utilities.DumpXnodeSeq(relatedXNode,"XNodeSeq for sending to the transfer object event");

        // The event names this CATlet as sender, has the purpose Subscribe To and the type
        // WorkItems, and carries the node's name and UUID with the one-element XNode array.
        TransferObjectEvent toEvent = new TransferObjectEvent(this,"TransferObjectEvent",getCATletName());
        toEvent.Purpose="Subscribe To";
        toEvent.Name = theNewNode.getName();
        WITrace.println("event.Name "+theNewNode.getName());
        toEvent.Type="WorkItems";
		WITrace.println("event.Type :WorkItems");
        toEvent.UUID=theNewNode.getUUID();
       	WITrace.println("event.UUIDLength  "+ toEvent.UUID.length);
        toEvent.xNodeSeq = relatedXNode;
        
    	fireTransferObjectEvent(toEvent);
   	}

    /**
     * Order matters: listeners and hookup subscriptions go first, factories unsubscribe and
     * dispose their views before the main panel is emptied and removed, and the WIModel is cleaned
     * up before models is set to null. After this call the tables, models and views are null, so
     * no method that uses them may run.
     */
    public void cleanup() { 
        WITrace.println("++++++++++  WICATlet:  cleanup  ++++++++++", 5);
        // Remove the listeners
        models[0].removePropertyChangeListener(views[0]);
	    /*
	     * Hooking  connection for events
	     */
	    Hookup.getGlobalHookup();
	    Hookup.unsubscribe(this, "com.lanvebex.vpm.event.ContextEventListener");
       	Hookup.getGlobalHookup();
        Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");

        WISubViewFactory nextFact = null;
        Enumeration factoryEnum = mySubViewFactories.elements();
        while ( factoryEnum.hasMoreElements() ) {
            nextFact = (WISubViewFactory)factoryEnum.nextElement();   
            nextFact.unsubscribeSubView();
            nextFact.disposeSubView();
            nextFact = null;
        }
        ((Container) views[0].getGUI()).removeAll();

        remove(views[0].getGUI ());
	    /*
	     * Hooking  removePublisher
	     */
	    Hookup.getGlobalHookup();
	    Hookup.removePublisher(this);
	    
        mySubViews.clear();
        mySubViews = null;
        mySubModels.clear();
        mySubModels = null;
	    myLogonEvent    = null;    
	    markerServer    = null;    
        tview           = null;
        nView           = null;
        propSupport     = null;
        ((WIModel)models[0]).cleanup();
        models          = null;
        views           = null;
        mySubViewFactories.clear();
        mySubViewFactories = null;
        graph           = null;
        grcatlet        = null;
        catletMethods   = null;
        enforceCopyTypes = null;
        startModel      = null;
        _qdialog        = null;
        srchCtrl        = null;
        selectedObjectNode = null;
        WITrace         = null;
        refreshCri      = null;
        theRelArray     = null;
        _dialog         = null;
        OKPanel         = null;
        OKButton        = null;
        cancelButton    = null;
        guiCGME         = null;
        ntbkLoader.cleanup();
        treeLoader.cleanup();
        ntbkLoader = null;
        treeLoader = null;
    }
 	
    /**
     * Add listeners to GUI.property change to be notified when tree and ntbk view are generated.
     * @param l PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) 
    {
        propSupport.addPropertyChangeListener( l );    
    }
	
	/**
	 * Remove listeners
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) 
    {
        propSupport.removePropertyChangeListener(l);    
    }    
    /**
     * Add TransferObject Listener
     * @param listener TransferObjectListener
     * @see com.lanvebex.vpm.event.TransferObjectListener
     */
    public void addTransferObjectListener( TransferObjectListener listener ) 
    {
	    WITrace.println("[++++++++++  WICATlet: addTransferObjectListener() ++++++++++]");
	    WITrace.println("[++++++++++  WICATlet: addTransferObjectListener() : calling listenerlist add++++++++++]");
	    
	    // The listener class is resolved once and cached in the static field, and listenerList
	    // stores the class and the listener as a pair.
	    listenerList.add(transferObjectListenerClass == null ? (transferObjectListenerClass = classForName("com.lanvebex.vpm.event.TransferObjectListener")) : transferObjectListenerClass, listener);
	    WITrace.println("[++++++++++  WICATlet: addTransferObjectListener() : calling listenerlist ends++++++++++]");
	    
    } 
    /**
     * Remove TransferObject Listener
     * @param l TransferObjectListener
     * @see com.lanvebex.vpm.event.TransferObjectListener
     */
    public void removeTransferObjectListener( TransferObjectListener l ) {
	    WITrace.println("[++++++++++  WICATlet: removeTransferObjectListener() ++++++++++]");
        listenerList.remove(transferObjectListenerClass == null ? (transferObjectListenerClass = classForName("com.lanvebex.vpm.event.TransferObjectListener")) : transferObjectListenerClass, l);
    }      
    /**
     * Fire TransferObject Listener
     * @param inst TransferObjectEvent
     * @see com.lanvebex.vpm.event.TransferObjectListener
     */
    public void fireTransferObjectEvent( TransferObjectEvent inst) 
    {
    	WITrace.println("[++++++++++  WICATlet: fireTransferObjectEvent() ++++++++++]");
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
    
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(transferObjectListenerClass == null ? (transferObjectListenerClass = classForName("com.lanvebex.vpm.event.TransferObjectListener")) : transferObjectListenerClass)) {
		WITrace.println("[++++++++++  WICATlet:~~~~~fireTransferObjectEvent() : listener = "+((TransferObjectListener)listeners[i+1]).toString());

                ((TransferObjectListener)listeners[i+1]).transferObjectPerformed(inst); 
	    }
        }
    }        
   /**
     * Add ProductEditorListener
     * @param listener ProductEditorListener
     * @see com.lanvebex.vpm.event.ProductEditorListener
     */        	
    public void addProductEditorListener( ProductEditorListener listener ){
       listenerList.add(productEditorListenerClass == null ? (productEditorListenerClass = classForName("com.lanvebex.vpm.event.ProductEditorListener")) : productEditorListenerClass, listener);            
    }
	/**
	 * Remove ProductEditorListener
	 * @param l ProductEditorListener
	 * @see com.lanvebex.vpm.event.ProductEditorListener
	 */
	public void removeProductEditorListener( ProductEditorListener l ){
        listenerList.remove(productEditorListenerClass == null ? (productEditorListenerClass = classForName("com.lanvebex.vpm.event.ProductEditorListener")) : productEditorListenerClass, l);    
    }     
    /**
     * Fire ProductEditorListener
     * @param inst ProductEditorEvent
     * @see com.lanvebex.vpm.event.ProductEditorEvent
     */        	
	protected  void fireProductEditorEvent( ProductEditorEvent inst){
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
    
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(productEditorListenerClass == null ? (productEditorListenerClass = classForName("com.lanvebex.vpm.event.ProductEditorListener")) : productEditorListenerClass)) {
                ((ProductEditorListener)listeners[i+1]).productEditorInitialized(inst); 
            }
        }    
    }


    /**
     * Workshop filename
     * @return String
     */
    public String getWorkshopFilename() {
        WITrace.println("++++++++++  WICATlet:  getWorkshopFilename()  ++++++++++", 5);
        // The logon role is used as a key into WIConstants; if that lookup throws or gives null,
        // the inherited workshop file name is used.
        String name = null;
        int authoringFlag = 0;
	    String rolename = myLogonEvent.getRole();
 	    WITrace.println("Role name is " + rolename );
        try {
            name = WIConstants.getString(rolename);
        } catch(Exception e) 
        {
            WITrace.println(EnoviaLanguage.WorkItemsRB.getString("WorkshopNotFoundMsg"));
        }
        if (name==null) 
        {
            name = super.getWorkshopFilename();
            if(authoringFlag == 1) 
            {
                name="WICATlet_ODT.workshop";
            }
            WITrace.println("Workshop file is "+ name);
            return name;
	    } 
        else 
        {
            WITrace.println("Workshop file is " + name);
            if(authoringFlag == 1) 
            {
               name="WICATlet_ODT.workshop";
            }

	        return name;
        }
    }
    /**
     * Will get the ResultsGenerator Object where the WorkItems will be return
     * @return ResultsGenerator
     */
    public ResultsGenerator getResultsGenerator()
    {
        return(getWIModel());
    }
    
    /**
    * MapUI: Graph initialization command
    */
    public void initGraph()
    {
        if(grcatlet==null)
            grcatlet = new GraphCATlet(this);
    }
   /**
    * MapUI: Getter method: GraphModel
    * @return GraphModel
    */
   public GraphModel getGraphModel()
   {
      return (graph.getModel());
   }
  /**
    * MapUI: Getter method: GraphCATlet
    * @return GraphCATlet
    */
   public GraphCATlet getGraphCATlet()
   {
      return (grcatlet);
   }
  /**
    * MapUI: Getter method:Graph
    * @return Graph
    */
   public Graph getGraph()
   {
      return (graph);
   }
	
    /**
     * Gets a handle to the TransferModel.
     * @return are transfer model
     */
    public TransferModel getTransferModel() {
        return (TransferModel)models[1];
    }
	
    /**
     * Gets a handle to the WIView.
     * @return WITreeView
     * @see com.lanvebex.enovia.WorkItems.catlet.view.WITreeView
     */
    public WITreeView getTreeView(){
        return tview;
    }

    // Cached listener classes
    static Class transferObjectListenerClass;
    static Class productEditorListenerClass;

    /**
     * A missing class is turned into NoClassDefFoundError, an Error, so callers handle no checked
     * exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Private inner class for constructing
    // the TreeView sub-view that will be added to the WICATlet.
    private class TreeViewLoader {

        private WICATlet catlet = null;
        private String factoryName = null;

        protected WISubViewFactory factory = null;

        /**
         * The factory is created at construction, so the main view can ask it for the sub-view and
         * its position once run has created the view.
         */
        public TreeViewLoader(WICATlet mainCatlet){
            catlet = mainCatlet;
            factory= new WITreeViewFactory(catlet);
        }

        /**
         * Exceptions from createSubView are reported as a message and not rethrown, so
         * construction continues; the elapsed milliseconds are traced.
         */
        public void run(){
            // to time
            long start = System.currentTimeMillis();
            WITrace.println("[WICATlet:TreeViewLoader:run()Thread: 2]");
            
            try{
                 createSubView(factory);
            }catch(Exception e){
                CommonSupport.sendNonAckMessage(1,
                "Exception in WICATlet.ViewLoader.run(): "+ e.toString());
            }
    
            WITrace.println("[TreeViewLoader:- time to create Tree View ["+ (System.currentTimeMillis()- start)+ "]");
        }
        /* Clean up all references
         */
        public void cleanup() {
            catlet = null;
            factory = null; 
        }

    }

    // Private inner class for constructing
    // the NtbkView sub-view that will be added to the WICATlet.
    private class NtbkViewLoader {
        
        private WICATlet catlet = null;
        private String factoryName = null;

        protected WISubViewFactory factory = null;

        public NtbkViewLoader(WICATlet mainCatlet) {
            catlet = mainCatlet;
            factory= new WINtbkViewFactory(catlet);
        }

        /**
         * Same pattern as the tree loader, for the notebook view.
         */
        public void run() {
            // to time
            long start = System.currentTimeMillis();
            WITrace.println("[WICATlet:NtbkViewLoader:run()Thread: 1]");
            
            try{
                 createSubView(factory);
            }catch(Exception e){
                CommonSupport.sendNonAckMessage(1,
                "Exception in WICATlet.ViewLoader.run(): "+ e.toString());
            }
    
            WITrace.println("[NtbkViewLoader:- time to create Ntbk View ["+ (System.currentTimeMillis()- start)+ "]");

        }
        /* Clean up all references
         */
        public void cleanup() {
            catlet = null;
            factory = null;
        }
    }
	/*private class for creating the starting model and the WIModel
	 */
	private class ModelLoader{
		private Model[] myModels=null;
		private WICATlet catlet=null;
		/**
		 * The array is the CATlet's own models array, so run fills models[0] directly.
		 */
		public ModelLoader(WICATlet catlet,Model[] models,StartingModel startModel){
		    WITrace.println("++++++++++  WICATlet:  getWiTypes  ++++++++++",5);
			WITrace.println("++++++++++  WICATlet: Inner Class-ModelLoader:  constructor  ++++++++++");

			this.myModels=models;
			this.catlet=catlet;
			WICATlet.this.startModel=startModel;	
		}
		public void run(){
			WITrace.println("++++++++++  WICATlet:  run  ++++++++++",5);
			long start=System.currentTimeMillis();
			// The WIModel is created only when this starting model reports a connection; otherwise
			// models[0] and startModel are left as they were.
			StartingModel startModel= new StartingModel(getClientID(),getServerHost());
			if(startModel.isConnected()){
				myModels[0]=new WIModel(getClientID(),getServerHost());
				WICATlet.this.startModel=startModel;
			}
			WITrace.println("[ModelLoader:- time to create MODEL ["+(System.currentTimeMillis()-start)+"]");
		}	
		
		
	}

}
