/*
 * Runs the Select Children query for a tree frame: the frame's driver ID and the last query
 * environment set up the dialog, which is shown on a background thread, and the listener callback
 * replaces the frame's selection with the matching children. Unlike the catlet version, nothing is
 * persisted, so the dialog's environment comes from the query settings on every call.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.selectobject.SelObjServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSettings;
import com.lanvebex.vpm1.query.catlet.view.VPM1QuerySettings;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeFrame;
import com.lanvebex.vpm1.tree.selectobject.gui.QueryListener;
import com.lanvebex.vpm1.tree.selectobject.gui.SelectObjectDialog;

import java.awt.Frame;

/**
 * 
 * The entry point to the Query/Select feature: Select Children
 */
public class SelectObjectForFrame implements QueryListener, Runnable
{
	private Thread oThread = null;

	private SelectObjectDialog _dialog;
	private VPM1TreeFrame _frame;
	private String _driverID;

	public SelectObjectForFrame(Frame frame)
	{
		SelectObjectDialog.resetLookAndFeel();
		_dialog = new SelectObjectDialog(frame, false, "t_selectChildren", false);
	}

	public void defineQueryAndSelect(VPM1TreeFrame frame)
	{
		_frame = frame;
		_driverID = _frame.getDriverID();
		_dialog.init(_driverID, this);

		String env = getQueryEnvironment();
		if (env != null)
		{
			_dialog.setEnv(env);
		}

		// A thread starts only when none exists or the previous one has terminated, so a second
		// call while the dialog is open does not show it twice.
		if (oThread == null)
		{
			oThread = new Thread(this, "SelectObject");
			oThread.start();

		} else if (oThread.getState() == Thread.State.TERMINATED)
		{
			oThread = new Thread(this, "SelectObject");
			oThread.start();
		}
	}

	public synchronized void run()
	{
		_dialog.setVisible(true);
		int result = _dialog.getResult();

		switch (result)
		{
			default:
				break;
		}

	}

	public void execQuery(String[] clNames, String[] queryVal)
	{
		if (clNames == null || queryVal == null)
			return;

		PELeaf[] peLeaf = _frame.getSelection();

		// With no selection, the search starts from the frame's root node.
		if (peLeaf == null || peLeaf.length == 0)
			peLeaf = new PELeaf[] { _frame.getRootNode() };

		CommonSupport.showWaitingCursor();
		PELeaf[] results = SelObjServices.collectChildren(_driverID, peLeaf, clNames, queryVal);
		// The frame's selection is replaced only when the service returns a result.
		if (results != null)
		{
			_frame.setSelection(results);
		}

		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Tries the Jview query settings first, then the view query settings, and returns null if
	 * neither has a last environment.
	 */
	private String getQueryEnvironment()
	{
		VPM1QueryJSettings aConfSettings4Query = VPM1QueryJSettings.getInstance();

		if (aConfSettings4Query != null && aConfSettings4Query.lastEnvironment != null)
		{
			return aConfSettings4Query.lastEnvironment;
		} else
		{
			VPM1QuerySettings settings = VPM1QuerySettings.getInstance();

			if (settings != null && settings.lastEnvironment != null)
			{
				return settings.lastEnvironment;
			} else
			{
				return null;
			}
		}
	}
}
