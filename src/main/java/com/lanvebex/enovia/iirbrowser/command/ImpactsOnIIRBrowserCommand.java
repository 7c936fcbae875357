/*
 * Runs the IIR browser command with impactsOn set before starting.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class ImpactsOnIIRBrowserCommand extends OpenIIRBrowserCommand {
	public void start() {
		impactsOn = true;
		super.start();
	}
}
