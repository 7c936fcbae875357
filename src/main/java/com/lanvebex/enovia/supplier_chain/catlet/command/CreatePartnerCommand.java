package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.CustomDocumentForTextFields;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Define a beans called CreatePartnerCommand.
 * the command is used to create Partner ID in DEC...
 * A property change listener propagates the user input to the bean class.
 */
public class CreatePartnerCommand extends Command implements ActionListener{

	/**
	 * Command that asks for one partner ID and hands it to the master catlet through a property
	 * change.
	 */
	protected CATJTextField textPartnerID;
	protected CATJLabel labelPartnerID,labelEngineKind;
	protected CATJPanel panelCreatePartner;
	protected OKCancelCommandDialog dialog=null;
	protected PropertyChangeSupport localPropertyChangeSupport;
	protected CATJComboBox comboExchangeKind;
	protected String[] arrayExchangeKind;

	static final int		MAX_CHARACTERS		= 40;

	/**
	 * Initializes the command.
	 */
	public void initialize() {
		// The master catlet must be a SupplierChainCATlet; it becomes the only listener for the
		// created partner ID.
		addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
	}

	public void start() {
		createCreatePartnerPanel();

		//Get the dialog window
		dialog = new OKCancelCommandDialog ((JCATlet)getMasterCATlet(), DecMgrConstants.createPartner);
		// Closing the dialog stops this command, so cleanup runs and the catlet listener is
		// removed.
		dialog.stopCommandOnClose (this);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.getContentPane().add ("Center", panelCreatePartner);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize (new Dimension(375,135));
		// The dialog is shown before it is made modal, so focus is requested after it is visible.
		dialog.show();

		//Show the dialog window
		dialog.setModal(true);
		textPartnerID.grabFocus();
	}

	public void stop() {
	}

	public void cleanup(){
		removePropertyChgListener((SupplierChainCATlet) (getMasterCATlet()));
	}

	public void suspend() {
	}

	public void resume() {
	}
	
	public synchronized void addPropertyChgListener(PropertyChangeListener l) {
		if (localPropertyChangeSupport ==null)
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		localPropertyChangeSupport.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChgListener(PropertyChangeListener l) {
		if (localPropertyChangeSupport != null)
			localPropertyChangeSupport.removePropertyChangeListener(l);
	}

	//Redefine method in ActionListener: called after a click on the OK button, to valid the selections
	public void actionPerformed(ActionEvent evt) {
		//Have we clicked on OK ?
		if ((dialog != null) && (evt.getSource() == dialog.OKButton)) {
			String strPartnerID = textPartnerID.getText();
			// On an empty or blank ID the dialog is hidden and shown again, keeping the command
			// running so the user can retry.
			if(strPartnerID == null || strPartnerID.trim().equals("")) {
				CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyPartner, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
				dialog.setVisible(false);
				dialog.show();
				return;
			}

			System.out.println("CreatePartnerID: strPartnerID ==> "+strPartnerID);
			CommonSupport.showWaitingCursor();
			dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Store the partner id in the hashtable and fire it as a property change...
			Hashtable htResults = new Hashtable ();
			htResults.put("PARTNER_IDS",strPartnerID);
			// The old value is null, so the event always fires; the catlet reads the ID under
			// "PARTNER_IDS". The support exists only once initialize has run.
			localPropertyChangeSupport.firePropertyChange("COMMAND_CREATE_PARTNER", null, htResults);
			CommonSupport.hideWaitingCursor();
			dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
			
		// Reached for OK and for Cancel alike; listeners are detached before dispose so a late
		// click cannot reenter.
		dialog.cancelButton.removeActionListener(this);
		dialog.OKButton.removeActionListener(this);
		//Close the dialog window
		dialog.dispose();
		// Signals the framework that the command has ended.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}

	/**
	 * Create the panel to add partner in DEC
	 **/
	private void createCreatePartnerPanel() {
		panelCreatePartner = new CATJPanel();

		GridBagLayout gridbag = new GridBagLayout();
		panelCreatePartner.setLayout(gridbag);
		ImageIcon iPriority = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(20, 30, 20, 30);
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		
		// Set the "Create Partner" title to the panel...
		panelCreatePartner.setBorder(BorderFactory.createTitledBorder(
				new EtchedBorder(), DecMgrConstants.createPartner));

		// Create panel to add Partner ID...
		CATJPanel panelPartnerID = new CATJPanel();
		panelPartnerID.setLayout(new GridBagLayout());
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.00;
		labelPartnerID = new CATJLabel(DecMgrConstants.partnerID, iPriority, SwingConstants.LEFT);
		panelPartnerID.add(labelPartnerID,c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.00;
		// Define a custom document to filter inputs in the Partner ID text field...
		CustomDocumentForTextFields dc = new CustomDocumentForTextFields(MAX_CHARACTERS);
		textPartnerID = new CATJTextField(dc,"",20);
		textPartnerID.setName("textPartnerID");
		panelPartnerID.add(textPartnerID,c);
		// Add the above panel to this panel...
		panelCreatePartner.add(panelPartnerID,c);

	}	// end of createCreatePartnerPanel()


	/**
	 * Null until start has created the dialog.
	 */
	public Component getGUI() {
		return dialog;	
	}
}
