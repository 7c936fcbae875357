/*
 * Enables its check only when BrowserServices reports a Windows OS type, and ticks it by default.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.tools.browser.BrowserServices;

class CheckAsRGB extends Check {
    boolean isEnabled() {
	return BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS; }

    boolean getDefaultState() {
	return true; }
}
