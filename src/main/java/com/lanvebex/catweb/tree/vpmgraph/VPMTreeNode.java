/*
 * Lays out and paints one node of a horizontal tree diagram. Each node is a box with a left icon
 * column, stacked label blocks and an optional preview image at the right, joined by lines to its
 * father's right edge. Sizes are computed lazily and cached: getSize measures the node's own box,
 * getChildrenSize stacks the children's getTotalSize with spacing, and getTotalSize combines the
 * two. reinitSize clears these caches from the tree root and asks the owning tree to recompute,
 * and setPosition then fixes the box and totalBox that draw uses for clipping. Static fields hold
 * settings shared by every node, and instance methods synchronize on the node itself.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Class which represents the Node of the tree to be managed
 */
public class VPMTreeNode
{

	/**
	 * Identity transform with antialiasing and fractional metrics on; every label measurement uses
	 * it, so widths do not depend on the Graphics a node is later painted with.
	 */
	public static FontRenderContext RENDER_QUALITY_HIGH_FRC = new FontRenderContext(
	    null,
	    true,
	    true);


	//Presentation values
	private static Font font = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Fill used instead of the node's own color while it is selected; selected text is forced to
	 * black to stay readable on it.
	 */
	private static Color selectedColor = Color.orange;
	/**
	 * Outline colour for the node box, drawn only when the node has no focus.
	 */
	private static Color aroundColor = Color.darkGray;
	/**
	 * Set by setColor from the background brightness via shouldTextBeWhite.
	 */
	private Color fontcolor = Color.black; // white is the color of the text can change (depand on color)
	private static Color linkColor = Color.black;

	/**
	 * Colour of the halo drawn 3 pixels around a focused node, which replaces the outline.
	 */
	private static Color focusColor = Color.blue;

	/**
	 * Gap added after a node's width before its children column; link elbows sit one third of it
	 * (10 px by default) left of the child.
	 */
	public static byte interNodeX = 30; // Distance between Nodes
	/**
	 * Extra vertical gap that getChildrenSize adds under qualifying children.
	 */
	public static byte interNodeY = 10;
	/**
	 * Padding around label text and icons; halves of it also shift icons and the text baseline.
	 */
	public static byte offsetLabel = 8; // Distance between border and first character
	/**
	 * Space between lines inside one label block when measuring; drawStrings adds only half of it,
	 * which integer division makes 0 for the default 1.
	 */
	public static byte offsetInterLineLabel = 1;

	/**
	 * Luminosity weights used by shouldTextBeWhite; they sum to 1.0, so the weighted value stays
	 * within 0..255.
	 */
	protected final static float RED_LUMINOSITY = 0.30F;
	protected final static float GREEN_LUMINOSITY = 0.59F;
	protected final static float BLUE_LUMINOSITY = 0.11F;

	/**
	 * Percent weights mixed in shouldTextBeWhite: 25% average intensity, 0% light term and 75%
	 * luminosity, compared against 75.
	 */
	protected final static int INTENSITY_FACTOR = 25;
	protected final static int LIGHT_FACTOR = 0;
	protected final static int LUMINOSITY_FACTOR = 75;
	protected final static int COLOR_THRESHOLD = 75;

	////////////////////////////////////////////////
	// Preview Mode
	////////////////////////////////////////////////

	// preview modes
	public static final int MODEL_PREVIEW_NONE = 0;
	/**
	 * Popup mode shows the preview only in the tooltip.
	 */
	public static final int MODEL_PREVIEW_POPUP = 1;
	/**
	 * Select mode embeds the preview in the node only while it is selected.
	 */
	public static final int MODEL_PREVIEW_SELECT = 2;
	/**
	 * This mode embeds the preview in every node that supports it.
	 */
	public static final int MODEL_PREVIEW_ALLWAYS = 3;

	// min value for width and height
	public static final int PREVIEW_MIN_DIMENSION = 10;

	//default size
	public static final int PREVIEW_DEFAULT_WIDTH = 130;
	public static final int PREVIEW_DEFAULT_HEIGHT = 110;

	// dimension flags
	public static final int PREVIEW_DIM_VALUE_FOR_ACTUAL = -1; // -1 return actual size
	/**
	 * Width and height both -1 keep the image's own size, both 0 fit the label height, and a
	 * single -1 is derived from the other side keeping the aspect ratio.
	 */
	public static final int PREVIEW_DIM_VALUE_FOR_FIT = 0; // 0 fit with node

	//preview mode and size

	private static int nModelPreviewMode = MODEL_PREVIEW_NONE;
	/**
	 * Shared by all nodes; the initial 0 by 0 means fit mode in CheckPreviewImage.
	 */
	private static Dimension dimModelPreviewSize = new Dimension(0, 0);

	//Tree parameters
	private transient Image icon = null; // background icon
	/**
	 * Drawn at the bottom of the icon column, centred on the last label block.
	 */
	private transient Image iconBottom = null; // Lock Icon

	//Graphical parameters
	private Color color = new Color(0.8f, 0.8f, 1.0f); // node background Color
	/**
	 * When set, fills the icon column background and may also colour the link to the father (see
	 * drawLinks).
	 */
	private Color innerIconColor = null;

	/**
	 * Width of the icon column including padding; -1 means not yet computed and is refilled by
	 * getSize.
	 */
	private int WidthIconBox = -1; // Box size of left icon with offset
	private boolean visibility = true;
	/**
	 * Order here is the vertical order of children and gives the index drawLinks uses to decide
	 * which child draws shared link segments.
	 */
	protected ArrayList childrenList = null;
	protected VPMTreeNode father = null;
	public String label = null; // First Label 
	/**
	 * Entry 0 holds the label's lines written by setLabel; each entry is one block drawn below the
	 * previous with a separator line.
	 */
	public ArrayList AttributList = null; // Array list of String[]. first id label other attributs

	//Position and size
	private Point pos = null;
	/**
	 * Own box size; null marks it stale.
	 */
	private Dimension Size = null;
	/**
	 * Size of the stacked children column; null marks it stale.
	 */
	private Dimension ChildrenSize = null;
	/**
	 * Own box plus children column; null marks it stale.
	 */
	private Dimension TotalSize = null;
	/**
	 * Cached union of all label blocks, as returned by ComputeSizeAllLabel.
	 */
	private Dimension SizeLabelBox = null;
	/**
	 * Line height per label block; an array shorter than AttributList makes ComputeSizeAllLabel
	 * measure again.
	 */
	public int[] RealHeightAllLabel = new int[0];
	/**
	 * Full height of each label block, used to stack blocks and to centre icons on the first and
	 * last block.
	 */
	public int[] RealBoxHeightAllLabel = new int[0];

