/*
 * Draws a line segment between two shared point handles and picks it, with optional arrow heads at
 * either end chosen by the decoration bit mask. When both handles are zoomable, the edge is drawn
 * in model space with arrow points precomputed in 3D. Otherwise it is drawn in screen space under
 * an orthographic projection, from the handles' window coordinates. draw calls validate first,
 * which recomputes the cached arrow geometry only when a handle has been invalidated. Picking
 * works only in the screen-space mode and tries the handles before the segment. Both handles must
 * be set before use, since the no-argument constructor leaves them null.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;

public class EdgeHandle extends Node {
    private static final float pixel_size = 6.f;

    // static values for fixed drawing
    private static final float angle = (float) (20.0f * Math.PI / 180.0f); // 20 degrees
    /**
     * Length of each arrow arm as a fraction of the segment length.
     */
    private static final float arrow_ratio = 0.2f;
    /**
     * Pre-scaled by the ratio, so multiplying the segment vector gives the arm's along-line and
     * across-line parts; a 100-pixel horizontal segment gives 0.2*cos20°*100 ≈ 18.8 along and
     * 0.2*sin20°*100 ≈ 6.8 across.
     */
    private static final float cos_angle = arrow_ratio * (float) Math.cos(angle);
    private static final float sin_angle = arrow_ratio * (float) Math.sin(angle);

    // values for zoomable drawing
    private static final float R = 0.04f, lpr = 1.1f, ANGLE = (float) (Math.PI / 8);
    /**
     * pr1 and pr2 flank the start point and pr3 and pr4 the end point; only
     * _compute_zoomable_vertices sets them.
     */
    private Point3 pr1, pr2, pr3, pr4;
    /**
     * Axis handed to Geom.getRotatedPoint when building the zoomable arrow points.
     */
    private Vector3 normal = new Vector3(0.f, 0.f, 1.f);

    protected float line_width = 2.0f;
    protected Color color = Color.white;
    /**
     * Cached arrow offsets, written by both _compute_fixed_vertices and drawFixed.
     */
    protected float dx_cos, dy_cos, ox_sin, oy_sin;

    // attributes
    protected PointHandle ph1, ph2;
    /**
     * Bit flags tested with a bitwise AND, so DECORATION_BOTH is START | END and draws both arrow
     * heads.
     */
    public static final int DECORATION_NONE = 0;
    public static final int DECORATION_START = 1;
    public static final int DECORATION_END = 2;
    public static final int DECORATION_BOTH = 3;
    protected int decoration = DECORATION_NONE;

    //---------------------- constructors
    public EdgeHandle() {
    }

    /**
     * Keeps the handles themselves, so moving a handle moves this edge; deco is a DECORATION_ bit
     * mask.
     */
    public EdgeHandle(PointHandle p1, PointHandle p2, int deco) {
        ph1 = p1;
        ph2 = p2;
        decoration = deco;
    }

    /**
     * Same as the three-argument form but replaces the default +Z arrow axis with n.
     */
    public EdgeHandle(PointHandle p1, PointHandle p2, Vector3 n, int deco) {
        ph1 = p1;
        ph2 = p2;
        normal = n;
        decoration = deco;
    }

    public void dispose() {
        Trace.println("EdgeHandle.dispose()");
        super.dispose();
    }

    public void setColor(Color c) {
        color = c;
    }

    public void setLineWidth(float width) {
        line_width = width;
    }

    public int getNodeType() {
        return 0;
    }

    public synchronized Bounds getBounds() {
        return null;
    }

    public float getX1() {
        return ph1.getX();
    }

    public float getY1() {
        return ph1.getY();
    }

    public float getZ1() {
        return ph1.getZ();
    }

    public float getX2() {
        return ph2.getX();
    }

    public float getY2() {
        return ph2.getY();
    }

    public float getZ2() {
        return ph2.getZ();
    }

    /**
     * Window coordinates, in canvas pixels, used by fixed drawing and picking.
     */
    public float getWX1() {
        return ph1.getWX();
    }

    public float getWY1() {
        return ph1.getWY();
    }

    public float getWX2() {
        return ph2.getWX();
    }

    public float getWY2() {
        return ph2.getWY();
    }

    public void setPoint1(float x, float y, float z) {
        ph1.setPoint(x, y, z);
    }

    public void setPoint2(float x, float y, float z) {
        ph2.setPoint(x, y, z);
    }

    public void setNormal(Vector3 vec) {
        normal.set(vec);
    }

    /**
     * Recomputes the fixed arrow offsets at once, although drawFixed derives them again from the
     * same window points.
     */
    public void setWPoints(float wx1, float wy1, float wx2, float wy2) {
        ph1.setWPoint(wx1, wy1);
        ph2.setWPoint(wx2, wy2);
        _compute_fixed_vertices();
    }

    /**
     * For each end, takes the point R (4%) of the way along the segment toward the other end and
     * rotates it by ±ANGLE about the normal at that endpoint; for (0,0,0) to (10,0,0) the inner
     * points are (0.4,0,0) and (9.6,0,0).
     */
    private void _compute_zoomable_vertices() {
        float x1, x2, y1, y2, z1, z2;
        x1 = ph1.getX();
        x2 = ph2.getX();
        y1 = ph1.getY();
        y2 = ph2.getY();
        z1 = ph1.getZ();
        z2 = ph2.getZ();
        Point3 p1 = new Point3(x1, y1, z1);
        Point3 p2 = new Point3(x2, y2, z2);

        // compute the 2 points behind the start point
        Point3 p = new Point3(x1 + R * (x2 - x1), y1 + R * (y2 - y1), z1 + R * (z2 - z1));
        pr1 = Geom.getRotatedPoint(p1, normal, p, ANGLE);
        pr2 = Geom.getRotatedPoint(p1, normal, p, -ANGLE);

        // compute the 2 points behind the end point
        p = new Point3(x2 - R * (x2 - x1), y2 - R * (y2 - y1), z2 - R * (z2 - z1));
        pr3 = Geom.getRotatedPoint(p2, normal, p, ANGLE);
        pr4 = Geom.getRotatedPoint(p2, normal, p, -ANGLE);
    }

    /**
     * (ox, oy) is the segment direction turned 90°; for dx=100, dy=0 this gives dx_cos≈18.8,
     * oy_sin≈6.8 and zero for the other two.
     */
    private void _compute_fixed_vertices() {
        float x1, x2, y1, y2;
        x1 = ph1.getWX();
        x2 = ph2.getWX();
        y1 = ph1.getWY();
        y2 = ph2.getWY();
        float dx = x2 - x1, dy = y2 - y1;
        float ox = -dy, oy = dx;

        // compute the arrow head offsets
        dx_cos = dx * cos_angle;
        dy_cos = dy * cos_angle;
        ox_sin = ox * sin_angle;
        oy_sin = oy * sin_angle;
    }

    /**
     * Both handles are validated even when only one was stale, and the branch picks whichever
     * arrow geometry the current mode draws.
     */
    public void validate(VRD vrd) {
        if (!ph1.valid || !ph2.valid) {
            ph1.validate(vrd);
            ph2.validate(vrd);
            if (isZoomable()) {
                _compute_zoomable_vertices();
            } else {
                _compute_fixed_vertices();
            }
        }
    }

    /**
     * Forces the next validate to recompute arrow geometry.
     */
    public void invalidate() {
        ph1.valid = false;
        ph2.valid = false;
    }

    public boolean isValid() {
        return (ph1.valid && ph2.valid);
    }

    /**
     * A single fixed handle makes the whole edge use screen-space drawing and picking.
     */
    public boolean isZoomable() {
        return (ph1.zoomable && ph2.zoomable);
    }

    /**
     * Everything drawn between pushName and popName is tagged with this edge for picking, so the
     * early return must pop too to keep the name stack balanced.
     */
    public void drawFixed(VRD vrd) {
        vrd.pushName(this);
        ph1.drawFixed(vrd);
        ph2.drawFixed(vrd);

        Dimension canvasSize = vrd.getCanvasSize();
        if (canvasSize == null) {
            vrd.popName();
            return;
        }
        // Local value shadowing the field; it maps canvas pixels to normalized coordinates, e.g.
        // width 800 and viewport 800 turn wx=400 into 0 and wx=800 into 1.
        float pixel_size = 1.0f / vrd.getViewportSize(); // 1 screen pixel in OpenGL

        // compute dx/dy vectors between the 2 picking squares.
        float x1 = (2.f * ph1.getWX() - (float) canvasSize.width) * pixel_size;
        float y1 = (2.f * ph1.getWY() - (float) canvasSize.height) * pixel_size;
        float x2 = (2.f * ph2.getWX() - (float) canvasSize.width) * pixel_size;
        float y2 = (2.f * ph2.getWY() - (float) canvasSize.height) * pixel_size;
        float dx = x2 - x1, dy = y2 - y1;
        float ox = -dy, oy = dx;

        // compute the arrow head offsets
        dx_cos = dx * cos_angle;
        dy_cos = dy * cos_angle;
        ox_sin = ox * sin_angle;
        oy_sin = oy * sin_angle;

        vrd.setColor(color);
        vrd.setLineWidth(line_width);
        vrd.drawLine2(x1, y1, x2, y2);
        // Start arms run from the start point back along the segment and spread to each side by
        // the perpendicular offset; with dx=1, dy=0 they end at (x1+0.188, y1∓0.068).
        if ((decoration & DECORATION_START) != 0) {
            float x3 = x1 + (dx_cos - ox_sin);
            float y3 = y1 + (dy_cos - oy_sin);
            float x4 = x1 + (dx_cos + ox_sin);
            float y4 = y1 + (dy_cos + oy_sin);
            vrd.drawLine2(x1, y1, x3, y3);
            vrd.drawLine2(x1, y1, x4, y4);
        }
        // Mirror of the start case, subtracting so the arms point back from the end point.
        if ((decoration & DECORATION_END) != 0) {
            float x3 = x2 - (dx_cos - ox_sin);
            float y3 = y2 - (dy_cos - oy_sin);
            float x4 = x2 - (dx_cos + ox_sin);
            float y4 = y2 - (dy_cos + oy_sin);
            vrd.drawLine2(x2, y2, x3, y3);
            vrd.drawLine2(x2, y2, x4, y4);
        }

        // Restores the default width for whatever draws next.
        vrd.setLineWidth(1);
        vrd.popName();
    }

    /**
     * Uses pr1 to pr4 from the last zoomable validate, in model coordinates under the current
     * projection.
     */
    public void drawZoomable(VRD vrd) {
        float x1, x2, y1, y2, z1, z2;
        x1 = ph1.getX();
        x2 = ph2.getX();
        y1 = ph1.getY();
        y2 = ph2.getY();
        z1 = ph1.getZ();
        z2 = ph2.getZ();
        vrd.pushName(this);
        ph1.drawZoomable(vrd);
        ph2.drawZoomable(vrd);
        vrd.setColor(this.color);
        vrd.setLineWidth(line_width);
        vrd.drawLine3(x1, y1, z1, x2, y2, z2);
        if ((decoration & DECORATION_START) != 0) {
            vrd.drawLine3(x1, y1, z1, pr1.x, pr1.y, pr1.z);
            vrd.drawLine3(x1, y1, z1, pr2.x, pr2.y, pr2.z);
        }
        if ((decoration & DECORATION_END) != 0) {
            vrd.drawLine3(x2, y2, z2, pr3.x, pr3.y, pr3.z);
            vrd.drawLine3(x2, y2, z2, pr4.x, pr4.y, pr4.z);
        }
        vrd.popName();
    }

    /**
     * Handles win first within 3 pixels, then a bounding-box reject padded by 3, then endpoint
     * distance, then distance to the line.
     */
    public Node computePick(float x, float y, float range) {
        if (isZoomable()) {
            return null;
        }
        if (ph1.computePick(x, y, 3.f) != null) {
            return ph1;
        }
        if (ph2.computePick(x, y, 3.f) != null) {
            return ph2;
        }
        // Check point/line distance.
        // All components are computed within the device frame buffer
        float x0 = x, y0 = y;
        float x1, y1, x2, y2;
        x1 = ph1.getWX();
        y1 = ph1.getWY();
        x2 = ph2.getWX();
        y2 = ph2.getWY();
        // A click more than 3 pixels outside the segment's x-extent, e.g. x=20 for ends at x 0 and
        // 10, is rejected without any square root.
        if (x1 > x2) {
            if (((x1 + 3.f) < x) || ((x2 - 3.f) > x)) {
                return null;
            }
        } else {
            if (((x2 + 3.f) < x) || ((x1 - 3.f) > x)) {
                return null;
            }
        }
        if (y1 > y2) {
            if (((y1 + 3.f) < y) || ((y2 - 3.f) > y)) {
                return null;
            }
        } else {
            if (((y2 + 3.f) < y) || ((y1 - 3.f) > y)) {
                return null;
            }
        }
        float d1 = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
        float d2 = (float) Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2));
        float d = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (d1 < range) {
            return ph1;
        }
        if (d2 < range) {
            return ph2;
        }
        // A segment shorter than range cannot be picked as a line, which also guards the division
        // by d below.
        if (d < range) {
            return null;
        }
        float ux = (x2 - x1) / d;
        float uy = (y2 - y1) / d;

        float b;
        // Both branches reduce to |(p - a) × u|, the perpendicular distance to the line; for ends
        // (0,0),(10,0) and click (5,2), b = |(5-10)*0 - 2*1| = 2, picked if range > 2.
        if (d1 > d2) {
            b = d1 * Math.abs(((x0 - x1) / d1) * uy - ((y0 - y1) / d1) * ux);
        } else {
            b = d2 * Math.abs(((x0 - x2) / d2) * uy - ((y0 - y2) / d2) * ux);
        }
        if (b < range) {
            return this;
        }
        return null;
    }

    /**
     * Invisible edges are neither validated nor drawn.
     */
    public void draw(VRD vrd) {
        if (!isVisible()) {
            return;
        }
        validate(vrd);
        if (isZoomable()) {
            drawZoomable(vrd);
        } else {
            // The current projection is kept so it can be restored, and the model matrix pushed
            // and set to identity so drawFixed's normalized coordinates land directly on screen;
            // restoring runs in reverse order.
            Matrix4 m = new Matrix4(vrd.getProjectionMatrix());
            vrd.pushModelMatrix();
            vrd.setModelMatrix(Matrix4.getIdentity());
            vrd.setProjection(vrd.getOrthoProjectionMatrix());
            drawFixed(vrd);
            vrd.setProjection(m);
            vrd.popModelMatrix();
        }
    }
};
