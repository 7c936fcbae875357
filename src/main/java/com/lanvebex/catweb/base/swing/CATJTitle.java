/*
 * Builds a bold 16-point, left-aligned title label coloured from PortalColors keys, with a fixed
 * 5-pixel inset on each side and a height that never grows past its preferred height.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CATJTitle extends JLabel
{
    static protected final Font defaultFont = new Font("Dialog",Font.BOLD,16);
    protected Insets insets;

    public CATJTitle() {
        this("");
    }

    public CATJTitle(String title) {
        super(title);
        insets = new Insets(5,5,5,5);
        setBackground(PortalColors.getColor("Swing.Title.Background"));
        setForeground(PortalColors.getColor("Swing.Title.Foreground"));
        // Not opaque, so the background colour set above stays unpainted unless opacity is turned
        // on later.
        setOpaque(false);
        setFont(defaultFont);
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    @Override
    public Insets getInsets() {
        return insets;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension preferredSize = getPreferredSize();
        Dimension maximumSize = super.getMaximumSize();
        // Width keeps the superclass limit, so layouts may stretch the title sideways but never
        // taller.
        maximumSize.height = preferredSize.height;
        return maximumSize;
    }
}
