/*
 * Asks listeners to change the cursor, using type code 0 for waiting and 1 for not waiting; the
 * source must be a CursorSource.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class CursorEvent extends EventObject 
{
  public static final int  WAIT_CURSOR = 0;  
  public static final int NO_WAIT_CURSOR = 1;  

  private int cursorType;

  public CursorEvent(CursorSource source, int newCursorType) 
  {
  super(source);
  cursorType = newCursorType; 
  }

  public int getCursorType() {
  return cursorType; 
  }
}
