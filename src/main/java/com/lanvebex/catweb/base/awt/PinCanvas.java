/*
 * Shows a pin toggle as one of two images, chosen by a boolean state. Each mouse release flips the
 * state, repaints and then notifies the registered action listeners in turn. The preferred and
 * minimum sizes both come from the pinned image.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class PinCanvas extends Component implements MouseListener
{

	private boolean state = false;
	private static Image pinnedImg =
		ImageLoader.loadImagefromClassRoot("Resources/ToolbarHide.gif");
	private static Image unpinnedImg =
		ImageLoader.loadImagefromClassRoot("Resources/ToolbarShow.gif");
	private Vector actionListeners;

	public PinCanvas()
	{
		addMouseListener(this);
		actionListeners = new Vector(3, 2);
	}
	
	public PinCanvas( boolean status )
	{
		this();
		state = status;
	}
	
	public void paint( Graphics g )
	{
		if (state)
		{
			g.drawImage(pinnedImg, 0, 0, this);
		}
		else
		{
			g.drawImage(unpinnedImg, 0, 0, this);
		}
	}
	public void mouseEntered(MouseEvent evt)
	{}
	public void mouseExited(MouseEvent evt)
	{}
	public void mousePressed(MouseEvent evt)
	{}
	public void mouseReleased(MouseEvent evt)
	{
		// The state flips on release, not on click, so every release on this component counts as
		// one toggle.
		state = !state;
		repaint();
		fireActionEvent();
	}

	public void mouseClicked(MouseEvent evt)
	{}

	// ActionListeners Management
	public void addActionListener(ActionListener listener)
	{
		actionListeners.addElement(listener);
	}
	public void removeActionListener(ActionListener listener)
	{
		actionListeners.removeElement(listener);
	}
	public void fireActionEvent()
	{
		// The command string is the same for both states, so the event alone does not tell which
		// way the pin moved.
		ActionEvent ev= new ActionEvent(this , ActionEvent.ACTION_PERFORMED, "PinMe");
		// Listeners run in the order added, and one added twice is called twice, since Vector
		// keeps duplicates and removeElement drops only the first match.
		for (int i = 0; i < actionListeners.size(); i++)
		{
			((ActionListener) actionListeners.elementAt(i)).actionPerformed(ev);
		}
	}

	/**
	 * Returns the desired size of the pin image
	 */

	public Dimension getPreferredSize()
	{
		// Image.getWidth and getHeight return -1 while the size is not yet known, which would give
		// a negative dimension here.
		int width =  pinnedImg.getWidth(this);
		int height = pinnedImg.getHeight(this);
		return new Dimension(width, height);
	}

	public Dimension getMinimumSize()
	{
		int width =  pinnedImg.getWidth(this);
		int height = pinnedImg.getHeight(this);
		return new Dimension(width, height);
	}
}
