/*
 * Runs the attribute-filter command. start opens a dialog holding a search limited to
 * ENOVIA_VPMContext objects, valueChanged enables OK only while exactly one result is selected,
 * and actionPerformed copies the chosen result's attribute filter criteria into the master
 * SearchFilterCATlet's panel. The search controller and the dialog are created in start and then
 * shared by the listener methods and cleanup, so start must run first.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.FilterTable;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.FilterToSet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OpenAttributeFilter
		extends Command
		implements ActionListener,
		ListSelectionListener
{

	/**
	 * Shared by all instances; start logs its progress here, and actionPerformed dumps the
	 * criteria only while this trace is active.
	 */
	private static ENOVTrace perfotrace = ENOVTrace.getInstance("Performance");
	protected SearchController qryCtrl;
	protected OKCancelCommandDialog dialog;

	public void initialize()
	{
	}

	public void suspend()
	{
	}

	public void resume()
	{
	}

	public void cleanup()
	{
		// dialog is still null when start never ran, so there is then nothing to detach.
		if (dialog != null) {
			dialog.OKButton.removeActionListener(this);
			dialog.remove(qryCtrl.getGUI());
		}
	}

	public void stop()
	{
	}

	public OKCancelCommandDialog getDialog()
	{
		return dialog;
	}

	/**
	 * Returns 1 whatever table is passed.
	 */
	int getColumnforCaptureType(FilterTable table)
	{
		int columnForCaptureType = 1;
		return columnForCaptureType;
	}

	public void start()
	{
		String[] searchTypes = {
				"ENOVIA_VPMContext"
		};

		qryCtrl = new SearchController(searchTypes);

		SearchFilterCATlet myRep = (SearchFilterCATlet) qryCtrl
				.getFilterRep();
		SearchFilterPanel resFilter = (SearchFilterPanel) myRep
				.getViewPanel().getGUI();
		FilterTable filterTable = resFilter.getFilterTable();
		// The context-type column is found by name, here "V508_AppType/ENOVIA_VPMContext"; it is
		// then set to "QUERY" in every row and hidden, so the user cannot change that criterion.
		int vpmContextIdx = filterTable.getColumnIndex("V508_AppType/"
				+ searchTypes[0]);
		SearchFilterPanel sfp = (SearchFilterPanel) myRep
				.getViewPanel().getGUI();
		sfp.setCommonFilterInAllrows(vpmContextIdx,
				"QUERY");
		// This mode flag is what OpenAttributeFilterHeader checks to hide itself on the filter
		// panel built here.
		sfp.setAttributeFilterSearch(true);
		filterTable.hideColumn(vpmContextIdx, true);
		if (ENOVServerFlags.isCreateAttributeFilterInternalActivated()) {
			sfp.setAttributeFilterSearchVPMNavCase(true);
		}
		else {
			sfp.setAttributeFilterSearchVPMNavCase(false);
		}
		SearchFilterCATlet vfcat = (SearchFilterCATlet) getMasterCATlet();

		SearchFilterPanel sfp1 = (SearchFilterPanel) vfcat.getViewPanel()
				.getGUI();
		sfp.setMasterFilterCATletCOQ(vfcat.getQueriedObject());
		SearchResultCATlet myResult = (SearchResultCATlet) qryCtrl
				.getResultRep();
		myResult.setContextualMenuForAttributeFilter("AttributeFilterContextualMenu");
		qryCtrl.addSelectionListener(this);
		ENOVTypesManager typesManager = new ENOVTypesManager();
		Vector listCS = null;
		// When default search and authoring is on, the context search types come from the types
		// manager and the current object type is left alone; otherwise it is fixed to
		// ENOVIA_VPMContext.
		if ((ENOVServerFlags.isDefaultSearchandAuthoringActivated())
				&& (listCS == null)) {
			listCS = typesManager.getListOfSearchTypes("Context");
		}
		if ((listCS == null))
			qryCtrl.setCurrentObjectType(searchTypes[0]);

		perfotrace.println("NewProductEditor.start() - setCurrentObjectType");

		this.dialog = new OKCancelCommandDialog(
				CommonSupport.getMainFrame(),
				VpmLanguage.VPMQueryRB.getString("AttributeFilterTitle"));
		perfotrace.println("NewProductEditor.start() - show 1");
		// Closing the window stops this command, and both buttons report to actionPerformed.
		this.dialog.stopCommandOnClose(this);
		perfotrace.println("NewProductEditor.start() - show 2");
		this.dialog.OKButton.addActionListener(this);
		this.dialog.cancelButton.addActionListener(this);
		perfotrace.println("NewProductEditor.start() - show 3");
		this.dialog.OKButton.setText(VpmLanguage.VPMPartEditorRB
				.getString("okaddLabel"));
		// Stays disabled until valueChanged sees exactly one selected result.
		this.dialog.OKButton.setEnabled(false);
		perfotrace.println("NewProductEditor.start() - show 4");
		this.dialog.add("Center", qryCtrl.getGUI());
		perfotrace.println("NewProductEditor.start() - show 5");
		perfotrace.println("NewProductEditor.start() - show 6");
		this.dialog.centerDialog();
		perfotrace.println("NewProductEditor.start() - show 7");
		this.dialog.setSize(new Dimension(600, 600));
		perfotrace.println("NewProductEditor.start() - show 8");
		this.dialog.show();
		this.dialog.requestFocusInWindow();
		perfotrace.println("NewProductEditor elapsed time");
		perfotrace.printlnOut();
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == this.dialog.OKButton) {
			Vector vectorofNodes = this.qryCtrl.getSelection();
			// Taking element 0 relies on valueChanged having enabled OK only for a single
			// selection.
			XNode selectedNode = (XNode) vectorofNodes.elementAt(0);
			SearchFilterCATlet vfcat = (SearchFilterCATlet) getMasterCATlet();
			FilterToSet criteria = (FilterToSet) vfcat.getAttributeFilterCriteria(selectedNode);
			if ((perfotrace.getActive()) && (criteria != null)) {
				dumpFilterToSet(criteria);
			}
			// The criteria come as parallel arrays, where entry i of rows, keys and values
			// describes one filter cell.
			if (criteria != null) {

				int[] cnRows = criteria.getRowNumbers();
				String[] cnCaptureTypes = criteria.getKeys();
				String[] cnValues = criteria.getValues();
				vfcat.getViewPanel().setCriteria(cnRows,
						cnCaptureTypes,
						cnValues,
						criteria.getIsCaseSensitive(),
						criteria.isAllVersionsSelected(),
						((SearchFilterCATlet) getMasterCATlet()).getQueriedObject().NameOfModeler,
						criteria.getOperators());
			} else {
				// With no criteria for the chosen node, the method returns without firing
				// UNSELECTED, so the command and its dialog stay open.
				return;
			}

		}

		// Reached after a successful OK or after any Cancel click, telling the framework this
		// command is no longer selected.
		fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));
	}

	public void valueChanged(ListSelectionEvent e)
	{
		Vector vectorofNodes = this.qryCtrl.getSelection();
		if (vectorofNodes.size() == 1) {
			this.dialog.OKButton.setEnabled(true);
		}
		else
			this.dialog.OKButton.setEnabled(false);
	}

	/**
	 * Trace only: prints each key with its row and value by walking the keys array; any exception,
	 * such as a shorter rows or values array, is printed and swallowed, so applying the criteria
	 * still goes ahead.
	 */
	private void dumpFilterToSet(FilterToSet criteria0) {
		try {
			perfotrace.println("Inside dumpFilterToSet");
			perfotrace.println("Case Sensitive = "+ criteria0.getIsCaseSensitive());
			String[] cnCaptureTypes = criteria0.getKeys();
			int[] cnRows = criteria0.getRowNumbers();
			String[] cnValues = criteria0.getValues();
			for (int i = 0; i < cnCaptureTypes.length; i++)
				perfotrace.println(cnRows[i] + " key =" + cnCaptureTypes[i] + " Value = "
						+ cnValues[i]);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
