package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.unit.UnitException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
  * An AWT Panel which displays the value of a parameter in MKS unit
  * in a specific display unit.
  * Display unit information is attached to the class referenced
  * by the UnitConvertorInterface.
  * Applications should instantiate UnitTextField via its constructor which takes
  * a UnitConvertorInterface.
  *
  * @see com.lanvebex.catweb.base.unit.UnitConvertorInterface
  * @see com.lanvebex.catweb.base.unit.UnitConvertorFactory
  */
public
class UnitTextField
     extends Panel
  implements  com.lanvebex.catweb.base.unit.UnitListener {
  //
  // Private members.
  //
  private TextField textfield;
  private Label     label;
  private double displayedValue;
  private UnitConvertorInterface convertor;
  private String unit;
  private boolean displayedValueValidity;
  private UnitChoice choice;
  private ChoiceItemListener choiceItemListener;
  private boolean overrideSessionUnit;

  /**
    * Protected constructor creating the TextField & Label.
    */
  protected
  UnitTextField() {
    super();
      
    // Default value for overrideSessionUnit     
    overrideSessionUnit = false;

    createWidgets();
  }

  /**
    * Class constructor. Creates a UnitTextField using the UnitConvertorInterface object passed by
    * the client. The parameter is a fabric unit in MKS and the representation unit is passed by the client.
    *
    * @param MKSValue The parameter value in MKS.
    * @param unit The display unit.
    */
  public
  UnitTextField(double MKSValue,
		String unit,
		UnitConvertorInterface convertor)
				      throws UnitException {
    //
    // Initializes widget.
    //
    this();

    //
    // Main processing.
    //
    if( (unit == null) ||
	(convertor == null) ) {
      // The widgets already exist at this point, because this() has run createWidgets.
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
    // Display value.
    //
    double convertedValue = convertor.convertValueFromMKSToUnit(MKSValue,
					       unit);
    // The value is kept in MKS so that a change of unit converts again from the original value.
    this.displayedValue = MKSValue;
    textfield.setText(String.valueOf(convertedValue));
    label.setText(convertor.getUnitSymbol(unit));
    validate();
    // The flag is set only after the text and label are filled, so a failed conversion above
    // leaves it false.
    displayedValueValidity = true; 
  }

  /**
    * Class constructor. Creates a UnitTextField using the UnitConvertorInterface object passed by
    * the client. The default value of the parameter displayed in the textfield is 0.0
    *
    * @param unit The display unit.
    */
  public
  UnitTextField(String unit, UnitConvertorInterface convertor)
			 throws UnitException {
    this(0.0, unit, convertor);
  }

  /**
    * Class constructor. Constructs a UnitTextField using the UnitConvertorInterface object passed by
    * the client. This class will use the default unit attached to the class referred by the UnitConvertorInterface.
    *
    * @param convertor The convertor used to convert the value from MKS into a given display unit.
    * @see com.lanvebex.catweb.base.unit.UnitConvertorFactory
    * @see com.lanvebex.catweb.base.unit.UnitConvertorInterface
    */
  public
  UnitTextField(UnitConvertorInterface convertor) {
    //
    // Initializes widget.
    //
    this();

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

    textfield.setText(String.valueOf(0.0));
    label.setText(convertor.getUnitSymbol(unit));
    validate();
    // The starting text "0.0" always parses, so the displayed value starts out valid.
    displayedValueValidity = true; 
  }

  /**
    * Creates the Graphic component.
    */
  private void
  createWidgets() {
    //
    // Setup layout.
    //
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(layout);
    // The text field takes all spare width through weightx 1.0, while the unit label keeps its
    // preferred width.
    setBackground(PortalColors.getColor("Background"));

    //
    // TextField widget.
    //
    textfield = new TextField(10);
    textfield.setBackground(PortalColors.getColor("Background"));
    textfield.setForeground(PortalColors.getColor("Text"));
    // Input is read when Enter is pressed and again when focus leaves the field, through the two
    // listeners below.
    textfield.addActionListener(new UnitActionListener());
    textfield.addFocusListener(new UnitFocusListener());
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    layout.setConstraints(textfield,
			  constraints);
    add(textfield);

    //
    // Label widget.
    //
    label = new Label();
    label.setBackground(PortalColors.getColor("Background"));
    label.setForeground(PortalColors.getColor("Text"));
    constraints.gridx = 1;
    constraints.gridy = 0;
    // These insets add a 2 pixel gap on each side of the unit label.
    constraints.insets = new Insets(0, 2, 0, 2);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0.0;
    constraints.weighty = 1.0;
    layout.setConstraints(label,
			  constraints);
    add(label);
  }

  public void
  addNotify() {
    // The panel subscribes to session unit changes only while it has a peer, and unsubscribes in
    // removeNotify.
    Hookup.getGlobalHookup().subscribe(this,
                                       "com.lanvebex.catweb.base.unit.UnitListener");
    super.addNotify();
  }
  
  public void
  removeNotify() {
    Hookup.getGlobalHookup().unsubscribe(this,
                                       "com.lanvebex.catweb.base.unit.UnitListener");
    super.removeNotify();
  }

  /**
    * Method used by the client to change the display unit.
    *
    * @param unit The display unit.
    */
  public
  void setUnit(String unit) throws UnitException {
    // Only a subclass using the protected constructor can reach this state without a convertor.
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
    // Text the user typed but did not confirm is replaced by the stored MKS value shown in the new
    // unit.
    textfield.setText(String.valueOf(convertedValue));
    label.setText(convertor.getUnitSymbol(unit));
  }

  /** 
    * Method to get the display unit 
    *
    * @return The display unit.
    */
  public 
  String getUnit() {
    return unit;
  }

  /**
    * Method used by a client to change the TextField value.
    * Display value is converted from MKS into the display unit.
    *
    * @param MKSValue The value to display.
    */
  public 
  void setValue(double MKSValue) throws UnitException {
    // This check also covers instances made by the protected constructor, which set no convertor.
    if( convertor == null ) {
      throw new UnitException("No convertor",
			      1);
    }
    // Conversion comes before any field is stored, so a UnitException leaves the value and text as
    // they were.
    double convertedValue = convertor.convertValueFromMKSToUnit(MKSValue,
					       unit);
    this.displayedValue = MKSValue;
    textfield.setText(String.valueOf(convertedValue));
    label.setText(convertor.getUnitSymbol(unit));
    // A value set by code always counts as valid, which clears an earlier parse failure.
    displayedValueValidity = true; 
  }

  /**
    * Returns the current value of this UnitTextField in MKS unit
    *
    * @return The TextField value in MKS.
    */
  public
  double getValue() {
    return displayedValue;
  }

  /**
    * Returns whether the value displayed was valid i.e. could be parsed as a number
    *
    * @return True if the string was fine, false otherwise.
    */
  public
  boolean isDisplayedValueValid() {
	  return displayedValueValidity;
  }

  //
  // Overridden ActionListener & FocusListener.
  //
  private Vector actionListeners = new Vector(0);

  /**
   * These listeners are kept here because the panel itself never receives the text field's
   * ActionEvents.
   */
  public 
  void
  addActionListener(ActionListener a) {
      actionListeners.addElement(a);
  }
  
  public
  void
  removeActionListener(ActionListener a) {
      actionListeners.removeElement(a);
  }

  protected 
  void fireActionEvent(ActionEvent e) {
      // Listeners are called from a copy, so a listener may add or remove listeners while the
      // event is being delivered.
      Vector listeners = (Vector)actionListeners.clone();
      for (int i = 0; i < listeners.size(); i++) { 
	  ((ActionListener)listeners.elementAt(i)).actionPerformed(e); 
      }
  }

  protected 
  void fireFocusEvent(FocusEvent e) {
      // The rebuilt event is passed to this panel's own focus processing, whose source is the
      // panel and not the inner text field.
      processFocusEvent(e);
  }

  /**
   * Pressing Enter in the text field confirms the typed number in the current display unit.
   */
  class UnitActionListener
	  implements ActionListener {
	  public
	  void actionPerformed(ActionEvent event) {
		  //
		  // Updates the value when the textfield is validated.
		  //
		  if( event.getSource() == textfield ) {
			  String s = textfield.getText();
			  double d = 0.0;
			  try {
				  d = Double.valueOf(s).doubleValue();
			  }
			  catch( NumberFormatException ne ) {
				  Toolkit.getDefaultToolkit().beep();
				  //  Invalid value displayed
				  displayedValueValidity = false;
				  return;
			  }
			  // Only accepts the modification of the displayed value
			  // if the value is a correct number.
			  try{
				  displayedValue =
					  convertor.convertValueFromUnitToMKS(d,
									      unit);
			  }
			  catch( UnitException ue ) {
				  // On a conversion failure the validity flag keeps its earlier value and no event
				  // is sent.
				  return;
			  }
			  // The text is rewritten in canonical form, so typing "5" shows "5.0".
			  textfield.setText(String.valueOf(d));
			  label.setText(convertor.getUnitSymbol(unit));
			  // Displayed value seems fine
			  displayedValueValidity = true; 
                          // propagate an ActionEvent.
                          ActionEvent event2 = new ActionEvent(UnitTextField.this, event.getID(), event.getActionCommand(), event.getModifiers());
                          // The event is sent again with this panel as its source, so clients see
                          // the UnitTextField and not its inner text field.
                          fireActionEvent(event2);
		  }
	  }
  }

  class UnitFocusListener
	  implements FocusListener {
	  public
	  void focusGained(FocusEvent event) {
	  }
	  
	  /**
	   * Leaving the field confirms the value in the same way as pressing Enter, so a value is
	   * never lost because the user tabbed away.
	   */
	  public
	  void focusLost(FocusEvent event) {
		  //
		  // Updates the value when the textfield loses the focus.
		  //
		  if( event.getSource() == textfield ) {
			  String s = textfield.getText();
			  double d = 0.0;
			  try {
				  d = Double.valueOf(s).doubleValue();
			  }
			  catch( NumberFormatException ne ) {
				  Toolkit.getDefaultToolkit().beep();
				  //  Invalid value displayed
				  displayedValueValidity = false;
				  return;
			  }
			  // Only accepts the modification of the displayed value
			  // if the value is a correct number.
			  try{
				  displayedValue =
				      convertor.convertValueFromUnitToMKS(d,
									      unit);
			  }
			  catch( UnitException ue ) {
				  return;
			  }
			  textfield.setText(String.valueOf(d));
			  label.setText(convertor.getUnitSymbol(unit));
			  // Displayed value seems fine
			  displayedValueValidity = true; 
                          // propagate a FocusEvent.
                          FocusEvent event2 = new FocusEvent(UnitTextField.this, event.getID(), event.isTemporary());
                          // The focus event is passed on only after a successful parse and
                          // conversion.
                          fireFocusEvent(event2);
		  }
	  }
  }

  public
  int getColumns() {
	  // The column count refers to the inner text field, which starts at 10 columns.
	  return textfield.getColumns();
  }

  public synchronized
    void setColumns(int columns) {
	textfield.setColumns(columns);
  }

  public
  boolean isEditable() {
	  return textfield.isEditable();
  }

  public synchronized
    void setEditable(boolean flag) {
	textfield.setEditable(flag);
  }

  /**
    * Attaches a UnitChoice to this UnitTextField.
    * On successful attachment, this UnitTextField listens to a UnitChoice.
    * As soon as the UnitChoice selection changes, this UnitTextField is updated.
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
    * Detaches a UnitChoice from this UnitTextField.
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
    * Checks whether the UnitTextField will catch or not the UnitEvent.
    * UnitTextField by default does not override the session unit.
    * 
    */
  public boolean
  canOverrideSessionUnit() {
    return overrideSessionUnit;
  }

  /**
    * By default, UnitTextField does not override the session unit
    * but if called with the boolean set to true, the UnitTextField overrides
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
    * UnitTextField is notified of the session unit changes.
    * Update the TextField to the new unit if entity ids match
    * and the session unit is not overridden.
    *
    * @param event The UnitEvent.
    */
  public
  void unitChanged(com.lanvebex.catweb.base.unit.UnitEvent event) {
    String entity = event.getEntity();
    // A session change is applied only to the same entity, and only when this field has not been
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
