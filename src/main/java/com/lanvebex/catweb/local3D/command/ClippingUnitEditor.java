package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/** This PropertyEditor handles Unit Measurements for Section. */

public class ClippingUnitEditor extends PropertyEditorSupport {
	public static String MM = BaseLanguage.getWidgetsString("MMeters");

	public static String INCH = BaseLanguage.getWidgetsString("Inches");

	private String myName;

	/** Get tags possibles values */
	public String[] getTags() {
		return new String[] { MM, INCH };
	}

	/** Sets the value if it is a String. */
	public void setValue(Object v) {
		if (!(v instanceof String)) {
			return;
		}

		String value = (String) v;
		// The string is copied so later changes to the caller's reference leave this editor's
		// state alone; non-String values are ignored and keep the previous value.
		myName = new String(value);
	}

	/** Returns a copy of the current value. */
	public Object getValue() {
		return new String(myName);
	}

	/** Sets the current value from a string. */
	public void setAsText(String s) {
		// myName is set here before setValue, so the property change fires even though setValue
		// repeats the copy.
		myName = new String(s);
		setValue(myName);
		firePropertyChange();
	}

	/** Gets a string containing current value .*/
	public String getAsText() {
		return myName;
	}
}
