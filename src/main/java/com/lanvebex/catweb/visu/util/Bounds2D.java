/*
 * Holds the center and the size shared by the 2D bounds. The size is a circle's diameter or a
 * box's diagonal. When invalid, the getters report null and 0.
 */
package com.lanvebex.catweb.visu.util;

public abstract class Bounds2D extends Bounds
{

  protected Point2 center = new Point2(0, 0);
  protected float  size   = 0;

  protected Bounds2D()
  {

  }

  protected Bounds2D(Bounds2D b)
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

  public final Point2 getCenter()
  {
    return (valid == true) ? center : null;
  }

  public final float getSize()
  {
    return (valid == true) ? size : 0;
  }

  public abstract void add(Bounds B);

  public abstract BoundingBox2D toBoundingBox2D();

  /**
   * The circle's radius is half the size: for a box this circumscribes the box, and for a circle
   * it reproduces it.
   */
  public BoundingCircle toBoundingCircle()
  {
    if (valid == false)
    {
      return new BoundingCircle();
    }
    else
    {
      return new BoundingCircle(center.x, center.y, size * 0.5f);
    }
  }

}
