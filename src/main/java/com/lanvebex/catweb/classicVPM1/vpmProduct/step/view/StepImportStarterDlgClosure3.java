/*
 * Routes a window close on the starter dialog into the dialog's own action handling by sending it
 * an ActionEvent whose command is STEPImportCancel.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 
 *
 * Permet de g√©rer la fermeture de la fenetre
 * 
 */
class StepImportStarterDlgClosure3 extends WindowAdapter
{
	private final StepImportStarterDlg dialog;

	StepImportStarterDlgClosure3(final StepImportStarterDlg dialog)
	{
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(final WindowEvent e)
	{
		// The event source is this adapter rather than the dialog, so only the command string
		// marks this as the cancel request.
		this.dialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "STEPImportCancel"));
	}
}
