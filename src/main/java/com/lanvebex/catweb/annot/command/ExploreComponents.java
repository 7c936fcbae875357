package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.base.awt.BorderPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 *	ExploreComponents
 *  Class to add HorizontalBar and VerticalBar on the Explore view
 */
public class ExploreComponents extends Panel {
	protected Container topBand = null;
	protected BorderPanel rightBand = null;
	private HorizontalBar annotTop = null;
	private VerticalBar annotRight = null;
	/**
	 * Start values only: bandHeight and width are overwritten from the top band's preferred size
	 * at each layout.
	 */
	protected int bandHeight = 57, bandMargin = 1;
	private int width = 356, height = 306; 
	private Component viewportComponent;

	public ExploreComponents()
	{
		// With a null layout every child is placed by doLayout.
		setLayout(null);		
		addComponents();


		setBandVisible(true,rightBand);
		setBandVisible(true,topBand);

		validate();
	}



	public void addComponents()
	{
		// Each bar is created only once, so calling this again adds nothing.
		if (topBand == null)
		{	//create the two bars and add it in this panel
			annotTop = new HorizontalBar(); 
			annotTop.fillElementsOfBar(); 
			annotTop.fillButtonsOfBar();
			topBand = (Container) annotTop.getGUI(); 
			topBand.validate();
			// Index 0 places the band first in the child list, in front of the viewport added
			// later.
			super.add(topBand,0);
		}


		if (rightBand == null)
		{
			rightBand = new BorderPanel();
			rightBand.setDALBorder();
			rightBand.setLayout(null);
			rightBand.setBackground(Color.lightGray);
			annotRight = new VerticalBar(); 
			annotRight.fillElementsOfBar(); 
			annotRight.fillButtonsOfBar();
			Container cont = (Container) annotRight.getGUI(); 
			rightBand.add(cont); 
			super.add(rightBand,0); 
		}
		validate(); 
	}

	public void addComponentInViewport(Component comp) {
		super.add(comp);
		super.validate(); 
		viewportComponent = comp; 

	}

	/** Call back to get the Rectangle that corresponds to the Top band
	*/

	private Rectangle getBoundsForTopBand()
	{		
		if (topBand != null)
		{
			// Also updates the fields that the right band, the viewport and getPreferredSize
			// depend on, so this must run before them.
			bandHeight = topBand.getPreferredSize().height;
			width = topBand.getPreferredSize().width; 
		}
		return new Rectangle(bandMargin,0,width,bandHeight);
	}



	/** Call back to get the Rectangle that corresponds to the Right band
	*/
	private Rectangle getBoundsForRightBand()
	{
		// Default width of 57 is kept when the right bar has no child components.
		int bandWidth = 57; 
		int bandHeight = 0; 
		if (rightBand != null)
		{
			Insets ins = rightBand.getInsets();
			Component[] list = rightBand.getComponents();
			
			Component[] list2 = null; 
			// Assumes rightBand has at least one child, the bar's GUI added in addComponents.
			if (list[0] instanceof Container)
			{
				list2 = ((Container) list[0]).getComponents();
				if ((list2 != null) && (list2.length > 0))
				{
					bandWidth = list2[0].getPreferredSize().width ;
					for (int i = 0; i < list2.length; i++)
					{
						if (list2[i].getPreferredSize().width > bandWidth) bandWidth = list2[i].getPreferredSize().width;
						bandHeight = bandHeight + list2[i].getPreferredSize().height;
					}
				}
			}
			// The band's width is the widest button plus the border insets; its height is the sum
			// of button heights plus 1 and the bottom inset.
			bandWidth = bandWidth + ins.left + ins.right;
			list[0].setBounds(ins.left+1,0,bandWidth-ins.left-ins.right-2,bandHeight);
			bandHeight = bandHeight +1 + ins.bottom ;
		}
		// the right band must not go below the bottom of the panel
		if (bandHeight > height - 2 * bandMargin - this.bandHeight) bandHeight = height - 2 * bandMargin - this.bandHeight;
		
		// Aligns the band against the right edge under the top band; uses this.bandHeight, the top
		// band height, not the local value.
		return new Rectangle(width-bandWidth-bandMargin+2,this.bandHeight,bandWidth,bandHeight);
	}



	/** Window management internal purpose
	*
	* @param	boolean bool
	* @param	java.awt.Component band
	*/
	private void setBandVisible(boolean bool,Component band)
	{
		if (band != null)
		{
			if ((!band.isVisible()) && (bool))
			{
				band.setVisible(bool);
				band.validate();
			} 
			else band.setVisible(bool);
		}
	}

	/** Standard AWT layout overlay
	*/
	public void doLayout() {
		// here implement the methods that provide
		// the correct location to the elements of the panel
		if (topBand != null)
			topBand.setBounds(getBoundsForTopBand());
		if (rightBand != null)
		{
			rightBand.setBounds(getBoundsForRightBand());
		}
		// viewport below the top band
		if(viewportComponent != null) {
			// Relies on both bands being non-null, since it reads their preferred sizes without a
			// check.
			viewportComponent.setBounds(1, topBand.getPreferredSize().height, width-rightBand.getPreferredSize().width, height);
		}
	}

	/** required AWT method 
	*/
	public Dimension getPreferredSize(){
		// here implement the method used by the
		// AWT to compute the size of the Jlayout layout
		return new Dimension(width + 8,height + 2 * topBand.getPreferredSize().height);
	}

	/**
	 * One listener is registered on both bars, so it receives commands from either one.
	 */
	public void addAnnotationListener(AnnotationListener a) {
		annotTop.addAnnotationListener(a);; 
		annotRight.addAnnotationListener(a); 
	}
	public void removeAnnotationListener(AnnotationListener a) { 
		annotTop.removeAnnotationListener(a); 
		annotRight.removeAnnotationListener(a); 
	}

	public HorizontalBar getTopBand() { return annotTop; }


	/**
	 * The bars are cleaned up before their containers are removed; call this only once, since the
	 * fields are null afterwards.
	 */
	public void cleanup() {
		annotTop.cleanup(); 
		annotRight.cleanup(); 
		super.remove(topBand);
		topBand=null;
		super.remove(rightBand); 
		rightBand=null;
		annotTop=null;
		annotRight=null;
		super.remove(viewportComponent);
		viewportComponent = null;
}
}
