/*
 * Shows search results for one access type in a dialog frame and wires the frame's toolbar, help
 * link and an optional adapter-supplied top widget around them. onDocumentChanged parses the
 * document's slash/equals parameters into adapter, environment, type and criteria, then appends
 * the type name to the title and calls activate. Criteria arrive either through a session property
 * named "Criteria" plus a UUID or from a persisted setting query. activate pushes the four values
 * into the embedded results controller and any custom top widget, and installs the grouped toolbar
 * once. Showing new criteria stores them in the session and replaces the document, which leads
 * back into onDocumentChanged.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.search;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.interfaces.PPRSearchResultsUIControllerIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.action.model.PPRGroupMenuModel;
import com.lanvebex.PPRNBregistry.action.model.PPRGroupMenuNotification;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.PPRNBregistry.services.type.PPRTypeBasedHelpURIServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebLink;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.PPRAccessControllerToolbarModel;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.adapter.PPRAccessActionController;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.PPRSearchResultsController;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model.PPRSearchResultsTypeActionToolbarModel;

import java.util.Hashtable;

/**
 * Also implements PPRAccessWidgetIF, so a parent can set adapter, environment, type and criteria
 * on this controller the same way this controller sets them on its own children through
 * initAccessWidget.
 */
public class PPRAccessSearchResultsController extends PPRWidgetDialog implements PPRAccessWidgetIF {

    // trace pointer:
    //---------------
    public static CATIMonitor _trace = CATMonitorManager.get ("PPRNCUIAccess");

    // Dialog:
    //--------
    public CATDialogFrame _dialogFrame;

    // Top component:
    public CATFrame  _frameActionsOnType;
    /**
     * Hidden by activate whenever it exists; type actions are reached through the frame toolbar's
     * "type" menu model instead.
     */
    public CATToolbar _tlbActionsOnType;

    /**
     * Hosts a top widget instantiated from a command supplied by the adapter's search-results UI
     * controller; activate shows or hides it.
     */
    public CATFrame  _frameCustoTop;

    // Search results:
    public CATUserDialog _searchResults;

    
    // Help
    public CATWebLink _help;

    // member data:
    //-------------
    private String      _adapter     = null;
    /**
     * These three values identify the searched type; setCriteria overwrites any of them that the
     * criteria define, so their final values depend on the order of the setter calls.
     */
    private String      _environment = null;
    private String      _type        = null;
    
    /**
     * May stay null; it is passed unchanged to sub widgets and to getTopWidgetCommand.
     */
    private PPRCriteria _criteria    = null;

    // Constructors:
    //--------------
    public PPRAccessSearchResultsController(CATDialog d, String name) {
        // The controller name passed here is the same string getCtrlName returns.
        super(d, name, "PPRAccessSearchResults");

        if (_trace.isTracing (1))
            _trace.traceText ("PPRAccessSearchResultsController Embedded in another widget");

        // The embedded constructor runs the license check at once, while the no-argument form
        // leaves it to onCreate.
        CATJDialogServices.checkLicenses(d,new String[]{"W3N.prd","LCN.prd"},new int[]{1,1});
        
    }

    /**
     * Used when the controller is built as a standalone dialog; nothing is checked until onCreate
     * runs.
     */
    public PPRAccessSearchResultsController() {
        if (_trace.isTracing (1))
            _trace.traceText ("PPRAccessSearchResultsController Constructed as a Dialog");
    }

    // Callbacks:
    //-----------
    // ---------------------------
    public void onCreate(CATDialog d, CATNotification c, Object o) {
    // ---------------------------

        if (_trace.isTracing (1))
            _trace.traceText ("PPRAccessSearchResultsController.onCreate");

        CATJDialogServices.checkLicenses(d,new String[]{"W3N.prd","LCN.prd"},new int[]{1,1});

    }

    // ---------------------------
    public void onDestroy(CATDialog d, CATNotification c, Object o) {
    // ---------------------------

        if (_trace.isTracing (1))
            _trace.traceText ("PPRAccessSearchResultsController.onDestroy");

        // Teardown is left to the base widget's onDestroyWidget; this class releases nothing of
        // its own.
        super.onDestroyWidget(d, c, o);
    }

