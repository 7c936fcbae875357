package com.lanvebex.catweb.base.swing;

import java.awt.event.WindowAdapter;

/**
 * Removes a closed frame from the heavy popup cache
 * shared by all CATJPopupMenu.
 */
class CATJPopupMenuWindowAdapter extends WindowAdapter
{
	/**
	 * The cache key removed when this frame is closed.
	 */
	private final java.awt.Frame frame;
	private final CATJPopupMenu popupMenu;

	CATJPopupMenuWindowAdapter(CATJPopupMenu popupMenu, java.awt.Frame targetFrame)
	{
		this.popupMenu = popupMenu;
		frame = targetFrame;
	}

	/**
	 * Removes the disposed frame from CATJPopupMenu main cache.
	 * @param e Not used
	 */
	public void windowClosed(java.awt.event.WindowEvent e)
	{
		// windowClosed is fired only once the frame is disposed, so a frame that is merely hidden
		// keeps its cache entry.
		CATJPopupMenu.getHeavyPopupCache().remove(frame);
	}
}
