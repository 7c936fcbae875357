/*
 * Stand-in for ilog.views.util.swing.IlvSwingUtil of the ILOG JViews graph library: Swing helpers.
 */
package ilog.views.util.swing;

public class IlvSwingUtil {

    /**
     * Whether Swing tooltips can show HTML, i.e. whether the Swing HTML kit is present.
     */
    public static boolean isHTMLToolTipsSupported() {
        try {
            Class.forName("javax.swing.text.html.HTMLEditorKit");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
