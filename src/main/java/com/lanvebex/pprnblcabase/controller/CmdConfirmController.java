/*
 * Confirms and runs a command passed to the dialog. On a document change it reads the "Cmd" and
 * "CmdParms" parameters, sets the title and question from the command's message catalog when
 * entries exist, and lists the portal UIDs from the parameters in a read-only table. On OK it
 * removes the dialog and then runs the command with the stored parameters, or only removes it when
 * either is missing.
 */
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.command.LCABaseCommand;
import com.lanvebex.pprnblcabase.model.LCAPortalUIDTableModel;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandIF;

import java.util.Hashtable;

/**
 * Specific dialog to ask for confirmation 
 */
public class CmdConfirmController extends LCABaseController {
	// widget from UIA
	public CATDialogBox	        _dialogBox;
	public CATLabel		    _lblQuestion;
	public CATTable			_table;	
	// command associated to dialog
	protected Hashtable _cmdParms; 	
	protected PPRCommandIF _cmd;

	public void onDocumentChanged(CATDialog  iSrcDlg,
			CATNotification  iNotif,
			Object  iUsrData)
	{
		super.onDocumentChanged(iSrcDlg, iNotif, iUsrData);

		// check command 
		_cmd = (PPRCommandIF) getParameter ("Cmd");
		// Returning here leaves title, question and table as they were, and onOK will not execute
		// anything.
		if (_cmd == null) {
			WSTraceMgr.printError("Failed to get command object"); 
			return;
		}
		_cmdParms = (Hashtable) getParameter ("CmdParms");
		if (_cmdParms == null) {
			WSTraceMgr.printError("Failed to get command parameters"); 
			return;
		}

		// get dialog title and question, if defined.
		String msgCat = _cmd.getMsgCatalog();
		if (msgCat != null) {
			CATMessageCatalog catalog = _session.getMessageCatalog();
			// Keys follow "Command.<name>.ConfirmTitle", so a command named Delete looks up
			// "Command.Delete.ConfirmTitle"; a missing entry keeps the default title.
			String cmdKey = "Command."+_cmd.getName()+".ConfirmTitle";
			String message = catalog.get(msgCat, cmdKey);
			if (message != null) {
				_dialogBox.setTitle(message);
			}
			cmdKey = "Command."+_cmd.getName()+".ConfirmQuestion";
			message = catalog.get(msgCat, cmdKey);
			if (message != null) {
				_lblQuestion.setTitle(message);
			}
		}

		// Table to recall objects, no selection
		_table.setSelectionMode(0);
		// Display portal uids as icons
		PortalUID[] uids = LCABaseCommand.getParmPortalUIDs(_session, _cmdParms);
		// With no UIDs the table keeps whatever key model it already had.
		if (uids != null) {
			LCAPortalUIDTableModel modelTable = new LCAPortalUIDTableModel (_dialog, uids, false);
			_table.setKeyModel (modelTable);			 
		}
	}

	// OK Callback
	public void onOK(CATDialog  iSrcDlg,  CATNotification  iNotif, Object iUsrData)
	{ 
		// The dialog is unstacked before execution, so the command receives the reference of a
		// dialog already removed from the stack.
		unstack();
		// execute command
		if ((_cmd != null) && (_cmdParms != null)) {       
			_cmd.execute(_session, _dialog, _cmdParms);
		}
	}
}
