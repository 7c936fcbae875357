package com.lanvebex.catweb.tools.progress;

import java.util.EventListener;

/**
 * Marker interface with no methods.
 */
public interface ProgressListener extends EventListener
{

}
