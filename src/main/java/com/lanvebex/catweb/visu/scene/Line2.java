/*
 * 2D line segment node whose end points fix its length, bounding box and bounding circle. The
 * coordinate constructor and `read` both derive those three values from the points. The no-arg
 * constructor leaves `length` at 0 and the bounds null until `read` runs. `draw` applies the
 * inherited line colour, width and stipple before drawing, bracketed by a name push and pop. The
 * serialized form is the superclass data, a version short, the line colour and the four
 * coordinates.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A 2D line node (a one dimension Primitive 2D).
 */
public class Line2 extends LinearNode2D implements MeasurableLine2D {

    static final short currentVersion = 1;
    private float length = 0;
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private BoundingBox2D boundingBox;
    private BoundingCircle boundingCircle;
    /**
     * 1 equals `Measurable2D.MEASURE_UNIT_NONE`. This value is not serialized.
     */
    private int currentMeasureUnit = 1; // default : none

    public Line2(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;

        // Euclidean distance between the end points. Example: (0,0) to (3,4) gives 5.
        this.length = (float) Math.sqrt(
                (this.x1 - this.x2) * (this.x1 - this.x2) + (this.y1 - this.y2) * (this.y1 - this.y2));

        // BoundingRectangle
        float xmin;
        float xmax;
        // For (0,0)–(3,4) this yields xmin=0, xmax=3, ymin=0, ymax=4. The order of the end points
        // does not matter.
        if (this.x1 < this.x2) {
            xmin = this.x1;
            xmax = this.x2;
        } else {
            xmin = this.x2;
            xmax = this.x1;
        }

        float ymin;
        float ymax;
        if (this.y1 < this.y2) {
            ymin = this.y1;
            ymax = this.y2;
        } else {
            ymin = this.y2;
            ymax = this.y1;
        }

        // The same box object is kept in the field and passed to `setBoundingBox`.
        boundingBox = new BoundingBox2D(xmin, ymin, xmax, ymax);
        setBoundingBox(boundingBox);

        // BoundingCircle
        boundingCircle = new BoundingCircle((xmin + xmax) / 2, (ymin + ymax) / 2,
                length / 2);
    }

    /**
     * Empty Constructor methods
     */
    public Line2() {
        this.x1 = 0.0f;
        this.y1 = 0.0f;
        this.x2 = 0.0f;
        this.y2 = 0.0f;
    }

    public void dispose() {
        super.dispose();
        if (boundingBox != null) {
            boundingBox.dispose();
            boundingBox = null;
        }
        // `super.dispose` runs first, then the bounds are released. After this,
        // `getBoundingRectangle` and `getBoundingCircle` return null.
        if (boundingCircle != null) {
            boundingCircle.dispose();
            boundingCircle = null;
        }
    }

    /**
     * Returns line node type
     */
    public int getNodeType() {
        return 201;
    }

    public void setColor(Color c) {
        setLineColor(c);
    }

    public Color getColor() {
        return getLineColor();
    }

    // ==========================================================
    // Methods implementing Measurable2D interface
    /**
     * Gets line BoundingRectangle 2D
     */
    public BoundingBox2D getBoundingRectangle() {
        // Returns the stored instance, not a copy.
        return boundingBox;
    }

    /**
     * Gets line BoundingCircle.
     */
    public BoundingCircle getBoundingCircle() {
        return boundingCircle;
    }

    public float getLength() {
        return length;
    }

    /**
     * Gets datas list
     */
    public List getParameters() {
        // Always a new, empty list; a line reports no parameters.
        return new List();
    }

    /**
     * Gets primitive 2D name.
     */
    public String getName() {
        return "line";
    }

    /**
     * Sets Measure Unit
     */
    public void setMeasureUnit(int measureUnit) {
        this.currentMeasureUnit = measureUnit;
    }

    /**
     * Gets Measure Unit
     */
    public int getMeasureUnit() {
        return currentMeasureUnit;
    }

    /**
     * Gets vertices
     */
    public float[] getVertices() {
        // A fresh array ordered x1, y1, x2, y2 on each call, so callers may modify it.
        float res[] = new float[4];
        res[0] = this.x1;
        res[1] = this.y1;
        res[2] = this.x2;
        res[3] = this.y2;

        return res;
    }

    // ==========================================================
    // Methods implementing Node interface
    public final void draw(VRD vrd, int detailLevel) {
        // `pushName` and `popName` must stay paired around the drawing, and `setVisuProperties`
        // must precede `drawLine2` so colour, width and stipple apply to it.
        vrd.pushName(this);
        setVisuProperties(vrd);
        vrd.drawLine2(x1, y1, x2, y2);
        vrd.popName();
    }

    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeShort(currentVersion);
        ColorIO.write(getLineColor(), dos);
        dos.writeFloat(x1);
        dos.writeFloat(y1);
        dos.writeFloat(x2);
        dos.writeFloat(y2);
    }

    public void read(DataInputStream dis) throws IOException, UnsupportedFormatException {
        super.read(dis);
        if (dis.readShort() != currentVersion) {
            throw new UnsupportedFormatException(getClass());
        }
        setLineColor(ColorIO.read(dis));
        // Length and bounds are recomputed from the end points read.
        x1 = dis.readFloat();
        y1 = dis.readFloat();
        x2 = dis.readFloat();
        y2 = dis.readFloat();
        length = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        // `Math.min` and `Math.max` give the same box as the constructor's comparisons. For the
        // (0,0)–(3,4) example the circle is centred at (1.5,2) with radius 2.5.
        boundingBox = new BoundingBox2D(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        setBoundingBox(boundingBox);
        boundingCircle = new BoundingCircle((x1 + x2) / 2, (y1 + y2) / 2, length / 2);
    }
}
