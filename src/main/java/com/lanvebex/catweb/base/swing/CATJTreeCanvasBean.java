/*
 * Draws an array of TreeCell rows as an indented tree on a Swing component and turns mouse input
 * into selection and leaf events. Rows of type 0 (directories) get a fold box, and connecting
 * lines join them to their children. Each row may have an icon, and selected rows are drawn with a
 * highlight. setTree stores the rows, resolves each row's icon into iconTab and sizes the
 * component. paint then draws the rows, the cached vertical lines and a frame for each element of
 * selectedList. Every row is decalY pixels high, so a mouse y maps to row y / decalY. Popup
 * triggers fire contextual menu events, and a display request builds the popup from a menu
 * description; listeners are copied under the instance lock before each dispatch.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.util.TreeCell;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class CATJTreeCanvasBean extends javax.swing.JComponent implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener, java.awt.ItemSelectable, com.lanvebex.catweb.base.event.ContextualMenuListener, java.awt.event.ActionListener{
	
	/**
	 * Indent per tree level: a row's left x is decalForDir (directories) or decalForFic (files)
	 * plus level times decalX, so a level 2 directory starts at 9 + 32 = 41.
	 */
	private int decalX = 16;		// position x des fichiers/repertoires dans l'arbre (leur symbole)
	/**
	 * Row i is drawn with its baseline at (i + 1) * decalY; setFont replaces this value with the
	 * font height.
	 */
	private int decalY = 17;		// hauteur de chaque element de l'arbre
	
	/**
	 * Lower bound for decalY when setFont measures a font smaller than this.
	 */
	private int minDecalY = 17;
	private int decalBarX = 15;		// longueur d'un interstice dans l'arbre
	private int decalBarY = 8;		// ecart zone de pliage/ligne position arbre et repertoire/fichier
	private int decalStrY = 2;		// ecart repertoire/fichier et chaine de caractere
	private int decalForDir = 9;	// ecart x du bord (pos x des repertoires)
	private int decalForFic = 5;	// ecart x du bord (pos des fichiers)
	private int boxWidth = 8;		// taille en x de la boite de pliage
	private int boxHeight = 8;		// taille en y de le boite de pliage
	private int lineWidth = 5;		// taille en x de la ligne avec le dossier
	private int lineYPos = 8;		// position y des lignes
	private int minusWidth = 4;		// longueur en x du signe -
	private int plusHeight = 4;		// longueur en y du signe +
	
	/**
	 * Cached vertical connector segments, each an int[4] of x1, y1, x2, y2; null means
	 * drawVerticalLine rebuilds them, which setTree and setFont force.
	 */
	private java.util.Vector linesVector;
	
	/**
	 * Selected cells in the order they were selected; paint frames each one, and getSelectedList
	 * hands out this same Vector.
	 */
	public java.util.Vector selectedList;
	/**
	 * Cells touched by the last selection change; getSelectedObjects returns them so leaf
	 * listeners can see what changed.
	 */
	private java.util.Vector changedItems;   
	
	private java.util.Vector leafListeners;
	private java.util.Vector contextualMenuListeners;
	
	/**
	 * Row last seen under the pointer by mouseMoved; setTree resets it to 0.
	 */
	private int posCursor;
	/**
	 * Anchor row for shift-click range selection.
	 */
	private int lastClickedIndex;
	
	/**
	 * Rows in display order; a cell's array index is its row on screen.
	 */
	private TreeCell [] treeRep;
	/**
	 * Parallel to treeRep: index into icons and iconNames, or -1 for a row without an icon.
	 */
	private int [] iconTab;
	/**
	 * Loaded images, parallel to iconNames; being transient, they are left out of default
	 * serialization.
	 */
	private transient java.util.Vector icons;
	private java.util.Vector iconNames;
	
	/**
	 * Content size in pixels; 0 in maxX means no Graphics was available to measure text, and
	 * getPreferredSize or paint measures again later.
	 */
	private int maxX = 20; // taille max en x pour tout l'arbre
	private int maxY = 20; // taille max en y pour tout l'arbre
		
    /**
     * Replaced by a new popup on each display request, so it only ever holds the last menu built.
     */
    private CATJPopupMenu contextualMenu;
    /**
     * Point of the last popup trigger, where contextualMenuDisplayAsked shows the menu.
     */
    private int menuPosx;
    private int menuPosy;
	
	/**
	 * First click of a possible double click; its modifiers must match those of the later click.
	 */
	private java.awt.event.MouseEvent firstClick;

    private com.lanvebex.catweb.base.util.Trace trace = com.lanvebex.catweb.base.util.Trace.getInstance("JTreeCanvasBean");

	private final boolean enableHighLight = false;

