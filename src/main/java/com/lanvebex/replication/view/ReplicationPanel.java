/*
 * Builds the replication form and answers the controller's queries about it. The constructor first
 * turns the capture mode names and transfer flags into four-part entries. It then lays out a
 * package-name row, a site list under the capture mode combo and its description, and a bottom
 * block holding the replicate-always/once buttons, the ownership text and checkbox, and a simulate
 * checkbox. Listeners allow ownership transfer only with one selected site and replicate-once, and
 * only while the selected mode's flag is "True" and the security flag is set. Getters turn the
 * widgets back into values, such as the internal capture mode name.
 */
package com.lanvebex.replication.view;

import com.lanvebex.catweb.base.swing.CATButtonGroup;
import com.lanvebex.catweb.base.swing.CATJCheckBox;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJList;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.swing.CATJTextArea;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.location.util.LocationLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReplicationPanel extends CATJPanel implements ActionListener {
	
	 /**
	  * Created in createLocationPanel from the constructor's site names, and read by
	  * getSelectedSites and by both transfer checks.
	  */
	 CATJList CATJListAttributs;
    private CATJTextField    packageName_  ;
    private CATJRadioButton  replicateOnce_;
    private CATJRadioButton  replicateAlways_;
    private CATJComboBox     captureModes_;
    /**
     * Enabled only while the selected capture mode allows transfer and the security flag is true;
     * unchecked whenever a transfer rule is broken.
     */
    CATJCheckBox     transferOwner_;
    private CATJCheckBox     simulate_;
    
    private CATJTextArea captureModeDesc_ = new CATJTextArea(2,2);
    private CATJTextArea transferSiteOwnershipInfo_ = new CATJTextArea(2,2);

    private Trace trace = Trace.getInstance("Locations");

    /**
     * Passed in unchanged and only returned by getBOs; the panel does not display them.
     */
    private XNode[]      bos_;
    private JScrollPane _scrollPane;
	private JScrollPane _scrollPaneForTransferOwnership;

	
	/**
	 * Each element is a String[4]: internal name, display name, description and transfer flag
	 * text, built by createCaptureModeVector.
	 */
	private Vector captureModesV  ;
	 /**
	  * Stays false until SetOwnerShipTrasferSecurityInfo is called, so transfer is disabled by the
	  * time construction ends.
	  */
	 private boolean bOwnerShipTrasferSecurityInfo ;
    // Labels and text
    public static final String  SITE_SELECTION_STR      = LocationLanguage.getWidgetsString("selectSites");
    public static final String  AVAILABLE_SITES_STR     = LocationLanguage.getWidgetsString("availableSites");
    public static final String  RBO_LIST_STR            = LocationLanguage.getWidgetsString("rboList");
    public static final String  RBO_NAME_STR            = LocationLanguage.getWidgetsString("rboNames");
    public static final String  RBO_TYPE_STR            = LocationLanguage.getWidgetsString("rboTypes");
    public static final String  PACKAGE_NAME_STR        = LocationLanguage.getWidgetsString("packageName");
    public static final String  CAPTURE_MODE_STR        = LocationLanguage.getWidgetsString("captureMode");
    public static final String  REPLICATE_ONCE_STR      = LocationLanguage.getWidgetsString("replicateOnce");
    public static final String  REPLICATE_ALWAYS_STR    = LocationLanguage.getWidgetsString("replicateAlways");
    public static final String  TRANSFER_OWNER_STR      = LocationLanguage.getWidgetsString("transferOwner");
    public static final String  DESCRIPTION_STR         = LocationLanguage.getWidgetsString("description");
    public static final String  SIMULATE_STR			= LocationLanguage.getWidgetsString("simulate");


    public static final Image MANDATORY_IMAGE = ImageLoader.loadImagefromClassRoot("Resources/priority.gif");

    public static final String  TRANSFER_OWNERSHIP_INFO_STR      = LocationLanguage.getWidgetsString("transferOwnershipInfo");
    
    /**
     * Constructor
     */
    public ReplicationPanel(String[] sitesV, Vector captureModesV, Vector transferModesV, XNode[] bos)
    {
    	 super();
    	 this.bos_ = bos; 
         
         
         setPreferredSize(new Dimension(500, 500));
         setMinimumSize(new Dimension(20,20));

         // Build order matters: captureModesV must be filled before the combo panel reads it, and
         // the combo listener uses transferOwner_, which createRepeatedPanel creates.
         setLayout(new BorderLayout());

         //Fill captureModesV for combo box 
         createCaptureModeVector( captureModesV , transferModesV);
        //Organisation with a BorderLayout
        CATJPanel rightPanel = new CATJPanel();
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(createLocationPanel(sitesV)   , BorderLayout.CENTER);//List of sites
        rightPanel.add(createCaptureModePanel()      , BorderLayout.NORTH);//Combo-box, Description of capture mode

        // The name row goes on top and the options at the bottom; in the center the combo panel
        // sits above the site list.
        add(createNamePanel()    , BorderLayout.NORTH);//Package Name
        add(createRepeatedPanel(), BorderLayout.SOUTH);//Replication and transfer options
        add(rightPanel               , BorderLayout.CENTER);

        
        // Re-selecting the current item fires an action event on a Swing combo box, so
        // actionPerformed fills the description and applies the selected mode's transfer flag once
        // every widget exists.
        captureModes_.setSelectedItem( captureModes_.getSelectedItem());
    }

    //
    //
    /**
     * Returns all selected sites
     *
     * @return a String[] : the list
     */
    public String[] getSelectedSites()
    {
        // Returns null rather than an empty array when no String value is selected; the controller
        // treats null as no site chosen.
        String[] stringList = null;
        Vector v = new Vector();

        Object[] selectedItems = CATJListAttributs.getSelectedValues();
        if(selectedItems !=null)
			for(int i = 0; i < selectedItems.length; i++)
			{
        		if(selectedItems[i] instanceof String)
        		{
        			v.addElement(selectedItems[i]);
        		}
    		}

        if(v.size() > 0)
        {
            stringList = new String[v.size()];
            v.copyInto(stringList);
        }
        return stringList;
    }

    //
    //
    /**
     * Returns the Replicate always value
     *
     * @return a boolean
     */
    public boolean isReplicateAlways()
    {
        boolean replicateAlways = false;
        if (replicateAlways_ != null)
        {
        	replicateAlways = replicateAlways_.isSelected();
        }
        return replicateAlways;
    }

    //
    //
    /**
     * Returns the package name
     *
     * @return a String
     */
    public String getPackageName()
    {
        // Returned untrimmed; the controller trims it when checking.
        return packageName_.getText();
    }

    //
    //
    /**
     * Returns capturemode selected
     *
     * @return a String
     */
    public String getCaptureMode()
    {
        // Maps the combo's display name back to the internal name by scanning the entries, and
        // returns the display text itself when none matches. Example: with entry {"Full","Full
        // copy",...} and "Full copy" selected, the result is "Full".
        String ret = (String) captureModes_.getSelectedItem();
        for (int i = 0;i < captureModesV.size();i++) {
        	String[] temp = (String[]) captureModesV.elementAt(i);
        	if (ret.equals(temp[1]))//Name
        		return temp[0];//Internal Name
        }
        return ret;
    }

    //
    //
    /**
     * Returns the Transfer ownership value
     *
     * @return a boolean
     */
    public boolean isTransferOwner()
    {
        return transferOwner_.isSelected();
    }

    //
    //
    /**
     * Returns the Simulate value
     *
     * @return a boolean
     */
    public boolean isSimulate()
    {
        return simulate_.isSelected();
    }

    public XNode[] getBOs()
    {
    	return bos_;
    }
    //
    //
   
    /**
     * Create a list of sites
     *
     * @param sites  : the list of sites to display
     *
     * @return a CATJPanel : the panel with the available sites
     */
    private CATJPanel createLocationPanel(String[] sites)
    {
    	CATJListAttributs =  new CATJList(sites);
    	// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of CATJListAttributs.");
			CATJListAttributs.setName("CATJListAttributs");
		}

		// Multiple sites may be chosen, but ownership transfer allows only one. The selection listener
		// below unchecks transfer when more than one site ends up selected.
		CATJListAttributs.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);//2


		// Transfer of ownership is only allowed with a single site
		CATJListAttributs.addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e)
		    {
		    	
		    	// The site selection itself is kept; only the checkbox is changed.
		    	if (transferOwner_.isSelected()) 
		    	{
		    		if (CATJListAttributs.getSelectedIndices().length > 1) 
		    		{
		    		  	String strErrMsg=LocationLanguage.getMessagesString("multiSelectLocWithTransfer");
					CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,strErrMsg);
					transferOwner_.setSelected(false);			  	  
		    		
		    	}
		    	}
		    }
		    
		  });


    	JScrollPane scrollPaneSites = new JScrollPane(CATJListAttributs);

    	// Second step: building the component to be displayed.
    	CATJPanel listPanel = new CATJPanel();
		// adding scrollpane.
    	
        listPanel.add(scrollPaneSites);
    	listPanel.setMinimumSize(new Dimension(10,10));

    	//
    	scrollPaneSites.setMinimumSize(new Dimension(5,5));
    	CATJListAttributs.setMinimumSize(new Dimension(5,5));
    	
    	//
    	Border border = BorderFactory.createRaisedBevelBorder();
      listPanel.setBorder(new TitledBorder(border,AVAILABLE_SITES_STR));

        return listPanel;
    }

    //
    //
    /**
     * Create a combo-box of captureModes and its description
     *
     * @return a CATJPanel : the top of the center part of the dialogbox
     */
    private CATJPanel createCaptureModePanel()
    {
    	
    	// Display names of the capture modes for the combo box
    	Vector combo = new Vector();
    	
        // The combo shows only display names; getCaptureMode and actionPerformed map them back
        // through captureModesV.
        for(int i = 0; i < captureModesV.size(); i++)
        {
        	String[] h = (String[]) captureModesV.elementAt(i);
        	combo.addElement( h[1]);//Name of the capture Mode
        }
    	
        CATJPanel capturePanel = new CATJPanel();
        GridBagLayout gbag = new GridBagLayout();
        capturePanel.setLayout(gbag);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;

        //
        CATJLabel captureMode = new CATJLabel(CAPTURE_MODE_STR);
        captureModes_ = new CATJComboBox(combo);
		// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of captureModes_ combo.");
			captureModes_.setName("captureModes_");
		}

        captureModes_.addActionListener(this);

        // The label takes the spare width and the combo ends row 0 with REMAINDER; row 1 holds the
        // description label and then the scrolling description.
        gbc.weightx = 1 ;
        gbag.setConstraints(captureMode,gbc);

        capturePanel.add(captureMode);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbag.setConstraints(captureModes_,gbc);

        capturePanel.add(captureModes_);

        //
        CATJLabel labelDescription = new CATJLabel(DESCRIPTION_STR);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbag.setConstraints(labelDescription,gbc);

        capturePanel.add(labelDescription);

        //captureModeDesc
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        //Put the description of capture mode in a scrollpane
        _scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scrollPane.setViewportView(captureModeDesc_) ;
        gbag.setConstraints(_scrollPane,gbc);
        capturePanel.add(_scrollPane);
        
        Border border = BorderFactory.createRaisedBevelBorder();
        capturePanel.setBorder(border);

        return capturePanel;
    }

    //
    //
    /**
     * Creates a text field with the package name
     *
     * @return a CATJPanel : the top side of the dialogbox
     */
    private CATJPanel createNamePanel()
    {
        CATJPanel namePanel = new CATJPanel();
        namePanel.setLayout(new GridLayout(1 , 2));

        CATJLabel label = new CATJLabel(PACKAGE_NAME_STR);
        label.setIcon( new ImageIcon(MANDATORY_IMAGE));
        label.setHorizontalTextPosition(SwingConstants.LEFT);

        // Twenty columns sets only the display width; the length is checked on OK, where more than
        // 30 trimmed characters are rejected.
        packageName_= new CATJTextField(20);
		// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of packageName_ JTextField.");
			packageName_.setName("packageName_");
		}

        namePanel.add(label);
        namePanel.add(packageName_);

        Border border = BorderFactory.createRaisedBevelBorder();
        namePanel.setBorder(border);

        return namePanel;
    }


    //
    //
    /**
     * Create the replication, transfer ownership and simulate options
     *
     * @return a CATJPanel : the bottom side of the dialogbox
     */
    private CATJPanel createRepeatedPanel()
    {


        // Replicate-always starts selected, so checking transfer at once is rejected until
        // replicate-once is chosen.
        replicateOnce_ = new CATJRadioButton(REPLICATE_ONCE_STR, false);
		// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of replicateOnce_ JRadioButton.");
			replicateOnce_.setName("replicateOnce_");
		}
        replicateOnce_.addActionListener(this);

        replicateAlways_ = new CATJRadioButton(REPLICATE_ALWAYS_STR, true);
		// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of replicateAlways_ JRadioButton.");
			replicateAlways_.setName("replicateAlways_");
		}
        replicateAlways_.addActionListener(this);
        // ---

        // Join all to be mutually exclusive
        CATButtonGroup buttonGR = new CATButtonGroup();
        buttonGR.add(replicateOnce_);
        buttonGR.add(replicateAlways_);

    	CATJPanel upperPanel = new CATJPanel();
    	// Five rows, filled in order: replicate-always, replicate-once, the ownership text, the
    	// transfer checkbox and the simulate checkbox.
    	upperPanel.setLayout(new GridLayout(5 , 1));
    	

    	Border border = BorderFactory.createRaisedBevelBorder();
    	upperPanel.setBorder(border); 	
    	upperPanel.add(replicateAlways_);
    	upperPanel.add(replicateOnce_);
        
        _scrollPaneForTransferOwnership = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scrollPaneForTransferOwnership.setViewportView(transferSiteOwnershipInfo_) ;
        upperPanel.add(_scrollPaneForTransferOwnership);
        
        transferSiteOwnershipInfo_.setWrapStyleWord(true);
        transferSiteOwnershipInfo_.setLineWrap(true);
        transferSiteOwnershipInfo_.setText(""); 
               
        transferSiteOwnershipInfo_.setCaretPosition(0);
        
        // Read-only; actionPerformed fills it when transfer is checked and clears it when transfer
        // is undone.
        transferSiteOwnershipInfo_.setEditable(false);
        //
        transferOwner_ = new CATJCheckBox(TRANSFER_OWNER_STR);
		// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of transferOwner_ JCheckBox.");
			transferOwner_.setName("transferOwner_");
		}
        transferOwner_.addActionListener(this);
        upperPanel.add(transferOwner_);
        // Transfer ownership is disabled without the security right
        if(IsOwnerShipTrasferAllowed()!= true ){
        	transferOwner_.setSelected(false);
        	transferOwner_.setEnabled(false);
        }
        //
        simulate_ = new CATJCheckBox(SIMULATE_STR);
		// Handling scripts
		if (System.getProperty("Script") != null) {
			System.out.println("We are in a script, set the name of simulate_ JCheckBox.");
			simulate_.setName("simulate_");
		}

        // Simulate has no listener; its state is read only through isSimulate.
        upperPanel.add(simulate_);

        return upperPanel;
    }

    //
    //
   
    public void actionPerformed(ActionEvent evt)
    {
    	
        Object source = evt.getSource();

        // Checking transfer is undone when more than one site is selected or replicate-always is
        // on. The multi-site test runs first, so when both hold only the
        // transferSelectWithMultiLoc message appears.
        if(source.equals(transferOwner_))
        {
            if(transferOwner_.isSelected()) 
            {
                if(CATJListAttributs.getSelectedIndices().length>1) 
                {

                    CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,
                    LocationLanguage.getMessagesString("transferSelectWithMultiLoc"));
                    transferOwner_.setSelected(false);   
                    transferSiteOwnershipInfo_.setText(""); 
                    return;
                }
                transferSiteOwnershipInfo_.setText(TRANSFER_OWNERSHIP_INFO_STR);
                // caret at the first position so the text starts from the beginning
                transferSiteOwnershipInfo_.setCaretPosition(0);
               
                // The ownership text was set just above, so this rejection must clear it again.
                if(replicateAlways_.isSelected()) 
                {
                    CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,
                    LocationLanguage.getMessagesString("transferSelectWithReplAlways"));
                    transferOwner_.setSelected(false);
                    transferSiteOwnershipInfo_.setText("");                    
                    return;
                }
            }
            else
            {
            	 transferSiteOwnershipInfo_.setText("");               
            }
        }
        else if(source.equals(replicateAlways_))
        {
            // Choosing replicate-always while transfer is checked shows a message and reselects
            // replicate-once, so the two are never on together.
            if(transferOwner_.isSelected())
            {
                CommonSupport.sendNonAckMessage(JOptionPane.INFORMATION_MESSAGE,
                LocationLanguage.getMessagesString("replAlwaysSelectWithTransfer"));
                replicateOnce_.setSelected(true);
                return;
            }
        }
        else if(source.equals(captureModes_))
        {
            // Finds the entry whose internal name matches the current selection and shows its
            // description read-only, scrolled to the start.
            for(int i = 0; i < captureModesV.size(); i++)
            {
                String[] captureModeEntries = (String[]) captureModesV.elementAt(i);

                if(captureModeEntries[0].equals(getCaptureMode()))
                {
                	captureModeDesc_.setText( captureModeEntries[2] );//Description
                	
                	captureModeDesc_.setCaretPosition(0);
                	captureModeDesc_.setEditable(false);
                	if (_scrollPane != null) 
                	{
                		JScrollBar jhorzontal = _scrollPane.getHorizontalScrollBar();                		               		
                		jhorzontal.setValue(jhorzontal.getMinimum());
                		
                		JScrollBar jVertical = _scrollPane.getVerticalScrollBar();
                		jVertical.setValue(jVertical.getMinimum());
                	} 
                	this.repaint();               	
                	
                	// The match is case-sensitive, so a flag of "true", or a false security flag,
                	// unchecks and disables transfer.
                	if( captureModeEntries[3].equals("True") && IsOwnerShipTrasferAllowed())
                	{
                		transferOwner_.setEnabled(true);
                	}
                	else
                	{
                		transferOwner_.setSelected(false);
                		transferOwner_.setEnabled(false);
                	}
                }
            }
        }
    }
    
    /**
     * Replaces captureModesV with one String[4] per name. transferModes is read at the same index,
     * so it needs at least as many elements. Example: name "Full" looks up "Full.Name" and
     * "Full.Desc"; if the Name lookup returns its own key, "Full" is shown instead.
     */
    public void createCaptureModeVector(Vector CaptureModesV, Vector transferModes) 
 	{
 		captureModesV = new Vector();
 		for (int i = 0; i < CaptureModesV.size(); i++) {
 			String Name = (String) CaptureModesV.elementAt(i);
 			String[] cap = new String[4];
 			cap[0] = Name ;
 			cap[1] = LocationLanguage.getWidgetsString(Name+".Name");
 			if (cap[1].equals( Name+".Name" ) )
 				cap[1] = cap[0] ;
 			cap[2] = LocationLanguage.getWidgetsString(Name+".Desc");
 			String transfer = (String) transferModes.elementAt(i);
 			cap[3] = transfer;
 			captureModesV.add(cap);
 		}
 	
 	}
    
    /**
     * With the right granted, re-selecting the current combo item reruns actionPerformed, so
     * transfer is enabled only if the selected mode allows it; without the right, transfer is
     * unchecked and disabled directly. It uses the combo and checkbox the constructor created.
     */
    public void SetOwnerShipTrasferSecurityInfo( boolean _bOwnerShipTrasferSecurityInfo)  {
        bOwnerShipTrasferSecurityInfo = _bOwnerShipTrasferSecurityInfo;
        if (bOwnerShipTrasferSecurityInfo) {
            System.out.println("SetOwnerShipTrasferSecurityInfo:: TRUE");
            captureModes_.setSelectedItem(captureModes_.getSelectedItem());
        } else {
            System.out.println("SetOwnerShipTrasferSecurityInfo:: FALSE");
            transferOwner_.setSelected(false);
            transferOwner_.setEnabled(false);
        }
    }
    	
    /**
     * Read during construction and on each combo selection, returning the flag as last set.
     */
    private boolean IsOwnerShipTrasferAllowed() {
        System.out.println("Called IsOwnerShipTrasferAllowed::"+bOwnerShipTrasferSecurityInfo);
        return bOwnerShipTrasferSecurityInfo ;
    }

}
