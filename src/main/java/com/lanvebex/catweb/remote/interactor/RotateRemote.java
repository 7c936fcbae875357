/*
 * Rotates a 3D viewpoint around its rotation point by dragging, and shows a rubber-band pyramid
 * until release. start records the press point, builds the pyramid's five corners in world space
 * around the rotation point and clears the matrix. Each interim erases the previous XOR pyramid,
 * turns the pixel displacement since the press into two angles, rebuilds transfoMatrix and redraws
 * the pyramid through that matrix's inverse. stop applies the same inverse to a copy of the
 * viewpoint, installs the copy and fires a viewpoint-changed event. transfoMatrix is the state
 * shared by the drawing and the final viewpoint, and it stays null if no drag event arrived.
 */
package com.lanvebex.catweb.remote.interactor;

import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.ViewProjection;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

// ----------------------------------------------------------------
// Virtual rotation with a Trackball.

public final class RotateRemote extends BasicInteractor {

    /**
     * World point the rotation is built around; set by initializeRotation.
     */
    private Point3 target = null;
    /**
     * Radians per pixel of drag, about half a degree, so a 180 px drag turns about 90 degrees.
     */
    private final float mouseRotCoef = 0.008726646F;
    private float startX, startY;
    /**
     * Pyramid corners in world space, fixed for the whole drag; only the matrix used to draw them
     * changes.
     */
    private Point3 upLeft, upRight, downLeft, downRight, sommet;
    /**
     * Rotation built by the latest interim; null from start until the first interim.
     */
    private Matrix4 transfoMatrix = null;
    /**
     * False once a pyramid is on screen, so the next interim knows there is one to erase.
     */
    private boolean first = true;

    public RotateRemote(InputChar ichar, View view) {
        super(ichar, view);
    }

    public String toString() {
        return new String("Rotate Remote");
    }

    public void start(AWTEvent aSignal) {
        if (!(aSignal instanceof MouseEvent)) {
            return;
        }
        MouseEvent mouseEvent = (MouseEvent) aSignal;

        float viewportHeight =
                theView.getSize().height;
        startX = mouseEvent.getX();
        startY = mouseEvent.getY();
        // The pyramid size is based on (height - 70) / 2 pixels; for example, a 470 px high view
        // gives a panel height of 200.
        initializeRotation(
                viewportHeight,
                (viewportHeight - 70.f) / 2.f,
                ((Viewpoint3D) (theView.getViewpoint())).getRotationPoint());
        first = true;
        // Clearing the matrix makes a release with no drag leave the viewpoint as it is.
        transfoMatrix = null;
        theView.saveViewpoint();

    }

    /**
     * Interim Processing
     *
     * Draws a pyramid according to the rotation
     */
    public void interim(AWTEvent aSignal) {
        if (!(aSignal instanceof MouseEvent)) {
            return;
        }

        MouseEvent mouseEvent = (MouseEvent) aSignal;
        Graphics g = theView.getGraphics();
        g.setXORMode(Color.white);
        // Drawing the same lines twice in XOR mode restores the pixels, so the previous pyramid is
        // redrawn to erase it before the matrix changes.
        if (!first) {
            draw_xor_pyramide(g);
        } else {
            first = false;
        }

        // Angles are measured from the press point, not from the previous event; for example, 100
        // px to the right gives 0.873 rad, or 50 degrees, horizontally.
        rotate((mouseEvent.getX() - startX) * mouseRotCoef, (mouseEvent.getY() - startY) * mouseRotCoef);
        draw_xor_pyramide(g);



    }

    public void stop(AWTEvent mouseEvent) {
        // Skipped when no interim ran, because getRotatedViewpoint needs the matrix.
        if (transfoMatrix != null) {
            Viewpoint3D vp = getRotatedViewpoint();
            theView.setViewpoint(vp);
        }

        theView.refresh();
        setShortcutMode();
        setCurrentState(1);
        fireViewpointChangedEvent();
    }

