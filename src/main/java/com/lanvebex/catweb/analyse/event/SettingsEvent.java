/*
 * Event that carries only its source and holds no settings data of its own.
 */
package com.lanvebex.catweb.analyse.event;

import java.util.EventObject;

public class SettingsEvent extends EventObject {

	public SettingsEvent(Object newSource) {
		super(newSource);
	}

} // SettingsEvent