    // ---------------------------
    public void onDocumentChanged(CATDialog d, CATNotification c, Object o) {
    // ---------------------------

        if (_trace.isTracing (1))
            _trace.traceText ("PPRAccessSearchResultsController.onDocumentChanged");
        
        // extract parameters:
        Hashtable parameters = ParametersServices.extractParameters(CATDocumentManager.getDocument(d),'/','=');

        // adapter
        setAdapter((String)parameters.get("Adapter"));

        // environment
        setEnvironment((String)parameters.get("Environment"));

        // type
        setType((String)parameters.get("Type")); 

        // criteria
        setCriteriaUUID((String)parameters.get("CriteriaUUID"));

        // query id
        setQueryId((String)parameters.get("CriteriaId"));

        // title:
        String typeTitle = PPRObjectNameServices.getTypeName(_dialogFrame.getSession(),PortalUID.getPortalUID(_adapter,_environment,"",_type));
        // The suffix is added only when the title does not already end with the type name, so
        // repeated document changes do not stack it: a title "Search" with type name "Part"
        // becomes "Search: Part", and a second pass leaves "Search: Part" as it is.
        String title = _dialogFrame.getTitle();
        if(!title.endsWith(typeTitle)) {
            StringBuilder newTitle = new StringBuilder(title);
            newTitle.append(": ").append(typeTitle);
            _dialogFrame.setTitle(newTitle.toString());
        }

        // activate view:
        activate();

    }

    // ---------------------------
    private void setCriteriaUUID(String criteriaUUID) {
    // ---------------------------

        if(criteriaUUID!=null) {
            if (_trace.isTracing (1))
                _trace.traceText("PPRAccessSearchResultsController.setCriteriaUuid("+criteriaUUID+")");

            // Reads the criteria that displayCriteria stored under the same "Criteria"+UUID key,
            // which is how criteria travel across a document replacement.
            PPRCriteria criteria = (PPRCriteria)_dialogFrame.getSession().getProperty("Criteria"+criteriaUUID);
            if (_trace.isTracing (1))
                _trace.traceText("PPRAccessSearchResultsController.setCriteriaUuid =>"+criteria);

           // The property is removed right after reading, so each stored criteria object serves
           // one document change and does not stay in the session.
           _dialogFrame.getSession().removeProperty("Criteria"+criteriaUUID);

           // Called even when the lookup gave null, which clears _criteria but leaves adapter,
           // environment and type as set from the parameters; non-null criteria fields override
           // those parameter values.
           setCriteria(criteria);
       }
    }

    // ---------------------------
    private void setQueryId(String queryId) {
    // ---------------------------

        if(queryId!=null) {
            if (_trace.isTracing (1))
                _trace.traceText("PPRAccessSearchResultsController.setQueryId("+queryId+")");

            PPRCriteria criteria = null;

            // Strings not in portal UID format are ignored, so the criteria set from CriteriaUUID
            // remain.
            if(PortalUID.isUIDFormat(queryId)) {

                PortalUID qid = PortalUIDServices.convertToUID(queryId);
                if(qid!=null) {
                    int queryType = PPRSettingQuery.getSettingQueryTypeFromPortalUID(qid);
                    // only persisted setting queries carry criteria
                    if(queryType==2) {
                        PPRSettingQuery settingQuery = null;
                        try {
                            // A failed lookup is only traced; settingQuery stays null and the
                            // method falls through without changing the criteria.
                            settingQuery = PPRSettingQuery.getSettingQuery(_dialogFrame.getSession(),qid);
                        } catch (CATPPRAccessError error) {
                            _trace.traceException("PPRAccessSearchResultsController.setQueryId("+queryId+")",error);
                        }
                        PPRPersistencyQuery persistencyQuery = settingQuery==null?null:settingQuery.getPersistentQuery();

                        if(persistencyQuery!=null) {
                            criteria = persistencyQuery.getCriteria();
                        }
                    }
                }
            }

            // Unlike setCriteriaUUID, setCriteria runs only when criteria were found, so a query
            // id that resolves to nothing keeps any criteria from CriteriaUUID, while a resolved
            // one replaces them.
            if(criteria!=null) {
                setCriteria(criteria);
            }
        }
    }

    // ---------------------------
    private void initAccessWidget(PPRAccessWidgetIF accessWidget) {
    // ---------------------------

        accessWidget.setAdapter(_adapter);
        // Shared by the embedded results controller and any custom top widget, so both receive the
        // same four values, with criteria set last.
        accessWidget.setEnvironment(_environment);
        accessWidget.setType(_type);
        accessWidget.setCriteria(_criteria);
    }


