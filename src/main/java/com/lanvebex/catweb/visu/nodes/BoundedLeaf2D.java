package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingCircle;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 *  Generic 2D geometry that knows its bounding (enclosing)
 * shapes.
 */
public abstract class BoundedLeaf2D extends Leaf {
    /**
     *  Enclosing Circle.
     */
    protected BoundingCircle bCircle = null;
    /**
     *  Enclosing Box.
     */
    protected BoundingBox2D bBox = null;

    /**
     *  Do we show the enclosing bounding box ?
     */
    protected boolean _showBoundingBox = false;

    /**
     * The handles are created lazily by drawHandles and are not serialized.
     */
    private transient Handle2D handle1 = null;
    private transient Handle2D handle2 = null;
    private transient Handle2D handle3 = null;
    private transient Handle2D handle4 = null;
    private boolean areHandlesCreated = false;


    
    /**
     * Version tag written by write() and required by read(); any other stored value makes read()
     * throw UnsupportedFormatException.
     */
    static final short currentVersion = 1;

    /**
     *  Destructor.
     */
    public void dispose() {
        if (bCircle != null) {
            bCircle.dispose();
            bCircle = null;
        }
        if (bBox != null) {
            bBox.dispose();
            bBox = null;
        }
        if( handle1 != null ) {
        	handle1.dispose();
        	handle1 = null;
        }
        if( handle2 != null ) {
        	handle2.dispose();
        	handle2 = null;
        }
        if( handle3 != null ) {
        	handle3.dispose();
        	handle3 = null;
        }
        if( handle4 != null ) {
        	handle4.dispose();
        	handle4 = null;
        }
        super.dispose();
    }


    /**
     *  [Internal] method used for picking purpose. To get the bounds of a node,
     *  use getBoundingBox.
     *
     *@return    See Bounds.
     *@see com.lanvebex.catweb.visu.util.Bounds
     */
    public synchronized Bounds getBounds() {
        // Either bound may be null. When both are null, an empty box is created and kept so later
        // calls stop logging the message.
        if (bCircle == null) {
            if (bBox == null) {
                System.err.println("No bounds defined for : " + this);
                bBox = new BoundingBox2D();
                return (Bounds) bBox;
            }
            else {
                return (Bounds) bBox;
            }
        }
        else if (bBox == null) {
            return (Bounds) bCircle;
        }
        else {
            // When both bounds exist, the smaller one is returned so picking is as tight as
            // possible.
            return (bBox.getSize() < bCircle.getSize()) ? (Bounds) bBox : (Bounds) bCircle;
        }
    }

    /**
     *  Returns the enclosing circle.
     */
    public synchronized BoundingCircle getBoundingCircle() {
		// If no circle is set yet, derive it from the box
	
		if ( bCircle == null ) {
			if (bBox == null) {
				System.err.println("No bounds for " + this);
				bCircle = new BoundingCircle();
			}
			else {
				// The circle is derived from the box only once and then cached; a later
				// setBoundingBox does not refresh it.
				bCircle = bBox.toBoundingCircle();
			}
		}
		return bCircle;
    }

    /**
     *  Returns the enclosing box.
     */
	public synchronized BoundingBox2D getBoundingBox() {
		// If no box is set yet, derive it from the circle
	
		if ( bBox == null ) {
			if (bCircle == null) {
				System.err.println("No bounds for " + this);
				bBox = new BoundingBox2D();
			}
			else {
				// The box is derived from the circle only once and then cached; a later
				// setBoundingCircle does not refresh it.
				bBox = bCircle.toBoundingBox2D();
			}
		}
		return bBox;
	}


    /**
     *  Sets node bounding circle.
     *
     *@param  internalCircle  <CODE>BoundingCircle</CODE> enclosing node.
     */
    public synchronized void setBoundingCircle(BoundingCircle internalCircle) {
        // A copy is stored, so later changes to the caller's circle do not reach this node.
        bCircle = new BoundingCircle(internalCircle);
        invalidateParentsBounds();
    }


    /**
     *  Sets node bounding box.
     *
     *@param  internalBox  <CODE>BoundingBox2D</CODE> enclosing node.
     */
    public synchronized void setBoundingBox(BoundingBox2D internalBox) {
        bBox = new BoundingBox2D(internalBox);
        invalidateParentsBounds();
    }


