/*
 * Draws each tree node as a bordered label coloured by status: 3 red, 2 green, 5 magenta, 4
 * yellow, 6 grey, and any other status blue. Status 0 nodes are blanked to their row's stripe
 * colour from PartCompareTree.bgColors, so a PartCompareTree must be constructed first.
 * Out-of-sync nodes with a nonzero status get an icon.
 */
package com.lanvebex.enovia.partcompare.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

public class PartCompareTreeCellRenderer extends JLabel implements TreeCellRenderer {

  final static Color colUnchanged = Color.BLUE;
  final static Color colRemoved = new Color(240, 0, 0);
  final static Color colAdded = new Color(0, 180, 0);
  final static Color colReplaced = Color.MAGENTA;
  final static Color colMoved = new Color(210, 210, 0);
  final static EmptyBorder emptyBorderInner = new EmptyBorder(0, 5, 0, 5);
  final static Color colNotCompared = new Color(145, 145, 145);
  final static ImageIcon imgIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/16x16_OutOfSync.gif"));

  /**
   * Opaque, so the chosen background is actually painted.
   */
  public PartCompareTreeCellRenderer() {
    setOpaque(true);
  }

  /**
   * One label is reused for every cell, so the text and icon are reset on each call to avoid
   * carrying over from the previous node.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    setText(value.toString());

    Color colForeground = colUnchanged;
    Color colBackground = Color.WHITE;
    PartCompareTreeNode oNode = null;
    setIcon(null);

    if (value instanceof PartCompareTreeNode) {
      oNode = (PartCompareTreeNode) value;

      if (oNode.GetStatus() != 0 && oNode.getOutOfSyncCode() > 0) {
        setIcon(imgIcon);
      }

      // Status 0 nodes are drawn invisible, blending into the row background
      if (oNode.GetStatus() == 0) {
        colForeground = PartCompareTree.bgColors[row % 2];
        colBackground = PartCompareTree.bgColors[row % 2];
        setText("\t");
      } else if (oNode.GetStatus() == 3) {
        colForeground = colRemoved;
      } else if (oNode.GetStatus() == 2) {
        colForeground = colAdded;
      } else if (oNode.GetStatus() == 5) {
        colForeground = colReplaced;
      } else if (oNode.GetStatus() == 4) {
        colForeground = colMoved;
      } else if (oNode.GetStatus() == 6) {
        colForeground = colNotCompared;
      } else {
        colForeground = colUnchanged;
      }
    }

    setBackground(colBackground);
    setForeground(colForeground);

    // The outer 3-pixel border matches the row stripe, the middle line uses the text colour, and
    // the inner border adds 5 pixels of side padding. For status 0, the middle line also takes the
    // stripe colour, so the node vanishes.
    Border outer = BorderFactory.createLineBorder(PartCompareTree.bgColors[row % 2], 3);
    Border middle = BorderFactory.createLineBorder(colForeground);
    Border inner = emptyBorderInner;
    Border compound = BorderFactory.createCompoundBorder(outer, BorderFactory.createCompoundBorder(middle, inner));
    setBorder(compound);

    return this;
  }
}
