/*
 * Drives the create-engine-ID dialog: initialize registers the master CATlet as listener, start
 * builds the form and shows it in an OKCancelCommandDialog, and actionPerformed handles both
 * buttons. On OK the inputs are checked, the two combo selections are turned into fixed type and
 * field codes, and a five-entry Hashtable is fired as the COMMAND_CREATE_ENGINEID property change.
 * Either button then detaches this command, disposes the dialog and fires UNSELECTED. initialize
 * has to run before an OK click, because it creates the change support that actionPerformed fires
 * through.
 */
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class CreateEngineIDCommand extends Command
	implements ActionListener
{
	
	//	create an engine ID
	protected  CATJTextField		textEngineID;
	protected  CATJTextField		textImplementationName;
	protected  CATJLabel			labelEngineID;
	protected  CATJLabel			labelImplementationName;
	protected  CATJLabel			labelEngineKind;
	protected  CATJComboBox		    comboExchangeKind;
	protected  CATJRadioButton		importRadioButton;
	protected  CATJRadioButton		exportRadioButton;
	protected  CATButtonGroup			CATButtonGroup;
	protected  String 				arrayExchangeKind[];
	protected  CATJPanel 				panelRadioButton;
	protected  CATJPanel 				panelCreateEngineID;
	/**
	 * Null until start creates it; actionPerformed ignores events while it is null, and it is not
	 * cleared after dispose.
	 */
	protected  OKCancelCommandDialog	dialog					= null;
	protected PropertyChangeSupport      localPropertyChangeSupport;
	protected CATJLabel			labelMaxEntities;
	protected CATJLabel			labelField;
	protected CATJComboBox		comboField;
	protected CATJTextField		textMaxEntities;
	protected Vector			vecField;
	/**
	 * Passed to the documents of the engine ID and implementation name fields; the max-entities
	 * field gets 10 instead.
	 */
	static final int MAX_CHARACTERS = 40;

	/**
	 * Registers the master CATlet, cast to SupplierChainCATlet, as receiver of the
	 * COMMAND_CREATE_ENGINEID event; the first registration also creates the change support.
	 */
	public void initialize()
	{
		addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
	}

	public void start()
	{


        // Has to run first: it creates panelCreateEngineID and textEngineID, which this method
        // then adds to the dialog and focuses.
        createCreateEngineIDPanel();

		dialog =new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.createEngineID);
		dialog.stopCommandOnClose(this);

		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);

		dialog.getContentPane().add("Center",panelCreateEngineID);

      	dialog.linkToComponent(getMasterCATlet());
        dialog.centerDialog();

		dialog.setSize(new Dimension(500,260));
									
	
		dialog.show();
		dialog.setModal(true);
		// Focus is requested again here, once the dialog is on screen; the request in
		// createCreateEngineIDPanel happens before the field is displayed.
		textEngineID.grabFocus();
	}

	public void stop(){}

	/**  Removes the master CATlet from the property change listeners.
	 */
	public void cleanup()
	{
		removePropertyChgListener((SupplierChainCATlet)getMasterCATlet());
	}


	/**  Suspend and resume do nothing for this command.
	 */
	public void suspend(){}
	public void resume(){}

	public synchronized void addPropertyChgListener(PropertyChangeListener  pcl) 
	{
		if(localPropertyChangeSupport == null)
			localPropertyChangeSupport = new PropertyChangeSupport(this);
		localPropertyChangeSupport.addPropertyChangeListener(pcl);
	}
	
	public synchronized void removePropertyChgListener(PropertyChangeListener  pcl)
	{
		if(localPropertyChangeSupport != null)
			localPropertyChangeSupport.removePropertyChangeListener(pcl);
	}

	
	/**
	 * Any event not from the OK button, in practice Cancel, skips validation and goes straight to
	 * the teardown below.
	 */
	public void actionPerformed(ActionEvent  actionevent)
	{

		if (dialog != null)
		{
			if (actionevent.getSource() == dialog.OKButton)
			{
				String strEngineID			= textEngineID.getText();
				String strImplementationName= textImplementationName.getText();								
				String strEngineType		= (String)comboExchangeKind.getSelectedItem();
				String strField				= (String)comboField.getSelectedItem();
				String strMaxEntities		= textMaxEntities.getText(); 

				System.out.println("strEngineType : " + strEngineType);
				// Whitespace-only input counts as empty: "  " trims to "" and is rejected, and the
				// implementation name follows the same rule next.
				if(strEngineID==null || strEngineID.trim().equals(""))
				{
					//error
					CATJOvalButtonPane.showMessageDialog(dialog,DecMgrConstants.EmptyExchangeComponent, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					// After the error message the dialog is hidden and shown again, and the early
					// return keeps both button listeners attached so the user can correct the
					// value and press OK again.
					dialog.setVisible(false);
					dialog.show();
					return;

				}
				else
				{
					if(strImplementationName==null || strImplementationName.trim().equals(""))
					{
						CATJOvalButtonPane.showMessageDialog(dialog,DecMgrConstants.EmptyImplementationName, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
						dialog.setVisible(false);
						dialog.show();
						return;
					}
				}

				//MaxEntities verif 
				try
				{
					// Only validates; the decoded value is discarded and the raw text is sent.
					// Integer.decode accepts decimal, hex and octal forms, so "0x10" passes and is
					// stored as "0x10", while an empty field or "12a" throws and is reported.
					Integer.decode(strMaxEntities);
				}
				catch (NumberFormatException ex) 
				{
					//invalid value for max entities
					CATJOvalButtonPane.showMessageDialog(dialog,DecMgrConstants.WrongMaxEntities, DecMgrConstants.Error, JOptionPane.ERROR_MESSAGE);
					dialog.setVisible(false);
					dialog.show();
					return;
				}
				//turn on the wait cursor
				CommonSupport.showWaitingCursor();	
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				
				// Maps the display text to a fixed code; MAPPER is the default, so S_TYPE_MAPPER
				// and any text matching none of the five other constants both yield MAPPER.
				String engType="MAPPER";
				if(strEngineType.compareTo(DecMgrConstants.S_TYPE_CHECKER)==0)
					engType="CHECKER";
				else if(strEngineType.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR)==0)
					engType="EXTRACTOR";
				else if(strEngineType.compareTo(DecMgrConstants.S_TYPE_MERGER)==0)
					engType="MERGER";
				else if(strEngineType.compareTo(DecMgrConstants.S_TYPE_OUTPUTER)==0)
					engType="OUTPUTER";
				else if(strEngineType.compareTo(DecMgrConstants.S_TYPE_INPUTER)==0)
					engType="INPUTER";

				// Same scheme for the field: S_FIELD_CFG gives CFG, while S_FIELD_OTHER and any
				// unmatched text give OTHERS.
				String fieldType="OTHERS";
				if(strField.compareTo(DecMgrConstants.S_FIELD_PS)==0)
					fieldType="PS";
				else if(strField.compareTo(DecMgrConstants.S_FIELD_CFG)==0)
					fieldType="CFG";
				else if(strField.compareTo(DecMgrConstants.S_FIELD_AFL)==0)
					fieldType="AFL";
				else if(strField.compareTo(DecMgrConstants.S_FIELD_PO)==0)
					fieldType="PO";

				Hashtable  hashEngineIDProp = new Hashtable();
				
				hashEngineIDProp.put("ENGINE_IDS",strEngineID);
				hashEngineIDProp.put("IMPLEMENTATION_NAME",strImplementationName);
				hashEngineIDProp.put("ENGINE_TYPE",engType);
				hashEngineIDProp.put("FIELD",fieldType);
				hashEngineIDProp.put("MAX_ENTITIES",strMaxEntities);

				// The old value is null, so PropertyChangeSupport always delivers the event, even
				// if an equal table was sent before.
				localPropertyChangeSupport.firePropertyChange("COMMAND_CREATE_ENGINEID",null,hashEngineIDProp);
				CommonSupport.hideWaitingCursor();	
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			// The listeners are removed before dispose so that no further click reaches this
			// command for a torn-down dialog; the UNSELECTED event then ends the command.
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			
			dialog.dispose();
			this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		}
	}

    /**
     * Builds a five-row grid in an inner panel: labels in column 0 with weight 0, inputs in column
     * 1 with weight 1 so the inputs take any extra width. One GridBagConstraints object is reused
     * and its fields rewritten for each cell.
     */
    private void createCreateEngineIDPanel()
    { 
		panelCreateEngineID 	= new CATJPanel();

		
	    GridBagLayout			   gridbag = new GridBagLayout();
		
		panelCreateEngineID.setLayout(gridbag);
		

		String nameResource1 = "Resources/priority.gif";


		Image image1	= ImageLoader.loadImagefromClassRoot(nameResource1);
		ImageIcon icon1	= new ImageIcon(image1);
	
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.insets      = new Insets( 20, 30, 20, 30 );
		gbc.gridwidth   = 1;
		gbc.gridheight= 1;
		gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
		gbc.gridy = 0;


		panelCreateEngineID.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),DecMgrConstants.createEngineID));

		CATJPanel panel = new CATJPanel();
		
		panel.setLayout(new GridBagLayout());

		gbc.insets = new Insets( 5, 5 ,5 ,5 );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		labelEngineID = new CATJLabel(DecMgrConstants.engineID,icon1,SwingConstants.LEFT);
		panel.add(labelEngineID,gbc);

		gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;       
		CustomDocumentForTextFields plainDocument = new CustomDocumentForTextFields(MAX_CHARACTERS);	
		textEngineID = new CATJTextField(plainDocument,"",20);
		textEngineID.setName("textEngineID");
		panel.add(textEngineID,gbc);
	
		//textImplementationName
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		labelImplementationName = new CATJLabel(DecMgrConstants.implementationName,icon1,SwingConstants.LEFT);
		panel.add(labelImplementationName,gbc);

		gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
		CustomDocumentForTextFields cci = new CustomDocumentForTextFields(MAX_CHARACTERS);
		textImplementationName = new CATJTextField(cci,"", 20);
		textImplementationName.setName("textImplementationName");
		panel.add(textImplementationName,gbc);


		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;

		labelEngineKind   = new CATJLabel(DecMgrConstants.engineKind);
		panel.add(labelEngineKind,gbc);

		gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
		// The order here is the order shown in the combo; actionPerformed matches by text, not by
		// index, so reordering does not change the codes produced.
		arrayExchangeKind = new String[]{	DecMgrConstants.S_TYPE_MAPPER,   
											DecMgrConstants.S_TYPE_CHECKER,      
											DecMgrConstants.S_TYPE_EXTRACTOR,
											DecMgrConstants.S_TYPE_MERGER,
											DecMgrConstants.S_TYPE_OUTPUTER, 
											DecMgrConstants.S_TYPE_INPUTER
										 };

		comboExchangeKind = new CATJComboBox(arrayExchangeKind);
		comboExchangeKind.setName("comboExchangeKind");	
		
		panel.add(comboExchangeKind,gbc);


		//Field ComboBox 
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		labelField   = new CATJLabel(DecMgrConstants.Field);
		panel.add(labelField,gbc);
		

		gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;

		// The last entry, S_FIELD_OTHER, has no branch in actionPerformed and reaches OTHERS
		// through the default.
		vecField = new Vector();
		vecField.addElement(new String (DecMgrConstants.S_FIELD_PS));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_CFG));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_AFL));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_PO));
		vecField.addElement(new String (DecMgrConstants.S_FIELD_OTHER));
		comboField = new CATJComboBox(vecField);
		comboField.setName("comboField");
		panel.add(comboField,gbc);
		

		//textMaxEntities
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 0.0;
		labelMaxEntities = new CATJLabel(DecMgrConstants.MaxEntities,icon1,SwingConstants.LEFT);
		panel.add(labelMaxEntities,gbc);

		gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
		CustomDocumentForTextFields ccm = new CustomDocumentForTextFields(10);
		textMaxEntities = new CATJTextField(ccm,"", 10);
		// Starts at 1 so the field already passes the Integer.decode check in actionPerformed.
		textMaxEntities.setText("1");//default value
		textMaxEntities.setName("textMaxEntities");
		panel.add(textMaxEntities,gbc);

		
		System.out.println("Focus sur textEngineID");
		textEngineID.requestFocus();
		
        // The inner panel is the only child of panelCreateEngineID, so the leftover cell position
        // from the last row does not displace it; fill, weightx and insets still apply.
        panelCreateEngineID.add(panel,gbc);
	   	
      
	}

	/**
	 * Returns null before start, and the disposed dialog after a button has closed it, since the
	 * field is never reset.
	 */
	public Component getGUI(){
		return dialog ;
	}


}
