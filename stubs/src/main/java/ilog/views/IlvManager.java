/*
 * Stand-in for ilog.views.IlvManager of the ILOG JViews graph library: holds graphic objects in
 * layers, keeps their selection and visibility, finds the object under a view point and draws or
 * prints its contents for the manager views (IlvManagerView) attached to it.
 */
package ilog.views;

import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;

import java.awt.Graphics;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IlvManager implements IlvGraphicBag {

    final List<IlvManagerLayer> layers = new ArrayList<>();
    private final Map<IlvGraphic, IlvSelection> selections = new LinkedHashMap<>();
    final List<IlvManagerView> views = new CopyOnWriteArrayList<>();
    private final List<ManagerSelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
    private final List<ManagerContentChangedListener> contentListeners = new CopyOnWriteArrayList<>();

    public IlvManager() {
        addLayer(new IlvManagerLayer(), 0);
    }

    // ---------------------------------------------------------------- layers

    /**
     * Inserts layer at index (appended when index is negative or past the end).
     */
    public void addLayer(IlvManagerLayer layer, int index) {
        if (index < 0 || index > layers.size()) {
            index = layers.size();
        }
        layers.add(index, layer);
        renumber();
    }

    public int getLayersCount() {
        return layers.size();
    }

    public IlvManagerLayer getManagerLayer(int index) {
        return (index >= 0 && index < layers.size()) ? layers.get(index) : null;
    }

    /**
     * The layer index of obj, -1 if obj is not in the manager.
     */
    public int getLayer(IlvGraphic obj) {
        for (IlvManagerLayer l : layers) {
            if (l.objects.contains(obj)) {
                return l.index;
            }
        }
        return -1;
    }

    private void renumber() {
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).index = i;
        }
    }

    // ---------------------------------------------------------------- objects

    public void addObject(IlvGraphic obj, boolean redraw) {
        addObject(obj, 0, redraw);
    }

    /**
     * Adds obj on the given layer; missing layers up to that index are created.
     */
    public void addObject(IlvGraphic obj, int layer, boolean redraw) {
        if (getLayer(obj) >= 0) {
            return;
        }
        while (layer >= layers.size()) {
            addLayer(new IlvManagerLayer(), -1);
        }
        layers.get(Math.max(layer, 0)).objects.add(obj);
        obj.setGraphicBag(this);
        fireContentChanged(ManagerContentChangedEvent.OBJECT_ADDED);
        if (redraw) {
            reDrawViews();
        }
    }

    public void removeObject(IlvGraphic obj, boolean redraw) {
        if (selections.containsKey(obj)) {
            setSelected(obj, false, false);
        }
        for (IlvManagerLayer l : layers) {
            if (l.objects.remove(obj)) {
                if (obj.getGraphicBag() == this) {
                    obj.setGraphicBag(null);
                }
                fireContentChanged(ManagerContentChangedEvent.OBJECT_REMOVED);
                break;
            }
        }
        if (redraw) {
            reDrawViews();
        }
    }

    /**
     * Removes every object.
     */
    public void deleteAll(boolean redraw) {
        for (IlvGraphic g : allObjects()) {
            removeObject(g, false);
        }
        if (redraw) {
            reDrawViews();
        }
    }

    public IlvGraphicEnumeration getObjects() {
        return IlvGraphicEnumeration.of(allObjects());
    }

    public int getCardinal() {
        return allObjects().size();
    }

    List<IlvGraphic> allObjects() {
        List<IlvGraphic> all = new ArrayList<>();
        for (IlvManagerLayer l : layers) {
            all.addAll(l.objects);
        }
        return all;
    }

    /**
     * The object with the given name (IlvGraphic.setName), or null.
     */
    public IlvGraphic getObject(String name) {
        for (IlvGraphic g : allObjects()) {
            if (name != null && name.equals(g.getName())) {
                return g;
            }
        }
        return null;
    }

    /**
     * The topmost visible object under the view point p of view, or null.
     */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
        IlvTransformer t = (view == null) ? null : view.getTransformer();
        IlvPoint mp = new IlvPoint(p);
        if (t != null) {
            t.inverse(mp);
        }
        for (int li = layers.size() - 1; li >= 0; li--) {
            IlvManagerLayer l = layers.get(li);
            if (!l.visible || (view != null && !view.isVisible(li))) {
                continue;
            }
            for (int i = l.objects.size() - 1; i >= 0; i--) {
                IlvGraphic g = l.objects.get(i);
                if (g.isVisible() && g.contains(mp, p, t)) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Moves obj so that the top left corner of its bounding box is (x, y).
     */
    public void moveObject(IlvGraphic obj, float x, float y, boolean redraw) {
        obj.move(x, y);
        fireContentChanged(ManagerContentChangedEvent.OBJECT_BBOX_CHANGED);
        if (redraw) {
            reDrawViews();
        }
    }

    public boolean isVisible(IlvGraphic obj) {
        return obj.isVisible();
    }

    public void setVisible(IlvGraphic obj, boolean visible, boolean redraw) {
        if (obj.isVisible() == visible) {
            return;
        }
        obj.setVisible(visible);
        if (!visible && selections.containsKey(obj)) {
            setSelected(obj, false, false);
        }
        fireContentChanged(ManagerContentChangedEvent.OBJECT_VISIBILITY_CHANGED);
        if (redraw) {
            reDrawViews();
        }
    }

    /**
     * The bounding box of the visible objects seen through t (null = manager coordinates); an
     * empty manager gives an empty rectangle at the origin.
     */
    public IlvRect computeBBox(IlvTransformer t) {
        return computeBBox(t, null);
    }

    IlvRect computeBBox(IlvTransformer t, IlvManagerView view) {
        IlvRect r = new IlvRect(0, 0, -1, -1);
        for (IlvManagerLayer l : layers) {
            if (!l.visible || (view != null && !view.isVisible(l.index))) {
                continue;
            }
            for (IlvGraphic g : l.objects) {
                if (g.isVisible()) {
                    r.add(g.boundingBox(t));
                }
            }
        }
        if (r.width < 0) {
            r.setRect(0, 0, 0, 0);
        }
        return r;
    }

    // ---------------------------------------------------------------- selection

    public boolean isSelected(IlvGraphic obj) {
        return selections.containsKey(obj);
    }

    public IlvSelection getSelection(IlvGraphic obj) {
        return selections.get(obj);
    }

    public void setSelected(IlvGraphic obj, boolean select, boolean redraw) {
        if (select == selections.containsKey(obj) || (select && getLayer(obj) < 0)) {
            return;
        }
        if (select) {
            selections.put(obj, obj.makeSelection());
        } else {
            selections.remove(obj);
        }
        ManagerSelectionChangedEvent e = new ManagerSelectionChangedEvent(this, obj);
        for (ManagerSelectionListener l : selectionListeners) {
            l.selectionChanged(e);
        }
        if (redraw) {
            reDrawViews();
        }
    }

    public void deSelectAll(boolean redraw) {
        for (IlvGraphic g : new ArrayList<>(selections.keySet())) {
            setSelected(g, false, false);
        }
        if (redraw) {
            reDrawViews();
        }
    }

    public IlvGraphicEnumeration getSelectedObjects() {
        return IlvGraphicEnumeration.of(selections.keySet());
    }

    public int getSelectedObjectsCount() {
        return selections.size();
    }

    public void addManagerSelectionListener(ManagerSelectionListener l) {
        if (!selectionListeners.contains(l)) {
            selectionListeners.add(l);
        }
    }

    public void removeManagerSelectionListener(ManagerSelectionListener l) {
        selectionListeners.remove(l);
    }

    // ---------------------------------------------------------------- contents events

    public void addManagerContentChangedListener(ManagerContentChangedListener l) {
        if (!contentListeners.contains(l)) {
            contentListeners.add(l);
        }
    }

    public void removeManagerContentChangedListener(ManagerContentChangedListener l) {
        contentListeners.remove(l);
    }

    void fireContentChanged(int type) {
        if (contentListeners.isEmpty()) {
            return;
        }
        ManagerContentChangedEvent e = new ManagerContentChangedEvent(this, type, false);
        for (ManagerContentChangedListener l : contentListeners) {
            l.contentsChanged(e);
        }
    }

    // ---------------------------------------------------------------- views and drawing

    public IlvManagerView[] getViews() {
        return views.toArray(new IlvManagerView[0]);
    }

    /**
     * Detaches view from the manager, which then no longer redraws it.
     */
    public void removeView(IlvManagerView view) {
        views.remove(view);
    }

    public void reDrawObj(IlvGraphic obj) {
        // Repaints every view in full, unlike JViews, which redraws only the region of obj.
        reDrawViews();
    }

    /**
     * Redraws every view of the manager.
     */
    public void reDrawViews() {
        for (IlvManagerView v : views) {
            v.revalidate();
            v.repaint();
        }
    }

    /**
     * Draws the visible objects (and the selections) with t, for view (which may hide layers).
     */
    void draw(Graphics g, IlvTransformer t, IlvManagerView view) {
        Shape clip = g.getClip();
        for (IlvManagerLayer l : layers) {
            if (!l.visible || (view != null && !view.isVisible(l.index))) {
                continue;
            }
            for (IlvGraphic obj : new ArrayList<>(l.objects)) {
                if (obj.isVisible() && (clip == null || clip.intersects(obj.boundingBox(t)))) {
                    obj.draw(g, t);
                }
            }
        }
        for (IlvSelection s : new ArrayList<>(selections.values())) {
            if (s.getObject().isVisible()) {
                s.draw(g, t);
            }
        }
    }

    /**
     * Prints the part area (manager coordinates) of the contents on g with the transformer t.
     * With allLayers false the layers hidden in view are left out.
     */
    public void print(Graphics g, IlvRect area, IlvManagerView view, IlvTransformer t, boolean allLayers) {
        Graphics g2 = g.create();
        try {
            IlvRect dst = new IlvRect(area);
            if (t != null) {
                t.apply(dst);
            }
            g2.clipRect(Math.round(dst.x), Math.round(dst.y), Math.round(dst.width), Math.round(dst.height));
            for (IlvManagerLayer l : layers) {
                if (!l.visible || (!allLayers && view != null && !view.isVisible(l.index))) {
                    continue;
                }
                for (IlvGraphic obj : l.objects) {
                    if (obj.isVisible() && obj.boundingBox().intersects(area)) {
                        obj.draw(g2, t);
                    }
                }
            }
        } finally {
            g2.dispose();
        }
    }
}
