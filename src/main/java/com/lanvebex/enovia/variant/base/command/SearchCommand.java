/*
 * Command that opens a search dialog for the master catlet. initialize must run before start,
 * because it stores the catlet that getSearchController reads for the client ID, server host and
 * master. Subclasses customise the dialog through the selection, type list and title hooks, whose
 * defaults are empty.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;

public class SearchCommand extends Command {

	protected ICATlet catlet = null;

	public void initialize() {
		catlet = getMasterCATlet();
	}

	public void start() {
		// potentially long operation
		CommonSupport.showWaitingCursor();
		popupSearchDialog();
		CommonSupport.hideWaitingCursor();
	}

	public void stop() {
	}

	public void cleanup() {
	}

	protected void popupSearchDialog() {
		SearchController searchController = getSearchController();
		String currentSelection = "";
		currentSelection = getCurrentSelection();
		// A null or empty selection leaves the controller's object type untouched.
		if (null != currentSelection && !currentSelection.equals(""))
			searchController.setCurrentObjectType(currentSelection);

		String searchDialogTitle = getSearchDialogTitle();
		// this should be customized to fit each catlet's need
		SearchDialog searchDialog =
			new SearchDialog(catlet, searchController, searchDialogTitle);
		searchDialog.linkToComponent(getMasterCATlet());
		// Asks the dialog to stop this command when it closes; start itself only shows it.
		searchDialog.stopCommandOnClose(this);
		searchDialog.show();
	}

	public String getCurrentSelection() {
		return new String("");
	}

	protected SearchController getSearchController() {
		SearchController searchController =
			new SearchController(
				catlet.getClientID(),
				catlet.getServerHost());
		searchController.setMasterCATlet((EnovJCATlet) catlet);
		searchController.setListOfTypes(getListOfSearchTypes());
		return searchController;
	}

	protected String[] getListOfSearchTypes() {
		// The default is a single empty type name.
		String[] types = { "" };
		return types;
	}

	protected String getSearchDialogTitle() {
		return "";
	}

}
