/*
 * Represents one tab of a tab strip: its text, an optional image placed left or right of the text,
 * and the component shown when the tab is chosen. The constructor measures the font once and fixes
 * the minimum size. The owner positions the tab, then calls draw with colors, selection state,
 * orientation and the y where the tab meets its panel. paint is not overridden, so drawing happens
 * only through draw with a caller-supplied Graphics.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class TabElement extends Component
{

/** image placée a gauche du texte */
static public final int IMAGE_LEFT = 0;
/** image placée a droite du texte */
static public final int IMAGE_RIGHT = 1;
/** image du tab */
private Image image = null;
/** position de l'image (IMAGE_LEFT, IMAGE_RIGHT) */
private int posImage;
/** texte du tab */
private String tabText = null;
/** Le panel associé */
private Component cardPanel = null;
/** La fonte choisie */
private Font font = null;
/** delta baseline dans la font pour le centrage font + image */
private int deltaBaseline = 0;
/** La fonte choisie quand l'onglet est sélectionnée */
private Font selectedFont = null;
/** Le rayon des arrondis du tab */
private int tabRay = 6;
/** le defilement de la selection */
private int deltaSel = 2;
/** espacement autour de la font et entre l'image et le texte*/
private int deltaInset = 6;
/** width du texte */
private int widthText = 0;
/** width total (texte + image + espacement)*/
private int widthTot = 0;
/** width minimale (en partant que l'on soit jamais coupe) */
private int minWidth = 0;
/** hauteur min */
private int minHeight = 0;
/** Les infos sur la font */
private FontMetrics fontMtr = null;

/**
 * These shorter constructors default to IMAGE_RIGHT and no font, and the full constructor then
 * picks 12-point plain Helvetica.
 */
public TabElement(String s, Component c) { this(s, c, null, IMAGE_RIGHT, null); }

public TabElement(String s, Component c, Image i) { this(s, c, i, IMAGE_RIGHT, null); }

public TabElement(String s, Component c, Image i, Font f) { this(s, c, i, IMAGE_RIGHT, f); }

public TabElement(String s, Component c, Image i, int pos) { this(s, c, i, pos, null); }

public TabElement(String s, Component c, Image i, int pos, Font f)
    {
    tabText = s;
    cardPanel = c;
    image = i;
    posImage = pos;
    if (f != null)
        font = f;
    else // par defaut
        font = new Font("Helvetica", Font.PLAIN, 12);
    // The metrics must be set before computeSize, which reads them; the bold selected font keeps
    // the same family and size.
    fontMtr = getFontMetrics(font);
    selectedFont = new Font(font.getFamily(), Font.BOLD, font.getSize());

    computeSize();
    setSize(getPreferedSize());
    }

public String getText()
    { return tabText; }

public Component getCardPanel()
    { return cardPanel; }

/**
 * Twice the corner radius, with the default of 6 giving 12 pixels.
 */
public int getDeltaHeight()
    { return 2*tabRay; }

