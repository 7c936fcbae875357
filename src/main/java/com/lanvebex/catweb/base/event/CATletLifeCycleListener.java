package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Listener for CATlet creation and closing; closing may be vetoed.
 */
public interface CATletLifeCycleListener extends EventListener
{
  public void catletCreated(CATletLifeCycleEvent pEvent);

    // should throw CATletClosingVetoException if the closing must be aborted.
  public void catletClosing(CATletLifeCycleEvent pEvent)
				throws CATletClosingVetoException;
}
