/*
 * Text field with the given column count whose minimum size equals its preferred size, so layouts
 * that honour minimum sizes won't squeeze it.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Dimension;

final class CATJUnitTextFieldClosure extends CATJTextField
{
	private final CATJUnitTextField textField;
	
	CATJUnitTextFieldClosure(CATJUnitTextField textField, int dim){
		super(dim);
		this.textField = textField;
	}
	
	public Dimension getMinimumSize(){
		return getPreferredSize();
	}
}
