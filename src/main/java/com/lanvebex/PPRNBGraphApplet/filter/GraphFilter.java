package com.lanvebex.PPRNBGraphApplet.filter;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.graphlayout.IlvLayoutGraphicFilter;

/**
 * the filter used for the manager.
 */
public class GraphFilter
        extends IlvLayoutGraphicFilter {

    /**
     * Stored but not read by accept.
     */
    String _filter = null;

    public GraphFilter() {
        this(null);
    }

    public GraphFilter(String inFilterSentence) {
        super();

        _filter = inFilterSentence;
    }

    public void setFilter(String inFilterSentence) {
        _filter = inFilterSentence;
    }

    /**
     * Returns the boolean value that indicates if <code>graphic</code> should be included in the
     * layout.
     * @param graphic IlvGraphic
     * @return boolean
     */
    public boolean accept(IlvGraphic graphic) {

        // -----------------------------------------------------------------
        // Gestion du link.
        // -----------------------------------------------------------------
        boolean curValue = true;
        // Besides deciding inclusion, accept changes visibility: each link and its target node are
        // shown or hidden to match the result.
        if (graphic instanceof IlvLinkImage) {

            IlvGraphic curGraphic = ((IlvLinkImage) graphic).getFrom();

            // A link is kept only if its origin is visible and expanded (status 2).
            if (curGraphic.isVisible()) {
                if (curGraphic instanceof GraphElementInterface) {
                    // A visible origin that is not a GraphElementInterface keeps its links.
                    curValue = ((GraphElementInterface) curGraphic).getExpandedStatus() == 2;
                }
            } else {
                curValue = false;
            }


            IlvManager curManager = (IlvManager) graphic.getGraphicBag();
            // Updates are made without redraw, so the caller must repaint afterwards.
            curManager.setVisible(graphic, curValue, false);

            curGraphic = ((IlvLinkImage) graphic).getTo();

            // The target node's visibility follows the link, hiding children whose parent is
            // folded or hidden.
            if (curGraphic != null) {
                curManager = (IlvManager) curGraphic.getGraphicBag();
                curManager.setVisible(curGraphic, curValue, false);
            }

        } else {
            // Non-link graphics are taken into the layout only while visible.
            curValue = graphic.isVisible();
        }

        return curValue;
    }
}
