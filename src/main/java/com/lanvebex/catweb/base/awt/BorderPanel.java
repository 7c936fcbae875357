package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/*
 * Java equivalent of the Tk labeled and simple frames
 *
 *  Implmentation note: you should set the layout manager if you want
 *  to put other component inside
 */
/************
 * Classe de gestion des panels avec bordure
 ************/

public class BorderPanel extends Panel
{

	// label alignment
	public final static int LEFT = 0;
	public final static int CENTER = 1;
	public final static int RIGHT = 2;

	// padding and insets of the label
	private final static int labelpadx = 10;
	private final static int labelipadx = 4;
	private final static int labelpadtop = 2;

	// Reliefs (as in the Tk win)
	public final static int RELIEF_FLAT = 0;  // no 3D effect (only the border)
	public final static int RELIEF_RAISED = 1;
	public final static int RELIEF_SUNKEN = 2;
	public final static int RELIEF_RIDGE = 3;
	public final static int RELIEF_GROOVE = 4;
	public final static int WIN95_RAISED = 6;  // Win95 drop-shaddow effect
	public final static int WIN95_SUNKEN = 7;  // Win95 field effect
	public final static int WIN95_FIELD_BORDER = 8; // Win95 border effect for text field
	public final static int WIN95_WINDOW_BORDER = 9; // Win95 border effect for windows

	// factor for computeing border colors for a specified background color
	private final static double BFACTOR = 0.82;
	private final static double DFACTOR = 0.7;

	/**
	 * Constructeur par defaut
	 */
	public BorderPanel()
	{
		super();
		internalInsets = new Insets(0,0,0,0); // internal insets
		labelAlignment = LEFT;
	}

	/**
	 * Constructeur en lui passant le relief BorderPanel.RELIEF_FLAT ou le relief BorderPanel.RELIEF_RAISED
	 */
	public BorderPanel(int relief)
	{
		this();
		this.relief = relief;
	}

	/**
	 * @param relief BorderPanel.RELIEF_FLAT ou BorderPanel.RELIEF_RAISED
	 * @param label Libelle de la bordure
	 */
	public BorderPanel(int relief, String label)
	{
		this();
		this.relief = relief;
		borderLabel = label;
	}

	/**
	 * Pipo validation
	 */
	public synchronized void pipovalidate()
	{
		// Only the doLayout call depends on isValid; the child loop always runs.
		if (!isValid())
			doLayout();
			int n = getComponentCount();
			for (int i = 0; i < n; i++)
		{
			Component comp = getComponent(i);
			if (!comp.isValid() && comp.isVisible())
				comp.validate();
		}
	}

	/**
	 * Changer le relief
	 * @param relief relief: BorderPanel.RELIEF_FLAT ou BorderPanel.RELIEF_RAISED
	 */
	public void setRelief(int relief)
	{
		this.relief = relief;
		invalidate();
		repaint();
	}

	/**
	 * @return le relief
	 */
	public int getRelief()
	{
		return relief;
	}

	/**
	 * changer l'epaisseur de la bordure
	 */
	public void setBorderWidth(int borderwidth)
	{
		if (borderwidth != this.bd)
		{
			this.bd = borderwidth;
			invalidate();
			repaint();
		}
	}

	/**
	 * @return l'epaisseur de la bordure
	 */
	public int getBorderWidth()
	{
		return bd;
	}

	/** change le label de la bordure
	 */
	public void setBorderLabel(String text)
	{
		this.borderLabel = text;
		invalidate();
		repaint();
	}

	/**
	 * @return le libelle de la bordure
	 */
	public String getBorderLabel()
	{
		return borderLabel;
	}

	/**
	 * Changer l'alignement du label
	 */
	public void setLabelAlignment(int labelalignment)
	{
		this.labelAlignment = labelalignment;
		repaint();
	}

	/**
	 * @return l'alignement du label
	 */
	public int getLabelAlignment()
	{
		return labelAlignment;
	}

	/**
	 * Specifie les marges entre la bordure et le contenu
	 */
	public void setInternalInsets(Insets insets)
	{
		if (insets == null)
			insets = new Insets(0,0,0,0);

		this.internalInsets = insets;
		invalidate(); // recalcul la taille minimum
	}

