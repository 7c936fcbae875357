/*
 * Lets a component supply both a general popup menu and a column popup menu.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.PopupMenu;

public interface GiverPopup
{
	public PopupMenu getPopup();
	public PopupMenu getColumnPopup();
}
