/*
 * Supplies the type action menu with the objects a toolbar action acts on, namely the rows
 * currently selected in the search results controller. When nothing is selected, it shows a
 * translated warning that falls back to built-in English text, yet still returns the empty or null
 * selection, leaving the caller to decide how to proceed.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.model.TypeActionMenuModel;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.PPRSearchResultsController;

public class PPRSearchResultsTypeActionToolbarModel extends TypeActionMenuModel {

	private PPRSearchResultsController _searchResults = null;

	public PPRSearchResultsTypeActionToolbarModel(CATDialog iMenuCaller, PPRSearchResultsController iTableForm) {
		super(iMenuCaller, iTableForm);
		_searchResults = iTableForm;
	}

	@Override
	public PortalUID[] retrievePortalUIDList() {
		// Toolbar actions work on the selected rows.
		PortalUID[] selectedPortalUID = (_searchResults == null ? new PortalUID[0] : _searchResults.getSelectedPortalUID());
		// Check values
		if (selectedPortalUID == null || selectedPortalUID.length == 0) {
			// Error message box.
			final String PPRSEARCHRESULTS_CAT_NLS = "PPRSearchResultsForm";
			// NLS for table form
			String msg = null;
			String title = null;
			// Message and title both come from the PPRSearchResultsForm catalog; a missing
			// session, catalog or entry leaves the default text set below.
			if (_session != null) {
				CATMessageCatalog translator = _session.getMessageCatalog();
				if (translator != null) {
					msg = translator.get(PPRSEARCHRESULTS_CAT_NLS, "NoEltSel");
					title = translator.get(PPRSEARCHRESULTS_CAT_NLS, "NoEltSelTitle");
				}
			}
			// Build default message if not define.
			if (msg == null) msg = "No element has been selected.";
			if (title == null) title = "Action from toolbar";
			// With no document manager for the controller, no message is shown at all.
			CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_searchResults);
			if (docManager != null) {
				docManager.MessageBox(title, msg, 1);
			}
		}
		return selectedPortalUID;
	}
}