	/**
	 * Screen rectangle of the node itself, refreshed by RecalculateBoxes.
	 */
	private Rectangle box = new Rectangle();
	/**
	 * Span of the whole subtree, vertically centred on the node, used by draw to skip nodes
	 * outside the clip.
	 */
	private Rectangle totalBox = new Rectangle();

	//Additional Informations
	private int depth = -1;

	//Parameters
	protected VPMTree myTree = null;

	//Icon scaling
	private int iw = 0;
	/**
	 * Factor that shrinks the icon to the first line height; drawing applies it to both icons.
	 */
	private double scaleImg = 1.0;

	//selection
	private boolean isSelected = false; // if the nodes is selected
	private boolean isFocus = false; // if the point is focused
	/**
	 * Set on a child by its father's getChildrenSize when interNodeY was added beneath it.
	 */
	public boolean addInterNodeY = false;

	private String strPreviewError = null;
	private String strPreviewErrorMsg = null;
	private boolean isPreviewSupported = false;
	private String strPreviewFilePath = null;
	private Image imgPreview = null;
	private int wImage = 0;
	private int hImage = 0;
	/**
	 * Selection state seen at the last DrawPreview; starting true makes the first draw of an
	 * unselected node count as a change.
	 */
	private boolean isSelectedPast = true;

	// tooltip
	protected String strTooltipContent = null;

	public static boolean isHideTooltipForParts = true;

	public VPMTreeNode()
	{
		// Lists are created first so setLabel and addChild never see null; this constructor leaves
		// the label null and AttributList empty.
		synchronized(this) {	childrenList = new ArrayList();	AttributList = new ArrayList();}
	}

	public VPMTreeNode(String l)
	{
		synchronized(this){ 
		// The lists must exist before setLabel, which writes entry 0 of AttributList.
		childrenList = new ArrayList();	AttributList = new ArrayList(); setLabel(l);}
	}

	public void setIcon(Image _icon)
	{
		synchronized (this)
		    { icon = _icon; }
	}

	public void setBottomIcon(Image _icon)
	{
		synchronized (this)
		    { iconBottom = _icon; }
	}

	public void setColor(Color c)
	{
		synchronized (this)
		    {
			if (c != null)
			    {
				this.color = c;

				// Picks white or black text so it contrasts with the new background; a null colour
				// leaves both unchanged.
				if (shouldTextBeWhite(this.color))
				    this.fontcolor = Color.white;
				else
				    this.fontcolor = Color.black;
			    }
		    }
	}
	public void setBackgroundIconColor(Color _innerIconColor)
	{
		synchronized (this){  this.innerIconColor = _innerIconColor; }
	}

	public void setLabel(String l)
	{
		synchronized (this)
		{
			this.label = l;
			// l must be non-null, since the split calls indexOf on it.
			String TabLabels[] = breakIntoMultiLineArray(label);
			if (TabLabels == null)
			{
				System.out.println("TAB == NULL");
				TabLabels = new String[1];
				TabLabels[0] = label;
			}
			
			// Only entry 0 is replaced, so attribute blocks added by setLabelVector survive a
			// label change.
			if (AttributList.size() == 0) {
				AttributList.add(TabLabels);
			}
			else {
				AttributList.set(0, TabLabels);
			}
		}
	}

	public void setLabelVector(Vector AttributVector)
	{
		synchronized(this)
		{
			// Element 0 becomes the label, so the vector must hold Strings and must not be empty.
			label = (String) AttributVector.get(0);
			String TabLabels[] = null;
			// Every element, the first included, becomes one split block, replacing all existing
			// blocks.
			AttributList.clear();
			for (int i = 0; i < AttributVector.size(); i++)
			{
				TabLabels = breakIntoMultiLineArray((String) AttributVector.get(i));
				AttributList.add(TabLabels);
			}
		}
	}

	public String getLabel()
	{
		synchronized (this)
		    { return this.label; }
	}

	/**
	 * Pushes the tree reference down the whole subtree so size and redraw calls from any
	 * descendant reach it.
	 */
	public void setTree(VPMTree _tree)
	{
		synchronized (this)
		{
			this.myTree = _tree;
			for (int i = 0; i < childrenList.size(); i++)
			{
				((VPMTreeNode) childrenList.get(i)).setTree(_tree);
			}
		}
	}

	public VPMTree getTree()
	  { synchronized (this){	return this.myTree; }
	}

	public void setFather(VPMTreeNode _father)
	  { synchronized (this){ this.father = _father; } }

	public VPMTreeNode getFather()
	  { synchronized (this){ return this.father; } }

	public int getNbChildren()
	  { synchronized (this){	return this.childrenList.size(); } }

	public VPMTreeNode[] getChildren()
	{
		synchronized (this)
		{
			VPMTreeNode[] tab = new VPMTreeNode[childrenList.size()];
			return (VPMTreeNode[]) childrenList.toArray(tab);
		}
	}

	/**
	 * Counts fathers up to the root, so the root is 0 and its children are 1; the value is
	 * computed once and kept, and reinitMySize does not reset it.
	 */
	public int getDepth()
	{
		synchronized (this)
		{
			if (depth == -1)
			{
				depth = 0;
				VPMTreeNode curFather = father;
				while (curFather != null)
				{
					++depth;
					curFather = curFather.getFather();
				}
			}
			return this.depth;
		}
	}

	/**
	 * Returns -1 when node is not a child; indexOf compares with equals.
	 */
	public int getPosChildren(VPMTreeNode node)
	{
		synchronized (this)
		{
			return childrenList.indexOf(node);
		}
	}

	/**
	 * Puts node in this node's place at the same index in the father's list; does nothing for the
	 * root.
	 */
	public void replaceWithNode(VPMTreeNode node)
	{
		synchronized (this) {
		VPMTreeNode father = this.getFather();
		if (father != null)
			father.replaceNode(this, node, true);
		}
	}

