/*
 * A mouse adapter holding its CATJPopupMenuPlaf; it overrides no handler, so it ignores every
 * mouse event.
 */
package com.lanvebex.catweb.base.swing.plaf.portal.util;

import java.awt.event.MouseAdapter;

class CATJPopupMenuPlafClosure extends MouseAdapter {
    private final CATJPopupMenuPlaf plaf;

    CATJPopupMenuPlafClosure(CATJPopupMenuPlaf plaf) {
        this.plaf = plaf;
    }
}
