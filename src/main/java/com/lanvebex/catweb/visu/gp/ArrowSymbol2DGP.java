/*
 * Draws an open arrowhead as two line segments meeting at the origin in the z = 0 plane,
 * recomputed on each draw. The wings reach back along the direction by a length and spread
 * sideways by that length times tan(angle).
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Dimension;

public class ArrowSymbol2DGP extends DynamicGP
{
  protected Point3 origin = null;
  protected Direction3 direction = null;
  protected float sizeMM;
  protected float angle;
  protected int symbolType;
  /**
   * Only zero is tested: zero treats sizeMM as screen millimetres scaled to model units from the
   * viewpoint and canvas size; any other value uses it unscaled.
   */
  protected int zoom;

  public ArrowSymbol2DGP (
    Point3 origin, Direction3 direction,
    float sizeMM, float angle, int symbolType, int zoom)
  {
    this.origin = origin;
    this.direction = direction;
    this.sizeMM = sizeMM;
    this.angle  = angle;
    this.symbolType = symbolType;
    this.zoom = zoom;
  }

  public synchronized void draw (VRD vrd, int showHiddenLines)
  {
    // save lighing mode
    boolean lighting = vrd.getLightingBit ();

    // disable lighting
    vrd.enableLighting (false);

    Dimension screenSize = vrd.getCanvasSize ();
    Viewpoint3D vpt = (Viewpoint3D) vrd.getViewpoint ();

    float fSize = sizeMM;
    // When zoom is 0, the size is converted from millimetres to model space.
    if (this.zoom == 0)
      fSize *= vpt.getMMToModelRatio (
        screenSize.width, screenSize.height, origin);

    // Sideways half-width: length 10 with angle 0.5 rad gives about 5.46.
    float fSize2 = (float) (fSize * Math.tan (angle));
    float[] coords = new float [6];

    // Each tip is the origin minus fSize along the direction, shifted by fSize2 along (y, -x) for
    // the first and (-y, x) for the second; the backward distance equals fSize only for a
    // unit-length direction.
    coords[0] = origin.x - direction.x * fSize +       direction.y * fSize2;
    coords[1] = origin.y - direction.y * fSize - direction.x       * fSize2;
    coords[2] = origin.x;
    coords[3] = origin.y;
    coords[4] = origin.x - direction.x * fSize - direction.y       * fSize2;
    coords[5] = origin.y - direction.y * fSize + direction.x * fSize2;

    vrd.drawLine3 (coords[0], coords[1], 0, coords[2], coords[3], 0);
    vrd.drawLine3 (coords[2], coords[3], 0, coords[4], coords[5], 0);

    // restore lighting mode, if it was enabled
    if (lighting)
      vrd.enableLighting (true);
  }

  public Object clone ()
  {
    // The origin and direction objects are shared with the copy.
    ArrowSymbol2DGP p = new ArrowSymbol2DGP (
                        origin, direction, sizeMM, angle, symbolType, zoom);
    p.graphicAttributes = (GraphicAttributeSet) this.graphicAttributes.clone ();
    return p;
  }

  public final Point3 getOrigin ()
  { return origin; }

  public final Direction3 getDirection ()
  { return direction; }

  public void dispose ()
  {
    origin = null;
    direction = null;
    super.dispose ();
  }

}
