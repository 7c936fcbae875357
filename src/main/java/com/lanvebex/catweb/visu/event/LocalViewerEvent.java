package com.lanvebex.catweb.visu.event;

import java.util.EventObject;

/**
 * An event which indicates various renderings performed on a viewer
 */

public class LocalViewerEvent extends EventObject
{
    /**
     * The source is the object the rendering was performed on.
     */
    public LocalViewerEvent(Object source)
    {
	super(source);
    }
}
