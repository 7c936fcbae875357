/*
 * Stand-in for ilog.views.IlvManagerView of the ILOG JViews graph library: a Swing component that
 * draws the contents of a manager through a transformer (manager -> view coordinates) and hands its
 * mouse events to its interactor. In a scroll pane its preferred size covers the drawn contents.
 */
package ilog.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JViewport;

public class IlvManagerView extends JComponent {

    private IlvManager manager;
    private IlvTransformer transformer;
    private final Stack<IlvManagerViewInteractor> interactors = new Stack<>();
    private final Set<Integer> hiddenLayers = new HashSet<>();
    private boolean keepingAspectRatio;
    private boolean antialiasing;
    private boolean autoFitToContents;
    private Image backgroundPattern;
    private Color defaultGhostColor = Color.black;
    private Color defaultXORColor = Color.white;

    public IlvManagerView() {
        this(new IlvManager(), null);
    }

    public IlvManagerView(IlvManager manager, IlvTransformer t) {
        this.manager = manager;
        this.transformer = new IlvTransformer(t);
        manager.views.add(this);
        setOpaque(true);
        setBackground(Color.white);
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public IlvManager getManager() {
        return manager;
    }

    /**
     * Shows another manager.
     */
    public void setManager(IlvManager m) {
        manager.views.remove(this);
        manager = m;
        m.views.add(this);
        repaint();
    }

    /**
     * A copy of the transformer of the view.
     */
    public IlvTransformer getTransformer() {
        return new IlvTransformer(transformer);
    }

    public void setTransformer(IlvTransformer t) {
        transformer = new IlvTransformer(t);
        changed();
    }

    /** Adds a translation by (dx, dy) view pixels. */
    public void translate(float dx, float dy, boolean redraw) {
        transformer.translate(dx, dy);
        if (redraw) {
            changed();
        } else {
            revalidate();
        }
    }

    /**
     * Zooms by (sx, sy) around the view point p.
     */
    public void zoom(IlvPoint p, double sx, double sy, boolean redraw) {
        if (keepingAspectRatio) {
            sy = sx;
        }
        IlvTransformer z = new IlvTransformer();
        z.scale(p.x, p.y, sx, sy);
        transformer.compose(z);
        if (redraw) {
            changed();
        } else {
            revalidate();
        }
    }

    /** Repaints this view and the other views of the manager (an overview shows this one). */
    private void changed() {
        revalidate();
        manager.reDrawViews();
    }

    /**
     * The bounding box of the objects shown by the view, seen through t (null = manager coordinates).
     */
    public IlvRect computeBBox(IlvTransformer t) {
        return manager.computeBBox(t, this);
    }

    /**
     * Sets the transformer so that the whole contents fill the visible area less the insets.
     */
    public void fitTransformerToContent(Insets insets) {
        Rectangle area = visibleArea();
        IlvRect bb = computeBBox(null);
        if (area.width <= 0 || area.height <= 0 || bb.width <= 0 || bb.height <= 0) {
            return;
        }
        double w = area.width - insets.left - insets.right;
        double h = area.height - insets.top - insets.bottom;
        double sx = w / bb.width, sy = h / bb.height;
        if (keepingAspectRatio) {
            sx = sy = Math.min(sx, sy);
        }
        IlvTransformer t = new IlvTransformer();
        t.setValues(sx, 0, 0, sy,
                area.x + insets.left + (w - bb.width * sx) / 2 - bb.x * sx,
                area.y + insets.top + (h - bb.height * sy) / 2 - bb.y * sy);
        transformer = t;
        changed();
    }

    public void fitTransformerToContent() {
        fitTransformerToContent(new Insets(0, 0, 0, 0));
    }

    /** What the user sees of the view: the viewport when scrolled, else the whole view. */
    private Rectangle visibleArea() {
        if (getParent() instanceof JViewport) {
            JViewport vp = (JViewport) getParent();
            return new Rectangle(vp.getViewPosition(), vp.getExtentSize());
        }
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    /**
     * The visible part of the view, in view coordinates.
     */
    public Rectangle visibleRect() {
        return visibleArea();
    }

    /**
     * Scrolls (or translates) the view so that the view rectangle r becomes visible.
     */
    public void ensureVisible(IlvRect r) {
        Rectangle wanted = pixels(r);
        if (getParent() instanceof JViewport) {
            Dimension d = getPreferredSize();
            if (d.width > getWidth() || d.height > getHeight()) {
                setSize(Math.max(d.width, getWidth()), Math.max(d.height, getHeight()));
            }
            scrollRectToVisible(wanted);
            return;
        }
        Rectangle v = visibleArea();
        int dx = 0, dy = 0;
        if (wanted.x < v.x || wanted.width > v.width) {
            dx = v.x - wanted.x;
        } else if (wanted.x + wanted.width > v.x + v.width) {
            dx = v.x + v.width - wanted.x - wanted.width;
        }
        if (wanted.y < v.y || wanted.height > v.height) {
            dy = v.y - wanted.y;
        } else if (wanted.y + wanted.height > v.y + v.height) {
            dy = v.y + v.height - wanted.y - wanted.height;
        }
        if (dx != 0 || dy != 0) {
            translate(dx, dy, true);
        }
    }

    private static Rectangle pixels(IlvRect r) {
        return new Rectangle(r.xFloor(), r.yFloor(), (int) Math.ceil(r.width), (int) Math.ceil(r.height));
    }

    // ---------------------------------------------------------------- interactors

    public IlvManagerViewInteractor getInteractor() {
        return interactors.isEmpty() ? null : interactors.peek();
    }

    /**
     * Replaces the current interactor (null removes it).
     */
    public void setInteractor(IlvManagerViewInteractor inter) {
        if (!interactors.isEmpty()) {
            interactors.pop().detach();
        }
        if (inter != null) {
            pushInteractor(inter);
        }
        repaint();
    }

    /**
     * Makes inter the current interactor; popInteractor gives back the previous one.
     */
    public void pushInteractor(IlvManagerViewInteractor inter) {
        if (!interactors.isEmpty()) {
            interactors.peek().detach();
        }
        interactors.push(inter);
        inter.attach(this);
    }

    public void popInteractor() {
        if (!interactors.isEmpty()) {
            interactors.pop().detach();
        }
        if (!interactors.isEmpty()) {
            interactors.peek().attach(this);
        }
        repaint();
    }

    protected void processMouseEvent(MouseEvent e) {
        IlvManagerViewInteractor inter = getInteractor();
        if (inter != null) {
            inter.processMouseEvent(e);
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        IlvManagerViewInteractor inter = getInteractor();
        if (inter != null) {
            inter.processMouseMotionEvent(e);
        }
        super.processMouseMotionEvent(e);
    }

    // ---------------------------------------------------------------- settings

    /** Hides or shows a layer of the manager in this view only. */
    public void setVisible(int layer, boolean visible) {
        if (visible) {
            hiddenLayers.remove(layer);
        } else {
            hiddenLayers.add(layer);
        }
        repaint();
    }

    public boolean isVisible(int layer) {
        return !hiddenLayers.contains(layer);
    }

    public void setKeepingAspectRatio(boolean b) {
        keepingAspectRatio = b;
    }

    public boolean isKeepingAspectRatio() {
        return keepingAspectRatio;
    }

    public void setAntialiasing(boolean b) {
        antialiasing = b;
        repaint();
    }

    /** When set, the transformer is fitted to the contents each time the view is drawn. */
    public void setAutoFitToContents(boolean b) {
        autoFitToContents = b;
        repaint();
    }

    public void setDoubleBuffering(boolean b) {
        setDoubleBuffered(b);
    }

    /** An image tiled under the contents. */
    public void setBackgroundPatternLocation(URL url) {
        backgroundPattern = (url == null) ? null : new ImageIcon(url).getImage();
        repaint();
    }

    public void setDefaultGhostColor(Color c) {
        defaultGhostColor = c;
    }

    public Color getDefaultGhostColor() {
        return defaultGhostColor;
    }

    public void setDefaultXORColor(Color c) {
        defaultXORColor = c;
    }

    public Color getDefaultXORColor() {
        return defaultXORColor;
    }

    /** A transparent view paints neither its background color nor its pattern. */
    public void setTransparent(boolean b) {
        setOpaque(!b);
        repaint();
    }

    public boolean isTransparent() {
        return !isOpaque();
    }

    public void invalidateView() {
        revalidate();
    }

    /** Redraws every view of the manager. */
    public void reDrawViews() {
        manager.reDrawViews();
    }

    // ---------------------------------------------------------------- drawing

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || autoFitToContents) {
            return super.getPreferredSize();
        }
        IlvRect bb = computeBBox(transformer);
        return new Dimension(Math.max(1, (int) Math.ceil(bb.x + bb.width) + 10),
                Math.max(1, (int) Math.ceil(bb.y + bb.height) + 10));
    }

    protected void paintComponent(Graphics g) {
        if (autoFitToContents) {
            fitWithoutRepaint();
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (isOpaque()) {
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
                if (backgroundPattern != null) {
                    int w = backgroundPattern.getWidth(this), h = backgroundPattern.getHeight(this);
                    for (int x = 0; w > 0 && x < getWidth(); x += w) {
                        for (int y = 0; h > 0 && y < getHeight(); y += h) {
                            g2.drawImage(backgroundPattern, x, y, this);
                        }
                    }
                }
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    antialiasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            manager.draw(g2, transformer, this);
            IlvManagerViewInteractor inter = getInteractor();
            if (inter != null) {
                inter.drawGhost(g2);
            }
        } finally {
            g2.dispose();
        }
    }

    private void fitWithoutRepaint() {
        IlvRect bb = computeBBox(null);
        if (getWidth() <= 0 || getHeight() <= 0 || bb.width <= 0 || bb.height <= 0) {
            return;
        }
        double sx = getWidth() / (double) bb.width, sy = getHeight() / (double) bb.height;
        if (keepingAspectRatio) {
            sx = sy = Math.min(sx, sy);
        }
        transformer.setValues(sx, 0, 0, sy, (getWidth() - bb.width * sx) / 2 - bb.x * sx,
                (getHeight() - bb.height * sy) / 2 - bb.y * sy);
    }
}
