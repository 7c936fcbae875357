package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.object;

import com.lanvebex.PPRNBJdialog.portal.LCACommandContainer;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;

/**
 * Controler corresponding to the standard properties view along with its menu entry
 * within the navigator's contextual menu.
 */
public class PPRObjectPropertiesController extends PPRBasePropertiesController implements PPRWidgetDialogContextIF, PPRWidgetDialogIF {

	/**
	 * Constructor. 
	 * Trace entering and end of contructor
	 */
	public PPRObjectPropertiesController() {

        WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRObjectPropertiesController::PPRObjectPropertiesController");
		ws.endMethod();
	}

	
	/**
     * Custom onCreate callback. Starts the action manager and sends a CATHookup notification
     * carrying this controller.
     *
     * @param iParent parent dialog
     * @param iNotif notification that triggered onCreate callback
     * @param iData callback data
     */
	public void onCreate(CATDialog iParent, CATNotification iNotif, Object iData)
	{
	    // The base class onCreate runs first, since the session and dialog fields used below are
	    // expected to be set up by it.
	    super.onCreate(iParent, iNotif, iData);

	    PPRActionManager.startPPRActionManager(_session); 
	    // Announces this controller on the session hookup so listeners learn a new properties
	    // widget exists.
	    CATHookup.getHookup(_session).sendNotification(new CATHookupNotification(this));
	}

	/**
	 * Tells whether the Close button is displayed; it is hidden in WP mode.
	 * 
	 * @param session session
	 * @return true if the Close button is displayed
	 */
	private boolean getCloseButtonVisibility(CATSession session)
	{
		boolean bDisplayCloseButton = true;
		PPRRegistryManager regMgr = PPRRegistryManager.getPPRRegistryManager();
		if(regMgr.isWPMode(session))
		{
			bDisplayCloseButton = false;
		}

		return bDisplayCloseButton;
	}
	
	
    /**
     * Build the UI (Model + controller) depending on specified portal UID.
     *
     * @param iPortalUID portal UID
     */
    protected void buildNewObjectUI(PortalUID iPortalUID)
    {
        WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRObjectPropertiesController::buildNewObjectUI" );
        try
        {
            // Old callbacks are removed before the new UID is stored, so the notification
            // registered for the previous object is detached with its own UID.
            removeObjectCallbacks();
            removeToolbarCallbacks();
            clearUI();

            // The tab model is dropped so nothing from the previous object survives; it is rebuilt
            // after the adapters report back.
            _tabModel = null;
            _portalUID = iPortalUID;

            // A null UID means the object no longer exists, so a deleted-object view is shown
            // instead of registering callbacks.
            if (_portalUID != null)
            {
                // Callbacks are registered before adapter init, so notifications for the new
                // object are caught even while adapters are still being checked.
                addObjectCallbacks();
                (new AdapterServices()).checkAndInitAdapters(_attrFrame, new PortalUID[] { _portalUID }, this, "onAfterInitAdaptersOK",
                        "onAfterInitAdaptersKO");                
            } else
                setupDeletedObjectUI("ObjectDeleted", "Object has been deleted.");
        } finally
        {
            ws.endMethod();
        }
    }


