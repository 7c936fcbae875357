package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Border of the table header cells of the {@link PortalLookAndFeel}: a raised
 * edge, light on the top and left sides and drawn in the given color on the
 * bottom and right sides.
 */
class PortalLookAndFeelClosure extends AbstractBorder implements UIResource {

    private final PortalLookAndFeel lookAndFeel;
    private final Color shadow;

    PortalLookAndFeelClosure(PortalLookAndFeel lookAndFeel, Color shadow) {
        this.lookAndFeel = lookAndFeel;
        this.shadow = shadow;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        g.translate(x, y);
        g.setColor(MetalLookAndFeel.getControlHighlight());
        g.drawLine(0, 0, w - 2, 0);
        g.drawLine(0, 0, 0, h - 2);
        g.setColor(shadow);
        g.drawLine(w - 1, 0, w - 1, h - 1);
        g.drawLine(0, h - 1, w - 1, h - 1);
        g.translate(-x, -y);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 2, 1, 2);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = insets.bottom = 1;
        insets.left = insets.right = 2;
        return insets;
    }
}
