package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Lays out at most two child components at the ends of a line drawn through its middle. With no
 * children, it sizes itself to a thin bar spanning its parent.
 */
public class CATJZoneSeparator extends JComponent
                       implements SwingConstants {

	private int orientation;
	protected Color line;
	protected Color lineShadow;
    protected GridBagLayout gbLayout;

	/**
	 * Constructor method.
	 * Orientation is set to HORIZONTAL by default.
	 */
	public CATJZoneSeparator() {
		this(HORIZONTAL);
	}


	/**
	 * Constructor method.
	 * Orientation is set to the parameter value.
	 */
	public CATJZoneSeparator(int orientation) {
		// HORIZONTAL lays children in one row and draws a horizontal line. Any other value is
		// treated as vertical.
		this.orientation = orientation;

        // Initializes Layout
        gbLayout = new GridBagLayout();
        setLayout(gbLayout);

        // Initializes colors
        line = PortalColors.getColor("Swing.Line");
        lineShadow = PortalColors.getColor("Swing.Line.shadow");
	}


	/**
	 * Returns orientation.
	 */
	public int getOrientation() {
		return orientation;
	}


	/**
	 * Returns the insets of the separator.
	 * Separator has no inset.
	 */
	public Insets getInsets() {
		// Zero insets let the painted line run edge to edge across the whole component.
		return new Insets(0, 0, 0, 0);
	}


	/**
	 * Adds a component to the separator.
	 * The component anchor is modified automatically to align one
	 * component to top (or left) and the other to bottom (or right).
	 */
	public Component add(Component component){
        GridBagConstraints gbConstraints = new GridBagConstraints();
		Component cNext = null;

		if (orientation == HORIZONTAL) {
			gbConstraints.gridy=0;
			gbConstraints.weightx=1.0;
			gbConstraints.weighty=0.0;
			gbConstraints.anchor=GridBagConstraints.WEST;

			// Retrieves number of components in the separator panel
			int nbComponents = getComponentCount();

			// The first child is centred. Adding a second child moves the first to the far end, so
			// the two sit at opposite ends.
			switch (nbComponents) {
				case 0:
					gbConstraints.anchor=GridBagConstraints.CENTER;
					gbLayout.setConstraints(component, gbConstraints);
					super.add(component);
					break;
				case 1:
					gbLayout.setConstraints(component, gbConstraints);
					super.add(component);

					// Anchors the other component to the right
					cNext = getComponent(0);
					gbConstraints = gbLayout.getConstraints(cNext);
					gbConstraints.anchor=GridBagConstraints.EAST;
					gbLayout.setConstraints(cNext, gbConstraints);
					break;
				default:
					gbLayout.setConstraints(component, gbConstraints);
					super.add(component);

		            // Gets previous last component to modify constraints
		            cNext = getComponent(nbComponents-1);
		            gbConstraints = gbLayout.getConstraints(cNext);
		            gbConstraints.weightx=0.0;
		            gbConstraints.anchor=GridBagConstraints.CENTER;
		            gbLayout.setConstraints(cNext, gbConstraints);
			}
		} else {
			gbConstraints.gridx=0;
			gbConstraints.weightx=0.0;
			gbConstraints.weighty=1.0;
			gbConstraints.anchor=GridBagConstraints.NORTH;

			// Retrieves number of components in the separator panel
			int nbComponents = getComponentCount();

			// Same placement rules as the horizontal case, but along a column, using NORTH and
			// SOUTH.
			switch (nbComponents) {
				case 0:
					gbConstraints.anchor=GridBagConstraints.CENTER;
					gbLayout.setConstraints(component, gbConstraints);
					super.add(component);
					break;
				case 1:
					gbLayout.setConstraints(component, gbConstraints);
					super.add(component);

					// Places other component to the bottom part
					cNext = getComponent(0);
					gbConstraints = gbLayout.getConstraints(cNext);
					gbConstraints.anchor=GridBagConstraints.SOUTH;
					gbLayout.setConstraints(cNext, gbConstraints);
					break;
				default:
					gbLayout.setConstraints(component, gbConstraints);
					super.add(component);

		            // Gets previous last component to modify constraints
		            cNext = getComponent(nbComponents-1);
		            gbConstraints = gbLayout.getConstraints(cNext);
		            gbConstraints.weighty=0.0;
		            gbConstraints.anchor=GridBagConstraints.CENTER;
		            gbLayout.setConstraints(cNext, gbConstraints);
			}
		}

		return component;
	}


    /**
     * Removes specified component.
     * Aligment properties for first and last component may be modified.
     *
     * @param    component          Component to be removed.
     *
     */
    public void remove(Component component) {
        GridBagConstraints gbConstraints;
        Component cNext = null;
        boolean found = false;
        int nbComponents;
        int i = 0;

        nbComponents = getComponentCount();

        // Retrieves the index of the component to be removed
        for (i=0; i<nbComponents; i++) {
            // Matches by identity, not equals. An unknown component is ignored silently.
            if (getComponent(i) == component) {
                found = true;
                break;
            }
        }

        if(!found) {
            // Component not found in this panel
            return;
        }

        // If only one component no next component is found...
        if (nbComponents == 1) {
            super.remove(component);
            return;
        }

        if (orientation == HORIZONTAL) {
	        // First component removed: updates the next one
    	    if (i == 0) {

       	    	// Index 1 becomes the first child. It is re-anchored to the end if others remain,
       	    	// and centred if it will be the only child left.
       	    	cNext = getComponent(1);
           		gbConstraints = gbLayout.getConstraints(cNext);
           		if (nbComponents > 2) {
          	 		gbConstraints.anchor=GridBagConstraints.EAST;
               	} else {
                	gbConstraints.anchor=GridBagConstraints.CENTER;
             	}
           		gbConstraints.weightx=1.0;
           		gbLayout.setConstraints(cNext, gbConstraints);

           		// removes the component
           		super.remove(component);

            // Last component removed: updates the previous one
        	} else if (i == nbComponents-1) {

				// The previous child becomes the last one. It regains the stretch weight that add
				// took away.
				cNext = getComponent(i-1);
           		gbConstraints = gbLayout.getConstraints(cNext);
           		gbConstraints.weightx=1.0;

           		if (nbComponents > 2) {
               		gbConstraints.anchor=GridBagConstraints.WEST;
               	} else {
                	gbConstraints.anchor=GridBagConstraints.CENTER;
               	}
           		gbLayout.setConstraints(cNext, gbConstraints);

                super.remove(component);
            } else {
                // Removing a middle child leaves the outer anchors unchanged.
                super.remove(component);
            }
        } else {
            if (i == 0) {

                cNext = getComponent(1);
                gbConstraints = gbLayout.getConstraints(cNext);
                if (nbComponents > 2) {
                    gbConstraints.anchor=GridBagConstraints.SOUTH;
                } else {
                gbConstraints.anchor=GridBagConstraints.CENTER;
                }
                gbConstraints.weighty=1.0;
                gbLayout.setConstraints(cNext, gbConstraints);

                // Removes the component
                super.remove(component);

            // Last component removed: updates the previous one
            } else if (i == nbComponents-1) {

                cNext = getComponent(i-1);
                gbConstraints = gbLayout.getConstraints(cNext);
                gbConstraints.weighty=1.0;
                if (nbComponents > 2) {
                    gbConstraints.anchor=GridBagConstraints.NORTH;
                } else {
                    gbConstraints.anchor=GridBagConstraints.CENTER;
                }
                gbLayout.setConstraints(cNext, gbConstraints);

                super.remove(component);
          } else {
                super.remove(component);
          }

        }
    }



	/**
	 * Paints separator.
	 */
	public void paint(Graphics g) {
		// Works on a rectangle based on the panel size
		Rectangle rectangle = new Rectangle(getSize());

		int middle = 0;

		if (orientation == HORIZONTAL) {
			// Vertical middle
			middle = rectangle.y + rectangle.height/2;

			// Shadow line is drawn on the middle row and the highlight one pixel below it. For
			// example, height 3 gives rows 1 and 2.
			g.setColor(lineShadow);
			g.drawLine(rectangle.x , middle, rectangle.width, middle);

			g.setColor(line);
			g.drawLine(rectangle.x , middle+1, rectangle.width, middle+1);

		} else {
			// Horizontal middle
			middle = rectangle.x + rectangle.width/2;

			g.setColor(lineShadow);
			// Shadow line is drawn on the middle column and the highlight one pixel to its right.
			g.drawLine(middle, rectangle.y, middle, rectangle.height);

			g.setColor(line);
			g.drawLine(middle+1, rectangle.y, middle+1, rectangle.height);

		}

		// Children are painted after the line, so they cover it.
		super.paint(g);
	}


	/**
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {

		Dimension d;

		// Gets the preferred size of the JComponent
		d = super.getPreferredSize();

		// Checks if the separator is empty so that the size is "good"...
		int n = getComponentCount();
		// An empty separator takes the minimum thickness and spans its parent. With no parent, it
		// requests Integer.MAX_VALUE along its axis.
		if (n == 0) {
			d = getMinimumSize();

			if (getOrientation() == HORIZONTAL) {
				if (getParent() != null) {
					d.width = getParent().getSize().width;
				} else {
					d.width = Integer.MAX_VALUE;
				}
			} else {
				if (getParent() != null) {
					d.height = getParent().getSize().height;
				} else {
					d.height = Integer.MAX_VALUE;
				}
			}
		}

		return d;
	}


	/**
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		Dimension d = null;

		if (getComponentCount() > 0) {
			d = super.getMinimumSize();
		} else {
			if (getOrientation() == HORIZONTAL) {
				// Thickness of 3 leaves room for the two one-pixel lines around the middle.
				d = new Dimension(10, 3);
			} else	{
				d = new Dimension(3, 10);
			}
		}

		return d;
	}


	/**
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize() {

		// Thickness is fixed to the preferred size, so BoxLayout-style parents cannot stretch the
		// bar thicker.
		Dimension dMax = super.getMaximumSize();
		Dimension dPref = getPreferredSize();

		if (getOrientation() == HORIZONTAL) {
			dMax.height = dPref.height;
			if (getComponentCount() == 0)	{
				dMax.width = Integer.MAX_VALUE;
			}
		} else {
			dMax.width = dPref.width;
			if (getComponentCount() == 0)	{
				dMax.height = Integer.MAX_VALUE;
			}
		}

		return dMax;
	}

}
