/*
 * Streamable wrapper that lets an EntityV5 array travel inside an Any, handing reading, writing
 * and the type code to EntityV5ListHelper.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.TypeCode;

public final class EntityV5ListHolder implements org.omg.CORBA.portable.Streamable //Holder
 {
  /**
   * value stays null until _read runs or it is assigned.
   */
  public EntityV5ListHolder(){ }
  public EntityV5[] value;
  public EntityV5ListHolder(EntityV5[] initialValue)   { value = initialValue; }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = EntityV5ListHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    EntityV5ListHelper.write(out, value);
  }
  public TypeCode _type()
   {
    return EntityV5ListHelper.type();
  }
}
