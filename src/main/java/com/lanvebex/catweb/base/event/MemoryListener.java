package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Notify a memory low limit event
 *
 */

public interface MemoryListener extends EventListener  {
 
 
  /**
   * Each callback matches one MemoryEvent type.
   */
  public void underMemoryLowLimit(MemoryEvent event);
  public void overMemoryLowLimit(MemoryEvent event);
}