	/**
	 * return the insets between the border and content
	 */
	public Insets getInternalInsets()
	{
		return internalInsets;
	}

	/**
	 * Get the insets to be used by the layout manager for this container
	 * re- implemented to take internal insets and border into account
	 */
	public Insets getInsets()
	{
		// Each side is the border width plus the internal insets, with the top raised to fit the
		// label.
		int bd = getBD();
		int topadjust = getLabelAdjustedTop();

		Insets ins = getAdjustedInsets();
		return new Insets(topadjust + ins.top, bd + ins.left, bd + ins.bottom,
				bd + ins.right);
	}

	/**
	 * Calculer la taille minimum
	 */
	public Dimension getMinimumSize()
	{
		Dimension min = super.getMinimumSize();
		// taking label adjustments into account (plus border but not insets)
		min.width = Math.max(min.width, getLabelAdjustedMinWidth());
		return min;
	}

	/**
	 * Calculer la taille preferee
	 */
	public Dimension getPreferredSize()
	{
		Dimension pref = super.getPreferredSize();
		// taking label adjustments into account (plus border but not insets)
		pref.width = Math.max(pref.width, getLabelAdjustedMinWidth());
		return pref;
	}

	//------------------------------
	// Private stuff
	//------------------------------

	// relief triple d
	private int relief = RELIEF_FLAT;
	int bd=0;

	/**
	 * readjust border to be 0 when frame is flat
	 */
	private int getBD()
	{
		// A flat frame without a label takes no space even when bd is set.
		return (relief == RELIEF_FLAT && borderLabel == null) ? 0 : bd;
	}


	/**adjust the internal insets
	 */
	private Insets getAdjustedInsets()
	{
		return (relief == RELIEF_FLAT && borderLabel == null) ? new Insets(0,
		0, 0, 0) : internalInsets;
	}


	/**
	 * label
	 */
	private String borderLabel = null;
	private int labelAlignment;

	// internal insets
	private Insets internalInsets;

	/**
	 * Compute the adjusted label top
	 */
	private int getLabelAdjustedTop()
	{
		if (relief == RELIEF_FLAT && borderLabel == null)
		return 0;

		int adjusted = bd;

		Font font = getFont();
		if (borderLabel != null && font != null)
		{
			FontMetrics fm = getFontMetrics(font);
			// Label height replaces bd: outside reliefs add the border below it, in-border reliefs
			// only ensure it is at least bd.
			adjusted = fm.getAscent() + fm.getDescent() + labelpadtop;
			if (!isLabelInBorder())
				adjusted += bd; // add border
			else if (adjusted < bd)
				adjusted = bd; // label in border: at least the border width
		}

		return adjusted;
	}

	/**
	 * Compute the adjusted label minimum width
	 */
	private int getLabelAdjustedMinWidth()
	{
		if (relief == RELIEF_FLAT && borderLabel == null)
		return 0;

		// Example: bd 2, label 50 wide gives 4 + 50 + 10 + 4 = 68.
		int minw = 2 * bd + internalInsets.left + internalInsets.right;

		Font font = getFont();
		if (borderLabel != null && font != null)
		{
			FontMetrics fm = getFontMetrics(font);
			int adjusted = 2 * bd + fm.stringWidth(borderLabel) + labelpadx
					+ labelipadx;
			minw = Math.max(minw, adjusted);
		}

		return minw;
	}

	/**
	 * Answers if label is INSIDE the border or over the top
	 */
	private boolean isLabelInBorder()
	{
		// Raised, sunken and the WIN95 reliefs put the label above the border; flat, ridge and
		// groove draw it across the line.
		switch ( relief)
		{
		case RELIEF_RAISED:
		case RELIEF_SUNKEN:
		case WIN95_RAISED:
		case WIN95_SUNKEN:
		case WIN95_FIELD_BORDER:
		case WIN95_WINDOW_BORDER:
			return false;
		}
		return true;
	}

	/**
	 * Paint the background border and label
	 */
	public void update(Graphics g)
	{
		Dimension size = getSize();
		Insets insets = getInsets();

		g.setColor(getBackground());
		if (insets.left > 0)
			g.fillRect(0, 0, insets.left, size.height);
		if (insets.top > 0)
			g.fillRect(0, 0, size.width, insets.top);
		if (insets.bottom > 0)
			g.fillRect(0, size.height - insets.bottom, size.width, insets.bottom);
		if (insets.right > 0)
			g.fillRect(size.width - insets.right, 0, insets.right, size.height);
		paint(g);
	}