	/**
	 * b takes a's index, so a must be a child: an index of -1 makes set throw
	 * IndexOutOfBoundsException; a's own father reference is left as it was.
	 */
	public void replaceNode(VPMTreeNode a, VPMTreeNode b, boolean ReInit)
	{
		synchronized (this)
		{
			b.setFather(this);
			b.setTree(myTree);

			int numChildren = getPosChildren(a);
			childrenList.set(numChildren, b);
			if (ReInit)
			{
				reinitSize();
			}
		}

	}

	public void addChild(VPMTreeNode _child)
	{
		synchronized (this)
		    { addChild(_child, true); }
	}

	/**
	 * Passing false only links the child, letting callers add many children before one reinitSize.
	 */
	public void addChild(VPMTreeNode _child, boolean NeedRedraw)
	{
		synchronized (this)
		{
			_child.setFather(this);
			_child.setTree(myTree);
			childrenList.add(_child);
			if (NeedRedraw)
			{
				reinitSize();
				needRedraw();
			}
		}
	}

	/**
	 * Removes the first matching child only; the removed node keeps its father and tree
	 * references.
	 */
	public void cutChild(VPMTreeNode _child)
	{
		synchronized (this)
		{
			if (childrenList != null)
			{
				int indice = childrenList.indexOf(_child);
				if (indice >= 0)
				{
					childrenList.remove(indice);
					reinitSize();
					needRedraw();
				}
			}
		}
	}

	/**
	 * Does nothing for a node not yet attached to a tree.
	 */
	public void needRedraw() { synchronized (this) { if (myTree != null) myTree.needRedraw(); } }

	/**
	 * Resets the whole tree rather than this node alone, because one node's size changes every
	 * ancestor's children column and the per-depth maximum widths; a detached node skips it.
	 */
	public void reinitSize()
	{
		synchronized (this)
		{
			if (myTree != null)
			{
				myTree.getRootNode().reinitChildrenSize();
				myTree.needCompute();
				myTree.compute();
			}
		}

	}

	/**
	 * Clears this node's caches, then depth-first each child's, and calls getSize on every child
	 * right away so each one reports its width to updateMaxWidth before layout; this node's own
	 * size is left for later.
	 */
	public void reinitChildrenSize()
	{
		synchronized (this)
		{
			reinitMySize();

			for (int i = 0; i < childrenList.size(); i++)
			{
				VPMTreeNode child = (VPMTreeNode) childrenList.get(i);
				child.reinitChildrenSize();
				child.getSize();
			}

		}
	}

	/**
	 * Empty arrays make the next ComputeSizeAllLabel measure every block again.
	 */
	public void reinitMySize()
	{
		synchronized (this)
		{
			Size = null;
			TotalSize = null;
			ChildrenSize = null;
			SizeLabelBox = null;
			WidthIconBox = -1;
			RealHeightAllLabel = new int[0];
			RealBoxHeightAllLabel = new int[0];
		}
	}

	/**
	 * Width is icon column plus widest label block plus preview width plus 2, and height is the
	 * summed block heights unless an embedded preview is taller. Example: icon column 40, labels
	 * 100 by 48, no preview gives 142 by 48. myTree must be set.
	 */
	public Dimension getSize()
	{
		synchronized (this)
		{
			if (Size == null)
			{
                double newWidth = 20;
			    double newHeight = 10;
				TotalSize = null;
				
				// Labels are measured before the icon because ComputeScaleIcon reads
				// RealHeightAllLabel[0].
				SizeLabelBox = ComputeSizeAllLabel();
				double w1 = 0;
				if (WidthIconBox == -1) WidthIconBox = (int) ComputeScaleIcon();
				w1 = WidthIconBox;
				if (SizeLabelBox == null)
				{
					System.out.println("SizeLabelBox == NULL");
					SizeLabelBox = new Dimension();
				}
				w1 += SizeLabelBox.width;

				newHeight = SizeLabelBox.height;
				// GetPreviewWidth runs CheckPreviewImage, which also refreshes hImage, so it must
				// come before the height test below.
				newWidth = w1 + (GetPreviewWidth() + 2);
				if (newHeight < hImage && isEmbededPreviewRequired())
				{
					newHeight = hImage;
				}

				Size = new Dimension();
				Size.setSize(newWidth, newHeight);
				// Lets the tree track the widest node at each depth so columns can be aligned.
				myTree.updateMaxWidth(getDepth(), newWidth);
			}
			return Size;
		}
	}

	/**
	 * Measures only when the height arrays are shorter than AttributList, otherwise returns the
	 * cached SizeLabelBox, which can be null. Each block is its widest line plus 2*offsetLabel
	 * wide, and lines*lineHeight + (lines-1)*offsetInterLineLabel + offsetLabel high; for 2 lines
	 * of height 14 that is 28+1+8 = 37. Blocks stack, so the result is the maximum width by the
	 * summed height.
	 */
	public Dimension ComputeSizeAllLabel()
	{
		synchronized (this)
		{
		double newWidth = 20;
		double newHeight = 10;
		double width = 0;
		double maxWidth = 0;
		double height = 0;
		int i = 0;

		Dimension sizeLabels = new Dimension();
		if (RealHeightAllLabel.length < AttributList.size())
		{
			RealHeightAllLabel = new int[AttributList.size()];
			RealBoxHeightAllLabel = new int[AttributList.size()];
			for (i = 0; i < AttributList.size(); i++)
			{
				width = 0;
				float heightOff = 0;
				String TabLabel[] = (String[]) AttributList.get(i);
				// Line height comes from the block's first line and is used for every line of that
				// block.
				LineMetrics lm = font.getLineMetrics(TabLabel[0], RENDER_QUALITY_HIGH_FRC);

				for (int j = 0; j < TabLabel.length; j++)
				{
					width = Math.max(font.getStringBounds(TabLabel[j], RENDER_QUALITY_HIGH_FRC)
					    .getWidth(), width);
				}
				newWidth = width + 2 * offsetLabel;
				heightOff = lm.getHeight();
				newHeight = TabLabel.length * heightOff + (TabLabel.length - 1) * offsetInterLineLabel + offsetLabel;
				RealHeightAllLabel[i] = (int) heightOff;
				RealBoxHeightAllLabel[i] = (int) newHeight;
				height += newHeight;
				maxWidth = Math.max(newWidth, maxWidth);
			}
			sizeLabels.setSize(maxWidth, height);
			return sizeLabels;
		}

			return SizeLabelBox;
		}
	}