  	/**
  	 * Destroys the dialog and unregisters this controller from the Action Manager.
	 */
  	public void onDestroy(CATDialog iObj, CATNotification iNotif, Object iUserData) 
  	{
        WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRObjectPropertiesController::onDestroy");
	    try
	    {				
  		    super.onDestroy(iObj, iNotif, iUserData);
  		
  		    // Unregistering comes after the base destroy; the action manager is looked up again
  		    // from the session rather than cached.
  		    PPRActionManager ppraMgr = PPRActionManager.getPPRActionManager(_session);
  	    
  	        // Unregister from Action Manager
  		    ppraMgr.unregisterWidget(this);
  		    
	    } finally
	    {
	        ws.endMethod();
        }
  	}

  	
	/**
	 * Called when notifications occurs
	 * 
     */
    public void onPropNotif(CATDialog iObj, CATNotification iNotif, Object iUserData)
    {
        WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "PPRObjectPropertiesController::onPropNotif");
        try
        {
            // Outside an LCA command container the notification is always treated as handled.
            boolean handled = true;
            CATDocumentManager manager = CATDocumentManager.getDocumentManager(_dialog);
            if (manager instanceof LCACommandContainer)
            {
                // If this command is not accessible, handled stays false so another properties
                // window, or the opener, can take the notification.
                handled = ((LCACommandContainer) manager).isCommandAccessible(_dialog.getName());
                if (handled)
                {
                    ((LCACommandContainer) manager).setActiveCommand(_dialog.getName());
                }
            }

            // Process the notification only if this command is accessible; mark it handled accordingly.
            if (((PropertiesHookupNotification) iNotif).isHandled(handled) == true)
            {
                // This marker tab value only triggers an unstack; processing then goes on with the
                // notification's UID.
                if("#$%&?$unstackdeleted".equalsIgnoreCase(((PropertiesHookupNotification)iNotif).getPropertiesTab()))
                {
                    // Special tab value requesting the properties view to be unstacked.
                    unstack();
                }
                PortalUID uid = ((PropertiesHookupNotification) iNotif).getPortalUID();
                // Object already there, refresh its controls.
                if (_portalUID.equals(uid))
                {
                    String tab = ((PropertiesHookupNotification) iNotif).getPropertiesTab();
                    if ((tab != null) && (_tabPage != null))
                    {
                        // Test requested tab is present, else default one will be used.
                        StringBuffer tbuff = new StringBuffer("Tab").append(tab);
                        if (_tabPage.getChild(tbuff.toString()) != null)
                            // Select the required tab.
                            _tabPage.setSelection(tbuff.toString());
                    }

                    // Refresh controls.
                    refreshCurrentObjectView();
                } else
                {
                    // Another object is in the notification. Rebuild the properties UI.
                    buildNewObjectUI(uid);
                }
            }
        } finally
        {
            ws.endMethod();
        }
    }


  	/**
  	 * Add the callbacks related to this properties dialog.
  	 */
	protected void addObjectCallbacks()
	{
		super.addObjectCallbacks();

		// The notification carries the current UID, so only notifications equal to it, or any
		// properties notification in single properties mode, reach onPropNotif.
		_propNotif = new PropertiesHookupNotification(_session, _portalUID).addCallback(_session, this, "onPropNotif", null);
	}

	
	   /**
     * Remove previously defined callbacks. Must be called as someone changes the current objects.
     */
    protected void removeObjectCallbacks()
    {
        super.removeObjectCallbacks();
        
        // Guarded so that calling remove twice, or before any add, does nothing.
        if (_propNotif != null)
        {
            _propNotif.removeCallback(_session, this, "onPropNotif", null);
            _propNotif = null;
        }
    }

    
	/**
	 * Returns the actions supported by this controler.
	 *  
     * @return null
     * @see com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF#getSupportedActions()
     */
    public ActionDescription[] getSupportedActions()
    {
        // No actions here; the array form taking portal UIDs supplies them.
        return null;
    }

    
	/**
	 * Get local Action method can be overriden in subclasses
	 * @return null
	 */
	public ActionDescription[] getLocalActions()
	{
		return null;
	}

	
	/**
     * Returns controller name
     * @return controller name
     */
    public String getCtrlName()
    {
        return "PPRObjectPropertiesController";
    }

    
	/**
     * Returns the container widget.
     * @return the widget 
     */
    public CATDialog getContainerWdg()
    {
        return _dialogBox;
    }

    
    /**
     * This method gets the NLS name related to controller
     * @return NLS name
     */
    public String getNLSName()
    {
        return _dialogBox.getNLS("Title", _dialogBox.getName());
    }

    
    /**
	 * This method returns all actions supported by properties for a portal UID.
	 * 
	 * @param iPortalUIDs PPR portal UIDs
	 * @return an array of action descriptions.
	 * @see com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF#getSupportedActions(com.lanvebex.PPRNBbase.uid.PortalUID[])
	 */
	public ActionDescription[] getSupportedActions(PortalUID[] iPortalUIDs)
	{
		ActionDescriptionImpl actions[]; 
		actions = null;
		
		PPRRegistryManager registryManager = PPRRegistryManager.getPPRRegistryManager();	
		// Without a registry manager no action is offered.
		if(null == registryManager)
			return null; 
		
		// Actions are built here only when the session exists and register-action is not
		// available; otherwise null is returned.
		if( ( null != _session )
		 && ( ! registryManager.isRegisterActionAvailable(_session) )  )
		{
			// Limited to simple selection
			if( (iPortalUIDs != null) && (iPortalUIDs.length == 1) && (iPortalUIDs[0]!= null))
			{
				// Instantiate PPRCommand and isVisible, isActive for this specific portal uid ...
				PPRCommand cmd = PPRCommand.getCommand(iPortalUIDs[0], "pprproperties", _session);
				// The action is offered only when the pprproperties command exists and is both
				// visible and enabled for that UID.
				boolean bEnabled = false;
				if( (cmd!= null) && (cmd.isVisibleForPortalUID(_session,iPortalUIDs[0])) && (cmd.isEnabledForPortalUID(_session,iPortalUIDs[0])))
					bEnabled = true;
				if(bEnabled)
				{
						String title = cmd.getTitle(_session);
				        String icon = cmd.getIcon();
				        
				        actions = new ActionDescriptionImpl[1];
				        String[] logicalType = new String[1];
				        // The logical type is the selected object's type, so the action applies to
				        // that type only.
				        logicalType[0] = iPortalUIDs[0].getType();
				        actions[0] = new ActionDescriptionImpl(title, logicalType, icon);
				        // The action calls o2wCommandPerformed by name, so renaming that method
				        // breaks it.
				        actions[0].setMethodActionName("o2wCommandPerformed");
				        
				        actions[0].setInputType(2);
				}
			}
		}
		
		return actions;
	}

	/**
	 * Method called when action properties itself associated triggers.
	 * Builds the properties UI for the given object.
	 * @param portalUID One single PortalUID on which command will be applied
	 */
	public void o2wCommandPerformed(PortalUID portalUID)
	{
		try
		{
	        // Exceptions are printed and swallowed so a failing build does not reach the action
	        // caller.
	        buildNewObjectUI(portalUID);
		}catch (Exception e)
	    {
	         e.printStackTrace();
	    }
	}

	
	/**
     * Specific hookup notification used to carry current object identifier and properties tab designator.
     */
    protected PropertiesHookupNotification _propNotif;
    
    /** Define the name which will define trace object for this class */
    private static final String TRACE_NAME = "PPRJNavigatorCommonUI.PPRNCUIComponents.PPRObjectPropertiesController";
	
}
