package com.lanvebex.catweb.catlet.util;

import java.beans.PropertyEditorSupport;

public class VisibleChoiceEditor extends PropertyEditorSupport {
	private String VISIBLE;
	private String HIDE;
	private String myName;

	public VisibleChoiceEditor() {
		super();
		VISIBLE = ViewerLanguage.getWidgetsString("Visible");
		HIDE = ViewerLanguage.getWidgetsString("Hide");
	}

	/***********************************************************************
	 * PropertyEditorSupport methods redefinition ***********************************************************************
	 */

	/**
	 * Return all possible choices.
	 *
	 * @return An array containing all possible values
	 */
	public String[] getTags() {
		// A new array is built on every call, so callers may change it freely.
		String[] result = new String[2];
		result[0] = VISIBLE;
		result[1] = HIDE;
		return result;
	}

	/**
	 * Set a new value
	 *
	 * @param object
	 *            The new value
	 */
	public void setValue(Object object) {
		// Non-Boolean values are ignored, and myName stays null until a valid value arrives.
		// getValue throws if it is called before then.
		if (!(object instanceof Boolean))
			return;
		if (((Boolean) object).booleanValue())
			myName = new String(VISIBLE);
		else
			myName = new String(HIDE);
	}

	/**
	 * Return the value
	 *
	 * @return The current value
	 */
	public Object getValue() {
		if (myName.compareTo(VISIBLE) == 0)
			return new Boolean(true);
		else
			return new Boolean(false);
	}

	/**
	 * Set the current value from a string
	 *
	 * @param text
	 *            The string to parse
	 */
	public void setAsText(String text) {
		// Any text other than the Visible label counts as false. myName is then overwritten by
		// setValue with the Hide label.
		myName = new String(text);
		if (text.compareTo(VISIBLE) == 0)
			setValue(new Boolean(true));
		else
			setValue(new Boolean(false));
		firePropertyChange();
	}

	/**
	 * Get the current value as a string
	 *
	 * @return The string representing the current value
	 */
	public String getAsText() {
		return myName;
	}
}
