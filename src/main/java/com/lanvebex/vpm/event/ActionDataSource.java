/*
 * Contract for objects that register ActionDataListeners and fire ActionDataEvent instances to
 * them.
 */
package com.lanvebex.vpm.event;

public interface ActionDataSource {

	public void addActionDataListener(ActionDataListener listener);

	public void removeActionDataListener(ActionDataListener listener);

	public void fireActionData(ActionDataEvent event);
}
