/*
 * Subclasses JProgressBar without adding behaviour; each constructor forwards its arguments to the
 * matching JProgressBar constructor.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JProgressBar;

/**
 * CATJProgressBar is just an extension of javax.swing.JProgressBar
 */
public class CATJProgressBar extends JProgressBar
{
	/**
	 * Horizontal, ranging from 0 to 100, as the JProgressBar defaults give.
	 */
	public CATJProgressBar()
	{
		super();
	}

	public CATJProgressBar(int orientation)
	{
		super(orientation);
	}

	public CATJProgressBar(int min, int max)
	{
		super(min, max);
	}

	public CATJProgressBar(int orientation, int min, int max)
	{
		super(orientation, min, max);
	}

	public CATJProgressBar(javax.swing.BoundedRangeModel model)
	{
		super(model);
	}
}
