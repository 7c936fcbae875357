/*
 * Runs the Document Directory smart lock command: start reads the master CATlet's current
 * selection, keeps its XNodes in xNodeSeq, passes revisions and files whose check-in status is
 * null or false to a warning, and opens the smart lock dialog. The dialog's buttons report to
 * actionPerformed, which may first open a save-before-unlock dialog and then calls
 * processSmartLock with the chosen transition. processSmartLock either locks or unlocks catalogs
 * and chapters one node at a time through the catalog model, or sends every node in one server
 * call through the document model and fires a modification event. initialize must run before
 * start, because the server path reads models[0]. processSmartLock and both Cancel buttons end the
 * command by firing UNSELECTED, and cleanup detaches the listeners and disposes the dialogs.
 */
package com.lanvebex.enovia.docdir.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.smartlock.util.SmartLockLanguage;
import com.lanvebex.vpm.smartlock.util.SmartLockSelection;
import com.lanvebex.vpm.smartlock.util.SmartLockUtil;
import com.lanvebex.vpm.smartlock.view.SmartLockView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * DocumentDirectory extension of the common Smart Lock command to support Check
 * IN/OUT functionality.
 *
 */
public class SmartLockDocCommand extends Command implements
		SmartLockSelection, ActionListener {

	/**
	 * Status bar texts used only by the catalog and chapter path of processSmartLock, where one is
	 * shown per node; they are read from the resource bundle once, when the class loads.
	 */
	private static final String ulsuccessMsg = SmartLockLanguage.DocumentDirectorRB
			.getString("unlockSuccess");
	private static final String ulfailMsg = SmartLockLanguage.DocumentDirectorRB
			.getString("unlockFailed");

	/**
	 * The command works with one model and one view, and initialize fills both slots from the
	 * master CATlet.
	 */
	public SmartLockDocCommand() {
		trace.println("Entering Smart Lock");
		models = new Model[1];
		views = new ViewInterface[1];
		trace.println("Exiting Smart Lock");
	}

	public void initialize() {

		trace.println("Entering Smart Lock :: initialize()");

		/*
		 * Get the required sub view classes
		 */

		Class docSubViewClass = null;

		// If the notebook view class can't be loaded, the exception is printed and getSubView is
		// then called with null.
		try {
			docSubViewClass = Class
					.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");

		} catch (Exception e) {
			System.out.println("Exception while processing initialize");
			e.printStackTrace();
		}
		/*
		 * Set the views of the command to the sub views of the master catlet
		 */
		views[0] = ((DocumentCATlet) getMasterCATlet())
				.getSubView(docSubViewClass);

		/*
		 * Set the model of the command to the model of the master catlet
		 */
		models[0] = getMasterCATlet().getModel();

		trace.println("Exiting Smart Lock :: initialize()");
	}

	public void start() {

		trace.println("Entering Smart Lock command :: START");

		/*
		 * Retrieve the selection in the main catlet
		 */
		DocumentCATlet docTlet = (DocumentCATlet) getMasterCATlet();

		DocumentNode[] selNodes = docTlet.getCurrentNodes();

		ArrayList allNodes = new ArrayList();
		ArrayList checkInNodes = new ArrayList();

		for (int i = 0; i < selNodes.length; i++) {

			// Only document revisions and document files are checked for check-in status, and a
			// null or "false" status from isCheckInDoc puts the node in the warning list.
			if (selNodes[i].getXNode().Type
					.equals("ENOVIA_VPMDocumentRevision")
					|| selNodes[i].getXNode().Type
							.equals("ENOVIA_VPMDocFile"))
			{
				String status = SmartLockUtil.isCheckInDoc(selNodes[i]
						.getXNode());

				if (status == null || status.equalsIgnoreCase("false"))
					checkInNodes.add(selNodes[i].getXNode());
			}

			// Every selected node goes into xNodeSeq, whatever its type, so the later lock or
			// unlock acts on the whole selection.
			allNodes.add(selNodes[i].getXNode());

			// Check for catalogs and chapters added here
			DocumentNode docNode = selNodes[i];

			// Once any node is a catalog, catalog description or chapter, the flag stays true, and
			// processSmartLock then sends the whole selection through the catalog path.
			if (!isCatlogTypeDocPresent) {
				if (docNode.getNode().Type
						.equals("displaytypenodecatalog")
						|| (docNode.getNode().Type
								.equals("CATCatalogDescription"))
						|| docNode.getNode().Type
								.equals("CATCatalogChapter")) {
					isCatlogTypeDocPresent = true;

				}
			}

		}

		xNodeSeq = (XNode[]) allNodes.toArray(new XNode[allNodes.size()]);

		XNode[] selXNodes = (XNode[]) checkInNodes
				.toArray(new XNode[checkInNodes.size()]);

		docTlet.displayStatusBarMessage("");

		// Pop up warning message only if there are any check-out documents
		SmartLockUtil.showSmartLockWarningMsg(selXNodes);

		// Passes false for every show flag; showSmartLockPanel wires the returned dialog and view
		// to this command.
		showSmartLockPanel(docTlet, false, false, false, false);

	}

	public void stop() {
	}

	/**
	 * Each dialog is detached and disposed only if it was created, since the save dialog in
	 * particular may never have been shown.
	 */
	public void cleanup() {

		if (myOKView != null) {
			mySmartLockView.lockR.removeActionListener(this);
			mySmartLockView.unlockR.removeActionListener(this);
			myOKView.OKButton.removeActionListener(this);
			myOKView.cancelButton.removeActionListener(this);
			myOKView.dispose();
			myOKView.unlinkToComponent((Component) getMasterCATlet());
		}
		if (viewSaveBeforeUnlock != null) {
			viewSaveBeforeUnlock.OKButton.removeActionListener(this);
			viewSaveBeforeUnlock.cancelButton.removeActionListener(this);
			viewSaveBeforeUnlock.dispose();
			viewSaveBeforeUnlock
					.unlinkToComponent((Component) getMasterCATlet());
		}
	}

	/**
	 * Clicking the lock or unlock radio button only enables OK; every other event is matched by
	 * the button it came from.
	 */
	public void actionPerformed(ActionEvent e) {
		if ((!(e.getActionCommand().equalsIgnoreCase(SmartLockView.LOCK)) && !(e
				.getActionCommand().equalsIgnoreCase(SmartLockView.UNLOCK)))) {

			// Cancel on either dialog ends the command without locking or unlocking anything.
			if ((myOKView != null && e.getSource() == myOKView.cancelButton)
					|| (viewSaveBeforeUnlock != null && e.getSource() == viewSaveBeforeUnlock.cancelButton)) {
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			} else if (viewSaveBeforeUnlock != null
					&& e.getSource() == viewSaveBeforeUnlock.OKButton) {

				// OK on the save dialog resumes the transition that was chosen in the smart lock
				// view before that dialog opened.
				viewSaveBeforeUnlock.setVisible(false);
				processSmartLock(mySmartLockView.getSelectedTransition());
			} else if ((myOKView != null) && e.getSource() == myOKView.OKButton) {
				myOKView.setVisible(false);
				((DocumentCATlet) getMasterCATlet()).displayStatusBarMessage("");
				int status[] = mySmartLockView.getSelectedTransition();
				String saveBeforeUnlock = CommonSupport
						.getParameter("SAVE_BEFORE_UNLOCK");
				// With SAVE_BEFORE_UNLOCK set to TRUE, a transition whose first entry is 2 and an
				// EDD_IsModified result of false, the save dialog opens and processing waits for
				// its OK; in every other case the transition is processed at once.
				if (saveBeforeUnlock != null
						&& saveBeforeUnlock.equalsIgnoreCase("TRUE")
						&& status[0] == 2 && !isModifiedObj(xNodeSeq)) {
					showSaveBeforeUnlockPanel();
					return;
				}

				processSmartLock(status);
			}

		} else
			myOKView.OKButton.setEnabled(true);

	}

	/**
	 * Runs the EDD_IsModified server command on the nodes and returns its result, which the trace
	 * reports as true for not modified; if the call throws, the result stays true, so no save
	 * dialog is offered.
	 */
	private boolean isModifiedObj(XNode[] xNodeSeq) {

		boolean result = true;
		try {
			final ENOVIAppCommand elv = ENOVAppCommandFactory
					.createCommand("EDD_IsModified");
			elv.setXNodeSeqParameter("iXNodeSeq", xNodeSeq);
			result = elv.execute();
			if (result)
				trace.println("Object is not modified");
			else
				trace.println("Object is modified");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return result;
		}
	}

	private void showSmartLockPanel(ICATlet catlet, boolean showTransitions,
			boolean showCheckInOut, boolean showVersion,
			boolean showEffectivityDate) {
		// SmartLockUtil returns the OK/Cancel dialog at index 0 and the smart lock view at index
		// 1.
		Object[] retOKViewSmartLockViewArray = SmartLockUtil.showSmartLockPanel(
				catlet, showTransitions, showCheckInOut, showVersion,
				showEffectivityDate);

		myOKView = (OKCancelCommandDialog) retOKViewSmartLockViewArray[0];
		mySmartLockView = (SmartLockView) retOKViewSmartLockViewArray[1];

		mySmartLockView.lockR.addActionListener(this);
		mySmartLockView.unlockR.addActionListener(this);
		myOKView.OKButton.addActionListener(this);
		myOKView.cancelButton.addActionListener(this);
		myOKView.stopCommandOnClose(this);
		myOKView.show();

	}

	private void showSaveBeforeUnlockPanel() {
		// Opened only from actionPerformed; its OK resumes processing and its Cancel ends the
		// command.
		viewSaveBeforeUnlock = SmartLockUtil
				.showSaveBeforeUnlockPanel(getMasterCATlet());
		viewSaveBeforeUnlock.OKButton.addActionListener(this);
		viewSaveBeforeUnlock.cancelButton.addActionListener(this);
		viewSaveBeforeUnlock.stopCommandOnClose(this);
		viewSaveBeforeUnlock.show();
	}

	/**
	 * Takes the transition array from the smart lock view, where a first entry of 1 selects
	 * locking on the catalog path; the finally block fires UNSELECTED so the command ends after
	 * success, failure or an exception.
	 */
	private void processSmartLock(int[] status) {
		DocumentCATlet docTlet = (DocumentCATlet) getMasterCATlet();

		try {
			// Catalogs and chapters are locked/unlocked through the catalog model
			if (isCatlogTypeDocPresent) {
				CatalogModel docModel = ((DocumentCATlet) getMasterCATlet())
						.getCatalogController().getCatalogModel();
				XNode[] retNode = null;
				XNode[] returnvalues = new XNode[xNodeSeq.length];

				// Any first entry other than 1, for example 2, makes this an unlockChapter call.
				String toLock = "unlockChapter";
				if (status[0] == 1) {
					toLock = "lockChapter";
				}

				// Each node is sent on its own and its message overwrites the previous one, so the
				// status bar ends up showing the result for the last node.
				for (int i = 0; i < xNodeSeq.length; i++) {

					retNode = docModel.lockunlockChapter(xNodeSeq[i], toLock);

					if (retNode != null && !retNode[0].Name.equals("NO_DATA")) {
						docTlet.displayStatusBarMessage(ulsuccessMsg);
					}

					else {
						docTlet.displayStatusBarMessage(ulfailMsg);
					}

					returnvalues[i] = retNode[0];
				}

				// Only the first node's result decides whether the catalog views are told about
				// the change.
				if (returnvalues != null
						&& !returnvalues[0].Name.equals("NO_DATA"))

					docTlet.catalogDataChanged(new CatalogDataChangeEvent(this,
							returnvalues, 2, 203));

				else {
					trace.println("error in lock/unlock catalogs");

				}

			} else if (xNodeSeq.length > 0) {

				String message = "";

				// The nodes and their business object keys go to the server together in one call.
				BObjectKey boKeys[] = SmartLockUtil.getBObjectSeq(xNodeSeq);

				DocumentModel docModel = (DocumentModel) models[0];

				Object[] response = docModel.makeSmartServerCall(xNodeSeq,
						boKeys, status);

				// The response holds the nodes to refresh at index 0 and a partial-failure flag at
				// index 1; a null node array is reported as a full failure.
				XNode[] returnNodes = (XNode[]) response[0];
				Boolean failedMsg = (Boolean) response[1];

				if (returnNodes != null) {

					// Returned nodes are the nodes to refresh now
					trace.println("Refreshing the doc nodes");
					DocumentModel model = ((DocumentCATlet) getMasterCATlet())
							.getDocumentModel();

					// Generate notification indicating that a Check Out/Check
					// In
					// command was performed

					DocDirEvent docDirEvent = new DocDirEvent(this, returnNodes,
							DocDirEvent.DOCUMENT_MODIFIED);
					// Uses the same sub type, 203, as the catalog path's change event.
					docDirEvent.setSubType(203);

					model.fireDocDirActionPerformed(docDirEvent);

					if (failedMsg.booleanValue() == true)
						message = SmartLockUtil.SMART_LOCK_PARTIALLY_FAIL_MSG;
					else
						message = SmartLockUtil.SMART_LOCK_SUCCESS_MSG;
				} else {
					message = SmartLockUtil.SMART_LOCK_FAIL_MSG;
				}

				docTlet.displayStatusBarMessage(message);

			}

		} catch (Exception ex) {

			trace.println("Exception while executing Smart Lock");

			DocumentCATlet docCATlet = (DocumentCATlet) getMasterCATlet();
			docCATlet
					.displayStatusBarMessage(SmartLockUtil.SMART_LOCK_FAIL_MSG);

			ex.printStackTrace();
		} finally {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		}

	}

	/**
	 * Set by start and read by processSmartLock; it holds nodes of every selected type, not only
	 * the ones passed to the warning.
	 */
	private XNode[] xNodeSeq;
	/**
	 * The dialogs stay null until shown, which cleanup and actionPerformed check before touching
	 * them.
	 */
	private OKCancelCommandDialog myOKView = null;
	private OKCancelCommandDialog viewSaveBeforeUnlock = null;
	private SmartLockView mySmartLockView = null;
	private boolean isCatlogTypeDocPresent;
	private Trace trace = Trace.getInstance("SmartLockTrace");

}
