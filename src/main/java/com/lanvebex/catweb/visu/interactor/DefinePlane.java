/*
 * Lets the user place the scene's clipping plane with the mouse in one of four modes, and offers
 * calls that set or move that plane directly. A press runs start, which picks under the cursor
 * and, by mode, derives an origin and normal from an edge, a face or a point, or collects one of
 * three points. Drags run interim, which re-picks or re-aims the normal, and stop commits an edge
 * or face plane. mode and p1 to p3 are shared with DefinePlaneNode, which draws them once
 * activateInteractorNode attaches it; doRepaint is the common path for clipping, section and
 * repaint.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.scene.ClippingPlane;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.Shape;
import com.lanvebex.catweb.visu.scene.ShapeEdgeComponent;
import com.lanvebex.catweb.visu.scene.ShapePointComponent;
import com.lanvebex.catweb.visu.scene.ShapeTriangleComponent;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class DefinePlane extends BasicInteractor
{
    /**
     * Values held in mode; setMode takes one of them and DefinePlaneNode reads mode to choose its
     * overlay.
     */
    public static final int POINT_MODE = 0;
    public static final int EDGE_MODE = 1;
    public static final int FACE_MODE = 2;
    public static final int POINTS3_MODE = 3;

    protected int mode;
    /**
     * origin and normal hold the plane built by the latest pick or drag; origin stays null in
     * POINTS3_MODE after start because that mode never sets it, which makes interim a no-op there.
     */
    private Point3 origin = null;
    private Vector3 normal = null;
    /**
     * Press position from getFirstX/Y, used as the reference for the drag delta in POINT_MODE.
     */
    private int prevx, prevy;

    /**
     * World-space overlay points read by DefinePlaneNode: edge ends, triangle corners, the picked
     * point in POINT_MODE, or the three collected points.
     */
    protected Point3 p1 = null;
    protected Point3 p2 = null;
    protected Point3 p3 = null;

    /**
     * Overlay node for this interactor; it is drawn only while attached through
     * activateInteractorNode.
     */
    private DefinePlaneNode myNode;
    private boolean interactorNodeActivated;

    public DefinePlane(View v)
    {
        // Default binding is a mouse press; priority 1.0 and setRunAlso(false) are set only by
        // this constructor, the others leave them to the base class.
        super(new InputChar(MouseEvent.MOUSE_PRESSED,0,1,1,false), v);
        interactorNodeActivated = false;
        myNode = new DefinePlaneNode();
        setPriority(1.0);
        // The back reference lets the node read mode and p1 to p3 when drawing.
        myNode.definePlane = this;
        setRunAlso(false);
    }

    public DefinePlane(InputChar ic, View view)
    {
        super(ic, view);
        interactorNodeActivated = false;
        myNode = new DefinePlaneNode();
        myNode.definePlane = this;
    }

    public DefinePlane(InputChar ic, InputChar icXOR, View view)
    {
        super(ic, icXOR, view);
        interactorNodeActivated = false;
        myNode = new DefinePlaneNode();
        myNode.definePlane = this;
    }

    public void activateInteractorNode(boolean activate)
    {

        // Repeated calls with the same value return early, so the node is not added twice.
        if (activate == interactorNodeActivated)
        {
            return;
        }
        interactorNodeActivated = activate;

        if (activate)
        {
            theView.getInteractorsNode().addChild(myNode);
        } else
        {
            theView.getInteractorsNode().removeChild(myNode);
        }
    }

    public void setMode(int m)
    {

        boolean redraw = false;

        Scene scene = theView.getScene();
        SelectionBag selection = scene.getSelectionBag();

        // Changing mode drops the points collected under the old mode, so the overlay and the
        // three-point count start over.
        if (mode != m)
        {
            redraw = true;
            p1 = null;
            p2 = null;
            p3 = null;
        }
        mode = m;

        // The selection is cleared and clipping switched off whether or not the mode changed; a
        // repaint happens only if one of these three steps changed something.
        if (!selection.isEmpty())
        {
            selection.clear();
            redraw = true;
        }

        if (scene.getClipping())
        {
            scene.setClipping(false);
            redraw = true;
        }

        if (redraw)
        {
            theView.getSceneViewer().repaintAll();
        }
    }

    public void start(AWTEvent event)
    {
        SelectionBag selection = theView.getScene().getSelectionBag();

        // Clearing first means any early return below leaves no plane for interim or stop to
        // apply.
        origin = null;
        normal = null;

        theView.stopViewpointAnimation();

        Viewpoint vp = theView.getViewpoint();

        // Only 3D viewpoints are handled; otherwise origin stays null and later drags do nothing.
        if (vp instanceof Viewpoint3D == false)
        {
            return;
        }

        Viewpoint3D vp3d = (Viewpoint3D) vp;

        prevx = getFirstX();
        prevy = getFirstY();

        PickPathList pickList = theView.pick(prevx, prevy, View.PICK_OBJECTS_3D);
        origin = null;

        // Nothing under the cursor: reset clears selection, points and plane and also turns
        // clipping off.
        if (pickList.size() <= 0)
        {
            reset();
            return;
        } else
        {
            // After sorting, the first record whose last path element is an Edge3DGP (EDGE_MODE)
            // or Face3DGP (FACE_MODE) is taken; in the other modes no record matches here and the
            // fallback below applies.
            pickList.sort();


            int i = 0;
            PickRecord pathRecord = null;

            while (i < pickList.size() && pathRecord == null)
            {
                PickRecord tempPath = pickList.elementAt(i);

                if (tempPath.list.size() > 0)
                {
                    if (mode == EDGE_MODE && tempPath.list.elementAt(
                            tempPath.list.size() - 1) instanceof Edge3DGP)
                    {
                        pathRecord = pickList.elementAt(i);
                    } else if (mode == FACE_MODE && tempPath.list.elementAt(
                            tempPath.list.size() - 1) instanceof Face3DGP)
                    {
                        pathRecord = pickList.elementAt(i);
                    }
                }
                i++;
            }

            // Fallback: FACE_MODE gives up without a face; EDGE_MODE accepts the first record only
            // when the Shape on its path has no edges; POINT_MODE and POINTS3_MODE simply use the
            // first record.
            if (pathRecord == null)
            {
                if (mode == EDGE_MODE || mode == FACE_MODE)
                {
                    if (mode != EDGE_MODE)
                    {
                        return;
                    }

                    PickRecord localRecord = pickList.elementAt(0);
                    Shape shape = null;

                    // Walking from the end toward index 0, the last assignment wins, so shape is
                    // the Shape nearest the start of the path.
                    for (int iStack = localRecord.list.size() - 1; iStack >= 0;
                            iStack--)
                    {
                        Object obj = localRecord.list.elementAt(iStack);

                        if (obj instanceof Shape)
                        {
                            shape = (Shape) obj;
                        }
                    }

                    if (shape == null)
                    {
                        return;
                    }

                    if (shape.hasEdges())
                    {
                        return;
                    }

                    pathRecord = localRecord;
                } else
                {
                    pathRecord = pickList.elementAt(0);
                }
            }

            if (pathRecord != null)
            {
                if (mode == FACE_MODE)
                {
                    processFace(pathRecord);
                } else if (mode == EDGE_MODE)
                {
                    processEdge(pathRecord);
                } else if (mode == POINT_MODE)
                {
                    // POINT_MODE sets only the origin here; the normal comes from the drag
                    // direction in interim.
                    selection.clear();

                    ShapePointComponent shapeptcomp =
                            new ShapePointComponent(pathRecord);

                    if (!shapeptcomp.isEmpty())
                    {
                        Point3 p = shapeptcomp.getPoint();
                        origin = p;

                        normal = null;

                        p1 = origin;
                    }
                } else if (mode == POINTS3_MODE)
                {
                    // POINTS3_MODE adds one point per press; see process3Points.
                    normal = null;
                    process3Points(pathRecord);
                }
            }
        }
    }

    /**
     * Builds a plane perpendicular to the picked edge through its midpoint, e.g. ends (0,0,0) and
     * (2,0,0) give origin (1,0,0) and normal (2,0,0)/2 = (1,0,0). The ends stay in p1 and p2 for
     * the overlay even when the plane is rejected below.
     */
    private void processEdge(PickRecord pathRecord)
    {
        SelectionBag selection = theView.getScene().getSelectionBag();

        ShapeEdgeComponent shapeedgecomp = new ShapeEdgeComponent(
                pathRecord);

        if (!shapeedgecomp.isEmpty())
        {
            selection.clear();

            Point3 p1 = shapeedgecomp.getWPoint1();
            Point3 p2 = shapeedgecomp.getWPoint2();
            this.p1 = p1;
            this.p2 = p2;
            origin = new Point3((p1.x + p2.x) / 2, (p1.y + p2.y) / 2,
                    (p1.z + p2.z) / 2);

            normal = new Vector3(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
            float n = normal.norm();

            // An edge shorter than 1e-6 gives no direction, so origin and normal are cleared and
            // stop applies no plane.
            if (n < (float) 1.0e-6)
            {
                origin = null;
                normal = null;
            } else
            {
                normal.x /= n;
                normal.y /= n;
                normal.z /= n;
            }
        }
    }

    /**
     * Vertices are moved to world space for the origin and the overlay. The origin is the triangle
     * centroid, e.g. (0,0,0),(3,0,0),(0,3,0) gives (1,1,0). The normal is the sum of the three
     * vertex normals, moved to world space and normalized.
     */
    private void processFace(PickRecord pathRecord)
    {
        SelectionBag selection = theView.getScene().getSelectionBag();

        ShapeTriangleComponent shapetrianglecomp =
                new ShapeTriangleComponent(pathRecord);

        if (!shapetrianglecomp.isEmpty())
        {
            selection.clear();

            Matrix4 mat4 = shapetrianglecomp.getObjectToWorldMatrix();
            Point3 v1 = mat4.mult(shapetrianglecomp.getV1());
            Point3 v2 = mat4.mult(shapetrianglecomp.getV2());
            Point3 v3 = mat4.mult(shapetrianglecomp.getV3());

            this.p1 = v1;
            this.p2 = v2;
            this.p3 = v3;

            Vector3 w1 = new Vector3(v1, v2);
            Vector3 w2 = new Vector3(v1, v3);

            origin = v1.add(v2);
            origin = origin.add(v3);

            origin = origin.mult((float) 1 / 3);

            normal = shapetrianglecomp.getN1();
            normal.add(shapetrianglecomp.getN2());
            normal.add(shapetrianglecomp.getN3());

            // Transforming both the zero point and the normal tip and taking their difference
            // applies only the matrix's linear part, leaving out its translation.
            Point3 n0 = mat4.mult(new Point3(0, 0, 0));
            Point3 n1 = mat4.mult(new Point3(normal.x, normal.y, normal.z));
            normal = new Vector3(n0, n1);

            normal.normalize();
        }
    }

    /**
     * Collects press hit points into p1, p2, p3 in that order; the third defines the plane through
     * set3Points with silent drawing, then doRepaint turns clipping on and recomputes the section.
     * A fourth press resets everything instead of being stored, so the next press starts a new
     * triple.
     */
    private void process3Points(PickRecord pathRecord)
    {
        SelectionBag selection = theView.getScene().getSelectionBag();

        // Only the record's hit point is passed on.
        ShapePointComponent shapeptcomp = new ShapePointComponent(null,
                pathRecord.hit_point.x, pathRecord.hit_point.y,
                pathRecord.hit_point.z);

        if (p1 != null && p2 != null && p3 != null)
        {
            reset();
            return;
        }
        if (p1 == null)
        {
            p1 = shapeptcomp.getPoint();
        } else if (p2 == null)
        {
            p2 = shapeptcomp.getPoint();
        } else if (p3 == null)
        {
            p3 = shapeptcomp.getPoint();
            set3Points(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, p3.x, p3.y, p3.z, true);
            doRepaint(true, true);
            return;
        }
        // After the first or second point only a repaint is needed so the overlay shows the new
        // dot.
        theView.getSceneViewer().repaintAll();
    }

    /**
     * Drag handler: EDGE_MODE and FACE_MODE re-pick under the cursor and refresh the overlay,
     * while POINT_MODE turns the drag into a normal and applies the plane at once.
     */
    public void interim(AWTEvent event)
    {
        if (!(event instanceof MouseEvent))
        {
            return;
        }
        // Nothing to update until start has produced an origin.
        if (origin == null)
        {
            return;
        }
        if (mode != FACE_MODE && mode != EDGE_MODE)
        {
            if (mode == POINT_MODE)
            {
                if (theView.getViewpoint() instanceof Viewpoint3D == false)
                {
                    return;
                }

                Viewpoint3D vp3d = (Viewpoint3D) theView.getViewpoint();

                int x = ((MouseEvent) event).getX();
                int y = ((MouseEvent) event).getY();
                int deltax = x - prevx;
                // AWT screen y grows downward, so prevy - y makes upward drags positive.
                int deltay = prevy - y;

                // With no movement a delta of (0,-1) is used so the drag vector is not zero.
                if (deltax == 0 && deltay == 0)
                {
                    deltax = 0;
                    deltay = -1;
                }

                Vector3 vp =
                        vp3d.getWorldVector(deltax, deltay, 1.0f, theView.getSize().width, theView.getSize().height);
                // The normal is perpendicular to both the world drag direction and the line from
                // origin to eye, so the plane contains that line of sight and shows on screen as a
                // line through the origin along the drag.
                normal = new Vector3(origin, vp3d.getEyePosition());
                normal = Vector3.cross(vp, normal);

                // A drag direction parallel to the line of sight gives a near-zero cross product;
                // the normal is dropped and nothing is applied.
                if (normal.norm2() < 1.0e-6f)
                {
                    normal = null;
                    return;
                }
            }
        } else
        {
            int x = ((MouseEvent) event).getX();
            int y = ((MouseEvent) event).getY();

            PickPathList pickList = theView.pick(x, y, View.PICK_OBJECTS_3D);
            // Cleared before re-picking so a drag off any matching edge or face leaves no plane
            // for stop to commit.
            origin = null;

            if (pickList.size() <= 0)
            {
                reset();
                return;
            } else
            {
                pickList.sort();

                int i = 0;
                PickRecord pathRecord = null;

                while (i < pickList.size() && pathRecord == null)
                {
                    PickRecord tempPath = pickList.elementAt(i);

                    if (tempPath.list.size() > 0)
                    {
                        if (mode == EDGE_MODE && tempPath.list.elementAt(
                                tempPath.list.size() - 1)
                                instanceof Edge3DGP)
                        {
                            pathRecord = pickList.elementAt(i);
                        } else if (mode == FACE_MODE && tempPath.list.elementAt(
                                tempPath.list.size() - 1)
                                instanceof Face3DGP)
                        {
                            pathRecord = pickList.elementAt(i);
                        }
                    }
                    i++;
                }

                if (pathRecord == null)
                {
                    if (mode == EDGE_MODE || mode == FACE_MODE)
                    {
                        if (mode != EDGE_MODE)
                        {
                            return;
                        }

                        PickRecord localRecord = pickList.elementAt(0);
                        Shape shape = null;

                        for (int iStack = localRecord.list.size() - 1;
                                iStack >= 0; iStack--)
                        {
                            Object obj = localRecord.list.elementAt(iStack);

                            if (obj instanceof Shape)
                            {
                                shape = (Shape) obj;
                            }
                        }

                        if (shape == null)
                        {
                            return;
                        }

                        if (shape.hasEdges())
                        {
                            return;
                        }

                        pathRecord = localRecord;
                    } else
                    {
                        pathRecord = pickList.elementAt(0);
                    }
                }

                // During the drag only origin, normal and overlay change, with clipping off; the
                // plane is applied in stop.
                if (pathRecord != null)
                {
                    if (mode == FACE_MODE)
                    {
                        processFace(pathRecord);
                    }
                    if (mode == EDGE_MODE)
                    {
                        processEdge(pathRecord);
                    }
                    doRepaint(false, false);

                    return;
                }
            }
        }
        // In POINT_MODE a valid normal is applied on each drag step with clipping on and the
        // section recomputed; without one only a repaint happens.
        if (normal != null)
        {
            theView.getScene().getClippingPlane().set(origin, normal, true);
            doRepaint(true, true);
            return;
        }
        theView.getSceneViewer().repaintAll();
    }

    /**
     * EDGE_MODE and FACE_MODE commit the last picked plane on release; POINT_MODE has already
     * applied it during the drag.
     */
    public void stop(AWTEvent event)
    {
        if (mode == FACE_MODE || mode == EDGE_MODE)
        {
            if (origin != null && normal != null)
            {
                theView.getScene().getClippingPlane().set(origin, normal, true);
                doRepaint(true, true);
            }
        }
        setShortcutMode();
    }

    /**
     * Sets the plane through three points with u along p1 to p2 and v = n x u, giving an
     * orthonormal in-plane frame. E.g. (0,0,0),(2,0,0),(0,3,0): u=(2,0,0), v=(0,3,0), n=(0,0,6)
     * becomes (0,0,1), u becomes (1,0,0), v = n x u = (0,1,0). With silentDraw true the caller
     * must repaint.
     */
    public void set3Points(float x1, float y1, float z1,
            float x2, float y2, float z2,
            float x3, float y3, float z3, boolean silentDraw)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();

        Point3 origin = new Point3(x1, y1, z1);
        Vector3 u = new Vector3(x2 - x1, y2 - y1, z2 - z1);
        Vector3 v = new Vector3(x3 - x1, y3 - y1, z3 - z1);
        Vector3 n = Vector3.cross(u, v);

        float norm;
        // Collinear or repeated points give a zero normal; the plane is left unchanged and only a
        // trace line is printed.
        if ((norm = n.norm()) < 1e-7)
        {
            Trace.println("n is null !!");
            return;
        }
        n.x /= norm;
        n.y /= norm;
        n.z /= norm;

        if ((norm = u.norm()) < 1e-7)
        {
            Trace.println("u is null !!");
            return;
        }
        u.x /= norm;
        u.y /= norm;
        u.z /= norm;
        // The original v need not be orthogonal to u, so it is rebuilt from n and u.
        v = Vector3.cross(n, u);
        v.normalize();

        p.set(origin, u, v, silentDraw);

        if (!silentDraw)
        {
            doRepaint(true, true);
        }
    }

    /**
     * The normal is passed as given, without normalizing here; silentDraw skips the repaint and
     * section update.
     */
    public void setOriginAndNormal(float xo, float yo, float zo, float xn,
            float yn, float zn, boolean silentDraw)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();

        Point3 origin = new Point3(xo, yo, zo);
        Vector3 normal = new Vector3(xn, yn, zn);

        p.set(origin, normal, silentDraw);

        if (!silentDraw)
        {
            doRepaint(true, true);
        }
    }

    /**
     * Keeps the current plane normal and moves only the origin; setNormal below does the reverse.
     */
    public void setOrigin(float xo, float yo, float zo, boolean silentDraw)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();

        Point3 origin = new Point3(xo, yo, zo);
        Vector3 normal = p.getNormal();

        p.set(origin, normal, silentDraw);

        if (!silentDraw)
        {
            doRepaint(true, true);
        }
    }

    public void setNormal(float xn, float yn, float zn, boolean silentDraw)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();

        Vector3 normal = new Vector3(xn, yn, zn);
        Point3 origin = p.getOrigin();

        p.set(origin, normal, silentDraw);

        if (!silentDraw)
        {
            doRepaint(true, true);
        }
    }

    /**
     * Each translate and rotate call edits the plane in place and always repaints with clipping on
     * and the section recomputed, unlike the setters, which honor silentDraw.
     */
    public void translateU(float delta)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();
        p.translateU(delta);
        doRepaint(true, true);
    }

    public void translateV(float delta)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();
        p.translateV(delta);
        doRepaint(true, true);
    }

    public void translateN(float delta)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();
        p.translateN(delta);
        doRepaint(true, true);
    }

    public void rotateU(float angle)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();
        p.rotateU(angle);
        doRepaint(true, true);
    }

    public void rotateV(float angle)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();
        p.rotateV(angle);
        doRepaint(true, true);
    }

    public void rotateN(float angle)
    {
        ClippingPlane p = theView.getScene().getClippingPlane();
        p.rotateN(angle);
        doRepaint(true, true);
    }

    /**
     * Clears the selection, turns clipping off without recomputing the section, then drops the
     * points and plane so the overlay and the next press start empty.
     */
    public void reset()
    {
        SelectionBag selection = theView.getScene().getSelectionBag();
        selection.clear();
        doRepaint(false, false);

        p1 = null;
        p2 = null;
        p3 = null;
        normal = null;
        origin = null;
    }

    /**
     * Flips the plane in place; unlike doRepaint it leaves the clipping flag as it is.
     */
    public void flip()
    {
        Scene scene = theView.getScene();
        ClippingPlane p = scene.getClippingPlane();
        p.flip();
        if (enableSection)
        {
            scene.computeSection();
        }
        theView.getSceneViewer().repaintAll();
    }
    /**
     * When false, doRepaint clears the section instead of computing it and flip skips recomputing.
     */
    private boolean enableSection = true;

    public void enableSectionCut(boolean enableval)
    {
        enableSection = enableval;
    }

    public boolean sectionCutEnabled()
    {
        return enableSection;
    }

    /**
     * Sets the clipping flag, recomputes the section only when sections are enabled and recompute
     * is asked, clears it when sections are disabled, then repaints the whole viewer.
     */
    public void doRepaint(boolean clipping, boolean recompute)
    {
        Scene scene = theView.getScene();
        scene.setClipping(clipping);
        if (enableSection)
        {
            if (recompute)
            {
                scene.computeSection();
            }
        } else
        {
            scene.clearSection();
        }
        theView.getSceneViewer().repaintAll();
    }
}
