package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * This class enables the command for Search EC command
 */
public class SearchECHeader extends TreeSelectionDependentHeader {
	
public SearchECHeader() {
	}

	/**
	 * Any node selection enables the search.
	 */
	public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {		
		
		// enable the command
		setEnabled(true);
		setValid(true);
	}
}
