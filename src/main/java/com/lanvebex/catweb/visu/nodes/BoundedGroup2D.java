package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <B>Description:</B><BR> A <code>BoundedGroup2D</code> represents a group of 2D nodes which can be transformed
 * together.
 * @see Node
 */

public class BoundedGroup2D extends Group {

  /**
   * Two alternative bounds are cached. Each has its own valid flag, so one can be recomputed
   * without the other.
   */
  protected BoundingCircle bCircle = new BoundingCircle();
  protected BoundingBox2D bBox = new BoundingBox2D();
  protected boolean _showBoundingBox=false;

  protected boolean validBoxBounds=false;
  protected boolean validCircleBounds=false;

/**
 * Disposes the bounds and sets them to null.
 */
  public void dispose() {
    // After dispose both bounds are null. Methods that dereference bBox or bCircle directly must
    // not be called afterwards.
    if (bCircle!=null) {
      bCircle.dispose();
      bCircle = null;
    }
    if (bBox!=null) {
      bBox.dispose();
      bBox = null;
    }
    super.dispose();
  }


/**
 * Returns the type of this node.
 * @return int
 */
  public int getNodeType() { return 105; }

/**
 * Returns true if the bounding box of this group is shown.
 * @return boolean
 */
  public boolean showBoundingBox() { return this._showBoundingBox; }

/**
 * Set the flag that indicates the bounding box of this group is shown.
 * @param b boolean The flag indicating that the bounding box can be shown.
 */
  public void setShowBoundingBox(boolean b) { _showBoundingBox=b; }

/**
 * Set the flag that indicates this group and its descendants (or just its descendants)
 * are showable.
 * @param b boolean The flag indicates that the bounding box will be shown.
 * @param childrenOnly boolean The flag indicates that only the bounding box of children will be shown.
 */
  public void setShowBoundingBoxWithChildren(boolean b,boolean childrenOnly) {
    // The children are always updated. childrenOnly only spares this group's own flag.
    if (!childrenOnly) this._showBoundingBox=b;
    for (int i=0;i<this.children.size();i++) {

      // Children that are neither BoundedLeaf2D nor BoundedGroup2D are skipped.
      if (children.elementAt(i) instanceof BoundedLeaf2D)
        ((BoundedLeaf2D)children.elementAt(i))
		.setShowBoundingBox(b);
      else  if (children.elementAt(i) instanceof BoundedGroup2D)
        ((BoundedGroup2D)children.elementAt(i))
		.setShowBoundingBoxWithChildren(b,false);
    }
  }

/**
 * Draws the boundingbox in the specified renderer.
 * @param r VRD The renderer in which to draw.
 * @param scale int The scale.
 */
  public void drawBoundingBox(VRD r,int scale) {
    // An invalid box, such as that of a group with no visible bounded children, draws nothing.
    if (!this.bBox.isValid()) return;

    r.enableLineSmooth(true);
    r.setColor(Color.red);

    float minx = this.bBox.getMin().x;
    float miny = this.bBox.getMin().y;
    float maxx = this.bBox.getMax().x;
    float maxy = this.bBox.getMax().y;

    r.drawLine2(minx,miny,maxx,miny);
    r.drawLine2(maxx,miny,maxx,maxy);
    r.drawLine2(maxx,maxy,minx,maxy);
    r.drawLine2(minx,maxy,minx,miny);

    r.enableLineSmooth(false);


  }

/**
 *  Returns the bounds of this BoundedGroup2D.
 * @return Bounds The bounds of this BoundedGroup2D.
 */
  synchronized public Bounds getBounds() {
    // The box is refreshed here, and the circle below once it is known to exist.
    updateBounds();
    if (this.bCircle == null) {
      if (this.bBox == null) {
        // If both bounds were disposed, an empty box is recreated and returned instead of null.
        System.err.println("No bounds defined for : "+this);
        bBox = new BoundingBox2D();
        return bBox;
      }
      else return bBox;
    }
    else {
      updateCircleBounds();
      if (this.bBox == null)
      return bCircle;
      else
      return
	(bBox.getSize() < bCircle.getSize())?(Bounds)bBox:(Bounds)bCircle;
    }
  }

/**
 *  Returns the bounding circle of this BoundedGroup2D.
 * @return BoundingCircle The bounding circle of this BoundedGroup2D.
 */
  synchronized public BoundingCircle getBoundingCircle() {
    updateCircleBounds();
    return this.bCircle;
  }

/**
 *  Returns the Bounding box of this BoundedGroup2D.
 * @return BoundingBox2D The bounding box of this BoundedGroup2D.
 */
  synchronized public BoundingBox2D getBoundingBox() {
    updateBoxBounds();
    return this.bBox;
  }

/**
 *  Sets the bounding circle of this BoundedGroup2D.
 * @param c BoundingCircle The bounding circle of this BoundedGroup2D.
 */
  synchronized public void setBoundingCircle(BoundingCircle c) {
    // The argument is copied, so later changes to it do not reach this group.
    this.bCircle = new BoundingCircle(c);

    // Parents are invalidated before the flag is set. Their next update recomputes from this
    // group's new bounds.
    invalidateParentsBounds();
    this.validCircleBounds=true;
  }

/**
 *  Sets the bounding box of this BoundedGroup2D.
 * @param b BoundingBox2D The bounding box of this BoundedGroup2D.
 */
  synchronized public void setBoundingBox(BoundingBox2D b) {
      bBox = new BoundingBox2D(b);
      invalidateParentsBounds();
      // Marked valid so that updateBoxBounds keeps this explicit box instead of recomputing it
      // from the children.
      this.validBoxBounds=true;
  }

/**
 * Invalidate the bounds.
 */
  public void invalidateBounds() {
    // Both caches are dropped. The next getter then recomputes from the children.
    super.invalidateBounds();
    this.validBoxBounds=false;
    this.validCircleBounds=false;
  }

/**
 * Update the boundings.
 */
  synchronized public void updateBounds() {
    updateBoxBounds();
  }

/**
 * Update the circle boundings.
 */
  synchronized public void updateCircleBounds() {
    // Recompute only when stale. A bounding circle set with setBoundingCircle survives until the
    // bounds are invalidated.
    if (!this.validCircleBounds) this.computeCircleBoundsFromChildren();
  }

/**
 * Update the box bounding
 */
  synchronized protected void updateBoxBounds() {
    if (!this.validBoxBounds) this.computeBoxBoundsFromChildren();
  }

/**
 * Computes the bounding box and the bounding circle from those of the children.
 */
  synchronized public void computeBoundsFromChildren() {
    // Both accumulators are reset first. add then grows them from an empty state, and a group with
    // no visible bounded children stays invalid.
    this.bBox.invalidate();
    this.bCircle.invalidate();

    for (int i=0;i<children.size();i++) {
      Node n;
      // Hidden children do not contribute to the bounds.
      if ((n=(Node)children.elementAt(i)).isVisible()) {
	BoundingBox2D boxchild=null;
	BoundingCircle circlechild=null;
	if (n instanceof BoundedGroup2D) {
	  BoundedGroup2D g=(BoundedGroup2D)n;
	  g.updateBounds();
	  boxchild = g.getBoundingBox();
	  circlechild = g.getBoundingCircle();
	}
	else {
	  if (n instanceof BoundedLeaf2D) {
	    BoundedLeaf2D l=(BoundedLeaf2D)n;
	    boxchild = l.getBoundingBox();
	    circlechild = l.getBoundingCircle();
	  }
	  else
	    continue;
	}

	Matrix4 m = n.getXForm();
	// A child's bounds are in its own frame. They are copied before its transform is applied, so
	// the child's cached bounds stay unchanged.
	if (m!=null && (!m.isIdentity())) {
	  boxchild=new BoundingBox2D(boxchild);
	  boxchild.transform(m);

	  // The circle is handled only when not null, while the box is used as given. A leaf is
	  // expected to always provide a box.
	  if (circlechild!=null) {
	    circlechild=new BoundingCircle(circlechild);
	    circlechild.transform(m);
	  }
	}
	this.bBox.add(boxchild);
	if (circlechild!=null) this.bCircle.add(circlechild);
      }
    }
    this.validBoxBounds=true;
    this.validCircleBounds=true;
    // The base class marks its own bounds state valid after both caches are filled.
    validateBounds();
  }

/**
 * Computes the bounding box from the bounding box of the children.
 */
  synchronized public void computeBoxBoundsFromChildren() {
    this.bBox.invalidate();
    for (int i=0;i<children.size();i++) {
      Node n;
      if ((n=(Node)children.elementAt(i)).isVisible()) {
	BoundingBox2D boxchild=null;
	if (n instanceof BoundedGroup2D) {
	  BoundedGroup2D g=(BoundedGroup2D)n;
	  g.updateBoxBounds();
	  boxchild = g.getBoundingBox();
	}
	else  if (n instanceof BoundedLeaf2D) {
	  BoundedLeaf2D l=(BoundedLeaf2D)n;
	  boxchild = l.getBoundingBox();
	}
	else
	  continue;

	Matrix4 m = n.getXForm();
	if (m!=null && (!m.isIdentity())) {
	  boxchild=new BoundingBox2D(boxchild);
	  boxchild.transform(m);
	}
	this.bBox.add(boxchild);
      }
    }
    this.validBoxBounds=true;
    validateBounds();
  }

/**
 * Computes the bounding circle from the bounding circle of the children.
 */
  synchronized public void computeCircleBoundsFromChildren() {
    this.bCircle.invalidate();
    for (int i=0;i<children.size();i++) {
      Node n;
      if ((n=(Node)children.elementAt(i)).isVisible()) {
	BoundingCircle circlechild=null;
	if (n instanceof BoundedGroup2D) {
	  BoundedGroup2D g=(BoundedGroup2D)n;
	  g.updateCircleBounds();
	  circlechild = g.getBoundingCircle();
	}
	else {
	  if (n instanceof BoundedLeaf2D) {
	    BoundedLeaf2D l=(BoundedLeaf2D)n;
	    circlechild = l.getBoundingCircle();
	  }
	  else
	    continue;
	}

	Matrix4 m = n.getXForm();
	if (m!=null && (!m.isIdentity())) {
	  circlechild=new BoundingCircle(circlechild);
	  circlechild.transform(m);
	}
	this.bCircle.add(circlechild);
      }
    }
    this.validCircleBounds=true;
    validateBounds();
  }

