/*
 * Draws a raised, header-style grid cell as a Swing component: a background fill, light and dark
 * bevel lines, an optional icon and one line of text. The values needed for drawing (font metrics,
 * line height, text width, baseline and darker background) are computed on the first paint, and
 * again after setLabel or setText reset the first flag. setSize and setBounds recompute the
 * baseline only once that first paint has happened. getSize, getPreferredSize and getMinimumSize
 * all return the same Defaultsize object, which getMinimumSize widens to fit the text.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Default Cell Representation for Grid That contains the Column Header The Cell
 * extend JComponent to allow the integration of other specific cell based on
 * swing component.
 */
public class CATCellCorner extends JComponent implements Cell {
	
	// title alignments
    public int LEFT_TITLE = 0;
    public int RIGHT_TITLE = 1;
    public int CENTER_TITLE = 2;

   
    /**
     * Derived once from the background during the first paint and used for the inner dark bevel
     * lines.
     */
    private Color backdarker;

   
    private int VERTICAL_SPACE_TITLE = 2;
    /**
     * Added to the measured text width in getMinimumSize, e.g. a 60-pixel label gives a minimum
     * width of 70.
     */
    private int HORIZONTAL_SPACE_TITLE = 10;

    private String value;

    private String oldvalue; // last value whose width was measured

    /**
     * Returned by getSize, getPreferredSize and getMinimumSize; setSize overwrites it and
     * getMinimumSize can widen it in place.
     */
    private Dimension Defaultsize = new Dimension(20, 25);

    private Dimension minSize = new Dimension(0, 0);

    /**
     * Compared in paint against LEFT_TITLE, RIGHT_TITLE and CENTER_TITLE, which are per-instance
     * fields rather than constants.
     */
    private int Align = CENTER_TITLE;

    // internal variables
    FontMetrics fontMetrics = null;

    Font font = null;

    int unusedInt;

    int lineHeight;

    int baselineY;

    int valueWidth;

    int textX;

    /**
     * True until the next paint caches font, colours, line height, baseline and text width;
     * setLabel and setText set it back so these are measured again.
     */
    boolean first = true;
    Color back, fore;
    /**
     * The cell's own copy of its bounds, created by the first of setSize, setBounds or getBounds
     * and then updated in place.
     */
    Rectangle rectangle = null;
    
    private String AttributName;
    private String TableName;
    private int typeAttribut = -1;

    private boolean mandatoryField = false;
    private boolean selected = false;
    private boolean editable = false;

    /**
     * -1 means not yet read from the font metrics; once set it is kept, even if the font changes.
     */
    private int maxDescent = -1;

    // just to keep value for the layout
    private boolean haveToShowLeftBorder = true;
    private boolean haveToShowRightBorder = true;

    private boolean resizeTitle = true; // allow user to resize Title tru Grid
    // header
    
    private boolean transparent = false; // whether the cell's background is transparent

    private ImageIcon icon = null;

    /**
     * Both stay 0 until setIcon is called, so the icon test in paint passes for any positive width
     * and the text is still shifted by 3 pixels.
     */
    private int widthIcon;
    private int heightIcon;

    public CATCellCorner() {
        this("");
    }

    public CATCellCorner(String value) {
        this.value = value;
        setBackground(Color.lightGray);
        setForeground(Color.black);
    }

    /**
     * Reads the icon's dimensions at once, so the icon must not be null.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        widthIcon = this.icon.getIconWidth();
        heightIcon = this.icon.getIconHeight();
    }

   //  Resize the cell
    public void setSize(int width, int height) {
        Defaultsize.width = width;
        Defaultsize.height = height;
        if (rectangle == null) {
            rectangle = new Rectangle(0, 0, width, height);
        }
        else {
            rectangle.width = width;
            rectangle.height = height;
        }
        // Before the first paint the line height is unknown, so the baseline is left for paint to
        // compute. Example: height 25, lineHeight 15, maxDescent 4 gives 12 + 7 - 4 = 15.
        if (!first) {
            if (maxDescent == -1) {
                maxDescent = fontMetrics.getMaxDescent();
            }
            baselineY = rectangle.height / 2 + lineHeight / 2
                    - maxDescent;
        }
        super.setSize(width, height);
    }

   //  whether the title can be resized from the grid header
    public void setResizeTitle(boolean flag) {
        resizeTitle = flag;
    }

    public boolean canResizeTitle() {
        return resizeTitle;
    }

    public void setShowLeftBorder(boolean flag) {
        haveToShowLeftBorder = flag;
    }

    public void setShowRightBorder(boolean flag) {
        haveToShowRightBorder = flag;
    }
    
    public void setTransparent(boolean flag) {
    	transparent = flag;
    }


   
    /**
     * Returns the same Rectangle instance each time, which setSize and setBounds modify in place.
     */
    public Rectangle getBounds() {
        if (rectangle == null) {

            // FIXME not exactly accurate, since insets not taken into account
            rectangle = new Rectangle(0, 0, Defaultsize.width,
                    Defaultsize.height);

        }
        return rectangle;
    }

