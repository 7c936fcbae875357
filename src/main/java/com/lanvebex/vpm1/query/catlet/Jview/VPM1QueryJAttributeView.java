/*
 * Builds one query row for a single attribute: a Swing panel with one or two value editors, an
 * operator combo box and a separate "+" or "-" button. The editor type is chosen from the
 * attribute: a combo of authorized values, a date/time component, or text fields with an optional
 * unit combo. Choosing an operator shows or hides the value fields, and changing the unit converts
 * the typed values in place. getQueryLine checks that every visible field is filled, writes the
 * values (converted to the storage unit) and the operator into the attribute, then returns that
 * attribute's query line. Button clicks are re-sent to registered listeners as ActionEvents
 * carrying ADD or REMOVE.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.DateTimeComponent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *
 * Swing/JAVA Implementation of a temporary window Used as a view from an attribute
 */
public class VPM1QueryJAttributeView implements ItemListener, ActionListener {

	/**
	 * Trace an error or other messages
	 */

	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	/**
	 * VPM1QueryAttribute is contained by this class
	 */

	private VPM1QueryAttribute _attribute = null;

	/**
	 * Listener of the class
	 */
	private ActionListener actionListeners = null;

	/**
	 * key for the A ctionListeners add Action
	 */
	public static String ADD = "add-attribute";

	/**
	 * key for the actionListeners remove Action
	 */
	public static String REMOVE = "remove-this-attribute";

	/**
	 * Column count given to every JTextField built for values, which sets their preferred width.
	 */
	private int textSize = 10;
	/**
	 * Attribute name to be displayed
	 */
	public JLabel attributeLabel = null;

	/**
	 * Panel of the view
	 */
	public	JPanel		attributeValue				= null;

	/**
	 * operator combo box : =, <>, <, >, <=, >=, between, null, notNull ...
	 */
	public	JComboBox operator			= null;
	/**
	 * View of the value
	 */
	private Component value1 = null;
	/**
	 * View of the value
	 */
	private Component value2 = null;

	/**
	 * unit conversion combo box
	 */
	private JComboBox unitTypes = null;

	/**
	 * unit Component
	 */
	private Component unitComp = null;

	/**
	 * Unit label
	 */
	private JLabel unitLabel = null;

	/**
	 * true when the attribute has a unit
	 */
	private boolean isUnit = false;

	/**
	 * current unit of the value
	 */
	private String _unit = null;

	/**
	 * add button of the view
	 */
	private JButton addButton = null;

	/**
	 * closing button of the view
	 */
	private JButton removeButton = null;

	/**
	 * View of the value
	 */
	private Object value1Object = null;

	/**
	 * View of the value
	 */
	private Object value2Object = null;

	/**
	 * View of the value
	 */
	private JComboBox cbx_values1 = null;

	/**
	 * View of the value
	 */
	private JComboBox cbx_values2 = null;

	/**
	 * Set through setContainerToUpdate; when it is null, itemStateChanged revalidates only the
	 * attributeValue panel.
	 */
	private Container containerToValidate = null;

	/**
	 * Zero insets shared by every grid cell and used as the margin of the +/- button.
	 */
	private	Insets		_insets					= new Insets(0, 0, 0, 0);

