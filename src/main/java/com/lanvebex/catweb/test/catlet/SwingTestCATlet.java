/*
 * Builds a test panel of six Swing buttons in a 2 by 3 grid, with this catlet listening to every
 * one of them. One button prints what the portal registry returns for the "html" extension: its
 * MIME type, its commands and the icon paths for "html" and "XML". The other five open DialogBox
 * instances, chosen by matching the button's action command. Dialog buttons whose listener is this
 * catlet also reach actionPerformed, where their action command is printed.
 */
package com.lanvebex.catweb.test.catlet;

import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.registry.PortalEnoviaMIMECommand;
import com.lanvebex.catweb.base.registry.PortalEnoviaMIMETypes;
import com.lanvebex.catweb.base.registry.PortalEnoviaRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SwingTestCATlet  extends JCATlet implements ActionListener{
	
	protected JButton registryButton; 
	
	public SwingTestCATlet() {
		super();
		
		// The six buttons fill the 2 by 3 grid exactly, row by row, in the order they are added.
		setLayout(new GridLayout(2,3));
		
		// No action command is set here; actionPerformed recognises this button by reference
		// instead.
		registryButton = new JButton("Test Enovia Registry");
		registryButton.addActionListener(this);
		add(registryButton);
		
		JButton tmp = new JButton("OK CANCEL");
		// These action command strings are the keys actionPerformed matches to decide which dialog
		// to open.
		tmp.setActionCommand("OK_CANCEL");
		tmp.addActionListener(this);
		add(tmp);
		
		tmp = new JButton("OK CANCEL PREVIEW");
		tmp.setActionCommand("OK_CANCEL_PREVIEW");
		tmp.addActionListener(this);
		add(tmp);
		
		tmp = new JButton("OK APPLY CLOSE");
		tmp.setActionCommand("OK_APPLY_CLOSE");
		tmp.addActionListener(this);
		add(tmp);

		tmp = new JButton("CLOSE");
		tmp.setActionCommand("CLOSE");
		tmp.addActionListener(this);
		add(tmp);
		
		tmp = new JButton("LEFT");
		tmp.setActionCommand("LEFT");
		tmp.addActionListener(this);
		add(tmp);

		validate();
	}
	
	public void    activate(){};
	
	public void   deactivate(){};
		/**
		 * Stop this CATlet.
		 */
		public void cleanup()
		{
			registryButton.removeActionListener(this);
	}

	
	
	
	/** Listener **/
	public void actionPerformed(ActionEvent e)
	{
		// This identity test must come before the JButton test, because the registry button is
		// itself a JButton and would otherwise fall into the action-command dispatch.
		if (e.getSource() == registryButton) {
			System.out.println(" --------------- test de PortalEnoviaRegistry ---------------");	
			System.out.println(" --- get PortalMIMETypes for html");	
			
			PortalEnoviaMIMETypes mimeTypes = PortalEnoviaRegistry.getInstance().getMIMETypesForExtension("html");
			System.out.println(" -------->"+mimeTypes);	
			
			// A null result skips the type and command printing, but the icon paths below are
			// still printed.
			if (mimeTypes != null) {
				System.out.println(" --- get the mime type ");	
				System.out.println(" -------->"+mimeTypes.getType());
				System.out.println("  --- get an array of commands ");
				PortalEnoviaMIMECommand[] mimeCommands = mimeTypes.getCommandsList();
				System.out.println(" -------->"+mimeCommands);
				if (mimeCommands != null) {
					System.out.println("  --- get description of each command"); 
					
					for (int i=0;i<mimeCommands.length;i++) {
						System.out.println("description  -------->"+mimeCommands[i].getCommandDescription());
						System.out.println("cmdName  -------->"+mimeCommands[i].getCommandName());
						System.out.println("mode  -------->"+mimeCommands[i].getMode());

					}
				}
			}
			
			System.out.println(" --- get icon path for html = "+PortalEnoviaRegistry.getInstance().getIconPathForExtension("html"));			
			System.out.println(" --- get icon path for XML = "+PortalEnoviaRegistry.getInstance().getIconPathForExtension("XML"));			

		} else  if ( e.getSource() instanceof JButton) {
			JButton tmp = (JButton) e.getSource();
			// The mapping is OK_CANCEL to 0, OK_CANCEL_PREVIEW to 1, OK_APPLY_CLOSE to 2 and CLOSE
			// to 3, while LEFT opens the custom left and right button dialogs.
			if (tmp.getActionCommand().equals("OK_CANCEL")) {
				createDialogBox(0);
			} else if (tmp.getActionCommand().equals("OK_CANCEL_PREVIEW")) {
				createDialogBox(1);
			} else if (tmp.getActionCommand().equals("OK_APPLY_CLOSE")) {
				createDialogBox(2);
			} else if (tmp.getActionCommand().equals("CLOSE")) {
				createDialogBox(3);
			} else if (tmp.getActionCommand().equals("LEFT")) {
				createDialogBox();
			}
		} else if (e.getSource() instanceof Button) {
			System.out.println("--------------bouton du dialog click = "+((Button)e.getSource()).getActionCommand());
		} else if (e.getSource() instanceof CATButtonIF) {
			System.out.println("--------------bouton du dialog click = "+((CATButtonIF)e.getSource()).getActionCommand());
		}
	}
	
	private void createDialogBox(int type) {
		DialogBox tmp = new DialogBox(CommonSupport.getMainFrame(),"Test DialogBox");
		// The type is passed unchanged, and the label repeats the number so each combination can
		// be identified on screen.
		tmp.setButtonsCombination(type);
		tmp.add(new JLabel("dialog du type :"+type));
		tmp.validate();
		tmp.pack();
		tmp.setVisible(true);
	
	}
	
	private void createDialogBox() {
		// 1. Possibility of having a left button without the listening of the "default" command
			DialogBox tmp = new DialogBox(CommonSupport.getMainFrame(),"Test Left");
			tmp.addLeftCATButtonIF("Cloose","CLOSE"); 
			tmp.add(new JLabel("dialog du type left only"));
			// Registering this catlet sends this dialog's button clicks back to actionPerformed,
			// where their action command is printed.
			tmp.addButtonActionListener(this);
			tmp.setListenDefaultCommand(false);
			tmp.validate();
			tmp.pack();
			tmp.setVisible(true);
		
		// 2. possibility of having a leftButton and a Rightbutton	
			tmp = new DialogBox(CommonSupport.getMainFrame(),"Test left and Right");
			tmp.addLeftCATButtonIF("Cloose","CLOSE"); 
			tmp.addRightCATButtonIF("Pipo","Bimbo"); 
			tmp.add(new JLabel("dialog du type left and right"));
			tmp.validate();
			tmp.pack();
			tmp.setVisible(true);
		
	}

}
