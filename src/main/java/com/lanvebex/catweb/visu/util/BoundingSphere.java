/*
 * Keeps a sphere as the inherited center plus a diameter in size, plus a separate radiusMM value
 * that is carried along but never used in the geometry. add makes the smallest sphere holding both
 * the old and the new sphere. Merging two spheres keeps the larger radiusMM. transform only shifts
 * the center for translations and otherwise goes through a bounding box, which enlarges the
 * sphere.
 */
package com.lanvebex.catweb.visu.util;

public final class BoundingSphere extends Bounds3D
{
  private float radiusMM = 0f;

  public BoundingSphere()
  {
    valid = false;
  }

  public BoundingSphere(float x, float y, float z, float r)
  {
    set(x, y, z, r);
  }

  public BoundingSphere(float x, float y, float z, float r, float rMM)
  {
    set(x, y, z, r);
    radiusMM = rMM;
  }

  public BoundingSphere(Point3 p, float r)
  {
    set(p, r);
  }

  public BoundingSphere(Point3 p, float r, float rMM)
  {
    set(p, r);
    radiusMM = rMM;
  }

  public BoundingSphere(BoundingSphere S)
  {
    super(S);
    radiusMM = S.radiusMM;
  }

  public void dispose()
  {
  }

  public void set(float x, float y, float z, float r)
  {
    center.set(x, y, z);
    size = r * 2.0f;
    valid = true;
  }

  public void set(Point3 p, float r)
  {
    center.set(p);
    size = r * 2.0f;
    valid = true;
  }

  public void set(BoundingSphere S)
  {
    if (S.isValid() == false)
    {
      valid = false;
      return;
    }
    center.set(S.center);
    size = S.size;
    radiusMM = S.radiusMM;
    valid = true;
  }

  public float getRadius()
  {
    return (valid == true) ? size * 0.5f : 0;
  }

  public float getRadiusMM()
  {
    return radiusMM;
  }

  /**
   * Worked merge: for (0,0,0) r=1 plus (4,0,0) r=1, d=4, dr=0, the center becomes the midpoint
   * (2,0,0) and the size becomes 6 (radius 3).
   */
  public void add(float cx, float cy, float cz, float r)
  {
    if (valid == false)
    {
      set(cx, cy, cz, r);
      return;
    }
    float dx = cx - center.x;
    float dy = cy - center.y;
    float dz = cz - center.z;
    float d = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    float rr = size * 0.5f;
    // This tolerance keeps d out of the division in the merge branch.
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
      set(cx, cy, cz, r);
    }
    else
    {
      // combine two spheres
      float xx = (center.x + cx) * 0.5f;
      float yy = (center.y + cy) * 0.5f;
      float zz = (center.z + cz) * 0.5f;
      float dr = (r - rr) / d * 0.5f;
      // new radius is (d + rr + r) * 0.5f;
      center.x = xx + dr * dx;
      center.y = yy + dr * dy;
      center.z = zz + dr * dz;
      size = d + rr + r;
    }
  }

  /**
   * An invalid receiver copies S whole, including radiusMM. Going through the float add would
   * leave the old radiusMM in place instead.
   */
  public void add(BoundingSphere S)
  {
    if (S.isValid() == false) return;
    if (valid == false)
    {
      set(S);
      return;
    }
    add(S.center.x, S.center.y, S.center.z, S.size * 0.5f);
    if (radiusMM < S.radiusMM) radiusMM = S.radiusMM;
  }

  public void add(Bounds b)
  {
    if (b.isValid() == false) return;
    if (b instanceof BoundingSphere)
    {
      add((BoundingSphere) b);
    }
    else if (b instanceof Bounds3D)
    {
      Point3 c = ((Bounds3D) b).getCenter();
      float r = b.getSize() * 0.5f;
      add(c.x, c.y, c.z, r);
    }
  }

  public BoundingBox toBoundingBox()
  {
    float dr = size * 0.5f;
    return new BoundingBox(center.x - dr, center.y - dr, center.z - dr, center.x + dr, center.y + dr, center.z + dr);
  }

  public boolean into(Point3 P)
  {
    if (valid == false) return false;
    float dx = P.x - center.x;
    float dy = P.y - center.y;
    float dz = P.z - center.z;
    // The comparison is strict, so surface points count as outside.
    return (dx * dx + dy * dy + dz * dz < size * size * 0.25);
  }

  public void transform(Matrix4 M)
  {
    if (M == null) return;
    if (isValid() == false) return;
    int type = M.getType();
    if ((type & 1) != 0)
    { // matrix type flag 1: sphere left unchanged
      return;
    }
    if ((type & 0x20) != 0)
    { // simply translate center
      Vector3 T = M.getTranslation();
      center.x += T.x;
      center.y += T.y;
      center.z += T.z;
    }
    else
    {
      // radiusMM is saved because set(BoundingSphere) copies it from the sphere built from the
      // box, and that sphere's constructor never sets it.
      float rMM = radiusMM;
      BoundingBox bb = toBoundingBox();
      // The box circumscribes the sphere and the new sphere's radius is half the box diagonal, so
      // the radius grows by about 1.73 each time.
      bb.transform(M);
      set(bb.toBoundingSphere());
      radiusMM = rMM;
    }
  }

  @Override
  public Object clone()
  {
    return new BoundingSphere(this);
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("BoundingSphere").append("=[").append("x=").append(center.x).append(" y=").append(center.y).append(" z=").append(center.z)
        .append(" radius=").append(getRadius()).append("]").toString();
  }

}
