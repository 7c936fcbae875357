/*
 * Draws a coordinate frame as three fixed arrows labelled x, y and z from one origin, all of one
 * size in millimetres. The arrows are built once in the constructor; draw delegates to each in
 * turn and dispose releases them.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.VRD;

public class Axis3DGP extends DynamicGP
{
  protected int       sizeMM    = 0;
  protected Direction3 x         = null;
  protected Direction3 y         = null;
  protected Direction3 z         = null;
  protected Point3     origin    = null;
  protected FixedArrow3DGP fx         = null;
  protected FixedArrow3DGP fy         = null;
  protected FixedArrow3DGP fz         = null;

  public Axis3DGP (Point3    origin,
                   Direction3 x,
                   Direction3 y,
                   Direction3 z,
                   int       sizeMM)
  {
    this.x        = x;
    this.y        = y;
    this.z        = z;
    this.origin   = origin;
    this.sizeMM   = sizeMM;

    // Reassigning the direction or origin fields later does not rebuild these arrows.
    this.fx = new FixedArrow3DGP (origin, x, sizeMM, "x");
    this.fy = new FixedArrow3DGP (origin, y, sizeMM, "y");
    this.fz = new FixedArrow3DGP (origin, z, sizeMM, "z");
  }

  public synchronized void draw (VRD vrd, int showHiddenLines)
  {
        fx.draw (vrd, showHiddenLines);
        fy.draw (vrd, showHiddenLines);
        fz.draw (vrd, showHiddenLines);
  }

  public Object clone ()
  {
    // The copy builds its own three arrows from the same origin and directions.
    Axis3DGP p = new Axis3DGP (origin, x, y, z, sizeMM);
    p.graphicAttributes = (GraphicAttributeSet) this.graphicAttributes.clone ();
    return p;
  }

  public final Point3 getOrigin ()
  { return origin; }

  public final Direction3 getX ()
  { return x; }

  public final Direction3 getY ()
  { return y; }

  public final Direction3 getZ ()
  { return z; }

  public void dispose ()
  {
    x = null;
    y = null;
    z = null;
    origin = null;
    // Once disposed, the arrow fields are null, so neither draw nor dispose may be called again.
    fx.dispose ();
    fx = null;
    fy.dispose ();
    fy = null;
    fz.dispose ();
    fz = null;
    super.dispose ();
  }

}