	/**
	 * Return a brighter version of the color
	 */
	public Color brighter(Color orig)
	{
		int r = orig.getRed();
		int g = orig.getGreen();
		int b = orig.getBlue();

		// A full 255 channel cannot brighten, so it is lowered to 192 to keep the edge visible.
		if (r == 255)
			r = 192;
		else
			r = Math.min((int) (r * (1.0 / BFACTOR)), 255);

		if (g == 255)
			g = 192;
		else
			g = Math.min((int) (g * (1.0 / BFACTOR)), 255);

		if (b == 255)
			b = 192;
		else
			b = Math.min((int) (b * (1.0 / BFACTOR)), 255);

		return new Color(r, g, b);
	}

	/**
	 * Return a darker version of the color
	 */
	public Color darker(Color orig)
	{
		int r = orig.getRed();
		int g = orig.getGreen();
		int b = orig.getBlue();

		// Full channels drop to 128 rather than 255 * 0.7 = 178.
		if (r == 255)
			r = 128;
		else
			r = Math.max((int) (r * DFACTOR), 0);

		if (g == 255)
			g = 128;
		else
			g = Math.max((int) (g * DFACTOR), 0);

		if (b == 255)
			b = 128;
		else
			b = Math.max((int) (b * DFACTOR), 0);

		return new Color(r, g, b);
	}

	/**
	 * Get the color to be used on the edge specified by boolean flags
	 * option the given color will depends of the current relief
	 *
	 * @param color the base color
	 * @param upperleft answer the color of the upper-left edge otherelse the
	 *                  lower-right one
	 * @param inside those flags are not used in a triple-d rectangle shape
	 *               they are used for the double-d
	 */
	private Color getEdgeColor(Color color, int relief, boolean upperleft,
			boolean inside)
	{
		Color newcolor = null;

		switch ( relief)
		{
		case RELIEF_FLAT:
		default:
			newcolor = color; // no 3D effect
			break;

		case RELIEF_RAISED:
			newcolor = upperleft ? brighter(color) : darker(color);
			break;

		case RELIEF_SUNKEN:
			newcolor = upperleft ? darker(color) : brighter(color);
			break;

		case RELIEF_RIDGE:
			// upper-left and lower right of inside
			if (upperleft)
				newcolor = inside ? brighter(color) : darker(color);
			// lower-right and upper left of inside
			else
				newcolor = inside ? darker(color) : brighter(color);
			break;

		case RELIEF_GROOVE:
			// upper-left and lower right of inside
			if (upperleft)
				newcolor = inside ? darker(color) : brighter(color);
			// lower-right and upper left of inside
			else
				newcolor = inside ? brighter(color) : darker(color);
			break;

		case WIN95_RAISED:
			// upper-left and lower right of inside
			if (upperleft)
				newcolor = inside ? Color.white : brighter(color);
			// lower-right and upper left of inside
			else
				newcolor = inside ? Color.black : darker(color);
			break;

		case WIN95_SUNKEN:
			// upper-left and lower right of inside
			if (upperleft)
				newcolor = inside ? Color.black : darker(color);
			// lower-right and upper left of inside
			else
				newcolor = inside ? Color.white : brighter(color);
			break;

		case WIN95_FIELD_BORDER:
			// upper-left and lower right of inside
			if (upperleft)
				newcolor = inside ? darker(color) : Color.black;
			// lower-right and upper left of inside
			else
				newcolor = inside ? Color.white : color;
			break;

		case WIN95_WINDOW_BORDER:
			// upper-left and lower right of inside
			if (upperleft)
				newcolor = inside ? brighter(color) : Color.white;
			// lower-right and upper left of inside
			else
				newcolor = inside ? Color.black : darker(color);
			break;
		}

		return newcolor;
	}

