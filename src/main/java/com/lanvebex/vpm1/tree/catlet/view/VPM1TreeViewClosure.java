package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

	/**
	 * Keeps the graph centered when the view is resized, by moving it
	 * by half of the size change.
	 */
	class VPM1TreeViewClosure extends ComponentAdapter
	{
		VPM1TreeViewClosure(VPM1TreeView treeview) {
			treeView = treeview;
		}

		/**
		 * Invoked when the component's size changes.
		 */
		  public void componentResized(ComponentEvent e)
		  {
			Dimension size = treeView.getSize();
			// The shift only happens when both the saved and the new size are non-empty, so the
			// first resize after the view appears records a baseline without moving the graph. For
			// example, growing from 400x300 to 600x300 moves it by (100, 0).
			if ((treeView.dmnSavedSize.getWidth()>0) && (treeView.dmnSavedSize.getHeight()>0) &&
				(size.getWidth()>0) && (size.getHeight()>0) )
				 treeView.treeGraph.MoveBy((size.getWidth()-treeView.dmnSavedSize.getWidth())/2,
						   					 (size.getHeight()-treeView.dmnSavedSize.getHeight())/2);
		   	// The size is saved even when no move happened, so the next resize is measured from
		   	// this one.
		   	treeView.dmnSavedSize=size;
		  }

		private final VPM1TreeView treeView;
	}
