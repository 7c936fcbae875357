/*
 * Builds a file-path input from a bold text field and a Select button on the inherited panel.
 * Pressing the button opens a file chooser and writes the chosen absolute path into the field. The
 * field, not the stored base value, is what getValue reports.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderLanguage;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class VPMGUIFileSelect extends VPMGUIInput implements ActionListener
{
	private JTextField 		txtFilePath;
	private CATOvalButton 	btnSelect;

	//Constructor ---------------------------------------------------------
	public VPMGUIFileSelect(String strName) 
	{
		super(strName);

		// The column count comes from getMaxLength while the base constructor's value is still in
		// place, so a later setMaxLength call does not resize this field.
		txtFilePath =  new JTextField(getMaxLength());
		btnSelect = new CATOvalButton(VPMPageRenderLanguage.getWidgetsString("Select"), false);

		txtFilePath.setBackground(Color.WHITE);
		txtFilePath.setFont(txtFilePath.getFont().deriveFont(Font.BOLD));
		addToGUI(txtFilePath);
		addToGUI(btnSelect);

		btnSelect.addActionListener(this);
	}


	// Listener implementation -----------------------------------------------
	public void actionPerformed(ActionEvent event) { 
		Object evtSource = event.getSource();

		// Only this object's own button is handled; subclasses register their extra buttons with
		// separate listeners.
		if(evtSource.equals(btnSelect))
		{
			JFileChooser jFileChooser = new JFileChooser();
			jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			jFileChooser.setBackground(getBackGround());

			// Cancelling or closing the chooser leaves the current path text as it was.
			if(jFileChooser.showOpenDialog(GetMainFrame()) == JFileChooser.APPROVE_OPTION)
			{
				File selectedFile = jFileChooser.getSelectedFile();
				// Writes straight to the field without going through setValue; getValue still sees
				// the path because it reads the field.
				txtFilePath.setText(selectedFile.getAbsolutePath());
			}
		}
	}

	//Methods ---------------------------------------------------------
	public String getValue() 
	{
		return txtFilePath.getText();
	}

	public void SetEditable(boolean bIsEditable)
	{
		txtFilePath.setEditable(bIsEditable);
		// Disabling the button as well keeps a read-only field from being changed through the
		// chooser.
		btnSelect.setEnabled(bIsEditable);
	}

	public boolean IsEditable()
	{
		// Only the text field's state is reported; the button's enabled state is not consulted.
		return txtFilePath.isEditable();
	}

	public void setValue(String strValue)
	{
		txtFilePath.setText(strValue);
		super.setValue(strValue);
	}

	public void Clean()
	{
		txtFilePath = null;
		btnSelect = null;

		super.Clean();
	}
}
