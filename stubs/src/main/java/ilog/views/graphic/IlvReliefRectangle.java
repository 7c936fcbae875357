/*
 * Stand-in for ilog.views.graphic.IlvReliefRectangle of the ILOG JViews graph library: a rectangle in
 * the background color with a raised border of the given thickness.
 */
package ilog.views.graphic;

import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class IlvReliefRectangle extends IlvRectangle {

    private int thickness;

    public IlvReliefRectangle(IlvRect rect, int thickness) {
        super(rect);
        this.thickness = thickness;
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    public void draw(Graphics g, IlvTransformer t) {
        Rectangle r = pixels(boundingBox(t));
        Color bg = getBackground();
        g.setColor(bg);
        g.fillRect(r.x, r.y, r.width, r.height);
        Color light = bg.brighter(), dark = bg.darker();
        for (int i = 0; i < thickness && 2 * i < Math.min(r.width, r.height); i++) {
            g.setColor(light);
            g.drawLine(r.x + i, r.y + i, r.x + r.width - 1 - i, r.y + i);
            g.drawLine(r.x + i, r.y + i, r.x + i, r.y + r.height - 1 - i);
            g.setColor(dark);
            g.drawLine(r.x + i, r.y + r.height - 1 - i, r.x + r.width - 1 - i, r.y + r.height - 1 - i);
            g.drawLine(r.x + r.width - 1 - i, r.y + i, r.x + r.width - 1 - i, r.y + r.height - 1 - i);
        }
    }
}
