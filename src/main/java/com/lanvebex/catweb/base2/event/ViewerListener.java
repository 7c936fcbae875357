/*
 * Listener with one callback per ViewerEvent action: select, edit, created and destroyed.
 */
package com.lanvebex.catweb.base2.event;

import java.util.EventListener;

public interface ViewerListener extends EventListener {
    
	public void viewerSelect(ViewerEvent e);
	public void viewerEdit(ViewerEvent e);
	public void viewerCreated(ViewerEvent e);
	public void viewerDestroyed(ViewerEvent e);
    
}
