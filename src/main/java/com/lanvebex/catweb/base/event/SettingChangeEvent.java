/*
 * Wraps a setting change as a property change event whose property name holds the setting name.
 */
package com.lanvebex.catweb.base.event;

import java.beans.PropertyChangeEvent;

public class SettingChangeEvent extends PropertyChangeEvent {

    public SettingChangeEvent (Object source, String settingName,
			       Object oldValue, Object newValue) {
	super(source, settingName, oldValue, newValue);
    }

    public String getSettingName() {
	return getPropertyName();
    }
}
