package com.lanvebex.catweb.base.beans;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * Property editor base that also supplies an AWT component for displaying the value.
 */
public abstract class PropertyEditorWithView extends PropertyEditorSupport {

    public PropertyEditorWithView() {
		super();
	}

	public PropertyEditorWithView(Object source) {
        super(source);
    }
	
	public abstract Component getView();

}