    // ---------------------------
    public void activate() {
    // ---------------------------

        if (_trace.isTracing (1))
            _trace.traceText("PPRAccessSearchResultsController.activate");
        
        // activate sub widget:
        if(_searchResults instanceof PPRSearchResultsController) {
            // All of activate's work depends on this cast; when the results component is of any
            // other kind, activate only traces.
            PPRSearchResultsController searchResults = (PPRSearchResultsController)_searchResults;
            
            CATSession session = _dialogFrame.getSession();

            // The values must be pushed before searchResults.activate so the results run with the
            // current adapter, environment, type and criteria.
            initAccessWidget(searchResults);

            searchResults.activate();
            
            // The help link becomes an icon-only link opening in the "Help" target when a
            // type-based URL exists; a null or empty URL hides it.
            if(_help!=null) {
                String urlHelp = PPRTypeBasedHelpURIServices.getTypeBasedHelpURL(_help.getSession(), _adapter, _environment, _type);
                if(urlHelp!=null && urlHelp.length()>0) {
                    _help.setImage("icons/small/I_CMD_JDGHelp.gif");
                    _help.setTitle(null);
                    _help.setTooltip(_dialogFrame.getNLS("helptooltip","Help"));
                    _help.setURL(urlHelp);
        		    _help.setTarget("Help");
                } else
                    _help.setVisibility(false);
            }
            
            // Openness
            if(PPRQueryServices.isOpennessEnabled(session) && _frameCustoTop!=null) {
                try {
                    // With no UI controller for the adapter the top frame is hidden; when a
                    // controller exists but returns a null command, the frame's visibility is left
                    // unchanged.
                    PPRSearchResultsUIControllerIF searchResultsUIController = PPRQueryServices.getSearchResultsUIController(session,_adapter);
                    if(searchResultsUIController!=null) {
                        String pprTopWidgetCommand = searchResultsUIController.getTopWidgetCommand(session,_criteria);

                        // Does the adapter provide a custom top widget ?
                        if( pprTopWidgetCommand != null ){
                            _frameCustoTop.setVisibility(true);
                            // The command is instantiated inside the frame and then given layout
                            // constraints, so it only appears after setConstraints.
                            CATDialog pprTopWidget = _frameCustoTop.instanciate(pprTopWidgetCommand, "Command1");
                    
                            // Set the widget into the frame:
                            _frameCustoTop.setConstraints (pprTopWidget, new GC (0,1,1,1,5,3));
                            _frameCustoTop.setRowResizable(1, 1);

                            // The two interface checks are independent: a top widget may receive
                            // the four values, be activated, both, or neither.
                            if(pprTopWidget instanceof PPRAccessWidgetIF) {
                                PPRAccessWidgetIF accessWidget = (PPRAccessWidgetIF)pprTopWidget;
                                initAccessWidget(accessWidget);
                            }

                            if(pprTopWidget instanceof PPRActivateIF) {
                                ((PPRActivateIF)pprTopWidget).activate();
                            }
                        }
                    } else {
                        _frameCustoTop.setVisibility(false);
                    }
                } catch (CATPPRAccessError error) {
                    // On an access error the frame is hidden and the error traced; activate then
                    // carries on with the toolbar setup.
                    _frameCustoTop.setVisibility(false);
                    _trace.traceException("PPRAccessSearchResultsController.activate() getSearchResultsUIController",error);
                }
            }
            
            if(_tlbActionsOnType!=null) {
                // Hidden on every activation, regardless of the openness outcome above.
                _tlbActionsOnType.setVisibility(false);
            }
            
            if (_dialogFrame!=null){
                // Register main toolbar
                if(!(_dialogFrame.getToolbar() instanceof PPRGroupMenuModel)) {
                    PPRGroupMenuModel toolbarModel = new PPRGroupMenuModel(_dialogFrame);
                        
                    PPRAccessControllerToolbarModel accessMenuModel= new PPRAccessControllerToolbarModel(_dialogFrame,"SearchResults",searchResults);
                    // Commands from the "local" access menu are routed to
                    // onToolbarAccessCommandNotification by method name, with accessMenuModel
                    // passed back as the notification data.
                    toolbarModel.registerMenuModel("local",
                                                    accessMenuModel, 
                                                    this,
                                                    "onToolbarAccessCommandNotification",
                                                    accessMenuModel);

                    String cmdPathNameActions = "type"; 
                    PPRSearchResultsTypeActionToolbarModel searchResultsTypeActionToolbar = new PPRSearchResultsTypeActionToolbarModel(_dialogFrame,searchResults);
                    // Registered under the id "type", which the retargeting step below looks up on
                    // every activation.
                    toolbarModel.registerMenuModel(cmdPathNameActions, searchResultsTypeActionToolbar);
        
                    _dialogFrame.setToolbar(toolbarModel);
                }
            }
            
            // Runs on every activation so type actions follow the current adapter, environment and
            // type; the casts rely on the toolbar installed above holding a "type" entry of this
            // model class.
            if (_dialogFrame!=null){
                ((PPRSearchResultsTypeActionToolbarModel)((PPRGroupMenuModel)_dialogFrame.getToolbar()).getMenuModelFromId("type")).setType2Action(new String[]{_adapter},new String[]{_environment},new String[]{_type});
            }
            
        } 
    }

