package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LeavesEvent;
import com.lanvebex.catweb.base.event.LeavesListener;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Hashtable;
import java.util.Vector;

public class TreeCanvasBean extends TreeCanvasBeanMask implements
		MouseListener, MouseMotionListener, ItemSelectable,
		ContextualMenuListener, ActionListener {
	private static final int decalX = 16;

	// Specific properties

	private int decalY = 17;

	private static final int minDecalY = 17;

	private static final int decalBarX = 15;

	private static final int decalBarY = 8;

	private static final int decalStrY = 2;

	private static final int decalForDir = 9;

	private static final int decalForFic = 9;

	private static final int boxWidth = 8;

	private static final int boxHeight = 8;

	private static final int lineWidth = 5;

	private static final int lineYPos = decalBarY;

	private static final int minusWidth = 4;

	private static final int plusHeight = minusWidth;

	private int maxX = 20;

	private int maxY = 20;

	private PopupMenu contextualMenu;

	private int menuPosx, menuPosy;

	private Font font = null;

	private FontMetrics fontMetrics = null;

	// Draw components

	private static Image backImage = null;

	private static Object backImageLock = new Object();

	// instance of TreeCanvasBean that generated the back image
	private static Object backImageOwner = null;

	/**
	 * Anything that changes what the rows look like must set this, or paint will blit a stale
	 * image.
	 */
	private boolean dirtyBackImage = true; // need to regenerate it?

	private int backImage_x = -1, backImage_y = -1; // last coordinates used to
	// paint clipping area

	private static final Color boxesColor = PortalColors.getLine();

	private static final Color linesColor = boxesColor;

	private static final Color crossesColor = boxesColor;

	private static final Color textColor = PortalColors.getTreeText();

	private static final Color highlightedTextColor = textColor;

	private static final Color highlightedBoxedTextColor = textColor;

	private Color backgroundColor = PortalColors
			.getColor("WebInfo.Background");

	public static final Color hiddenTextColor = PortalColors
			.getTreeDisabledText();

	private static final Color selectedFillColor = PortalColors
			.getColor("Selection.Background");

	private static final Color selectedBorderColor = selectedFillColor;

	public static final Color selectedTextColor = PortalColors
			.getTreeSelectedText();

	// icon used when a cell icon cannot be loaded
	private static Image defaultIcon;

	private Color ifillColor = selectedFillColor;

	private Color iborderColor = selectedBorderColor;

	private Color itextColor = selectedTextColor;

	private boolean enableMultiSelection = true;

	private Font defaultFont, selectedFont;

	private boolean useFixedWidthFont = false;

	private Trace trace = Trace.getInstance("TreeCanvasBean");

	private ToolTipSupport tipSupport;

	protected class TreeCanvasCell {
		public int index;

		public TreeCell cell;

		public Image icon;

		public int iconWidth, iconHeight;

		// text color can change according to cell
		public Color textColor = PortalColors.getTreeText();

		public Color textBackgroundColor = null;

	}

	/**
	 * This public method allows to change the cell color to the color used to highlight selected cells
	 * @param cellIndex the index of the cell to highlight
	 */
	public void setCellColorToSelected(int cellIndex){
		tree[cellIndex].textColor = selectedTextColor;
		dirtyBackImage = true;
	}

	/**
	 * This public method allows to change the cell color to the color used to
	 * normal cells
	 */
	public void setCellColorToNormal(int cellIndex){
		tree[cellIndex].textColor=textColor;
		dirtyBackImage = true;
	}

	/**
	 * This public method allows to change the cell color to the color used to
	 * disabled cells
	 * @param cellIndex the index of the cell to disable
	 */
	public void setCellColorToHidden(int cellIndex){
		tree[cellIndex].textColor=hiddenTextColor;
		dirtyBackImage = true;
	}

	/**
	 *	Set a new icon on an existing cell
	 *	@param iconName is the name of the new icon file
	 */
	public void setCellIcon(String iconName, int index){
		trace.println("TreeCanvsBean - setCellIcon :"+index,2);
		Image icon=null;
		if( iconName != null && iconName.length() != 0 ) {
			if( treeRep[index].getIconName() != null &&
					iconName.compareTo(treeRep[index].getIconName())==0)
				return;
			icon=(Image)iconsTable.get(iconName);
			if( icon == null ) {
				icon=loadImage(iconName);
				if( icon != null )
					iconsTable.put(iconName,icon);
				else {
					trace.println("No icon "+iconName+" from tree cell "+treeRep[index].getValue()+". Using default one.");
					icon=defaultIcon;
					if( defaultIcon != null )
						iconsTable.put(iconName,defaultIcon);
				}
			}
		}

		tree[index].icon=icon;
		treeRep[index].setIconName(iconName);

		if (icon == null){
			tree[index].iconWidth=0;
			tree[index].iconHeight=0;
		}else{
			tree[index].iconWidth=icon.getWidth(null);
			tree[index].iconHeight=icon.getHeight(null);
		}
		dirtyBackImage = true;
	}

	public TreeCanvasBean() {
		this(true);
	} // constructor

	public TreeCanvasBean(boolean f) {
		enableMultiSelection = f; // multiple selection allowed or not?
		selectedList = new Vector(3, 2);
		oldSelectedItems = new Vector(3, 2);
		changedItems = new Vector(3, 2);

		addMouseListener(this);
		addMouseMotionListener(this);
		leafListeners = new Vector(3, 2);
		contextualMenuListeners = new Vector(3, 2);

		// create the contextual menu
		contextualMenu = new PopupMenu();
		add(contextualMenu);
		contextualMenu.addActionListener(this);

		setTextFonts(new Font("Dialog", Font.PLAIN, 12), new Font(
				"Dialog", Font.BOLD, 12));

		tipSupport = new ToolTipSupport("", this);
		tipSupport.hideTipAutomatically(true);

		if( defaultIcon == null )
			defaultIcon = loadImage("Resources/idocument01.gif");
	} // constructor

	/** Release all the Vectors */
	public void cleanup() {
		removeMouseListener(this);
		removeMouseMotionListener(this);
		contextualMenu.removeActionListener(this);
		remove(contextualMenu);

		selectedList.removeAllElements();
		oldSelectedItems.removeAllElements();
		changedItems.removeAllElements();

		contextualMenu = null;
		treeRep = null;
		tree = null;

	}

	public void addNotify() {
		super.addNotify();

		// need to pick up background color dynamically
		backgroundColor = getParent().getBackground();

	} // addNotify

	/** Overide setBackground <br>
	 *  * @param color the new color
	 */
	public void setBackground(Color color)
	{
		super.setBackground(color);
		backgroundColor= color;
	}

	/**
	 * Listeners are added or removed only when the state actually flips. Calling setEnabled(true)
	 * twice would otherwise register them twice and double every mouse event.
	 */
	public void setEnabled(boolean b1) {
		boolean b2 = isEnabled(); // old values of enable attribute
		super.setEnabled(b1); // call on super

		if (b1 && !b2) {
			addMouseListener(this);
			addMouseMotionListener(this);
		} else if (!b1 && b2) {
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
	} // setEnabled

	private Image loadImage(String filename) {
		Image im;

		im = ImageLoader.loadImagefromClassRoot(filename);
		ImageLoader.waitForImage(im);

		return im;
	}

	/**
	 * Update the TreeCanvasBean
	 * 
	 * @param g
	 *            the graphics to paint on
	 */
	public void update(Graphics g) {
		// Bypasses the default clear-then-paint, because the back image covers the whole visible
		// area and clearing would flicker.
		paint(g);
	} // update

	/**
	 * Paint the TreeCanvasBean
	 * 
	 * @param g
	 *            the graphics to paint on
	 */
	public void paint(Graphics g) {
		trace.println("Paint tree canvas");
		trace.println(" ----->graphics = " + g,2);
		trace.println(" ----->graphics bounds = " + g.getClipBounds(),2);
		trace.println("");

		// Everything runs under the lock because backImage, its owner and its origin are static
		// and shared with the other instances.
		synchronized (backImageLock) {
			if (tree == null || treeRep == null)
				return;

			// These are the visible viewport bounds, not the Graphics clip. A scrolled tree
			// therefore caches only the area that can be seen.
			Rectangle bounds = getClipBounds();
			boolean boundsNull = ((bounds == null) ? true : false);
			if (bounds == null) {
				trace.println("paint(): BOUNDS IS NULL");
				bounds = new Rectangle(0, 0, 10, 10);
			}

			trace.println(" -------> bounds = " + bounds,2);

			boolean isMyImage = (backImageOwner == this);
			trace.println("Is it my image: " + isMyImage);

			g.setClip(bounds);

			// the static back image can be reused only if this instance painted it for the same area
			if (backImage != null && isMyImage && !dirtyBackImage
					&& backImage_x == bounds.x && backImage_y == bounds.y
					&& backImage.getWidth(null) == bounds.width
					&& backImage.getHeight(null) == bounds.height) {
				trace.println(
								"Back image is not dirty and still valid : repaint it");
				g.drawImage(backImage, bounds.x, bounds.y, this);
				return;
			}

			generateBackImage(bounds); // generate the back image and go on

			if (backImage != null)
				g.drawImage(backImage, bounds.x, bounds.y, this);
		}
	}

	/** Repaint the component when an image being loaded is complete.
	 * @param img is the image being loaded.
	 * @param infoflags is the flag during loading
	 * @param x, y, w, h are the coordinates of the image */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
			int h) {
		// Returning false once the image is complete or aborted tells the loader to stop sending
		// updates.
		if ((infoflags & ImageObserver.ALLBITS) != 0)
			repaint();
		return ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0);
	}

	/**
	 * Clear the visible area with the background color.
	 */
	public void clearBackImage() {
		trace.println(" TreeCanavasBean - clearBackImage",2);
		Rectangle bounds = getClipBounds();
		Graphics g = getGraphics();
		trace.println(" -------> graphics = " + g,2);

		if (g == null)
			return;

		g.setColor(backgroundColor);
		g.fillRect(bounds.x,bounds.y, bounds.width, bounds.height);
	}

	/** Builds the back image (used for caching)
	 * @param bounds the clipping bounds */
	private void generateBackImage(Rectangle bounds) {
		if (tree == null || treeRep == null)
			return;

		trace.println("Generate back image");
		boolean boundsNull = ((bounds == null) ? true : false);
		if (bounds == null) {
			trace.println("paint(): BOUNDS IS NULL");
			bounds = new Rectangle(0, 0, 10, 10);
		}

		// The buffer is recreated only when the clip size changes. A new buffer has undefined
		// content, so it is marked dirty.
		if (backImage == null || bounds.width != backImage.getWidth(this)
				|| bounds.height != backImage.getHeight(this)) {
			trace.println(" ----> call createImage",2);
			try {
				backImage = createImage(bounds.width, bounds.height);
			} catch (Throwable th) {
				trace.println("Received an exception while trying to create an image");
				if (!isValid()) {
					trace.println("Component is not valid");
				}

				// skip it; it will be painted on the next paint
				return;
			}

			dirtyBackImage = true;
		}
		trace.println(" ----> backImage.size = " + backImage.getWidth(this)
				+ " " + backImage.getHeight(this),2);

		// Ownership and origin are recorded here; paint reuses the buffer only when both still
		// match.
		backImageOwner = this; // we are the new owner
		backImage_x = bounds.x;
		backImage_y = bounds.y;

		Graphics bg = backImage.getGraphics();// must call dispose !
		if (font != null)
			bg.setFont(font);

		// translate the graphics so that the bounds origin maps to (0,0) of the buffer
		bg.setClip(0, 0, bounds.width - 0, bounds.height - 0);
		bg.translate(-bounds.x, -bounds.y);
		bg.setColor(backgroundColor);
		bg.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

		if (maxX == 0)
			maxX = getMaxTreeCellWidth();
		trace.println(" ----> maxX = "+ maxX,2);
		trace.println(" ----> maxY = "+ maxY,2);

		// get the interval of items we must paint
		int ymin = bounds.y;
		int ymax = bounds.y + bounds.height - 1;
		int imin = 0; // min index in tree that is painted
		int imax = 0; // max index in tree that is painted

		if (boundsNull)
			imin = 0;
		else {
			imin = (ymin / decalY) - 1;
			if (imin < 0)
				imin = 0;
		}
		if (boundsNull)
			imax = treeRep.length;
		else {
			imax = (ymax / decalY) + 1;
			if (imax > treeRep.length)
				imax = treeRep.length;
		}

		trace.println(" ----> ymin = " + ymin,2);
		trace.println(" ----> ymax = " + ymax,2);
		trace.println(" ----> imin = " + imin,2);
		trace.println(" ----> imax = " + imax,2);

		drawVerticalLine(bg, bounds);

		int ypos = (1 + imin) * decalY;

		for (int k = imin; k < imax; k++) {
			int minusPos = 0;
			TreeCanvasCell c = tree[k];
			TreeCell t = c.cell;
			int xpos;

			// A cell of type 0 is a directory. minusPos lengthens the connecting line by
			// minusWidth for cells that draw no +/- box, meaning leaves and open directories
			// without children.
			if (t.getType() == 0) { // directory
				if (t.isOpen() && t.hasChild() == false) {
					xpos = decalForDir + t.getLevel() * decalX;
					minusPos = minusWidth;
				} else {
					xpos = decalForDir + t.getLevel() * decalX;
				}
			} else {
				xpos = decalForFic + t.getLevel() * decalX;
				minusPos = minusWidth;
			}

			if (c.textBackgroundColor != null) {
				Rectangle boxRect = getBoundsOfItem(k, bg);
				bg.setColor(c.textBackgroundColor);
				bg.fillRect(boxRect.x, boxRect.y, boxRect.width,
						boxRect.height);
			}

			if (t.isSelectable()) {
				bg.setColor(c.textColor);
			} else {
				bg.setColor(hiddenTextColor);
			}

			// Draw the node text with custom Icon

			Image icon = c.icon;
			if ( t.getMode()==0 ) { // icon before the text
				if( icon != null ) {
					bg.drawImage(icon, xpos,ypos-c.iconHeight+1, null);
				}
				// With mode 0 the icon comes first and the text starts after icon width + 2 +
				// minusWidth. With any other mode the icon follows the text, 2 pixels after its
				// width measured in the selected font.
				bg.drawString(t.getValue(), xpos+c.iconWidth+2+minusWidth, ypos-decalStrY);
			} else { // icon after the text

				bg.drawString(t.getValue(), xpos+minusWidth, ypos-decalStrY);

				if( icon != null ) {
					if( fontMetrics == null )
						fontMetrics = bg.getFontMetrics(selectedFont);
					bg.drawImage(icon, xpos+fontMetrics.stringWidth(t.getValue())+2,ypos-c.iconHeight+1, null);
				}
			}

			// Level 0 cells have no parent, so they get no connector line and no box.
			if (t.getLevel() != 0) {
				bg.setColor(linesColor);
				bg.drawLine(xpos - lineWidth - minusPos, ypos - lineYPos, xpos, ypos -
						lineYPos);

				if (t.getType() == 0) {
					int xBox = xpos - lineWidth - decalForDir;
					int yBox = ypos - lineYPos - plusHeight;

					if (t.hasChild() == false) {
						trace.println(" cell " + t.getValue() +
								" is open and has no child");
					} else {
						// The box is filled with the background first so that the vertical line
						// drawn underneath does not show through it.
						bg.setColor(backgroundColor); // clear the field of the box
						bg.fillRect(xBox, yBox, boxWidth, boxHeight);
						bg.setColor(boxesColor);
						bg.drawRect(xBox, yBox, boxWidth, boxHeight);

						bg.setColor(crossesColor);
						// horizontal line of + or -
						bg.drawLine(xBox + 2, ypos - lineYPos, xBox + 2 + minusWidth,
								ypos - lineYPos);
						// vertical line of +
						if (!t.isOpen())
							bg.drawLine(xpos - decalForDir + decalBarX - decalX, ypos -
									lineYPos - decalStrY, xpos - decalForDir + decalBarX -
									decalX, ypos - lineYPos + decalStrY);
					}
				}
			}
			ypos += decalY;
		}

		trace.println("Repaint: frame items "+ selectedList.size());
		// Selected cells are framed last so that their fill covers the plain text drawn above.
		for (int i = 0; i < selectedList.size(); i++) {
			TreeCanvasCell c = (TreeCanvasCell) selectedList.elementAt(i);
			frameItem(c, bg);
		}

		bg.dispose();
		dirtyBackImage = false;
	}

	/** Draw the vertical lines.
	 * @param g is the graphics to draw on
	 * @param bounds the bound rectangle where to draw */

	private Vector linesVector;
	/**
	 * Draws one vertical connector per directory, from its row down to the row of its last direct
	 * child. The segments depend only on treeRep and decalY, so they are built once and cached in
	 * linesVector. Anything that changes either must set linesVector to null.
	 */
	private void drawVerticalLine(Graphics g, Rectangle bounds) {
		trace.println(" TreeCanvasBean - drawVerticalLine",2);
		trace.println(" -------> g = " + g,2);
		trace.println(" -------> bounds = " + bounds,2);
		if (linesVector == null) {
			linesVector = new Vector(0);

			for (int row = 0; row < treeRep.length; row++) {
				TreeCell t = treeRep[row];
				if (t.getType() == 0) {
					int pos = t.getLevel();
					int xpos = decalBarX + pos * decalX;
					int ypos = (1 + row) * decalY;

					// offset of the last direct child
					int lim = 0;
					// The scan stops at the first cell at the same or a higher level, since that
					// cell is past this directory's subtree. lim keeps the offset of the last cell
					// exactly one level deeper.
					for (int k = row + 1; k < treeRep.length; k++) {
						int i = treeRep[k].getLevel();
						if (i <= pos) {
							break;
						} else if (i == pos + 1) {
							lim = k - row;
						}
					}
					// Example with decalY = 17, a directory at row 2 and its last direct child 3
					// rows below: ypos = 51 and limy = 51 + 9 + 2 * 17 = 94. A directory without
					// direct children gets no segment.
					int limy = ypos + (decalY - decalBarY) + (lim - 1) * decalY;
					if (lim != 0)
						linesVector.addElement(new int[] {xpos, ypos, limy});
				}
			}
		}

		int top = bounds.y;
		int bottom = bounds.y + bounds.height;
		trace.println(" -------> Clipping limits: top=" + top + " bottom=" +
				bottom,5);

		g.setColor(linesColor);

		for (int i = 0; i < linesVector.size(); i++) {
			int[] line = (int[]) linesVector.elementAt(i);

			// skip segments that are entirely outside the clip bounds
			if (line[1] <= bottom && line[2] >= top) {

				int ytopline = line[1];
				int ybottomline = line[2];

				// segment partly in the clip bounds: clamp its ends
				if (line[1] < top)
					ytopline = top - 5;
				if (line[2] > bottom)
					ybottomline = bottom + 5;
				trace.println(" ---------- > drawLine = " + line[0] + " " +
						ytopline + " to " + line[0] + " " + ybottomline,5);
				g.drawLine(line[0], ytopline, line[0], ybottomline);
			}
		}
	}

	/** Set the tree to display.
	 * @param rep is the tree to be displayed */
	public void setTree(TreeCell[] rep) {
		setTree(rep, true);
	}

	/**
	 * The old selection is moved into oldSelectedItems before the canvas cells are rebuilt.
	 * buildCanvasTree then restores it for each new cell that is the same object (matched by
	 * identity). Cells that do not match stay in oldSelectedItems until the next sweep.
	 */
	public void setTree(TreeCell[] rep, boolean repaintInd) {
		trace.println("Set a new tree");
		trace.println(" -----> treeRep.length = " +rep.length,2);
		// The cached connector segments belong to the old tree and must be rebuilt.
		linesVector = null;
		treeRep = rep;

		trace.println("Place "+ selectedList.size()+" elements in the old selection list");
		for (int i = 0; i < selectedList.size(); i++) {
			TreeCanvasCell c = (TreeCanvasCell) selectedList.elementAt(i);
			oldSelectedItems.addElement(c.cell);
		}
		selectedList.removeAllElements();
		dirtyBackImage = true;

		buildCanvasTree();

		maxX = getMaxTreeCellWidth();
		maxY = treeRep.length * decalY;

		trace.println(" -----> maxX = " + maxX,2);
		trace.println(" -----> maxY= " + maxY,2);

		posCursor = 0;
		trace.println(" -----> doRepaint = " + repaintInd,2);
		if (repaintInd) {
			repaint();
		}

		Dimension p = getPreferredSize();
		Dimension q = getSize();

		trace.println(" -----> preferredSize = " + p,2);
		trace.println(" -----> Size = " + q,2);

		// The component is resized only when its preferred size changes, which lets an enclosing
		// Scroller update its scrollbars.
		if (p.width != q.width || p.height != q.height) {
			setSize(p);
		}
	}

	/** Returns the tree. */
	public final TreeCell[] getTree() {
		return treeRep;
	}

	private TreeCell[] treeRep;

	private TreeCanvasCell[] tree;

	private Hashtable iconsTable = new Hashtable();

	/*
	 * Builds the canvas cells from the tree cells and loads their icons, so
	 * that it is done once and not at each paint.
	 */
	private void buildCanvasTree() {
		trace.println(" TreeCanvasBean - buildCanvasTree",2);
		tree = new TreeCanvasCell[treeRep.length];

		for (int k = 0; k < treeRep.length; k++) {

			TreeCell t = treeRep[k];
			TreeCanvasCell c = new TreeCanvasCell();

			tree[k] = c;

			c.cell = t;
			c.index = k;

			Image icon = null;
			String iconName = t.getIconName();
			if( iconName == null ) {
				Object object = t.getOriginObject();
				if( object instanceof Leaf ) {
					icon = ((Leaf)object).getIconImage();
				}
			} else if( iconName != null && iconName.length() != 0 ) {
				icon = (Image)iconsTable.get(iconName);
				if( icon == null ) {
					icon = loadImage(iconName);
					if( icon != null ) {
						iconsTable.put(iconName,icon);
					} else {
						trace.println("No icon for "+iconName+" from tree cell "+t.getValue()+". Using default one.");
						icon = defaultIcon;
						// A missing icon is cached under its name as the default icon, so a file
						// that failed to load is not requested again.
						if( defaultIcon != null )
							iconsTable.put(iconName,defaultIcon);
					}
				}
			}
			c.icon = icon;

			if( icon == null ) {
				c.iconWidth = 0;
				c.iconHeight = 0;
			}else {
				c.iconWidth = icon.getWidth(null);
				c.iconHeight = icon.getHeight(null);
			}

			c.textBackgroundColor = t.getTextBackgroundColor();

			// keep the selection of cells that were selected in the previous tree
			if (oldSelectedItems.contains(t)) {
				trace.println("Ha, this cell was selected in an old tree and is still selected");
				selectedList.addElement(c);
				oldSelectedItems.removeElement(t);
			}
		}
	}

	/**
	 * Set the fonts used for the text of normal and selected items.
	 * 
	 * @param d
	 *            the default font
	 * @param s
	 *            the font of selected items
	 */
	public void setTextFonts(Font d, Font s) {
		defaultFont = d;
		selectedFont = s;

		setFont(defaultFont);
		dirtyBackImage = true;

		// recompute max dimensions
		maxX = getMaxTreeCellWidth();

		trace.println(" -----> maxX = " + maxX,2);

		trace.println(" -----> doRepaint ",2);
		repaint();

		Dimension p = getPreferredSize();
		Dimension q = getSize();

		trace.println(" -----> preferredSize = " + p,2);
		trace.println(" -----> Size = " + q,2);

		if (p.width != q.width || p.height != q.height) {
			setSize(p);
		}
	}

	public void setFont(Font f) {
		if (f == null)
			return;
		// Fonts are compared by identity: setting the same Font object again does nothing.
		if (f == font) // take it only one time
			return;

		super.setFont(f);

		font = f;
		Graphics g = getGraphics();
		if (g == null) {
			return;
		}
		// The cell height follows the selected font, which is the larger bold one by default, so
		// bold text still fits its row.
		fontMetrics = g.getFontMetrics(selectedFont);
		setCellHeight(fontMetrics.getHeight());
	}

	/**
	 * The row height is never below minDecalY (17) nor below the selected font's height. Changing
	 * it moves every row, so the sizes and connector segments are recomputed.
	 */
	public void setCellHeight(int i) {
		if (i < minDecalY)
			i = minDecalY;
		if (fontMetrics != null && i < fontMetrics.getHeight()) {
			i = fontMetrics.getHeight();
		}
		if (decalY == i)
			return;
		decalY = i;
		if (treeRep != null) {
			maxX = getMaxTreeCellWidth();
			maxY = treeRep.length * decalY;
			linesVector = null;
		}
		setSize(getPreferredSize());
		dirtyBackImage = true;
		repaint();
	}

	/** Compute the maximum width of all TreeCells. */
	private final int getMaxTreeCellWidth() {
		trace.println(" TreeCanvasBean - getMaxTreeCellWidth",2);
		if (fontMetrics == null) {
			Graphics g = getGraphics();
			if (g == null) {
				Component p = getParent();
				if (p != null)
					g = p.getGraphics();
				while (p != null && g == null) {
					p = p.getParent();
					if (p != null)
						g = p.getGraphics();
				}
				if (g == null)
					return 0;
			}
			fontMetrics = g.getFontMetrics(selectedFont);
			g.dispose();
		}

		if (tree == null)
			return 0;
		FontMetrics f = fontMetrics;
		int maxX = 0;

		for (int k = 0; k < tree.length; k++) {
			TreeCanvasCell c = tree[k];
			TreeCell t = c.cell;

			int leng = f.stringWidth(t.getValue()) + t.getLevel() * decalX +
					c.iconWidth;

			if (leng > maxX)
				maxX = leng;

		}
		return maxX;
	}

	/** Returns the preferred size of the tree
	 * @return preferredSize */

	public Dimension getPreferredSize() {
		// 30 extra pixels of width and 4 of height are added beyond the last row.
		if (maxX == 0)
			maxX = getMaxTreeCellWidth();
		return new Dimension(maxX
				+
				30, // a bit more for scrolling
				maxY + 4); // bottom border
	} // getPreferredSize

	public Dimension getMinimumSize() {
		return getPreferredSize();
	} // getMinimumSize

	/*
	 * Returns the canvas cell built for the given tree cell.
	 */
	private final TreeCanvasCell getCanvasCell(TreeCell t) {
		if (treeRep == null || t == null)
			return null;
		for (int k = 0; k < treeRep.length; k++)
			if (treeRep[k] == t)
				return tree[k];
		return null;
	}

	public final TreeCell getTreeCellOnXY(int x, int y) {
		TreeCanvasCell g = getTreeCanvasCellOnXY(x, y);
		if (g != null)
			return g.cell;
		return null;
	}

	/*
	 * Returns the cell at the coordinate (x,y) on the canvas. A click on the
	 * box of a directory returns a cell with a null TreeCell.
	 */
	private final TreeCanvasCell getTreeCanvasCellOnXY(int x, int y) {

		if (treeRep == null)
			return null;

		int pos = y / decalY;

		// filter the events that are outside the object
		if (pos < 0 || pos >= treeRep.length)
			return null;

		Graphics g = getGraphics();
		Rectangle r = (g == null) ? null : getBoundsOfItem(pos, g);

		if ((r != null) && (r.contains(x, y)))
			return tree[pos];

		r = getCheckBoxItem(pos);
		if ((r != null) && (r.contains(x, y))) {
			// click on the +/- box of a directory
			TreeCanvasCell group = new TreeCanvasCell();
			group.cell = null;
			group.index = pos;
			return group;
		}

		return null;
	}

	private final TreeCanvasCell getLeafOnPos(int pos) {
		if (tree == null) // not yet filled
			return null;

		// filter the events that are outside the object
		if (pos < 0 || pos >= treeRep.length)
			return null;

		return tree[pos];
	}

	private final int getPosOfLeaf(TreeCell leaf) {
		for (int k = 0; k < treeRep.length; k++) {
			if (leaf == treeRep[k]) {
				return k;
			}
		}
		return -1;
	}

	// Properties of the items - selected/unselected

	/** frame the item to select it */
	public void frameItem(int pos) {
		frameItem(pos, getGraphics());
	}

	private void frameItem(int pos, Graphics g) {
		frameUnframeItem(getLeafOnPos(pos), true, g);
	}

	public void frameItem(TreeCell t) {
		trace.println("Select an item from its TreeCell");

		TreeCanvasCell c = getCanvasCell(t);
		if (c == null)
			return;
		frameItem(c.index);
	}

	private void frameItem(TreeCanvasCell c, Graphics g) {
		frameUnframeItem(c, true, g);
	}

	/** unframe the item to unselect it */
	public void unframeItem(int pos) {
		unframeItem(pos, getGraphics());
	}

	public void unframeItem(TreeCell t) {
		TreeCanvasCell g = getCanvasCell(t);
		if (g == null)
			return;
		unframeItem(g.index);
	}

	private void unframeItem(int pos, Graphics g) {
		frameUnframeItem(getLeafOnPos(pos), false, g);
	}

	private void unframeItem(TreeCanvasCell c, Graphics g) {
		frameUnframeItem(c, false, g);
	}

	/** Frame or unframe an item: update the selection and redraw it */
	private void frameUnframeItem(TreeCanvasCell c, boolean toFrame, Graphics g) {
		if (c == null)
			return;
		boolean hidden = c.textColor.equals(hiddenTextColor);

		int i = c.index;
		TreeCell t = c.cell;
		if (toFrame)
			trace.println("Frame item "+ t.getValue());
		else
			trace.println("Unframe item "+ t.getValue());
		if (!selectedList.contains(c) && toFrame) {
			trace.println("Add "+ t.getValue()+" in selection");
			dirtyBackImage = true;
			selectedList.addElement(c);
		} else if (selectedList.contains(c) && toFrame == false) {
			trace.println("Remove "+ t.getValue()+" in selection");
			dirtyBackImage = true;
			selectedList.removeElement(c);
		}

		if (g == null)
			return;

		Rectangle r = getBoundsOfItem(i, g);

		int xpos;

		if (t.getType() == 0) {
			xpos = decalForDir + t.getLevel() * decalX;
		} else {
			xpos = decalForFic + t.getLevel() * decalX;
		}

		int ypos = (1 + i) * decalY;

		// The item is drawn into a private buffer and copied in one step, so the text never
		// flashes between fill and redraw.
		Image b = createImage(r.width, r.height);
		Graphics bg = b.getGraphics(); // must call dispose !
		bg.setClip(0, 0, r.width, r.height);
		bg.translate(-r.x, -r.y); // hide the coordinates translation

		if (selectedList.contains(c))
			bg.setColor(selectedFillColor);
		else if (c.textBackgroundColor != null)
			bg.setColor(c.textBackgroundColor);
		else
			bg.setColor(backgroundColor);

		bg.fillRect(r.x, r.y, r.width, r.height);

		// choose the color and draw text
		if (!t.isSelectable()) {
			bg.setColor(hiddenTextColor);
		} else {
			bg.setColor(toFrame ? selectedTextColor : c.textColor);
		}

		if (toFrame) {
			bg.setFont(selectedFont);
		} else {
			bg.setFont(defaultFont);
		}

		// draw the icon and the text on background buffer
		Image icon = c.icon;
		if ( t.getMode()==0 ) {
			if( icon != null ) {
				bg.drawImage(icon, xpos,ypos-c.iconHeight+1, null);
			}
			bg.drawString(t.getValue(), xpos+c.iconWidth+2+minusWidth, ypos-decalStrY);
		} else {
			bg.drawString(t.getValue(), xpos+minusWidth, ypos-decalStrY);
			if( icon != null ) {
				if( fontMetrics == null )
					fontMetrics = bg.getFontMetrics(selectedFont);
				bg.drawImage(icon, xpos+fontMetrics.stringWidth(t.getValue())+2,ypos-c.iconHeight+1, null);
			}
		}

		// repaint the component
		g.setClip(r.x + 3, r.y, r.width , r.height - 1);
		g.drawImage(b, r.x, r.y, null);

		b.flush(); // release memory resources
		bg.dispose();
	}

	public Rectangle getCheckBoxItem(int pos) {
		trace.println(" TreeCanvasBean - getCheckBoxItem : " +pos,2);
		if (pos < 0 || pos >= treeRep.length
				|| treeRep[pos].getType() != 0)
			return null;

		int xpos = decalForDir + treeRep[pos].getLevel() * decalX;
		int ypos = (1 + pos) * decalY;
		int xBox = xpos - lineWidth - decalForDir;
		int yBox = ypos - lineYPos - plusHeight;
		return new Rectangle(xBox, yBox, boxWidth, boxHeight);
	}

	/**
	 * Get the bounds of the item that is on this position
	 * 
	 * @param pos
	 *            the position of the item in the table
	 */
	public Rectangle getBoundsOfItem(int pos) {
		Rectangle b = null;
		Graphics g = getGraphics();
		if (g != null)
			b = getBoundsOfItem(pos, g);
		return b;
	}

	/**
	 * Get the bounds of the item that is on this position
	 * 
	 * @param pos
	 *            the position of the item in the table
	 * @param bg
	 *            used for retrieving the {FontMetrics}
	 */
	public final Rectangle getBoundsOfItem(int pos, Graphics bg) {
		// The width is the larger of the text widths in the selected and default fonts, plus icon
		// width and 10 pixels of margin. The frame then covers the text whichever font is drawn.
		// The box starts 2 pixels left of the cell and 2 pixels below the previous row, with
		// height decalY - 1.
		trace.println("TreeCanvasBean - getBoundsOfItem",10);
		trace.println(" ----> index = " + pos,10);
		trace.println(" ----> bg = " + bg,10);
		if (pos < 0 || pos >= treeRep.length)
			return null;
		TreeCanvasCell c = tree[pos];
		TreeCell t = c.cell;

		FontMetrics fA = bg.getFontMetrics(selectedFont);
		FontMetrics fB = bg.getFontMetrics(defaultFont);

		int lengA = 6 + fA.stringWidth(t.getValue()) + c.iconWidth + 4;
		int lengB = 6 + fB.stringWidth(t.getValue()) + c.iconWidth + 4;

		// Take the larger of the two widths (selected and default font).
		int leng = lengA;
		if (lengB > lengA)
			leng = lengB;

		int length = leng;

		int height = decalY - 1;
		int xpos;

		if (t.getType() == 0) {
			xpos = decalForDir + t.getLevel() * decalX - 2;
		} else {
			xpos = decalForFic + t.getLevel() * decalX - 2;
		}

		int ypos = pos * decalY + 2;

		trace.println(" ------------> " + xpos + " " + ypos + " " +
				(length) + " " + height,10);
		return new Rectangle(xpos, ypos, length, height);
	} // getBoundsOfItem

	/**
	 * Draw the item highlighted
	 * 
	 * @param pos
	 *            the position of the item in the table
	 */
	private void highlightItem(int pos) {
		highlightItem(pos, true);
	}

	/**
	 * Draw the item not highlighted
	 * 
	 * @param pos
	 *            the position of the item in the table
	 */
	private void unhighlightItem(int pos) {
		highlightItem(pos, false);
	}

	private void highlightItem(int pos, boolean toHighlight) {
		if (pos < 0 || pos >= treeRep.length)
			return;
		TreeCanvasCell c = tree[pos];
		TreeCell t = c.cell;

		int xpos;
		if (t.getType() == 0) {
			xpos = decalForDir + t.getLevel() * decalX;
		} else {
			xpos = decalForFic + t.getLevel() * decalX;
		}

		int ypos = (1 + pos) * decalY;

		Graphics g = getGraphics();
		if (g == null)
			return;

		boolean hidden = c.textColor.equals(hiddenTextColor);

		Rectangle r = getBoundsOfItem(pos, g);

		Image b = createImage(r.width, r.height);

		Graphics bg = b.getGraphics(); // must call dispose !
		bg.setClip(0, 0, r.width, r.height);
		bg.translate(-r.x, -r.y); // make the g begin at (0,0)

		if (selectedList.contains(c))
			bg.setColor(selectedFillColor);
		else if (c.textBackgroundColor != null)
			bg.setColor(c.textBackgroundColor);
		else
			bg.setColor(backgroundColor);

		bg.fillRect(r.x, r.y, r.width, r.height);

		Color color;

		if (toHighlight) {
			// When highlighting, a cell drawn in the hidden color turns gray. A selected cell uses
			// highlightedTextColor. Otherwise the cell keeps its own color.
			color = hidden ? Color.gray : (isLeafInSelection(t) ? highlightedTextColor : c.textColor);
		} else {
			if (!t.isSelectable()) {
				color = hiddenTextColor;
			} else {
				color = isLeafInSelection (t) ? selectedTextColor : c.textColor;
			}
		}

		bg.setColor(color);

		if (isLeafInSelection (t)) {
			bg.setFont(selectedFont);
		} else {
			bg.setFont(defaultFont);
		}

		Image icon = c.icon;
		if ( t.getMode()==0 ) {
			if( icon != null ) {
				bg.drawImage(icon, xpos,ypos-c.iconHeight+1, null);
			}
			bg.drawString(t.getValue(), xpos+c.iconWidth+2+minusWidth, ypos-decalStrY);
		} else {

			bg.drawString(t.getValue(), xpos+minusWidth, ypos-decalStrY);

			if( icon != null ) {
				if( fontMetrics == null )
					fontMetrics = bg.getFontMetrics(selectedFont);
				bg.drawImage(icon, xpos+fontMetrics.stringWidth(t.getValue())+2,ypos-c.iconHeight+1, null);
			}
		}

		g.setClip(r.x + 3, r.y, r.width, r.height - 1);
		g.drawImage(b, r.x, r.y, null);

		bg.dispose();
		b.flush(); // release memory resources
		g.dispose();
	}

	/**
	 * Draw the item at the given position.
	 * 
	 * @param pos
	 *            the position of the item in the table
	 * @param c
	 *            the color to draw the text. If null, use the cell color
	 */
	public void drawItem(int pos, Color c) {
		trace.println("TreeCanvasBean - drawItem : " +pos,2);
		if (pos < 0 || pos >= treeRep.length)
			return;
		TreeCanvasCell c1 = tree[pos];
		TreeCell t = c1.cell;

		int xpos;
		if (t.getType() == 0) {
			xpos = decalForDir + t.getLevel() * decalX;
		} else {
			xpos = decalForFic + t.getLevel() * decalX;
		}
		int ypos = (1 + pos) * decalY;

		String s = t.getValue();
		int board = fontMetrics.stringWidth(s);
		int length = xpos + c1.iconWidth + 2 + 4 - 2 + board + 2 + 1;
		Graphics g = getGraphics();
		if (g == null)
			return;

		if (c == null)
			c = c1.textColor;

		g.setColor(c);

		if (t.getMode() == 0) {
			g.drawString(t.getValue(), xpos + c1.iconWidth + 2 + minusWidth, ypos - decalStrY);
		} else {

			g.drawString(t.getValue(), xpos + minusWidth, ypos - decalStrY);

		}
		g.dispose();
	}

	// listeners
	private Vector leafListeners;

	private Vector contextualMenuListeners;

	/**
	 * This holds at most one listener, set only by addContextualMenuListener.
	 */
	private ContextualMenuListener WRlistener;

	// position mouse
	private int posCursor;

	private int lastClickedIndex;

	// index of the reference item for a range selection with shift
	private int lastSelectRefClickedIndex = -1;

	// Events generated
	public void fireLeafEvent(LeafEvent evt) {
		Vector v = new Vector();
		synchronized (this) {
			v = (Vector) leafListeners.clone();
		}
		for (int i = 0; i < v.size(); i++) {
			((LeafListener) (v.elementAt(i))).leafStateChanged(evt);
		}
	}

	public synchronized void addLeafListener(LeafListener l) {
	 leafListeners.addElement(l);
	} // addLeafListener

	public synchronized void removeLeafListener(LeafListener l) {
	 leafListeners.removeElement(l);
	} // removeLeafListener

	/**
	 * Type 0 asks for menu creation, 1 asks for display and 2 reports a selected entry. The
	 * listener kept in WRlistener is always notified before the others.
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent evt) {
		 if (WRlistener != null) {
		 switch (evt.getType()) {
		 case ContextualMenuEvent.ASK_CREATION:
		 WRlistener.contextualMenuCreationAsked(evt);
		 break;

		 case ContextualMenuEvent.ASK_DISPLAY:
		 WRlistener.contextualMenuDisplayAsked(evt);
		 break;

		 case ContextualMenuEvent.SELECTED:
		 WRlistener.contextualMenuSelected(evt);
		 break;
		 }
		 }

		Vector v = new Vector();
		synchronized (this) {
			v = (Vector) contextualMenuListeners.clone();
		}
		for (int i = 0; i < v.size(); i++) {
			ContextualMenuListener v1 = (ContextualMenuListener) v.elementAt(i);

			switch (evt.getType()) {

			case ContextualMenuEvent.ASK_CREATION:
				v1.contextualMenuCreationAsked(evt);
				break;
			case ContextualMenuEvent.ASK_DISPLAY:
				v1.contextualMenuDisplayAsked(evt);
				break;
			case ContextualMenuEvent.SELECTED:
				v1.contextualMenuSelected(evt);
				break;
			}
		}
	} // fireContextualMenuEvent

	public synchronized void addContextualMenuListener(ContextualMenuListener l) {
		// this listener class is kept apart and notified first
		if (l.getClass().getName().equals("mercury.portal.cs.TreeCanvasBeanCS") )
			WRlistener = l;
		else
			contextualMenuListeners.addElement(l);

	}

	public synchronized void removeContextualMenuListener(
			ContextualMenuListener l) {
		if (WRlistener == l)
			WRlistener = null;
		else
			contextualMenuListeners.removeElement(l);
	}

	private Vector changedItems;

	public Vector selectedList, oldSelectedItems;

	public Object[] getSelectedObjects() {
		trace.println("GetSelected objects: "+changedItems.size());
		TreeCell r[] = new TreeCell[changedItems.size()];
		changedItems.copyInto(r);
		return r;
	}

	public TreeCell[] getCurrentSelection() {

		TreeCell r[] = new TreeCell[selectedList.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = ((TreeCanvasCell) selectedList.elementAt(i)).cell;
		}
		return r;
	}

	public boolean allowsMultipleSelection() {
		return enableMultiSelection;
	}

	// implements interface MouseListener
	public void mousePressed(MouseEvent e) {

		TreeCanvasCell r = getTreeCanvasCellOnXY(e.getX(), e.getY());
		if (r == null)
			return;
		TreeCell t = (r == null) ? null : r.cell;

		// A null cell means the click was on a +/- box. The click is turned into an open or close
		// request; an open directory without children is left alone.
		if (t == null) { // user pressed on the box: expand/collapse
			t = treeRep[r.index];
			if (t.getType() != 0)
				return;

			if (t.isOpen()) {
				if (t.hasChild() == true) {
					closeNode(t);
				}
			}
			else
				openNode(t);
			return;
		}

		if (e.isPopupTrigger()) {
			boolean shift, ctrl;
			shift = e.isShiftDown();
			ctrl = e.isControlDown();

			if (ctrl && shift && enableMultiSelection) {
				addToSelection(r, t, false);
			} else if (ctrl && enableMultiSelection) {
				lastSelectRefClickedIndex = r.index;
				selectItems(t);
			} else if (shift && enableMultiSelection) {
				addToSelection(r, t, true);
			} else {
				lastSelectRefClickedIndex = r.index;
				// do not sweep and select if the leaf is already in the selection
				if (!isLeafInSelection(t)) {
					sweep();
					selectItems(t);
				}
			}

			trace.println("show ctx menu in mousePressed");
			showContextualMenu(t, e.getX(), e.getY());
		}
	}

	/*
	 * Selects the range of cells between the reference item and the clicked
	 * one; the previous selection is swept first when shift is true.
	 */
	private void addToSelection(TreeCanvasCell r, TreeCell t, boolean shift) {
		if (selectedList.size() == 0) {
			lastSelectRefClickedIndex = r.index;
			selectItems(t);
		} else {
			// when only the reference item is selected, skip it in the range
			int check = 0;
			if (selectedList.size() == 1 && !isLeafInSelection( t))
				check = 1;
			// With shift alone, the previous selection is replaced. With ctrl+shift (shift ==
			// false), the range is added to it.
			if (shift && check == 0)
				sweep();

			int min, max;
			if (lastSelectRefClickedIndex < r.index) {
				min = lastSelectRefClickedIndex + check;
				max = r.index;
			} else {
				min = r.index;
				max = lastSelectRefClickedIndex - check;
			}
			TreeCell[] cells = new TreeCell[max - min + 1];
			for (int i = min; i <= max; ++i) {
				cells[i - min] = treeRep[i];
			}
			selectItems(cells);
		}
	}

	public void mouseReleased(MouseEvent e) {
		TreeCanvasCell r = getTreeCanvasCellOnXY(e.getX(), e.getY());
		TreeCell t = (r == null) ? null : r.cell;

		if (t != null) {
			boolean shift, ctrl;
			shift = e.isShiftDown();
			ctrl = e.isControlDown();

			if (ctrl && shift && enableMultiSelection) {
				addToSelection(r, t, false);
			} else if (ctrl && enableMultiSelection) {
				lastSelectRefClickedIndex = r.index;
				if (isLeafInSelection(t)) { // already selected
					// A ctrl right-click on a selected cell keeps it selected, so that a
					// contextual menu can act on it.
					if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
						unselectItems(t);
					}
				} else {
					selectItems(t);
				}
			} else if (shift && enableMultiSelection) {
				addToSelection(r, t, true);
			} else {
				lastSelectRefClickedIndex = r.index;

				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					// a right click on a leaf already selected keeps the selection
					if (!isLeafInSelection(t)) {
						sweep();
						selectItems(t);
					}
				} else {
					// A plain left click on the only selected cell does nothing; otherwise the
					// selection becomes just this cell.
					if ((isLeafInSelection(t) && selectedList.size() != 1)
							|| (!isLeafInSelection(t))) {
						sweep();
						selectItems(t);
					}
				}
			}

			lastClickedIndex = r.index;

			Graphics g = getGraphics();
			if (g != null)
				g.dispose();

			if (e.isPopupTrigger()) {
				trace.println("show ctx menu in mouseReleased");
				showContextualMenu(t, e.getX(), e.getY());
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
		// unhighlight the cell under the cursor
		if (posCursor != 0) {
			unhighlightItem(posCursor);
		}
		posCursor = 0;

		// remove tip
		tipSupport.hideTip();
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		TreeCanvasCell r = getTreeCanvasCellOnXY(e.getX(), e.getY());
		// Row 0 is used as "no cell under the cursor", so posCursor 0 always means nothing is
		// highlighted.
		int pos = (r == null || r.cell == null) ? 0 : r.index;
		if (pos == posCursor)
			return;

		unhighlightItem(posCursor);

		tipSupport.hideTip();

		posCursor = pos;

		if (posCursor != 0) {
			highlightItem(posCursor);
			// cell has changed, display a new tip
			tipSupport.setLabel(r.cell.getValue());
			// The tip is placed on the baseline of the hovered row rather than at the mouse y.
			int y = (1 + e.getY() / decalY) * decalY;
			tipSupport.showTip(new Point(e.getX(), y));
		}
	}

	public void mouseClicked(MouseEvent e) {

		TreeCanvasCell r = getTreeCanvasCellOnXY(e.getX(), e.getY());
		TreeCell t = (r == null) ? null : r.cell;
		if (t == null)
			return;

		if (e.isPopupTrigger()) {
			trace.println("show ctx menu in mouseClicked");
			showContextualMenu(t, e.getX(), e.getY());
		}

		if (e.getClickCount() > 1) {
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
				boolean refresh = false;
				// an open directory without child has to be refreshed
				if (t.getType() == 0 && t.isOpen()
						&& !t.hasChild()) {
					refresh = true;
				}
				trace.println("reopen after activate = "+ refresh);

				activateItem(t);

				if (refresh) {
					fireLeafEvent(new LeafEvent(this, t, 2));
				}

				Graphics g = getGraphics();
				if (g != null) {
					g.dispose();
				}
			}
		}
	}

	public boolean isLeafInSelection(TreeCell leaf) {
		int i;
		for (i = 0; i < selectedList.size(); i++) {
			if (((TreeCanvasCell) selectedList.elementAt(i)).cell == leaf)
				return true;
		}
		return false;
	} // isLeafInSelection

	public void showContextualMenu(TreeCell t) {

		// remove tip
		tipSupport.hideTip();
		int pos = getPosOfLeaf(t);
		if (pos >= 0) {
			// display the menu at the middle of the item
			Rectangle rect = getBoundsOfItem(pos);
			if (rect != null) {
				menuPosx = rect.x + rect.width / 2;
				menuPosy = rect.y + rect.height / 2;
			}
		}

		fireContextualMenuEvent(new ContextualMenuEvent(this, t));
	}

	private void showContextualMenu(TreeCell t, int x, int y) {
		// remove tip
		tipSupport.hideTip();
		menuPosx = x;
		menuPosy = y;
		fireContextualMenuEvent(new ContextualMenuEvent(this, t));
	}

	/**
	 * Empties the selection. changedItems receives every current and carried-over cell before the
	 * events fire, so listeners can read them through getSelectedObjects. Events of type 1 with a
	 * null cell mean "all unselected".
	 */
	public void sweep() {

		trace.println("Remove from selection all item: "+
				(selectedList.size() + oldSelectedItems.size()));
		changedItems = new Vector();
		for (int i = 0; i < selectedList.size(); i++) {
			TreeCanvasCell c = (TreeCanvasCell) selectedList.elementAt(i);
			changedItems.addElement(c.cell);
		}
		// also insert old items
		for (int i = 0; i < oldSelectedItems.size(); i++) {
			TreeCell t = (TreeCell) oldSelectedItems.elementAt(i);
			changedItems.addElement(t);
		}

		fireLeafEvent(new LeafEvent(this, null, 1));

		fireLeavesEvent(new LeavesEvent(this, null, 1));

		selectedList.removeAllElements();
		oldSelectedItems.removeAllElements();

		dirtyBackImage = true;
	}

	/** Open node <br>
	 * * @param TreeCell t- the tree cell to open */
	public void openNode(TreeCell t) {
		if (t.getType() != 0)
			return;
		if (t.isOpen())
			return;

		changedItems.removeAllElements();

		fireLeafEvent(new LeafEvent(this, t, 2));
	}

	/** Close node <br>
	 * * @param TreeCell t- the tree cell to close */
	public void closeNode(TreeCell t) {
		if (t.getType() != 0)
			return;
		if (!t.isOpen())
			return;
		changedItems.removeAllElements();

		fireLeafEvent(new LeafEvent(this, t, 2));
	}

	/** Activate an item <br>
	 * * @param TreeCell t- the tree cell to activate */
	public void activateItem(TreeCell t) {
		changedItems.removeAllElements();
		changedItems.addElement(t);
		fireLeafEvent(new LeafEvent(this, t, 3));
	}

	private Vector leavesListeners = new Vector();

	private void selectItems(TreeCell t) {
		TreeCell r[] = new TreeCell[1];
		r[0] = t;
		selectItems(r);
	}

	private void unselectItems(TreeCell t) {
		TreeCell r[] = new TreeCell[1];
		r[0] = t;
		unselectItems(r);
	}

	/**
	 * Select a list of items
	 * 
	 * @param items
	 *            is the items list
	 */
	public void selectItems(TreeCell[] items) {
		// changedItems is refilled before any event is sent, so during the events it holds exactly
		// the items passed in. One per-item event (type 0) is sent for each item, followed by one
		// event for the whole array.
		changedItems.removeAllElements();

		dirtyBackImage = true;

		for (int i = 0; i < items.length; i++) {
			changedItems.addElement(items[i]);
			fireLeafEvent(new LeafEvent(this, items[i], 0));
		}

		fireLeavesEvent(new LeavesEvent(this, items, 0));
	}

	/**
	 * Unselect a list of items
	 * 
	 * @param items
	 *            is the items list
	 */
	public void unselectItems(TreeCell[] items) {

		changedItems.removeAllElements();
		dirtyBackImage = true;

		for (int i = 0; i < items.length; i++) {
			changedItems.addElement(items[i]);
			fireLeafEvent(new LeafEvent(this, items[i], 1));
		}

		fireLeavesEvent(new LeavesEvent(this, items, 1));

	}

	public void fireLeavesEvent(LeavesEvent evt) {
		int i;
		Vector v;
		synchronized (this) {
			v = (Vector) leavesListeners.clone();
		}
		for (i = 0; i < v.size(); i++) {
			LeavesListener v1 = (LeavesListener) v.elementAt(i);
			v1.leavesStateChanged(evt);
		}
	}

	public synchronized void addLeavesListener(LeavesListener l) {
		leavesListeners.addElement(l);
	}

	public synchronized void removeLeavesListener(LeavesListener l) {
		leavesListeners.removeElement(l);
	}

	public void addItemListener(ItemListener l) {
	} // addItemListener

	public void removeItemListener(ItemListener l) {
	} // removeItemListener

	// implements interface ContextualMenuListener
	public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent evt) {
		// rebuild the popup menu from the menu of the event and show it
		MenuBarMenu menu = evt.getMenu();
		if (menu == null) {
			trace.println("menu is null");
		}

		// The popup is rebuilt each time instead of reused, so entries from a previous menu never
		// remain.
		contextualMenu.removeAll();
		contextualMenu.removeActionListener(this);
		remove(contextualMenu);
		contextualMenu = new PopupMenu((String) null);

		if (menu != null) {
			MenuBarItem[] items = menu.getItems();
			for (int i = 0; i < items.length; ++i) {
				treatMenu(items[i], contextualMenu);
			}
		}

		add(contextualMenu);
		contextualMenu.addActionListener(this);
		// Showing the popup requires the component to be on screen; otherwise the call is skipped.
		if (isShowing()) { // avoid an error when the component is removed
			contextualMenu.show(this, menuPosx, menuPosy);
		}
	} // contextualMenuDisplayAsked

	/*
	 * Adds the given menu item, recursively for sub menus, to the AWT menu.
	 */
	private void treatMenu(MenuBarItem menuItem, Menu catMenu) {
		MenuItem item = null;

		if (menuItem instanceof MenuBarMenu) {
			MenuBarMenu mitem = (MenuBarMenu) menuItem;
			MenuBarItem[] items = mitem.getItems();

			Menu menu = new Menu(mitem.getLabel());
			if (items.length > 0) {
				for (int j = 0; j < items.length; ++j) {
					treatMenu(items[j], menu);
				}
			}
			// the sub menu is enabled if at least one of its items is
			boolean tokeepSpreadGray = false;
			for (int m = 0; m < items.length; ++m) {
				if (items[m].isEnabled()) {
					tokeepSpreadGray = true;
					break;
				}
			}
			menu.setEnabled(tokeepSpreadGray);
			catMenu.add(menu);
			menu.addActionListener(this);
		}

		if (menuItem instanceof MenuBarItem) {
			MenuBarItem mitem = menuItem;
			if (mitem.getID() == MenuBarItem.ITEM_ID && mitem.getLabel() != null) {
				item = new MenuItem(mitem.getLabel());
				item.setEnabled(mitem.isEnabled());
				if (System.getProperty("OdtParam") != null
						&& System.getProperty("OdtParam").equalsIgnoreCase(
								"true")) {
					item.setName(getClass().getName() + "" + item);
				}
				catMenu.add(item);
			}
			if (mitem.getID() == MenuBarItem.SEPARATOR_ID) { // separator
				catMenu.addSeparator();
			}
		}
	}

	public void contextualMenuSelected(ContextualMenuEvent evt) {
	}

	/** Called if one item of the popup menu has been clicked. Fire the
	 * {contextualMenuSelected} event */

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof MenuItem) {
			String[] m = calculatePath(e.getSource(), e.getActionCommand());
			ContextualMenuEvent evt = new ContextualMenuEvent(this, e
					.getActionCommand());
			evt.setLabels(m);
			fireContextualMenuEvent(evt);
		}
	}/* actionPerformed */

	/* computes the labels path of a menu item, ending with the given label */
	private String[] calculatePath(Object source, String itemLabel) {
		Object item = source;
		Vector path = new Vector(0);

		while ((null != item) && (item instanceof MenuItem)) {
			MenuItem menuItem = (MenuItem) item;
			path.addElement(menuItem.getLabel());
			item = menuItem.getParent();
		}

		String[] result = new String[path.size()];
		for (int i = 0; i < result.length - 1; ++i) {
			result[i] = (String) path.elementAt(result.length - 1 - i - 1);
		}
		result[result.length - 1] = itemLabel;

		return result;
	}

	// return the visible area in the scroller
	private final Rectangle getClipBounds() {
		Container parent = getParent();
		if (parent == null) {
			return new Rectangle(0, 0, getSize().width, getSize().height);
		}
		Container parentOfParent = parent.getParent();
		if (!(parentOfParent instanceof Scroller)) {
			return new Rectangle(0, 0, getSize().width, getSize().height);
		}
		Scroller scroll = (Scroller) parentOfParent;

		trace.println("TreeCanvasBean parent.parent = Scroller" ,2);

		return new Rectangle(scroll.getScrollPosition().x, scroll
				.getScrollPosition().y, scroll.getViewportSize().width, scroll
				.getViewportSize().height);

	}

	/** Open the specified subtree in animated mode. The indices specified in the
	 * parameter should be consistent, or else nothing will happen.
	 * @param t the TreeCell that we need to open its children
	 * @param number of child that we want to open */
	public void openTreeCell(TreeCell t, int number) {
		trace.println("TreeCanvasBean - openTreeCell" ,2);
		trace.println(" -----> cell = " +t,2);
		trace.println(" -----> length = " +number,2);
		TreeCanvasCell c = getCanvasCell(t);
		if (c == null)
			return;
		openTreeCell(c.index, number);
	}

	/** Open without animation the children of a cell.
	 * @param t the TreeCell that we need to open its children
	 * @param number of child that we want to open */
	public void openTreeCellWithoutAnim(TreeCell t, int number) {
		trace.println("TreeCanvasBean - openTreeCell" ,2);
		trace.println(" -----> cell = " +t,2);
		trace.println(" -----> length = " +number,2);
		TreeCanvasCell c = getCanvasCell(t);
		if (c == null)
			return;
		openTreeCellWithoutAnim(c.index, number);
	}

	/**
	 * open the specified subtree in animated mode the indices specified in the
	 * parameter should be consistent, or else nothing will happen
	 * 
	 */
	public void openTreeCell(int pos, int number) {
		trace.println("TreeCanvasBean - openTreeCell" ,2);
		trace.println(" -----> index = " +pos,2);
		trace.println(" -----> length = " +number,2);
		if (treeRep == null)
			return;

		// check the parameters
		if (pos < 0 || pos >= treeRep.length)
			return;
		if (number <= 0)
			return;

		anim_open_close_cell(pos, number);
	}

	public void openTreeCellWithoutAnim(int pos, int number) {
		trace.println("TreeCanvasBean - openTreeCell" ,2);
		trace.println(" -----> index = " +pos,2);
		trace.println(" -----> length = " +number,2);
		if (treeRep == null)
			return;

		// check the parameters
		if (pos < 0 || pos >= treeRep.length)
			return;
		if (number <= 0)
			return;
		return;
	}

	/**
	 * Closes the subtree under the given cell in animated mode.
	 */
	public void closeTreeCell(TreeCell ct) {

		TreeCanvasCell c = getCanvasCell(ct);
		if (c == null)
			return;
		closeTreeCell(c.index);

	}

	public void closeTreeCellWithoutAnim(TreeCell ct) {

		TreeCanvasCell c = getCanvasCell(ct);
		if (c == null)
			return;

	}

	public void removeTreeCell(TreeCell ccp) {
		TreeCanvasCell c = getCanvasCell(ccp);
		if (treeRep == null)
			return;

		if (ccp == null)
			return;

		// search this cell in the list of tree cell
		int ipos = -1;
		for (int k = 0; k < treeRep.length; ++k) {
			if (treeRep[k] == ccp)
				ipos = k;
		}

		// cell not found in the list
		if (ipos == -1)
			return;

		// else remove this specified cell of the list
		TreeCell[] newTree = new TreeCell[treeRep.length - 1];
		TreeCanvasCell[] newCanvasTree = new TreeCanvasCell[tree.length - 1];
		int idx = 0;
		for (int k = 0; k < treeRep.length; ++k) {
			if (k != ipos) {
				newTree[idx] = treeRep[k];
				newCanvasTree[idx] = tree[k];
				++idx;
			}
		}

		// check the parameters
		if (ipos < 0 || ipos >= treeRep.length)
			return;

		// find out the children which will be hidden
		int pos = ccp.getLevel();
		int nChild = 0;

		for (int k = ipos + 1; k < treeRep.length; ++k) {
			int i = treeRep[k].getLevel();
			if (i <= pos)
				break;
			else if (i == pos + 1)
				nChild = k - ipos;
		}

		if (nChild < 0)
			return;

		// hide the cell and its children with the animation
		anim_open_close_cell(c.index - 1, -nChild - 2);

		treeRep = newTree;
		tree = newCanvasTree;
		for (int k = ipos; k < tree.length; ++k)
			tree[k].index = k;
		maxY = treeRep.length * decalY;
		linesVector = null;
		dirtyBackImage = true;
	}

	/**
	 * Closes all the subtree under the item pos in animated mode. The indices
	 * specified in the parameter should be consistent, or else nothing will
	 * happen
	 * 
	 */
	public void closeTreeCell(int pos) {

		// The last row has nothing below it, and a cell without direct children has nothing to
		// hide; no animation is run in either case.
		if (treeRep == null)
			return;

		// check the parameters
		if (pos < 0 || pos >= treeRep.length)
			return;
		if (pos == treeRep.length - 1)
			return;

		// find out the children which will be hidden
		int pos_level = treeRep[pos].getLevel();
		int nChild = 0;

		for (int k = pos + 1; k < treeRep.length; ++k) {
			int i = (treeRep[k]).getLevel();
			if (i <= pos_level)
				break;
			else if (i == pos_level + 1)
				nChild = k - pos;
		}

		// no children to hide
		if (nChild <= 0)
			return;

		anim_open_close_cell(pos, -nChild);
	}

	/**
	 * Clears a part of the displayed tree.
	 * 
	 * @param posStart
	 *            - the first position in the tree to clear from
	 * @param number
	 *            - how many items are cleared
	 */
	public void clearBackImageAt(int posStart, int number) {

		trace.println(" TreeCanavasBean - clearBackImageAt",2);
		trace.println(" -----> index = " + posStart,2);
		trace.println(" -----> nItems = " +number,2);

		Graphics g = getGraphics();
		if (g == null)
			return;

		if (backImage != null) {
			// Row k spans y from k * decalY + 1 to (k + 1) * decalY. Example with decalY = 17,
			// posStart = 3 and number = 2: the fill covers y = 52 to 101.
			int top = posStart * decalY + 1;
			int bottom = (posStart + number) * decalY;
			g.setColor(backgroundColor);
			g.fillRect(0, top, backImage.getWidth(null),bottom - top);
		}
	}

	/**
	 * Clears the displayed tree from posStart.
	 * 
	 * @param posStart
	 *            - the first position in the tree to clear from
	 */
	public void clearBackImageFrom(int posStart) {

		trace.println(" TreeCanavasBean - clearBackImageFrom",2);
		trace.println(" ----> index = " + posStart,2);

		Graphics g = getGraphics();
		if (g == null)
			return;

		if (backImage != null) {

			int top = posStart * decalY + 1;
			g.setColor(backgroundColor);
			g.fillRect(0, top, backImage.getWidth(null), backImage.getHeight(null));
		}
	}

	/**
	 * Slides the rows below pos down (number > 0, opening) or up (number < 0, closing) by
	 * redrawing strips of the cached back image on screen. The slide takes about 200 ms whatever
	 * the distance. Example with decalY = 17, pos = 2, number = 3: start = 3 and end = 6, so ymin
	 * = 52 and ymax = 103. The zone at y = 52 then moves down until it reaches y = 103.
	 */
	private void anim_open_close_cell(int pos, int number) {
		// open or close the items under pos in an animated mode, by sliding
		// the back image down or up

		trace.println("TreeCanvasBean -  anim_open_close_cell",2);
		trace.println(" -----> index = " + pos,2);
		trace.println(" -----> length = " +number,2);

		int nTarget = pos + 1 + Math.abs(number);
		int dir = (number > 0) ? 1 : -1;
		int start = pos + 1;
		int end = nTarget;
		if (dir < 0) {
			int tmp = start;
			start = end;
			end = tmp;
		}

		int ymin = start * decalY + 1;
		int ymax = end * decalY;
		ymax += 1;

		Rectangle targetBounds = getClipBounds();
		if (targetBounds == null)
			return;

		// The back image is shared by all instances, so it is rebuilt unless this instance painted
		// it last. Otherwise the slide would copy another tree's pixels.
		boolean first_time = (backImageOwner == this) ? false : true;
		if (first_time)
			generateBackImage(targetBounds);

		if (backImage == null)
			return;
		Graphics g = getGraphics();
		if (g == null)
			return;

		// This is the visible height from the first moved row to the bottom of the viewport. If it
		// is zero or less, nothing on screen moves.
		int zoneHeight = targetBounds.height - (ymin - targetBounds.y) + 1;
		if (zoneHeight <= 0) {
			g.dispose();
			return;
		}
		int zoneOffsetHeight = zoneHeight;
		int zone_pos = ymin;
		int zone_x = 0;
		int zone_width = targetBounds.width - 1;

		long t0 = System.currentTimeMillis();
		// slope of the move, the animation lasts about 200 ms
		float ps = (float) (ymax - ymin) / 200L;
		// y coordinate of the moved zone in the back image
		int zoneStart = ymin - targetBounds.y;
		int zonePrec_y = zone_pos;

		g.setColor(backgroundColor);

		for (;;) {
			int zoneBottom = zone_pos + zoneHeight - 1;
			int srcBottom = zoneStart + zoneHeight - 1;

			// When opening, the loop also ends once the zone has left the bottom of the viewport,
			// since nothing more is visible.
			if (dir > 0 && zone_pos >= targetBounds.y + targetBounds.height)
				break;

			// erase the area uncovered since the previous step
			if (dir > 0) {
				g.fillRect(zone_x, zonePrec_y, zone_width -
						zone_x + 1, zone_pos - zonePrec_y);
			} else {
				g.fillRect(zone_x, zone_pos + zoneOffsetHeight, zone_width -
						zone_x + 1, zonePrec_y - zone_pos + 1);
			}

			zonePrec_y = zone_pos;

			// draw it
			g.drawImage(backImage, zone_x, zone_pos, zone_width, zoneBottom,
					zone_x, zoneStart, zone_width, srcBottom, null);

			// Flushes the drawing at each step; without it the frames can be merged and the slide
			// is not seen.
			Toolkit.getDefaultToolkit().sync();

			// The zone is drawn once at ymax before the loop stops, so the last frame is always
			// the final position.
			if ((dir > 0 && zone_pos >= ymax) || (dir < 0 && zone_pos <= ymax))
				break;
			int stabment = ymin +
					(int) (ps * (System.currentTimeMillis() - t0));

			// The step is clamped to ymax, because elapsed time can overshoot the 200 ms.
			if ((dir > 0 && stabment > ymax) ||
					(dir < 0 && stabment < ymax))
				stabment = ymax;

			// The zone shrinks by the distance moved, so its bottom stays at the viewport bottom
			// instead of drawing past it.
			zoneHeight -= stabment - zone_pos;

			zone_pos = stabment;
		}
		g.dispose();

	}

	/**
	 * returns the popup menu
	 */
	public PopupMenu getPopupMenu() {
		return contextualMenu;
	}

	public void actionPerformedonmenuitem(MenuItem item, ActionEvent evt) {
		if (item instanceof MenuItem) {
			String[] m = calculatePath(item, evt.getActionCommand() );
			ContextualMenuEvent evt1 = new ContextualMenuEvent(this, evt
					.getActionCommand());
			evt1.setLabels(m);
			fireContextualMenuEvent(evt1);
		}
	}

	/**
	 * Returns the index of the cell under the mouse cursor
	 */
	public int getlastSelectRefClickedIndex() {
		return posCursor;
	}

} // TreeCanvasBean
