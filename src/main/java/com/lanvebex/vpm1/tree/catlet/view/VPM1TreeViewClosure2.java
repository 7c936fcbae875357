/*
 * Paints the status-bar cell that shows the tree view's selection count and its label, read from
 * the shared VPM1TreeView on each repaint.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

	class VPM1TreeViewClosure2 extends Canvas
	{
		  public void paint(Graphics g)
		  {
			  g.setColor(Color.gray);
			  // A gray line with a white line one pixel to its right makes an etched separator two
			  // pixels inside the cell's given width, 15 pixels tall.
			  g.drawLine(nCountStatusWidth-2,0,nCountStatusWidth-2,15);
			  g.setColor(Color.white);
			  g.drawLine(nCountStatusWidth-1,0,nCountStatusWidth-1,15);
			  g.setColor(Color.black);
			  // The baseline sits at the font size so the text's top lands near y = 0.
			  g.drawString(" "+treeView.nSelectionCount + "  " +treeView.l_selection_count,0,getFont().getSize());
 		  }

		VPM1TreeViewClosure2(VPM1TreeView treeview, int i) {
			super();
			treeView = treeview;
			nCountStatusWidth = i;
		}

		private final VPM1TreeView treeView;
		private final int nCountStatusWidth;
	}
