/*
 * Streamable wrapper that lets an EntityV5 travel inside an Any, handing reading, writing and the
 * type code to EntityV5Helper.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.TypeCode;

public final class EntityV5Holder implements org.omg.CORBA.portable.Streamable //Holder
{
  /**
   * Unlike the enum holders, this constructor creates an empty EntityV5, so value is not null
   * before _read.
   */
  public EntityV5Holder(){ this.value = new EntityV5(); }
  public EntityV5 value;
  public EntityV5Holder(EntityV5 initialValue)   { value = initialValue;  }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = EntityV5Helper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    EntityV5Helper.write(out, value);
  }
  public TypeCode _type()
   {
    return EntityV5Helper.type();
  }
}
