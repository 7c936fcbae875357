/*
 * Holds the center and the size shared by the 3D bounds. The size is a sphere's diameter or a
 * box's diagonal. When invalid, the getters report null and 0.
 */
package com.lanvebex.catweb.visu.util;

public abstract class Bounds3D extends Bounds
{

  protected Point3 center = new Point3(0, 0, 0);
  protected float  size   = 0;

  protected Bounds3D()
  {

  }

  protected Bounds3D(Bounds3D b)
  {
    super(b);
    center.set(b.center);
    size = b.size;
  }

  public void dispose()
  {
    center = null;
    super.dispose();
  }

  public final Point3 getCenter()
  {
    return (valid == true) ? center : null;
  }

  public final float getSize()
  {
    return (valid == true) ? size : 0;
  }

  public abstract void add(Bounds B);

  public abstract BoundingBox toBoundingBox();

  public abstract boolean into(Point3 p);

  /**
   * Half of the size as radius gives a sphere through a box's corners, or the same sphere again.
   */
  public BoundingSphere toBoundingSphere()
  {
    if (valid == false)
    {
      return new BoundingSphere();
    }
    else
    {
      return new BoundingSphere(center.x, center.y, center.z, size * 0.5f);
    }
  }

}
