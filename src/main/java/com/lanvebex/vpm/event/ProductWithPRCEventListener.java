/*
 * Callback contract for receivers of a ProductWithPRCEvent carrying an XNode.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Basic event listener interface
 */
public interface ProductWithPRCEventListener extends EventListener {
  public void PRCSelectedPerformed(ProductWithPRCEvent evt);
}
