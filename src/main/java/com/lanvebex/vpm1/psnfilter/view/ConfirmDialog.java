/*
 * Modal confirmation dialog with an extra option checkbox. askForConfirmation clears the checkbox
 * and answer, shows the dialog, and returns the answer that the OK or Cancel handler sets before
 * hiding it. getOptionValue then reads the checkbox the user left.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.psnfilter.view.form.ConfirmForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class ConfirmDialog extends ConfirmForm implements ActionListener
{
	protected boolean _answer;
	
	public ConfirmDialog(Dialog parent)
	{
		// The true flag makes the dialog modal, which askForConfirmation relies on to wait for the
		// user.
		super(parent,true);

		localize();
		setLocationRelativeTo(parent);
		// Focus starts on Cancel rather than OK.
		_cancelButton.requestFocus();
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src==_okButton)
		{
			_answer = true;
			setVisible(false);
		}
		else if (src==_cancelButton)
		{
			_answer = false;
			setVisible(false);
		}
	}

	public boolean askForConfirmation()
	{
		// Both values are reset on each call, so a reused dialog does not carry over the previous
		// choice.
		_optionCheckBox.setSelected(false);
		_answer = false;
		// The dialog is modal, so this blocks until OK or Cancel hides it; closing it any other
		// way returns false.
		setVisible(true);
		return _answer;
	}

	public boolean getOptionValue()
	{
		// Read after askForConfirmation returns to get the checkbox state the user left.
		return _optionCheckBox.isSelected();
	}

	private void localize()
	{
		FilterDialogLang ml = FilterDialogLang.getInstance();
		
		setTitle(ml.getWidgetStr("t_confirm"));
		ImageIcon ii = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/S_Warning.gif"));
		_iconLabel.setIcon(ii);
		_messageLabel.setText(ml.getWidgetStr("l_confirmMsg"));
		_optionCheckBox.setText(ml.getWidgetStr("l_confirmOption"));
		_okButton.setText(ml.getWidgetStr("b_confirmOK"));
		_cancelButton.setText(ml.getWidgetStr("b_confirmCancel"));
		// Packing after all texts are set sizes the dialog to the localized strings.
		pack();
		
	}	
	
}
