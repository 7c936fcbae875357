/*
 * Listener that receives GraphActionsEvent notices for opened, selected or changed graph actions.
 */
package com.lanvebex.catweb.project.driverIF;

import java.util.EventListener;

public interface GraphActionsListener extends EventListener {

  void graphActionsOpened(GraphActionsEvent event);

  void graphActionsSelected(GraphActionsEvent event);

  void graphActionsChanged(GraphActionsEvent event);

}
