/*
 * Adds a component to a container as a single GridBagLayout cell. The full method copies each
 * argument into a new GridBagConstraints and the four inset values into an Insets. The short form
 * fills the cell, centres the component, uses no padding and passes to the full one.
 */
package com.lanvebex.catweb.reporterv5.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Places a component in a container laid out by a GridBagLayout.
 */
public class DisplayPanel
{
	/**
	 * Adds the component to the container with the given constraints.
	 *
	 * @param container the container, whose layout is a GridBagLayout
	 * @param component the component to add
	 * @param gridx column of the cell
	 * @param gridy row of the cell
	 * @param gridwidth number of columns taken
	 * @param gridheight number of rows taken
	 * @param fill GridBagConstraints fill (NONE, BOTH, HORIZONTAL, VERTICAL)
	 * @param anchor GridBagConstraints anchor
	 * @param ipadx internal padding in x
	 * @param ipady internal padding in y
	 * @param top top inset
	 * @param left left inset
	 * @param bottom bottom inset
	 * @param right right inset
	 * @param weightx share of the extra width
	 * @param weighty share of the extra height
	 */
	public static void ajouter(Container container, Component component,
							   int gridx, int gridy, int gridwidth, int gridheight,
							   int fill, int anchor, int ipadx, int ipady,
							   int top, int left, int bottom, int right,
							   double weightx, double weighty)
	{
		// A new constraints object is built for every call, and GridBagLayout keeps its own copy
		// when the component is added.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.fill = fill;
		c.anchor = anchor;
		c.ipadx = ipadx;
		c.ipady = ipady;
		// The insets are given in the order top, left, bottom, right, the same order as the
		// parameters.
		c.insets = new Insets(top, left, bottom, right);
		c.weightx = weightx;
		c.weighty = weighty;
		// The constraints take effect only if the container's layout is a GridBagLayout, as the
		// parameter comment requires.
		container.add(component, c);
	}

	/**
	 * Adds the component to the container, filling its cell, centred, without
	 * padding nor insets.
	 */
	public static void ajouter(Container container, Component component,
							   int gridx, int gridy, int gridwidth, int gridheight,
							   double weightx, double weighty)
	{
		// For example, ajouter(p, c, 0, 1, 2, 1, 1.0, 0.0) puts c at column 0, row 1, spanning two
		// columns. It fills that cell, and takes extra width but no extra height.
		ajouter(container, component, gridx, gridy, gridwidth, gridheight,
				GridBagConstraints.BOTH, GridBagConstraints.CENTER, 0, 0,
				0, 0, 0, 0, weightx, weighty);
	}
}
