/*
 * Builds the curved and derived shapes of Graphics from the polygon, polyline and image primitives
 * the subclass supplies. arc samples points along an ellipse, roundRect chains four quarter arcs
 * through append, and the draw and fill methods hand the point arrays to drawPolygon, fillPolygon
 * or drawPolyline. A rectangular clip is tracked in _clip and passed down through
 * setClip(int,int,int,int); every clip call shares that field, so clipRect narrows whatever
 * setClip last set.
 */
package com.lanvebex.catweb.print.printlocal;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;

/**
 * Graphics context of a printing device, to which the viewer draws its
 * views. A subclass gives the device primitives (lines, polylines, polygons,
 * strings, images); this class draws the other shapes of a Graphics with
 * them: rectangles, ovals and arcs become polygons and polylines, and images
 * drawn over a background colour are drawn without it. The device context
 * is not duplicated nor moved: create returns the same context and translate
 * keeps the device coordinates.
 */
public abstract class VRDGraphics extends Graphics {

    /**
     * Number of segments of a full ellipse.
     */
    private static final int ELLIPSE_SEGMENTS = 72;

    /**
     * Clip asked for with setClip(Shape) or clipRect; null if none.
     */
    private Rectangle _clip = null;

    /**
     * @return this context: the device context is shared.
     */
    public Graphics create() {
        return this;
    }

    /**
     * The device keeps its own coordinates: no translation.
     */
    public void translate(int x, int y) {
    }

    /**
     * @return the pen colour a device starts with
     */
    public Color getColor() {
        // Always black, whatever setColor was given, because the colour is not tracked here.
        return Color.black;
    }

    /**
     * A printing device draws in paint mode only.
     */
    public void setXORMode(Color c1) {
        setPaintMode();
    }

    /**
     * @return null: the font is the device font selected with setFont
     */
    public Font getFont() {
        return null;
    }

    public Rectangle getClipBounds() {
        // A copy is returned, so callers cannot change _clip by editing the result.
        return _clip == null ? null : new Rectangle(_clip);
    }

    public void clipRect(int x, int y, int width, int height) {
        Rectangle r = new Rectangle(x, y, width, height);
        // Successive calls intersect: (0,0,100,100) then (50,50,100,100) gives (50,50,50,50),
        // which is then pushed to the device.
        _clip = (_clip == null) ? r : _clip.intersection(r);
        setClip(_clip.x, _clip.y, _clip.width, _clip.height);
    }

    public Shape getClip() {
        return getClipBounds();
    }

    public void setClip(Shape clip) {
        if (clip == null) {
            _clip = null;
            return;
        }
        // Any shape is reduced to its bounding rectangle, so a non-rectangular clip is widened to
        // its bounds.
        _clip = clip.getBounds();
        setClip(_clip.x, _clip.y, _clip.width, _clip.height);
    }

    public void drawRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        Polygon p = roundRect(x, y, width, height, arcWidth, arcHeight);
        // drawPolygon closes the outline from the last point back to the first, unlike the
        // drawPolyline used by drawArc.
        drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void fillRoundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        Polygon p = roundRect(x, y, width, height, arcWidth, arcHeight);
        fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void drawOval(int x, int y, int width, int height) {
        Polygon p = arc(x, y, width, height, 0, 360);
        drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void fillOval(int x, int y, int width, int height) {
        Polygon p = arc(x, y, width, height, 0, 360);
        fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void drawArc(int x, int y, int width, int height,
            int startAngle, int arcAngle) {
        Polygon p = arc(x, y, width, height, startAngle, arcAngle);
        drawPolyline(p.xpoints, p.ypoints, p.npoints);
    }

    /**
     * The pie is the arc closed through the centre.
     */
    public void fillArc(int x, int y, int width, int height,
            int startAngle, int arcAngle) {
        Polygon p = arc(x, y, width, height, startAngle, arcAngle);
        // Adding the centre after the arc points closes the pie, since fillPolygon joins the
        // centre back to the first arc point.
        p.addPoint(x + width / 2, y + height / 2);
        fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor,
            ImageObserver observer) {
        return drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
            Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
            int sx1, int sy1, int sx2, int sy2, Color bgcolor,
            ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    /**
     * Points of an arc of the ellipse inscribed in the rectangle; angles in
     * degrees, 0 at three o'clock, counter-clockwise as for Graphics.
     */
    private static Polygon arc(int x, int y, int width, int height,
            int startAngle, int arcAngle) {
        Polygon p = new Polygon();
        double cx = x + width / 2.0;
        double cy = y + height / 2.0;
        double rx = width / 2.0;
        double ry = height / 2.0;
        // The arc gets one segment per 5 degrees (360/72), with at least 2. A 90-degree arc gets
        // ceil(90*72/360) = 18 segments and a 3-degree arc gets 2; the loop adds n+1 points, so
        // both ends are included.
        int n = Math.max(2, (int) Math.ceil(Math.abs(arcAngle) * ELLIPSE_SEGMENTS / 360.0));
        for (int i = 0; i <= n; i++) {
            double a = Math.toRadians(startAngle + (double) arcAngle * i / n);
            // y is subtracted because screen y grows downward while angles run counter-clockwise.
            p.addPoint((int) Math.round(cx + rx * Math.cos(a)),
                       (int) Math.round(cy - ry * Math.sin(a)));
        }
        return p;
    }

    /**
     * Outline of a rectangle whose corners are quarter ellipses of the given
     * size.
     */
    private static Polygon roundRect(int x, int y, int width, int height,
            int arcWidth, int arcHeight) {
        // Corner sizes are clamped to the rectangle so each corner box stays inside it. Negative
        // sizes are taken as positive.
        int aw = Math.min(Math.abs(arcWidth), width);
        int ah = Math.min(Math.abs(arcHeight), height);
        Polygon p = new Polygon();
        // Corners go counter-clockwise from the top right, each 90-degree arc starting where the
        // previous one ended, so the appended points form one outline.
        append(p, arc(x + width - aw, y, aw, ah, 0, 90));
        append(p, arc(x, y, aw, ah, 90, 90));
        append(p, arc(x, y + height - ah, aw, ah, 180, 90));
        append(p, arc(x + width - aw, y + height - ah, aw, ah, 270, 90));
        return p;
    }

    private static void append(Polygon to, Polygon from) {
        for (int i = 0; i < from.npoints; i++) {
            to.addPoint(from.xpoints[i], from.ypoints[i]);
        }
    }
}
