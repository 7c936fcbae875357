package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Receives activation and deactivation of a CATlet.
 */
public abstract interface ActivationListener extends EventListener
{
    // method declaration to implement to get triggered by an ActivationEvent.
  public abstract void catletActivated(ActivationEvent pEvent);
  public abstract void catletDeactivated(ActivationEvent pEvent);
}
