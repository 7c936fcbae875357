package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Called for both logon and logoff.
 */
public interface LogonListener extends EventListener {
  /**
   * Invoked when a user logsIn(logsOut) in(out) the application by
   * typing his logon(logoff) informations. 
   */
   public void logonPerformed(LogonEvent evt);
}