	/**
	 * Scales the icon down to the first line height and never up: a 32 by 32 icon on a 16 px line
	 * gives 0.5 and a width of 32*0.5+16 = 32. A bottom icon widens the column to its own width
	 * plus padding, and no icons give 0. Also called while drawing, so it rewrites scaleImg each
	 * time.
	 */
	public double ComputeScaleIcon()
	{
		synchronized (this)
		{
		double newWidth = 0;
		double scalei = 1;
		if (icon != null)
		{
			iw = icon.getWidth(null);
			int ih = icon.getHeight(null);
			float lineh = RealHeightAllLabel[0];
			if (ih > lineh)
			{
				scalei = lineh / ih;
			}
			else
			{
				scalei = 1;
			}
			scaleImg = scalei;
			newWidth = newWidth + iw * scalei + 2 * offsetLabel;
			if (iconBottom != null)
			{
				newWidth = Math.max(newWidth, iconBottom.getWidth(null) + 2 * offsetLabel);
			}
		}
		else if (iconBottom != null)
		{
			newWidth = newWidth + 2 * offsetLabel + iconBottom.getWidth(null);
		}
		return newWidth;
		}
	}

	/**
	 * Unlike reinitMySize, leaves TotalSize and ChildrenSize cached.
	 */
	public void resetSize()
	{
		synchronized (this)
		{
			Size = null;
			SizeLabelBox = null;
			WidthIconBox = -1;
			RealHeightAllLabel = new int[0];
			RealBoxHeightAllLabel = new int[0];
		}
	}

	/**
	 * Width is the widest child subtree plus interNodeX, plus, when the tree is not packed, the
	 * gap between this depth's maximum width and this node's width so sibling columns line up.
	 * Height sums children totals plus interNodeY under each leaf child and under each non-leaf
	 * child whose own box is at least as tall as its children column; two leaves 30 high give
	 * 30+10+30+10 = 80.
	 */
	public Dimension getChildrenSize()
	{
		synchronized (this)
		{

			if (ChildrenSize == null)
			{
				addInterNodeY = false;

				double newWidth = 0;
				double newHeight = 0;

				// The total depends on this value, so its cache is dropped too.
				TotalSize = null;

				for (int i = 0; i < childrenList.size(); i++)
				{
					VPMTreeNode child = (VPMTreeNode) childrenList.get(i);
					Dimension childTotalSize = child.getTotalSize();

					if (childTotalSize.getWidth() > newWidth)
					{
						newWidth = childTotalSize.getWidth();
					}

					newHeight += childTotalSize.getHeight();

					if (child.getNbChildren() == 0)
					{
						child.addInterNodeY = true;
						newHeight += interNodeY;
					}
					else if (child.getSize().getHeight() >= child.getChildrenSize().getHeight()
							&& !addInterNodeY)
					{
						child.addInterNodeY = true;
						newHeight += interNodeY;
					}

				}

				if (childrenList.size() > 0)
				{
					newWidth += interNodeX;

					if (!myTree.packed) // the depth's max width is only applied when not packed
						newWidth += (myTree.getMaxWidth(getDepth()) - getSize().getWidth());
				}

				ChildrenSize = new Dimension();
				ChildrenSize.setSize(newWidth, newHeight);
			}
			return ChildrenSize;
		}
	}

	/**
	 * Width is own plus children column, height the taller of the two; a 142 by 48 node with an
	 * 80-high, 200-wide column gives 342 by 80.
	 */
	public Dimension getTotalSize()
	{
		synchronized (this)
		{
		if (TotalSize == null)
		{
			double newWidth = 0;
			double newHeight = 0;

			Dimension MySize = getSize();
			Dimension ChildrenSize = getChildrenSize();

			newWidth = MySize.getWidth() + ChildrenSize.getWidth();

			newHeight = Math.max(MySize.getHeight(), ChildrenSize.getHeight());

			TotalSize = new Dimension();
			TotalSize.setSize(newWidth, newHeight);
		}

		return TotalSize;
		}
	}

	/**
	 * Position is the node's top-left corner; RecalculateBoxes computes total sizes, so any stale
	 * subtree sizes are rebuilt here.
	 */
	public void setPosition(double posX, double posY)
	{
		synchronized (this)
		{
			if (pos == null)
			{
				pos = new Point();
			}
			pos.setLocation(posX, posY);
			RecalculateBoxes();
		}
	}

	/**
	 * Returns the live Point, so changing it moves the node without updating box or totalBox.
	 */
	public Point getPos()
	{
		synchronized (this)
		{
			if (pos == null)
			{
				pos = new Point();
			}
			return this.pos;
		}
	}

	public Rectangle getBox()
	  { synchronized (this)
	  { return this.box; }
    }
    
	public Rectangle getTotalBox(){	synchronized (this){	return this.totalBox;}}

	public void setSelected(boolean _isSelected)
	{
		synchronized (this)
		{
		// The previous state is kept so DrawPreview can spot a selection change and resize.
		this.isSelectedPast = this.isSelected;
		this.isSelected = _isSelected;

		// Redraw happens only when the tree asks for redraws on every change.
		if (myTree != null && myTree.allRedraw())
		{
			needRedraw();
		}
		}
	}

	public boolean isSelected()
	  { synchronized (this)
	    { return this.isSelected; }
	}

	public void setFocus(boolean _isFocus)
	{
		synchronized (this)
		{
		this.isFocus = _isFocus;

		if (myTree != null && myTree.allRedraw()) needRedraw();
		}
	}

