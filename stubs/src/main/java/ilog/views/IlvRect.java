/*
 * Stand-in for ilog.views.IlvRect of the ILOG JViews graph library: a rectangle with float coordinates.
 */
package ilog.views;

import java.awt.geom.Rectangle2D;

public class IlvRect extends Rectangle2D.Float {

    public IlvRect() {
    }

    public IlvRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public IlvRect(IlvRect r) {
        super(r.x, r.y, r.width, r.height);
    }

    public int xFloor() {
        return (int) Math.floor(x);
    }

    public int yFloor() {
        return (int) Math.floor(y);
    }

    public int widthFloor() {
        return (int) Math.floor(width);
    }

    public int heightFloor() {
        return (int) Math.floor(height);
    }

    /**
     * Moves the rectangle so that its top left corner is (x, y).
     */
    public void move(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void reshape(float x, float y, float width, float height) {
        setRect(x, y, width, height);
    }

    /**
     * Grows this rectangle to contain r.
     */
    public void add(IlvRect r) {
        if (r == null || r.width < 0 || r.height < 0) {
            return;
        }
        if (width < 0 || height < 0) {
            setRect(r);
        } else {
            super.add(r);
        }
    }
}
