/*
 * Holds the display state of one list entry: its image, text, enabled, selected and dirty flags,
 * an optional colour and cell border, and the pixel width of its text measured from a FontMetrics.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;

class ListItem
{
    Image image;
    String sText;
    int lineWidth;
    boolean bEnabled ;
    boolean bSelected;
    boolean bDirty ;
    Color color;

    boolean bCellBorder;
    Color cellBorderColor;
    boolean bEdited;

    public ListItem(Image pImage, String sText, boolean bEnabled, FontMetrics oFontMetrics, boolean setLineBorder)
    {
        image = pImage;
        this.sText = sText;
        this.bEnabled = bEnabled;
        bSelected = false;
        // New items start unselected and dirty, and toString reports the dirty tag.
        bDirty = true;
        color = null;

        bCellBorder = setLineBorder;
        cellBorderColor = Color.black;

        updateWidth(oFontMetrics);
    }

    /**
     * update the line width in function of the fontMetrics.
     * The method is call at the creation.
     * The method should be call if the font change.
     */
    public void updateWidth(FontMetrics fontMetrics)
    {
        // With no metrics the width falls back to 0 instead of failing.
        if (fontMetrics!=null)
          lineWidth = fontMetrics.stringWidth(sText);
        else
          lineWidth = 0;
    }

    /**
     * Builds a debug string: the text, then the image and colour, then bracketed enabled, selected
     * and dirty tags.
     */
    public String toString() {
      StringBuffer buf = new StringBuffer(sText);
      if (image!=null) buf.append(image);
      if (color!=Color.black) buf.append(color);
      if (bEnabled) buf.append("[Enable]");
      else buf.append("[Disable]");
      if (bSelected) buf.append("[Selected]");
      else buf.append("[Not__Selected]");
      if (bDirty) buf.append("[Dirty]");
      return buf.toString();
    }
} // class ListItem
