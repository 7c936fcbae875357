/*
 * Callback for substitute instance model changes; the event's type code says which change
 * happened.
 */
package com.lanvebex.vpm.substituteinstance.catlet.event;

import java.util.EventListener;

public interface SubstituteInstanceEventListener extends EventListener {
    public void substituteInstanceActionPerformed(SubstituteInstanceEvent event);
}
