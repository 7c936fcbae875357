/*
 * Shows a dialog with localized yes and no buttons as soon as it is constructed, and records which
 * button was pressed. Each button click stores its index, detaches this listener from both buttons
 * and disposes the dialog. getAnswer then returns that index.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class SyncInformationMsg implements ActionListener {
	
	private String message;
	private String title;
	private CATJOvalButton[] optionButtons;
	private CATJOptionPane pane;
	private JDialog dialog;
	private Component parent;
	private int iconType;
	/**
	 * 0 for yes and 1 for no; it stays 0 until a button is pressed.
	 */
	private int answer;
	
	public SyncInformationMsg(String message,String title,Component parent,int iconType)
	{
		this.title = title;
		this.message = message;
		this.parent = parent;
		this.iconType = iconType;
		// Called last, after all the fields it reads have been assigned.
		createAndShowDialog();
	}
	
    private void createAndShowDialog()
    {
        optionButtons = new CATJOvalButton[2];
        optionButtons[0] = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("YES_BTN_TEXT"));
        optionButtons[1] = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("NO_BTN_TEXT"));
        for ( int i = 0 ; i < optionButtons.length ; i++)
        	optionButtons[i].addActionListener(this);
        
        // The buttons are passed in as the options, so closing the dialog happens in
        // actionPerformed rather than in the pane.
        pane = new CATJOptionPane(message,iconType,JOptionPane.DEFAULT_OPTION,null,optionButtons);
        dialog = pane.createDialog(parent, title);
        dialog.show();
    }
	
	public void actionPerformed(ActionEvent e) 
	{
		// Buttons are matched by identity against the array built in createAndShowDialog.
		if ( e.getSource() == optionButtons[0] )
			answer = 0;
		else if ( e.getSource() == optionButtons[1] )
			answer = 1;
		
		// Both buttons are detached whichever one was pressed, and then the dialog is released.
		for ( int i = 0 ; i < optionButtons.length ; i++)
        	optionButtons[i].removeActionListener(this);
		dialog.dispose();
		dialog = null;

	}
	
	int getAnswer()
	{
		return answer;
	}
}
