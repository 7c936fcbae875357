package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateRelatedECOCommand extends AddObjectCommand {

    private ECOTreeNode currentNode = null;
    
    /**
     * Type passed to returnQueryResult so the results are linked as related ECOs.
     */
    private String theType = "ENOVIA_ECO";
	private Trace           ECOTrace=  Trace.getInstance("ECOTrace");
 
	private JComboBox  cbg;
    
   
    /**
     * Constructor
     *
     */
    public CreateRelatedECOCommand(){}

    /**
     * Initialize the private members of this class.
     */
    public void initialize() {
    	super.initialize();
ECOTrace.println("********** CreateRelatedECOCommand.initialize() **********", 5);
		ECOCATlet tcatlet = (ECOCATlet)getMasterCATlet();
    }

	public void start() {
ECOTrace.println("********** CreateRelatedECOCommand.start() **********", 5);

		ECOCATlet tcatlet = (ECOCATlet)getMasterCATlet();
        setResultsGenerator(tcatlet.getResultsGenerator());

        // Starts the search and shows the dialog directly instead of calling super.start().
        setSearch();
		showDialog();
	}

    /**
     * Get the types that will be touched by this command
     *
     * @return array of String containing the types
     */
     public String[] getListOfTypes() {
ECOTrace.println("********** CreateRelatedECOCommand.getListOfTypes() **********", 5);
        String[] types = new String[1];
    	types[0] = "ENOVIA_ECO";
    	return types;
    }

	/**
	 * Do whatever should occur when the Ok button is pressed.
	 */
	public void okModification(){
ECOTrace.println("********** CreateRelatedECOCommand.okModification() **********", 5);
		// Map the selected label back to its link type
		String linkType=null;
		String selSubType = (String)cbg.getSelectedItem();
		
		// Compares by reference, so a match relies on getString returning the same String instance
		// that was added to the combo box; with no match linkType stays null.
		if(selSubType == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_prerequ") )
			linkType = "ENOVIA_V506ec_prerequ";
		else if(selSubType == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_corequ"))
			linkType = "ENOVIA_V506ec_corequ";
		else if(selSubType == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506eco_link"))
			linkType = "ENOVIA_V506eco_link";
		else if(selSubType == EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V5R18_CO_Exclusion"))
			linkType = "ENOVIA_V5R18_CO_Exclusion";

		// Every selected ECO is linked with the chosen link type.
		Vector theResults = sd.srchCtrl.getSelection();

		((ECOCATlet)getMasterCATlet()).returnQueryResult(theResults, theType, linkType);


	}

    /**
     * Get the title of the search dialog.
     */
	public String getTitle() {
ECOTrace.println("********** CreateRelatedECOCommand.getTitle() **********", 5);
		return EnoviaLanguage.ChangeManagementRB.getString("AddRelatedECO"); 

	}
	
	/*
     * Build up the top panel with the link type selection
     */ 
	public JPanel defineTopPanel() {

ECOTrace.println("********** CreateRelatedECOCommand.defineTopPanel() **********", 5);

		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl); 

		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

		//set constraints for sep panel: 
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0; 
		gbc.weighty = 0.0;      
		
		JLabel typesLabel = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("createLinkTypes")); 	  	

		gbc.gridx = 0;
		gbc.gridy = 0;
       /**
		* Creating the panel's WIDGETS
		*/
		panel.add(typesLabel);

   		// Item order here sets the combo order; the labels must match the keys checked in
   		// okModification.
   		cbg  = new JComboBox();
		gbc.gridx = 1;
		gbc.gridy = 0;
		cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_prerequ"));
		cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506ec_corequ"));
		cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V506eco_link"));
		cbg.addItem(EnoviaLanguage.ChangeManagementRB.getString("ENOVIA_V5R18_CO_Exclusion"));
		panel.add(cbg);
		return panel;
	}

    public void stop() {
ECOTrace.println("********** CreateRelatedECOCommand.stop() **********", 5);

		// must de-reference the objects in here!
		if(sd != null) {
			sd.setVisible(false);
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);

		}
	}

    /**
     * Report that this command is not deletable
     *
     * @return boolean indicating if this command can be deleted
     */
    public boolean isDeletable(){

ECOTrace.println("********** CreateRelatedECOCommand.isDeletable() **********", 5);
		return false;
	}

}