	/**
	 * withClosingButton picks the "-" remove button instead of the "+" add button; neither is
	 * added to attributeValue, so the caller fetches it with getButton.
	 */
	public VPM1QueryJAttributeView(VPM1QueryAttribute attribute, boolean withClosingButton) {

		vpmTrace.println("VPM1QueryJAttributeView::VPM1QueryJAttributeView");
		this._attribute = attribute;
		// A null attribute returns here, leaving every component null.
		if (this._attribute == null)
			return;
		// isUnit depends only on _UnitName and drives the layout and visibility of unitComp and
		// unitLabel below.
		if (this._attribute._UnitName != null)
			isUnit = true;

		this.attributeValue = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// This one constraints object is reused for every cell; buildConstraints changes only
		// gridx, gridy and weightx.
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = _insets;

		attributeValue.setLayout(gridBagLayout);

		attributeLabel = new JLabel(_attribute._Alias);
		attributeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		int i, length=0;
		if (this._attribute._QueryOperator != null)
			length = this._attribute._QueryOperator.length;
		if(length > 0) {
			operator = new JComboBox();
			// the first operator is the default one, unless the settings ask for "START WITH"
			int defaultOperatorIndex = 0;
			// Example: for operators {"=", "START WITH", "<>"} with the setting on, index 1
			// becomes the default; with it off, or if "START WITH" is absent, "=" stays selected.
			if(vpmSettingsServices.isQueryOperatorStartWith()) {
				for(i=0; i<length; i++) {
					if( _attribute._QueryOperator[i].equals("START WITH")) {
						defaultOperatorIndex = i;
						break;
					}
				}
			}

			for(i=0; i<length; i++) {
				operator.addItem(this._attribute._QueryOperator[i]);
			}
			// The selection is made before the listener is attached, so it fires no
			// itemStateChanged; activation runs at the end of the constructor instead.
			operator.setSelectedItem(this._attribute._QueryOperator[defaultOperatorIndex]);
			operator.addItemListener(this);
		}
		// These panels are placeholders; every branch below replaces value1 and value2, but
		// unitComp stays an empty panel unless the unit branch replaces it.
		value1 = new JPanel(new BorderLayout());
		value2 = new JPanel(new BorderLayout());
		unitComp = new JPanel(new BorderLayout());
		unitLabel = new JLabel();

		int nbValues1 = 0;
		if(this._attribute._AuthorizedValue != null) {
			nbValues1 = this._attribute._AuthorizedValue.length;
		}
		int needSynonyms1 = 0;
		if(this._attribute._SynonymeValue != null) {
			needSynonyms1 = this._attribute._SynonymeValue.length;
		}
		// Authorized values take priority over the date, time, unit and text editors.
		if(nbValues1 > 0) {
			cbx_values1 = new JComboBox();
			cbx_values2 = new JComboBox();
			value1Object = cbx_values1;
			value2Object = cbx_values2;
			// The leading empty item lets "no value" be selected, and the boxes are editable so
			// free text is also accepted; getValues reads it from the editor.
			cbx_values1.addItem("");
			cbx_values2.addItem("");
			cbx_values1.setEditable(true);
			cbx_values2.setEditable(true);
			for(i=0; i<nbValues1; i++) {
				// Synonyms are shown only when their count exactly matches the authorized count: 3
				// authorized and 3 synonyms shows synonyms, while 3 and 2 shows the authorized
				// values.
				if(needSynonyms1 == nbValues1) {
					cbx_values1.addItem(this._attribute._SynonymeValue[i]);
					cbx_values2.addItem(this._attribute._SynonymeValue[i]);
				}
				else {
					cbx_values1.addItem(this._attribute._AuthorizedValue[i]);
					cbx_values2.addItem(this._attribute._AuthorizedValue[i]);
				}
			}
			if(this._attribute._DefaultValue != null) {
				cbx_values1.setSelectedItem(this._attribute._DefaultValue);
				cbx_values2.setSelectedItem(this._attribute._DefaultValue);
			}
			else {
				cbx_values1.setSelectedItem("");
				cbx_values2.setSelectedItem("");
			}
			value1 = cbx_values1;
			value2 = cbx_values2;
		}
		else {
			// compareTo returning 0 means the strings are equal; _DBType must be non-null at this
			// point.
			if(this._attribute._DBType.compareTo(VPM1QueryAttribute.DATE) == 0) {
				DateTimeComponent tmp1 = new DateTimeComponent();
				DateTimeComponent tmp2 = new DateTimeComponent();
				value1Object = tmp1;
				value2Object = tmp2;
				// Format code chosen per type: 0 for DATE, 1 for TIME, 2 for TIMESTAMP.
				tmp1.setFormat(0);
				tmp2.setFormat(0);
				value1 = tmp1;
				value2 = tmp2;
			}
			else if(this._attribute._DBType.compareTo(VPM1QueryAttribute.TIME) == 0) {
				DateTimeComponent tmp1 = new DateTimeComponent();
				DateTimeComponent tmp2 = new DateTimeComponent();
				value1Object = tmp1;
				value2Object = tmp2;
				tmp1.setFormat(1);
				tmp2.setFormat(1);
				value1 = tmp1;
				value2 = tmp2;
			}
			else if(this._attribute._DBType.compareTo(VPM1QueryAttribute.TIMESTAMP) == 0) {
				DateTimeComponent tmp1 = new DateTimeComponent();
				DateTimeComponent tmp2 = new DateTimeComponent();
				value1Object = tmp1;
				value2Object = tmp2;
				tmp1.setFormat(2);
				tmp2.setFormat(2);
				value1 = tmp1;
				value2 = tmp2;
			}
			else if(isUnit) {
				JTextField tmp1 = new JTextField(textSize);
				unitTypes = new JComboBox();
				// _UnitTypes must be non-null whenever _UnitName is set and this branch runs.
				int len = _attribute._UnitTypes.length;
				for (int nIndex=0; nIndex<len;nIndex++) {
					unitTypes.addItem(_attribute._UnitTypes[nIndex]);
				}
				// The unit is selected before the listener is attached, so no conversion runs;
				// _unit records the current unit as the source for later conversions.
				unitTypes.setSelectedItem(_attribute._UnitQuery);
				unitTypes.addItemListener(this);
				unitLabel.setText(_attribute._UnitQuery);
				_unit = _attribute._UnitQuery;
				JTextField tmp2 = new JTextField(textSize);
				value1Object = tmp1;
				value2Object = tmp2;
				value1 = tmp1;
				// The unit combo takes the unitComp slot, placing it between the two text fields.
				unitComp = unitTypes;
				value2 = tmp2;
			}
			else {
				JTextField tmp1 = new JTextField(textSize);
				JTextField tmp2 = new JTextField(textSize);
				value1Object = tmp1;
				value2Object = tmp2;
				value1 = tmp1;
				value2 = tmp2;
			}
		}

		// Column order with a unit: value1 at 0, unitComp at 1, value2 at 2, unitLabel at 3 and
		// the filler at 4; without a unit: value1 at 0, value2 at 1 and the filler at 2.
		int index=0;
		buildConstraints(gridBagConstraints,index,0,0);
		gridBagLayout.setConstraints(value1,gridBagConstraints);
		attributeValue.add(value1);
        index++;
		if(isUnit) {
			buildConstraints(gridBagConstraints,index,0,0);
			gridBagLayout.setConstraints(unitComp, gridBagConstraints);
			attributeValue.add(unitComp);
	        index++;
			buildConstraints(gridBagConstraints,index,0,0);
			gridBagLayout.setConstraints(value2,gridBagConstraints);
			attributeValue.add(value2);
	        index++;
			buildConstraints(gridBagConstraints,index,0,0);
			gridBagLayout.setConstraints(unitLabel,gridBagConstraints);
			attributeValue.add(unitLabel);
	        index++;
		}
		else {
			buildConstraints(gridBagConstraints,index,0,0);
			gridBagLayout.setConstraints(value2,gridBagConstraints);
			attributeValue.add(value2);
	        index++;
      	}

		// The empty label alone gets weightx 1, so it absorbs all extra width while the value
		// cells keep their preferred size.
		JLabel label = new JLabel();
		buildConstraints(gridBagConstraints,index,0,1);
		gridBagLayout.setConstraints(label,gridBagConstraints);
		attributeValue.add(label);


		vpmTrace.println(" Set the buttons + or -");
		if(withClosingButton) {
			removeButton = new JButton("-");
			removeButton.setMargin(_insets);
			removeButton.addActionListener(this);
		}
		else {
			addButton = new JButton("+");
			addButton.setMargin(_insets);
			addButton.addActionListener(this);
		}
		vpmTrace.println(" validation ");
		this.attributeValue.validate();
		vpmTrace.println(" activation ");
		// Operator can be null here when the attribute has no query operators (length 0); the
		// fields are then left as built, without activation by operator.
		String theOperator = (this.operator != null) ? (String) this.operator.getSelectedItem() : null;
		// Brings field visibility in line with the default operator.
		if (theOperator != null)
			this.activateValues(theOperator);
	}

