/*
 * An AWT panel for a one-line query: an operator chosen from a read-only combo box and a condition
 * typed into an editable combo box whose drop-down keeps recent entries, newest first. The count
 * button, the submit button and Enter in the condition field each push the typed text to the front
 * of that history, then notify registered ActionListeners with the COUNT or SUBMIT command string.
 * The paste button sends a VPM1QueryEvent to VPM1QueryListeners instead. The operator and the
 * history are read from and written to the VPM1QuerySettings singleton through the load and save
 * methods. getQueryData and setQueryStream move a query between the fields and a VPM1QueryStream.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.misc.panel.ComboBox2;
import com.lanvebex.catweb.misc.panel.ComboElement;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Listens to its own buttons and to the condition text field, and sends its results on to two
 * separate sets of listeners.
 */
public class VPM1QuerySimplePanel
extends Panel
implements ActionListener {

    // ================================
    // 	Trace
    // ================================
    private Trace vpmTrace = Trace.getInstance ("VPM1QueryCATlet");

    // ================================
    // 	GUI
    // ================================
    private Color				backGroundColor	= PortalColors.getColor ("Dialog.Background");
    /**
     * AWTEventMulticaster chain of outside listeners; it stays null until the first listener is
     * added.
     */
    private ActionListener		actionListeners	= null;

    /**
     * Read-only combo box holding the operators; its text is the operator used in the query line.
     */
    private ComboBox2			QueryOperatorChoice	= null;
    /**
     * Editable combo box: textField holds the condition being typed, and dropDownList holds
     * ComboElement entries that act as the history.
     */
    private ComboBox2			conditionString	= null;
    private Label				conditionLabel	= null;
    private String              jocker              = null;
    private CATOvalButton         countButton     = null;  
    private CATOvalButton         submitButton    = null;
    /**
     * VPM1QueryListener objects notified by fireVPM1QueryEvent; addVPM1QueryListener keeps out
     * duplicates.
     */
    private Vector queryListeners = new Vector();
    private CATOvalButton pasteNodeButton = null;
    private CATOvalButton clearDataButton = null;

    private String l_simpleQueryTitle	= VPM1QueryLanguage.getWidgetsString("l_simpleQueryTitle");
    private String l_simpleOp			= VPM1QueryLanguage.getWidgetsString("l_simpleOp");
    /**
     * MessageFormat pattern; setJocker fills in argument {0}.
     */
    private String l_simpleString		= VPM1QueryLanguage.getWidgetsString("l_simpleString");
    private String b_simpleSubmit		= VPM1QueryLanguage.getWidgetsString("b_simpleSubmit");
    private String b_simpleCount		= VPM1QueryLanguage.getWidgetsString("b_simpleCount");
    /**
     * MessageFormat pattern shown on the count button once a count arrives, with the count as
     * argument {0}.
     */
    private String b_simpleCountDone	= VPM1QueryLanguage.getWidgetsString("b_simpleCountDone");
    private String b_paste	= VPM1QueryLanguage.getWidgetsString("b_paste");
    private String b_clear	= VPM1QueryLanguage.getWidgetsString("b_clear");





    /**
     * Cap on how many existing history entries are kept and saved; it stays 10 until
     * loadConditionHelpValues replaces it from the settings.
     */
    private int	nbMaxConditionHelpValues	= 10;

    /**
     * Action command strings put on the events that processActionEvent sends, so listeners can
     * tell a submit from a count.
     */
    public String  SUBMIT  = "submit-simple-query";
	public String COUNT = "count-simple-query";

    // ===========================================================================
    //
    // Methodes Publiques
    //
    // ===========================================================================


    // ===========================
    //
    // Constructors
    //
    // ===========================
    public VPM1QuerySimplePanel () {
    	super ();
    	vpmTrace.println ("VPM1QuerySimplePanel::VPM1QuerySimplePanel");

    	// --------------------------------------
    	//
    	// Outside Border
    	//
    	// --------------------------------------
    	BorderPanel borderPanel = new BorderPanel(3);
    	// Everything visible goes inside this titled border panel, which fills this panel.
    	add(borderPanel);
      	borderPanel.setDALBorder(l_simpleQueryTitle);

    	// ---------------------------------------
    	//
    	// Query body
    	//
    	// ---------------------------------------
    	GridBagLayout gbl = new GridBagLayout();
    	GridBagConstraints gbc = new GridBagConstraints();
      	gbc.fill = GridBagConstraints.BOTH;
  		gbc.weightx = 1;
  		gbc.weighty = 1;

      	borderPanel.setLayout(gbl);
      	// GridBagLayout stores a copy of the constraints, so the later changes to gbc for the
      	// inner widgets do not alter the border panel's fill and weights.
      	gbl.setConstraints(borderPanel, gbc);
      	setLayout(gbl);

     	// Row 1: operator label and condition label
		Label OpLabel = new Label(l_simpleOp);
    	// Inner grid: row 0 holds the operator label, the condition label, Clear and Paste; row 1
    	// holds the operator box, the condition box, Count and Submit.
    	gbc.fill = GridBagConstraints.NONE	;
    	gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.weightx = 0;
    	gbc.insets = new Insets (2,2,2,2);
		gbl.setConstraints (OpLabel, gbc);
      	borderPanel.add (OpLabel);
		conditionLabel = new Label();
		// The condition label is created empty just above and gets its text here, so this call
		// must come after it is built.
		setJocker( new String("%") );
    	gbc.gridx = 1; gbc.gridy = 0;
		gbl.setConstraints (conditionLabel, gbc);
      	borderPanel.add (conditionLabel);

      	QueryOperatorChoice = new ComboBox2();
		QueryOperatorChoice.setEditable(false);
    	// Constraint, Add
    	gbc.fill = GridBagConstraints.BOTH;
     	gbc.gridx = 0;
     	gbc.gridy = 1;
     	gbc.weightx = 0;
     	gbl.setConstraints(QueryOperatorChoice, gbc);
        borderPanel.add(QueryOperatorChoice);
                      
        // Combo box cond 
      	conditionString = new ComboBox2 ();
		conditionString.setEditable(true);
		// Pressing Enter in the condition text reaches actionPerformed with this textField as
		// source and runs submitQuery.
		conditionString.textField.addActionListener (this);
     	// Constraint and Add
     	gbc.gridx = 1;
     	gbc.gridy = 1;
     	// Only the condition box has horizontal weight, so it takes all extra width and the
     	// buttons keep their preferred size.
     	gbc.weightx = 1;
     	gbl.setConstraints (conditionString, gbc);

      	borderPanel.add (conditionString);


      	// Clear Button
      	
        clearDataButton = new CATOvalButton (b_clear,false);
        clearDataButton.addActionListener (this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
     	gbl.setConstraints(clearDataButton, gbc);
      	borderPanel.add(clearDataButton);
      	
        // Paste Node Button
        pasteNodeButton = new CATOvalButton (b_paste,false);
        pasteNodeButton.addActionListener (this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.weightx = 0;
     	gbl.setConstraints(pasteNodeButton, gbc);
      	borderPanel.add(pasteNodeButton);
        
      	// SUBMIT Button
        submitButton = new CATOvalButton (b_simpleSubmit,false);
        submitButton.addActionListener (this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.weightx = 0;
     	gbl.setConstraints(submitButton, gbc);
      	borderPanel.add(submitButton);
      	
      	// Count Results Button
        countButton = new CATOvalButton (b_simpleCount,false);
        countButton.addActionListener (this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0;
     	gbl.setConstraints(countButton, gbc);
      	borderPanel.add(countButton);


    } // End of VPM1QuerySimplePanel

  	// ===========================================================================
    //
	// Methodes Public
    //
	// ===========================================================================

	public void setOperator (String[] _opList) {
		vpmTrace.println ("VPM1QuerySimplePanel::setOperator");
       
		// Old items are removed first, so repeated calls replace the list rather than add to it.
		QueryOperatorChoice.removeAll ();
		VPM1QuerySettings qs = VPM1QuerySettings.getInstance();
		qs.readOperator();
		if ((_opList != null) && (_opList.length > 0)) {
			for (int ii=0; ii<_opList.length; ii++) {
				vpmTrace.println ("Adding item ["+ _opList[ii] +"]");
				QueryOperatorChoice.addItem (_opList[ii]);
			}
			QueryOperatorChoice.setEnabled(true);
			// The operator saved by saveOperator is preferred; with none saved, the first operator
			// in the list is selected.
			if(qs.lastOperator != null)
			  QueryOperatorChoice.setText(qs.lastOperator);
            else        
			  QueryOperatorChoice.setText(_opList[0]);

		}
		else {
			// With a null or empty list, the box shows one disabled item holding the error
			// message, so no operator can be picked.
			String opErr = VPM1QueryLanguage.getMessagesString("msg_NoQueryOp");
			QueryOperatorChoice.addItem(opErr);
			QueryOperatorChoice.setEnabled(false);
			QueryOperatorChoice.setText(opErr);
		}

	} // End of setOperator

	/**
	 * Stores the current operator text in the settings and writes it; a null text leaves the
	 * stored value unchanged.
	 */
	public void saveOperator()
	{
		vpmTrace.println ("VPM1QuerySimplePanel::saveOperator");
		String opt = QueryOperatorChoice.getText();
		if(opt==null)
			return;
		VPM1QuerySettings qs = VPM1QuerySettings.getInstance();
		qs.lastOperator = opt;
		qs.writeOperator(true);

	}
	
	public Vector getConditionHelpValues () {
		vpmTrace.println ("VPM1QuerySimplePanel::getConditionHelpValues");
		// Works on a clone of the drop-down and returns plain label Strings. Example: with 15
		// entries and a cap of 10, it returns the first 10 labels, most recent first.
		Vector helpValues = (Vector) conditionString.dropDownList.clone ();
		Vector helpValuesCopy = new Vector ();
		int nbClone = helpValues.size ();
		ComboElement tmpChoice = null;
		String tmpName;
		for ( int ii = 0; (ii < nbClone) && (ii < nbMaxConditionHelpValues); ii++) {
			tmpChoice = (ComboElement) helpValues.elementAt (ii);
			tmpName = tmpChoice.getLabel ();
			helpValuesCopy.addElement (tmpName);
		}
			
		return helpValuesCopy;
		
	} // End of getConditionHelpValues

	/**
	 * Replaces the history with the given Strings in order and without applying the cap; a null
	 * vector leaves the history empty.
	 */
	public void setConditionHelpValues (Vector current) {
		vpmTrace.println ("VPM1QuerySimplePanel::setConditionHelpValues");
		
		// Erase what was here
		conditionString.removeAll ();

		if (current == null) { 
			return;
		}

		// Add previous help
		for (int ii = 0; ii < current.size (); ii++) {
			vpmTrace.println ("Adding item ["+ (String)current.elementAt (ii) +"]");
			// Each element must be a String, or the cast throws ClassCastException.
			conditionString.addItem ((String)current.elementAt (ii));
		}
	} // End of setConditionHelpValues

	public void loadConditionHelpValues()
	{
		vpmTrace.println ("VPM1QuerySimplePanel::loadConditionHelpValues");
		VPM1QuerySettings s = VPM1QuerySettings.getInstance();
		s.readHistory();
		// The cap is taken from the settings before the history is filled, so updates and saves
		// after this use the stored limit.
		nbMaxConditionHelpValues = s.numberOfHistoryKept;
		setConditionHelpValues(s.historyStrings);

	}
	
	public void saveConditionHelpValues()
	{
		// Reads the stored count before writing, but the number of entries saved comes from this
		// panel's own cap through getConditionHelpValues.
		vpmTrace.println ("VPM1QuerySimplePanel::loadConditionHelpValues");
		VPM1QuerySettings s = VPM1QuerySettings.getInstance();
		s.readNbHistory();
		s.historyStrings=getConditionHelpValues();
		s.writeHistory(true);
	}

    /**
     * Rebuilds the history with newString first and removes exact, case-sensitive duplicates of
     * it. Example: [a,b,c] with a cap of 3 and new "b" gives [b,a,c]; new "d" gives [d,a,b,c],
     * because the cap applies only to the old entries read.
     */
    private void updateQueryStringList (String newString) {
    vpmTrace.println ("VPM1QuerySimplePanel::updateQueryStringList");
    
    // Null or empty text leaves the history unchanged.
    if ((newString == null) || (newString.length() < 1)) return;
    Vector newVect = (Vector) conditionString.dropDownList.clone ();
    conditionString.removeAll ();
    // With a cap of 0, the new string is not added and the loop copies nothing, so the history
    // ends up empty.
    if (nbMaxConditionHelpValues > 0) {
      conditionString.addItem (newString);
    }
    int size = newVect.size ();
    for (int ii = 0; (ii < size) && (ii < nbMaxConditionHelpValues); ii++) {
      String current = ((ComboElement) newVect.elementAt (ii)).getLabel ();
      if (current.compareTo (newString) != 0) {
        conditionString.addItem (current);
      }
    }
    
  } // End of updateQueryStringList

	public void setCountResult (Integer count) {
		vpmTrace.println ("VPM1QuerySimplePanel::setCountResult");
		// A null count is shown as 0.
		if (count == null) count = new Integer (0);
        Object arg[] = { count };
        String countResultLabel = new String(MessageFormat.format(b_simpleCountDone,arg));	
      countButton.setLabel(countResultLabel);
      // The new label can change the button's width, so the layout is redone; focus then goes back
      // to the condition field.
      refresh();
      conditionString.requestFocus();
	} // End of setCountResult
	

 	/**
 	 * invalidate and validate recompute the layout, and hiding then showing the panel forces it to
 	 * repaint.
 	 */
 	public void refresh(){
 		invalidate();
 		validate();
 		setVisible(false);
 		setVisible(true);
 	}
    public void resetCountResult () {
		vpmTrace.println ("VPM1QuerySimplePanel::resetCountResult");
    	countButton.setLabel(b_simpleCount);
    	refresh();
    	conditionString.requestFocus();
	} // End of resetCountResult

	/**
	 * Shows the wildcard text inside the condition label by formatting it into the l_simpleString
	 * pattern.
	 */
	public void setJocker (String _jock) {
		vpmTrace.println ("VPM1QuerySimplePanel::setJoker");
		Object arg [] = {new String (_jock)};
		String s = new String(MessageFormat.format(l_simpleString,arg));
		conditionLabel.setText(s);
	} // End of setJocker

	/**
	 * Builds a single-line query stream from the current operator and condition. An empty
	 * condition shows a message and returns null, so callers must check for null. The history is
	 * not changed here.
	 */
	public VPM1QueryStream getQueryData () {
		vpmTrace.println ("VPM1QuerySimplePanel::getQueryData");
		
		String cond_value1 = conditionString.getText();
		String thisOperator = QueryOperatorChoice.getText();

		if(cond_value1.length() > 0) { 
			
			VPM1QueryLine ql = new VPM1QueryLine(thisOperator, cond_value1);
			return (new VPM1QueryStream(ql));
		} else {
			CommonSupport.sendNonAckMessage(
				0,
				VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
			return null;
		}
	} // End of getQueryData

	public boolean setQueryStream (VPM1QueryStream _stream) {
		vpmTrace.println ("VPM1QuerySimplePanel::setQueryStream");

        // A zero result from isSimpleQuery means the stream does not fit this panel; it returns
        // false and changes nothing.
        if (_stream.isSimpleQuery () == 0) return false;
        VPM1QueryLine line = _stream.getLine (0);
         
        QueryOperatorChoice.setText (line.getOperator ());
        // The history is rebuilt before the text is set, so the field ends up showing the loaded
        // operand.
        updateQueryStringList (line.getOperand1());
        
		conditionString.setText (line.getOperand1());
        
        return true;
	} // End of setQueryStream
	

	// ===========================================================================
    //
    //	ACTION LISTENERS
    //
	// ===========================================================================

	public void actionPerformed (ActionEvent anEvent) {
		vpmTrace.println ("VPM1QuerySimplePanel::actionPerformed");

        // The count case is a separate if, not part of the chain below, so it is handled alongside
        // whichever other branch the source matches.
        if (anEvent.getSource () == countButton) {
			vpmTrace.println("source is countButton");
			String newString = conditionString.getText ();
            if (newString.length () > 0) {
                updateQueryStringList(newString);
                conditionString.setText (newString);
				conditionString.setEnabled (true);
				// Same steps as submitQuery, but listeners receive the COUNT command.
				processActionEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, COUNT));
				
            } else {
                CommonSupport.sendNonAckMessage(
                    0,
                    VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            }
        }
        if ((anEvent.getSource () == submitButton) || (anEvent.getSource () == conditionString.textField)) {
			submitQuery();
        }
        else if (anEvent.getSource () == pasteNodeButton) {
			VPM1QueryEvent tmpEvent = new VPM1QueryEvent (this, VPM1QueryEvent.FILL_QUERY_FROM_NODE);
			// The event is sent through fireVPM1QueryEvent to every VPM1QueryListener.
			tmpEvent.setQueryType (100);
			fireVPM1QueryEvent(tmpEvent);
		}
		else if (anEvent.getSource () == clearDataButton) {
			ClearFields();
		}
		

	} // End of actionPerformed

	/**
	 * Also called from actionPerformed for Enter and the submit button. Listeners get an
	 * ActionEvent whose source is this panel and whose command is SUBMIT; empty text shows a
	 * message and sends no event.
	 */
	public void submitQuery(){
		vpmTrace.println("submitQuery");
		String newString = conditionString.getText ();
        if (newString.length () > 0) {
            updateQueryStringList(newString);
            conditionString.setText (newString);
			conditionString.setEnabled (true);	
            ActionEvent e = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,SUBMIT);
			processActionEvent (e);
        }
        else {
            CommonSupport.sendNonAckMessage(
                    0,
                    VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
        }
	} // end submitQuery
    

	// ===========================================================================
    //
	//	EVENTS POSSIBLES
    //
	// ===========================================================================

	public synchronized void addActionListener (ActionListener l) {
		vpmTrace.println ("VPM1QuerySimplePanel::addActionListener");

		// The multicaster returns the existing chain when l is null, and a new chain when
		// actionListeners is null.
		actionListeners = AWTEventMulticaster.add (actionListeners, l);
	} // End of addActionListener

	public synchronized void removeActionListener (ActionListener l) {
		vpmTrace.println ("VPM1QuerySimplePanel::removeActionListener");

		actionListeners = AWTEventMulticaster.remove (actionListeners, l);
	} // End of removeActionListener

	/**
	 * Sends the event to every listener in the chain; with no listeners it does nothing.
	 */
	private void processActionEvent (ActionEvent e) {
		vpmTrace.println ("VPM1QuerySimplePanel::processActionEvent");

		if (actionListeners != null) {
			actionListeners.actionPerformed (e);
		}
	} // End of processActionEvent
	
	public void ClearFields(){
		vpmTrace.println ("VPM1QuerySimplePanel::ClearFields");
		 conditionString.setText ("");
		 // Resets the operator to the fixed text "START WITH", whatever operators setOperator
		 // loaded.
		 QueryOperatorChoice.setText ("START WITH");
	}
	/*****************************************************
	 *			Listener managment
	 *****************************************************/
	public void addVPM1QueryListener (VPM1QueryListener t) {
		vpmTrace.println ("VPM1QuerySimplePanel::addVPM1QueryListener");
		
		// contains uses equals, so the same listener is never registered twice.
		if (!queryListeners.contains (t)) {
			queryListeners.addElement (t);
		}
	} // End of addVPM1QueryListener
	
	public void removeVPM1QueryListener (VPM1QueryListener t) {
		vpmTrace.println ("VPM1QuerySimplePanel::removeVPM1QueryListener");
		
		queryListeners.removeElement (t);
	} // End of removeVPM1QueryListener

	public void fireVPM1QueryEvent (VPM1QueryEvent e) {
		vpmTrace.println ("VPM1QuerySimplePanel::fireVPM1QueryEvent");
		
		// Works on a copy of the list, so listeners may register or unregister during the
		// dispatch; the wait cursor is shown while the listeners run.
		Vector list = (Vector) queryListeners.clone ();
		CommonSupport.showWaitingCursor ();
		for (int ii = 0; ii < list.size (); ii++) {
			VPM1QueryListener t = (VPM1QueryListener) list.elementAt (ii);
			// Every event is passed to FillQueryFromCopiedNode, whatever its type.
			t.FillQueryFromCopiedNode (e);
		}
		CommonSupport.hideWaitingCursor ();
	} // End of fireVPM1QueryEvent
	



	/**
	 * Enables or disables the count and submit buttons; disabling also clears the fields.
	 */
	public void activateQuery(boolean b) {
		// The paste and clear buttons and both combo boxes stay enabled either way.
		countButton.setEnabled(b);
		submitButton.setEnabled(b);
		if (!b) {
			ClearFields();
		}
	}
}
