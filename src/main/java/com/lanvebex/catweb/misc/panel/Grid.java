package com.lanvebex.catweb.misc.panel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/*
 * This is a table Component.
 *
 * This Component is used to paint columms/lines in
 * a panel
*/

public class Grid extends Component {

  Image image;
  // Vector containing the vertical lines position
  Vector vertical;
  // Vector containing the Horizontal lines position
  Vector horizontal;

  // The line mode
  int line=3;
  // No lines at all
  public static final int NONE = 0;
  // Only Horizontal lines are painted
  public static final int HORIZONTAL = 1;
  // Only Vertical lines are painted
  public static final int VERTICAL = 2;
  // Vertical and horizontal lines are painted
  public static final int BOTH = 3;
  // Bands between pairs of horizontal positions are filled
  public static final int HORIZONTALTRAME = 4;

  /**
   * Constructor of Grid
  */
  public Grid() {
	// Both vectors start empty, so paint draws nothing until positions are added.
	vertical = new Vector();
	horizontal = new Vector();
  }

  /**
   * Set the line mode
  */
  public void setLine (int value) {
	line = value;
  } // setLine

  /**
   * Remove all lines
  */
  void removeAll() {
	vertical.removeAllElements();
	horizontal.removeAllElements();
  } // removeAll

  /**
   * Add a vertical line at coordinate position
  */
  public void addVertical(int value) {
	vertical.addElement(new Integer(value));
  } // addVertical

  /**
   * Add a horizontal line at coordinate position
  */
  public void addHorizontal(int value) {
	horizontal.addElement(new Integer(value));
  } // addHorizontal

  public void paint (Graphics g) {
    int i;
	int x;
	int x2;
	int y;
	int y2;
	int h;
	int w;

	g.setColor (getForeground ());
	w = getSize().width;
	h = getSize().height;

	// Lines are drawn for every mode except NONE and HORIZONTALTRAME, so unknown values such as 5
	// draw both directions.
	if (line != NONE && line != HORIZONTALTRAME) {
	  if (line != HORIZONTAL) {
	    for (i = 0; i < vertical.size(); i++) {
		  x = ((Integer )vertical.elementAt(i)).intValue();
		  x2 = x;
		  y = 0;
		  y2 = y+h;
	      g.drawLine (x, y, x2, y2);
		} // for i
	  } // if line 1

	  if (line != VERTICAL) {
	    for (i = 0; i < horizontal.size(); i++) {
		  y = ((Integer )horizontal.elementAt(i)).intValue();
		  y2 = y;
		  x = 0;
		  x2 = x+w;
	      g.drawLine (x, y, x2, y2);
		} // for i
	  } // if line 2
	} // if lines

	if (line == HORIZONTALTRAME) {
	  // Horizontal positions are read in pairs, so an odd trailing entry is ignored; positions 10
	  // and 30 fill a band from y=10 with height 20.
	  for (i = 0; i < horizontal.size()/2; i++) {
	    y  = ((Integer )horizontal.elementAt(2*i)).intValue();
	    y2 = ((Integer )horizontal.elementAt(2*i+1)).intValue();
		x = 0;
		// The fill colour replaces the foreground set above, so each band is painted with a darker
		// shade of the background.
		g.setColor(this.getBackground().darker());
        // Min and abs let a pair be given in either order.
        g.fillRect(x,Math.min(y,y2),w,Math.abs(y2-y));
	  } // for i
	} // if HORIZONTALTRAME
  } // paint

} // Class
