/*
 * Controller that hosts the relation navigation graph in its frame. onCreate checks licenses,
 * starts the action manager, announces this controller with a hookup notification, then builds the
 * UI and installs callbacks. Root objects arrive either through the RNVAddRelNavRootsNotification
 * callback or through AddRootPerformed. Both paths go through onAddAction, which checks adapters
 * and then calls onAddObjectsOK to add the roots to the model, or onAddObjectsKO to show an error
 * box. Selection changes in the graph are copied into the "RelNavSelection" session property. OK
 * and Cancel both remove the callbacks before unstacking.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.controller;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRFocusInterface;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.PPRNUIPsn.widget.CATGraphViewer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.components.RelNavGraph;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavModel;
import com.lanvebex.pprnblcabase.controller.LCABaseController;
import com.lanvebex.pprnblcabase.notifications.RNVAddRelNavRootsNotification;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

import java.util.Vector;

/**
 * Controller used to display the relations navigation graph
 * 
 */
public class RelNavController extends LCABaseController implements PPRWidgetDialogIF
{
    // ---------------------------------------------------------
    // Tracing
    // ---------------------------------------------------------
    private static final String TRACE_NAME = "LCAJProduct.LCAPSNProto.PSNController";

    // ---------------------------------------------------------
    // Fields
    // ---------------------------------------------------------
    public CATFrame  _relNavFrame;
    /**
     * Per-instance trace handle; each handler writes an opening line with the method name and a
     * closing "}" in a finally block, so the pair is written even when the body throws.
     */
    protected CATTrace _trace = CATTrace.getTrace(TRACE_NAME);

    // ---------------------------------------------------------
    // The graph widget
    // ---------------------------------------------------------
    protected CATGraphViewer _graph;
    //---------------------------------------------------------
    // Accessors
    //---------------------------------------------------------
    public String getCtrlName()
    {
        // The same string is returned as the NLS name below.
        return "RelBrowserWD";
    }
    
    public CATDialog getContainerWdg() {
        return _relNavFrame;
    }
    public String getNLSName()
    {
        return "RelBrowserWD"; 
    }
    public ActionDescription[] getSupportedActions()
    {   
        // The parameterless variant offers no actions; only the variant that takes root objects
        // can return one.
        return null;
    } 
    /**
     * Returns a one-element array only when the registry's register action is unavailable, the
     * array is non-empty, and every root is non-null with a "pprrelnavadd" command that is visible
     * and enabled for it. Otherwise it returns null. The loop stops at the first root that fails,
     * and title and icon come from the last command checked.
     */
    public ActionDescription[] getSupportedActions(PortalUID[] rootObjects)
    {  
        ActionDescriptionImpl []ai = null;
        if(!PPRRegistryManager.getPPRRegistryManager().isRegisterActionAvailable(_session)&&(rootObjects!=null&&rootObjects.length>0))
        {            
            int max = rootObjects.length;
            boolean supported = true;
            Vector  listOfTypes = new Vector();
            PPRCommand cmd = null;
            for (int i = 0; i < max && supported; i++) {
                // A null root makes the whole set unsupported; continue then re-tests the loop
                // condition, which ends the loop.
                if (rootObjects[i]==null)
                {
                    supported =false;
                    continue;
                }
                String type = rootObjects[i].getType();
                cmd = PPRCommand.getCommand(rootObjects[i],  "pprrelnavadd",_session);
                supported = (cmd != null) && cmd.isVisibleForPortalUID(_session, rootObjects[i]) && cmd.isEnabledForPortalUID(_session, rootObjects[i]);
                // Types are deduplicated, so roots of types A, B, A give authorizedTypes {A, B}.
                if (supported && !listOfTypes.contains(type))
                    listOfTypes.addElement(type);
            }
            
            // The array is non-empty here, so the loop ran at least once; supported can only be
            // true if cmd was found non-null.
            if (supported)
            {   
                String title =  cmd.getTitle(_session);
                String[] authorizedTypes = new String[listOfTypes.size()];
                listOfTypes.copyInto(authorizedTypes);
                String ImgIcon = cmd.getIcon();
                ai = new ActionDescriptionImpl[1];
                ai[0] = new ActionDescriptionImpl(title, authorizedTypes, ImgIcon);
                // Names AddRootPerformed below as the method for this action, so the two names
                // must stay in step.
                ai[0].setMethodActionName("AddRootPerformed");
                ai[0].setInputType(20);
            }
        }
        // Null when no action is offered.
        return ai;
    }
    public void AddRootPerformed(PortalUID[] rootObjects)
    {
        // Same path as roots added by notification, but without the focus step done in
        // onAddObjects.
        onAddAction(rootObjects);
    }
    public ActionDescription[] getLocalActions()
    {  
        return null;
    }  
    // ---------------------------------------------------------
    // Methods
    // ---------------------------------------------------------

