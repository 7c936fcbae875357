/*
 * Edits an integer date format style through its display name. The constructor asks the
 * DateFormatStyle singleton for the available constants and their names and keeps them in parallel
 * arrays. index points into both arrays, and -1 means nothing is selected.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.date.DateFormatStyle;

import java.beans.PropertyEditorSupport;

public class DateFormatStyleEditor extends PropertyEditorSupport {
	
	protected int[] styleConstants = DateFormatStyle.getInstance().getAvailableStyle();
	protected String[] styleLabels = new String[styleConstants.length];
	
	private int index;
	
	public DateFormatStyleEditor() {
		for (int i=0; i<styleConstants.length; i++) {
			styleLabels[i] =DateFormatStyle.getInstance().getStyleName(styleConstants[i]);		
		}
		
		index = -1;
	}

	public String[] getTags() {
		return styleLabels;
	}

	public void setValue(Object value) {
		// Non-Integer values, including null, are ignored. An unknown constant clears the
		// selection, and unlike setAsText no property change is fired.
		if (!(value instanceof Integer)) return;

		Integer style = (Integer) value;
	
		index = -1;
		for(int i=0; i<styleConstants.length; i++) {
			if (style.intValue() == styleConstants[i]) {
				index = i;
				break;
			}
		}

	}
	
	public Object getValue() {
		if ((index != -1) && index < styleConstants.length) { 
			return new Integer(styleConstants[index]);
		} else {
			return null;
		}
	}
	
	public void setAsText(String text) {	
		index = -1;
		for(int i=0; i<styleLabels.length; i++) { 
			if (text.compareTo(styleLabels[i]) == 0) {
				index = i;
				break;
			}
		}

		firePropertyChange();
	}

	public String getAsText() {	
		if ((index != -1) && index < styleLabels.length) { 
			return styleLabels[index];
		} else {
			return null;
		}
	}
	
}
