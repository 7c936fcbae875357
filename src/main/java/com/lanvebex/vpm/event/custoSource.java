/*
 * Contract for objects that register custoListener instances and deliver custoEvent to them.
 */
package com.lanvebex.vpm.event;

/**
 * Objects capable of sending custoEvent.
 */
public interface custoSource {

	void addcustoListener(custoListener l);

	void removecustoListener(custoListener l);

	void firecustoEvent(custoEvent e);
}
