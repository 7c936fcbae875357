package com.lanvebex.catweb.vmnative.ms.ie;

// Events triggered every time command enable/disable states change
public interface CommandStateChangeConstants
{
	int CSC_UPDATECOMMANDS   = -1     ;	// Call QueryStatus for new state.
	/**
	 * The command value is compared against these constants to tell which navigation button
	 * changed state.
	 */
	int CSC_NAVIGATEFORWARD  = 1      ;
	int CSC_NAVIGATEBACK     = 2      ;
}
