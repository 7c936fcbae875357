package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * The class used for 2D drawings points (origins, ends inside lines, etc)
 */
public class DrawingPointComponent extends DrawingComponent {

    //-------------------- protected members
    protected Point2 point;
    /**
     * Squared, so comparisons avoid a square root; a picked point 3 units away stores 9.
     */
    protected float distance; // squared distance, picked point to point

    //-------------------- constructors
    public DrawingPointComponent(PickRecord event) {
        super(event);
        if (this.v1 == null || this.v2 == null) {
            return;
        }
        // compute point nearest to event
        // since this is a 2D component , the Z values are ignored.
        float dx1 = this.v1.x - event.hit_point.x;
        float dy1 = this.v1.y - event.hit_point.y;
        float d1_squares = dx1 * dx1 + dy1 * dy1;
        float dx2 = this.v2.x - event.hit_point.x;
        float dy2 = this.v2.y - event.hit_point.y;
        float d2_squares = dx2 * dx2 + dy2 * dy2;
        if (d1_squares < d2_squares) {
            this.point = new Point2(this.v1.x, this.v1.y);
            this.distance = d1_squares;
        } else {
            this.point = new Point2(this.v2.x, this.v2.y);
            this.distance = d2_squares;
        }
    }

    /**
     * Create a stand-alone point component
     *
     * @param d     the Drawing where the point is (may be null)
     * @param x     the x coordinate of the point
     * @param y     the y coordinate of the point
     */
    public DrawingPointComponent(Drawing d, float x, float y) {
        // stand-alone Point2 component
        super((PickRecord) null);
        this.drawing = d;
        this.point = new Point2(x, y);
        this.distance = 0.0f;
        this.remoteComponent = false;
    }

    /**
     * Cleanup data
     */
    public void clear() {
        super.clear();
        // After clear, toString still expects point to be set whenever drawing is set.
        this.point = null;
        this.distance = 0;
    }

    //-------------------- public methods
    /**
     * Get the point component type.
     */
    public int getType() {
        // Type code of a point component, distinct from lines (256) and polylines (128).
        return 512;
    }

    /**
     * Get the picked point coordinate
     */
    public final Point2 getPoint() {
        return this.point;
    }

    /**
     * Get the squared distance between picked event and point
     */
    public final float getDistance() {
        return distance;
    }

    /**
     * Return informative string.
     */
    public String toString() {
        if (this.drawing == null) {
            return "DrawingPointComponent(Empty)";
        }
        // Assumes point is set whenever drawing is set.
        return ("DrawingPointComponent(x=" + this.point.x + ", y=" + this.point.y + ")");
    }

    /**
     * Returns true if this object is identical to the specified object.
     */
    public boolean equals(Object o) {
        // The base-class comparison must pass first; the points then have to be within 1.0e-6 of
        // each other.
        if (!super.equals(o)) {
            return false;
        }
        // for DrawingPointComponent, we add the condition that points are equals
        if (!(o instanceof DrawingPointComponent)) {
            return false;
        }
        if (Point2.distance(this.getPoint(), ((DrawingPointComponent) o).getPoint()) < 1.0e-6) {
            return true;
        }
        return false;
    }

    /**
     * Draw the geometric object, if this is picked
     */
    public void draw(VRD vrd) {
        if (this.isEmpty()) {
            return;
        }
        if (!this.highlighted) {
            return;
        }
        boolean depth_bit = vrd.getDepthTestBit();
        vrd.enableDepthTest(false);
        vrd.setPointSize(6);
        vrd.enableLineSmooth(false);
        vrd.setColor(Scene.drawingComponentHighlightColor);
        // The point is transformed on the CPU, unlike lines, which push the model matrix; this
        // branch assumes objectToWorld is set when it is not marked identity.
        if (objectToWorld_is_Id) {
            vrd.drawPoint2(this.point.x, this.point.y);
        } else {
            Point2 model_coord = objectToWorld.mult(this.point);
            vrd.drawPoint2(model_coord.x, model_coord.y);
        }
        // Resets the line width though only the point size was changed here; the point size is
        // left at 6.
        vrd.setLineWidth(1);
        vrd.enableDepthTest(depth_bit);
    }
};
