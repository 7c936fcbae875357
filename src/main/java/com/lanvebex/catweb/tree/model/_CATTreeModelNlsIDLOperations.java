/*
 * Lists the operations of the NlsString tree model: fetching the root, node and leaf lists,
 * setting a filter and running a query capped by maxResults. The list and query calls also hand
 * back a short through a ShortHolder out parameter.
 */
package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDLPackage.SearchExpression;

public interface _CATTreeModelNlsIDLOperations {
	// operations
	NlsString getRoot();

	NlsString[] getNodeList(NlsString node, org.omg.CORBA.ShortHolder level);

	NlsString[] getLeafList(NlsString leaf, org.omg.CORBA.ShortHolder level);

	void setFilter(NlsString filter);

	NlsString[] query(SearchExpression expression, int maxResults,
			org.omg.CORBA.ShortHolder level);
}
