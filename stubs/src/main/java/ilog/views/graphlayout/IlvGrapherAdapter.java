/*
 * Stand-in for ilog.views.graphlayout.IlvGrapherAdapter of the ILOG JViews graph library: shows a
 * grapher to a layout, as the nodes and links that its filter accepts.
 */
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class IlvGrapherAdapter {

    private final IlvGrapher grapher;
    private IlvLayoutGraphicFilter filter;
    private boolean linkCheckEnabled = true;
    private boolean connectionPointCheckEnabled = true;

    public IlvGrapherAdapter(IlvGrapher grapher) {
        this.grapher = grapher;
    }

    public IlvGrapher getGrapher() {
        return grapher;
    }

    public void setFilter(IlvLayoutGraphicFilter filter) {
        this.filter = filter;
    }

    public IlvLayoutGraphicFilter getFilter() {
        return filter;
    }

    /** Whether graphic is part of the graph laid out. */
    public boolean accept(IlvGraphic graphic) {
        return filter == null || filter.accept(graphic);
    }

    /** The accepted nodes of the grapher. */
    public Enumeration getNodes() {
        Vector<IlvGraphic> v = new Vector<>();
        IlvGraphicEnumeration en = grapher.getObjects();
        while (en.hasMoreElements()) {
            IlvGraphic g = en.nextElement();
            if (grapher.isNode(g) && accept(g)) {
                v.addElement(g);
            }
        }
        return v.elements();
    }

    /**
     * Whether the layout checks that the links join nodes of the grapher before it runs.
     */
    public void setLinkCheckEnabled(boolean b) {
        linkCheckEnabled = b;
    }

    public boolean isLinkCheckEnabled() {
        return linkCheckEnabled;
    }

    /**
     * Whether the layout checks that link ends lie on the borders of their nodes. In this stand-in
     * link ends always follow the node borders, so there is nothing to check either way.
     */
    public void setConnectionPointCheckEnabled(boolean b) {
        connectionPointCheckEnabled = b;
    }
}
