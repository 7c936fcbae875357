/*
 * Builds a graph viewer widget over a RelNavModel for a set of root objects and drives it from
 * hookup notifications. The constructors all chain to the four-argument one, which creates the
 * model and the widget and then calls setGraphLayout. setGraphLayout wires in the context menu,
 * renderer, layout, libraries and toolbar commands. It also registers one callback for this
 * graph's own widget id and one for "ALL", so onGraphHookupNotification can filter, attach
 * branches or select elements on request. selectUnderPerformed puts a criteria object into a
 * session property under a fresh UUID key, then stacks a dialog that receives that key and the
 * widget id.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.components;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.PPRNUIPsn.widget.CATGraphViewer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavGraphHookupNotification;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavMenuModel;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavModel;

import java.util.Hashtable;
import java.util.Vector;

public class RelNavGraph  {
    //-------------------------------------
    // Tracing
    //-------------------------------------
    static CATIMonitor _trace = CATMonitorManager.get("PPRNBregistry");
    //------------------------
    // The graph widget
    //------------------------
    CATGraphViewer  graph = null;
    /**
     * Cached by getWidgetID on first call and then reused, so the id stays fixed for the life of
     * this object.
     */
    String _widgetid = null;
    //-------------------------------------------------------------------------------------------
    // Additional libraries, commands and other constants
    //-------------------------------------------------------------------------------------------
    static String  NODE_RENDERER_CLASS = "com.lanvebex.pprjnavigatorcommonui.pprncuirelnavapplet.renderers.RelNavNodeRenderer";
    static String  NODE_RENDERER_LIB = "PPRNCUIRelNavApplet.jar";
    //---------------------------------------------------------
    // Constructors
    //---------------------------------------------------------
    static int refCount=0;
    public RelNavGraph(CATSession session, CATDialog dialog)
    {
        // Passes an empty root array rather than null, so the model always receives an array, and
        // passes no widget dialog.
        this(session,dialog,null,new PortalUID[0]);
    }

    public RelNavGraph(CATSession session, CATDialog dialog,PPRWidgetDialogIF pprWidget)
    {
        this(session,dialog,pprWidget,new PortalUID[0]);
    }

    public RelNavGraph(CATSession session, CATDialog dialog,PortalUID[] rootObjects)
    {
        this(session,dialog,null,rootObjects);
    }

    /**
     * Every other constructor ends up here with its missing arguments defaulted (null pprWidget,
     * empty roots).
     */
    public RelNavGraph(CATSession session, CATDialog dialog,PPRWidgetDialogIF pprWidget,PortalUID[] rootObjects)
    {
        // Instantiate the model
        RelNavModel model = new RelNavModel(session,rootObjects);

        // Instantiate the graph widget
        graph = new CATGraphViewer(dialog, "RelNavGraph"+(refCount++));
        // Must run after graph is assigned: setGraphLayout configures graph, and getWidgetID
        // derives the id from graph.getPath(). With graph still null it would fall back to a
        // random UUID that no notification sender could know.
        setGraphLayout(session,pprWidget,model);

    }
    //---------------------------------------------------------
    // Graph setup
    //---------------------------------------------------------
    protected void setGraphLayout(CATSession session, PPRWidgetDialogIF pprWidget, RelNavModel model)
    {
        // Set context menu model
        RelNavMenuModel menuModel = new RelNavMenuModel(this, graph , pprWidget, null,1);
        // The menu model is attached to the graph model before the model is handed to the widget
        // further down.
        model.setContextualMenuModel(menuModel);

        // Set-up catalog for NLS support
        graph.setMessageCatalog("PPRRelNavLaunch");

        // Set the custom renderer class
        graph.setUIRenderer(NODE_RENDERER_CLASS,NODE_RENDERER_LIB);

        // Set global layout
        graph.setGlobalAlignment(6);
        graph.setGlobalLinkStyle(2);
        graph.setLayoutMode(1);

        // Set the graph model
        graph.setGraphModel(model);

        // Additional libraries
        graph.addLibrary("PPRNBbase.jar");
        // Extra jars the widget loads, alongside the renderer jar and the jars named in the
        // commands below.
        graph.addLibrary("PPRNBGraphCommand.jar");

        // Additional commands
        graph.addCommand("ZoomCmd", "com.lanvebex.PPRNBGraphCmd.ZoomCmd", false , "icons/small/I_PNRRelNavZoom.gif", "TagZoom");
        graph.addCommand("UnZoomCmd", "com.lanvebex.PPRNBGraphCmd.UnZoomCmd", false , "icons/small/I_PNRRelNavUnZoom.gif", "TagUnZoom");
        graph.addCommand("FitCmd", "com.lanvebex.PPRNBGraphCmd.FitCmd", false , "icons/small/I_PNRRelNavFit.gif", "TagFit");
        // OverViewCmd is the only command registered with the boolean argument set to true.
        graph.addCommand("OverViewCmd", "com.lanvebex.PPRNBGraphCmd.OverviewCmd", true , "icons/small/I_PNRRelNavOverview.gif", "TagOverview");
        graph.addCommand("ClearAllCmd", "com.lanvebex.PPRNBGraphCmd.ClearAllCmd", false , "icons/small/I_PNRRelNavClearAll.gif", "TagClearAll");

        // Install graph callback
        CATHookup h = CATHookup.getHookup(session);
        // Both registrations route to the same handler. This one matches notifications addressed
        // to this graph's widget id; the next matches those addressed to "ALL". Calling
        // getWidgetID here also fixes and caches the id.
        h.addCallback(new RelNavGraphHookupNotification(null,getWidgetID(),null), this, "onGraphHookupNotification", null);
        h.addCallback(new RelNavGraphHookupNotification(null,"ALL",null), this, "onGraphHookupNotification", null);
    }
    //---------------------------------------------------------
    // Accessor
    //---------------------------------------------------------
    public CATGraphViewer getGraphWidget()
    {
        return graph;
    }

    /**
     * Computed once and cached. It is an encoded random UUID if no widget exists yet, otherwise
     * the encoded widget path.
     */
    public String getWidgetID() {
        if (_widgetid == null) {
            if (graph == null)
                _widgetid = EncodeDecodeString.encode((new CATUUID()).toString());
            else
                _widgetid = EncodeDecodeString.encode(graph.getPath());
        }
        return _widgetid;
    }

    public void selectUnderPerformed(PortalUID[] uids)
    {
        if (_trace.isTracing(1))
            _trace.traceText("RelNavGraph.selectUnderPerformed");

        // Compute roots
        PortalUID root = null;
        // Only the first uid is used as the root. A null or empty array leaves root null, and the
        // method then does nothing.
        if ((uids != null) && (uids.length > 0))
            root = uids[0];

        // Open selectUnder criteria dialog if we have a root object
        if (root != null)
        {
            // Build parameters string to be stacked
            Hashtable paramsTable = new Hashtable();

            // Encode criteria parameters to be passed to the dialog
            PPRCriteria crit = new PPRCriteria(1);
            // The criteria copies the root's adapter, environment and type, so the dialog starts
            // from objects of the same type as the root.
            crit.setAdapter(root.getAdapter());
            crit.setEnvironment(root.getEnvironment());
            crit.setTypeName(root.getType());
            crit.setCaseSensitive(true);
            // Put criteria somewhere the dialog document could access
            String key = (new CATUUID()).toString();
            // The dialog finds the criteria through the "Criteria"+key session property; only the
            // key travels in the parameter string, for example "CriteriaUUID=<uuid>/wid=<widget
            // id>". The property is not removed here.
            graph.getSession().setProperty("Criteria"+key, crit);
            paramsTable.put("CriteriaUUID", key);
            // Give the Widget ID of the graph in case the dialog needs to access it
            paramsTable.put("wid",getWidgetID());
            // Parse the table to get a parameter string formatted this way: key1=value1/key2=value2...
            String params = ParametersServices.convertToString(paramsTable, '/','=');
            // Stack the dialog
            CATDocumentManager.getDocumentManager(graph).stack("PPRRelNavAccessSelectUnder", params);
        }
    }

    // --------------------------------------------------------------------------------------------------
    // Hookup callbacks for data-driven graph (cross) actions
    // --------------------------------------------------------------------------------------------------
    public void onGraphHookupNotification(CATDialog ctrl, CATNotification nf,Object d)
    {
        // Get action and argument(s) from the notification
        String      action = ((RelNavGraphHookupNotification)nf).getAction();

        // The action string selects the branch below; the notification's object payload has a
        // different type for each action.
        if (_trace.isTracing(1))
            _trace.traceText("RelNavGraph.onGraphHookupNotification action="+action);

        // Code for each action ...
        if ("SetGraphFilter".equals(action))
        {
            // For this action the payload is cast to PPRCriteria and passed straight to the widget
            // as its filter.
            PPRCriteria  filter = (PPRCriteria)((RelNavGraphHookupNotification)nf).getObject();
            if (_trace.isTracing(1))
                _trace.traceText("RelNavGraph.onGraphHookupNotification criteria="+filter);
            graph.setGraphFilter(filter);
        }
        else if ("AttachGraphBranch".equals(action))
        {
            // The branch Vector is passed to the widget unchanged.
            Vector         branch = (Vector)((RelNavGraphHookupNotification)nf).getObject();
            graph.attachGraphBranch(branch);
        }
        else if ("SetGraphSelection".equals(action))
        {
            Vector selected = (Vector)((RelNavGraphHookupNotification)nf).getObject();
            // A null or empty Vector is ignored, so the widget's current selection stays as it is.
            if ((selected != null) && (selected.size() > 0))
            {
                // Copies the Vector into a typed array because setSelectedElements takes
                // PortalUID[].
                PortalUID selectedElements[] = new PortalUID[selected.size()];
                selected.copyInto(selectedElements);
                graph.setSelectedElements(selectedElements);
            }
        }
        else if ("GenerateGraphReport".equals(action))
        {
            // Get root nodes
            PPRGraphNodeIF[] roots = graph.getGraphModel().getRoots();
            // Only writes the root count to standard error; no report is produced here.
            System.err.println("Generate reports for graph with "+roots.length+" root nodes...");
        }
        else
        {
            // Any other action, including null, is written to standard error together with the
            // current selection count.
            PortalUID selectedElements[] = graph.getSelectedElements();
            System.err.println("Unknown graphAction: "+action+"(selected element count = "+selectedElements.length+")");
        }
    }

}
