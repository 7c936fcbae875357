/*
 * A CATContainer whose update paints without clearing first, and whose pipopaint limits painting
 * to the panel's own bounds.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.CATContainer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PPanel extends CATContainer {
    public void update (Graphics g) {
		paint(g);
    }
    	public void pipopaint (Graphics g) {
	    if (g != null) {
		Dimension d = getSize();
		Rectangle r = new Rectangle (0, 0, d.width, d.height);
		Rectangle gr = g.getClipBounds();
		// The clip is narrowed to the overlap with the panel and restored afterwards; with no
		// overlap, nothing is painted.
		if (gr != null && gr.intersects (r)) {
		    Rectangle ir = gr.intersection (r);
		    g.setClip (ir.x, ir.y, ir.width, ir.height);
		    super.paint(g);
		    g.setClip (gr);
		} 
	    } else {
		super.paint(g);
	    }
	}
}
