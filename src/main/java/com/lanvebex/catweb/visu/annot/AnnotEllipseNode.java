package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An ellipse.
 * <P>
 * By default, only the line of the ellipse is drawn.
 * Use {@link #setFillColor} to make the area of the ellipse filled with a color.
 **/
public class AnnotEllipseNode extends AnnotationLeaf {

    /**
     * The fill color (used if alpha != 0).
     **/
    protected Color fillColor = Color.white;
    /**
     * the alpha component of the fill color
     **/
    protected byte alpha = 0;
    /**
     * X coordinate of the center
     **/
    protected float x;
    /**
     * Y coordinate of the center
     **/
    protected float y;
    /**
     * X radius
     **/
    protected float x_radius;
    /**
     * Y radius
     **/
    protected float y_radius;

    /**
     * 48 segments give 49 vertices because the first point is repeated to close the strip. That is
     * 98 floats.
     */
    private static final int n_segments = 48;
    /**
     * Derived cache. It is never serialized and is rebuilt whenever the center or radii change.
     */
    private transient float[] vertices = null;
    private transient float x1, y1, xr1, yr1;
    private transient AnnotHandle handle1 = null;
    private transient AnnotHandle handle2 = null;
    private transient AnnotHandle handle3 = null;
    private transient AnnotHandle handle4 = null;
    private boolean handleInitialized = false;

    public AnnotEllipseNode() {
    }

    /**
     * Creates a new ellipse given its center and its radii.
     * <P>
     * No fill color is used.
     *
     * @param x        The X coordinate of ellipse center in local VRD coordinates.
     * @param y        The Y coordinate of ellipse center in local VRD coordinates.
     * @param x_radius The X radius of ellipse in local VRD coordinates.
     * @param y_radius The Y radius of ellipse in local VRD coordinates.
     */
    public AnnotEllipseNode(float x, float y, float x_radius, float y_radius) {
        this.x = x;
        this.y = y;
        this.x_radius = x_radius;
        this.y_radius = y_radius;
        _compute_vertices();
    }


    public void dispose() {
        fillColor = null;
        vertices = null;
        if (handle1 != null) {
            handle1.dispose();
            handle1 = null;
        }
        if (handle2 != null) {
            handle2.dispose();
            handle2 = null;
        }
        if (handle3 != null) {
            handle3.dispose();
            handle3 = null;
        }
        if (handle4 != null) {
            handle4.dispose();
            handle4 = null;
        }
        super.dispose();
    }

    public int getNodeType() {
        return 507;
    }

    /**
     * Get the X coordinate of the center.
     *
     * @return The X coordinate of the center.
     */
    public float getX() {
        return x;
    }

    /**
     * Get the Y coordinate of the center.
     *
     * @return The Y coordinate of the center.
     */
    public float getY() {
        return y;
    }

    /**
     * Get the X radius.
     *
     * @return The X radius.
     */
    public float getXRadius() {
        return x_radius;
    }

    /**
     * Get the Y radius.
     *
     * @return The Y radius.
     */
    public float getYRadius() {
        return y_radius;
    }

    /**
     * Set the center of the ellipse in VRD local coordinates.
     *
     * @param x the X coordinate of the center (in VRD local coordinates).<br>
     * @param y the Y coordinate of the center (in VRD local coordinates).
     */
    public void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
        _compute_vertices();
    }

    /**
     * Set the radii of this ellipse. Negative values are replaced by their absolute value.
     *
     * @param x_radius the X radius (in VRD local coordinates).<br>
     * @param y_radius the Y radius (in VRD local coordinates).
     */
    public void setRadii(float x_radius, float y_radius) {
        this.x_radius = Math.abs(x_radius);
        this.y_radius = Math.abs(y_radius);
        _compute_vertices();
    }

    private void _compute_vertices() {
        int i, v;
        double theta;
        int nv = n_segments + 1;
        // The buffer is reused when its size already fits, so repeated edits do not reallocate.
        if (vertices == null || vertices.length != 2 * nv) vertices = new float[2 * nv];
        for (i = 0, v = 0; i <= n_segments; ++i, v += 2) {
            // Example: i = 12 gives theta = 12/48 * 2 pi = pi/2, which is the top point (x, y +
            // y_radius).
            theta = ((double) i) / ((double) n_segments) * Math.PI * 2.0;
            vertices[v] = x + x_radius * (float) Math.cos(theta);
            vertices[v + 1] = y + y_radius * (float) Math.sin(theta);
        }
    }

    /**
     * Set if the area of the ellipse should be filled.
     *
     * @param fill a color used to make the area of the ellipse filled.
     *             If this parameter is <B>null</B>, the current fill color is kept.
     * @param a    The alpha component of the color:<br>
     *             alpha = 0 means that there is no fill color (the ellipse is not
     *             filled but only the line is drawn in 'color' defined at
     *             construction or by {@link #setColor}.<br>
     *             alpha != 0 means that the fill color is taken into
     *             account.
     */
    public void setFillColor(Color fill, byte a) {
        if (fill != null) this.fillColor = fill;
        alpha = a;
    }

    /**
     * Get the fill color of this ellipse.
     *
     * @return The fill color.
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Get the alpha component of the fill color.
     *
     * @return The alpha component of the fill color.
     * @see #getFillColor
     */
    public byte getAlpha() {
        return alpha;
    }

    /**
     * Translate the ellipse by (dx, dy) in VRD local coordinates.
     *
     * @param dx the X offset in VRD local coordinates.
     * @param dy the Y offset in VRD local coordinates.
     */
    public void translateAnnotation(float dx, float dy) {
        setCenter(x + dx, y + dy);
    }

    /**
     * Resizes relative to the state captured by initResize. The x test flips the sign according to
     * which side of the center the drag started, and the y test uses the opposite sense. The
     * results pass through setRadii, so they are never negative.
     */
    public void resize(float x, float y, int mode) {
        float r1 = Math.abs(xr1 + x - this.x1);
        if (this.x1 < this.x) r1 = Math.abs(xr1 - (x - this.x1));
        float r2 = Math.abs(yr1 + y - this.y1);
        if (this.y >= this.y1) r2 = Math.abs(yr1 - (y - this.y1));
        setRadii(r1, r2);
    }

    /**
     * Must be called before resize. It records the drag start point and the radii at that moment.
     */
    public void initResize(float x1, float y1) {
        this.x1 = x1;
        this.y1 = y1;
        xr1 = x_radius;
        yr1 = y_radius;
    }

    public Point2 getFixedPoint2(int handle_code, int hoop_code, float room_width, float room_depth) {
        // Always the rightmost point on the horizontal axis. The handle and layout arguments are
        // ignored.
        return new Point2(x + x_radius, y);
    }

    public DynamicProperties getDynamicProperties() {
        DynamicProperties dp = new DynamicProperties(color, fillColor, alpha, this);
        dp.couldHaveFillColor = true;
        return dp;
    }

    public void setDynamicProperties(DynamicProperties dp) {
        setColor(dp.initColor);
        setFillColor(dp.initFillColor, dp.initAlpha);
    }

    public final void draw(VRD vrd, int mode) {
        if (!isVisible()) return;

        // handle drawing pass
        if ((mode & 0x80) != 0) {
            if (selected) {
                if (!handleInitialized) {
                    // The handle codes map to the corners of the bounding box: 2 top-left, 3
                    // top-right, 5 bottom-right, 4 bottom-left, in local y order.
                    handle1 = new AnnotHandle(this, 2);
                    handle2 = new AnnotHandle(this, 3);
                    handle3 = new AnnotHandle(this, 5);
                    handle4 = new AnnotHandle(this, 4);
                    handleInitialized = true;
                }
                handle1.draw(vrd, x - x_radius, y - y_radius);
                handle2.draw(vrd, x + x_radius, y - y_radius);
                handle3.draw(vrd, x + x_radius, y + y_radius);
                handle4.draw(vrd, x - x_radius, y + y_radius);
            }
            return;
        }

        // A no-arg instance has no vertices until read or a setter runs, so it draws nothing.
        if (vertices == null) return;
        vrd.pushName(this);
        // The fill is drawn before the outline so the line stays on top. alpha 0 means no fill at
        // all.
        if (alpha != 0) {
            vrd.setColor(fillColor, alpha);
            vrd.fillPolygon2(vertices);
        }
        vrd.setColor(color);
        vrd.setLineWidth(line_width);
        vrd.drawLineStrip2(vertices);
        // Resets to 1 rather than to the prior width, unlike the arrow node.
        vrd.setLineWidth(1f);
        vrd.popName();
    }

    static final short currentVersion = 1;

    public void write(DataOutputStream out) throws IOException {
        super.write(out);
        out.writeShort(currentVersion);
        ColorIO.write(fillColor, out);
        out.writeByte(alpha);
        out.writeFloat(x);
        out.writeFloat(y);
        out.writeFloat(x_radius);
        out.writeFloat(y_radius);
    }

    public void read(DataInputStream in) throws IOException, UnsupportedFormatException {
        super.read(in);
        short version = in.readShort();
        if (version == 1) {
            fillColor = ColorIO.read(in);
            // Read as an unsigned byte and cast back, so values 128 to 255 come back as the same
            // bits that writeByte stored.
            alpha = (byte) in.readUnsignedByte();
            x = in.readFloat();
            y = in.readFloat();
            x_radius = in.readFloat();
            y_radius = in.readFloat();
            // Radii read from the stream skip setRadii, so negative stored values are kept as they
            // are.
            _compute_vertices();
        } else throw new UnsupportedFormatException(getClass());
    }

}
