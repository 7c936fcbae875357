package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Represents a node contained in a {@link VPMTree}
 */
public class VPMTreeNode
{
	public static  FontRenderContext RENDER_QUALITY_HIGH_FRC = new FontRenderContext(null, true, true);
	private boolean					visibility			= true;

	protected ArrayList childrenList	= null;
	protected VPMTreeNode[]	children	= null;				// subnodes
	protected VPMTreeNode	father		= null;				// parent (father) node
	private Font			font		= new Font("Arial", Font.PLAIN, 12);	// font of the  text
	public String label=null;
	public int lockType=-1;
	public String labelLock =null;
	// ---------  vector of the text lines ----------
	public Vector AttributList = null;
//-------- text sizes of the lines -------
	public Vector RealSizeAllLabel = null;
//-------- Box size vector of the lines  -------
	public Vector RealBoxSizeAllLabel = null;

// -------------- colors ---------------------------------------
	private Color color				= new Color(0.8f,0.8f,1.0f);// color of the background
	private Color selectedColor		= Color.orange;				// color of the background if node selected
  	private Color aroundColor		= Color.darkGray;			// color of the border
  	private Color fontcolor			= Color.black;				// color of the text
   	private Color linkColor			= Color.black;				// color of the links
	private Color focusColor		= Color.blue;				// color of box with focus
	private Color innerIconColor	=  null;					// color of the icon box

	// ------------- positions and object sizes -----------------
   	private Point pos				= null;						// position of the node
	private double WidthIconBox =-1;
	private VPMDimension Size				= null;						// size of the node
	private VPMDimension SizeLabelBox	 		= null;						// size of the label box
	private VPMDimension ChildrenSize		= null;						// size of the children box
	private VPMDimension TotalSize			= null;						// size of the node and children box
	private java.awt.Rectangle box					= new java.awt.Rectangle();			// size and position of the box
	private java.awt.Rectangle totalBox				= new java.awt.Rectangle();			// size and position of the total box
	public static double interNodeX		= 30;
	public static double interNodeY		= 10;
	public static double offsetLabel		= 8;
	public static double offsetInterLineLabel		= 1;
	
	// -------------- misc --------------------------------------
	private int depth				= -1;						// node depth in the hierachical graph
	private VPMTree myTree			= null;						// tree containing the node

	// -------------- icon ----------------------------------
	private transient Image icon			= null;						// icon picture
	private transient Image iconBottom;
	private double iw				= 0;						// icon width
	private double[] scaleImg = {1,1};
	private double iwScaled = 0;
	// --------------- States --------------------------------
	private boolean isSelected		= false;					// selected ?
	private boolean isFocus			= false;					// focus ?
	public boolean addInterNodeY = false;

	protected final static float RED_LUMINOSITY = 0.30F;
    protected final static float GREEN_LUMINOSITY = 0.59F;
    protected final static float BLUE_LUMINOSITY = 0.11F;
	protected final static int INTENSITY_FACTOR = 25;
	protected final static int LIGHT_FACTOR = 0;
  	protected final static int LUMINOSITY_FACTOR = 75;
    protected final static int COLOR_THRESHOLD = 75;
    
	public final static int MODEL_PREVIEW_NONE    	= 0;
	public final static int MODEL_PREVIEW_POPUP	    = 1;
	public final static int MODEL_PREVIEW_SELECT    = 2;
	public final static int MODEL_PREVIEW_ALLWAYS	= 3;
	
	public final static int PREVIEW_MIN_DIMENSION	= 10;
	public final static int PREVIEW_DEFAULT_WIDTH	= 130;
	public final static int PREVIEW_DEFAULT_HEIGHT	= 110;

	public final static int PREVIEW_DIM_VALUE_FOR_ACTUAL	= -1;
	public final static int PREVIEW_DIM_VALUE_FOR_FIT		= 0;

	// default model preview image path
	private final static String strDefaultPreviewPath		= "Resources/VPM1Tree_NoPreview.gif";		
	private static Dimension dimModelPreviewSize			= new Dimension(0,0);
	private static int nModelPreviewMode					= MODEL_PREVIEW_NONE;
	// preview supported or not for the node
	private boolean isPreviewSupported	=	false;

	private String  strPreviewFilePath		=	null;
	private Image	imgPreview		=	null;
	private int wImage;
	private int hImage;
	private boolean isSelectedPast = true;
	private String strTooltipContent = null;
	// ---------------------------------------------------
	// --------------- Constructors ----------------------
	// ---------------------------------------------------

	/**
	 * Default constructor
	 */
	public VPMTreeNode()
	{
      children = new VPMTreeNode[0];
	  AttributList = new Vector();
      RealSizeAllLabel = new Vector();
      RealBoxSizeAllLabel = new Vector();
	}

