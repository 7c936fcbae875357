package com.lanvebex.catweb.base.beans;

import java.beans.PropertyEditorSupport;

public class IntegerEditor extends PropertyEditorSupport {
	
	private Integer value;

	public String[] getTags() {
		return null;
	} 

	/**
	 * Non-Integer values, including null, are ignored.
	 */
	public void setValue(Object value) {
		if (value instanceof Integer) {
			this.value = (Integer) value;
		}
	}
	
	public Object getValue() {
			return value;
	}
	
	public void setAsText(String text) {	
		if (text != null && !text.equals("") ) {
			// Throws NumberFormatException on non-numeric text; null or empty text is ignored
			// without firing an event.
			value = Integer.valueOf(text);
			firePropertyChange();
		}
	} 

	/**
	 * Throws NullPointerException if no value has been set yet.
	 */
	public String getAsText() {	
		// Ten digits, the length of 2147483647; e.g. 42 becomes "0000000042". A negative value is
		// padded after its sign.
		int len = String.valueOf(Integer.MAX_VALUE).length();
		String sign = value.intValue() < 0 ? "-" : "";
		String s = sign.isEmpty() ? value.toString() : value.toString().substring(1);
		// left-pad with zeros to the width of Integer.MAX_VALUE
		for(int i = s.length() + 1; i <= len; i++) {
			s = "0" + s ; 
		}

		return sign + s;
	} 

}
