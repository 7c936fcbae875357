/*
 * Builds a Swing panel where the user enters a protocol's identifier, schema and library in three
 * editable combo boxes, above a scrollable sheet that lists protocol rows. setResult loads a
 * Vector of three-element rows into both the combo box item lists and the sheet. Every caret move
 * or combo action re-checks whether all three fields are non-empty, stores the outcome in
 * _saveStatus and _saveData, and fires an ActionEvent to listeners registered through
 * addActionListener. Sheet selections are copied into _selected and forwarded the same way. The
 * combo box listeners are detached while the code itself changes the combo contents, so those
 * programmatic edits raise no events.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class VPM1ProtocolView extends JPanel implements ActionListener, AdjustmentListener {

    /**
     * One static trace is shared by all instances, and every public method logs its entry through
     * it.
     */
    private static     Trace     trace   = Trace.getInstance("VPM1-STEP");

    // Protocol Panels 
	private JScrollPane scrollPanel = null;

    // DATA
	private VPM1ExchangeBasicSheet sheet = null;

    // Text Field
	private JComboBox<String> textIDT  = null;     
	private JComboBox<String> textLIB  = null;
	private JComboBox<String> textSCH  = null;

	// Constraints
	private GridBagConstraints gbcSheet;

    // for apply some constraints for each components
    private Insets insets_2 = new Insets(2,2,2,2);

    // Panels modification
    private String b_protocolTitle = VPM1StepLanguage.getWidgetsString("b_protocolTitle");
    private String b_protocolList  = VPM1StepLanguage.getWidgetsString("b_protocolList");

    private String b_protocolID    = VPM1StepLanguage.getWidgetsString("b_protocolID");
    private String b_protocolLIB   = VPM1StepLanguage.getWidgetsString("b_protocolLIB");
    private String b_protocolSCH   = VPM1StepLanguage.getWidgetsString("b_protocolSCH");

    // Labels modification
    private String c_protocol      = VPM1StepLanguage.getWidgetsString("c_protocol");

    /**
     * Column titles for the sheet are added as protocol, schema, library, which matches the row
     * indices 0, 1 and 2 that resetJCBox reads.
     */
    private String c_library       = VPM1StepLanguage.getWidgetsString("c_ap_library");
    private String c_schema        = VPM1StepLanguage.getWidgetsString("c_ap_schema");

	// ACTION LISTENERS
	private ActionListener actionListeners = null;

	// Actions 
	private Vector _selected  = null;   // the selected rows     
	/**
	 * True only when identifier, schema and library are all non-empty; setSaveStatus recomputes it
	 * on every field event.
	 */
	private boolean _saveStatus = false;
	/**
	 * Holds [ident, schema, library] while _saveStatus is true, otherwise null.
	 */
	private Vector _saveData = null;

	// ComboBox CaretListener 
	private CaretListener[] _caretIDT = null;
	/**
	 * Snapshots of every caret listener on each editor field, taken once in the constructor, so
	 * removeCBListeners and addCBListeners can detach and reattach them as a group.
	 */
	private CaretListener[] _caretSCH = null;
	private CaretListener[] _caretLIB = null;
        
    /**
     * Builds the layout, creates the combos and the hidden sheet, and wires the listeners; the
     * sheet stays invisible until the first setResult.
     */
    public VPM1ProtocolView() {
        super();
        trace.println("VPM1ProtocolView::Ctor'");

        // local variables
        JPanel p;
        GridBagLayout gbl;
        GridBagConstraints gbcTop;

        JLabel l;
        JPanel p1,p2;
        GridBagLayout gbl2;
        GridBagConstraints gbc2,gbcSheet2;

        // Outer bordered panel that holds the input panel p1 above the scroller around the list
        // panel p2.
        p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
        add(p);

        gbl = new GridBagLayout();
        gbcTop = new GridBagConstraints();

        gbcTop.fill = GridBagConstraints.BOTH;
        // Grid position -1 is GridBagConstraints.RELATIVE, so p is placed after the previous
        // component and takes all spare space in both directions.
        buildConstraints(gbcTop,-1,-1,1,1,1.0,1.0);
        gbcTop.insets = insets_2;

        p.setLayout(gbl);
        // The same layout object gbl lays out both this view and p; GridBagLayout.setConstraints
        // stores a copy of gbcTop, so reusing gbcTop afterwards is safe.
        gbl.setConstraints(p, gbcTop);

        // JPanel main
        setLayout(gbl);

	    p1 = new JPanel();
        p1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), b_protocolTitle));

	    p2 = new JPanel();
        p2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), b_protocolList));

        // Width 0 is GridBagConstraints.REMAINDER; weighty 0 keeps the input panel at its
        // preferred height so the scroller below receives all extra height.
        buildConstraints(gbcTop,0,0,0, 1, 1.0, 0.0);
        gbl.setConstraints(p1, gbcTop);
        p.add(p1);
        
        // SCROLLER
        buildConstraints(gbcTop,0,1,1, 1, 1.0, 1.0);
        // The scroller wraps p2, so a long sheet scrolls while the input fields stay fixed.
        scrollPanel = new JScrollPane(p2);
        scrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPanel.setVerticalScrollBarPolicy  (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        gbl.setConstraints(scrollPanel, gbcTop);
        p.add(scrollPanel);
		
	    gbl2 = new GridBagLayout(); 
        gbc2 = new GridBagConstraints();

        // Labels keep their natural size and sit at the left of their cells; fill is switched to
        // HORIZONTAL only before the combo boxes.
        gbc2.anchor   = GridBagConstraints.WEST ;
	    gbc2.fill     = GridBagConstraints.NONE ;
        gbc2. insets = insets_2;

	    //************************************
	    // Constraints for Protocol Panels  * 
        //************************************
	    p1.setLayout(gbl2);

        // Line 1 corresponding to IDT (IDENTIFIER)
		buildConstraints(gbc2,0,0,1,1,0.0,1.0);
        // Labels go in column 0 with weightx 0, so column 1 (the combos, weightx 1) absorbs the
        // extra width.
        l = new JLabel(b_protocolID);
        gbl2.setConstraints(l, gbc2);
		p1.add(l);

        // Line 2 corresponding to the Schema
        buildConstraints(gbc2,0,1,1,1,0.0,1.0);
        l = new JLabel(b_protocolSCH);
        gbl2.setConstraints(l, gbc2);
		p1.add(l);
		
        // Line 3 corresponding to the Library
        buildConstraints(gbc2,0,2,1,1,0.0,1.0);
        l = new JLabel(b_protocolLIB);
        gbl2.setConstraints(l, gbc2);
		p1.add(l);
		
        // Line 1 corresponding to IDT (IDENTIFIER)
		gbc2.fill = GridBagConstraints.HORIZONTAL;  
        // The HORIZONTAL fill set just above stays in gbc2 for all three combos, so each one
        // stretches across column 1.
        buildConstraints(gbc2,1,0,1, 1, 1.0, 1.0);
		textIDT = new JComboBox<String>();
		textIDT.setEnabled(true);
		textIDT.setEditable(true);
		// On an editable combo with no items, selecting "" shows an empty text field.
		textIDT.setSelectedItem("");
		// Later code casts this editor's component to JTextField, so each EditorStep must supply a
		// JTextField.
		EditorStep comAe = new EditorStep();
		textIDT.setEditor(comAe);
        gbl2.setConstraints(textIDT, gbc2);
		p1.add(textIDT);

        // Line 2 corresponding to the SchemaReference 
		buildConstraints(gbc2,1,1,1, 1, 1.0, 1.0);
		textSCH = new JComboBox<String>();
		textSCH.setEnabled(true);
		textSCH.setEditable(true);
		textSCH.setSelectedItem("");
		EditorStep comAe2 = new EditorStep();
		textSCH.setEditor(comAe2);
        gbl2.setConstraints(textSCH, gbc2);
		p1.add(textSCH);

        // Line 3 corresponding to the LibraryReference 
		buildConstraints(gbc2,1,2,1, 1, 1.0, 1.0);
		textLIB = new JComboBox<String>();
		textLIB.setEnabled(true);
		textLIB.setEditable(true);
		textLIB.setSelectedItem("");
		EditorStep comAe3 = new EditorStep();
		textLIB.setEditor(comAe3);
        gbl2.setConstraints(textLIB, gbc2);
		p1.add(textLIB);
		
	    //*************************
        // Constraints for Sheet *
        //*************************
        gbl2 = new GridBagLayout();
        p2.setLayout(gbl2);

        gbcSheet2 = new GridBagConstraints();
	    gbcSheet2.fill = GridBagConstraints.BOTH;
		gbcSheet2.insets = insets_2;
        // Fill the Vector corresponding to the Titles of the Array
        Vector titles = new Vector();
        titles.addElement(c_protocol) ; 
        titles.addElement(c_schema)   ; 
        titles.addElement(c_library)  ; 

        // The sheet is created with the three column titles and fills p2 in both directions.
        sheet = new VPM1ExchangeBasicSheet(titles);
        buildConstraints(gbcSheet2,-1,-1,1,1,1.0,1.0);
	    gbl2.setConstraints(sheet, gbcSheet2);
        // Add the array inside the panel
        p2.add(sheet);       

	    // Add a Listener
	    textIDT.addActionListener(this);
        // This caret listener reads the editor text rather than the selected item, so the save
        // status follows typing even before the user confirms an entry.
        JTextField txtZoneCBIDT =  (JTextField) (textIDT.getEditor()).getEditorComponent();
	    txtZoneCBIDT.addCaretListener(new CaretListener() {
			                                     public void caretUpdate (CaretEvent e) 
												     {
													    trace.println(" @@@ caretUpdate IDENT @@@");
														String idt    = (String) textIDT.getEditor().getItem();
														String schema = (String) textSCH.getEditor().getItem();
														String library= (String) textLIB.getEditor().getItem();
														
														// A null event makes setSaveStatus fire a fresh
														// "SaveStatus" event instead of copying one.
														setSaveStatus(null, idt, schema, library);
													 }
									               });

        // Add a Listener
	    textSCH.addActionListener(this);
        JTextField txtZoneCBSCH =  (JTextField) (textSCH.getEditor()).getEditorComponent();
	    txtZoneCBSCH.addCaretListener(new CaretListener() {
			                                     public void caretUpdate (CaretEvent e) 
												     {
													    trace.println(" @@@ caretUpdate SCHEMA @@@");
														String idt    = (String) textIDT.getEditor().getItem();
														String schema = (String) textSCH.getEditor().getItem();
														String library= (String) textLIB.getEditor().getItem();
														
														setSaveStatus(null, idt, schema, library);
													 }
									               });
        // Add a Listener
	    textLIB.addActionListener(this);
        JTextField txtZoneCBLIB =  (JTextField) (textLIB.getEditor()).getEditorComponent();
	    txtZoneCBLIB.addCaretListener(new CaretListener() {
			                                     public void caretUpdate (CaretEvent e) 
												     {
													    trace.println(" @@@ caretUpdate LIBRARY @@@");
														String idt     = (String) textIDT.getEditor().getItem();
														String schema  = (String) textSCH.getEditor().getItem();
														String library = (String) textLIB.getEditor().getItem();
														
														setSaveStatus(null, idt, schema, library);
													 }
									               });

	    // Taken after the anonymous listeners are added, so each snapshot includes them along with
	    // any caret listener the field already had.
	    _caretIDT = txtZoneCBIDT.getCaretListeners();
	    _caretSCH = txtZoneCBSCH.getCaretListeners();
	    _caretLIB = txtZoneCBLIB.getCaretListeners();
        
	    // Sheet events reach actionPerformed, which records the selection and passes the event on.
	    sheet.addActionListener(this);
		
		gbcSheet = gbcSheet2;  
		// Hidden until resetSheet shows it; gbcSheet keeps the sheet constraints.
		sheet.setVisible(false);

        validate();
    }

	/**
	 * Expects vect to hold row Vectors of [ident, schema, library]; bFromSelect decides whether
	 * the typed text is blanked (true) or kept (false) after the item lists are replaced.
	 */
	public void setResult(Vector vect, boolean bFromSelect) {
		trace.println("VPM1ProtocolView::setResult");

		resetJCBox(vect, bFromSelect);
        resetSheet(vect);
		
        scrollPanel.validate();
        this.validate();
    }
	
    /**
     * Rows from the last sheet event; null before any selection or after resetSelected.
     */
    public Vector getSelected() {
		trace.println("VPM1ProtocolView::getSelected");
		return _selected;
    }
	
	public boolean getSaveStatus() {
		trace.println("VPM1ProtocolView::getSaveStatus");
		return _saveStatus;
	}
	
	/**
	 * Null unless the last check found all three fields filled.
	 */
	public Vector getDataForSave () {
		trace.println("VPM1ProtocolView::getDataForSave");
		return _saveData;
	}
	
	/**
	 * Clears the save state without firing any event; when bFromSelect is true the combos are also
	 * blanked quietly, because clearJCBox detaches their listeners.
	 */
	public void resetSave(boolean bFromSelect) {
		trace.println("VPM1ProtocolView::resetSave");
		_saveStatus = false;
		_saveData   = null;
		if (bFromSelect)	clearJCBox();
	}
	
    /**
     * Clears the highlighted rows in the sheet as well as the cached copy.
     */
    public void resetSelected() {
		trace.println("VPM1ProtocolView::resetSelected");
        if (sheet != null) sheet.clearSelection();
        _selected = null;
    }

	// Listeners
    synchronized public void addActionListener(ActionListener l) {
		// AWTEventMulticaster chains the listeners; the field is null while none are registered,
		// which the fire sites check.
		trace.println("VPM1ProtocolView::addActionListener");
        actionListeners = AWTEventMulticaster.add(actionListeners,l);
    }

    synchronized public void removeActionListener(ActionListener l) {
		trace.println("VPM1ProtocolView::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners,l);
    }

    /**
     * Overwrites position, span and weights on the shared constraints object and resets internal
     * padding to 0; fill, anchor and insets keep whatever the caller set.
     */
    private static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, int gh, double wx, double wy) {
        gbc.gridx      = gx;
        gbc.gridy      = gy;
        gbc.gridwidth  = gw;
        gbc.gridheight = gh;
        gbc.weightx    = wx;
        gbc.weighty    = wy;
        gbc.ipadx      = 0;
        gbc.ipady      = 0;
    }
	
	//--------------------------------------------------------------------
	//------------------- PRIVATE SECTION                   --------------
	//--------------------------------------------------------------------
	
	private void setSaveStatus(ActionEvent e, String ident, String schema, String library) {
		// Resets the state first, so any failed check leaves status false and data null, then
		// notifies listeners whatever the outcome.
		trace.println("VPM1ProtocolView::setSaveStatus");
		_saveStatus = false;
		_saveData   = null;

		// Example: "P1", "S1", "" gives status false and data null; "P1", "S1", "L1" gives true
		// and ["P1", "S1", "L1"].
		if (   (ident   != null   ) && (!ident.equals("")  )  
			&& (schema  != null   ) && (!schema.equals("") )  
			&& (library != null   ) && (!library.equals(""))) {
			_saveStatus = true;
			_saveData = new Vector();
			_saveData.addElement(ident);
			_saveData.addElement(schema);
			_saveData.addElement(library);
		}

		trace.println("  => Status for SAVE: <" + _saveStatus + ">");

        ActionEvent ev = null;

		// Without registered listeners the state is updated silently.
		if (actionListeners != null) {
			if (e == null) {
				ev = new ActionEvent(this, 1, "SaveStatus");
			} else {
				// Combo-driven updates pass on the incoming event's action command instead of
				// "SaveStatus".
				ev = new ActionEvent(this, e.getModifiers(), e.getActionCommand());
			}
        actionListeners.actionPerformed(ev);
		}
	}
	
    /**
     * Dispatches on the event source: sheet events update _selected and are forwarded, combo
     * events recompute the save status, and any other source is only logged.
     */
    public void actionPerformed(ActionEvent e) {
		trace.println("VPM1ProtocolView::actionPerformed");

        if (e.getSource() == sheet) {
            trace.println(" -----------------" );
		    trace.println(" ----- SHEET -----" );
            trace.println(" -----------------" );
            // The selection is stored before forwarding, so listeners can call getSelected during
            // the event.
            _selected = sheet.getSelected();

            ActionEvent ev = null;
            if (actionListeners != null) {
                if (ev == null) {
                    ev = new ActionEvent(this,e.getModifiers(),e.getActionCommand());
                }
                actionListeners.actionPerformed(ev);
            }
		} else if (   (e.getSource() == textIDT)
			       || (e.getSource() == textSCH)
				   || (e.getSource() == textLIB)) {
            trace.println(" ---------------------" );
		    trace.println(" ----- COMBO BOX -----" );
            trace.println(" ---------------------" );
			// Here the selected items are read, not the editor text that the caret listeners read.
			setSaveStatus(e, (String) textIDT.getSelectedItem(), (String) textSCH.getSelectedItem(), (String) textLIB.getSelectedItem()); 
        } else {
            trace.println(" ---------------------" );
		    trace.println(" ------- OTHER -------" );
            trace.println(" ---------------------" );
		}
    }

    //--------------------------------------------------------------------
	//------------------- AdjustementListener implementation------- --------
	//--------------------------------------------------------------------
	
    synchronized public void adjustmentValueChanged  (AdjustmentEvent e) {
		// Detaches itself from the sheet scrollbar while it handles the event.
		trace.println("VPM1ProtocolView::adjustmentValueChanged");

        sheet.getScrollerBar().removeAdjustmentListener(this);
        if (e.getSource() == sheet.getScrollerBar()) {
            sheet.getScrollerBar().getValue();
        }

        // Re-register the listener    
        if (sheet.isVisible()) {
            // Re-attaches only while the sheet is shown; once hidden, the view stops getting
            // scroll events until resetSheet registers it again.
            sheet.getScrollerBar().addAdjustmentListener(this);
        }
    }
	
	/**
	 * Detaches the listeners so blanking the fields fires no caret or action events and so never
	 * changes the save state.
	 */
	private void clearJCBox() {
		// remove the listeners
		removeCBListeners();

		textIDT.setSelectedItem ("");
		textSCH.setSelectedItem ("");
		textLIB.setSelectedItem ("");
		
		// The editor text is cleared as well, since setting the selected item alone does not
		// always reset what is typed in an editable combo.
		textIDT.getEditor().setItem ("");
		textSCH.getEditor().setItem ("");
		textLIB.getEditor().setItem ("");

		// re-add the listeners
		addCBListeners();
	}
	
	/**
	 * Replaces all three item lists with the columns of vect while the listeners are detached, so
	 * rebuilding the lists fires no save-status update.
	 */
	private void resetJCBox(Vector vect, boolean bFromSelect) {
		int nbElt = 0;
		// A null vect counts as zero rows and leaves the combos empty.
		if (vect != null) nbElt = vect.size();

		// remove the listeners
		removeCBListeners();

		String identIN = null;
		String schemaIN= null;
		String libIN   = null;

        // save the current value if the update is not from a row selection
		if (!bFromSelect) {
			// Captured before removeAllItems, which can change what the editor shows.
			identIN = (String) textIDT.getEditor().getItem();
			schemaIN= (String) textSCH.getEditor().getItem();
			libIN   = (String) textLIB.getEditor().getItem();
		}

		// RAZ any previous added values
		textIDT.removeAllItems ();
		textSCH.removeAllItems ();
		textLIB.removeAllItems ();
		// Add values to the combo
		for (int j=0;j<nbElt;j++) {
			// Each row must be a Vector whose elements 0, 1 and 2 are Strings, or the casts fail;
			// row j supplies item j of all three combos.
			textIDT.addItem ((String) ((Vector) vect.elementAt(j)).elementAt(0));
			textSCH.addItem ((String) ((Vector) vect.elementAt(j)).elementAt(1));
			textLIB.addItem ((String) ((Vector) vect.elementAt(j)).elementAt(2));
		}
		
		// initialize the JC Box 
		if (bFromSelect) {
			// After a row selection the fields start blank.
			textIDT.setSelectedItem ("");
			textSCH.setSelectedItem ("");
			textLIB.setSelectedItem ("");
		} else {
			// Otherwise the typed text is put back: if the user typed "P1" and new rows arrive
			// with bFromSelect false, the IDT editor still shows "P1" over the new item list.
			textIDT.getEditor().setItem (identIN);
			textSCH.getEditor().setItem (schemaIN);
			textLIB.getEditor().setItem (libIN  );
		}

		// re-register the listeners
		addCBListeners();
	}
	
	/**
	 * The listeners come off while the sheet is cleared and refilled, so that rebuild sends no
	 * events; removing before adding also means repeated calls register this view only once.
	 */
	private void resetSheet(Vector vect) {
		sheet.getScrollerBar().removeAdjustmentListener(this);
        sheet.removeActionListener(this);
		sheet. clear();
        sheet.setResult(vect, false);
		sheet.setVisible(true);
		sheet.getScrollerBar().addAdjustmentListener(this);
        sheet.addActionListener(this);
        sheet.packColumns();
        sheet.repaint();
	}
	
	/**
	 * Must be paired with addCBListeners; calling add without a matching remove would register
	 * each listener twice and fire duplicate save-status events.
	 */
	private void removeCBListeners() {
        // Remove the listeners
	    textIDT.removeActionListener(this);
        JTextField txtZoneCBIDT =  (JTextField) (textIDT.getEditor()).getEditorComponent();
		for (int ii=0; ii<_caretIDT.length; ii++)
			txtZoneCBIDT.removeCaretListener(_caretIDT[ii]);

        // Remove the listeners
	    textSCH.removeActionListener(this);
        JTextField txtZoneCBSCH =  (JTextField) (textSCH.getEditor()).getEditorComponent();
		for (int ii=0; ii<_caretSCH.length; ii++)
			txtZoneCBSCH.removeCaretListener(_caretSCH[ii]);

        // Remove the listeners
	    textLIB.removeActionListener(this);
        JTextField txtZoneCBLIB =  (JTextField) (textLIB.getEditor()).getEditorComponent();
		for (int ii=0; ii<_caretLIB.length; ii++)
			txtZoneCBLIB.removeCaretListener(_caretLIB[ii]);
	}
	
	/**
	 * Restores the action listener and the caret listener snapshots on each combo in the same
	 * order that removeCBListeners took them off.
	 */
	private void addCBListeners() {
        // Add a Listener
	    textIDT.addActionListener(this);
        JTextField txtZoneCBIDT =  (JTextField) (textIDT.getEditor()).getEditorComponent();
		for (int ii=0; ii<_caretIDT.length; ii++)
			txtZoneCBIDT.addCaretListener(_caretIDT[ii]);

        // Add a Listener
	    textSCH.addActionListener(this);
        JTextField txtZoneCBSCH =  (JTextField) (textSCH.getEditor()).getEditorComponent();
		for (int ii=0; ii<_caretSCH.length; ii++)
			txtZoneCBSCH.addCaretListener(_caretSCH[ii]);

        // Add a Listener
	    textLIB.addActionListener(this);
        JTextField txtZoneCBLIB =  (JTextField) (textLIB.getEditor()).getEditorComponent();
		for (int ii=0; ii<_caretLIB.length; ii++)
			txtZoneCBLIB.addCaretListener(_caretLIB[ii]);

	}
}