    /**
     * Converts panelHeight pixels into a world length at the rotation point's depth. It then lays
     * out a base rectangle twice as wide as high, centred on target in the plane of the right and
     * up directions, and an apex one height from target against the sight direction. For example,
     * viewportHeight 470, panelHeight 200, distance 10 and getTanAngleD 0.5 give height = 200 × 10
     * × 0.5 / 235 ≈ 4.26.
     */
    public void initializeRotation(
            float viewportHeight,
            float panelHeight,
            Point3 target) {
        Viewpoint3D currentViewpoint3D = (Viewpoint3D) theView.getViewpoint();
        this.target = target;
        // computing pyramide's top sommet
        float distance = currentViewpoint3D.getRotationPointDistance();
        float height = panelHeight * distance * currentViewpoint3D.getTanAngleD() / (viewportHeight / 2.f);
        float width = 2 * height;
        Direction3 yDir = currentViewpoint3D.getUpDirection();
        Direction3 xDir = currentViewpoint3D.getRightDirection();
        Direction3 zDir = currentViewpoint3D.getSightDirection();
        // upLeft lies height to the left of and height/2 above target, so the four corners span
        // -height to +height horizontally and -height/2 to +height/2 vertically.
        upLeft = target.add(xDir.mult(-height)).add(yDir.mult(height / 2));
        upRight = upLeft.add(xDir.mult(width));
        downLeft = upLeft.add(yDir.mult(-height));
        downRight = downLeft.add(xDir.mult(width));
        sommet = target.add(zDir.mult(-height));
    }

    /**
     * draw xor pyramide.
     * Graphics g : graphics to draw on
     */
    public void draw_xor_pyramide(Graphics g) {
        // Projects the five fixed corners using the inverse of transfoMatrix as the model matrix
        // and the current viewpoint's projection, then draws four base edges and four edges to the
        // apex. transfoMatrix must already be set; interim ensures this by calling rotate before
        // the first draw.
        int tvp_width = theView.getSize().width;
        int tvp_height = theView.getSize().height;

        ViewProjection vp = new ViewProjection();
        vp.setViewport(0, 0, tvp_width, tvp_height);
        vp.setModelMatrix(transfoMatrix.getInvert());
        Viewpoint3D v = (Viewpoint3D) theView.getViewpoint();
        vp.setProjectionMatrix(v.getProjectionMatrix(tvp_width, tvp_height));
        // Corners are packed as x, y, z triples in the order upLeft, downLeft, downRight, upRight,
        // sommet. The reads below use the same three-float stride, so this order must stay in step
        // with them.
        float[] src = new float[5 * 3];
        float[] result = new float[5 * 3];
        src[0] = upLeft.x;
        src[1] = upLeft.y;
        src[2] = upLeft.z;
        src[3] = downLeft.x;
        src[4] = downLeft.y;
        src[5] = downLeft.z;
        src[6] = downRight.x;
        src[7] = downRight.y;
        src[8] = downRight.z;
        src[9] = upRight.x;
        src[10] = upRight.y;
        src[11] = upRight.z;
        src[12] = sommet.x;
        src[13] = sommet.y;
        src[14] = sommet.z;
        vp.transform2D(src, result, 5);
        int x_upLeft = (int) result[0];
        int y_upLeft = (int) result[1];
        int x_downLeft = (int) result[3];
        int y_downLeft = (int) result[4];
        int x_downRight = (int) result[6];
        int y_downRight = (int) result[7];
        int x_upRight = (int) result[9];
        int y_upRight = (int) result[10];
        int x_sommet = (int) result[12];
        int y_sommet = (int) result[13];
        g.setXORMode(Color.white);
        g.drawLine(x_upLeft, y_upLeft, x_upRight, y_upRight);
        g.drawLine(x_upRight, y_upRight, x_downRight, y_downRight);
        g.drawLine(x_downRight, y_downRight, x_downLeft, y_downLeft);
        g.drawLine(x_downLeft, y_downLeft, x_upLeft, y_upLeft);
        g.drawLine(x_upLeft, y_upLeft, x_sommet, y_sommet);
        g.drawLine(x_upRight, y_upRight, x_sommet, y_sommet);
        g.drawLine(x_downRight, y_downRight, x_sommet, y_sommet);
        g.drawLine(x_downLeft, y_downLeft, x_sommet, y_sommet);
    }

