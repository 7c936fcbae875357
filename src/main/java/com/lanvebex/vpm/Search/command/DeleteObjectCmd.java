/*
 * Deletes the objects selected in a search result after checks and a user confirmation, then
 * commits the session. initialize binds the master CATlet's view and query model. start runs the
 * whole flow: it reads the selection and rejects it if the first object's type is not deletable,
 * or if a locked product specification is not locked by this user. It asks the server to pre-check
 * document revisions, shows a confirmation whose text may carry a where-used count, deletes
 * through the query model and saves the session. Every path except an unsupported type ends by
 * firing an UNSELECTED command event.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class DeleteObjectCmd extends Command {

    private EventListenerList listenerList = new EventListenerList();
	/**
	 * Holds the latest selection read from the master CATlet; start and deleteObject both
	 * overwrite it.
	 */
	private Vector selection = new Vector();

    public void initialize() {	
		// views[0] is the parent of the confirmation dialog in start, and models[0] is the query
		// model that deletes in deleteObject; the casts require a master CATlet whose view is a
		// SearchResultView and whose model is a VPMQueryModel.
		views = new ViewInterface[1];
		views[0] = (SearchResultView)getMasterCATlet().getView(); 
		models = new Model[2]; 
		models[0] = (VPMQueryModel)getMasterCATlet().getModel();
        models[1] = new ContextModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
    }	

    public void stop() {
    }
    
    public void cleanup() {
    }
    
    public void suspend() {
    }
    
    public void resume() {
    }

    public void start() {
		String lnls = "";
		int iDialogReturnConfirm = 0;
		String strMessageConfirmDialog = "";
		int flag = 0;

		// A null or empty selection ends the command at once with the completion event, so nothing
		// is checked or deleted.
		selection =((SearchResultCATlet)getMasterCATlet()).getCurSelection(); 
		if(selection == null || selection.size()==0) {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		} 
			 
		/** Get Array form of the current selection */
		XNode[] iXNodeSeq = new XNode[selection.size()];
		for( int i = 0; i < iXNodeSeq.length; i++) {
			iXNodeSeq[i] = (XNode)selection.elementAt(i);
		}
		CATIntList whereUsedSize = null;
		// Only the first selected object's type is inspected, here and in the lock check and
		// server pre-check below; the other selected objects are not examined.
		String iObjectType = iXNodeSeq[0].Type;
		// With product specification locking on, a product specification may be deleted only when
		// the current user holds its lock; otherwise a message is shown and the command ends.
		if( ENOVServerFlags.isLockOnProductSpecActivated() && iObjectType.equals("ENOVIA_VPMProductSpecification") ) {
			if( !(SearchResultCATlet.isUserLockedThisObject(iXNodeSeq[0])) ) {
				CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMQueryRB.getString("CannotDelete.PSLockMessage"));
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}
		}
		// Types outside this list end the command with only a trace line and no completion event;
		// the list holds the same twelve names as validTypes in DeleteObjectCmdHeader.
		if( !(iObjectType.equals("ENOVIA_V508GenericComp") ||
					iObjectType.equals("ENOVIA_VPMProductRootClass") ||
					iObjectType.equals("ENOVIA_VPMProductClass") ||
					iObjectType.equals("ENOVIA_VPMPartVersion") ||
					iObjectType.equals("ENOVIA_VPMProductSpecification") ||
					iObjectType.equals("ENOVIA_VPMDocumentRevision") ||
					iObjectType.equals("ENOVIA_VPMTPFolderVersion") ||
					iObjectType.equals("ENOVIA_VPMContext") ||
					iObjectType.equals("ENOVIA_CFHANDLER") ||
					iObjectType.equals("ENOVIA_BackUp") ||
					iObjectType.equals("ENOVIA_V509VPMClash") ||
					iObjectType.equals("ENOVIA_EFF_MOD")) ) {
			if( VPMQueryModel.VPMQueryTrace != null) {
				VPMQueryModel.VPMQueryTrace.print("VPMSearch / DeleteObjectCmd delete disabled");
				if( null != iObjectType && iObjectType.length() != 0) {
					VPMQueryModel.VPMQueryTrace.print(
							"VPMSearch / DeleteObjectCmd delete disabled for this object [" + iObjectType + "]" );
				}
			}
			return;
		}

		VPMQueryModel.VPMQueryTrace.println("Now showing Confirm Dialog");

		ENOVIAppCommand command;
		if ( (iObjectType.equals("ENOVIA_VPMDocumentRevision" )) ||
		(iObjectType.equals("ENOVIA_VPMDocumentRevision" )) ) {
			try {
				// Document revisions are checked on the server first; a false result or a failed check sets flag and
				// skips both dialog and deletion.
				command = ENOVAppCommandFactory.createCommand("EDD_CheckDelete");
				command.setXNodeSeqParameter("iXNodeSeq", iXNodeSeq);
				boolean done = command.execute();
				if (done == false) {
					flag = 1;						
					System.out.println("Server returned false for command:"+"EDD_CheckDelete");
				}
				else {
					System.out.println("Server returned true for command:"+"EDD_CheckDelete");
					// whereUsedSize is set only after a successful server check; for every other
					// type it stays null, which selects the plain confirmation text below.
					whereUsedSize = command.getIntListResult("whereUsedSize"); 
				}
			} 
			catch( Exception e) {
				flag = 1;
				System.err.println("Exception  :  " + e.getMessage());
				e.printStackTrace();
			}
		}
		if(flag == 0){
			// Element 1 of the list is taken as the where-used count: when it is 1 or more, e.g.
			// 3, the warning text is formatted with "3"; when it is 0 the plain confirmation
			// message is used.
			if(whereUsedSize != null && whereUsedSize.size() >= 1){
				if(whereUsedSize.get(1) >= 1) {
					Object args[] = new Object[1];
					args[0] = Integer.toString(whereUsedSize.get(1));
					strMessageConfirmDialog = MessageFormat.format(VpmLanguage.VPMQueryRB.getString("DeleteCheckTag.WarnMessage"), args);
				}
				else
					strMessageConfirmDialog = VpmLanguage.VPMQueryRB.getString("DeleteConfirm.WarnMessage");
			}
			else{
				strMessageConfirmDialog = VpmLanguage.VPMQueryRB.getString("DeleteConfirm.WarnMessage");
			}
			/* Show confirm dialog */
			iDialogReturnConfirm = CATJOvalButtonPane.showConfirmDialog(views[0].getGUI(), strMessageConfirmDialog, "Delete", 2, 2);
		}

		// Deletion needs a dialog result of 0 and no failed server check; when flag is set the
		// dialog is skipped, iDialogReturnConfirm keeps its initial 0, and flag alone blocks the
		// deletion.
		if ( iDialogReturnConfirm == 0 && flag == 0) {
			CommonSupport.showWaitingCursor();

			// The session is saved only after the model reports success, so a failed delete is
			// never committed and is only traced; the waiting cursor is hidden after either
			// outcome.
			if(deleteObject() == true) {
				/* if no errors in deletion, commit in VPM Model - DB */
				if( ENOVGenericSession.saveSession() == true) {
					getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBDatabaseCommitted"));
				}
				else {
					CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMQueryRB.getString("CouldntCommit.ErrMessage"));
				}
			}
			else {
				VPMQueryModel.VPMQueryTrace.println("VPMSearch / DeleteObjectCmd -> Error with deleting object on server");
			}
			CommonSupport.hideWaitingCursor();
		}
		/* Send the completion event */    
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }  
          
	/**
	 * Reads the selection again with its row indexes from the master CATlet and passes both to the
	 * query model's deleteObjects, returning its result; a null or empty selection returns false
	 * without calling the model.
	 */
	private boolean deleteObject() {
		selection =((SearchResultCATlet)getMasterCATlet()).getCurSelection(); 
		if(selection == null || selection.size()==0) {
			return false;
		}
		int[] selectionIndex = ((SearchResultCATlet)getMasterCATlet()).getCurSelectionIndex();
				
		/** call for the delete service in the model */
		boolean b = ((VPMQueryModel)(models[0])).deleteObjects(selection, selectionIndex);
   		return b;  
	}
}
