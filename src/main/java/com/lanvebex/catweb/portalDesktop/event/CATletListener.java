/*
 * Receives notice when a CATlet is activated, deactivated or closing; closing alone may throw
 * PropertyVetoException, the standard JavaBeans veto signal.
 */
package com.lanvebex.catweb.portalDesktop.event;

import java.beans.PropertyVetoException;
import java.util.EventListener;

/**
 * Listener for CATlet related events.
 */
public interface CATletListener extends EventListener {
	
	public void catletActivated(CATletEvent event);

	public void catletDeactivated(CATletEvent event);

	public void catletClosing (CATletEvent event) throws PropertyVetoException ;
	
}
