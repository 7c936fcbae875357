/*
 * Streamable wrapper around a String array, with ListOfItemHelper doing the reading, writing and
 * type code lookup.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class ListOfItemHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * value stays null until _read runs or the caller assigns it.
   */
  public ListOfItemHolder() { }
  public ListOfItemHolder(String[] that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = ListOfItemHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    ListOfItemHelper.write(o, value);
  }

  public TypeCode _type() {
    return ListOfItemHelper.type();
  }

  public String[] value;
} // class ListOfItemHolder
