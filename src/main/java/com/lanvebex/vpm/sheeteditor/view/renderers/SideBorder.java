/*
 * A LineBorder whose painting draws only one vertical line down the left edge, in the Graphics'
 * current color rather than the white color it was built with.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

class SideBorder extends LineBorder
{
    public SideBorder()
   {
      super(Color.white);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width,int height)
   {
      g.drawLine(x,y,x,y+height);
   }

}
