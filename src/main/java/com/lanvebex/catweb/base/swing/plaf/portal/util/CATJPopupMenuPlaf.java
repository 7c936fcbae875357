/*
 * Popup menu class of the portal look and feel; both constructors only forward to CATJPopupMenu,
 * with or without a label.
 */
package com.lanvebex.catweb.base.swing.plaf.portal.util;

import com.lanvebex.catweb.base.swing.CATJPopupMenu;

/**
 * Popup menu used by the portal look and feel; it shares the heavy popup
 * cache of {@link CATJPopupMenu}.
 */
public class CATJPopupMenuPlaf extends CATJPopupMenu {

    public CATJPopupMenuPlaf() {
        super();
    }

    public CATJPopupMenuPlaf(String label) {
        super(label);
    }
}
