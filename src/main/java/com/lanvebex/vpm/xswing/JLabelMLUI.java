/*
 * Sizes and paints a JLabel's text as stacked lines. splitLines does the splitting and is shared
 * with JMultiLineToolTip. getPreferredSize and paint both use the widest line and the font height.
 * The minimum and maximum sizes equal the preferred size, so layouts keep the label at exactly its
 * text size.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI drawing the text of the label on several lines, one per '\n' in the text. Each line
 * is placed following the horizontal alignment of the label; the block of lines is centered
 * vertically.
 */
public class JLabelMLUI extends BasicLabelUI {

    /**
     * Newlines are returned as tokens, so consecutive ones can be told apart. "a\n\nb" gives ["a",
     * "", "b"], and "a\n" gives ["a"]. Because previous starts as "\n", a text that begins with a
     * newline gets an empty first line. A null or empty text gives no lines.
     */
    static String[] splitLines(String text) {
        Vector lines = new Vector();
        if (text != null) {
            StringTokenizer st = new StringTokenizer(text, "\n", true);
            String previous = "\n";
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (token.equals("\n")) {
                    // two newlines in a row give an empty line
                    if (previous.equals("\n"))
                        lines.addElement("");
                } else {
                    lines.addElement(token);
                }
                previous = token;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics fm = label.getFontMetrics(label.getFont());
        String[] lines = splitLines(label.getText());
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, fm.stringWidth(lines[i]));
        }
        Insets insets = label.getInsets();
        // An empty text still reserves the height of one line.
        return new Dimension(width + insets.left + insets.right,
                             Math.max(1, lines.length) * fm.getHeight() + insets.top + insets.bottom);
    }

    public Dimension getMinimumSize(JComponent c) {
        return getPreferredSize(c);
    }

    public Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String[] lines = splitLines(label.getText());
        FontMetrics fm = label.getFontMetrics(label.getFont());
        Insets insets = label.getInsets();
        int width = label.getWidth() - insets.left - insets.right;
        int height = label.getHeight() - insets.top - insets.bottom;
        // drawString takes the baseline, hence the added ascent. With 50 px inside the insets and
        // 2 lines of 15 px, the first baseline sits 10 px + ascent below the top inset.
        int y = insets.top + (height - lines.length * fm.getHeight()) / 2 + fm.getAscent();
        g.setFont(label.getFont());
        // A disabled label is drawn in a darker shade of its background.
        g.setColor(label.isEnabled() ? label.getForeground() : label.getBackground().darker());
        for (int i = 0; i < lines.length; i++) {
            int lineWidth = fm.stringWidth(lines[i]);
            int x;
            switch (label.getHorizontalAlignment()) {
                case JLabel.CENTER:
                    // With 100 px available, a 40 px line starts 30 px after the left inset.
                    x = insets.left + (width - lineWidth) / 2;
                    break;
                case JLabel.RIGHT:
                case JLabel.TRAILING:
                    x = insets.left + width - lineWidth;
                    break;
                // LEFT, LEADING and any other value start at the left inset.
                default:
                    x = insets.left;
            }
            g.drawString(lines[i], x, y);
            y += fm.getHeight();
        }
    }
}
