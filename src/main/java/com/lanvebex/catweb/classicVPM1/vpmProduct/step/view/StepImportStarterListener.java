/*
 * Declares two callbacks, okStart and dialogStaterClose, that a listener of the import starter
 * dialog implements.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

/**
 * Listener du dialog
 *
 *
 */
public interface StepImportStarterListener
{
	public void okStart();
	public void dialogStaterClose();
}
