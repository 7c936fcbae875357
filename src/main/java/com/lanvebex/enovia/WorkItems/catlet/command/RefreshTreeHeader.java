/*
 * Marks the refresh header valid and enabled whenever any work-item tree node is selected,
 * whichever node it is.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class RefreshTreeHeader extends TreeSelectionDependentHeader {

	public void wiTreeNodeSelected( WITreeSelectionEvent e )
	    {
	        setValid( true );
	        setEnabled( true );
	    }
}
