/*
 * Concrete header for the collapse command: it names its trace channel and registers itself as an
 * EnovCATletEvent listener on the master IIR browser CATlet, so that the base class's selection
 * handling can switch it on and off.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;

public class CollapseNodeHeader extends CollapseNodeHeaderBase
{

	/**
	 * Creates the trace instance used in this command.
	 * Each class extending this class should return its proper trace
	 */
	protected Trace createTraceInstance() {
		return Trace.
			getInstance(
					"IIRBrowserCATlet.COMMAND_TRACE");
	}

	protected void installListener() {
		// A null master or one that is not an IIRBrowserCATlet throws here; the error is logged at
		// level 0 and swallowed.
		try {
			((IIRBrowserCATlet)getMasterCATlet()).addEnovCATletEventListener( this );
		} catch (Exception exc) {
			cmdTrace.
				println("CollapseNodeHeader::installListener",
						0);
			cmdTrace.
				println("- failed to add self as EnovCATletEvent listener",
						0);
			exc.printStackTrace();
		}
	}
	
	protected void uninstallListener() {
		try {
			((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener( this );
		} catch (Exception exc) {
			cmdTrace.
				println("CollapseNodeHeader::uninstallListener",
						0);
			cmdTrace.
				println("- failed to remove self as EnovCATletEvent listener",
						0);
			exc.printStackTrace();
		}
	}

}
