/*
 * Tree cell renderer that draws a row of icons before the text. The first icon added becomes the
 * standard icon, and later ones go into vIconList and are painted after super.paint to its right.
 * updateIconGap widens the icon-text gap by their widths so the text starts past them.
 */
package com.lanvebex.vpm.base.util;

import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MultiIconTreeCellRenderer extends DefaultTreeCellRenderer {

    protected ArrayList vIconList = new ArrayList();

    public void addIcon(ImageIcon icon) {
        if (getIcon() == null) {
            setIcon(icon);
            setDisabledIcon(icon);
        } else {
            vIconList.add(icon);
            updateIconGap();
        }
    }

    public void removeIcons() {
        if (getIcon() != null) {
            setIcon(null);
            setDisabledIcon(null);
        }
        vIconList.clear();
        updateIconGap();
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintIcons(g);
    }

    private void paintIcons(Graphics g) {
        int subIconCount = vIconList.size();
        if (subIconCount == 0)
            return;

        int xoffset = 0;
        Icon firstIcon = getIcon();
        if (firstIcon != null)
            xoffset = firstIcon.getIconWidth();

        for (int i = 0; i < subIconCount; i++) {
            ImageIcon icon = (ImageIcon) vIconList.get(i);
            // Each extra icon is drawn at the top edge, starting where the previous icon ends.
            icon.paintIcon(this, g, xoffset, 0);
            xoffset += icon.getIconWidth();
        }
    }

    private void updateIconGap() {
        // Base gap of 4 plus every extra icon's width; two 16-pixel extras give 36.
        int gap = 4;
        int count = vIconList.size();
        for (int i = 0; i < count; i++)
            gap += ((ImageIcon) vIconList.get(i)).getIconWidth();

        setIconTextGap(gap);
    }
}
