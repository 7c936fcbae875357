/*
 * Streamable wrapper around an ObjectHolder that marshals its reference as a plain object
 * reference with the tk_objref TypeCode.
 */
package org.omg.CORBA;

/** A Holder class for ObjectHolder. */
public final class ObjectHolderHolder implements org.omg.CORBA.portable.Streamable
{
  public ObjectHolder value;

  public ObjectHolderHolder()
  {
    value = new ObjectHolder();
  }

  public ObjectHolderHolder(ObjectHolder initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    // Fills the existing ObjectHolder in place instead of replacing it, so that holder must
    // already exist.
    value.value = i.read_Object();
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    o.write_Object(value.value);
  }

  public TypeCode _type()
  {
    return ORB.init().get_primitive_tc(TCKind.tk_objref);
  }
}
