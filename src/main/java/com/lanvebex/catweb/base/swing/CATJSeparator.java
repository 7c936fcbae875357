package com.lanvebex.catweb.base.swing;

import javax.swing.JSeparator;

/**
 * CATJSeparator is just an extension of javax.swing.JSeparator
 */
public class CATJSeparator extends JSeparator 
{
	/**
	 * Constructors only forward to JSeparator and add no behaviour.
	 */
	public CATJSeparator()
	{
		super();
	}

	public CATJSeparator(int orientation)
	{
		super(orientation);
	}
}
