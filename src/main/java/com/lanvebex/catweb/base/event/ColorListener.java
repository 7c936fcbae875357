package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Single callback that receives a ColorEvent holding the color values.
 */
public interface ColorListener  extends EventListener 
{
  public void colorChanged(ColorEvent pEvent);
}
