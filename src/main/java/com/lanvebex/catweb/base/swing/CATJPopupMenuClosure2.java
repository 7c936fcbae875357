/*
 * Window listener that removes a frame's entry from the shared heavy popup cache once that frame
 * is closed, so the cache doesn't keep closed frames.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CATJPopupMenuClosure2 extends WindowAdapter
{
	private final CATJPopupMenu popupMenu;
	private final java.awt.Frame frame;
	
	CATJPopupMenuClosure2(CATJPopupMenu popupMenu, java.awt.Frame frame){
		this.popupMenu = popupMenu;
		this.frame = frame;
	}
	
	public void windowClosed(WindowEvent e) {
		CATJPopupMenu.getHeavyPopupCache().remove(frame);
	}
}
