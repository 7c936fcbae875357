/*
 * Stand-in for ilog.views.IlvGraphic of the ILOG JViews graph library: the base of every graphic
 * object held by a manager, a grapher or a graphic set. Geometry is in manager coordinates; drawing
 * and hit tests take the transformer of the view (null = identity).
 */
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;

public abstract class IlvGraphic {

    private IlvGraphicBag bag;
    private String name;
    private String toolTipText;
    private boolean visible = true;
    private Hashtable<String, Object> properties;
    protected Color foreground = Color.black;
    protected Color background = Color.white;
    protected boolean fillOn;

    /**
     * Draws the object with the transformer t.
     */
    public abstract void draw(Graphics g, IlvTransformer t);

    /**
     * The bounding box of the object drawn with t.
     */
    public abstract IlvRect boundingBox(IlvTransformer t);

    /**
     * Changes the geometry of the object by t.
     */
    public abstract void applyTransform(IlvTransformer t);

    public IlvRect boundingBox() {
        return boundingBox(null);
    }

    /**
     * Tells whether the object drawn with t covers tp, the view point of the manager point p.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        return boundingBox(t).contains(tp);
    }

    /**
     * Moves the object so that the top left corner of its bounding box is (x, y).
     */
    public void move(float x, float y) {
        IlvRect r = boundingBox();
        translate(x - r.x, y - r.y);
    }

    public void translate(float dx, float dy) {
        IlvTransformer t = new IlvTransformer();
        t.translate(dx, dy);
        applyTransform(t);
    }

    /**
     * Scales the geometry of the object by (sx, sy) around the origin.
     */
    public void scale(double sx, double sy) {
        IlvTransformer t = new IlvTransformer();
        t.scale(0, 0, sx, sy);
        applyTransform(t);
    }

    public IlvGraphicBag getGraphicBag() {
        return bag;
    }

    public void setGraphicBag(IlvGraphicBag bag) {
        this.bag = bag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getProperty(String key) {
        return (properties == null) ? null : properties.get(key);
    }

    public void setProperty(String key, Object value) {
        if (properties == null) {
            properties = new Hashtable<>();
        }
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * The tooltip shown when the mouse is at the view point p of a view with transformer t.
     */
    public String getToolTipText(IlvPoint p, IlvTransformer t) {
        return getToolTipText();
    }

    public void setToolTipText(String text) {
        toolTipText = text;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the visibility flag; a manager holding the object should be asked instead
     * (IlvManager.setVisible), so that it can redraw.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color c) {
        foreground = c;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color c) {
        background = c;
    }

    /**
     * Tells whether the inside of a shape is painted with the background color.
     */
    public void setFillOn(boolean fillOn) {
        this.fillOn = fillOn;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    /**
     * Asks the holder of the object to redraw it.
     */
    public void reDraw() {
        if (bag != null) {
            bag.reDrawObj(this);
        }
    }

    /**
     * The selection object drawn over this object while it is selected.
     */
    public IlvSelection makeSelection() {
        return new IlvDrawSelection(this);
    }

    /** Rounds a rectangle to whole pixels for AWT drawing. */
    protected static java.awt.Rectangle pixels(IlvRect r) {
        int x0 = Math.round(r.x), y0 = Math.round(r.y);
        return new java.awt.Rectangle(x0, y0, Math.round(r.x + r.width) - x0, Math.round(r.y + r.height) - y0);
    }

    /** The rectangle r in manager coordinates seen through t. */
    protected static IlvRect transformed(IlvRect r, IlvTransformer t) {
        IlvRect b = new IlvRect(r);
        if (t != null) {
            t.apply(b);
        }
        return b;
    }
}