	/**
	 * Makes the unit combo size itself from the given string instead of its items; ignored when
	 * there is no unit combo or the string is null.
	 */
	public void layoutUnitBoxes(String protoUniteString) {
		if(unitTypes == null || protoUniteString==null)
			return;
		unitTypes.setPrototypeDisplayValue(protoUniteString);
	}

	public VPM1QueryAttribute getAttribute() {
		vpmTrace.println("VPM1QueryJAttributeView::getAttribute");
		return this._attribute;
	}

	//----------------------Listener methods
	/**
	 * Listener of the ComboBox
	 */
	public void itemStateChanged (ItemEvent itemEvent) {
		vpmTrace.println("VPM1QueryJAttributeView::itemStateChanged");
		// An operator change only toggles which value fields are visible.
		if(itemEvent.getSource() == this.operator) {
			String operatorString = (String) this.operator.getSelectedItem();
			this.activateValues(operatorString);
		}
		// Converts the current values from the old unit (_unit) to the new one. _unit must be
		// updated only after the conversion, or the source unit would already be the new one. The
		// choice is also written to the attribute's _UnitQuery.
		if(itemEvent.getSource() == this.unitTypes) {
			String unitValue = (String) this.unitTypes.getSelectedItem();
			String [] currentValues = this.getValues();
			String [] newValues = vpmUnitServices.convertValues(this._attribute._UnitName, currentValues, this._unit, unitValue);
			this.setValues(newValues);
			this._unit = unitValue;
			this._attribute._UnitQuery = this._unit;
			this.unitLabel.setText(unitValue);

		}
		// Revalidation relays out the row after visibility or text changes.
		if(containerToValidate != null)
			this.containerToValidate.validate();
		else
			this.attributeValue.validate();
	}
	//----------------------public methods

