/*
 * Stand-in for ilog.views.graphic.IlvGraphicSet of the ILOG JViews graph library: a graphic object
 * made of other graphic objects, drawn in the order they were added.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public class IlvGraphicSet extends IlvGraphic implements IlvGraphicBag {

    private final List<IlvGraphic> list = new ArrayList<>();

    public IlvGraphicSet() {
    }

    public void addObject(IlvGraphic obj, boolean redraw) {
        list.add(obj);
        obj.setGraphicBag(this);
        if (redraw) {
            reDraw();
        }
    }

    public void removeObject(IlvGraphic obj, boolean redraw) {
        if (list.remove(obj)) {
            obj.setGraphicBag(null);
            if (redraw) {
                reDraw();
            }
        }
    }

    public int getCardinal() {
        return list.size();
    }

    /** The member at index (in the order of addition). */
    public IlvGraphic getObject(int index) {
        return list.get(index);
    }

    /** The member with the given name (IlvGraphic.setName), or null. */
    public IlvGraphic getObject(String name) {
        for (IlvGraphic g : list) {
            if (name != null && name.equals(g.getName())) {
                return g;
            }
        }
        return null;
    }

    public void reDrawObj(IlvGraphic obj) {
        reDraw();
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(0, 0, -1, -1);
        for (IlvGraphic g : list) {
            r.add(g.boundingBox(t));
        }
        if (r.width < 0) {
            r.setRect(0, 0, 0, 0);
        }
        return r;
    }

    public void applyTransform(IlvTransformer t) {
        for (IlvGraphic g : list) {
            g.applyTransform(t);
        }
    }

    public void draw(Graphics g, IlvTransformer t) {
        for (IlvGraphic obj : list) {
            if (obj.isVisible()) {
                obj.draw(g, t);
            }
        }
    }

    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        for (IlvGraphic g : list) {
            if (g.isVisible() && g.contains(p, tp, t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tooltip of the topmost member under the view point p that has one, else the set's own.
     */
    public String getToolTipText(IlvPoint p, IlvTransformer t) {
        IlvPoint mp = new IlvPoint(p);
        if (t != null) {
            t.inverse(mp);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            IlvGraphic g = list.get(i);
            if (g.isVisible() && g.contains(mp, p, t)) {
                String tip = g.getToolTipText(p, t);
                if (tip != null) {
                    return tip;
                }
            }
        }
        return getToolTipText();
    }

    /** Colors set on the set go to all its members. */
    public void setForeground(Color c) {
        super.setForeground(c);
        for (IlvGraphic g : list) {
            g.setForeground(c);
        }
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        for (IlvGraphic g : list) {
            g.setBackground(c);
        }
    }
}
