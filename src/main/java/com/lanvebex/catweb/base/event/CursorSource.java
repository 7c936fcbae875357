package com.lanvebex.catweb.base.event;

/**
 * Source that registers cursor listeners and dispatches cursor events.
 */
public interface CursorSource 
{
    // method declaration to get the listener to the event
  public void addCursorListener(CursorListener listener);
    // method declaration to remove the listener to the event
  public void removeCursorListener(CursorListener listener);
    // method declaration to process the new <code>CursorEvent</code>
  public void processCursorEvent(CursorEvent event); 
}
