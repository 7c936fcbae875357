/*
 * A tabbed pane whose minimum size is the owning IdentityCardMain2's preferred size, read anew on
 * each call.
 */
package com.lanvebex.vpm.base.link;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the identity card characteristics; it may shrink down to
 * the identity card's preferred size.
 */
class IdentityCardMain2Closure2 extends JTabbedPane
{
    /**
     * Owner whose preferred size this pane uses as its minimum.
     */
    private final IdentityCardMain2 owner;

    IdentityCardMain2Closure2(IdentityCardMain2 owner)
    {
        this.owner = owner;
    }

    public Dimension getMinimumSize()
    {
        return owner.getPreferredSize();
    }
}
