package com.lanvebex.vpm.extendedAttributes.catlet.event;

import java.util.EventListener;

/**
 *  this is the ExtensionsEventListener interface, which any class that wants to listen the ExtensionsEvent must implement.
 */
public interface ExtensionsEventListener extends EventListener {
    /**
     *  this is the method called when the ExtensionsEvent is fired.
     */
    public void extensionsPerformed(ExtensionsEvent evt);
}
