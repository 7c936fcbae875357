/*
 * Callback interface for objects notified when a graph is modified.
 */
package com.lanvebex.enovia.graph.event;

import java.util.EventListener;

public interface GraphActionListener extends EventListener {

public void graphModified(GraphComponentEvent event);
}
