/*
 * Single-method listener that receives GuiPaintedEvent objects carrying a Graphics context.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface GuiPaintedListener extends EventListener{
  
  public void guiPainted(GuiPaintedEvent e);
  
}