	/**
	 * A null clip draws everything. When imLocked is false only the fill, outline and focus halo
	 * are painted, without icons, text or preview. An invisible node also skips its link. The link
	 * is tested against the father's totalBox because it runs inside the father's span.
	 */
	public void draw(Graphics g, Rectangle drawMe, boolean imLocked)
	{
		synchronized (this)
		{
			if (!visibility) return;

			if (drawMe == null || totalBox.intersects(drawMe))
			{
				// The Graphics is cast to Graphics2D for box outlining and icon transforms, so it
				// must be one.
				Graphics2D g2 = (Graphics2D) g;
				g2.setFont(font);
				if (isFocus)
				{
					g.setColor(focusColor);
					g.fillRect(
					    (int) getPos().getX() - 3,
					    (int) (getPos().getY() - 3),
					    (int) getSize().getWidth() + 6,
					    (int) getSize().getHeight() + 6);
				}

				Color myColor = this.color;
				if (isSelected)
				{
					myColor = selectedColor;
				}

				g.setColor(myColor);
				g.fillRect(
				    (int) getPos().getX(),
				    (int) getPos().getY(),
				    (int) getSize().getWidth(),
				    (int) getSize().getHeight());

				if (imLocked)
				{
					DrawIconBox(g, g2);
				}

				if (!isFocus)
				{
					g.setColor(aroundColor);
					g2.draw(box);

				}

				if (imLocked)
				{
					if (isSelected)
					{

						g.setColor(Color.black);
					}
					else
					{
						g.setColor(fontcolor);
					}
					drawStrings(g);

					DrawPreview(g);
				}
			}

			if (father != null && (drawMe == null || father.getTotalBox()
			    .intersects(drawMe))) { drawLinks(g); }
		}
	}

	/**
	 * Icons are drawn by translating and scaling, then undoing both in reverse order so later
	 * drawing sees the original transform. The main icon is centred in the column minus half the
	 * padding and on the first block; the bottom icon is centred on the last block.
	 */
	private void DrawIconBox(Graphics g, Graphics2D g2)
	{
		synchronized (this)
		{

			double translateIconX = 0;
		double translateIconY = 0;
		double translateBottomIconX = 0;
		double translateBottomIconY = 0;

		if (icon != null)
		{
			// Fills the column but leaves offsetLabel free before the separator line.
			if (innerIconColor != null)
			{
				g.setColor(innerIconColor);
				g.fillRect(
				    (int) (box.getX()),
				    (int) (box.getY()),
				    WidthIconBox - offsetLabel,
				    (int) box.getHeight());
			}

			int iconWidth = icon.getWidth(null);
			translateIconX =
			    (box.x + WidthIconBox / 2) - scaleImg * iconWidth / 2.0 - offsetLabel / 2;
			int ih = icon.getHeight(null);
			translateIconY =
			    (box
			        .y + (RealBoxHeightAllLabel[0] / 2) - (scaleImg * ih / 2.0));
			g2.translate(translateIconX, translateIconY);
			if (scaleImg != 1){ g2.scale(scaleImg, scaleImg); }
			g2.drawImage(icon, 0, 0, null);

			if (scaleImg != 1){ g2.scale(1 / scaleImg, 1 / scaleImg); }
			g2.translate(-translateIconX, -translateIconY);
		}

		double newWidth = 0;

		if (iconBottom != null)
		{
			translateBottomIconX =
			    (box.x + WidthIconBox / 2) - iconBottom.getWidth(null) / 2 - offsetLabel / 2;
			int ih = iconBottom.getHeight(null);

			translateBottomIconY = 0;
			translateBottomIconY =
			    (box.y
			        + (getSize().getHeight())
			        - (scaleImg * ih / 2.0)
			        - RealBoxHeightAllLabel[RealBoxHeightAllLabel.length - 1] / 2);
			g2.translate(translateBottomIconX, translateBottomIconY);
			if (scaleImg != 1){ g2.scale(scaleImg, scaleImg); }

			g2.drawImage(iconBottom, 0, 0, null);
			if (scaleImg != 1){ g2.scale(1 / scaleImg, 1 / scaleImg); }
			g2.translate(-translateBottomIconX, -translateBottomIconY);
		}
		}
	}

	/**
	 * Text starts after the icon column, with extra padding when no main icon exists. Blocks after
	 * the first get a gray line with a white line one pixel below, reaching the node's right edge.
	 * Baseline for line i is top + heightCpt + lineHeight/2 + ascent + i*lineHeight -
	 * offsetLabel/2; with top 100, height 14 and ascent 11 the first line sits at 100+7+11-4 =
	 * 114.
	 */
	private void drawStrings(Graphics g)
	{
		synchronized (this)
		{
			int x = (int) (getPos().getX() + ComputeScaleIcon());
			if (icon == null)
			{
				x += offsetLabel;
			}
			int heightCpt = 0;

			for (int j = 0; j < AttributList.size(); j++)
			{

				if (j > 0)
				{
					Color myColor = this.color;
					// draw a gray line= 
					g.setColor(Color.gray);

					g.drawLine(x
					    - offsetLabel, (int) (box.getY() + heightCpt), (int) (box.getX() + getSize().getWidth()), (int) (box
					    .getY() + heightCpt));

					// draw a white line+1 down
					myColor = this.color;
					g.setColor(Color.white);

					g.drawLine(x + 1 - offsetLabel, (int) (box.getY() + heightCpt + 1), (int) (box
					    .getX() + getSize().getWidth() - 1), (int) (box.getY() + heightCpt) + 1);

					// Text colour is restored after the separator strokes changed it.
					if (isSelected)
					{
						g.setColor(Color.black);

					}
					else
					{
						g.setColor(fontcolor);
					}
				}

				String TabLabel[] = (String[]) AttributList.get(j);
				float myheight = RealHeightAllLabel[j];

				for (int i = 0; i < TabLabel.length; i++){
					g.drawString(
					    TabLabel[i],
					    x,
					    (int) (getPos().getY() //y
					        + heightCpt
					        + (myheight / 2) //centrage
					        + g.getFontMetrics().getAscent() //on dessine la ligne des text
					        + (i * (myheight + (offsetInterLineLabel / 2)))
					        - (offsetLabel / 2))); // descent des Jambage
				}
				// Advances to the next block's top.
				heightCpt += RealBoxHeightAllLabel[j];
				
			}

			// separator between the icon area and the labels

			if (icon != null || iconBottom != null)
			{
				// Vertical engraved separator between icon column and labels: gray, then white one
				// pixel right.
				g.setColor(Color.gray);
				g.drawLine(
				    x - offsetLabel,
				    (int) (box.getY() + 1),
				    x - offsetLabel,
				    (int) (box.getY() + box.getHeight() - 1));

				g.setColor(Color.white);
				g.drawLine(
				    x + 1 - offsetLabel,
				    (int) (box.getY() + 1),
				    x + 1 - offsetLabel,
				    (int) (box.getY() + box.getHeight() - 1));

				g.setColor(Color.gray);

			}

		}
	}