//  -------------------------------------------
//  Constructeur
//  -------------------------------------------

	public CATJTreeCanvasBean() 
	{
		super();
		
		this.setBackground(com.lanvebex.catweb.base.awt.PortalColors.getBackground());
		this.setForeground(com.lanvebex.catweb.base.awt.PortalColors.getColor("Tree.Text"));
		
		this.setOpaque(true);
		
		treeRep = null;
		linesVector = null;
		selectedList = new java.util.Vector(3, 2);
		changedItems = new java.util.Vector(3, 2);
		// The component handles its own mouse events; setEnabled removes and re-adds these same
		// registrations.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		
		leafListeners = new java.util.Vector(3, 2);
		contextualMenuListeners = new java.util.Vector(3, 2);
		contextualMenu = new CATJPopupMenu();
		this.add(contextualMenu);
		menuPosx = 0;
		menuPosy = 0;
		
		icons = new java.util.Vector(3, 2);
		iconNames = new java.util.Vector(3, 2);
	}
	
	/**
	 * Adds or removes the self listeners only when the enabled state really changes, so repeated
	 * setEnabled(true) calls never register the listener twice and a disabled tree ignores presses
	 * and moves.
	 */
	public void setEnabled(boolean enable)
	{
		boolean wasEnabled = isEnabled();
		super.setEnabled(enable);
		if (enable)
		{
			if (!wasEnabled)
			{
				addMouseListener(this);
				addMouseMotionListener(this);
			}
		}
		else
		{
			if (wasEnabled)
			{
				removeMouseListener(this);
				removeMouseMotionListener(this);
			}
		}
	}
	
	/**
	 * Returns the loaded image at idx, or null when no icon was loaded or idx is -1.
	 */
	private Image getImage(int idx)
	{
		if (!(this.icons.size()==0)&&idx<=this.icons.size()&&idx!=-1)
			return (Image)this.icons.elementAt(idx);
		else return null;
	}
	
	/**
	 * Blocks until the image is loaded so later width and height queries in layout and painting
	 * return real sizes.
	 */
	private Image loadImage(String name)
	{
   	 Image im = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot(name);
		com.lanvebex.catweb.tools.awt.ImageLoader.waitForImage(im);
   	 return im;
	}
	
	/**
	 * Paints directly without the default clear; paint fills the visible area itself when the tree
	 * sits in a viewport.
	 */
	public void update(Graphics g)
 	{
	 	paint(g);
 	}
	
	public void paint(Graphics g) 
	{
		
		if (treeRep == null) return;
		int iA = 0;
		int iB = treeRep.length;
		
		// maxX is still 0 if getMaxString found no Graphics when the tree was set, so it is
		// measured now.
		if(this.maxX == 0)
		{
			this.maxX = this.getMaxString(treeRep);
		}
		
		// Inside a JViewport only rows overlapping the view are drawn, with one spare row on each
		// side; with decalY 17 and a view at y 100, height 200, rows 4 (100/17 - 1) to 18 (300/17
		// + 1) are drawn. Outside a viewport every row is drawn and nothing is cleared first.
		if (this.getParent() != null && this.getParent() instanceof javax.swing.JViewport)
		{
			javax.swing.JViewport vp = (javax.swing.JViewport)this.getParent();
			int minY = vp.getViewRect().y;
			int maxY = minY + vp.getViewRect().height;
		
			Color save = g.getColor();
			g.setColor(getBackground());
			g.fillRect(vp.getViewRect().x, vp.getViewRect().y, vp.getViewRect().width, vp.getViewRect().height);
			g.setColor(save);
		
			iA = minY / decalY - 1;
			if (iA < 0) 
				iA = 0;
			iB = maxY / decalY + 1;
			if (iB > treeRep.length)
			iB = treeRep.length;
		}
		
		
		
		// Vertical lines go first so the fold boxes, filled with the background colour, paint over
		// them.
		drawVerticalLine(g);
		
		for (int i = iA; i < iB; i++) {
			int x = 0; //position en x	
			int y = 0; //position en y
			// Type 0 rows use the directory offset, which leaves room for the fold box.
			if (treeRep[i].getType() == 0)	// dossier
				x = decalForDir + treeRep[i].getLevel() * decalX;
			else
				x = decalForFic + treeRep[i].getLevel() * decalX;
			//relatif a la hauteur max de lign
			y = (i + 1) * decalY;

			// dessine l'icone et le texte
			if (treeRep[i].getMode() == 0)
			{							
				Image img = this.getImage(iconTab[i]);
				// Mode 0 puts the icon left of the text with its bottom on the baseline; other
				// modes draw the text first and then an optional icon 2 px after it.
				g.drawImage(img, x, y-img.getHeight(this), this);
				
				g.setColor(this.getForeground());
				// pose la chaine apres l'image
				g.drawString(treeRep[i].getValue(), x + img.getWidth(this) + 2, y - decalStrY);
			}
			else
			{
				g.setColor(this.getForeground());
				g.drawString(treeRep[i].getValue(), x, y - decalStrY);
				if (iconTab[i] != -1)
				{
					Image img = this.getImage(iconTab[i]);
					g.drawImage(img, x + this.getGraphics().getFontMetrics().stringWidth(treeRep[i].getValue()) + 2, y -img.getHeight(null), null);
				}
			}
			
			
			// dessine les lignes et les boxs
			if (treeRep[i].getLevel() != 0 ) {
				g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getLine());
				// A horizontal stub of lineWidth pixels at y - lineYPos joins the row to its
				// parent's vertical line.
				g.drawLine(x-lineWidth, y-lineYPos,x,y-lineYPos);
				if (treeRep[i].getType()==0)
				{
					g.setColor(getBackground());
					// The box is filled before being outlined to hide the vertical line under it.
					// The minus is always drawn, and a vertical bar turns it into a plus when the
					// directory is closed. With decalX 16, a level 2 box spans x 27 to 35 and the
					// bar sits at x 31, on the parent's vertical line.
					g.fillRect(x - lineWidth - decalForDir, y - lineYPos - boxHeight / 2, boxWidth, boxHeight);
					g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getLine());
					g.drawRect(x - lineWidth - decalForDir, y - lineYPos - boxHeight/2, boxWidth, boxHeight);
					g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getLine());
					g.drawLine(x - lineWidth - decalForDir + 2, y - lineYPos, x - lineWidth - decalForDir + 2 + minusWidth, y - lineYPos);
					if ( !treeRep[i].isOpen() ) {
						g.drawLine(x - decalForDir + decalBarX - decalX, y - lineYPos - plusHeight/2, x - decalForDir + decalBarX - decalX, y - lineYPos + plusHeight/2);
					}
				}
			}
			
			
		}
		
	// Affiche les selections
		for (int i = 0; i < selectedList.size(); i++)
		{
			this.frameItem(this.getPosOfLeaf((TreeCell)selectedList.elementAt(i)), g);
		}
		
	}
	
	/**
	 * Fold box rectangle for row a, with the same geometry as paint; it always uses the directory
	 * offset, so mousePressed checks type 0 first. Row 2 at level 1 gives x 25 and y 51, so the
	 * box is (11, 39, 8, 8).
	 */
	private java.awt.Rectangle getCheckBoxItem(int a)
	{
 		int x = 0;			// position en x
 		int y = 0;			// position en y		
		// la boite de pliage n'existe que pour un dossier
		x = decalForDir + treeRep[a].getLevel() * decalX;
		//relatif a la hauteur max de ligne
		y = (a + 1) * decalY;
		int boxX = x - lineWidth - decalForDir;
		int boxY = y - lineYPos - boxHeight / 2;
		return new java.awt.Rectangle(boxX, boxY, boxWidth, boxHeight); 
	}
	
	/**
	 * Builds the segment cache on first use after a reset, then draws each cached segment clipped
	 * to the current clip bounds.
	 */
	private void drawVerticalLine(Graphics g)
	{
		g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getLine());
		
		if (linesVector == null)
		{
			linesVector = new java.util.Vector(0);				
			for (int i = 0; i < treeRep.length; i ++)
			{
				if (treeRep[i].getType()==0)
				{
					int level = treeRep[i].getLevel();
					int x = treeRep[i].getLevel() * decalX + decalBarX;
	
                            		// For each directory, nb ends as the distance to its last
                            		// direct child inside its subtree; the line runs from the
                            		// directory's baseline to that child's stub height. For a
                            		// directory at row 0 with children at rows 1 and 2 and a
                            		// grandchild at row 3, nb is 2 and the line runs from y 17 to
                            		// 3 * 17 - 8 = 43. A directory without children stores
                            		// nothing.
                            		int i1 = (i + 1) * decalY;	
					int nb = 0;
					for(int j = i+1; j < treeRep.length && treeRep[j].getLevel() > level; j++)
					{
						if(treeRep[j].getLevel() == level+1)
							nb = j-i;
					}
					int i2 = i1 + (decalY-decalBarY) + ((nb-1) * decalY);
					if (nb != 0)
					{
						int [] coord = new int[4];
						coord[0] = x;
						coord[1] = i1;
						coord[2] = x;
						coord[3] = i2;
						linesVector.addElement(coord);
					}
				}
			}
		}
		
		// Ends outside the clip are pulled to 5 px beyond it, so long lines are not drawn over the
		// whole tree height on each paint.
		java.awt.Rectangle clientRect = g.getClipBounds();
		int iA = clientRect.y;
		int iB = clientRect.y + clientRect.height;
		
		for (int i = 0; i < linesVector.size(); i++)
		{
			int [] coord = (int [])linesVector.elementAt(i);
			int i1 = 0;
			if (coord[1] < iA)
				i1 = iA - 5;
			else
				i1 = coord[1]; 
			int i2 = 0;
			if(coord[3] > iB)
				i2 = iB + 5;
			else
				i2 = coord[3];
				
			g.drawLine(coord[0], i1, coord[2], i2);
		}
	}
		
	/**
	 * Icons must be resolved before measuring, because getMaxString reads iconTab. selectedList is
	 * kept as it is.
	 */
	public void setTree(TreeCell [] rep)
	{
		linesVector = null;
		posCursor = 0;
		this.treeRep = rep;
		
		this.prepareIcone();
		this.maxX = this.getMaxString(treeRep);
		this.maxY = this.treeRep.length * decalY;
		
		repaint();
		this.setSize(this.getPreferredSize());
	}
	
	public TreeCell [] getTree()
	{	
		return treeRep;
	}

	/**
	 * Repaints at once through the component's own Graphics when one is available.
	 */
	public void setBackground(java.awt.Color bg)
	{
		super.setBackground(bg);
		Graphics g = this.getGraphics();
		if (g != null)
			paint(g);
	}
	
	/**
	 * Row height follows the font: a height of 20 gives decalY 20 and a height of 14 gives 17.
	 * Sizes and the line cache are then recomputed. Without a Graphics it returns after the
	 * message and leaves decalY unchanged.
	 */
	public void setFont( java.awt.Font f)
	{
		super.setFont(f);
		
		java.awt.Graphics g = this.getGraphics();
		
		if (g == null)
		{
			System.out.println("Can't update length for this font");
			return;
		}
		
		java.awt.FontMetrics metrics = g.getFontMetrics();
		if(metrics.getHeight() > this.minDecalY)
			this.decalY = metrics.getHeight();
		else
			this.decalY = this.minDecalY;
		
		if (this.treeRep != null)
		{
			this.maxX = this.getMaxString(this.treeRep);
			this.maxY = this.treeRep.length * decalY;
			this.linesVector = null;
		}
		
		this.repaint();
		this.setSize(this.getPreferredSize());
		
		this.validate();
	}
	
	/**
	 * Widest row in pixels: text width plus level * decalX plus the icon width, so "abc" at 20 px,
	 * level 2, with a 16 px icon gives 68. When this component has no Graphics it tries each
	 * ancestor in turn, and it returns 0 when none has one.
	 */
	private int getMaxString(TreeCell [] rep)
	{
		java.awt.Graphics g = null;
		g = this.getGraphics();
		if (g == null) 
		{
			java.awt.Component comp = this.getParent();
			if (comp != null)
				g = comp.getGraphics();
			while (comp != null && g == null)
			{
				g = comp.getGraphics();
				comp = comp.getParent();
			}
			if (g == null)
			{
				return 0;
			}
		}
		java.awt.FontMetrics fm = g.getFontMetrics();
		g.dispose();

		int max = 0;
		for (int i = 0; i < rep.length; i++)
		{
			int lg = fm.stringWidth(rep[i].getValue()) + (rep[i].getLevel()) * decalX;
			if (iconTab[i] != -1)
				lg += this.getImage(iconTab[i]).getWidth(null);
			if (lg > max)
				max = lg;
		}
		return max;
	}
		
	/**
	 * Adds a 30 px margin to the measured content in each direction; getMinimumSize returns the
	 * same size.
	 */
	public java.awt.Dimension getPreferredSize() 
	{
		if(maxX == 0)
		{
			maxX = this.getMaxString(treeRep);
		}
		return new java.awt.Dimension(this.maxX+30,this.maxY+30);
	}
		
	public java.awt.Dimension getMinimumSize() 
	{
		return this.getPreferredSize();
	}

