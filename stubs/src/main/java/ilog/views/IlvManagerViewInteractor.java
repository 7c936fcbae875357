/*
 * Stand-in for ilog.views.IlvManagerViewInteractor of the ILOG JViews graph library: the object that
 * receives the mouse events of a manager view while it is the view's interactor.
 */
package ilog.views;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class IlvManagerViewInteractor {

    private IlvManagerView view;

    public IlvManagerViewInteractor() {
    }

    /**
     * Called when the interactor becomes the interactor of view.
     */
    protected void attach(IlvManagerView view) {
        this.view = view;
    }

    /**
     * Called when the interactor stops being the interactor of its view.
     */
    protected void detach() {
        view = null;
    }

    public IlvManagerView getManagerView() {
        return view;
    }

    public IlvManager getManager() {
        return (view == null) ? null : view.getManager();
    }

    public IlvTransformer getTransformer() {
        return (view == null) ? new IlvTransformer() : view.getTransformer();
    }

    /** Mouse pressed/released/clicked/entered/exited events of the view. */
    protected void processMouseEvent(MouseEvent e) {
    }

    /** Mouse moved/dragged events of the view. */
    protected void processMouseMotionEvent(MouseEvent e) {
    }

    /**
     * Draws what the interactor shows over the view (rubber band, ghost...); view coordinates.
     */
    protected void drawGhost(Graphics g) {
    }
}
