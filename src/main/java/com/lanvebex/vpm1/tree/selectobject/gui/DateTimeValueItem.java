package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;

import javax.swing.BorderFactory;

/**
 *  ValueItem limited to à date , Day or Time
 *  Item is displayed as a text field followed by calendar and reset buttons
 *  Give access to the litteral value as a String
 *
 */
public class DateTimeValueItem extends DateTimeJComponent implements ValueItem {
		
	/**
	 * the constructor
	 */
	public DateTimeValueItem() {
		// The text field already exists here, because the superclass constructor builds the panel.
		myTextfield.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}
	
	public DateTimeValueItem(int aDateType) {
		this();
		// Types other than 0, 1 or 2 are ignored, which leaves the item date-only.
		setFormat(aDateType);
	}

	/** (non-Javadoc)
	 * @see com.lanvebex.vpm1.tree.selectobject.gui.ValueItem#setValue(String)
	 */
	public boolean setValue(String aValue){
		try {
			// The value is parsed first so that invalid text returns false without touching the
			// field or the calendar.
			getDateFormater().parse(aValue);
			setDate(aValue);		
		}
		catch (ParseException exc) {
			return false;
		}
		return true;
	}
	
	/** (non-Javadoc)
	 * @see com.lanvebex.vpm1.tree.selectobject.gui.ValueItem#getValue()
	 */
	public String getValue() {
		// Gives "" when empty; otherwise it returns the text re-formatted with the current
		// pattern.
		return toString();
	}

	/**
	 * (non-Javadoc)
	 * @see com.lanvebex.vpm1.tree.selectobject.gui.ValueItem#toComponent()
	 */
	public Component toComponent() {
		return this;
	}

}
