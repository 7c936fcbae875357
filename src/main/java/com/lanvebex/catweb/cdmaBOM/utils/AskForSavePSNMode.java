/*
 * Builds a modal AWT dialog with two radio choices and OK and Cancel buttons; showing it blocks
 * the caller until the dialog is disposed, after which getSavePSNMode gives the mode that the last
 * action left in the mode field.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.tree.vpm1psngraph.VPM1TreeLanguage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog asking how a PSN is to be saved when the 'Ask...' mode is set
 * (VPM1TreeSettings save_psn_graph_mode): statically or dynamically.
 * After setVisible(true), getSavePSNMode gives vpmTreeServices.SAVE_PSN_STATIC,
 * SAVE_PSN_DYNAMIC, or SAVE_PSN_CANCEL when the dialog is cancelled or closed.
 */
public class AskForSavePSNMode extends Dialog implements ActionListener
{
	private CheckboxGroup group   = new CheckboxGroup();
	/**
	 * Static is selected at the start, so pressing OK without touching the choices gives
	 * SAVE_PSN_STATIC.
	 */
	private Checkbox staticMode   = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_staticMode"), group, true);
	private Checkbox dynamicMode  = new Checkbox(VPM1TreeLanguage.getWidgetsString("l_dynamicMode"), group, false);
	private Button ok             = new Button(VPM1DriverLanguage.getWidgetsString("b_Ok"));
	private Button cancel         = new Button(VPM1DriverLanguage.getWidgetsString("b_Cancel"));
	/**
	 * Starts as cancel so that the Cancel button or closing the window leaves that answer; only OK
	 * replaces it.
	 */
	private int mode              = vpmTreeServices.SAVE_PSN_CANCEL;

	public AskForSavePSNMode(Frame parent)
	{
		super(parent, VPM1TreeLanguage.getWidgetsString("l_savePSN"), true);
		setLayout(new BorderLayout());

		Panel modes = new Panel(new GridLayout(2, 1));
		modes.add(staticMode);
		modes.add(dynamicMode);
		add(modes, BorderLayout.CENTER);

		Panel buttons = new Panel(new FlowLayout());
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);

		ok.addActionListener(this);
		cancel.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			// Closing the window only disposes the dialog and leaves mode unchanged, so it counts
			// as a cancel.
			public void windowClosing(WindowEvent e) { dispose(); }
		});
		pack();
		setLocationRelativeTo(parent);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any other source, here the Cancel button, only disposes the dialog, leaving the cancel
		// mode in place.
		if (e.getSource() == ok)
			mode = staticMode.getState() ? vpmTreeServices.SAVE_PSN_STATIC : vpmTreeServices.SAVE_PSN_DYNAMIC;
		dispose();
	}

	public int getSavePSNMode()
	{
		return mode;
	}
}
