/*
 * Gives the swing-package CATJCalendarTextField an awt-package name; its four constructors forward
 * the optional initial date and column count unchanged to the superclass.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;

import java.util.Date;

/**
 * This class is the implementation for JCalendarTextField
 */
public class JCalendarTextField extends CATJCalendarTextField
{
	public JCalendarTextField(Date date, int columns)
	{
		super(date, columns);
	}
	
	public JCalendarTextField(Date date)
	{
		super(date);
	}
	
	public JCalendarTextField(int columns)
	{
		super(columns);
	}
	
	public JCalendarTextField()
	{
		super();
	}	
	
}
