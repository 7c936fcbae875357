/*
 * Rotates a 3D viewpoint by changing its polar head and pitch angles while the mouse is dragged.
 * start captures the press point, the view size and the polar parameters of the current viewpoint,
 * and turns on the 3D wire grid. Each interim event computes head and pitch from the total
 * displacement since the press, adds them to the captured parameters rather than to the previous
 * step, gives them to the viewpoint and requests a repaint. stop restores the cursor, turns the
 * grid off and fires a viewpoint-changed event. interim relies on start having set pvp, width and
 * height.
 */
package com.lanvebex.catweb.remote.interactor;

import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/////////////////////////////////////////////////////////////////////////////////////////
////////////////////// Test pour rotation polaire ////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////

public class RotatePolarRemote extends BasicInteractor {

    private boolean first = true;
    /**
     * Press position, fixed for the whole drag; interim measures every rotation from it.
     */
    private int org_x, org_y;
    private int width, height;
    /**
     * Polar parameters captured in start; interim only clones them, so each new head and pitch is
     * the start value plus an offset.
     */
    private PolarViewpointParameters pvp;
    // variables storing information about the sight movement speed
    private long t1 = 0;
    /**
     * Sight direction read by stop's speed check; null until the first start.
     */
    private Direction3 sight0 = null;
    /**
     * Last pointer position and its speed in pixels per millisecond, both updated by each interim.
     */
    private int prev_x, prev_y;
    private float v_speed = 0;

    // ===========================================================
    //
    // class constructor
    //
    // ===========================================================
    public RotatePolarRemote(InputChar ichar, View v) {
        super(ichar, v);
    }

    // ===========================================================
    //
    // public interface
    //
    // ===========================================================
    public void start(AWTEvent aSignal) {
        Trace.println("Start Rotate command.");
        setCursor();
        org_x = ((MouseEvent) aSignal).getX();
        org_y = ((MouseEvent) aSignal).getY();
        prev_x = org_x;
        prev_y = org_y;
        t1 = System.currentTimeMillis();
        // Stopping any running animation first keeps it from changing the viewpoint after its
        // polar parameters are captured below.
        theView.stopViewpointAnimation();
        width = theView.getSize().width;
        height = theView.getSize().height;
        Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
        pvp = vp.computePolarParameters();
        sight0 = new Direction3(vp.getSightDirection());
        theView.saveViewpoint();
        theView.getRemoteView().setBackground(null);
        theView.getScene().enableWireGrid3D(true);
        first = true;
    }

    // ===========================================================
    // draws a circle with two arcs marking the given point
    // ===========================================================
    private void draw_xor_circle(Graphics g, int tx, int ty) {
        g.setXORMode(new Color(0x00, 0x80, 0x00));
        Dimension d = theView.getSize();
        int width = d.width, height = d.height;
        double a = Math.min(width, height) * 2.0 / 3.0;
        double R = a / 2;
        g.drawArc(width / 2 - (int) R,
                height / 2 - (int) R,
                (int) a, (int) a, 0, 360);
        double y_3 = height / 2 - ty;
        double x_3 = tx - width / 2;
        // xp is the horizontal semi-axis of the ellipse with vertical semi-axis R that passes
        // through the point, from x²/xp² + y²/R² = 1; yp is the same with the axes swapped. y_3 is
        // measured upward from the centre because screen y grows downward.
        int xp = (int) (R * x_3 / java.lang.Math.sqrt(R * R - y_3 * y_3));
        int yp = (int) (R * y_3 / java.lang.Math.sqrt(R * R - x_3 * x_3));
        int i_alpha = 0, i_beta = 0;
        if (xp < 0) {
            xp = -xp;
        }
        if (yp < 0) {
            yp = -yp;
        }
        // A semi-axis reaching R means the point is not inside the circle, so only the trace is
        // printed and no arcs are drawn.
        if (xp >= (int) R || yp >= (int) R) {
            Trace.print("a= ");
            Trace.println(xp);
            return;
        }
        // Parametric angle of the point on each ellipse, shifted below into 0 to 360 degrees
        // because drawArc measures counterclockwise from three o'clock.
        double alpha = Math.atan2(xp * y_3, R * x_3);
        double beta = Math.atan2(R * y_3, yp * x_3);
        if (alpha > 0) {
            i_alpha = (int) (alpha * 180.0 / Math.PI);
        } else {
            i_alpha = (int) ((alpha + 2 * Math.PI) * 180.0 / Math.PI);
        }
        if (beta > 0) {
            i_beta = (int) (beta * 180.0 / Math.PI);
        } else {
            i_beta = (int) ((beta + 2 * Math.PI) * 180.0 / Math.PI);
        }

        // Each arc spans 20 degrees centred on the point's angle, inside that ellipse's bounding
        // box.
        g.drawArc(width / 2 - xp,
                height / 2 - (int) R,
                2 * xp, (int) a,
                i_alpha - 10,
                20);
        g.drawArc(width / 2 - (int) R,
                height / 2 - yp,
                (int) a, 2 * yp,
                i_beta - 10,
                20);
        Trace.print("angle= ");
        Trace.println(i_beta);
    }

