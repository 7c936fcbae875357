/*
 * Callback that NomadModel.fireLogEvent invokes once per registered listener for each LogEvent.
 */
package com.lanvebex.catweb.nomad.event;

import java.util.EventListener;

public interface LogListener extends EventListener
{
  public abstract void logPerformed(LogEvent e);
}
