/*
 * An AWT container that draws a border of adjustable width around its children, in one of several
 * relief styles, with an optional text label on the top edge aligned left, center or right.
 * getInsets adds the border width, the label height and the internal insets, so the layout manager
 * keeps children inside the border, and the minimum and preferred sizes are widened to fit the
 * label. update fills the inset strips with the background and then calls paint. paint draws the
 * border with draw3DRect, which takes its edge colors from getEdgeColor, then the label, then the
 * children.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class LightBorderPanel extends Container {
  static public final int LEFT        = 0;
  static public final int CENTER      = 1;
  static public final int RIGHT       = 2;
  /**
   * labelpadx is the total gap beside the label, split in half on each side in paint (5 each);
   * labelipadx is the background margin around the text (2 each side); labelpadtop is the space
   * above the text.
   */
  static private final int labelpadx  = 10;
  static private final int labelipadx = 4;
  static private final int labelpadtop = 2;
  static public final int RELIEF_FLAT       = 0;
  static public final int RELIEF_RAISED     = 1;
  static public final int RELIEF_SUNKEN     = 2;
  static public final int RELIEF_RIDGE      = 3;
  static public final int RELIEF_GROOVE     = 4;
  static public final int WIN95_RAISED      = 6;
  static public final int WIN95_SUNKEN      = 7;
  static public final int WIN95_FIELD_BORDER = 8;
  static public final int WIN95_WINDOW_BORDER = 9;

  // Pour le calcul des couleurs 
  static private final double BFACTOR = 0.82;
  /**
   * darker multiplies each channel by DFACTOR, and brighter divides each channel by BFACTOR (about
   * ×1.22).
   */
  static private final double DFACTOR = 0.70;

  // Pour calculer le relief 
  private int relief;
  /**
   * Border width in pixels. getBD counts it only when the relief is not flat or a label is set.
   */
  int bd;  
  private String borderLabel;
  private int labelAlignment;
  private Insets internalInsets;


  /**
   * Flat relief, no label and zero width make getInsets return all zeros.
   */
  public LightBorderPanel() {
    super();
    setLayout(new FlowLayout());
    relief = RELIEF_FLAT;
    borderLabel = null;
    bd = 0;
    internalInsets = new Insets(0,0,0,0);
    labelAlignment = LEFT;
  }

  public LightBorderPanel(int rel) {
    this();
    relief = rel;
  }

  public LightBorderPanel(int rel, String label) {
    this();
    relief = rel;
    borderLabel = label;
  }


  public boolean isDoubleBuffered() {
   return true;
 }
  
  /**
   * Only calls doLayout on this container, then validates each child that is both visible and
   * invalid.
   */
  public synchronized void pipovalidate()
  {
    if ( ! isValid() ) { doLayout(); }

    // Valide les composants visibles qui ne le sont pas encore
    int n = getComponentCount();
    for (int i = 0; i < n; i++) {
      Component c = getComponent(i);
      if (!c.isValid() && c.isVisible()) {
	c.validate();
      }
    }
  }



  public void setRelief(int rel) {
    relief = rel;
    invalidate();
    repaint();
  }

  public int getRelief() {
    return relief;
  }

  /**
   * Layout is invalidated only when the width really changes.
   */
  public void setBorderWidth(int width) {
    if(width != bd) {
      bd = width;
      invalidate();  
      repaint();
    }
  }
  public int getBorderWidth() {
    return bd;
  }


  public void setBorderLabel(String str) {
    borderLabel = str;
    invalidate();  // car la taille ou la position peut etre modifiee
    repaint();
  }
  public String getBorderLabel() {
    return borderLabel;
  }

  /**
   * Only repaints, because alignment changes neither the insets nor the minimum width.
   */
  public void setLabelAlignment(int align) {
    labelAlignment = align;
    repaint();
  }

  public int getLabelAlignment() {
    return labelAlignment;
  }

  /**
   * A null argument becomes zero insets, so the size and inset methods never read a null.
   */
  public void setInternalInsets(Insets ints) {
    if (ints == null) {
      ints = new Insets(0,0,0,0);
    }
    internalInsets = ints;
    invalidate();
  }

  public Insets getInternalInsets() {
    return internalInsets;
  }

  /**
   * Example: groove, bd=2, font ascent 12 and descent 3, no internal insets: the top is 12+3+2=17,
   * so the result is Insets(17,2,2,2).
   */
  public Insets getInsets() {
    // Retourne la taille cote interieur (client area) 
    int bd    = getBD();
    int top   = getLabelAdjustedTop();
    Insets ints = getAdjustedInsets();
    return new Insets(top  + ints.top,
		      bd   + ints.left,
		      bd   + ints.bottom,
		      bd   + ints.right);
  }


  public Dimension getMinimumSize() {

    // Retourne la taille totale mini 
    Dimension d = super.getMinimumSize();
    d.width = Math.max(d.width, getLabelAdjustedMinWidth());
    return d;
  }

  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    d.width = Math.max(d.width, getLabelAdjustedMinWidth());
    return d;
  }


  /**
   * A flat panel without a label reserves no border space, even if bd is not zero.
   */
  private int getBD() {
    int rc = 0;
    if(relief != RELIEF_FLAT || borderLabel != null) {
      rc = bd;
    }
    return rc;
  }

  private Insets getAdjustedInsets() {
    Insets rc;
    if(relief == RELIEF_FLAT && borderLabel == null) {
      rc = new Insets(0,0,0,0);
    } else {
      rc = internalInsets;
    }
    return rc;
  }

  /**
   * For reliefs where isLabelInBorder is true, the border line passes through the text, so the top
   * is the text height but never less than bd. For the other reliefs the text sits above the
   * border, so bd is added; raised with bd=2 and text height 17 gives 19. With no font, the result
   * is just bd.
   */
  private int getLabelAdjustedTop() {
    if(relief == RELIEF_FLAT && borderLabel == null) {
      return 0;
    }

    int rc = bd;
    Font f = getFont();

    if(borderLabel != null && f != null) {
      FontMetrics fm = getFontMetrics(f);
      rc = fm.getAscent() + fm.getDescent() + labelpadtop;
      if(!isLabelInBorder()) {
	rc += bd;
      } else if(rc < bd) {
	rc = bd;
      }
    }
    return rc;
  }

  /**
   * Example: bd=2, label 60 pixels wide: 4+60+10+4=78. This is compared with 4 plus the left and
   * right internal insets.
   */
  private int getLabelAdjustedMinWidth() {
    if(relief == RELIEF_FLAT && borderLabel == null) {
      return 0;
    }

    int rc = 2*bd + internalInsets.left + internalInsets.right;
    Font f = getFont();

    if(borderLabel != null && f != null) {
      FontMetrics fm = getFontMetrics(f);
      rc = Math.max(rc, 
		    2*bd + fm.stringWidth(borderLabel) + labelpadx + labelipadx);
    }
    return rc;
  }

  /**
   * Returns true for flat, ridge, groove and any unlisted value, where the label straddles the
   * line. Returns false for raised, sunken and the Win95 styles, where the label sits above the
   * border.
   */
  private boolean isLabelInBorder() {
    boolean result = true;

    switch (relief) {
      case RELIEF_RAISED:
      case RELIEF_SUNKEN:
      case WIN95_RAISED:
      case WIN95_SUNKEN:
      case WIN95_WINDOW_BORDER:
      case WIN95_FIELD_BORDER:
	result = false;
	break;
    }
    return result;
  }

  /**
   * Clears only the four inset strips with the background before paint. The client area is left to
   * be drawn by the children.
   */
  public void update(Graphics g) {
    Dimension clientDim = getSize();
    Insets    clientInsets = getInsets();

    g.setColor(getBackground());
    if(clientInsets.left > 0) {
      // Colorie tout a gauche 
      g.fillRect(0,0,clientInsets.left,clientDim.height);
    }
    if(clientInsets.top > 0) {
      // Colorie tout en haut 
      g.fillRect(0,0,clientDim.width,clientInsets.top);
    }
    if(clientInsets.bottom > 0) {
      // Colorie tout en bas 
      g.fillRect(0,clientDim.height - clientInsets.bottom,
                 clientDim.width,clientInsets.bottom);
    }
    if(clientInsets.right > 0) {
      // Colorie tout a droite 
      g.fillRect(clientDim.width - clientInsets.right,0,
                 clientInsets.right,clientDim.height);
    }

    paint(g);
  }

  /**
   * A channel at 255 drops to 192, so a white background still gets an edge that differs from it.
   * Other channels are scaled up by 1/0.82 and capped at 255; for example 100 becomes 121.
   */
  public Color brighter(Color color) {
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();
    if(r == 255) r = 192;
    else r = Math.min((int)(r*(1/BFACTOR)), 255);

    if(g == 255) g = 192;
    else g = Math.min((int)(g*(1/BFACTOR)), 255);

    if(b == 255) b = 192;
    else b = Math.min((int)(b*(1/BFACTOR)), 255);
    return new Color(r,g,b);
  }

  /**
   * A channel at 255 becomes 128 instead of 178. Other channels are scaled by 0.70 and truncated;
   * for example 100 becomes 70.
   */
  public Color darker(Color color) {
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();
    if(r == 255) r = 128;
    else r = Math.max((int)(r*DFACTOR), 0);

    if(g == 255) g = 128;
    else g = Math.max((int)(g*DFACTOR), 0);

    if(b == 255) b = 128;
    else b = Math.max((int)(b*DFACTOR), 0);
    return new Color(r,g,b);
  }

  // Couleur d'un bord selon le relief, le cote (haut/gauche ou bas/droite)
  // et la moitie de l'epaisseur du bord
  private Color getEdgeColor(Color color, int rel,
			    boolean topLeft, boolean inner) {

    Color result = null;

    // Raised lights the top-left edges and sunken lights the bottom-right. Ridge and groove swap
    // light and dark between the two halves. The Win95 styles use fixed black or white for one
    // half. Flat and unknown values return the base color.
    switch(rel) {
    case RELIEF_RAISED:
      if(topLeft) result = brighter(color);
      else result = darker(color);
      break;
    case WIN95_RAISED:
      // WIN95 
      if(topLeft) result = inner ? Color.white : brighter(color);
      else result = inner ? Color.black : darker(color);
      break;
    case RELIEF_SUNKEN:
      if(topLeft) result = darker(color);
      else result = brighter(color);
      break;
    case WIN95_SUNKEN:
      // WIN95 
      if(topLeft) result = inner ? Color.black : darker(color);
      else result = inner ? Color.white : brighter(color) ;
      break;
    case RELIEF_RIDGE:
      if(topLeft) result = inner ? brighter(color) : darker(color);
      else result = inner ? darker(color) : brighter(color);
      break;
    case RELIEF_GROOVE:
      if(topLeft) result = inner ? darker(color) : brighter(color);
      else result = inner ? brighter(color) : darker(color);
      break;
    case WIN95_FIELD_BORDER:
      if(topLeft) result = inner ? darker(color) : Color.black;
      else result = inner ? Color.white : color;
      break;
    case WIN95_WINDOW_BORDER:
      if(topLeft) result = inner ? brighter(color) : Color.white;
      else result = inner ? Color.black : darker(color);
      break;
    case RELIEF_FLAT:
    default:
      result = color;
    }
    return result;
  }

  /**
   * Derives both edge colors from the current color of g and restores that color afterwards, so
   * the next ring starts from the same base color.
   */
  private void draw3DRect(Graphics g , int x , int y , int width ,int height ,
                          int rel , boolean inner) {
    Color oldColor = g.getColor();
    g.setColor(getEdgeColor(oldColor, rel, true, inner));
    g.drawLine(x,y,x + width,y);
    g.drawLine(x,y,x,y + height);
    g.setColor(getEdgeColor(oldColor, rel, false, inner));
    g.drawLine(x,y + height,x + width,y + height);
    g.drawLine(x + width,y,x + width, y + height);
    g.setColor(oldColor);
  }

  /**
   * Draws bdsize nested outlines, each one pixel further in. The outer (bdsize+1)/2 rings get the
   * inner=true colors. Example: bdsize 2 makes the outermost ring inner=true and the next ring
   * false.
   */
  public void draw3DRect(Graphics g , int x , int y , int width ,int height ,
                         int rel , int bdsize) {
    int inbdsize = (bdsize + 1) / 2;
    for(int i = 0; i < bdsize; i++) {
      draw3DRect(g, x+i,y+i,width-2*i, height-2*i, rel, i < inbdsize);
    }
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    getInsets();
    FontMetrics fm = null;

    if(borderLabel != null) {
      fm = getFontMetrics(getFont());
    }
    // The color is set before draw3DRect because the edge colors are derived from it. The Win95
    // field and window borders use the parent's background instead of this panel's.
    if(relief != RELIEF_FLAT && bd > 0) {
      // Trace les 4 cotes 
      switch(relief) {
      case RELIEF_FLAT:
      case RELIEF_RAISED:
      case RELIEF_SUNKEN:
      case RELIEF_RIDGE:
      case RELIEF_GROOVE:
      case WIN95_RAISED:
      case WIN95_SUNKEN:
	g.setColor(getBackground());
	break;
      case WIN95_FIELD_BORDER:
      case WIN95_WINDOW_BORDER:
	g.setColor(getParent().getBackground());
	break;
      }
      // Moves the border top down. When the label is in the border, the line is centered on the
      // text: text height 17 with bd 2 gives (17-2)/2=7. Otherwise it moves below the whole text
      // (17). Negative values are clamped to 0.
      int tmpBD = 0;
      // decale vers le bas en fonction de la taille du label
      if(borderLabel != null) {
	int ascent = fm.getAscent();
	int descent = fm.getDescent();
	if(isLabelInBorder()) {
	  tmpBD = (ascent + descent + labelpadtop - bd) / 2;
	} else {
	  tmpBD = ascent + descent + labelpadtop;
	}
	if(tmpBD < 0) tmpBD = 0;
      }
      // The width and height are reduced by one because drawLine includes its end point.
      draw3DRect(g, 0, tmpBD,
                 size.width - 1, size.height - 1 - tmpBD,
		 relief, bd);
    }

    if(borderLabel != null) {
      int width   = fm.stringWidth(borderLabel);
      int ascent  = fm.getAscent();
      int descent = fm.getDescent();
      int x,y,ybis;

      // Calcule la position suivant l'alignement et dessine le texte 
      switch(labelAlignment) {
      case CENTER:
	x = (size.width - width)/2;
	break;
      case RIGHT:
	// Mirrors the LEFT offset from the right edge. With bd=2, LEFT puts x at 2+5+2=9.
	x = size.width - (width + labelpadx/2 + labelipadx/2 + bd);
	break;
      case LEFT:
      default:
        x = bd + labelpadx/2 + labelipadx/2;
	break;
      }
      y = labelpadtop + ascent;
      ybis = y + descent;

      // A border thicker than the text centers the text in it. Example: bd 20 with ybis 17 shifts
      // y down by (20-17)/2=1.
      if(isLabelInBorder()) {
        if(bd > ybis) {
          y = y + (bd - ybis)/2;
          ybis = y + descent;
        }
      }

      g.setColor(this.getBackground());
      // The fill covers the text plus two pixels on each side. Its top uses the same one-pixel
      // upward shift as drawString.
      g.fillRect(x - labelipadx/2, y - 1 - ascent, width + labelipadx, ascent + descent);
      // Ecrit le texte 
      g.setColor(getForeground());
      // The text is drawn over a background fill that hides the border line behind it.
      g.drawString(borderLabel, x, y - 1) ;
    }

    // Children are painted last, on top of the border and label.
    super.paint(g);
  }

  /**
   * Applies the 2-pixel groove preset, then left alignment, then the label text.
   */
  public void setDALBorder(String label) {
    setDALBorder();
    setLabelAlignment(LEFT);
    setBorderLabel(label);
  }

  public void setDALBorder() {
    setBorderWidth(2);
    setRelief(RELIEF_GROOVE);
  }
}
