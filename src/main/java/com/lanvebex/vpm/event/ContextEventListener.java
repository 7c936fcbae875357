/*
 * Receives ContextEvent notifications through contextSelectedPerformed when a context is selected.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface ContextEventListener extends EventListener {

	void contextSelectedPerformed(ContextEvent evt);

}
