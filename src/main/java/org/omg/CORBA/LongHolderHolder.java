/*
 * Streamable wrapper around a LongHolder that marshals its number as a CORBA long long under the
 * tk_longlong primitive TypeCode.
 */
package org.omg.CORBA;

/** A Holder class for LongHolder. */
public final class LongHolderHolder implements org.omg.CORBA.portable.Streamable
{
  public LongHolder value;

  public LongHolderHolder()
  {
    value = new LongHolder();
  }

  public LongHolderHolder(LongHolder initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    // Writes into the existing LongHolder instead of replacing it, so callers that keep that
    // holder see the value read.
    value.value = i.read_longlong();
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    o.write_longlong(value.value);
  }

  public TypeCode _type()
  {
    return ORB.init().get_primitive_tc(TCKind.tk_longlong);
  }
}
