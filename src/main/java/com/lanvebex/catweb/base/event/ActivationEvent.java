/*
 * Event carrying a flag that says whether its source became active; isActivate returns that flag
 * as given.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ActivationEvent extends EventObject 
{
  private boolean isActive;

  public ActivationEvent(Object source, boolean isActive) {
    super(source);
    this.isActive = isActive;
  }

  public boolean isActivate() {
    return isActive;
  }
}
