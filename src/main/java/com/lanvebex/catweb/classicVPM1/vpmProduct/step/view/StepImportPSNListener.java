/*
 * Callback interface whose single method passes an action string on close.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

public abstract interface StepImportPSNListener {
	public abstract void psnClose(String strAction);
}