	/**
	 * Construct a node from a label
	 * @param s String label to display
	 */
	public VPMTreeNode(String s)
	{
      children = new VPMTreeNode[0];
	  AttributList = new Vector();
      RealSizeAllLabel = new Vector();
      RealBoxSizeAllLabel = new Vector();
	  setLabel(s);
	}

	/**
	*  Set the icon of the panel
	*  @param img Picture as an Image
	*/
	public void setIcon(Image img)
	{
		this.icon = img;
	}

	/**
	 * Set an icon placed at the bottom of the icon box
	 * @param img Image of the icon
	 */
	public void setBottomIcon(Image img)
	{
		this.iconBottom = img;
	}

	/**
	 * Set the label background color
	 * @param c Color inside the label
	 */
	public void setColor(Color c)
	{
	  if(c != null)
	  {
	  	color = c;
		if (shouldTextBeWhite(color)) {
			fontcolor = Color.white;
		} else {
			fontcolor = Color.black;
		}
	  }
	}

	/**
	 * Set the background icon color (icon box color)
	 * @param c color inside the icon box
	 */
	public void setBackgroundIconColor(Color c)
	{
		this.innerIconColor = c;
	}

  /**
   * Set the label to be displayed
   * @param s String label
   */
  public void setLabel(String s)
  {
 
	label = s;
	
 	String[] sTab = breakIntoMultiLineArray(label);
 	// breakIntoMultiLineArray never returns null as written, but the fallback keeps row 0
 	// non-null.
 	if (sTab==null) {
 		System.out.println("TAB == NULL");
 		String obj[] = new String[1];
 		obj[0]=label;
		sTab=obj;
	}
 	// setLabel only writes row 0 and leaves any further attribute rows in place.
 	if (AttributList.size()==0) AttributList.add(sTab);
	else AttributList.setElementAt(sTab,0);

  }
  public void setLabelVector(Vector vector) {
	 	// The first element becomes the label; every element, including the first, becomes an
	 	// attribute row.
	 	label = (String)vector.get(0);
	  	String[] sTab = null;
	 	AttributList.clear();
	 	int i=0;
	 	for (i=0;i<vector.size();i++) {
	 		sTab = breakIntoMultiLineArray((String)vector.get(i));
	 		AttributList.add(sTab);
			
		}		
	  }
  /**
   * Get the label of the node
   * @return label displayed
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * Set the tree containing the node. Sub nodes will also be affected
   * @param t tree object
   */
  public void setTree(VPMTree t)
  {
    myTree = t;
	for(int i=0; i<children.length; i++)
	  	children[i].setTree(t);
  }

  /**
   * Get the tree containing the node
   * @return tree object
   */
  public VPMTree getTree()
  {
  	return myTree;
  }

  /**
   * Set the father (parent) node. Sub nodes will not be affected, use {@link #addChild} or {@link #replaceNode} instead
   * @param n The future father node
   */
  public void setFather(VPMTreeNode n)
  {
   	father = n;
  }

  /**
   * Get the father (parent) node
   * @return the father node
   */
  public VPMTreeNode getFather()
  {
    return father;
  }

  /**
   * Get the sub nodes
   * @return Array of the sub nodes (might be of size 0)
   */
  public VPMTreeNode[] getChildren()
  {
     return children;
  }

  /**
   * Get the depth of the node in the hierachical graph. The root node depth is "0"
   * @return int value
   */
  public int getDepth()
  {
    // Depth is cached on first call and never reset, so moving a node to another father afterwards
    // leaves a stale depth.
    if(depth == -1)
	{
	  depth = 0;
      VPMTreeNode fath = father;
	  while(fath != null)
	  {
	    depth++;
	    fath = fath.getFather();
	  }
	}
	return depth;
  }

  /**
   * Get the index of the specified child
   * @param n Node to be searched as a child
   * @return the node index if it is a child, -1 if it isn't
   */
  public int getPosChildren(VPMTreeNode n)
  {
  	// Throws NullPointerException if no child was ever added, because childrenList is created
  	// lazily in addChild.
  	return childrenList.indexOf(n);
  }

 
  /**
   * Replace the current node with another one (parameter) in the father node.
   * @param n Node replacing the current node
   */
  public void replaceWithNode(VPMTreeNode n)
  {
    VPMTreeNode pere = getFather(); // get the father node
	if(pere != null)
      pere.replaceNode(this, n, true);  // replace the current child node
  }

  /**
   * Replace a child node of the current node will a new node. Redraw and recompute of the tree is done only if explicitly asked.
   * @param oldNode Child node to be removed
   * @param newNode New node to add
   * @param reinit Determine if the tree recomputation and drawing should be done
   */
  public void replaceNode(VPMTreeNode oldNode, VPMTreeNode newNode, boolean reinit)
  {
	newNode.setFather(this);
	newNode.setTree(myTree);
	int pos = getPosChildren(oldNode); // get the index of the child
  	// If oldNode is not a child, pos is -1 and set throws IndexOutOfBoundsException.
  	childrenList.set(pos, newNode);
  	children[pos] = newNode;
	if(reinit)
	 reinitSize();
  }

