/*
 * Callback interface that receives ActionDataEvent notifications through actionDataPerformed.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface ActionDataListener extends EventListener {

	public void actionDataPerformed(ActionDataEvent event);

}
