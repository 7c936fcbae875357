/*
 * Carries one tree event to a VPMTreeListener. It is either a mouse click, with its button, click
 * count, clicked object and coordinates, or a preview-path request for one node. The two
 * constructors fill separate fields, so getters for the other kind return their defaults. Modifier
 * keys and the link flag are set after construction.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.util.EventObject;

public class VPMTreeEvent extends EventObject
{
    public static final int MB1_CLICKED    = 0;
    public static final int MB2_CLICKED    = 1;
    public static final int MB3_CLICKED    = 2;
	public static final int SELECTION_CHANGED = 3;
	public static final int PREVIEW_PATH_REQUESTED	= 4;

    private VPMTreeNode treeNode=null; 
    private int	nEventType = 0;

    private int				button	= -1;
	private int				nbClicks= 0;
	private Object			clickedObject = null;
	private int 			xClick	= -1;
	private int 			yClick	= -1;
	private int 			xCanvas	= -1;
	private int 			yCanvas	= -1;
    private boolean			ShiftStatus=false;
    private boolean			ControlStatus=false;
	private boolean         isLinkSelect=false;
    
    
	/**
	 * Click event: the type stays 0 (MB1_CLICKED) whatever button is given, and GetNode returns
	 * null.
	 */
	public VPMTreeEvent(Object source, int button, int nbClicks, int xClick, int yClick, int xCanvas, int yCanvas)
	{
		super(source);
		this.clickedObject = source;
		this.button = button;
		this.nbClicks = nbClicks;
		this.xClick = xClick;
		this.yClick = yClick;
		this.xCanvas = xCanvas;
		this.yCanvas = yCanvas;
	}


    public int getClickedButton() 
    {
		return button;
    }
    
    public Object getClickedObject () 
    {
		return clickedObject;
    }
    public int getClickCount () 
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
    /**
     * Canvas offset plus the position within it; xCanvas 100 and xClick 15 give 115.
     */
    public int getAbsX()
    {
		return xCanvas + xClick; 
	}
    public int getAbsY()
    {
		return yCanvas + yClick; 
	}
    public void setShiftStatus(boolean shiftStatus)
    {
		ShiftStatus = shiftStatus; 
	}

    public boolean getShiftStatus()
    {
		return ShiftStatus; 
	}
	public void setControlStatus(boolean controlStatus)
    {
		ControlStatus = controlStatus; 
	}
    
   public boolean getControlStatus()
    {
		return ControlStatus; 
	}
   /**
    * Preview request: button and coordinates keep their -1 defaults, and getClickedObject returns
    * null.
    */
   public VPMTreeEvent(VPMTreeNode node)
   {
		super(node);
		nEventType=PREVIEW_PATH_REQUESTED;
		treeNode=node;
   }
   public VPMTreeNode  GetNode() 
   {
		return treeNode;
   }
   public int GetType()
   {
		return nEventType;
   }
   public void setLinkSubType()
   {
		isLinkSelect=true;
   } 
   public boolean getLinkSubType()
   {
		return isLinkSelect;
   } 
    
}
