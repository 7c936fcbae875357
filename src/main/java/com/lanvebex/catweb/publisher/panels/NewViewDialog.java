/*
 * Shows a modal dialog where the user names a view, picks a template and chooses how the view is
 * saved, then writes those choices back into the snapshot command it was built with. The
 * constructor reads the saving policy and template array from that command, sorts template indices
 * into three title-keyed tables by path, and lets the saving policy decide which table fills the
 * template list. Changing the saving choice refills the list and toggles the image-quality choice.
 * OK or Modify copies name, template index, persistence, policy and quality into the command,
 * while Cancel or closing the window aborts it.
 */
package com.lanvebex.catweb.publisher.panels;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotIF;
import com.lanvebex.catweb.publisher.commonsnapshot.URLBuffer;
import com.lanvebex.catweb.publisher.idlif.CWPTemplateIDL;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Dialog for view creation properties
 */

public class NewViewDialog extends DialogBox implements ActionListener, WindowListener, ItemListener {
    private Label m_NameLabel_ = null;
    private Label m_SelectTemplateLabel_ = null;
    private TextField m_ViewNameTF_ = null;
    private List m_AWTTemplateList_ = null;
    /**
     * Each of the three tables maps a template title from getTitle to its index in pTemplates_;
     * when two templates share a title, the later index replaces the earlier one.
     */
    private java.util.Hashtable m_szTImageTemplate_ = null;
    private java.util.Hashtable m_szTAppletTemplate_ = null;
    private java.util.Hashtable m_szTDBTableTemplate_ = null;
    private Checkbox m_PersistCheckB_ = null;
    private Choice m_SavingChoice_ = null;
    private Panel m_TextPanel_ = null;
	private Choice imageQualityChoice = null;
	private Label imageQualityLabel = null;
	/**
	 * Decides whether the persistence checkbox is added to the panel, so it must be set before
	 * initialize builds that panel.
	 */
	private boolean persistenabled=false;

    private SnapshotIF m_pSnapshotCommand_;
    private CWPTemplateIDL[] pTemplates_;
    /**
     * Current saving policy code; setActiveList overwrites it, and it selects both the table used
     * for lookups and the items offered in the saving choice.
     */
    private int m_iCurrentSavingPolicy_ = 0;
    /**
     * Selected index of the image-quality choice, from 0 to 2; it starts at 1 to match the middle
     * item the choice preselects.
     */
    private int imageQuality = 1;
    /**
     * Set only when the saving choice is built for policy 7; from then on image lists keep only
     * the simpleimage template, even after the policy switches to 2.
     */
    private boolean isSection = false;
    
    public NewViewDialog(SnapshotIF pSnapshotCommand) {
        super (CommonSupport.getMainFrame(),
                PublisherLanguage.getWidgetsString("Label_ViewCreation"), true);
        
        m_pSnapshotCommand_ = pSnapshotCommand;
        // Stored before initialize runs because getm_SavingChoice_ switches on this value to pick
        // its items.
        m_iCurrentSavingPolicy_ = pSnapshotCommand.getSavingPolicy();
        pTemplates_ = pSnapshotCommand.getpTemplates();

        m_szTImageTemplate_   = new java.util.Hashtable();
        m_szTAppletTemplate_  = new java.util.Hashtable();
        m_szTDBTableTemplate_ = new java.util.Hashtable();
        
        
        // Read properties file value for persistenabled property
	    
		try
		{			
			FileProperties fileprops = new FileProperties("publisher.properties");			
			Properties props = fileprops.getProperties();
			// Boolean.valueOf yields false for a missing property or for any text other than true
			// in any letter case.
			persistenabled = Boolean.valueOf(props.getProperty("persistenabled")).booleanValue();
		}
		catch (IOException ioe) {
			persistenabled = false;
		}   
        
		// Must run after the policy and persistenabled are set and before setActiveList, which
		// clears m_AWTTemplateList_ through the field rather than its getter.
		initialize();

        String szLoc = null;
        
        for (int i = 0; i < pTemplates_.length; i++) {
            szLoc = new String(pTemplates_[i].szPath);

            String szTitle = getTitle (szLoc);
            
            // The folders are tested in the order Image, Applet, DBTable, so the first match wins
            // and a path matching none appears in no list. Example: a path ending in
            // Image/SimpleImage.htm maps title SimpleImage to index i in the image table.
            int j = szLoc.indexOf(new String("Image/"));
            if (j != -1) {
            	m_szTImageTemplate_.put(szTitle, new Integer(i));
            }
            else {
                j = szLoc.indexOf(new String("Applet/"));
                if (j != -1) {
                	m_szTAppletTemplate_.put(szTitle, new Integer(i));
                }
                else {
                    j = szLoc.indexOf(new String("DBTable/"));
                    if (j != -1) {
                    	m_szTDBTableTemplate_.put(szTitle, new Integer(i));
                    }
                }
            }
        }        
        
        this.setActiveList(m_pSnapshotCommand_.getSavingPolicy());
        
        // Quality is enabled only for policies 2 and 7; for policy 0 the image list is shown, but
        // quality stays disabled until the user picks the image item.
        if (m_iCurrentSavingPolicy_ != 2 
        		&& m_iCurrentSavingPolicy_ != 7) {
        	imageQualityChoice.setEnabled(false);            
        }

        this.pack();

        return;    
    }