    // Creation
    // ..........................................................
    public void onCreate (CATDialog dialog, CATNotification nf, Object data)
    { 
        // Check for license
        String[] PRODUCTS = new String [] { "W3N.prd", "LCN.prd" };      
        // One level per product, matched by position with PRODUCTS.
        int []LEVELS = { 1,1 };		
        CATJDialogServices.checkLicenses(dialog,PRODUCTS,LEVELS);
        PPRActionManager.startPPRActionManager(dialog.getSession());
        // Announces this controller on the session hookup before the UI is built.
        CATHookup.getHookup(dialog.getSession()).sendNotification(new CATHookupNotification(this));
        			
        _trace.println("RelNavController.onCreate() {");
        try
        {
            // buildUI must run before installCallbacks, because installCallbacks registers on
            // _graph, which buildUI assigns.
            super.onCreate(dialog, nf, data);
            // create
            buildUI();
            // Attach callbacks if needed
            installCallbacks();
        }
        finally
        {
            _trace.println("}");
        }
    }

    // Installation of callbacks
    // ..........................................................
    protected void installCallbacks()
    {
        // Root objects added callbacks
        CATHookup.getHookup(_session).addCallback(new RNVAddRelNavRootsNotification(null), this, "onAddObjects", null);

        // Element selection callback
        _graph.addCallback(_graph.getElementSelectNotification(), this, "onElementSelect", null);
    }

    /**
     * Removal names the same notification type, target and method as installCallbacks; the two
     * must change together.
     */
    protected void uninstallCallbacks()
    {
        CATHookup.getHookup(_session).removeCallback(new RNVAddRelNavRootsNotification(null), this, "onAddObjects", null);
        _graph.removeCallback(_graph.getElementSelectNotification(), this, "onElementSelect", null);
    }

    // ------------------------------------------------------------
    // Creation or object-bound instance (if Parameter is defined)
    // ------------------------------------------------------------
    protected RelNavGraph createGraph()
    {
        // Root objects passed as construct parameter
        PortalUID[] objectsList = (PortalUID [])getParameter("PortalUIDs");
        RelNavGraph  graph = null;
        // A non-empty "PortalUIDs" parameter gives a graph bound to those roots; a missing or
        // empty one gives a graph with no roots.
        if ((objectsList != null) && (objectsList.length > 0))
        {
            // Instantiate bound graph
            graph = new RelNavGraph(_session, _relNavFrame,this,objectsList);
        }
        else
        {
            // Instantiate empty graph
            graph = new RelNavGraph(_session, _relNavFrame,this);
        }
        return graph;
    }

    // ............................................................
    protected void buildUI()
    {
        _trace.println("RelNavController.buildUI() {");

        try
        {
            // The wrapper object is kept only locally; after buildUI the controller works through
            // the _graph widget.
            RelNavGraph relNavGraph = createGraph();
            //-----------------------------------------------------
            // Allocate default widget and constraints
            //-----------------------------------------------------
            _graph = relNavGraph.getGraphWidget();
            //----------------------------------------------
            // Docking constraints
            //----------------------------------------------
            GC constraints = new GC(0, 0, 1, 1, 5, 3);

            //----------------------------------------------
            // Build UI in dialog area
            //----------------------------------------------
            _relNavFrame.setConstraints(_graph, constraints);
        }
        finally
        {
            _trace.println("}");
        }
    }

