/*
 * Single callback that receives a Settings object to apply.
 */
package com.lanvebex.catweb.analyse.event;

import com.lanvebex.catweb.analyse.tools.Settings;

import java.util.EventListener;

public interface SettingsListener extends EventListener {

	void applySettings(Settings settings);

 } // SettingsListener
