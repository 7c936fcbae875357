/*
 * Scroll pane that sizes itself to its content: once a view is installed, the view's preferred
 * size is reported instead of the pane's own.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Dimension;

import javax.swing.JScrollPane;

final class ToolbarContainerClosure extends JScrollPane
{
	private final ToolbarContainer container;
	
	ToolbarContainerClosure(ToolbarContainer container){
		this.container = container;
	}
	
	public Dimension getPreferredSize(){
		// The standard scroll-pane size is used while there is no viewport or no view yet.
		if(getViewport() != null && getViewport().getView() != null)
			return getViewport().getView().getPreferredSize();
		else
			return super.getPreferredSize();
	}
}