  /**
   * Adds a new child node, then request recomputation and redraw of the tree
   * @param n New child node
   */
  public void addChild(VPMTreeNode n)
  {
    addChild(n, true);
  }

  /**
   * Adds a new child node, and request a recomputation and redraw only if asked
   * @param n New child node to add
   * @param reinit Determine if a recomputation and redraw should be done
   */
  public void addChild(VPMTreeNode n, boolean reinit)
  {
    n.setFather(this);
	n.setTree(myTree);

	if (childrenList==null) childrenList=new ArrayList();
	childrenList.add(n);
    // The array mirror is rebuilt from the list after every change, so both stay in the same
    // order; getPosChildren indexes the list while drawing reads the array.
    children = new VPMTreeNode[childrenList.size()];
    children = (VPMTreeNode[])childrenList.toArray(children);
	
	if(reinit)
	{
	  reinitSize();
	  needRedraw();
	}
  }

  /**
   * Removes a child node. Request recomputation and redraw of the drawing
   * @param n Child node to remove
   */
  public void cutChild(VPMTreeNode n)
  {
  	if (childrenList!=null)
    {
  		int pos = childrenList.indexOf(n);
    if(pos >= 0)
    {
      	childrenList.remove(pos);
        children = new VPMTreeNode[childrenList.size()];
    		children = (VPMTreeNode[])childrenList.toArray(children);
    		reinitSize();
    		needRedraw();
      }
    }
  }

  /**
   * Request redraw of the tree
   */
  public void needRedraw()
  {
  	if(myTree != null)
      myTree.needRedraw();
  }

 /**
  * Request recomputation and redraw of the tree from the root node 
  */
  public void reinitSize()
  {
  	if(myTree != null)
	{
	  // Recomputation always restarts from the root, because a size change in one node shifts the
	  // columns and offsets of the whole tree.
	  myTree.getRootNode().reinitChildrenSize();
	  myTree.needCompute();
	  myTree.compute();
	}
  }

  /**
   * Re-initializes the size of the current node, and then the sizes of the children
   */
  public void reinitChildrenSize()
  {
  	reinitMySize();
  	for(int i=0; i<children.length; i++)
	{
	  children[i].reinitChildrenSize();
	  // The child's own size is recomputed right after its caches are cleared, so the per-line
	  // caches are full again before the parent's sizes are read.
	  children[i].getSize();
	}
  }

  /**
   * Re-initializes the size of the current node
   */
  public void reinitMySize()
  {
    TotalSize = null;
    ChildrenSize = null;
   	SizeLabelBox = null;
	WidthIconBox = -1;
	RealSizeAllLabel.clear();
	RealBoxSizeAllLabel.clear();
  }



  /**
   * Compute and get the size of the current node
   * @return VPMDimension Size of the node
   */
  public VPMDimension getSize()
  {
	double w = 20, h = 10;
	TotalSize = null;
    SizeLabelBox = ComputeSizeAllLabel();
	// -1 marks the icon box width as not yet computed. ComputeScaleIcon reads RealSizeAllLabel, so
	// it must run after ComputeSizeAllLabel has filled it.
	if(WidthIconBox == -1)
		WidthIconBox = ComputeScaleIcon();
	w = SizeLabelBox.width + WidthIconBox ;
	h =SizeLabelBox.height ;
	// The 2 extra pixels are the gray and white separator lines that DrawPreview draws before the
	// preview image.
	w+=GetPreviewWidth() + 2;
	// An embedded preview taller than the labels stretches the node height to match it.
	if(h<hImage && isEmbededPreviewRequired()){h = hImage;}
    Size = new VPMDimension();
    Size.setSize(w,h);
 	// The tree keeps the maximum node width for each depth; getChildrenSize uses it to line up
 	// columns when the tree is not packed.
 	myTree.updateMaxWidth(getDepth(), w);
	return Size;
  }

  
/**
 *This fuction computes the vector of the different label dimensions, ie: the size and position frame 
 * @return VPMDimension of the label frame
 */
    
