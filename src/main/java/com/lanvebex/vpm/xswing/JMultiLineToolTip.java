/*
 * Installs its own UI so the tip text is sized and drawn as several lines, using the same line
 * splitting as JLabelMLUI. Both UI methods add 3 px of padding left and right and 1 px above and
 * below, so the size and the drawing agree.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Tool tip showing its text on several lines, one per '\n' in the text.
 */
public class JMultiLineToolTip extends JToolTip {

    public JMultiLineToolTip() {
        // Installing the UI in the constructor means even the first show uses the multi-line UI.
        // Overriding updateUI keeps it after a look-and-feel change.
        updateUI();
    }

    public void updateUI() {
        setUI(new MultiLineToolTipUI());
    }

    /**
     * Draws the lines of the tip text one under the other.
     */
    static class MultiLineToolTipUI extends BasicToolTipUI {

        public Dimension getPreferredSize(JComponent c) {
            FontMetrics fm = c.getFontMetrics(c.getFont());
            String[] lines = JLabelMLUI.splitLines(((JToolTip) c).getTipText());
            int width = 0;
            for (int i = 0; i < lines.length; i++) {
                width = Math.max(width, fm.stringWidth(lines[i]));
            }
            Insets insets = c.getInsets();
            // The extra 6 and 2 pixels match the 3 px and 1 px offsets used in paint.
            return new Dimension(width + 6 + insets.left + insets.right,
                                 Math.max(1, lines.length) * fm.getHeight() + 2 + insets.top + insets.bottom);
        }

        public void paint(Graphics g, JComponent c) {
            FontMetrics fm = c.getFontMetrics(c.getFont());
            Insets insets = c.getInsets();
            g.setColor(c.getForeground());
            g.setFont(c.getFont());
            String[] lines = JLabelMLUI.splitLines(((JToolTip) c).getTipText());
            int y = insets.top + 1 + fm.getAscent();
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], insets.left + 3, y);
                y += fm.getHeight();
            }
        }
    }
}
