/*
 * Runs a VPM1 query tool as a portal CATlet. start builds one model and one view, then chooses the
 * environment and object to show. After that, query events from the view pass through this class
 * to the model, and the model's results go back to the view. Parameter setters only take effect if
 * they are called before start, which reads them. The event handlers depend on models[0] and
 * views[0] being created there. A static list shared by all instances keeps the most recently
 * started or activated query first, so a request for the last query can reuse it. The same
 * instance also answers IDP calls, keyboard shortcuts, custom toolbar buttons and object create,
 * update and delete notices.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPCallable;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPRPC;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPServices;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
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
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm1.CustomToolBar.VPM1CustomButtonInfo;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarEvent;
import com.lanvebex.vpm1.CustomToolBar.event.VPM1CustomToolbarListener;
import com.lanvebex.vpm1.gui.VPMLandFSettings;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJFeatureView;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSettings;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJView;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryFeatureModel;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.query.catlet.view.VPM1ProjectSelector;
import com.lanvebex.vpm1.query.catlet.view.VPM1QueryFeatureView;
import com.lanvebex.vpm1.query.catlet.view.VPM1QuerySettings;
import com.lanvebex.vpm1.query.catlet.view.VPM1QueryView;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryModelITF;
import com.lanvebex.vpm1.query.event.VPM1QuerySettingsListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;
import com.lanvebex.vpm1.query.quickimport.QuickImport;
import com.lanvebex.vpm1.updateshandler.VPM1UpdatesHandler;
import com.lanvebex.vpm1.updateshandler.event.VPM1UpdatesListener;

import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.KeyStroke;

/**
 * Class VPM1QueryCATlet : MVC for CATlet view. Once the CATlet is started, the
 * list of environments is loaded and the last used (or first loaded)
 * environment is selected. Then the user selects the next action to do.
 *
 */
