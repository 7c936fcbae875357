/*
 * Receives ProductWithPRCEvent notifications when a product-with-PRC command is selected.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface ProductWithPRCCommandEventListener extends EventListener {
	void ProductWithPRCCommandSelectedPerformed(ProductWithPRCEvent evt);
}