	/**
	 * Select an operator Activate or not the FIELD associated to the values
	 */
	public void selectOperator(String operatorString) {
		// Requires an operator combo. Activation is also called directly, so it runs even when the
		// item was already selected and no item event fires.
		vpmTrace.println("VPM1QueryJAttributeView::selectOperator");
		if (operatorString == null)
			return;
		this.operator.setSelectedItem(operatorString);

		this.activateValues(operatorString);

	}

	/**
	 * sets the text field value
	 */
	public void setValues(String [] valuesToSet) {
		// A null or empty array is ignored, and a missing second element leaves value2 untouched;
		// the branch is picked from the pair of editor types built by the constructor.
		vpmTrace.println("VPM1QueryJAttributeView::setValues");
		if (valuesToSet == null)
			return;
		int valuesToSetLen = valuesToSet.length;
		if(valuesToSetLen < 1)
			return;
		if(value1Object instanceof JComboBox && value2Object instanceof JComboBox) {
			((JComboBox)value1Object).setSelectedItem(valuesToSet[0]);
			if(valuesToSetLen > 1)
				((JComboBox)value2Object).setSelectedItem(valuesToSet[1]);

		}
		else if(value1Object instanceof JTextField && this.value2Object instanceof JTextField) {
			((JTextField)value1Object).setText(valuesToSet[0]);
			if(valuesToSetLen > 1)
				((JTextField)value2Object).setText(valuesToSet[1]);
		}
		else if(value1Object instanceof DateTimeComponent && this.value2Object instanceof DateTimeComponent) {
			((DateTimeComponent)value1Object).setDate(valuesToSet[0]);
			if(valuesToSetLen > 1)
				((DateTimeComponent)value2Object).setDate(valuesToSet[1]);
		}
	}
/**
 * Activate or not the FIELD associated to the values
 * according to the operator
 */
	private void activateValues(String operatorString) {
		// BETWEEN shows both fields and the unit label; IS NULL and IS NOT NULL hide every value
		// and unit component; any other operator shows only value1 and the unit combo.
		vpmTrace.println("VPM1QueryJAttributeView::activateValues");
		if ( operatorString.compareTo(VPM1QueryAttribute.BETWEEN) == 0) {
			this.value1.setVisible(true);
			this.value2.setVisible(true);
			if(isUnit) {
				this.unitComp.setVisible(true);
				this.unitLabel.setVisible(true);
			}
		}
		else if ( operatorString.compareTo(VPM1QueryAttribute.ISNOTNULL) == 0 ||
					operatorString.compareTo(VPM1QueryAttribute.ISNULL) == 0) {
			this.value1.setVisible(false);
			this.value2.setVisible(false);
			if(isUnit) {
				this.unitComp.setVisible(false);
				this.unitLabel.setVisible(false);
			}
		}
		else {
			this.value1.setVisible(true);
			this.value2.setVisible(false);
			if(isUnit) {
				this.unitComp.setVisible(true);
				this.unitLabel.setVisible(false);
			}
		}
	}