	/**
	 * Joins this node's left middle to the father's right middle. Style 1, or an only child, draws
	 * a straight line; style 2 draws an elbow at interNodeX/3 left of the child. Without a tree
	 * style 2 is used. Any other style draws nothing.
	 */
	private void drawLinks(Graphics g)
	{
		synchronized (this)
		{
			int integerLinks = 2;

			boolean colorLinkOnModif = false;
			if (myTree != null)
			{
				integerLinks = myTree.getLinksStyle();
			}

			g.setColor(linkColor);
			// Coloured links need innerIconColor set, the setting on, and a colour that is not the
			// Color.red constant itself (compared by reference).
			if (innerIconColor != null 
				&& vpmSettingsServices.isColorLinkOnModifNeeded() 
				&& innerIconColor != Color.red)
			{
				colorLinkOnModif = true;
				g.setColor(innerIconColor);
			}

			int x1 = (int) getPos().getX();
			int y1 = (int) (getPos().getY() + (getSize().getHeight()) / 2);
			int lateral1 = 0; // posx
			int lateral2 = 0;

			int x2 = (int) (father.getPos().getX() + father.getSize().getWidth());
			int y2 = (int) (father.getPos().getY() + (father.getSize().getHeight() / 2));
			int nbChildren = father.getNbChildren();

			if (nbChildren == 1 || integerLinks == 1)
			{
				if (colorLinkOnModif){
					// Extra strokes one pixel above and below make a three-pixel line.
					g.drawLine(x1, y1 - 1, x2, y2
					    - 1);
					g.drawLine(x1, y1 + 1, x2, y2
					    + 1);
					g.setColor(innerIconColor);
				}
				g.drawLine(x1, y1, x2, y2);
			}
			else if (integerLinks == 2)
			{
				// Each child draws its own horizontal stub to the elbow.
				lateral1 = (int) (getPos().getX() - (interNodeX / 3));
				g.drawLine(x1, y1, lateral1, y1);
				int num = father.getPosChildren(this);
				// Only the first and last children draw the vertical trunk, which together spans
				// between them and the father's middle; a coloured child draws its own full path.
				if (num == 0 || num == nbChildren - 1 || colorLinkOnModif)
				    g.drawLine(lateral1, y1, lateral1, y2); // Vertical
				if (num == 0 || colorLinkOnModif)
				{
					g.drawLine(lateral1, y2, x2, y2); //last
				}

				if (colorLinkOnModif)
				{
					// isNormal (child below father) swaps which side gets +1 or -1 at the elbow,
					// so each offset strand stays on one side of the path around both corners.
					boolean isNormal = (y1 > y2);
					g.drawLine(x1, y1 - 1, isNormal ? lateral1 + 1 : lateral1
					    - 1, y1
					        - 1);
					g.drawLine(
					    isNormal ? lateral1 + 1 : lateral1 - 1,
					    y1 - 1,
					    isNormal ? lateral1 + 1 : lateral1 - 1,
					    y2 - 1);
					g.drawLine(
					    isNormal ? lateral1 + 1 : lateral1 - 1,
					    y2 - 1,
					    x2,
					    y2 - 1);

					g.drawLine(x1, y1 + 1, isNormal ? lateral1 - 1 : lateral1 + 1, y1 + 1);
					g.drawLine(
					    isNormal ? lateral1 - 1 : lateral1 + 1,
					    y1 + 1,
					    isNormal ? lateral1 - 1 : lateral1 + 1,
					    y2 + 1);
					g.drawLine(isNormal ? lateral1 - 1 : lateral1 + 1, y2 + 1, x2, y2 + 1);

				}
			}

		}
	}

	/**
	 * Breaks a string up into multiple lines, using \n as
	 * a delimiter from one line to the next
	 * @param in The input string
	 * @return      An array of strings
	 */

	public static String[] breakIntoMultiLineArray(String in)
	{
		// Splits on '\n'; "a\nb" gives two lines, a trailing newline gives a trailing empty
		// string, no newline gives one element. The scratch array holds 50 lines, so input must
		// have at most 49 newlines, and null input throws.
		int x = 0;
		int cnt = 0;
		String tmp[] = new String[50];
		// max number of lines is 50
		boolean flag = false;

		while (flag == false)
		{
			x = in.indexOf('\n');
			if (x == -1)
			{ // if no carage return
				flag = true; // stop
				tmp[cnt] = in;
				// add the remaining string to list
				cnt++;
			}
			else
			{ // if return
				tmp[cnt] = in.substring(0, x); // add string before return to list
				cnt++;
				in = in.substring(x + 1, in.length()); // grab rest
			}
		}
		String out[] = new String[cnt];
		// generate outgoing array and put returning array into it
		for (int i = 0; i < cnt; i++)
		{
			out[i] = tmp[i];
		}
		return out;
	}

	public boolean isVisible()
	{
		synchronized (this)
		    { return visibility; }
	}

	/**
	 * Hidden nodes are skipped by draw but still occupy layout space.
	 */
	public void setVisible(boolean _visible)
		{ synchronized (this){visibility = _visible;}}

	// Decides the text color from a weighted mix of average intensity and luminosity

	protected static boolean shouldTextBeWhite(Color c)
	{

		// Average Color:
		int red = c.getRed();
		int green = c.getGreen();
		int blue = c.getBlue();
		// Mixes 25% average intensity with 75% luminosity. The default (204,204,255) gives (25*221
		// + 75*209)/100 = 212, above 75, so black text; (0,0,128) gives (25*42 + 75*14)/100 = 21,
		// so white.
		int averageColorAmount = (red + green + blue) / 3;

		int averageColorFactor = (INTENSITY_FACTOR * averageColorAmount);

		// The Light Factor:
		int lightAmount = 0;
		int darkAmount = 0;
		int lightFactor = 0;
		if (red >= green && red >= blue) { lightAmount = red; }
		else if (green >= red && green >= blue) { lightAmount = green; }
		else { lightAmount = blue; }
		if (red <= green && red <= blue) { darkAmount = red; }
		else if (green <= red && green <= blue) { darkAmount = green; }
		else { darkAmount = blue; }
		// With LIGHT_FACTOR at 0 this term adds nothing; the brightest and darkest channels matter
		// only if the factor changes.
		lightFactor = LIGHT_FACTOR * ((lightAmount + darkAmount) / 2);

		// weighted luminosity
		int mxG =
		    (int) (RED_LUMINOSITY * red
		        + GREEN_LUMINOSITY * green
		        + BLUE_LUMINOSITY * blue);

		int maxGrayColorFactor = mxG * LUMINOSITY_FACTOR;
		int threshold = COLOR_THRESHOLD;

		int colorValue = (averageColorFactor + lightFactor + maxGrayColorFactor) / 100;

		// Text is black only when the value is strictly above the threshold.
		if (colorValue > threshold) { return false; }
		return true;
	}

