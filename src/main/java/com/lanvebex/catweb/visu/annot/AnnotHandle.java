/*
 * Draws a small fixed-size square marker at a point of an annotation, using the pixel projection
 * with a side of 6. The three-argument draw projects a 3D point to window coordinates and rescales
 * them by the viewport size. It then passes them, under an identity model matrix and an
 * orthographic projection, to the two-argument draw. That method projects them again and draws the
 * square in pixel space. Each handle keeps a link to its owning annotation and a position code
 * taken from the constants below.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;

  public class AnnotHandle extends Node {
    // annotation owning this handle
    public AnnotationLeaf annotation;
    // handle position (within annotation)
    public int position;

    // positions of handles for a line
    public static final int START = 0;
    public static final int END   = 1;

    // positions of handles for rectangle
    public static final int BOTTOM_LEFT  = 2;
    public static final int BOTTOM_RIGHT = 3;
    public static final int TOP_LEFT     = 4;
    public static final int TOP_RIGHT    = 5;

    /**
     * The name is always set to "Handle"; the owner and position are stored as given, with no
     * range check.
     */
    public AnnotHandle (AnnotationLeaf parent, int pos) {
      super();
      annotation = parent;
      position = pos;
      setName ("Handle");
    }

    /**
     * Clears the owner link before the base dispose, so a disposed handle no longer references its
     * annotation.
     */
    public void dispose () {
      annotation = null;
      super.dispose();
    }

    public int getNodeType () {
      return 510;
    }

    /**
     * A handle contributes no bounds; this always returns null.
     */
    public synchronized Bounds getBounds () { return null; }

    private static final Color fill_color   = Color.white;
    private static final Color border_color = Color.black;

    /**
     * Side length of the square, which spans -3 to 3 around the handle's centre.
     */
    private static final float pixel_size = 6;

    protected void draw (VRD vrd, float x, float y) {
      float[] win = new float[3];
      float size = vrd.getViewportHeight ();
      int vx = vrd.getViewportX ();
      int vy = vrd.getViewportY ();
      vrd.worldToWindow (x, y, 0, win);
      float wx = win[0];
      float wy = win[1];
      // The translation flips window y against the viewport: with viewport origin (0,0), height
      // 600 and window point (100,50), the handle is moved to (100,550).
      setXForm (new Matrix4 (new Vector3 (wx-vx, (float)vy+size-wy, 0)));
      xform_enter (vrd);
      vrd.pushName (this);
      // The current projection is kept and put back after the pixel-space square is drawn, so
      // later drawing uses the caller's projection.
      Matrix4 P = vrd.getProjectionMatrix ();
      vrd.setPixelProjection ();
      vrd.setColor (fill_color);
      // Fill first, then the border on top of it.
      vrd.fillRect2 (-pixel_size/2, -pixel_size/2, pixel_size/2, pixel_size/2);
      vrd.setColor (border_color);
      vrd.drawRect2 (-pixel_size/2, -pixel_size/2, pixel_size/2, pixel_size/2);
      vrd.setProjection (P);
      vrd.popName ();
      xform_leave (vrd);
    }

    protected void draw (VRD vrd, float x, float y, float z) {
      Dimension size = vrd.getCanvasSize ();
      // Returns without drawing when the canvas size is unavailable.
      if (size==null)
        return;
      float[] win = new float[3];
      vrd.worldToWindow (x, y, z, win);
      float scale = 1f/vrd.getViewportSize ();
      // Maps window coordinates to a range centred on the canvas: width 800, window x 600 and
      // viewport size 800 give (1200-800)/800 = 0.5.
      x = (2*win[0]-size.width)*scale;
      y = (2*win[1]-size.height)*scale;
      // The model matrix is pushed and the projection copied before both are replaced, and both
      // are restored after the 2D draw.
      vrd.pushModelMatrix ();
      vrd.setModelMatrix (Matrix4.getIdentity ());
      Matrix4 P = new Matrix4 (vrd.getProjectionMatrix ());
      vrd.setProjection (vrd.getOrthoProjectionMatrix ());
      draw (vrd, x, y);
      vrd.setProjection (P);
      vrd.popModelMatrix ();
    }

  }
