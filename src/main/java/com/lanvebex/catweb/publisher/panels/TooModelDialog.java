/*
 * Shows a dialog listing the path names of the given documents so the user can pick one,
 * optionally with a checkbox whose state is passed along with the choice. Each constructor stores
 * the commands and the document array, builds the widgets through lazy getters, then packs, shows
 * and disposes the dialog in one go. Pressing OK copies the list index and checkbox state into the
 * snapshot command, together with a name and a location code that LocationCode computes from the
 * chosen document; Cancel aborts both commands. Because the list is filled in array order, a list
 * index is also an index into the document array, and the result stays readable through
 * getSelectedIndex after disposal.
 */
package com.lanvebex.catweb.publisher.panels;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.publisher.commonsnapshot.CommonIndexCommand;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotIF;
import com.lanvebex.catweb.publisher.util.LocationCode;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A dialog box to select one model document from a list of documents
 */
public class TooModelDialog extends DialogBox	implements ActionListener,WindowListener {
	//---------------------------------------------------------------------------
	// CLASS MEMBERS
	//---------------------------------------------------------------------------
	private java.awt.Label m_LabelSelect_      			= null;
  /**
   * Filled in the same order as m_pDocumentList_, so its selected index addresses that array
   * directly.
   */
  private java.awt.List  m_ListDocument_    			= null;
  /**
   * Always created by getm_DialogLayout_, even when it is not added to the dialog, so reading its
   * state on OK needs no null check.
   */
  private java.awt.Checkbox m_CheckboxMulti_   		= null;
  
  // The result of the user interaction
  private int     selectedIndex              			= -1;
  /**
   * selectedIndex is -1 until OK is pressed, and Cancel resets it to -1; dispose clears neither
   * field, so both results outlive the dialog.
   */
  private boolean checkboxState													= false;

  // Data related to snapshot-related dialog
  private CommonIndexCommand m_pIndexCommand       	= null;
  private SnapshotIF  	     m_pSnapshotCommand_   	= null;
  /**
   * Must be non-null before initialize runs, because the list getter reads its length and each
   * entry's path name.
   */
  private Document[]         m_pDocumentList_ 				= null;
	
	/**
	 * Read only by initialize to decide whether the checkbox is added, so it must be set before
	 * initialize is called.
	 */
	private boolean 					 displaySelectAll = true;

  // ---------------------------------------------------------------------------
  // CONSTRUCTOR :   TooModelDialog
  // ---------------------------------------------------------------------------
  public TooModelDialog (SnapshotIF  	           pSnapshotCommand_,
  					             CommonIndexCommand      pIndexCommand,
                         Document[]              pDocumentList_, 
  					             java.awt.Frame    	     frame, 
  					             String            	     title, 
  					             boolean           	     modal)  {
    super(frame, title, modal);

  	// Keep the commands and the documents to choose from
  	m_pSnapshotCommand_ = pSnapshotCommand_;
  	m_pDocumentList_    = pDocumentList_;
    m_pIndexCommand     = pIndexCommand;
  	
  	// The fields are assigned first because initialize builds the list from m_pDocumentList_ and
  	// consults displaySelectAll.
  	initialize();
    pack();
		// For a modal dialog show() blocks until a button or the window close calls
		// setVisible(false), so dispose runs only after the user has answered and the constructor
		// returns with the result already set.
		show();
		dispose();
  } // fin TooModelDialog

  // ---------------------------------------------------------------------------
  // CONSTRUCTOR :   TooModelDialog
	// 								 with option to hide the selectAll checkBox
  // ---------------------------------------------------------------------------
  public TooModelDialog(SnapshotIF  	           pSnapshotCommand_,
  					            CommonIndexCommand       pIndexCommand,
                        Document[]               pDocumentList_, 
  					            java.awt.Frame    	       frame, 
  					            String            	       title, 
  					            boolean           	       modal,
													boolean 								 hideSelectAll)  {
    super(frame, title, modal);
		
  	// Keep the commands and the documents to choose from
  	m_pSnapshotCommand_ = pSnapshotCommand_;
  	m_pDocumentList_    = pDocumentList_;
    m_pIndexCommand     = pIndexCommand;
		// Clearing the flag makes initialize leave the checkbox out of the dialog; its state is
		// still read on OK and stays false because the box is never shown.
		displaySelectAll		= false;
	  initialize();
    pack();
		show();
		dispose();
  } // fin TooModelDialog