	public void setContainerToUpdate(Container container) {
		this.containerToValidate = container;
	}
/**
 * check if the value is valuated to be valid
 * for the operator selected
 */
	public boolean isValuated() {
		// A hidden field counts as filled. For example, BETWEEN with "5" and "" gives false, while
		// IS NULL gives true whatever the fields contain.
		vpmTrace.println("VPM1QueryJAttributeView::isValuated");
		boolean isValuated1, isValuated2, isValuated3;
		isValuated1=false;isValuated2=false;isValuated3=true;
		String [] values = this.getValues();


		if ( this.value1.isVisible()) {
			if ( values[0] != null && values[0].length() > 0)
				isValuated1 = true;
		}
		else
			isValuated1 = true;

		if ( this.value2.isVisible()) {
			if ( values[1] != null && values[1].length() > 0)
					isValuated2 = true;
		}
		else
			isValuated2 = true;

		isValuated3 = (isValuated1 == true && isValuated2 == true);
		return (isValuated1 == true && isValuated2 == true);
	}
/**
 * retrieves the 2 text field values
 */
	public String [] getValues() {
		// Always returns two entries, which stay null if no editor pair matches. Combo values are
		// read from the editor, so typed text is included even if it is not in the list; date/time
		// values come from toString.
		vpmTrace.println("VPM1QueryJAttributeView::getValues");
		String [] returnStrings = new String[2];
		if(value1Object instanceof JComboBox && value2Object instanceof JComboBox) {
			returnStrings[0] = (String)cbx_values1.getEditor().getItem();
			returnStrings[1] = (String)cbx_values2.getEditor().getItem();
		}
		else if(value1Object instanceof JTextField && value2Object instanceof JTextField) {
			returnStrings[0] = ((JTextField)value1Object).getText();
			returnStrings[1] = ((JTextField)value2Object).getText();
		}
		else if(value1Object instanceof DateTimeComponent && value2Object instanceof DateTimeComponent) {
			returnStrings[0] = ((DateTimeComponent)value1Object).toString();
			returnStrings[1] = ((DateTimeComponent)value2Object).toString();
		}


		return returnStrings;
	}
/**
 * retrieves the operator to be used
 */
	public String getOperator() {
		// Returns null when the operator combo was not built.
		return (String) this.operator.getSelectedItem();
	}


/**
 * Update the VPM1QueryAttribute and its internal values
 *
 */
	public VPM1QueryLine getQueryLine() {
		// Returns null while a visible field is empty; otherwise the attribute is updated before
		// it is asked for its line.
		vpmTrace.println("VPM1QueryJAttributeView::getQueryLine");
		if(this.isValuated() == false)
			return null;
		this.updateAttribute();
		return this._attribute.getQueryLine();
	}
/**
 * retrieves the Add or close button
 */
	public JButton getButton() {
		// The constructor builds exactly one of the two buttons, so only a view with a null
		// attribute returns null.
		vpmTrace.println("VPM1QueryJAttributeView::getButton");
		if(this.removeButton != null)
			return this.removeButton;
		else if (this.addButton != null)
			return this.addButton;
		else
			return null;
	}


