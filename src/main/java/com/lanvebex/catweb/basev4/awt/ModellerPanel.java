package com.lanvebex.catweb.basev4.awt;

import com.lanvebex.catweb.base.event.GuiPaintedEvent;
import com.lanvebex.catweb.base.event.GuiPaintedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/** 
  * Panel containing a component derived from Component
  * (may be an image, a catlet, etc..)
  */
public class ModellerPanel extends JPanel
{
	private int width=512, height=512;
	private CenterImage		centerImage;
	private transient Image 		image;
	private Vector guiPaintedListeners;
	private Component viewportComponent;

	public ModellerPanel()
	{
		super();		
		setLayout(new BorderLayout());
		guiPaintedListeners = new Vector(0);
		centerImage = new CenterImage(this);
		viewportComponent = centerImage;
		add("Center", centerImage);
		setViewportSize(width,height);
		validate();
	}
	
	/**
	 * The new component is added at the center and becomes the target of later resizing and
	 * background calls.
	 */
	public void addComponentInViewport(Component component)
	{
		this.add("Center", component);
		this.validate();
		viewportComponent = component;
	}
	
	/**
	 * Sets the image to be displayed in this panel, in the viewport
	 * position.
	 * The viewport size will be automatically changed according to
	 * image's size.
	 */
	public void setImage(Image i)
	{
		// The icon width and height are read right after it is built, and the viewport is resized
		// to them.
		ImageIcon ii = new ImageIcon(i);
		
		image = i;
		centerImage.setIcon(ii);
		setViewportSize(ii.getIconWidth(), ii.getIconHeight());
	}

	/**
	 * Gets the image displayed in this panel.
	 */
	public Image getImage()
	{
		return image;
	}

	/**
	 * Returns the component initially added to the center of this panel
	 * or set using addComponentInViewport().
	 */
	public Component getViewportComponent()
	{
		return viewportComponent;
	}

	public void setViewportSize(int width, int height)
	{
		// The early-return test means a call with the current size does not resize or revalidate
		// the top-level ancestor, so the constructor's call with 512x512 only validates this
		// panel.
		if (width != this.width || height != this.height)
		{
			this.width = width;
			this.height = height;
			System.out.println(""+this.width+"  "+this.height);
			viewportComponent.setSize(this.width,this.height);
			setSize(this.width,this.height);
			Component component = this;
			// Walks up to the top-level ancestor so the whole window re-lays out around the new
			// preferred size, not just this panel.
			while (component.getParent() != null)
				component = component.getParent();
			component.validate();
		}
		validate();
	}
	
	/**
	 * Reports the viewport size last set, not the laid-out size, so parents size the panel from
	 * setViewportSize or setImage.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(width,height);
	}
	
	public void setBackground(Color c)
	{
		super.setBackground(c);
		// This method can run during the JPanel super constructor, before viewportComponent is
		// assigned, hence the null check.
		if (viewportComponent != null)
			viewportComponent.setBackground(c);
		
		Rectangle r = getVisibleRect();
		// Repaints at once with the component's own graphics, clipped to the visible area; before
		// the panel is displayable getGraphics returns null and nothing is painted.
		Graphics g = getGraphics();
		if (g != null)
		{
			g.setClip(r);
			paintAll(g);
		}
	}
	
    public void paint(Graphics g)
    {
        super.paint(g);
		// Listeners are told after the panel and its children have painted, and they receive the
		// same Graphics.
		fireGuiPaintedEvent(new GuiPaintedEvent(this, g));
    }
    	
	/**
	 * The supplied listener is added to this panel's list of listeners.
	 * The user of the catlet can thereby be notified whenever the panel's 
	 * graphics area is painted.
	 *
	 * @param listener to be added
	 */
	public synchronized void addGuiPaintedListener (GuiPaintedListener listener)
	{
		guiPaintedListeners.addElement(listener);
	}

	/**
	 * Removes the supplied listener from this panel's list of GuiPaintedListeners.
	 *
	 * @param listener to be removed
	 */
	public synchronized void removeGuiPaintedListener (GuiPaintedListener listener)
	{
		guiPaintedListeners.removeElement(listener);
	}

	/**
	 * Fires the GuiPainted event to all GuiPaintedListeners.
	 */
	public void fireGuiPaintedEvent (GuiPaintedEvent e)
	{
		int i;
		// Listeners run on a copy taken under the lock, so a listener may add or remove listeners
		// during the event without breaking the loop.
		Vector temp = new Vector();
		
		synchronized(this)
		{
			temp = (Vector)guiPaintedListeners.clone();
		}
		for (i = 0; i < temp.size(); i++)
			((GuiPaintedListener)temp.elementAt(i)).guiPainted(e);
	}
	
	public void setViewportBackground(Color c)
	{
		viewportComponent.setBackground(c);
	}
	
	public Color getViewportBackground()
	{
		return viewportComponent.getBackground();
	}
	
	static class CenterImage extends JLabel
	{
		private final ModellerPanel modellerPanel;
		
		CenterImage(ModellerPanel mp)
		{
			super();
			this.modellerPanel = mp;
			setBorder(new LineBorder(Color.black));
			setOpaque(true);
		}

		/**
		 * Returns the normal icon, so a disabled label still shows the image.
		 */
		public Icon getDisabledIcon()
		{
			return getIcon();
		}
	}
}
