/*
 * Runs a lock or unlock action on the nodes selected in the document tree. start() reads the
 * selection from the single document model and rejects empty, null or mixed document and
 * non-document selections. Documents then go through handleDocuments(), which sorts them into lock
 * and unlock lists by their lockUser attribute and may first ask whether to save before unlocking.
 * Other objects get the lock transitions common to all selected nodes: one transition is applied
 * at once, and several are offered in a modal dialog handled by actionPerformed. initialize() must
 * run before start() because it fills models[0], and the command ends by firing an UNSELECTED
 * command event, after which stop() detaches the dialog listeners.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

// --------------------------------------------------------------
public class LockGraphInDocCATletCommand extends Command
	implements ActionListener, WindowListener
// --------------------------------------------------------------
{
	/**
	 * Trace channel used only for the warning in start(), and it prints only while the trace is
	 * active.
	 */
	protected static Trace	DocumentTrace	= Trace.getInstance ("Folder Model");

	/**
	 * Read by start(); handleDocuments() and the OK handler in actionPerformed act on this same
	 * array, so the chosen transition reaches the nodes that start() checked.
	 */
	private DocTreeNode []	selections		= null;
	/**
	 * Transition picker built by showGenericLockDialog; actionPerformed reads the chosen
	 * transition from it.
	 */
	private LockGraphView	lockPanel		= null;
	/**
	 * Null until showGenericLockDialog runs, which is why actionPerformed and cleanup test it
	 * before use.
	 */
	protected OKCancelCommandDialog	lockDialog		= null;
	/**
	 * Save-before-unlock dialog created in handleDocuments; its buttons set doWeSave through
	 * actionPerformed.
	 */
	private OKCancelCommandDialog 	cmdDlg			= null;
	/**
	 * "1" after OK in the save dialog, "0" after Cancel; handleDocuments reads it once the modal
	 * dialog returns, and only "1" leads to an unlock there.
	 */
	private String doWeSave					= "0";

	// --------------------------------------------------------------
	public LockGraphInDocCATletCommand()
	// --------------------------------------------------------------
	{
		// One slot for the document model; it stays empty until initialize() fills it, so start()
		// depends on initialize() having run first.
		models = new Model [1];
	}

	// --------------------------------------------------------------
	public void initialize()
	// --------------------------------------------------------------
	{
		// The cast throws ClassCastException if the master CATlet is not a DocCATlet.
		models[0] = ((DocCATlet) getMasterCATlet ()).getDocumentModel ();
	}

	// --------------------------------------------------------------
	public void start()
	// --------------------------------------------------------------
	{
		// Everything below acts on the selection as it stands when the command starts.
		selections = ((DocumentModel) models [0]).getSelectedNodes2 ();

		// isSelectionError has already posted its message; this only ends the command.
		if (isSelectionError())
		{
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}

		System.out.println("LCS type of last selection is " + selections[0].getXNode().Type);

		// Checking the first node alone is enough because isSelectionError refuses selections that
		// mix the three document types with other types, so the first node's kind is the kind of
		// all of them.
		if (	(selections[0].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")) ||
				(selections[0].getXNode().Type.equals("ENOVIA_VPMDocFile")) ||
				(selections[0].getXNode().Type.equals("ENOVIA_VPMTOCVersion")) )
		{
			// Documents skip the transition lookup and are locked or unlocked by owner instead.
			handleDocuments();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}

		// Null here means getTransitions has already posted a message.
		String []		transitions = getTransitions ();

		if (transitions == null || transitions.length == 0)
		{
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			return;
		}

		// Exactly one common transition needs no choice. Example: transitions {X} with two
		// selected nodes applies X to both, and each node gets its new status and a broadcast
		// event.
		if (transitions != null && transitions.length == 1)
		{
			for (int iSelectionsMaxRange = 0 ; iSelectionsMaxRange < selections.length ; iSelectionsMaxRange++)
			{
				// The status returned by the model is stored on the node and then sent to the
				// model's listeners in a DocumentEditorEvent.
				BOLockStatus	lockstatus = ((DocumentModel) models [0]).applyLockTransition (
														selections [iSelectionsMaxRange], transitions [0]);

				selections [iSelectionsMaxRange]
						.setLockStatus (lockstatus);
				((DocumentModel) models [0]).publicfireDocumentEditorEvent (
														new DocumentEditorEvent (this,
														selections [iSelectionsMaxRange].getXNode (),
														selections [iSelectionsMaxRange].getXNode (),
														lockstatus,
														3));
			}
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}
		else
		{
			if (transitions != null)
			{
				// Two or more transitions: the dialog is modal, so this call blocks until OK or
				// Cancel has been handled in actionPerformed.
				showGenericLockDialog (transitions);
			}
			else if (DocumentTrace.getActive())
			{
				DocumentTrace.println ("WARNING: Cannot display LOCK Panel because transitions == null");
			}
		}
	}

	// --------------------------------------------------------------
	public void actionPerformed(ActionEvent evt)
	// --------------------------------------------------------------
	{
		// The save dialog and the lock dialog share this listener, so the event source tells which
		// button was pressed.
		if (cmdDlg != null && evt.getSource () == cmdDlg.OKButton)
			doWeSave = "1";

		if (cmdDlg != null && evt.getSource () == cmdDlg.cancelButton)
			doWeSave = "0";

		if (lockDialog != null)
		{
			// An empty selected transition applies nothing; the dialog still closes itself, and its
			// stopCommandOnClose ends the command.
			if (evt.getSource() == lockDialog.OKButton)
			{
				// Verify that a transition was selected.
				if (!lockPanel.getSelectedTransition().equals(""))
				{
					// Hiding the modal dialog lets its blocking show() in showGenericLockDialog
					// return.
					lockDialog.setVisible(false);

					for (int iSelectionsMaxRange = 0 ;  iSelectionsMaxRange < selections.length ;  iSelectionsMaxRange++)
					{
						// Same apply, store and broadcast sequence as the single-transition path
						// in start(), using the transition picked in the panel.
						BOLockStatus	lockstatus = ((DocumentModel) models [0]).applyLockTransition (selections [iSelectionsMaxRange], lockPanel.getSelectedTransition());

						selections									 [iSelectionsMaxRange].setLockStatus(lockstatus);
						((DocumentModel) models [0]).publicfireDocumentEditorEvent (new DocumentEditorEvent (this,
																		   selections [iSelectionsMaxRange].getXNode(),
																		   selections [iSelectionsMaxRange].getXNode(),
																		   lockstatus,
																		   3));
					}
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				}
			}
			else
			if (evt.getSource() == lockDialog.cancelButton)
			{
				// Cancel applies nothing and ends the command.
				lockDialog.setVisible(false);
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
		}

		// Fires only when the lock dialog closes; clicks in the save-choice dialog leave the end
		// event to start().
	}

	//---------------------------------------------------------
	private void handleDocuments()
	//---------------------------------------------------------
	{
		// Owner decides the list: an empty lockUser means lock, any other non-null owner means
		// unlock.
		Vector<DocTreeNode> documentsToLock		= new Vector<DocTreeNode> ();
		Vector<DocTreeNode> documentsToUnlock	= new Vector<DocTreeNode> ();

		for (int iSelectionsMaxRange = 0 ;  iSelectionsMaxRange < selections.length ;  iSelectionsMaxRange++)
		{
			// Only checked-in revisions (V_IsCheckedIn exactly "TRUE") and TOC versions are
			// sorted; other selected nodes are left out of both lists without a message.
			String	checkedInStatus =
								VpmUtilities.getAttributeValue(
										"V_IsCheckedIn",
										"ENOVIA_VPMDocumentRevision",
										selections [iSelectionsMaxRange].getXNode());
			System.out.println("checkedInStatus is " + checkedInStatus);

			if ((checkedInStatus != null && checkedInStatus.equals("TRUE")) || ((selections [iSelectionsMaxRange].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))))
			{
				// The owner comparison below is exact, so the current user name is upper-cased
				// first.
				String	currentUser = ENOVTypesManager.getCurrentUser ()
										.toUpperCase ();
				System.out.println("currentUser is " + currentUser);
				String	 lockOwner	= "";

				// TOC versions read lockUser under their own type; every other node reads it as a
				// document revision.
				if (selections [iSelectionsMaxRange].getXNode().Type != null && selections [iSelectionsMaxRange].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
				{
					lockOwner	= VpmUtilities.getAttributeValue(
										"lockUser",
										"ENOVIA_VPMTOCVersion",
										selections [iSelectionsMaxRange].getXNode());
				}
				else
				{
					lockOwner	= VpmUtilities.getAttributeValue(
										"lockUser",
										"ENOVIA_VPMDocumentRevision",
										selections [iSelectionsMaxRange].getXNode());
				}

				System.out.println("lockOwner is " + lockOwner);

				// An owner equal to the upper-cased current user, or any other non-empty owner,
				// goes to the unlock list; an empty owner goes to the lock list; a null owner only
				// posts the no-action message and the node is skipped.
				if (lockOwner != null && lockOwner.equals (currentUser))
				{
					documentsToUnlock.addElement (selections [iSelectionsMaxRange]);
				}
				else if (lockOwner != null && lockOwner.equals (""))
				{
					documentsToLock.addElement (selections [iSelectionsMaxRange]);
				}
				else if (lockOwner != null)
				{
					documentsToUnlock.addElement(selections[iSelectionsMaxRange]);
				}
				else
				{
					CommonSupport	.sendNonAckMessage (
										0,
										VpmLanguage  .VPMProductEditorRB
														.getString("noLock_unlock_action"));
				}
			}
		}
		DocTreeNode[]	nodestoLock = new DocTreeNode[documentsToLock.size()];

		// lockDocuments is called even when the lock list is empty.
		documentsToLock.copyInto(nodestoLock);
		((DocumentModel) models[0]).lockDocuments(nodestoLock);

		DocTreeNode[]	nodestoUnlock = new DocTreeNode[documentsToUnlock.size()];
		documentsToUnlock.copyInto(nodestoUnlock);

		// With SAVE_BEFORE_UNLOCK set to TRUE in any case, unlocking may first ask the user;
		// otherwise the nodes are unlocked directly.
		String paramValue = CommonSupport.getParameter ("SAVE_BEFORE_UNLOCK");

		// Built in the same order as nodestoUnlock for the modification check.
		XNode[] nodeToUnlock = new XNode[nodestoUnlock.length];
		for (int i2Max = 0; i2Max < nodestoUnlock.length; i2Max++)
		{
			nodeToUnlock[i2Max] = nodestoUnlock[i2Max].getXNode();
		}

		if ( (null != paramValue) && (paramValue.equalsIgnoreCase("TRUE")) )
		{
			// No modifications on Docs
			if (nodestoUnlock.length > 0 && false == isModifiedObj(nodeToUnlock) ) // So Show the Warning MEssage
			{
				// Shown only when there are nodes to unlock and isModifiedObj returns false;
				// because isModifiedObj returns true when its check fails, a failed check skips
				// the dialog and unlocks directly.
				cmdDlg = new OKCancelCommandDialog (CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("UnLocktitle"));
				// Both buttons go to actionPerformed, which sets doWeSave before the modal show()
				// below returns.
				cmdDlg.OKButton.addActionListener (this);
				cmdDlg.cancelButton.addActionListener (this);

				String display1 = VpmLanguage.VPMProductEditorRB.getString("UnLocklbl1");
				String display2 = VpmLanguage.VPMProductEditorRB.getString("UnLocklbl2");
				String display3 = VpmLanguage.VPMProductEditorRB.getString("UnLocklbl3");
				// Three rows of two columns hold the three message labels.
				CATJPanel cmdDlgPanel = new CATJPanel(new GridLayout(3, 2));
				CATJLabel lbl1 = new CATJLabel(display1);
				CATJLabel lbl2 = new CATJLabel(display2);
				CATJLabel lbl3 = new CATJLabel(display3);
				cmdDlgPanel.add(lbl1);
				cmdDlgPanel.add(lbl2);
				cmdDlgPanel.add(lbl3);
				cmdDlg.getContentPane().add(cmdDlgPanel, "Center");
				cmdDlg.linkToComponent((java.awt.Component)getMasterCATlet());
				cmdDlg.centerDialog();
				// Modal, so show() blocks and doWeSave is settled by the time the next statement
				// runs.
				cmdDlg.setModal (true);
				cmdDlg.pack ();
				cmdDlg.show ();

				// Only OK unlocks here, passing "1" to the model; after Cancel no unlock call is
				// made and the nodes keep their locks.
				if (doWeSave.equals ("1"))
				{
					((DocumentModel) models[0]).unlockDocuments(nodestoUnlock, doWeSave);
				}
			}
			else // No need to Save
			{
				((DocumentModel) models[0]).unlockDocuments(nodestoUnlock);
			}
		}
		else
		{
			((DocumentModel) models[0]).unlockDocuments(nodestoUnlock);
		}


		// ---------------------------------
		// Send the event for each selected node
		// ---------------------------------

		for (int iSelectionsMaxRange = 0 ;  iSelectionsMaxRange < selections.length ;  iSelectionsMaxRange++)
		{
			((DocumentModel) models [0]).publicfireDocumentEditorEvent (new DocumentEditorEvent (this,
															   selections [iSelectionsMaxRange].getXNode(),
															   selections [iSelectionsMaxRange].getXNode(),
															   3));
		}
	}

	//---------------------------------------------------------
	private	boolean	isSelectionError ()
	//---------------------------------------------------------
	{
		// Empty or missing selection: the message is posted here and start() fires the end event.
		if (selections == null || selections.length < 1)
		{
			CommonSupport.sendNonAckMessage(
								0,
								VpmLanguage  .VPMProductEditorRB.getString("noLock_unlock_action"));
			return true;
		}

		for (int i = 0; i < selections.length; i++)
		{
			DocTreeNode node = selections [i];
			// One node without an XNode stops the whole command, not just that node.
			if (node == null || node.getXNode () == null)
			{
				CommonSupport.sendNonAckMessage(
								0,
								VpmLanguage  .VPMProductEditorRB.getString("noLock_unlock_action"));
				return true;
			}

			// Counts documents and non-documents across the whole selection; any type other than
			// the three document types counts as a non-document.
			int nbDocs = 0;
			int nbNotDocs = 0;
			for (int j = 0; j < selections.length; j++)
			{
				String type = selections [j].getXNode().Type;

				// A missing type posts no_common_transitions and fires the end event here before
				// returning true.
				if (type == null)
				{
					CommonSupport.sendNonAckMessage(
								0,
								VpmLanguage  .VPMProductEditorRB.getString("no_common_transitions"));
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return true;
				}

				// Checks whether we have selected some nodes that are not documents
				if (type.equals ("ENOVIA_VPMDocumentRevision") || type.equals ("ENOVIA_VPMDocFile") || type.equals ("ENOVIA_VPMTOCVersion"))
				{
					nbDocs++;
				}
				else
				{
					nbNotDocs ++;
				}
			}
			// We have selected some documents, and some other objects
			if (nbNotDocs > 0 && nbDocs > 0)
			{
				// Example: one document revision plus one part version gives nbDocs 1 and
				// nbNotDocs 1 and is refused; two revisions give 2 and 0 and pass.
				CommonSupport.sendNonAckMessage(
						0,
						VpmLanguage  .VPMProductEditorRB.getString("no_common_transitions"));
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return true;
			}
		}

		// All nodes are present and of one kind, so start() may go on.
		return false;
	}

	//---------------------------------------------------------
	private String[] getTransitions ()
	//---------------------------------------------------------
	{
		// Holds the first node's list; each later node's list must match it position by position.
		String []	transitions = null;

		for (int i = 0; i < selections.length; i++)
		{
			String [] t = ((DocumentModel) models [0]).getLockTransitions (
																selections [i].getXNode ());
			// A node with no transitions, or with a list of a different length, ends with the
			// no-action message. Example: {X, Y} then {X} differ in length; {X, Y} then {Y, X}
			// pass this test but fail the element check below with no_common_transitions.
			if (t == null || t.length < 1 || (transitions != null &&
							  				  t.length   != transitions.length))
			{
				CommonSupport.sendNonAckMessage(
								0,
								VpmLanguage  .VPMProductEditorRB.getString("noLock_unlock_action"));
				return null;
			}

			for (int j = 0; transitions != null && j < t.length; j++)
			{
				if (!transitions [j].equals (t [j]))
				{
					CommonSupport.sendNonAckMessage (
										0,
										VpmLanguage  .VPMProductEditorRB.getString("no_common_transitions"));
					return null;
				}
			}

			// Only the first list is kept; later lists are just compared against it.
			if (transitions == null) transitions = t;
		}

		// A non-null result has at least one entry.
		return transitions;
	}

	/**
	 * Builds the modal transition picker, 400 by 500 pixels, centred on the CATlet.
	 * stopCommandOnClose ties closing the dialog to ending this command, and the OK and Cancel
	 * listeners are added before show(), which blocks until the dialog is hidden.
	 */
	private void showGenericLockDialog (String [] transitions)
	{
		lockPanel	= new LockGraphView (convertToVector (transitions));
		lockDialog	= new OKCancelCommandDialog (
							(java.awt.Component)getMasterCATlet (),
							VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions"));
		lockDialog			.setModal (true);
		lockDialog			.getContentPane ().add ("Center", lockPanel);
		lockDialog			.linkToComponent (getMasterCATlet ());
		lockDialog			.setSize (new Dimension (400, 500));
		lockDialog			.centerDialog ();
		lockDialog			.stopCommandOnClose (this);
		lockDialog.OKButton	.addActionListener (this);
		lockDialog.cancelButton.addActionListener (this);
		lockDialog			.show ();
	}

	// --------------------------------------------------------
	public void cleanup ()
	// --------------------------------------------------------
	{
		System.out.println ("LockGraphInDocCATletCommand::cleanup() called");
		// lockDialog is null when the command ended without showing the transition picker.
		if (lockDialog != null)
		{
			lockDialog.OKButton.removeActionListener (this);
			lockDialog.cancelButton.removeActionListener (this);
		}
	}

	// --------------------------------------------------------
	public void stop()
	// --------------------------------------------------------
	{
		// Stopping the command detaches the lock dialog's button listeners through cleanup().
		cleanup ();
	}

	// --------------------------------------------------------
	public void suspend()
	// --------------------------------------------------------
	{
	}

	// --------------------------------------------------------
	public void resume()
	// --------------------------------------------------------
	{
	}

	// --------------------------------------------------------
	private Vector convertToVector (String [] t)
	// --------------------------------------------------------
	{
		// Keeps the transitions in their original order for LockGraphView.
		Vector	v = new Vector (t.length);
		for (int i = 0; t != null && i < t.length; i++)
		{
			v.addElement (t [i]);
		}
		return v;
	}

	// --------------------------------------------------------
	public void windowClosing (WindowEvent e)
	// --------------------------------------------------------
	{
		// Closing the window ends the command: listeners are removed first, then UNSELECTED is
		// fired.
		cleanup ();
		// Notify that the command has terminated
		fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
	}

	// --------------------------------------------------------
	public void windowClosed (WindowEvent e)
	// --------------------------------------------------------
	{
	}

	public void windowActivated (WindowEvent e)
	{
	}

	public void windowDeactivated (WindowEvent e)
	{
	}

	public void windowDeiconified (WindowEvent e)
	{
	}

	public void windowIconified (WindowEvent e)
	{
	}

	public void windowOpened (WindowEvent e)
	{
	}

	//---------------------------------------------------------
	private boolean isModifiedObj (XNode[] modfiedObjects)
	//---------------------------------------------------------
	{
		ENOVIAppCommand	checkModifiedObj = null;
		// Starts true, so any exception or error from the application command makes the result
		// true, which in handleDocuments skips the save dialog and unlocks directly.
		boolean			modifiedCopy 	 = true;

		try
		{
			// A new EDD_IsModified command is created on each call and given all nodes to unlock
			// as its iXNodeSeq parameter; its execute() result is returned as is.
			checkModifiedObj = ENOVAppCommandFactory.createCommand ("EDD_IsModified");
			checkModifiedObj.setXNodeSeqParameter ("iXNodeSeq", modfiedObjects);
			modifiedCopy = checkModifiedObj.execute();

			System.out.println("DEV 02 : isModifiedObj" + modifiedCopy);

			checkModifiedObj= null;

			return modifiedCopy;
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			return modifiedCopy;
		}
		catch (Throwable e)
		{
			// Errors as well as exceptions are caught and printed, so this method returns a value
			// instead of throwing.
			e.printStackTrace ();
			return modifiedCopy;
		}
	}
}
