/*
 * Callback interface through which a GraphReloadEvent is delivered to reloadPerformed.
 */
package com.lanvebex.vpm.lcGraph.catlet.event;

import java.util.EventListener;

public interface GraphReloadEventListener extends EventListener {
    public void reloadPerformed(GraphReloadEvent e);
}
