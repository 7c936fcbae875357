package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.commands;

import com.lanvebex.PPRNBJdialog.component.PPRTextToolbar;
import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaServices;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavGraphHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**  
 * Tabbed access widget used to define a "select under" filter for the relational navigator graph. <br> 
 * <b>Typical Use:</b>
 * <pre>       
 * The controller relies on PPRQueryServices.getCriteriaModel() to :
 * <ul>
 *   <li>fill Adapter list</li>
 *   <li>fill Env list</li>
 *   <li>fill Type list</li>
 * </ul>
 *   It dynamically instanciates the Access Widget to edit the criteria.
 *   Input environment: the criteria is read from the session property named after the document parameter "CriteriaUUID".
 *   Output environment: on "GetSelectUnder", the criteria is sent as graph filter through the session hookup.
 *   </pre> 
 */
public class PPRRelNavAccessSelectUnderController extends PPRWidgetDialog
                                                implements PPRAccessWidgetIF {
    
    /** Monitor name helping traces */
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIRelNav");

    /** The dialog frame*/
    public CATDialogFrame _dialogFrame;

    /** The close area frame*/
    public CATFrame _frameClose;

    /** The adapter combo box*/
    public CATComboBox _cbAdapter;

    /** The environment combo box*/
    public CATComboBox _cbEnv;

    /** The type combo box*/
    public CATComboBox _cbType;

    /** The tabbed widget with area to handle available Access Widgets*/
    public CATTabPage _tbWidgets;

    /** Context adapter name */
    private String               _adapter         = null;
    /** Context environment name */
    private String               _environment     = null;
    /** Context type name */
    private String               _type            = null;

    /** Current selected mode */
    private String               _selectedWidget  = null;
    /** Current criteria for the controller settings */
    private PPRCriteria          _criteria        = null;
    private boolean              _firstActivation = true;
    private String _rootWidgetId = null;
    /**
     * Constructor 
     * @param iChildName the dialog object name
     */
    public PPRRelNavAccessSelectUnderController(CATDialog iEmbeddingDialog,String iChildName)
    { 
        super(iEmbeddingDialog,iChildName,"PPRRelNavAccessSelectUnder");
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController Embedded in another widget");

        String[] partNames =
        new String[]{"W3N.prd", "LCN.prd"};

        int platforms[] = new int[]{1,1};

        // Checked for both products in the embedded constructor; the dialog path checks the same
        // list in onCreate.
        CATJDialogServices.checkLicenses(iEmbeddingDialog,partNames,platforms);
    }

    /**
     * Constructor called when dialog object is being loaded <br>
     */
    public PPRRelNavAccessSelectUnderController()
    {
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController Constructed as a Dialog");
    }

    /** This method is post-construct */
    public void onCreate(CATDialog iSrc,CATNotification ievt,Object iUserData)
    {
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnder.onCreate");
        // Every creation restarts in first-activation mode, so the first tab built uses _criteria
        // unchanged.
        _firstActivation = true;


        // Checks licenses
        String[] partNames = new String[]{"W3N.prd", "LCN.prd"};
        int platforms[] = new int[]{1,1};
        CATJDialogServices.checkLicenses(iSrc,partNames,platforms);
    }
    /** This method is called back on document changed */
    public void onDocumentChanged(CATDialog iSrc,CATNotification ievt,Object iUserData){
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.onDocumentChanged document="+CATDocumentManager.getDocument(iSrc));
        Hashtable tbParam = ParametersServices.extractParameters(CATDocumentManager.getDocument(iSrc),'/','=');
        setCriteriaUUID((String) tbParam.get("CriteriaUUID"));
        setRootWidgetId((String) tbParam.get("wid"));
        // Must follow setCriteriaUUID, because setCriteria may replace the adapter, environment
        // and type that activate uses to fill the lists.
        activate();
    }


    /** Sets criteria by property name searching 
     *  @param iCriteriaUuid the uuid associated with
     */
    private void setCriteriaUUID(String iCriteriaUuid) {
        // A document without "CriteriaUUID" keeps the current criteria and context.
        if (iCriteriaUuid != null) {
            if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.setCriteriaUuid("+iCriteriaUuid+")");
            // The criteria is passed through a session property keyed "Criteria" plus the uuid,
            // e.g. uuid "42" reads property "Criteria42".
            PPRCriteria criteria = (PPRCriteria) (_dialogFrame.getSession()).getProperty("Criteria"+iCriteriaUuid);
            if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.setCriteriaUuid =>"+criteria);
            // The session property is consumed once read
            (_dialogFrame.getSession()).removeProperty("Criteria"+iCriteriaUuid);
            setCriteria(criteria);
            // A criteria received from the session is used as is by the next tab built
            _firstActivation = true;
        }

    }

    public void setRootWidgetId(String rootId){
        _rootWidgetId = rootId;
    }
    /**
     * This method is overriden when dialog object is being loaded <br>
     */
    public void activate()
    {
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.activate");
        // Sets the close area visibility
        _frameClose.setVisibility(PPRRegistryManager.getPPRRegistryManager().isWPMode(_dialogFrame.getSession()));
        fillAdapterList();
    }

    /**
     * Fills the Adapter list <br>
     */
    private void fillAdapterList()
    {
        PPRNLSStringArray pprAdapters = null;
        // With no adapter the combo is filled with an empty list and checkCurrentAdapter clears
        // the rest of the UI.
        if (_adapter == null){
            pprAdapters = new PPRNLSStringArray(new String[]{},new String[]{});
        }
        else {
            // Only the context adapter is offered; the list never holds more than one entry.
            pprAdapters = new PPRNLSStringArray(new String[]{_adapter},new String[]{PPRAdapterServices.getAdapterNLSName((_dialogFrame.getSession()), _adapter)});
        }

        if (_trace.isTracing(1)) {
            StringBuffer tbNLS = new StringBuffer("");
            PPRNLSStringServices.dumpNLSStrings((_dialogFrame.getSession()), tbNLS ,pprAdapters, true);
            _trace.traceText("PPRRelNavAccessSelectUnderController.fillAdapterList adapters="+tbNLS.toString());
        }

        PPRComboBoxUtils.fillComboBox(_cbAdapter, pprAdapters, _adapter, true);
        checkCurrentAdapter();
    }
    /**
     * Checks that the current adapter is available and properly initialized.
     * If no adapter is set, clears the Env and Type lists as it won't be possible to make a search without adapter.
     */
    private void checkCurrentAdapter()
    {
        if (_adapter == null) {
            handleBadAdapter();
        } else {
            if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.checkCurrentAdapter docManager("+_dialogFrame+")="+CATDocumentManager.getDocumentManager(_dialogFrame));
            AdapterServices tbAdapterServices = new AdapterServices();
            // Asynchronous: the chain continues in onAfterInitAdaptersOK or onAfterInitAdaptersKO,
            // which are found by name, so renaming them breaks the callback.
            tbAdapterServices.checkAndInitAdapters(_dialogFrame,new String[]{_adapter},this,"onAfterInitAdaptersOK","onAfterInitAdaptersKO");
        }
    }
    /**
     * Handles errors with the adapter.
     */
    private void handleBadAdapter()
    {
        // No availble adapter
        _cbEnv.setItemList(new String[]{});
        // The type combo value must be emptyfied
        _cbType.setItemList(new String[]{});

        // Clears the widget tabs
        cleanTabWidgets();
    }

    /**
     * Handles errors with the environment.
     */
    private void handleBadEnv()
    {
        // The type combo value must be emptyfied
        _cbType.setItemList(new String[]{});
        // A bad environment also leaves no type, so the tabs cannot stay.
        cleanTabWidgets();
    }
    /**
     * Handles errors with the type.
     */
    private void handleBadType()
    {
        cleanTabWidgets();
    }
    /**
     * Remove all tabs widgets..
     */
    private void cleanTabWidgets(){
        removeAllTabs();
        // Resets the tab list after destroying the tabs so no stale ids remain.
        _tbWidgets.setTabs((new Vector()).elements());
    }




    // ----------------------------------------------------------------------//
    //                           Adpater initialization                      //
    //-----------------------------------------------------------------------//
    /** 
     * Method called when the adapters initialization failed.
     * This method is called by AdapterServices.
     * @see AdapterServices
     */
    public void onAfterInitAdaptersKO(  String[] iAdpList,CATPPRCtrlError iCause){
        // Clears the adapter shown to the user while _adapter keeps its value.
        _cbAdapter.setSelection("");
        //-----------------------------------------------------------------------//
        //         Adapter initialization failed => display error                //
        //-----------------------------------------------------------------------//
        if (iCause != null)  {
            CATPPRWidgetError tbSearchError = new CATPPRWidgetError(iCause,"PPRNCUIAccess","check_error");
            // The first adapter of the list is the error message parameter; an empty or null list
            // leaves it unset.
            if (iAdpList != null && iAdpList.length > 0) tbSearchError.setParameter(1,iAdpList[0]);
            CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogFrame);
            if (docManager != null) {
                docManager.errorBox(tbSearchError,"PPRNCUIAccess",2);
            }/* end if */
        }/* end if */
        // Runs whether or not a cause was given, so the lists and tabs are always cleared on
        // failure.
        handleBadAdapter();
    }

    /** 
     * Method called when the adapters have been initialized.
     * This method is called by AdapterServices.
     * @see AdapterServices
     */
    public void onAfterInitAdaptersOK(String[] iAdpList){
        fillEnvListFor();
        // Cleared only after the first successful adapter initialization; a failed initialization
        // keeps the first-activation state, so the session criteria is still used on the next try.
        _firstActivation = false;
    }

    // ----------------------------------------------------------------------//
    //                          Environment & Type initialization            //
    //-----------------------------------------------------------------------//

    /**
     * Initializes the environment list for the current adapter.
     */
    private void fillEnvListFor()
    {
        boolean  isEnvSelected   = false;
        PPRCriteriaModelIF tbCriteriaModel = null;
        try {
            //      Get the model associated with the adapter          //
            tbCriteriaModel =  PPRQueryServices.getCriteriaModel(_cbEnv.getSession(), _adapter);
            if (tbCriteriaModel!=null) {
                PPRNLSStringArrayIF tbPossibleEnvs = tbCriteriaModel.getEnvironmentList(_cbEnv.getSession());
                int indexOfSelectedEnv = PPRComboBoxUtils.fillComboBox(_cbEnv, tbPossibleEnvs, _environment, true);
                // This value is overwritten just below; the selection read back from the combo
                // decides whether types are filled.
                isEnvSelected = (indexOfSelectedEnv != -1);
                _environment = _cbEnv.getSelection();
                isEnvSelected = (_environment != null);
                if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.fillEnvListFor selectedEnv="+_environment);
            }/* end if */
        }catch (CATPPRAccessError e) {
            handleBadEnv();
            CATDocumentManager doc = CATDocumentManager.getDocumentManager(_dialogFrame);
            if (doc != null)
                doc.errorBox(e,"PPRNCUIAccess",2);
            return;
        }

        //             Enables or disables UI according environment list        //
        if (isEnvSelected)
        {
            fillTypeListFor(tbCriteriaModel);
        } else {
            handleBadEnv();
        }
    }
    /**
     * Initializes the type list for the current environment.
     */
    private void fillTypeListFor(PPRCriteriaModelIF iCriteriaModel)
    {
        PPRNLSStringArrayIF tbPossibleTypes = null;
        boolean         isTypeSelected   = false;
        try {
        //  If no model is given, gets it for the current adapter  //
            if (iCriteriaModel==null) 
            {
                // Happens when the environment is chosen by the user, since onEnvSelection passes
                // no model.
                iCriteriaModel =  PPRQueryServices.getCriteriaModel(_cbEnv.getSession(), _adapter);
            }/* end if */

            //                 Gets possible types                         //
            tbPossibleTypes = iCriteriaModel.getTypeList(_cbEnv.getSession(), _environment);

            //    Replaces the type list and change the current selected type   //
            final int indexOfSelectedType = PPRComboBoxUtils.fillComboBox(_cbType, tbPossibleTypes, _type, true);
            // Overwritten below; a non-null combo selection decides whether the widget tab is
            // built.
            isTypeSelected = indexOfSelectedType != -1;
            _type = _cbType.getSelection();
            isTypeSelected = (_type != null);
            if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.fillTypeListFor selectedType="+_type);
        }catch (CATPPRAccessError e) {
            handleBadType();
            CATDocumentManager doc = CATDocumentManager.getDocumentManager(_dialogFrame);
            if (doc != null)
                doc.errorBox(e,"PPRNCUIAccess",2);
            return ;
        }

        //  Enables or disables UI according type existence  //
        if (isTypeSelected) {
            fillWidgetsFor();
        }
        else {
            handleBadType();
        }/* end if */
    }


    // ----------------------------------------------------------------------//
    //                          Command initialization                       //
    //-----------------------------------------------------------------------//
    /**
     * Initializes widget list for the current type.
     */
    private void fillWidgetsFor()
    {
        // The selected tab is read before removeAllTabs destroys it, so its criteria can be
        // recovered.
        String previousWidgetId = _tbWidgets.getSelection();
        PPRCriteria oldCriteria = null;
        if (previousWidgetId!= null) {
            _selectedWidget = previousWidgetId;
            // On the first activation the tab content is ignored so that the criteria received
            // from the session is used as is; afterwards the conditions typed in the current tab
            // are carried over to the new context.
            oldCriteria = _firstActivation ? null : getWidgetCriteria(_selectedWidget);
        }

        //   Removes all tabs                                 //
        removeAllTabs();

        PPRCriteria criteriaToUse = _criteria;
        //   After the first activation, builds a criteria for the current context   //
        if (!_firstActivation) {

            if (oldCriteria == null) {
                // No previous tab criteria, so a fresh criteria is started with search type 1 and
                // only the context below is set.
                criteriaToUse = new PPRCriteria(1);

            }
            else {
                // The search type and conditions of the previous tab are kept; only adapter,
                // environment and type are replaced.
                criteriaToUse = new PPRCriteria(oldCriteria.getSearchType());     
                PPRCriteriaServices.copyConditions(oldCriteria, criteriaToUse);
            }

            criteriaToUse.setAdapter(_adapter);
            criteriaToUse.setEnvironment(_environment);
            criteriaToUse.setTypeName(_type);
            PPRQueryServices.setDefaultCaseSensitivity(_dialogFrame.getSession(), criteriaToUse, "EZQUERY");

            // The first context of the incoming criteria is copied so a rebuilt criteria keeps it
            // when the user changes environment or type.
            PPRCriteriaServices.copyFirstContext(_criteria, criteriaToUse);
        }
        // Only one access widget tab is built, whatever the type.
        addAccessWidget("SimpleSelectUnder",
                        "PPRRelNavSimpleSelectUnder",
                        criteriaToUse);
        selectDefaultWidget();
    }

    /** Return access widget criteria 
     * @param iWidgetId the tab id
     */
    private PPRCriteria getWidgetCriteria(String iWidgetId){
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.getWidgetCriteria iWidgetId="+iWidgetId);
        PPRCriteria outCriteria = null;
        CATFrame f = (CATFrame) _tbWidgets.getChild(iWidgetId);     
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.getWidgetCriteria f="+f);
        if (f != null) {
             // The access widget is always created under the name "Command1" by addAccessWidget,
             // which this lookup depends on.
             CATDialog kidWidget = f.getChild("Command1");
             if (kidWidget != null && kidWidget instanceof PPRAccessWidgetIF) {
                 PPRAccessWidgetIF widget = (PPRAccessWidgetIF) kidWidget;
                 outCriteria = widget.getCriteria();
               }
        }

        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.getWidgetCriteria criteria="+outCriteria);
        return outCriteria;

    }
    /**
     * Removes all tabs.
     */
    private void removeAllTabs()
    {
        int tabCount = _tbWidgets.getTabCount();
        // Removed from the last index down so the indexes still to be removed do not shift.
        for (int i = tabCount-1 ; i>=0; i--)
            _tbWidgets.removeAndDestroyTabAt(i);
    }/* end method */

    /**
     * Checks whether a tab is existing according to its id.
     * @param iTabId the tab id
     * @return true if the tab is existing in the tab widget
     */
    private boolean isTabExisting(String iTabId)
    {
        boolean retour = false;
        if (iTabId != null) {
            Enumeration en = _tbWidgets.getTabs();
            while (en.hasMoreElements()) {
                String tabId = (String) en.nextElement();
                if (iTabId.equals(tabId))
                {
                    retour = true;
                    break;
                }
            }
        }

        return retour;
    }/* end method */

    /**
     * Tries to set the last selected tab as selected tab for this type.
     */
    private void selectDefaultWidget()
    {
        String defaultTabId = null;
        int tabCount = _tbWidgets.getTabCount();
        if (tabCount > 0)
        {
            // Try previous one
            if (isTabExisting(_selectedWidget)) defaultTabId = _selectedWidget;
            // Otherwise select the simple select under tab when a criteria is set
            else if (_criteria!=null && isTabExisting("SimpleSelectUnder")) defaultTabId = "SimpleSelectUnder";
            // If no default => takes the first one
            if (defaultTabId == null) defaultTabId = _tbWidgets.getTabAt(0);
            _tbWidgets.setSelection(defaultTabId);
        }/* end if */
    }/* end method */

    /** Add tab with a specific command associated 
     *  @param iTabId the tab id 
     *  @param iWidgetId the widget id
     */
    private void addAccessWidget(String iTabId,String iWidgetId,PPRCriteria iCriteria) {        
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.addAccessWidget("+iTabId+", "+iWidgetId+")");
        if (iWidgetId != null) {
            String tabId = iTabId;       
            String tabName = _tbWidgets.getNLS(iTabId, iTabId);
            _tbWidgets.addTab(tabId);
            _tbWidgets.setTabTitle(tabId,tabName);

            //       Instanciates a CATFrame into the current tab              //
            CATFrame tabFrame = new CATFrame(_tbWidgets,tabId);

            if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.addAccessWidget "+iWidgetId);
            // The toolbar is placed in row 0 and the widget in row 1; only the row of the widget
            // stretches.
            PPRTextToolbar tt = new PPRTextToolbar(tabFrame,"Toolbar1");               // Use the Text only toolbar for that purpose
            int width = 1;
            int height = 1;
            tabFrame.setConstraints(tt, new GC (0, 0, width, height, 5, 3));
            tabFrame.setColumnResizable(0,1);

            try {
                // Failures here are caught so one bad widget leaves the other tabs and the dialog
                // usable.
                CATDialog widget = tabFrame.instanciate(iWidgetId,"Command1");
                tabFrame.setConstraints(widget, new GC (0, 1, width, height, 5, 3));
                tabFrame.setRowResizable(1,1);

                // Initialize the controller or all other PPR widgets implementation
                if (widget instanceof PPRAccessWidgetIF) initAccessWidget((PPRAccessWidgetIF) widget,iCriteria);
                if (widget instanceof PPRActivateIF) ((PPRActivateIF) widget).activate();

                // Whatever the instanciated widget, if needed, the toolbar content can be updated
                if (widget instanceof PPRAccessWidgetIF) updateToolbar(tabFrame,tt,iTabId,(PPRAccessWidgetIF) widget);

            } catch (CATLicensingError pe) {
                // A license refusal leaves the tab present but empty, and the user is told by a
                // message box.
                LCAJDialogUtils.removeAllKids(tabFrame);
                _trace.traceException("PPRRelNavAccessSelectUnderController.addAccessWidget",pe);
                System.err.println("PPRRelNavAccessSelectUnderController.addAccessWidget:"+pe.getMessage());
                pe.printStackTrace();
                // Notifies the end user
                CATDocumentManager doc = CATDocumentManager.getDocumentManager(_dialogFrame);
                if (doc != null) {
                    doc.MessageBox("No License","No license authorizing command [" + iWidgetId+ "] is active.",2);
                }/* end if */
            } catch (Exception e) {
                _trace.traceException("PPRRelNavAccessSelectUnderController.addAccessWidget",e);
                System.err.println("PPRRelNavAccessSelectUnderController.addAccessWidget:"+e.getMessage());
                e.printStackTrace();
            }/* end catch */
        }/* end if */

    }/* end method */

    /**
     * Initialize Access Widget according caller contextes.
     */
    private void initAccessWidget(PPRAccessWidgetIF iWidget,PPRCriteria iCriteria)
    {
        iWidget.setAdapter(_adapter);
        iWidget.setEnvironment(_environment);
        iWidget.setType(_type);
        //          The most important action to initialize search Widget    //
        iWidget.setCriteria(iCriteria);
    }/* end method */

    /**
     * Updates toolbar with the specified command.
     * @param iWidget the widget that will be associated
     */
    private void updateToolbar(CATFrame iFrame,CATToolbar iToolbar, String iTabId,PPRAccessWidgetIF iWidget) {
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.updateToolbar");
        if (iToolbar != null) {
            // The model is set only once per toolbar
            if (!(iToolbar.getModel() instanceof PPRRelNavSelectUnderToolbarModel)) {
                PPRRelNavSelectUnderToolbarModel model = new PPRRelNavSelectUnderToolbarModel(iToolbar,iTabId,iWidget);
                iToolbar.setModel(model);
                //         Add toolbar callback                  //
                iToolbar.addCallback(iToolbar.getCommandNotification(),this,"onToolbarCommandNotification",model);
            }/* end if */
        }/* end if */
    }/* end method */
    /**
     * This overload is the one chosen for the toolbar built in addAccessWidget, as its declared
     * type is PPRTextToolbar.
     */
    private void updateToolbar(CATFrame iFrame,PPRTextToolbar iToolbar, String iTabId,PPRAccessWidgetIF iWidget) {
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.updateToolbar");
        if (iToolbar != null) {
            // The model is set only once per toolbar
            if (!(iToolbar.getModel() instanceof PPRRelNavSelectUnderToolbarModel)) {
                PPRRelNavSelectUnderToolbarModel model = new PPRRelNavSelectUnderToolbarModel(iToolbar,iTabId,iWidget);
                iToolbar.setModel(model);
                //         Add toolbar callback                  //
                iToolbar.addCallback(iToolbar.getCommandNotification(),this,"onToolbarCommandNotification",model);
                // Activates the toolbar (exposes the command buttons)
                iToolbar.activate();
                // Sets the first toolbar button as default button of the frame
                CATButton defaultButton = iToolbar.getFirstButton() ;
                // The first button becomes the frame default, so Enter runs it.
                if (defaultButton != null) iFrame.setDefaultButton(defaultButton);
            }/* end if */
        }/* end if */
    }/* end method */
    /**
     * Callback attached to toolbar to delegate command execution depending on toolbar.
     */
    public void onToolbarCommandNotification(CATDialog iSrc,CATNotification evt,Object iUserData)
    {
        String command = ((CATToolbarCommandNotification) evt).getCommand();
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.onToolbarCommandNotification "+command);
        // The user data is the model registered in updateToolbar; a null model ignores the
        // command.
        PPRRelNavSelectUnderToolbarModel model = (PPRRelNavSelectUnderToolbarModel) iUserData;
        if (model!=null) {
            // "GetSelectUnder" is handled here; any other command goes back to the model.
            if ("GetSelectUnder".equals(command))
                performSelectUnder(model.getAccessWidget());
            else {
                model.fireCommand(iSrc,command);
            }
        }
    }
    /**
     * Sends the criteria stored in the Access Widget as graph filter.
     */
    private void performSelectUnder(PPRAccessWidgetIF iWidget) { 
        if (iWidget != null) {
            // Get criteria from current opened access widget.
            PPRCriteria criteria = iWidget.getCriteria();
            if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.performSelectUnder criteria="+criteria);
            CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialogFrame);

            // Without a document manager the filter is not sent at all.
            if (docMgr != null) {
                // A criteria without conditions is refused with an error box instead of being sent
                // as a filter.
                if ( !PPRCriteriaServices.existsCondition(criteria)) {
                    CATPPRWidgetError error = new CATPPRWidgetError("PPRNCUIAccess","no_condition_error");
                    docMgr.errorBox(error,"PPRNCUIAccess",0);
                } else {
                    // A missing root widget id is sent as "ALL", so the graph filter is not scoped
                    // to one widget; the id comes from the "wid" document parameter.
                    String paramRootId = (_rootWidgetId == null) ? "ALL" : _rootWidgetId;
                    RelNavGraphHookupNotification hookupNotif = null;
                    hookupNotif = new RelNavGraphHookupNotification(criteria, paramRootId,"SetGraphFilter");
                    CATHookup hookup = CATHookup.getHookup((_dialogFrame.getSession()));
                    hookup.sendNotification(hookupNotif);
                    // In WP mode the document is closed once the filter is sent; otherwise the
                    // dialog stays open.
                    if (PPRRegistryManager.getPPRRegistryManager().isWPMode(_dialogFrame.getSession()))
                        docMgr.unstack();
                }
            }// end if      
        }// end if is Widget
    }

    /**
     * Returns the dialog frame embedding widget
     * @return the dialog frame
     */
    public CATDialog getContainerWdg() {
        return _dialogFrame;
    }

    /**
     * Returns the controller logical name 
     */
    public String getCtrlName() {
        return "PPRRelNavAccessSelectUnder";
    }

    /**
     * Returns the actions supported by this controller
     */
    public ActionDescription[] getSupportedActions() {
        return null;
    }
    /** 
     * To clean widget UI and close document. 
     */
    public void onClose(CATDialog iSrc, CATNotification ievt, Object iUserData){
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.onClose"); 
        CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialogFrame);
        if (docMgr != null) docMgr.unstack();
    }
    /**
     * This method is called when the user selects a tab
     * @param iSrc the command
     * @param evt the notification
     * @param iUserData the user data
     */
    public void onTabActivated(CATDialog iSrc,CATNotification evt,Object iUserData) {
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.onTabActivated");
    }
    /**
     * Callback attached to environment combo box, called when the user chooses an environment.
     */
    public void onEnvSelection(CATDialog iSrc,CATNotification evt,Object iUserData)
    {
        _environment = _cbEnv.getSelection();
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.onEnvSelection selectedEnv="+ _environment);
        fillTypeListFor(null);
    }
    /**
     * callback attached to type combo box, called when the user choose a type.
     */
    public void onTypeSelection(CATDialog iSrc,CATNotification evt,Object iUserData)
    {
        _type = _cbType.getSelection();
        if (_trace.isTracing(1)) _trace.traceText("PPRRelNavAccessSelectUnderController.onTypeSelection selectedType="+ _type);
        fillWidgetsFor();
    }

    /** 
     * Set adapter.
     */
    public void setAdapter(String iAdapterId) {
        _adapter = iAdapterId;
    }

    /** 
     * Set environment.
     */
    public void setEnvironment(String iEnvId) {
        _environment = iEnvId;
    }

    /** 
     * Set type.
     */
    public void setType(String iType) {
        _type = iType;
    }

    /** 
     * Set criteria
     */
    public void setCriteria(PPRCriteria iCriteria) {
        _criteria = iCriteria;
        if (_criteria != null) {
            String criteriaAdapter = _criteria.getAdapter();
            // Only non-null context values from the criteria override those already set.
            if (criteriaAdapter != null) _adapter = criteriaAdapter;
            String criteriaEnvironment = _criteria.getEnvironment();
            if (criteriaEnvironment != null) _environment = criteriaEnvironment;
            String criteriaType = _criteria.getTypeName();
            if (criteriaType != null) _type = criteriaType;
        }
    }

    /** Returns criteria 
    * @return the criteria;
    **/
    public PPRCriteria getCriteria() {
        // Falls back to the stored criteria when no tab is selected or it holds no access widget.
        PPRCriteria criteriaToUse = _criteria;
//  Calculate the criteria on activated "Command1" if exists  //
//  Check the active widget and get its criteria              //
        String activeWidgetId = _tbWidgets.getSelection();
        if (activeWidgetId != null) {
            CATFrame f = (CATFrame) _tbWidgets.getChild(activeWidgetId);     
            if (f != null) {
                CATDialog kidWidget = f.getChild("Command1");
                if (kidWidget != null && kidWidget instanceof PPRAccessWidgetIF) {
                    PPRAccessWidgetIF widget = (PPRAccessWidgetIF) kidWidget;
                    criteriaToUse = widget.getCriteria();
                }
            }
        }

        return criteriaToUse;
    }

    /**
     * Returns the supported actions for the embedded access widget
     * 
     * @return  the supported actions 
     * */
    public ActionDescription[] getAccessSupportedActions() {
        return null;
    }
}
