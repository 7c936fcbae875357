/*
 * Streamable wrapper that lets an EntityType travel inside an Any, delegating reading, writing and
 * the type code to EntityTypeHelper.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.TypeCode;

public final class EntityTypeHolder implements org.omg.CORBA.portable.Streamable //Holder
 {
  /**
   * value stays null until _read runs or it is assigned.
   */
  public EntityTypeHolder(){ }
  public EntityType value;
  public EntityTypeHolder(EntityType initialValue)   { value = initialValue; }
  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = EntityTypeHelper.read(in);
  }
  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    EntityTypeHelper.write(out, value);
  }
  public TypeCode _type()
   {
    return EntityTypeHelper.type();
  }
}
