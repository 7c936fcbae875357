/*
 * Stand-in for ilog.views.graphlayout.tree.IlvTreeLayout of the ILOG JViews graph library: lays out the
 * nodes of a grapher as trees. The roots are the nodes given to setRoot and, with the invisible root,
 * every other node without a parent; the trees are ordered by the current position of their roots.
 * Children follow the flow direction (IlvDirection) at the parent-child offset, siblings are spaced
 * by the sibling offset (branch offset between subtrees). The adapter filter is asked about every
 * link from the roots downwards, parents first.
 */
package ilog.views.graphlayout.tree;

import ilog.views.IlvDirection;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvPolylineLinkImage;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGrapherAdapter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class IlvTreeLayout extends IlvGraphLayout {

    /** Layout modes: children right after their parent, or all nodes of a depth on one line. */
    public static final int FREE = 0;
    public static final int LEVEL = 1;

    /** Alignment of a parent against its children. */
    public static final int CENTER = 0;
    public static final int BORDER_CENTER = 1;
    public static final int EAST = 2;
    public static final int WEST = 3;

    /** Link styles: links left alone, straight, or with right-angle bends. */
    public static final int NO_RESHAPE_STYLE = 0;
    public static final int STRAIGHT_LINE_STYLE = 1;
    public static final int ORTHOGONAL_STYLE = 2;

    private int layoutMode = FREE;
    private int flowDirection = IlvDirection.Right;
    private int globalAlignment = CENTER;
    private int globalLinkStyle = STRAIGHT_LINE_STYLE;
    private float siblingOffset = 10f;
    private float parentChildOffset = 30f;
    private float branchOffset = 20f;
    private boolean invisibleRootUsed;
    private final List<IlvGraphic> specRoots = new ArrayList<>();

    /** Per run: the accepted children of each placed node, and the links to them. */
    private Map<IlvGraphic, List<IlvGraphic>> children;
    private Map<IlvGraphic, List<IlvLinkImage>> childLinks;
    private Map<IlvGraphic, Float> breadth;

    public IlvTreeLayout() {
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
        parametersChanged();
    }

    public void setFlowDirection(int direction) {
        flowDirection = direction;
        parametersChanged();
    }

    public void setGlobalAlignment(int alignment) {
        globalAlignment = alignment;
        parametersChanged();
    }

    public void setGlobalLinkStyle(int style) {
        globalLinkStyle = style;
        parametersChanged();
    }

    public float getSiblingOffset() {
        return siblingOffset;
    }

    public void setSiblingOffset(float offset) {
        siblingOffset = offset;
        parametersChanged();
    }

    public void setParentChildOffset(float offset) {
        parentChildOffset = offset;
        parametersChanged();
    }

    public void setBranchOffset(float offset) {
        branchOffset = offset;
        parametersChanged();
    }

    /** With the invisible root, every node without a parent starts a tree of the forest. */
    public void setInvisibleRootUsed(boolean b) {
        invisibleRootUsed = b;
        parametersChanged();
    }

    /** Adds node to the roots given by the user. */
    public void setRoot(IlvGraphic node) {
        if (node != null && !specRoots.contains(node)) {
            specRoots.add(node);
            parametersChanged();
        }
    }

    /** The roots given to setRoot that are still nodes of the grapher. */
    public Enumeration getSpecRoots() {
        Vector<IlvGraphic> v = new Vector<>();
        IlvGrapher g = (getGraphModel() == null) ? null : getGraphModel().getGrapher();
        for (IlvGraphic n : specRoots) {
            if (g == null || g.isNode(n)) {
                v.addElement(n);
            }
        }
        return v.elements();
    }

    private boolean horizontal() {
        return flowDirection == IlvDirection.Right || flowDirection == IlvDirection.Left;
    }

    /** Size of a node along the flow, and across it (along the siblings). */
    private float flowSize(IlvGraphic n) {
        IlvRect r = n.boundingBox();
        return horizontal() ? r.width : r.height;
    }

    private float sibSize(IlvGraphic n) {
        IlvRect r = n.boundingBox();
        return horizontal() ? r.height : r.width;
    }

    private float sibPos(IlvGraphic n) {
        IlvRect r = n.boundingBox();
        return horizontal() ? r.y : r.x;
    }

    protected boolean layout(boolean redraw) {
        IlvGrapherAdapter model = getGraphModel();
        IlvGrapher grapher = model.getGrapher();
        specRoots.removeIf(n -> !grapher.isNode(n));

        List<IlvGraphic> roots = new ArrayList<>(specRoots);
        if (invisibleRootUsed) {
            Enumeration en = model.getNodes();
            while (en.hasMoreElements()) {
                IlvGraphic n = (IlvGraphic) en.nextElement();
                if (!roots.contains(n) && grapher.getLinksToCount(n) == 0) {
                    roots.add(n);
                }
            }
        }
        roots.removeIf(n -> !model.accept(n));
        roots.sort((a, b) -> Float.compare(sibPos(a), sibPos(b)));
        // With no root given and the invisible root off, this stub lays out nothing and returns
        // false; the JViews tree layout picks the roots of its trees itself when none are given.
        if (roots.isEmpty()) {
            return false;
        }

        // parents before children: ask the filter about each link, keep the accepted tree
        children = new LinkedHashMap<>();
        childLinks = new HashMap<>();
        Set<IlvGraphic> seen = new HashSet<>(roots);
        List<IlvGraphic> queue = new ArrayList<>(roots);
        Set<IlvGraphic> placed = new HashSet<>(roots);
        for (int i = 0; i < queue.size(); i++) {
            IlvGraphic n = queue.get(i);
            List<IlvGraphic> kids = new ArrayList<>();
            List<IlvLinkImage> links = new ArrayList<>();
            IlvGraphicEnumeration le = grapher.getLinksFrom(n);
            while (le.hasMoreElements()) {
                IlvLinkImage link = (IlvLinkImage) le.nextElement();
                IlvGraphic to = link.getTo();
                boolean ok = model.accept(link) && to != null
                        && (!model.isLinkCheckEnabled() || grapher.isNode(to));
                if (ok && placed.contains(n) && !placed.contains(to) && model.accept(to)) {
                    kids.add(to);
                    links.add(link);
                    placed.add(to);
                }
                if (to != null && seen.add(to)) {
                    queue.add(to);
                }
            }
            if (placed.contains(n)) {
                children.put(n, kids);
                childLinks.put(n, links);
            }
        }

        breadth = new HashMap<>();
        Map<IlvGraphic, Integer> depth = new HashMap<>();
        List<Float> levelSize = new ArrayList<>();
        for (IlvGraphic r : roots) {
            measure(r, 0, depth, levelSize);
        }
        float[] levelPos = new float[levelSize.size() + 1];
        for (int d = 0; d < levelSize.size(); d++) {
            levelPos[d + 1] = levelPos[d] + levelSize.get(d) + parentChildOffset;
        }

        float sib = 0;
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                sib += gap(roots.get(i - 1), roots.get(i));
            }
            place(grapher, roots.get(i), sib, 0f, depth, levelPos);
            sib += breadth.get(roots.get(i));
        }
        if (globalLinkStyle != NO_RESHAPE_STYLE) {
            for (List<IlvLinkImage> links : childLinks.values()) {
                for (IlvLinkImage l : links) {
                    reshape(l);
                }
            }
        }
        children = null;
        childLinks = null;
        breadth = null;
        return true;
    }

    private float gap(IlvGraphic a, IlvGraphic b) {
        boolean leaves = children.get(a).isEmpty() && children.get(b).isEmpty();
        return leaves ? siblingOffset : Math.max(siblingOffset, branchOffset);
    }

    private void measure(IlvGraphic n, int d, Map<IlvGraphic, Integer> depth, List<Float> levelSize) {
        depth.put(n, d);
        if (levelSize.size() <= d) {
            levelSize.add(0f);
        }
        levelSize.set(d, Math.max(levelSize.get(d), flowSize(n)));
        List<IlvGraphic> kids = children.get(n);
        float sum = 0;
        for (int i = 0; i < kids.size(); i++) {
            measure(kids.get(i), d + 1, depth, levelSize);
            sum += breadth.get(kids.get(i)) + (i > 0 ? gap(kids.get(i - 1), kids.get(i)) : 0);
        }
        breadth.put(n, Math.max(sibSize(n), sum));
    }

    /** Places the subtree of n in the band starting at sib, n at flow distance flow. */
    private void place(IlvGrapher g, IlvGraphic n, float sib, float flow, Map<IlvGraphic, Integer> depth, float[] levelPos) {
        List<IlvGraphic> kids = children.get(n);
        float b = breadth.get(n), s = sibSize(n);
        float childFlow = (layoutMode == LEVEL) ? levelPos[depth.get(n) + 1] : flow + flowSize(n) + parentChildOffset;
        float mySib;
        if (kids.isEmpty()) {
            mySib = sib + (b - s) / 2;
        } else {
            float sum = 0;
            for (int i = 0; i < kids.size(); i++) {
                sum += breadth.get(kids.get(i)) + (i > 0 ? gap(kids.get(i - 1), kids.get(i)) : 0);
            }
            float start = sib + (b - sum) / 2, c = start;
            for (int i = 0; i < kids.size(); i++) {
                if (i > 0) {
                    c += gap(kids.get(i - 1), kids.get(i));
                }
                place(g, kids.get(i), c, childFlow, depth, levelPos);
                c += breadth.get(kids.get(i));
            }
            mySib = (globalAlignment == WEST) ? start
                    : (globalAlignment == EAST) ? start + sum - s
                    : start + (sum - s) / 2;
        }
        float myFlow = (layoutMode == LEVEL) ? levelPos[depth.get(n)] : flow;
        float fx, fy;
        switch (flowDirection) {
            case IlvDirection.Left:
                fx = -myFlow - flowSize(n);
                fy = mySib;
                break;
            case IlvDirection.Top:
                fx = mySib;
                fy = -myFlow - flowSize(n);
                break;
            case IlvDirection.Bottom:
                fx = mySib;
                fy = myFlow;
                break;
            default:
                fx = myFlow;
                fy = mySib;
        }
        g.moveObject(n, fx, fy, false);
    }

    /** Straight links lose their bends; orthogonal links bend halfway between parent and child. */
    private void reshape(IlvLinkImage l) {
        if (!(l instanceof IlvPolylineLinkImage)) {
            return;
        }
        IlvPolylineLinkImage pl = (IlvPolylineLinkImage) l;
        if (globalLinkStyle != ORTHOGONAL_STYLE) {
            pl.setIntermediateLinkPoints(null);
            return;
        }
        IlvRect a = l.getFrom().boundingBox(), b = l.getTo().boundingBox();
        float ax = (float) a.getCenterX(), ay = (float) a.getCenterY();
        float bx = (float) b.getCenterX(), by = (float) b.getCenterY();
        if (horizontal()) {
            float mx = (flowDirection == IlvDirection.Right)
                    ? (a.x + a.width + b.x) / 2 : (a.x + b.x + b.width) / 2;
            pl.setIntermediateLinkPoints(new IlvPoint[] {new IlvPoint(mx, ay), new IlvPoint(mx, by)});
        } else {
            float my = (flowDirection == IlvDirection.Bottom)
                    ? (a.y + a.height + b.y) / 2 : (a.y + b.y + b.height) / 2;
            pl.setIntermediateLinkPoints(new IlvPoint[] {new IlvPoint(ax, my), new IlvPoint(bx, my)});
        }
    }
}
