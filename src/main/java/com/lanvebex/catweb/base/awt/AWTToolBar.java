/*
 * A toolbar container that lays out its children in one GridBagLayout row (HORIZONTAL) or column
 * (any other orientation value) with a single shared constraints object that each add call
 * rewrites before registering a component. A PinCanvas is pinned to cell 1 with no stretch, while
 * other components stretch along the bar. setOrientation installs an AWTBoxLayout instead, so from
 * then on placement follows the box axis rather than the grid-bag constraints.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class AWTToolBar extends Container {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private GridBagLayout gbLayout;
	private GridBagConstraints gbConstr;
	private int orientation;

	public AWTToolBar() {
		this(HORIZONTAL);
	}

	public AWTToolBar(int orientation) {
		this.orientation = orientation;
		gbLayout = new GridBagLayout();
		gbConstr = new GridBagConstraints();

		setLayout(gbLayout);

		gbConstr.gridx = 0;
		gbConstr.gridy = 0;
		if (this.orientation == HORIZONTAL) {
			gbConstr.fill = GridBagConstraints.HORIZONTAL;
			gbConstr.weightx = 1.0;
			gbConstr.anchor = GridBagConstraints.WEST;
		} else {
			gbConstr.fill = GridBagConstraints.VERTICAL;
			gbConstr.weighty = 1.0;
			gbConstr.anchor = GridBagConstraints.NORTH;
		}
	}

        public void setOrientation(int ori) {
	   if (orientation != ori) {
	       int oldOrientation = orientation;
	       orientation = ori;
	       // box layout axis: 1 = vertical, 0 = horizontal
	       if (orientation == VERTICAL)
	          setLayout(new AWTBoxLayout(this, 1));
	       else
	          setLayout(new AWTBoxLayout(this, 0));
	       validate();
	       repaint();
	   }
        }

	public Component add(Component component) {
		// gbConstr is reused across calls, so each branch resets the fields it relies on; a
		// PinCanvas keeps fill NONE.
		gbConstr.fill = GridBagConstraints.NONE; 
		if (component instanceof PinCanvas) {
			if (orientation == HORIZONTAL) {
				gbConstr.anchor = GridBagConstraints.EAST;
				gbConstr.weightx = 0.0;
				gbConstr.gridy = 0;
				gbConstr.gridx = 1;
			} else {
				gbConstr.anchor = GridBagConstraints.SOUTH;
				gbConstr.weighty = 0.0;
				gbConstr.gridx = 0;
				gbConstr.gridy = 1;
			}
		} else {
			gbConstr.gridwidth = 1;
			gbConstr.gridheight = 1;
			if (orientation == HORIZONTAL) {
				gbConstr.fill = GridBagConstraints.HORIZONTAL;
				gbConstr.weightx = 1.0;
				gbConstr.weighty = 0.0;
				gbConstr.anchor = GridBagConstraints.WEST;
				// Ordinary components are placed one after another along the row.
				gbConstr.gridx = GridBagConstraints.RELATIVE;
				gbConstr.gridy = 0;
			} else {
				gbConstr.weightx = 0.0;
				gbConstr.weighty = 1.0;
				gbConstr.anchor = GridBagConstraints.NORTH;
				gbConstr.gridx = 0;
				gbConstr.gridy = GridBagConstraints.RELATIVE;
			}
		}
		// GridBagLayout stores a copy of the constraints, so later changes to gbConstr do not move
		// components already added.
		gbLayout.setConstraints(component, gbConstr);
		return super.add(component);
	}

	/**
	 * The caller's constraints are applied as given, with no orientation handling.
	 */
	public Component add(GridBagConstraints constraints, Component component) {
		gbLayout.setConstraints(component, constraints);
		return super.add(component);
	}

	public void remove(Component component) {
		super.remove(component);
	}

        public int getOrientation() {
          return orientation;
        }
	
	public Dimension getMaximumSize() {
		Dimension max = super.getMaximumSize();
		// If the superclass reports no maximum, the preferred size caps growth instead.
		if (max == null)
			max = getPreferredSize();
		return max;
	}

	public void update(Graphics g) {
		// Paints directly, without the background clearing that the default update performs first.
		paint(g);
	}
}
