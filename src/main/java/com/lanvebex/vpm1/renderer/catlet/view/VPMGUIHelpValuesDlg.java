/*
 * Presents a list of help values in a modal dialog centred on the main frame and records the entry
 * chosen with Ok. The constructor builds, lays out and shows the dialog. Because the dialog is
 * modal, setVisible blocks until a button closes it, so getValueSelected already holds the result
 * when the constructor returns.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderLanguage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VPMGUIHelpValuesDlg extends JDialog implements ActionListener
{
	private JList 			lstValues;
	private CATOvalButton 	btnOk;
	private CATOvalButton 	btnCancel;

	/**
	 * Stays null unless Ok is pressed, which lets callers tell a cancel from a choice.
	 */
	private String			strValueSelected;

	public VPMGUIHelpValuesDlg(Object[] objHelpValues)
	{
		super(VPMGUIComponent.GetMainFrame(), VPMPageRenderLanguage.getWidgetsString("t_HelpValues"), true);

		lstValues = new JList();
		btnOk = new CATOvalButton(VPMPageRenderLanguage.getWidgetsString("b_Ok"), false);
		btnCancel = new CATOvalButton(VPMPageRenderLanguage.getWidgetsString("b_Cancel"), false);
		strValueSelected = null;


		// The layout has a single column, and RELATIVE places each added component below the
		// previous one. GridBagLayout keeps its own copy of the constraints, so the same object is
		// changed and reused for the button row.
		GridBagConstraints cnsDialog = new GridBagConstraints();
		cnsDialog.gridx = 0;
		cnsDialog.gridy = GridBagConstraints.RELATIVE;
		cnsDialog.fill = GridBagConstraints.BOTH;

		GridBagLayout lytDlg = new GridBagLayout();
		this.setLayout(lytDlg);

		lstValues.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Ok is usable only while a row is selected, so Ok never reads a missing
				// selection.
				btnOk.setEnabled(lstValues.getSelectedIndex() != -1);
			}			
		});

		lstValues.setListData(objHelpValues);
		lstValues.setBackground(Color.WHITE);
		lstValues.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane jspValues = new JScrollPane();
		jspValues.getViewport().setView(lstValues); 
		jspValues.setViewportBorder(BorderFactory.createTitledBorder(VPMPageRenderLanguage.getWidgetsString("t_HelpValues")));

		// The list spans ten grid rows and takes all the extra vertical space; the button row
		// below gets weight 0 and keeps its natural height.
		cnsDialog.weighty = 1.0;
		cnsDialog.gridheight = 10;

		lytDlg.setConstraints(jspValues, cnsDialog);

		this.add(jspValues);

		// Starts disabled because nothing is selected until the user clicks a row.
		btnOk.setEnabled(false);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnOk);
		pnlButtons.add(btnCancel);

		cnsDialog.gridheight = 1;
		cnsDialog.weighty = 0;

		lytDlg.setConstraints(pnlButtons, cnsDialog);

		this.add(pnlButtons);

		pack();
		this.setResizable(false);

		// Centres the dialog on the main frame; for a frame at x 100 and 800 wide with a 200-wide
		// dialog, x = 100 + 400 − 100 = 400.
		this.setLocation(
				VPMGUIComponent.GetMainFrame().getX() + (VPMGUIComponent.GetMainFrame().getWidth() / 2) - (this.getWidth() / 2),
				VPMGUIComponent.GetMainFrame().getY() + (VPMGUIComponent.GetMainFrame().getHeight() / 2) - (this.getHeight() / 2));
		
		// Blocks here until actionPerformed hides the dialog.
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() == btnOk)
			strValueSelected = (String)lstValues.getSelectedValue();

		// Both Ok and Cancel close and release the dialog; only Ok changes the result.
		setVisible(false);
		dispose();
	}

	public String getValueSelected()
	{
		return strValueSelected;
	}
}
