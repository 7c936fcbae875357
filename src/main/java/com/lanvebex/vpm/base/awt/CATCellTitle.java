/*
 * Paints a table title cell: it fills the background, optionally draws a bevelled border, and
 * draws the label clipped to the cell. The clipped text and its position are cached in resizeLabel
 * and textR. They are recomputed on paint only while resizeCell is set, which setSize, setBounds
 * and setText raise. paint adopts the font of the Graphics it is given, and setBackground derives
 * the darker shade used for the inner border. The attribute name, table name, sorted and mandatory
 * flags are only stored and returned here.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class implements a title for a table.
 */

public class CATCellTitle extends CATCell {

    private int Align = SwingConstants.CENTER;
    FontMetrics myFontMetrics = null;
    Font myFont = null;

    /**
     * Rectangle allowing to display the text.
     */
    private Rectangle textR = null;

    /**
     * Rectangle allowing to display the icon.
     */
    private Rectangle iconR = null;
    private String AttributName;
    private String TableName;
    private boolean mandatoryField = false;
    private boolean ShowBorders = false;
    private boolean haveToShowLeftBorder = true;
    private boolean haveToShowRightBorder = true;
    private boolean resizeTitle = true;
    private boolean transparent = false;
    private String resizeLabel;
    private boolean sortedFunction = false;
    private Color darkColor;

    /**
     * Constructs a default CATCellTitle.
     * @param str the title.
     */
    public CATCellTitle(String str) {
        this(str, null);
    }

    public void setSorted(boolean b) {
        sortedFunction = b;
    }

    public boolean isSorted() {
        return sortedFunction;
    }

    public void setShowBorders(boolean bool) {
        ShowBorders = bool;
    }

    public CATCellTitle(String str, Font font) {
        setLabel(str);
        myFont = font;
    }

    /**
     * The number becomes its decimal text, so 7 gives the label "7".
     */
    public CATCellTitle(int value) {
        this("" + value);
    }

    public CATCellTitle() {
        this("");
    }

    public void setSelected(boolean b) {
        // After the superclass handles selection, the colours are reset to the saved ones, so
        // selecting a title never recolours it.
        super.setSelected(b);
        background = oldbackground;
        foreground = oldforeground;
    }

    public void setResizeTitle(boolean b) {
        resizeTitle = b;
    }

    public boolean canResizeTitle() {
        return resizeTitle;
    }

    public void setShowLeftBorder(boolean b) {
        haveToShowLeftBorder = b;
    }

    public void setShowRightBorder(boolean b) {
        haveToShowRightBorder = b;
    }

    public void setTransparent(boolean b) {
        transparent = b;
    }

    public void setSize(int x, int y) {
        super.setSize(x, y);
        resizeCell = true;
    }

    public Dimension getPreferredSize() {
        // With no font yet (before the first paint, unless one was given to the constructor) or an
        // empty label, the current size is returned. Otherwise the width is the text width plus 5
        // pixels of padding and the height is a fixed 25.
        if ((myFont == null) || (mylabel.length() <= 0))
            return getSize();

        if (myFontMetrics == null)
            myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(myFont);

        int textSize = SwingUtilities.computeStringWidth(myFontMetrics, mylabel);
        return new Dimension(textSize + 5, 25);
    }

    
    public void setBounds( int xo, int yo, int width, int height) {
        super.setBounds( xo,  yo,  width,  height);
        resizeCell = true;
    }
    
