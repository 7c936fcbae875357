package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitEvent;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.unit.UnitListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This Textfield combines a JTextField and a JLabel
 * which conatins the unit symbol.
 *<P>
 * The main fields in the implemetation of the widget are:
 * <UL>
 * <LI> <I>displayedValueValidity</I>: a boolean which
 *    changes to <I>false</I> when the user types in
 *    an invalid number.
 * <LI> <I>displayedValue</I>: the active value
 *     expressed in MKS units.
 *     This value is updated when the displayed value
 *     is changed.
 * <LI> <I>unit</I>: the active unit stored as a Unit name
 *     to be fed a convertor. This unit is always used
 *     to decode the displayed value and to make
 *     conversions when the user enters a new value.
 * </UL>
 * This widget is automatically connected to the global Unit Management
 * catweb service, which makes it aware of changes in the unit
 * preferences.
 * <P>
 * A CATJUnitComboBox may be attached to the widget; the unit selected
 * in the combo is then used to display the value.
 */
public class CATJUnitTextField extends JPanel implements UnitListener {

    /**
     * The TextField perfoming the conversions.
     */
    private CATJTextField  textfield;

    /**
     * The Label displaying the unit symbol.
     */
    private JLabel       label;
    
    /**
     * The raw value, in MKS units.
     */
    private double       displayedValue;
    
    //The unit service interface
    private UnitConvertorInterface convertor;
    
    /**
     * The unit used to display the value
     */
    private String unit;

    /*
     * A boolean holding the valididy of the value diplayed
     */
   private boolean displayedValueValidity;
    
   //attached combo
   private CATJUnitComboBox combo;
   /**
    * Recreated on each attach so detach removes exactly the listener that was added.
    */
   private ComboActionListener comboActionListener;

    /* 
     * has the user overriden the session unit prefs for this widget alone ?
     */
   private boolean overrideSessionUnit = false;
    
  
    /**
     * Constructs a new unit textfield with default values.
     */
    protected CATJUnitTextField() {
        // The child widgets must exist before any constructor calls textfield or label.
        createWidgets();
    }
    
    /**
     * Creates a JUnitFloat displaying the specified value in the
     * specified unit.<BR>
     *
     * @param value The initial value in MKS units.
     * @param aUnit The initial display unit.
     * @param convertor The convertor to be used to handle the units for the specified entity.
     *
     * @exception UnitException If a utility service exception occurs.
     * @exception NullPointerException If a null parameter has been
     *            passed.
     */
    public CATJUnitTextField(double value, String aUnit, 
                     UnitConvertorInterface convertor) throws UnitException {
        // This() builds the child widgets first, so the text below can be set on them.
        this();
        
        // The validation order matches CATJUnitLabel: null arguments, then an empty unit list
        // (code 1), then an unknown unit (code 0).
        if(aUnit == null || convertor == null)
            throw new NullPointerException();

        this.convertor = convertor;
        //check unit validity
        
        String[] availableUnits=convertor.getAvailableUnits();
        if(availableUnits == null || availableUnits.length == 0)
            throw new UnitException("Convertor has no units available", 1);

        // Scan with an empty body; idx equals length only when aUnit is not listed.
        int idx = 0;
        for(idx=0; 
            idx < availableUnits.length &&
            availableUnits[idx].compareTo(aUnit) != 0;
            idx++);

        if(idx == availableUnits.length)
            throw new UnitException("Unknown unit "+aUnit, 0);

        // Set after validation, so the unit is always one the convertor lists.
        unit = aUnit;
       
  
        //get the value in the desired unit
        double intrVal = convertor.convertValueFromMKSToUnit(value, unit);

        //set new value
        displayedValue = value;

        //set text
        textfield.setText(String.valueOf(intrVal));
        label.setText(convertor.getUnitSymbol(unit));
    
        // Re-lays out the panel after both texts are set, since the label width depends on the
        // symbol.
        validate();
        // The initial text is produced from a number, so it starts out valid.
        displayedValueValidity = true;
    }

