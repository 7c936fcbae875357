package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The CATTableTree is implemented around this layouteur - A tree layoutear
 * Gives possibility to view a vertical and horizontal title bar and enbale
 * horizontal viewport switch
 * 
 * 
 */
public class CATTableLayout
implements LayoutManager {

	/**
	 * Column View manage vertical view
	 */
	public static final int COLUMN_VIEW = 1;
	public static final String S_COLUMN_VIEW = "COLUMN_VIEW";

	/**
	 * Row View manage horizontal view
	 */
	public static final int ROW_VIEW = 2;
	public static final String S_ROW_VIEW = "ROW_VIEW";

	/**
	 * Center View manage central cells
	 */
	public static final int CENTER_VIEW = 3;
	public static final String S_CENTER_VIEW = "CENTER_VIEW";

	/**
	 * Corner View
	 */
	public static final int CORNER_VIEW = 100;
	public static final String S_CORNER_VIEW = "CORNER_VIEW";

	public static final int SCROLL_VERTICAL_VIEW = 200;

	public static final String S_SCROLL_VERTICAL_VIEW = "SCROLL_VERTICAL_VIEW";

	public static final int SCROLL_HORIZONTAL_VIEW = 300;

	public static final String S_SCROLL_HORIZONTAL_VIEW = "SCROLL_HORIZONTAL_VIEW";

	/**
	 * Vertical scroll bar show when central view is greater than vertical
	 * viewport
	 */
	protected JScrollBar verticalScroll;

	/**
	 * Horizontal scroll bar show when central view is greater than horizontal
	 * viewport
	 */
	protected JScrollBar horizontalScroll;

	/**
	 * Center view - Manage viewport for cells and mask
	 */
	protected JViewport centerview;

	/**
	 * Row view manange heaser cell viewport
	 */
	protected JViewport rowview;

	/**
	 * Column view manage header row viewport
	 */
	protected JViewport columnview;
	/**
	 * Rectangle for the corner would be cool
	 */
	protected Component corner;

	/**
	 * Detaches a previously registered part from its container before it is replaced or dropped. A
	 * null argument is ignored, but a non-null component without a parent fails on getParent().
	 */
	private final void removeComponentInLayout(Component c){
		if(c!=null)	
			synchronized (c.getParent ().getTreeLock ())
			{
				c.getParent().remove(c);
			}
	}

	/**
	 * Components are registered only through addCATTableTreeComponent with a type constant, so the
	 * name-based LayoutManager hooks do nothing.
	 */
	public void addLayoutComponent (String name, Component comp){}

	public void removeLayoutComponent (Component comp){}

	/**
	 * The type must be one of the int constants; any other value is ignored. The component is cast
	 * to JViewport or JScrollBar depending on the type, so a mismatched component throws
	 * ClassCastException. The old component of that type is removed from its parent first.
	 */
	public void addCATTableTreeComponent(int type, Component comp){

		switch (type) {
		case COLUMN_VIEW :
			removeComponentInLayout(columnview);
			columnview = (JViewport)comp;
			break;
		case ROW_VIEW :
			removeComponentInLayout(rowview);
			rowview = (JViewport)comp;
			break;
		case CENTER_VIEW :
			removeComponentInLayout(centerview);
			centerview = (JViewport)comp;
			break;
		case CORNER_VIEW :
			removeComponentInLayout(corner);
			corner = comp;
			break;
		case SCROLL_VERTICAL_VIEW :
			removeComponentInLayout(verticalScroll);
			verticalScroll = (JScrollBar)comp;
			break;
		case SCROLL_HORIZONTAL_VIEW :
			removeComponentInLayout(horizontalScroll);
			horizontalScroll = (JScrollBar)comp;
			break;
		}
	}

	/**
	 * Removes the component of the given type from its parent and forgets it; unknown types and
	 * empty slots are no-ops.
	 */
	public void removeCATTableTreeComponent(int type){

		switch (type) {
		case COLUMN_VIEW :
			removeComponentInLayout(columnview);
			columnview = null;
			break;
		case ROW_VIEW :
			removeComponentInLayout(rowview);
			rowview = null;
			break;
		case CENTER_VIEW :
			removeComponentInLayout(centerview);
			centerview = null;
			break;
		case CORNER_VIEW :
			removeComponentInLayout(corner);
			corner = null;
			break;
		case SCROLL_VERTICAL_VIEW :
			removeComponentInLayout(verticalScroll);
			verticalScroll = null;
			break;
		case SCROLL_HORIZONTAL_VIEW :
			removeComponentInLayout(horizontalScroll);
			horizontalScroll = null;
			break;
		}
	}

	/**
	 * @return preferred size for the tree component
	 */
	public Dimension preferredLayoutSize(Container parent){

		synchronized (parent.getTreeLock()) {
			Dimension dim;
			Dimension viewPreferredSize = null;
			Dimension viewCanvasSize = null;
			Component view = null;
	
			Insets insets = parent.getInsets ();
			int w = insets.left + insets.right;
			int h = insets.top + insets.bottom;
	
			/* Center view manage mask */
			if(centerview != null){
				// The preferred size of the viewport, not of its view, gives the base size; the
				// view size is only compared against it to decide on scroll bars.
				viewPreferredSize = centerview.getPreferredSize();
				viewCanvasSize    = centerview.getViewSize();
				view	          = centerview.getView();
			}
	
			if(viewPreferredSize != null){
				w += viewPreferredSize.width;
				h += viewPreferredSize.height;
			}
	
			/* Manage row and column views */
			if(rowview != null && rowview.isVisible())
				w += rowview.getPreferredSize().width;
			if(columnview != null && columnview.isVisible())
				h += columnview.getPreferredSize().height;
	
			/* Check if vertical and horizontal scroll bars are visible */
	
			if(verticalScroll != null && viewCanvasSize!=null && viewPreferredSize!=null &&
					viewCanvasSize.height > viewPreferredSize.height)
				w+= verticalScroll.getPreferredSize().width;
	
			if(horizontalScroll != null && viewCanvasSize!=null && viewPreferredSize!=null &&
					viewCanvasSize.width > viewPreferredSize.width)
				h+= horizontalScroll.getPreferredSize().height;
	
			dim  = new Dimension(w,h);
		return dim;
		}		
	}

	/**
	 * assume the component is in an hidden jscrollpane
	 * so the size is everything
	 */
	public Dimension minimumLayoutSize (Container parent){
		
		// Unlike the preferred size, every visible part adds both its width and height, so the
		// minimum is a generous sum rather than a grid.
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets ();
			Dimension dim = new Dimension (insets.left + insets.right, insets.top + insets.bottom);
	
			if (centerview != null) {
				Dimension minSize = centerview.getMinimumSize ();
				dim.width += minSize.width;
				dim.height += minSize.height;
			}
			if (rowview != null && rowview.isVisible ()) {
				Dimension minSize = rowview.getMinimumSize ();
				dim.width += minSize.width;
				dim.height += minSize.height;
			}
			if (columnview != null && columnview.isVisible ()) {
				Dimension minSize = columnview.getMinimumSize ();
				dim.width += minSize.width;
				dim.height += minSize.height;
			}
			
			if (verticalScroll != null) {
				Dimension minSize = verticalScroll.getMinimumSize ();
				dim.width += minSize.width;
				dim.height += minSize.height;
			}
			if (horizontalScroll != null) {
				Dimension minSize = horizontalScroll.getMinimumSize ();
				dim.width += minSize.width;
				dim.height += minSize.height;
			}
		return dim;
		}
	}
	
	/**
	 * Layout all the tree components between mask center scrollbar rows and columnsh eaders
	 */
	public void layoutContainer (Container parent) {
		synchronized (parent.getTreeLock()) {
			// The layout order matters: the column header takes height first, then the row header
			// takes width, and only the remaining area decides scroll bars and the center view.
			Rectangle avail =  new Rectangle(parent.getSize());
			Insets insets  = parent.getInsets ();
	
			/* Set the availble height Rectangle */
	
			avail.x = insets.left;
			avail.y = insets.top;
	
			avail.width -= insets.left + insets.right;
			avail.height -= insets.top + insets.bottom;
	
			/* Place Column header view first in window */
			Rectangle columnr = new Rectangle(0, avail.y, 0, 0);
			if (columnview!=null && columnview.isVisible ()) {
				int ch = columnview.getPreferredSize ().height;
				columnr.height = ch;
	
				avail.y += ch;
				avail.height -= ch;
			}
			/* Place Row header view */
			Rectangle rowr = new Rectangle(avail.x,0,0,0);
			if (rowview!=null && rowview.isVisible()) {
				int rw = rowview.getPreferredSize().width;
				rowr.width = rw;
	
				avail.x += rw;
				avail.width -= rw;
			}
	
			/* Get View insets - Should be null or at least equal*/
	
			Insets viewrowinsets = new Insets(0,0,0,0);
	
			// The header rectangles are aligned to the center area only after both headers have
			// been subtracted, so the column header starts right of the row header and the row
			// header starts below the column header.
			columnr.x = avail.x;
			rowr.y = avail.y;
	
			/* Get preferred size and viewport for central view */
			Component view = centerview != null ? centerview.getView() : null;
			Dimension viewPreferredSize = view != null ? view.getPreferredSize() : new Dimension(0,0);
			// The visible canvas is measured in view coordinates so that it can be compared
			// directly with the view's preferred size.
			Dimension viewCanvasSize = centerview != null ? centerview.toViewCoordinates (avail.getSize ())
					: new Dimension(0,0);
	
			/* Set extent downs and right */
	
			Rectangle vsr = new Rectangle(0,avail.y - viewrowinsets.top,0,0);
	
			boolean vsbneeded = false;
			if(viewPreferredSize.height > viewCanvasSize.height)
				vsbneeded = true;
	
			if (verticalScroll != null && vsbneeded) {
				int vsbWidth = verticalScroll.getPreferredSize().width;
				avail.width -= vsbWidth;
				vsr.x = (avail.x + avail.width)  + viewrowinsets.right;
				vsr.width = vsbWidth;
			}
	
			Rectangle hsr = new Rectangle(avail.x - viewrowinsets.left,0,0,0);
			boolean hsbneeded = false;
			if(viewPreferredSize.width > viewCanvasSize.width)
				hsbneeded = true;
				
			// Space for the horizontal bar is always reserved when the bar exists, even if
			// hsbneeded is false, so the center area loses its height in both cases.
			if (horizontalScroll != null) {
	
				int hsbHeight = horizontalScroll.getPreferredSize ().height;
				avail.height -= hsbHeight;
				hsr.y = (avail.y + avail.height) + viewrowinsets.bottom;
				hsr.height = hsbHeight;
	
				// Reserving the horizontal bar shrinks the height, which can make a view that used
				// to fit vertically overflow; the vertical bar is then added in a second pass.
				if( verticalScroll != null && !vsbneeded)
				{
					// check the size of the viewport if no vertical scroll
					Dimension viewnewsize = centerview.toViewCoordinates (avail.getSize ());
					// check the size
					if(viewPreferredSize.height > viewnewsize.height)
					{
						int vsbWidth = verticalScroll.getPreferredSize().width;
						avail.width -= vsbWidth;
						vsr.x = (avail.x + avail.width)  + viewrowinsets.right;
						vsr.width = vsbWidth;
						vsbneeded = true;
					}
				}
			}
	
			// Sizes are finalised only after both scroll bars have reduced the available area, so
			// the headers and bars match the final center size.
			vsr.height = avail.height + viewrowinsets.top + viewrowinsets.bottom;
			hsr.width = avail.width + viewrowinsets.left + viewrowinsets.right;
			rowr.height = avail.height;
			columnr.width = avail.width;
			/* Choose the right viewport */
			if (centerview != null) {
				centerview.setBounds (avail);
	
			}
	
			if (rowview != null) rowview.setBounds ( rowr) ;
			if (columnview != null) columnview.setBounds (columnr);
	
			/* Vertical scroll ? */
			if (verticalScroll != null) {
				if(vsbneeded)
				{
					verticalScroll.setVisible (true);
					verticalScroll.setBounds(vsr);
				}
				else
					verticalScroll.setVisible (false);
			}
			if (horizontalScroll != null) {
				if(hsbneeded)
				{
					horizontalScroll.setVisible (true);
					horizontalScroll.setBounds(hsr);
				}
				else
					horizontalScroll.setVisible (false);
			}
	
			// The corner fills the area left of the column header and above the row header, using
			// the row header width and the column header height.
			if (corner != null)
				corner.setBounds (rowr.x, columnr.y, rowr.width, columnr.height);
		}
	}

	/**
	 * Uses the sizes that are currently assigned, not the preferred ones, so the result is only
	 * meaningful after layoutContainer has run.
	 */
	public Rectangle getViewportBorderBounds (JScrollPane scrollpane)
	{	
		synchronized (scrollpane.getTreeLock()) {
			Rectangle borderr = new Rectangle( scrollpane.getSize ( ));
			Insets insets  = scrollpane.getInsets ( ) ;
	
			borderr.x = insets.left;
			borderr.y = insets.top;
	
			borderr.width -= insets.left + insets.right;
			borderr.height -= insets.top + insets.bottom;
	
			/* Subtract header */
			if (columnview!=null && columnview.isVisible()) {
				int ch = columnview.getHeight();
				borderr.y += ch;
				borderr.height -= ch;
			}
	
			/* Subtract row header */
			if (rowview!=null && rowview.isVisible()) {
				int rw = rowview.getWidth();
				borderr.x += rw;
				borderr.width -= rw;
			}
	
			/* If scroll bars subtract here */
			if (verticalScroll != null && verticalScroll.isVisible()) {
				borderr.width -= verticalScroll.getWidth();
			}
	
			if (horizontalScroll != null && horizontalScroll.isVisible ( )) {
				borderr.height -= horizontalScroll.getHeight ();
			}
		return borderr;
		}
	}
	
}
