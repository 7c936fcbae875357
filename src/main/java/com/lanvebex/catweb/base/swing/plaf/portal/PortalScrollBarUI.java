/*
 * Paints a scroll bar as a thin two-tone line with a narrower thumb strip centered on it.
 * BasicScrollBarUI calls configureScrollBarColors while installing, which loads the shadow color
 * and thumb width into fields. paintTrack and paintThumb then combine those fields with the
 * inherited trackColor and thumbColor. Both arrow buttons are PortalArrowButton instances.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * PortalLookAndFeel implementation of ScrollBarUI.
 *
 */
public class PortalScrollBarUI extends BasicScrollBarUI {
	protected Color backgroundTrack;
	protected Color lineShadowColor;
	protected int thumbWidth = 8;


	/**
	 * The create UI method of this class, to return an instance.
	 *
	 * @param x - the component
	 * @return the instantiated component UI
	 */
	public static ComponentUI createUI(JComponent x) {
		return new PortalScrollBarUI();
	}

	protected void configureScrollBarColors(){
		super.configureScrollBarColors();
		backgroundTrack = UIManager.getColor("ScrollBar.background");
		lineShadowColor = UIManager.getColor("ScrollBar.shadow");
		// UIManager.getInt returns 0 when the key is absent or not an Integer. That replaces the
		// default of 8, and a width of 0 leaves the thumb strip empty.
		thumbWidth = UIManager.getInt("ScrollBar.thumbWidth");
	}

	protected JButton createDecreaseButton(int orientation) {
		return new PortalArrowButton(orientation);
	}

	protected JButton createIncreaseButton(int orientation) {
		return new PortalArrowButton(orientation);
	}

	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		// The whole track is filled with the parent's background, so only the two centered lines
		// stand out. The component must already have a parent.
		g.setColor(c.getParent().getBackground());
		g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height );
		if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
			// For example, a track at y 0 with height 16 gives middleY 8: the shadow line is drawn
			// at row 7 and the track-color line at row 8.
			int middleY = trackBounds.y + trackBounds.height/2;
			g.setColor(lineShadowColor);
			g.drawLine(trackBounds.x, middleY-1, trackBounds.x + trackBounds.width, middleY-1);
			g.setColor(trackColor);
			g.drawLine(trackBounds.x, middleY, trackBounds.x + trackBounds.width, middleY);
		} else {
			int middleX = trackBounds.x + trackBounds.width/2;
			g.setColor(lineShadowColor);
			g.drawLine(middleX-1, trackBounds.y, middleX-1, trackBounds.y + trackBounds.height);
			g.setColor(trackColor);
			g.drawLine(middleX, trackBounds.y, middleX, trackBounds.y + trackBounds.height);
		}
	}

	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		if( !thumbBounds.isEmpty() && scrollbar.isEnabled() ) {
			if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
				g.setColor(thumbColor);
				// For example, a thumb at y 0 with height 16 and thumbWidth 8 gives middleY 4, so
				// the strip covers rows 4 to 11. Shadow lines go at rows 4 and 9, and rows 7 and 8
				// are then refilled with the parent background to cut a gap.
				int middleY = thumbBounds.height/2 - thumbWidth/2 + thumbBounds.y;
				g.fillRect(thumbBounds.x, middleY, thumbBounds.width, thumbWidth);
				g.setColor(lineShadowColor);
		 	    g.drawLine(thumbBounds.x, middleY, thumbBounds.x + thumbBounds.width-1, middleY);
			    g.drawLine(thumbBounds.x, middleY+5, thumbBounds.x + thumbBounds.width-1, middleY+5);
			    g.setColor(c.getParent().getBackground());
			    g.fillRect(thumbBounds.x, middleY+3, thumbBounds.width, 2);
			} else {
			  	g.setColor(thumbColor);
			  	// This is the vertical version of the horizontal branch, using the same centering
			  	// formula along x.
			  	int middleX = thumbBounds.width/2 - thumbWidth/2 + thumbBounds.x;
			    g.fillRect(middleX, thumbBounds.y, thumbWidth, thumbBounds.height);
			    g.setColor(lineShadowColor);
			    g.drawLine(middleX, thumbBounds.y, middleX, thumbBounds.y + thumbBounds.height-1);
			    g.drawLine(middleX+5, thumbBounds.y, middleX+5, thumbBounds.y + thumbBounds.height-1);
			    g.setColor(c.getParent().getBackground());
			    g.fillRect(middleX+3, thumbBounds.y, 2, thumbBounds.height);
		    }
		}
	}
}