	////////////////////////////////////////////////
	// Preview
	////////////////////////////////////////////////

	private boolean CheckPreviewImage()
	  { synchronized (this)
	  {
		// Returns false unless the node supports previews and either embeds one or the mode is
		// popup. The image is loaded once from the path, or from a path derived from the error id,
		// then sized: -1 by -1 keeps its size, 0 by 0 fits the label height (48 high on a 200 by
		// 100 image gives 96 wide), a single -1 keeps the aspect ratio, otherwise the set size is
		// used.
		if (!isEmbededPreviewRequired() && nModelPreviewMode != MODEL_PREVIEW_POPUP || !isPreviewSupported) return false;
		if (imgPreview == null)
		{
			if (strPreviewFilePath != null && strPreviewFilePath.trim().length() > 0)
			{
				imgPreview = ImageLoader.loadImagefromClassRoot(strPreviewFilePath);
			}
			else
			{
				imgPreview =
				    ImageLoader.loadImagefromClassRoot(vpmTypeServices.Get2DPreviewPathFromError(strPreviewError));
			}
			// Waiting lets getWidth and getHeight report real values instead of -1.
			ImageLoader.waitForImage(imgPreview);
		}
		if (imgPreview == null) return false;
		if (dimModelPreviewSize.width == PREVIEW_DIM_VALUE_FOR_ACTUAL
		    && dimModelPreviewSize.height == PREVIEW_DIM_VALUE_FOR_ACTUAL)
		{
			wImage = imgPreview.getWidth(null);
			hImage = imgPreview.getHeight(null);
		}
		else if (dimModelPreviewSize.width == PREVIEW_DIM_VALUE_FOR_FIT
		    && dimModelPreviewSize.height == PREVIEW_DIM_VALUE_FOR_FIT)
		{
			// preview fit with node size
			hImage = ComputeSizeAllLabel().height;
			wImage = hImage * imgPreview.getWidth(null) / imgPreview.getHeight(null);
		}
		else if (dimModelPreviewSize.width == PREVIEW_DIM_VALUE_FOR_ACTUAL)
		{
			wImage = dimModelPreviewSize.height * imgPreview.getWidth(null) / imgPreview.getHeight(null);
			hImage = dimModelPreviewSize.height;
		}
		else if (dimModelPreviewSize.height == PREVIEW_DIM_VALUE_FOR_ACTUAL)
		{
			wImage = dimModelPreviewSize.width;
			hImage = dimModelPreviewSize.width * imgPreview.getHeight(null) / imgPreview.getWidth(null);
		}
		else
		{
			wImage = dimModelPreviewSize.width;
			hImage = dimModelPreviewSize.height;
		}
		return true;
	}
	}

	/**
	 * Zero when no preview is embedded; otherwise it also refreshes wImage and hImage for getSize.
	 */
	private int GetPreviewWidth()
	  { synchronized (this){
		if (!isEmbededPreviewRequired()) return 0;
		if (!CheckPreviewImage()) { return 0; }
		return wImage;
	}
	}

	/**
	 * Draws the preview right after the label blocks behind an engraved separator. In select mode
	 * a selection change alters the node width, so ancestors' children columns are cleared and the
	 * tree is laid out again. The last seen state is then recorded.
	 */
	private void DrawPreview(Graphics g)
	  { synchronized (this){
		if (isEmbededPreviewRequired())
		{
			if (CheckPreviewImage())
			{
				int x = (int) (getPos().getX() + ComputeScaleIcon() + ComputeSizeAllLabel().width);
				int y = (int) getPos().getY();

				g.setColor(Color.GRAY);
				g
				    .drawLine(x, y + 1, x, y + getSize().height - 2);
				g.setColor(Color.WHITE);
				g.drawLine(
				    x + 1,
				    y + 1,
				    x + 1,
				    y + getSize().height - 2);

				g.drawImage(imgPreview, x + 2, y, wImage, hImage, null);
			}
		}

		// change size when selection
		if (isPreviewSupportedForNode()
		    && isSelectedPast != isSelected
		    && nModelPreviewMode == MODEL_PREVIEW_SELECT)
		{
			VPMTreeNode parent = getFather();
			while (parent != null)
			{
				parent.ChildrenSize = null;
				parent = parent.getFather();
			}
			myTree.getRootNode().reinitSize();
		}
		isSelectedPast = isSelected;
	}
	}

	/**
	 * Popup mode never embeds; it only feeds the tooltip.
	 */
	private boolean isEmbededPreviewRequired()
	{ synchronized (this){
		if (!isPreviewSupportedForNode()) return false;
		if (nModelPreviewMode == MODEL_PREVIEW_ALLWAYS) return true;
		if (nModelPreviewMode == MODEL_PREVIEW_SELECT && isSelected) return true;
		return false;
	}
	}

	/**
	 * Shared by all nodes; cached sizes are not reset here.
	 */
	public static void SetModelPreviewMode(int nMode)
	  { nModelPreviewMode = nMode; }

