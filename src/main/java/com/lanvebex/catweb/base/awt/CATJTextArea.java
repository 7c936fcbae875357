/*
 * Republishes the swing-package CATJTextArea under the awt package; each of the six constructors
 * hands its document, text, row and column arguments straight to the same-shaped superclass
 * constructor.
 */
package com.lanvebex.catweb.base.awt;

import javax.swing.text.Document;

/**
 * This class is the implementation for JTextArea
 */
public class CATJTextArea extends com.lanvebex.catweb.base.swing.CATJTextArea
{

	public CATJTextArea()
	{
		super();
	}

	public CATJTextArea(Document doc)
	{
		super(doc);
	}

	public CATJTextArea(Document doc,String text, int rows,int columns)
	{
		super(doc,text,rows,columns);
	}

	public CATJTextArea(int rows,int columns)
	{
		super(rows,columns);
	}

	public CATJTextArea(String text)
	{
		super(text);
	}

	public CATJTextArea(String text, int rows,int columns)
	{
		super(text,rows,columns);
	}

}//--- CATJTextArea
