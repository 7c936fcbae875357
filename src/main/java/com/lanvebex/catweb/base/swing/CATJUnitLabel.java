package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitEvent;
import com.lanvebex.catweb.base.unit.UnitException;
import com.lanvebex.catweb.base.unit.UnitListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * This Label displays values in the desired units.<BR>
 * This widget is automatically connected to the global Unit Management
 * catweb service, which makes it aware of changes in the unit
 * preferences.
 * <P>
 * A CATJUnitComboBox may be attached to the label; the unit selected
 * in the combo is then used to display the value.
 */
public class CATJUnitLabel extends JLabel implements UnitListener{

    /*
     * The raw value.
     */
    private double       displayedValue;
    
    /*
     * The unit used to display the value
     */
    private String unit;
    
    //The unit service interface
    private UnitConvertorInterface convertor;
   
    //attached combo
    private CATJUnitComboBox combo;
    /**
     * Recreated on each attach so detachJUnitComboBox removes exactly the listener that was added
     * to the current combo.
     */
    private ComboActionListener comboActionListener;

    /* 
     * has the user overriden the session unit prefs for this widget alone ?
     */
   private boolean overrideSessionUnit = false;
 
    /**
     * Creates a JUnitLabel displaying the specified value in the
     * specified unit.<BR>
     *
     * @param value The value in MKS units;
     *        it will be stored by the JUnitLabel in its
     *        internal representation, and will be
     *        returned when calling the getValue() method.
     *
     * @param aUnit   The initial display unit.
     * @param convertor The convertor to be used to handle the units 
     *        for the specified entity.
     *
     * @exception UnitException If a utility service exception occurs.
     * @exception NullPointerException If a null parameter has been
     *            passed.
     */    
    public CATJUnitLabel(double value, String aUnit, 
                         UnitConvertorInterface convertor)
                         throws UnitException
    {
       super();
       // Both checks run before any field is set, so a failed construction never leaves a
       // half-built label.
       if(aUnit == null || convertor == null)
             throw new NullPointerException();
       
       this.convertor = convertor;
       
       //check unit validity within convertor
       String[] availableUnits=convertor.getAvailableUnits();
       // A convertor that reports no units is rejected outright rather than accepting any unit
       // name.
       if(availableUnits != null && availableUnits.length != 0) {
               int idx = 0;
               // Linear scan with an empty body; idx stops on the first exact, case-sensitive
               // match, or equals length when none matches.
               for(idx=0; 
                  idx < availableUnits.length &&
                  availableUnits[idx].compareTo(aUnit) != 0;
                  idx++);
            
               // Reaching the end of the array means aUnit is not one of the convertor's units.
               if(idx == availableUnits.length)
                 throw new UnitException("Unknown unit " + aUnit, 0);
               
               // The unit is assigned only after validation, so the conversion below always uses a
               // listed unit.
               unit = aUnit;
       
                    //get the value in the desired unit
               double intrVal = convertor.convertValueFromMKSToUnit(value, unit);
               
              //set new value
              displayedValue = value;
              
              //set text
              super.setText(String.valueOf(intrVal) + " " + convertor.getUnitSymbol(unit));
       }
       else {
          // Error code 1 marks an empty unit list, while code 0 marks an unknown unit.
          throw new UnitException("Convertor has no units available", 1);
       }
    }
    
  
    /**
     * Creates a JUnitLabel with a value of zero expressed in
     * the specified unit.<BR> This constructor is equivalent to calling:
     * <BR>
     * <PRE>
     * CATJUnitLabel myLabel = new CATJUnitLabel(0.0, aUnit, convertor);<BR>
     * </PRE>
     * <BR>
     *
     * @param aUnit The initial display unit.
     * @param convertor The convertor to be used to handle the units
     *        for the specified entity.
     *
     * @exception UnitException If a utility service exception occurs.
     * @exception NullPointerException If a null parameter has been
     *            passed.
     */
    public CATJUnitLabel(String aUnit, UnitConvertorInterface convertor) throws UnitException {
	// The value 0.0 is MKS zero, so the text shows zero converted into aUnit.
	this(0.0, aUnit, convertor);
    }

