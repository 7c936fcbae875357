/*
 * Stand-in for ilog.views.interactor.IlvMakeLinkInteractor of the ILOG JViews graph library: the user
 * presses on an origin node of a grapher, drags and releases on a destination node; a link is then
 * made (createObject) and added to the grapher. Unless permanent, the interactor then gives the view
 * back to the previous interactor.
 */
package ilog.views.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolylineLinkImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class IlvMakeLinkInteractor extends IlvManagerViewInteractor {

    private boolean permanent;
    private boolean oriented = true;
    private Color foreground = Color.black;
    private Class linkImageClass = IlvPolylineLinkImage.class;

    private IlvGraphic origin;
    /** Intermediate points in manager coordinates (poly links only). */
    final List<IlvPoint> points = new ArrayList<>();
    private IlvPoint mouse;

    public IlvMakeLinkInteractor() {
    }

    public void setPermanent(boolean b) {
        permanent = b;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setOriented(boolean b) {
        oriented = b;
    }

    /** The color of the line drawn while the link is made. */
    public void setForeground(Color c) {
        foreground = c;
    }

    public Color getForeground() {
        return foreground;
    }

    /**
     * The class of the links made by createObject; it needs a constructor
     * (IlvGraphic, IlvGraphic, boolean, IlvPoint[]).
     */
    public Class getLinkImageClass() {
        return linkImageClass;
    }

    public void setLinkImageClass(Class c) {
        linkImageClass = c;
    }

    protected boolean acceptOrigin(IlvPoint p, IlvGraphic obj) {
        IlvManager m = getManager();
        return obj != null && m instanceof IlvGrapher && ((IlvGrapher) m).isNode(obj);
    }

    protected boolean acceptDestination(IlvPoint p, IlvGraphic obj) {
        return acceptOrigin(p, obj);
    }

    /** Whether a release over empty space adds a bend point instead of cancelling. */
    boolean makesPolyLinks() {
        return false;
    }

    /**
     * Makes the link from origin to destination through the given points (manager coordinates).
     */
    public IlvLinkImage createObject(IlvGraphic origin, IlvGraphic destination, IlvPoint[] points, boolean reverseEnds) {
        IlvGraphic a = reverseEnds ? destination : origin, b = reverseEnds ? origin : destination;
        try {
            return (IlvLinkImage) getLinkImageClass()
                    .getConstructor(IlvGraphic.class, IlvGraphic.class, boolean.class, IlvPoint[].class)
                    .newInstance(a, b, oriented, points);
        } catch (ReflectiveOperationException e) {
            return new IlvPolylineLinkImage(a, b, oriented, points);
        }
    }

    private IlvPoint managerPoint(MouseEvent e) {
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        getTransformer().inverse(p);
        return p;
    }

    protected void processMouseEvent(MouseEvent e) {
        IlvManagerView view = getManagerView();
        if (view == null) {
            return;
        }
        IlvPoint vp = new IlvPoint(e.getX(), e.getY());
        IlvGraphic obj = getManager().getObject(vp, view);
        if (e.getID() == MouseEvent.MOUSE_PRESSED && origin == null) {
            if (acceptOrigin(managerPoint(e), obj)) {
                origin = obj;
                points.clear();
                mouse = vp;
                e.consume();
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && origin != null) {
            if (obj != null && obj != origin && acceptDestination(managerPoint(e), obj)) {
                IlvLinkImage link = createObject(origin, obj, points.toArray(new IlvPoint[0]), false);
                if (link != null && getManager() instanceof IlvGrapher) {
                    ((IlvGrapher) getManager()).addLink(link, ((IlvGrapher) getManager()).getLayer(origin), true);
                }
                end(view);
            } else if (obj == null && makesPolyLinks()) {
                points.add(managerPoint(e));
            } else {
                end(view);
            }
            e.consume();
            view.repaint();
        }
    }

    private void end(IlvManagerView view) {
        origin = null;
        points.clear();
        mouse = null;
        if (!permanent) {
            view.popInteractor();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (origin != null) {
            mouse = new IlvPoint(e.getX(), e.getY());
            getManagerView().repaint();
        }
    }

    protected void drawGhost(Graphics g) {
        if (origin == null || mouse == null) {
            return;
        }
        IlvTransformer t = getTransformer();
        IlvPoint prev = new IlvPoint((float) origin.boundingBox(t).getCenterX(), (float) origin.boundingBox(t).getCenterY());
        g.setColor(foreground);
        for (IlvPoint p : points) {
            IlvPoint v = new IlvPoint(p);
            t.apply(v);
            g.drawLine(Math.round(prev.x), Math.round(prev.y), Math.round(v.x), Math.round(v.y));
            prev = v;
        }
        g.drawLine(Math.round(prev.x), Math.round(prev.y), Math.round(mouse.x), Math.round(mouse.y));
    }
}
