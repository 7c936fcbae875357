/*
 * Callback interface for objects notified when a graph element is selected.
 */
package com.lanvebex.enovia.graph.event;

import java.util.EventListener;

public interface GraphSelectionListener extends EventListener {

public void graphSelected(GraphComponentEvent event);
}
