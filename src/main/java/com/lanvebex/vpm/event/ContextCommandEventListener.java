/*
 * Receives ContextEvent notifications when a context command is selected.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface ContextCommandEventListener extends EventListener {
	void contextCommandSelectedPerformed (ContextEvent e);
}