	/**
	 * Unit values are stored in _UnitStorage. If "mm" is selected and the storage unit is "m", the
	 * values are converted from "mm" to "m" before being stored; if they match, they are stored as
	 * typed.
	 */
	private void updateAttribute() {
		if(this.isUnit) {
			String [] values = this.getValues();
			String unitSelectedString = (String)this.unitTypes.getSelectedItem();
			// Relies on the unit combo having been built by the unit branch of the constructor.
			if(unitSelectedString.compareTo(this._attribute._UnitStorage) == 0) {
				this._attribute.setValues(this.getValues());
			}
			else {// convert the values to the unit Storage
				String [] convertedValues = vpmUnitServices.convertValues(this._attribute._UnitName, values, unitSelectedString, this._attribute._UnitStorage);
				this._attribute.setValues(convertedValues);
			}
		}
		else {
			this._attribute.setValues(this.getValues());
		}
		this._attribute.setOperator(this.getOperator());
	}

	//----------------------EventListener methods

/**
 * add an Action listener
 */
	public synchronized void addActionListener(ActionListener listener) {
		vpmTrace.println("VPM1QueryJAttributeView::addActionListener");
		// AWTEventMulticaster chains listeners into one ActionListener, and synchronized guards
		// that field against concurrent changes.
		this.actionListeners = AWTEventMulticaster.add(this.actionListeners, listener);
	}

/**
 * remove an Action listener
 */
	public synchronized void removeActionListener(ActionListener listener) {
		vpmTrace.println("VPM1QueryJAttributeView::removeActionListener");
		this.actionListeners = AWTEventMulticaster.remove(this.actionListeners, listener);
	}

/**
 * Listener of the actions
 * actionListeners plus and remove button
 */
	public void actionPerformed(ActionEvent actionEvent) {
		vpmTrace.println("VPM1QueryJAttributeView::actionPerformed");
		// The event is rebuilt with this view as its source and REMOVE or ADD as its command, so
		// listeners learn which row asked and for what.
		if(actionEvent.getSource() == this.removeButton) {
			vpmTrace.println("source is removeButton");
			this.processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VPM1QueryJAttributeView.REMOVE));
		}
		if(actionEvent.getSource() == this.addButton) {
			vpmTrace.println("source is addButton");
			this.processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VPM1QueryJAttributeView.ADD));
		}
	}

/**
 * Send the copy of the actionEvent to the current actionListeners
 */

	private void processActionEvent(ActionEvent actionEvent) {
		vpmTrace.println("VPM1QueryJAttributeView::processActionEvent");
		// With no listener registered, the event is dropped.
		if (this.actionListeners != null)
			this.actionListeners.actionPerformed(actionEvent);
	}

	/**
	 * Changes only the position and horizontal weight; GridBagLayout.setConstraints stores a copy,
	 * so reusing the object for the next cell does not affect cells already placed.
	 */
	private void buildConstraints(GridBagConstraints gridBagConstraints,
						  int x, int y, int weightx) {

    gridBagConstraints.gridx = x;
    gridBagConstraints.gridy = y;
    gridBagConstraints.weightx = weightx;

	}

}