  public VPMDimension ComputeSizeAllLabel() {
	 myTree.g2().setFont(font);
	  double w = 20, h = 10;
	  double LabelWidth = 0;
	  double LabelHeight = 0;
	  VPMDimension textDimension = null;
	  VPMDimension rectDimension = null;
	  VPMDimension GlobalSize = new VPMDimension();
	  // The per-line caches are rebuilt only when they hold fewer entries than AttributList.
	  // Otherwise the cached SizeLabelBox is returned, which means reinitMySize or resetSize must
	  // clear both vectors before label changes take effect on size.
	  if (RealSizeAllLabel.size()<AttributList.size()) {
		RealSizeAllLabel.clear();
		RealBoxSizeAllLabel.clear();

		String[] lab;
		for (int i=0;i<AttributList.size();i++) {
			textDimension = new VPMDimension();
			rectDimension = new VPMDimension();
			lab = (String[])AttributList.get(i);
			// Line metrics come from the first sub-line only, and every sub-line of the row uses
			// that height.
			LineMetrics lineMetrics = font.getLineMetrics(lab[0],RENDER_QUALITY_HIGH_FRC);
				
			  double lw = 0;
			  for (int k=0; k < lab.length; k++) {					
					Rectangle2D r2d = font.getStringBounds(lab[k],RENDER_QUALITY_HIGH_FRC);
					lw =  Math.max(r2d.getWidth(), lw); 
			  }
			  // Box width is the widest sub-line plus offsetLabel on each side. For example, 50px
			  // of text gives 50 + 16 = 66.
			  w = lw + 2*offsetLabel;
			  double lh = lineMetrics.getHeight();
			  // Box height is the line count times the line height, plus one inter-line gap
			  // between each pair of lines, plus one offsetLabel of padding. For example, 2 lines
			  // at 14px give 2*14 + 1*1 + 8 = 37.
			  h = lab.length*lh + (lab.length-1)*offsetInterLineLabel + offsetLabel;
			  textDimension.setSize(lw,lh);
			  RealSizeAllLabel.add(textDimension);
			  rectDimension.setSize(w,h);
			  RealBoxSizeAllLabel.add(rectDimension);
			  LabelWidth =  Math.max(w, LabelWidth); 
			  LabelHeight += h;
		}
		
		GlobalSize.setSize(LabelWidth,LabelHeight);
		 
	  } else {
		 	GlobalSize= SizeLabelBox;
	  }
	  return GlobalSize;
  }

 
  /**
   * Compute and get the size of sub nodes
   * @return VPMDimension Size of subs nodes
   */
  public VPMDimension getChildrenSize()
  {
    if(ChildrenSize == null)
	{
	  addInterNodeY = false;
	  TotalSize = null;
	  double w = 0, h = 0;

	  for(int i=0; i<children.length; i++)
	  {
		  // Child sizes are computed recursively. A cycle in the parent/child links would not
		  // terminate.
		  VPMDimension childTotDim = children[i].getTotalSize();
	      if( childTotDim.getWidth() > w)
	    	  w = childTotDim.getWidth();	      
	      h += childTotDim.getHeight();
	     
	      // Leaves always add one vertical gap. A parent adds one only if its own box is at least
	      // as tall as its children block, and only while this node's flag is false. That flag is
	      // reset above and never set inside this loop.
	      if(children[i].getChildren().length==0)
	    	  {
	    	  	children[i].addInterNodeY = true;
	    	  	h += interNodeY; 
	    	  }
	      else if (children[i].getSize().getHeight()>=children[i].getChildrenSize().getHeight() && addInterNodeY==false) {
	    	  children[i].addInterNodeY=true;
	    	  h += interNodeY; 
	      }
	      
	  }
	  if(children.length > 0)
	  {
		w += interNodeX;
		if(myTree.packed == false) 
			w += myTree.getMaxWidth(getDepth()) - getSize().getWidth();
	  }
		ChildrenSize = new VPMDimension();
    ChildrenSize.setSize(w,h);

	 }
	return ChildrenSize;
  }

  /**
   * Get the size of the node + children
   * @return VPMDimension Size of the total node
   */
  public VPMDimension getTotalSize()
  {
    if(TotalSize == null)
	{
	  double w = 0, h = 0;
	  VPMDimension n =  getSize();
	  VPMDimension c =  getChildrenSize();
	  w =  n.getWidth() + c.getWidth();
	  //hauteur max entre le texte et les feuilles
	  h = Math.max(n.getHeight(), c.getHeight());
	  TotalSize = new VPMDimension();
	  TotalSize.setSize(w,h);

	}

	return TotalSize;
  }

  /**
   * Set the node position
   * @param px position x
   * @param py position y
   */
  public void setPosition(double px, double py)
  {
    if(pos == null)
    	pos = new Point();
 
    pos.setLocation( px, py);
    box.setBounds((int)getPos().getX(), (int)getPos().getY(), (int)getSize().getWidth(), (int)getSize().getHeight());
    // The total box is centered vertically on the node box. Its top is half the difference in
    // height above the node's y.
    totalBox.setBounds( (int)getPos().getX(), (int)(getPos().getY() - (getTotalSize().getHeight()/2 - getSize().getHeight()/2) ), (int)getTotalSize().getWidth(), (int)getTotalSize().getHeight());
  }

