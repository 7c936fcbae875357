/*
 * Runs one query window: it builds a single query model and a single query view, forwards every
 * view event (environment, object, relation, query, count, load, save, report) to the model and
 * pushes the answers back into the view. The two-argument constructor starts the window at once;
 * the no-argument constructor leaves the caller to set the bean parameters and then call start().
 * start() registers the frame with the keyboard focus manager, the updates handler, the portal URL
 * hook and the shared frame list, and stop() undoes those steps and closes every child window.
 * Portal URLs fired while this frame or one of its navigators has focus are grouped by target and
 * either handed to an existing browser container or used to create a new window. Child windows are
 * tracked in _Browsers and _Navigators by slot.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.browser.EBrowserContainer;
import com.lanvebex.catweb.browser.EBrowserContainerListener;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPCallable;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPRPC;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPServices;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandManager;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view.VPM1CommandDlg;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.frame.VPM1URLFrameServices;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJFeatureView;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSettings;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJView;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryFeatureModel;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.query.catlet.view.VPM1ProjectSelector;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryFrameListener;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryModelITF;
import com.lanvebex.vpm1.query.event.VPM1QuerySettingsListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;
import com.lanvebex.vpm1.query.quickimport.QuickImport;
import com.lanvebex.vpm1.treehandler.VPM1URLFrameHandler;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;
import com.lanvebex.vpm1.updateshandler.event.VPM1UpdatesListener;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Only index 0 of the model and view arrays is ever used. Both arrays are null until start() runs,
 * so every listener callback and cleanup() assume start() has already completed.
 */
