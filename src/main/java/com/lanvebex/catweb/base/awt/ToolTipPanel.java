/*
 * Shows one multi-line tip at a time in a shared JPopupMenu, half a second after showTip asks for
 * it. Each showTip stops the previous timer and records its component in tipComponent. The timer
 * callback runs on the Swing event thread and shows the popup only if that component still owns
 * the tip and is showing. hideTip clears the owner, so a pending callback then does nothing.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Component;
import java.awt.Font;
import java.awt.Panel;
import java.util.StringTokenizer;

import javax.swing.JPopupMenu;
import javax.swing.Timer;

/**
 * A panel handling the tooltips of the components it contains
 * (see {@link ToolTipSupport}): a tip is shown in a popup, one line per
 * {@link ToolTipPopup#LineSeparator}-separated part, half a second after
 * it was asked for, and hidden when its component asks for it.
 */
public class ToolTipPanel extends Panel implements ToolTipContainerInterface {

    /**
     * Applied to the popup only in the constructor, so later changes to this field do not reach
     * it.
     */
    protected Font tipFont = new Font("Dialog", Font.PLAIN, 12);
    private final JPopupMenu popup = new JPopupMenu();
    private Component tipComponent;
    private Timer delay;

    public ToolTipPanel() {
        super();
        popup.setFont(tipFont);
    }

    public Font getTipFont() {
        return tipFont;
    }

    /**
     * Shows the tip beside point (x, y) of this panel after 500 ms;
     * a newer tip replaces one not yet shown.
     */
    public void showTip(final Component tipComp, final int x, final int y, final String tip) {
        if (delay != null)
            delay.stop();
        tipComponent = tipComp;
        delay = new Timer(500, e -> {
            // A later showTip or hideTip changes tipComponent, so this stale callback is dropped.
            if (tipComponent != tipComp || !tipComp.isShowing() || tip == null)
                return;
            popup.setVisible(false);
            popup.removeAll();
            // Each character of the separator splits, and empty parts are skipped: "a", two
            // separators, then "b" gives two lines.
            StringTokenizer lines = new StringTokenizer(tip, ToolTipPopup.LineSeparator);
            while (lines.hasMoreTokens())
                popup.add(lines.nextToken());
            popup.show(ToolTipPanel.this, x, y);
        });
        // One-shot: a repeating timer would rebuild and reshow the popup every 500 ms.
        delay.setRepeats(false);
        delay.start();
    }

    /**
     * Hides the tip if it belongs to the component.
     */
    public void hideTip(Component tipComp) {
        // A hide from a component that has lost ownership must not close the newer tip.
        if (tipComp != tipComponent)
            return;
        if (delay != null)
            delay.stop();
        tipComponent = null;
        popup.setVisible(false);
    }
}