  /**
   * Get the node position
   * @return Point position of the node
   */
  public Point getPos()
  {
    if(pos == null)
      pos = new Point();
    return pos;
  }


  /**
   * Get the position and the size of the node place
   * @return Rectangle box place of the node
   */
  public java.awt.Rectangle getBox(){		return box;	}


  /**
   * Get the position and the size of the node place + children place
   * @return Rectangle box place of the node + children place
   */
  public java.awt.Rectangle getTotalBox(){ return totalBox; }

  /**
   * Change selection state of the node
   * @param b new selected state
   */
  public void setSelected(boolean b)
  {
    isSelected = b;
	if(myTree != null && myTree.allRedraw())
      needRedraw();
  }

  /**
   * Get the selection state of the node
   * @return true if selected
   */
  public boolean isSelected(){ return isSelected;}

  /**
   * Change the focus state of the node
   * @param b new focus state
   */
  public void setFocus(boolean b)
  {
    isFocus = b;
	if(myTree != null && myTree.allRedraw())
      needRedraw();
  }

  /**
   * 
   * @param g
   * @param area Window surface where is drawn the node
   * @param drawContent true if the icons, the text and the preview must be drawn
   */
  public void draw(Graphics g, java.awt.Rectangle area, boolean drawContent)
  {
	
	  if( visibility==true ) {
      if ( area == null   ||   totalBox.intersects(area)) {
			
		  // In select-preview mode, a selection change alters whether the preview is embedded, so
		  // sizes are recomputed before painting.
		  if (isSelectedPast!=isSelected && nModelPreviewMode==MODEL_PREVIEW_SELECT) 
		      reinitSize();

		  Graphics2D g2 = (Graphics2D) g;
			  
		  // draw focus box
	  if( isFocus ) {
		  g.setColor(focusColor);
		  g.fillRect((int)getPos().getX()-3, (int)(getPos().getY()-3), (int)getSize().getWidth()+6, (int)getSize().getHeight()+6);
      } 
      // draw label box
	  Color c = color;
	  if(isSelected) 
           c = selectedColor;
      
	  g.setColor(c);
	  g.fillRect((int)getPos().getX(), (int)getPos().getY(), (int)getSize().getWidth(), (int)getSize().getHeight());
	  if(drawContent==true) {	  	
		  // draw label icon box
		  this.DrawIconBox(g, g2);
	  }
	  
      // draw the box borders
	  if( !isFocus ) {
		  g.setColor( aroundColor);
		  g2.draw(box);
      }
	  if(drawContent==true) {
      // draw the label
	  if(isSelected) 
	  {
		 	g.setColor(Color.black);
	  }
	  else g.setColor(fontcolor);
	  drawStrings(g);		  
	  
	  // draw preview image
	  DrawPreview(g);
	  }
    }
	  // draw the link to the father node
	  if ( father!=null && ( area==null || father.getTotalBox().intersects( area) ) )
		  drawLinks(g);
	}
  }

private void DrawIconBox(Graphics g, Graphics2D g2) {
	//	 Draw the icon
	if(icon!=null)
	{  
		if( innerIconColor != null )
		{
			g.setColor(innerIconColor);
			g.fillRect( (int)box.getX(), (int)box.getY(), (int)(WidthIconBox - offsetLabel),(int) box.getHeight());
		}
		
	  double w = icon.getWidth(null);
	  double px = (double)(box.x)+(WidthIconBox)/2-(scaleImg[0])*w/2-offsetLabel/2;
	  double h = icon.getHeight(null);
	  // The icon is centered vertically on the first attribute row, not on the whole node.
	  double py = (double)(box.y)+((VPMDimension)RealBoxSizeAllLabel.get(0)).getHeight()/2  -(scaleImg[0])*h/2;
	  g2.translate(px,py);
	  if (scaleImg[0]!=1) g2.scale(scaleImg[0], scaleImg[0]);
	  g2.drawImage(icon, 0, 0, null);
	  // The scale is undone by its inverse, so later drawing on the shared Graphics2D stays
	  // unscaled.
	  if (scaleImg[0]!=1) g2.scale(1/scaleImg[0], 1/scaleImg[0]);
	  g2.translate(-px,-py);
	  
	} 
	double px2=0;
	double py2=0;
	if (iconBottom!=null) {
	   px2 = (double)(box.x)+(WidthIconBox)/2-(double)(iconBottom.getWidth(null)/2)-offsetLabel/2;
	   py2 = (double)(box.y)+(getSize().getHeight()-(scaleImg[0])*(double)iconBottom.getHeight(null)/2)-((VPMDimension)RealBoxSizeAllLabel.get(RealBoxSizeAllLabel.size()-1)).getHeight()/2;
	   
	  g2.translate(px2,py2);

	  if (scaleImg[0]!=1) g2.scale(scaleImg[0], scaleImg[0]);
	  g2.drawImage(iconBottom, 0, 0, null);
	  if (scaleImg[0]!=1) g2.scale(1/scaleImg[0], 1/scaleImg[0]);

	  
	  g2.translate(-px2,-py2);
	  }
}

/**
 * Draw the node text
 * @param g graphics in which the text is drawn
 */
private void drawStrings(Graphics g)
{
	int sx = (int) (getPos().getX() + ComputeScaleIcon());
	if(icon==null) {	sx += offsetLabel;	}
 
	int sy = 0;
	for (int i=0;i<AttributList.size();i++) {
	if (i>0) {
		//Paint separator line between the attribute rows
		Color col = color;
			g.setColor(Color.gray);
		g.drawLine( (int)(sx - offsetLabel), (int)(box.getY() + sy ), (int)(box.getX() + getSize().getWidth()), (int)(box.getY()+ sy) );
		col = color;
		g.setColor(Color.white);
		g.drawLine( (int)(sx - offsetLabel)+1, (int)(box.getY() + sy+1), (int)(box.getX() + getSize().getWidth()-1),(int)(box.getY()+ sy)+1 );
				
	  if( isSelected )  {
		  	g.setColor(Color.black);
    
	  } else {
		  	g.setColor(fontcolor);
	  }
		
	}
	String[] lab = (String[])AttributList.get(i);
	//current line height
	double lineHeight = ((VPMDimension)RealSizeAllLabel.get(i)).getHeight();
 		for (int j=0;j<lab.length;j++) {
				// Each sub-line is offset by the line height plus half the inter-line gap; the
				// vertical origin of the row is the running sum of the earlier row box heights in
				// sy.
				g.drawString(lab[j], sx,(int)(getPos().getY()+ sy +lineHeight/2+g.getFontMetrics().getAscent()+ j*(lineHeight+ offsetInterLineLabel/2)-offsetLabel/2));
 		}
 	sy += (int)((VPMDimension)RealBoxSizeAllLabel.get(i)).getHeight();

	}
  if(icon!= null || iconBottom!= null)
	  {
		  g.setColor(Color.gray);
		  g.drawLine((int)(sx-offsetLabel), (int)(box.getY()+1),(int)(sx-offsetLabel), (int)(box.getY()+box.getHeight()-1) );
		  g.setColor(Color.white);
		  g.drawLine((int)(sx-offsetLabel)+1, (int)(box.getY()+1),(int)(sx-offsetLabel)+1, (int)(box.getY()+box.getHeight()-1) );
		  g.setColor(Color.gray);
	  }
  
}

/**
 * Draw the links link with this node
 * @param g graphics in which the links are drawn
 */
private void drawLinks(Graphics g)
{
  // draw the links

	int innerLinksStyle = 2;
	if (myTree!=null)
		innerLinksStyle = myTree.getLinksStyle();
 
  g.setColor( linkColor );
  int x1 = (int)getPos().getX();
  int y1 = (int)(getPos().getY() + getSize().getHeight()/2);
  int midX = 0;
  int midY = 0;
  int x2 = (int)(father.getPos().getX() + father.getSize().getWidth());
  int y2 = (int)(father.getPos().getY()+ father.getSize().getHeight()/2);
  // A single child gets a straight horizontal line at its own mid-height. Style 1 draws a diagonal
  // to the father's mid-height. Style 2 draws an elbow: the first and last child draw the vertical
  // span, and only the first draws the horizontal stub to the father.
  if(father.getChildren().length == 1) // only one node
  {
	g.drawLine(x1, y1, x2, y1); // simple line
  }
 else if(innerLinksStyle == 1)
   { 
       g.drawLine(x1, y1, x2, y2);
   }
  else if(innerLinksStyle == 2)
  {
 	midX = (int)(getPos().getX() - interNodeX/3);
	g.drawLine(x1, y1, midX, y1);
 	int pos = father.getPosChildren(this);
 	if(pos == 0 || pos == father.getChildren().length -1)
 	{
 	  g.drawLine(midX, y1, midX, y2);
 	}
 	if(pos == 0)
 	{
 	  g.drawLine(midX, y2, x2, y2);
 	} 
  }
}