public class VPM1QueryFrame extends ToolTipFrame implements VPM1QueryListener, EBrowserContainerListener,
                                                            VPM1FrameListener, VPM1CustomToolbarListener, IDPCallable, VPM1UpdatesListener,
                                                            KeyEventPostProcessor, VPM1QuerySettingsListener, WindowListener, PortalURLListener {
    /**
     * Static, so every query frame in the process writes to the same "Frame-Query" trace channel.
     */
    private static Trace queryTrace = Trace.getInstance("Frame-Query");

    // driverID of the frame
    private String _param_driver_id = null;

    //Here the name of the object to select when frame starts and environment
    //corresponding to the name of the object
    private String _param_objectName = null;
    /**
     * Used together with _param_objectName. start() lets this pair override the saved last
     * environment and object only when both are non-null; a lone value has no effect there.
     */
    private String _param_envName = null;

    //If this parameter is defined, the results of the query when the query is excecuted
    //must be injected in the result sheet. This parameter corresponds to a list of PELeaf.
    private String _param_uuidList = null;
    /**
     * Object-store key of a feature leaf. When non-null, start() builds the feature model, the
     * feature view and the feature title, and addObject, ObjectCreated and CustomButtonClicked
     * switch to their feature-specific branches.
     */
    private String _param_uuidQueryFeat = null;          
    /**
     * Leaf read from the object store under _param_uuidQueryFeat during start(). It stays null for
     * plain query frames, which turns newVPM1FeatureQuery into a no-op and disables the
     * create-feature branch of CustomButtonClicked.
     */
    private PELeaf _selection_forFeat = null;

    // _param_queryType allows to fix the type of query to execute
    private int _param_queryType = 0;

    // _param_objectStoreKey allows to fix the key of an element which was store
    // in the object store 
    private String _param_objectStoreKey = null;

    // _param_encodedStream holds the encoded query stream
    private String _param_encodedStream = null;

    //_param_lastrequired records whether the last query is required
    private int _param_lastrequired = 0;

    //_internalSortQuerySheet is used to fix the sort method used to display
    //the result sheet
    private boolean _internalSortQuerySheet = false;

    //Messages
    private String msg_InvalidContext = VPM1QueryLanguage.getMessagesString("msg_InvalidContext");
    private String msg_InitializingModel = VPM1QueryLanguage.getMessagesString("msg_InitializingModel");
    /**
     * MessageFormat pattern whose {0} is filled with the environment name in selectEnvironment
     * while the environment is being loaded.
     */
    private String msg_LoadingEnv = VPM1QueryLanguage.getMessagesString("msg_LoadingEnv");
    /**
     * Text of the warning shown by FillQueryFromCopiedNode when the clipboard holds no leaves.
     */
    private String msg_emptyClipboard = VPM1QueryLanguage.getMessagesString("msg_emptyClipboard");

    //
    //Components : ProjectSelector, model, view 
    //
    private VPM1ProjectSelector projectSelector = null;
    /**
     * Instance-wide helper used by CustomButtonClicked to fire portal URL events; the other
     * methods that fire URLs create their own local helper instead.
     */
    private ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
    /**
     * One-element array filled in start(); index 0 holds either the feature model or the plain
     * model, chosen by _param_uuidQueryFeat.
     */
    private VPM1QueryModelITF[] models = null;
    private VPM1QueryViewITF[] views = null;
    /**
     * Set through setFrameListener. Most call sites check it for null, but
     * createContainer(PortalURL, ...) calls addMainFrame on it directly for new query and more
     * frames, so it must be set before bean URLs reach that path.
     */
    private VPM1QueryFrameListener _frameListener = null;
    /**
     * Browser-container frames created by createContainer(String, ...). removeBrowser writes null
     * into a slot instead of shrinking the vector, so every loop over this list skips null
     * entries.
     */
    private Vector _Browsers;
    /**
     * Navigator frames created by createContainer(PortalURL, ...). The slot index plus one is the
     * number shown in the navigator title; removeFrame nulls a slot, and
     * setNavigatorContainerInstance reuses the first null slot it finds.
     */
    private Vector _Navigators;
    /**
     * Localized title prefix. getSubTitle assumes every title starts with this text followed by a
     * three-character separator, which start() writes as " - ".
     */
    private String basicPattern = VPM1QueryLanguage.getWidgetsString("t_Frame");
    /**
     * Number taken from vpmFrameServices.getNextFrameNumberFree(). It appears after "#" in the
     * title, in the titles of the navigators, and as the index of this frame in the shared frame
     * list.
     */
    private int _indexFrame = 0;

    //Graphic variables
    private static boolean _graphicInstall = false;

    /**
     * Stores only the non-null arguments, fixes the driver to the classic driver, then runs
     * start() and activate(). The window is therefore fully built and visible when the constructor
     * returns.
     */
    public VPM1QueryFrame(String envName, String objectName, String uuidFeat) {

        queryTrace.println("VPM1QueryFrame::VPM1QueryFrame 2");

        if (envName != null) {
            _param_envName = envName;
        }

        if (objectName != null) {
            _param_objectName = objectName;
        }
        if (uuidFeat != null) {
            _param_uuidQueryFeat = uuidFeat;
        }
       
        // Unlike the no-argument constructor, this path never reads a driver id set through
        // setDriverID; the classic driver is always used.
        _param_driver_id = vpmPAMServices.CLASSIC_VPM1;


        // Initialisation of the vector of browser containers
        _Browsers = new Vector();
        // Initialisation of the vector of navigator containers
        _Navigators = new Vector();

        // Define default look
        installGraphic();

        //Initialize the model and the view
        start();
        activate();
    }

    /**
     * Leaves the frame unbuilt. The caller must set the parameters (environment, object, feature
     * key, uuid list, driver id) and then call start(), as createContainer does for query frames
     * created from a bean URL. Unless setDriverID is called, the driver id stays null here.
     */
    public VPM1QueryFrame() {

        queryTrace.println("VPM1QueryFrame::VPM1QueryFrame 1");

        //Initialisation of the vector of browser containers
        _Browsers = new Vector();
        //Initialisation of the vector of navigator containers
        _Navigators = new Vector();

        //Define default look
        installGraphic(); 
    }

    /**
     * Sizes and places the window, creates the model and the view, lays out the view panel, sets
     * the numbered title and shows the frame. It then restores the last environment and object,
     * loads injected results and registers every listener. Any failure after the frame becomes
     * visible hides it and shows an error dialog.
     */
    public void start() {

        queryTrace.println("VPM1QueryFrame::start");

        //Define size and position of the frame
        int frame_width = getToolkit().getScreenSize().width * 66/100;
        // Width is 66% of the screen width and height keeps a 16:9 ratio. For example, a
        // 1920-pixel-wide screen gives 1920*66/100 = 1267 and 1267*9/16 = 712 in integer
        // arithmetic.
        int frame_height = frame_width * 9/16 ;
         
        setResizable(true);
        setSize(frame_width, frame_height);
   
        //and positions the frame...
        Rectangle bounds = getBounds();
        queryTrace.println(" largeur composant = " + bounds.width);
        queryTrace.println(" hauteur composant= " + bounds.height);        
        // The location is asked for after setSize so that vpmFrameServices receives the real
        // bounds of the frame.
        setLocation(vpmFrameServices.getQueryFrameLocation(bounds.width,bounds.height));

        //instantiate the model
        models = new VPM1QueryModelITF[1];
        // The same null test on _param_uuidQueryFeat later picks the view class and the title tag,
        // so model, view and title always belong to the same kind of query.
        if(_param_uuidQueryFeat !=null) models[0] = new VPM1QueryFeatureModel();
        else models[0] = new VPM1QueryModel();
        // A driver start failure is only traced; start() carries on and still calls
        // initializeModel with the same driver id.
        try {
            models[0].startDriver(_param_driver_id);
        } catch (Throwable e) {
            queryTrace.println("Error while starting the driver :" + 
                               _param_driver_id);    
        }
        //Load the units into the datas
        vpmUnitServices.resetUnitData(null);

        //instantiate the view
        views = new VPM1QueryViewITF[1];

        //re-install the default look
        VPMLandFSettings.resetLookAndFeel();

        // The feature view receives the requested environment before its GUI is built; the plain
        // view gets its environment later through initializeEnvironement.
        if(_param_uuidQueryFeat !=null) {
            views[0] = new VPM1QueryJFeatureView(true);
            views[0].setCurrentEnv(_param_envName);
        }
        else {
            views[0] = new VPM1QueryJView(true);
        }

        // After this registration the view's user actions reach this frame's VPM1QueryListener
        // methods, such as environmentSelected and simpleQuerySubmit. cleanup() removes the
        // registration again.
        views[0].addVPM1QueryListener(this);

        //initialize model
        models[0].initializeModel(_param_driver_id);
        
        //Create and set the layout of the frame
        JPanel  pan = (JPanel)views[0].getGUI();
        pan.validate();

        // A single grid cell with BOTH fill and weight 1 on both axes makes the view panel take
        // the whole frame and follow every resize.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.weightx = 1; gbc.weighty = 1;
        gbc.ipadx = 0; gbc.ipady = 0;

        setLayout(gbl);
        gbl.setConstraints(pan,gbc);
        add(pan);

        String title = null;
        //add number of frame
        _indexFrame = vpmFrameServices.getNextFrameNumberFree();
        
        if (_param_uuidQueryFeat != null)
            title = basicPattern + " - " + VPM1QueryLanguage.getWidgetsString("t_TagQueryFeat");
        else
            title = basicPattern + " - " + VPM1QueryLanguage.getWidgetsString("t_TagQuery");        
        // The title has the form pattern, " - ", tag, "#", number. With a pattern "Main", a tag
        // "Query" and number 2 it reads "Main - Query#2", and getSubTitle later strips "Main - "
        // to get "Query#2".
        title = title +"#";
        title = title + String.valueOf(_indexFrame);

        setTitle(title);

        //show the frame
        setVisible(true);

        //Update the panels and the preview
        try {   
            // Every remaining step runs inside one try. Any Throwable hides the frame and shows
            // msg_ErrorFrame, and the steps after the failing one, such as the window listener,
            // the updates listener and the frame-list entry, are never run.
            String envName = null;
            String objectName = null;
            VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();

            // Loads the saved values into the public fields of the settings singleton that the
            // next lines read.
            settings.readEnv();
            settings.readObject();
            settings.readInternalSort();

            envName = settings.lastEnvironment;
            objectName = settings.lastObject;
            _internalSortQuerySheet = settings.internalSort;
            // Registers the frame for setSortOption callbacks when the sort setting changes;
            // cleanup() removes it.
            settings.addQueryListener(this);

            // Here the options is fixed
            views[0].SetInternalSortQuerySheet(_internalSortQuerySheet);

            // Parameters given at creation win over the saved last environment and object, but
            // only when both are present.
            if ((_param_objectName != null) && (_param_envName != null)) {
                envName = _param_envName;
                objectName = _param_objectName;
            }

            //Instantiate the project selector
            projectSelector = new VPM1ProjectSelector(_param_driver_id);
            
            // Both the existing and the loaded environment lists must be non-empty. Otherwise no
            // environment list is given to the view and no environment is initialized, and the
            // view keeps its defaults.
            String[] environments = models[0].getExistingEnvList();
            String[] loadedEnvs = models[0].getLoadedEnvList();
            if (environments != null && environments.length > 0 &&
                loadedEnvs !=null && loadedEnvs.length > 0) {
                String[] environmentsAlias = createEnvAlias(environments);
                views[0].setEnvList(environments, environmentsAlias);

                boolean isObjectSelected = false;

                if  ((envName != null && objectName !=null) ) {
                    isObjectSelected = setCurrentObject(envName, objectName);
                }
                // setCurrentObject returns false when the environment is not in the existing list,
                // when the object is not queriable there, or when no object ends up selected. The
                // fallback initializes the first loaded environment without forcing an object, so
                // the view's current object is kept.
                if (!isObjectSelected) { //se connecte sur le premier environnement charge
                    initializeEnvironement(loadedEnvs[0], null);
                }
            } 
            views[0].initializeOptions();

            // Dans le cas ou la PortalFeature a envoye un uuid, il faut configurer le create
            if(_param_uuidQueryFeat != null) {           
                // Il faut recuperer la PELeaf dans l'objectStore
                   _selection_forFeat = (PELeaf) dataObjectStore.get(_param_uuidQueryFeat);
                   // The entry is removed right after reading, so the key works only once. If the
                   // store has no leaf for it, _selection_forFeat is null and getName throws,
                   // which lands in the outer catch and the error dialog.
                   dataObjectStore.remove(_param_uuidQueryFeat);
                   // The model receives the store key itself, not the leaf, as the feature to
                   // query.
                   models[0].setQueriableFeature(_param_uuidQueryFeat);
                   String featName = _selection_forFeat.getName();
                   // On recupere l'alias de la portalFeature selectionnee
                   String featAlias = models[0].getTableAlias(_selection_forFeat.getType().getName(),_param_envName);
                   // On passe dans la view le nom et l'alias de cette portalFeature 
                   ((VPM1QueryJFeatureView) views[0]).setObjectPanel(featName, featAlias, _param_envName);
            }
            // Notify the other listeners
            IDPServices.queryResultViewNewEvent(this.hashCode(), this, getDriverID());
            //Register the frame as key event post processor
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
            //Update toolbars
            views[0].updateToolbarPanel(envName,views[0].getCurrentObject()); 
            // Applies the model's sort column for the main (non-expansion) sheet, then enables the
            // query data controls for the current environment and object.
            setUpDisplay(false);
            setQryData(envName, views[0].getCurrentObject());

            // Results injected at creation: the store entry is read once and removed. Only a
            // non-empty Vector is used, and its elements must be PELeaf, otherwise copyInto throws
            // ArrayStoreException and the outer catch runs.
            if (_param_uuidList != null) {
                //this parameter corresponds to stored data so that they 
                //can be recovered from the data object store
                Object dataObject = dataObjectStore.get(_param_uuidList);
                dataObjectStore.remove(_param_uuidList);
                if (dataObject != null && dataObject instanceof Vector && 
                    ((Vector)dataObject).size() > 0) {
                    Vector datas = (Vector)dataObject;
                    PELeaf[] nodes = new PELeaf[datas.size()];
                    datas.copyInto(nodes);
                    SetResults(nodes);
                }
            }
            // Load Icon
            setIconImage(ImageLoader.loadImagefromClassRoot("Resources/i_portal.gif"));

            // add WindowListener
            addWindowListener(this);
            // addVPM1UpdateListener
            VPM1UpdatesHandler.GetInstance().AddListener(this);   
            // Subscribe to the portal URL events
            Hookup.subscribe(this, "com.lanvebex.catweb.base.net.url.event.PortalURLListener");     

            //ajout du Frame au VPM1Frame List
            vpmFrameServices.setFrameInListAtIndex(this, _indexFrame);
        } catch (Throwable e) {
            // The frame is only hidden here; it is not disposed and registrations made before the
            // failure remain.
            setVisible(false);
            VPMMessageManager manager = 
                new VPMMessageManager(this, VPM1QueryLanguage.getWidgetsString("t_Error") ,
                                      VPM1QueryLanguage.getMessagesString("msg_ErrorFrame") , VPMMessageManager.ERROR, false, 
                                      VPM1QueryLanguage.getWidgetsString("b_OK"), null);                 
        }
    }

    /**
     * Tears down in this order: close and unlink the browsers, close and unlink the navigators,
     * tell the frame listener to shut down, leave the shared frame list, remove the key
     * post-processor, run cleanup(), remove the window and URL listeners, and dispose. The child
     * windows are unlinked before shutdown is sent.
     */
    public void stop() {
        queryTrace.println("VPM1QueryFrame::stop");
        queryTrace.println(" how many browsers ? " +  _Browsers.size());

        EBrowserContainer browserContainer = null;
        // Slots nulled by removeBrowser are skipped. Each remaining browser loses its listener
        // before being stopped, so its stop does not call back into removeBrowser on this frame.
        for(int i=0;i<_Browsers.size();i++) {        	
            browserContainer = null;
            browserContainer = (EBrowserContainer) _Browsers.elementAt(i);
            if(browserContainer != null) {
                if(_frameListener != null) {
                    _frameListener.removeLinkedFrame(this,browserContainer);
                }
                browserContainer.resetBrowserListener();
                browserContainer.stop();        
            }
        }
        // The list is emptied only after the loop, so indices stay valid while the loop runs.
        _Browsers.removeAllElements();

        // Fermeture des Navigators 
        queryTrace.println(" how many navigators ? " +  _Navigators.size());
        Object navigatorContainer = null;
        for(int i=0;i<_Navigators.size();i++) {
            navigatorContainer = _Navigators.elementAt(i);
            // Null slots from removeFrame and any query-frame entries are skipped; other
            // navigators are unlinked and receive a close event through the URL frame handler.
            if(navigatorContainer != null && !(navigatorContainer instanceof VPM1QueryFrame)) {
                if(_frameListener != null) {
                    //Ds le cas du NewWindow, le navigator est retire de la liste dans le removeFrame 
                    _frameListener.removeLinkedFrame(this,(Frame) _Navigators.elementAt(i));
                }
                VPM1URLFrameHandler.GetInstance().FireCloseEvent(navigatorContainer);
            }
        }
        _Navigators.removeAllElements();


        // Sent only after all linked browsers and navigators have been detached from the listener.
        if (_frameListener != null) {
            _frameListener.shutdown(this);
        }

        //supression du frame de la List
        vpmFrameServices.removeFrameFromList(this);

        //Frame deactivate  
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        //called cleanup 
        cleanup();

        removeWindowListener(this);
        Hookup.unsubscribe(this,"com.lanvebex.catweb.base.net.url.event.PortalURLListener"); 
        // Release the native window resources first, then mark the frame invisible.
        dispose();
        setVisible(false);
    }

    /**
     * Needs start() to have run, since it uses models[0] and views[0]. The IDP close event uses
     * the same hashCode and driver id as the new-view event sent in start(), so both refer to the
     * same frame.
     */
    public void cleanup() {
        queryTrace.println("VPM1QueryFrame::cleanup");
        IDPServices.queryResultViewCloseEvent(this.hashCode(), getDriverID());
        //clean up model caches and datas in database
        models[0].clearModel();
        views[0].removeVPM1QueryListener(this);
        VPM1UpdatesHandler.GetInstance().RemoveListener(this);
        VPM1QueryJSettings.getInstance().removeQueryListener(this);
    }

    /**
     * Works with deactivate: when relation types are supported, the relation shown in this frame's
     * view is pushed to the model on activation, and on deactivation the environment's selected
     * relation is reset to DEFAULT_RELATION_NAME. The frame is also made CommonSupport's current
     * frame, which portalURLSelected checks.
     */
    public void activate() {
        queryTrace.println("VPM1QueryFrame::activate");
        if (vpmSettingsServices.isRelationTypeSupported()) {            
            String currentRelation = views[0].getCurrentRelation();
            String currentEnv = views[0].getCurrentEnv();
            models[0].setRelation(currentRelation, currentEnv);
        }
        CommonSupport.setCurrentFrame(this);
    }

    /**
     * Resets the selected relation through the shared relations service, not through this frame's
     * model.
     */
    public void deactivate() {
        queryTrace.println("VPM1QueryFrame::deactivate");
        if (vpmSettingsServices.isRelationTypeSupported()) {
            String currentEnv = views[0].getCurrentEnv();
            String relation = vpmRelationsServices.DEFAULT_RELATION_NAME;
            vpmRelationsServices.setSelectedRelation(relation , currentEnv);
        }   
    }

    /**
     * The listener is kept as given and passed on to the query and more frames that
     * createContainer builds.
     */
    public void setFrameListener(VPM1QueryFrameListener listener) {
        _frameListener = listener;
    }

    /**
     * The flag is static, so only the first frame built in the process runs installConstants;
     * later frames skip both the background color and the graphic initialization.
     */
    private void installGraphic() {

        if (_graphicInstall)
            return;

        installConstants();
        _graphicInstall = true;
    }

    /**
     * Sets this frame's background and gives the screen size to vpmFrameServices for its later
     * location calculations.
     */
    private void installConstants() {

        setBackground(PortalColors.getColor("Dialog.Background"));
        vpmFrameServices.initGraphic(getToolkit().getScreenSize());

    }

    /**
     * VPM1FrameListener ...
     */
    public void addFrame(Frame frame) {

        // Makes the frame a linked frame of this query frame in the frame listener; nothing
        // happens when no listener is set.
        queryTrace.println("VPM1QueryFrame::addFrame");	

        if(_frameListener != null) {
            _frameListener.addLinkedFrame(this,frame);
        }
    }

    /**
     * Unlinks the frame from the listener and nulls its navigator slot instead of removing it, so
     * the other navigators keep their slot numbers and the freed slot can be reused. A frame that
     * is not in the list is only unlinked.
     */
    public void removeFrame(Frame frame){

        queryTrace.println("VPM1QueryFrame::removeFrame");
        if (_frameListener != null) {
            _frameListener.removeLinkedFrame(this,frame);
        }    

        // stockage des navigateurs dans la frame Query de lancement pour gestion
        if(_Navigators != null) {
            // indexOf uses equals, so the first slot holding this frame is the one cleared.
            int index = _Navigators.indexOf(frame);
            if(index != -1) {
                _Navigators.setElementAt(null, index );
                queryTrace.println( " @@setElementAT index = " + index);
            }
        }
    }

    /**
     * Gestion des changes des frames afin de connaitre et de controler
     * les frames en cours.
     */

    public void activateFrame(Frame frame) {
        // Forwards the newly focused child frame to the listener so it can track the active
        // window.
        queryTrace.println("VPM1QueryFrame::activateFrame");
        //Gere le changement de frame et permet de suivre le frame en cours
        if (_frameListener != null) {
            _frameListener.setActiveFrame(frame);
        }
    }


    /**
     * WindowListener interface methods
     */
    public void windowActivated(WindowEvent e) {

        // The listener is told first that this frame is active, then activate() restores this
        // frame's relation and current-frame state.
        queryTrace.println("VPM1QueryFrame::windowActivated");
        if(_frameListener != null) {
            _frameListener.setActiveFrame(this);
        }
        activate();
    }

    public void windowClosed(WindowEvent e) {
        queryTrace.println("VPM1QueryFrame::windowClosed");
    }

    /**
     * Closing the window runs the full stop() teardown, which ends in dispose.
     */
    public void windowClosing(WindowEvent e) {
        queryTrace.println("VPM1QueryFrame::windowClosing");
        stop();
    }

    /**
     * Runs deactivate() whenever focus leaves the window, including to one of its own child
     * windows.
     */
    public void windowDeactivated(WindowEvent e) {
        queryTrace.println("VPM1QueryFrame::windowDeactivated");
        deactivate();
    }

    public void windowDeiconified(WindowEvent e) {  
    }

    public void windowIconified(WindowEvent e) {  
    }

    public void windowOpened(WindowEvent e) {
        queryTrace.println("VPM1QueryFrame::windowOpened");	
    }

    /**
     * Gestion des Navigators et des EBrowser 
     */
    public void removeBrowser(EBrowserContainer browser) {	
        // Unlinks the browser and nulls its slot in _Browsers; getContainerByInstanceName and
        // stop() skip null slots.
        if(_frameListener != null) {
            _frameListener.removeLinkedFrame(this,browser);
        }   

        if(_Browsers != null) {
            int index=_Browsers.indexOf(browser);
            if(index != -1) {
                Object tmp = null;
                queryTrace.println(" removeBrowser at index=" + index );
                _Browsers.set(index, tmp);
            }
        }
    }

    /**
     * Lets the listener track a browser container that has gained focus.
     */
    public void activateBrowser(EBrowserContainer browser) {
        //Gere le changement de frame et permet de suivre le frame en cours

        if(_frameListener != null) {
            _frameListener.setActiveFrame(browser);
        }
    }

    /**
     * Listener of VPM1QueryView View
     */
    public void environmentSelected(VPM1QueryEvent e) {
        // Loads the chosen environment (with a waiting message), resets the sort column for the
        // main sheet, clears the preview and updates the query data flags for the view's current
        // object.
        queryTrace.println("VPM1QueryFrame::environmentSelected");
        String env = e.getEnvironment();
        selectEnvironment(env);
        setUpDisplay(false);				
        resetPreview();
        setQryData(env, views[0].getCurrentObject());
    }  

    public void objectSelected(VPM1QueryEvent e) {
        // Rebuilds everything that depends on the object: query attributes, query activation,
        // report list, and the quick-import action, which is enabled only when the model reports
        // the object as a representation. Then it refreshes the toolbar, the sort column, the
        // preview and the query data flags.
        queryTrace.println("VPM1QueryFrame::objectSelected");   			
        VPM1QueryAttribute[] attrs = models[0].getObjectQueryAttributes(e.getObject(), 
                                                                        e.getEnvironment());
        views[0].setQueryAttributes(attrs);					
        activateQuery(e.getObject(), e.getEnvironment());
        String[] report = models[0].getReportType(e.getObject(), e.getEnvironment());  
        views[0].setReportList(report);					
        
        queryTrace.println("nb query attributes = " + attrs.length);
        queryTrace.println("object = " + e.getObject());
        queryTrace.println("env    = " + e.getEnvironment());
        

        // Il faut savoir si l'objet est une representation
        boolean isRepresentation = models[0].isRepresentation(e.getObject(), e.getEnvironment());
       
        // Il faut activer ou desactiver le menu correspond au QuickImport ainsi que 
        // le bouton correspondant dans la toolbar 
        views[0].enableQuickImport(isRepresentation);
      
        views[0].updateToolbarPanel(e.getEnvironment(),e.getObject());
        setUpDisplay(false);        
        resetPreview();
        setQryData(e.getEnvironment(), e.getObject());
    }

    /**
     * Shows the project selector and reads OK right after setVisible returns, so the selector's
     * answer must be set by the time that call returns. Cancelling leaves the environment
     * unchanged.
     */
    public void projectSelected(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::projectSelected");
        projectSelector.getGUI(this).setVisible(true);
        // On OK the selector's environment goes through the same path as environmentSelected.
        if (projectSelector.OK) {
            String env = projectSelector.getCurrentEnv();
            selectEnvironment(env);
            setUpDisplay(false);					
            resetPreview();
            setQryData(env, views[0].getCurrentObject());
        }
    }
 
    /**
     * Only the model is updated; activate() later repeats this from the view's current relation.
     */
    public void relationSelected(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::relationSelected");
        String relation = e.getRelation();
        String env = e.getEnvironment();
        queryTrace.println(" environment: " + env + " - relation: " + relation);
        models[0].setRelation(relation, env);
    }

    /**
     * Sorts the cached results of the given sheet by the view's sort column, then sends the new
     * sort state back to the view for that same sheet.
     */
    public void sortQueryInternal(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::sortQueryInternal");
        models[0].sortQueryInternal(e.getObject(), e.getEnvironment(), views[0].GetSortCol(), 
                                    e.isFatherSheet());   
        setUpDisplay(e.isFatherSheet());
    }

    /**
     * Runs one page, from the start result to the end result, sorted by the view's current column,
     * with counting off. The event type sets the setResult flags: BROWSE gives (true, false),
     * DISPLAY_ALL gives (true, true), and any other type gives (false, false).
     */
    public void simpleQuerySubmit(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::simpleQuerySubmit");
        VPM1QueryResult qryResult = models[0].executeQuery(e.getObject(), 
                                                           e.getEnvironment(), 
                                                           e.getQueryStream(), 
                                                           e.getStartResult(), 
                                                           e.getEndResult(), 
                                                           views[0].GetSortCol(), 
                                                           false, e.isFatherSheet());
        // The intermediate and advanced handlers below repeat this type switch word for word, so a
        // change here must be made in all three.
        if (e.getType() == VPM1QueryEvent.BROWSE){
            // Il n'y a pas d'expansion dans la query
            views[0].setResult(qryResult, true, false);
        }else if(e.getType() == VPM1QueryEvent.DISPLAY_ALL){
            // S'il y a une expansion dans la query
            views[0].setResult(qryResult, true, true);
        }else{
            views[0].setResult(qryResult, false, false);
        }
        views[0].updateToolbarPanel(e.getEnvironment(),e.getObject());
        setUpDisplay(e.isFatherSheet());         
    }

    /**
     * Count mode: the record range is 1..1, the sort column is 0, the count flag is true and the
     * father-sheet flag is false. The view takes only the count from the result.
     */
    public void simpleQueryCount(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::simpleQueryCount");
        VPM1QueryResult qryResult = models[0].executeQuery(e.getObject(), 
                                                           e.getEnvironment(), 
                                                           e.getQueryStream(), 
                                                           1, 1, 0, true, false);
        views[0].setCount(qryResult);
    }

    /**
     * Same steps as simpleQuerySubmit; only the view panel that produced the query stream differs.
     */
    public void intermediateQuerySubmit(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::intermediateQuerySubmit");
        VPM1QueryResult qryResult = models[0].executeQuery(e.getObject(), 
                                                           e.getEnvironment(), 
                                                           e.getQueryStream(), 
                                                           e.getStartResult(), 
                                                           e.getEndResult(), 
                                                           views[0].GetSortCol(), 
                                                           false, e.isFatherSheet());
        if (e.getType() == VPM1QueryEvent.BROWSE){
            // Il n'y a pas d'expansion dans la query
            views[0].setResult(qryResult, true, false);
        }else if(e.getType() == VPM1QueryEvent.DISPLAY_ALL){
            // S'il y a une expansion dans la query
            views[0].setResult(qryResult, true, true);
        }else{
            views[0].setResult(qryResult, false, false);

        }
        views[0].updateToolbarPanel(e.getEnvironment(),e.getObject());
        setUpDisplay(e.isFatherSheet());
    }

    /**
     * Same counting call as simpleQueryCount.
     */
    public void intermediateQueryCount(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::intermediateQueryCount");
        VPM1QueryResult qryResult = models[0].executeQuery(e.getObject(), 
                                                           e.getEnvironment(), 
                                                           e.getQueryStream(), 
                                                           1, 1, 0, true, false);
        views[0].setCount(qryResult);
    }

    /**
     * Same steps and event-type mapping as simpleQuerySubmit.
     */
    public void advancedQuerySubmit(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::advancedQuerySubmit");
        VPM1QueryResult qryResult = models[0].executeQuery(e.getObject(), e.getEnvironment(), e.getQueryStream(), e.getStartResult(), e.getEndResult(), views[0].GetSortCol(), false, e.isFatherSheet());
        if (e.getType() == VPM1QueryEvent.BROWSE){
            // Il n'y a pas d'expansion dans la query
            views[0].setResult(qryResult, true, false);
        }else if(e.getType() == VPM1QueryEvent.DISPLAY_ALL){
            // S'il y a une expansion dans la query
            views[0].setResult(qryResult, true, true);
        }else{
            views[0].setResult(qryResult, false, false);
        }
        views[0].updateToolbarPanel(e.getEnvironment(),e.getObject());
        setUpDisplay(e.isFatherSheet());
    }

    /**
     * Same counting call as simpleQueryCount.
     */
    public void advancedQueryCount(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::advancedQueryCount");
        VPM1QueryResult qryResult = models[0].executeQuery(e.getObject(), e.getEnvironment(), e.getQueryStream(), 1, 1, 0, true, false);
        views[0].setCount(qryResult);
    }


    /**
     * Creating the new window is left to the frame listener; with no listener nothing happens.
     */
    public void newVPM1Query(){
        queryTrace.println("VPM1QueryFrame::newVPM1Query");
        if (_frameListener != null) {
            _frameListener.newQueryFrame();
        }
    }

    /**
     * Only a frame started for a feature has _selection_forFeat. The URL is fired as a portal
     * event, so portalURLSelected on the focused frame decides which window handles it.
     */
    public void newVPM1FeatureQuery(){
        queryTrace.println("VPM1QueryFrame::newVPM1FeatureQuery");
        if(_selection_forFeat != null){
            ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();            
            String url = vpmQueryServices.getURLForQueryFeature(_selection_forFeat);
            pHelper.firePortalURLEvent(url);
        }
    }

    /**
     * Loads a saved query and applies it. It goes on only when displayError returns true for the
     * load result. If the stored object matches the current one, only the stream is applied.
     * Otherwise it tries to switch object first, and when that fails it shows msg_InvalidContext.
     */
    public void loadVPM1Query(VPM1QueryEvent e) {

        queryTrace.println("VPM1QueryFrame::loadVPM1Query");

        String fileName = e.getFileName();
        String dir = e.getDirectory();

        VPM1QueryStream qryStream = new VPM1QueryStream();
        VPM1QueryResult result = qryStream.loadQueryFromFile(dir, fileName);

        // check error
        if (!views[0].displayError(result))  return ;
        // A stream whose environment is the static one keeps its object name as is; other
        // environments store a VPM V4 object name, which is turned into the type alias shown in
        // the view.
        String streamEnv = qryStream.getEnvironment();
        queryTrace.println("env from stream = "+streamEnv);
        String streamObj = null;

        // When no type matches the stored name, streamObj stays null and the load ends with the
        // invalid-context error.
        if (streamEnv.compareTo(vpmQueryServices.STATIC_VPM1) == 0) {
            streamObj =  qryStream.getObject();
        }else{
            PEType t = vpmTypeServices.getPETypeFromVPMV4ObjectName(qryStream.getObject(),streamEnv);
            if (t != null)  streamObj = t.getAlias(streamEnv);
        }
        // the following condition allows to know if the query can be set
        // without changing the current object

        if (streamObj !=null) { 
            // Exact, case-sensitive comparisons. Only a full match skips switching objects.
            String currentObject = views[0].getCurrentObject();
            String currentEnv  = views[0].getCurrentEnv();
            if ((streamObj.compareTo(currentObject) == 0) && 
                (streamEnv.compareTo(currentEnv)== 0)) {
                views[0].setQueryStream(qryStream, 0);
                return ;
            }
        }       
        
        // the following condition allows to set the object before setting the query.
        if (streamObj != null && setCurrentObject(streamEnv, streamObj)) {
            views[0].setCurrentObject(streamObj);
            views[0].setCurrentEnv(streamEnv);
            views[0].setQueryStream(qryStream, 0);
            return;
        } 

        // The {0} of msg_InvalidContext is dir and fileName joined as they are, with no separator
        // added.
        Object[] objs = {new String(dir+fileName)};
        String  errorMessage = new String(MessageFormat.format(msg_InvalidContext, objs));             
        result.setError(-1, errorMessage, new String() );
        views[0].displayError(result);
        return;
    }

    /**
     * The inverse of loadVPM1Query: for non-static environments the alias is converted back to the
     * VPM V4 object name before being stored in the stream context.
     */
    public void saveVPM1Query(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::saveVPM1Query");

        String fileName = e.getFileName();
        String dir = e.getDirectory();

        VPM1QueryStream qryStream = e.getQueryStream();
        String object = e.getObject();
        String env = e.getEnvironment();

        // A missing stream, file name, object or environment ends the save without a message; a
        // null directory is still passed through.
        if ((qryStream == null)||(fileName == null)||(object == null)||(env == null))
            // Erreur , ne rien faire a l'enregistrement
            return;

        String currentObject = new String();
        // currentObject is replaced in both branches, so its initial empty value is never saved.
        if (env.compareTo(vpmQueryServices.STATIC_VPM1) ==0) {
            currentObject = object;
        }else {
            PEType t = models[0].getTypeFromAlias(object, env);
            currentObject = vpmTypeServices.getVPMV4ObjectName(t,env);        
        }
        // The context is written into the stream just before saving, so the file records the
        // environment and object at save time.
        qryStream.setContext(env, currentObject);

        qryStream.saveQueryToFile(dir, fileName);
    }

    /**
     * Results are cleared from the view before stop() disposes the window.
     */
    public void closeVPM1Query() {
        queryTrace.println("VPM1QueryFrame::closeVPM1Query");

        getView().ClearResults();
        stop();
    }

    /**
     * Both report calls pass the event's object, environment, report name and query stream
     * straight to the model.
     */
    public void generateReport(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::generateReport");
        models[0].generateReport(e.getObject(), e.getEnvironment(),e.getReport(), e.getQueryStream());   
    }

    public void addQueryReport(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::addQueryReport");
        models[0].addQueryReport(e.getObject(), e.getEnvironment(),
                                 e.getReport(), e.getQueryStream());   
    }

    public void createQueryShortcut(VPM1QueryEvent e) {
    }

    /**
     * Opens the command customization dialog for this frame's driver.
     */
    public void customizeMenu() {
        queryTrace.println("VPM1QueryFrame::customizeMenu");
        new VPM1CommandDlg(this, getDriverID()).setVisible(true);
    }    

    /**
     * The model builds the identity message and the view shows it.
     */
    public void whoami() {
        queryTrace.println("VPM1QueryFrame::whoami");
        String whoAmIMessage = models[0].getWhoAmIMessage();
        views[0].displayMessage(whoAmIMessage);
    } 

    /**
     * Builds a query from the nodes last copied to the clipboard. With no nodes it shows the
     * empty-clipboard warning. Otherwise the nodes are loaded into a new stream for the current
     * environment and the type of the current object. The view is changed only when the load
     * reports success.
     */
    public void FillQueryFromCopiedNode(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::FillQueryFromCopiedNode");

        DataClipboardManager cb = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager"));        
        // le clipboard retourne un tab de PELeaf
        PELeaf[] selectedNodes = cb.getLastSelection();

        // Both a null selection and an empty array count as an empty clipboard.
        if (selectedNodes == null || selectedNodes.length == 0) {
            VPMMessageManager manager = 
                new VPMMessageManager(this,  VPM1QueryLanguage.getWidgetsString("t_Warning"),
                                      msg_emptyClipboard,
                                      VPMMessageManager.WARNING, // info
                                      false,
                                      VPM1QueryLanguage.getWidgetsString("b_OK"),
                                      null);                               
            return;
        }
        VPM1QueryStream qryStream = new VPM1QueryStream();
        String env = views[0].getCurrentEnv();
        String object = views[0].getCurrentObject();

        // The same query type from the event is used both to build the stream and to pick where
        // setQueryStream puts it.
        boolean isLoaded = qryStream.LoadQueryFromNodes(selectedNodes, 
                                                        env, 
                                                        models[0].getTypeFromAlias(object, env) ,
                                                        e.getQueryType());

        if (isLoaded) {
            views[0].setQueryStream(qryStream, e.getQueryType());
        }
    }

    /**
     * Quick import works on this frame's model with the object and environment of the event.
     */
    public void quickImport(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::quickImport");
         QuickImport.quickImport(models[0], e.getEnvironment(), e.getObject());
        
    }
    
    /**
     * Adds clipboard leaves to the result sheet. Only leaves in the event's environment whose type
     * alias matches the event's object, ignoring case, are kept, and duplicates are removed by
     * full UUID string. For example, clipboard [A, A, B] with B in another environment keeps A
     * once.
     */
    public void addObject(VPM1QueryEvent e) {
        queryTrace.println("VPM1QueryFrame::addObject");
        DataClipboardManager cp = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager"));        
        PELeaf[] selectedNodes = cp.getLastSelection();        
        if (selectedNodes == null || selectedNodes.length == 0) {
            return;
        }
        // Check de la compatibilite des elements avant l'insertion dans le resultat-sheet 
        ArrayList tmpNode = new ArrayList();
        // Il faut supprimer les doublons de la selection du presse-papier
        Hashtable moderatorTable = new Hashtable();
        // The first occurrence of each UUID is kept; later copies are skipped by the
        // moderatorTable lookup.
        for(int i = 0; i<selectedNodes.length; i++){
            if(vpmDataServices.GetEnv(selectedNodes[i]).equals(e.getEnvironment())){
                if(selectedNodes[i].getType().getAlias().equalsIgnoreCase(e.getObject())){
                    String uuid = selectedNodes[i].getUuid().toFullString();
                    if(moderatorTable.get(uuid) == null){
                        moderatorTable.put(uuid, selectedNodes[i]);
                        tmpNode.add(selectedNodes[i]);
                    }
                }
            }
        }

        // Il n'y a aucunes donnees compatibles avec le resutat-sheet en cours, on sort !!!
        if(tmpNode.size() == 0)
            return;

        VPM1QueryResult result = null;
        // Hashtable key order is unspecified, so tmpTab does not follow clipboard order.
        Set uuids = moderatorTable.keySet();
        String[] tmpTab = new String[uuids.size()];
        uuids.toArray(tmpTab); 
        String envName = null;
        String objectName = null;

        // In feature mode the query is built from the feature key and the type name of the current
        // object; otherwise it is built from the collected UUIDs.
        if(_param_uuidQueryFeat != null){
            envName = getView().getCurrentEnv();
            objectName = getView().getCurrentObject();
            String rName = models[0].getNameFromAlias(objectName,envName);
            // lancer la fonction specifique Feature (ici qui execute une query)
            result = vpmQueryServices.queryFeatureFromUUID(_param_uuidQueryFeat, rName, objectName,envName, true, true, true);
        }
        else{
            result = vpmQueryServices.queryFromUUID(tmpTab, true, true, true);
        }

        // mettre a jour le resultat-sheet avec les donnees de la query
        // Dans le cas de l'ajout, on remet l'etat fromImport comme il etait avant
        if(result != null){
            // The add-results flag is switched on only for this setResult call so that rows are
            // appended rather than replacing the sheet, and then the previous flag is restored.
            boolean fromImport = views[0].isAddResults();
            views[0].setAddResults(true);
            views[0].setResult(result, true, false);
            views[0].setAddResults(fromImport);
        }
    }

    /**
     * Loads a saved query and runs it at once. When the stored context differs from the current
     * one, the user picks between the stored context, cancel, and the current context. The query
     * then runs for the first page and the result replaces the sheet.
     */
    public void directQuery(VPM1QueryEvent e) {

        queryTrace.println("VPM1QueryFrame::directQuery");

        String fileName = e.getFileName();
        String dir = e.getDirectory();

        VPM1QueryStream qryStream = new VPM1QueryStream();
        VPM1QueryResult result = qryStream.loadQueryFromFile(dir, fileName);

        // check error
        if (!views[0].displayError(result))  return ;
        String streamEnv = qryStream.getEnvironment();
        String streamObj = null;

        if ((streamEnv.compareTo(vpmQueryServices.STATIC_VPM1) == 0)) {
            streamObj =  qryStream.getObject();
        } else {
            PEType t = vpmTypeServices.getPETypeFromVPMV4ObjectName(qryStream.getObject(),streamEnv);
            if (t != null)  streamObj = t.getAlias(streamEnv);
        }

        // Unlike loadVPM1Query, the current object and environment are read before any comparison,
        // so the dialog can show them.
        String currentEnv = views[0].getCurrentEnv();
        String currentObject = views[0].getCurrentObject();
        
        // Display of Query Context 
        if ((streamObj != null) && (!(currentObject.equals(streamObj)) || !(currentEnv.equals(streamEnv)))) {

            String messagecontext = VPM1QueryLanguage.getMessagesString("msg_CtxQuery");
            // The button labels are joined with backslashes and the action index follows this
            // order: 0 means the stored context, 1 means cancel, 2 means the current context.
            String buttonContext =            
                VPM1QueryLanguage.getWidgetsString("b_InQryCtx")  + "\\" + 
                VPM1QueryLanguage.getWidgetsString("b_CancelCtx") + "\\" +
                VPM1QueryLanguage.getWidgetsString("b_InCurCtx");

            // {0} in msg_CtxQuery is the stored environment and {1} is the current object.
            Object[] objs = {streamEnv, currentObject};             
            VPMMessageManager manager = 
                new VPMMessageManager(this, VPM1QueryLanguage.getWidgetsString("l_CtxQryTitle") ,
                                      new String(MessageFormat.format(messagecontext, objs)),
                                      VPMMessageManager.WARNING, true, 
                                      buttonContext, "");                

            // closed or cancelled: stop here, third button: keep the current context
            if (manager.getLastAction() == -1 || manager.getLastAction() == 1)  return;
            else if (manager.getLastAction() == 2 ){
                streamEnv = currentEnv;
                streamObj  = currentObject;                
            }
        }
        // After choosing the current context, streamEnv and streamObj equal the current values and
        // this first branch does nothing. Otherwise setCurrentObject must succeed before the view
        // is switched.
        if ((streamObj != null) && (currentObject.equals(streamObj)) && (currentEnv.equals(streamEnv))) {
            // the context is correct
        }else{
            // the stream context is wrong
            if (streamObj == null || !setCurrentObject(streamEnv, streamObj)) {
                Object[] objs = {new String(dir+fileName)};
                String  errorMessage = new String(MessageFormat.format(msg_InvalidContext, objs));             
                result.setError(-1, errorMessage, new String() );
                views[0].displayError(result);
                return;
            }
            views[0].setCurrentEnv(streamEnv);
            views[0].setCurrentObject(streamObj);
        }
        // Always the first page: records 1 to getNbResultPerPage. With 50 results per page this
        // asks for records 1 to 50, shown without the browse or display-all flags.
        VPM1QueryResult qryResult = models[0].executeQuery(streamObj, 
                                                           streamEnv, 
                                                           qryStream, 
                                                           1, 
                                                           views[0].getNbResultPerPage(), 
                                                           views[0].GetSortCol(),
                                                           false, e.isFatherSheet()); 
        views[0].setResult(qryResult, false, false);

        // il faut mettre a jour les param de la toolbar
        views[0].updateToolbarPanel(streamEnv,streamObj);    
        setUpDisplay(e.isFatherSheet());
    }

    // Interface VPM1CustomToolbarListener
    public void CustomButtonClicked(VPM1CustomToolbarEvent evt) {
        queryTrace.println("VPM1QueryFrame::CustomButtonClicked");
        PELeaf[] sel = views[0].GetSelection();
        VPM1CustomButtonInfo buttInfo = evt.GetButtonInfo();
        //url "tmp" to define the portalURL
        String tmpUrl ="";
        //Si l'url n'est pas une commande (commence par bean:// ou http://) alors appeler le DataSettingsManager pour ne pas etre en dur!
        tmpUrl = buttInfo.GetURL();
        queryTrace.println(" tmpUrl: " + tmpUrl);

        String protocole = "";
        // The prefix is chosen by testing the button's base URL but is added to each per-selection
        // URL built below.
        if(!tmpUrl.startsWith("bean://") && !tmpUrl.startsWith("http://") && !tmpUrl.startsWith("https://")) {
            //ajouter l'appel au dataSettingsManager
            DataSettingManager DSM = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"));
            queryTrace.println(" DSM: " + DSM); 
            protocole = DSM.get("protocol");	            
        }
        // Computed before branching, even though only the second branch uses these URLs.
        String[] urlCommandTab = buttInfo.GetURLs(sel);

        String envName = getView().getCurrentEnv();
        String objectName = getView().getCurrentObject();
        String objectType = getModel().getNameFromAlias(objectName,envName);

        // All three conditions are needed: a feature frame, a stored feature leaf, and the exact
        // button URL "CreateFeatureObject".
        if(_param_uuidQueryFeat != null && _selection_forFeat != null && tmpUrl.equals("CreateFeatureObject"))
        {
            // sauver la donnee dans le object store
            String id = new String("temp" + String.valueOf(System.currentTimeMillis()) + "feat");
            dataObjectStore.put(id, _selection_forFeat);
            String urlCmd=null;
            String encodedinstancename=null;
            try
            {                
                // Encodes the leaf name for the query string, so a space becomes '+'. On failure
                // the method returns without firing, and the leaf stays in the object store.
                encodedinstancename = URLEncoder.encode(_selection_forFeat.getName(),"UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            // The object-store key travels as _portalObject; the current alias is used in _ObjType
            // (prefixed with "VPM") and in _portalObjectCreate, and the encoded name as
            // InstanceName.
            urlCmd = protocole + "casta/type."
                + "com.lanvebex.catweb" + ".classicVPM1.vpmProduct.RunCommandVpmProduct" +
                "?_portalObject=" + id +
                "&_Env=" + envName +
                "&_ObjType=VPM" + objectName +
                "&ShowStatus=true" +
                "&toolbar=false" +
                "&InstanceName=" + encodedinstancename +
                "&_graphId=0" +
                "&_portalCommandName=Create.SU" +
                "&_portalObjectCreate=" + objectName ;

            pHelper.firePortalURLEvent(urlCmd);
        }
        else
        {
            queryTrace.println(" Check : ");
            // modification to take account of the multi-selection    
            String urlCmd = "&envName=" + envName +"&objName=" + objectType;
            queryTrace.println("   urlCmd  : " + urlCmd);
            queryTrace.println("   protocol: " + protocole);

            // Ajout pour la gestion du multi-selection
            if(urlCommandTab != null) {
                // A null array fires nothing; otherwise one portal URL event is fired per
                // selected-node URL.
                for(int i=0;i<urlCommandTab.length;i++)
                {    
                    queryTrace.println("   => url[" + i + "] = " + urlCommandTab[i]);
                    pHelper.firePortalURLEvent(protocole + urlCommandTab[i] + urlCmd);  
                }
            }            
        }
    }

    /**
     * Dispatches remote IDP calls on the method ID read from enc. Each handled case writes its
     * response code before any payload, and unknown IDs answer with code 3.
     */
    public void execute(IDPRPC enc, IDPObjectWithEvent e){      
        VPM1QueryViewITF view = views[0];
        int methodID = enc.getMethodID();
        switch(methodID){
        // Resubmits the view's current query, then answers 0.
        case 100 : {
            // resubmit the query
            view.submitQuery();
            enc.encodeRSP(0);
            break;        
        }
        case 102 : {
            // send back the current selection
            enc.encodeRSP(0);
            // The selection is encoded after the response code, so the caller reads the code
            // first.
            enc.encodeObjects(view.GetSelection());
            break;
        }
        // Answers with code 5 and no payload.
        case 105 : {  
            enc.encodeRSP(5);  
            break;
        }  	  
        // The C string is read only to move past it and is not used; the menu definition after it
        // is given to the view together with the calling object.
        case 106 : {
            // set the IDP menu
            enc.decodeCString();
            IDPMenuDef result = enc.decodeMenu(); 
            view.setIDPMenu(result,e);
            enc.encodeRSP(0);   
            break;
        }
        default : enc.encodeRSP(3);
        }        
    }    

    /**
     * Interface VPM1UpdatesListener
     */
    public void ObjectCreated(Object obj)
    {      
        // Appends a newly created leaf to the sheet when it is a PELeaf of the current environment
        // and its type alias matches the current object, ignoring case; anything else is ignored.
        if(obj == null) return;
        if(!(obj instanceof PELeaf)) return;
        PELeaf modifiedLeaf = (PELeaf) obj;
        String env = vpmDataServices.GetEnv(modifiedLeaf);
        String alias = modifiedLeaf.getType().getAlias(env);
        if(env == null) return;
        if(alias == null) return;
        if(!(env.equals(getView().getCurrentEnv()))) return;
        if(!(alias.equalsIgnoreCase(getView().getCurrentObject()))) return;
        String[] tmpTab = new String[1];
        tmpTab[0] = modifiedLeaf.getUuid().toFullString();
        VPM1QueryResult result = null;
        String envName = null;
        String objectName = null;

        // As in addObject: in feature mode the query comes from the feature key and type name
        // rather than from this leaf's UUID.
        if(_param_uuidQueryFeat != null){
            envName = getView().getCurrentEnv();
            objectName = getView().getCurrentObject();
            String rName = models[0].getNameFromAlias(objectName,envName);
            // lancer la fonction specifique Feature (ici qui execute une query)
            result = vpmQueryServices.queryFeatureFromUUID(_param_uuidQueryFeat, rName, objectName,envName, true, true, true);
        }
        else{
            result = vpmQueryServices.queryFromUUID(tmpTab, true, true, true);
        }

        // mettre a jour le resultat-sheet avec les donnees de la query
        // Dans le cas de l'ajout, on remet l'etat fromImport comme il etait avant
        if(result != null){
            // Same temporary add-results switch as addObject, but the result is shown with both
            // view flags false.
            boolean fromImport = views[0].isAddResults();
            views[0].setAddResults(true);
            views[0].setResult(result, false, false);
            views[0].setAddResults(fromImport);
        }
    }

    public void ObjectUpdated(Object obj)
    {
        // Updates a visible row when a leaf of the current environment changes. Unlike
        // ObjectCreated there is no type check; the view receives the leaf.
        if(obj == null) return;
        if(!(obj instanceof PELeaf)) return;
        PELeaf modifiedLeaf = (PELeaf) obj;
        if(!vpmDataServices.GetEnv(modifiedLeaf).equals(getView().getCurrentEnv())) return;
        getView().UpdateRow(modifiedLeaf);
    }

    public void ObjectDeleted(Object obj)
    {
        // Removes the leaf's row when it belongs to the current environment; the view finds the
        // row from the leaf.
        if(obj == null) return;
        if(!(obj instanceof PELeaf)) return;
        PELeaf modifiedLeaf = (PELeaf) obj;
        if(!vpmDataServices.GetEnv(modifiedLeaf).equals(getView().getCurrentEnv())) return;
        getView().RemoveRow(modifiedLeaf);
    }

    /**
     * ajout KeyPostProcessor 
     */
    public boolean postProcessKeyEvent(KeyEvent e) {

        // Registered with the global KeyboardFocusManager, so it sees key events from every window
        // after dispatch. It acts only on unconsumed events while the result panel has focus.
        // Command items bound to keys come first, then Ctrl+A, Ctrl+C, Ctrl+V and F5 to F8.
        // Returning true marks the event as handled.
        queryTrace.println("================================================");
        queryTrace.println("VPM1QueryFrame::postProcessKeyEvent(KeyEvent e)");
        queryTrace.println("key code   = [" + e.getKeyCode() +"]"); 
        queryTrace.println("key text   = [" + KeyEvent.getKeyText(e.getKeyCode()) + "]");
        queryTrace.println("keyStroke  = [" + KeyStroke.getKeyStrokeForEvent(e) + "]");
        queryTrace.println("key ID     = [" + e.getID() + "]");
        queryTrace.println("ctrl down  : " + e.isControlDown());

        // Events already consumed by a component are left alone.
        if (e.isConsumed()) {
            queryTrace.println("VPM1QueryFrame::postProcessKeyEvent KeyEvent  is consumed ... don't go further");
            return false;
        }

        //if the keyFocus of Portal Java is not on the resultpanel
        if (!(getView().isResultFocused())) { 
            queryTrace.println(" == return no focus");
            return false;
        }
        
        queryTrace.println("vpmSettingsServices.isVPM1CommandMenuRequired "+vpmSettingsServices.isVPM1CommandMenuRequired() );

        // When the command menu is required, a key bound to a command item for the current
        // selection runs that item and ends processing.
        if (vpmSettingsServices.isVPM1CommandMenuRequired()){
            queryTrace.println("searching for VPMCommandItem");
            VPM1CommandManager manager = VPM1CommandManager.getCommandManager();
            if (manager !=null) {

                PELeaf selection[] = getView().GetSelection(); 
                // The first matching item runs with the selection and a null second argument.
                VPM1CommandItem item =
                    manager.GetCommandItemFromKeyEvent(e, 
                                                       2, 
                                                       selection);
                if (item != null) {
                    queryTrace.println ("VPMCommandItem found : [" +
                                        item.getName() + "]");
                    item.Run(selection, null);
                    queryTrace.println(" == return true ");
                    return true;
                }
            }        
        }

        // Ctrl+A selects every row in the result sheet.
        if (e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()) {
            //Case of Select All Nodes in the tree 
            getView().selectAll();
            queryTrace.println(" == return true : CTRL A ");
            return true;
        } 
        else if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
            //Case of Ctrl+C : copy the selection to the clipboard
            PELeaf[] selection = getView().GetSelection();
            // Only a non-empty selection is copied. Otherwise the method falls through to return
            // false and the later branches are not tried, because they are in the same else-if
            // chain.
            if (selection != null && selection.length > 0) {
                DataClipboardManager cb =
                    ((DataClipboardManager)
                     DataGlobalDirectoryServer.get("DataClipboardManager"));
                cb.put(selection);
                queryTrace.println("VPM1QueryFrame::postProcessKeyEvent(KeyEvent e) => Selection is added to clipboard");
                queryTrace.println(" == return true : CTRL C (copy) ");
                return true;
            }
            else {
                queryTrace.println("VPM1QueryFrame::postProcessKeyEvent(KeyEvent e) => Selection is null or zero");
            }
        }
        else if (e.getKeyCode()==KeyEvent.VK_V && e.isControlDown() && !vpmSettingsServices.isRelationTypeSupported()) {
            //case of Ctrl+V
            queryTrace.println("VPM1QueryFrame::postProcessKeyEvent(KeyEvent e) => CTRL-V");
            // Paste only when relation types are not supported. The selection is stored under a
            // time-based key, and the paste-relation URL, built from that key and the first
            // selected leaf, is fired only when both status flags are true. Otherwise false is
            // returned and the stored selection stays in the store.
            PELeaf[] selection = getView().GetSelection();
            // si selection is not null and length >0 and relation not selected
            if (selection != null && selection.length > 0) {
                VPMItemManager menuMgr =
                    VPMItemManager.getInstance((InformationObject)
                                               DataGlobalDirectoryServer.get("InformationObject"));
                //Put in store the current selection
                String id = new String("temp" + String.valueOf(System.currentTimeMillis()));
                dataObjectStore.put(id, selection);

                // Both entries of the status array must be true before the paste URL is fired.
                boolean[] status = menuMgr.getStatus("PasteRelation_Str", selection);
                if (status[0] && status[1]) {
                    String url = menuMgr.get("PasteRelation_Str").getURL(id, selection[0]);
                    ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
                    pHelper.firePortalURLEvent(url);
                    queryTrace.println(" == return true : CTRL V (paste) ");
                    return true;
                }
            }
        }
        else if (!vpmSettingsServices.isRelationTypeSupported()) {

            // Function keys map to relation commands: F5 children, F6 parent, F7 where-used (until
            // root with Ctrl), F8 detailed part (all components with Ctrl). Other keys leave
            // cmdName null and return false.
            String cmdName = null;
            switch(e.getKeyCode()){
            case KeyEvent.VK_F5 : cmdName ="GetChildren_Str"; break;
            case KeyEvent.VK_F6 : cmdName ="GetParent_Str"; break;
            case KeyEvent.VK_F7 : if (e.isControlDown()) 
                                     cmdName= "GetWhereUsedUntilRoot_Str"; 
                                 else 
                                     cmdName = "GetWhereUsed_Str";
                                 break;
            case KeyEvent.VK_F8 : if (e.isControlDown()) 
                                     cmdName= "GetAllComponent_Str"; 
                                 else 
                                     cmdName = "GetDetailedPart_Str";
                                 break;
            }     
            if (cmdName != null){
                PELeaf[] selection = getView().GetSelection();
                // A command runs only for exactly one selected node whose node type is 1. The menu
                // path is the localized "Relations" entry followed by the localized command.
                if ((selection != null) && (selection.length==1) && (vpmTypeServices.GetVpmNodeType(selection[0])== 1)){
                    String relationCmd = PELanguage.getWidgetsString("Relations_Str");
                    String[] cmds = {relationCmd,PELanguage.getWidgetsString(cmdName)} ;            
                    vpmDataServices.callMenu(cmds, selection);
                    queryTrace.println(" == return true : call menu ");
                    return true;
                }
            }
        }
        queryTrace.println(" == return false : end ");
        return false;
    }   

    /**
     * Acts only when the value changes, so repeated notifications with the same value do not
     * reconfigure the sheet.
     */
    public void setSortOption(boolean isInternal) {
        queryTrace.println("VPM1QueryFrame::setSortOption");
        queryTrace.println(" sort option ? " + isInternal);
        // Set the new internal sort option of the query sheet for this frame
        if (_internalSortQuerySheet != isInternal) {
            _internalSortQuerySheet = isInternal;
            views[0].SetInternalSortQuerySheet(_internalSortQuerySheet);
        }
    }

    /**
     * Both accessors require start() to have filled the arrays; before that they return null.
     */
    public VPM1QueryModelITF getModel() {
        queryTrace.println("VPM1QueryFrame::getModel");
        return models[0];
    }

    public VPM1QueryViewITF getView() {
        queryTrace.println("VPM1QueryFrame::getView");
        return views[0];
    }

    /**
     * A null environment is ignored. Load errors are only traced, and the waiting message is
     * hidden whether or not loading succeeded, because hideWaitingMessage runs after the catch.
     */
    private void selectEnvironment(String env) {
        queryTrace.println("VPM1QueryFrame::selectEnvironment : " + env);
        if(env == null) return;
        try {
            Object[] objs = {new String(env)};
            CommonSupport.showWaitingMessage(new String(MessageFormat.format(msg_LoadingEnv,objs)));
            initializeEnvironement(env, null);
        } catch (Exception e) {
            queryTrace.println("Exception during loading env "+env+".");
        }
        // Runs after the catch, so the toolbar is refreshed even when loading failed.
        CommonSupport.hideWaitingMessage();
        views[0].updateToolbarPanel(env,views[0].getCurrentObject());
    }

    /**
     * Builds display names aligned index by index with the environment names. The static
     * environment shows the localized label when that label is non-empty, and every other name
     * shows as is. For example, [ENV1, static] becomes [ENV1, label]. A null or empty input
     * returns null.
     */
    private String[] createEnvAlias(String[] environments) {
        queryTrace.println("VPM1QueryFrame::createEnvAlias");
        if (environments  == null || environments.length == 0) return null;

        String key_staticObj = VPM1QueryLanguage.getWidgetsString("l_staticObjects");
        int count = environments.length;
        String[] environmentAlias = new String[count];
        for (int i=0; i<count ; i++) {
            // A null entry keeps a null alias at the same index.
            if (environments[i] != null && environments[i].compareTo(vpmQueryServices.STATIC_VPM1)==0 && key_staticObj!= null && key_staticObj.length() >0) {
                environmentAlias[i] = key_staticObj;
            }else{
                environmentAlias[i] = environments[i];
            }
        }
        return environmentAlias;
    }

    /**
     * Checks that the environment is still in the existing list and that the object is queriable
     * there, then initializes both. Comparisons are exact and case-sensitive. The model's current
     * environment is set before the object check, so it stays changed even when false is returned.
     */
    private boolean setCurrentObject(String env, String object) {
        queryTrace.println("VPM1QueryFrame::setCurrentObject");
        if (env == null || object == null)  return false;

        // the following instruction verifies whether the initialized environment is
        // still in the list of available environments.
        String[] environments = models[0].getExistingEnvList();
        boolean isInList = false;
        // Needs a non-null list; any null entry in it would throw at compareTo.
        for(int i=0 ; i<environments.length; i++) {
            if (environments[i].compareTo(env)==0) {
                isInList = true;
                break;
            }
        }
        if (!isInList)  return false;

        // The queriable object list depends on the model's current environment, so the environment
        // has to be set first.
        models[0].setCurrentEnv(env);
        String[] objects = models[0].getQueriableObjectList(env);                

        boolean isObjectAvailable = false;
        for (int i=0 ; i<objects.length; i++) {
            if (objects[i].compareTo(object) == 0) {
                isObjectAvailable = true;
                break;
            }
        }
        // Returns false with the view untouched when the object is not offered in that
        // environment.
        if (!isObjectAvailable)   return false;        
        return initializeEnvironement(env, object);
    }

    /**
     * Fills the view for the environment: project and environment list (when a project selector is
     * active), object list, relation list and selected object, followed by the object's
     * attributes, operators, query activation, reports and quick-import state. It returns false
     * only when no object is selected, after the environment parts have already been applied.
     */
    private boolean initializeEnvironement(String environment, 
                                           String selectObjectAlias) {

        queryTrace.println("VPM1QueryFrame::initializeEnvironement env = "
                           + environment + " object = " + selectObjectAlias);

        // projectSelector is created in start() before the first call here; calling this before
        // start() would fail on the null selector.
        if (projectSelector.isActivated()) {
            projectSelector.setCurrentEnv(environment);
            String project = projectSelector.getCurrentProject();
            String[] loadedEnvs = projectSelector.getCurrentEnvList();
            String[] environments = models[0].prepareEnvList(loadedEnvs);
            views[0].setProject(project);
            String[] environmentsAlias = createEnvAlias(environments);
            views[0].setEnvList(environments, environmentsAlias);
        }

        // View and model are set to the same environment before the object list is read from the
        // model.
        views[0].setCurrentEnv(environment);                 
        models[0].setCurrentEnv(environment);
        String[] objects = models[0].getQueriableObjectList(environment);
        views[0].setObjectList(objects);

        if (vpmSettingsServices.isRelationTypeSupported()) {
            String[] relationType = 
                models[0].getRelationsTypeList(environment);
            views[0].setRelationList(relationType);
        }

        String selectedObject = null;

        if (selectObjectAlias != null) {
            views[0].setCurrentObject(selectObjectAlias);
            selectedObject = selectObjectAlias;
        }else{
            selectedObject = views[0].getCurrentObject(); 
        }
        // A null object passed in and no current object in the view stop here, leaving the
        // attributes and reports of the previous object in place.
        if (selectedObject == null) return false;

        VPM1QueryAttribute[] attributes = 
            models[0].getObjectQueryAttributes(selectedObject, environment);

        String[] simpleQryOpr = 
            models[0].getSimpleQueryOp(environment, selectedObject);
        views[0].setSimpleQueryOperator(simpleQryOpr);

        views[0].setQueryAttributes(attributes);
        activateQuery(selectedObject, environment);
        String[] report = models[0].getReportType(selectedObject, environment);  
        views[0].setReportList(report);		

        //
        //Find if the selected object is a representation or not
        //
        boolean isRepresentation = models[0].isRepresentation(selectedObject,environment);
        // Il faut activer ou desactiver le menu correspond au QuickImport ainsi que 
        // le bouton correspondant dans la toolbar 
        views[0].enableQuickImport(isRepresentation);  
        return true;
    }

    /**
     * Builds one result row ordered by sheet visibility rank: first the values with visibility 1,
     * then 2, and so on, stopping at the first rank with no attribute, and the UUID always last.
     * With visibilities [2,0,1,3] the row is value2, value0, value3, uuid.
     */
    private Vector GetQueryRow(PELeaf leaf)
    {
        Vector row = new Vector();
        PEAttribute[] attributes = leaf.getAttributes();
        String[] attributeValues = leaf.getAttributeValues();
        int i=0;
        boolean keepHidden = true;
        int keepHiddenIndex=1;
        // Attributes with visibility 0, or with a rank after a gap, never get a column: with [1,3]
        // only the rank-1 value is kept, because rank 2 is empty and the loop stops.
        while(keepHidden)
        {
            keepHidden = false;
            for(i=0; i<attributes.length;i++)
            {
                if(attributes[i].getSheetVisibility() == keepHiddenIndex)
                {
                    row.add(attributeValues[i]);
                    keepHidden = true;
                }  
            }
            keepHiddenIndex++;
        }
        row.add(leaf.getUuid().toFullString());
        return row;
    }

    /**
     * Shows injected leaves as a result sheet. Column headers come from the first leaf only, using
     * the same rank order as GetQueryRow, so every leaf must share its attribute layout. An empty
     * or null array leaves the view unchanged.
     */
    private void SetResults(PELeaf[] datas)
    {
        if(datas == null || datas.length == 0) return;
        Vector queryResults = new Vector();
        Vector attributeNames = new Vector();
        // The attribute layout of the first leaf sets the columns for every row.
        PEAttribute[] attributes = datas[0].getAttributes();
        int i=0;
        boolean keepHidden = true;
        int keepHiddenIndex=1;
        while(keepHidden)
        {
            keepHidden = false;
            for(i=0; i<attributes.length;i++)
            {
                if(attributes[i].getSheetVisibility() == keepHiddenIndex)
                {
                    attributeNames.add(attributes[i].getAlias());
                    keepHidden = true;
                }  
            }
            keepHiddenIndex++;
        }
        // Header of the trailing UUID column that GetQueryRow appends to each row.
        attributeNames.add(_param_objectName);

        for(i=0; i<datas.length;i++)
        {
            queryResults.add(GetQueryRow(datas[i]));
        }  
        VPM1QueryResult result = new VPM1QueryResult();
        result.setPart(queryResults, attributeNames);
        // The total record count is the number of leaves, so the sheet shows everything as one
        // complete result.
        result.setNbRecordsInDb(datas.length);
        views[0].setResult(result, true, true);
    }


    /**
     * The view enables or disables its query controls according to the model's activation flag for
     * the object.
     */
    private void activateQuery(String object, String environment){
        int minSelected = 0;
        boolean isQueryActivated = models[0].isQueryActivated(object, environment);
        views[0].activateQuery(isQueryActivated);
    }

    private void resetPreview(){
        views[0].resetPreview(true);
    }

    /**
     * The model chooses the sort attribute for the current object, environment and sheet kind, and
     * the view receives the model's sort-column table together with that index.
     */
    private void setUpDisplay(boolean isAnExpansion){
        int sortAttr = models[0].GetSortCol(views[0].getCurrentObject(),views[0].getCurrentEnv(), isAnExpansion);
        views[0].SetSortCol(models[0].GetSortColTable(),sortAttr ,isAnExpansion);
    }

    /**
     * Missing environment or object leaves the flags alone. Otherwise querying is first enabled
     * and then disabled again only when the object's type is not queryable in that environment.
     */
    private void setQryData(String env, String obj){    
        if (obj == null || env == null) return;
        views[0].setQryData(env, obj,true);
        // getTypeFromAlias must find a type for the alias here, or isQryAble is called on null.
        boolean isQryAble = models[0].getTypeFromAlias(obj,env).isQryAble(env);
        if(!isQryAble)
        {
            views[0].setQryData(env, obj,false);
        }
    }

    /**
     * Construction des parametres
     */
    public String getObjectStoreKey() {
        // Bean-style parameter accessors; the setters must be called before start() for their
        // values to affect how the frame is built.
        queryTrace.println("VPM1QueryFrame::getObjectStoreKey");
        return _param_objectStoreKey;
    }

    public void setObjectStoreKey(String key) {
        queryTrace.println("VPM1QueryFrame::setObjectStoreKey");
        _param_objectStoreKey = key;
    }

    public String getObjectName() {
        queryTrace.println("VPM1QueryFrame::getObjectName");
        return _param_objectName;
    }

    public void setObjectName(String objectName) {
        queryTrace.println("VPM1QueryFrame::setObjectName");
        _param_objectName = objectName;
    }

    public String getEnvName() {
        queryTrace.println("VPM1QueryFrame::getEnvName");
        return _param_envName;
    }

    public void setEnvName(String envName) {
        queryTrace.println("VPM1QueryFrame::setEnvName");
        _param_envName = envName;
    }

    public String getQueryType() {
        queryTrace.println("VPM1QueryFrame::getQueryType");
        return String.valueOf( _param_queryType);
    }

    /**
     * Null, empty or non-numeric text keeps the previous value. "3" sets 3, "x" leaves it
     * unchanged.
     */
    public void setQueryType(String type) {
        queryTrace.println("VPM1QueryFrame::setQueryType");
        if ((type == null)||(type.length()<= 0))  return;
        try {
            _param_queryType = new Integer(type);
        } catch (NumberFormatException  e) {
        }
    }

    public String getEncodedStream() {
        queryTrace.println("VPM1QueryFrame::getEncodedStream");    
        return _param_encodedStream;
    }

    public void setEncodedStream(String encoded) {
        queryTrace.println("VPM1QueryFrame::setEncodedStream");
        _param_encodedStream = encoded;
    }

    public String getDriverID() {
        queryTrace.println("VPM1QueryFrame::getDriverID");
        return _param_driver_id;
    }

    public void setDriverID(String driver_id) {
        queryTrace.println("VPM1QueryFrame::setDriverID");
        _param_driver_id = driver_id;
    }

    public String getUuidList() {
        queryTrace.println("VPM1QueryFrame::getUuidList");
        return _param_uuidList;
    }

    /**
     * Also turns on internal sort. start() later assigns _internalSortQuerySheet from
     * VPM1QueryJSettings before passing it to the view.
     */
    public void setUuidList(String uuidList) {
        _param_uuidList = uuidList;
        _internalSortQuerySheet = true;
    }

    public String getUuidQueryFeat(){
        return _param_uuidQueryFeat;
    }

    /**
     * Sets the feature store key and internal sort, as setUuidList does for the uuid list.
     */
    public void setUuidQueryFeat(String uuidList) {
        _param_uuidQueryFeat = uuidList;
        _internalSortQuerySheet = true;
    }

    /**
     * "true" in any letter case sets 1, any other non-null text sets 0, and null keeps the current
     * value; getLastQuery maps the value back to "true" or "false".
     */
    public void setLastQuery(String s) {
        queryTrace.println("VPM1QueryFrame::setLastQuery = [" +
                           s + "]");
        if (s == null) return;
        if (s.compareToIgnoreCase("true") == 0)  
            _param_lastrequired = 1;
        else 
            _param_lastrequired = 0;
    }

    public String getLastQuery() {
        queryTrace.println("VPM1QueryFrame::getLastQuery");
        if (_param_lastrequired == 1) return new String("true");
        return new String("false");
    }

    /**
     * called for the browser navigation
     */
    public void portalURLSelected( PortalURLEvent event) {
        // Routes portal URLs only while this frame or one of its navigators is CommonSupport's
        // current frame. It first groups the URLs by target key in handlersTable and then
        // dispatches each group. A key is a bean URL itself, a command string naming a class or
        // URL, or an existing browser container.
        queryTrace.println (" VPM1QueryFrame::portalURLSelected");
        queryTrace.println(" ==== POUR FRAME : " +getTitle() );
        PortalURL[] urlEvent = event.getPortalURLList();

        Hashtable handlersTable = new Hashtable(urlEvent.length);
        // On recupere le Shell en cours de l'application
        Frame currentFrame = null;

        // With no current frame nothing is handled.
        if ((currentFrame = CommonSupport.getCurrentFrame() ) != null)
        {
            if (!(currentFrame == this))
            {
                // on detecte ici si la fenetre active est un des navigateurs de cette frame
                boolean b = false;
                for(int i=0; i<_Navigators.size(); i++)
                {
                    if ((Frame)_Navigators.elementAt(i) == currentFrame)
                    {
                        queryTrace.println(" @@find element at " + i);
                        b =true;
                        break;
                    }
                }
                if(!b)
                    // gestion de la fenetre de la navigation intra et internet
                    return;
            }
            queryTrace.println(" ========== GO AHEAD !!! OK ========== ");
            for (int i = 0; i < urlEvent.length; i++) {
                queryTrace.println (" ## portalURL[" + i + "] = " + urlEvent[i].toString());

                // key for the browser
                Object key = null;

                // For the bean, create and use the PortalURL itself !!!
                if(urlEvent[i].getProtocol().equals("bean")) {
                    queryTrace.println(" ## bean protocol !");
                    key = urlEvent[i];
                } else {
                    queryTrace.println(" ## protocol = " + urlEvent[i].getProtocol());
                    queryTrace.println(" ## MIMETYPE management START ");
                    PortalMIMECommand mimeCmd = null;
                    PortalMIMETypes mimeTyp=null;
                    String mimeType = null;
                    // The MIME command is looked up by the URL's MIME type and command name first;
                    // the file extension is the fallback.
                    mimeCmd =  PortalRegistry.getMIMECommandForType(urlEvent[i].getMIMEType(),urlEvent[i].getCommandName());
                    mimeType = urlEvent[i].getMIMEType();
                    // In the fallback, a null command name is matched as "default" against each
                    // command description of the extension's MIME type.
                    if(mimeCmd == null)
                    {
                        queryTrace.println("    ... MIMECommand is null, try to use the extension file");
                        // il faut recuperer le MimeType a partir de l'extension
                        if( (mimeTyp = PortalRegistry.getMIMETypesForExtension(urlEvent[i].getDataExtension())) != null) {
                            queryTrace.println("    ... MIMEType found with the extension file");
                            queryTrace.println("    ... MIMEType = " + mimeTyp.getType());
                            // Recuperation du mimeCommand
                            String cmdname = urlEvent[i].getCommandName();
                            if(cmdname == null) {
                                cmdname = "default" ;
                            }
                            // If no description matches, j ends equal to cmds.length and mimeCmd
                            // stays null, but mimeType is still replaced by the extension's type.
                            PortalMIMECommand [] cmds = mimeTyp.getCommandsList();
                            int j = 0 ;
                            for (j=0; j < cmds.length; j ++) {
                                if (cmds[j].getCommandDescription().equals(cmdname)) {
                                    // on a trouve le bon 
                                    break;
                                }
                            }   
                            if (j < cmds.length) {
                                // find 
                                mimeCmd = cmds[j];
                                queryTrace.println("    ... mimeCmd = " + mimeCmd.getCommandName());
                            } 
                            // on met a jour le mimeType suivant celui du fichier d'extension
                            mimeType = mimeTyp.getType();
                        }
                    }
                    // traitement si MIME Command return null
                    String mimeCmdStr = null;

                    // With no command the key stays null and the URL is dropped from this event.
                    if(mimeCmd == null )
                    {
                        queryTrace.println("    ... NO MIMEType for the url: " + urlEvent[i]);
                        queryTrace.println("    ... ==> do nothing with this url");
                    }
                    else
                    {
                        queryTrace.println("    ... MIMECommand -> description = " + mimeCmd.getCommandDescription());
                        queryTrace.println("    ... -> name -> " + mimeCmd.getCommandName());
                        queryTrace.println("    ... -> url -> " + mimeCmd.getCommandUrl());
                        queryTrace.println("    ... -> creation status -> " + mimeCmd.getNewInstanceFlag());

                        // The command URL is preferred; an empty or null one falls back to the
                        // command name.
                        mimeCmdStr = mimeCmd.getCommandUrl();
                        if (mimeCmdStr == null || mimeCmdStr.equals(""))
                        {
                            // le champ url de la mime command est vide , donc bean_class vide
                            mimeCmdStr = mimeCmd.getCommandName();
                        }
                        // The new-instance flag picks the key. ALWAYS groups by command string, so
                        // each event gets a new container for it. NEVER reuses the last registered
                        // instance of the MIME type. Anything else looks for the URL's instance
                        // name.
                        queryTrace.println("    ... -> mimeCmdStr -> " + mimeCmdStr);
                        // ensuite on recupere le indicator de creation de frames -> key
                        if (mimeCmd.getNewInstanceFlag().equals("ALWAYS"))
                        {
                            key = mimeCmdStr;
                            queryTrace.println("    ...... ALWAYS: key=[" + key + "]");
                        }
                        else if (mimeCmd.getNewInstanceFlag().equals("NEVER"))
                        {
                            // The last name returned is used. If no browser has a matching title,
                            // key is null and the URL is dropped; with no registered instances the
                            // command string is used.
                            String currentMimeType[] = PortalRegistry.getInstancesNameForType (mimeType,urlEvent[i].getCommandName());
                            if (currentMimeType !=null && currentMimeType.length >0)
                                key = (Object) getContainerByInstanceName(currentMimeType[currentMimeType.length-1]);
                            else key = mimeCmdStr;
                            queryTrace.println("    ...... NEVER: key=[" + key + "]");
                        }
                        else // cas du DEFAUT
                        {
                            // On recupere le Frame par defaut a utiliser dans la table
                            String instanceNamePortalURL = urlEvent[i].getCommandInstanceName();
                            // "NewInstance" forces a new container keyed by the command string;
                            // any other name, including null, goes through
                            // getContainerByInstanceName.
                            if (instanceNamePortalURL !=null && instanceNamePortalURL.equals("NewInstance"))
                                key =  mimeCmdStr;
                            else
                                key = (Object)getContainerByInstanceName(instanceNamePortalURL);                            

                            queryTrace.println("    ...... DEFAULT: key=[" + key + "]") ;
                            // When no container matches, a key already used in this event is
                            // reused if it is a PortalURL with the same text, a browser container
                            // whose class name is the command string, or an equal string. Failing
                            // that, the command string becomes a new key.
                            if (key ==null){                               
                                queryTrace.println ("    ... MIMEType = " + mimeType);
                                // Recuperation du Container candidat pour le PortalURL.
                                Enumeration enumVect = handlersTable.keys();
                                Object elt;
                                while(enumVect.hasMoreElements()) {
                                    elt = enumVect.nextElement();
                                    queryTrace.println ("    ... elt = " + elt);                                    
                                    if     (((elt instanceof PortalURL)&& (((PortalURL)elt).toString().equals(mimeCmdStr)))
                                            || ((elt instanceof EBrowserContainer)&& (elt.getClass().getName().equals(mimeCmdStr))) 
                                            || (elt.equals(mimeCmdStr)))  {
                                        queryTrace.println ("    ... add to the list = " + elt );
                                        key = elt;
                                        break;
                                    }
                                }
                                // si l'instance n'existe pas deja.
                                if (key ==null) {
                                    key = mimeCmdStr;
                                }
                            }
                        }
                    }
                    queryTrace.println(" ## MIMETYPE management END ");
                }

                // URLs with the same key share one vector, so a single container receives all of
                // them in one handlePortalURL call.
                if (key != null) {
                    Vector eventsForThisHandler = (Vector) handlersTable.get(key); 
                    if (eventsForThisHandler == null) {
                        eventsForThisHandler = new Vector(1);
                    }
                    // a bean PortalURL used as key is not added to its own list
                    if ( key == urlEvent[i] ) {
                    }else {
                        eventsForThisHandler.addElement(urlEvent[i]);
                    }

                    handlersTable.put(key, eventsForThisHandler);
                }
            }

            // maintenant on cree le container pour les portalURLs 
            // et on utilise les vecteurs pour poster les PortalURLs
            queryTrace.println(" ## create and set the URL-Frames");
            queryTrace.println(" ## handlersTable = " + handlersTable);
            Object key;
            // Hashtable enumeration order is unspecified, so groups are dispatched, and containers
            // created, in no fixed order.
            for ( Enumeration e = handlersTable.keys() ; e.hasMoreElements() ; ) {
                key = e.nextElement();
                queryTrace.println(" ## set PortalURLs to the Frame " + key); 

                Vector events = (Vector) handlersTable.get(key);
                queryTrace.println(" ## PortalURLs = " + events);    
                PortalURL[] urls = new PortalURL[events.size()];
                events.copyInto(urls);

                queryTrace.println(" class string = "+key.toString());
                queryTrace.println(" class simple name = "+key.getClass().getSimpleName());
                queryTrace.println(" class canonical name = "+key.getClass().getCanonicalName());            
                queryTrace.println(" class name = "+key.getClass().getName());            
                Class[] cl = key.getClass().getClasses();
                for (int j=0;j<cl.length;j++) {
                    queryTrace.println("  - class["+j+"] name = "+cl[j].getName());
                }

                // A string key with ":/" after its first character is parsed as a URL whose data
                // origin names the class. Any exception there falls back to createContainer with
                // the raw string. Other strings are class names used directly. Either way, a class
                // that is not a java.awt.Component gets no container.
                if (key instanceof java.lang.String)
                {
                    queryTrace.println(" ......... YOUPI STRING ");
                    // si c'est de type URL, il se pourrait que ce soit un "bean"
                    if (((String)key).indexOf(":/") > 0) {                 
                        // c'est une URL donc on essai                    
                        try {
                            // Only a data origin naming a Component subclass reaches the
                            // bean-frame path; a loadable non-Component class is skipped without
                            // the string fallback.
                            PortalURL url = new PortalURL((String)key);

                            Class handlerClass = ClassFactory.createClassForName(url.getDataOrigin());
                            Class componentClass = ClassFactory.createClassForName("java.awt.Component");

                            if (handlerClass != null && componentClass.isAssignableFrom(handlerClass)) {
                                // c'est un Browser container
                                createContainer(url, urls);
                            }
                        } catch (Exception ex) {
                            if (queryTrace.getActive()) {
                                ex.printStackTrace();
                            }
                            createContainer((String)key, urls);                       
                        }
                    } else {
                        queryTrace.println(" ......... YOUPI WHAT ELSE ");
                        // createClassForName may return null, which also skips the group.
                        Class handlerClass = ClassFactory.createClassForName((String)key);
                        Class componentClass = ClassFactory.createClassForName("java.awt.Component");
                        if (handlerClass != null && componentClass.isAssignableFrom(handlerClass)) {
                            queryTrace.println(" ......... Factory pour createContainer");
                            createContainer((String)key, urls);
                        }
                    }
                }
                else if (key instanceof PortalURL)
                {                                       
                    queryTrace.println(" ......... YOUPI PORTALURL ");
                    // Same Component test as the string branch, using the bean URL's data origin.
                    Class handlerClass = ClassFactory.createClassForName(((PortalURL)key).getDataOrigin());
                    Class componentClass = ClassFactory.createClassForName("java.awt.Component");

                    // As in the String branch, a data origin that cannot be loaded is skipped and
                    // its URLs are dropped.
                    if (handlerClass == null) continue;
                    queryTrace.println("           => handlerClass = "+handlerClass.getName());
                    queryTrace.println("           => componentClass = "+componentClass.getName());
                    if (componentClass.isAssignableFrom(handlerClass)) {
                        // c'est un composant, on essai de le creer
                        createContainer((PortalURL)key, urls);
                    }
                }
                else if (key instanceof EBrowserContainer && key instanceof PortalURLHandler)
                {                    
                    // Determination de l'activation automatique ou non de la fenetre
                    queryTrace.println(" ......... YOUPI EBrowserContainer && PORTALURLH ");
                    // If any URL in the group has NoActivation=true (any letter case), the
                    // existing container handles the URLs without being made visible first.
                    boolean activationFrame = true;
                    String paramNoActivation;
                    for(int a=0;a<urls.length;a++){
                        paramNoActivation = urls[a].getValueOfArgument("NoActivation");
                        if(paramNoActivation != null && paramNoActivation.toLowerCase().equals("true"))
                        {
                            activationFrame = false;
                            break;
                        } 
                    } 
                    queryTrace.println(" .. activate ? " + activationFrame);  
                    if(activationFrame) {
                        ((Frame) key).setVisible(true);
                        ((PortalURLHandler) key).handlePortalURL (urls);
                    }
                    else {                    
                        ((PortalURLHandler) key).handlePortalURL (urls); 
                    }          
                }
                
            }
        }
    }  

    /**
     * Creates a bean window for a URL. Query and more frames are started, given this frame's
     * listener and registered as main frames. Any other frame gets a start event, a navigator slot
     * and title, a link to this frame, and the URLs to handle.
     */
    protected void createContainer(PortalURL id,  PortalURL[] urls) {
        queryTrace.println(" %%% createContainer 2");
        boolean autoActivation = false;

        queryTrace.println(" %%% creation BeanFrame");
        // The frame is created with automatic activation off; a null result creates nothing.
        ToolTipFrame frame = VPM1URLFrameServices.createBeanInstanceFrame(id, autoActivation);
        if (frame != null) {         
            queryTrace.println(" %%% Instance of ???");
            // The URLs are not given to a new query frame; start() builds it from the parameters
            // it already holds.
            if (frame instanceof VPM1QueryFrame) {
                queryTrace.println(" %%% new Query Frame instance");
                ((VPM1QueryFrame)frame).start();
                ((VPM1QueryFrame)frame).setFrameListener(_frameListener);
                _frameListener.addMainFrame(frame);
            } else if (frame instanceof VPM1MoreFrame) {
                queryTrace.println(" %%% new More Frame instance");
                ((VPM1MoreFrame)frame).start();
                ((VPM1MoreFrame)frame).setFrameListener(_frameListener);
                _frameListener.addMainFrame(frame);
            } else {
                // Start event, navigator registration and linking happen before the URLs are
                // handled, so the frame is titled and tracked even if handling fails.
                queryTrace.println(" %%% Demarrage du machin !!!");
                VPM1URLFrameHandler.GetInstance().FireStartEvent(frame);

                // Ici on change le nom du Container de Navigator et on l'ajoute au tablo.  
                // En +, je regle la position du navigator dans le vectorNavigator  
                queryTrace.println(" %%% setNavigatorContainerInstance");
                // A frame with no instance name, or "NewInstance", gets no slot, so stop() does
                // not close it and portalURLSelected does not accept events while it has focus.
                setNavigatorContainerInstance(frame,id);

                // pour que le frameListener connaisse la frame.
                queryTrace.println(" %%% Link object");
                VPM1URLFrameHandler.GetInstance().LinkObject(frame,this);

                queryTrace.println(" %%% handlePortalURL ?");
                // Exceptions thrown while handling are traced and swallowed; the frame stays open.
                if (urls != null && frame instanceof PortalURLHandler) {
                    try {
                        ((PortalURLHandler) frame).handlePortalURL (urls);
                        queryTrace.println(" %%% YESSSS handlePortalURL YESSSS ");
                    } catch (Throwable t) {
                        queryTrace.println("New created Frame couldn't handle the urls");
                        t.printStackTrace();
                        if (queryTrace.getActive()) {
                            for (int j=0;j<urls.length;j++) {
                                queryTrace.println("URL["+j+"]: "+urls[j].toString());
                            }
                        } 
                    }
                }
            }
        }   
    }
    
    /**
     * Gives a named navigator the first free slot and a numbered title. The instance name comes
     * from the URL's command instance name, else from its "_InstanceName" argument. A null name or
     * "NewInstance" leaves the frame untitled and untracked.
     */
    private void  setNavigatorContainerInstance(ToolTipFrame frame, PortalURL urlcontext) {
        if (urlcontext != null) {
            String instanceName = urlcontext.getCommandInstanceName();
            // Names starting with "NLSKEY_" are looked up as keys in the widget strings before
            // use.
            if  (instanceName == null) instanceName = urlcontext.getValueOfArgument("_InstanceName");          
            if ((instanceName ==null) || (instanceName.compareTo("NewInstance") ==0))
                // ne rien faire
                return ;
            try {
                if ((instanceName!=null) && instanceName.startsWith("NLSKEY_"))  {
                    instanceName = VPM1QueryFrameLanguage.getWidgetsString(instanceName);
                    queryTrace.println("VPM1QueryFrameLanguage=>InstanceName = "+instanceName);
                }
                queryTrace.println("setNavigatorContainerInstance : InstanceName = "+instanceName);
                queryTrace.println("current title = "+getTitle());
                // first free slot in the navigators list
                int index = 0;
                while(index<_Navigators.size() && (Frame) _Navigators.elementAt(index) != null) index++;
                // Slot to shown number: with [A, null, C] the scan stops at slot 1, the title
                // shows 2 and slot 1 is reused. With [A, B] the scan reaches 2, the title shows 3
                // and the frame is appended. An empty list gives 1.
                index++;
                queryTrace.println( " @@index to display = " + index);
                frame.setTitle( vpmFrameServices.DieseFrame + String.valueOf(_indexFrame) 
                                + vpmFrameServices.PointFrame + String.valueOf(index) + vpmFrameServices.SepFrame + instanceName);
                index--;
                // index is back to the zero-based slot; it equals the size when no null slot was
                // found, so add appends rather than overwrites.
                if(_Navigators.isEmpty()) _Navigators.add(frame);
                else if(index == _Navigators.size()) _Navigators.add(index, frame);
                else _Navigators.setElementAt(frame, index);
            }catch(Exception e) {
                queryTrace.println("Can't set the Frame name : " + urlcontext.getCommandInstanceName());
            }
        }
    }

    /**
     * Creates a browser window from a class name. The bean is initialized, registered as a browser
     * of this frame, given the URLs when it is a URL handler, and then shown.
     */
    protected void createContainer(String className, PortalURL[] urls) {
        queryTrace.println(" %%% createContainer 1");
        queryTrace.println(" %%% creation Frame");
        ToolTipFrame frame = VPM1URLFrameServices.createFrame(className);
        queryTrace.println(" %%% Frame creee");
        if(frame != null) {
            queryTrace.println(" %%% initializeBean");
            // The frame must also be an EBrowserContainer, because setBrowserContainerInstance
            // casts it without checking.
            BeanInitServices.initializeBean(frame);  

            // Ici, je set le nom de l'instance (et par consequent du Container)
            // et je l'ajoute dans le tablo BrowserContainer.  

            // Aucun test n'est fait pour controler qu'il existe deja un container
            // de ce nom.
            queryTrace.println(" %%% setBrowserContainerInstance");
            // Registration comes before handling the URLs, so the browser can already be found by
            // its title while it processes them.
            setBrowserContainerInstance(frame, urls);
            queryTrace.println(" %%% handlePortalURL ?");
            if(frame instanceof PortalURLHandler && urls != null) {
                queryTrace.println(" %%% YESSSS handlePortalURL YESSSS ");
                ((PortalURLHandler) frame).handlePortalURL (urls);
            }

            frame.setVisible(true);
        }               
    }

    /**
     * Makes this frame the browser's listener and appends it to _Browsers. The first URL with an
     * instance name other than "NewInstance" sets the title and a square size. The browser is then
     * linked in the frame listener.
     */
    private void setBrowserContainerInstance(ToolTipFrame frame, PortalURL[] urls) {

        ((EBrowserContainer) (Object) frame).setBrowserListener(this);
        _Browsers.addElement(frame);
        // Ici j'accede a la Frame que je viens de creer afin de la modifier
        if (urls !=null) { 
            for (int i=0; i < urls.length; i++) {
                // Only the first named URL is used; the loop breaks after it whether titling
                // succeeded or threw.
                if ((urls[i].getCommandInstanceName()!=null)
                    && (urls[i].getCommandInstanceName().compareTo("NewInstance") != 0)) {
                    try {
                        String instanceName = urls[i].getCommandInstanceName();
                        if ((instanceName!=null) && instanceName.startsWith("NLSKEY_"))  {
                            instanceName = VPM1QueryFrameLanguage.getWidgetsString(instanceName);
                            queryTrace.println("VPM1QueryFrameLanguage=>InstanceName = "+instanceName);
                        }
                        queryTrace.println("setBrowserContainerInstance : InstanceName = "+instanceName);
                        queryTrace.println("current title = "+getTitle());
                        String subTitle = getSubTitle();
                        queryTrace.println("sub title     = "+subTitle);
                        frame.setTitle(subTitle + vpmFrameServices.SepFrame + instanceName);
                        

                        // Side is two thirds of the screen height: a 1080-pixel-high screen gives
                        // a 720 by 720 window.
                        int frameHeight = getToolkit().getScreenSize().height * 2/3 ;
                         int frameWide = frameHeight;

                        frame.setResizable(true);
                        frame.setSize( frameWide, frameHeight );
                        Rectangle tmp1 = frame.getBounds();                       
                        frame.setLocation(vpmFrameServices.getBrowserFrameLocation(tmp1.width, tmp1.height));                                                       
                        frame.validate();
                        // Without any named URL the browser keeps its default title and size, and
                        // getContainerByInstanceName cannot find it.
                        break;
                    }catch(Exception e) {
                        queryTrace.println("Can't set the Frame name : "
                                           + urls[i].getCommandInstanceName());
                        break;
                    }
                }
            }
        }
        // pour que le frameListener connaisse la frame.
        if(_frameListener != null) {
            _frameListener.addLinkedFrame(this,frame);
        }
    }

    /**
     * Finds a browser of this frame by exact title, built the same way setBrowserContainerInstance
     * builds it, including the "NLSKEY_" lookup. Only _Browsers is searched. Null is returned for
     * a null name or when nothing matches.
     */
    private ToolTipFrame getContainerByInstanceName(String instanceName) {
        queryTrace.println("getContainerByInstanceName " + instanceName);
        ToolTipFrame container = null;        
        if (instanceName == null) return container;
        if (instanceName.startsWith("NLSKEY_")) {
            instanceName = VPM1QueryFrameLanguage.getWidgetsString(instanceName);
        }
        // on cherche la fenetre Bodyname + INstance name
        String nameToquery = getSubTitle() + vpmFrameServices.SepFrame + instanceName;
        queryTrace.println("name to query = "+nameToquery);
        // Null slots from removeBrowser are skipped.
        for (int i=0; i < _Browsers.size();i++) {
            Object bodyInstance = null;
            ToolTipFrame browser =  (ToolTipFrame)_Browsers.elementAt(i);
            if (browser == null) continue;
            else if (browser.getTitle().equals(nameToquery)) {                
                container = browser;
                return container;
            }
        }
        return container;
    }


    /**
     * Strips the pattern and the three-character separator from this frame's title: "Main -
     * Query#2" with pattern "Main" becomes "Query#2". A title shorter than that throws inside the
     * try and null is returned, which then appears as "null" when callers concatenate it.
     */
    private String getSubTitle() {

        // Recuperation du sub-title defini par la Frame
        String title = null;

        // Calcul de la longueur du Basic Pattern 
        int lengthBase = 0;
        // A null pattern counts as length 0, so only three characters are stripped.
        String   dataTitle = getTitle();
        if(basicPattern != null) lengthBase = basicPattern.length();

        try {        
            // on resort ce que l'on veut ...
            title = dataTitle.substring(lengthBase + 3);
        }catch(Exception e) {
            queryTrace.println(" No subtitle ");
        }

        return title;    	
    }
}
