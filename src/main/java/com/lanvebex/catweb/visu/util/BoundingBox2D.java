/*
 * Keeps an axis-aligned 2D rectangle as min and max corners, and after each change recomputes the
 * center and the diagonal size it inherits from Bounds2D. Any set makes the box valid. The add
 * methods grow it to take in points, other rectangles or the square around any other Bounds2D, and
 * the first add into an invalid box simply sets it. transform maps the four corners through a
 * matrix and rebuilds the box from them, so a rotation can enlarge it.
 */
package com.lanvebex.catweb.visu.util;

public final class BoundingBox2D extends Bounds2D
{

  protected Point2 minP = new Point2(0, 0); // minimum point
  protected Point2 maxP = new Point2(0, 0); // maximum point

  public BoundingBox2D()
  {
    valid = false;
  }

  public BoundingBox2D(float xmin, float ymin, float xmax, float ymax)
  {
    set(xmin, ymin, xmax, ymax);
  }

  public BoundingBox2D(BoundingBox2D B)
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
   * For min (0,0) and max (3,4), the center is (1.5,2) and the size is the diagonal, 5.
   */
  private void update()
  {
    center.set((minP.x + maxP.x) * 0.5f, (minP.y + maxP.y) * 0.5f);
    float dx = maxP.x - minP.x;
    float dy = maxP.y - minP.y;
    size = (float) Math.sqrt(dx * dx + dy * dy);
  }

  public void set(float xmin, float ymin, float xmax, float ymax)
  {
    minP.set(xmin, ymin);
    maxP.set(xmax, ymax);
    valid = true;
    update();
  }

  public void set(Point2 pmin, Point2 pmax)
  {
    minP.set(pmin);
    maxP.set(pmax);
    valid = true;
    update();
  }

  public void set(BoundingBox2D B)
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

  public void add(float xmin, float ymin, float xmax, float ymax)
  {
    if (isValid() == false)
    {
      set(xmin, ymin, xmax, ymax);
      return;
    }
    if (xmin < minP.x) minP.x = xmin;
    if (ymin < minP.y) minP.y = ymin;
    if (xmax > maxP.x) maxP.x = xmax;
    if (ymax > maxP.y) maxP.y = ymax;
    update();
  }

  /**
   * The else-if holds because min never exceeds max here, so a coordinate below min cannot also be
   * above max.
   */
  public void add(float x, float y)
  {
    if (isValid() == false)
    {
      set(x, y, x, y);
      return;
    }
    if (x < minP.x)
    {
      minP.x = x;
    }
    else if (x > maxP.x)
    {
      maxP.x = x;
    }
    if (y < minP.y)
    {
      minP.y = y;
    }
    else if (y > maxP.y)
    {
      maxP.y = y;
    }
    update();
  }

  public void add(Point2 P)
  {
    add(P.x, P.y);
  }

  public void add(BoundingBox2D B)
  {
    if (B.isValid() == false) return;
    add(B.minP.x, B.minP.y, B.maxP.x, B.maxP.y);
  }

  /**
   * Any other Bounds2D, such as a circle, is widened to a square with half-side size/2 around its
   * center.
   */
  public void add(Bounds b)
  {
    if (b.isValid() == false) return;
    if (b instanceof BoundingBox2D)
    {
      add((BoundingBox2D) b);
    }
    else if (b instanceof Bounds2D)
    {
      Point2 c = ((Bounds2D) b).getCenter();
      float r = b.getSize() * 0.5f;
      add(c.x - r, c.y - r, c.x + r, c.y + r);
    }
  }

  /**
   * Unlike getMin and getMax, this does not check validity, so an invalid box reports whatever
   * corners it last held.
   */
  public float getWidth()
  {
    return maxP.x - minP.x;
  }

  public float getHeight()
  {
    return maxP.y - minP.y;
  }

  public Point2 getMin()
  {
    return (valid == true) ? minP : null;
  }

  public Point2 getMax()
  {
    return (valid == true) ? maxP : null;
  }

  public BoundingBox2D toBoundingBox2D()
  {
    return new BoundingBox2D(this);
  }

  /**
   * Only x and y are tested and z is ignored. Both bounds are inclusive.
   */
  public boolean into(Point3 P)
  {
    if (valid == false) return false;
    return (P.x >= minP.x && P.x <= maxP.x && P.y >= minP.y && P.y <= maxP.y);
  }

  /**
   * The array needs at least two elements, read as x then y.
   */
  public boolean into(float P[])
  {
    if (valid == false) return false;
    return (P[0] >= minP.x && P[0] <= maxP.x && P[1] >= minP.y && P[1] <= maxP.y);
  }

  /**
   * The corners are computed before invalidate(), because the first add afterwards resets minP and
   * maxP.
   */
  public void transform(Matrix4 M)
  {
    if (M == null) return;
    if (isValid() == false) return;
    Point2 P1 = M.mult(new Point2(minP.x, minP.y));
    Point2 P2 = M.mult(new Point2(maxP.x, minP.y));
    Point2 P3 = M.mult(new Point2(maxP.x, maxP.y));
    Point2 P4 = M.mult(new Point2(minP.x, maxP.y));
    invalidate();
    add(P1);
    add(P2);
    add(P3);
    add(P4);
  }

  @Override
  public Object clone()
  {
    return new BoundingBox2D(this);
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("BoundingBox2D[(").append(minP.x).append(",").append(minP.y).append(")(").append(maxP.x).append(",").append(maxP.y).append(")]")
        .toString();
  }

}