	private String[] tempArray = new String[50];

/**
 * Converts a string with carriage returns in a String array containing each line
 * @param string Text to convert
 * @return String[] String Array containing text with one line per node
 */
	public String[] breakIntoMultiLineArray(String string) {

		int index2 = 0;
		int nextcr = 0;
		String[] csArray;
		boolean done = false;

		int i = 0;

		do {
			// Only '\n' splits lines. Each line found is cut off and the rest is searched again
			// from index 0, because index2 never changes.
			nextcr = string.indexOf('\012', index2);
			if (nextcr == (-1)) {
				// tempArray holds at most 50 entries and is shared across calls, so a label with
				// more than 49 newlines throws ArrayIndexOutOfBoundsException.
				tempArray[i] = string;
				i++;
				done = true;
			} else {
				tempArray[i] = string.substring(0, nextcr);
				i++;
				string = string.substring(nextcr + 1);

			}

		} while (!done);

		csArray = new String[i];
		for (int j = 0; j < i; j++) {
			csArray[j] = (String) tempArray[j];

		}
		return csArray;
	}
	
	public boolean isVisible() {
		return visibility;
	}
	public void setVisible(boolean b) {
		visibility = b;
	}
	
	protected boolean shouldTextBeWhite(Color color) {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        int i = (red + green + blue) / 3;
        int i1 = 0;
        if (red > green) {
            if (red > blue) {
                i1 = red;
            } else {
                i1 = blue;
            }
        } else if (green > blue) {
            i1 = green;
        } else {
            i1 = blue;
        }
        int j1 = 0;
        if (red < green) {
            if (red < blue) {
                j1 = red;
            } else {
                j1 = blue;
            }
        } else if (green < blue) {
            j1 = green;
        } else {
            j1 = blue;
        }
        float f = RED_LUMINOSITY *  red + GREEN_LUMINOSITY * green + BLUE_LUMINOSITY * blue;
        int k1 = (int)f;
        // Weighted brightness on a 0..255 scale: 25% of the plain channel average plus 75% of the
        // 0.30/0.59/0.11 weighted sum (the middle term is multiplied by zero). White text is
        // chosen when this is 75 or below. For example, pure blue (0,0,255) gives i=85, k1=28, and
        // (2125+2100)/100=42, so white; the default background (204,204,255) gives about 209, so
        // black.
        int l1 = (25 * i + 0 * ((i1 + j1) / 2) + k1 * 75) / 100;
        if(l1 > COLOR_THRESHOLD){
            return false;
        }
        else{
            return true;
        }
    }
	   
