/*
 * Callback interface with a single no-argument method for export confirmation.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

public abstract interface StepExportListener {
	public abstract void okPressed();
}
