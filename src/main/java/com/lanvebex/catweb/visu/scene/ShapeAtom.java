package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.List;

import java.awt.Color;
import java.util.Enumeration;

/**
 * The basic tessellated data unit used for streaming. It contains Triangles,
 * Strips, FAns, LineStrips and a color information to make a independant component that can be part of
 * a shape or a Polyhedron depending on what is required.
 */
public class ShapeAtom implements Cloneable
{
	// The color of this atom
	public Color	color = null;
	/**
	 * Kept separately from color. clone copies it unchanged, and dispose sets it to zero.
	 */
	public int		rgba = 0;

	public List triangleList = null;
	public List stripList = null;
	public List fanList = null;
	public List lineStripList = null;

	public void dispose()
	{
		color = null;
		rgba = 0;

		if (triangleList != null)
		{
			triangleList.dispose();
			triangleList = null;
		}
		if (stripList != null)
		{
			stripList.dispose();
			stripList = null;
		}
		if (fanList != null)
		{
			fanList.dispose();
			fanList = null;
		}
		if (lineStripList != null)
		{
			lineStripList.dispose();
			lineStripList = null;
		}
	}

	/**
	 * Implements clone()
	 * @return a copy of the ShapeAtom
	 */
	public Object clone()
	{
		ShapeAtom sa = new ShapeAtom();

		if (triangleList != null)
		{
			sa.triangleList = cloneListContent(triangleList);
		}
		if (stripList != null)
		{
			sa.stripList = cloneListContent(stripList);
		}
		if (fanList != null)
		{
			sa.fanList = cloneListContent(fanList);
		}
		if (lineStripList != null)
		{
			sa.lineStripList = cloneListContent(lineStripList);
		}

		// A null color stays null. The copy keeps red, green, blue and alpha.
		sa.color = (this.color == null) ? null : new Color(this.color.getRed(),this.color.getGreen(),this.color.getBlue(),this.color.getAlpha());
		sa.rgba = this.rgba;

		return sa;
	}

	/**
	 * Every element must be a float[]. Arrays are copied one by one so the clone shares no vertex
	 * data with the source.
	 */
	private List cloneListContent(List source)
	{
		List result = new List();
		Enumeration e = source.elements();
		while (e.hasMoreElements())
		{
			float[] target = (float[])e.nextElement();

			float[] newData = new float[target.length];

			System.arraycopy(target, 0, newData, 0, target.length);

			result.addElement(newData);
		}
		return result;
	}
}