    /**
     * Creates a JUnitFloat with a value of zero expressed in
     * the specified unit.<BR> This constructor is equivalent to calling:
     * <BR>
     * <PRE>
     * CATJUnitTextField myField = new CATJUnitTextField(0.0, aUnit, convertor);<BR>
     * </PRE>
     * <BR>
     *
     * @param aUnit The initial display unit.
     * @param convertor The convertor to be used to handle the units
     *        for the specified entity.
     *
     * @exception UnitException If a catweb utility service exception exception occurs.
     */
    public CATJUnitTextField(String aUnit, UnitConvertorInterface convertor) throws UnitException {
	// The value 0.0 is MKS zero, shown converted into aUnit.
	this(0.0, aUnit, convertor);
    }

    /**
     * Creates a JUnitFloat handled by <I>convertor</I> and with a zero value in its default unit.
     * The default unit is provided by the UnitConvertorFactory for the convertor's entity.
     *
     * @param convertor The convertor to be used to handle the units
     *        for the specified entity.
     *
     * @exception NullPointerException if the convertor is null. 
     */    
    public CATJUnitTextField(UnitConvertorInterface convertor) {

        // This() runs before the null check, so the widgets exist even when this constructor
        // throws.
        this();

        if(convertor == null)
            throw new NullPointerException();

	this.convertor = convertor;
        
        UnitConvertorFactory factory = UnitConvertorFactory.getInstance();

        //get the entity handled by the convertor
        String domain = this.convertor.getEntity();
        
        // The default unit comes from the factory and is not checked against the convertor's unit
        // list.
        unit = factory.getDefaultUnitForEntity(domain);
        // Zero in the default unit, stored as its MKS equivalent.
        try {
            displayedValue = convertor.convertValueFromUnitToMKS(0.0, unit);
        }
        catch(UnitException ue) {
            displayedValue = 0.0;
        }
        //set textfield 
        textfield.setText(String.valueOf(0.0));
        label.setText(convertor.getUnitSymbol(unit));

        validate();
        // Starts valid because the text is "0.0".
        displayedValueValidity = true;
    }

    /**
     * Set the horizontal alignment of the text.
     * The horizontal alignment value must be either
     * one of SwingConstant.LEFT, SwingConstant.CENTER,
     * or SwingConstant.RIGHT
     *
     */
    public void setHorizontalAlignment(int val) {
	// The textfield check covers calls that arrive before createWidgets has run.
	if (textfield != null)
	    textfield.setHorizontalAlignment(val);
    }

    /**
     * Get the horizontal alignment of the widget..
     * @return The alignment value of the textfield, or
     *	       SwingConstants.LEADING if there is no textfield.
     *
     */
    public int getHorizontalAlignment() {
	// Falls back to LEADING when there is no textfield yet.
	return (textfield == null) ? SwingConstants.LEADING : textfield.getHorizontalAlignment();
    }


    /**
       "sets the tool tip text for the widget."
    */
    public void setToolTipText(String message) {
	// Only the textfield carries the tooltip; the unit label gets none.
	if(textfield != null) 
	    textfield.setToolTipText(message);
    }//end method setToolTipText


    /**
       "gets the tool tip text for the widget."
    */
    public String getToolTipText() {
	// Returns null when there is no textfield yet.
	return (textfield == null) ? null : textfield.getToolTipText();
    }//end method getToolTipText


    /**
     * Build the internal widgets.
     */
    private void createWidgets() {

	// The textfield sits in column 0 at its preferred width, and the label in column 1 takes all
	// extra space.
	GridBagLayout gb= new GridBagLayout();
	GridBagConstraints gc= new GridBagConstraints();
        
	this.setLayout(gb);

	//Create the textfield
	textfield = new CATJUnitTextFieldClosure(this, 10);

	// The textfield gets both listeners, so Enter and focus loss both commit the typed number.
	textfield.setHorizontalAlignment(SwingConstants.LEFT);
	textfield.addActionListener(new UnitActionListener());
        textfield.addFocusListener(new UnitFocusListener());
        
	gc.gridx= 0;
	gc.gridy= 0;
	gc.anchor= gc.WEST;
	gc.fill= gc.HORIZONTAL;
	// A weightx of 0 keeps the textfield at its preferred width of 10 columns, and the label
	// absorbs extra space.
	gc.weightx= 0;
	gc.weighty= 0;
	gb.setConstraints(textfield, gc);
	add(textfield);

	//create the label displaying the unit
	label = new JLabel();
	gc.gridx= 1;
	gc.gridy= 0;
	// 2 pixel gaps on each side separate the symbol from the field and from the panel edge.
	gc.insets= new Insets(0, 2, 0, 2);
	gc.fill= gc.HORIZONTAL;
	gc.weightx= 1;
	gc.weighty= 1;
	gb.setConstraints(label, gc);
	add(label);
    }    
    /**
     * Called after JUnitFloat is connected to a peer and actual
     * display operations can ocurr.
     */
    public void addNotify()
    {
        //subscribe to unit changes
        Hookup.subscribe(this, "com.lanvebex.catweb.base.unit.UnitListener");
        // Subscribes before the peer is created so no preference change is missed once the field
        // is shown.
        super.addNotify();
    }

