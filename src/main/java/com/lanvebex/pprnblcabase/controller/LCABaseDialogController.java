package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.lanvebex.pprnblcabase.notifications.RNVAddRelNavRootsNotification;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommand;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandIF;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.pprnblcabase.utils.MessageStack;

/**
 * Base dialog controller class
 **/
public class LCABaseDialogController extends LCABaseController
{			
	// Trace
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.LCABaseDialogController";
	
	// Strings and messages
	public static final String CMD_FAILED							= "Message.CommandFailed"; 

	// Action controller constants
	public static final int ACTION_CTRL_VERSION = 1;
	public static final String ACTION_CTRL_MOTOR = "JDialog";
	
	/** The current command */
	protected PPRCommandIF _lcaCmdObject;
    protected String _objID;
    
	// Action controller
	protected ActionCtrlIF _ctrl = null;
	
	/**
	 * Default constructor for LCABaseDialogController
	 */
	public LCABaseDialogController()
	{ WSTraceMgr.startMethod(TRACE_NAME, "LCABaseDialogController::LCABaseDialogController").endMethod(); }

	/**
	 * Called when the framework creates the dialog. 
	 * 
	 * @param iSource Notifier that sent the notification
	 * @param iNotification Notification used to define context of call
	 * @param iOptionalObj Extra information.
	 */
	@Override
	public void onCreate(CATDialog iSource, CATNotification iNotification, Object iOptionalObj)
    {
		// The trace is closed in the finally block so it ends even when the parent or the cast
		// throws.
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "LCABaseDialogController::onCreate");
		try
		{
		    // Call parent implementation
		    super.onCreate(iSource, iNotification, iOptionalObj);
            
            // Retrieve command parameter object 
            _lcaCmdObject = (PPRCommandIF)getParameter("LCACommandObject");
		}
		finally
		{ t.endMethod(); }
    }
	
	/**
	 * Called when the document has changed.
	 * 
	 * @param iSource Notifier that sent the notification
	 * @param iNotification Notification used to define context of call
	 * @param iOptionalObj Extra information.
	 */
	@Override
	public void onDocumentChanged(CATDialog iSource, CATNotification iNotification, Object iOptionalObj)
	{
		// The command parameter is read again after the parent runs, since a document change can
		// carry a different command object.
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "LCABaseDialogController::onDocumentChanged");
		try
		{
		    // Call parent implementation
		    super.onDocumentChanged(iSource, iNotification, iOptionalObj);
            
            // Retrieve command parameter object 
            _lcaCmdObject = (PPRCommandIF)getParameter("LCACommandObject");
		}
		finally
		{ t.endMethod(); }
	}
    
	/**
	 * Helper method for showStatusMessage; when not null, the given text is
	 * shown as the status message.
	 * 
	 * @param iS				true to indicate success, otherwise false.
	 * @param iStrCommandObjID	Text to show as the status message
	 */
    protected void showStatusMessage(boolean iS, String iStrCommandObjID)
    { _objID = iStrCommandObjID; showStatusMessage(iS); _objID = null; }
    
	/*** Controller Overrides *************************************************/
    /**
     * Subclasses call this method to show the status message at the end of command
     * completion.
     * 
	 * @param iS		true to indicate success, otherwise false.
     */
    protected void showStatusMessage(boolean iS)
    {
        // The title is resolved in order: explicit text in _objID, then the resource string, then
        // the command's override, then a hard-coded default.
        String sTitle = null;
        // A caller-supplied text set by showStatusMessage(boolean, String) wins over every lookup,
        // including the command's own completion message.
        if (_objID != null)
        { sTitle = _objID; }
        else
        {
	        // Get Result message
	        sTitle = getStringValue((iS)? "Message.StatusSucceeded" : "Message.StatusFailed", null);
	        // The command may replace the generic title with its own completion message; if it
	        // returns null, the fallback below picks the LCACommandStatus text instead.
	        if (_lcaCmdObject != null) { sTitle = _lcaCmdObject.getCmdCompletionMessage(_session, iS,sTitle); }
	        // Reached when the resource lookup or the command gave no text, so a title is never
	        // null when the Message is built.
	        if (sTitle == null)
	        {
	            if (iS)
	            { sTitle = getStringValue("LCACommandStatus", "Message.CommandSuccessful", "Command completed successfully."); }
	            else
	            { sTitle = getStringValue("LCACommandStatus", "Message.CommandFailed", "Command failed."); }
	        }        	
        }
        
        // The severity code follows success: 3 when iS is true, 4 when false; the meaning of these
        // codes is set by Message.
        Message msg = new Message(sTitle, (iS)? 3 : 4);
        showStatusMessage(msg);
    }
    
	/**
	 * Notify listeners that and object has been created or updated.
	 * @param iDob			Object that was updated.
	 */
	public void raiseObjectUpdatedNotification(ENOVIDataObject iDob)
	{
		// Without a session there is no hookup to send through, and a null object has nothing to
		// report, so both cases are silently skipped.
		if (iDob != null && _session != null)
		{
			LCAObjectUpdatedNotification ouNtfcn = new LCAObjectUpdatedNotification(_session,iDob);
            // The hookup is specific to object-updated notifications for this session, so only its
            // listeners are told.
            CATHookup ouHkp = LCAObjectUpdatedNotification.getObjectUpdatedHookup(_session);
            ouHkp.sendNotification(ouNtfcn);
		}
	}
	
	/**
	 * @return true if No Command is set, otherwise false.
	 */
	public boolean noCurrentCommand()
	{ return (_lcaCmdObject == null); }

	/**
	 * @param  iIdType		Type of object against which command will execute.
	 * @param  sCommand		Command key.
	 * @return the current command associated with this dialog.
	 */
	public PPRCommandIF setCurrentCommand(String iIdType, String sCommand)
	{
		// Trace
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "LCABaseDialogController::setCurrentCommand");
		try
		{
		    // The lookup replaces the current command even when it fails, so a null result clears
		    // any command set before and noCurrentCommand() then returns true.
		    _lcaCmdObject = PPRCommand.getCommand("ENOVIA","default",iIdType,sCommand,_session);
	        if (_lcaCmdObject == null)
	        { t.println("Cannot obtain command " + sCommand + " for object type " + iIdType); }
	        else
	        { t.println("Command " + sCommand + " set for object type " + iIdType); }
	        
	        // Callers get the same object now held in _lcaCmdObject, or null if no command matches
	        // the type and key.
	        return _lcaCmdObject;
		}
    	finally
    	{ t.endMethod(); }
	}
	
	/**
	 * Common utility method to show that a command cannot be committed until
	 * the user has made a selection.
	 * @param iSingle	Whether a single selection is required
	 */
	public void showNoSelectionMessage(boolean iSingle)
	{
		// No Selection message and title
		String sMsg = (iSingle)? "Message.NoRowSelected" : "Message.NoRowsSelected";
		// The title falls back to the given literal when the resource entry is missing.
		String sTitle = JdgResourceManager.getStringValue(_session, "LCACommandStatus", "Message.NoSelection.Title", "Yo, read the message");
		
		// Show message
		MessageStack.pushErrorMessage("LCACommandStatus", sMsg, _session);
		// The error pushed just above is what this call displays, so the push must come first.
		LCAJDialogUtils.showMessages(_dialog, sTitle);
	}
	
	/**
	 * Utility method to show the URL to the user.
	 * @param iSession		Session used to open the URL window.
	 * @param iUrlPrefix	URL to show.
	 */
	protected void showURL(CATSession iSession, String iUrlPrefix)
	{
	    // Opening a URL window needs a live dialog; without one the URL is kept in an action
	    // controller instead.
	    if (_dialog != null)
	    {
		    // Show URL
		    CATSessionManager mgr = CATSessionManager.getSessionManager(iSession);
		    mgr.newURLWindow(null, iUrlPrefix, null);
	    }
	    else
	    {
	        // A one-element array holding an empty string is handed to the action controller as
	        // the language list.
	        String[] lang = new String[]{""};
	        // With no dialog there is no window to open the URL in, so an action controller is
	        // built and kept in _ctrl instead, replacing any earlier one.
	        _ctrl = new ActionCtrl(iUrlPrefix, 5, ACTION_CTRL_VERSION, ACTION_CTRL_MOTOR, lang);
	    }   
	}		 
	
	/**
	 * Send the specified object to the relationship navigator.
	 * @param iDob		Objet to navigate.
	 */
	protected void addToRelationshipNavigator(ENOVIDataObject iDob)
	{ addToRelationshipNavigator(new PortalUID[]{LCAJPortalUtils.getPortalUID(_session,iDob)}); }
	
	/**
	 * Send the specified list to the relationship navigator.
	 * @param iList		List of objects to navigate.
	 */
	protected void addToRelationshipNavigator(ENOVIDataObject[] iList)
	{ addToRelationshipNavigator(LCAJPortalUtils.getPortalUIDs(_session, iList)); }
	
	/**
	 * Send the specified list to the relationship navigator.
	 * @param iList		List of objects to navigate.
	 */
	protected void addToRelationshipNavigator(PortalUID[] iList)
	{
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "LCABaseDialogController::addToRelationalNavigator");
		try
		{
		    // An empty or null list sends nothing, so listeners never receive a notification
		    // without roots.
		    if (iList == null || iList.length <= 0)
		    { t.println("Object list is null, cannot send to Relational Navigator"); return; } 
	
		    // Send the notification
		    RNVAddRelNavRootsNotification ntfcn = new RNVAddRelNavRootsNotification(iList);
	        // Unlike object-updated notifications, this one goes through the session's general
	        // hookup and does not check _session for null first.
	        CATHookup hkp = CATHookup.getHookup(_session);
	        hkp.sendNotification(ntfcn);
		}
    	finally
    	{ t.endMethod(); }
	}
	
	/***** Object Identity Label Utilities **************************/
	
	/**
	 * Setup the icon, type tooltip and name of the object in the specified label
	 * @param iLabel	Label to setup.
	 * @param iDob		The object to represent on the label
	 */
	protected void setupObjectIdentityLabel(CATLabel iLabel, ENOVIDataObject iDob)
    {
        // Either argument being null leaves the label unchanged rather than clearing it.
        if (iDob == null || iLabel == null) { return; }
		// The icon comes from the web type, while the tooltip uses the alias of the plain type.
		iLabel.setImage(iDob.getWebType().getIcon(_session));
        iLabel.setTooltip(iDob.getType().getAlias());
		iLabel.setTitle(iDob.getObjectName());
	}
}
