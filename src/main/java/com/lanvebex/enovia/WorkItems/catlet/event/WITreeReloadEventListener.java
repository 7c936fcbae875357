package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/**
 * Description: Listener for tree reload events
 */
public interface WITreeReloadEventListener extends EventListener {
   /**
    * wiTreeReloaded Callback when WI tree is being reloaded
    *
    * @param event TreeReloadEvent given when WI tree is reloaded
    */
   public void wiTreeReloaded(WITreeReloadEvent event);

}