//  -------------------------------------------
//  -------------------------------------------
//  GESTION DES SELECTIONS
//  -------------------------------------------
//  -------------------------------------------

	private TreeCell getLeafOnXY(int i, int j)
	{
		if (treeRep == null) return null;
	 	int x = j / decalY;
	 	if (x >= treeRep.length) return null;
	 	return treeRep[x];
	}

	private TreeCell getLeafOnPos(int x)
	{
	 	if (treeRep == null) return null;
	 	if (x >= treeRep.length) return null;
		return treeRep[x];
	}

	/**
	 * Finds the row whose value, level and type match and whose origin object is the same
	 * reference; -1 when none matches, which the int frame and unframe methods ignore.
	 */
	private int getPosOfLeaf(TreeCell leaf)
	{
		for (int i = 0; i < treeRep.length ; i++)
		{
			if ((treeRep[i].getValue().compareTo(leaf.getValue()) == 0) && (treeRep[i].getLevel() == leaf.getLevel()) && (treeRep[i].getType() == leaf.getType()) && (treeRep[i].getOriginObject() == leaf.getOriginObject()))
				return i;
		}

		return -1;
	}

	/**
	 * Adds the cell without duplicates and draws its highlight immediately rather than through a
	 * repaint.
	 */
	public void frameItem(TreeCell toBeHighlighted)
	{
		if (!selectedList.contains(toBeHighlighted))
			selectedList.addElement(toBeHighlighted);	
		frameItem(getPosOfLeaf(toBeHighlighted));
	}
	
	public void unframeItem(TreeCell toBeUnhighlighted)
	{
		if (selectedList.contains(toBeUnhighlighted))
			selectedList.removeElement(toBeUnhighlighted);
		unframeItem(getPosOfLeaf(toBeUnhighlighted));

	}

	/**
	 * Draws through a Graphics clipped to the visible rectangle and disposes it afterwards.
	 */
	public void frameItem(int x)
	{
		Graphics g = this.getGraphics();
		if (g == null)
			return;
		g = this.getOptimizedGraphics(g);
		this.frameItem(x, g);
		g.dispose();
	}

	/**
	 * Fills the item bounds with the selection colour and redraws icon and text at paint's
	 * positions in the selected text colour; also records the cell in selectedList if absent.
	 */
	public void frameItem(int x, Graphics g)
	{
		if (g == null)
			return;

		if (x < 0) return;

		if (!selectedList.contains(treeRep[x])) selectedList.addElement(treeRep[x]);

		java.awt.Rectangle bounds = getBoundsOfItem(x);
		
		g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getColor("Selection.Background"));
		g.fillRect(bounds.x+1, bounds.y, bounds.width-1, bounds.height-1);
		
		int x1 = 0;
		int y1 = 0;
		
		if (treeRep[x].getType() == 0) 	// directory
		{
			x1 = decalForDir + treeRep[x].getLevel() * decalX;
		} 
		else 				// file
		{ 
			x1 = decalForFic + treeRep[x].getLevel() * decalX;
		}
		y1 = (x + 1) * decalY;
		
		if (treeRep[x].getMode() == 0)
		{
			Image img = this.getImage(iconTab[x]);
			
			g.drawImage(img, x1, y1 - img.getHeight(null), null);			
			g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getTreeSelectedText());
			g.drawString(treeRep[x].getValue(), x1 + img.getWidth(null) + 2, y1 - decalStrY);
		}
		else
		{
			g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getTreeSelectedText());
			g.drawString(treeRep[x].getValue(), x1, y1 - decalStrY);
			if (iconTab[x] != -1)
			{
				Image img = this.getImage(iconTab[x]);
				g.drawImage(img, x1 + this.getGraphics().getFontMetrics().stringWidth(treeRep[x].getValue()) + 2, y1 -img.getHeight(null), null);				
			}
			
			
		}
			
		return;
	}

	/**
	 * Erases a rectangle one pixel larger than the item bounds and redraws icon and text in the
	 * normal text colour, after removing the cell from selectedList.
	 */
	public void unframeItem(int x)
	{
		Graphics g = this.getGraphics();
		if (g == null)
			return;

		if (x<0) return;

		g = this.getOptimizedGraphics(g);
		
		if (selectedList.contains(treeRep[x])) selectedList.removeElement(treeRep[x]);

		java.awt.Rectangle bounds = getBoundsOfItem(x);

		g.setColor(this.getBackground());
		g.fillRect(bounds.x , bounds.y - 1, bounds.width + 1, bounds.height + 1);
		

		int x1 = 0;
		int y1 = 0;
 	   
 		if (treeRep[x].getType() == 0)	// dossier
			x1 = decalForDir + treeRep[x].getLevel() * decalX;
		else
			x1 = decalForFic + treeRep[x].getLevel() * decalX;
		y1 = (x + 1) * decalY;
		
		if(treeRep[x].getMode() == 0)
		{	
			Image img = this.getImage(iconTab[x]);
			g.drawImage(img, x1 , y1 - img.getHeight(null), null);
			g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getTreeText());
			g.drawString(treeRep[x].getValue(), x1 + img.getWidth(null) + 2, y1 - decalStrY);
		}
		else
		{
			g.setColor(com.lanvebex.catweb.base.awt.PortalColors.getTreeText());
			g.drawString(treeRep[x].getValue() , x1 , y1 - decalStrY);
			if (iconTab[x] != -1)
			{
				Image img = this.getImage(iconTab[x]);
				g.drawImage(img, 	x1 + this.getGraphics().getFontMetrics().stringWidth(treeRep[x].getValue()) + 2, y1 - img.getHeight(null), null);
			}
		}
	
		g.dispose();

		return;
	}

	/**
	 * Rectangle around the icon and text used for hit testing, so clicks in the indent miss. For a
	 * level 1 directory at row 3 with 40 px of text and a 16 px icon it is (23, 53, 62, 16). It is
	 * null without a Graphics or for a negative index.
	 */
	private java.awt.Rectangle getBoundsOfItem(int i)
	{
		java.awt.Graphics g = this.getGraphics();
			
		if (g == null)
		{
			return null;
		}
			
		if (i < 0) return null;
					
		int x = 6 + g.getFontMetrics().stringWidth(treeRep[i].getValue());
		if (iconTab[i] != -1)
			x += this.getImage(iconTab[i]).getWidth(null);
		int y = decalY - 1;
		g.dispose();
		
		int abs = 0;
		if (treeRep[i].getType() == 0) 	// directory
		{
			abs = treeRep[i].getLevel() * decalX + decalForDir - 2;
		} 
		else 				// file
		{ 
			abs = treeRep[i].getLevel() * decalX + decalForFic - 2;
		}

		return new java.awt.Rectangle(abs, i * decalY + 2, x, y);
	}

	private void highlightItem(int x)
	{
	}

	private void unhighlightItem(int x)
	{
	}

	/**
	 * Maps each row's icon name to an index into icons, loading each new name only once. When the
	 * search finds no match, pos equals the old size, which becomes the index of the appended
	 * image. Null or empty names get -1, and loaded icons persist across setTree calls.
	 */
	private void prepareIcone()
	{
		iconTab = new int[treeRep.length];
		
		for (int i = 0; i < treeRep.length; i++)
		{
			int pos = 0;
			TreeCell tmp = treeRep[i];
			if (tmp.getIconName() != null && tmp.getIconName().compareTo("") != 0)
			{
				for (pos = 0; pos < iconNames.size() && ((String)iconNames.elementAt(pos)).compareTo(tmp.getIconName()) != 0; pos++);
				if (pos < iconNames.size())
					iconTab[i] = pos; 
				else
				{
					icons.addElement(this.loadImage(tmp.getIconName()));
					iconNames.addElement(tmp.getIconName());
					iconTab[i] = pos;
				}
			}
			else
				iconTab[i] = -1;
		}
	}

