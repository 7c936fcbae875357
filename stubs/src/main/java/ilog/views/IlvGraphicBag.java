/*
 * Stand-in for ilog.views.IlvGraphicBag of the ILOG JViews graph library: what holds graphic objects
 * (a manager, or a graphic set).
 */
package ilog.views;

/**
 * JViews' interface also declares addObject and removeObject; this stub keeps only reDrawObj.
 */
public interface IlvGraphicBag {

    /**
     * Redraws the region of obj in every view showing it.
     */
    void reDrawObj(IlvGraphic obj);
}