    /**
     * Computes the rotation transformation.
     * horizontal_angle : rotation of an horizontal angle
     * vertical_angle : rotation of a vertical angle
     */
    public void rotate(float pHorizontal_angle, float pVertical_angle) {
        // Builds transfoMatrix from the right direction and the viewpoint's vertical direction,
        // with target as the centre. When the up direction points against the vertical one
        // (negative dot product), the horizontal angle is negated.
        Viewpoint3D currentViewpoint3D = (Viewpoint3D) theView.getViewpoint();
        Direction3 yDir = currentViewpoint3D.getUpDirection();
        Direction3 zDir = currentViewpoint3D.getVerticalDirection();
        Direction3 xDir = currentViewpoint3D.getRightDirection();

        float horizontal_angle = pHorizontal_angle;
        if (Vector3.dot(yDir, zDir) < 0.f) {
            horizontal_angle = -horizontal_angle;
        }
        // The vertical angle goes into the parameter named horizontal_angle and the horizontal one
        // into vertical_angle; inside setRotation2Matrix the vertical drag rotates in the plane of
        // the last two frame axes and the horizontal drag in the plane of the first two.
        transfoMatrix = setRotation2Matrix(xDir, pVertical_angle, zDir, horizontal_angle, target);
    }

    //-----------------------------------
    /**
     * get new viewpoint after rotate
     */
    public Viewpoint3D getRotatedViewpoint() {
        // Copies the current viewpoint and maps its eye and its three directions through the
        // inverse of transfoMatrix, the same inverse used to draw the pyramid; orthogonalize is
        // applied last, after all four are mapped. transfoMatrix must be non-null.
        Viewpoint3D currentViewpoint3D = (Viewpoint3D) theView.getViewpoint();
        Viewpoint3D vp = new Viewpoint3D(currentViewpoint3D);
        Matrix4 transfoMatrix_inv = transfoMatrix.getInvert();
        vp.setEyePosition(transfoMatrix_inv.mult(vp.getEyePosition()));
        vp.setSightDirection(transfoMatrix_inv.mult(vp.getSightDirection()));
        vp.setRightDirection(transfoMatrix_inv.mult(vp.getRightDirection()));
        vp.setUpDirection(transfoMatrix_inv.mult(vp.getUpDirection()));
        vp.orthogonalize();
        return vp;
    }

    /**
     * Returns the matrix of a rotation with center center, around xDir and zDir
     * with angles horizontal_angle, vertical_angle
     * center is unchanged
     * x/y/z are expected orthogonal and normalized (not checked)
     */
    private Matrix4 setRotation2Matrix(
            Direction3 xDir,
            float horizontal_angle,
            Direction3 zDir,
            float vertical_angle,
            Point3 center) {
        // Fills a frame matrix m_res: its first three groups of four values hold xDir, yDir and
        // zDir, and entries 12 to 14 hold center. Entries not written keep what new Matrix4()
        // starts with. yDir is recomputed as zDir × xDir, so the frame comes from the vertical and
        // right directions only.
        Matrix4 m_res = new Matrix4();
        Vector3 yDir = Vector3.cross(zDir, xDir);
        float[] values = m_res.getValue();
        values[0] = xDir.x;
        values[1] = xDir.y;
        values[2] = xDir.z;
        values[4] = yDir.x;
        values[5] = yDir.y;
        values[6] = yDir.z;
        values[8] = zDir.x;
        values[9] = zDir.y;
        values[10] = zDir.z;
        values[12] = center.x;
        values[13] = center.y;
        values[14] = center.z;
        Matrix4 m_pm_inv =
                m_res.getInvert();
        // m_h rotates by vertical_angle in the plane of the first two axes, that is, about the
        // third frame axis (zDir). m_v below rotates by horizontal_angle in the plane of the last
        // two axes, about the first frame axis (xDir).
        Matrix4 m_h = new Matrix4();
        float[] values_2 = m_h.getValue();
        values_2[0] = (float) Math.cos(vertical_angle);
        values_2[1] = (float) -Math.sin(vertical_angle);
        values_2[4] = (float) Math.sin(vertical_angle);
        values_2[5] = (float) Math.cos(vertical_angle);

        Matrix4 m_v = new Matrix4();
        float[] values_3 = m_v.getValue();
        values_3[5] = (float) Math.cos(horizontal_angle);
        values_3[6] = (float) -Math.sin(horizontal_angle);
        values_3[9] = (float) Math.sin(horizontal_angle);
        values_3[10] = (float) Math.cos(horizontal_angle);
        // The rotations sit between m_res and its inverse, so they act along the frame's axes
        // rather than the world's. The order of the mult calls is part of the result, because
        // matrix products do not commute.
        Matrix4 m_t = new Matrix4();
        m_t.set(m_pm_inv);
        m_t.mult(m_h);
        m_t.mult(m_v);
        m_t.mult(m_res);
        return m_t;
    }
}
