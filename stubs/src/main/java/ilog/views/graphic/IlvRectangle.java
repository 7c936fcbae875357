/*
 * Stand-in for ilog.views.graphic.IlvRectangle of the ILOG JViews graph library: a rectangle filled
 * with the background color and outlined with the foreground color.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Rectangle;

public class IlvRectangle extends IlvGraphic {

    protected final IlvRect drawrect;

    public IlvRectangle(IlvRect rect) {
        drawrect = new IlvRect(rect);
        fillOn = true;
    }

    /** The rectangle in manager coordinates. */
    public IlvRect getDefinitionRect() {
        return new IlvRect(drawrect);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return transformed(drawrect, t);
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(drawrect);
    }

    public void draw(Graphics g, IlvTransformer t) {
        Rectangle r = pixels(boundingBox(t));
        if (fillOn) {
            g.setColor(getBackground());
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        g.setColor(getForeground());
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }
}
