/*
 * Stand-in for ilog.views.interactor.IlvSelectInteractor of the ILOG JViews graph library: selects the
 * object clicked in a manager view (adding to or removing from the selection with Shift or Ctrl when
 * multiple selection is on), drags a rubber band over empty space to select the objects inside it,
 * and moves the selected objects when moving is allowed.
 */
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class IlvSelectInteractor extends IlvManagerViewInteractor implements ManagerSelectionListener {

    private boolean moveAllowed = true;
    private boolean editionAllowed = true;
    private boolean dragAllowed = true;
    private boolean multipleSelectionMode = true;
    private boolean opaqueMove;
    private boolean showingMovingObject = true;

    /** Press point (view), last drag point (view), and what the drag does. */
    private IlvPoint start;
    private IlvPoint last;
    private boolean moving;
    private boolean banding;

    public IlvSelectInteractor() {
    }

    protected void attach(IlvManagerView view) {
        super.attach(view);
        view.getManager().addManagerSelectionListener(this);
    }

    protected void detach() {
        IlvManager m = getManager();
        if (m != null) {
            m.removeManagerSelectionListener(this);
        }
        super.detach();
    }

    /**
     * Told of each selection change of the manager while attached; nothing to do here.
     */
    public void selectionChanged(ManagerSelectionChangedEvent event) {
    }

    public void setMoveAllowed(boolean b) {
        moveAllowed = b;
    }

    public boolean isMoveAllowed() {
        return moveAllowed;
    }

    /** Whether selections may be edited through their handles. */
    public void setEditionAllowed(boolean b) {
        // This stub only stores the flag and nothing reads it, so objects are never edited through
        // their selections; in JViews, allowing edition lets the select interactor pass mouse
        // events to the selection of an object so that it can be reshaped through its handles.
        editionAllowed = b;
    }

    public boolean isEditionAllowed() {
        return editionAllowed;
    }

    /** Whether dragging over empty space selects with a rubber band. */
    public void setDragAllowed(boolean b) {
        dragAllowed = b;
    }

    public void setMultipleSelectionMode(boolean b) {
        multipleSelectionMode = b;
    }

    /** When set, moved objects follow the mouse; otherwise an outline shows where they will go. */
    public void setOpaqueMove(boolean b) {
        opaqueMove = b;
    }

    /** Whether the outline of the moved objects is shown during a non-opaque move. */
    public void setShowingMovingObject(boolean b) {
        showingMovingObject = b;
    }

    public boolean isMultipleSelectionModifierDown(MouseEvent e) {
        return multipleSelectionMode && (e.isShiftDown() || e.isControlDown());
    }

    /**
     * Gives the event to the selection under the mouse for editing; true if it used it. The
     * selections of this stand-in have no editing of their own, so the event is never used.
     */
    protected boolean dispatchToSelection(MouseEvent e) {
        return false;
    }

    private IlvGraphic objectAt(MouseEvent e) {
        return getManager().getObject(new IlvPoint(e.getX(), e.getY()), getManagerView());
    }

    /**
     * A press without modifier: selects the object under the mouse alone (keeping the selection if
     * it is already selected, to move it), or deselects all on empty space.
     */
    protected void mouseDown(MouseEvent e) {
        IlvManager m = getManager();
        IlvGraphic obj = objectAt(e);
        start = new IlvPoint(e.getX(), e.getY());
        last = start;
        if (obj == null) {
            m.deSelectAll(true);
            banding = dragAllowed;
        } else {
            if (!m.isSelected(obj)) {
                m.deSelectAll(false);
                m.setSelected(obj, true, true);
            }
            moving = moveAllowed;
        }
    }

    /**
     * A press with the multiple selection modifier: toggles the object under the mouse.
     */
    protected void mouseDownMultipleSelection(MouseEvent e) {
        IlvManager m = getManager();
        IlvGraphic obj = objectAt(e);
        start = new IlvPoint(e.getX(), e.getY());
        last = start;
        if (obj == null) {
            banding = dragAllowed;
        } else {
            m.setSelected(obj, !m.isSelected(obj), true);
            moving = moveAllowed && m.isSelected(obj);
        }
    }

    public void processMouseEvent(MouseEvent e) {
        if (getManagerView() == null || e.isConsumed()) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED && (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
            moving = banding = false;
            if (!dispatchToSelection(e)) {
                if (isMultipleSelectionModifierDown(e)) {
                    mouseDownMultipleSelection(e);
                } else {
                    mouseDown(e);
                }
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && start != null) {
            if (moving && !opaqueMove) {
                moveSelection(last.x - start.x, last.y - start.y);
            } else if (banding) {
                selectInBand(band());
            }
            moving = banding = false;
            start = last = null;
            getManagerView().repaint();
        }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() != MouseEvent.MOUSE_DRAGGED || start == null) {
            return;
        }
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        if (moving && opaqueMove) {
            moveSelection(p.x - last.x, p.y - last.y);
        }
        last = p;
        getManagerView().repaint();
    }

    /** Moves the selected objects by (dx, dy) view pixels. */
    private void moveSelection(float dx, float dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        IlvManager m = getManager();
        IlvTransformer t = getTransformer();
        IlvPoint a = new IlvPoint(0, 0), b = new IlvPoint(dx, dy);
        t.inverse(a);
        t.inverse(b);
        IlvGraphicEnumeration en = m.getSelectedObjects();
        while (en.hasMoreElements()) {
            IlvGraphic g = en.nextElement();
            IlvRect r = g.boundingBox();
            m.moveObject(g, r.x + b.x - a.x, r.y + b.y - a.y, false);
        }
        m.reDrawViews();
    }

    private Rectangle band() {
        int x = (int) Math.min(start.x, last.x), y = (int) Math.min(start.y, last.y);
        return new Rectangle(x, y, (int) Math.abs(last.x - start.x), (int) Math.abs(last.y - start.y));
    }

    private void selectInBand(Rectangle r) {
        IlvManager m = getManager();
        IlvTransformer t = getTransformer();
        IlvGraphicEnumeration en = m.getObjects();
        while (en.hasMoreElements()) {
            IlvGraphic g = en.nextElement();
            if (g.isVisible() && r.contains(g.boundingBox(t))) {
                m.setSelected(g, true, false);
            }
        }
        m.reDrawViews();
    }

    protected void drawGhost(Graphics g) {
        if (start == null || last == null) {
            return;
        }
        g.setColor(getManagerView().getDefaultGhostColor());
        if (banding) {
            Rectangle r = band();
            g.drawRect(r.x, r.y, r.width, r.height);
        } else if (moving && !opaqueMove && showingMovingObject) {
            IlvTransformer t = getTransformer();
            IlvGraphicEnumeration en = getManager().getSelectedObjects();
            while (en.hasMoreElements()) {
                IlvRect r = en.nextElement().boundingBox(t);
                g.drawRect(Math.round(r.x + last.x - start.x), Math.round(r.y + last.y - start.y),
                        Math.round(r.width), Math.round(r.height));
            }
        }
    }
}
