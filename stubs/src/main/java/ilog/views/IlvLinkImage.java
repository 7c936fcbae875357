/*
 * Stand-in for ilog.views.IlvLinkImage of the ILOG JViews graph library: a link of a grapher, drawn
 * as a straight line from the border of its origin node to the border of its destination node,
 * with an arrow head when oriented.
 */
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class IlvLinkImage extends IlvGraphic {

    IlvGraphic from;
    IlvGraphic to;
    private boolean oriented;
    private float lineWidth = 1f;
    private float[] lineStyle;

    public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented) {
        this.from = from;
        this.to = to;
        this.oriented = oriented;
    }

    public IlvGraphic getFrom() {
        return from;
    }

    public IlvGraphic getTo() {
        return to;
    }

    /**
     * The other end of the link than node (null if node is no end of the link).
     */
    public IlvGraphic getOpposite(IlvGraphic node) {
        return (node == from) ? to : (node == to) ? from : null;
    }

    public boolean isOriented() {
        return oriented;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /**
     * Sets the dash pattern (lengths of dashes and gaps), null for a solid line.
     */
    public void setLineStyle(float[] style) {
        lineStyle = (style == null || style.length == 0) ? null : style.clone();
    }

    public float[] getLineStyle() {
        return lineStyle;
    }

    /**
     * The intermediate points of the link in manager coordinates (none for a straight link).
     */
    protected IlvPoint[] getIntermediateLinkPoints() {
        return new IlvPoint[0];
    }

    /**
     * The points of the link seen through t: the ends lie on the borders of the end nodes.
     */
    public IlvPoint[] getLinkPoints(IlvTransformer t) {
        IlvPoint[] mid = getIntermediateLinkPoints();
        IlvPoint[] pts = new IlvPoint[mid.length + 2];
        for (int i = 0; i < mid.length; i++) {
            pts[i + 1] = new IlvPoint(mid[i]);
            if (t != null) {
                t.apply(pts[i + 1]);
            }
        }
        IlvRect rf = from.boundingBox(t);
        IlvRect rt = to.boundingBox(t);
        IlvPoint cf = new IlvPoint((float) rf.getCenterX(), (float) rf.getCenterY());
        IlvPoint ct = new IlvPoint((float) rt.getCenterX(), (float) rt.getCenterY());
        pts[0] = border(rf, cf, mid.length > 0 ? pts[1] : ct);
        pts[pts.length - 1] = border(rt, ct, mid.length > 0 ? pts[pts.length - 2] : cf);
        return pts;
    }

    /** Where the segment from the centre c of r towards p leaves r. */
    private static IlvPoint border(IlvRect r, IlvPoint c, IlvPoint p) {
        float dx = p.x - c.x, dy = p.y - c.y;
        if (dx == 0 && dy == 0) {
            return new IlvPoint(c);
        }
        float kx = (dx == 0) ? Float.MAX_VALUE : (r.width / 2f) / Math.abs(dx);
        float ky = (dy == 0) ? Float.MAX_VALUE : (r.height / 2f) / Math.abs(dy);
        float k = Math.min(1f, Math.min(kx, ky));
        return new IlvPoint(c.x + dx * k, c.y + dy * k);
    }

    public void draw(Graphics g, IlvTransformer t) {
        if (from == null || to == null) {
            return;
        }
        IlvPoint[] pts = getLinkPoints(t);
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        g2.setColor(getForeground());
        g2.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, lineStyle, 0f));
        for (int i = 0; i + 1 < pts.length; i++) {
            g2.draw(new Line2D.Float(pts[i], pts[i + 1]));
        }
        g2.setStroke(old);
        if (oriented) {
            IlvPoint a = pts[pts.length - 2], b = pts[pts.length - 1];
            double len = a.distance(b);
            if (len > 0) {
                double ux = (b.x - a.x) / len, uy = (b.y - a.y) / len;
                double size = 6 + lineWidth * 2;
                Polygon head = new Polygon();
                head.addPoint(Math.round(b.x), Math.round(b.y));
                head.addPoint((int) Math.round(b.x - ux * size - uy * size / 2), (int) Math.round(b.y - uy * size + ux * size / 2));
                head.addPoint((int) Math.round(b.x - ux * size + uy * size / 2), (int) Math.round(b.y - uy * size - ux * size / 2));
                g2.fillPolygon(head);
            }
        }
    }

    public IlvRect boundingBox(IlvTransformer t) {
        if (from == null || to == null) {
            return new IlvRect();
        }
        IlvPoint[] pts = getLinkPoints(t);
        IlvRect r = new IlvRect(pts[0].x, pts[0].y, 0, 0);
        for (IlvPoint p : pts) {
            r.add(p);
        }
        float m = lineWidth / 2f + (oriented ? 6 + lineWidth * 2 : 0);
        r.setRect(r.x - m, r.y - m, r.width + 2 * m, r.height + 2 * m);
        return r;
    }

    /**
     * A link is hit when tp is within a few pixels of one of its segments.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        IlvPoint[] pts = getLinkPoints(t);
        double tol = Math.max(3, lineWidth / 2 + 1);
        for (int i = 0; i + 1 < pts.length; i++) {
            if (Line2D.ptSegDist(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, tp.x, tp.y) <= tol) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ends follow the nodes; only intermediate points move.
     */
    public void applyTransform(IlvTransformer t) {
        for (IlvPoint p : getIntermediateLinkPoints()) {
            t.apply(p);
        }
    }
}
