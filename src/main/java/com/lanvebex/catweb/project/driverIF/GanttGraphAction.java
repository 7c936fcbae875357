/*
 * A graph action that also supplies the name shown for it on a Gantt display.
 */
package com.lanvebex.catweb.project.driverIF;

import com.lanvebex.catweb.graph.GraphAction;

public interface GanttGraphAction extends GraphAction {
  String getGanttDisplayName();
}
