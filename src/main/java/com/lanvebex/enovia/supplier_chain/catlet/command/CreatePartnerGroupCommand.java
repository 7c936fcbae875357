package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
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
import java.awt.FlowLayout;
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
 * Define a beans called CreatePartnerGroupCommand.
 * the command is used to create PartnerGroups..
 * A property change listener propagates the user input to the bean class.
 */
public class CreatePartnerGroupCommand extends Command implements ActionListener{

	/**
	 * Command that asks for a partner group name and its exchange type, then hands both to the
	 * master catlet.
	 */
	protected CATJTextField textPartnerGroup;
	protected CATJLabel labelPartnerGroup,labelExchangeKind;
	protected CATJRadioButton importRadioButton,exportRadioButton;
	protected CATButtonGroup CATButtonGroup;
	protected CATJComboBox comboExchangeKind;
	protected String[] arrayExchangeKind;
	protected CATJPanel panelRadioButton,panelCreatePartnerGroup;
	protected OKCancelCommandDialog dialog=null;
	protected PropertyChangeSupport localPropertyChangeSupport;

	static final int		MAX_CHARACTERS		= 40;

	/**
	 * Initializes the command.
	 */
	public void initialize() {
		// The master catlet must be a SupplierChainCATlet; it receives the created group through a
		// property change.
		addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
	}

	public void start() {

		createCreatePartnerGroupPanel();

		//Get the dialog window
		dialog = new OKCancelCommandDialog ((JCATlet)getMasterCATlet(), DecMgrConstants.createPartnerGroup);
		// Closing the dialog stops the command, which triggers cleanup and removes the catlet
		// listener.
		dialog.stopCommandOnClose (this);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.getContentPane().add ("Center", panelCreatePartnerGroup);
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		dialog.setSize (new Dimension(400,185));
		// Shown before being made modal, so grabFocus applies to a visible field.
		dialog.show();

		//Show the dialog window
		dialog.setModal(true);
		textPartnerGroup.grabFocus();	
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
			String strPartnerGroup = textPartnerGroup.getText();

			// Export is preselected inside the button group, so a selection is normally present.
			String strExchangeKind = CATButtonGroup.getSelection().getActionCommand();
			//Is the GroupName is not filled
			if(strPartnerGroup == null || strPartnerGroup.trim().equals("")) {
				// A blank name reopens the dialog so the user can correct it instead of ending the
				// command.
				CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeProject, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
				dialog.setVisible(false);
				dialog.show();
				return;
			}
			//If the exchange type is not selected
			if(strExchangeKind == null || strExchangeKind.trim().equals("") ) {
				CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyExchangeType, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
				dialog.setVisible(false);
				dialog.show();
				return;
			}

			CommonSupport.showWaitingCursor();
			dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Store the partner group and its exchange type in the hashtable and fire it as a property change...
			Hashtable htResults = new Hashtable ();
			htResults.put("PARTNER_GROUP_IDS",strPartnerGroup);
			htResults.put("PARTNER_GROUP_EXCHANGE_TYPE",strExchangeKind);
			// The catlet reads "PARTNER_GROUP_IDS" and "PARTNER_GROUP_EXCHANGE_TYPE"; a null old
			// value makes the event always fire.
			localPropertyChangeSupport.firePropertyChange("COMMAND_CREATE_PARTNERGROUP", null, htResults);
			CommonSupport.hideWaitingCursor();
			dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		// Shared by OK and Cancel; listeners are removed before dispose so no further clicks reach
		// this command.
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
		//Close the dialog window
		dialog.dispose();

		// Tells the framework the command has finished.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));


	}

	/**
	 * Create the panel to add partner group in DEC
	 **/
	private void createCreatePartnerGroupPanel() {
		panelCreatePartnerGroup = new CATJPanel();

		GridBagLayout gridbag = new GridBagLayout();
		panelCreatePartnerGroup.setLayout(gridbag);
		ImageIcon iPriority = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(20, 30, 20, 30);
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;

		// Set the "Create Partner Group" title to the panel...
		panelCreatePartnerGroup.setBorder(BorderFactory.createTitledBorder(
				new EtchedBorder(), DecMgrConstants.createPartnerGroup));


		// Create panel to add Partner Group Name...
		CATJPanel panelGroup = new CATJPanel();
		panelGroup.setLayout(new GridBagLayout());
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.00;
		labelPartnerGroup = new CATJLabel(DecMgrConstants.partnerGroupID, iPriority, SwingConstants.LEFT);
		panelGroup.add(labelPartnerGroup, c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.00;
		// Define a custom document to filter inputs in the Partner Group text field...
		CustomDocumentForTextFields dc = new CustomDocumentForTextFields(MAX_CHARACTERS);
		// Typed input is capped at MAX_CHARACTERS (40) while the field displays 20 columns.
		textPartnerGroup = new CATJTextField(dc,"",20);
		textPartnerGroup.setName("textPartnerGroup");
		panelGroup.add(textPartnerGroup,c);

		// Exchange Type radio buttons...
		c.gridx = 0;
		// Row 2 leaves row 1 empty; GridBagLayout gives an empty row no height.
		c.gridy = 2;
		c.weightx = 0.00;
		labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
		panelGroup.add(labelExchangeKind,c);

		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 1.00;
		panelRadioButton = new CATJPanel();
		panelRadioButton.setLayout(new FlowLayout());
		CATButtonGroup = new CATButtonGroup ();
		CATJRadioButton exportButton	= new CATJRadioButton(DecMgrConstants.exportColon, true);
		// The action command, not the label, is what gets sent as the exchange type: "EXPORT" or
		// "IMPORT".
		exportButton.setActionCommand("EXPORT");
		panelRadioButton.add(exportButton);
		CATButtonGroup.add(exportButton);
		CATJRadioButton importButton = new CATJRadioButton(DecMgrConstants.importColon);
		importButton.setActionCommand("IMPORT");
		panelRadioButton.add(importButton);
		CATButtonGroup.add(importButton);

		panelGroup.add(panelRadioButton,c);

		// Add the above panel to this panel...
		panelCreatePartnerGroup.add(panelGroup,c);

	}// end of createCreatePartnerGroupPanel()


	/**
	 * Null before start builds the dialog.
	 */
	public Component getGUI() {
		return dialog;	
	}

}
