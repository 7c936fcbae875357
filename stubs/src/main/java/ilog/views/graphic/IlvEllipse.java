/*
 * Stand-in for ilog.views.graphic.IlvEllipse of the ILOG JViews graph library: an ellipse in a
 * rectangle, outlined with the foreground color and filled with the background color when fill is on.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public class IlvEllipse extends IlvGraphic {

    private final IlvRect drawrect;

    public IlvEllipse(IlvRect rect) {
        drawrect = new IlvRect(rect);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return transformed(drawrect, t);
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(drawrect);
    }

    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        IlvRect r = boundingBox(t);
        return new Ellipse2D.Float(r.x, r.y, r.width, r.height).contains(tp);
    }

    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = boundingBox(t);
        Ellipse2D.Float e = new Ellipse2D.Float(r.x, r.y, r.width, r.height);
        Graphics2D g2 = (Graphics2D) g;
        if (fillOn) {
            g2.setColor(getBackground());
            g2.fill(e);
        }
        g2.setColor(getForeground());
        g2.draw(e);
    }
}
