/*
 * Event pairing a column header title with the object where the click happened, for
 * ColumnHeaderListener.
 */
package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.base.awt.CATCellTitle;

import java.util.EventObject;

public class ColumnHeaderEvent extends EventObject {
	private CATCellTitle title;
	/**
	 * Kept apart from the inherited source; getSource returns this field.
	 */
	private Object source;
	public ColumnHeaderEvent(Object clickSource, CATCellTitle headerTitle) {
		super(clickSource);
		source = clickSource;
		title =  headerTitle;
	}


	public Object getSource() {
		return source;
	} 
	
	public CATCellTitle getTitle() {
		return title;
	}
}
