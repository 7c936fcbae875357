/*
 * Tree that paints alternating row stripes behind its nodes. The first instance built fills the
 * shared static bgColors with its background and a copy brightened by 10 per channel, capped at
 * 255. PartCompareTreeCellRenderer reads the same pair, so cell colours match the stripes.
 */
package com.lanvebex.enovia.partcompare.catlet.view;

import com.lanvebex.enovia.partcompare.catlet.model.PartCompareTreeModel;
import com.lanvebex.vpm.base.awt.VpmJTree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PartCompareTree extends VpmJTree {

  public PartCompareTree(PartCompareTreeModel oModel) {
    super(oModel);

    // Example: a background of (238,238,238) gives a stripe of (248,248,248).
    if (bgColors == null) {
      bgColors = new Color[2];
      bgColors[0] = this.getBackground();
      bgColors[1] = new Color(Math.min(bgColors[0].getRed() + brighter, 255), Math.min(bgColors[0].getGreen() + brighter, 255), Math.min(bgColors[0].getBlue() + brighter, 255));
    }
  }

  public static Color[] bgColors = null;
  private static final int brighter = 10;

  @Override
  public void paint(Graphics g) {
    Rectangle rect = null;
    int nLineY = 0;

    g.setColor(bgColors[0]);
    g.fillRect(0, 0, getWidth(), getHeight());

    for (int i = 0; i < getRowCount(); i++) {
      g.setColor(bgColors[i % 2]);

      rect = getRowBounds(i);
      if (rect != null) {
        g.fillRect(0, rect.y, getWidth(), rect.height);
      } else if (i > 0) {
        rect = getRowBounds(i - 1);
        nLineY = rect.y + rect.height;
        g.drawLine(0, nLineY, getWidth(), nLineY);
        break;
      }
    }

    // Turning opacity off stops the superclass from painting its background over the stripes; it
    // is restored afterwards.
    this.setOpaque(false);
    super.paint(g);
    this.setOpaque(true);
  }
}