    // ---------------------------
    public CATDialog getContainerWdg() {
    // ---------------------------
        return _dialogFrame;
    }

    // ---------------------------
    public String getCtrlName() {
    // ---------------------------
        return "PPRAccessSearchResults";
    }

    // ---------------------------
    public ActionDescription[] getSupportedActions() {
    // ---------------------------

        // returns the actions that can be performed on UIDs
        ActionDescriptionImpl conversions[] = null;
        // Actions are offered only in WP mode; otherwise the method returns null.
        if(PPRRegistryManager.getPPRRegistryManager().isWPMode(_dialogFrame.getSession())) {
            conversions = new ActionDescriptionImpl[2];

            // Labels come from the message catalog when a session exists, falling back to the bare
            // keys "OpenQuery" and "FindInQuery".
            CATMessageCatalog catalog = _dialogFrame.getSession()==null?null:_dialogFrame.getSession().getMessageCatalog();
            String label = null;

            label = catalog==null?null:catalog.get("PPRAccessActionAdapter", "OpenQuery");
            if(label==null)
                label = "OpenQuery";
            // OpenQuery applies to the three query type names listed and is dispatched by name to
            // openQueryPerformed.
            conversions[0] = new ActionDescriptionImpl(label,
                                                            new String[] {"QUERYPERSIST", "QUERYXMLDlg", "QUERYAdmin"},
                                                            "$/I_CMD_PNRSearch.gif"
            );
            conversions[0].setMethodActionName("openQueryPerformed");
            conversions[0].setInputType(2);


            label = catalog==null?null:catalog.get("PPRAccessActionAdapter", "FindInQuery");
            if(label==null)
                label = "FindInQuery";
            // FindInQuery applies to DIRECTORY and PROJECT objects and is dispatched by name to
            // findInQueryPerformed.
            conversions[1] = new ActionDescriptionImpl(label,
                                                            new String[] {"DIRECTORY", "PROJECT"},
                                                            "$/I_CMD_PNRSearch.gif"
            );
            conversions[1].setMethodActionName("findInQueryPerformed");
            conversions[1].setInputType(2);
            
        }
        return conversions;
    }

    // ---------------------------
    public void openQueryPerformed(PortalUID modelPuid) {
    // ---------------------------
        if (_trace.isTracing (1))
            _trace.traceText("PPRAccessSearchResultsController.openQueryPerformed("+modelPuid+")");

        // A favorites UID is resolved to its original UID first; when that gives null, nothing is
        // displayed.
        PortalUID modelPUID = FavoritesUIDManager.getOriginalPortalUID(modelPuid);

            if(modelPUID!=null) {
                PPRCriteria criteria = PPRAccessActionController.getCriteria(_dialogFrame.getSession(),modelPUID);
                if (_trace.isTracing (1))
                    _trace.traceText("PPRAccessSearchResultsController.openQueryPerformed("+modelPUID+") criteria="+criteria);
                // Passed on even when null, in which case displayCriteria replaces the document
                // with parameters holding no CriteriaUUID.
                displayCriteria(criteria);
            }
    }

