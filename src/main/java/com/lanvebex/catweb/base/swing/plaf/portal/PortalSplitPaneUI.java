/*
 * Split pane UI that swaps in the portal divider and tracks whether a drag runs over a heavyweight
 * child. startDragging sets draggingHW before the basic drag begins. finishDraggingTo clears it
 * after the basic drag ends, so the flag is true only during such a drag.
 */
package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI of the portal look and feel, drawing its divider with a
 * {@link PortalSplitPaneDivider}.
 */
public class PortalSplitPaneUI extends BasicSplitPaneUI {

    /**
     * True while the divider is dragged over a heavyweight child, where the
     * drag is shown by the divider itself and not painted over the children.
     */
    protected boolean draggingHW = false;

    public static ComponentUI createUI(JComponent c) {
        return new PortalSplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider() {
        return new PortalSplitPaneDivider(this);
    }

    protected void startDragging() {
        Component left = splitPane.getLeftComponent();
        Component right = splitPane.getRightComponent();
        // A null side counts as lightweight, and one heavyweight side is enough to set the flag.
        draggingHW = (left != null && !left.isLightweight())
                  || (right != null && !right.isLightweight());
        // The flag is set first, so the inherited drag start already sees its value.
        super.startDragging();
    }

    protected void finishDraggingTo(int location) {
        super.finishDraggingTo(location);
        draggingHW = false;
    }
}
