/*
 * Gives the swing-package CATJDateTextField an awt-package name; its four constructors pass any
 * initial date and column count straight to the superclass.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.swing.CATJDateTextField;

import java.util.Date;

/**
 * This class is the implementation for JDateTextField
 */
public class JDateTextField extends CATJDateTextField
{
	public JDateTextField(Date date, int columns)
	{
		super(date, columns);
	}
	
	public JDateTextField(Date date)
	{
		super(date);
	}
	
	public JDateTextField(int columns)
	{
		super(columns);
	}
	
	public JDateTextField()
	{
		super();
	}	
	
}
