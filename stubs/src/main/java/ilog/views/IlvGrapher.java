/*
 * Stand-in for ilog.views.IlvGrapher of the ILOG JViews graph library: a manager that knows which of
 * its objects are nodes and which are links (IlvLinkImage) between them.
 */
package ilog.views;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IlvGrapher extends IlvManager {

    private final Set<IlvGraphic> nodes = new LinkedHashSet<>();
    private final Set<IlvLinkImage> links = new LinkedHashSet<>();

    public IlvGrapher() {
        super();
    }

    public void addNode(IlvGraphic node, boolean redraw) {
        addNode(node, 0, redraw);
    }

    public void addNode(IlvGraphic node, int layer, boolean redraw) {
        nodes.add(node);
        addObject(node, layer, redraw);
    }

    public void addLink(IlvLinkImage link, boolean redraw) {
        addLink(link, 0, redraw);
    }

    /**
     * Adds a link; its ends should be nodes of this grapher.
     */
    public void addLink(IlvLinkImage link, int layer, boolean redraw) {
        links.add(link);
        addObject(link, layer, redraw);
    }

    public boolean isNode(IlvGraphic obj) {
        return nodes.contains(obj);
    }

    public boolean isLink(IlvGraphic obj) {
        return obj instanceof IlvLinkImage && links.contains(obj);
    }

    /**
     * Removes the node with all the links that end at it.
     */
    public void removeNode(IlvGraphic node, boolean redraw) {
        removeObject(node, redraw);
    }

    public void removeObject(IlvGraphic obj, boolean redraw) {
        if (nodes.remove(obj)) {
            for (IlvLinkImage l : new ArrayList<>(links)) {
                if (l.from == obj || l.to == obj) {
                    removeObject(l, false);
                }
            }
        }
        if (obj instanceof IlvLinkImage) {
            links.remove(obj);
        }
        super.removeObject(obj, redraw);
    }

    public IlvGraphicEnumeration getLinksFrom(IlvGraphic node) {
        return IlvGraphicEnumeration.of(linksFrom(node));
    }

    public IlvGraphicEnumeration getLinksTo(IlvGraphic node) {
        return IlvGraphicEnumeration.of(linksTo(node));
    }

    public int getLinksFromCount(IlvGraphic node) {
        return linksFrom(node).size();
    }

    public int getLinksToCount(IlvGraphic node) {
        return linksTo(node).size();
    }

    List<IlvLinkImage> linksFrom(IlvGraphic node) {
        List<IlvLinkImage> r = new ArrayList<>();
        for (IlvLinkImage l : links) {
            if (l.from == node) {
                r.add(l);
            }
        }
        return r;
    }

    List<IlvLinkImage> linksTo(IlvGraphic node) {
        List<IlvLinkImage> r = new ArrayList<>();
        for (IlvLinkImage l : links) {
            if (l.to == node) {
                r.add(l);
            }
        }
        return r;
    }

    /**
     * Puts newObj in the place of oldObj: same layer, same drawing position, same position in the
     * view, and the links of oldObj now end at newObj.
     */
    public void replaceObject(IlvGraphic oldObj, IlvGraphic newObj, boolean redraw) {
        int layer = getLayer(oldObj);
        if (layer < 0 || oldObj == newObj) {
            return;
        }
        List<IlvGraphic> list = layers.get(layer).objects;
        IlvRect r = oldObj.boundingBox();
        newObj.move(r.x, r.y);
        boolean node = nodes.remove(oldObj);
        if (isSelected(oldObj)) {
            setSelected(oldObj, false, false);
        }
        for (IlvLinkImage l : links) {
            if (l.from == oldObj) {
                l.from = newObj;
            }
            if (l.to == oldObj) {
                l.to = newObj;
            }
        }
        list.set(list.indexOf(oldObj), newObj);
        oldObj.setGraphicBag(null);
        newObj.setGraphicBag(this);
        if (node) {
            nodes.add(newObj);
        }
        fireContentChanged(ilog.views.event.ManagerContentChangedEvent.OBJECT_ADDED);
        if (redraw) {
            reDrawViews();
        }
    }
}
