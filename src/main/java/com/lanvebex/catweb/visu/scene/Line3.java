/*
 * 3D line segment leaf holding two end points and a colour. Its bounding sphere and box are
 * rebuilt from the points by `updateBounds`, which the coordinate constructor and `read` both
 * call. The no-arg constructor sets no bounds. `draw` uses the plain colour between a name push
 * and pop. The stream holds the superclass data, a version, the colour and six coordinates.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represent a 3D line
 */
public class Line3 extends BoundedLeaf3D {

    static final short currentVersion = 1;
    /**
     * Black unless `setColor` or `read` changes it. `draw` passes it to the renderer without
     * highlight handling.
     */
    protected Color color = Color.black;
    protected float x1, y1, z1;
    protected float x2, y2, z2;

    public Line3() {
    }

    /**
     * Create line segment.
     */
    public Line3(float x1, float y1, float z1, float x2, float y2, float z2) {
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
        updateBounds();
    }

    public void updateBounds() {
        // Each end point is added with radius 0, so the sphere covers only the segment. New sphere
        // and box objects replace the previous bounds on each call.
        BoundingSphere sp = new BoundingSphere();
        sp.add(x1, y1, z1, 0f);
        sp.add(x2, y2, z2, 0f);
        setBoundingSphere(sp);
        // The points are passed in stored order, not sorted into min and max.
        setBoundingBox(new BoundingBox(x1, y1, z1, x2, y2, z2));
    }

    public int getNodeType() {
        return 202;
    }

    /**
     * Sets this line node color.
     */
    public void setColor(Color c) {
        // Only the colour changes; bounds are untouched.
        color = c;
    }

    public Color getColor() {
        return color;
    }

    public final void draw(VRD vrd, int detailLevel) {
        vrd.pushName(this);
        vrd.setColor(color);
        vrd.drawLine3(x1, y1, z1, x2, y2, z2);
        vrd.popName();
    }

    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeShort(currentVersion);
        ColorIO.write(color, dos);
        dos.writeFloat(x1);
        dos.writeFloat(y1);
        dos.writeFloat(z1);
        dos.writeFloat(x2);
        dos.writeFloat(y2);
        dos.writeFloat(z2);
    }

    public void read(DataInputStream dis) throws IOException, UnsupportedFormatException {
        super.read(dis);
        if (dis.readShort() != currentVersion) {
            throw new UnsupportedFormatException(getClass());
        }
        // Fields are read in the order `write` emits them. `updateBounds` then rebuilds the bounds
        // from the new points.
        color = ColorIO.read(dis);
        x1 = dis.readFloat();
        y1 = dis.readFloat();
        z1 = dis.readFloat();
        x2 = dis.readFloat();
        y2 = dis.readFloat();
        z2 = dis.readFloat();
        updateBounds();
    }
}
