/*
 * Mutable box for a long. equals compares the held numbers, and any object that is not a
 * LongHolder, null included, compares unequal.
 */
package org.omg.CORBA;

/** A Holder class for long. */
public final class LongHolder
{
  public long value;

  public LongHolder()
  {
  }

  public LongHolder(long initialValue)
  {
    value = initialValue;
  }

  public boolean equals(java.lang.Object obj)
  {
    if (obj instanceof LongHolder)
    {
      LongHolder that = (LongHolder)obj;
      return (that.value == this.value);
    }
    else
      return false;
  }
}
