/*
 * Carries a byte code such as LOG_FILE_DOWNLOADED with the event source, so listeners can tell
 * notifications apart.
 */
package com.lanvebex.catweb.nomad.event;

import java.util.EventObject;

public class LogEvent extends EventObject
{
  private byte id;

  public final static byte LOG_FILE_DOWNLOADED = 1;

  public LogEvent(Object source, byte id)
  {
    super(source);
    this.id = id;
  }

  public byte getID()
  {
    return id;
  }
}
