package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 *  Leaf geometry with bounding (enclosing) shapes knowledge.
 */

public abstract class BoundedLeaf3D extends Leaf {

    /**
     *  Enclosing sphere.
     */
    protected BoundingSphere bSphere = new BoundingSphere();

    /**
     *  Enclosing box.
     */
    protected BoundingBox bBox = new BoundingBox();
    
    /**
     * Version tag written by write() and required by read(); any other stored value makes read()
     * throw UnsupportedFormatException.
     */
    static final short currentVersion = 1;

    /**
     *  Destructor.
     */
    public void dispose() {
        if (bSphere != null) {
            bSphere.dispose();
            bSphere = null;
        }
        if (bBox != null) {
            bBox.dispose();
            bBox = null;
        }
        super.dispose();
    }


    /* (non-Javadoc)
     * @see com.lanvebex.catweb.visu.nodes.Node#getBounds()
     */
    public Bounds getBounds() {
        // The smaller of the two bounds is returned for picking.
        return (bBox.getSize() < bSphere.getSize()) ? (Bounds) bBox : (Bounds) bSphere;
    }


    /**
     *  Returns the enclosing sphere.
     */
    public BoundingSphere getBoundingSphere() {
        // Unlike the group, a leaf returns its stored bounds as they are, with no recomputation.
        return bSphere;
    }


    /**
     *  Returns the enclosing box.
     */
    public BoundingBox getBoundingBox() {
        return bBox;
    }


    /**
     *  Sets node bounding sphere.
     *
     *@param  internalSphere  <CODE>BoundingSphere</CODE> enclosing node.
     */
    public void setBoundingSphere(BoundingSphere internalSphere) {
        bSphere = new BoundingSphere(internalSphere);
        invalidateParentsBounds();
    }


    /**
     *  Sets node bounding box.
     *
     *@param  internalBox  <CODE>BoundingBox</CODE> enclosing node.
     */
    public void setBoundingBox(BoundingBox internalBox) {
        bBox = new BoundingBox(internalBox);
        invalidateParentsBounds();
    }


    /**
     *  Sets node bounds.
     *
     *@param  internalBox    <CODE>BoundingBox</CODE> enclosing node.
     *@param  internalSphere <CODE>BoundingSphere</CODE> enclosing node.
     *@param  upToParents    whether the parents bounds are invalidated.
     */
    public void setBoundings(BoundingBox internalBox, BoundingSphere internalSphere, boolean upToParents) {
        // Copies of the arguments are stored. When upToParents is false, the parents' cached
        // bounds are not invalidated.
        bSphere = new BoundingSphere(internalSphere);
        bBox = new BoundingBox(internalBox);
        if (upToParents) {
            invalidateParentsBounds();
        }
    }


    /**
     *  Write a node in storage.
     *
     *@param  out          output stream.
     *@exception  java.io.IOException  on write error.
     *@see com.lanvebex.catweb.visu.nodes.Leaf#write(java.io.DataOutputStream)
     */
    public void write(DataOutputStream out) throws java.io.IOException {
        super.write(out);
        out.writeShort(currentVersion);
        out.writeBoolean(bBox.isValid());
        if (bBox.isValid()) {
            bBox.getMin().write(out);
            bBox.getMax().write(out);
        }
        out.writeBoolean(bSphere.isValid());
        if (bSphere.isValid()) {
            bSphere.getCenter().write(out);
            out.writeFloat(bSphere.getRadius());
        }
        // A false flag is always written so leaves keep the same layout as groups; read() skips
        // it.
        out.writeBoolean(false);
    }


    /**
     *  Read a node from storage.
     *
     *@param  in                               input stream.
     *@exception  java.io.IOException          on read error.
     *@exception UnsupportedFormatException    if the stored version is not supported.
     *@see com.lanvebex.catweb.visu.nodes.Leaf#read(java.io.DataInputStream)
     */
    public void read(DataInputStream in) throws java.io.IOException, UnsupportedFormatException {
        super.read(in);
        short version = in.readShort();
        if (version == currentVersion) {
            if (in.readBoolean()) {
                Point3 min = new Point3();
                min.read(in);
                Point3 max = new Point3();
                max.read(in);
                bBox.set(min, max);
            }
            else {
                bBox.invalidate();
            }
            if (in.readBoolean()) {
                Point3 center = new Point3();
                center.read(in);
                float radius = in.readFloat();
                bSphere.set(center, radius);
            }
            else {
                bSphere.invalidate();
            }
            // skip the show-bounding-box flag
            in.readBoolean();
        }
        else {
            throw new UnsupportedFormatException(getClass());
        }
    }

}