    public void setBounds(int x, int y, int width, int height) {
        if (rectangle == null) {
            // FIXME not exactly accurate, since insets not taken into account
            rectangle = new Rectangle(x, y, width, height);
        }
        else {
            rectangle.x = x;
            rectangle.y = y;
            rectangle.width = width;
            rectangle.height = height;

        }
        if (!first) {
            // Unlike setSize, falls back to a descent of 0 when no font metrics are available.
            if (maxDescent == -1) {
                if (fontMetrics != null) {
                    maxDescent = fontMetrics.getMaxDescent();
                }
                else {
                    maxDescent = 0;
                }
            }
            // Same centring as setSize; the position in the parent does not move the baseline.
            baselineY = (rectangle.height / 2)
                    + (lineHeight / 2) - maxDescent;
        }
        super.setBounds(x, y, width, height);
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public Dimension getSize() {
        return Defaultsize;
    }

    public void setFont(Font font) {
        super.setFont(font);
        this.font = font;
        // Keeps the cached metrics in step with the font; the first pass of paint still replaces
        // both with the font of the Graphics.
        fontMetrics = getFontMetrics(this.font);
    }

    public Dimension getMinimumSize() {
        if (font == null) {
            font = getFont();
        }
        if ((fontMetrics == null) && (font != null)) {
            fontMetrics = getFontMetrics(font);
        }
        if ((value != null) && (value.length() != 0) && (fontMetrics != null)) {
            // Compares references, so the text is measured again only when a different String
            // object has been assigned.
            if (oldvalue != value) {
                minSize.width = fontMetrics.stringWidth(value)
                        + HORIZONTAL_SPACE_TITLE;
                oldvalue = value;
            }

            // Only grows the width, never shrinks it; an empty or null value, or no font, leaves
            // Defaultsize unchanged.
            if (Defaultsize.width < minSize.width)
                Defaultsize.width = minSize.width;
        }
        
        return Defaultsize;
    }

    public boolean isOptimized() {
        return false;
    }

    public void paint(Graphics g, Rectangle r) {
    }

    public void paint(Graphics graphics) {
        if (graphics == null) {
            return;
        }

        int xleft = 0, xright = 0;
        // The colours are read here, so later setBackground or setForeground calls take effect
        // only after the next setLabel or setText.
        if (first) {
            font = graphics.getFont();
            if (font != null)
                fontMetrics = graphics.getFontMetrics(font);
            else
                fontMetrics = null;

            back = getBackground(); // JComponent.getBackground();
            fore = getForeground(); // JComponent.getForeground();

            first = false;

            if (fontMetrics != null)
                lineHeight = fontMetrics.getHeight();
            else
                lineHeight = 0;
            
            // Uses the cell's own rectangle, which getBounds builds from Defaultsize if neither
            // setSize nor setBounds has run yet.
            rectangle = getBounds();
            
            baselineY = rectangle.height / 2 + lineHeight / 2
                    - fontMetrics.getMaxDescent();

            
            if (fontMetrics != null)
                valueWidth = fontMetrics.stringWidth(value);
            else
                valueWidth = 0;

            backdarker = back.darker();
            textX = 3;
        }

        // The whole background is repainted, then the text x is chosen by alignment: width 100 and
        // text width 40 give x 4 when left, 56 when right and 30 when centred.
        graphics.setColor(back);
        graphics.fillRect(0, 0, rectangle.width, rectangle.height);

        // place the text according to the alignment
        if (Align == this.LEFT_TITLE)
            textX = 4;
        else if (Align == this.RIGHT_TITLE)
            textX = rectangle.width - valueWidth - 4;
        else if (Align == this.CENTER_TITLE)
            textX = rectangle.width / 2 - valueWidth / 2;


        // The light bevel is drawn only when not selected, with black bottom and right edges on
        // the outer pixels and white top and left edges one pixel in. The border flags decide
        // whether the side lines appear and how far the horizontal lines reach.
        if (selected == false) {

            graphics.setColor(Color.black);
            if (haveToShowLeftBorder) {
                xleft = 1;
            }
            if (haveToShowRightBorder) {
                xright = 1;
                graphics.drawLine(rectangle.width - 1, rectangle.height - 1,
                        rectangle.width - 1, 1);
            }

            graphics.drawLine(xleft, rectangle.height - 1, rectangle.width
                    - xright, rectangle.height - 1);

            graphics.setColor(Color.white);
            if (haveToShowLeftBorder) {
                xleft = 1;
            }
            if (haveToShowRightBorder) {
                xright = 2;
            }
            graphics.drawLine(xleft, 1, rectangle.width - xright, 1);
            if (haveToShowLeftBorder)
                graphics.drawLine(1, rectangle.height - 2, 1, 1);
        }

        // The inner dark bevel is drawn in every state, one pixel inside the bottom edge and, with
        // a right border, inside the right edge.
        graphics.setColor(backdarker);
        xleft = 0;
        xright = 0;
        if (haveToShowLeftBorder)
            xleft = 2;
        if (haveToShowRightBorder)
            xright = 2;

        graphics.drawLine(xleft, rectangle.height - 2, rectangle.width - xright,
                rectangle.height - 2);
        if (haveToShowRightBorder)
            graphics.drawLine(rectangle.width - 2, rectangle.height - 2,
                    rectangle.width - 2, 2);

        // Example: height 25 and a 16-pixel icon give a y offset of 4. The icon is centred
        // horizontally only when there is no text; otherwise it sits at x 0 and the text moves
        // right by the icon width plus 3.
        if (rectangle.width > widthIcon) {
            int uneprecision;
            uneprecision = (rectangle.height - heightIcon) / 2;
            if (uneprecision < 0) {
                uneprecision = 0;
            }
            int newVal = 0;
            if (value.length() == 0) {
                newVal = (rectangle.width - widthIcon) / 2;
                if (newVal < 0) {
                    newVal = 0;
                }
            }
            if (icon != null)
                icon.paintIcon(null, graphics, newVal, uneprecision);
            textX = textX + widthIcon + 3;
        }
        // The text is skipped when a line would not fit vertically or when there is nothing to
        // show.
        if ((lineHeight < rectangle.height) && (value.length() > 0)) {
            graphics.setColor(fore);
            graphics.drawString(value, textX, baselineY);
        }

        super.paint(graphics);

    }

    public void clicOnCell() {
    }

    public void keyPressed(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {
    }

    public void keyTyped(KeyEvent evt) {
    }

    /**
     * Copies only the text; the icon, border flags and attribute data are not carried over.
     */
    public Object copyObject() {
        return new CATCellCorner(value);
    }

    /**
     * Remove the Editor and turn to the Classic Cell Label, only use in CATGrid
     */
    public void removeEditor() {

    }

    public boolean cellHasFocus() {
        
        return hasFocus();
    }

    
    public void setAttributName(String name,String table) {
    	AttributName = name;
    	TableName = table;
    }
    
    public void setAttributType(int nbr) {
    	typeAttribut = nbr;
    }
    
    public int getAttributType() {
    	return typeAttribut;
    }

    public String getAttributName() {
        return AttributName;
    }
    public String getTable() {
    	return TableName;
    }
    
    public void setLabel(String text) {
    	value = text;
    	// Makes paint measure the text width and baseline again for the new value.
    	first = true;
    	repaint();
    }
    
    public void setText(String text){
    	value = text;
        first = true;
    	repaint();
        }
          
    public String getText() {
    	return value;
    }
    
    public String toString() {
    	 return value;
    }


    public String getString() {
        return value;
    }

    public void setLabel(String text,boolean flag) {
        
    }    
    
    public void setMandatory(boolean flag) {
    	mandatoryField = flag;
    }
    
    public boolean isMandatory() {
    	return mandatoryField ;
    }
    
    public boolean isSelected() {
    	return selected;
    }
    public void setSelected(boolean flag) {
    	selected = flag;
    	// Repaints because selection decides whether the light bevel is drawn.
    	repaint();
    }    
    
    public boolean isEditable() {
    	return editable;
    }
    public void setEditable(boolean flag) {
    	editable = flag;
    }
    
    public void setToolTipText(String text) {
    	
    }
    
    public String getToolTip() {
    	
    	return null;
    }
    
}
