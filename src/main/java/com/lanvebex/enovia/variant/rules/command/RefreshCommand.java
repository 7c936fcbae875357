/*
 * Refreshes the rules model when applied, then reports success in the status bar. It reloads from
 * the database when the inherited refresh-from-database button is selected and otherwise refreshes
 * only locally.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class RefreshCommand extends RulesCommand {

	public boolean subInitialize() {
		return true;
	}

	public void apply(RulesController pController)
		throws ENOVGeneralException {

		RulesModel model = getRulesModel();

		if(btnRefreshDB.isSelected()){
			model.refresh();
		}else{
			model.refreshLocal();
		}
		getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("RefreshSuc")); //$NON-NLS-1$
	}

	/**
	 * start does no refreshing itself; it only shows the refresh dialog.
	 */
	public void start() {
		showRefreshDialog();
	}
}
