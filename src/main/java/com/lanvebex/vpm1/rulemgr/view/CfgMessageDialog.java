/*
 * Modal error box with a critical icon and localized title and OK text. display puts in the
 * message, resizes the dialog to fit it and shows it. Because the dialog is modal, display blocks
 * until OK hides the dialog.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.rulemgr.view.form.CfgMessageForm;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class CfgMessageDialog extends CfgMessageForm implements ActionListener {

	public CfgMessageDialog(Frame owner) {
		super(owner, true);
		
		if (owner != null) setLocationRelativeTo(owner);

		ImageIcon iconError = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/S_Critical.gif"));
		setTitle(BaseLanguage.getWidgetsString("Messages_Error"));
		_iconLabel.setIcon(iconError);
		_okButton.setText(BaseLanguage.getWidgetsString("Button_OK"));
		
		_okButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == _okButton) {
			setVisible(false);
		}
	}
	
	public void display(String error) {
		_messageLabel.setText(error);
		// Packing on every call makes the dialog resize to each new message.
		pack();
		setVisible(true);
	}
}