    /**
     * Creates a JUnitLabel handled by <I>convertor</I>
     * and displayed in the default unit.
     *
     * @param convertor The convertor to be used to handle the units
     *        for the specified entity.
     *
     * @exception NullPointerException if the convertor is null. 
     */    
    public CATJUnitLabel(UnitConvertorInterface convertor) 
    {

        // Unlike the other constructors, no unit check is done here; the factory's default unit is
        // taken as it is.
        if(convertor == null)
            throw new NullPointerException();

	this.convertor = convertor;
        
        UnitConvertorFactory factory = UnitConvertorFactory.getInstance();

        //get the entity handled by the convertor
        String domain = this.convertor.getEntity();
        
        // The label starts in the default unit for the convertor's entity, not in a unit chosen by
        // the caller.
        unit = factory.getDefaultUnitForEntity(domain);
        // Zero in the default unit, stored as its MKS equivalent.
        try {
            displayedValue = convertor.convertValueFromUnitToMKS(0.0, unit);
        }
        catch(UnitException ue) {
            displayedValue = 0.0;
        }
        
        // The text shows "0.0" followed by the symbol.
        super.setText(String.valueOf(0.0) + " " + convertor.getUnitSymbol(unit));
    }

    /**
     * Called when the label is connected to a peer and actual
     * display operations can occur.
     */
    public void addNotify()
    {
        //subscribe to unit changes
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.unit.UnitListener");
        // Subscribing before the peer is created lets unit preference events reach the label as
        // soon as it is displayable.
        super.addNotify();
    }

    /**
     * Unsubscribes when the label leaves the display, so a removed label stops receiving unit
     * events.
     */
    public void removeNotify()
    {
        //unsubscribe from unit changes
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.catweb.base.unit.UnitListener");
        super.removeNotify();
    }

