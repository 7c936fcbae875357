/*
 * Republishes the swing-package CATJTextField under the awt package, with each of the five
 * constructors forwarding its arguments unchanged to the superclass constructor of matching
 * signature.
 */
package com.lanvebex.catweb.base.awt;

import javax.swing.text.Document;

/**
 * This class is the implementation for JTextField
 */
public class CATJTextField extends com.lanvebex.catweb.base.swing.CATJTextField
{
	public CATJTextField()
	{
		super();
	}
	public CATJTextField(Document doc,String text, int columns)
	{
		super(doc,text,columns);
	}
	public CATJTextField(int columns)
	{
		super(columns);
	}
	public CATJTextField(String text)
	{
		super(text);
	}
	public CATJTextField(String text, int columns)
	{
		super(text,columns);
	}


}//--- CATJTextField
