/*
 * Collects a protocol ID and a schema name in a dialog and hands them to the master CATlet as a
 * property-change event. initialize registers the master CATlet as a listener on a
 * PropertyChangeSupport that is created on demand. start builds the input panel and the dialog. On
 * OK, actionPerformed validates the two fields, fires the request, then closes the dialog and
 * fires an UNSELECTED command event; cleanup unregisters the master. initialize must run before
 * any OK click, because the event is fired through the support object it creates.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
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

// Command to create a protocol.

public class CreateProtocolCommand extends Command
                                   implements ActionListener{
				  
    /**
     * Built anew on each start by createCreateProtocolPanel; actionPerformed reads the text of the
     * protocol ID and schema fields.
     */
    protected CATJTextField textProtocolID;
    protected CATJTextField textSchemaName;
    protected CATJTextField textLibraryName;
    protected CATJLabel labelProtocolID;
    protected CATJLabel labelSchemaName;
    protected CATJLabel labelLibraryName;

    protected CATJPanel panelCreateProtocol;  
    /**
     * Null until start runs, so getGUI returns null before the first start.
     */
    protected OKCancelCommandDialog dialog	     = null;
	/**
	 * Created by the first addPropertyChgListener call, so it stays null until initialize has run.
	 */
	protected PropertyChangeSupport localPropertyChangeSupport;

    public void initialize()
    {
	System.out.println("CreateProtocolCommand - initialize"); 
	
  	// Lie la commande au master CATlet
		addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
    }

    public void start()
    {
	System.out.println("CreateProtocolCommand - start"); 
	// The panel must exist before the dialog, since it goes into the dialog's center and
	// textProtocolID receives focus at the end of start.
	createCreateProtocolPanel();
	    
	// creation of the modal dialog
	dialog = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.createProtocolID);
	dialog.stopCommandOnClose(this);
	// This command listens to both buttons, so actionPerformed sees every OK and Cancel click.
	dialog.OKButton.addActionListener(this);
	dialog.cancelButton.addActionListener(this);
	dialog.getContentPane().add( "Center", panelCreateProtocol);
	dialog.linkToComponent(getMasterCATlet());
	dialog.centerDialog();
	// Called after centerDialog, so the fixed 395 by 200 size is applied after the dialog has been
	// positioned.
	dialog.setSize(new Dimension(395,200));
	dialog.show();
	dialog.setModal(true);
	textProtocolID.grabFocus();
    }

    public void stop()
    {
    }
    
    public void cleanup()
    {
	removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
    }
     
    public void suspend()
    {
    }

    public void resume()
    {
    }

	public synchronized void addPropertyChgListener(PropertyChangeListener listener)
	{
	    // The support object is created on first use; PropertyChangeSupport keeps duplicates, so
	    // adding the same listener twice means it is notified twice.
	    if (localPropertyChangeSupport == null)
		localPropertyChangeSupport = new PropertyChangeSupport(this);
	    localPropertyChangeSupport.addPropertyChangeListener(listener);
	}

		public synchronized void removePropertyChgListener(PropertyChangeListener listener)
     	{
		// Does nothing when no listener was ever added, so cleanup before initialize does not
		// fail.
		if (localPropertyChangeSupport != null)
			localPropertyChangeSupport.removePropertyChangeListener(listener);
     	}

    // This method implements the ActionListener's actionPerformed
    // on the dialog's buttons.
    public void actionPerformed(ActionEvent e) 
    {  
		// OK handling only; a Cancel click skips this block and goes straight to the closing block
		// below.
		if ((dialog != null) && (e.getSource() == dialog.OKButton)) {
			String protocolID = textProtocolID.getText();
			String schemaName = textSchemaName.getText();
			// The library name sent is a fixed literal; no field on the panel supplies it.
			String libraryName = "bidon";
	    // A null or whitespace-only ID, such as "   ", is rejected. The error is shown over the
	    // dialog, the dialog is hidden and shown again, and the early return skips the closing
	    // block so the user can correct the input.
	    if (protocolID == null || protocolID.trim().equals("")) {
		CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyProtocol, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
				dialog.setVisible(false);
				dialog.show();
				return;
	    } else if (schemaName == null || schemaName.trim().equals("")) {
				// Same handling for an empty schema name, which is checked only once the ID is
				// non-blank.
				CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyProtocolName, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
				dialog.setVisible(false);
				dialog.show();
				return;
	    }
	    
	    // demande de creation du protocole au CATlet maitre :
	    Hashtable dataToSend = new Hashtable();
	    // The event carries these three keys in the table passed as its new value.
	    dataToSend.put("PROTOCOL_IDS", protocolID);
	    dataToSend.put("SCHEMA_NAME", schemaName);
	    dataToSend.put("LIBRARY_NAME", libraryName);
	    
	    CommonSupport.showWaitingCursor();
			dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // With a null old value, PropertyChangeSupport always delivers the event. The call runs
      // synchronously on each listener, here the master CATlet, which is why the wait cursor wraps
      // it.
      localPropertyChangeSupport.firePropertyChange("COMMAND_CREATE_PROTOCOLID", null, dataToSend);
	    
			CommonSupport.hideWaitingCursor();
      dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	
		// Also runs after a successful OK. Listeners are detached before dispose, and then an
		// UNSELECTED command event is fired from this command.
		if ((e.getSource() == dialog.OKButton) || (e.getSource() == dialog.cancelButton)) {
	    dialog.OKButton.removeActionListener(this);
	    dialog.cancelButton.removeActionListener(this);
	    dialog.dispose();
      	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
    }
    
   
    /**
     * Passed to the custom document of each of the two text fields.
     */
    static final int MAX_CHARACTERS = 40;
    private void createCreateProtocolPanel(){
    	panelCreateProtocol = new CATJPanel();		
    	ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
	  	GridBagLayout layout = new GridBagLayout ();
	  	panelCreateProtocol.setLayout(layout);
	  	GridBagConstraints constraints = new GridBagConstraints ();
      	constraints.fill 			= GridBagConstraints.HORIZONTAL;
      	constraints.insets 			= new Insets(20, 30, 20, 30);
      	constraints.gridwidth 		= 1;
      	constraints.gridheight 		= 1;
      	constraints.anchor 			= GridBagConstraints.WEST;
      	constraints.gridx 			= 0;
      	constraints.gridy 			= 0;
	
    	panelCreateProtocol.setBorder(
    				  		BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.createProtocolID));
    	// On crée un second panel contenu dans le gros panel
    	CATJPanel panelContainer = new CATJPanel();
    	panelContainer.setLayout(new GridBagLayout());
	    	
    	// From here on, labels sit in column 0 with weightx 0 and fields in column 1 with weightx
    	// 1, so any extra width goes to the fields.
    	constraints.insets 	= new Insets(5,5,5,5);
    	constraints.weightx = 0;
    	constraints.gridx 	= 0;
		constraints.gridy 	= 0;
	    labelProtocolID =   new CATJLabel(DecMgrConstants.protocolID, icon, SwingConstants.LEFT);
    	panelContainer.add(labelProtocolID, constraints);
    	
      	constraints.gridx = 1;
	  	constraints.gridy = 0;
	  	constraints.weightx = 1;
	  	CustomDocumentForTextFields cdo = new CustomDocumentForTextFields(MAX_CHARACTERS);
      	textProtocolID = new CATJTextField(cdo, "", 20);
	  	textProtocolID.setName("textProtocolID");
      	panelContainer.add(textProtocolID, constraints);
	    
      	constraints.gridx = 0;
      	constraints.gridy = 1;
      	constraints.weightx = 0;
   	    labelSchemaName = new CATJLabel(DecMgrConstants.schemaName, icon, SwingConstants.LEFT);
	  	panelContainer.add(labelSchemaName, constraints);
	  	
      	constraints.gridx = 1;
	  	constraints.gridy = 1;
	  	constraints.weightx = 1;
		CustomDocumentForTextFields cd1 = new CustomDocumentForTextFields(MAX_CHARACTERS);
      	textSchemaName = new CATJTextField(cd1, "", 20);

		textSchemaName.setName("textSchemaName");
      	panelContainer.add(textSchemaName, constraints);
	  				
		// Le panelContainer est rajoute dans le panelCreateProtocol
		panelCreateProtocol.add(panelContainer, constraints);
      
    }
    
	/**
	 * Returns null until start has built the dialog.
	 */
	public Component getGUI ( )
	{ 
	    return dialog;
	}

}