public void draw(Graphics g, Color backColor, Color fontColor, Color light, Color shadow, boolean selected, boolean hasFlipped, boolean lastSelected, int y)
    {
    // Unselected tabs are offset by deltaSel (2 px) away from the panel side, so the selected tab
    // stands out. Without a flip the top edge moves down; with a flip the bottom edge moves up.
    int dsel = selected ? 0 : deltaSel;
    int x = getLocation().x;
    int yt = getLocation().y;

    g.setColor(backColor);
    // A flipped tab has its rounded corners at the bottom, and the arcs sweep downward. Otherwise
    // the corners are at the top, and the body fill continues down to the caller's y.
    if (hasFlipped)
        {
        g.fillRect(x, yt, getSize().width+1, getSize().height-tabRay-dsel+1);
        g.fillRect(x+tabRay, yt-dsel+getSize().height-tabRay, getSize().width-2*tabRay, tabRay);
        g.fillArc(x, yt+getSize().height-2*tabRay-dsel, tabRay*2, tabRay*2, -90, -90);
        g.fillArc(x+getSize().width-2*tabRay, yt+getSize().height-2*tabRay-dsel, tabRay*2, tabRay*2, 0, -90);
        g.fillRect(x, yt, getSize().width+1, yt-y);
        }
    else
        {
        g.fillRect(x, yt+dsel+tabRay, getSize().width+1, getSize().height-tabRay-dsel+1);
        g.fillRect(x+tabRay, yt+dsel, getSize().width-2*tabRay, tabRay);
        g.fillArc(x, yt+dsel, tabRay*2, tabRay*2, 180, -90);
        g.fillArc(x+getSize().width-2*tabRay, yt+dsel, tabRay*2, tabRay*2, 0, 90);
        // Fills from just below the rounded top down to y, joining the tab to its panel edge.
        g.fillRect(x, yt+dsel+tabRay, getSize().width+1, y-(yt+dsel+tabRay));
        }

    // The light color draws the left edge (plus the top and arcs when not flipped); the shadow
    // color draws the right or bottom edge.
    if (hasFlipped)
        {
        g.setColor(light);
        g.drawLine(x, y, x, yt+getSize().height-tabRay-dsel);
        g.setColor(shadow);
        g.drawLine(x+tabRay, yt+getSize().height-dsel, x+getSize().width-tabRay, yt+getSize().height-dsel);
        g.drawArc(x, yt+getSize().height-2*tabRay-dsel, tabRay*2, tabRay*2, -90, -90);
        g.drawArc(x+getSize().width-2*tabRay, yt+getSize().height-2*tabRay-dsel, tabRay*2, tabRay*2, 0, -90);
        g.drawLine(x+getSize().width, y, x+getSize().width, yt+getSize().height-tabRay-dsel);
        }
    else
        {
        g.setColor(light);
        g.drawLine(x, yt+dsel+tabRay, x, y);
        g.drawLine(x+tabRay, yt+dsel, x+getSize().width-tabRay, yt+dsel);
        g.drawArc(x, yt+dsel, tabRay*2, tabRay*2, 180, -90);
        g.drawArc(x+getSize().width-2*tabRay, yt+dsel, tabRay*2, tabRay*2, 0, 90);
        g.setColor(shadow);
        g.drawLine(x+getSize().width, yt+dsel+tabRay, x+getSize().width, y);
        }

    g.setColor(fontColor);

    if (selected)
        g.setFont(selectedFont);
    else
        g.setFont(font);

    // Text and image form one block widthTot wide, centered on the tab. With IMAGE_RIGHT, the
    // image's right edge sits at center+widthTot/2 and the text starts at center-widthTot/2. With
    // IMAGE_LEFT, the text starts after the image width plus deltaInset.
    if (image != null)
        {
        if (posImage == IMAGE_RIGHT)
            {
            g.drawImage(image, x+getSize().width/2+widthTot/2-image.getWidth(this),
                        yt+tabRay+(hasFlipped ? -1*dsel : dsel)+getSize().height/2-image.getHeight(this)/2, this);
            g.drawString(tabText, x+getSize().width/2-widthTot/2, yt+tabRay+getSize().height/2-deltaBaseline);
            }
        else
            {
            g.drawImage(image, x+getSize().width/2-widthTot/2,
                        yt+tabRay+(hasFlipped ? -1*dsel : dsel)+getSize().height/2-image.getHeight(this)/2, this);
            g.drawString(tabText, x+getSize().width/2+image.getWidth(this)-widthTot/2+deltaInset, yt+tabRay+getSize().height/2-deltaBaseline);
            }
        }
    else
        g.drawString(tabText, x+getSize().width/2-widthTot/2, yt+(hasFlipped ? 0 : (tabRay/2))+getSize().height/2+deltaBaseline);
    }

public Dimension getMinimumSize()
    {
    return new Dimension(minWidth, minHeight);
    }

/**
 * Returns the minimum size; the constructor uses it as the initial size.
 */
public Dimension getPreferedSize()
    {
    return getMinimumSize();
    }

/**
 * All four edges count as inside, so the rectangle is one pixel wider and taller than the
 * component's size.
 */
public boolean contains (Point p)
    {
    return ( p.x >=  getLocation().x &&
             p.x <=  getLocation().x + getSize().width &&
             p.y >=  getLocation().y &&
             p.y <=  getLocation().y + getSize().height );
    }

/**
 * Shrinks the width back to minWidth and keeps the current height.
 */
public void packOnWidth()
    {
    setSize(minWidth, getSize().height);
    }

private void computeSize()
    {
    // Example: text 40 px wide with a 16 px image gives widthTot = 40+16+6 = 62 and minWidth =
    // 62+4*6 = 86. With ascent 12, descent 3 and leading 0, minHeight = 6+6+12+3+0 = 27.
    widthTot = widthText = fontMtr.stringWidth(tabText);
    // This is the distance from the baseline to the middle of the glyph height, used to center
    // text vertically. With ascent 12 and descent 3, it is 12-15/2 = 12-7 = 5.
    deltaBaseline = fontMtr.getAscent()-(fontMtr.getAscent()+fontMtr.getDescent())/2;
    if (image != null)
        widthTot = widthText + image.getWidth(this) + deltaInset;
    minWidth = widthTot + 4*deltaInset;
    minHeight = tabRay + deltaInset + fontMtr.getAscent() + fontMtr.getDescent() + fontMtr.getLeading();
    }
}