    private boolean CheckPreviewImage(){
    	
    	if( ( MODEL_PREVIEW_POPUP != nModelPreviewMode && !isEmbededPreviewRequired() ) || !isPreviewSupported ) {
    		return false;
    	}
    	else{
    		if( imgPreview==null ){
    			if( strPreviewFilePath!=null && strPreviewFilePath.trim().length()>0 ) 
    				imgPreview = ImageLoader.loadImagefromClassRoot(strPreviewFilePath);
    			else
        			imgPreview = ImageLoader.loadImagefromClassRoot(strDefaultPreviewPath);
    		}
     
	   		if( imgPreview==null )
	   			return false;
	   		
	   		if(  PREVIEW_DIM_VALUE_FOR_ACTUAL==dimModelPreviewSize.width && 
	   				PREVIEW_DIM_VALUE_FOR_ACTUAL==dimModelPreviewSize.height  ){
	   			 wImage = imgPreview.getWidth(null);
	   			 hImage = imgPreview.getHeight(null);
	   		}
	   		else if(PREVIEW_DIM_VALUE_FOR_FIT==dimModelPreviewSize.width && 
	   				PREVIEW_DIM_VALUE_FOR_FIT==dimModelPreviewSize.height  ){
	 	 
	   			// Fit mode sizes the preview to the label block height and keeps the image's
	   			// aspect ratio. For example, a 200x100 image at a 40px label gives 80x40.
	   			hImage =  (int)ComputeSizeAllLabel().height;
	   			wImage =  (hImage) *  imgPreview.getWidth(null)/imgPreview.getHeight(null);
	   		}
	   		else if( PREVIEW_DIM_VALUE_FOR_ACTUAL==dimModelPreviewSize.width  )
	   		{
	   			// Integer division truncates here. An image whose size is still unknown returns -1
	   			// from getWidth/getHeight, which gives a wrong or negative size.
	   			wImage = imgPreview.getWidth(null)*dimModelPreviewSize.height/imgPreview.getHeight(null);
		   		hImage = dimModelPreviewSize.height;
	   		}
	   		else if(PREVIEW_DIM_VALUE_FOR_ACTUAL==dimModelPreviewSize.height)
	   		{
	   			wImage = dimModelPreviewSize.width;
		   		hImage = imgPreview.getHeight(null)*dimModelPreviewSize.width/imgPreview.getWidth(null);   		 
	   		}
	   		else{
		   		wImage = dimModelPreviewSize.width;
		   		hImage = dimModelPreviewSize.height;
	   		}
	  
    	}
    	
    	return true;
    }
    private int GetPreviewWidth(){
     	if(isEmbededPreviewRequired()==false){
    		return 0;
    	}
     	else if(CheckPreviewImage()==false)
    		return 0;
    	else
    		return wImage;
    }
    private void DrawPreview(Graphics g){

    	if(isEmbededPreviewRequired()==true && CheckPreviewImage() ) {
    		int sx = (int)(getPos().getX()+ComputeScaleIcon() +ComputeSizeAllLabel().width);
    		int sy = (int)getPos().getY();
    			g.setColor(Color.GRAY);
    			g.drawLine((int)(sx), sy +1 , (int)(sx), (int)sy + (int)(getSize().height)-2 );
    			g.setColor(Color.WHITE);
    			g.drawLine((int)(sx)+1, sy +1, (int)(sx)+1, (int)sy + (int)(getSize().height) -2);
    			g.drawImage(imgPreview, sx+2,sy,wImage,hImage,null);
    	}	
    	if( isSelectedPast!=isSelected ){
    		if(nModelPreviewMode == MODEL_PREVIEW_SELECT){
    			VPMTreeNode nd = this;
    		    while(nd != null){
    		    	// Each ancestor triggers a full recomputation from the root again, so a
    		    	// selection change costs one recomputation per level.
    		    	nd.reinitSize();
    		    	nd = nd.getFather();
    		    	
    		 	}
    		}
    		
    	}
 
    	isSelectedPast = isSelected;
    }
    private boolean isEmbededPreviewRequired(){
    	if(nModelPreviewMode==MODEL_PREVIEW_ALLWAYS)
    		return true;
    	if(nModelPreviewMode==MODEL_PREVIEW_SELECT && isSelected)
    		return true;
    	return false;
    }
    public static void SetModelPreviewMode(int nPreviewMode){ nModelPreviewMode = nPreviewMode;}
	
