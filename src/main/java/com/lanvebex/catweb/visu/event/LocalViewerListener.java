package com.lanvebex.catweb.visu.event;

import java.util.EventListener;

/**
 * The listener interface for receiving various rendering events on a viewer.
 */

public interface LocalViewerListener extends EventListener
{
    /**
     * Invoked when a zoom command is performed.
     */
    public void zoomPerformed(LocalViewerEvent event);

    /**
     * Invoked when a rotate command is performed.
     */
    public void rotatePerformed(LocalViewerEvent event);

    /**
     * Invoked when a translate command is performed.
     */
    public void translatePerformed(LocalViewerEvent event);

    /**
     * Invoked when a reframe command is performed.
     */
    public void reframePerformed(LocalViewerEvent event);

    /**
     * Invoked when a look at command is performed.
     */
    public void lookAtPerformed(LocalViewerEvent event);
}