    /**
     * Prefills the view name field; the list and widgets already exist because the constructor
     * built them.
     */
    public void setData(String szVname) {
	
		this.getm_ViewNameTF_().setText(szVname);        
    }
    
    public void dispose() {
		// Listeners are detached before the superclass disposes the window, so no event reaches
		// the dialog after teardown starts.
		removeConnections();
		super.dispose();        
    }
    
    // itemStateChanged will change the active TemplateList
    public void itemStateChanged(ItemEvent event) {
		// Only Choice widgets register this listener, so the cast holds; the two choices are told
		// apart by the names set in their getters.
		Choice choice = (Choice)event.getSource();
        
		// the user modify the visualization format 
        if (choice.getName().equals(m_SavingChoice_.getName()) == true) {
        	// The sheet policies have a single choice
    	    if (this.m_iCurrentSavingPolicy_ == 3
    	    || 	this.m_iCurrentSavingPolicy_ == 4) {
            }
			else {
                
			    // The item order follows getm_SavingChoice_: index 0 is image (policy 2, quality
			    // enabled), 1 is catlet (policy 6) and 2 is applet (policy 1). For policy 7 the
			    // single image item maps to policy 2, and isSection still filters that list.
			    int iIndexSelected = getm_SavingChoice_().getSelectedIndex();
                
			    if (iIndexSelected == 0) {
	                
			        setActiveList(2);
                    
			        if (imageQualityChoice.isEnabled() == false) {
			            imageQualityChoice.setEnabled(true);
			            this.validate();
			        }
	                
			    }
			    else if (iIndexSelected == 2) {
	                
			        setActiveList(1);
	                
	                if (imageQualityChoice.isEnabled() == true) {
	                    imageQualityChoice.setEnabled(false);
	                    this.validate();
	                }
			    }
			    else if (iIndexSelected == 1) {
	                
			        setActiveList(6);
	                
	                if (imageQualityChoice.isEnabled() == true) {
	                    imageQualityChoice.setEnabled(false);
	                    this.validate();
	                }
			    } 
			    
			}

        }
		else if (choice.getName().equals(imageQualityChoice.getName()) == true) {       	
        	// The stored index is what OK or Modify later passes to setImageQuality.
        	imageQuality = getImageQualityChoice().getSelectedIndex();
		}
               
        return;        
    }
    
    public void windowOpened(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
        
        // Closing the window is handled like Cancel: the dialog is hidden and the command is
        // aborted.
        this.setVisible(false);
        m_pSnapshotCommand_.AbortCommand();
        return;
    }

