/*
 * Draws screen-sized markers at 3D points. Each point is projected to window pixels and a fixed
 * pixel shape is drawn around it, so markers keep the same size at any zoom. For picking, each
 * point is drawn instead as a named 4-pixel point so a hit maps back to this primitive. draw loops
 * over the points while holding locks on both this object and the renderer. Lighting is off during
 * the loop and turned back on only if it was on before.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Dimension;

public class Marker3DGP extends DynamicGP {

    /**
     * Marker type codes used by markerType. A code with no case below prints an error and draws
     * nothing for that point.
     */
    public static final int MARKER_CROSS = 1; 
    public static final int MARKER_PLUS = 2;
    public static final int MARKER_CIRCLE = 3; 
    public static final int MARKER_CONCENTRIC_CIRCLE = 4; 
    public static final int MARKER_SQUARE = 6;
    public static final int MARKER_STAR = 7;
    public static final int MARKER_DOT = 8;
    public static final int MARKER_SMALL_DOT = 9;
    /**
     * Flat x, y, z triples. The array must hold at least 3·nbPoints values, since point i is read
     * from indices 3i to 3i+2.
     */
    public float[] points = null;
    public int nbPoints = 1;
    public int markerType = MARKER_CROSS;

    /**
     * The default marker is a single cross at the model origin.
     */
    public Marker3DGP() {
        points = new float[3];
        points[0] = 0;
        points[1] = 0;
        points[2] = 0;
        markerType = MARKER_CROSS;
    }

    public Marker3DGP(float[] points, int nbPoints, int markerType) {
        this.points = points;
        this.nbPoints = nbPoints;
        this.markerType = markerType;
    }

    public synchronized void draw(VRD vrd, int dplMode) {
    synchronized(vrd) {
           boolean lighting = vrd.getLightingBit();
           vrd.enableLighting(false);

           for (int i = 0; i < nbPoints; i++) {
                int j = i * 3;
                drawMarker(vrd, points[j], points[j + 1], points[j + 2], markerType);
           }

           if (lighting)
                vrd.enableLighting(true);
           }
     }

    private void drawMarker(VRD vrd, float x, float y, float z, int markerType) {

     if (vrd instanceof PickingVRD) {
      // The point size is saved and restored so the enlarged pick point does not carry over into
      // later drawing.
      float previousPointSize = vrd.getPointSize();
      vrd.pushName(this);
      vrd.setPointSize(4);
      vrd.drawPoint3(x, y, z);
      vrd.popName();
      vrd.setPointSize(previousPointSize);
     } else {
      float[] win = new float[3];
      // worldToWindow fills win with window coordinates. Subtracting win[1] from the canvas height
      // flips the vertical axis for the 2D drawing below, and the casts truncate to whole pixels.
      vrd.worldToWindow(x, y, z, win);

      Dimension d = vrd.getCanvasSize();
      int xw = (int) win[0];
      int yw = (int) (d.height - win[1]);

      // The projection is saved before switching to a pixel projection, and the model matrix is
      // pushed and set to identity, so the 2D lines land in raw pixels. After the switch both are
      // restored, model matrix first, then projection.
      Matrix4 m = vrd.getProjectionMatrix();
      vrd.setPixelProjection();

      vrd.pushModelMatrix();
      vrd.setModelMatrix(Matrix4.getIdentity());

      switch (markerType) {

       case MARKER_CROSS:
            vrd.drawLine2(xw + 4, yw + 4, xw - 4, yw - 4);
            vrd.drawLine2(xw + 4, yw - 4, xw - 4, yw + 4);
            break;

       case MARKER_PLUS:
            vrd.drawLine2(xw - 4, yw, xw + 5, yw);
            vrd.drawLine2(xw, yw - 4, xw, yw + 5);
            break;

       case MARKER_CIRCLE:
        {
          // Eight chords at 45° steps approximate a circle of radius 4 pixels. Starting at angle
          // 0, each pass draws from the current point to the point 45° further on, ending back at
          // angle 2π.
          float angle = (float) (Math.PI/4.);
          float a = 0.f;
          float cx = 4.f * (float) Math.cos(a);
          float cy = 4.f * (float) Math.sin(a);

          for (int iCircle = 0; iCircle < 8; iCircle++) {
            float x1 = xw + cx;
            float y1 = yw + cy;
            a += angle;
            cx = 4.f * (float) Math.cos(a);
            cy = 4.f * (float) Math.sin(a);
            float x2 = xw + cx;
            float y2 = yw + cy;
            vrd.drawLine2(x1, y1, x2, y2);
          }
        }
        break;

       case MARKER_CONCENTRIC_CIRCLE:
        {
          float angle = (float) (Math.PI/4.);
          float a = 0.f;

          // Radii 2 and 4 are drawn (6 fails r < 5), each as an eight-chord circle; the angle is
          // reset to 0 before the next ring.
          for (float r = 2.f; r < 5.f; r += 2.f) {
            float cx = r * (float) Math.cos(a);
            float cy = r * (float) Math.sin(a);

            for (int iCircle = 0; iCircle < 8; iCircle++) {
              float x1 = xw + cx;
              float y1 = yw + cy;
              a += angle;
              cx = r * (float) Math.cos(a);
              cy = r * (float) Math.sin(a);
              float x2 = xw + cx;
              float y2 = yw + cy;
              vrd.drawLine2(x1, y1, x2, y2);
            }

            a = 0.f;

          }
        }
        break;

       case MARKER_SQUARE:
            vrd.drawLine2(xw - 4, yw - 4, xw + 4, yw - 4);
            vrd.drawLine2(xw + 4, yw - 4, xw + 4, yw + 4);
            vrd.drawLine2(xw + 4, yw + 4, xw - 4, yw + 4);
            vrd.drawLine2(xw - 4, yw + 4, xw - 4, yw - 4);
            break;

        case MARKER_STAR:
            vrd.drawLine2(xw + 4, yw + 4, xw - 4, yw - 4);
            vrd.drawLine2(xw + 4, yw - 4, xw - 4, yw + 4);
            vrd.drawLine2(xw - 4, yw, xw + 4, yw);
            vrd.drawLine2(xw, yw - 4, xw, yw + 4);
            break;

        // Three stacked 2-pixel horizontal lines fill a 3 × 3 pixel dot.
        case MARKER_DOT:	     
            vrd.drawLine2(xw - 1, yw -1, xw + 1, yw -1);
            vrd.drawLine2(xw - 1, yw, xw + 1, yw);
            vrd.drawLine2(xw - 1, yw +1, xw + 1, yw +1);
            break;

        case MARKER_SMALL_DOT:
			vrd.drawPoint2(xw, yw);				 
            break;			
       default:
            System.err.println("Marker3DGP : Unknown marker type : "
       			+ markerType);
       	    break;
       }

       vrd.popModelMatrix();

       vrd.setProjection(m);

     }
    }

    public Object clone() {
        Marker3DGP tmp = new Marker3DGP(points, nbPoints, markerType);
        tmp.graphicAttributes = (GraphicAttributeSet) graphicAttributes.clone();
        return tmp;
    }
}
