package com.lanvebex.vpm.config.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class CfgDoubleEditor extends DefaultCellEditor 
{

	public CfgDoubleEditor(JTextField text) 
	{
		super(text);
	}

	//Try to return a Double object, and return null if entered text is not a valid number
	public Object getCellEditorValue() 
	{
		Object o = super.getCellEditorValue();
		try 
		{
			// Any text that parses, such as "3.5", gives a Double; anything else gives null.
			return new Double(o.toString());
		} 
		catch (NumberFormatException e) 
		{
			return null;
		}
	}

}