//  -------------------------------------------
//  -------------------------------------------
//  GESTION DES EVENTS
//  -------------------------------------------
//  -------------------------------------------

// EVENT LEAF
//-----------
	public void fireLeafEvent(com.lanvebex.catweb.base.event.LeafEvent leafEvent)
	{
		
		// The listener Vector is copied under the lock so listeners may add or remove themselves
		// during dispatch; callbacks run outside the lock. The int codes used in this class are 0
		// for select, 1 for unselect or sweep, 2 for a fold box press and 3 for a double click.
		java.util.Vector v = new java.util.Vector();
		synchronized (this)
		{ 
			v = (java.util.Vector)leafListeners.clone(); 
		} 
		for (int i = 0; i < v.size(); i++)
		{
			com.lanvebex.catweb.base.event.LeafListener listener = (com.lanvebex.catweb.base.event.LeafListener)v.elementAt(i);
			listener.leafStateChanged(leafEvent);
		}
	}

	public synchronized void addLeafListener(com.lanvebex.catweb.base.event.LeafListener listener)
	{
		leafListeners.addElement(listener);
	}
	
	public synchronized void removeLeafListener(com.lanvebex.catweb.base.event.LeafListener listener)
	{
		leafListeners.removeElement(listener);
	}

// EVENT CONTEXTUALMENU
//---------------------
	public void fireContextualMenuEvent(com.lanvebex.catweb.base.event.ContextualMenuEvent contextualMenuEvent)
	{
		// Routes to one of three callbacks by event type; an event of any other type reaches no
		// callback.
		java.util.Vector v = new java.util.Vector();
		synchronized (this)
		{ 
			v = (java.util.Vector)contextualMenuListeners.clone(); 
		} 
		for (int i = 0; i < v.size(); i++)
		{
			com.lanvebex.catweb.base.event.ContextualMenuListener listener = (com.lanvebex.catweb.base.event.ContextualMenuListener)v.elementAt(i);
			if (contextualMenuEvent.getType() == com.lanvebex.catweb.base.event.ContextualMenuEvent.ASK_CREATION)
				listener.contextualMenuCreationAsked(contextualMenuEvent);
			else if (contextualMenuEvent.getType() == com.lanvebex.catweb.base.event.ContextualMenuEvent.ASK_DISPLAY)
				listener.contextualMenuDisplayAsked(contextualMenuEvent);
			else if (contextualMenuEvent.getType() == com.lanvebex.catweb.base.event.ContextualMenuEvent.SELECTED)
				listener.contextualMenuSelected(contextualMenuEvent);
		}
	}

	public synchronized void addContextualMenuListener(com.lanvebex.catweb.base.event.ContextualMenuListener listener)
	{
		contextualMenuListeners.addElement(listener);
	}
	
	public synchronized void removeContextualMenuListener(com.lanvebex.catweb.base.event.ContextualMenuListener listener)
	{
		contextualMenuListeners.removeElement(listener);
	}


