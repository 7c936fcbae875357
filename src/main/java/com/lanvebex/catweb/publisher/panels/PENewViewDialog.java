/*
 * Asks for a view name, prefilled with a default string, and on OK hands the name and a
 * persistence flag to the SnapshotIF; Cancel and closing the window both call AbortCommand
 * instead. The persistence checkbox is added only when publisher.properties sets persistenabled to
 * true. The constructor initializes, packs, shows and disposes the dialog in one call, and dispose
 * detaches the listeners that initialize attached.
 */
package com.lanvebex.catweb.publisher.panels;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotIF;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.io.IOException;

public class PENewViewDialog 
	extends com.lanvebex.catweb.base.awt.DialogBox
	implements java.awt.event.WindowListener, java.awt.event.ActionListener
{

	private GridLayout m_PENewViewDialogGridLayout_ = null;
	private Label m_LabelNameView_ = null;
	private FlowLayout m_PanelFlowLayout_ = null;
	private TextField m_TFViewName_ = null;
	private Checkbox m_CBPersistent_ = null;
	private SnapshotIF m_SnapshotIF_ = null;
	/**
	 * Initial text for the name field, read when the field is first created.
	 */
	private String m_szDefaultTF_ = null;
	private boolean m_bPersistEnabled_ = false;
 
	public PENewViewDialog(java.awt.Frame fp, String s, boolean b, String szDefaultTF, SnapshotIF pSnapshotIF) {
       super(fp, s, b);
        m_SnapshotIF_ = pSnapshotIF;
		m_szDefaultTF_ = szDefaultTF;
		
		// A failed load (IOException), or a persistenabled value that is missing or not "true",
		// leaves persistence disabled, since Boolean.valueOf returns false for anything but "true"
		// in any case.
		try {
		    FileProperties fProp_ = new FileProperties("publisher.properties");
			m_bPersistEnabled_ = 
			    (Boolean.valueOf(fProp_.getProperties().getProperty("persistenabled"))).booleanValue();
		} catch (IOException e) {
		    m_bPersistEnabled_ = false;
		}
 
		initialize();
		pack();
		show();
        dispose();
	}
    public void dispose() {
        removeConnections();
        
        super.dispose();
    }
 
	public void windowOpened( java.awt.event.WindowEvent event) {
	}
 
	public void windowClosing( java.awt.event.WindowEvent event) {
		m_SnapshotIF_.AbortCommand();
		this.setVisible(false);
	}
 
	public void windowClosed( java.awt.event.WindowEvent event) {
	}
 
	public void windowIconified( java.awt.event.WindowEvent event) {
	}
 
	public void windowDeiconified( java.awt.event.WindowEvent event) {
	}
 
	public void windowActivated( java.awt.event.WindowEvent event) {
	}
 
	public void windowDeactivated( java.awt.event.WindowEvent event) {
	}
 
	public void actionPerformed( java.awt.event.ActionEvent event) {
	    if ("OK".equals(event.getActionCommand())) {
            // The name is sent as typed, including an empty string.
            m_SnapshotIF_.setViewName((getm_TFViewName_().getText()));
		    // The flag passed is the opposite of the checkbox state: checked sends false,
		    // unchecked sends true. When the checkbox was never added, this call still creates it
		    // unchecked, so true is sent.
		    if(getm_CBPersistent_().getState()) 
		        m_SnapshotIF_.setPersistence(false);
		    else 
		        m_SnapshotIF_.setPersistence(true);
			this.setVisible(false);
		} 
	    // Cancel aborts the snapshot command, the same as closing the window.
	    if ("CANCEL".equals(event.getActionCommand())) {
            m_SnapshotIF_.AbortCommand();
		    this.setVisible(false);		
		} 
	}
    
  	/**
	 * Disconnects listeners
	 * 
	 */
	private void removeConnections(){
	    super.removeButtonActionListener(this);
	    removeWindowListener(this);
	}

  	/**
	 * Initializes the components 
	 * 
	 */  	
	private void initialize() {
	    super.setButtonsCombination(0);
	    // Three rows, one per component; without the checkbox the third row stays empty.
	    this.setLayout(getm_PENewViewDialogGridLayout_());
		this.setSize(250, 84);
		add(getm_LabelNameView_());
		add(getm_TFViewName_());
		if (m_bPersistEnabled_) {
		    add(getm_CBPersistent_ ());
		}
		// These are the listeners that removeConnections detaches in dispose.
		addWindowListener(this);
        super.addButtonActionListener(this);
	}
 	
   /**
	 * Orient the panels vertical 
	 * @return GridLayout
	 */
	private GridLayout getm_PENewViewDialogGridLayout_() {
		return (new GridLayout(3, 1));
	}

 	/////////////////
 	/// Accessors ///
 	/////////////////
 
   /**
	 *  access to m_LabelNameView_ Label
	 * @return Label
	 */
	private Label getm_LabelNameView_() {
		if (m_LabelNameView_ == null) {
            m_LabelNameView_ = new Label();
            m_LabelNameView_.setText(
                    PublisherLanguage.getWidgetsString("TextField_message1"));

		}
		return m_LabelNameView_;
	}
 
   /**
	 * Access to m_TFViewName_ TextField
	 * @return TextField
	 */
	private TextField getm_TFViewName_() {
		if (m_TFViewName_ == null) {
			m_TFViewName_ = new TextField();
            m_TFViewName_.setText(m_szDefaultTF_);
		}
		return m_TFViewName_;
	}
 
   /**
	 * Access to m_CBPersistent_ Checkbox
	 * @return Checkbox
	 */
	private Checkbox getm_CBPersistent_() {
		if (m_CBPersistent_ == null) {
			m_CBPersistent_ = new Checkbox();
            m_CBPersistent_.setLabel(
                    		PublisherLanguage.getWidgetsString("Label_CheckBox"));
            // Starts unchecked.
            m_CBPersistent_.setState(false);
       
		}
		return m_CBPersistent_;
	}
 }