    // ---------------------------
    public void findInQueryPerformed(PortalUID directoryModelPUID) {
    // ---------------------------
        if (_trace.isTracing (1))
            _trace.traceText("PPRAccessSearchResultsController.findInQueryPerformed("+directoryModelPUID+")");

        PortalUID modelPUID = FavoritesUIDManager.getOriginalPortalUID(directoryModelPUID);
        if(modelPUID!=null) {
            // Builds criteria that search inside the given directory or project rather than
            // opening a stored query.
            PPRCriteria findInCriteria = PPRAccessActionController.getFindInCriteria(_dialogFrame.getSession(),modelPUID);
            if (_trace.isTracing (1))
                _trace.traceText("PPRAccessSearchResultsController.findInQueryPerformed("+modelPUID+") criteria="+findInCriteria);

            displayCriteria(findInCriteria);
        }
    }
 
    // ---------------------------
    public void onToolbarAccessCommandNotification(CATDialog d, CATNotification n,Object data){
    // ---------------------------
        String command = ((PPRGroupMenuNotification)n).getCommand();

        if (_trace.isTracing (1))
            _trace.traceText("PPRAccessSearchResultsController.onToolbarAccessCommandNotification "+command);
        
        // data is the access menu model registered in activate, so the cast matches that
        // registration.
        PPRAccessControllerToolbarModel accessToolbarModel = (PPRAccessControllerToolbarModel)data;
        
        if(accessToolbarModel!=null) {
            // "GetCriteria" is handled here by reopening the access widget's current criteria;
            // every other command is forwarded to the toolbar model.
            if("GetCriteria".equals(command)) {
                displayCriteria(accessToolbarModel.getAccessWidget());
            } else {

                accessToolbarModel.fireCommand(d,command);
            }
        }
    }


    // ---------------------------
    private void displayCriteria(PPRAccessWidgetIF accessWidget) {
    // ---------------------------
        
        if(accessWidget!=null) {
            // Delegates to the criteria overload, so a widget with null criteria still replaces
            // the document with empty parameters.
            displayCriteria(accessWidget.getCriteria());
        }
    }

    // ---------------------------
    private void displayCriteria(PPRCriteria criteria) {
    // ---------------------------
        // display criteria:
        if (_trace.isTracing (1))
            _trace.traceText("PPRAccessSearchResultsController.displayCriteria criteria="+criteria);
        
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_dialogFrame);
        
        if(documentManager!=null) {
            // Each call stores the criteria under a fresh UUID, so successive displays never share
            // a session key; onDocumentChanged reads and removes that key.
            Hashtable params = new Hashtable();

            // criteria
            if(criteria!=null) {
                String uuid = (new CATUUID()).toString();
                _dialogFrame.getSession().setProperty("Criteria"+uuid,criteria);
                params.put("CriteriaUUID",uuid);
            }
            // Uses the same '/' and '=' separators that onDocumentChanged passes to
            // extractParameters, so the UUID survives the round trip.
            String parameters = ParametersServices.convertToString(params,'/','=');

            // update document:
            documentManager.stackReplace("PPRAccess",parameters);
        }
    }

    // ---------------------------
    public void onClose  (CATDialog d, CATNotification c, Object o) {
    // ---------------------------

        if (_trace.isTracing (1))
            _trace.traceText ("PPRAccessSearchResultsController.onClose");

        // Does nothing when the frame has no document manager; otherwise it unstacks the current
        // document.
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_dialogFrame);
        
        if(documentManager!=null) {
            documentManager.unstack();
        }
    }


    // ---------------------------
    public void setAdapter(String adapter) {
    // ---------------------------
        _adapter = adapter;
    }

    // ---------------------------
    public void setEnvironment(String environment) {
    // ---------------------------
        _environment = environment;
    }

    // ---------------------------
    public void setType(String type) {
    // ---------------------------
        _type = type;
    }

    // ---------------------------
    public void setCriteria(PPRCriteria criteria) {
    // ---------------------------
        _criteria = criteria;
        
        // Null criteria clear _criteria but keep the identifiers; each non-null field overrides,
        // so criteria with adapter "A" and a null type name set _adapter to "A" and keep the
        // earlier _type.
        if(_criteria!=null) {
            String adapter = _criteria.getAdapter();
            if(adapter!=null)
                _adapter = adapter;
            
            String environment = _criteria.getEnvironment();
            if(environment!=null)
                _environment = environment;
            
            String type = _criteria.getTypeName();
            if(type!=null)
                _type = type;
        }

    }
    // ---------------------------
    public PPRCriteria getCriteria() {
    // ---------------------------
        return _criteria;
    }

    // ---------------------------
    public ActionDescription[] getAccessSupportedActions() {
    // ---------------------------
        return null;
    }

}
