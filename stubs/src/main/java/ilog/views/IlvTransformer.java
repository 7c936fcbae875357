/*
 * Stand-in for ilog.views.IlvTransformer of the ILOG JViews graph library: the affine transformation
 * from manager coordinates to view coordinates (held as a java.awt.geom.AffineTransform).
 */
package ilog.views;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

public class IlvTransformer {

    private final AffineTransform at;

    /**
     * Creates the identity transformer.
     */
    public IlvTransformer() {
        at = new AffineTransform();
    }

    /**
     * Creates a copy of t; a null t gives the identity.
     */
    public IlvTransformer(IlvTransformer t) {
        at = (t == null) ? new AffineTransform() : new AffineTransform(t.at);
    }

    IlvTransformer(AffineTransform a) {
        at = new AffineTransform(a);
    }

    /**
     * Sets the matrix: x' = x11*x + x12*y + x0, y' = x21*x + x22*y + y0.
     */
    public void setValues(double x11, double x12, double x21, double x22, double x0, double y0) {
        at.setTransform(x11, x21, x12, x22, x0, y0);
    }

    /** Transforms p in place. */
    public void apply(IlvPoint p) {
        at.transform(p, p);
    }

    /** Transforms r in place to the bounding box of its image. */
    public void apply(IlvRect r) {
        r.setRect(at.createTransformedShape(r).getBounds2D());
    }

    /** Applies the inverse transformation to p in place. */
    public void inverse(IlvPoint p) {
        try {
            at.inverseTransform(p, p);
        } catch (NoninvertibleTransformException e) {
            // a flat transformer leaves the point as it is
        }
    }

    /**
     * Scales by (sx, sy) around the point (x0, y0) given in the coordinates the transformer
     * starts from: that point keeps its image.
     */
    public void scale(double x0, double y0, double sx, double sy) {
        at.translate(x0, y0);
        at.scale(sx, sy);
        at.translate(-x0, -y0);
    }

    /** Adds a translation by (dx, dy) after this transformation. */
    public void translate(double dx, double dy) {
        at.preConcatenate(AffineTransform.getTranslateInstance(dx, dy));
    }

    /** Adds t after this transformation. */
    public void compose(IlvTransformer t) {
        if (t != null) {
            at.preConcatenate(t.at);
        }
    }

    public boolean isIdentity() {
        return at.isIdentity();
    }

    /** The average scale factor (1 for the identity). */
    public double zoomFactor() {
        return Math.sqrt(Math.abs(at.getDeterminant()));
    }

    /** A copy of the matrix as an AffineTransform. */
    public AffineTransform toAffineTransform() {
        return new AffineTransform(at);
    }

    public String toString() {
        return "IlvTransformer" + at.toString().substring(at.toString().indexOf('['));
    }
}
