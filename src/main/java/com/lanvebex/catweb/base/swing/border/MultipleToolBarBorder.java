/*
 * Etched-style border for a MultipleToolBar: paintBorder draws a frame plus three grip ridges
 * along the leading edge, turned to match the toolbar's orientation. getBorderInsets reserves 16
 * pixels on that edge when the toolbar is floatable. Any other component is treated as horizontal
 * and gets 2-pixel insets on every side.
 */
package com.lanvebex.catweb.base.swing.border;

import com.lanvebex.catweb.base.swing.MultipleToolBar;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class MultipleToolBarBorder extends EtchedBorder {
	private ImageIcon icon;

	/**
	 * Draws the border around the multiple toolbar.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int w = width;
		int h = height;
		// Defaults to horizontal, so a component that is not a MultipleToolBar still gets its grip
		// on the left edge.
		int orientation = SwingConstants.HORIZONTAL;

		if (c instanceof MultipleToolBar) {
			orientation = ((MultipleToolBar) c).getOrientation();
		}

		// Makes the coordinates below relative to the border's corner; the translate back at the
		// end restores the Graphics origin for later painting.
		g.translate(x, y);

		if (orientation == SwingConstants.HORIZONTAL) {
			g.setColor(getShadowColor(c));
			// Each ridge is a shadow line with a highlight line one pixel to its right, at x 4/5,
			// 8/9 and 12/13, fitting inside the 16-pixel left inset.
			g.drawLine(4, 0, 4, h - 4);
			g.drawLine(8, 0, 8, h - 4);
			g.drawLine(12, 0, 12, h - 4);
			g.setColor(getHighlightColor(c));
			g.drawLine(5, 0, 5, h - 4);
			g.drawLine(9, 0, 9, h - 4);
			g.drawLine(13, 0, 13, h - 4);
		} else {
			g.setColor(getShadowColor(c));
			// Same three ridges, stacked at y 4/5, 8/9 and 12/13 for a vertical toolbar.
			g.drawLine(0, 4, w - 4, 4);
			g.drawLine(0, 8, w - 4, 8);
			g.drawLine(0, 12, w - 4, 12);
			g.setColor(getHighlightColor(c));
			g.drawLine(0, 5, w - 4, 5);
			g.drawLine(0, 9, w - 4, 9);
			g.drawLine(0, 13, w - 4, 13);
		}

		g.setColor(getShadowColor(c));
		// A shadow rectangle to w-2, h-2, with highlight lines just inside it and along the last
		// row and column, gives the etched frame.
		g.drawRect(0, 0, w - 2, h - 2);
		g.setColor(getHighlightColor(c));
		g.drawLine(1, h - 3, 1, 1);
		g.drawLine(1, 1, w - 3, 1);
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, h - 1, w - 1, 0);

		g.translate(-x, -y);
	}

	public Insets getBorderInsets(Component c) {
		Insets result = new Insets(2, 2, 2, 2);
		int orientation = SwingConstants.HORIZONTAL;
		if (c instanceof MultipleToolBar) {
			orientation = ((MultipleToolBar) c).getOrientation();
		}
		// For example, a floatable vertical toolbar gets insets of top 16 and 2 on the other three
		// sides.
		if (c instanceof MultipleToolBar && ((MultipleToolBar) c).isFloatable()) {
			if (orientation == SwingConstants.HORIZONTAL) {
				result.left = 16;
			} else {
				result.top = 16;
			}
		}
		return result;
	}
}
