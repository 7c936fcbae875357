package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitException;

import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
  * An AWT Label which displays the value of a parameter in MKS unit
  * in a specific display unit.
  * Applications should instantiate UnitLabel via its constructor which takes
  * a UnitConvertorInterface.
  *
  * @see com.lanvebex.catweb.base.unit.UnitConvertorInterface
  */
public
class UnitLabel extends Label
		       implements com.lanvebex.catweb.base.unit.UnitListener {
  //
  // Private members.
  //
  private double displayedValue;
  private UnitConvertorInterface convertor;
  private String unit;
  private UnitChoice choice;
  private ChoiceItemListener choiceItemListener;
  private boolean overrideSessionUnit;

  /**
    * Class constructor. Creates a UnitLabel using the UnitConvertorInterface object passed by
    * the client. The parameter is a fabric unit in MKS and the representation unit is passed by the client.
    *
    * @param MKSValue The parameter value in MKS.
    * @param unit The display unit.
    */
  public
  UnitLabel(double MKSValue,
	    String unit,
	    UnitConvertorInterface convertor)
					   throws UnitException {
    super();
    //
    // Initializes widget.
    //
    setBackground(PortalColors.getColor("Background"));
    setForeground(PortalColors.getColor("Text"));
    // Default value for overrideSessionUnit
    overrideSessionUnit = false;
    //
    // Main processing.
    //
    if( (unit == null) ||
	(convertor == null) ) {
      throw new NullPointerException();
    }
    //
    // Initializes private members.
    //
    this.convertor = convertor;
    String[] units = convertor.getAvailableUnits();
    if( (units == null) ||
	(units.length == 0) ) {
      throw new UnitException("Convertor has no units available",
			      1);
    }
    //
    // Checks validity of passed unit.
    //
    int i = 0;
    // Unit names are matched exactly with compareTo, so letter case counts and no trimming is
    // done.
    while( (i < units.length) &&
	   (units[i].compareTo(unit) != 0) ) {
      i++;
    }
    // Unit not valid.
    if( i == units.length ) {
      throw new UnitException("Unknown unit " + unit,
			      0);
    }
    // Unit valid.
    this.unit = unit;
    // The value is kept in MKS so that a later setUnit can convert it again without losing
    // precision to an earlier display unit.
    this.displayedValue = MKSValue;
    //
    // Display value.
    //
    double convertedValue = convertor.convertValueFromMKSToUnit(MKSValue,
					       unit);
    // The label text is the converted number, one space, then the unit symbol, for example "2.5
    // cm" for an MKS value of 0.025 shown in centimetres.
    super.setText(String.valueOf(convertedValue) + " " +
		  convertor.getUnitSymbol(unit));
  }

  /**
    * Class constructor. Creates a UnitLabel using the UnitConvertorInterface object passed by
    * the client. The value of the parameter displayed on the label is 0.0
    *
    * @param unit The display unit.
    */
  public
  UnitLabel(String unit, UnitConvertorInterface convertor)
					   throws UnitException {
    this(0.0, unit, convertor);
  }

  /**
    * Class constructor. Constructs a UnitLabel using the UnitConvertorInterface object passed by
    * the client. The value of the parameter displayed on the label is 0.0. This class will use
    * the default unit attached to the class referred by the UnitConvertorInterface.
    *
    * @param convertor The convertor used to convert the value from MKS into a given display unit.
    * @see com.lanvebex.catweb.base.unit.UnitConvertorFactory
    * @see com.lanvebex.catweb.base.unit.UnitConvertorInterface
    */
  public
  UnitLabel(UnitConvertorInterface convertor) {
    super();
    //
    // Initializes widget.
    //
    setBackground(PortalColors.getColor("Background"));
    setForeground(PortalColors.getColor("Text"));
    // Default value for overrideSessionUnit
    overrideSessionUnit = false;
    //
    // Main processing.
    //
    if( convertor == null ) {
      throw new NullPointerException();
    }
    //
    // Initializes private members.
    //
    this.convertor = convertor;

    //
    // Find the default unit to use
    //
    UnitConvertorFactory factory = UnitConvertorFactory.getInstance();
    // This unit is not checked against getAvailableUnits, unlike in the other constructors and
    // setUnit.
    unit = factory.getDefaultUnitForEntity(convertor.getEntity());

    // Zero in the default unit, stored as its MKS equivalent.
    try {
      this.displayedValue = convertor.convertValueFromUnitToMKS(0.0, unit);
    }
    catch(UnitException ue) {
      this.displayedValue = 0.0; // Default value
    }

    super.setText(String.valueOf(0.0) + " " + convertor.getUnitSymbol(unit));
  }

  public void
  addNotify() {
    // The label subscribes to session unit changes only while it has a peer, so a label that is
    // never shown receives no UnitEvent.
    Hookup.getGlobalHookup().subscribe(this,
                                       "com.lanvebex.catweb.base.unit.UnitListener");
    super.addNotify();
  }
  
  public void
  removeNotify() {
    // Unsubscribing here pairs with addNotify, so removed labels stop receiving unit events.
    Hookup.getGlobalHookup().unsubscribe(this,
                                       "com.lanvebex.catweb.base.unit.UnitListener");
    super.removeNotify();
  }
  
  /**
    * Method used by client to change the display unit.
    *
    * @param unit The display unit.
    */
  public
  void setUnit(String unit) throws UnitException {
    // Only a subclass can reach this state, since every public constructor either sets the
    // convertor or throws.
    if( convertor == null ) {
      throw new UnitException("No convertor specified",
			      0);
    }
    //
    // Checks validity of passed unit.
    //
    String[] units = convertor.getAvailableUnits();
    if( (units == null) ||
	(units.length == 0) ) {
      throw new UnitException("Convertor has no units available",
			      1);
    }
    int i = 0;
    while( (i < units.length) &&
	   (units[i].compareTo(unit) != 0) ) {
      i++;
    }
    // Unit not valid.
    if( i == units.length ) {
      throw new UnitException("Unknown unit " + unit,
			      0);
    }
    // Unit valid.
    this.unit = unit;
    //
    // Update display.
    //
    double convertedValue = convertor.convertValueFromMKSToUnit(displayedValue,
					       unit);
    // The stored MKS value is converted again into the new unit, so changing units never changes
    // the value returned by getValue.
    super.setText(String.valueOf(convertedValue) + " " +
		  convertor.getUnitSymbol(unit));
  }

  /**
    * Method to get the display unit.
    *
    * @return The display unit.
    */
  public 
  String getUnit() {
    return unit;
  }

  /**
    * Method used by a client to change the label value.
    * Display value is converted from MKS into the display unit.
    *
    * @param MKSValue The value to display.
    */
  public 
  void setValue(double MKSValue) {
    double convertedValue = 0.0;
    try {
      convertedValue = convertor.convertValueFromMKSToUnit(MKSValue,
							   unit);
    }
    catch( UnitException ue ) {
      // When conversion fails the value is still stored, and the text shows 0.0 next to the
      // current unit symbol.
      ue.printStackTrace();
    }
    this.displayedValue = MKSValue;
    super.setText(String.valueOf(convertedValue) + " " +
		  convertor.getUnitSymbol(unit));
    // The new text can be wider or narrower than before, so the layout is redone to resize the
    // label.
    invalidate();
    validate();
  }

  /**
    * Returns the value of this label.
    *
    * @return The Label value in MKS.
    */
  public
  double getValue() {
    return displayedValue;
  }

  /**
    * Sets the text for this label to the specified text.
    *
    * @param text The text to be set.
    */
  public 
  void setText(String text) {
    //
    // Initializations & basic error checking.
    //
    String text2 = text.trim();
    if( convertor == null ) {
      return;
    }
    //
    // Checks validity of passed unit.
    //
    String[] units = convertor.getAvailableUnits();
    if( (units == null) ||
	(units.length == 0) ) {
      return;
    }
    // Each available unit whose symbol ends the text is tried in turn, so if one symbol is a
    // suffix of another, a later matching unit overwrites the earlier result.
    int i = 0;
    while( i < units.length ) {
      // The symbol must be at the very end of the trimmed text; a number without a symbol matches
      // no unit and changes nothing.
      if( text2.endsWith(convertor.getUnitSymbol(units[i])) ) {
	int index = text2.lastIndexOf(convertor.getUnitSymbol(units[i]));
	// Any space between the number and the symbol is accepted, because Double.valueOf trims
	// surrounding whitespace itself.
	String number = text2.substring(0, index);
	double value = 0.0;
	try {
	  value = Double.valueOf(number).doubleValue();
	}
	catch( NumberFormatException ne ) {
	  i++;
	  continue;
	}
	// The display unit is switched to the unit whose symbol the text carries, for example "3 mm"
	// makes millimetres the current unit.
	unit = units[i];
	try {
	  displayedValue = convertor.convertValueFromUnitToMKS(value,
								    units[i]);
	}
	catch( UnitException ue ) {
	  return;
	}
  	// The text is rebuilt from the parsed number, so "3 mm" is shown as "3.0 mm".
  	super.setText(String.valueOf(value) + " " +
		      convertor.getUnitSymbol(units[i]));
      }
      i++;
    }
  }

  /**
    * Attaches a UnitChoice to this UnitLabel.
    * On successful attachment, this UnitLabel listens to a UnitChoice.
    * As soon as the UnitChoice selection changes, this UnitLabel is updated.
    *
    * @param theChoice The UnitChoice to attach.
    */
  public
  void attachUnitChoice(UnitChoice theChoice) {
    //
    // Basic error checking.
    //
    if( theChoice == null ) {
      return;
    }
    //
    // Detaches UnitChoice, if any.
    //
    if( choice != null ) {
      // Only one UnitChoice is followed at a time; the one attached before is released first.
      detachUnitChoice(choice);
    }
    //
    // Attaches passed UnitChoice.
    //
    choice = theChoice;
    choiceItemListener = new ChoiceItemListener();
    theChoice.addItemListener(choiceItemListener);
    String currentUnit = theChoice.getSelectedUnit();
    if( currentUnit != null ) {
      try {
	setUnit(currentUnit);
      }
      catch( UnitException ue ) {
	// A choice whose selected unit this convertor cannot show is refused and left without a
	// listener.
	theChoice.removeItemListener(choiceItemListener);
	choice = null;
      }
    }
  }

  /**
    * Detaches a UnitChoice from this UnitLabel.
    *
    * @param theChoice The UnitChoice to detach.
    */
  public
  void detachUnitChoice(UnitChoice theChoice) {
    //
    // Basic error checking.
    //
    if( choice != theChoice ) {
      // Passing a choice other than the one attached does nothing.
      return;
    }
    //
    // Detaches.
    //
    theChoice.removeItemListener(choiceItemListener);
    choice = null;
  }

  /**
    * Checks whether the UnitLabel will catch or not the UnitEvent.
    * Label by default does not override the session unit.
    * 
    */
  public boolean
  canOverrideSessionUnit() {
    return overrideSessionUnit;
  }

  /**
    * By default, UnitLabel does not override the session unit
    * but if called with the boolean set to true, the UnitLabel overrides
    * the value set previously.
    */
  public void
  overrideSessionUnit(boolean overrideSessionUnit) {
    this.overrideSessionUnit = overrideSessionUnit;
  }
    
  //
  // UnitListener.
  //

  /**
    * UnitListener implementation. Thanks to global event mechanism,
    * UnitLabel is notified of the session unit changes.
    * Update the unit label to the new unit if entity ids match
    * and the session unit is not overridden.
    *
    * @param event The UnitEvent.
    */
  public
  void unitChanged(com.lanvebex.catweb.base.unit.UnitEvent event) {
    String entity = event.getEntity();
    // A session change is applied only to the same entity, and only when this label has not been
    // set to override the session unit.
    if( (entity != null) &&
	(entity.compareTo(convertor.getEntity()) == 0) &&
	!canOverrideSessionUnit()) {
      try {
	setUnit(event.getNewUnit());
      }
      catch( UnitException ue ) {}
    }
  }

  //
  // Overridden ItemListener.
  //
  class ChoiceItemListener
    implements ItemListener {
    public
    void itemStateChanged(ItemEvent event) {
      //
      // Updates the value of the choice when a new unit
      // is selected by the end-user.
      //
      if( event.getStateChange() == ItemEvent.SELECTED ) {
	// The unit is read from the attached choice rather than from the event item.
	String currentUnit = choice.getSelectedUnit();
	if( currentUnit != null ) {
	  try {
	    setUnit(currentUnit);
	  }
	  catch( UnitException ue ) {}
	}
      }
    }
  }
}
