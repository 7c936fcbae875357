package com.lanvebex.vpm.base.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Lightweight component to diaplay vertical titles
 */
class CATTableTreeClosure2 extends CATPanelView
{
	private Dimension myDim;
	private final CATTableTree tree;
	
	   /**
	    * @param tree table tree owning this component
	    */
		CATTableTreeClosure2(CATTableTree tree)
		{
			this.tree = tree;
	    myDim = new Dimension(0,0);

		}

		/**
		 * Paint view - only if a vertical title is displayed
		 * @param g current graphics context
		 */

		public void paint(Graphics g){
	
			// Draws nothing unless the tree shows vertical titles.
			if(tree.titlevertical == false)return;
	
			super.paint(g);
	
			Rectangle labels  = this.getVisibleRect();
	
			boolean breaklist = false;
			boolean datadrawn = false;
	
			int nbvisiblelines = 0;
			int h;
	
			// When a master sheet is set, its line order is used instead of this tree's own order.
			if(tree.masterSheet != null )
				h = tree.masterSheet.linesMapping.size();
			else
				h = tree.linesMapping.size();
	
			// The scan starts at the first line; lines above the visible area are skipped below.
			int startline = 0;
			int nbtitles = tree.linetitles.size();
			for ( int i = startline; i < h && breaklist == false; i ++){
	
				int dline;
	
				if(tree.masterSheet != null )
					dline = tree.masterSheet.linesMapping.elementAt(i).intValue();
				else
					dline = tree.linesMapping.elementAt(i).intValue();
	
	
				if( dline < nbtitles){
					CATCellTitle maintitle = (CATCellTitle)tree.linetitles.elementAt(dline);
	
					maintitle.setBackground(this.getBackground());
					maintitle.setForeground(this.getForeground());
	
					Rectangle r = maintitle.getBounds();
	
					if(r.height > 0 && r.width > 0){
	
						int y;
						int hr;
	
						y =  labels.y > r.y ? labels.y : r.y;
						hr =  (labels.y  + labels.height ) < (r.y + r.height) ? (labels.y + labels.height) : (r.y + r.height);
	
						if(hr - y > 0)
						{
							nbvisiblelines++;
							g.setClip(r.x,y,r.width,hr-y);
							maintitle.paint(g,r);
							datadrawn = true;
						}
						else
						{
							// Lines are assumed to be ordered top to bottom, so once some lines
							// have been drawn, the first one outside the visible area stops the
							// loop.
							if( datadrawn == true)
								breaklist = true;
						}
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
		
		public Dimension getPreferredSize(){
				synchronized (getTreeLock()) {
			// The width follows the angle width, and the height follows the tree's full view
			// height. The same Dimension object is returned on each call.
			myDim.width = tree.angle.getSize().width;
			myDim.height = tree.getHeightView();
			return myDim;
		}
		}		
	}
