/*
 * Extends the file-path input with a third "DLName" button. The button opens a names dialog and
 * copies the returned name into the path field through setValue.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VPMGUIFileSelectDL extends VPMGUIFileSelect
{
	private CATOvalButton 	btnDLName;

	//Constructor ---------------------------------------------------------
	public VPMGUIFileSelectDL(String strName) 
	{
		super(strName);

		btnDLName = new CATOvalButton("DLName", false);

		addToGUI(btnDLName);

		btnDLName.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The selection is read on the very next line, so the dialog must have finished
				// its interaction by the time its constructor returns.
				VPMGUIDLNamesDlg infoDlg = new VPMGUIDLNamesDlg();

				String strDLSelected = infoDlg.getValueSelected();

				// A null result leaves the path unchanged; otherwise setValue updates both the
				// field and the stored base value.
				if(strDLSelected != null)
					setValue(strDLSelected);
			}
		});

	}


	//Methods ---------------------------------------------------------
	public void Clean()
	{
		btnDLName = null;

		super.Clean();
	}
}
