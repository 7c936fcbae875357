package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * Navigator dialog controller; delegates to LCABaseDialogController.
 */
public class LCANavDialogController extends LCABaseDialogController
{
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
		// Call base class
		super.onCreate(iSource, iNotification, iOptionalObj);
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
		// Call base class
		super.onDocumentChanged(iSource, iNotification, iOptionalObj);
	}
	
	/**
	 * Helper method for showStatusMessage; when not null, the given text is
	 * shown as the status message.
	 * 
	 * @param iS				true to indicate success, otherwise false.
	 * @param iStrCommandObjID	Text to show as the status message
	 */
    protected void showStatusMessage(boolean iS, String iStrCommandObjID)
    { super.showStatusMessage(iS,iStrCommandObjID); }
	
	/*** Controller Overrides *************************************************/
    
    /**
     * Subclasses call this method to show the status message at the end of command
     * completion.
     */
    protected void showStatusMessage(boolean iS)
    { super.showStatusMessage(iS); }
	
	/**
	 * Notify listeners that and object has been created or updated.
	 * @param iDob			Object that was updated.
	 */
	public void raiseObjectUpdatedNotification(ENOVIDataObject iDob)
	{ super.raiseObjectUpdatedNotification(iDob); }

	/**
	 * Common utility method to show that a command cannot be committed until
	 * the user has made a selection.
	 * @param iSingle	Whether a single selection is required
	 */
	public void showNoSelectionMessage(boolean iSingle)
	{ super.showNoSelectionMessage(iSingle); }

	/**
	 * Send the specified object to the relationship navigator.
	 * @param iDob		Objet to navigate.
	 */
	protected void addToRelationshipNavigator(ENOVIDataObject iDob)
	{ super.addToRelationshipNavigator(iDob); }
	
	/**
	 * Send the specified list to the relationship navigator.
	 * @param iList		List of objects to navigate.
	 */
	protected void addToRelationshipNavigator(ENOVIDataObject[] iList)
	{ super.addToRelationshipNavigator(iList); }
	
	/**
	 * Send the specified list to the relationship navigator.
	 * @param iList		List of objects to navigate.
	 */
	protected void addToRelationshipNavigator(PortalUID[] iList)
	{ super.addToRelationshipNavigator(iList); }
}
