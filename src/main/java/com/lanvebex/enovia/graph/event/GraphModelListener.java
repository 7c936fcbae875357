/*
 * Callback interface for objects told that graph model data has changed.
 */
package com.lanvebex.enovia.graph.event;

import java.util.EventListener;

public interface GraphModelListener extends EventListener {

public void dataChanged();
}
