/*
 * Carries one click on a tree graph to a VPMTreeListener. The clicked object is the event source,
 * and the button, click count and position are set once at construction and then only read back.
 */
package com.lanvebex.catweb.tree.graph;

import java.util.EventObject;

/**
 * Click on a node of a {@link VPMTreeGraph}. The source is the clicked node;
 * the position is given in the graph component's coordinates.
 */
public class VPMTreeEvent extends EventObject
{
	/**
	 * getClickedButton returns whatever value the constructor was given; nothing here limits it to
	 * these three codes.
	 */
	public static final int MB1_CLICKED = 0;
	public static final int MB2_CLICKED = 1;
	public static final int MB3_CLICKED = 2;

	/**
	 * The only constructor overwrites these initial values, so no caller ever sees them.
	 */
	private int button = -1;
	private int nbClicks = 0;
	private int xClick = -1;
	private int yClick = -1;

	/**
	 * @param source the clicked object
	 * @param button MB1_CLICKED, MB2_CLICKED or MB3_CLICKED
	 * @param nbClicks number of clicks
	 * @param xClick x of the click in the graph component
	 * @param yClick y of the click in the graph component
	 */
	public VPMTreeEvent(Object source, int button, int nbClicks, int xClick, int yClick)
	{
		super(source);
		this.button = button;
		this.nbClicks = nbClicks;
		this.xClick = xClick;
		this.yClick = yClick;
	}

	public int getClickedButton()
	{
		return button;
	}

	public Object getClickedObject()
	{
		return getSource();
	}

	public int getClickCount()
	{
		return nbClicks;
	}

	public int getX()
	{
		return xClick;
	}

	public int getY()
	{
		return yClick;
	}
}
