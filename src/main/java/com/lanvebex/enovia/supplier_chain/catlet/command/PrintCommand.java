/*
 * Shows a dialog whose only content is a label saying printing is not available, then ends the
 * command when OK or Cancel is pressed. initialize fills the single model slot from the master
 * CATlet, and start builds the panel, opens the dialog and registers this command on both buttons.
 * actionPerformed undoes that registration, disposes the dialog and fires an UNSELECTED command
 * event. initialize and start both cast getMasterCATlet(), so the master must already be set when
 * they run. stop, cleanup, suspend and resume do nothing.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PrintCommand extends Command implements ActionListener
{
	protected CATJLabel localLabel1;
	protected CATJLabel localLabel2;
	protected CATJLabel labelProtocolID;
	protected CATJPanel panelPrint;
	/**
	 * Stays null until start runs; actionPerformed reads its buttons, so it relies on start having
	 * run first.
	 */
	protected OKCancelCommandDialog1 dialog=null;
	protected Vector listenerList;
 	public PrintCommand()
	{
	 super();
		 System.out.println("Inside constructor");
	  // One-slot array; index 0 is filled later by initialize.
	  models = new Model[1];
	}    
	public void initialize()
	{
	  System.out.println("Inside initialize");
	  // The cast throws ClassCastException if the master CATlet is not a SupplierChainCATlet.
	  models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
	}        
	public void start()
	{	
	  System.out.println("Inside start");
	  // Builds panelPrint first, because it is added to the dialog's North area a few lines below.
	  createPrintPanel();
	  System.out.println("After createPrintPanel");
	  dialog = new OKCancelCommandDialog1((JCATlet)getMasterCATlet(),"Print");
	  System.out.println("After making a new OKCancelCommandDialog");
	  dialog.stopCommandOnClose(this);
	  // Both buttons report to actionPerformed on this command.
	  dialog.OKButton.addActionListener(this);
	  dialog.cancelButton.addActionListener(this);
	  dialog.getContentPane().add("North",panelPrint);
	  dialog.linkToComponent(getMasterCATlet());
	  dialog.centerDialog();
	  dialog.setSize(new Dimension(400,135));
	  dialog.show();
	  dialog.setModal(true);
	}
	public void stop()
	{
	}
	public void cleanup()
	{
	}
	public void suspend()
	{
	}
	public void resume()
	{
	}
	
	public void actionPerformed(ActionEvent theAction)
	{
		
	  	  System.out.println("Inside ActionPerformed");
		  // Any other event source is ignored and leaves the dialog open.
		  if (theAction.getSource() == dialog.OKButton || theAction.getSource() == dialog.cancelButton )
	  {
	    // Detaches this command from both buttons before the dialog is disposed.
	    dialog.OKButton.removeActionListener(this);
	    dialog.cancelButton.removeActionListener(this);
	    dialog.dispose();
	    
	    // OK and Cancel end the command the same way, with one UNSELECTED event.
	    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	  } 
 	}
	private void createPrintPanel()
	{
		System.out.println("Inside createPrintPanel");
	  panelPrint = new CATJPanel();
	  GridBagLayout layoutpanel = new GridBagLayout();
	  panelPrint.setLayout(layoutpanel);
	  GridBagConstraints gbcPrintpan = new GridBagConstraints( );
	  // One cell at grid position 0,0 with no fill, anchored west; weights of 1 let that cell take
	  // all spare space, and the insets keep 20 pixels above and below and 30 at each side.
	  gbcPrintpan.fill = GridBagConstraints.NONE;
	  gbcPrintpan.insets = new Insets(20,30,20,30);
	  gbcPrintpan.weightx = 1;
	  gbcPrintpan.weighty = 1;
	  gbcPrintpan.gridwidth = 1;
	  gbcPrintpan.gridheight = 1;
	  gbcPrintpan.anchor = GridBagConstraints.WEST;
	  gbcPrintpan.gridx = 0;
          gbcPrintpan.gridy = 0;
          gbcPrintpan.gridx = 0;
          gbcPrintpan.gridy = 0;
          localLabel1 = new CATJLabel("Print currently not available");
	  panelPrint.add(localLabel1,gbcPrintpan);
		  
	}
}