	public boolean InitTooltip(VPMTreeTooltip tooltip){
		tooltip.removeAll();
		tooltip.SetObjectBounds( box);

 
		if(CheckPreviewImage()==true && nModelPreviewMode==MODEL_PREVIEW_POPUP){
 			// wImage and hImage come from the CheckPreviewImage call just above, so the popup
 			// matches the configured preview size.
 			JMenuItem mnuPreview = new JMenuItem(new ImageIcon(imgPreview.getScaledInstance( wImage, hImage ,java.awt.Image.SCALE_SMOOTH)));
 			mnuPreview.setMargin(new Insets(0,0,0,0));
 			tooltip.add(mnuPreview);
		}
		if( strTooltipContent!=null ){
			StringTokenizer strTok = new StringTokenizer(strTooltipContent,"\n");
			while(strTok.hasMoreElements()){
				tooltip.add( new JMenuItem((String)strTok.nextElement()));
			}
		}
	 
		return true;
	}
	public void SetTooltipContent(String _strContent){
		strTooltipContent = _strContent ;
	}
	
    public String GetPreviewFilePath(){return strPreviewFilePath;}
    public void SetPreviewFilePath(String strPath){
    	// A changed or null path drops the cached preview so it is reloaded on the next check.
    	if( strPreviewFilePath==null || strPath==null || strPreviewFilePath.compareTo(strPath) !=0 ) 
    		imgPreview = null;
    
    	strPreviewFilePath = strPath; 
    }
    public static void SetModelPreviewSize(Dimension dim){dimModelPreviewSize = dim; }
    public static Dimension GetModelPreviewSize(){return dimModelPreviewSize;}
    public static int getModelPreviewMode(){return nModelPreviewMode;	}
    public void setPreviewSupportedForNode(boolean value) { isPreviewSupported=value;    }
    public boolean isPreviewSupportedForNode() { return isPreviewSupported;    } ;
    
	public double ComputeScaleIcon() {
		double scale = 1;
		double size = 0; 
		if (icon !=null) {
		  iw = icon.getWidth(null);
		  double h = icon.getHeight(null);
		  double newH = ((VPMDimension)RealSizeAllLabel.get(0)).getHeight();
		  // Icons taller than the first line are scaled down to that height and never scaled up.
		  // Width is the scaled icon plus offsetLabel on each side, or the bottom icon width plus
		  // padding if that is wider.
		  if(h>newH)
			    scale  = newH/h;
		  else
			  	scale =1;
		  scaleImg[0] = scale;
		  iwScaled=(iw*scale);
		    size += iwScaled;
		    size +=  2* offsetLabel ;
		    if (iconBottom!=null ) { 
		    	double temp =  iconBottom.getWidth(null) + (2* offsetLabel) ;
		    	size = (size >temp)? size: temp; 
		    	}
		} else if (iconBottom!= null) {
			size +=   ( 2* offsetLabel) +   iconBottom.getWidth(null);
		}
		return size;
	}
	public void resetSize() {	
		Size = null;
		SizeLabelBox = null;
		WidthIconBox = -1;

		RealSizeAllLabel.clear();
		RealBoxSizeAllLabel.clear();	
	}
}
