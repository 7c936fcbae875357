/*
 * Supplies the results table model for the search wizard. It keys the table preferences by a
 * prefix plus adapter, environment and type, chooses the list icon type and turns off list export.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.wizard;

import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model.PPRSearchResultsTableModelRaw;

/**
 * Table model for the search wizard results
 * 
 */
public class PPRSearchWizardTableModel extends PPRSearchResultsTableModelRaw {

	private String _preferencePrefix = ""; //$NON-NLS-1$

	public PPRSearchWizardTableModel(CATTable table) {
		super(table);
	}

	public void setPreferencePrefix(String prefix) {
		_preferencePrefix = prefix;
	}

	/**
	 * With prefix "AttachList", adapter "VPM", environment "default" and type "Part", the key is
	 * "AttachList_PPRSRTM_VPMdefaultPart". A null prefix gives null.
	 */
	public String getTablePrefsRepository(CATTable table) {
		String tablePrefsRepository = null;
		if (_preferencePrefix != null)
			tablePrefsRepository = _preferencePrefix + "_PPRSRTM_" + this.getAdapter() + this.getEnvironment() + this.getType(); //$NON-NLS-1$
		return tablePrefsRepository;
	}

	/**
	 * Returns the icon image type for the given mask
	 * 
	 * @param type
	 * @param maskType
	 */
	public int getType(String type, int maskType) {
		// Returns 1 only when the adapter supports list icons and `maskType` is 0; otherwise it
		// returns 0.
		int imageType = 0;
		if (PPRObjectIconServices.isListIconSupported(CATSession.getCurrentSession(), getAdapter())) {
			if (maskType == 0) {
				imageType = 1;
			}
		}
		return imageType;
	}

	public boolean isListExportable() {
		return false;
	}
}
