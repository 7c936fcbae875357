/*
 * Stand-in for ilog.views.graphic.IlvShadowLabel of the ILOG JViews graph library: a text centred in
 * a rectangle that casts a shadow of the given thickness; the shadow position is a combination of
 * IlvDirection values (Right|Bottom: shadow to the lower right).
 */
package ilog.views.graphic;

import ilog.views.IlvDirection;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class IlvShadowLabel extends IlvGraphic {

    static final Font FONT = new Font("Dialog", Font.PLAIN, 12);
    static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final IlvRect drawrect;
    private String label;
    private float thickness;
    private int shadowPosition;

    public IlvShadowLabel(IlvRect rect, String label, float thickness, int shadowPosition) {
        drawrect = new IlvRect(rect);
        this.label = label;
        this.thickness = thickness;
        this.shadowPosition = shadowPosition;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The rectangle (shadow included) in manager coordinates. */
    public IlvRect getDefinitionRect() {
        return new IlvRect(drawrect);
    }

    /**
     * Resizes the rectangle to the text plus the margins and the shadow; the top left corner stays.
     */
    public void fitToLabel(float hMargin, float vMargin) {
        Rectangle2D b = FONT.getStringBounds(label == null ? "" : label, FRC);
        LineMetrics lm = FONT.getLineMetrics("Mg", FRC);
        drawrect.width = (float) b.getWidth() + 2 * hMargin + thickness;
        drawrect.height = lm.getAscent() + lm.getDescent() + 2 * vMargin + thickness;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return transformed(drawrect, t);
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(drawrect);
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = boundingBox(t);
        float th = thickness * (t == null ? 1f : (float) t.zoomFactor());
        float sx = ((shadowPosition & IlvDirection.Left) != 0) ? -th : ((shadowPosition & IlvDirection.Right) != 0) ? th : 0;
        float sy = ((shadowPosition & IlvDirection.Top) != 0) ? -th : ((shadowPosition & IlvDirection.Bottom) != 0) ? th : 0;
        IlvRect face = new IlvRect(r.x + Math.max(0, -sx), r.y + Math.max(0, -sy), r.width - Math.abs(sx), r.height - Math.abs(sy));
        java.awt.Rectangle f = pixels(face);
        g.setColor(getForeground());
        g.fillRect(f.x + Math.round(sx), f.y + Math.round(sy), f.width, f.height);
        g.setColor(getBackground());
        g.fillRect(f.x, f.y, f.width, f.height);
        g.setColor(getForeground());
        g.drawRect(f.x, f.y, f.width - 1, f.height - 1);
        if (label != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            float zoom = (t == null) ? 1f : (float) t.zoomFactor();
            Font font = FONT.deriveFont(FONT.getSize2D() * zoom);
            g2.setFont(font);
            Rectangle2D b = font.getStringBounds(label, g2.getFontRenderContext());
            LineMetrics lm = font.getLineMetrics(label, g2.getFontRenderContext());
            g2.drawString(label, (float) (face.getCenterX() - b.getWidth() / 2),
                    (float) (face.getCenterY() + (lm.getAscent() - lm.getDescent()) / 2));
            g2.dispose();
        }
    }
}
