/*
 * Keeps an axis-aligned 3D box as live min and max corners, and after each change recomputes the
 * center and size it inherits from Bounds3D. Any set method makes the box valid. The add methods
 * grow it to take in points, other boxes or the cube around any other Bounds3D, and the first add
 * into an invalid box just sets it. transform maps the eight corners through a matrix and rebuilds
 * the box from them, so the result stays axis-aligned. Callers that use center or size rely on
 * each mutation ending in update().
 */
package com.lanvebex.catweb.visu.util;

public final class BoundingBox extends Bounds3D
{

  protected Point3 minP = new Point3(0, 0, 0); // minimum point
  protected Point3 maxP = new Point3(0, 0, 0); // maximum point

  public BoundingBox()
  {
    valid = false;
  }

  public BoundingBox(float xmin, float ymin, float zmin, float xmax, float ymax, float zmax)
  {
    set(xmin, ymin, zmin, xmax, ymax, zmax);
  }

  public BoundingBox(Point3 pmin, Point3 pmax)
  {
    set(pmin, pmax);
  }

  public BoundingBox(BoundingBox B)
  {
    super(B);
    minP.set(B.minP);
    maxP.set(B.maxP);
  }

  public void dispose()
  {
    minP = null;
    maxP = null;
  }

  /**
   * Size is the full diagonal, not an edge length: for min (0,0,0) and max (2,2,1), dx=2, dy=2,
   * dz=1 give size 3 and center (1,1,0.5).
   */
  private void update()
  {
    center.set((minP.x + maxP.x) * 0.5f, (minP.y + maxP.y) * 0.5f, (minP.z + maxP.z) * 0.5f);
    float dx = maxP.x - minP.x;
    float dy = maxP.y - minP.y;
    float dz = maxP.z - minP.z;
    size = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
  }

  public void set(float xmin, float ymin, float zmin, float xmax, float ymax, float zmax)
  {
    minP.set(xmin, ymin, zmin);
    maxP.set(xmax, ymax, zmax);
    valid = true;
    update();
  }

  public void set(Point3 pmin, Point3 pmax)
  {
    minP.set(pmin);
    maxP.set(pmax);
    valid = true;
    update();
  }

  public void set(BoundingBox B)
  {
    if (B.isValid() == false)
    {
      valid = false;
      return;
    }
    minP.set(B.minP);
    maxP.set(B.maxP);
    valid = true;
    update();
  }

  /**
   * No check that each min is below its max, so a reversed range is stored as given.
   */
  public void add(float xmin, float ymin, float zmin, float xmax, float ymax, float zmax)
  {
    if (isValid() == false)
    {
      set(xmin, ymin, zmin, xmax, ymax, zmax);
      return;
    }
    if (xmin < minP.x) minP.x = xmin;
    if (ymin < minP.y) minP.y = ymin;
    if (zmin < minP.z) minP.z = zmin;
    if (xmax > maxP.x) maxP.x = xmax;
    if (ymax > maxP.y) maxP.y = ymax;
    if (zmax > maxP.z) maxP.z = zmax;
    update();
  }

  public void add(float x, float y, float z)
  {
    if (isValid() == false)
    {
      set(x, y, z, x, y, z);
      return;
    }
    if (x < minP.x) minP.x = x;
    if (y < minP.y) minP.y = y;
    if (z < minP.z) minP.z = z;
    if (x > maxP.x) maxP.x = x;
    if (y > maxP.y) maxP.y = y;
    if (z > maxP.z) maxP.z = z;
    update();
  }

  public void add(Point3 P)
  {
    add(P.x, P.y, P.z);
  }

  public void add(BoundingBox B)
  {
    if (B.isValid() == false) return;
    add(B.minP.x, B.minP.y, B.minP.z, B.maxP.x, B.maxP.y, B.maxP.z);
  }

  /**
   * Any other Bounds3D, such as a sphere of radius r, is widened to a cube of half-side size/2
   * around its center. Bounds that are neither type are ignored.
   */
  public void add(Bounds b)
  {
    if (b.isValid() == false) return;
    if (b instanceof BoundingBox)
    {
      add((BoundingBox) b);
    }
    else if (b instanceof Bounds3D)
    {
      Point3 c = ((Bounds3D) b).getCenter();
      float r = b.getSize() * 0.5f;
      add(c.x - r, c.y - r, c.z - r, c.x + r, c.y + r, c.z + r);
    }
  }

  /**
   * Returns the live field, not a copy, so writing to it bypasses update() and leaves center and
   * size stale.
   */
  public Point3 getMin()
  {
    return (valid == true) ? minP : null;
  }

  public Point3 getMax()
  {
    return (valid == true) ? maxP : null;
  }

  public BoundingBox toBoundingBox()
  {
    return new BoundingBox(this);
  }

  /**
   * All six comparisons are inclusive, so points on a face count as inside.
   */
  public boolean into(Point3 P)
  {
    if (valid == false) return false;
    return (P.x >= minP.x && P.x <= maxP.x && P.y >= minP.y && P.y <= maxP.y && P.z >= minP.z && P.z <= maxP.z);
  }

  /**
   * The corners must be read before invalidate(), because the first add afterwards overwrites minP
   * and maxP through set. Under a rotation the rebuilt box is usually larger than the rotated one.
   */
  public void transform(Matrix4 M)
  {
    if (M == null) return;
    if (isValid() == false) return;
    Point3 P1 = M.mult(new Point3(minP.x, minP.y, minP.z));
    Point3 P2 = M.mult(new Point3(maxP.x, minP.y, minP.z));
    Point3 P3 = M.mult(new Point3(maxP.x, maxP.y, minP.z));
    Point3 P4 = M.mult(new Point3(minP.x, maxP.y, minP.z));
    Point3 P5 = M.mult(new Point3(minP.x, minP.y, maxP.z));
    Point3 P6 = M.mult(new Point3(maxP.x, minP.y, maxP.z));
    Point3 P7 = M.mult(new Point3(maxP.x, maxP.y, maxP.z));
    Point3 P8 = M.mult(new Point3(minP.x, maxP.y, maxP.z));
    invalidate();
    add(P1);
    add(P2);
    add(P3);
    add(P4);
    add(P5);
    add(P6);
    add(P7);
    add(P8);
  }

  @Override
  public Object clone()
  {
    return new BoundingBox(this);
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("BoundingBox[(").append(minP.x).append(",").append(minP.y).append(",").append(minP.z).append(")(").append(maxP.x).append(",")
        .append(maxP.y).append(",").append(maxP.z).append(")]").toString();
  }

}
