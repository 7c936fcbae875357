/*
 * Receives panel container notifications, one method for each PanelContainerEvent type.
 */
package com.lanvebex.catweb.portalDesktop.event;

import java.util.EventListener;

/**
  * Listener for panel container related events.
  *
  */
public interface PanelContainerListener extends EventListener {

    public void panelContainerActivated(PanelContainerEvent event);

    public void panelContainerDeactivated(PanelContainerEvent event);

    /**
     * Unlike CATletListener's closing callback, this declares no PropertyVetoException.
     */
    public void panelContainerClosing (PanelContainerEvent event);

}
