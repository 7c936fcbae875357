/*
 * Stand-in for ilog.views.IlvPoint of the ILOG JViews graph library: a point with float coordinates,
 * in manager or view coordinates.
 */
package ilog.views;

import java.awt.geom.Point2D;

public class IlvPoint extends Point2D.Float {

    public IlvPoint() {
    }

    public IlvPoint(float x, float y) {
        super(x, y);
    }

    public IlvPoint(IlvPoint p) {
        super(p.x, p.y);
    }

    /**
     * Moves the point to (x, y).
     */
    public void move(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
