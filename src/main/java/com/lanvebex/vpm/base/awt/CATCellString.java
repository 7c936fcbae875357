package com.lanvebex.vpm.base.awt;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/** This class implements String Cell for the table. */

public class CATCellString extends CATCell {

    /**
     * Rectangle allowing to display the text.
     */
    private Rectangle textR = null;

    /**
     * Rectangle allowing to display the icon.
     */
    private Rectangle iconR = null;
    private String resizeLabel;
    private FontMetrics myFontMetrics = null;
    protected boolean convertAnyToLabel = false;

    /** Constructs a String Cell with an empty label. */
    public CATCellString() {
        // Delegates to the one-argument constructor, so even an empty cell builds an Any from the
        // empty label.
        this("");
    }

    /**
     * Constructs a String Cell with a label.
     * @param str the label.
     */
    public CATCellString(String str) {
        setLabel(str, false);
    }

    /**
     * The setAnyValue method sets the Any value; the label is rebuilt from it on next access.
     * @param value an org.omg.CORBA.Any object.
     */
    public void setAnyValue(Any value) {
        super.setAnyValue(value);
        // Marks the label as stale; getString, toString and paint rebuild it from the Any before
        // use.
        convertAnyToLabel = false;
    }

    /**
     * The setLabel method sets the Label (and the Any).
     * @param str the string label.
     */
    public void setLabel(String str) {
        setLabel(str, true);
    }

    /**
     * The getAny method gets the Any value.
     * @return an org.omg.CORBA.Any object.
     */
    public Any getAny() {
        // The Any is only built lazily when a previous label change skipped conversion, for
        // example setLabel(str, false).
        if (anyValue == null)
            convertToAny(mylabel.trim());

        return super.getAny();
    }

    /**
     * Converts the label to the Any value.
     */
    private void convertToAny(String valeur) {
        // This empty Any is kept only if the conversion below throws a SystemException, so getAny
        // never stores null here.
        Any value = ORB.init().create_any();

        try {
            value = VpmUtilities.convertStringToAny(valeur.trim());
        } catch (SystemException e) {
            e.printStackTrace();
        }
        super.setAnyValue(value);
    }

    /**
     * The setLabel method sets the Label and the Any depending on the second parameter.
     * @param str the string label.
     * @param bool a boolean value allowing to convert the label in Any.
     * If this parameter equals true then we convert the label in any otherwise we do not convert. This is used to not convert the label in Any
     * when we are getting an Any (getAny() value)
     */
    public void setLabel(String str, boolean bool) {
        super.setLabel(str);
        // The label is now current, so readers skip rebuilding it from the Any; with bool false
        // the Any keeps its old value.
        convertAnyToLabel = true;
        if (bool == true)
            convertToAny(str);
    }

    public Dimension getPreferredSize() {
        
        if(myCellFont != null) {
            if(myFontMetrics == null) {
                // Metrics are cached per font and cleared by setFont, so the toolkit is only asked
                // again after a font change.
                myFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(myCellFont);
            }
            // Width is the text width plus a 5 pixel margin, with a fixed height of 25; a 60 pixel
            // label gives 65 by 25.
            return new Dimension( SwingUtilities.computeStringWidth(myFontMetrics, mylabel) + 5, 25);
        }

        
        return super.getSize(); 
    }

    
    public void paint(Graphics g, Rectangle r) {
        if(!convertAnyToLabel)
        {
            // Refreshes the label from the Any before choosing the colour and drawing, without
            // converting back, which would overwrite the Any just read.
            setLabel(VpmUtilities.convertAnyToString(anyValue),false);
        }
        // Mandatory cells signal state by colour: cyan when editable and filled, red when editable
        // and empty, light grey when read-only.
        if (mandatoryfield)
            if (editable)
                if (mylabel.length() > 0)
                    g.setColor(Color.cyan);
                else
                    g.setColor(Color.red);
            else
                g.setColor(Color.lightGray);
        else
            g.setColor(background);

        g.fillRect(r.x, r.y, r.width, r.height);
        
        if (mandatoryfield)
            g.setColor(Color.black);
        else
            g.setColor(foreground);
    
        if (mylabel.length() > 0)
            DrawLabel( g,  r);
    }

    public void setFont(Font font) {
        super.setFont(font);
        myFontMetrics = null;
    }

    /**
     * Draw the String with the clip.
     * @param g The Graphics Object.
     * @param r The Rectangle.
     */
    private void DrawLabel(Graphics g, Rectangle r) {
        int vAlign = 0;

        // Without a cell font the graphics font is adopted, and its metrics are cached for later
        // size requests.
        if (myCellFont == null) {
            myCellFont = g.getFont();
            myFontMetrics = g.getFontMetrics(myCellFont);
        }

        if (myFontMetrics == null)
            myFontMetrics = g.getFontMetrics(myCellFont);

        // Layout is recomputed only when the cell was flagged for resizing; otherwise the clipped
        // text and textR from the last layout are reused.
        if (resizeCell) {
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
            resizeLabel = SwingUtilities.layoutCompoundLabel(myFontMetrics, mylabel, null, SwingConstants.BOTTOM, SwingConstants.LEFT, SwingConstants.BOTTOM, SwingConstants.LEFT, r, iconR, textR, 0);
            resizeCell = false;
        }

        // Centres the text box vertically; for r.height 25 and textR.height 15, y is 5 and the
        // baseline is r.y plus 17.
        int y = (r.height - textR.height) / 2;
        g.drawString(resizeLabel, textR.x, (r.y + r.height) - y - 3);
    }

    /**
     * The getString method returns the label string.
     * @return the cell label.
     */
    public String getString() {
    if(!convertAnyToLabel)
        {
            setLabel(VpmUtilities.convertAnyToString(anyValue),false);
        }    
    return super.getString();
    }

    /**
     * Overrides the method of the class Object.
     * @return the label.
     */
    public String toString() {
        if(!convertAnyToLabel)
        {
            setLabel(VpmUtilities.convertAnyToString(anyValue),false);
        }
        return super.toString();
    }

    /**
     * The copyObject method returns an exact copy of the current cell.
     * @return the CATCell object.
     */
    public Object copyObject() {
        // Goes through getString so the copy receives the label rebuilt from the Any when that
        // label is stale.
        return new CATCellString(getString());
    }
}
