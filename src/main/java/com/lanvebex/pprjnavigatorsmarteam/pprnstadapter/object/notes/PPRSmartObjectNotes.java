/*
 * Dialog listing the notes of one object in a table and showing the description of the selected
 * note. onCreate binds a PPRSmartObjectNotesModel to the table, setObjectId stores the object uid,
 * and activate passes that uid to the model, refreshes it and hides the description frame;
 * activate therefore needs onCreate to have run. onRowSelect loads the selected note's object
 * model from its table key and shows its DSC_NOTE attribute.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.object.notes;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATLongText;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Notes Tab User dialog
 */
public class PPRSmartObjectNotes extends CATUserDialog implements PPRActivateIF
{

	/**
	 * The logs based on a special monitor "PPRSmartPtyService" System Messages
	 */
	private static CATIMonitor _trace = CATMonitorManager.get("PPRSmartPtyService");

	/**
	 * Notes displayed in this table.
	 */
	public CATTable _tableListNotes;
	/**
	 * Frame holding the note description, hidden until a row is selected.
	 */
	public CATWebPartFrame _wpfNote;
	public CATLongText _lblNoteDescription;
	
	/**
	 * Stays null until setObjectId; activate forwards it to the table model.
	 */
	private String _uid = null;
	/**
	 * Data model of the notes table.
	 */
	private PPRSmartObjectNotesModel _tableModel;

	public PPRSmartObjectNotes(CATDialog parent, String name)
	{
		super(parent, name, "PPRSmartObjectNotesForm");
	}

	public PPRSmartObjectNotes()
	{
	}

	public void setObjectId(String pUid) {
		_uid = pUid;
	}

	public void onRowSelect(CATDialog dialog, CATNotification notification, Object data)
	{
		if (_trace.isTracing(1)) _trace.traceText("PPRSmartObjectNotes.onRowSelect");
		String description = null;
		// Only the first selected key is used; it is parsed as a PortalUID whose adapter picks the
		// query model.
		String[] keys = _tableListNotes.getSelectedKeys();
		if (keys != null && keys.length != 0) {
			if (_trace.isTracing(1)) _trace.traceText("PPRSmartObjectNotes.onRowSelect key="+keys[0]);
			PortalUID uid = PortalUID.getPortalUID(keys[0]);
			PPRObjectModelIF note = getObjectModel(dialog.getSession(), uid);
			if (note != null) {
				description = (String) note.getObjectAttributeValue("DSC_NOTE");
			}
			// A missing note or attribute clears the description instead of leaving the previous
			// note's text.
			if (description == null) description = "";
			_lblNoteDescription.setTitle(description);
			_wpfNote.setVisibility(true);
		}
		else {
			// With no selection the description frame is hidden.
			_wpfNote.setVisibility(false);
		}
	}
	
	private PPRObjectModelIF getObjectModel(CATSession iSession, PortalUID uid) 
	{
		PPRObjectModelIF objectModel = null;
		if (uid != null)
		{
			try {
				// The adapter comes from the note's uid, not from a fixed adapter name as in the
				// tab renderer.
				PPRQueryResultModelIF qrm = PPRQueryServices.getQueryResultModel(iSession, uid.getAdapter());
				if (qrm != null)
					objectModel = qrm.getObject(iSession, uid.toString());
			}
			catch(CATPPRAccessError e) {
				_trace.traceException("getObjectModel", e);
				// The error is traced and shown in an error box, then null is returned, so the
				// caller displays an empty description.
				CATDocumentManager.getDocumentManager(_tableListNotes).errorBox(e, "PPRNCUIAccess", 2);
			}
		}
		return objectModel;
	}
	
	/**
	 * instantiate the table Model.
	 * @param dialog Dialog of this callback
	 * @param notification Notification of this callback
	 * @param u User data of this callback
	 */
	public void onCreate(CATDialog dialog, CATNotification notification,Object u)
	{
		// The model wraps the table and is installed as its key model; it gets its object id only
		// in activate.
		_tableModel = new PPRSmartObjectNotesModel(_tableListNotes);
		_tableListNotes.setKeyModel(_tableModel);
	}

	@Override
	public void activate()
	{
		// Hidden because the refresh below may drop the previous selection.
		_wpfNote.setVisibility(false);
		_tableModel.setObjectId(_uid);
		_tableModel.refreshContent();
	}

	@Override
	public void activateAgain()
	{
	}
}
