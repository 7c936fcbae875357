package com.lanvebex.catweb.base.event;

/**
 * Source that registers activation listeners and dispatches events to them.
 */
public abstract interface ActivationSource 
{
    // method declaration to get the listener to the event
  public abstract void addActivationListener(ActivationListener pListener);
    // method declaration to remove the listener to the event
  public abstract void removeActivationListener(ActivationListener pListener);
    // method declaration to process the new <code>ActivationEvent</code>
  public abstract void processActivationEvent(ActivationEvent pEvent);
}
