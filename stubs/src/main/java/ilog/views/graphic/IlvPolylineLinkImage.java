/*
 * Stand-in for ilog.views.graphic.IlvPolylineLinkImage of the ILOG JViews graph library: a link that
 * passes through intermediate points (manager coordinates) between its two nodes.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;

public class IlvPolylineLinkImage extends IlvLinkImage {

    private IlvPoint[] points;

    /**
     * @param points the intermediate points, null or empty for a straight link
     */
    public IlvPolylineLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented, IlvPoint[] points) {
        super(from, to, oriented);
        setIntermediateLinkPoints(points);
    }

    public void setIntermediateLinkPoints(IlvPoint[] pts) {
        points = new IlvPoint[(pts == null) ? 0 : pts.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new IlvPoint(pts[i]);
        }
    }

    protected IlvPoint[] getIntermediateLinkPoints() {
        return points;
    }
}
