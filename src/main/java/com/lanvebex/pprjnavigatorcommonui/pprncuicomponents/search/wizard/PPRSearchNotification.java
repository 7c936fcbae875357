package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.wizard;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjdialog.CATNotification;

/**
 * Notification carrying the search criteria when a search is requested
 */
public class PPRSearchNotification extends CATNotification {
	/**
	 * Stays null until setQuery is called; receivers get whatever criteria the last search set.
	 */
	private PPRCriteria _query;

	public PPRSearchNotification() {
		super("PPRSearchUI::PPRSearchNotification");
	}

	public void setQuery(PPRCriteria query) {
		_query = query;
	}

	public PPRCriteria getQuery() {
		return _query;
	}
}
