/*
 * Runs the IIR browser command with impactsOn cleared before starting.
 */
package com.lanvebex.enovia.iirbrowser.command;

public class ImpactedByIIRBrowserCommand extends OpenIIRBrowserCommand {
	public void start() {
		impactsOn = false;
		super.start();
	}
}
