/*
 * Keeps a circle as the inherited center plus a diameter in size, so the radius is always size/2.
 * add grows it to the smallest circle holding both the old circle and the new one. It keeps the
 * larger circle when one contains the other, and otherwise spans the two outer edges along the
 * line joining the centers. transform only shifts the center for translations and otherwise goes
 * through a bounding rectangle, which enlarges the circle.
 */
package com.lanvebex.catweb.visu.util;

public final class BoundingCircle extends Bounds2D
{
  public BoundingCircle()
  {
    valid = false;
  }

  public BoundingCircle(float x, float y, float r)
  {
    set(x, y, r);
  }

  public BoundingCircle(BoundingCircle C)
  {
    super(C);
  }

  public void dispose()
  {
  }

  public void set(float x, float y, float r)
  {
    center.set(x, y);
    size = r * 2.0f;
    valid = true;
  }

  public void set(Point2 p, float r)
  {
    center.set(p);
    size = r * 2.0f;
    valid = true;
  }

  public void set(BoundingCircle C)
  {
    if (C.isValid() == false)
    {
      valid = false;
      return;
    }
    center.set(C.center);
    size = C.size;
    valid = true;
  }

  public float getRadius()
  {
    return (valid == true) ? size * 0.5f : 0;
  }

  /**
   * Worked merge: for (0,0) r=1 plus (4,0) r=3, d=4, rr=1, dr=0.25, the center becomes (2+0.25*4,
   * 0) = (3,0) and the size becomes 8 (radius 4), spanning x from -1 to 7.
   */
  public void add(float cx, float cy, float r)
  {
    if (valid == false)
    {
      set(cx, cy, r);
      return;
    }
    float dx = cx - center.x;
    float dy = cy - center.y;
    float d = (float) Math.sqrt(dx * dx + dy * dy);
    float rr = size * 0.5f;
    // This tolerance avoids dividing by a zero d in the merge branch below.
    if (d < 1e-10f)
    { // same center
      if (r > rr) size = r * 2.0f;
    }
    else if (d + r <= rr)
    {
      // do nothing, this is contained
    }
    else if (d + rr <= r)
    {
      set(cx, cy, r);
    }
    else
    {
      // combine two circles
      float xx = (center.x + cx) * 0.5f;
      float yy = (center.y + cy) * 0.5f;
      float dr = (r - rr) / d * 0.5f;
      // new radius is (d + rr + r) * 0.5f;
      center.x = xx + dr * dx;
      center.y = yy + dr * dy;
      size = d + rr + r;
    }
  }

  public void add(BoundingCircle C)
  {
    if (C.isValid() == false) return;
    add(C.center.x, C.center.y, C.size * 0.5f);
  }

  public void add(Bounds b)
  {
    if (b.isValid() == false) return;
    if (b instanceof BoundingCircle)
    {
      add((BoundingCircle) b);
    }
    else if (b instanceof Bounds2D)
    {
      Point2 c = ((Bounds2D) b).getCenter();
      float r = b.getSize() * 0.5f;
      add(c.x, c.y, r);
    }
  }

  public BoundingBox2D toBoundingBox2D()
  {
    float dr = size * 0.5f;
    return new BoundingBox2D(center.x - dr, center.y - dr, center.x + dr, center.y + dr);
  }

  public boolean into(Point3 P)
  {
    if (valid == false) return false;
    float dx = P.x - center.x;
    float dy = P.y - center.y;
    // The comparison is strict, so points exactly on the circle count as outside. size*size*0.25
    // is the squared radius.
    return (dx * dx + dy * dy < size * size * 0.25);
  }

  public void transform(Matrix4 M)
  {
    if (M == null) return;
    if (isValid() == false) return;
    int type = M.getType();
    if ((type & 1) != 0)
    { // matrix type flag 1: circle left unchanged
      return;
    }
    if ((type & 0x20) != 0)
    { // simply translate center
      Vector3 T = M.getTranslation();
      center.x += T.x;
      center.y += T.y;
    }
    else
    {
      // The rectangle circumscribes the circle and the new circle circumscribes the transformed
      // rectangle, so each such transform grows the radius, by a factor of about 1.41 even for a
      // pure rotation.
      BoundingBox2D bb = toBoundingBox2D();
      bb.transform(M);
      set(bb.toBoundingCircle());
    }
  }

  @Override
  public Object clone()
  {
    return new BoundingCircle(this);
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("BoundingCircle").append("=[").append("x=").append(center.x).append(" y=").append(center.y).append(" radius=")
        .append(getRadius()).append("]").toString();
  }
}