    public boolean showBoundingBox() {
        return _showBoundingBox;
    }


    public void setShowBoundingBox(boolean show) {
        _showBoundingBox = show;
    }


    /**
     *  Draws the bounding box in red color.
     *
     *@param  vrd          vrd
     *@param  detailLevel  detail level.
     */
    public void drawBoundingBox(VRD vrd, int detailLevel) {
        // Nothing is drawn for a missing or invalid box. The four lines trace the corners
        // counterclockwise, starting at min.
        if (bBox != null && bBox.isValid()) {
            vrd.enableLineSmooth(true);
            vrd.setColor(Color.red);
            float xmin = bBox.getMin().x;
            float ymin = bBox.getMin().y;
            float xmax = bBox.getMax().x;
            float ymax = bBox.getMax().y;
            vrd.drawLine2(xmin, ymin, xmax, ymin);
            vrd.drawLine2(xmax, ymin, xmax, ymax);
            vrd.drawLine2(xmax, ymax, xmin, ymax);
            vrd.drawLine2(xmin, ymax, xmin, ymin);
            vrd.enableLineSmooth(false);
        }
    }

    /**
	 * draw the edit handles at the box corners
	 */
    public void drawHandles( VRD vrd, int detailLevel ) {
        if(bBox != null && bBox.isValid()) {
			if( areHandlesCreated == false ) {
				// The int arguments are passed to Handle2D as given; each handle is paired with
				// the corner it is drawn at below.
				handle1 = new Handle2D(this, 2);
				handle2 = new Handle2D(this, 3);
				handle3 = new Handle2D(this, 5);
				handle4 = new Handle2D(this, 4);
				areHandlesCreated = true;
			}
			Point2 min = bBox.getMin();
			Point2 max = bBox.getMax();
			handle1.draw( vrd, min.x, min.y );
			handle2.draw( vrd, max.x, min.y );
			handle3.draw( vrd, max.x, max.y );
			handle4.draw( vrd, min.x, max.y );
        }
    }


    /**
     *  Write a node in storage.
     *
     *@param  out                  output stream.
     *@exception  java.io.IOException  on write error.
     */
    public void write(DataOutputStream out) throws java.io.IOException {
        super.write(out);
        out.writeShort(currentVersion);
        // A missing bBox or bCircle is written as an invalid bound.
        out.writeBoolean(bBox != null && bBox.isValid());
        if (bBox != null && bBox.isValid()) {
            bBox.getMin().write(out);
            bBox.getMax().write(out);
        }
        out.writeBoolean(bCircle != null && bCircle.isValid());
        if (bCircle != null && bCircle.isValid()) {
            bCircle.getCenter().write(out);
            out.writeFloat(bCircle.getRadius());
        }
        out.writeBoolean(_showBoundingBox);
    }


    /**
     *  Read a node from storage.
     *
     *@param  in                               input stream.
     *@exception  java.io.IOException          on read error.
     *@exception  UnsupportedFormatException  if the stored version is not supported.
     */
    public void read(DataInputStream in) throws java.io.IOException, UnsupportedFormatException {
        super.read(in);
        short version = in.readShort();
        if (version == currentVersion) {
            if (in.readBoolean()) {
                Point2 min = new Point2();
                min.read(in);
                Point2 max = new Point2();
                max.read(in);
                // read() sets values into the existing objects, which are created here when
                // missing.
                if (bBox == null) {
                    bBox = new BoundingBox2D();
                }
                bBox.set(min, max);
            }
            else if (bBox != null) {
                bBox.invalidate();
            }
            if (in.readBoolean()) {
                Point2 center = new Point2();
                center.read(in);
                float radius = in.readFloat();
                if (bCircle == null) {
                    bCircle = new BoundingCircle();
                }
                bCircle.set(center, radius);
            }
            else if (bCircle != null) {
                bCircle.invalidate();
            }
            // Only the flag is restored; leaves have no drawing node to attach.
            _showBoundingBox = in.readBoolean();
        }
        else {
            throw new UnsupportedFormatException(getClass());
        }
    }

}
