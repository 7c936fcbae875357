/*
 * Edits a distance unit code through its display label. The constructor takes the unit codes from
 * the DISTANCE convertor and looks up each unit's name through BaseLanguage widget strings. Codes
 * and labels sit in parallel arrays that share index. setValue matches codes, setAsText matches
 * labels and fires a change, and -1 means no selection.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.unit.UnitConvertorFactory;
import com.lanvebex.catweb.base.unit.UnitConvertorInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

public class DistanceUnitEditor extends PropertyEditorSupport {
	
	protected String[] unitConstants;
	protected String[] unitLabels;
	
	private int index;
	
	public DistanceUnitEditor() {
		UnitConvertorInterface unitConvertor = UnitConvertorFactory.getInstance().getConvertorForEntity("DISTANCE");
		unitConstants = unitConvertor.getAvailableUnits();
		// With no units the constructor stops here, leaving unitLabels null and index at its
		// default 0.
		if (unitConstants == null) return;
		
		unitLabels = new String[unitConstants.length];
		String unitLabel;
		for ( int i=0; i<unitConstants.length; i++) {
			unitLabel = unitConvertor.getUnitName(unitConstants[i]);
			unitLabels[i] = BaseLanguage.getWidgetsString(unitLabel);		
		}
		
		index = -1;
	}

	public String[] getTags() {
		return unitLabels;
	}

	public void setValue(Object value) {
		if (!(value instanceof String)) return;

		String unit = (String) value;
	
		index = -1;
		for(int i=0; i<unitConstants.length; i++) {
			if (unit.compareTo(unitConstants[i]) == 0) {
				index = i;
				break;
			}
		}

	}
	
	public Object getValue() {
		if ((index != -1) && index < unitConstants.length) { 
			return unitConstants[index];
		} else {
			return null;
		}
	}
	
	/**
	 * Exact, case-sensitive match against the labels; null text throws NullPointerException.
	 */
	public void setAsText(String text) {	
		index = -1;
		for(int i=0; i<unitLabels.length; i++) { 
			if (text.compareTo(unitLabels[i]) == 0) {
				index = i;
				break;
			}
		}

		firePropertyChange();
	}

	public String getAsText() {	
		if ((index != -1) && index < unitLabels.length) { 
			return unitLabels[index];
		} else {
			return null;
		}
	}
	
}
