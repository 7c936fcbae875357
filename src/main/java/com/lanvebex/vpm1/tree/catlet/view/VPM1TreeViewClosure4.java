/*
 * Paints the status-bar title cell, drawing an etched separator at its left edge followed by the
 * view's title text.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

	/**
	 * Draws the status bar title.
	 */
	class VPM1TreeViewClosure4 extends Canvas
	{
		  public void paint(Graphics g)
		  {
			  g.setColor(Color.gray);
			  g.drawLine(0,0,0,15);
			  g.setColor(Color.white);
			  g.drawLine(1,0,1,15);
			  g.setColor(Color.black);
			  // The leading spaces push the title clear of the two separator lines at x = 0 and 1.
			  g.drawString("     "+treeView.l_statusbar_title, 0,getFont().getSize());
		  }

		VPM1TreeViewClosure4(VPM1TreeView treeView) {
			super();
			this.treeView = treeView;
		}

		private final VPM1TreeView treeView;
	}
