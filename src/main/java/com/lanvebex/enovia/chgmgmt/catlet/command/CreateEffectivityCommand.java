package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Command for hooking the selected objects to an effectivity id.
 */
public class CreateEffectivityCommand extends AddObjectCommand implements ActionListener {

    private ECOTreeNode currentNode = null;
 
    /**
     * Type passed to returnQueryResult so the master CATlet links the results as effectivities.
     */
    private String theType = "ENOVIA_CMEFFECTIVITY";
    
	private Trace           ECOTrace=  Trace.getInstance("ECOTrace");
	private String[]	delnames = null;
    private ImageIcon M_Icon;

	private JComboBox  cbg;
    
    /**
     * Replaced in defineTopPanel, so the key listener and okModification read the field created
     * for the current panel.
     */
    JTextField userInpCVName  = new JTextField (20);

    
    /**
     * Constructor
     *
     */
    public CreateEffectivityCommand(){
	   	M_Icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif"));
    }

    /**
     * Initialize the private members of this class.
     */
    public void initialize() {
    	super.initialize();
ECOTrace.println("********** CreateEffectivityCommand.initialize() **********", 5);
    }

    /**
     * Get the types that will be touched by this command
     *
     * @return array of String containing the types
     */
     public String[] getListOfTypes() {
ECOTrace.println("********** CreateEffectivityCommand.getListOfTypes() **********", 5);
        String[] types = new String[1];
    	types[0] = "ENOVIA_CFGABLE_OBJECT";
    	return types;
    }

	/**
	 * Do whatever should occur when the Ok button is pressed.
	 */
	public void okModification(){

ECOTrace.println("********** CreateEffectivityCommand.okModification() **********", 5);
		
		// An empty id hooks nothing; the field is only cleared after a successful hook.
		if (userInpCVName.getText().length() > 0 )
		{
			String delid = userInpCVName.getText();
			System.out.println("===>...delid=" + delid);
			// Every object selected in the search dialog is hooked to the same effectivity id.
			Vector theResults = sd.srchCtrl.getSelection();
	
			((ECOCATlet)getMasterCATlet()).returnQueryResult(theResults, theType, delid);

			// Reset the userInpCVName once the hooking has taken place
			userInpCVName.setText("");
		}
	}
   /**
	* Method invoked when the OK or Cancel button is pressed.
	*/
    public void actionPerformed(ActionEvent e) {
    	//This is just the Add logic
    	if (userInpCVName.getText().trim().length()>0)
    	{
		// An effectivity id is filled in: use the default handling
    		super.actionPerformed(e);
    	
    	}
		else
    	{
			// With no id, OK shows a warning and keeps the dialog open.
			if (e.getSource() == sd.OKButton)    // Ok button pressed
			{
				CATJOptionPane.showMessageDialog(CommonSupport.getMainFrame(),
					EnoviaLanguage.ChangeManagementRB.
					getString("enterEffectivityID"),
					BaseLanguage.getWidgetsString("Messages_Warning"),
					2);
			}
			else if (e.getSource() == sd.CancelButton)   // Cancel button pressed
			{		
				// Cancel still closes the dialog even when no id is entered.
				sd.dispose();    // Destroy the search dialog.
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
		}
	}

    /**
     * Get the title of the search dialog.
     */
	public String getTitle() {
ECOTrace.println("********** CreateEffectivityCommand.getTitle() **********", 5);
		return EnoviaLanguage.ChangeManagementRB.getString("AddEffectivityStr");

	}


    /**
     * Report that this command is not deletable
     *
     * @return boolean indicating if this command can be deleted
     */
    public boolean isDeletable(){

ECOTrace.println("********** CreateEffectivityCommand.isDeletable() **********", 5);
		return false;
	}

    /**
     * Build up the top panel with the effectivity id field
     *
     */

    public JPanel defineTopPanel() {

ECOTrace.println("********** defineTopPanel() **********", 5);

		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);

		panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

		//set constraints for sep panel:
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;

		JLabel effectivityLabel = new JLabel(EnoviaLanguage.ChangeManagementRB.getString("effectivityLbl"), M_Icon, SwingConstants.RIGHT);
        effectivityLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        gbc.gridx=0;
		gbc.gridy=0;
		panel.add(effectivityLabel);

   		userInpCVName = new JTextField (20);
   		gbc.gridx=1;
		gbc.gridy=0;

		userInpCVName.setEditable(true);
		panel.add(userInpCVName);

		// OK is enabled only when an id is entered and objects are selected
		userInpCVName.addKeyListener(new KeyAdapter() {
	   	    public void keyReleased(KeyEvent e) {
	   	        String inputText = userInpCVName.getText();
	   	   		// OK needs both a non-blank id and at least one selected object.
	   	   		if ((inputText.trim().length()==0)|| (sd.srchCtrl.getSelection().size()==0)) {
	  				sd.OKButton.setEnabled(false);
	  								
  					// With text typed but no selection, external control is released so the dialog
  					// can manage OK from the selection; with blank text it stays controlled here.
  					if(inputText.trim().length()!=0)
  						sd.setOKControlledExternally(false);
  					else
  						sd.setOKControlledExternally(true);
	   	   		}
	   	   		else
	  				sd.OKButton.setEnabled(true);
	    	}
		});

		return panel;

	}


	public void start() {
ECOTrace.println("********** CreateEffectivityCommand.start() **********", 5);
		ECOCATlet tcatlet = (ECOCATlet)getMasterCATlet();
	    // The sub-model is looked up by its fully qualified class name; the result of
	    // getCurrentNode is not used.
	    ECOTreeSubModel tsm = (ECOTreeSubModel)tcatlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	    tsm.getCurrentNode();

        setResultsGenerator(tcatlet.getResultsGenerator());

        // External OK control is set after super.start(), so it applies to the dialog created
        // there and OK waits for an id.
        super.start();
        sd.setOKControlledExternally(true);
	}

    /**
     * Stop processing the command
     */
    public void stop() {
ECOTrace.println("********** CreateEffectivityCommand.stop() **********", 5);
		// must de-reference the objects in here!
		if(sd != null) {
			sd.setVisible(false);
			// Removes this command as a listener so a stopped command no longer reacts to the
			// dialog buttons.
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);

		}
	}

}
