/*
 * Stand-in for ilog.views.swing.IlvToolTipManager of the ILOG JViews graph library: here only the
 * helper that lays out tooltip lines as an HTML table.
 */
package ilog.views.swing;

public class IlvToolTipManager {

    /**
     * An HTML tooltip showing the texts in a table of the given number of columns, row by row.
     */
    public static String createMultiLineToolTipText(String[] texts, int columns) {
        StringBuilder b = new StringBuilder("<html><table>");
        int cols = Math.max(1, columns);
        for (int i = 0; i < texts.length; i++) {
            if (i % cols == 0) {
                b.append("<tr>");
            }
            b.append("<td>").append(escape(texts[i])).append("</td>");
            if (i % cols == cols - 1 || i == texts.length - 1) {
                b.append("</tr>");
            }
        }
        return b.append("</table></html>").toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
