/*
 * Moves a single selected 2D group or drawing in a View by rewriting its local transform, in one
 * of two modes. In the drag mode, start picks or reuses the selection under the press point,
 * interim turns the pointer offset since the press into a world vector and then into a translation
 * in the parent's coordinates, and stop refreshes the cached transforms and world box for the next
 * press. In the two-point mode, successive presses on point components record a start and an end
 * point and move the drawing by their difference, while mouseMoved draws a rubber-band arrow
 * between them. Optional grid alignment snaps the minimum corner of the node's box to the
 * WireGrid2D lattice.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.annot.AnnotArrow2Node;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.OrthoProjectionNode;
import com.lanvebex.catweb.visu.scene.DrawingComponent;
import com.lanvebex.catweb.visu.scene.DrawingPointComponent;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectableDrawing;
import com.lanvebex.catweb.visu.scene.SelectableModel2DGroup;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.WireGrid2D;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class TranslateNode2D extends Select implements MouseMotionListener {

    /**
     * When true, both startTranslate and interim snap the minimum corner of the node's box to the
     * grid.
     */
    private boolean alignToGrid;
    /**
     * Window position of the press; interim measures every move from here, not from the previous
     * event.
     */
    private int prevx;
    private int prevy;
    /**
     * Grid point last snapped to; interim compares against it to skip moves that stay inside the
     * same cell.
     */
    private float mag_x;
    private float mag_y;
    /**
     * The node's box in world coordinates, tested against the press point to decide whether to
     * keep the current selection; interim invalidates it and stop rebuilds it.
     */
    private BoundingBox2D worldBoundingBox = new BoundingBox2D();
    /**
     * The node's box in its own coordinates, as returned by getBoundingBox.
     */
    private BoundingBox2D currentBoundingBox = null;
    private Node prev_node;
    private Node node;
    /**
     * World positions of the first and second picked points in the two-point mode; both go back to
     * null after a move or a reset.
     */
    private Point2 point1 = null;
    private Point2 point2 = null;
    private Matrix4 global_xform = null;
    private Matrix4 inv_global_xform = null;
    private Matrix4 parent_global_xform = null;
    private Matrix4 parent_inv_global_xform = null;
    /**
     * Captured at the press and left unchanged by interim, so each drag event rebuilds the node's
     * transform from its pose at the press instead of adding onto the previous event's result.
     */
    private Matrix4 local_xform = null;
    private float pick_distance = 0;
    private boolean first = true;
    /**
     * Rubber-band arrow on the 2D annotation layer, created by the first mouseMoved that needs it
     * and reused after that.
     */
    private AnnotArrow2Node arrow = null;
    /**
     * Arrow ends in window coordinates centred on the window and scaled so that the full height
     * spans 2.
     */
    private float x_begin;
    private float y_begin;
    private float x_end;
    private float y_end;

    /**
     * Registers for motion events so that mouseMoved can steer the arrow; grid alignment starts
     * off.
     */
    public TranslateNode2D(InputChar ic, View view, int wh) {
        super(ic, view, wh, true);

        cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

        alignToGrid = false;

        theView.addMouseMotionListener(this);
    }

    public TranslateNode2D(InputChar ic1, InputChar ic2, View view, int wh) {
        super(ic1, ic2, view, wh, true);

        cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

        alignToGrid = false;

        theView.addMouseMotionListener(this);
    }

    // Grid alignment operations
    public void setGridAlignment(boolean ok) {
        alignToGrid = ok;
    }

    public boolean getGridAlignment() {
        return alignToGrid;
    }

    /**
     * Drops the selection and any half-finished two-point move; a visible arrow is hidden by the
     * next mouseMoved, which then sees both points null.
     */
    public void reset() {
        theView.getScene().getSelectionBag().clear();
        point1 = null;
        point2 = null;
    }

    public void start(AWTEvent ev) {
        theView.stopViewpointAnimation();

        if (node == null) {
            prev_node = null;
        } else {
            prev_node = null;
        }

        // The press position is kept for the whole gesture; interim and both start paths read it.
        prevx = getFirstX();
        prevy = getFirstY();

        // A what of 512 selects the two-point mode; otherwise the drag mode runs unless what has
        // both 0x40 and 0x20 set, in which case nothing is picked at this press.
        if (what == 512) {
            // translate between two picked points
            startTranslateToPoint();
        } else if (((what & 0x40) == 0) || ((what & 0x20) == 0)) {
            startTranslate(); // default operation
        }
    }

    public void startTranslate() {
        Trace.println("Start TranslateNode2D.");
        // Get viewpoint, scene, and selection bag.
        point1 = null;
        point2 = null;

        boolean picked = false;
        boolean recompute_after = true;

        theView.getViewpoint();
        Scene scn = theView.getScene();
        SelectionBag sb = scn.getSelectionBag();

        // Test whether there is a selection.
        if (sb.getSize() == 1) {

            // An existing single selection is reused when it is one 2D group or one drawing, and
            // its world box is built now so the press can be tested against it below.
            if (sb.getNModel2DGroups() == 1) {
                SelectableModel2DGroup smp = sb.getFirstModel2DGroup();
                currentBoundingBox = smp.getModel2DGroup().getBoundingBox();
                node = smp.getModel2DGroup();
                recompute_after = false;
            } // if
            else if (sb.getNDrawings() == 1) {
                SelectableDrawing smp = sb.getFirstDrawing();
                currentBoundingBox = smp.getDrawing().getBoundingBox();
                node = smp.getDrawing();
                recompute_after = false;
            } // if

            if (node != null && node != prev_node) {
                global_xform = node.getGlobalXForm();
                parent_inv_global_xform = (node.getParent().getGlobalXForm()).getInvert();
                parent_global_xform = node.getParent().getGlobalXForm();
                local_xform = (node.getXForm() == null) ? Matrix4.getIdentity() : new Matrix4(node.getXForm());

                Point2 gp1 = global_xform.mult(currentBoundingBox.getMin());
                Point2 gp2 = global_xform.mult(currentBoundingBox.getMax());

                worldBoundingBox.set(gp1, gp2);
            }
        }

        // Any other content in the bag, including none, is discarded so that picking starts
        // afresh.
        if (recompute_after) {
            sb.clear(); // empty bag (deselect all)
            node = null; // reset Node
            currentBoundingBox = null;
            worldBoundingBox.invalidate();

            theView.repaint(41);
        }

        boolean picked_inside = false;
        // The press pixel is mapped to world coordinates and tested against the box; a press
        // inside it keeps the current node without picking again.
        if (worldBoundingBox != null && worldBoundingBox.isValid()) {
            float windowPoint[] = new float[3];
            windowPoint[0] = prevx;
            windowPoint[1] = prevy;
            windowPoint[2] = 0.0f;

            float worldPoint[] = new float[3];
            worldPoint[0] = 0;
            worldPoint[1] = 0;
            worldPoint[2] = 0;

            theView.windowToWorld(windowPoint, worldPoint);

            picked_inside = worldBoundingBox.into(worldPoint);
        }

        if (!picked_inside) // not inside already selected, thus recompute
        {
            sb.clear(); // empty bag (deselect all)

            node = null; // reset node
            currentBoundingBox = null;

            // Picks again at the press pixel; the bag is read just below to find the new node.
            computeSelection(prevx, prevy, 0, 0);
            theView.repaint(41);

        }

        // A press that picks nothing leaves node null, so interim and stop do nothing for this
        // gesture.
        if (node == null) {
            if (sb.getNModel2DGroups() == 1) {
                SelectableModel2DGroup smp = sb.getFirstModel2DGroup();
                currentBoundingBox = smp.getModel2DGroup().getBoundingBox();
                node = smp.getModel2DGroup();
            } // if
            else if (sb.getNDrawings() == 1) {
                SelectableDrawing smp = sb.getFirstDrawing();
                currentBoundingBox = smp.getDrawing().getBoundingBox();
                node = smp.getDrawing();
            } // if

            if (node != null && node != prev_node) {
                worldBoundingBox.invalidate();

                global_xform = node.getGlobalXForm();
                parent_inv_global_xform = (node.getParent().getGlobalXForm()).getInvert();
                parent_global_xform = node.getParent().getGlobalXForm();
                local_xform = (node.getXForm() == null) ? Matrix4.getIdentity() : new Matrix4(node.getXForm());
            }
        }

        if (node != null) // something has been picked
        {
            picked = true;
            found = true;

            setCursor();

            WireGrid2D wg = scn.getWireGrid2D();

            Point2 p1 = (global_xform).mult(currentBoundingBox.getMin());

            // The int cast truncates toward zero, so with origin 0 and step 10 a corner at 23
            // snaps to 20 and one at -23 snaps to -20.
            mag_x = wg.getOrigin().x + ((int) ((p1.x - wg.getOrigin().x) / wg.getSteps().x)) * wg.getSteps().x;
            mag_y = wg.getOrigin().y + ((int) ((p1.y - wg.getOrigin().y) / wg.getSteps().y)) * wg.getSteps().y;

            if (alignToGrid) {
                Vector3 current_vector = new Vector3();

                current_vector.x = mag_x - p1.x;
                current_vector.y = mag_y - p1.y;
                current_vector.z = 0;

                // The offset becomes a translation in the parent's coordinates placed in front of
                // the local transform, so the node jumps onto the grid at the press; offsets whose
                // norm2 is at most 1e-6 are skipped.
                if (current_vector.norm2() > 1e-6) {
                    Vector3 new_translation = parent_inv_global_xform.mult(current_vector);
                    Matrix4 translate = new Matrix4(new_translation);
                    Matrix4 m = Matrix4.mult(translate, local_xform);

                    node.setXForm(m);

                    // Recompute transforms
                    global_xform = node.getGlobalXForm();
                    // Both caches are refreshed so that interim starts from the snapped pose.
                    local_xform = (node.getXForm() == null) ? Matrix4.getIdentity() : new Matrix4(node.getXForm());
                }
            }

            // Built from the possibly snapped transform so that the next press tests against where
            // the node now is.
            Point2 gp1 = (global_xform).mult(currentBoundingBox.getMin());
            Point2 gp2 = (global_xform).mult(currentBoundingBox.getMax());

            worldBoundingBox.set(gp1, gp2);
        }

        if (picked) {
            theView.repaint(41);
        }
    }

    public void startTranslateToPoint() {
        // Get viewpoint, scene, and selection bag.
        theView.getViewpoint();
        Scene scn = theView.getScene();
        SelectionBag sb = scn.getSelectionBag();

        // Empty bag (deselect all)
        sb.clear();

        // Pickable leaves picked
        computeSelection(prevx, prevy, 0, 0);

        // if a single point was picked, record it as start or end point
        if (sb.getNDrawingComponents() == 1) {
            // Only a single DrawingPointComponent counts; any other pick leaves the recorded
            // points unchanged.
            DrawingComponent pc = sb.getFirstDrawingComponent();
            if (pc instanceof DrawingPointComponent) {
                // First point: stores the arrow start in the same normalized coordinates
                // mouseMoved uses and makes this point's drawing the node that will move.
                if (point1 == null) {
                    float height = theView.getSize().height;
                    float width = theView.getSize().width;
                    x_begin = ((prevx - width / 2.0f) / height) * 2.0f;
                    y_begin = ((prevy - height / 2.0f) / height) * 2.0f;
                    node = pc.getDrawing();
                    global_xform = node.getGlobalXForm();
                    point1 = global_xform.mult(((DrawingPointComponent) pc).getPoint());
                    currentBoundingBox = pc.getDrawing().getBoundingBox();
                } else if (point2 == null) {
                    // The second point may lie on another drawing; only its world position is
                    // used.
                    Point2 p = ((DrawingPointComponent) pc).getPoint();

                    p = pc.getDrawing().getGlobalXForm().mult(p);
                    point2 = p;
                }
            }
        }

        // Once both points exist the node is moved by point2 minus point1, for example from (1, 2)
        // to (4, 6) by (3, 4).
        if (point2 != null) {
            first = true;

            // translate
            Vector3 current_vector = new Vector3();
            current_vector.x = point2.x - point1.x;
            current_vector.y = point2.y - point1.y;
            current_vector.z = 0;

            if (current_vector.norm2() > 1e-6) {

                // Parent transforms are fetched when none are cached yet or when the node differs
                // from prev_node.
                if (node != prev_node && node != null || (parent_inv_global_xform == null)) {
                    worldBoundingBox.invalidate();

                    global_xform = node.getGlobalXForm();
                    parent_inv_global_xform = (node.getParent().getGlobalXForm()).getInvert();
                    parent_global_xform = node.getParent().getGlobalXForm();
                    local_xform = (node.getXForm() == null) ? Matrix4.getIdentity() : new Matrix4(node.getXForm());
                }

                Vector3 new_translation = parent_inv_global_xform.mult(current_vector);
                Matrix4 translate = new Matrix4(new_translation);
                // Here the translation is applied in parent space, as the drag path in interim
                // does.
                Matrix4 m = Matrix4.mult(translate, local_xform);

                node.setXForm(m);

            }

            // Clearing both points ends the move; the next mouseMoved then hides the arrow.
            sb.clear(); // empty bag (deselect all)

            point1 = null;
            point2 = null;
        }

        theView.repaint(41);
    }

    // Interim loop
    public void interim(AWTEvent ev) {

        // Drags do nothing in the two-point mode, which moves only on presses.
        if (what == 512) {
            return;
        }

        if (!(ev instanceof MouseEvent)) {
            return;
        }

        if (node == null) {
            return;
        }

        int newx = ((MouseEvent) ev).getX();
        int newy = ((MouseEvent) ev).getY();

        if ((prevx == newx) && (prevy == newy)) {
            return;
        }

        int xd = newx - prevx;
        // The y difference is taken as press minus current, the reverse order of x, before both go
        // to getWorldVector.
        int yd = prevy - newy;

        Vector3 worldvector = theView.getViewpoint().getWorldVector(xd, yd, pick_distance, theView.getSize().width, theView.getSize().height);
        WireGrid2D wg = theView.getScene().getWireGrid2D();

        // The snapped target is computed from the box corner at press time plus the raw delta.
        // Pointer motion inside the same grid cell changes nothing.
        if (alignToGrid) {
            Point2 p1 = (global_xform).mult(currentBoundingBox.getMin());
            // Example with origin 0 and step 10: a press-time corner at 23 dragged by 9 reaches
            // 32, snaps to 30, and the applied vector becomes 7.
            float x_val = wg.getOrigin().x + ((int) (((p1.x + worldvector.x) - wg.getOrigin().x) / wg.getSteps().x)) * wg.getSteps().x;
            float y_val = wg.getOrigin().y + ((int) (((p1.y + worldvector.y) - wg.getOrigin().y) / wg.getSteps().y)) * wg.getSteps().y;
            if ((mag_x == x_val) && (mag_y == y_val)) {
                return;
            }

            mag_x = x_val;
            mag_y = y_val;

            worldvector.x = mag_x - p1.x;
            worldvector.y = mag_y - p1.y;
        }

        // The world vector is mapped through the parent's inverse global transform, then put in
        // front of the press-time local transform; the result replaces the node's transform.
        Vector3 new_translation = parent_inv_global_xform.mult(worldvector);
        Matrix4 translate = new Matrix4(new_translation);

        // The world box no longer matches the node; stop rebuilds it.
        worldBoundingBox.invalidate();

        Matrix4 m = Matrix4.mult(translate, local_xform);

        node.setXForm(m);

        theView.repaint(41);
    }

    // Stop
    public void stop(AWTEvent ev) {
        if (node == null) {
            return;
        }

        theView.getScene();
        Scene.setBoundingBoxVisible(node, false);

        // Refreshing both caches lets the next press start from the moved pose.
        global_xform = node.getGlobalXForm();
        local_xform = (node.getXForm() == null) ? Matrix4.getIdentity() : new Matrix4(node.getXForm());

        // Rebuilt only when interim invalidated it, so the inside test in startTranslate sees the
        // box where the node now is.
        if (!worldBoundingBox.isValid()) {
            Point2 gp1 = (global_xform).mult(currentBoundingBox.getMin());
            Point2 gp2 = (global_xform).mult(currentBoundingBox.getMax());

            worldBoundingBox.set(gp1, gp2);
        }

        unsetCursor();

        theView.repaint(21);
    }

    public void mouseDragged(MouseEvent me2D) {
    }

    public void mouseMoved(MouseEvent me2D) {
        // With no pending point the arrow is hidden once and later moves return at once.
        if (point1 == null && point2 == null) {
            if (arrow == null) {
                return;
            } else if (arrow != null && !arrow.isVisible()) {
                return;
            } else {
                arrow.setVisible(false);
                theView.repaint();
                return;
            }
        }

        // Conversion of window coords into normalized viewing coordinates
        float height = theView.getSize().height;
        float width = theView.getSize().width;
        // Example: in an 800 by 600 window, pixel (700, 450) becomes (1.0, 0.5); y is not flipped.
        x_end = ((me2D.getX() - width / 2.0f) / height) * 2.0f;
        y_end = ((me2D.getY() - height / 2.0f) / height) * 2.0f;

        // The arrow starts at the press stored by startTranslateToPoint and ends at the pointer.
        if (arrow == null) {
            OrthoProjectionNode opn = theView.getScene().getAnnotations().getAnnot2D();
            arrow = new AnnotArrow2Node(x_begin, y_begin, x_end, y_end, 2);
            opn.addChild(arrow);
        } else {
            arrow.setPoint1(x_begin, y_begin);
            arrow.setPoint2(x_end, y_end);
            arrow.setVisible(true);
        }

        theView.repaint();
    }
}
