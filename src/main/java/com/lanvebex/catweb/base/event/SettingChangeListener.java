package com.lanvebex.catweb.base.event;

/**
 * Callback for setting changes, one call per SettingChangeEvent fired.
 */
public interface SettingChangeListener {

    /**
     *  Invoked when a setting has changed. See SettingChangeEvent
     *  object for more details.
     */ 
    void settingChanged(SettingChangeEvent event);
}
