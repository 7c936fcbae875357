package com.lanvebex.vpm.infra;

import java.awt.event.MouseAdapter;

import javax.swing.JPopupMenu;

/**
 * This Interface has a mouse adapter
 * to bind to any component registered
 * with this mouse button signature
 */
public interface ENOVIGetMouseAdapter 
// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = 
{
	/**
	 * Returns the adapter to attach to components that should react with this popup.
	 */
	public MouseAdapter getMouseAdapter();
	public JPopupMenu   getPopupMenu();
}
// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
