package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

  //Description: This java file contains the class AskForEnvDlg. This is the 
  //			 Dialog from which user selects the environment to get
  //				object existing in.
public class AskForEnvDlg extends Dialog implements WindowListener, ActionListener
{
	private  Frame					owner 			 = null;
	private	 Label					lblEnv	 		 = new Label("Select Environment");
	private  Color					backGroundColor  = PortalColors.getColor("Dialog.Background");
	private  Panel 					pnlUpper 		 = new Panel();
	private  Panel 					pnlLower 		 = new Panel();
	private  Choice					chcEnv			 = new Choice();
	private  CATOvalButton 			btnOK                 = new CATOvalButton("OK", false);
    private  CATOvalButton 			btnCancel             = new CATOvalButton("Cancel", false);
	private  GridLayout				lytGrid			 = new GridLayout(2,1);
	private  String					choiceSelected   = null;
	private  int					defaultEnvIndex  = 0;
	boolean							ifDone			= false;

	/**
	 * The dialog is modal, so the constructor blocks in setVisible until OK, Cancel or window
	 * close disposes it.
	 */
	public AskForEnvDlg(Frame f, String[] allEnvNames, String defaultEnv)
	{
		super(f, "Associate object",true);
		owner = f;

		/*Display all Environments to select. Default one is the env where context is on.*/
		for(int i=0;i<allEnvNames.length;i++)
		{
			chcEnv.add(allEnvNames[i]);
			// If defaultEnv matches several names, the last match wins; with no match the first
			// entry stays selected.
			if(allEnvNames[i].equals(defaultEnv))
				defaultEnvIndex = i;
		}

		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);
		addWindowListener(this);
		DisplayGUI();
		this.setVisible(true);
	}


	/**
	 * pack must run before setLocation so getWidth and getHeight hold the packed size used to
	 * centre on the owner.
	 */
	private void DisplayGUI()
	{
		//Layout of dialog box. Window is split into two parts.
		this.setLayout(lytGrid);
		//Setting the background color of dialog
		this.setBackground(backGroundColor);
		//Setting the background color of panels
		pnlUpper.setBackground(backGroundColor);
		pnlLower.setBackground(backGroundColor);
		//Show default item
        chcEnv.select(defaultEnvIndex);
		//Adding different views to corresponding panels
		pnlUpper.add(lblEnv);
		pnlUpper.add(chcEnv);
		pnlLower.add(btnOK);
		pnlLower.add(btnCancel);
        //Adding panels into dialog.
		this.add(pnlUpper);
		this.add(pnlLower);
		this.pack();
		this.setResizable(false);
		//Locate this dialog at center of main window.
		this.setLocation(owner.getX() + owner.getWidth()/2 - this.getWidth()/2, owner.getY() + owner.getHeight()/2 - this.getHeight()/2);

	}

	/**
	 * Spins until one of the handlers sets ifDone; returns null after Cancel or a window close,
	 * since only OK stores a choice.
	 */
	public String GetEnvSelected()
	{
		while(!ifDone);
		return choiceSelected;	
	}

	public void actionPerformed(ActionEvent e)
	{

		if(e.getSource().equals(btnOK))
		{
			// The selection is read before dispose so that the value is stored while the component
			// is still live.
			choiceSelected = chcEnv.getSelectedItem();
			ifDone = true;
			dispose();
		}
       	else if(e.getSource().equals(btnCancel))
		{
			ifDone = true;
    	   	dispose();
		}

	}
   	public void windowClosing(WindowEvent e)
	{
		// Closing the window counts as a cancel: the flag is set but no choice is stored.
		ifDone = true;
		dispose();
	}
	public void windowClosed(WindowEvent e)
	{}
	public void windowIconified(WindowEvent e)
	{}
	public void windowOpened(WindowEvent e)
	{}
	public void windowActivated(WindowEvent e)
	{}
	public void windowDeactivated(WindowEvent e)
	{}
	public void windowDeiconified(WindowEvent e)
	{}



}
