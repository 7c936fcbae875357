package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/*
 *  Generic Group of nodes that know their bounding (enclosing) shape.
 */
public class BoundedGroup3D extends Group {

    /**
     *  Enclosing sphere.
     */
    protected BoundingSphere bSphere = new BoundingSphere();

    /**
     *  Enclosing box.
     */
    protected BoundingBox bBox = new BoundingBox();

    /**
     *  Do we show the enclosing bounding box ?
     */
    protected boolean _showBoundingBox = false;

    /**
     *  The geometry node drawing that bound.
     */
    protected BoundingBoxNode bBoxNode = null;

    /**
     * Version tag written by write() and required by read(); any other stored value makes read()
     * throw UnsupportedFormatException.
     */
    static final short currentVersion = 1;

    /**
     *  Creates a group bounded by a void bounding sphere and box.
     */
    public BoundedGroup3D() {
    }


    /**
     *  Copy constructor.
     *
     *@param  bgroup  Node to copy.
     */
    public BoundedGroup3D( BoundedGroup3D bgroup ) {
        super(bgroup);
        // Both bounds are merged into this node's fresh, empty bounds, so the copy holds its own
        // objects rather than sharing them with the source.
        bSphere.add(bgroup.bSphere);
        bBox.add(bgroup.bBox);
        // The flag is copied but the drawing node is not; the copy starts with bBoxNode null and
        // creates its own the next time it is shown.
        _showBoundingBox = bgroup._showBoundingBox;
    }


    /**
     *  Destructor.
     */
    public void dispose() {
        // The fields are set to null after dispose, so any later call that reads bSphere or bBox
        // on this node will fail.
        if (bSphere != null) {
            bSphere.dispose();
            bSphere = null;
        }
        if (bBox != null) {
            bBox.dispose();
            bBox = null;
        }
        if (bBoxNode != null) {
            bBoxNode.dispose();
            bBoxNode = null;
        }
        super.dispose();
    }


    /**
     *  See com.lanvebex.catweb.visu.nodes.Node.
     *
     *@return    See com.lanvebex.catweb.visu.nodes.Node.
     */
    public int getNodeType() {
        return 104;
    }


    /**
     *  See com.lanvebex.catweb.visu.nodes.Node.
     *
     *@return    See com.lanvebex.catweb.visu.nodes.Node.
     */
    public Bounds getBounds() {
        // Picking uses whichever shape reports the smaller size, because the tighter bound rejects
        // more misses.
        return (bBox.getSize() < bSphere.getSize()) ? (Bounds)bBox : (Bounds)bSphere;
    }

    /**
     *  Updates the bounds and returns the enclosing sphere.
     */
    public BoundingSphere getBoundingSphere() {
        // getBoundingSphere and getBoundingBox refresh the bounds before returning them, while
        // getBounds returns the stored values as they are.
        updateBounds();
        return bSphere;
    }

    /**
     *  Updates the bounds and returns the enclosing box.
     */
    public BoundingBox getBoundingBox() {
        updateBounds();
        return bBox;
    }


    /**
     *  Sets node bounding sphere.
     *
     *@param  internalSphere  <CODE>BoundingSphere</CODE> enclosing node.
     */
    public void setBoundingSphere(BoundingSphere internalSphere) {
        // A copy is stored, so later changes to the caller's sphere do not reach this node.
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
        // The drawing node must be rebound to the new box object, or it keeps drawing the old one.
        updateBoundingBoxNode();
        invalidateParentsBounds();
    }


    /**
     *  Sets node bounds.
     *
     *@param  internalBox         <CODE>BoundingBox</CODE> enclosing node.
     *@param  internalSphere      <CODE>BoundingSphere</CODE> enclosing node.
     *@param  invalidateParents   whether the parents bounds are invalidated.
     */
    public void setBoundings(BoundingBox internalBox, BoundingSphere internalSphere, boolean invalidateParents) {
        bSphere = new BoundingSphere(internalSphere);
        bBox = new BoundingBox(internalBox);
        updateBoundingBoxNode();
        if (invalidateParents) {
            invalidateParentsBounds();
        }
    }


    /**
     *  Enlarges the node bounds with the given box and sphere.
     *
     *@param  addBox              box to add, ignored if null.
     *@param  addSphere           sphere to add, ignored if null.
     *@param  invalidateParents   whether the parents bounds are invalidated.
     */
    public void enlargeBoundings(BoundingBox addBox, BoundingSphere addSphere, boolean invalidateParents) {
        if (addBox != null) {
            // add() grows the existing objects in place, so the bounding box node, which holds the
            // same box, sees the change without being rebound.
            bBox.add(addBox);
        }
        if (addSphere != null) {
            bSphere.add(addSphere);
        }
        if (invalidateParents) {
            invalidateParentsBounds();
        }
    }



    public boolean showBoundingBox() {
        return _showBoundingBox;
    }


    /**
     *  See com.lanvebex.catweb.visu.nodes.Node.
     *
     *@param  show  See com.lanvebex.catweb.visu.nodes.Node.
     */
    public void setShowBoundingBox(boolean show) {
        _showBoundingBox = show;
        if (show) {
            if (bBoxNode == null) {
                // The drawing node shares bBox and copies the group's current transform, so it
                // lines up with the group.
                bBoxNode = new BoundingBoxNode(bBox);
                bBoxNode.setXForm(getXForm());
            }
            // The drawing node is attached to the parent, not to this group, so a parent must
            // exist. It is added again on every call with show set to true.
            getParent().addChild(bBoxNode);
        }
        else if (bBoxNode != null) {
            getParent().removeChild(bBoxNode);
        }
    }


