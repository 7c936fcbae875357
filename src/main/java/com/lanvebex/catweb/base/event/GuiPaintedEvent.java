/*
 * Event whose source is paired with the Graphics context that painting listeners draw with.
 */
package com.lanvebex.catweb.base.event;

import java.awt.Graphics;
import java.util.EventObject;

public class GuiPaintedEvent extends EventObject 
{
  private Graphics g; 	
	
  public GuiPaintedEvent(Object obj,Graphics graphics){
    super(obj);
    g = graphics;
  }
  
  public Graphics getGraphics(){
    
    return g;
    
  }
  
  

}
