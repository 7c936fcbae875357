/*
 * Adds no behaviour of its own; each constructor passes its arguments straight to the matching
 * JPanel constructor.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JPanel;

/**
 * CATJPanel is just an extension of javax.swing.JPanel
 */
public class CATJPanel extends JPanel 
{
	public CATJPanel(java.awt.LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout,isDoubleBuffered);
	}

	/**
	 * Double buffering stays on, as in a plain JPanel.
	 */
	public CATJPanel(java.awt.LayoutManager layout)
	{
		super(layout);
	}

	public CATJPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
	}

	public CATJPanel()
	{
		super();
	}
}