    /**
     * Stops unit events once the field leaves the display.
     */
    public void removeNotify()
    {
        //unsubscribe from unit changes
        Hookup.unsubscribe(this, "com.lanvebex.catweb.base.unit.UnitListener");
        super.removeNotify();
    }

    /**
     * Changes the unit used to display the value.<BR>
     * The text displayed is automatically
     * converted to the new unit.<P>
     * The MKS value is set with no conversion
     *
     * @param newUnit The new unit.
     */
      public void setUnit(String newUnit) throws UnitException {
      
         // Only a subclass using the protected constructor can leave the convertor null.
         if(convertor == null)
              throw new UnitException("No convertor specified", 0);
	 
         
           //check unit validity
	   String[] availableUnits=convertor.getAvailableUnits();
           // Same checks as the constructor: an empty list gives code 1, and an unknown unit gives
           // code 0.
           if(availableUnits == null || availableUnits.length == 0)
              throw new UnitException("Convertor has no units available", 1);
                                              
           // Empty-body scan; idx reaches length only when newUnit is absent.
           int idx = 0;
	   for(idx=0; 
              idx < availableUnits.length &&
              availableUnits[idx].compareTo(newUnit) != 0;
              idx++);
                    
	  if(idx == availableUnits.length)
             throw new UnitException("Unknown unit "+newUnit, 0);
       
	  // Only the display changes; the MKS value is kept, so repeated unit switches do not
	  // accumulate rounding.
	  unit = newUnit;
       
	  //get the value in the desired unit
	  double intrVal = convertor.convertValueFromMKSToUnit(displayedValue, unit);
       
	  //set text
	  textfield.setText(String.valueOf(intrVal));
          // Text the user has typed but not committed is replaced by the converted stored value.
          label.setText(convertor.getUnitSymbol(unit));      
     
          //puts the caret at the beginning of the field
	  textfield.setCaretPosition(0);
          
      }

    /**
     * Provides the unit used to the display the value.
     *
     * @return The unit.
     */
    public String  getUnit() {
        return unit;
    }


    /**
     * Sets the value, expressed in MKS units, and displays it
     * in the current unit.
     *
     * @param newValue The new value.
     */
    public void setValue(double newValue) throws UnitException{
	  // A missing convertor is reported rather than raising NullPointerException on conversion.
	  if(convertor == null)
             throw new UnitException("No convertor", 1);
	 //get the value expressed in the display unit
        double mksVal = convertor.convertValueFromMKSToUnit(newValue, unit);
        
        //set intrl representation
        displayedValue = newValue;
         
        //update the displayed value
    	textfield.setText(String.valueOf(mksVal));
        // The conversion throws before any field changes, so a failure leaves the old value and
        // text in place.
        label.setText(convertor.getUnitSymbol(unit));
	
        // Text built from a number is valid again, even after an earlier bad entry.
        displayedValueValidity = true;
        
        //set the caret position to beginning of text
         textfield.setCaretPosition(0);
    }

    /**
     * Returns the value expressed in MKS units.
     *
     * @return The value.
     */
    public double getValue() {
        // After a bad entry this still returns the last valid value; check isDisplayedValueValid
        // to tell the cases apart.
        return displayedValue;
    }                
    
  /**
  * Returns the validity of the string entered by the 
  * user
  */
  public boolean isDisplayedValueValid() {
    // False from the last rejected entry until a valid entry, setValue, or construction sets it
    // true.
    return displayedValueValidity;
  }

  /**
   * Listeners of the whole panel, kept apart from the inner textfield's own listeners.
   */
  private Vector actionListeners = new Vector(0);

  /**
   * Duplicates are allowed, and a listener added twice is notified twice.
   */
  public void addActionListener(ActionListener a) {
    actionListeners.addElement(a);
  }