    // Buttons
    // ............................................................
    public void onOK( CATDialog dialog, CATNotification nf, Object data)
    {
        _trace.println("RelNavController.onOK() {");

        try
        {
            uninstallCallbacks();
            // Callbacks are removed before unstacking, so no root or selection events reach this
            // controller after the dialog closes.
            unstack();
        }
        finally
        {
            _trace.println("}");
        }
    }

    public void onCancel(CATDialog dialog, CATNotification nf, Object data)
    {
        _trace.println("RelNavController.onCancel() {");

        try
        {
            uninstallCallbacks();            
            unstack();
        }
        finally
        {
            _trace.println("}");
        }
    }

    // Events when root objects are added
    // ............................................................
    public void onAddObjects(CATDialog dialog, CATNotification nf, Object data)
    {
        _trace.println("RelNavController.onAddObjects() {");

        try
        {
            // Runs first so the frame asks for focus when the graph is not already showing, before
            // the new roots are processed.
            processFocusNotification();
            // Process event
            RNVAddRelNavRootsNotification rnvn = (RNVAddRelNavRootsNotification) nf;
            onAddAction((PortalUID[]) rnvn.getObject());
        }
        finally
        {
            _trace.println("}");
        }
    }
    // Private handler methods
    // ......................................................
    private void onAddAction(PortalUID[] objectsList)
    {
        // Favorite UIDs are mapped back to their original PortalUIDs before the adapter check. The
        // result comes back through the methods named "onAddObjectsOK" and "onAddObjectsKO", so
        // renaming either method breaks that link.
        new AdapterServices().checkAndInitAdapters(_relNavFrame, FavoritesUIDManager.getOriginalPortalUIDs(objectsList), this, "onAddObjectsOK", "onAddObjectsKO");
    }
    // Method called when adapters check succeeded
    // ..............................................................
    public void onAddObjectsOK(PortalUID[] objectsList)
    {
        // Assumes the widget's model is the RelNavModel created by RelNavGraph, and adds the
        // checked roots to it.
        _trace.println("RelNavController.onAddObjectsOK() {");

        try
        {
            ((RelNavModel) _graph.getGraphModel()).addRoots(_session, objectsList);
        }
        finally
        {
            _trace.println("}");
        }
    }

    // Method called when adapters check failed
    // ---------------------------------------------
    public void onAddObjectsKO(PortalUID[] objectsList, CATPPRCtrlError ex)
    {
        _trace.println("RelNavController.onAddObjectsKO() {");

        // With a null error, nothing is shown and only the trace lines are written.
        if(ex != null)
        {
            CATPPRWidgetError lex = new CATPPRWidgetError(ex, "PPRNCUIAccess", "check_error");
            // Only the first object's adapter is passed, as parameter 1 of the message.
            if(objectsList != null && objectsList.length > 0 && objectsList[0] != null)
            {
                lex.setParameter(1, objectsList[0].getAdapter());
            }

            CATDocumentManager dm = CATDocumentManager.getDocumentManager(_relNavFrame);
            // If the frame has no document manager, the error is not shown.
            if(dm != null)
            {
                dm.errorBox(lex, "PPRNCUIAccess", 2);
            }
        }

        _trace.println("}");

    }

    public void processFocusNotification()
    {
        // process focus
        boolean show = false;
        // With no graph widget, show stays false and the focus notification is always sent.
        if (_graph != null)
            show = _graph.show();// if graph is already show in window, set show to true
        if ( show == false)
               _relNavFrame.sendNotification(PPRFocusInterface.focusNotification); 
    }
    // Event when selection is changed in graph
    // ............................................................
    public void onElementSelect(CATDialog dialog, CATNotification nf, Object data)
    {
        PortalUID[] selectedGraphObjects = _graph.getSelectedElements();

        // A null or empty selection removes the property, so a stale selection is not left in the
        // session.
        if (selectedGraphObjects == null || selectedGraphObjects.length == 0) {
        	_session.removeProperty("RelNavSelection");
        } else {
            // Update selection in session
            _session.setProperty("RelNavSelection", selectedGraphObjects);
        }
    }
}
