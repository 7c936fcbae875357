/*
 * Subclasses JPasswordField without changing any behaviour; the five constructors only forward to
 * the matching superclass ones.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * CATJPasswordField is just an extension of javax.swing.JPasswordField
 */
public class CATJPasswordField extends JPasswordField
{
	public CATJPasswordField() 
	{
		super();
	}
       
	public CATJPasswordField(String text) 
	{
		super(text);
	}
      
	public CATJPasswordField(int columns) 
	{
	      super(columns);
	}
       
	public CATJPasswordField(String text, int columns) 
	{
		super(text, columns);
	}
       
	/**
	 * Passes the document, text and columns unchanged; zero columns lets the preferred width
	 * follow the text.
	 */
	public CATJPasswordField(Document doc, String txt, int columns) 
	{
		super(doc, txt, columns);
	}
}
