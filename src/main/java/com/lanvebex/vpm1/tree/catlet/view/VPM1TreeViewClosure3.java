/*
 * Paints the lock indicator in the status bar: the view's lock image when the catlet's
 * showLockCurrentRoot flag is set, otherwise its hidden-lock image, shrunk to at most 15 pixels
 * high, followed by an etched separator placed just right of the drawn image.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

	class VPM1TreeViewClosure3 extends Canvas
	{
		  public void paint(Graphics g)
		  {
			Graphics2D g2D = (Graphics2D) g;

			double coef_zoom = 1.0;
			int nLockStatusWidth =0;
			
			if (treeView.fatherCATlet.showLockCurrentRoot)
				{
					// Only images taller than 15 pixels are shrunk; for example, a 30-pixel-high,
					// 40-pixel-wide image gets coef_zoom 0.5, a drawn width of 20, and separator
					// lines at x = 22 and 23.
					if (treeView.DrawLock.getHeight(null) > 15)
						coef_zoom = 15.0d / (double) treeView.DrawLock.getHeight(null);
					else coef_zoom = 1.0d;
					g.drawString(" ",0,0);
					g2D.scale(coef_zoom,coef_zoom);
					g2D.drawImage(treeView.DrawLock,0,0,null);
					// Undoing the scale restores the transform, so the separator lines below are
					// drawn in unscaled pixels.
					g2D.scale(1.0/coef_zoom,1.0/coef_zoom);
					nLockStatusWidth = (int)(coef_zoom * (double)treeView.DrawLock.getWidth(null));
				}
			else // false
				{
					if (treeView.DrawLockHide.getHeight(null) > 15)
						coef_zoom = 15.0d / (double) treeView.DrawLockHide.getHeight(null);
					else coef_zoom = 1.0d;
					g.drawString(" ",0,0);
					g2D.scale(coef_zoom,coef_zoom);
					g2D.drawImage(treeView.DrawLockHide,0,0,null);
					g2D.scale(1.0/coef_zoom,1.0/coef_zoom);
					nLockStatusWidth = (int)(coef_zoom * (double)treeView.DrawLockHide.getWidth(null));
				}

			  g.setColor(Color.gray);
			  g.drawLine(nLockStatusWidth+2,0,nLockStatusWidth+2,15);
			  g.setColor(Color.white);
			  g.drawLine(nLockStatusWidth+3,0,nLockStatusWidth+3,15);
			  g.setColor(Color.black);
		  }

		VPM1TreeViewClosure3(VPM1TreeView treeView) {
			super();
			this.treeView = treeView;
		}

		private final VPM1TreeView treeView;
	}
