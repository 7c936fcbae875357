/*
 * Shows one shared popup beside a tree object whose bounds were given by SetObjectBounds. It is
 * placed at the object's bottom-right corner plus an offset, scaled by a zoom factor, and flipped
 * left or up when it would overflow. One variant positions it inside an invoking component and
 * hides it when the mouse leaves that component; the other places it in screen coordinates. A
 * popup with no components is never shown.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class VPMTreeTooltip extends JPopupMenu implements MouseListener{

	private static VPMTreeTooltip object = null;

	private Rectangle			objectBoundBox		= new Rectangle();

	public void SetObjectBounds(Rectangle r)
	{
		objectBoundBox.setBounds(r);
	}

	/**
	 * Shows nothing unless the top-level window is a focused Frame, and moves the exit listener
	 * from the previous invoker to this one. Example: bounds x 10 and width 20, offset 5, factor 2
	 * give x = (10+20+5)*2 = 70. If the popup overflows the visible area (the enclosing scroll
	 * pane's size when there is one), it moves back by its width plus the scaled object width,
	 * then is clamped at 0.
	 */
	public void setVisible(Component invoker, int x, int y,double factor)
	{
		try
		{
			if (this.getComponentCount() == 0)
			{
				return;
			}
	
			Component root = invoker.getParent();
	
			while(root.getParent() != null){
				root = root.getParent();
			}
			
			if(root instanceof Frame){
				if(!((Frame)root).isFocused()){
					return;
				}
			}
			else if(root instanceof JFrame){
				if(!((JFrame)root).isFocused()){
					return;
				}
			}
			else{
				return;
			}
	
			Component oldComponent = getInvoker();
			if (oldComponent != null)
			{
				oldComponent.removeMouseListener(this);
			}
			invoker.addMouseListener(this);
	
			x = objectBoundBox.x + objectBoundBox.width + x;
			y = objectBoundBox.y + objectBoundBox.height + y;
	
			x = (int) (x*factor);
			y = (int) (y*factor);
	
			Dimension screenSize = invoker.getSize();
			Component parent = invoker.getParent();
			if (parent != null
					&& (parent instanceof ScrollPane || parent instanceof JScrollPane))
			{
				screenSize = parent.getSize();
			}
	
			int Width = (int) getPreferredSize().getWidth();
			int Height = (int) getPreferredSize().getHeight();
			if (x + Width > screenSize.width)
			{
				x = (int) (x - Width - objectBoundBox.width*factor);
			}
			if (y + Height > screenSize.height)
			{
				y = (int) (y - Height - objectBoundBox.height*factor);
			}
	
			if (x < 0)
			{
				x = 0;
			}
			if (y < 0)
			{
				y = 0;
			}
			this.show(invoker, x, y);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * p is the screen origin added to the scaled offset. This variant uses the popup's current
	 * size rather than its preferred size, checks it against the screen size, and does not clamp
	 * at 0.
	 */
	public void setVisible(Point p, int x, int y,double factor) {

		if (this.getComponentCount() == 0){
			return;
		}

		x = objectBoundBox.x + objectBoundBox.width + x;
		y = objectBoundBox.y + objectBoundBox.height + y;
		x = (int) (x*factor);
		y= (int) (y*factor);

		x = p.x + x;
		y = p.y + y;

		int Width = this.getWidth();
		int Height = this.getHeight();
		Dimension mondim = Toolkit.getDefaultToolkit().getScreenSize();

		if (x + Width > mondim.width){
			x = (int) (x - Width - objectBoundBox.width*factor);
		}
		if (y + Height > mondim.height){
			y = (int) (y - Height - objectBoundBox.height*factor);
		}
		this.setLocation( x, y);
		setVisible();
	}


	
	/**
	 * Hides the popup when the pointer leaves the invoker.
	 */
	public void mouseExited(MouseEvent e)
	{
		setVisible(false);
	}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseClicked(MouseEvent arg0)
	{}

	public void mousePressed(MouseEvent arg0)
	{}

	public void mouseReleased(MouseEvent arg0)
	{}

	private void setVisible()
	{
		super.setVisible(true);
	}

	/**
	 * The shared instance is created on first use; the constructor is private.
	 */
	public static VPMTreeTooltip GetInstance()
	{
		if (object == null)
		{
			object = new VPMTreeTooltip();
		}
		return object;
	}

	private VPMTreeTooltip() 
	{}
}
