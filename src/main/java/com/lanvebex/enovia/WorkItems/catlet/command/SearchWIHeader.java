/*
 * Enables and validates the search header on any work-item tree node selection, whichever node it
 * is.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class SearchWIHeader extends TreeSelectionDependentHeader{

	public void wiTreeNodeSelected( WITreeSelectionEvent e )
	{
		setEnabled(true);
		setValid( true );
	}
}
