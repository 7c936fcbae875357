package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.tools.browser.BrowserServices;

class CheckAsRGB extends Check {
    boolean isEnabled() {
	// Enabled only when the OS type id equals 2.
	return BrowserServices.get().getOSTypeID() == 2; }

    boolean getDefaultState() {
	return true; }
}