    /**
     *  See com.lanvebex.catweb.visu.nodes.Node.
     *
     *@param  show        See com.lanvebex.catweb.visu.nodes.Node.
     *@param  hierarchy   See com.lanvebex.catweb.visu.nodes.Node.
     */
    public void setShowBoundingBoxWithChildren(boolean show, boolean hierarchy) {
        // When hierarchy is true, this node's own flag is left unchanged and only bounded
        // descendants are updated.
        if (hierarchy == false) {
            setShowBoundingBox(show);
        }
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof BoundedGroup3D) {
                ((BoundedGroup3D) children.elementAt(i)).setShowBoundingBoxWithChildren(show, false);
            }
        }
    }


    /**
     *  Does nothing: the bounding box of a group is drawn by its
     *  <CODE>BoundingBoxNode</CODE>.
     *
     *@param  vrd          vrd
     *@param  detailLevel  detail level.
     */
    public void drawBoundingBox(VRD vrd, int detailLevel) {
    }


    /**
     *  Compute the node bounds from its children, if they are themselves
     *  bounded Nodes.
     */
    public synchronized void computeBoundsFromChildren() {
        // The bounds are rebuilt from scratch. If no child is visible and bounded, both stay
        // invalid.
        bBox.invalidate();
        bSphere.invalidate();

        for (int i = 0; i < children.size(); i++) {
            BoundingBox cbox = null;
            BoundingSphere csphere = null;
            Node child = (Node) children.elementAt(i);
            // Hidden children do not add to the bounds.
            if( !child.isVisible() )
            	continue;

            if (child instanceof BoundedGroup3D) {
            	BoundedGroup3D bgroup = (BoundedGroup3D) child;
            	// Nested groups recompute their own bounds before being merged, so the recursion
            	// runs through the whole subtree.
            	bgroup.updateBounds();
                cbox = bgroup.getBoundingBox();
                csphere = bgroup.getBoundingSphere();
            }
            else if (child instanceof BoundedLeaf3D) {
                BoundedLeaf3D bleaf = (BoundedLeaf3D) child;
                cbox = bleaf.getBoundingBox();
                csphere = bleaf.getBoundingSphere();
            }
            else {
                // cbox & csphere = null
                continue;
            }

            Matrix4 xform = child.getXForm();
            // Child bounds are in the child's local frame. They are transformed on copies so the
            // child's own bounds are not changed.
            if( xform != null && !xform.isIdentity() ) {
	            BoundingBox xbox = new BoundingBox(cbox);
	            xbox.transform(xform);
	            cbox = xbox;
	            BoundingSphere xsphere = new BoundingSphere(csphere);
	            xsphere.transform(xform);
	            csphere = xsphere;
	        }
	        
            bBox.add(cbox);
            bSphere.add(csphere);
        }
    }


    /**
     *  Write a node in storage.
     *
     *@param  out                  See <CODE>Node.write</CODE>.
     *@exception  java.io.IOException  See <CODE>Node.write</CODE>.
     */
    public void write(DataOutputStream out) throws java.io.IOException {
        super.write(out);
        out.writeShort(currentVersion);
        // Each bound is written as a validity flag, followed by its data only when valid: min and
        // max corners for the box, then center and radius for the sphere.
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
        // The flag is the last field; read() expects exactly this order.
        out.writeBoolean(_showBoundingBox);
    }


    /**
     *  Read a node from storage.
     *
     *@param  in                               See <CODE>Node.read</CODE>.
     *@exception  java.io.IOException            See <CODE>Node.read</CODE>.
     *@exception UnsupportedFormatException    if the stored version is not supported.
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
                // The box values are set into the existing objects, so a drawing node sharing bBox
                // sees the loaded values.
                bBox.set(min, max);
            } else {
                bBox.invalidate();
            }
            if (in.readBoolean()) {
                Point3 center = new Point3();
                center.read(in);
                float radius = in.readFloat();
                bSphere.set(center, radius);
            } else {
                bSphere.invalidate();
            }
            _showBoundingBox = in.readBoolean();
            // Restoring the flag also attaches or detaches the drawing node, which calls
            // getParent(), so the node must already have a parent when it is read.
            setShowBoundingBox(_showBoundingBox);
        } else {
            throw new UnsupportedFormatException(getClass());
        }
    }


    /**
     *  Updates the geometry node of the bounding box.
     */
    protected void updateBoundingBoxNode() {
        // Before the box is first shown there is no drawing node, and this call does nothing.
        if (bBoxNode != null) {
            bBoxNode.setBBox(bBox);
        }
    }


    /**
     *  Changes the transformation matrix of the node and updates the bounding
     *  box node.
     *
     *@param  xform  See <CODE>Node.setXForm</CODE>.
     *@see com.lanvebex.catweb.visu.nodes.Node#setXForm(com.lanvebex.catweb.visu.util.Matrix4)
     */
    public synchronized void setXForm(Matrix4 xform) {
        // The drawing node is a sibling, not a child, so it does not inherit this transform and
        // has to receive it directly.
        if (bBoxNode != null) {
            bBoxNode.setXForm(xform);
        }
        super.setXForm(xform);
    }

}
