package com.lanvebex.portalbase.plblight;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * An ArrowButton displays an arrow facing in one of four directions
 * (north, east, south, west).
 * Releasing the mouse inside the button fires an ActionEvent.
 * 
 */
class ArrowButton extends Container implements MouseListener
{
	/**
	 * SOUTH constant (value is 0).
	 */
	static public final int SOUTH = 0;
	/**
	 * NORTH constant (value is 1).
	 */
	static public final int NORTH = 1;
	/**
	 * EAST constant (value is 2).
	 */
	static public final int EAST = 2;
	/**
	 * WEST constant (value is 3).
	 */
	static public final int WEST = 3;
	protected int direction;
	/**
	 * State of the button.
	 * Keeps track whether button was pushed down and has not been released.
	 */
	protected boolean isPressed;
	private boolean drawBorder;
	/**
	 * ArrowButton - zero argument constructor.
	 * Creates a new button, which faces SOUTH.
	 * @see #ArrowButton(int)
	 */
	public ArrowButton()
	{
		this(SOUTH);
	}
	/**
	 * ArrowButton - constructor.
	 * Creates a new button with the arrow specified.
	 * @param d an integer specifying which direction the arrow on the button
	 * will point. <code>d</code> must be one of the static constants defined.
	 * @see #setDirection
	 * @see #NORTH
	 * @see #EAST
	 * @see #SOUTH
	 * @see #WEST
	 */
	public ArrowButton(int d)
	{
		direction = d;
	
		drawBorder = false;
	
		setBackground(new Color(88, 91, 165));
		addMouseListener(this);
	}
	/**
	 * getDirection method.
	 * @return an int 0-3 specifying which direction the arrow is facing.
	 * 0 is SOUTH, 1 is NORTH, 2 is EAST and 3 is WEST.
	 * @see #setDirection
	 * @see #NORTH
	 * @see #EAST
	 * @see #SOUTH
	 * @see #WEST
	 */
	public int getDirection()
	{
		return direction;
	}
	/**
	 * setDirection method.
	 * Sets the direction for the arrow.
	 * @param <code>newDirection</code> must be NORTH, SOUTH, EAST or WEST,
	 * specifies the new direction for the arrow to point.
	 * @see #getDirection
	 * @see #NORTH
	 * @see #EAST
	 * @see #SOUTH
	 * @see #WEST
	 */
	public void setDirection(int newDirection)
	{
		direction = newDirection;
	}
	/**
	 * setDrawBorder method.
	 * Turn on and off the border of the button
	 * @param draw whether the border is drawn
	 */
	public void setDrawBorder (boolean draw)
	{
		drawBorder = draw;
	}
	/**
	 * paint method.
	 * Draws the button, and the arrow on the button.
	 * Colors are as follows: if the button has been pressed, (but the mouse
	 * button is still down) color is (222, 98, 113).  Otherwise, the color
	 * is (255,255,255).
	 */
	public void paint(Graphics g)
	{
		Insets insetsAB = getInsets();
		// Interior size after insets. The fill and border below still use the full component size.
		int w = getSize().width - (insetsAB.left + insetsAB.right);
		int h = getSize().height - (insetsAB.top + insetsAB.bottom);
	
		// With no interior there is nothing to draw, so even the background is skipped.
		if (h <= 0 || w <= 0)
		{
			return;
		}
	
		g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);
	
		if (drawBorder == true)
		{
			if (!isEnabled())
				g.setColor(new Color(140, 140, 140));
			else
				g.setColor(new Color(255, 255, 255));
			// The rectangle is one pixel smaller than the component because drawRect covers width
			// + 1 by height + 1 pixels.
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
		}
	
