/*
 * Mutable box for an object reference. equals treats two holders as equal when the other holder's
 * reference reports _is_equivalent to this one's.
 */
package org.omg.CORBA;

/** A Holder class for Object. */
public final class ObjectHolder
{
  public Object value;

  public ObjectHolder()
  {
  }

  public ObjectHolder(Object initialValue)
  {
    value = initialValue;
  }

  public boolean equals(java.lang.Object obj)
  {
    if (obj instanceof ObjectHolder)
    {
      ObjectHolder that = (ObjectHolder)obj;
      return that.value._is_equivalent(this.value);
    }
    else
      return false;
  }
}
