/*
 * Callback through which listeners receive IIRBrowserEvent instances.
 */
package com.lanvebex.enovia.iirbrowser.command.event;

import java.util.EventListener;

public interface IIRBrowserListener extends EventListener {
	public void IIRBrowserActionPerformed(IIRBrowserEvent aE);
}