// EVENT ITEM 
//---------------------
	public Object[] getSelectedObjects()
	{
		// Returns the cells of the last change (changedItems), not the whole selection.
		TreeCell tab[] = new TreeCell[changedItems.size()];
		changedItems.copyInto(tab);
		return tab;
	}

	public java.util.Vector getSelectedList()
	{
		return this.selectedList;
	}

	public void sweep()
	{
		// Listeners receive one type 1 event with a null leaf while selectedList is still filled,
		// and the list is cleared only after they return.
		changedItems = (java.util.Vector)selectedList.clone();
		fireLeafEvent(new com.lanvebex.catweb.base.event.LeafEvent(this, null, 1));
		selectedList.removeAllElements();
	}

//  -------------------------------------------
//  -------------------------------------------
//  GESTION MENU CONTEXTUEL
//  ET EVENT CONTEXTUEL
//  -------------------------------------------
//  -------------------------------------------

	private void showContextualMenu(java.awt.event.MouseEvent e)
	{
		// Called from press, release and click because platforms differ on which mouse event is
		// the popup trigger. A point outside the row's item bounds sends a null leaf.
		if(e.isPopupTrigger())
		{
			menuPosx = e.getX();
			menuPosy = e.getY();
			
			TreeCell leaf = null;
				
			int x = e.getY() / decalY;
			
			if(getBoundsOfItem(x) == null || !(getBoundsOfItem(x).contains(e.getX(), e.getY())))
				this.fireContextualMenuEvent(new com.lanvebex.catweb.base.event.ContextualMenuEvent(this, (Object)null));
			else
			{
				leaf = getLeafOnXY(e.getX(), e.getY());
				this.fireContextualMenuEvent(new com.lanvebex.catweb.base.event.ContextualMenuEvent(this, leaf));
			}
		}
	}

