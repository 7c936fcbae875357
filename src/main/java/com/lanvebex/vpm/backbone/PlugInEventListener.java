/*
 * Callback contract for code that receives backbone messages wrapped in a PlugInEvent.
 */
package com.lanvebex.vpm.backbone;

import java.util.EventListener;

public interface PlugInEventListener extends EventListener
{
  public void plugInPerformed(PlugInEvent pe);
}