    public void paint(Graphics g, Rectangle r) {
        int mydelta1 = 0;
        int mydelta2 = 0;
        
        if (g == null)
            return;
        if (myFont == null) {
            myFont = g.getFont();
            myFontMetrics = g.getFontMetrics(myFont);
        } else if (myFont != g.getFont()) {
            myFont = g.getFont();
            myFontMetrics = g.getFontMetrics(myFont);
        }

        

        g.setColor(background);
        g.fillRect(r.x, r.y, r.width, r.height);

        // The layout runs only for a non-empty label, so textR and resizeLabel stay null until a
        // non-empty label is first painted.
        if (resizeCell && (mylabel.length() > 0)) {
            if (textR == null)
                textR = new Rectangle(0, 0, 0, 0);
            if (iconR == null)
                iconR = new Rectangle(0, 0, 0, 0);

            textR.x = 0;
            textR.y = 0;
            textR.width = 0;
            textR.height = 0;
            iconR.x = 0;
            iconR.y = 0;
            iconR.width = 0;
            iconR.height = 0;
            // With no icon, layoutCompoundLabel fits the text inside r, fills textR with its
            // position and returns the string, shortened with an ellipsis if it is too wide.
            resizeLabel = SwingUtilities.layoutCompoundLabel(myFontMetrics, mylabel, null, SwingConstants.BOTTOM, Align, SwingConstants.BOTTOM, Align, r, iconR, textR, 0);
            resizeCell = false;
        }

        
        // Exclusive right and bottom edges; for r = (0,0,100,20) these are 100 and 20, so the
        // outer lines sit at x = 99 and y = 19.
        int mxMin = r.x + r.width;
        int myMin = r.y + r.height;

        // Unselected cells get a black outer right and bottom line plus a white top and left
        // highlight. Every cell then gets a darker inner bottom and right line, one pixel further
        // in; for a 100 by 20 cell this is y = 18 from x = 2 to 98.
        if (ShowBorders == true) {
            if (selected == false) {
                g.setColor(Color.black);

                if (haveToShowLeftBorder == true)
                    mydelta1 = 1;
                if (haveToShowRightBorder == true) {
                    mydelta2 = 1;
                    g.drawLine(mxMin - 1, myMin - 1, mxMin - 1, r.y + 1);
                }
                g.drawLine(r.x + mydelta1, myMin - 1, mxMin - mydelta2, myMin - 1);

                g.setColor(Color.white);
                if (haveToShowLeftBorder == true)
                    mydelta1 = 1;
                if (haveToShowRightBorder == true)
                    mydelta2 = 2;
                g.drawLine(r.x + mydelta1, r.y + 1, mxMin - mydelta2, r.y + 1);
                if (haveToShowLeftBorder == true)
                    g.drawLine(r.x + 1, myMin - 2, r.x + 1, r.y + 1);
            }

            g.setColor(darkColor);
            if (haveToShowLeftBorder == true)
                mydelta1 = 2;
            if (haveToShowRightBorder == true)
                mydelta2 = 2;
            g.drawLine(r.x + mydelta1, myMin - 2, mxMin - mydelta2, myMin - 2);
            if (haveToShowRightBorder == true)
                g.drawLine(mxMin - 2, myMin - 2, mxMin - 2, r.y + 2);
        }

        if (mylabel.length() > 0) {
            // The text is centred vertically, with a 3 pixel lift. For r.height 25 and
            // textR.height 15, y is 5 and the baseline lands at r.y + 17.
            int y = (r.height - textR.height) / 2;
            g.setColor(foreground);
            g.drawString(resizeLabel, textR.x, (r.y + r.height) - y - 3);
        }
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        // The shade is recomputed on every background change; until this is first called,
        // darkColor stays null.
        darkColor = c.darker();
    }

    public void clicOnCell() {
    }

    public Object copyObject() {
        // Only the label is copied; the font, borders, flags and attribute names start fresh.
        return new CATCellTitle(mylabel);
    }

    public void setAttributName(String s1, String s2) {
        AttributName = s1;
        TableName = s2;
    }

    public String getAttributName() {
        return AttributName;
    }

    public String getTable() {
        return TableName;
    }

    public void setText(String s) {
        // Writes the label field directly, bypassing setLabel, and flags the cached layout so the
        // next paint clips the new text.
        mylabel = s;
        resizeCell = true;
    }

    /**
     * The getText method returns the label string.
     * @return the cell label.
     */
    public String getText() {
        return mylabel;
    }

    public String toString() {
        return mylabel;
    }

    public void setMandatory( boolean bool )
    {
        this.mandatoryField = bool;
    }
    
    public boolean isMandatory(  )
    {
        return mandatoryField;
    }

}
