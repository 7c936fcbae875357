/*
 * Receives an event naming the graph node that was just selected.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface GraphNodeSelectedEventListener extends EventListener {

  void graphNodeSelected(GraphNodeSelectedEvent graphNodeSelectedEvent );

}
