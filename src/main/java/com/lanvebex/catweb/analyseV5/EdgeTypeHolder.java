/*
 * Streamable wrapper that lets an EdgeType travel inside an Any, handing reading, writing and the
 * type code to EdgeTypeHelper.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.TypeCode;

public final class EdgeTypeHolder implements org.omg.CORBA.portable.Streamable  //Holder
{
  /**
   * With this constructor value stays null until _read runs or it is assigned.
   */
  public EdgeTypeHolder(){ }
  public EdgeType value;
  public EdgeTypeHolder(EdgeType initialValue)   { value = initialValue;  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = EdgeTypeHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    EdgeTypeHelper.write(out, value);
  }
  public TypeCode _type()
   {
    return EdgeTypeHelper.type();
  }
}
