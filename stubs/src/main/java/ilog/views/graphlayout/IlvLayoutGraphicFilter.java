/*
 * Stand-in for ilog.views.graphlayout.IlvLayoutGraphicFilter of the ILOG JViews graph library: decides
 * which nodes and links of a grapher a layout takes into account.
 */
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;

public class IlvLayoutGraphicFilter {

    public IlvLayoutGraphicFilter() {
    }

    /** Whether the layout takes graphic into account; all by default. */
    public boolean accept(IlvGraphic graphic) {
        return true;
    }
}
