/*
 * Modal confirmation for deleting a configuration object. deleteObject shows the dialog, blocks
 * until it is hidden, and returns true only if OK was pressed; Cancel and closing the window leave
 * the result false. The object label is either a fixed localized text, chosen at construction from
 * an optional key, or, when no key is given, the name of the object passed to deleteObject.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectDeleteForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;

public class CfgObjectDeleteDialog extends CfgObjectDeleteForm implements ActionListener, WindowListener {

	public CfgObjectDeleteDialog(Dialog owner, String titleKey) {
		this(owner, titleKey, null);
	}

	public CfgObjectDeleteDialog(Dialog owner, String titleKey, String objectNameKey) {
		super(owner, true);
		
		if (owner != null) setLocationRelativeTo(owner);
		
		localize(titleKey, objectNameKey);

		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);

		addWindowListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if(source == _okButton) {
			_deleteOK = true;
			setVisible(false);
		}
		else if(source == _cancelButton) {
			_deleteOK = false;
			setVisible(false);		
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Closing through the window frame counts as a cancel, even if a flag was set earlier.
		_deleteOK = false;
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public boolean deleteObject(VPM1CfgObject _object) {
		// The label is replaced only when no fixed name key was given at construction; otherwise
		// the localized text set in localize stays.
		if(_objectName == null)
			_objectLabel.setText(_object.getName());
		
		// Reset before showing, so a result from an earlier use of the same dialog cannot carry
		// over.
		_deleteOK = false;

		pack();
		// Because the dialog is modal this call blocks, so the flag read next reflects the button
		// or close action that hid the dialog.
		setVisible(true);

		return _deleteOK;
	}

	private void localize(String buttonTitle, String markerNameKey) {
		
		RuleMgrLang lang = RuleMgrLang.getInstance();
		
		setTitle(lang._getWidgetsString(buttonTitle));
		
		_confirmationLabel.setText(lang._getWidgetsString("l_deleteConfirm"));
		
		ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot(
				"Resources/S_Warning.gif"));
		
		_iconLabel.setIcon(icon);
		
		_warningLabel.setText(lang._getWidgetsString("l_deleteWarning"));
		
		_okButton.setText(lang._getWidgetsString("b_deleteOK"));
		_cancelButton.setText(lang._getWidgetsString("b_deleteCancel"));
			
		// A null key leaves _objectName null, which makes deleteObject show each object's own name
		// instead.
		_objectName = (markerNameKey == null) ? null : lang._getWidgetsString(markerNameKey);
		_objectLabel.setText(_objectName);
	}

	protected String _objectName;

	protected boolean _deleteOK;
}
