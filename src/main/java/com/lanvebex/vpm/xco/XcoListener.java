/*
 * Callback interface that receives an answer wrapped in an XcoEvent.
 */
package com.lanvebex.vpm.xco;

import java.util.EventListener;

public interface XcoListener extends EventListener {
    public void answer( XcoEvent event );

}
