package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Controller to support a wizzard style dialog controlling a frame which shows
 * one child frame at a time. Processing occurs on action corresponding to
 * button titled 'Next' or 'OK' meaning that the current value of the frame
 * should be processed and the next frame should appear.
 */
public abstract class WizardController extends LCABaseDialogController
{

	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.WizardController";

	// Attributes
	protected int _currFrame;

	// CATI objects from the dialog
	public CATDialogBox _dialogBox;

	public CATFrame _mainFrame;

	/**
	 * Callback of the dialog interface at creation, will create the interface.
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object object)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"WizardController::onCreate");

		try
		{
			super.onCreate(dialog, notification, object);
			showFrame(0);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Callback of the dialog interface on OK: processes the current frame and
	 * moves on to the next one on success.
	 */
	public void onOK(CATDialog dialog, CATNotification notification, Object object)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"WizardController::onOK");

		try
		{
			if (processFrame())
			{
				showNext();
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Process a frame, derived classes should implement behavior such as
	 * execution of actions and displaying errors for the current frame.
	 * 
	 * @return true if processing was successful and the next frame should be
	 *         displayed
	 */
	protected abstract boolean processFrame();

	/**
	 * Shows the next frame.
	 */
	protected void showNext()
	{
		showFrame(_currFrame + 1);
	}

	/**
	 * Shows the previous frame.
	 */
	protected void showPrevious()
	{
		showFrame(_currFrame - 1);
	}

	/**
	 * Shows the frame identified by the passed name.
	 */
	protected void showFrame(String name)
	{
		// An unknown name leaves -1, and the frame is not changed.
		int id = -1;
		String[] names = getFrameNames();

		for (int num = 0; num < names.length; num++)
		{
			if (names[num].equals(name))
			{
				id = num;
				break;
			}
		}

		if (id >= 0)
		{
			showFrame(id);
		}
	}

	/**
	 * Returns the base title of the dialog box.
	 */
	protected String getDialogBoxTitle()
	{
		return _dialogBox.getNLS("Title", "Dialog Wizard");
	}

	/**
	 * Updates the dialog box title according to the frame index.
	 */
	protected void updateTitle()
	{
		String base = getDialogBoxTitle();
		// Frame index is zero-based and shown one-based, for example the second of two frames
		// gives "Title 2/2".
		String title = base + " " + (_currFrame + 1) + "/" + getFrameNames().length;

		_dialogBox.setTitle(title);
	}

	/*********************************************************************
	 * Helper Methods
	 *********************************************************************/

	/**
	 * Returns the names of the pages in this dialog
	 */
	protected String[] getFrameNames()
	{
		// Only children that are frames count as pages, in child order; that order defines the
		// frame ids used everywhere else.
		Vector vect = new Vector();
		Enumeration children = _mainFrame.getChildren();

		if (children != null)
		{
			while (children.hasMoreElements())
			{
				CATDialog dialog = (CATDialog)children.nextElement();
				if (dialog instanceof CATFrame)
				{
					vect.addElement(dialog.getName());
				}
			}
		}

		String[] names = new String[vect.size()];
		vect.copyInto(names);
		return names;
	}

	/**
	 * Shows the frame identified by the passed frame id.
	 */
	protected void showFrame(int id)
	{
		// Out-of-range ids leave _currFrame and visibility unchanged, so showNext on the last page
		// and showPrevious on the first do nothing.
		if (id >= 0 && id < getFrameNames().length)
		{
			_currFrame = id;
			internalShowFrame(getFrameNames()[id]);
			updateTitle();
		}

		// Runs even for an out-of-range id, so subclasses must tolerate ids such as -1 or past the
		// last frame.
		internalSetDialogBoxButtons(id);
	}

	/**
	 * Show the frame by setting all other frame child visibilities to false.
	 */
	private void internalShowFrame(String name)
	{
		// Hide other frames
		Enumeration children = _mainFrame.getChildren();

		if (children != null)
		{
			while (children.hasMoreElements())
			{
				CATDialog dialog = (CATDialog)children.nextElement();
				// Every child, frame or not, is hidden unless its name equals the target.
				dialog.setVisibility(name.equals(dialog.getName()));
			}
		}
	}

	/**
	 * Update the dialog buttons according to the page index.
	 */
	protected void internalSetDialogBoxButtons(int frameId)
	{

	}
}
