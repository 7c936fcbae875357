/*
 * Stand-in for ilog.views.interactor.IlvManagerMagViewInteractor of the ILOG JViews graph library: set
 * on an overview of a manager, it draws the area that another view (the main view) shows; dragging
 * that rectangle scrolls the main view, dragging its lower right corner (when resizing is allowed)
 * changes the zoom of the main view.
 */
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class IlvManagerMagViewInteractor extends IlvManagerViewInteractor {

    private final IlvManagerView mainView;
    private final boolean followMainView;
    private boolean resizingAllowed;
    private int drawingStyle;

    private IlvPoint last;
    private boolean resizing;
    private Rectangle dragged;

    /**
     * @param view the main view whose visible area is shown and driven
     * @param followMainView whether the overview is redrawn when the main view changes
     */
    public IlvManagerMagViewInteractor(IlvManagerView view, boolean followMainView) {
        mainView = view;
        this.followMainView = followMainView;
    }

    public void setResizingAllowed(boolean b) {
        resizingAllowed = b;
    }

    /** 0 draws the rectangle in the ghost color of the overview, other values in XOR mode. */
    public void setDrawingStyle(int style) {
        drawingStyle = style;
    }

    private final java.awt.event.ComponentListener follower = new java.awt.event.ComponentAdapter() {
        public void componentResized(java.awt.event.ComponentEvent e) {
            repaintOverview();
        }

        public void componentMoved(java.awt.event.ComponentEvent e) {
            repaintOverview();
        }
    };

    private void repaintOverview() {
        if (getManagerView() != null) {
            getManagerView().repaint();
        }
    }

    protected void attach(IlvManagerView view) {
        super.attach(view);
        if (followMainView) {
            mainView.addComponentListener(follower);
        }
    }

    protected void detach() {
        mainView.removeComponentListener(follower);
        super.detach();
    }

    /** The area shown by the main view, in overview coordinates. */
    private Rectangle magRect() {
        Rectangle v = mainView.visibleRect();
        IlvTransformer mt = mainView.getTransformer();
        IlvPoint a = new IlvPoint(v.x, v.y), b = new IlvPoint(v.x + v.width, v.y + v.height);
        mt.inverse(a);
        mt.inverse(b);
        IlvRect r = new IlvRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
        getTransformer().apply(r);
        return new Rectangle(Math.round(r.x), Math.round(r.y), Math.round(r.width), Math.round(r.height));
    }

    protected void processMouseEvent(MouseEvent e) {
        if (getManagerView() == null) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Rectangle r = magRect();
            resizing = resizingAllowed && Math.abs(e.getX() - (r.x + r.width)) <= 4 && Math.abs(e.getY() - (r.y + r.height)) <= 4;
            if (resizing || r.contains(e.getPoint())) {
                last = new IlvPoint(e.getX(), e.getY());
                dragged = r;
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && last != null) {
            if (resizing) {
                Rectangle r = magRect();
                if (dragged.width > 0 && dragged.height > 0) {
                    double f = Math.min(r.width / (double) dragged.width, r.height / (double) dragged.height);
                    Rectangle v = mainView.visibleRect();
                    mainView.zoom(new IlvPoint(v.x, v.y), f, f, true);
                }
            }
            last = null;
            dragged = null;
            resizing = false;
            getManagerView().repaint();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() != MouseEvent.MOUSE_DRAGGED || last == null) {
            return;
        }
        float dx = e.getX() - last.x, dy = e.getY() - last.y;
        if (resizing) {
            dragged.setSize(Math.max(4, dragged.width + Math.round(dx)), Math.max(4, dragged.height + Math.round(dy)));
        } else {
            double s = mainView.getTransformer().zoomFactor() / getTransformer().zoomFactor();
            Rectangle v = mainView.visibleRect();
            if (mainView.getParent() instanceof javax.swing.JViewport) {
                v.translate((int) Math.round(dx * s), (int) Math.round(dy * s));
                mainView.scrollRectToVisible(v);
            } else {
                mainView.translate((float) (-dx * s), (float) (-dy * s), true);
            }
        }
        last = new IlvPoint(e.getX(), e.getY());
        getManagerView().repaint();
    }

    protected void drawGhost(Graphics g) {
        Rectangle r = (resizing && dragged != null) ? dragged : magRect();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getManagerView().getDefaultGhostColor());
        if (drawingStyle != 0) {
            g2.setXORMode(getManagerView().getDefaultXORColor());
        }
        g2.drawRect(r.x, r.y, r.width, r.height);
        if (resizingAllowed) {
            g2.fillRect(r.x + r.width - 2, r.y + r.height - 2, 5, 5);
        }
        g2.dispose();
    }
}