  // ---------------------------------------------------------------------------
  // METHOD :   dispose
  // ---------------------------------------------------------------------------
  public void dispose() {
    // Undoes initConnections so the dialog stops receiving button and window events once it is
    // released; selectedIndex and checkboxState are left intact for getSelectedIndex.
    removeConnections();
  	m_pSnapshotCommand_ = null;
  	m_pDocumentList_    = null;
    super.dispose();

  } // fin dispose

  // ---------------------------------------------------------------------------
  // METHOD :   actionPerformed
  // ---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
  	// Only events from the dialog's oval buttons are handled, and the action command string tells
  	// OK from CANCEL.
  	if(e.getSource() instanceof com.lanvebex.catweb.base.awt.CATOvalButton) {

  		//-------------------------------------------------------------------------
  		// OK button chosen
  		//-------------------------------------------------------------------------
  		if("OK".equals(e.getActionCommand())) {
  			// AWT List returns -1 when no row is selected; in that case the snapshot command is
  			// not updated, but the dialog still closes.
  			selectedIndex = m_ListDocument_.getSelectedIndex();
        checkboxState = m_CheckboxMulti_.getState();

  	  	// Pass the chosen document to the snapshot command
  	  	if(m_pSnapshotCommand_ != null && selectedIndex >= 0) {
  	  		// The same array entry feeds the name, the location code and the index; for example,
  	  		// choosing the third list row gives selectedIndex 2 and uses m_pDocumentList_[2] for
  	  		// all three.
  	  		m_pSnapshotCommand_.setChosenPart(LocationCode.getNameFromInstance(m_pDocumentList_ [selectedIndex]));
					m_pSnapshotCommand_.setModelLocation(LocationCode.getLocationCodeFromInstance(m_pDocumentList_ [selectedIndex]));
  	  		m_pSnapshotCommand_.setSelectedDocumentIndex(selectedIndex);
  	  		m_pSnapshotCommand_.setCheckedMultibox(checkboxState);
  	  	}
        setVisible(false);
  		}

  		//-------------------------------------------------------------------------
  		// Cancel button chosen
  		//-------------------------------------------------------------------------
  		else if("CANCEL".equals(e.getActionCommand())) {
  			// Resets the result so callers of getSelectedIndex see -1 after a cancel, even if a
  			// row was highlighted.
  			selectedIndex = -1;
  			// Each command is told to abort only when one was supplied to the constructor.
  			if(m_pSnapshotCommand_ != null) m_pSnapshotCommand_.AbortCommand();
        if(m_pIndexCommand    != null)  m_pIndexCommand.AbortCommand();
  			setVisible(false);
  		}
  	}
  } // fin actionPerformed
  
	
  // ---------------------------------------------------------------------------
  // METHOD :   getSelectedIndex
  // ---------------------------------------------------------------------------
  public int getSelectedIndex() {
  	// Returns -1 after Cancel, after the window is closed, or when OK was pressed with nothing
  	// selected; otherwise it returns an index into the document array passed to the constructor.
  	return selectedIndex;
  } // fin getSelectedIndex

  // ---------------------------------------------------------------------------
  // METHOD :   windowOpened
  // ---------------------------------------------------------------------------
  public void windowOpened(WindowEvent e) {
  } // fin windowOpened

  // ---------------------------------------------------------------------------
  // METHOD :   windowClosing
  // ---------------------------------------------------------------------------
  public void windowClosing(WindowEvent e) {
	  // Closing the window hides the dialog and aborts the snapshot command; selectedIndex keeps
	  // its initial -1 because OK was not pressed.
	  setVisible(false);
	  if(m_pSnapshotCommand_ != null) m_pSnapshotCommand_.AbortCommand();
  } // fin windowClosing

  // ---------------------------------------------------------------------------
  // METHOD :   windowClosed
  // ---------------------------------------------------------------------------
  public void windowClosed(WindowEvent e) {
  } // fin windowClosed

  // ---------------------------------------------------------------------------
  // METHOD :   windowIconified
  // ---------------------------------------------------------------------------
  public void windowIconified(WindowEvent e) {
  } // fin windowIconified

  // ---------------------------------------------------------------------------
  // METHOD :   windowDeiconified
  // ---------------------------------------------------------------------------
  public void windowDeiconified(WindowEvent e) {
  } // fin windowDeiconified

  // ---------------------------------------------------------------------------
  // METHOD :   windowActivated
  // ---------------------------------------------------------------------------
  public void windowActivated(WindowEvent e) {
  } // fin windowActivated

  // ---------------------------------------------------------------------------
  // METHOD :   windowDeactivated
  // ---------------------------------------------------------------------------
  public void windowDeactivated(WindowEvent e) {
  } // fin windowDeactivated


  // ---------------------------------------------------------------------------
  // METHOD :  initialize
  // ---------------------------------------------------------------------------
  private void initialize() {
	  //-------------------------------------------------------------------------
  	// The button combination : OK - CANCEL
  	// -------------------------------------------------------------------------
  	super.setButtonsCombination(0);

  	// Layout for the entire panel
		setLayout(getm_DialogLayout_());

		// Message text field
		add(getm_LabelSelect_());

		// List of Models to Select from
		add(getm_ListDocument_());
		
		// When the checkbox is left out, the layout still holds constraints for it, but only
		// components added to the dialog are laid out.
		if(displaySelectAll){
		  // Check this box to select all Models to select from
      add(getm_CheckboxMulti_());
		}

  	// Connections
  	invalidate();
  	// Lays out the added components before pack and show, so their sizes are computed.
  	validate();
  	// Registration happens last, and removeConnections in dispose undoes exactly these two
  	// registrations.
  	initConnections();
  } // fin initialize


  // ---------------------------------------------------------------------------
  // METHOD :  initConnections
  // ---------------------------------------------------------------------------
  private void initConnections() {
  	super.addButtonActionListener(this);
  	addWindowListener(this);
  } // fin initConnections

  // ---------------------------------------------------------------------------
  // METHOD :  removeConnections
  // ---------------------------------------------------------------------------
  private void removeConnections() {
  	super.removeButtonActionListener(this);
  	removeWindowListener(this);
  } // fin removeConnections


  //-----------------------------------------------------------------------------
  // m_LabelSelect_
  //-----------------------------------------------------------------------------
  private java.awt.Label getm_LabelSelect_() {
    // Created once and reused, so the instance that receives constraints in getm_DialogLayout_ is
    // the same one initialize adds.
    if(m_LabelSelect_ == null) {
      // Get the label text from the widget strings
      String labelTxt = PublisherLanguage.getWidgetsString("Label_Model_Selection");

      m_LabelSelect_ = new java.awt.Label(labelTxt);
    }
    return m_LabelSelect_;
  } // fin getm_LabelSelect_

  // ---------------------------------------------------------------------------
  // m_LabelSelect_ Constraints
  // ---------------------------------------------------------------------------
  private java.awt.GridBagConstraints getm_LabelSelectConstraints_() {
    GridBagConstraints constraints = new java.awt.GridBagConstraints();

    // Insets are top, left, bottom and right in pixels; gridwidth REMAINDER makes the label span
    // the whole of row 0 above the list.
    constraints.insets = new Insets(2, 5, 1,5);
    constraints.anchor = java.awt.GridBagConstraints.WEST;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
    constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0D;
    constraints.weighty = 0.0D;

    return constraints;
  } // fin getm_LabelSelectConstraints_


  //-----------------------------------------------------------------------------
  // m_CheckboxMulti_
  //------------------------------------------------------------------------------
  private java.awt.Checkbox getm_CheckboxMulti_() {
    // Created lazily like the label, so the layout setup and initialize share the same instance.
    if(m_CheckboxMulti_ == null) {
      // Get the label text from the widget strings
      String labelCheck = PublisherLanguage.getWidgetsString("Label_Checkbox_MultiSelect");

      m_CheckboxMulti_ = new java.awt.Checkbox(labelCheck);
    }
    return m_CheckboxMulti_;
  } // fin getm_CheckboxMulti_

  // ---------------------------------------------------------------------------
  // m_CheckboxMulti_ Constraints
  // ---------------------------------------------------------------------------
  private java.awt.GridBagConstraints getm_CheckboxMultiConstraints_() {
    GridBagConstraints constraints = new java.awt.GridBagConstraints();

    constraints.insets = new Insets(3, 5, 1,5);
    constraints.anchor = java.awt.GridBagConstraints.WEST;
    constraints.gridx = 0;
    // RELATIVE with gridx 0 places the checkbox in column 0 directly below the previously added
    // component, which is the list occupying rows 1 to 5.
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
    constraints.gridheight = 1;
    constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0D;
    constraints.weighty = 0.0D;

    return constraints;
  } // fin getm_CheckboxMultiConstraints_


  //-----------------------------------------------------------------------------
  // m_ListDocument_
  //-----------------------------------------------------------------------------
  private java.awt.List getm_ListDocument_() {
    if(m_ListDocument_ == null) {
    	// The list shows ten visible rows and allows a single selection. The rows are filled with
    	// each document's path name in array order, and row 0 is preselected, so pressing OK
    	// without any click picks the first document.
    	m_ListDocument_ = new List(10,false);

  		// The List of Documents : Access their Name.
  		for(int i=0;i<m_pDocumentList_.length;i++) {
      	// Add the document name to the List
      	m_ListDocument_.add(m_pDocumentList_[i].getPathName());
      } 
      // The first Document is selected by default.
      m_ListDocument_.select(0);   	
    }
    return m_ListDocument_;
  } // fin getm_ListDocument_

  // ---------------------------------------------------------------------------
  // getm_ListDocument_ Constraints
  // ---------------------------------------------------------------------------
  private java.awt.GridBagConstraints getm_ListDocumentConstraints_() {
    GridBagConstraints constraints = new java.awt.GridBagConstraints();

    constraints.insets = new Insets(1, 5, 1,5);
    constraints.anchor = java.awt.GridBagConstraints.WEST;
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.gridwidth = 4;
    constraints.gridheight =5 ;
    // The list starts at row 1 and spans four columns and five rows. With both weights at 1.0 and
    // fill BOTH, it takes all extra space when the dialog is resized, while the label and checkbox
    // keep their height.
    constraints.fill = java.awt.GridBagConstraints.BOTH;
    constraints.weightx = 1.0D;
    constraints.weighty = 1.0D;

    return constraints;
  } // fin getm_ListDocument_Constraints_

  // ---------------------------------------------------------------------------
  // GridBagLayout
  // ---------------------------------------------------------------------------
  private java.awt.GridBagLayout getm_DialogLayout_() {
    // Constraints are attached here to the lazily created components before initialize adds them;
    // because the getters return the same objects, the later add calls pick up these constraints.
    GridBagLayout layout = new java.awt.GridBagLayout();

  	// Set the constraints of the components
    layout.setConstraints(getm_LabelSelect_(), getm_LabelSelectConstraints_());
    layout.setConstraints(getm_ListDocument_(), getm_ListDocumentConstraints_());
    layout.setConstraints(getm_CheckboxMulti_(), getm_CheckboxMultiConstraints_());

    return layout;
  } // fin getm_DialogLayout_
  
}  // fin class
