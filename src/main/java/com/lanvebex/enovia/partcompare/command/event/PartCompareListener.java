package com.lanvebex.enovia.partcompare.command.event;

import java.util.EventListener;

/**
 * Receives both kinds of part-compare events; implementations should branch on GetType().
 */
public interface PartCompareListener extends EventListener
{
	/**
	 * This method performs a defined action when events specific to the part
	 * comparator are intercepted by a listener.
	 */
	void PartCompareActionPerformed(PartCompareEvent oEvent);
}