  /**
   * Written after the superclass data. read rejects any other value, so a change to the layout
   * below needs a new version and a matching case.
   */
  static final short currentVersion=1;
/**
 *	writes this boundedgroup2d on the stream specified as parameter.
 * @param d DataOutputStream The stream where this boundedgroup2d will be stored.
 * @exception IOException
 */
  public void write(DataOutputStream d) throws IOException {
    super.write(d);
    d.writeShort(currentVersion);
    // Each bound is preceded by a validity flag. Its coordinates are written only when valid, so
    // read must test the same flags in the same order.
    d.writeBoolean(this.bBox.isValid());
    if (this.bBox.isValid()) {
      this.bBox.getMin().write(d);
      this.bBox.getMax().write(d);
    }
    d.writeBoolean(this.bCircle.isValid());
    if (this.bCircle.isValid()) {
      this.bCircle.getCenter().write(d);
      d.writeFloat(this.bCircle.getRadius());
    }
    d.writeBoolean(this._showBoundingBox);
  }

/**
 *	reads this boundedgroup2d on the stream specified as parameter.
 * @param d DataInputStream The stream from which this boundedgroup2d will be read.
 * @exception IOException
 * @exception UnsupportedFormatException
 */
  public void read(DataInputStream d) throws IOException,UnsupportedFormatException {
    super.read(d);
    // The order must mirror write: version, box flag and corners, circle flag with centre and
    // radius, then the show flag.
    switch (d.readShort()) {
    case currentVersion : {
      if (d.readBoolean()) {
	Point2 min = new Point2();
	min.read(d);
	Point2 max = new Point2();
	max.read(d);
	this.bBox.set(min,max);
      }
      else this.bBox.invalidate();
      if (d.readBoolean()) {
	Point2 center = new Point2();
	center.read(d);
	float radius = d.readFloat();
	this.bCircle.set(center,radius);
      }
      else this.bCircle.invalidate();
      this._showBoundingBox=d.readBoolean();
      break;
    }
      default : {
	// An unknown version stops the read. The stream is then left partway through this node.
	throw new UnsupportedFormatException(this.getClass());
      }
    }
  }
}