//  -------------------------------------------
//  -------------------------------------------
//  MOUSE EVENT
//  -------------------------------------------
//  -------------------------------------------

	public void mousePressed(java.awt.event.MouseEvent e) 
	{
		// Cases are tried in order: a fold box on a directory, then a directory's label, then any
		// other label.
		showContextualMenu(e);
		
		TreeCell leaf = getLeafOnXY(e.getX(), e.getY());		
		if (leaf == null) return;
				
		int x = e.getY() / decalY;
		
		if(leaf.getType() == 0 && getCheckBoxItem(x).contains(e.getX(), e.getY()))
		{
			// clic sur la case a cocher
			changedItems.removeAllElements();
			fireLeafEvent( new com.lanvebex.catweb.base.event.LeafEvent(this, leaf, 2));
		}
		else if (leaf.getType()==0 && getBoundsOfItem(x).contains(e.getX(), e.getY()))
		{
			if (e.isControlDown() && isLeafInSelection(leaf) )
			{
				// In AWT META_MASK equals BUTTON3_MASK, so a right button or meta press on an
				// already selected cell keeps the selection for the context menu.
				if ((e.getModifiers() & java.awt.Event.META_MASK) != java.awt.Event.META_MASK) 
					unselectItem(leaf);
			}
			else
			{
				this.sweep();
				selectItem(leaf);
			}		
			lastClickedIndex = x;			
		} 
		else if (getBoundsOfItem(x).contains(e.getX(), e.getY()) )
		{
			if (!e.isControlDown() && !e.isShiftDown() )
			{
				if ( ((e.getModifiers() & java.awt.Event.META_MASK) != java.awt.Event.META_MASK) || !isLeafInSelection(leaf) )
				{
					this.sweep();
					selectItem(leaf);
				}
				lastClickedIndex = x;
			}
			else if (e.isControlDown() )
			{
				if (isLeafInSelection(leaf) )
				{
					if ((e.getModifiers() & java.awt.Event.META_MASK) != java.awt.Event.META_MASK)
						unselectItem(leaf);	
				}
				else
					selectItem(leaf);
				lastClickedIndex = x;
			}
			else if (e.isShiftDown())
			{
				// A shift range is made only when the first selected cell is a file and every row
				// between the anchor and the clicked row is a file on one level. The anchor stays
				// put, so anchor 4 and a click on 7 select rows 4 through 7. Otherwise the click
				// makes a single selection and moves the anchor.
				if (selectedList.size() != 0 && ((TreeCell)selectedList.elementAt(0)).getType() != 0)
				{
					if (isBlockAligned(lastClickedIndex, x)) {
						this.sweep();
						if ( lastClickedIndex < x ) 
							for ( int i = lastClickedIndex; i <= x; i++)
								selectItem(treeRep[i]);
						else
							for ( int i = x; i <= lastClickedIndex; i++)
								selectItem(treeRep[i]);
					}
					else {
						this.sweep();
						selectItem(leaf);
						lastClickedIndex = x;
					}
				}
				else
				{
					this.sweep();
					selectItem(leaf);
					lastClickedIndex = x;
				}
			}
		}
	}
	
	/**
	 * Orders the two rows, then requires both to be in range and every row between them,
	 * inclusive, to be a non-directory at the level of the first; 5 and 3 are checked as 3 to 5.
	 */
	private boolean isBlockAligned(int x1, int x2) {
		int tmp;
		if ( x1 > x2 ) {
			tmp = x1;
			x1 = x2;
			x2 = tmp;
		}
		if ( x1 >= 0 && x2 <= (treeRep.length - 1) ) {
			int i = 0, level = treeRep[x1].getLevel();
			for ( i = x1; i <= x2; i++) {
				if ( level != treeRep[i].getLevel() || treeRep[i].getType() == 0 )
					return false;
			}
			return true;
		}
		return false;
	}

	public void mouseReleased(java.awt.event.MouseEvent e) 
	{
		showContextualMenu(e);
	}
	
	public void mouseEntered(java.awt.event.MouseEvent e) 
	{
		return;
	}

	public void mouseExited(java.awt.event.MouseEvent e) 
	{
		return;
	}

	public void mouseDragged(java.awt.event.MouseEvent e) 
	{
		return;
	}

	public void mouseMoved(java.awt.event.MouseEvent e) 
	{
		// Records the row under the pointer and calls the highlight hooks only when that row
		// changes.
		TreeCell t = getLeafOnXY(e.getX(), e.getY());
		
		if (t == null) return;
		
		int x = e.getY() / decalY;
		
		if (x != posCursor)
		{
			unhighlightItem(posCursor);
			posCursor = x;
			highlightItem(posCursor);
		}		
	}
 
	public void mouseClicked(java.awt.event.MouseEvent e) 
	{
		showContextualMenu(e);
		
		TreeCell leaf = getLeafOnXY(e.getX(), e.getY());
	
		if (leaf == null) return;
		
		int x = e.getY() / decalY;
		
		// A multi-click whose modifiers differ from the first click's is ignored; otherwise a hit
		// on the item bounds reports the leaf alone with code 3.
		if(e.getClickCount() > 1)
		{
			if (e.getModifiers() != firstClick.getModifiers())
				return;
			if (getBoundsOfItem(x).contains(e.getX(), e.getY()))
			{
				changedItems.removeAllElements();
				changedItems.addElement(leaf);
				fireLeafEvent( new com.lanvebex.catweb.base.event.LeafEvent(this, leaf, 3));
			}
		}
		else
			firstClick = e;
		
	}

	/**
	 * Compares level, type, value and origin objects by equals, so an equal copy of a selected
	 * cell also counts as selected.
	 */
	public boolean isLeafInSelection(TreeCell leaf)
	{
		for(int i = 0; i < selectedList.size(); i++)
		{
			TreeCell tmpLeaf = (TreeCell)selectedList.elementAt(i);	
			if(leaf.getLevel() == tmpLeaf.getLevel() && leaf.getType() == tmpLeaf.getType() && leaf.getValue().equals(tmpLeaf.getValue()) && leaf.getOriginObject().equals(tmpLeaf.getOriginObject()))
				return true;
		}
		return false;
	}

	/**
	 * If the sole selected cell is a directory, it is dropped first with its own unselect event,
	 * so a single-cell selection made here is replaced rather than joined by a directory.
	 */
	private void selectItem(TreeCell leaf)
	{

		if (selectedList.size() == 1) {
			TreeCell tree = (TreeCell)selectedList.elementAt(0);
			if( tree.getType() == 0 )
			{
				TreeCell s = (TreeCell)selectedList.elementAt(0);
				changedItems.removeAllElements();
				changedItems.addElement(s);
				selectedList.removeAllElements();
				fireLeafEvent(new com.lanvebex.catweb.base.event.LeafEvent(this, s, 1));
			}
		}

		selectedList.addElement(leaf);
		changedItems.removeAllElements();
		changedItems.addElement(leaf);
		fireLeafEvent(new com.lanvebex.catweb.base.event.LeafEvent(this, leaf, 0));
	}
				
	private void unselectItem(TreeCell leaf)
	{
		// Removes the first cell matching level, type and value, regardless of origin object; the
		// unselect event fires even when nothing matched.
		for(int i = 0; i < selectedList.size(); i++)
		{
			TreeCell tmpLeaf = (TreeCell)selectedList.elementAt(i);	
			if(leaf.getLevel() == tmpLeaf.getLevel() && leaf.getType() == tmpLeaf.getType() && leaf.getValue().compareTo(tmpLeaf.getValue()) == 0)
			{
				selectedList.removeElement(tmpLeaf);
				break;
			}
		}
		changedItems.removeAllElements();
		changedItems.addElement(leaf);
		fireLeafEvent(new com.lanvebex.catweb.base.event.LeafEvent(this, leaf, 1));	
	}

