/*
 * Stand-in for ilog.views.graphic.IlvZoomableLabel of the ILOG JViews graph library: a text whose
 * base line starts at a point and which grows and shrinks with the view zoom, optionally framed.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class IlvZoomableLabel extends IlvGraphic {

    /** Maps the text laid out at the origin (base line y = 0) to manager coordinates. */
    private final AffineTransform place;
    private String label;
    private boolean border;
    private boolean antialiasing;

    public IlvZoomableLabel(IlvPoint p, String label, boolean border) {
        place = AffineTransform.getTranslateInstance(p.x, p.y);
        this.label = (label == null) ? "" : label;
        this.border = border;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = (label == null) ? "" : label;
    }

    public void setAntialiasing(boolean b) {
        antialiasing = b;
    }

    public void setBorderOn(boolean b) {
        border = b;
    }

    /** The text box at the origin, before placement. */
    private Rectangle2D textBox() {
        Rectangle2D b = IlvShadowLabel.FONT.getStringBounds(label, IlvShadowLabel.FRC);
        LineMetrics lm = IlvShadowLabel.FONT.getLineMetrics("Mg", IlvShadowLabel.FRC);
        return new Rectangle2D.Float(0, -lm.getAscent(), (float) b.getWidth(), lm.getAscent() + lm.getDescent());
    }

    private AffineTransform full(IlvTransformer t) {
        AffineTransform a = new AffineTransform(place);
        if (t != null) {
            a.preConcatenate(t.toAffineTransform());
        }
        return a;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        Rectangle2D b = full(t).createTransformedShape(textBox()).getBounds2D();
        return new IlvRect((float) b.getX(), (float) b.getY(), (float) b.getWidth(), (float) b.getHeight());
    }

    public void applyTransform(IlvTransformer t) {
        place.preConcatenate(t.toAffineTransform());
    }

    /**
     * Moves the label so that the centre of its bounding box is c.
     */
    public void setCenter(IlvPoint c) {
        IlvRect r = boundingBox();
        translate((float) (c.x - r.getCenterX()), (float) (c.y - r.getCenterY()));
    }

    public void draw(Graphics g, IlvTransformer t) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.transform(full(t));
            g2.setFont(IlvShadowLabel.FONT);
            if (antialiasing) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            g2.setColor(getForeground());
            g2.drawString(label, 0f, 0f);
            if (border) {
                g2.draw(textBox());
            }
        } finally {
            g2.dispose();
        }
    }
}
