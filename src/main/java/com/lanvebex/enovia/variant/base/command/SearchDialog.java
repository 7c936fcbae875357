/*
 * Wraps a search controller's GUI in an OK/Cancel dialog owned by the master catlet. The dialog
 * listens to the controller's selection, so OK can be pressed only while something is selected.
 * Pressing OK hands the selection to the catlet if it implements ISetSearchResults. Pressing
 * Cancel clears a VarCATlet's effectivity filter. Both buttons then go on to the superclass
 * handling.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.ISetSearchResults;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SearchDialog extends OKCancelCommandDialog implements ListSelectionListener {

    private ICATlet masterCatlet = null;
    private SearchController searchController = null;

    private final String sTrace = "Variant_SearchCommand";
    private Trace trace = Trace.getInstance(sTrace);

	public SearchDialog( ICATlet masterCatlet, SearchController searchController, String title) {
		super((Component) masterCatlet, title);
        this.masterCatlet = masterCatlet;
        this.searchController = searchController;
		this.add("Center", this.searchController.getGUI());
        // Starts disabled because nothing is selected yet; valueChanged re-enables it.
        OKButton.setEnabled(false);
        this.searchController.addSelectionListener(this);
        OKButton.setText(VpmLanguage.VPMQueryRB.getString("SearchOKButtonLabel"));
        this.centerDialog();
	}

	@Override
	public void valueChanged( ListSelectionEvent e) {
		// A selection of size 0 disables OK and a selection of size 2 enables it, so an empty
		// result can never be sent.
		if (searchController.getSelection().size() == 0) {
			OKButton.setEnabled( false);
		} else {
			OKButton.setEnabled( true);
		}
	}

	@Override
	public void actionPerformed( ActionEvent e) {
		if (e.getSource() == OKButton) {
			sendResultToMasterCatlet();
		}
		// Cancel on a VarCATlet resets its effectivity filter to null; other catlets are left
		// untouched.
		if (masterCatlet != null && masterCatlet instanceof VarCATlet && e.getSource() == cancelButton) {
			((VarCATlet)masterCatlet).setEffFilter( null);
		}
		// Runs after the result handling, so the selection reaches the catlet before the base
		// dialog processes the button.
		super.actionPerformed(e);
	}

    // Send the search selection result to the ISetSearchResults class.
	private void sendResultToMasterCatlet() {
		if (searchController != null && masterCatlet != null && masterCatlet instanceof ISetSearchResults) {
			Vector selection = searchController.getSelection();
			((ISetSearchResults)masterCatlet).setSearchResults( selection);
		} else {
			trace.println( "SearchDialog::sendResultToMasterCatlet() -- problem with either search controller or master catlet.   Doing nothing.");
		}
	}

}
