/*
 * Stand-in for ilog.views.IlvDrawSelection of the ILOG JViews graph library: a selection drawn as
 * square handles around the selected object.
 */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;

public class IlvDrawSelection extends IlvSelection {

    private float handlesSize = 3f;
    private Color handlesColor = Color.black;

    public IlvDrawSelection(IlvGraphic object) {
        super(object);
    }

    public float getHandlesSize() {
        return handlesSize;
    }

    public void setHandlesSize(float size) {
        handlesSize = size;
    }

    public Color getHandlesColor() {
        return handlesColor;
    }

    public void setHandlesColor(Color color) {
        handlesColor = color;
    }

    /**
     * The number of handles: the four corners and the four edge middles.
     */
    public int getHandleCardinal() {
        return 8;
    }

    /**
     * The view position of handle i (0..7, row by row from the top left corner).
     */
    public IlvPoint getHandle(int i, IlvTransformer t) {
        IlvRect r = getObject().boundingBox(t);
        int col = (i < 3) ? i : (i == 3) ? 0 : (i == 4) ? 2 : i - 5;
        int row = (i < 3) ? 0 : (i < 5) ? 1 : 2;
        return new IlvPoint(r.x + r.width * col / 2f, r.y + r.height * row / 2f);
    }

    /**
     * The number of the handle under the view point p, or -1.
     */
    public int getHandle(IlvPoint p, IlvTransformer t) {
        for (int i = 0; i < getHandleCardinal(); i++) {
            IlvPoint h = getHandle(i, t);
            if (Math.abs(p.x - h.x) <= handlesSize && Math.abs(p.y - h.y) <= handlesSize) {
                return i;
            }
        }
        return -1;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = super.boundingBox(t);
        r.setRect(r.x - handlesSize, r.y - handlesSize, r.width + 2 * handlesSize + 1, r.height + 2 * handlesSize + 1);
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        g.setColor(handlesColor);
        int s = Math.round(handlesSize);
        for (int i = 0; i < getHandleCardinal(); i++) {
            IlvPoint h = getHandle(i, t);
            g.fillRect(Math.round(h.x) - s, Math.round(h.y) - s, 2 * s + 1, 2 * s + 1);
        }
    }
}