  public void removeActionListener(ActionListener a) {
    // removeElement drops only the first occurrence.
    actionListeners.removeElement(a);
  }

  protected void fireActionEvent(ActionEvent ae) {
    // Iterating over a copy lets a listener add or remove listeners during dispatch.
    Vector cp = (Vector)actionListeners.clone();
    for(int i = 0; i < cp.size(); i++)
      ((ActionListener)cp.elementAt(i)).actionPerformed(ae);
  }
  /**
   * Re-dispatched focus events go to the panel's own focus listeners.
   */
  protected void fireFocusEvent(FocusEvent e) {
    processFocusEvent(e);

  }
  
  /**
   * Commits the typed number on Enter and then re-fires the event with the panel as its source.
   */
  class UnitActionListener implements ActionListener {
    
    public void actionPerformed(ActionEvent ae) {
      // The source check skips events not raised by the inner textfield.
      if(ae.getSource() == textfield) {
        //convert the user entry; its validity is set to false
        //if it is not a number
        String newText = textfield.getText();
        // Only a plain number is accepted here; the unit comes from the unit field, and typed
        // symbols fail parsing.
        double value = 0.;
		  try {
		    //convert unitless string to double
		    value = Double.valueOf(newText).doubleValue();
		  }
		  catch(NumberFormatException nfe) {
			//text is not a number
			Toolkit.getDefaultToolkit().beep();
			// The old displayedValue is kept and no event is fired; only the validity flag
			// changes.
			displayedValueValidity = false;
			return;
		  }
			
		   //change value
		   try {
                        // The typed number is read in the current unit. For example, 2.5 entered
                        // in a centimetre unit would be stored as 0.025 in MKS.
                        displayedValue = convertor.convertValueFromUnitToMKS(value, unit); 
	   	 }
		   catch(UnitException ue) {
			// A conversion failure leaves the value unchanged, with no event and no beep.
			return;
		   }
                
                  //display the new value
		      textfield.setText(String.valueOf(value));
		      label.setText(convertor.getUnitSymbol(unit));
		       // The text is rewritten in canonical double form, so "5" becomes "5.0".
		       displayedValueValidity = true;
		       
 		       //puts the caret at the beginning of the text
		       textfield.setCaretPosition(0);
                       
                       // A new event is built because listeners expect the panel, not the inner
                       // field, as the source.
                       ActionEvent ue = new ActionEvent(CATJUnitTextField.this,
						       ae.getID(),
                                         	       ae.getActionCommand(),
                                         	       ae.getModifiers());
              		// Fired only after displayedValue is updated, so listeners calling getValue
              		// see the new value.
              		fireActionEvent(ue);	       
      }
    }
  }
  
  /**
   * Focus loss commits the entry like Enter, so tabbing away also stores the value.
   */
  class UnitFocusListener implements FocusListener {
      
    public void focusGained(FocusEvent fe) {
    }
    public void focusLost(FocusEvent fe) {
       if(fe.getSource() == textfield) {
        //convert the user entry; its validity is set to false
        //if it is not a number
        String newText = textfield.getText();
	 // Same parse rules as on Enter; a bad entry beeps and leaves the old value.
	 double value = 0.;
	  try {
			    //convert unitless string to double
	      value = Double.valueOf(newText).doubleValue();
	  }
	  catch(NumberFormatException nfe) {
			//text is not a number
			Toolkit.getDefaultToolkit().beep();
			// No focus event is forwarded when the entry is invalid.
			displayedValueValidity = false;
			return;
	  }
			
		   //change value
		   try {
                     // The conversion uses the current unit, just as on Enter.
                     displayedValue = convertor.convertValueFromUnitToMKS(value, unit); 
                   }
		  catch(UnitException ue) {
			return;
		  }
                
                  //display the new value
                  textfield.setText(String.valueOf(value));
		  label.setText(convertor.getUnitSymbol(unit));
		  // Set only after the value is stored, so a true flag always means displayedValue matches
		  // the text.
		  displayedValueValidity = true;
		       
 		  //resets the caret at the beginning of the text
		  textfield.setCaretPosition(0);
                       
                  // The temporary flag is kept from the original focus event.
                  FocusEvent ue = new FocusEvent(CATJUnitTextField.this,
						       fe.getID(),
                                         	       fe.isTemporary());
              		// The event is forwarded only after a successful commit.
              		fireFocusEvent(ue);	       
      }
    }
  }
  /**
    "returns the number of column of the widget." 
   */
  public int getColumns() {
     // The column count belongs to the textfield, and the unit label is not counted.
     return textfield.getColumns();
  }//end method getColumns

