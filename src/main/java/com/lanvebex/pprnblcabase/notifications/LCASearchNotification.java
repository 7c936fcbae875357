/*
 * Carries a query from sender to listeners of the fixed-name "LCASearchUI::Search" notification;
 * the query stays null until setQuery is called.
 */
package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

public class LCASearchNotification extends CATNotification {
	
	private ENOVIQuery _query;

	public LCASearchNotification() {
		super("LCASearchUI::Search");
	}
	
	public void setQuery(ENOVIQuery query) {
		_query = query;
	}
	
	public ENOVIQuery getQuery() {
		return _query;
	}

}