	/**
	 * paint 3D rectangle using the given relief
	 */
	private void draw3DRect(Graphics g, int x, int y, int width, int height,
			int relief, boolean inside)
	{
		// Edge colors derive from the current graphics color, which is restored after drawing.
		Color c = g.getColor();

		// upper-left
		g.setColor(getEdgeColor(c, relief, true, inside));
		g.drawLine(x, y, x + width, y); // upper-left horizontal (right)
		g.drawLine(x, y, x, y + height); // vertical

		// lower-right
		g.setColor(getEdgeColor(c, relief, false, inside));
		g.drawLine(x, y + height, x + width, y + height); // lower-right horizontal (left)
		g.drawLine(x + width, y, x + width, y + height); // vertical

		g.setColor(c); // restore
	}

	/**
	 * paint 3D rectangle using the given relief and width
	 */
	public void draw3DRect(Graphics g, int x, int y, int width, int height,
			int relief, int borderwidth)
	{
		// The outer half of the lines are drawn as inside; example: width 3 gives inside 2, lines
		// 0 and 1.
		int inside = (borderwidth + 1) / 2; // nbr of pixels for inside line
		for (int i = 0; i < borderwidth; i++)
		draw3DRect(g, x + i, y + i, width - (2 * i), height - (2 * i), relief,
				i < inside);
	}

	/**
     * Paint the background border, label and other decorations
     */
    public void paint(Graphics g)
	{
		// super paint child components
		super.paint(g);


		// base rectangle
		Dimension size = getSize();
		getInsets();

		FontMetrics fm = null;
		if (borderLabel != null)
		    fm = getFontMetrics(getFont());

		// A flat relief draws no border even when a label adds insets.
		if (relief != RELIEF_FLAT && bd > 0)
		  {
		    int borderTop = 0;

		    switch ( relief)
		      {
		      case WIN95_FIELD_BORDER:
		      case WIN95_WINDOW_BORDER:
			g.setColor(getParent().getBackground());
			break;

		      case RELIEF_FLAT:
		      case RELIEF_RAISED:
		      case RELIEF_SUNKEN:
		      case RELIEF_RIDGE:
		      case RELIEF_GROOVE:
		      case WIN95_RAISED:
		      case WIN95_SUNKEN:
			g.setColor(getBackground());
			break;

		      }

		    // look if we must draw the border lower because of the label
		    if (borderLabel != null)
		      {
			// fm is set whenever borderLabel is non-null, so it is valid here.
			int h = fm.getAscent() + fm.getDescent() + labelpadtop;
			if (isLabelInBorder())
			    borderTop = (h - bd) / 2; // center the border
			  else
			    borderTop = h;

			if (borderTop < 0)
			    borderTop = 0;
		      }

		    draw3DRect(g, 0, borderTop, size.width - 1, size.height - 1 - borderTop,
			relief, bd);

		  }

		if (borderLabel != null)
		  {
		    int w = fm.stringWidth(borderLabel);
		    int ascent = fm.getAscent();
		    int maxdescent = fm.getDescent();

		    int labelx = 0;
		    switch (labelAlignment)
		      {
		      case CENTER:
			labelx = (size.width - w) / 2;
			break;

		      case RIGHT:
			labelx = size.width - (w + (labelipadx / 2) + (labelpadx / 2)
			    + bd);
			break;

		      case LEFT:
		      default:
			labelx = bd + (labelpadx / 2) + (labelipadx / 2);
			break;
		      }
		    int labely = labelpadtop + ascent;

		    int bkheight = labelpadtop + ascent + maxdescent;

		    // check if label is erased (if border is higher)
		    if (isLabelInBorder() && bd > bkheight)
		      {
			int offset = (bd - bkheight) / 2;
			labely += offset;

			bkheight = bd;
		      }

		    g.setColor(getBackground());
		    // Erases the border behind the label, with labelipadx / 2 padding on each side.
		    g.fillRect(labelx - (labelipadx / 2), 0, w + labelipadx,
			bkheight);

		    g.setColor(getForeground());

		    // libelle remonte d'un pixel
		    g.drawString(borderLabel, labelx, labely-1);
		  }

	}
	public void setDALBorder(final String iBorderLabel)
	{
		setDALBorder();
		setLabelAlignment(BorderPanel.LEFT);
		setBorderLabel(iBorderLabel);
	} //setDALBorder
	
	public void setDALBorder()
	{
		// A two-pixel groove border.
		setBorderWidth(2);
		setRelief(BorderPanel.RELIEF_GROOVE);
	} //setDALBorder

	
}
