/*
 * Pans the view by dragging. interim shows a cross at the pointer using XOR drawing, and stop
 * turns the total drag into a shift of the eye position. For a 3D viewpoint the eye moves along
 * its right and up directions by an amount scaled by the rotation point distance; for a 2D
 * viewpoint it moves by amounts scaled by the zoom factors. start must run first so that the press
 * point is recorded and the viewpoint is saved.
 */
package com.lanvebex.catweb.remote.interactor;

import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/////////////////////////////////////////////////////////////////////////////////////////
////////////////////// Virtual translation ////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////

public final class TranslateRemote extends BasicInteractor {

    /**
     * Press point; the cross on screen is always the one drawn at interim_x, interim_y.
     */
    private int orgx = 0, orgy = 0;
    private int interim_x = 0, interim_y = 0;
    /**
     * True until the first cross is drawn, so the first move has nothing to erase.
     */
    private boolean first = true;

    public TranslateRemote(InputChar iChar, View view) {
        super(iChar, view);
        cursor = new Cursor(Cursor.MOVE_CURSOR);
    }

    public void start(AWTEvent signal) {
        setCursor();
        orgx = getFirstX();
        orgy = getFirstY();
        interim_x = orgx;
        interim_y = orgy;
        first = true;
        theView.saveViewpoint();
    }

    public void interim(AWTEvent _signal) {
        if (!(_signal instanceof MouseEvent)) {
            return;
        }

        Graphics g = theView.getGraphics();
        g.setXORMode(Color.white);
        if (!first) {
            // Redrawing the old cross in XOR mode erases it.
            draw_xor_rectangle(g, interim_x, interim_y);
        } else {
            first = false;
        }

        MouseEvent me = (MouseEvent) _signal;
        interim_x = me.getX();
        interim_y = me.getY();
        draw_xor_rectangle(g, interim_x, interim_y);
    }

    public void stop(AWTEvent signal) {
        unsetCursor();
        int dx = interim_x - orgx;
        // dy is inverted because screen y grows downward, which makes an upward drag positive.
        int dy = orgy - interim_y;
        float vp_width = (float) theView.getSize().width;
        float vp_height = (float) theView.getSize().height;
        float dim = (vp_width < vp_height ? vp_width : vp_height);
        // The drag is normalised by the smaller side and negated, so the eye moves opposite to the
        // drag; for example, 60 px to the right in an 800x600 view gives fdx = -0.1.
        float fdx = -dx / dim;
        float fdy = -dy / dim;

        Viewpoint vp = theView.getViewpoint();
        if (vp instanceof com.lanvebex.catweb.visu.util.Viewpoint3D) {
            Viewpoint3D vp3 = (Viewpoint3D) vp;
            // With a rotation point distance of 10 and getTanAngleD of 0.5, that -0.1 becomes d_x
            // = -1 world unit along the right direction.
            float d_x = fdx * vp3.getRotationPointDistance() * vp3.getTanAngleD() * 2;
            float d_y = fdy * vp3.getRotationPointDistance() * vp3.getTanAngleD() * 2;
            Point3 eye_point = vp3.getEyePosition();
            Direction3 xDir = vp3.getRightDirection();
            Direction3 yDir = vp3.getUpDirection();
            // The offset is added to the object returned by getEyePosition; no setter is called
            // afterwards.
            eye_point.x += xDir.x * d_x + yDir.x * d_y;
            eye_point.y += xDir.y * d_x + yDir.y * d_y;
            eye_point.z += xDir.z * d_x + yDir.z * d_y;
        } else if (vp instanceof com.lanvebex.catweb.visu.util.Viewpoint2D) {
            Viewpoint2D vp2 = (Viewpoint2D) vp;
            float d_x = fdx * vp2.getHorizontalZoom() * 2;
            float d_y = fdy * vp2.getVerticalZoom() * 2;
            Point2 eye_point = vp2.getEyePosition();
            eye_point.x += d_x;
            eye_point.y += d_y;
        }

        theView.refresh();
        setStartWhen(null);
        fireViewpointChangedEvent();
    }

    /**
     * Draws a plus sign of width/6 across, centred on (tx, ty). It sets no XOR mode itself, so
     * callers must do so for a redraw to erase it.
     */
    public void draw_xor_rectangle(Graphics g, int tx, int ty) {
        int size = theView.getSize().width / 6;
        int tl_x = tx - size / 2;
        int tl_y = ty - size / 2;
        g.drawLine(tl_x, ty, tl_x + size - 1, ty);
        g.drawLine(tx, tl_y, tx, tl_y + size - 1);
    }
}
