/*
 * Stand-in for ilog.views.sdm.model.IlvDefaultSDMModel of the ILOG JViews Diagrammer (SDM): an SDM model
 * kept in memory; createNode and createLink make the objects, which are then added with addObject.
 */
package ilog.views.sdm.model;

import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IlvDefaultSDMModel implements IlvSDMModel {

    /** One object of the model. */
    private static final class Item {
        final String tag;
        final boolean link;
        final Map<String, Object> properties = new LinkedHashMap<>();
        final List<Item> children = new ArrayList<>();
        Item parent;
        Item from;
        Item to;
        String id;

        Item(String tag, boolean link) {
            this.tag = tag;
            this.link = link;
        }
    }

    private final List<Item> top = new ArrayList<>();
    private final Map<String, Item> ids = new HashMap<>();
    private final List<SDMModelListener> modelListeners = new CopyOnWriteArrayList<>();
    private final List<SDMPropertyChangeListener> propertyListeners = new CopyOnWriteArrayList<>();
    private boolean adjusting;
    private int nextId;

    public IlvDefaultSDMModel() {
    }

    /** A new node with the given tag, not yet in the model. */
    public Object createNode(String tag) {
        return new Item(tag, false);
    }

    /** A new link with the given tag, not yet in the model. */
    public Object createLink(String tag) {
        return new Item(tag, true);
    }

    private static Item item(Object obj) {
        return (obj instanceof Item) ? (Item) obj : null;
    }

    private List<Item> list(Item parent) {
        return (parent == null) ? top : parent.children;
    }

    public Enumeration getObjects() {
        return Collections.enumeration(new ArrayList<Object>(top));
    }

    public Enumeration getChildren(Object parent) {
        return Collections.enumeration(new ArrayList<Object>(list(item(parent))));
    }

    public Object getParent(Object obj) {
        Item i = item(obj);
        return (i == null) ? null : i.parent;
    }

    public void addObject(Object obj, Object parent, Object after) {
        addObjectImpl(obj, parent, after);
        fire(obj, 0);
    }

    /**
     * Puts obj in place under parent after the child after; gives it an ID if it has none.
     */
    protected void addObjectImpl(Object obj, Object parent, Object after) {
        Item i = item(obj);
        if (i == null) {
            throw new IllegalArgumentException("not an object of this model: " + obj);
        }
        Item p = item(parent);
        List<Item> l = list(p);
        int at = l.indexOf(item(after));
        l.add(at < 0 ? l.size() : at + 1, i);
        i.parent = p;
        if (i.id == null) {
            setID(i, i.tag);
        }
    }

    public void removeObject(Object obj) {
        Item i = item(obj);
        if (i == null || !list(i.parent).remove(i)) {
            return;
        }
        for (Item c : new ArrayList<>(i.children)) {
            removeObject(c);
        }
        ids.remove(i.id);
        fire(i, 1);
    }

    public void clear() {
        top.clear();
        ids.clear();
        fire(null, 4);
    }

    public String getTag(Object obj) {
        Item i = item(obj);
        return (i == null) ? null : i.tag;
    }

    public boolean isLink(Object obj) {
        Item i = item(obj);
        return i != null && i.link;
    }

    public Object getFrom(Object link) {
        Item i = item(link);
        return (i == null) ? null : i.from;
    }

    public Object getTo(Object link) {
        Item i = item(link);
        return (i == null) ? null : i.to;
    }

    public void setFrom(Object link, Object node) {
        Item i = item(link);
        if (i != null) {
            i.from = item(node);
            fire(i, 2);
        }
    }

    public void setTo(Object link, Object node) {
        Item i = item(link);
        if (i != null) {
            i.to = item(node);
            fire(i, 3);
        }
    }

    public String getID(Object obj) {
        Item i = item(obj);
        return (i == null) ? null : i.id;
    }

    public String setID(Object obj, String id) {
        Item i = item(obj);
        if (i == null) {
            return null;
        }
        String base = (id == null || id.length() == 0) ? "obj" : id;
        String unique = base;
        while (ids.containsKey(unique) && ids.get(unique) != i) {
            unique = base + (++nextId);
        }
        ids.remove(i.id);
        i.id = unique;
        ids.put(unique, i);
        return unique;
    }

    public Object getObjectProperty(Object obj, String name) {
        Item i = item(obj);
        return (i == null) ? null : i.properties.get(name);
    }

    public void setObjectProperty(Object obj, String name, Object value) {
        Item i = item(obj);
        if (i == null) {
            return;
        }
        Object old = (value == null) ? i.properties.remove(name) : i.properties.put(name, value);
        if (!propertyListeners.isEmpty()) {
            SDMPropertyChangeEvent e = new SDMPropertyChangeEvent(this, obj, name, old, value);
            for (SDMPropertyChangeListener l : propertyListeners) {
                l.propertyChanged(e);
            }
        }
    }

    public String[] getObjectPropertyNames(Object obj) {
        Item i = item(obj);
        return (i == null) ? new String[0] : i.properties.keySet().toArray(new String[0]);
    }

    /** The model kept in memory can always be edited. */
    public boolean isEditable() {
        return true;
    }

    public void setAdjusting(boolean b) {
        boolean end = adjusting && !b;
        adjusting = b;
        if (end) {
            fire(null, 5);
        }
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public void addSDMModelListener(SDMModelListener l) {
        modelListeners.add(l);
    }

    public void removeSDMModelListener(SDMModelListener l) {
        modelListeners.remove(l);
    }

    public void addSDMPropertyChangeListener(SDMPropertyChangeListener l) {
        propertyListeners.add(l);
    }

    public void removeSDMPropertyChangeListener(SDMPropertyChangeListener l) {
        propertyListeners.remove(l);
    }

    /** 0 added, 1 removed, 2 source, 3 destination, 4 data changed, 5 adjustment finished. */
    private void fire(Object obj, int kind) {
        SDMModelEvent e = new SDMModelEvent(this, obj);
        for (SDMModelListener l : modelListeners) {
            switch (kind) {
                case 0: l.objectAdded(e); break;
                case 1: l.objectRemoved(e); break;
                case 2: l.linkSourceChanged(e); break;
                case 3: l.linkDestinationChanged(e); break;
                case 4: l.dataChanged(e); break;
                default: l.adjustmentFinished(e);
            }
        }
    }
}