//  -------------------------------------------
//  -------------------------------------------
//  CONTEXTUAL MENU EVENT
//  -------------------------------------------
//  -------------------------------------------
	public void addItemListener(java.awt.event.ItemListener l)
	{ 
	}

	/**
	 * Item listeners are neither stored nor called; selection changes reach listeners through leaf
	 * events.
	 */
	public void removeItemListener(java.awt.event.ItemListener l)
	{
	}

	public void contextualMenuCreationAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent e)
	{
	}
	
	public void contextualMenuDisplayAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent e)
	{
		// JPopupMenu.show needs the invoker on screen, so requests for a hidden tree are dropped.
		if(!this.isShowing())
			return;
		
		com.lanvebex.catweb.base.util.MenuBarMenu cell = e.getMenu();
		
		// The old popup is emptied and detached before a fresh one replaces it, so menus never
		// accumulate as children. A null description still shows an empty popup.
		contextualMenu.removeAll();
		this.remove(contextualMenu);
		contextualMenu = new CATJPopupMenu();
		
		if (cell != null)
		{
			com.lanvebex.catweb.base.util.MenuBarItem[] items = cell.getItems();
			
			for(int i = 0; i < items.length; i++)
			{ 
				
				// Entries that are menus become submenus holding their items and separators, and a
				// submenu without entries is disabled. Other entries become plain items or
				// separators; every plain item reports back through actionPerformed.
				if ((Object)items[i] instanceof  com.lanvebex.catweb.base.util.MenuBarMenu)
				{
					com.lanvebex.catweb.base.util.MenuBarMenu cellMenu =  (com.lanvebex.catweb.base.util.MenuBarMenu)(Object)items[i];
					com.lanvebex.catweb.base.util.MenuBarItem[] cellMenuItems = cellMenu.getItems();

					CATMenu jMenu = new CATMenu(cellMenu.getLabel());
					if (cellMenuItems.length < 1)
						jMenu.setEnabled(false);
					else
					{
						for(int y = 0; y < cellMenuItems.length; y++)
						{
							javax.swing.JMenuItem item;
					
							if(cellMenuItems[y].getID() == com.lanvebex.catweb.base.util.MenuBarItem.ITEM_ID)
							{
								jMenu.add(item = new javax.swing.JMenuItem(cellMenuItems[y].getLabel()));
								item.addActionListener(this);
							}
					
							if(cellMenuItems[y].getID() == com.lanvebex.catweb.base.util.MenuBarItem.SEPARATOR_ID)
							{
								jMenu.addSeparator();
							}
						}
					}
					contextualMenu.add(jMenu);
					jMenu.addActionListener(this);
				}
				else if (items[i] instanceof com.lanvebex.catweb.base.util.MenuBarItem)
				{
					javax.swing.JMenuItem item;
					com.lanvebex.catweb.base.util.MenuBarItem cellItem = items[i];
			
					if(cellItem.getID() == com.lanvebex.catweb.base.util.MenuBarItem.ITEM_ID)
					{
						contextualMenu.add(item = new javax.swing.JMenuItem(cellItem.getLabel()));
						item.addActionListener(this);
					}
			
					if(cellItem.getID() == com.lanvebex.catweb.base.util.MenuBarItem.SEPARATOR_ID)
					{
						contextualMenu.addSeparator();
					}
				}
			}
		}

		this.add(contextualMenu);
		contextualMenu.show(this, menuPosx, menuPosy);


	}

	public void contextualMenuSelected(com.lanvebex.catweb.base.event.ContextualMenuEvent e)
	{
	
	}

	/**
	 * A chosen menu item is forwarded as a contextual menu event carrying its action command,
	 * which for a JMenuItem defaults to its label.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if (e.getSource() instanceof javax.swing.JMenuItem)
			this.fireContextualMenuEvent(new com.lanvebex.catweb.base.event.ContextualMenuEvent(this, e.getActionCommand()));
	}
	
	/**
	 * Passes the Graphics through JComponent.getComponentGraphics and clips it to the visible
	 * rectangle, so immediate drawing outside paint stays within the visible part.
	 */
	private Graphics getOptimizedGraphics(Graphics g)
	{
		g = this.getComponentGraphics(g);
		g.setClip(this.getVisibleRect());
		return g;
	}
}
