package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Single callback that receives a CSOEvent describing a change.
 */
public interface CSOListener extends EventListener {
  public void csoChanged(CSOEvent evt);
}
