/*
 * Abstract base for all bounding shapes. Its only state is the validity flag, which callers check
 * before trusting any geometry and which invalidate() clears.
 */
package com.lanvebex.catweb.visu.util;

public abstract class Bounds implements Cloneable
{

  protected boolean valid;

  protected Bounds()
  {

  }

  public void dispose()
  {
  }

  /**
   * Copies only the validity flag. Subclasses copy their own geometry.
   */
  protected Bounds(Bounds b)
  {
    valid = b.valid;
  }

  public boolean isValid()
  {
    return valid;
  }

  public void invalidate()
  {
    valid = false;
  }

  public abstract void transform(Matrix4 M);

  public abstract void add(Bounds b);

  public abstract float getSize();

  public abstract Object clone();

}
