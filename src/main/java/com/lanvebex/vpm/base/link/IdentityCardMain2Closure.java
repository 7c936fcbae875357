/*
 * A panel that reports the owning IdentityCardMain2's preferred size as its own, read anew on each
 * call.
 */
package com.lanvebex.vpm.base.link;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Main panel of the identity card; its preferred size is the one the
 * identity card gives.
 */
class IdentityCardMain2Closure extends JPanel
{
    /**
     * Owner whose preferred size this panel reports.
     */
    private final IdentityCardMain2 owner;

    IdentityCardMain2Closure(IdentityCardMain2 owner)
    {
        this.owner = owner;
    }

    public Dimension getPreferredSize()
    {
        return owner.getPreferredSize();
    }
}