	/**
	 * Subclasses fill the text through computeTooltipContent. In popup mode the preview is
	 * attached, shrunk to 24 by 24 when an error message exists, otherwise at wImage by hImage,
	 * and an empty text keeps the tooltip showing the image. The tooltip singleton is updated
	 * either way, and the result says whether to show it.
	 */
	public boolean InitTooltip(
	    VPMTreeGraph g, // current graph object
	    int x, // x position of the pointer
	    int y, // y position of the pointer
	    double zoom // current zoom factor
	    )
	{
		synchronized (this)
		{
			// compute content of tool tip depand on situation of "This" nodes

			computeTooltipContent();

			// add preview

			if (CheckPreviewImage() && nModelPreviewMode == MODEL_PREVIEW_POPUP)
			{
				Image imgScaled = null;
				if (strPreviewErrorMsg != null)
				{
					imgScaled =
					    new ImageIcon(imgPreview.getScaledInstance(24, 24, Image.SCALE_SMOOTH)).getImage();
				}
				else
				{
					imgScaled =
					    new ImageIcon(
					        imgPreview.getScaledInstance(wImage, hImage, Image.SCALE_SMOOTH)).getImage();
				}
				VPMTreeTooltip2.GetInstance().setImage(imgScaled);
				if (strTooltipContent == null) strTooltipContent = ""; // not hide the tooltip
			}
			else
			{
				VPMTreeTooltip2.GetInstance().setImage(null);
			}
			VPMTreeTooltip2.GetInstance().setTipText(strTooltipContent);

			// set true if tooltip must appear

			return strTooltipContent != null;
		}
	}

	/**
	 * The base node sets no text, so it shows no tooltip unless a preview is attached.
	 */
	protected void computeTooltipContent()
	  { synchronized (this){
		strTooltipContent = null;
	}
	}

	private void resetTooltipContent()
	  { synchronized (this){strTooltipContent = null;}
	}

	public String GetPreviewFilePath()
	  { synchronized (this){
		return strPreviewFilePath;
	}
	}

	/**
	 * strFileData[0] is the path; when it is blank, strFileData[1] is also read as an error id. A
	 * changed or null path drops the cached image. The error and its message are kept only for a
	 * blank path with an error id, and CheckPreviewImage then loads the image tied to that error.
	 */
	public void SetPreviewFilePath(String strFileData[])
	{
		synchronized (this)
		{
			if (strPreviewFilePath == null
			    || strFileData[0] == null
			    || strPreviewFilePath.compareTo(strFileData[0]) != 0) { imgPreview = null; }
			strPreviewFilePath = strFileData[0]; // file path
			if (strPreviewFilePath != null && strPreviewFilePath.trim().length() != 0
			    || strFileData[1] == null) // path can be null without error
			{
				strPreviewError = null;
				strPreviewErrorMsg = null;
			}
			else
			{
				strPreviewError = strFileData[1]; // error ID
				strPreviewErrorMsg = VPM1DriverLanguage.getMessagesString(strFileData[1]); // error msg
			}
		}
	}

	/**
	 * Shared by all nodes and stored as given; use -1 or 0 per side for the actual or fit modes.
	 */
	public static void SetModelPreviewSize(Dimension dim) { dimModelPreviewSize = dim; }

	public static Dimension GetModelPreviewSize() { return dimModelPreviewSize; }

	public static int getModelPreviewMode() { return nModelPreviewMode; }

	public void setPreviewSupportedForNode(boolean isSupported){synchronized(this){ isPreviewSupported = isSupported;}}

	public boolean isPreviewSupportedForNode()
	{ synchronized (this) {	return isPreviewSupported;} }

	////////////////////////////////////////////////
	// Preview
	////////////////////////////////////////////////

	public static void setFont(Font f) { font = f; }

	/**
	 * totalBox is centred vertically on the node: a node at y 100 and 48 high with an 80-high
	 * subtree gives a top of 100 - 40 + 24 = 84.
	 */
	public void RecalculateBoxes()
	{
		synchronized (this)
		{
			Point node = getPos();
			Dimension dimNode = getSize();
			Dimension dimTotal = getTotalSize();
			box.setBounds(
			    (int) (node.getX()),
			    (int) (node.getY()),
			    (int) (dimNode.getWidth()),
			    (int) (dimNode.getHeight()));
			totalBox.setBounds(
			    (int) (node.getX()),
			    (int) (node.getY() - dimTotal.getHeight() / 2.0 + dimNode.getHeight() / 2.0),
			    (int) (dimTotal.getWidth()),
			    (int) (dimTotal.getHeight()));

		}
	}

	/** intercept selected link */
	public VPMTreeNode getSelectedLink(Point p)
	 {
		// Hit-tests the links from this node to its children within 1.5 px and returns the child
		// whose link is hit, or null. A leaf, or a style other than 1 or 2, always gives null.
		synchronized(this)
		  {
			VPMTreeNode selectedNode = null;
			double pixelTolerance = 1.5;

			int integerLinks = 2;
			if (myTree != null) { integerLinks = myTree.getLinksStyle(); }

			double x1 = getPos().getX() + getSize().getWidth();
			double y1 = getPos().getY() + getSize().getHeight() / 2;
			double x2 = 0;
			double y2 = 0;
			if (getNbChildren() > 0)
			{
				// seg-1
				VPMTreeNode child = null;
				if (getNbChildren() == 1 || integerLinks == 1)
				{
					for (int i = 0; i < childrenList.size(); i++)
					{
						child = (VPMTreeNode) childrenList.get(i);
						x2 = child.getPos().getX();
						y2 = child.getPos().getY() + child.getSize().getHeight() / 2;
						if (new Line2D.Double(x1, y1, x2, y2).ptSegDist(p.getX(), p.getY()) <= pixelTolerance)
						{
							selectedNode = child;
							break;
						}
					}
				}
				else if (integerLinks == 2)
				{
					// The elbow x comes from the first child, assuming all children share a
					// column; a hit on the shared stub from this node reports the first child.
					child = (VPMTreeNode) childrenList.get(0); // vertical
					double midX = child.getPos().getX() - interNodeX / 3;

					// seg-1
					if (new Line2D.Double(x1, y1, midX, y1).ptSegDist(p.getX(), p.getY()) <= pixelTolerance)
					{
						selectedNode = child;
					}
					else
					{
						for (int i = 0; i < childrenList.size(); i++)
						{
							child = (VPMTreeNode) childrenList.get(i);
							x2 = child.getPos().getX();
							y2 = child.getPos().getY() + child.getSize().getHeight() / 2;
							//seg-2
							if (new Line2D.Double(midX, y1, midX, y2).ptSegDist(p.getX(), p.getY()) <= pixelTolerance)
							{
								selectedNode = child;
								break;
							}
							//seg-3
							if (new Line2D.Double(midX, y2, x2, y2).ptSegDist(p.getX(), p.getY()) <= pixelTolerance)
							{
								selectedNode = child;
								break;
							}
						}
					}
				}
			}
			return selectedNode;
		}
	}
}
