/*
 * Contract for objects that register LogonListeners and process LogonEvents.
 */
package com.lanvebex.catweb.base.event;

public interface LogonSource {
  public void addLogonListener(LogonListener l);
  public void removeLogonListener(LogonListener l);
  public void processLogonEvent(LogonEvent evt);
}