		if (!isEnabled())
			g.setColor(new Color(140, 140, 140));
		else if (isPressed)
			g.setColor(new Color( 222, 98, 113));
		else
			g.setColor(new Color(255, 255, 255));
		// With 16x16 and no insets, quarterW = quarterH = 4. SOUTH then draws the triangle
		// (4,4)-(12,4)-(8,12).
		int quarterW = w / 4;
		int quarterH = h / 4;
		// A direction outside 0-3 matches no case, so only the background and border are drawn.
		switch (direction)
		{
			case SOUTH:
				g.drawLine(quarterW, quarterH,
						3 * quarterW, quarterH);
				g.drawLine(quarterW, quarterH,
						2 * quarterW, 3 * quarterH);
				g.drawLine(3 * quarterW, quarterH,
						2 * quarterW, 3 * quarterH);
			break;
			case NORTH:
				g.drawLine(quarterW, 3 * quarterH,
					   3 * quarterW, 3 * quarterH);
				g.drawLine(quarterW, 3 * quarterH,
					   2 * quarterW, quarterH);
				g.drawLine(3 * quarterW, 3 * quarterH,
					   2 * quarterW, quarterH);
			break;
			case EAST:
				g.drawLine(quarterW, quarterH, quarterW, 3 * quarterH);
				g.drawLine(quarterW, quarterH, 3 * quarterW, 2 * quarterH);
				g.drawLine(quarterW, 3 * quarterH, 3 * quarterW, 2 * quarterH);
			break;
			case WEST:
				g.drawLine(3 * quarterW, quarterH, 3 * quarterW, 3 * quarterH);
				g.drawLine(3 * quarterW, quarterH, quarterW, 2 * quarterH);
				g.drawLine(3 * quarterW, 3 * quarterH, quarterW, 2 * quarterH);
			break;
		}
	}
	/**   
	 * getPreferredSize method.
	 *    @return a Dimension of 16 pixels (default).
	 */
	public Dimension getPreferredSize()
	{
		return (new Dimension(16, 16));
	}
	/**
	 * getMinimumSize method.
	 *    @return a Dimension of 16 pixels (default).
	 */
	public Dimension getMinimumSize()
	{
		return (new Dimension(16, 16));
	}
	/**
	 * getMaximumSize method.
	 *    @return a Dimension with width and height as large as possible.
	 */
	public Dimension getMaximumSize()
	{
		return (new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
	}
	/**
	 * isFocusTraversable method.
	 *    @return boolean value: is button focus traversable.
	 * Button is not by default focus traversable, as you can not navigate using
	 * the keyboard to get to it.
	 */
	public boolean isFocusTraversable()
	{
		return false;
	}
	/**
	 * mouseClicked method.  Does nothing.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}
	/**  
	 * mousePressed method.
	 * Called when a mouse button is pressed on button.
	 * Button toggles to pressed state.
	 */
	public void mousePressed(MouseEvent e)
	{
		isPressed = true;
		repaint();
	}
	/**
	 * mouseReleased method.
	 * Called when a mouse button is released.
	 * If mouse button is released inside button boundary, action event is fired.
	 */
	public void mouseReleased(MouseEvent e)
	{
		isPressed = false;
		repaint();
		// The release point is in component coordinates. A press followed by a release outside the
		// button fires nothing.
		if (contains(e.getX(), e.getY()))
		{
			// The action command is the component name, which may be null if none was set.
			ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName());
			// Listeners are called in the order they were added, on the thread that delivers the
			// mouse event.
			for (int j = 0; j < listeners.size(); j++)
				((ActionListener)listeners.elementAt(j)).actionPerformed(ae);
		}
	}
	/**
	 * mouseEntered method.  Does nothing.
	 */
	public void mouseEntered(MouseEvent e)
	{
	}
	/**
	 * mouseExited method.  Does nothing.
	 */
	public void mouseExited(MouseEvent e)
	{
	}
	/**
	 * Duplicate adds are kept, so one listener added twice is called twice. removeElement drops
	 * only the first match.
	 */
	private Vector listeners = new Vector(0);
	/**
	 * addActionListener method.
	 */
	public void addActionListener(ActionListener al)
	{
		listeners.addElement(al);
	}
	/**
	 * removeActionListener method.
	 */
	public void removeActionListener(ActionListener al)
	{
		listeners.removeElement(al);
	}
	public void addMouseListener(MouseListener ml)
	{
		// listeners from these packages are placed before this button's own listener
		String className = ml.getClass().getName();
		boolean readjust = className.startsWith("mercury.") ||
				className.startsWith("wizard.cs.");
		if (readjust)
			super.removeMouseListener(this); 
		super.addMouseListener(ml);
		if (readjust)
			super.addMouseListener(this);
	}

}
