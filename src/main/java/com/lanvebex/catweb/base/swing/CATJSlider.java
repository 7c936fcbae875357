/*
 * Subclasses JSlider without adding behaviour; each constructor forwards its arguments to the
 * matching JSlider constructor.
 */
package com.lanvebex.catweb.base.swing;

import javax.swing.JSlider;

/**
 * CATJSlider is just an extension of javax.swing.JSlider
 */
public class CATJSlider extends JSlider
{
	public CATJSlider()
	{
		super();
	}

	public CATJSlider(int orientation)
	{
		super(orientation);
	}

	/**
	 * The initial value is the midpoint, so min 0 and max 10 start the knob at 5.
	 */
	public CATJSlider(int min, int max)
	{
		super(min, max);
	}

	public CATJSlider(int min, int max, int value)
	{
		super(min, max, value);
	}

	public CATJSlider(int orientation, int min, int max, int value)
	{
		super(orientation, min, max, value);
	}

	public CATJSlider(javax.swing.BoundedRangeModel model)
	{
		super(model);
	}
}