    /**
     * Changes the unit used to display the value.<BR>
     * Note: the text displayed is automatically
     * converted to the new unit.
     *
     * @param newUnit The new unit.
     */
      public void setUnit(String newUnit) throws UnitException {
      
             // Only a subclass path can reach this with a null convertor, because every
             // constructor sets it.
             if(convertor == null)
                throw new UnitException("No convertor specified", 0);
      
   	   //check unit validity
      
           String[] availableUnits=convertor.getAvailableUnits();
           if(availableUnits == null || availableUnits.length == 0)
              throw new UnitException("Convertor has no units available", 1);
                                    
           int idx = 0;
           for(idx=0; 
              idx < availableUnits.length &&
              availableUnits[idx].compareTo(newUnit) != 0;
              idx++);
            
           if(idx == availableUnits.length)
             throw new UnitException("Unknown unit " + newUnit, 0);
               
           // Only the display unit changes; displayedValue stays in MKS, so switching units never
           // alters the stored value.
           unit = newUnit;
       
	   //get the value in the desired unit
	   double intrVal = convertor.convertValueFromMKSToUnit(displayedValue, unit);
       
	  //set text
	  super.setText(String.valueOf(intrVal) + " " + convertor.getUnitSymbol(unit));      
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
    public void setValue(double newValue) {
	//get the value expressed in the display unit
        double mksVal = 0.;
        // On a conversion failure mksVal stays 0.0, so the label then shows 0.0 while
        // displayedValue still takes newValue.
        try {
        	mksVal = convertor.convertValueFromMKSToUnit(newValue, unit);
        }
        catch(UnitException ue) {
		ue.printStackTrace();
	}
        
        //set intrl representation
        displayedValue = newValue;
         
        //update the displayed value
        super.setText(String.valueOf(mksVal) + " " + convertor.getUnitSymbol(unit));
    
        //let the displays be refreshed
        invalidate();
        // Invalidate then validate re-lays the label out, because the new text may change its
        // preferred width.
        validate();
    }

    /**
     * Returns the value expressed in MKS units.
     *
     * @return The value.
     */
    public double getValue() {
        return displayedValue;
    }
    
  /**
     * Sets the text of the widget.<BR>
     * The text must contain a float value followed by its unit symbol.
     * @param newText The new value.
     */
    public void setText(String newText) {
	// This trims before the null check, so a null newText throws NullPointerException here.
	newText = newText.trim();
	// JLabel's constructor calls setText before convertor is set, and this guard keeps that early
	// call from failing.
	if(convertor == null)
	    return;

        //get list of available units within convertor 
        String[] availableUnits=convertor.getAvailableUnits();
        if(availableUnits == null || availableUnits.length == 0) {
            //if no units are available, return immediately
	    return;
        }
        
        // Each unit whose symbol ends the text is tried in turn, so when symbols overlap a later
        // match can override an earlier one.
        for(int idx=0; idx < availableUnits.length; idx++) {
                    
              if(newText.endsWith(convertor.getUnitSymbol(availableUnits[idx]))) {
                  
                          //clear the last found unit symbol 
                         String unitlessText = newText.substring(0, newText.lastIndexOf(convertor.getUnitSymbol(availableUnits[idx])));
              
                          // Text that is only a symbol leaves an empty string, which fails parsing
                          // and leaves the label unchanged.
                          double value = 0.;
			  try {
                                   //convert unitless string to double
                                    value = Double.valueOf(unitlessText).doubleValue();
			  }
			  catch(NumberFormatException nfe) {
                                //text doesn't contain a number for this unit, try the next one
                                 continue;
                          }
                			
                           //change value
                           unit = availableUnits[idx];
		       	   // The unit is committed before the conversion is tried, so a failed conversion
		       	   // keeps the new unit but the old value.
		       	   try {
				displayedValue = convertor.convertValueFromUnitToMKS(value, availableUnits[idx]); 
	                   }
			   catch(UnitException ue) {
				return;
			   }
                           
                          //display new value
                           super.setText(String.valueOf(value) + " " + convertor.getUnitSymbol(availableUnits[idx]));
                 }
        } 
   }
	 

  /*
   * Attaches the specified combobox to this widget
   *
   */
   public void attachJUnitComboBox(CATJUnitComboBox cbx) {
      
      // A null combo is ignored, and the current attachment is kept.
      if(cbx == null)
        return;
       
      //detach current value
      if(combo != null) 
        detachJUnitComboBox(combo);       
                       
      // The combo is stored before setUnit so the listener and the detach logic both see it.
      combo = cbx;
      
      //add an actionListener to the JUnitCombo
      comboActionListener = new ComboActionListener();
      combo.addActionListener(comboActionListener);
      
      //use the unit selected in the combo
		
      String comboUnit = combo.getSelectedUnit();
      if(comboUnit != null) {
         // If the combo's unit is rejected, the attachment is undone and the combo is left without
         // this label's listener.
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
  
 /*
  * Detaches the specified JUnitCombo
  */
  public void detachJUnitComboBox(CATJUnitComboBox cbx) {
    // Detaching any other combo is ignored, which guards against removing a listener that was
    // never added.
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
     * the slaved JUnitLabel is to retain its current unit setting. In the
     * opposite case, a JUnitLabel will operate in its current unit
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

        // Despite its name, refUnit holds the entity name, which is compared with the convertor's
        // entity.
        String refUnit   = ue.getEntity();
        String newUnit = ue.getNewUnit();
        
        // Events for other entities are ignored, so a length change does not affect a mass label.
        if(refUnit != null &&
           refUnit.compareTo(convertor.getEntity()) == 0) {

            // When the override is set, the label keeps the unit set locally and ignores session
            // preference changes.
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
  * An inner class, so combo and setUnit refer to the enclosing label; any unit error is silently
  * ignored.
  */
 class ComboActionListener implements ActionListener {
      
        /**
         * Reads combo at event time; attach and detach remove this listener before combo becomes
         * null.
         */
        public void actionPerformed(ActionEvent e) {
             
                      //compute the value of the JUnitLabel expressed in the new unit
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
