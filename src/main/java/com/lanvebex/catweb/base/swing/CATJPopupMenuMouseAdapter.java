package com.lanvebex.catweb.base.swing;

import java.awt.event.MouseAdapter;

/**
 * Mouse adapter owned by a CATJPopupMenu.
 */
class CATJPopupMenuMouseAdapter extends MouseAdapter
{
	/**
	 * The owning popup menu, fixed at construction.
	 */
	private final CATJPopupMenu popupMenu;

	CATJPopupMenuMouseAdapter(CATJPopupMenu popupMenu)
	{
		this.popupMenu = popupMenu;
	}
}