    public void interim(AWTEvent aSignal) {
        if (!(aSignal instanceof MouseEvent)) {
            return;
        }

        theView.getGraphics();
        if (!(aSignal instanceof MouseEvent)) {
            return;
        }
        MouseEvent me = (MouseEvent) aSignal;
        t1 = System.currentTimeMillis();
        int x = me.getX();
        int y = me.getY();
        double rayon_x = width / 2.0;
        double rayon_y = height / 2.0;

        Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
        sight0 = new Direction3(vp.getSightDirection());
        long t2 = System.currentTimeMillis();
        long dt = t2 - t1;
        // A zero elapsed time is raised to 1 ms so the speed division below cannot divide by zero.
        if (dt == 0) {
            dt = 1;
        }
        float d_x = prev_x - x;
        float d_y = prev_y - y;
        v_speed = (float) java.lang.Math.sqrt(d_x * d_x + d_y * d_y) / dt;
        t1 = t2;
        prev_x = x;
        prev_y = y;
        // ddy uses the opposite subtraction order to ddx because screen y grows downward.
        int ddx = org_x - x;
        int ddy = y - org_y;
        float angle_max = 0.8726647F;        // about 50deg
        // A drag of half the view width turns the head by angle_max. For example, in a 600 px wide
        // view a 150 px drag to the left gives dhead = 150 / 300 × 0.8727 ≈ 0.436 rad, or 25
        // degrees.
        float dhead = (float) ddx / (float) rayon_x * angle_max;
        float dpitch = (float) ddy / (float) rayon_y * angle_max;

        float newhead = pvp.head + dhead;
        float newpitch = pvp.pitch + dpitch;
        // keep the pitch just inside +/- 90 degrees
        if (newpitch > 1.5706393F) {
            newpitch = 1.5706393F;
        } else if (newpitch < -1.5706393F) {
            newpitch = -1.5706393F;
        }
        // Cloning leaves pvp unchanged, so the next interim again starts from the press-time
        // parameters.
        PolarViewpointParameters new_vp = (PolarViewpointParameters) pvp.clone();
        new_vp.head = newhead;
        new_vp.pitch = newpitch;
        vp.setPolar(new_vp);
        theView.repaint(41);

        // the view is repainted.
    }

    public void stop(AWTEvent aSignal) {
        unsetCursor();
        setShortcutMode();
        // Time since the last move; the block below runs only for a release within 50 ms of a move
        // faster than 12 px/ms, and only after a start has set sight0.
        long dt = System.currentTimeMillis() - t1;
        if (sight0 != null && dt < 50 && v_speed > 12) {
            Viewpoint3D vp = (Viewpoint3D) theView.getViewpoint();
            Direction3 sight_dir = new Direction3(vp.getSightDirection());
            Vector3.cross(sight_dir, sight0);
        }
        theView.repaint(21);
        theView.refresh();
        theView.getScene().enableWireGrid3D(false);
        // Listeners are notified only after the refresh and after the grid is switched off.
        fireViewpointChangedEvent();
    }
}
