/*
 * Shows the keys of a table of documents in a single-choice list and, on OK, stores the chosen key
 * and the location code of its Document in the SnapshotIF passed in. The constructor builds, packs
 * and shows the dialog, then disposes it, so the caller gets the result only through the
 * SnapshotIF. Button clicks arrive through the DialogBox button listener and window events through
 * this class; dispose removes both listeners. Cancel only hides the dialog, while closing the
 * window also calls AbortCommand on the snapshot.
 */
package com.lanvebex.catweb.publisher.panels;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.publisher.commonsnapshot.SnapshotIF;
import com.lanvebex.catweb.publisher.util.LocationCode;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.util.Enumeration;
import java.util.Hashtable;

public class PEModelSelectionDialog extends com.lanvebex.catweb.base.awt.DialogBox 
	implements java.awt.event.ActionListener,java.awt.event.WindowListener {
	private Label m_LabelSelect_ = null;
	private List m_ListDocument_ = null;
	private SnapshotIF m_pSnapshotIF_;
	/**
	 * Keys are the strings shown in the list; each value is cast to Document when OK is pressed.
	 */
	private Hashtable m_pDocumentList_;
 
	/**
	 * The table must be stored before initialize runs, because building the layout creates the
	 * list, which reads the table's keys.
	 */
	public PEModelSelectionDialog( SnapshotIF pPESnapshotIF, Hashtable pDocumentList, java.awt.Frame fp, String s, boolean b) {
		super(fp, s, b);
		m_pSnapshotIF_ = pPESnapshotIF;
		m_pDocumentList_ = pDocumentList; 
		initialize();
		pack();
		show();
		// Runs right after show returns; dispose then clears the snapshot and table references.
		dispose();
	}
   public void dispose() {
       removeConnections();
 
       // Cleaning up member variables as soon as possible
       m_pSnapshotIF_ = null;
       m_pDocumentList_ = null;
       
       super.dispose();
   }


	/**
	 * Only Button sources are handled; the action command tells OK from CANCEL.
	 */
	public void actionPerformed( java.awt.event.ActionEvent event) {
		Object obj = event.getSource();
		if(obj instanceof Button) {
		    if ("OK".equals(event.getActionCommand())) {
		       // The selected item is used twice: as the chosen part, and as the key that fetches
		       // its Document from the table.
		       m_pSnapshotIF_.setChosenPart(m_ListDocument_.getSelectedItem());
		       m_pSnapshotIF_
			       .setModelLocation(  LocationCode.getLocationCodeFromInstance((Document) 
			               m_pDocumentList_.get(m_ListDocument_.getSelectedItem())    
			       		)  
			       );
		       this.setVisible(false);
		    }
		    // Cancel hides without calling AbortCommand on the snapshot.
		    if ("CANCEL".equals(event.getActionCommand())) {
		       this.setVisible(false);
		    }
		}
	}
	public void windowOpened( java.awt.event.WindowEvent event) {
	}
 
	/**
	 * Hides first, then tells the snapshot to abort the pending command.
	 */
	public void windowClosing( java.awt.event.WindowEvent event) {
		this.setVisible(false);
		m_pSnapshotIF_.AbortCommand();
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

 	/**
 	 * Initializes the components 
 	 * 
 	 */ 	 
	private void initialize() {
	    super.setButtonsCombination(0);

	    // getm_DialogLayout_ creates both components and registers their constraints, so the add
	    // calls that follow reuse those same instances.
	    setLayout(getm_DialogLayout_());
        add(getm_LabelSelect_());
        add(getm_ListDocument_());

	    // Listeners are attached last, once the components exist.
	    initConnections();
	}

	/**
	 * Connects listeners
	 * 
	 */
	private void initConnections(){
	    super.addButtonActionListener(this);
	    addWindowListener(this);
	}
	
	/**
	 * Disconnects listeners
	 * 
	 */
	private void removeConnections(){
	    super.removeButtonActionListener(this);
	    removeWindowListener(this);
	}
	
 	//////////////////
 	//// Controls ////
 	//////////////////

	//// m_LabelSelect_ ////

	/**
	 * return the m_LabelSelect_ label
	 * @return Label
	 */
	private Label getm_LabelSelect_() {
		if (m_LabelSelect_ == null) {
		    String lang_NLS=PublisherLanguage.getWidgetsString("Label_Model_Selection");
			m_LabelSelect_ = new Label(lang_NLS);
		}
		return m_LabelSelect_;
	}

	/**
	 * set constraints to layout Gridbag for m_LabelSelect_ Label
	 * @return GridBagConstraints
	 */
	private GridBagConstraints getm_LabelSelectConstraints_() {
	   	GridBagConstraints gbc = new GridBagConstraints();
	   	
   		gbc.insets = new Insets(2, 5, 1, 5);
   		gbc.anchor = GridBagConstraints.WEST;
   		gbc.gridx = 0;
   		gbc.gridy = 0;
   		// REMAINDER makes the label span the whole first row.
   		gbc.gridwidth = GridBagConstraints.REMAINDER;
   		gbc.gridheight = 1;
   		gbc.fill = GridBagConstraints.HORIZONTAL;
   		gbc.weightx = 1.0;
   		gbc.weighty = 0.0;
	   	return gbc;
	}

	//// m_ListDocument_ ////

	/**
	 * Returns the m_ListDocument_ AWT List
	 * @return List
	 */
	private List getm_ListDocument_() {
		if (m_ListDocument_ == null) {
			// Ten visible rows, single selection.
			m_ListDocument_ = new List(10, false);
			// Rows follow the Hashtable's enumeration order, which is not sorted.
			Enumeration enumeration = m_pDocumentList_.keys();
			while(enumeration.hasMoreElements()) {
			    m_ListDocument_.add((String)enumeration.nextElement());
			}
			// Pre-selects the first row so OK has a selection even if the user clicks nothing.
			m_ListDocument_.select(0);
		}
		return m_ListDocument_;
	}

	/**
	 * Returns the constraints for layout Gridbag for m_ListDocument_ List
	 * @return GridBagConstraints
	 */
	private GridBagConstraints getm_ListDocumentConstraints_() {
	   	GridBagConstraints gbc = new GridBagConstraints();
	   	
   		gbc.insets = new Insets(1, 5, 1, 5);
   		gbc.anchor = GridBagConstraints.WEST;
   		gbc.gridx = 0;
   		gbc.gridy = 1;
   		// The list starts at row 1 below the label, spans 4 columns and 5 rows, and takes all
   		// extra space in both directions.
   		gbc.gridwidth = 4;
   		gbc.gridheight = 5;
   		gbc.fill = GridBagConstraints.BOTH;
   		gbc.weightx = 1.0;
   		gbc.weighty = 1.0;

	   	return gbc;
	}

	/**
	 * return layout Gridbag for this dialog Box
	 * @return GridBagLayout
	 */
	private GridBagLayout getm_DialogLayout_() {
	   	GridBagLayout gbl = new GridBagLayout();
	   	
        gbl.setConstraints(getm_LabelSelect_(), getm_LabelSelectConstraints_());
        gbl.setConstraints(getm_ListDocument_(), getm_ListDocumentConstraints_());

	   	return gbl;
	}

}