  /**
    "sets the number of column of the widget." 
   */
  public synchronized void setColumns(int c) {
     textfield.setColumns(c);
  }//end method setColumns


    public boolean isEditable() {
        return textfield.isEditable();
    }

    public synchronized void setEditable(boolean b) {
        textfield.setEditable(b);
    }

  /**
   * Attaches the specified combobox to this widget
   */
   public void attachJUnitComboBox(CATJUnitComboBox cbx) {
      
        // A null combo is ignored, and the current attachment is kept.
        if(cbx == null)
            return;
       
        //detach current value
        if(combo != null) 
            detachJUnitComboBox(combo);       
        
        // The combo is stored before setUnit so both the listener and detach can see it.
        combo = cbx;
      
        //add an actionListener to the JUnitCombo
        comboActionListener = new ComboActionListener();
        combo.addActionListener(comboActionListener);
      
        //use the unit selected in the combo
		
        String comboUnit = combo.getSelectedUnit();
        if(comboUnit != null) {
            // If the combo's unit is rejected, the attachment is undone and the field keeps its
            // unit.
            try {
                //change the current unit (will decode Unit to the symbol)
                setUnit(comboUnit);
          
            }
            catch(UnitException ue) {
                //remove the listener from the combo
                combo.removeActionListener(comboActionListener);
                combo = null;
            }
        }
  }
  
 /**
  * Detaches the specified JUnitCombo
  */
  public void detachJUnitComboBox(CATJUnitComboBox cbx) {
    // Only the currently attached combo can be detached.
    if(combo != cbx)
      return;
    
    //remove action listener
      combo.removeActionListener(comboActionListener);
      combo = null;
  }

 /*************************************************************
   This class implements the UnitListener interface
  **************************************************************/


    /**
     * Tells whether this widget should override the session
     * preferences.<BR>
     * Default value is <I>false</I> which means that the user's 
     * unit preferences will be applied to this widget.<BR>
     *
     * @return A boolean indicating whether the user's designs are overriden.
     *
     */
    public boolean canOverrideSessionUnit() {
        return overrideSessionUnit;
    }
    
    /**
     * To Override Unit session preferences : this flags says that
     * the slaved JUnitFloatText is to retain its current unit setting. In the
     * opposite case, a JUnitFloatText will operate in its current unit
     * then systematically switch to the default unit defined
     * by the convertor's entity.<BR> 
     * Default is <I>false</I> which means that the user service's design is
     * respected.
     *
     * @param opt Set to <I>true</I> if you want to preserve the specified (unit preferences are overriden .
     */
    public void overrideSessionUnit(boolean opt) {
        overrideSessionUnit = opt;
    }
    

    /**
     * Called whenever the user's designs have changed, refreshes
     * the display according to the new unit chosen and the desing
     * decided by the class.
     * 
     * @param ue The event describing the change.
     */
    public void unitChanged(UnitEvent ue) {

        // Holds the entity name, compared with the convertor's entity.
        String refUnit   = ue.getEntity();
        String newUnit = ue.getNewUnit();
        
        // Events for other entities are ignored.
        if(refUnit != null &&
           refUnit.compareTo(convertor.getEntity()) == 0) {
  
            // When the override is set, the field keeps its local unit; failed unit changes are
            // silently dropped.
            if(!canOverrideSessionUnit()) {
                try {
                    //change the current unit (will decode Unit to the symbol)
                    setUnit(newUnit);
                }    
           
                catch(UnitException ex) {
                }
           }
       }
    }
    

 /**
  * An inner class that reads combo when the event arrives; errors from unknown units are ignored.
  */
 class ComboActionListener implements ActionListener {
      
        public void actionPerformed(ActionEvent e) {
            
                //compute the value of the JUnitFloatText expressed in the new unit
                String comboUnit = combo.getSelectedUnit();
                if(comboUnit != null) {
                try {
                                              
                    //change the current unit (will decode Unit to the symbol)
                    setUnit(comboUnit);
                }
                catch(UnitException ue) {
                }
              }
       }
    }
}
