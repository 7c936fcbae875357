/*
 * Mouse adapter holding the popup menu; it overrides no handlers, so every mouse event is ignored.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.event.MouseAdapter;

final class CATJPopupMenuClosure extends MouseAdapter
{
	private final CATJPopupMenu popupMenu;
	
    CATJPopupMenuClosure(CATJPopupMenu popupMenu){
		this.popupMenu = popupMenu;
    }
}