    public void windowClosed(WindowEvent event) { 
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void actionPerformed(ActionEvent action) {
    	
        // NEW OR MODIFY:
		if (("OK".equals(action.getActionCommand())) || (action.getActionCommand().equals( "ModifyProperties")) ) {
			// An empty name keeps the dialog open and shows a message instead; a name made only of
			// spaces is accepted.
			if (! getm_ViewNameTF_().getText().equals(new String ("")) &&
					getm_ViewNameTF_().getText().length() != 0) {

				// The selected title is looked up in the table for the current policy to recover
				// its pTemplates_ index, so the title must be a key in that table.
				int iIndexSelected = this.getActiveTemplateElementIndex(getm_AWTTemplateList_().getSelectedItem());
 		
				m_pSnapshotCommand_.setTemplateIndex(iIndexSelected);
				m_pSnapshotCommand_.setViewName(m_ViewNameTF_.getText());
				// Persistence is sent as the inverse of the checkbox state; the checkbox is
				// created even when hidden, so with it unchecked the command receives true.
				m_pSnapshotCommand_.setPersistence(!m_PersistCheckB_.getState());
                
				// Evaluates to true only for the Modify button's ModifyProperties command and to
				// false for OK.
				m_pSnapshotCommand_.setModifyProperties(!( 
                        action.getActionCommand().equals("OK")? true: false ));                
				m_pSnapshotCommand_.setSavingPolicy(this.m_iCurrentSavingPolicy_);

				// Visualization choice image quality
				m_pSnapshotCommand_.setImageQuality(imageQuality);
				
				// The dialog is hidden, not disposed; dispose must be called separately to detach
				// listeners.
				this.setVisible(false);

			}
			else {

				noModelSelected();
			}
            

		}

		    // CANCEL:
		else if ("CANCEL".equals(action.getActionCommand())) 
		{
			this.setVisible(false);
			m_pSnapshotCommand_.AbortCommand();            
		}
    
		// PREVIEW:
		else if ("PREVIEW".equals(action.getActionCommand()) ) {
        
			// Preview uses the same title-to-index lookup as OK, then opens that template's page;
			// a malformed URL is only printed, and the dialog stays open.
			int iIndexSelected = this.getActiveTemplateElementIndex(getm_AWTTemplateList_().getSelectedItem());
			CWPTemplateIDL pTemplate = pTemplates_[iIndexSelected];

			try {
				showURL(pTemplate);
			} catch (MalformedURLException mue) {
				System.out.println("NewViewDialog.actionPerformed : Malformed URL. Trace : ");
				mue.printStackTrace();
			}

		}
        
		return;    
    }

    private void initialize() {
		this.setButtonsCombination(1);
		this.setListenDefaultCommand(false);
		// Adds the Modify button, whose command string ModifyProperties is handled in
		// actionPerformed alongside OK.
		this.addLeftButton (PublisherLanguage.getWidgetsString("Label_Modify_Button"),  "ModifyProperties");
		this.setLayout(new BorderLayout());
		this.add("Center", getm_TextPanel_());                
		this.initConnections();                    
		return;    
    }

    private void initConnections() {
		this.addButtonActionListener(this);
		this.getm_SavingChoice_().addItemListener(this);
		this.getImageQualityChoice().addItemListener(this);
		addWindowListener(this);
		return;
    }

    private void removeConnections() {
		this.removeButtonActionListener(this);
		this.getm_SavingChoice_().removeItemListener(this);
		removeWindowListener(this);
		return;
    }

    private Label getm_NameLabel_() {
        
		// Each widget getter builds its widget on the first call and returns the same instance
		// afterwards, so the layout, the panel and the listeners all share one object.
		if (m_NameLabel_ == null) {
            
        	String szMessage1 = PublisherLanguage.getWidgetsString("TextField_message1");
            
        	m_NameLabel_ = new Label(szMessage1);
        
		}
		return m_NameLabel_;    
    }

    private TextField getm_ViewNameTF_() {
        
		if (m_ViewNameTF_ == null) {
            
			m_ViewNameTF_ = new TextField(20);
        
		}
		return m_ViewNameTF_;    
    }

    private Label getm_SelectTemplateLabel_() {
        
    	if (m_SelectTemplateLabel_ == null) {
            
        	String szMessage2 = PublisherLanguage.getWidgetsString("TextField_message2");
            
        	m_SelectTemplateLabel_ = new Label(szMessage2);
        
		}
		return m_SelectTemplateLabel_;
    }

    private List getm_AWTTemplateList_() {
        
    	if (m_AWTTemplateList_ == null) {
            
    		// Shows eight visible rows; setActiveList fills it and preselects the first entry.
    		m_AWTTemplateList_ = new List(8);
    		m_AWTTemplateList_.setName("AWT Template List");
        
		}
		return m_AWTTemplateList_;
    }

    private Checkbox getm_PersistCheckB_() {
        
    	if (m_PersistCheckB_ == null) {
            
        	String szMessage3 = PublisherLanguage.getWidgetsString("Label_CheckBox");
            
        	m_PersistCheckB_ = new Checkbox(szMessage3, false);
        
		}
		return m_PersistCheckB_;
    }
    
    private Label getImageQualityLabel() {
        
    	if (imageQualityLabel == null) {
            
    		String szMessage4 = PublisherLanguage.getWidgetsString("TextField_message3");
           
    		imageQualityLabel = new Label(szMessage4);
        
		}
		return imageQualityLabel;
    }
    
    private Choice getImageQualityChoice() {
        
    	if (imageQualityChoice == null) {
            
    		imageQualityChoice = new Choice();
    		imageQualityChoice.setName("Image Quality");
            
    		String szOption1 = PublisherLanguage.getWidgetsString("Choice_ImageQuality_Low");
    		String szOption2 = PublisherLanguage.getWidgetsString("Choice_ImageQuality_Medium");
    		String szOption3 = PublisherLanguage.getWidgetsString("Choice_ImageQuality_High");
    		
    		imageQualityChoice.add(szOption1);
    		imageQualityChoice.add(szOption2);
    		imageQualityChoice.add(szOption3);
    		
    		// Preselects the middle item, which matches imageQuality's starting value of 1.
    		imageQualityChoice.select(1);
            
		}
		return imageQualityChoice;
    }

    private Choice getm_SavingChoice_() {
        
    	if (m_SavingChoice_ == null) {

        	m_SavingChoice_ = new Choice();
        	m_SavingChoice_.setName("Visu Template");

        	// this combo should reflect the current visualization template container
        	switch (this.m_iCurrentSavingPolicy_) {
            case 0:
            case 2:
    			String szChoice1 = PublisherLanguage.getWidgetsString("Choice_Image");
    			String szChoice2 = PublisherLanguage.getWidgetsString("Choice_Catlet");
    			m_SavingChoice_.add(szChoice1);
	    		m_SavingChoice_.add(szChoice2);
	    		m_SavingChoice_.select(0);
            	break;

            case 1:
            case 6:
    			szChoice1 = PublisherLanguage.getWidgetsString("Choice_Image");
    			szChoice2 = PublisherLanguage.getWidgetsString("Choice_Catlet");
    			String szChoice3 = PublisherLanguage.getWidgetsString("Choice_Applet");               
				m_SavingChoice_.add(szChoice1);
				m_SavingChoice_.add(szChoice2);
				m_SavingChoice_.add(szChoice3);    			
				m_SavingChoice_.select(2);
            	break;

            case 3:    
            case 4:    
    			String szApplet = PublisherLanguage.getWidgetsString("Choice_Sheet");
            	m_SavingChoice_.add(szApplet);
            	break;
            	
            case 7:
            	String szMessage = PublisherLanguage.getWidgetsString("Choice_Image");
            	m_SavingChoice_.add(szMessage);
    			isSection = true;
        		break;
            	
            default:
            	break;
        	}
    	}
		return m_SavingChoice_;    
    }
    
    private Panel getm_TextPanel_() {
        
		if (m_TextPanel_ == null) {
            
			m_TextPanel_ = new Panel();
			// The layout is built first, so constraints for every widget, the checkbox included,
			// are registered before any is added; positions come from those constraints, not from
			// the order of adding.
			m_TextPanel_.setLayout(getm_TextPanelLayout_());
			m_TextPanel_.add(getm_AWTTemplateList_());
			m_TextPanel_.add(getm_SelectTemplateLabel_());
			m_TextPanel_.add(getm_ViewNameTF_());
			m_TextPanel_.add(getm_NameLabel_());
	
			// allow choice between saving policy when it is a model
			m_TextPanel_.add(getm_SavingChoice_());
	
			// allow choice between image quality
	
			m_TextPanel_.add(getImageQualityLabel());
			// The persistence checkbox joins the panel only when persistenabled is true; otherwise
			// its constraints are registered but it is never shown.
			m_TextPanel_.add(getImageQualityChoice());

			// persist optional
			if (persistenabled)
				m_TextPanel_.add(getm_PersistCheckB_());
		}
		return m_TextPanel_;
    }

    private GridBagLayout getm_TextPanelLayout_() {
        
    	// Grid rows: name label 0, name field 1, template label 2, list 3 to 5, persistence and
    	// saving choice 8, quality label and choice 9; the empty rows 6 and 7 take no space.
    	GridBagLayout gridBagLayout = new GridBagLayout();
    	gridBagLayout.setConstraints(getm_NameLabel_(), getm_NameLabelConstraints_());
    	gridBagLayout.setConstraints(getm_ViewNameTF_(), getm_ViewNameTFConstraints_());
    	gridBagLayout.setConstraints(getm_SelectTemplateLabel_(), getm_SelectTemplateLabelConstraints_());
    	gridBagLayout.setConstraints(getm_AWTTemplateList_(), getm_AWTTemplateListConstraints_());
    	gridBagLayout.setConstraints(getm_PersistCheckB_(), getm_PersistCheckBConstraints_());
    	gridBagLayout.setConstraints(getm_SavingChoice_(), getm_SavingChoiceConstraints_());
    	gridBagLayout.setConstraints(getImageQualityLabel(), getImageQualityLabelConstraints());
    	gridBagLayout.setConstraints(getImageQualityChoice(), getImageQualityChoiceConstraints());
        
    	return gridBagLayout;    
    }
    
    private GridBagConstraints getm_NameLabelConstraints_() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(2, 5, 1, 5);
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	// REMAINDER makes the widget the last cell in its row, so it spans the full width.
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 1.0D;
    	gridBagConstraints.weighty = 0.0D;
        
		return gridBagConstraints;    
    }
    private GridBagConstraints getm_ViewNameTFConstraints_() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(1, 5, 8, 5);
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 1.0D;
    	gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;    
    }
    
    private GridBagConstraints getm_SelectTemplateLabelConstraints_() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(5, 5, 1, 5);
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 1.0D;
    	gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;
    }
    
    private GridBagConstraints getm_AWTTemplateListConstraints_() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(1, 5, 1, 5);
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	// The list spans three rows and is the only cell weighted in both directions, so extra
    	// space on resize goes to it.
    	gridBagConstraints.gridheight = 3;
    	gridBagConstraints.fill = GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 1.0D;
    	gridBagConstraints.weighty = 1.0D;

		return gridBagConstraints;    
    }

    private GridBagConstraints getm_PersistCheckBConstraints_() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(1, 5, 0, 2);
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 8;
    	// RELATIVE makes the checkbox the next-to-last cell of row 8, leaving the last cell to the
    	// saving choice at column 2.
    	gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 0.0D;
    	gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;    
    }

    private GridBagConstraints getm_SavingChoiceConstraints_() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(1, 2, 5, 5);
    	gridBagConstraints.anchor = GridBagConstraints.EAST;
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 8;
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 0.0D;
    	gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;    
    }
    
    private GridBagConstraints getImageQualityLabelConstraints() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(4, 2, 2, 4);
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 9;
    	// As in row 8, RELATIVE leaves the final cell of row 9 to the quality choice at column 2.
    	gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 0.0D;
    	gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;    
    }
    
    private GridBagConstraints getImageQualityChoiceConstraints() {
        
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(2, 2, 2, 4);
    	gridBagConstraints.anchor = GridBagConstraints.EAST;
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 9;
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.gridheight = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.weightx = 0.0D;
    	gridBagConstraints.weighty = 0.0D;

		return gridBagConstraints;    
    }
    
    private void noModelSelected() {
        
		String message2 = PublisherLanguage.getWidgetsString("Label_ForgetNamingView_message");
		// Reached when OK or Modify is pressed with an empty name; the dialog stays visible so the
		// user can type one.
		CommonSupport.sendNonAckMessage(0, message2);
        
		return;    
    }

    /**
     * Fills the template list with the templates of the given saving policy.
     * 
     * @param iIndex the saving policy
     */
    private void setActiveList(int iIndex) {
        
    	// Clearing first means a policy switch replaces the list entries rather than appending to
    	// them.
    	m_AWTTemplateList_.removeAll();
    	// Storing the policy here makes getActiveTemplateElementIndex read the table that matches
    	// the list just filled.
    	m_iCurrentSavingPolicy_ = iIndex;
        switch (m_iCurrentSavingPolicy_) {

			case 0:
			case 2:
			{    
				/* Servlet Template */
				java.util.Enumeration e = m_szTImageTemplate_.keys();
		        
				// Hashtable key order is unspecified, so the list order may differ from the order
				// in pTemplates_.
				while (e.hasMoreElements()) {
					String templateName = (String) e.nextElement();
					// sections use only the simple image template
					if (this.isSection){
						if (templateName!=null){
							// The match ignores case, so a title of SimpleImage passes.
							if (templateName.toLowerCase().equals("simpleimage")){
								getm_AWTTemplateList_().add(templateName);
							}
						}
					}
					else {
						getm_AWTTemplateList_().add(templateName);
					}
				}
				break;
			} 
			
			case 1: 
			case 6:
			{    
				java.util.Enumeration e = m_szTAppletTemplate_.keys();
			    while (e.hasMoreElements()) {
			        getm_AWTTemplateList_().add((String) e.nextElement());
			    }
			    break;
			}    
			case 3:
			case 4:
			{    
				java.util.Enumeration e = m_szTDBTableTemplate_.keys();
				while (e.hasMoreElements()) {
					getm_AWTTemplateList_().add((String) e.nextElement());
				}
				break;
			}
			
			case 7: {
				java.util.Enumeration e = m_szTImageTemplate_.keys();
				while (e.hasMoreElements()) {
					String templateName = (String) e.nextElement();
					// use only the simple image template
					if (templateName!=null){
						if (templateName.toLowerCase().equals("simpleimage")){
							getm_AWTTemplateList_().add(templateName);
						}
					}	
				}
				break;
			}
        }
        // select first item
        getm_AWTTemplateList_().select(0);
        return;    
    }
    
    private String getTitle (String szPath) {
        
    	// Example: templates/Image/SimpleImage.htm gives iStart just past the last slash and the
    	// title SimpleImage.htm. A path without a slash gives iStart 0 and keeps the whole string.
    	int iStart = szPath.lastIndexOf("/")+1;
		String szTitle = szPath.substring(iStart);
		int iEnd = szTitle.lastIndexOf(".htm");
        
		// With .htm at 11 in SimpleImage.htm, the result is SimpleImage; a name without .htm gives
		// iEnd -1, and substring throws StringIndexOutOfBoundsException.
		return szTitle.substring(0, iEnd);
    }
    
    private int getActiveTemplateElementIndex(String szName) {

        // Stays 0 for any policy that none of the cases handle.
        int iIndex = 0; 

        switch (m_iCurrentSavingPolicy_) {

		case 7: 
    	case 0:
    	case 2:
    	{
    		// Policy 7 shares the image table with 0 and 2. A name absent from the table makes get
    		// return null, and intValue then throws NullPointerException.
    		iIndex = ((Integer)m_szTImageTemplate_.get(szName)).intValue();
    		break;
    	}
            
		case 1: 
    	case 6:
    	{
    		iIndex = ((Integer)m_szTAppletTemplate_.get(szName)).intValue();
    		break;
    	}
            
    	case 3:
    	case 4:
    	{
    		iIndex = ((Integer)m_szTDBTableTemplate_.get(szName)).intValue();
    		break;
    	}
    }
    return iIndex;
}

    private void showURL (CWPTemplateIDL pTemplate) throws MalformedURLException    {
    	
    	byte[] pURL = pTemplate.oURL;
    	URLBuffer u = new URLBuffer (pURL);
    	// Only the protocol, host and port are taken from the codebase, and its path is replaced.
    	// A codebase without a port gives -1, which URL treats as the protocol's default port.
    	URL codeBase = new URL (BrowserServices.codeBase);
    	// The path is a fixed prefix followed by the address that URLBuffer reads from the
    	// template's stored bytes.
    	String szFile = "/enovia_portal" + u.getURL();
    	URL targetURL = new URL(codeBase.getProtocol(), codeBase.getHost(), codeBase.getPort(), szFile);
    	CommonSupport.showURL(targetURL);
    	
    	return;    	
    }  
}
