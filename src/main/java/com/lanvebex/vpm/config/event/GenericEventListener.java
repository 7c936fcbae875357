/*
 * Callback that receives each GenericEvent and can read its type code and payload.
 */
package com.lanvebex.vpm.config.event;

import java.util.EventListener;

public interface GenericEventListener extends EventListener
{
   public void genericDataChanged(GenericEvent event);
}
