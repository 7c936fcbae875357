package com.lanvebex.vpm.base.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Lightweight Component to draw the horizontal header row
 */
class CATTableTreeClosure extends CATPanelView
{
	private Dimension myDim;
	private final CATTableTree tree;
	
	   /**
	    * @param image static image for the mask
	    */
		CATTableTreeClosure(CATTableTree tree,Image image)
		{
			super(image);
			this.tree = tree;
			myDim = new Dimension(0,0);
		}

		/**
		 * Paint view - only if a horizontal title is displayed
		 * @param g current graphics context
		 */
		public void paint(Graphics g){
			// Draws nothing unless the tree shows horizontal titles.
			if(tree.titlehorizontal == false) return;
			super.paint(g); // First paint the image
	
			Rectangle labels = this.getVisibleRect();
	
			boolean breaklist = false;
			boolean griddrawn = false;

			int nbvisiblecolumns = 0;
			int h = tree.columnsMapping.size();
			boolean big = false;
			// An angle height of 50 selects two-row headers: the title clip is doubled and each
			// macro title is drawn at y 25 under it.
			if(tree.angle.getSize().height == 50)
				big = true;
			int nbtitles = tree.columntitles.size();
			for ( int i = 0 ; i < h && breaklist == false; i ++){
				int dcol = tree.columnsMapping.elementAt(i).intValue();
				if( dcol < nbtitles){
					CATCellTitle maintitle = (CATCellTitle)tree.columntitles.elementAt(dcol);
	
					maintitle.setBackground(this.getBackground());
					maintitle.setForeground(this.getForeground());
	
					Rectangle r = maintitle.getBounds();
	
					if(r.width > 0){
	
						// Get view bounds
						int x;
						int w;
	
						// Clips the title to the visible strip; for example, labels from 100 to
						// 300 and a title from 250 to 400 give x 250 and w 300.
						x =  labels.x > r.x ? labels.x : r.x;
						w =  (labels.x +labels.width) < (r.x + r.width) ? (labels.x +labels.width) :(r.x + r.width);
	
						if(w - x >0)
						{
							// dessin center for big cells
							if(big )
								g.setClip(x,r.y,w-x,r.height * 2);
							else
								g.setClip(x,r.y,w-x,r.height);
	
							maintitle.paint(g,r);
	
							if(big)
							{
								CATCellMacro macro = (CATCellMacro)tree.macrostitles.elementAt(dcol);
								macro.setBounds(r.x, 25, r.width,r.height );
								macro.paint(g,macro.getBounds());
							}
								
							nbvisiblecolumns ++;
							griddrawn = true;
						}
						else
							if(griddrawn == true)
								breaklist = true;
					}
				}
			}
		}
		
		/**
		 * @return current size of this lightweight component as calculated with text size
		 */
		public Dimension getMaximumSize(JComponent c ){
			return this.getPreferredSize();
		}
		
		
		/**
		 * @return preferred size of canvas
		 * @see Component#getPreferredSize
		 */
		public Dimension getPreferredSize(){
				synchronized (getTreeLock()) {
			myDim.width = tree.getWidthView();
			// The width follows the tree's full view width and the height follows the angle
			// height, so this header scrolls horizontally in step with the cells. The same
			// Dimension object is returned on each call.
			myDim.height = tree.angle.getSize().height;
			
				return myDim;
		}
		}			
	}
