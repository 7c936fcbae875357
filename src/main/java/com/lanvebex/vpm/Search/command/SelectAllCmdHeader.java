/*
 * Keeps a Select All command's enabled state in step with the row selection of the master CATlet's
 * search result view. Setting the master disables the command and registers an inner listener on
 * that view, and cleanup removes the same listener from the same master view before the base
 * cleanup runs.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.view.SearchResultView;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectAllCmdHeader extends CmdHeader {
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();

	public SelectAllCmdHeader() {
		super();
	}

	public void setMasterCATlet(ICATlet c) {

		super.setMasterCATlet(c);

		setEnabled(false);

		((SearchResultView) getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
	}

	public void cleanup() {
		((SearchResultView) getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}

	/**
	 ***************************************************************************
	 *****
	 * The <b>ResultSelectionListener</b> class is a inner class to CmdHeader class
	 ****************************************************************************
	 */
	protected class ResultSelectionListener implements ListSelectionListener {
		/**
		 * The checks run in order and only the first can enable, so one selected row enables the
		 * command unless the view refuses select-all or the event source is in single-selection
		 * mode; other selection counts leave the state as it was.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (((SearchResultView) getMasterCATlet().getView()).getSelectedResults().length == 1) {
				setEnabled(true);
			}
			if (!((SearchResultView) getMasterCATlet().getView()).isOkToSelectAllRows()) {
				setEnabled(false);
			}
			//Disable this menuitem when the list only allows a single selection
			if (e.getSource() instanceof DefaultListSelectionModel) {
				if (((DefaultListSelectionModel) e.getSource()).getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
					setEnabled(false);
				}
			}
		}
	}
}
