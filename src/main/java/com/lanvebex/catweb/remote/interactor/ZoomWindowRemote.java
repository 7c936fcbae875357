/*
 * Zooms a 3D viewpoint to a rectangle dragged on screen. start records the press point and the
 * view's shorter side. interim rubber-bands an XOR rectangle kept to the view's aspect ratio. stop
 * moves the eye along the sight line toward the rotation point by the ratio of the rectangle's
 * extent to that shorter side. delta_begin and delta_end carry the zoom between the calls; when
 * there is no drag they are equal and the distance is unchanged.
 */
package com.lanvebex.catweb.remote.interactor;

import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

// ----------------------------------------------------------------
// Class : ZoomWindowRemote

public final class ZoomWindowRemote extends BasicInteractor {

    // --------------------------------------------------
    // Class Data

    private int x_begin, y_begin;
    /**
     * Current pointer position; xf and yf hold the corner opposite the press point after aspect
     * correction.
     */
    private int x_end, y_end;
    private int xf, yf;
    /**
     * Shorter side of the view, and the rectangle's signed extent along the same axis; their ratio
     * becomes the zoom factor.
     */
    private int delta_begin, delta_end;
    private boolean first = true;
    /**
     * View height divided by width; a value above 1 means the view is taller than it is wide.
     */
    private float ratio;
    private Point3 eye = new Point3();
    private Viewpoint vp = null;
    private Point3 rotationPoint = new Point3();
    private float rotationPointDistance = 0.f;

    // --------------------------------------------------
    // Class constructor

    public ZoomWindowRemote(InputChar iChar, View view) {
        super(iChar, view);
    }

    // --------------------------------------------------
    // Public interface

    public void start(AWTEvent signal) {
        Trace.println("Starting ZoomStaticDM");
        if (!(signal instanceof MouseEvent)) {
            return;
        }

        MouseEvent me = (MouseEvent) signal;
        x_begin = me.getX();
        y_begin = me.getY();
        theView.stopViewpointAnimation();
        vp = theView.getViewpoint();

        ratio = (float) theView.getSize().height / (float) theView.getSize().width;
        if (ratio > 1) {
            delta_begin = theView.getSize().width;
        } else {
            delta_begin = theView.getSize().height;
        }
        delta_end = delta_begin;
        Viewpoint3D vp_3d = (Viewpoint3D) vp;

        this.eye.x = vp_3d.getEyePosition().x;
        this.eye.y = vp_3d.getEyePosition().y;
        this.eye.z = vp_3d.getEyePosition().z;
        first = true;
        theView.saveViewpoint();
    }

    // --------------------------------------------------
    // Draws a rectangle.

    private void draw_xor_rectangle(Graphics g) {
        xf = x_end;
        yf = y_end;
        g.setXORMode(new Color(0x80, 0x80, 0x80));

        // In a tall view the vertical drag sets the size: the width is |dy| / ratio, on the
        // pointer's side of the press point. Otherwise the horizontal drag sets it and the height
        // is ratio × |dx|. For example, an 800x600 view (ratio 0.75) dragged 200 px to the right
        // gives a rectangle 150 px high and delta_end 150.
        if (ratio > 1) {
            int size = (int) (Math.abs(y_begin - y_end) / ratio);
            if (x_begin > x_end) {
                xf = x_begin - size;
            } else {
                xf = x_begin + size;
            }
            g.drawLine(x_begin, y_begin, x_begin, y_end);
            g.drawLine(x_begin, y_end, xf, y_end);
            g.drawLine(xf, y_end, xf, y_begin);
            g.drawLine(xf, y_begin, x_begin, y_begin);
            // Signed: negative when the rectangle extends to the left of the press point.
            delta_end = xf - x_begin;
        } else {
            int size = (int) (ratio * Math.abs(x_begin - x_end));
            if (y_begin > y_end) {
                yf = y_begin - size;
            } else {
                yf = y_begin + size;
            }
            g.drawLine(x_begin, y_begin, x_begin, yf);
            g.drawLine(x_begin, yf, x_end, yf);
            g.drawLine(x_end, yf, x_end, y_begin);
            g.drawLine(x_end, y_begin, x_begin, y_begin);
            // Signed the same way: negative when the rectangle extends above the press point.
            delta_end = yf - y_begin;
        }
    }

    public void interim(AWTEvent signal) {
        if (!(signal instanceof MouseEvent)) {
            return;
        }

        MouseEvent mouseEvent = (MouseEvent) signal;
        Graphics g = theView.getGraphics();
        // Redrawing the last rectangle in XOR mode erases it before the pointer moves on.
        if (!first) {
            draw_xor_rectangle(g);
        } else {
            first = false;
        }

        x_end = mouseEvent.getX();
        y_end = mouseEvent.getY();
        // With the pointer back on the press point nothing is drawn, and delta_end keeps its
        // previous value.
        if (x_begin == x_end && y_begin == y_end) {
            xf = x_end;
            yf = y_end;
            return;
        }
        draw_xor_rectangle(g);
    }

    public void stop(AWTEvent signal) {
        Viewpoint vp_l = theView.getViewpoint();
        if (vp_l instanceof com.lanvebex.catweb.visu.util.Viewpoint3D) {
            Viewpoint3D vp_l3 = (Viewpoint3D) vp_l;
            Point3 rotation_point = vp_l3.getRotationPoint();
            float rotation_point_distance = vp_l3.getRotationPointDistance();
            Direction3 sight_dir = vp_l3.getSightDirection();

            // Continuing the example, delta_begin 600 and delta_end 150 give a quarter of the
            // distance, so the eye ends four times closer to the rotation point.
            float newDistance = rotation_point_distance * ((float) delta_end / (float) delta_begin);
            // The eye is placed newDistance back from the rotation point along the sight
            // direction, so the rotation point stays on the line of sight.
            Point3 newPos = rotation_point.add(sight_dir.mult(-newDistance));
            vp_l3.setEyePosition(newPos);

            vp_l3.setRotationPointDistance(newDistance);
            vp_l3.orthogonalize();
        } else {
            Trace.println("ZoomInRemote: using Viewpoint2D ?!");
        }

        theView.refresh();
        setShortcutMode();
    }
}