public class VPM1QueryCATlet extends CATlet implements VPM1QueryListener, PortalURLHandler, VPM1CustomToolbarListener,
        IDPCallable, VPM1UpdatesListener, KeyEventPostProcessor, VPM1QuerySettingsListener {
    // general
    private static Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");
    /**
     * Driver identifier. It is passed to startDriver, initializeModel, the project selector and
     * the IDP registration, and it is written into the URLs built by newVPM1Query and
     * createQueryShortcut so a new instance opens on the same driver.
     */
    private String _param_driver_id = null;
    /**
     * Decided in start from isNewQueryDialogRequired. While it is true no view listeners or model
     * state exist, so cleanup and closeVPM1Query skip the view and model teardown.
     */
    private boolean oldQuery = true;
    private Vector filesListeners = new Vector();
    // Keys and parameters for shortcuts
    private String _param_objectStoreKey = null;
    /**
     * Object to preselect from a shortcut. It only takes effect together with _param_envName.
     * SetResults also uses it as the header of the last column, which holds the UUID of each row.
     */
    private String _param_objectName = null;
    /**
     * Environment to preselect from a shortcut. In feature mode it is also handed to the feature
     * view and used to look up the table alias of the feature leaf.
     */
    private String _param_envName = null;
    /**
     * Query stream from a shortcut URL. When it is non-empty, start decodes it and submits it once
     * the environment and object are set.
     */
    private String _param_encodedStream = null;
    private String _param_rangeMin = null;
    private String _param_rangeMax = null;
    /**
     * Key into dataObjectStore. It is expected to hold a Vector of PELeaf that start shows as
     * initial results, and the entry is removed from the store after it is read.
     */
    private String _param_uuidList = null;
    /**
     * Key into dataObjectStore for the PELeaf whose features are queried. When it is non-null,
     * start builds the feature model and feature view, and ObjectCreated, addObject and
     * CustomButtonClicked switch to their feature-specific paths.
     */
    private String _param_uuidQueryFeat = null;
    /**
     * Leaf taken from dataObjectStore under _param_uuidQueryFeat during start. It is used for the
     * object panel, for new feature queries and for the CreateFeatureObject command.
     */
    private PELeaf _selection_forFeat = null;
    /**
     * Query type parsed by setQueryType. It is handed to the view together with the shortcut
     * stream so the view can choose the matching query panel.
     */
    private int _param_queryType = 0;
    /**
     * Set to 1 by setLastQuery("true"). start then reuses the first CATlet in _QueryCATletList, if
     * one exists, instead of opening a new query.
     */
    private int _param_lastrequired = 0;
    /**
     * Set to true by setUuidList and setUuidQueryFeat. In Swing mode, start overwrites it with the
     * stored setting. setSortOption changes it later and pushes the new value to the view.
     */
    private boolean _internalSortQuerySheet = false;
    // Catlet parameters
    private static Vector _QueryCATletList = null;
    /**
     * Pattern formatted with the directory plus file name of a query file whose environment or
     * object cannot be set.
     */
    private String msg_InvalidContext = VPM1QueryLanguage.getMessagesString("msg_InvalidContext");
    private String msg_InitializingModel = VPM1QueryLanguage.getMessagesString("msg_InitializingModel");
    /**
     * Pattern formatted with the environment name and shown as a waiting message while
     * selectEnvironment loads that environment.
     */
    private String msg_LoadingEnv = VPM1QueryLanguage.getMessagesString("msg_LoadingEnv");
    /**
     * Created in start before any environment is initialized, because initializeEnvironement reads
     * it on every call.
     */
    private VPM1ProjectSelector projectSelector = null;
    private String msg_emptyClipboard = VPM1QueryLanguage.getMessagesString("msg_emptyClipboard");
    /**
     * Shared helper used by CustomButtonClicked to fire portal URLs. Other methods create a local
     * helper instead.
     */
    private ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();

    /**
     * Class VPM1QueryCATlet : Constructor. Creates the shared list of query
     * CATlets if needed and registers for object updates.
     *
     */
    public VPM1QueryCATlet() {
        queryTrace.println("VPM1QueryCATlet::VPM1QueryCATlet");
        // The list is static, so only the first instance creates it and later instances join the
        // same list.
        if (_QueryCATletList == null) {
            _QueryCATletList = new java.util.Vector();
        }
        // Registers for object create, update and delete notices. Both paths of cleanup remove the
        // registration again.
        VPM1UpdatesHandler.GetInstance().AddListener(this);
    }

    /**
     * Overide the start method in the CATlet. If the last query is required and
     * one is in memory, it is activated and this CATlet is closed. Else, create
     * a new model and a new view and initialise the environment.
     */
    public void start() {
        queryTrace.println("VPM1QueryCATlet::start");
        queryTrace.println("_param_lastrequired = " + _param_lastrequired);
        // A last-query request is honoured only when another query CATlet is already listed. This
        // instance then closes itself and returns before it is inserted into the list, so the list
        // never holds it.
        if (_param_lastrequired == 1) {
            if (_QueryCATletList.size() > 0) {
                VPM1QueryCATlet query_found = (VPM1QueryCATlet) _QueryCATletList.elementAt(0);
                queryTrace.println("query_found = " + query_found);
                String aCATletNameMemory = query_found.getCATletName();
                CommonSupport.closeCATlet(getCATletName());
                CommonSupport.activateCATlet(aCATletNameMemory);
                return;
            }
        }
        // Inserting at index 0 makes this the query a later last-query request will reuse, until
        // another instance is started or activated.
        _QueryCATletList.insertElementAt(this, 0);
        int nbModels = 1;
        this.models = new Model[nbModels];
        // The kind of model depends only on whether a feature key was supplied; the view chosen
        // below must match it.
        if (_param_uuidQueryFeat != null) {
            this.models[0] = new VPM1QueryFeatureModel();
        } else {
            this.models[0] = new VPM1QueryModel();
        }
        boolean isNewQueryActive = true;
        try {
            ((VPM1QueryModelITF) this.models[0]).startDriver(_param_driver_id);
            isNewQueryActive = vpmSettingsServices.isNewQueryDialogRequired();
        } catch (Throwable e) {
            queryTrace.println("Error while starting the driver :" + _param_driver_id);
            CommonSupport.hideWaitingMessage();
            isNewQueryActive = false;
        }
        queryTrace.println("isNewQueryRequired = " + isNewQueryActive);
        // oldQuery ends up as the inverse of isNewQueryActive; for example, a failed driver start
        // gives false here and therefore true for oldQuery.
        if (isNewQueryActive) {
            oldQuery = false;
        } else {
            oldQuery = true;
        }
        queryTrace.println("oldQuery = " + oldQuery);
        if (oldQuery == true) {
            // ExecuteOldQuery opens the external query URL and returns true, so this CATlet closes
            // straight away without ever creating a view.
            boolean ExecuteOldQueryOK = ExecuteOldQuery();
            queryTrace.println("ExecuteOldQueryOK = " + ExecuteOldQueryOK);
            if (ExecuteOldQueryOK) {
                closeVPM1Query();
                return;
            } else {
                oldQuery = false;
            }
        }
        // Unit data and look and feel are reset before the view is built, so the new view is not
        // affected by a previous query.
        vpmUnitServices.resetUnitData(null);
        this.views = new ViewInterface[1];
        VPMLandFSettings.resetLookAndFeel();
        // Two flags pick one of four views: a feature key with Swing queries enabled gives
        // VPM1QueryJFeatureView, a feature key without Swing gives VPM1QueryFeatureView, and the
        // same choice without a feature key gives VPM1QueryJView or VPM1QueryView.
        if (this._param_uuidQueryFeat != null) {
            if (vpmSettingsServices.isEnableSwingQueries()) {
                this.views[0] = new VPM1QueryJFeatureView(false);
            } else {
                this.views[0] = new VPM1QueryFeatureView();
            }
            ((VPM1QueryViewITF) this.views[0]).setCurrentEnv(this._param_envName);
        } else {
            if (vpmSettingsServices.isEnableSwingQueries()) {
                this.views[0] = new VPM1QueryJView(false);
            } else {
                this.views[0] = new VPM1QueryView();
            }
        }
        // Both listeners are registered before initializeModel runs. Any property change fired
        // during initialization therefore reaches the view, and view events reach this CATlet.
        this.models[0].addPropertyChangeListener(this.views[0]);
        ((VPM1QueryViewITF) this.views[0]).addVPM1QueryListener(this);
        ((VPM1QueryModelITF) this.models[0]).initializeModel(this._param_driver_id);
        // The view's GUI becomes the content of this CATlet, so it has to exist before any call
        // that updates the view.
        add(this.views[0].getGUI());
        String envName = null;
        String objName = null;
        // The stored last environment and object come from the settings object that matches the
        // view kind. Only the Swing settings also carry the internal-sort flag, and they call back
        // setSortOption when it changes.
        if ((vpmSettingsServices.isEnableSwingQueries())) {
            VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();
            settings.readEnv();
            settings.readObject();
            settings.readInternalSort();
            envName = settings.lastEnvironment;
            objName = settings.lastObject;
            this._internalSortQuerySheet = settings.internalSort;
            settings.addQueryListener(this);
            ((VPM1QueryViewITF) this.views[0]).SetInternalSortQuerySheet(this._internalSortQuerySheet);
        } else {
            VPM1QuerySettings settings = VPM1QuerySettings.getInstance();
            settings.readEnv();
            settings.readObject();
            envName = settings.lastEnvironment;
            objName = settings.lastObject;
            ((VPM1QueryViewITF) this.views[0]).SetInternalSortQuerySheet(false);
        }
        // Both shortcut parameters must be present. If only one is set, the remembered environment
        // and object from the settings are kept.
        if (this._param_objectName != null && this._param_envName != null) {
            // shortcut parameters take precedence over the last query parameters
            objName = this._param_objectName;
            envName = this._param_envName;
        }
        projectSelector = new VPM1ProjectSelector(this._param_driver_id);
        String envList[] = ((VPM1QueryModelITF) this.models[0]).getExistingEnvList();
        String loadedEnvList[] = ((VPM1QueryModelITF) this.models[0]).getLoadedEnvList();
        // The view only gets an environment when both the existing list and the loaded list are
        // non-empty. With either list empty, no environment or object is set here.
        if (envList != null && envList.length > 0 && loadedEnvList != null && loadedEnvList.length > 0) {
            // Translate static VPM products name
            String[] envlistAlias = createEnvAlias(envList);
            ((VPM1QueryViewITF) this.views[0]).setEnvList(envList, envlistAlias);
            boolean setOK = false;
            if (envName != null && objName != null) {
                // setCurrentObject returns false when the environment or object is unknown. In
                // that case the first loaded environment is opened with whatever object the view
                // selects by default.
                setOK = setCurrentObject(envName, objName);
            }
            if (!setOK) {
                initializeEnvironement(loadedEnvList[0], null);
            }
        }
        ((VPM1QueryViewITF) this.views[0]).initializeOptions();
        // The shortcut query runs only after the environment and object have been set above, so
        // the stream is applied to that context.
        if (this._param_encodedStream != null && this._param_encodedStream.length() > 0) {
            executeQueryFromShortcut();
        }
        if (this._param_uuidQueryFeat != null) {
            // The leaf is read and then removed from the store, so the key works as a one-time
            // hand-off from the caller. A missing entry would leave _selection_forFeat null before
            // getName is called.
            this._selection_forFeat = (PELeaf) dataObjectStore.get(this._param_uuidQueryFeat);
            dataObjectStore.remove(this._param_uuidQueryFeat);
            ((VPM1QueryModelITF) this.models[0]).setQueriableFeature(this._param_uuidQueryFeat);
            String leafName = this._selection_forFeat.getName();
            String leafAlias = ((VPM1QueryModelITF) this.models[0])
                    .getTableAlias(this._selection_forFeat.getType().getName(), this._param_envName);
            if (vpmSettingsServices.isEnableSwingQueries()) {
                ((VPM1QueryJFeatureView) this.views[0]).setObjectPanel(leafName, leafAlias, this._param_envName);
            } else {
                ((VPM1QueryFeatureView) this.views[0]).setObjectPanel(leafName, leafAlias, this._param_envName);
            }
        }
        // The IDP registration uses hashCode as its identifier; cleanup sends the close event with
        // the same hashCode.
        IDPServices.queryResultViewNewEvent(this.hashCode(), this, this.getDriverID());
        // The post processor is global to the keyboard focus manager, so postProcessKeyEvent sees
        // keys from every window and filters on the active CATlet itself. stop removes it again.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor((KeyEventPostProcessor) this);
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(envName, ((VPM1QueryViewITF) this.views[0]).getCurrentObject());
        // Sort columns and query data are set up for the object the view actually shows, which may
        // differ from the requested one if it was not found.
        setUpDisplay(false);
        setQryData(envName, ((VPM1QueryViewITF) this.views[0]).getCurrentObject());
        // Initial results come from a Vector of PELeaf stored under the given key. They are shown
        // only when the entry exists, is a Vector and holds at least one element.
        if (_param_uuidList != null) {
            Object anObject = dataObjectStore.get(_param_uuidList);
            dataObjectStore.remove(_param_uuidList);
            if (anObject != null && anObject instanceof Vector && ((Vector) anObject).size() > 0) {
                Vector ret = (Vector) anObject;
                PELeaf resultSet[] = new PELeaf[ret.size()];
                ret.copyInto(resultSet);
                SetResults(resultSet);
            }
        }
    }

    public void stop() {
        queryTrace.println("VPM1QueryCATlet::stop");
        // Removes the global key post processor that start added, so this CATlet no longer handles
        // keys while stopped.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor((KeyEventPostProcessor) this);
    }

    /**
     * Overide the cleanup method in the CATlet Propagate the cleanup to the
     * model Remove itself from the list of catlet that have been started Stop
     * all the listeners in the view
     */
    public void cleanup() {
        queryTrace.println("VPM1QueryCATlet::cleanup");
        // Sent on both cleanup paths, matching the open event that start sends after a view has
        // been built.
        IDPServices.queryResultViewCloseEvent(this.hashCode(), this.getDriverID());

        // On the old-query path there are no model or view listeners to remove, so only the list
        // entry and the update listener are dropped.
        if (oldQuery == true) {
            VPM1UpdatesHandler.GetInstance().RemoveListener(this);
            _QueryCATletList.removeElement(this);
            return;
        }
        ((VPM1QueryModelITF) this.models[0]).clearModel();
        ((VPM1QueryViewITF) this.views[0]).removeVPM1QueryListener(this);
        VPM1UpdatesHandler.GetInstance().RemoveListener(this);
        // removeElement returns false if this instance was never listed, for example when start
        // closed it to reuse the last query.
        boolean removeInCATletList = _QueryCATletList.removeElement(this);
        // Deregistration from the Swing settings is attempted even when the non-Swing settings
        // were used.
        VPM1QueryJSettings.getInstance().removeQueryListener(this);
        queryTrace.println("catlet removed = " + removeInCATletList);
        queryTrace.println("nb catlet left = " + _QueryCATletList.size());
    }

    /**
     * Method executed when the catlet is activated
     */
    public void activate() {
        queryTrace.println("VPM1QueryCATlet::activate");
        // Moving this instance to the front makes it the target of the next last-query request. An
        // instance that is not listed is left out and skips the relation restore.
        boolean isQueryRemoved = _QueryCATletList.removeElement(this);
        queryTrace.println("current query found = " + isQueryRemoved);
        requestFocus();
        if (isQueryRemoved == true) {
            _QueryCATletList.insertElementAt(this, 0);
            // deactivate resets the selected relation to the default, so the relation shown in the
            // view is applied to the model again here.
            if (vpmSettingsServices.isRelationTypeSupported()) {
                String newRelation = ((VPM1QueryViewITF) this.views[0]).getCurrentRelation();
                String newEnv = ((VPM1QueryViewITF) this.views[0]).getCurrentEnv();
                ((VPM1QueryModelITF) this.models[0]).setRelation(newRelation, newEnv);
            }
        }
    }

    public void deactivate() {
        queryTrace.println("VPM1QueryCATlet::deactivate");
        if (vpmSettingsServices.isRelationTypeSupported()) {
            // Resets the relation for the current environment to DEFAULT_RELATION_NAME while
            // another CATlet is active; activate restores the view's choice.
            String currentEnv = ((VPM1QueryViewITF) this.views[0]).getCurrentEnv();
            vpmRelationsServices.setSelectedRelation(vpmRelationsServices.DEFAULT_RELATION_NAME, currentEnv);
        }
    }

    /**
     * Get the current model
     */
    public Model getModel() {
        queryTrace.println("VPM1QueryCATlet::getModel");
        return this.models[0];
    }

    /**
     * Get the current view
     */
    public ViewInterface getView() {
        queryTrace.println("VPM1QueryCATlet::getView");
        return this.views[0];
    }

    /**
     * Event receive if the user select a new environment
     *
     * @param event
     */
    public void environmentSelected(VPM1QueryEvent event) {
        queryTrace.println("VPM1QueryCATlet::environmentSelected");
        // Loads the environment, then recomputes the sort columns, clears the preview and
        // refreshes the query data, in that order, for the object the view now shows.
        String newEnv = event.getEnvironment();
        selectEnvironment(newEnv);
        setUpDisplay(false);
        resetPreview();
        setQryData(newEnv, ((VPM1QueryViewITF) this.views[0]).getCurrentObject());
    }

    public void relationSelected(VPM1QueryEvent event) {
        queryTrace.println("VPM1QueryCATlet::relationSelected");
        // Only the model is told about the new relation; the view already holds the user's choice.
        String newRelation = event.getRelation();
        String newEnv = event.getEnvironment();
        queryTrace.println(" environment: " + newEnv + " - relation: " + newRelation);
        ((VPM1QueryModelITF) this.models[0]).setRelation(newRelation, newEnv);
    }

    private void selectEnvironment(String newEnv) {
        queryTrace.println("VPM1QueryCATlet::selectEnvironment : " + newEnv);
        // A null environment changes nothing, and no waiting message is shown.
        if (newEnv == null) {
            return;
        }
        try {
            // Initialize the new environment
            Object[] literalArgs = { newEnv };
            // For example, with a pattern containing {0} and newEnv "ENV1", the message shows ENV1
            // in place of {0}.
            String message = new String(MessageFormat.format(msg_LoadingEnv, literalArgs));
            CommonSupport.showWaitingMessage(message);
            this.initializeEnvironement(newEnv, null);
        } catch (Exception e) {
            queryTrace.println("Exception during loading env " + newEnv + ".");
        }
        // Erase the waiting message
        CommonSupport.hideWaitingMessage();
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(newEnv, ((VPM1QueryViewITF) this.views[0]).getCurrentObject());
    }

    // The static VPM1 environment is displayed with its translated label,
    // the other environments keep their own name
    private String[] createEnvAlias(String[] envNames) {
        queryTrace.println("VPM1QueryCATlet::createEnvAlias");
        // Null or empty input gives null, not an empty array.
        if (envNames == null || envNames.length == 0) {
            return null;
        }
        String staticVPM1Alias = VPM1QueryLanguage.getWidgetsString("l_staticObjects");
        int size = envNames.length;
        String[] envAlias = new String[size];
        // The output has the same length as the input. Only STATIC_VPM1 is replaced, and only when
        // its translated label is non-empty; for example, [STATIC_VPM1, ENV2] becomes [translated
        // label, ENV2], and null entries stay null.
        for (int i = 0; i < size; i++) {
            if (envNames[i] != null && envNames[i].compareTo(vpmQueryServices.STATIC_VPM1) == 0
                    && staticVPM1Alias != null && staticVPM1Alias.length() > 0) {
                envAlias[i] = staticVPM1Alias;
            } else {
                envAlias[i] = envNames[i];
            }
        }
        return envAlias;
    }

    private boolean setCurrentObject(String anEnv, String objName) {
        queryTrace.println("VPM1QueryCATlet::setCurrentObject");
        // Returns true only when the environment exists, the object is queriable in it, and
        // initializeEnvironement then finds an object.
        if ((anEnv == null) || (objName == null)) {
            return false;
        }
        // Set the new environment
        boolean found = false;
        String envList[] = ((VPM1QueryModelITF) this.models[0]).getExistingEnvList();
        int i, size = envList.length;
        // The environment name must match an entry exactly, using a case-sensitive compareTo.
        for (i = 0; i < size; i++) {
            if (envList[i].compareTo(anEnv) == 0) {
                found = true;
                break;
            }
        }
        if (found == false) {
            return false;
        }
        ((VPM1QueryModelITF) this.models[0]).setCurrentEnv(anEnv);
        // find the object in the query able object list
        found = false;
        String[] objectList = ((VPM1QueryModelITF) this.models[0]).getQueriableObjectList(anEnv);
        size = objectList.length;
        for (i = 0; i < size; i++) {
            // The object name is matched exactly against the model's queriable objects for that
            // environment.
            if (objectList[i].compareTo(objName) == 0) {
                found = true;
                break;
            }
        }
        if (found == false) {
            return false;
        }
        // Set the current object
        return initializeEnvironement(anEnv, objName);
    }

    /**
     * Simple initialization of the environment when a environment is seleted
     *
     * @param anEnv
     * @param objName
     */
    private boolean initializeEnvironement(String anEnv, String objName) {
        queryTrace.println(
                "VPM1QueryCATlet::initializeEnvironement" + " env = " + anEnv + " object = " + objName);
        // With an active project selector, the environment list shown is limited to the selector's
        // current project and re-aliased before the environment is applied.
        if (projectSelector.isActivated() == true) {
            projectSelector.setCurrentEnv(anEnv);
            String currentProject = projectSelector.getCurrentProject();
            String[] envListProject = projectSelector.getCurrentEnvList();
            envListProject = ((VPM1QueryModelITF) this.models[0]).prepareEnvList(envListProject);
            ((VPM1QueryViewITF) this.views[0]).setProject(currentProject);
            // Translate static VPM products name
            String[] envlistAlias = createEnvAlias(envListProject);
            ((VPM1QueryViewITF) this.views[0]).setEnvList(envListProject, envlistAlias);
        }
        ((VPM1QueryViewITF) this.views[0]).setCurrentEnv(anEnv);
        // Set the new environment
        ((VPM1QueryModelITF) this.models[0]).setCurrentEnv(anEnv);
        // Give the new environment to the view
        String objectList[] = ((VPM1QueryModelITF) this.models[0]).getQueriableObjectList(anEnv);
        ((VPM1QueryViewITF) this.views[0]).setObjectList(objectList);
        if (vpmSettingsServices.isRelationTypeSupported()) {
            String relationList[] = ((VPM1QueryModelITF) this.models[0]).getRelationsTypeList(anEnv);
            ((VPM1QueryViewITF) this.views[0]).setRelationList(relationList);
        }
        // Update the first object in the list
        String selectObjName = null;
        // A given object becomes the view's selection. Without one, the view's own current object,
        // which is normally the first in the new list, is used.
        if (objName != null) {
            ((VPM1QueryViewITF) this.views[0]).setCurrentObject(objName);
            selectObjName = objName;
        } else {
            selectObjName = ((VPM1QueryViewITF) this.views[0]).getCurrentObject();
        }
        // With no object to select, the attributes, reports and activation state are left
        // unchanged and the caller sees false.
        if (selectObjName == null) {
            return false;
        }
        // The attributes and simple query operators are pushed for the selected object, followed
        // by its activation state, report list and quick-import flag.
        VPM1QueryAttribute[] attrList = ((VPM1QueryModelITF) this.models[0])
                .getObjectQueryAttributes(selectObjName, anEnv);
        String attrOp[] = ((VPM1QueryModelITF) this.models[0]).getSimpleQueryOp(anEnv, selectObjName);
        ((VPM1QueryViewITF) this.views[0]).setSimpleQueryOperator(attrOp);
        ((VPM1QueryViewITF) this.views[0]).setQueryAttributes(attrList);
        activateQuery(selectObjName, anEnv);
        String reports[] = ((VPM1QueryModelITF) this.models[0]).getReportType(selectObjName, anEnv);
        ((VPM1QueryViewITF) this.views[0]).setReportList(reports);
        boolean isRepresentation = ((VPM1QueryModelITF) this.models[0]).isRepresentation(selectObjName, anEnv);
        ((VPM1QueryViewITF) this.views[0]).enableQuickImport(isRepresentation);
        return true;
    }

    /**
     * Event receive if the user select a new object
     *
     * @param aQueryEvent
     */
    public void objectSelected(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::objectSelected");
        // Give the new attributes in the new environment new object
        VPM1QueryAttribute[] attrList = ((VPM1QueryModelITF) this.models[0]).
                getObjectQueryAttributes(aQueryEvent.getObject(), aQueryEvent.getEnvironment());
        ((VPM1QueryViewITF) this.views[0]).setQueryAttributes(attrList);
        activateQuery(aQueryEvent.getObject(), aQueryEvent.getEnvironment());
        String reports[] = ((VPM1QueryModelITF) this.models[0]).getReportType(aQueryEvent.getObject(), aQueryEvent.getEnvironment());
        ((VPM1QueryViewITF) this.views[0]).setReportList(reports);
        queryTrace.println("nb query attributes = " + attrList.length);
        queryTrace.println("object = " + aQueryEvent.getObject());
        queryTrace.println("env    = " + aQueryEvent.getEnvironment());
        boolean isRepresentation = ((VPM1QueryModelITF) this.models[0]).isRepresentation(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment());
        ((VPM1QueryViewITF) this.views[0]).enableQuickImport(isRepresentation);
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(aQueryEvent.getEnvironment(), aQueryEvent.getObject());
        // Sort columns, preview and query data are reset after the view has the new attributes, in
        // the same order as environmentSelected.
        setUpDisplay(false);
        resetPreview();
        setQryData(aQueryEvent.getEnvironment(), aQueryEvent.getObject());
    }

    /**
     * Event receive if the user want to select a new project and then from this
     * project select a new environement
     *
     * @param aQueryEvent
     */
    public void projectSelected(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::projectSelected");
        // The selector's OK flag is read right after setVisible returns. When it is false, the
        // environment and display stay as they were.
        projectSelector.getGUI(CommonSupport.getMainFrame()).setVisible(true);
        if (projectSelector.OK == true) {
            // (re) set the environment query
            String newEnvironement = projectSelector.getCurrentEnv();
            selectEnvironment(newEnvironement);
            setUpDisplay(false);
            resetPreview();
            setQryData(newEnvironement, ((VPM1QueryViewITF) this.views[0]).getCurrentObject());
        }
    }

    public void sortQueryInternal(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::sortQueryInternal");
        ((VPM1QueryModelITF) this.models[0]).sortQueryInternal(aQueryEvent.getObject(), aQueryEvent.getEnvironment(), ((VPM1QueryViewITF) this.views[0]).GetSortCol(), aQueryEvent.isFatherSheet());
        setUpDisplay(aQueryEvent.isFatherSheet());
    }

    /**
     * Event receive if the user submit a simple query (or a search inside the
     * last result...)
     *
     * @param aQueryEvent
     */
    public void simpleQuerySubmit(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::simpleQuerySubmit");
        // Runs the query over the event's result range and the view's sort column with the count
        // flag false.
        VPM1QueryResult ret = ((VPM1QueryModelITF) this.models[0]).executeQuery(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment(), aQueryEvent.getQueryStream(), aQueryEvent.getStartResult(),
                aQueryEvent.getEndResult(), ((VPM1QueryViewITF) this.views[0]).GetSortCol(), false, aQueryEvent.isFatherSheet());
        // BROWSE shows the result with flags (true, false), DISPLAY_ALL with (true, true), and any
        // other type with (false, false).
        if (aQueryEvent.getType() == VPM1QueryEvent.BROWSE) {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, true, false);
        } else if (aQueryEvent.getType() == VPM1QueryEvent.DISPLAY_ALL) {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, true, true);
        } else {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, false, false);
        }
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(aQueryEvent.getEnvironment(), aQueryEvent.getObject());
        setUpDisplay(aQueryEvent.isFatherSheet());
    }

    /**
     * Event receive if the user submit an intermediate query (or a search
     * inside the last result...)
     *
     * @param aQueryEvent
     */
    public void intermediateQuerySubmit(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::intermediateQuerySubmit");
        // Same flow as simpleQuerySubmit: run the page of results, show it with flags chosen by
        // event type, then refresh the toolbar and sort display.
        VPM1QueryResult ret = ((VPM1QueryModelITF) this.models[0]).executeQuery(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment(), aQueryEvent.getQueryStream(), aQueryEvent.getStartResult(),
                aQueryEvent.getEndResult(), ((VPM1QueryViewITF) this.views[0]).GetSortCol(), false, aQueryEvent.isFatherSheet());
        if (aQueryEvent.getType() == VPM1QueryEvent.BROWSE) {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, true, false);
        } else if (aQueryEvent.getType() == VPM1QueryEvent.DISPLAY_ALL) {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, true, true);
        } else {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, false, false);
        }
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(aQueryEvent.getEnvironment(), aQueryEvent.getObject());
        setUpDisplay(aQueryEvent.isFatherSheet());
    }

    /**
     * Event receive if the user submit an advanced query (or a search inside
     * the last result...)
     *
     * @param aQueryEvent
     */
    public void advancedQuerySubmit(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::advancedQuerySubmit");
        // Same flow as simpleQuerySubmit, applied to the advanced query stream carried by the
        // event.
        VPM1QueryResult ret = ((VPM1QueryModelITF) this.models[0]).executeQuery(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment(), aQueryEvent.getQueryStream(), aQueryEvent.getStartResult(),
                aQueryEvent.getEndResult(), ((VPM1QueryViewITF) this.views[0]).GetSortCol(), false, aQueryEvent.isFatherSheet());
        if (aQueryEvent.getType() == VPM1QueryEvent.BROWSE) {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, true, false);
        } else if (aQueryEvent.getType() == VPM1QueryEvent.DISPLAY_ALL) {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, true, true);
        } else {
            ((VPM1QueryViewITF) this.views[0]).setResult(ret, false, false);
        }
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(aQueryEvent.getEnvironment(), aQueryEvent.getObject());
        setUpDisplay(aQueryEvent.isFatherSheet());
    }

    /**
     * Event receive if the user submit a simple query count
     *
     * @param aQueryEvent
     */
    public void simpleQueryCount(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::simpleQueryCount");
        // Count mode: the range is fixed to 1..1, the sort column is 0 and the father-sheet flag
        // is false, and only the count is handed to the view.
        VPM1QueryResult ret = ((VPM1QueryModelITF) this.models[0]).executeQuery(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment(), aQueryEvent.getQueryStream(), 1, 1, 0, true, false);
        ((VPM1QueryViewITF) this.views[0]).setCount(ret);
    }

    /**
     * Event receive if the user submit an intermediate query count
     *
     * @param aQueryEvent
     */
    public void intermediateQueryCount(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::intermediateQueryCount");
        // Same count call as simpleQueryCount, using the intermediate query's stream.
        VPM1QueryResult ret = ((VPM1QueryModelITF) this.models[0]).executeQuery(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment(), aQueryEvent.getQueryStream(), 1, 1, 0, true, false);
        ((VPM1QueryViewITF) this.views[0]).setCount(ret);
    }

    /**
     * Event receive if the user submit an advanced query count
     *
     * @param aQueryEvent
     */
    public void advancedQueryCount(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::advancedQueryCount");
        // Same count call as simpleQueryCount, using the advanced query's stream.
        VPM1QueryResult ret = ((VPM1QueryModelITF) this.models[0]).executeQuery(aQueryEvent.getObject(),
                aQueryEvent.getEnvironment(), aQueryEvent.getQueryStream(), 1, 1, 0, true, false);
        ((VPM1QueryViewITF) this.views[0]).setCount(ret);
    }

    /**
     * Method called when a new simple query type is required
     */
    public void newVPM1Query() {
        queryTrace.println("VPM1QueryCATlet::newVPM1Query");
        ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
        // Fires a bean URL for this class carrying only the encoded driver ID, so a fresh query
        // opens with no shortcut parameters.
        String canonicalURL = "bean://com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet";
        canonicalURL += "?driverID=" + URLStringServices.encode(this.getDriverID());
        pHelper.firePortalURLEvent(new String(canonicalURL));
    }

    public void newVPM1FeatureQuery() {
        queryTrace.println("VPM1QueryCATlet::newVPM1FeatureQuery");
        // Only possible when this instance was started for a feature leaf; otherwise nothing is
        // fired.
        if (_selection_forFeat != null) {
            ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
            String canonicalURL = vpmQueryServices.getURLForQueryFeature(_selection_forFeat);
            pHelper.firePortalURLEvent(canonicalURL);
        }
    }

    /**
     * Method called when a user whan the query utility to be close
     */
    public void closeVPM1Query() {
        queryTrace.println("VPM1QueryCATlet::closeVPM1Query");
        // Results are cleared only when a view exists, since on the old-query path start returns
        // before building one.
        if (oldQuery == false) {
            ((VPM1QueryViewITF) this.getView()).ClearResults();
        }
        // Results, when a view exists, are cleared before the CATlet is closed.
        CommonSupport.closeCATlet(this);
    }

    /**
     * Method called when a user requested a query to be load from a file
     *
     * @param aQueryEvent
     */
    public void loadVPM1Query(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::loadVPM1Query");
        String inputFileName = aQueryEvent.getFileName();
        String directory = aQueryEvent.getDirectory();
        VPM1QueryStream stream = new VPM1QueryStream();
        // The file load result is passed to displayError; a false return stops the load here.
        VPM1QueryResult ret = stream.loadQueryFromFile(directory, inputFileName);
        if (((VPM1QueryViewITF) this.views[0]).displayError(ret) == false) {
            return;
        }
        String streamEnv = stream.getEnvironment();
        queryTrace.println("env from stream = " + streamEnv);
        String streamObject = null;
        // Files in the static environment store the object name as shown. For other environments
        // the stored name is mapped to a PEType and then to that type's alias in the environment.
        if (streamEnv.compareTo(vpmQueryServices.STATIC_VPM1) == 0) {
            streamObject = stream.getObject();
        } else {
            String objName = stream.getObject();
            PEType query_type = vpmTypeServices.getPETypeFromVPMV4ObjectName(objName, streamEnv);
            if (query_type != null) {
                streamObject = query_type.getAlias(streamEnv);
            }
        }
        if (streamObject != null) {
            String curObject = ((VPM1QueryViewITF) this.views[0]).getCurrentObject();
            String curEnv = ((VPM1QueryViewITF) this.views[0]).getCurrentEnv();
            // When the file targets the current environment and object, only the stream is loaded
            // into the view and the context is kept.
            if (streamObject.compareTo(curObject) == 0 && streamEnv.compareTo(curEnv) == 0) {
                ((VPM1QueryViewITF) this.views[0]).setQueryStream(stream, 0);
                return;
            }
        }
        // An unknown type or a failed context switch reports msg_InvalidContext with directory
        // plus file name, for example "dir/" and "q1" giving "dir/q1".
        if (streamObject == null || setCurrentObject(streamEnv, streamObject) == false) {
            Object[] literalArgs = { new String(directory + inputFileName) };
            String message = new String(MessageFormat.format(msg_InvalidContext, literalArgs));
            ret.setError(-1, message, new String());
            ((VPM1QueryViewITF) this.views[0]).displayError(ret);
            return;
        }
        ((VPM1QueryViewITF) this.views[0]).setCurrentObject(streamObject);
        ((VPM1QueryViewITF) this.views[0]).setCurrentEnv(streamEnv);
        ((VPM1QueryViewITF) this.views[0]).setQueryStream(stream, 0);
        return;
    }

    public void saveVPM1Query(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::saveVPM1Query");
        String outputFileName = aQueryEvent.getFileName();
        String directory = aQueryEvent.getDirectory();
        VPM1QueryStream aStream = aQueryEvent.getQueryStream();
        String objName = aQueryEvent.getObject();
        String anEnv = aQueryEvent.getEnvironment();
        // Nothing is written unless the stream, file name, object and environment are all present.
        if (aStream == null || outputFileName == null || objName == null || anEnv == null) {
            return;
        }
        String streamObject = new String();
        // This is the reverse of the mapping in loadVPM1Query: outside the static environment, the
        // alias shown is turned into the stored object name before saving.
        if (anEnv.compareTo(vpmQueryServices.STATIC_VPM1) == 0) {
            streamObject = objName;
        } else {
            PEType query_type = ((VPM1QueryModelITF) this.models[0]).getTypeFromAlias(objName, anEnv);
            streamObject = vpmTypeServices.getVPMV4ObjectName(query_type, anEnv);
        }
        aStream.setContext(anEnv, streamObject);
        aStream.saveQueryToFile(directory, outputFileName);
    }

    /**
     * Method called when a user requested a report to be executed
     *
     * @param aQueryEvent
     */
    public void generateReport(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::generateReport");
        ((VPM1QueryModelITF) this.models[0]).generateReport(aQueryEvent.getObject(), aQueryEvent.getEnvironment(),
                aQueryEvent.getReport(), aQueryEvent.getQueryStream());
    }

    /**
     * Method called when a user requested a report to be added to the current
     * result
     *
     * @param aQueryEvent
     */
    public void addQueryReport(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::addQueryReport");
        ((VPM1QueryModelITF) this.models[0]).addQueryReport(aQueryEvent.getObject(), aQueryEvent.getEnvironment(),
                aQueryEvent.getReport(), aQueryEvent.getQueryStream());
    }

    public void createQueryShortcut(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::createQueryShortcut");
        // The URL parameters driverID, objectName, envName, encodedStream and queryType match the
        // setters that start reads, so opening the bookmark reruns the query.
        String canonicalURL = "bean://com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet";
        String separator = "?";
        String separatorParam = "&";
        String objectNameParam = "objectName=" + URLStringServices.encode(aQueryEvent.getObject());
        String envNameParam = "envName=" + URLStringServices.encode(aQueryEvent.getEnvironment());
        String streamParam = "encodedStream=" + aQueryEvent.getQueryStream().getQueryStreamURL(true, true);
        String typeParam = "queryType=" + URLStringServices.encode(String.valueOf(aQueryEvent.getQueryType()));
        String driverParam = "driverID=" + URLStringServices.encode(this.getDriverID());
        // For example, environment E1 and object PART give the bookmark name "E1-PART".
        String bookmarkName = aQueryEvent.getEnvironment() + "-" + aQueryEvent.getObject();
        try {
            PortalURL newPortalURL = new PortalURL(canonicalURL + separator + driverParam + separatorParam
                    + objectNameParam + separatorParam + envNameParam + separatorParam + streamParam + separatorParam
                    + typeParam);
            CommonSupport.addBookmarkInProject(bookmarkName, newPortalURL);
        } catch (Exception e) {
            queryTrace.println("Cannot create the bookmark with URL =" + canonicalURL);
        }
    }

    private void executeQueryFromShortcut() {
        queryTrace.println("VPM1QueryCATlet::executeQueryFromShortcut");
        VPM1QueryStream stream = new VPM1QueryStream();
        // The stream from the URL parameter is decoded first. If displayError returns false,
        // nothing is applied or submitted.
        VPM1QueryResult ret = stream.setQueryStreamURL(this._param_encodedStream);
        if (((VPM1QueryViewITF) this.views[0]).displayError(ret) == false) {
            return;
        }
        ((VPM1QueryViewITF) this.views[0]).setQueryStream(stream, this._param_queryType);
        ((VPM1QueryViewITF) this.views[0]).submitQuery();
    }

    public void customizeMenu() {
        queryTrace.println("VPM1QueryCATlet::customizeMenu");
        Frame theFrame = CommonSupport.getMainFrame();
        // Opens the command customization dialog on the main frame for this driver.
        VPM1CommandDlg dlg = new VPM1CommandDlg(theFrame, this.getDriverID());
        dlg.setVisible(true);
    }

    /**
     * Execute the whoami command
     *
     */
    public void whoami() {
        queryTrace.println("VPM1QueryCATlet::whoami");
        // The model builds the message text and the view only displays it.
        String message = ((VPM1QueryModelITF) this.models[0]).getWhoAmIMessage();
        ((VPM1QueryViewITF) this.views[0]).displayMessage(message);
    }

    // Method for PortalURLHandler - ignored
    public void handlePortalURL(PortalURL[] urls) {
    }

    private boolean ExecuteOldQuery() {
        queryTrace.println("VPM1QueryCATlet::ExecuteOldQuery");
        // Opens a fixed query URL through the application controller. The method returns true
        // without checking the outcome.
        String queryString = "http://localhost/casta/type.com.casta.generic.Query/?CATLET_TYPE=JAVAQUERYTOOL&Specification=Query_Vpm1";
        ApplicationController.getInstance().showCustomURL(queryString);

        return true;
    }

    /**
     * Methods for parameters
     */
    public String getObjectStoreKey() {
        queryTrace.println("VPM1QueryCATlet::getObjectStoreKey");
        return this._param_objectStoreKey;
    }

    public void setObjectStoreKey(String objectStoreKey) {
        queryTrace.println("VPM1QueryCATlet::setObjectStoreKey");
        this._param_objectStoreKey = objectStoreKey;
    }

    public String getObjectName() {
        queryTrace.println("VPM1QueryCATlet::getObjectName");
        return this._param_objectName;
    }

    public void setObjectName(String objectName) {
        queryTrace.println("VPM1QueryCATlet::setObjectName");
        this._param_objectName = objectName;
    }

    public String getEnvName() {
        queryTrace.println("VPM1QueryCATlet::getEnvName");
        return this._param_envName;
    }

    public void setEnvName(String envName) {
        queryTrace.println("VPM1QueryCATlet::setEnvName");
        this._param_envName = envName;
    }

    public String getQueryType() {
        queryTrace.println("VPM1QueryCATlet::getQueryType");
        return String.valueOf(this._param_queryType);
    }

    public void setQueryType(String queryType) {
        queryTrace.println("VPM1QueryCATlet::setQueryType");
        // Null or empty input is ignored. For example, "2" sets 2, while "x" fails to parse and
        // keeps the previous value.
        if (queryType != null && queryType.length() > 0) {
            try {
                this._param_queryType = (new Integer(queryType)).intValue();
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    public String getEncodedStream() {
        queryTrace.println("VPM1QueryCATlet::getEncodedStream");
        return this._param_encodedStream;
    }

    public void setEncodedStream(String encodedStream) {
        queryTrace.println("VPM1QueryCATlet::setEncodedStream");
        this._param_encodedStream = encodedStream;
    }

    public String getRangeMin() {
        queryTrace.println("VPM1QueryCATlet::getRangeMin");
        return this._param_rangeMin;
    }

    public void setRangeMin(String rangeMin) {
        queryTrace.println("VPM1QueryCATlet::setRangeMin");
        this._param_rangeMin = rangeMin;
    }

    public String getRangeMax() {
        queryTrace.println("VPM1QueryCATlet::getRangeMax");
        return this._param_rangeMax;
    }

    public void setRangeMax(String rangeMax) {
        queryTrace.println("VPM1QueryCATlet::setRangeMax");
        this._param_rangeMax = rangeMax;
    }

    public String getDriverID() {
        queryTrace.println("VPM1QueryCATlet::getDriverID");
        return this._param_driver_id;
    }

    public void setDriverID(String driverID) {
        queryTrace.println("VPM1QueryCATlet::setDriverID");
        this._param_driver_id = driverID;
    }

    public void setLastQuery(String lastQuery) {
        queryTrace.println("VPM1QueryCATlet::setLastQuery = [" + lastQuery + "]");
        // Null keeps the current value. Any value other than a case-insensitive "true" gives 0, so
        // "TRUE" gives 1 and "yes" gives 0.
        if (lastQuery == null) {
            return;
        }
        if (lastQuery.compareToIgnoreCase("true") == 0) {
            this._param_lastrequired = 1;
        } else {
            this._param_lastrequired = 0;
        }
    }

    public String getLastQuery() {
        queryTrace.println("VPM1QueryCATlet::getLastQuery");
        // Returns "true" only when the flag is 1, the value setLastQuery stores for "true".
        if (this._param_lastrequired == 1) {
            return new String("true");
        } else {
            return new String("false");
        }
    }

    public void FillQueryFromCopiedNode(VPM1QueryEvent event) {
        queryTrace.println("VPM1QueryCATlet::FillQueryFromCopiedNode");
        DataClipboardManager myClipB = (DataClipboardManager) DataGlobalDirectoryServer
                .get("DataClipboardManager");
        // get the last copied/cutted nodes
        PELeaf[] pelSel = myClipB.getLastSelection();
        // An empty clipboard only sends a non-acknowledged message.
        if (pelSel == null || pelSel.length == 0) {
            CommonSupport.sendNonAckMessage(0, msg_emptyClipboard);
            return;
        }
        VPM1QueryStream stream = new VPM1QueryStream();
        String currentEnv = ((VPM1QueryViewITF) this.views[0]).getCurrentEnv();
        String currentObject = ((VPM1QueryViewITF) this.views[0]).getCurrentObject();
        // The stream is built from the copied nodes against the current environment and the type
        // behind the current object alias. It is applied only when LoadQueryFromNodes succeeds.
        PEType borrowType = ((VPM1QueryModelITF) this.models[0]).getTypeFromAlias(currentObject, currentEnv);
        if (stream.LoadQueryFromNodes(pelSel, currentEnv, borrowType, event.getQueryType())) {
            ((VPM1QueryViewITF) this.views[0]).setQueryStream(stream, event.getQueryType());
        }
    }

    public void CustomButtonClicked(VPM1CustomToolbarEvent event) {
        queryTrace.println("VPM1QueryCATlet::CustomButtonClicked");
        // Get the selection
        PELeaf[] selection = ((VPM1QueryViewITF) this.views[0]).GetSelection();
        VPM1CustomButtonInfo info = event.GetButtonInfo();
        String panoramaUrl = "";
        String urlCmd = info.GetURL();
        // neither a bean nor an http command: prefix with the protocol
        if (!urlCmd.startsWith("bean://") && !urlCmd.startsWith("http://") && !urlCmd.startsWith("https://")) {
            // Get the protocol name
            DataSettingManager settings;
            settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
            panoramaUrl = settings.get("protocol");
        }
        String[] urls = info.GetURLs(selection);
        String anEnv = ((VPM1QueryViewITF) getView()).getCurrentEnv();
        String objectAlias = ((VPM1QueryViewITF) getView()).getCurrentObject();
        String objectName = ((VPM1QueryModelITF) getModel()).getNameFromAlias(objectAlias, anEnv);

        // Feature query: the "CreateFeatureObject" command creates a new object
        if (_param_uuidQueryFeat != null && _selection_forFeat != null) {
            // In feature mode this command stores the feature leaf under a time-based
            // "temp...feat" key and opens an object creation with it, instead of firing the
            // button's URLs.
            if (urlCmd.equals("CreateFeatureObject")) {
                String key = new String("temp" + String.valueOf(System.currentTimeMillis()) + "feat");
                dataObjectStore.put(key, _selection_forFeat);
                String sParentName;
                try {
                    // The parent name is URL-encoded as UTF-8. If encoding fails, the stack trace
                    // is printed and no URL is fired.
                    sParentName = URLEncoder.encode(_selection_forFeat.getName(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String sParentUrl = panoramaUrl
                        + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"
                        + "?_portalObject=" + key
                        + "&_Env=" + anEnv
                        + "&_ObjType=VPM" + objectAlias
                        + "&ShowStatus=true"
                        + "&toolbar=false"
                        + "&InstanceName=" + sParentName
                        + "&_graphId=0"
                        + "&_portalCommandName=Create.SU"
                        + "&_portalObjectCreate=" + objectAlias;
                pHelper.firePortalURLEvent(sParentUrl);
                return;
            }
        }

        // Must add the environment and the objName to the string of Order
        String cmdStr = "&envName=" + anEnv + "&objName=" + objectName;
        queryTrace.println("   urlCmd  : " + cmdStr);
        queryTrace.println("   protocol: " + panoramaUrl);

        // A null URL array fires nothing.
        if (urls != null)
            for (int i = 0; i < urls.length; i++) {
                queryTrace.println("   => url[" + i + "] = " + urls[i]);
                String URLtoFire = panoramaUrl + urls[i] + cmdStr;
                pHelper.firePortalURLEvent(URLtoFire);
            }
    }

    // IDP methods: 100 submits the query, 102 returns the selection,
    // 106 sets the IDP menu
    public void execute(IDPRPC aRPC, IDPObjectWithEvent idpThread) {
        VPM1QueryViewITF aView = (VPM1QueryViewITF) this.views[0];
        switch (aRPC.getMethodID()) {
        case 100:
            aView.submitQuery();
            // The response code is encoded only after submitQuery returns.
            aRPC.encodeRSP(0);
            break;
        case 102:
            // The response code comes before the encoded selection in the reply.
            aRPC.encodeRSP(0);
            aRPC.encodeObjects(aView.GetSelection());
            break;
        case 106:
            // The leading C string is read and discarded, so decodeMenu starts reading at the menu
            // data.
            aRPC.decodeCString();
            aView.setIDPMenu(aRPC.decodeMenu(), idpThread);
            aRPC.encodeRSP(0);
            break;
        case 105:
            // Method 105 and any unlisted method only receive a response code (5 and 3) and leave
            // the view unchanged.
            aRPC.encodeRSP(5);
            break;
        default:
            aRPC.encodeRSP(3);
            break;
        }
    }

    public String getUuidList() {
        queryTrace.println("VPM1QueryCATlet::getUuidList");
        return _param_uuidList;
    }

    public void setUuidList(String aUuidList) {
        _param_uuidList = aUuidList;
        // Initial results come with internal sorting turned on. In Swing mode, start replaces this
        // with the stored setting.
        _internalSortQuerySheet = true;
    }

    public String getUuidQueryFeat() {
        return _param_uuidQueryFeat;
    }

    public void setUuidQueryFeat(String aUuidQueryFeat) {
        _param_uuidQueryFeat = aUuidQueryFeat;
        // Same effect on internal sorting as setUuidList.
        _internalSortQuerySheet = true;
    }

    private Vector GetQueryRow(PELeaf theLeaf) {
        Vector Row = new Vector();
        PEAttribute[] attrTable = theLeaf.getAttributes();
        String[] valTable = theLeaf.getAttributeValues();
        boolean stillAttr = true;
        // Values are gathered in rounds of sheet visibility 1, 2, 3 and so on, stopping at the
        // first round with no match. For example, visibilities [2,0,1,3] give values 2, 0, 3 (by
        // array index) and then stop at 4. A gap such as 1,3 drops 3, and visibility 0 is never
        // taken.
        int idx = 1;
        while (stillAttr == true) {
            stillAttr = false;
            for (int i = 0; i < attrTable.length; i++) {
                if (attrTable[i].getSheetVisibility() == idx) {
                    stillAttr = true;
                    Row.add(valTable[i]);
                }
            }
            idx++;
        }
        // The full UUID is appended as the last column, matching the extra header added by
        // SetResults.
        Row.add(theLeaf.getUuid().toFullString());
        return Row;
    }

    private void SetResults(PELeaf[] anArray) {

        // Null or empty input leaves the current results unchanged.
        if (anArray == null || anArray.length == 0) {
            return;
        }

        Vector result = new Vector();
        Vector headerResult = new Vector();

        // The header is built from the first leaf only, using the same visibility rounds as
        // GetQueryRow. Rows line up with it only when every leaf has the same visibility layout.
        PEAttribute[] attrTable = anArray[0].getAttributes();
        boolean stillAttr = true;
        int idx = 1;
        while (stillAttr == true) {
            stillAttr = false;
            for (int i = 0; i < attrTable.length; i++) {
                if (attrTable[i].getSheetVisibility() == idx) {
                    stillAttr = true;
                    headerResult.add(attrTable[i].getAlias());
                }
            }
            idx++;
        }
        headerResult.add(this._param_objectName);

        for (int i = 0; i < anArray.length; i++) {
            result.add(GetQueryRow(anArray[i]));
        }

        VPM1QueryResult part = new VPM1QueryResult();
        // The record count is the number of leaves, so the whole set is treated as one complete
        // page.
        part.setPart(result, headerResult);
        part.setNbRecordsInDb(anArray.length);
        ((VPM1QueryViewITF) this.views[0]).setResult(part, true, true);
    }

    public void ObjectCreated(Object anObject) {
        if (anObject == null || !(anObject instanceof PELeaf))
            return;
        PELeaf aLeaf = (PELeaf) anObject;
        String anEnv = vpmDataServices.GetEnv(aLeaf);
        // The object type is its alias in the leaf's environment, so it can be compared with the
        // view's current object.
        String anObjType = aLeaf.getType().getAlias(anEnv);
        if (anEnv == null)
            return;
        if (anObjType == null)
            return;
        // Only objects of the current environment and object type shown are added; the type
        // compares case-insensitively.
        if (!anEnv.equals(((VPM1QueryViewITF) this.getView()).getCurrentEnv()))
            return;
        if (!anObjType.equalsIgnoreCase(((VPM1QueryViewITF) this.getView()).getCurrentObject()))
            return;

        String[] uuids = new String[1];
        uuids[0] = aLeaf.getUuid().toFullString();
        VPM1QueryResult queryRes = null;
        // In feature mode the whole feature is queried again and the single UUID is not used.
        if (_param_uuidQueryFeat != null) {
            String anEnvAlias = ((VPM1QueryViewITF) this.getView()).getCurrentEnv();
            String anObjTypeAlias = ((VPM1QueryViewITF) this.getView()).getCurrentObject();
            String anObjTypeName = ((VPM1QueryModelITF) this.models[0]).getNameFromAlias(anObjTypeAlias, anEnvAlias);
            queryRes = vpmQueryServices.queryFeatureFromUUID(this._param_uuidQueryFeat, anObjTypeName, anObjTypeAlias,
                    anEnvAlias, true, true, true);
        } else {
            queryRes = vpmQueryServices.queryFromUUID(uuids, true, true, true);
        }
        if (queryRes != null) {
            // Add-results mode is forced on so the new row is appended, then restored to the
            // user's setting.
            boolean prevValue = ((VPM1QueryViewITF) this.views[0]).isAddResults();
            ((VPM1QueryViewITF) this.views[0]).setAddResults(true);
            ((VPM1QueryViewITF) this.views[0]).setResult(queryRes, false, false);
            ((VPM1QueryViewITF) this.views[0]).setAddResults(prevValue);
        }
    }

    public void ObjectUpdated(Object anObject) {
        if (anObject == null || !(anObject instanceof PELeaf))
            return;
        PELeaf aLeaf = (PELeaf) anObject;
        String anEnv = vpmDataServices.GetEnv(aLeaf);

        // Only the environment is checked; the view's UpdateRow receives the leaf whatever its
        // type.
        if (!anEnv.equals(((VPM1QueryViewITF) this.getView()).getCurrentEnv()))
            return;

        ((VPM1QueryViewITF) this.getView()).UpdateRow(aLeaf);
    }

    public void ObjectDeleted(Object anObject) {
        if (anObject == null || !(anObject instanceof PELeaf))
            return;
        PELeaf aLeaf = (PELeaf) anObject;
        String anEnv = vpmDataServices.GetEnv(aLeaf);

        // Only the environment is checked before the view's RemoveRow receives the leaf.
        if (!anEnv.equals(((VPM1QueryViewITF) this.getView()).getCurrentEnv()))
            return;

        ((VPM1QueryViewITF) this.getView()).RemoveRow(aLeaf);
    }

    private void activateQuery(String type, String env) {
        boolean found = false;
        // The view's query controls follow the model's activation state for this type and
        // environment.
        if (((VPM1QueryModelITF) this.models[0]).isQueryActivated(type, env) == true) {
            found = true;
        }

        ((VPM1QueryViewITF) this.views[0]).activateQuery(found);
    }

    public void quickImport(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::quickImport");
        // Quick import runs against this model for the event's environment and object.
        QuickImport.quickImport((VPM1QueryModelITF) this.models[0], aQueryEvent.getEnvironment(), aQueryEvent.getObject());
    }

    public void addObject(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::addObject");

        DataClipboardManager myClipB = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
        // get the last copied/cutted nodes

        PELeaf[] pelSel = myClipB.getLastSelection();
        if (pelSel == null || pelSel.length == 0) {
            return;
        }
        ArrayList objList = new ArrayList();
        Hashtable objTable = new Hashtable();
        // Only clipboard leaves of the event's environment and object type (alias compared without
        // case) are kept. The Hashtable drops duplicates by full UUID.
        for (int i = 0; i < pelSel.length; i++) {
            if (vpmDataServices.GetEnv(pelSel[i]).equals(aQueryEvent.getEnvironment())
                    && pelSel[i].getType().getAlias().equalsIgnoreCase(aQueryEvent.getObject())) {
                String a_Key = pelSel[i].getUuid().toFullString();
                if (objTable.get(a_Key) == null) {
                    objTable.put(a_Key, pelSel[i]);
                    objList.add(pelSel[i]);
                }
            }
        }

        if (objList.size() == 0)
            return;

        // The UUIDs come from the Hashtable's key set, so their order does not follow the
        // clipboard order.
        Set ally = objTable.keySet();
        String[] uuids = new String[ally.size()];
        ally.toArray(uuids);
        VPM1QueryResult queryRes = null;
        if (_param_uuidQueryFeat != null) {
            String anEnvAlias = ((VPM1QueryViewITF) this.getView()).getCurrentEnv();
            String anObjTypeAlias = ((VPM1QueryViewITF) this.getView()).getCurrentObject();
            String anObjType = ((VPM1QueryModelITF) this.models[0]).getNameFromAlias(anObjTypeAlias, anEnvAlias);
            queryRes = vpmQueryServices.queryFeatureFromUUID(this._param_uuidQueryFeat, anObjType, anObjTypeAlias,
                    anEnvAlias, true, true, true);
        } else {
            queryRes = vpmQueryServices.queryFromUUID(uuids, true, true, true);
        }
        if (queryRes != null) {
            // Same add-mode toggle as ObjectCreated, but the result is shown with the first flag
            // true.
            boolean prevValue = ((VPM1QueryViewITF) this.views[0]).isAddResults();
            ((VPM1QueryViewITF) this.views[0]).setAddResults(true);
            ((VPM1QueryViewITF) this.views[0]).setResult(queryRes, true, false);
            ((VPM1QueryViewITF) this.views[0]).setAddResults(prevValue);
        }
    }

    public boolean postProcessKeyEvent(KeyEvent e) {
        queryTrace.println("================================================");
        queryTrace.println("VPM1QueryCATlet::postProcessKeyEvent(KeyEvent e)");
        queryTrace.println("key code   = [" + e.getKeyCode() + "]");
        queryTrace.println("key text   = [" + KeyEvent.getKeyText(e.getKeyCode()) + "]");
        queryTrace.println("keyStroke  = [" + KeyStroke.getKeyStrokeForEvent(e) + "]");
        queryTrace.println("key ID     = [" + e.getID() + "]");
        queryTrace.println("ctrl down  : " + e.isControlDown());

        // Returning false leaves the event to other processors; true reports it as handled here.
        if (e.isConsumed()) {
            queryTrace.println("VPM1QueryCATlet::postProcessKeyEvent KeyEvent  is consumed ... don't go further");
            return false;
        }

        queryTrace.println(" *this CATlet name  : " + this.getCATletName());
        queryTrace.println(" Active CATlet name : " + ApplicationController.getInstance().getActiveCATlet().getCATletName());

        // Keys are handled only when this CATlet is active and its result table has focus. A
        // command item shortcut is checked first, so it takes precedence even over Ctrl+A and
        // Ctrl+C.
        if (ApplicationController.getInstance().getActiveCATlet() == this) {
            VPM1QueryViewITF ref = (VPM1QueryViewITF) this.getView();
            if (!ref.isResultFocused()) {
                queryTrace.println(" == return no focus");
                return false;
            }
            queryTrace.println("vpmSettingsServices.isVPM1CommandMenuRequired " + vpmSettingsServices.isVPM1CommandMenuRequired());
            if (vpmSettingsServices.isVPM1CommandMenuRequired()) {
                queryTrace.println("searching for VPMCommandItem");
                VPM1CommandManager aCommandMgr = VPM1CommandManager.getCommandManager();
                if (aCommandMgr != null) {
                    // is the event a command item shortcut ?
                    PELeaf[] selection = ref.GetSelection();
                    VPM1CommandItem aCommandItem = aCommandMgr.GetCommandItemFromKeyEvent(e, 2, selection);
                    if (aCommandItem != null) {
                        queryTrace.println("VPMCommandItem found : [" + aCommandItem.getName() + "]");
                        aCommandItem.Run(selection, null);
                        queryTrace.println(" == return true ");
                        return true;
                    }
                }
            }
            // CTRL A == select all
            if (e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()) {
                ref.selectAll();
                queryTrace.println(" == return true : CTRL A ");
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {
                PELeaf[] selection = ref.GetSelection();
                // Ctrl+C with an empty selection is not consumed and falls through to the final
                // false.
                if (selection == null || selection.length <= 0) {
                    queryTrace.println("VPM1QueryCATlet::postProcessKeyEvent(KeyEvent e) => Selection is null or zero");
                } else {
                    DataClipboardManager myClipBoard = (DataClipboardManager) DataGlobalDirectoryServer
                            .get("DataClipboardManager");
                    myClipBoard.put(selection);
                    queryTrace.println("VPM1QueryCATlet::postProcessKeyEvent(KeyEvent e) => Selection is added to clipboard");
                    queryTrace.println(" == return true : CTRL C (copy) ");
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown()
                    && !vpmSettingsServices.isRelationTypeSupported()) {
                queryTrace.println("VPM1QueryCATlet::postProcessKeyEvent(KeyEvent e) => CTRL-V");
                // Paste Relation
                PELeaf[] selection = ref.GetSelection();
                if (selection != null && selection.length > 0) {
                    VPMItemManager manager = VPMItemManager
                            .getInstance((InformationObject) DataGlobalDirectoryServer.get("InformationObject"));
                    String key = new String("temp" + String.valueOf(System.currentTimeMillis()));
                    dataObjectStore.put(key, selection);
                    boolean status[] = manager.getStatus("PasteRelation_Str", selection);
                    // The URL is fired only when both status flags for PasteRelation_Str are true.
                    if (status[0] == true && status[1] == true) {
                        String url = manager.get("PasteRelation_Str").getURL(key, selection[0]);
                        ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
                        pHelper.firePortalURLEvent(url);
                        queryTrace.println(" == return true : CTRL V (paste) ");
                        return true;
                    }
                }
            } else {
                // Start expand commands
                if (!vpmSettingsServices.isRelationTypeSupported()) {
                    String exploreItem = null;
                    switch (e.getKeyCode()) {
                    case KeyEvent.VK_F5:
                        exploreItem = "GetChildren_Str";
                        break;
                    case KeyEvent.VK_F6:
                        exploreItem = "GetParent_Str";
                        break;
                    case KeyEvent.VK_F7:
                        if (e.isControlDown()) {
                            exploreItem = "GetWhereUsedUntilRoot_Str";
                        } else {
                            exploreItem = "GetWhereUsed_Str";
                        }
                        break;
                    case KeyEvent.VK_F8:
                        if (e.isControlDown()) {
                            exploreItem = "GetAllComponent_Str";
                        } else {
                            exploreItem = "GetDetailedPart_Str";
                        }
                        break;
                    default:
                        break;
                    }
                    if (exploreItem != null) {
                        PELeaf[] selection = ref.GetSelection();
                        if (selection != null && selection.length == 1) {
                            if (vpmTypeServices.GetVpmNodeType(selection[0]) == 1) {
                                String menus[] = new String[2];
                                menus[0] = PELanguage.getWidgetsString("Relations_Str");
                                menus[1] = PELanguage.getWidgetsString(exploreItem);

                                vpmDataServices.callMenu(menus, selection);

                                queryTrace.println(" == return true : call menu ");
                                return true;
                            }
                        }
                    }
                }
                // End of expand commands
            }
        }
        queryTrace.println(" == return false : end ");
        return false;
    }

    @Override
    public void removeNotify() {
        // Results are cleared before the component leaves its parent. A failure is printed, and
        // super.removeNotify still runs.
        try {
            VPM1QueryViewITF ref = (VPM1QueryViewITF) this.getView();
            ref.ClearResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.removeNotify();
    }

    public void directQuery(VPM1QueryEvent aQueryEvent) {
        queryTrace.println("VPM1QueryCATlet::directQuery");
        String inputFileName = aQueryEvent.getFileName();
        String directory = aQueryEvent.getDirectory();
        VPM1QueryStream stream = new VPM1QueryStream();
        VPM1QueryResult ret = stream.loadQueryFromFile(directory, inputFileName);
        if (((VPM1QueryViewITF) this.views[0]).displayError(ret) == false) {
            return;
        }
        String streamEnv = stream.getEnvironment();
        String streamObject = null;
        // The stored object is mapped to an alias in the same way as in loadVPM1Query.
        if (streamEnv.compareTo(vpmQueryServices.STATIC_VPM1) == 0) {
            streamObject = stream.getObject();
        } else {
            String objName = stream.getObject();
            PEType query_type = vpmTypeServices.getPETypeFromVPMV4ObjectName(objName, streamEnv);
            if (query_type != null) {
                streamObject = query_type.getAlias(streamEnv);
            }
        }

        String curEnv = ((VPM1QueryViewITF) this.views[0]).getCurrentEnv();
        String curObject = ((VPM1QueryViewITF) this.views[0]).getCurrentObject();
        if (streamObject != null) {
            // When the file's context differs from the current one, the user chooses. Actions -1
            // and 1 cancel, 2 keeps the current environment and object, and any other value runs
            // in the file's context.
            if (curObject.equals(streamObject) == false || curEnv.equals(streamEnv) == false) {
                String msg = VPM1QueryLanguage.getMessagesString("msg_CtxQuery");
                String title = VPM1QueryLanguage.getWidgetsString("l_CtxQryTitle");
                // The three labels are joined with backslashes in the order file context, cancel,
                // current context, matching the action values checked below.
                String anOptions = VPM1QueryLanguage.getWidgetsString("b_InQryCtx") + "\\"
                        + VPM1QueryLanguage.getWidgetsString("b_CancelCtx") + "\\"
                        + VPM1QueryLanguage.getWidgetsString("b_InCurCtx");
                Object[] literalArgs = { streamEnv, curObject };
                msg = new String(MessageFormat.format(msg, literalArgs));
                VPMMessageManager message = new VPMMessageManager(CommonSupport.getMainFrame(), title, msg,
                        VPMMessageManager.WARNING, true, anOptions, "");
                if (message.getLastAction() == -1 || message.getLastAction() == 1) {
                    return;
                } else if (message.getLastAction() == 2) {
                    streamEnv = curEnv;
                    streamObject = curObject;
                }
            }
        }

        // The context is switched only when needed. An unknown object or a failed switch reports
        // msg_InvalidContext and runs nothing.
        if (streamObject == null || curObject.equals(streamObject) == false || curEnv.equals(streamEnv) == false) {
            if (streamObject == null || setCurrentObject(streamEnv, streamObject) == false) {
                Object[] literalArgs = { new String(directory + inputFileName) };
                String message = new String(MessageFormat.format(msg_InvalidContext, literalArgs));
                ret.setError(-1, message, new String());
                ((VPM1QueryViewITF) this.views[0]).displayError(ret);
                return;
            }
            ((VPM1QueryViewITF) this.views[0]).setCurrentEnv(streamEnv);
            ((VPM1QueryViewITF) this.views[0]).setCurrentObject(streamObject);
        }
        // Runs the first page, from result 1 to the view's results-per-page value, with the view's
        // sort column.
        VPM1QueryResult ref_result = ((VPM1QueryModelITF) this.models[0]).executeQuery(streamObject, streamEnv,
                stream, 1, ((VPM1QueryViewITF) this.views[0]).getNbResultPerPage(),
                ((VPM1QueryViewITF) this.views[0]).GetSortCol(), false, aQueryEvent.isFatherSheet());
        ((VPM1QueryViewITF) this.views[0]).setResult(ref_result, false, false);
        ((VPM1QueryViewITF) this.views[0]).updateToolbarPanel(streamEnv, streamObject);
        setUpDisplay(aQueryEvent.isFatherSheet());
    }

    private void resetPreview() {
        ((VPM1QueryViewITF) this.views[0]).resetPreview(true);
    }

    private void setUpDisplay(boolean nsType) {
        // The model gives the sort column for the current object, environment and sheet type, and
        // the view receives it together with the model's sort column table.
        int sortCol = ((VPM1QueryModelITF) this.models[0]).GetSortCol(
                ((VPM1QueryViewITF) this.views[0]).getCurrentObject(),
                ((VPM1QueryViewITF) this.views[0]).getCurrentEnv(), nsType);
        ((VPM1QueryViewITF) this.views[0]).SetSortCol(((VPM1QueryModelITF) this.models[0]).GetSortColTable(),
                sortCol, nsType);
    }

    public void setSortOption(boolean bSort) {
        queryTrace.println("VPM1QueryCATlet::setSortOption");
        queryTrace.println(" sort option ? " + bSort);
        // The view is updated only when the value actually changes.
        if (_internalSortQuerySheet != bSort) {
            _internalSortQuerySheet = bSort;
            ((VPM1QueryViewITF) this.views[0]).SetInternalSortQuerySheet(_internalSortQuerySheet);
        }
    }

    private void setQryData(String env, String queryObj) {
        // With no environment or object nothing is set.
        if (env == null || queryObj == null) {
            return;
        }
        ((VPM1QueryViewITF) this.views[0]).setQryData(env, queryObj, true);
        PEType type = ((VPM1QueryModelITF) this.models[0]).getTypeFromAlias(queryObj, env);
        if (type.isQryAble(env) == false) {
            ((VPM1QueryViewITF) this.views[0]).setQryData(env, queryObj, false);
        }
    }
}
