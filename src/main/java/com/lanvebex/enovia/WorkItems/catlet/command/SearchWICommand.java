/*
 * Opens a search dialog over a list of object types and reloads the catlet's tree with the chosen
 * results. The constructor may fetch configured search types. If there are none, doCommand gathers
 * the real types of every environment of ENOVIA_AFLAction, appends ENOVIA_AFLBaseAction, and
 * passes the list to a SearchController whose GUI fills an OK/Cancel dialog. valueChanged keeps OK
 * enabled only while something is selected. On OK, actionPerformed turns each selected path's last
 * node UUID into a key, re-fetches the nodes through getXNodes, and hands them to the catlet.
 * Either button disposes the dialog and fires an UNSELECTED command event.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchWICommand extends WICommand implements ActionListener,
		ListSelectionListener {

	private Trace WITrace;
	private WICATlet c;
	private SearchController qryCtrl;
	private OKCancelCommandDialog queryDialog;
	/**
	 * Null unless default search and authoring was active at construction; when null or empty,
	 * doCommand builds the type list itself, and when null doSrchQuery also sets the first type as
	 * the current one.
	 */
	Vector otmpVector = null;
	ENOVTypesManager TypesManager = null;

	/**
	 * The server flag is read only here, so the configured type list stays fixed for the life of
	 * this command.
	 */
	public SearchWICommand() {
		WITrace = Trace.getInstance("ActionTrace");

		TypesManager = new ENOVTypesManager();
		if (ENOVServerFlags.isDefaultSearchandAuthoringActivated()) {
			otmpVector = TypesManager.getListOfSearchTypes("Action");
		}

	}

	public void doCommand() {

		WITrace.println(
				"++++++++++  WISearchCommand:  doCommand() ++++++++++", 5);
		c = (WICATlet) getMasterCATlet();

		// Stays 0 unless some environment yields real types, in which case ans becomes an empty
		// array and only the base action type is searched.
		int listSize = 0;

		Vector tmpTypeVector = new Vector();
		String ans[] = null;
		String uniqueTgrouptype[] = { "ENOVIA_AFLAction" };
		String list[] = null;

		// Without configured search types, collect the real types of every environment
		if (otmpVector == null || otmpVector.size() <= 0) {

			list = this.TypesManager
					.getListOfEnvironmentsFromBasicType(uniqueTgrouptype[0]);

			if (list != null) {

				int noOfEnv = list.length;
				WITrace.println("MAP::::Number of Environments => " + noOfEnv);

				for (int i = 0; i < noOfEnv; i++) {

					WITrace.println("MAP::::List of Environment[" + i + "]"
							+ " => " + list[i]);
				}
				// Flattens the per-environment type lists in order; for example, two environments
				// returning three and one types give four entries. Duplicates across environments
				// are kept.
				for (int i = 0; i < noOfEnv; i++) {

					String typelist[] = this.TypesManager
							.getListOfRealTypesFromBasicTypeAndEnvironment(
									list[i], uniqueTgrouptype[0]);

					if (typelist != null) {
						for (int j = 0; j < typelist.length; j++) {
							WITrace.println("MAP::::Real Types [" + j + "]"
									+ " => " + typelist[j]);
							tmpTypeVector.addElement(typelist[j]);
						}
					}
				}

				if (!tmpTypeVector.isEmpty())
					listSize = tmpTypeVector.size();
			}

			WITrace.println("MAP::::Number of types => " + listSize);

			ans = new String[listSize];

			for (int i = 0; i < listSize; i++) {
				ans[i] = (String) tmpTypeVector.elementAt(i);
				WITrace.println("MAP::::All Types [" + i + "]" + " => "
						+ ans[i]);
			}
		}

		// A new controller is created on each run, bound to the catlet's client ID and server
		// host.
		qryCtrl = new SearchController(c.getClientID(), c.getServerHost());
		qryCtrl.xmlPresent = false;

		// When configured search types exist, ans is never filled and becomes empty here, so the
		// search receives only ENOVIA_AFLBaseAction and no current type is set.
		if (ans == null)
			ans = new String[0];

		doSrchQuery(addBaseAction(ans));
	}

	private void flushEditor() {
	}

	public boolean isDeletable() {

		return false;
	}

	/**
	 * Returns a copy that is one element longer, with the base action type last; for example,
	 * ["A","B"] becomes ["A","B","ENOVIA_AFLBaseAction"], and an empty array becomes a
	 * single-element array.
	 */
	private String[] addBaseAction(String types[]) {

		String returnTypes[] = new String[types.length + 1];
		for (int i = 0; i < types.length; i++) {
			returnTypes[i] = types[i];
		}
		returnTypes[returnTypes.length - 1] = "ENOVIA_AFLBaseAction";
		return returnTypes;
	}

	private void doSrchQuery(String types[]) {

		this.qryCtrl.addSelectionListener(this);
		qryCtrl.setMasterCATlet(c);
		// A single empty-string entry means the controller's own type list is used instead of the
		// given one.
		if (types.length == 1 && types[0].equals("")) {
			String types1[] = qryCtrl.getListOfTypes();
			qryCtrl.setListOfTypes(types1);
			if (otmpVector == null) {
				qryCtrl.setCurrentObjectType(types1[0]);
			}
		} else {
			qryCtrl.setListOfTypes(types);
			if (otmpVector == null) {
				qryCtrl.setCurrentObjectType(types[0]);
			}
		}
		qryCtrl.xmlPresent = false;
		qryCtrl.setListOfMods(null);
		queryDialog = new OKCancelCommandDialog(this.c,
				EnoviaLanguage.WorkItemsRB.getString("searchLabel"));
		queryDialog.add(BorderLayout.CENTER, this.qryCtrl.getGUI());
		queryDialog.OKButton.addActionListener(this);
		queryDialog.OKButton.setText(EnoviaLanguage.WorkItemsRB
				.getString("okaddLabel"));
		// OK starts disabled and is turned on only by valueChanged once the controller reports a
		// selection.
		queryDialog.OKButton.setEnabled(false);
		queryDialog.cancelButton.addActionListener(this);
		queryDialog.centerDialog();
		queryDialog.setSize(new Dimension(725, 750));
		queryDialog.show();

	}

	public void actionPerformed(ActionEvent ae) {
		WITrace.println(
				"++++++++++  WISearchCommand:  actionPerformed() ++++++++++",
				5);
		if (ae.getSource().equals(queryDialog.OKButton)) {
			// The selection is read again for each element below; with an empty selection nothing
			// is reloaded, but the dialog is still disposed.
			int iSize = this.qryCtrl.getSelection().size();
			if (iSize > 0) {
				XNode xnodeSeq[] = new XNode[iSize];
				for (int i = 0; i < iSize; i++) {
					xnodeSeq[i] = (XNode) this.qryCtrl.getSelection()
							.elementAt(i);
					WITrace.println("MAP::::xnodeSeq[" + i + "]"
							+ " environment is => "
							+ xnodeSeq[i].Environment, 5);
				}

				BObjectKey bObjkeySeq[] = new BObjectKey[xnodeSeq.length];

				// Each key uses an empty first field and the UUID of the last node in the selected
				// path; for a three-node path that is Nodes[2].UUID.
				for (int i = 0; i < xnodeSeq.length; i++) {
					bObjkeySeq[i] = new BObjectKey("",
							xnodeSeq[i].Nodes[(xnodeSeq[i].Nodes.length) - 1].UUID);
				}
				// The server re-fetch replaces the search nodes, and the result is passed to the
				// catlet unchanged, including null when getXNodes fails.
				xnodeSeq = getXNodes(bObjkeySeq);
				c.reloadTreewithSrchResult(xnodeSeq);
			}
		}

		// Reached for both OK and Cancel, so every button press closes the dialog and ends the
		// command.
		queryDialog.dispose();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	public void valueChanged(ListSelectionEvent e) {
		if (this.qryCtrl.getSelection().size() == 0)
			queryDialog.OKButton.setEnabled(false);
		else
			queryDialog.OKButton.setEnabled(true);
	}

	/**
	 * Runs the VDO_GetXNodes server command with the keys as "Param0" and reads the "result"
	 * sequence. On a failed execute, it shows the server messages and returns null; any thrown
	 * exception or error is printed, and null is returned.
	 */
	public XNode[] getXNodes(BObjectKey[] objKeySeq) {
		XNode xnodeSeq[] = null;
		try {
			ENOVIAppCommand getXNodesCommand = ENOVAppCommandFactory
					.createCommand("VDO_GetXNodes");
			getXNodesCommand.setBObjectKeySeqParameter("Param0", objKeySeq);
			if (!getXNodesCommand.execute()) {
				VpmUtilities.displayVPMErrorDialog(getXNodesCommand
						.getMessages());
			} else {
				xnodeSeq = getXNodesCommand
						.getXNodeSeqResult("result");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return xnodeSeq;
	}
}
